/*
 * Renders the launched activity's window into a PNG: App.launch starts the activity, App.snapshot
 * draws the decor view into a bitmap, and the test writes that bitmap to a file.
 */
package com.bribeno.spraypaint;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here, where Robolectric is its host (not part of the test run): launches the
 * manifest's launcher activity at phone size and writes a picture of its window to
 * target/screen.png. Run it with: mvn test -Dtest=LaunchScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        Activity activity = App.launch();
        // The decor view holds the whole window, so the picture includes every view the activity
        // shows.
        Bitmap screen = App.snapshot(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value is ignored for lossless PNG.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
