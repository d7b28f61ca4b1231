// Stand-in for the mobile ad service, which is not served here and is not rebuilt: no ad ever
// fills, so the app runs each action at once.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only the close callback exists in this stub, while the real AdListener also has callbacks
     * for an ad that loads, fails to load or opens.
     */
    public void onAdClosed() {
    }
}
