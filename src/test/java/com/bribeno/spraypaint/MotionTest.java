/*
 * Robolectric tests that launch the app through App and check its overlays by reading pixels from
 * snapshots of the motion view. They cover stickers being added, moved, selected, pinched and
 * deleted; frames laid over the picture and replaced; and a pattern chosen on the patterns screen
 * and merged in. Native graphics mode makes the snapshots real renderings, so the colour
 * comparisons mean something.
 */
package com.bribeno.spraypaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.spraypaint.widget.MotionView;
import com.bribeno.spraypaint.widget.entity.ImageEntity;
import com.bribeno.spraypaint.widget.entity.MotionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MotionTest {

    private ImgDetailActivity activity;
    private MotionView motionView;

    @Before
    public void start() throws Exception {
        activity = App.launch();
        motionView = activity.findViewById(R.id.main_motion_view);
    }

    /**
     * Decodes the resource and reads one pixel, to compare with what the view shows.
     */
    private int drawableColour(int id, int x, int y) {
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(x, y);
    }

    /**
     * Builds a two-pointer event with both fingers at the same y, as a pinch reaches the view;
     * pointer ids 0 and 1 follow the order of the x coordinates.
     */
    private static MotionEvent twoFingers(long downTime, long time, int action, float y, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
            coords[i].pressure = 1;
        }
        return MotionEvent.obtain(downTime, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void stickerTappedInTheListLandsOnTheCanvasAndIsMovedSelectedScaledAndDeleted() {
        // Picking item 0 adds the sticker centred and selected, so its middle lands on the view's
        // centre.
        App.pickFromPanel(activity, R.id.imgsticker2, 0);
        assertEquals(152, ((RecyclerView) activity.findViewById(R.id.rcoverlay)).getAdapter().getItemCount());
        assertEquals(1, motionView.getEntities().size());
        MotionEntity sticker = motionView.getEntities().get(0);
        assertSame(sticker, motionView.getSelectedEntity());
        float cx = motionView.getWidth() / 2F;
        float cy = motionView.getHeight() / 2F;
        assertEquals(drawableColour(R.drawable.sticker_1, 32, 32), App.snapshot(motionView).getPixel((int) cx, (int) cy));

        // A 50 px drag to the right from the centre; the sticker follows the finger, so its centre
        // x ends at cx + 50.
        App.stroke(motionView, cx, cy, cx + 20, cy, cx + 50, cy);
        assertEquals(cx + 50, sticker.absoluteCenter().x, 0.5);

        // A tap at (5, 5) hits no entity and clears the selection; a tap on the moved sticker
        // selects it again.
        App.stroke(motionView, 5, 5);
        assertNull(motionView.getSelectedEntity());
        App.stroke(motionView, cx + 50, cy);
        assertSame(sticker, motionView.getSelectedEntity());

        long t = SystemClock.uptimeMillis();
        // Both fingers stay centred on cx + 50, the sticker's centre, and scaleBy keeps that
        // centre in place, so the x check below still holds after the pinch.
        App.touch(motionView, t, t, MotionEvent.ACTION_DOWN, cx - 50, cy);
        motionView.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cy, cx - 50, cx + 150));
        motionView.dispatchTouchEvent(twoFingers(t, t + 20, MotionEvent.ACTION_MOVE, cy, cx - 100, cx + 200));
        motionView.dispatchTouchEvent(twoFingers(t, t + 30, MotionEvent.ACTION_MOVE, cy, cx - 150, cx + 250));
        // The pinch starts once the fingers have moved: from then on the span grows from 300 to 400.
        assertEquals(400F / 300, sticker.getLayer().getScale(), 0.01);
        assertEquals(cx + 50, sticker.absoluteCenter().x, 0.5);

        t = SystemClock.uptimeMillis();
        App.touch(motionView, t, t, MotionEvent.ACTION_DOWN, cx + 50, cy);
        // GestureDetector posts the long press to fire after the tap and long-press timeouts;
        // idling past both lets it run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()));
        App.touch(motionView, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx + 50, cy);
        assertEquals(0, motionView.getEntities().size());
        assertNull(motionView.getSelectedEntity());
        // With the sticker removed, the spot where it was now reads white.
        assertEquals(Color.WHITE, App.snapshot(motionView).getPixel((int) cx + 50, (int) cy));
    }

    @Test
    public void frameTappedLaysOverThePictureAndASecondFrameReplacesIt() {
        // Picks the item at position 1 of the imgeffect panel; the count asserted next is that
        // panel's item count.
        App.pickFromPanel(activity, R.id.imgeffect, 1);
        assertEquals(72, ((RecyclerView) activity.findViewById(R.id.rcoverlay)).getAdapter().getItemCount());
        int y = motionView.getHeight() / 2;
        // Near the left edge the snapshot matches a pixel of the frame drawable, while the centre
        // stays white.
        assertEquals(drawableColour(R.drawable.frame_default_1_1_2, 0, 32), App.snapshot(motionView).getPixel(22, y));
        assertEquals(Color.WHITE, App.snapshot(motionView).getPixel(motionView.getWidth() / 2, y));

        // Frame 1's border is narrower than frame 2's, so a frame laid on top would leave frame 2 showing at x 22.
        activity.<RecyclerView>findViewById(R.id.rcoverlay).getChildAt(0).performClick();
        App.idle();
        assertEquals(drawableColour(R.drawable.frame_default_1_1_1, 0, 32), App.snapshot(motionView).getPixel(2, y));
        assertEquals(Color.WHITE, App.snapshot(motionView).getPixel(22, y));
    }

    @Test
    public void patternsScreenReturnsTheTappedPatternAndTheEditorMergesIt() {
        App.click(activity, R.id.imgcolor);
        // Clicking imgcolor starts the patterns screen for a result, which Robolectric records
        // here instead of launching it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerDisplayActivity.class.getName(), request.intent.getComponent().getClassName());

        Activity patterns = Robolectric.buildActivity(StickerDisplayActivity.class, request.intent).setup().get();
        App.idle();
        RecyclerView grid = patterns.findViewById(R.id.recyclerView);
        assertEquals(46, grid.getAdapter().getItemCount());
        // Tapping the child at index 2 finishes the patterns screen with that pattern's drawable
        // id under "extra_overlay_id".
        grid.getChildAt(2).performClick();
        assertEquals(true, patterns.isFinishing());
        Intent result = shadowOf(patterns).getResultIntent();
        assertEquals(R.drawable.pattern_0003, result.getIntExtra("extra_overlay_id", 0));

        int centre = App.snapshot(motionView).getPixel(motionView.getWidth() / 2, motionView.getHeight() / 2);
        // Hands the result back to the launched activity as the system would; the centre pixel
        // must then change and match the pattern.
        shadowOf(activity).receiveResult(request.intent, shadowOf(patterns).getResultCode(), result);
        App.idle();
        Bitmap merged = App.snapshot(motionView);
        assertNotEquals(centre, merged.getPixel(merged.getWidth() / 2, merged.getHeight() / 2));
        assertEquals(drawableColour(R.drawable.pattern_0003, 32, 32), merged.getPixel(merged.getWidth() / 2, merged.getHeight() / 2));
    }
}
