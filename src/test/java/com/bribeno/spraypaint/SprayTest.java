/*
 * Robolectric tests for spray mode. Each test launches a fresh editor and taps the spray tool, so
 * strokes go to sprayView. strokePixel reads the stroke layer alone, while snapshots of motionView
 * show the canvas after spray mode is left. openDialog and setSeekBar drive the brush-size,
 * opacity and colour dialogs through the latest shown dialog, so each dialog lookup must come
 * right after the click that opens it.
 */
package com.bribeno.spraypaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.bribeno.spraypaint.widget.CustomView;
import com.bribeno.spraypaint.widget.MotionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SprayTest {

    private ImgDetailActivity activity;
    private CustomView sprayView;

    @Before
    public void startSpraying() throws Exception {
        activity = App.launch();
        sprayView = activity.findViewById(R.id.custom_view);
        App.click(activity, R.id.imgspray);
    }

    private int strokePixel(int x, int y) {
        // getPaintBit holds strokes only: unpainted pixels are TRANSPARENT here, whereas the
        // canvas shows white there (see the canvas check in the first test).
        return sprayView.getPaintBit().getPixel(x, y);
    }

    private Dialog openDialog(int buttonId) {
        App.click(activity, buttonId);
        // This returns the most recent dialog, which is the one just opened only if the click
        // opened one.
        return ShadowDialog.getLatestDialog();
    }

    private void setSeekBar(Dialog dialog, int seekId, int progress, int okId) {
        ((SeekBar) dialog.findViewById(seekId)).setProgress(progress);
        // Progress is set before OK is pressed, and App.idle then runs so the setting takes effect
        // before the next stroke.
        dialog.findViewById(okId).performClick();
        App.idle();
    }

    @Test
    public void strokeStaysDrawnAndLeavingSprayBakesItIntoTheCanvas() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.VISIBLE, sprayView.getVisibility());
        App.stroke(sprayView, 50, 50, 100, 50, 150, 50);
        // (100, 50) lies on the stroke along y 50, while (100, 100) is 50 pixels away from it and
        // must stay clear.
        assertEquals(Color.BLACK, strokePixel(100, 50));
        assertEquals(Color.TRANSPARENT, strokePixel(100, 100));

        // Tapping another tool leaves spray mode: the canvas is shown, the spray view is hidden,
        // and the stroke now appears baked into the canvas.
        App.click(activity, R.id.imgsticker2);
        MotionView motionView = activity.findViewById(R.id.main_motion_view);
        assertEquals(View.VISIBLE, motionView.getVisibility());
        assertEquals(View.GONE, sprayView.getVisibility());
        assertEquals(Color.BLACK, App.snapshot(motionView).getPixel(100, 50));
        assertEquals(Color.WHITE, App.snapshot(motionView).getPixel(100, 100));
    }

    @Test
    public void undoRedoAndEraseChangeWhatIsDrawn() {
        App.stroke(sprayView, 20, 40, 200, 40);
        App.stroke(sprayView, 20, 120, 200, 120);

        // Undo removes only the later stroke, the one at y 120.
        App.click(activity, R.id.action_undo);
        assertEquals(Color.BLACK, strokePixel(100, 40));
        assertEquals(Color.TRANSPARENT, strokePixel(100, 120));

        App.click(activity, R.id.action_redo);
        assertEquals(Color.BLACK, strokePixel(100, 120));

        // Delete clears both strokes, and the redo that follows brings nothing back.
        App.click(activity, R.id.action_delete);
        assertEquals(Color.TRANSPARENT, strokePixel(100, 40));
        assertEquals(Color.TRANSPARENT, strokePixel(100, 120));
        App.click(activity, R.id.action_redo);
        assertEquals(Color.TRANSPARENT, strokePixel(100, 120));
    }

    @Test
    public void brushSizeDialogSetsTheWidthOfTheNextStrokeAndRemembersIt() {
        App.stroke(sprayView, 20, 50, 200, 50);
        // Nothing 15 pixels from the centre line means the default brush reaches less than 15
        // pixels to each side.
        assertEquals(Color.TRANSPARENT, strokePixel(100, 50 + 15));

        setSeekBar(openDialog(R.id.action_brush), R.id.brush_size_seek, 40, R.id.brush_size_ok);
        App.stroke(sprayView, 20, 150, 200, 150);
        // With progress 40 the stroke covers 15 pixels off centre but not 25, so it reaches
        // between 15 and 25 pixels to each side.
        assertEquals(Color.BLACK, strokePixel(100, 150 + 15));
        assertEquals(Color.TRANSPARENT, strokePixel(100, 150 + 25));

        Dialog again = openDialog(R.id.action_brush);
        // Reopening the dialog shows the last chosen size.
        assertEquals(40, ((SeekBar) again.findViewById(R.id.brush_size_seek)).getProgress());
    }

    @Test
    public void colourAndOpacityDialogsSetTheNextStroke() {
        openDialog(R.id.action_color).findViewById(R.id.color5).performClick();
        App.stroke(sprayView, 20, 50, 200, 50);
        assertEquals(Color.BLUE, strokePixel(100, 50));

        setSeekBar(openDialog(R.id.action_opacity), R.id.opacity_seek, 50, R.id.opq_ok);
        // The colour is picked after the opacity, yet the opacity must still apply to it.
        openDialog(R.id.action_color).findViewById(R.id.color1).performClick();
        App.stroke(sprayView, 20, 150, 200, 150);
        int half = strokePixel(100, 150);
        // Opacity 50 gives an alpha of about half of 255, that is 127.5, so 128 is accepted with a
        // tolerance of 1.
        assertEquals(128, Color.alpha(half), 1);
        assertEquals(255, Color.red(half), 1);
        assertEquals(50, ((SeekBar) openDialog(R.id.action_opacity).findViewById(R.id.opacity_seek)).getProgress());

        openDialog(R.id.action_color).findViewById(R.id.color8).performClick();
        App.stroke(sprayView, 20, 250, 200, 250);
        assertNotEquals(Color.TRANSPARENT, strokePixel(100, 250));
        // The latest dialog is the colour dialog opened just before, so picking a swatch must have
        // closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
