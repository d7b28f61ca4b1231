/*
 * Launches the editor once and checks its starting screen: the toolbar title, the navigation icon
 * and the three menu items including Done; a blank white canvas as wide as the display; and the
 * six tool buttons, both visible and actually on screen.
 */
package com.bribeno.spraypaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.bribeno.spraypaint.widget.MotionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheEditorWithToolbarCanvasAndTools() throws Exception {
        ImgDetailActivity activity = App.launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Spray Paint", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(3, toolbar.getMenu().size());
        assertEquals("Done", toolbar.getMenu().findItem(R.id.menu_done).getTitle().toString());

        MotionView motionView = activity.findViewById(R.id.main_motion_view);
        assertTrue(motionView.getBackground() instanceof BitmapDrawable);
        Bitmap canvas = App.snapshot(motionView);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, canvas.getWidth());
        // A white centre pixel shows that the canvas starts blank.
        assertEquals(Color.WHITE, canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));

        for (int id : new int[]{R.id.imgrgb, R.id.imgspray, R.id.imgtext, R.id.imgsticker2, R.id.imgeffect, R.id.imgcolor}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            // Unlike getVisibility, isShown also requires every ancestor to be visible and the
            // view to be attached.
            assertTrue(activity.findViewById(id).isShown());
        }
    }
}
