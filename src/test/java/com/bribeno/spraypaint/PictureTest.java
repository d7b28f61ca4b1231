/*
 * Robolectric tests for how the editor takes in, saves, shares and passes on a picture. start()
 * launches a fresh ImgDetailActivity before every test. The helpers write a known two-colour PNG,
 * hand it back as an activity result, and compare snapshots of the main canvas with the JPEG that
 * Save left under DCIM/Spray Paint. takeSavedPicture deletes the file it reads, so a second save
 * in the same test again finds exactly one file. adIsReady swaps the activity's interstitial
 * field, so it must run after launch and before the save, share or pick whose ad path is under
 * test.
 */
package com.bribeno.spraypaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bribeno.spraypaint.widget.CustomView;
import com.bribeno.spraypaint.widget.MotionView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The pixel assertions depend on drawing really producing pixels, which is what the native
 * graphics mode provides.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {

    /**
     * Both fields are set again before every test, so no state carries over between tests.
     */
    private ImgDetailActivity activity;
    private MotionView motionView;

    @Before
    public void start() throws Exception {
        activity = App.launch();
        // motionView is the canvas whose snapshot every picture assertion reads.
        motionView = activity.findViewById(R.id.main_motion_view);
    }

    /**
     * A 100 x 50 picture: red on the left, blue on the right.
     */
    private static void writePicture(OutputStream out) throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // eraseColor paints every pixel red; the loop then repaints columns 50 to 99 blue, so the
        // two halves meet between x 49 and x 50.
        picture.eraseColor(Color.RED);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // PNG is lossless and ignores the quality argument, so the decoded colours are exactly RED
        // and BLUE, which lets assertCanvasShowsThePicture compare them exactly.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing here flushes the data before the activity reads it, so callers must pass a
        // stream they will not use again.
        out.close();
    }

    private void assertCanvasShowsThePicture() {
        Bitmap canvas = App.snapshot(motionView);
        // 320 by 160 keeps the picture's 2:1 ratio, a scale of 3.2. Pixel (10, 80) maps back to
        // about (3, 25), in the red half, and (310, 80) maps to about (97, 25), in the blue half.
        // Both lie well away from the colour boundary at canvas x 160, so exact equality holds.
        assertEquals(320, canvas.getWidth());
        assertEquals(160, canvas.getHeight());
        assertEquals(Color.RED, canvas.getPixel(10, 80));
        assertEquals(Color.BLUE, canvas.getPixel(310, 80));
    }

    /**
     * Widths and heights are checked first, so the getPixel calls on actual stay in bounds.
     */
    private static void assertSamePicture(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        // Samples a grid every 40 pixels, starting at 5. For 320 by 160 that is x 5, 45 … 285 and
        // y 5, 45, 85, 125, which gives 32 points.
        for (int x = 5; x < expected.getWidth(); x += 40) {
            for (int y = 5; y < expected.getHeight(); y += 40) {
                int e = expected.getPixel(x, y);
                int a = actual.getPixel(x, y);
                // A tolerance of 12 per channel absorbs JPEG loss. Alpha is not compared.
                assertEquals(Color.red(e), Color.red(a), 12);
                assertEquals(Color.green(e), Color.green(a), 12);
                assertEquals(Color.blue(e), Color.blue(a), 12);
            }
        }
    }

    /**
     * The one JPEG that Save wrote, read and then removed.
     */
    private Bitmap takeSavedPicture() {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Spray Paint").listFiles();
        // Exactly one file is expected, so this must be called after each save and before the next
        // one. Deleting the file afterwards keeps the count at one for a later save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        saved[0].delete();
        return picture;
    }

    /**
     * Picks the two-colour picture from the gallery, through the image-source panel, and returns
     * the request that the editor made.
     */
    private Intent pickPictureFromGallery() throws Exception {
        App.click(activity, R.id.imgrgb);
        App.click(activity, R.id.imggallery);
        // Taking the request off the queue means later calls do not see it again. Its intent is
        // passed back to receiveResult so that the result reaches the same request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picked));
        // The result carries a file URI to a PNG in the app's cache directory, the way a gallery
        // app would return its choice.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Idling before returning lets callers assert on the fully handled result.
        App.idle();
        return request;
    }

    /**
     * An ad is ready: the next save, share or gallery pick shows it first, and it closes at once.
     */
    private void adIsReady() {
        // The original ad is kept so that the replacement's show() can hand over to it.
        InterstitialAd ad = activity.interstitial;
        activity.interstitial = new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                // Always reporting loaded makes the activity take its path for a ready ad.
                return true;
            }

            @Override
            public void show() {
                ad.show();
            }
        };
    }

    @Test
    public void cameraPictureBecomesTheCanvas() throws Exception {
        App.click(activity, R.id.imgrgb);
        // Tapping imgrgb must make the image-source panel visible on screen before the camera
        // button is tapped.
        assertTrue(activity.findViewById(R.id.layoutselimg).isShown());
        App.click(activity, R.id.imgcamera);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content URI under this provider authority for a camera app to write
        // to it.
        assertEquals("com.graffiti.cool.streetart.studio", output.getAuthority());

        // The picture is written to the output URI before any result arrives, as a camera app
        // would do.
        writePicture(activity.getContentResolver().openOutputStream(output));
        // Although the file already holds the picture, a cancelled result must leave the canvas
        // white, so the activity has to check the result code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        App.idle();
        assertEquals(Color.WHITE, App.snapshot(motionView).getPixel(10, 80));

        // A successful camera result comes with no data intent, so the activity has to read the
        // picture from the output URI it supplied.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        App.idle();
        assertCanvasShowsThePicture();
    }

    @Test
    public void galleryPictureBecomesTheCanvas() throws Exception {
        Intent request = pickPictureFromGallery();
        // The gallery request is a chooser; the actual pick intent is nested as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        Intent pick = request.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertCanvasShowsThePicture();
    }

    @Test
    public void aGalleryPictureWaitsForTheAdAndIsNotSavedBecauseAnEarlierSaveWas() throws Exception {
        // The first save creates the folder and a file, which takeSavedPicture then removes,
        // leaving the folder empty.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        takeSavedPicture();
        adIsReady();
        // With the ad ready, the picked picture must still reach the canvas once the ad has
        // closed.
        pickPictureFromGallery();
        assertCanvasShowsThePicture();
        // The folder exists because of the earlier save, so list() gives an array; zero entries
        // means the pick caused no second save.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "DCIM/Spray Paint").list().length);
    }

    @Test
    public void aNewPictureStaysWhenAPanelOpensAfterSpraying() throws Exception {
        App.click(activity, R.id.imgspray);
        // The stroke runs along y 20, while assertCanvasShowsThePicture samples y 80. The test
        // therefore checks that the picture survives the panel change, not what happens to the
        // stroke.
        App.stroke(activity.findViewById(R.id.custom_view), 10, 20, 300, 20);
        pickPictureFromGallery();
        App.click(activity, R.id.imgsticker2);
        assertCanvasShowsThePicture();
    }

    @Test
    public void saveWritesTheCanvasOrWhileSprayingTheSprayViewAsAJpeg() {
        App.pickFromPanel(activity, R.id.imgsticker2, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertSamePicture(App.snapshot(motionView), takeSavedPicture());
        // The comparison is exact, including the trailing space in the toast text.
        assertEquals("image saved to gallery ", ShadowToast.getTextOfLatestToast());
        // The first broadcast the application sent must be the media scan for the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        App.click(activity, R.id.imgspray);
        CustomView sprayView = activity.findViewById(R.id.custom_view);
        App.stroke(sprayView, 10, 20, 300, 20);
        // While the spray tool is active, Save writes the spray view rather than the canvas.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        Bitmap sprayed = takeSavedPicture();
        assertSamePicture(App.snapshot(sprayView), sprayed);
        int stroke = sprayed.getPixel(150, 20);
        // (150, 20) lies on the stroke from (10, 20) to (300, 20). Near-black, with each channel
        // under 20, is accepted instead of exact BLACK because of JPEG loss.
        assertTrue(Color.red(stroke) < 20 && Color.green(stroke) < 20 && Color.blue(stroke) < 20);
    }

    @Test
    public void saveAfterAnAdKeepsTheFrameAndTheCanvas() {
        App.pickFromPanel(activity, R.id.imgeffect, 1);
        // The snapshot is taken before the ad, so both the saved file and the canvas are compared
        // against the frame as it was before the ad appeared.
        Bitmap framed = App.snapshot(motionView);
        adIsReady();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertSamePicture(framed, takeSavedPicture());
        assertSamePicture(framed, App.snapshot(motionView));
    }

    @Test
    public void shareStartsAChooserWithAReadableContentUri() throws Exception {
        App.pickFromPanel(activity, R.id.imgsticker2, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Shared via Spray Paint", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only a content URI can be opened by the receiving app; it is then read back through the
        // same content resolver.
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertSamePicture(App.snapshot(motionView), BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void nextOpensTheSprayScreenOnThePicture() {
        App.pickFromPanel(activity, R.id.imgsticker2, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SprayActivity.class.getName(), next.getComponent().getClassName());
        // The spray screen receives the picture as a file URI string under the extra imageUri3.
        assertEquals("file", Uri.parse(next.getStringExtra("imageUri3")).getScheme());

        // Building SprayActivity from the captured intent makes it load the very picture the
        // editor handed over.
        SprayActivity spray = Robolectric.buildActivity(SprayActivity.class, next).setup().get();
        App.idle();
        CustomView sprayView = spray.findViewById(R.id.spray_view);
        // The spray view's background must hold the canvas as it was when Next was pressed.
        assertSamePicture(App.snapshot(motionView), ((BitmapDrawable) sprayView.getBackground()).getBitmap());
        App.stroke(sprayView, 10, 20, 300, 20);
        // Here exact BLACK is expected: nothing is compressed, unlike the saved JPEG checked
        // earlier.
        assertEquals(Color.BLACK, App.snapshot(sprayView).getPixel(150, 20));
    }

    @Test
    public void nextStaysWhenThePictureCannotBeKept() throws Exception {
        // A file where the temporary folder should be makes the temporary file fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".temp").createNewFile());
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        // Null means no activity was started, so the editor stayed open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExitingAndRateUsOpensTheMarket() {
        // Back shows a confirmation dialog instead of leaving straight away.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The neutral button is the one that leads to the market page.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        App.idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link names the app's package id, not the provider authority checked in the
        // camera test.
        assertEquals("market://details?id=com.bribeno.spraypaint", market.getDataString());
    }
}
