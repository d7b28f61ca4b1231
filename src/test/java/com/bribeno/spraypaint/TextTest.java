/*
 * Robolectric tests for text entities on the main canvas. Setup launches the editor and taps the
 * text tool, which adds one selected TextEntity and opens TextEditorDialogFragment. The helpers
 * find that dialog through the framework fragment manager by its class-name tag, type into its
 * EditText, and take the selected entity. Drawing effects are measured by counting canvas pixels
 * near a colour rather than by exact shapes, so changes in font size, colour and typeface show up
 * as changes in those counts or in the snapshot.
 */
package com.bribeno.spraypaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.bribeno.spraypaint.utils.TextEditorDialogFragment;
import com.bribeno.spraypaint.widget.MotionView;
import com.bribeno.spraypaint.widget.entity.TextEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    private ImgDetailActivity activity;
    private MotionView motionView;

    @Before
    public void addText() throws Exception {
        activity = App.launch();
        motionView = activity.findViewById(R.id.main_motion_view);
        App.click(activity, R.id.imgtext);
    }

    private DialogFragment editor() {
        // findFragmentByTag gives null when no fragment carries the tag, which is how a dismissed
        // editor is detected.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(TextEditorDialogFragment.class.getName());
    }

    private void type(String text) {
        ((EditText) editor().getDialog().findViewById(R.id.text_editor_edit)).setText(text);
        App.idle();
    }

    private TextEntity text() {
        // The cast gives null when nothing is selected, and throws ClassCastException if the
        // selection is not a text entity.
        return (TextEntity) motionView.getSelectedEntity();
    }

    /**
     * How many pixels of the canvas have the colour, give or take the edges' antialiasing.
     */
    private int pixelsOf(int colour) {
        Bitmap canvas = App.snapshot(motionView);
        int count = 0;
        for (int x = 0; x < canvas.getWidth(); x++) {
            for (int y = 0; y < canvas.getHeight(); y++) {
                int pixel = canvas.getPixel(x, y);
                // Closeness is the sum of the absolute channel differences, with alpha ignored.
                // Grey (29, 29, 29) scores 87 and counts as black, while (30, 30, 30) scores 90
                // and does not; white scores 765 against black.
                if (Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                        + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 90) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void addingATextOpensTheEditorAndTheTypedTextIsDrawn() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_motion_text_entity_edit_panel).getVisibility());
        assertEquals(1, motionView.getEntities().size());
        assertNotNull(editor());
        // Before anything is typed, the new entity draws no near-black pixels.
        assertEquals(0, pixelsOf(Color.BLACK));

        type("Hello");
        assertEquals("Hello", text().getLayer().getText());
        int drawn = pixelsOf(Color.BLACK);
        assertTrue(drawn > 50);

        App.click(activity, R.id.text_entity_font_size_increase);
        int larger = pixelsOf(Color.BLACK);
        assertTrue(larger > drawn);
        App.click(activity, R.id.text_entity_font_size_decrease);
        App.click(activity, R.id.text_entity_font_size_decrease);
        // One increase and then two decreases end one step below the starting size, so the count
        // must drop below the first one.
        assertTrue(pixelsOf(Color.BLACK) < drawn);
    }

    @Test
    public void doubleTapEditAndAddNewTextReopenTheEditor() {
        type("Hi");
        // Idling after dismiss lets the fragment transaction finish, so editor() then returns
        // null.
        editor().dismiss();
        App.idle();
        assertNull(editor());

        // absoluteCenter gives the entity's centre in canvas coordinates, where both taps land.
        PointF centre = text().absoluteCenter();
        long t = SystemClock.uptimeMillis();
        App.touch(motionView, t, t, MotionEvent.ACTION_DOWN, centre.x, centre.y);
        App.touch(motionView, t, t + 50, MotionEvent.ACTION_UP, centre.x, centre.y);
        // The second tap goes down 150 ms after the first and 100 ms after the first release, and
        // it carries its own down time, so the pair reads as a double tap.
        App.touch(motionView, t + 150, t + 150, MotionEvent.ACTION_DOWN, centre.x, centre.y);
        App.touch(motionView, t + 150, t + 200, MotionEvent.ACTION_UP, centre.x, centre.y);
        App.idle();
        // The reopened editor shows the entity's current text, "Hi".
        assertEquals("Hi", ((EditText) editor().getDialog().findViewById(R.id.text_editor_edit)).getText().toString());
        editor().dismiss();
        App.idle();

        App.click(activity, R.id.text_entity_edit);
        assertNotNull(editor());
        editor().dismiss();
        App.idle();

        TextEntity first = text();
        App.click(activity, R.id.addnewtext);
        // The new text is appended at index 1 and becomes the selected entity, so the text typed
        // next goes to it and the first entity keeps "Hi".
        assertEquals(2, motionView.getEntities().size());
        assertSame(motionView.getEntities().get(1), text());
        type("Second");
        assertEquals("Hi", first.getLayer().getText());
    }

    @Test
    public void colourFromTheWheelAndFontFromTheListChangeTheText() {
        type("Colour");
        App.click(activity, R.id.text_entity_color_change);
        android.app.AlertDialog wheelDialog = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = shadowOf(wheelDialog).getView();
        // The bottom of the wheel: hue 90, full saturation.
        App.stroke(wheel, wheel.getWidth() / 2F, wheel.getHeight() - 1);
        wheelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // ColorPickerView's touch handler gives this hue and saturation for that touch. At (w/2,
        // h−1), dx is 0 and dy is h/2−1, so atan2 gives 90°. The distance h/2−1 is at least the
        // wheel's reach, radius minus dot radius, whenever a dot is one pixel or larger in radius,
        // so the saturation is clamped to 1.
        int green = Color.HSVToColor(new float[]{90, 1, 1});
        assertEquals(green, text().getLayer().getFont().getColor());
        assertTrue(pixelsOf(green) > 50);

        Bitmap before = App.snapshot(motionView);
        App.click(activity, R.id.text_entity_font_change);
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = fonts.getListView();
        // 43 is the same count that FontProvider reports in UtilsTest.
        assertEquals(43, list.getAdapter().getCount());
        int position = 0;
        // Finds the row of font_00002 instead of assuming its position in the list.
        while (!"font_00002".equals(list.getAdapter().getItem(position))) {
            position++;
        }
        list.performItemClick(null, position, 0);
        App.idle();
        // The layer stores the typeface by its font name, not as a Typeface object.
        assertEquals("font_00002", text().getLayer().getFont().getTypeface());
        assertFalse(before.sameAs(App.snapshot(motionView)));
    }
}
