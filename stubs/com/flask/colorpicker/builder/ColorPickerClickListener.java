// Stand-in for the colour picker library, which is not served here: a small colour wheel
// dialog with only the members that the app calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
