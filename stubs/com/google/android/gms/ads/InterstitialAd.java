// Stand-in for the mobile ad service, which is not served here and is not rebuilt: no ad ever
// fills, so the app runs each action at once. An ad that is shown closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fetches nothing and never notifies the listener, unlike the real ad loader.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false: the stand-in never fills.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
