/*
 * Runs the photo editing screen. A base image from the camera or gallery is scaled to the display
 * width and becomes the background of a MotionView, which holds movable text and image entities; a
 * CustomView paint surface takes over the screen while spraying. setImagetoMotionview sets the
 * shared fields bmp, bmp4_overlay, screenWidth and newHeight, and every later overlay, sticker and
 * save step sizes its canvas from them. Tool switches move the picture both ways: imgspray
 * snapshots the motion view into the paint view's background, and hide_customview snapshots the
 * paint view back into the motion view's background. An interstitial ad can sit between a user
 * action and its effect, and the int flag tells the ad-closed listener which action to finish.
 */
package com.bribeno.spraypaint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.bribeno.spraypaint.adapters.FontsAdapter;
import com.bribeno.spraypaint.utils.FontProvider;
import com.bribeno.spraypaint.utils.TextEditorDialogFragment;
import com.bribeno.spraypaint.utils.Util;
import com.bribeno.spraypaint.viewmodel.Font;
import com.bribeno.spraypaint.viewmodel.Layer;
import com.bribeno.spraypaint.viewmodel.TextLayer;
import com.bribeno.spraypaint.widget.CustomView;
import com.bribeno.spraypaint.widget.MotionView;
import com.bribeno.spraypaint.widget.entity.ImageEntity;
import com.bribeno.spraypaint.widget.entity.MotionEntity;
import com.bribeno.spraypaint.widget.entity.TextEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImgDetailActivity extends AppCompatActivity implements TextEditorDialogFragment.OnTextLayerCallback {

    /**
     * Tag used by log(); the other Log calls in this class pass their own literal tags.
     */
    private static final String TAG = "ImgDetail";
    /**
     * Tool buttons in the top bar. Each click listener in onCreate shows one panel and sets the
     * other panels to GONE.
     */
    ImageView imgspray,imgeffect,imgrgb,imgtext,imgsticker2;
    /**
     * Last color made by the random swatch, kept as a "#rrggbb" string.
     */
    private String rand_color;

    /**
     * Image source buttons, the hidden image holder used to decode the picture, and the bottom
     * toolbar buttons that act on the paint view.
     */
    ImageView imgcamera, imggallery, imgmain,imgcolor,action_delete,action_redo,action_undo,action_brush,action_color,action_opacity;
    /**
     * Panels switched by the tool buttons. Showing one of them goes together with setting the
     * others to GONE.
     */
    LinearLayout Toolbar_bottom, layoutoverlay,layoutselimg;
    private Toolbar Toolbar_top;
    /**
     * Horizontal strip whose adapter imgsticker2 sets to StickerAdapter and imgeffect sets to
     * OverlayAdapter.
     */
    RecyclerView rcoverlay;
    /**
     * Same value as SELECT_COLOR_REQUEST_CODE. onActivityResult tests the color branch before the
     * overlay branch.
     */
    public static final int SELECT_OVERLAY_REQUEST_CODE = 14;
    public static final int SELECT_COLOR_REQUEST_CODE = 14;

    /**
     * Request codes for the camera and gallery intents, compared in onActivityResult.
     */
    private final int PICTURE_TAKEN_FROM_CAMERA = 1;
    private final int PICTURE_TAKEN_FROM_GALLERY = 2;
    /**
     * Holds the camera output URI set in openCamera or the URI returned by the gallery. It is read
     * when the image is loaded, which may only happen after the interstitial closes.
     */
    Uri uri;
    /**
     * bmp is the screen-sized base image, and addOverlay_bg replaces it with merged copies.
     * bmp4_overlay is the layer above it: either a copy of bmp made at load time or the latest
     * applyOverlay result. hide_customview fills paintBitmap and sprayViewBitmap.
     */
    Bitmap bmp,paintBitmap,sprayViewBitmap,bmp4_overlay;

    /**
     * Target canvas size in pixels: the display width, and the height that keeps the loaded
     * image's aspect ratio. Both stay 0 until setImagetoMotionview finds a bitmap. Every scaled
     * bitmap and canvas in this class uses them.
     */
    float newHeight, screenWidth;

    /**
     * Holds the movable entities. Its background carries the base image plus any frame or baked
     * paint.
     */
    protected MotionView motionView;


    /**
     * Text formatting panel, visible while a text entity is being edited.
     */
    protected View textEntityEditPanel;
    /**
     * Supplies the default font name for new text layers and the list of names for the font
     * picker.
     */
    private FontProvider fontProvider;
    /**
     * Request code checked in onActivityResult for a result that carries a sticker resource id.
     */
    public static final int SELECT_STICKER_REQUEST_CODE = 123;

    /**
     * Paint surface for spraying. It is shown in place of motionView while the bottom toolbar is
     * up.
     */
    private CustomView mCustomView;

    /**
     * Created in loadInterstitialAd. Before an action runs, isLoaded() decides whether the action
     * waits for the ad to close.
     */
    InterstitialAd interstitial;
    public AdRequest adRequest;


    /**
     * Initializes the ads SDK, starts loading one interstitial, and installs a listener that
     * finishes the deferred action once the ad closes. The listener reads flag only at close time,
     * so callers must set flag before calling interstitial.show().
     */
    public void loadInterstitialAd(){
        MobileAds.initialize(this,
                getString(R.string.interstitial));


        adRequest = new AdRequest.Builder()
                .build();

        // The listener is attached right after loadAd, so it is in place before any later show()
        // call.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // flag 1 comes from menu_done and means save, 2 comes from menu_share and means
                // share. Any other value, such as the 0 set by the gallery result, means load the
                // picked image.
                if (flag == 1){
                    // Selection is cleared before the entities are drawn into the saved image, as
                    // the no-ad save path in onOptionsItemSelected also does.
                    motionView.unselectEntity();
                    try {
                        // After an ad, saving goes through getBitmapFromMV, which layers bmp,
                        // bmp4_overlay, the paint bitmap and the entities. Without an ad, the save
                        // path writes a snapshot of the visible view.
                        getBitmapFromMV(motionView);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }else if(flag == 2){
                    shareImg();

                } else {
                    // uri is the gallery pick that onActivityResult stored before showing the ad.
                    imgmain.setImageURI(uri);
                    setImagetoMotionview();
                }

            }
        });
    }


    private void log(String text) {
        Log.d(TAG, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_detail);

        // Toolbar and ad setup run first. If the ad is still loading when the user acts,
        // isLoaded() is false and actions run at once.
        initToolbar();
        loadInterstitialAd();


        // Bottom toolbar buttons. Each one forwards to a CustomView method or opens a small dialog
        // that writes back to it.
        action_delete = findViewById(R.id.action_delete);
        action_undo = findViewById(R.id.action_undo);
        action_redo= findViewById(R.id.action_redo);
        action_brush = findViewById(R.id.action_brush);
        action_color= findViewById(R.id.action_color);
        action_opacity= findViewById(R.id.action_opacity);


        imgcolor = findViewById(R.id.imgcolor);
        imgcamera = findViewById(R.id.imgcamera);
        imggallery = findViewById(R.id.imggallery);
        imgmain = findViewById(R.id.imgmain);
        imgtext = findViewById(R.id.imgtext);

        imgsticker2 = findViewById(R.id.imgsticker2);

        imgeffect = findViewById(R.id.imgeffect);
        imgrgb = findViewById(R.id.imgrgb);
        imgspray = findViewById(R.id.imgspray);
        rcoverlay = findViewById(R.id.rcoverlay);

        layoutoverlay = findViewById(R.id.layoutoverlay);
        layoutselimg = findViewById(R.id.layoutselimg);



        getIntent().getStringExtra("imageUri2");

        // The placeholder gives imgmain a BitmapDrawable. setImagetoMotionview casts and measures
        // it, so screenWidth and newHeight are set before any photo is chosen.
        imgmain.setImageResource(R.drawable.blankimg);

        motionView = findViewById(R.id.main_motion_view);
        // The callback reacts to entity selection and double taps; see motionViewCallback.
        motionView.setMotionViewCallback(motionViewCallback);
        Toolbar_bottom = findViewById(R.id.toolbar_bottom);
        mCustomView = findViewById(R.id.custom_view);

        // Needs imgmain's drawable and motionView, both set above, because it reads the first and
        // writes the second's background.
        setImagetoMotionview();
        // The listeners reach fontProvider only when clicked, so assigning it on the next line is
        // early enough.
        initTextEntitiesListeners();


        this.fontProvider = new FontProvider(getResources());
        this.textEntityEditPanel = findViewById(R.id.main_motion_text_entity_edit_panel);



        // Clears every stroke on the paint view through eraseAll.
        action_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mCustomView.eraseAll();
            }
        });

        // perform the action for undo button
        action_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCustomView.onClickUndo();
            }
        });

        // perform the action for redo button
        action_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCustomView.onClickRedo();
            }
        });


        // perform the action for brush button
        action_brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click. Nothing changes until OK, so closing the
                // dialog any other way keeps the old brush size.
                final Dialog seekDialog = new Dialog(ImgDetailActivity.this);
                seekDialog.setContentView(R.layout.brush_size_chooser);

                final TextView seekTxt = seekDialog.findViewById(R.id.brush_size_txt);
                final SeekBar seekBrushSize = seekDialog.findViewById(R.id.brush_size_seek);
                seekBrushSize.setMax(100);

                // The stored size is a float while the seek bar takes an int. A size of 12.6
                // starts the slider at 13 while the label shows "12.6".
                float bprogress= mCustomView.getLastBrushSize();

                seekTxt.setText(""+bprogress);
                seekBrushSize.setProgress(Math.round(bprogress));

                seekBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int i,
                                                  boolean b) {

                        // The label follows the slider live; the paint view is only touched on OK.
                        seekTxt.setText(Integer.toString(i));

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });



                Button btnBrushOk = seekDialog.findViewById(R.id.brush_size_ok);
                btnBrushOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The remembered size, which seeds the next dialog, and the active brush
                        // size both get the same 0..100 progress value.
                        mCustomView.setLastBrushSize(seekBrushSize.getProgress());

                        mCustomView.setBrushSize(seekBrushSize.getProgress());
                        seekDialog.dismiss();
                    }
                });



                seekDialog.show();
            }
        });

        // perform the action for color button
        action_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Eight swatches: seven fixed colors and one random color. Each click sets the
                // paint color and closes the dialog.
                final Dialog dialogColor = new Dialog(ImgDetailActivity.this);
                dialogColor.setContentView(R.layout.color_chooser);

                final ImageButton color1= dialogColor.findViewById(R.id.color1);
                final ImageButton color2= dialogColor.findViewById(R.id.color2);
                final ImageButton color3= dialogColor.findViewById(R.id.color3);
                final ImageButton color4= dialogColor.findViewById(R.id.color4);
                final ImageButton color5= dialogColor.findViewById(R.id.color5);
                final ImageButton color6= dialogColor.findViewById(R.id.color6);
                final ImageButton color7= dialogColor.findViewById(R.id.color7);
                final ImageButton color8= dialogColor.findViewById(R.id.color8);


                color1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each swatch passes a fixed RGB hex string, then hands the stored alpha
                        // back to setPaintAlpha, so the opacity picked earlier is applied again
                        // with the new color.
                        mCustomView.setColor("#FF0000");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });

                color2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#FFA500");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });
                color3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#FFFF00");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });
                color4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#008000");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });


                color5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#0000FF");
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });
                color6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#800080");
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });
                color7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#A52A2A");
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });
                color8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rand_color = randomColor();
                        mCustomView.setColor(rand_color);
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });

                dialogColor.show();
            }
        });

        // perform the action for opacity button
        action_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the brush dialog pattern: the slider spans 0..100, the label adds a
                // percent sign, and only OK writes the value back.
                final Dialog seekDialogOpacity = new Dialog(ImgDetailActivity.this);
                seekDialogOpacity.setContentView(R.layout.opacity_chooser);

                final TextView seekTxtOpacity = seekDialogOpacity.findViewById(R.id.opq_txt);
                final SeekBar seekOpqOpacity  = seekDialogOpacity.findViewById(R.id.opacity_seek);

                seekOpqOpacity.setMax(100);

                // The paint alpha seeds a seek bar capped at 100 and is shown as a percent, so
                // here it is read on a 0..100 scale.
                int progress = mCustomView.getPaintAlpha();

                seekTxtOpacity.setText(progress  + "%");
                seekOpqOpacity.setProgress(progress);

                seekOpqOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int i,
                                                  boolean b) {

                        seekTxtOpacity.setText(Integer.toString(i) + "%");

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });


                Button btnopOpok = seekDialogOpacity.findViewById(R.id.opq_ok);
                btnopOpok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The raw 0..100 progress goes to setPaintAlpha; no conversion to 0..255
                        // happens in this class.
                        mCustomView.setPaintAlpha(seekOpqOpacity.getProgress());
                        seekDialogOpacity.dismiss();
                    }
                });



                seekDialogOpacity.show();
            }
        });


        imgcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picked id comes back under SELECT_COLOR_REQUEST_CODE as extra_overlay_id,
                // and addOverlay_bg merges it into the base image.
                Intent coloreffect = new Intent(ImgDetailActivity.this, StickerDisplayActivity.class);
                startActivityForResult(coloreffect, SELECT_COLOR_REQUEST_CODE);

            }
        });


        imgrgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap hides the panel. The first tap shows it and closes every other tool
                // panel, and paint is baked into the motion view through hide_customview.
                if(layoutselimg.getVisibility() == View.VISIBLE ){
                    layoutselimg.setVisibility(View.INVISIBLE);
                }
                else {
                    layoutselimg.setVisibility(View.VISIBLE);
                    textEntityEditPanel.setVisibility(View.GONE);

                    layoutoverlay.setVisibility(View.GONE);
                    // The paint view is hidden before hide_customview runs. That method only
                    // checks whether motionView is hidden, which is the state imgspray leaves
                    // behind.
                    mCustomView.setVisibility(View.GONE);
                    hide_customview();
                    Toolbar_bottom.setVisibility(View.GONE);

                }
            }
        });

        imgcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCamera();

            }
        });

        imggallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openGallery();
            }
        });




        imgsticker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Collects resource ids for drawables sticker_1 to sticker_152. The list and a new
                // adapter are rebuilt on every tap.
                ArrayList stickerIds = strData("sticker", 152);

                rcoverlay.setAdapter(new StickerAdapter(ImgDetailActivity.this, stickerIds, ImgDetailActivity.this));

                // This button only opens the strip; the other tool buttons close it by setting it
                // to GONE.
                if(layoutoverlay.getVisibility()!=View.VISIBLE){

                    layoutoverlay.setVisibility(View.VISIBLE);
                    textEntityEditPanel.setVisibility(View.GONE);
                    Toolbar_bottom.setVisibility(View.GONE);
                    mCustomView.setVisibility(View.GONE);
                    hide_customview();
                    layoutselimg.setVisibility(View.GONE);

                }
            }
        });


        imgspray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spray mode is entered only while the toolbar is hidden, so a second tap does
                // nothing.
                if(Toolbar_bottom.getVisibility()!=View.VISIBLE) {
                    Toolbar_bottom.setVisibility(View.VISIBLE);
                    // Unselecting before the snapshot keeps the selection state out of the picture
                    // handed to the paint view.
                    motionView.unselectEntity();
                    // The motionView snapshot, background plus entities, becomes the paint view's
                    // background at screenWidth by newHeight, so strokes land on top of the
                    // current composition. hide_customview later copies the result back.
                    Bitmap scaled_bmp = Bitmap.createScaledBitmap(getBitmapFromView(motionView), (int) screenWidth, (int) newHeight, false);
                    BitmapDrawable scaled_ImgBackgroud = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(scaled_bmp, (int) screenWidth, (int) newHeight, true));
                    mCustomView.setBackground(scaled_ImgBackgroud);
                    Log.d("final_w_h_customview", (screenWidth + "," + newHeight));
                    Log.d("final_w_h_customview2", (scaled_bmp.getWidth() + "," + scaled_bmp.getHeight()));

                    mCustomView.setVisibility(View.VISIBLE);
                    // motionView stays GONE while spraying. hide_customview takes that as its
                    // signal to copy the paint back.
                    motionView.setVisibility(View.GONE);

                    textEntityEditPanel.setVisibility(View.GONE);
                    layoutoverlay.setVisibility(View.GONE);
                    layoutselimg.setVisibility(View.GONE);
                }
            }
        });

        imgtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each time the panel opens, one new text entity is added and its editor opens.
                // Taps while the panel is visible do nothing.
                if(textEntityEditPanel.getVisibility()!=View.VISIBLE) {
                    textEntityEditPanel.setVisibility(View.VISIBLE);
                    addTextSticker();
                    layoutoverlay.setVisibility(View.GONE);
                    mCustomView.setVisibility(View.GONE);
                    hide_customview();
                    Toolbar_bottom.setVisibility(View.GONE);
                    layoutselimg.setVisibility(View.GONE);
                }

            }
        });



        imgeffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Frame ids run from frame_default_1_1_1 to frame_default_1_1_72. getIdentifier
                // gives 0 for a name with no drawable, and OverlayAdapter skips a 0 id.
                ArrayList frameIds = strData("frame_default_1_1", 72);

                rcoverlay.setAdapter(new OverlayAdapter(ImgDetailActivity.this, frameIds, ImgDetailActivity.this));

                if(layoutoverlay.getVisibility()!=View.VISIBLE){

                    layoutoverlay.setVisibility(View.VISIBLE);
                    textEntityEditPanel.setVisibility(View.GONE);
                    mCustomView.setVisibility(View.GONE);
                    hide_customview();
                    Toolbar_bottom.setVisibility(View.GONE);
                    layoutselimg.setVisibility(View.GONE);

                }
            }
        });
        // Both adapters use this horizontal layout manager. The adapter itself is only set when a
        // tool button is tapped.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcoverlay.setLayoutManager(layoutManager);
    }

    private void setImagetoMotionview() {
        // Turns imgmain's current drawable into the base image. The picture is scaled to the
        // display width with its aspect ratio kept, shown as the motion view background, and
        // copied into bmp4_overlay, which drops any earlier applyOverlay frame. Entities and paint
        // are left as they are.
        imgmain.setDrawingCacheEnabled(true); //CAPTURING LAYOUT
        // The cast requires imgmain to hold a BitmapDrawable. With a null bitmap, none of the size
        // fields or backgrounds change.
        bmp = ((BitmapDrawable) imgmain.getDrawable()).getBitmap();  //GETTING BITMAP

        if (bmp != null) {

            int bmWidth = bmp.getWidth();
            int bmHeight = bmp.getHeight();

            int scaleWidth = (bmWidth * 220) / bmHeight; // new width
            int scaleHeight = (bmHeight * scaleWidth) / bmWidth;

            int bW = bmp.getHeight();
            int pH = bmp.getWidth();


            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // screenWidth is the full display width in pixels, not motionView's measured width.
            screenWidth = displaymetrics.widthPixels;

            // keep the image aspect ratio at full screen width
            newHeight = screenWidth;
            if(bmp.getWidth() != 0 && bmp.getHeight() != 0 ){
                // A 2000 x 1500 photo on a 1080-pixel display gives newHeight = 1080 * 1500 / 2000
                // = 810. A bitmap with a zero side keeps newHeight equal to screenWidth.
                newHeight = (screenWidth*bmp.getHeight())/bmp.getWidth();
            }


            Log.d("final_bmp", ""+bmp.getWidth()+","+bmp.getHeight());
            // bmp is replaced by its scaled copy, so later calls that rescale it to screenWidth by
            // newHeight keep the same size.
            bmp = Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, false);
            BitmapDrawable ob = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, true));

            motionView.setBackground(ob);

            Log.d("final_w_h", ""+screenWidth+","+newHeight);

            // bmp4_overlay starts as the plain base image; applyOverlay later swaps in base plus
            // frame.
            bmp4_overlay = bmp;
        }
    }

    /**
     * Bakes the paint view into the motion view when the motion view is hidden for spraying. It
     * snapshots CustomView (its background, which is the earlier motion view snapshot, plus the
     * strokes), sets that as the motion view background, and shows the motion view again. Any
     * exception is only logged and leaves the background as it was.
     */
    public void hide_customview() {
        // Once motionView is visible again, later calls return without taking a new snapshot, so
        // the many callers can call this freely.
        if (mCustomView != null) {
            if (motionView != null && motionView.getVisibility() != View.VISIBLE) {

                paintBitmap = mCustomView.getPaintBit();

                if (paintBitmap == null) {

                    paintBitmap = Bitmap.createScaledBitmap(bmp4_overlay, (int) screenWidth, (int) newHeight, false);
                }

                try {
                    // getBitmapFromView draws the paint view at its laid-out size. The result is
                    // stretched to screenWidth by newHeight to match the other motion view
                    // backgrounds.
                    sprayViewBitmap = getBitmapFromView(mCustomView);
                    BitmapDrawable scaled_ImgBackgroud = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(sprayViewBitmap, (int) screenWidth, (int) newHeight, true));
                    motionView.setBackground(scaled_ImgBackgroud);
                    motionView.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initToolbar() {
        // The home arrow goes through onOptionsItemSelected to onBackPressed, which opens the exit
        // dialog.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back);

    }

    private ArrayList strData(String name, int length) {
        // Looks up drawables named name_1 to name_length in this package and returns their ids in
        // order, with 0 wherever no drawable has that name. For example, strData("sticker", 3)
        // asks for sticker_1, sticker_2 and sticker_3.
        ArrayList al = new ArrayList();

        for (int i = 1; i <= length; i++) {
            al.add(getResources()
                    .getIdentifier(name + "_" + i, "drawable", getPackageName()));
            Log.d("mmm>>>", "" + getResources()
                    .getIdentifier(name + "_" + i, "drawable", getPackageName()));

        }

        return al;
    }


// Add textEntity to motionsview
    protected void addTextSticker() {
        // New text starts black, at size 0.075, in the provider's default font, and gets
        // motionView's current width and height.
        TextLayer textLayer = createTextLayer();
        TextEntity textEntity = new TextEntity(textLayer, motionView.getWidth(), motionView.getHeight(), fontProvider);
        motionView.addEntityAndPosition(textEntity);

        // move textEntity to the top
        PointF center = textEntity.absoluteCenter();
        // Halving y puts the center halfway between the top edge and its first position, so a
        // center at y = 600 moves to y = 300.
        center.y = center.y * 0.5F;
        textEntity.moveCenterTo(center);

        motionView.invalidate();

        // startTextEntityEditing acts on the selected entity, so the editor opens for this text
        // only if addEntityAndPosition left it selected.
        startTextEntityEditing();
    }


// bottom toolbar button function
    private void handleDrawingIconTouched(int id) {
        // Maps a bottom toolbar view id to the actions the onCreate listeners run: clear, undo,
        // redo, and the brush, color and opacity dialogs. Any other id falls through with no
        // effect.
        switch (id) {
            case R.id.action_delete:
                mCustomView.eraseAll();

                break;
            case R.id.action_undo:
                mCustomView.onClickUndo();

                break;
            case R.id.action_redo:
                mCustomView.onClickRedo();

                break;
            case R.id.action_brush: {


                // Builds the same brush dialog as the action_brush listener in onCreate.
                final Dialog seekDialog = new Dialog(ImgDetailActivity.this);
                seekDialog.setContentView(R.layout.brush_size_chooser);

                final TextView seekTxt = seekDialog.findViewById(R.id.brush_size_txt);
                final SeekBar seekBrushSize = seekDialog.findViewById(R.id.brush_size_seek);
                seekBrushSize.setMax(100);

                float bprogress = mCustomView.getLastBrushSize();

                seekTxt.setText("" + bprogress);
                seekBrushSize.setProgress(Math.round(bprogress));

                seekBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int i,
                                                  boolean b) {

                        seekTxt.setText(Integer.toString(i));

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });


                Button btnBrushOk = seekDialog.findViewById(R.id.brush_size_ok);
                btnBrushOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomView.setLastBrushSize(seekBrushSize.getProgress());

                        mCustomView.setBrushSize(seekBrushSize.getProgress());
                        seekDialog.dismiss();
                    }
                });


                seekDialog.show();


                break;
            }

            case R.id.action_color:
            {
                // Builds the same swatch dialog as the action_color listener in onCreate, with the
                // same eight colors.
                final Dialog dialogColor = new Dialog(ImgDetailActivity.this);
                dialogColor.setContentView(R.layout.color_chooser);

                final ImageButton color1 = dialogColor.findViewById(R.id.color1);
                final ImageButton color2 = dialogColor.findViewById(R.id.color2);
                final ImageButton color3 = dialogColor.findViewById(R.id.color3);
                final ImageButton color4 = dialogColor.findViewById(R.id.color4);
                final ImageButton color5 = dialogColor.findViewById(R.id.color5);
                final ImageButton color6 = dialogColor.findViewById(R.id.color6);
                final ImageButton color7 = dialogColor.findViewById(R.id.color7);
                final ImageButton color8 = dialogColor.findViewById(R.id.color8);


                color1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#FF0000");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });

                color2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#FFA500");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });
                color3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#FFFF00");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });
                color4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#008000");

                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();

                    }
                });


                color5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#0000FF");
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });
                color6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#800080");
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });
                color7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomView.setColor("#A52A2A");
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });
                color8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rand_color = randomColor();
                        mCustomView.setColor(rand_color);
                        mCustomView.setPaintAlpha(mCustomView.getPaintAlpha());
                        dialogColor.dismiss();


                    }
                });

                dialogColor.show();
                break;
            }

            case R.id.action_opacity:
            {
                // Builds the same opacity dialog as the action_opacity listener in onCreate.
                final Dialog seekDialogOpacity = new Dialog(ImgDetailActivity.this);
                seekDialogOpacity.setContentView(R.layout.opacity_chooser);

                final TextView seekTxtOpacity = seekDialogOpacity.findViewById(R.id.opq_txt);
                final SeekBar seekOpqOpacity  = seekDialogOpacity.findViewById(R.id.opacity_seek);

                seekOpqOpacity.setMax(100);

                int progress = mCustomView.getPaintAlpha();

                seekTxtOpacity.setText(progress  + "%");
                seekOpqOpacity.setProgress(progress);

                seekOpqOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int i,
                                                  boolean b) {

                        seekTxtOpacity.setText(Integer.toString(i) + "%");

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });


                Button btnopOpok = seekDialogOpacity.findViewById(R.id.opq_ok);
                btnopOpok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomView.setPaintAlpha(seekOpqOpacity.getProgress());
                        seekDialogOpacity.dismiss();
                    }
                });

                seekDialogOpacity.show();
                break;
            }
        }
    }

    private String randomColor() {
        Random rand = new Random();

        // any 24-bit RGB value
        int a = rand.nextInt(0x1000000);
        // %06x zero-pads to six lowercase hex digits, so 255 becomes "#0000ff". a is never
        // negative, so the mask changes nothing and no alpha digits appear.
        return String.format("#%06x", (0xFFFFFFFF & a));
    }

    // create text layer
    private TextLayer createTextLayer() {
        // The font is black, at size 0.075, in the provider's default typeface. The size buttons
        // later step it in units of 0.008.
        TextLayer textLayer = new TextLayer();
        Font font = new Font();

        font.setColor(Color.BLACK);
        font.setSize(0.075F);
        font.setTypeface(fontProvider.getDefaultFontName());

        textLayer.setFont(font);

        return textLayer;
    }

    private void initTextEntitiesListeners() {
        // Wires the text panel buttons. Each handler acts on the selected text entity and does
        // nothing when none is selected, except addnewtext, which always adds a new one.
        findViewById(R.id.addnewtext)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addTextSticker();

                    }
                });


        findViewById(R.id.text_entity_font_size_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                increaseTextEntitySize();
            }
        });


        findViewById(R.id.text_entity_font_size_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                decreaseTextEntitySize();
            }
        });


        findViewById(R.id.text_entity_color_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextEntityColor();
            }
        });

        findViewById(R.id.text_entity_font_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeTextEntityFont();
            }
        });

        findViewById(R.id.text_entity_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startTextEntityEditing();
            }
        });
    }


    private void openCamera() {


        // The output file's content URI is kept in uri. The camera writes the full image there,
        // and the result branch reads uri, not the returned Intent.
        uri = FileProvider.getUriForFile(this, "com.graffiti.cool.streetart.studio", Util.getOutputMediaFile(Util.MEDIA_TYPE_IMAGE));

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(camera, PICTURE_TAKEN_FROM_CAMERA);
    }

    private void openGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");//allows user to choose image
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICTURE_TAKEN_FROM_GALLERY);
    }

    private void increaseTextEntitySize() {
        // Grows the selected text's font by 0.008 (0.075 becomes 0.083), rebuilds the entity and
        // redraws. With no text selected nothing happens.
        TextEntity currentTextEntity = currentTextEntity();
        if (currentTextEntity != null) {
            currentTextEntity.getLayer().getFont().increaseSize(0.008F);
            currentTextEntity.updateEntity();
            motionView.invalidate();
        }
    }

    private void decreaseTextEntitySize() {
        TextEntity currentTextEntity = currentTextEntity();
        if (currentTextEntity != null) {
            // Mirror of the increase step, 0.008 down; any lower limit is up to Font.decreaseSize.
            currentTextEntity.getLayer().getFont().decreaseSize(0.008F);
            currentTextEntity.updateEntity();
            motionView.invalidate();
        }
    }

    private void changeTextEntityColor() {
        TextEntity currentTextEntity = currentTextEntity();
        if (currentTextEntity == null) {
            return;
        }

        // The picker opens on the entity's present color.
        int initialColor = currentTextEntity.getLayer().getFont().getColor();

        ColorPickerDialogBuilder
                .with(this)
                .setTitle(R.string.select_color)
                .initialColor(initialColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(8)
                .setPositiveButton(R.string.ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The entity is looked up again on OK because the selection can change
                        // while the dialog is open. If no text is selected by then, the pick is
                        // dropped.
                        TextEntity textEntity = currentTextEntity();
                        if (textEntity != null) {
                            textEntity.getLayer().getFont().setColor(selectedColor);
                            textEntity.updateEntity();
                            motionView.invalidate();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialog,
                            final int which
                    ) {
                        // no need
                    }
                })
                .build()
                .show();
    }

    private void changeTextEntityFont() {
        // The same list feeds both the adapter and the click handler, so the clicked row index
        // maps straight to a font name.
        final List<String> fonts = fontProvider.getFontNames();
        FontsAdapter fontsAdapter = new FontsAdapter(this, fonts, fontProvider);
        new AlertDialog.Builder(ImgDetailActivity.this)
                .setTitle(R.string.select_font)
                .setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextEntity textEntity = currentTextEntity();
                        if (textEntity != null) {
                            textEntity.getLayer().getFont().setTypeface(fonts.get(which));
                            textEntity.updateEntity();
                            motionView.invalidate();
                        }
                    }
                })
                .show();
    }

    private void startTextEntityEditing() {
        // Opens the text editor seeded with the selected entity's text. The edited text comes back
        // through textChanged, which this activity implements as the fragment's callback.
        TextEntity currentTextEntity = currentTextEntity();
        if (currentTextEntity != null) {
            TextLayer textLayer = currentTextEntity.getLayer();
            TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment
                    .getInstance(textLayer.getText());
            textEditorDialogFragment.show(getFragmentManager(), TextEditorDialogFragment.class.getName());
        }
    }

    @Nullable
    private TextEntity currentTextEntity() {
        // Returns null when nothing is selected or the selection is an image sticker, so every
        // text action in this class does nothing in those cases.
        if (motionView != null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        } else {
            return null;
        }
    }


    public String getRealPathFromURI(Uri contentUri) {
        // Queries the DATA column for the URI and returns the first row's value, or null when the
        // query has no rows.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    // draws the motion view entities onto a screen-sized bitmap
    public Bitmap getEntitiesBitmap(MotionView v) {
        // Draws every entity, in list order, onto a transparent screenWidth by newHeight bitmap
        // with a fresh default Paint each time. The returned bitmap holds entities only, with no
        // background or strokes.
        int width = (int) screenWidth;
        int height = (int)   newHeight;

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);

        List<MotionEntity> entities = v.getEntities();

        for (int i = 0; i < entities.size(); i++) {

            MotionEntity entity = entities.get(i);
            entity.draw(c, new Paint());
        }

        Bitmap final_imgmain = Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, false);
        if (mCustomView.getPaintBit() == null) {

            final_imgmain = Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, false);

        }
        return b;
    }


    // merges background image, overlay, paint and motion view entities and saves the result
    public Bitmap getBitmapFromMV(MotionView v) throws FileNotFoundException {
        // Builds the entity layer b, then passes it with the base image, the overlay layer and the
        // paint layer to the four-argument overlay, which composites them and writes the JPEG. The
        // method returns b, the entity layer, not the merged picture.
        int width = (int) screenWidth;
        int height = (int) newHeight;

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);

        List<MotionEntity> entities = v.getEntities();

        for (int i = 0; i < entities.size(); i++) {

            MotionEntity entity = entities.get(i);
            entity.draw(c, new Paint());
        }

        // bmp is already screen sized after setImagetoMotionview and addOverlay_bg, so this yields
        // a same-size copy.
        Bitmap final_bmp_overlay = Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, false);


        //////  getting bitmap from custom view
        Bitmap final_paint_overlay = mCustomView.getPaintBit();

        ///////  getting scaled overlay present in background of motion view
        Bitmap scaled_bmp_overlay = bmp4_overlay;

        // With no paint bitmap yet, an empty transparent one is used in its place, so this layer
        // always has something to draw and hides no overlay.
        if (final_paint_overlay == null) {

            final_paint_overlay = Bitmap.createBitmap((int) screenWidth, (int) newHeight, Bitmap.Config.ARGB_8888);

        }

        // The arguments follow the signature overlay(original, overlay, final_bmp_overlay,
        // final_paint_overlay), which puts the entities second. The draw order inside differs from
        // this argument order; see that method.
        overlay(final_bmp_overlay,  b,  scaled_bmp_overlay, final_paint_overlay);
        return b;
    }




    /**
     * Draws overlay over original from the top-left on a canvas of original's size. The result,
     * stretched to screenWidth by newHeight, is also set as the motion view background.
     */
    public Bitmap overlay(Bitmap original, Bitmap overlay) throws FileNotFoundException {
        int origWidth = original.getWidth();
        int origHeight = original.getHeight();

        int ovrlywidth = overlay.getWidth();
        int ovrlyheight = overlay.getHeight();

        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(original, new Matrix(), null);
        canvas.drawBitmap(overlay, new Matrix(), null);

        BitmapDrawable scaled_ImgBackgroud = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(result, (int) screenWidth, (int) newHeight, true));
        motionView.setBackground(scaled_ImgBackgroud);

        return result;
    }

    public Bitmap mergeOverlay(Bitmap original, Bitmap overlay) {
        // Draws original, then overlay, from the top-left onto a new screenWidth by newHeight
        // bitmap in original's config, with no side effects. Any part of either input beyond that
        // size is cut off.
        int origWidth = (int)screenWidth;
        int origHeight = (int) newHeight;

        int ovrlywidth = overlay.getWidth();
        int ovrlyheight = overlay.getHeight();

        Bitmap result = Bitmap.createBitmap(origWidth, origHeight, original.getConfig());

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(original, new Matrix(), null);
        canvas.drawBitmap(overlay, new Matrix(), null);

        return result;
    }

    public Bitmap applyOverlay(Bitmap original, Bitmap overlay) {
        // Composites like mergeOverlay, then shows the result as the motion view background and
        // stores it in bmp4_overlay. addOverlay always passes a fresh copy of bmp, so a new frame
        // replaces the previous one instead of stacking on it.
        int origWidth = (int)screenWidth;
        int origHeight = (int)newHeight;

        int ovrlywidth = overlay.getWidth();
        int ovrlyheight = overlay.getHeight();

        Bitmap result = Bitmap.createBitmap(origWidth, origHeight, original.getConfig());

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(original, new Matrix(), null);
        canvas.drawBitmap(overlay, new Matrix(), null);

        // The background is scaled to the overlay's size. addOverlay scales overlays to
        // screenWidth by newHeight, so this matches the canvas.
        BitmapDrawable scaled_ImgBackgroud = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(result, ovrlywidth, ovrlyheight, true));
        motionView.setBackground(scaled_ImgBackgroud);
        bmp4_overlay = result;
        return result;
    }

    public Bitmap overlay_doodle(Bitmap original, Bitmap overlay) {
        // Same steps as applyOverlay: composite from the top-left, show the result as the motion
        // view background scaled to the overlay's size, and keep it in bmp4_overlay.
        int origWidth = (int)screenWidth;
        int origHeight = (int)newHeight;

        int ovrlywidth = overlay.getWidth();
        int ovrlyheight = overlay.getHeight();

        Bitmap result = Bitmap.createBitmap(origWidth, origHeight, original.getConfig());

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(original, new Matrix(), null);
        canvas.drawBitmap(overlay, new Matrix(), null);

        BitmapDrawable scaled_ImgBackgroud = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(result, ovrlywidth, ovrlyheight, true));
        motionView.setBackground(scaled_ImgBackgroud);

        bmp4_overlay = result;
        return result;
    }

    public Bitmap savefinal_img(Bitmap overlay) {

        // Copies overlay into a screenWidth by newHeight canvas, clipping anything larger, and
        // writes it as a quality-100 JPEG under DCIM/<app name> on external storage. JPEG has no
        // alpha channel, so transparent areas lose their transparency. Returns the written bitmap,
        // or null when writing throws.
        Bitmap original = Bitmap.createBitmap((int) screenWidth, (int) newHeight, overlay.getConfig());

        Canvas canvas1 = new Canvas(original);

        canvas1.drawBitmap(overlay, new Matrix(), null);

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/DCIM/" + getString(R.string.app_name));
        scanFile(root);
        // mkdirs creates the whole folder chain. If it fails, the FileOutputStream below throws
        // and the catch prints the error.
        if (!myDir.exists()) {

            myDir.mkdirs();
        }

        // The name is the current time in milliseconds, so a count of 123456 gives 123456.jpg.
        String fname = String.format("%d.jpg", System.currentTimeMillis());
        File file = new File(myDir, fname);

        Bitmap newBitmap = null;
        // try-with-resources closes the stream on both paths. The Toast only appears when
        // compress, flush and the broadcast did not throw.
        try (FileOutputStream out = new FileOutputStream(file)) {
            newBitmap = Bitmap.createScaledBitmap(original, (int) screenWidth, (int) newHeight, false);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            // From KitKat on, a scan request for the single new file is broadcast; older versions
            // broadcast a mount event for the whole external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                this.sendBroadcast(mediaScanIntent);

            } else {
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
            }

            Toast.makeText(this, "image saved to gallery ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return newBitmap;
    }

    public Bitmap overlay(Bitmap original, Bitmap overlay, Bitmap final_bmp_overlay, Bitmap final_paint_overlay) throws FileNotFoundException {
        // Composites onto a screenWidth by newHeight canvas in this order: original (base image),
        // final_bmp_overlay (frame layer), final_paint_overlay (paint), and last overlay
        // (entities). Entities therefore sit on top and paint covers the frame. The result is
        // saved as a JPEG the same way savefinal_img does it.
        int origWidth = (int) screenWidth;
        int origHeight = (int)newHeight;

        int ovrlywidth = overlay.getWidth();
        int ovrlyheight = overlay.getHeight();

        // centre the overlay on the canvas
        double left_ind = (origWidth * 0.5) - (ovrlywidth * 0.5);
        // With overlay already screen sized, as getBitmapFromMV makes it, both offsets are 0. A
        // 1000-wide overlay on a 1080-wide canvas would start at x = 40.
        double top_ind = (origHeight * 0.5) - (ovrlyheight * 0.5);

        Bitmap original2 = Bitmap.createBitmap((int) screenWidth, (int) newHeight, final_bmp_overlay.getConfig());

        Canvas canvas1 = new Canvas(original2);

        canvas1.drawBitmap(original, new Matrix(), null);

        canvas1.drawBitmap(final_bmp_overlay, new Matrix(), null);

        canvas1.drawBitmap(final_paint_overlay, new Matrix(), null);

        canvas1.drawBitmap(overlay, (float) left_ind, (float) top_ind, null);

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/DCIM/" + getString(R.string.app_name));
        scanFile(root);
        if (!myDir.exists()) {

            myDir.mkdirs();
        }

        String fname = String.format("%d.jpg", System.currentTimeMillis());
        File file = new File(myDir, fname);

        Bitmap newBitmap = null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            newBitmap = Bitmap.createScaledBitmap(original2, (int) screenWidth, (int) newHeight, false);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                this.sendBroadcast(mediaScanIntent);

            } else {
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
            }

            Toast.makeText(this, "image saved to gallery ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return newBitmap;
    }

//-------------scan file to refresh gallery, to display saved image ------------------//
    private void scanFile(String imagePath) {

        // Asks the media scanner to scan the given path with no MIME type and logs when the scan
        // finishes. The callers in this class pass the external storage root.
        MediaScannerConnection.scanFile(
                this,
                new String[] { imagePath },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        Log.d("scan>>", "Finished scanning " + path);
                    }
                });
    }



    // when user picks an overlay effect
    private void addOverlay(final int sid) {
        // post runs the work on the UI thread after anything already queued on motionView. The
        // frame drawable is decoded, stretched to screenWidth by newHeight without keeping its own
        // aspect ratio, and composited over a fresh copy of bmp by applyOverlay.
        motionView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();
                Bitmap overlaybmp = BitmapFactory.decodeResource(getResources(), sid);
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                Log.d("selectedoverlay>>", (int) screenWidth + "," + (int) newHeight);
                Bitmap temp_bmp = Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, false);
                overlaybmp = Bitmap.createScaledBitmap(overlaybmp, (int) screenWidth, (int) newHeight, false);
                applyOverlay(temp_bmp, overlaybmp);
            }
        });
    }


    // when user picks an overlay to merge into the background image
    private void addOverlay_bg(final int sid) {
        // Unlike addOverlay, the merged result replaces bmp, so each pick stacks on the earlier
        // ones and later frames from addOverlay start from it. bmp4_overlay is not updated here.
        motionView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();
                Bitmap overlaybmp = BitmapFactory.decodeResource(getResources(), sid);
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                Log.d("selectedoverlay>>", (int) screenWidth + "," + (int) newHeight);
                Bitmap temp_bmp = Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, false);
                overlaybmp = Bitmap.createScaledBitmap(overlaybmp, (int) screenWidth, (int) newHeight, false);
                bmp = mergeOverlay(temp_bmp, overlaybmp);
                BitmapDrawable scaled_ImgBackgroud = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) newHeight, true));

                motionView.setBackground(scaled_ImgBackgroud);


            }
        });
    }


    // adds a sticker decoded from a Base64 image string
    private void addSticker(final String sid) {
        // Decodes a Base64 string with default flags into image bytes and adds them as an image
        // entity sized against screenWidth by newHeight. BitmapFactory returns null when the bytes
        // are not an image.
        motionView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();
                byte[] b = Base64.decode(sid, Base64.DEFAULT);
                Bitmap stickerBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

                ImageEntity entity = new ImageEntity(layer, stickerBitmap, (int) screenWidth, (int) newHeight);
                motionView.addEntityAndPosition(entity);
                Toast.makeText(ImgDetailActivity.this, "long press to delete sticker", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void addSticker(final int sid) {
        // Same as the string form but decodes a drawable resource id. StickerAdapter and the
        // sticker result branch both end here.
        motionView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();
                Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), sid);

                ImageEntity entity = new ImageEntity(layer, stickerBitmap, (int) screenWidth, (int) newHeight);
                motionView.addEntityAndPosition(entity);
                Toast.makeText(ImgDetailActivity.this, "long press to delete sticker", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled pick leaves every field as it was.
        // Branches are tested top to bottom, and the first matching request code wins.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == PICTURE_TAKEN_FROM_CAMERA) {

                // uri still holds the file URI chosen in openCamera; the returned Intent is not
                // read.
                imgmain.setImageURI(uri);

                setImagetoMotionview();

            }

            else if (requestCode == PICTURE_TAKEN_FROM_GALLERY && requestCode != 0) {

                uri = data.getData();
                // flag 0 tells onAdClosed to load this image. When an ad is ready, the image
                // appears only after the ad is dismissed.
                flag = 0;

                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {

                    imgmain.setImageURI(uri); //imgMain is ImageView of the corresponding layout

                    setImagetoMotionview();

                }

            }

            else if (requestCode == SELECT_STICKER_REQUEST_CODE ) {

                if(data != null) {

                    // 0 is the default when the extra is missing and means nothing was picked.
                    int stickerId = data.getIntExtra("extra_sticker_id", 0);

                    if (stickerId != 0) {
                        addSticker(stickerId);

                    }

                }


            }

            else if (requestCode == SELECT_COLOR_REQUEST_CODE ) {
                if(data != null) {
                    // A non-zero id is merged into the base image through addOverlay_bg.
                    int stickerId = data.getIntExtra("extra_overlay_id", 0);


                    if (stickerId != 0) {

                        addOverlay_bg(stickerId);

                    }

                    Log.d("stickerid", "" + stickerId);

                }
            }

            else if (requestCode == SELECT_OVERLAY_REQUEST_CODE ) {
                if (data != null) {
                    int stickerId = data.getIntExtra("extra_overlay_id", 0);
                    if (stickerId != 0) {
                        addOverlay(stickerId);

                    }

                    Log.d("stickerid2", "" + stickerId);

                }
            }

        }
    }

    ///-------------unused function--------------//
    private String getByteArrayFromImageURL(String url) {
        // Reads the whole response from the URL in 1024-byte chunks, Base64-encodes it, adds it as
        // a sticker and returns the string. Any failure, network errors included, is logged and
        // gives null. This is blocking network I/O, and on the main thread Android throws
        // NetworkOnMainThreadException.
        try {
            URL imageUrl = new URL(url);
            InputStream is = imageUrl.openConnection().getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, read);
            }
            baos.flush();
            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            if (encodedImage != null) {
                addSticker(encodedImage);
            }
            Log.d("stickerid", "" + encodedImage);
            return encodedImage;

        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Looks up the paint view again, then inflates the menu whose done, share and next items
        // onOptionsItemSelected handles.
        mCustomView = findViewById(R.id.custom_view);

            getMenuInflater().inflate(R.menu.memu_done_edit, menu);

        return true;
    }

    //actions on click menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_done:
                // flag is set first so the ad listener knows to save once the ad closes.
                flag=1;
                {
                    if(interstitial !=null && interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        // Without a ready ad, the saved image is a snapshot of whichever view is
                        // on screen: the paint view while spraying, otherwise the motion view with
                        // its background and entities.
                        motionView.unselectEntity();
                        try {
                            {
                                if (mCustomView.getVisibility() == View.VISIBLE)
                                {
                                    savefinal_img(getBitmapFromView(mCustomView));

                                } else {

                                    savefinal_img(getBitmapFromView(motionView));

                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

            case R.id.menu_share:
                // flag 2 makes onAdClosed share. Without a ready ad, the share starts at once.
                flag = 2;
                {
                    if(interstitial !=null && interstitial.isLoaded()) {
                        interstitial.show();
                    }
                    else {
                        shareImg();
                    }
                    return true;
                }

            case R.id.menu_next:

                // Snapshots the motion view into a temp JPEG and passes its file URI as a string
                // in the imageUri3 extra. If writing fails, the screen stays as it is.
                motionView.unselectEntity();
                mImageUri = getImageUri(ImgDetailActivity.this,
                        getBitmapFromView(motionView));
                if (mImageUri == null) {
                    return true;
                }
                Intent intentEditImg = new Intent(ImgDetailActivity.this, SprayActivity.class);
                intentEditImg.putExtra("imageUri3", mImageUri.toString());
                startActivity(intentEditImg);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending action for onAdClosed: 0 loads the gallery image, 1 saves, 2 shares. It is set just
     * before an ad may be shown.
     */
    int flag =0;
    /**
     * File URI of the last temp image handed to SprayActivity.
     */
    Uri mImageUri;


    ///////////////////--------------share function-----------------/////////////
    private void shareImg() {

        // Writes the motion view snapshot as a PNG under a fixed name in the external cache dir,
        // so each share overwrites the last one. The file is offered through a FileProvider
        // content URI in a share chooser. Any failure is printed and no chooser appears.
        motionView.unselectEntity();
        Bitmap bitmap = getBitmapFromView(motionView);
        try {
            File file = new File(ImgDetailActivity.this.getExternalCacheDir(), "spray_paint" + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK is set on the inner share intent, which the chooser wraps.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    ImgDetailActivity.this,
                    "com.graffiti.cool.streetart.studio",
                    file
            ));
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Shared via " + getString(R.string.app_name));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //////////////////----------- get bitmap  from view : converting view to bitmap---------------///
    private Bitmap getBitmapFromView(View view) {

        // Renders a view at its current laid-out size into a new ARGB_8888 bitmap.
        // Bitmap.createBitmap throws if the view's width or height is 0, as before layout. The
        // background drawable is drawn first, then view.draw paints the view itself on top.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = view.getBackground();

        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);

        return bitmap;
    }
    ///////////////////------------- get Image uri of file---------------///////////
    private Uri getImageUri(Context context, Bitmap image) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        mediaStorageDir.mkdir();
        File f = null;
        try {
            f = File.createTempFile("spray_paint", ".jpg",
                    mediaStorageDir);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] bitmapdata = bytes.toByteArray();

            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bitmapdata);

            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(f);
    }

    class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {
        /**
         * Shows frame drawables by resource id in the horizontal strip, and tapping one marks it
         * selected and applies it with addOverlay. selectedPos starts at 0, so the first row shows
         * as selected before any tap.
         */
        int selectedPos = 0;
        private final List<Integer> stickerIds;
        private final Context context;
        private Activity mActivity;
        private final LayoutInflater layoutInflater;

        public OverlayAdapter(final Context context, final List<Integer> stickerIds, Activity mActivity) {
            this.stickerIds = stickerIds;
            this.context = context;
            this.mActivity = mActivity;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public OverlayViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new OverlayViewHolder(layoutInflater.inflate(R.layout.rowlayout_overlay, parent, false));
        }

        @Override
        public void onBindViewHolder(final OverlayViewHolder holder, final int position) {
            // Glide loads the drawable by its int resource id.
            Glide.with(context).load(getItem(position)).into(holder.imgeffect);
            holder.itemView.setSelected(selectedPos == position);
        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        private int getItem(final int position) {
            return stickerIds.get(position);
        }

        public void onStickerSelected(final int stickerId) {
            // A 0 id, which strData gives for a missing drawable, is ignored.
            if (stickerId != 0) {
                addOverlay(stickerId);
            }
            Log.d("overlayid>>", "" + stickerId);
        }

        public class OverlayViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgeffect;

            public OverlayViewHolder(View itemView) {
                super(itemView);
                imgeffect = itemView.findViewById(R.id.imgeffect);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // getAdapterPosition returns NO_POSITION (-1) while the adapter has
                        // pending changes, so a tap in that window is dropped.
                        final int adapterPosition = getAdapterPosition();
                        if (adapterPosition >= 0) {
                            // Refreshing the old row and then the new one makes onBindViewHolder
                            // move the selected state from one to the other.
                            notifyItemChanged(selectedPos);
                            selectedPos = getLayoutPosition();
                            notifyItemChanged(selectedPos);
                            onStickerSelected(getItem(adapterPosition));
                        }
                    }
                });
            }
        }
    }

//////////////////------------- sticker adapter for menu/ sticker -------------///////////////
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.OverlayViewHolder> {
        /**
         * Uses the same row layout and selection handling as OverlayAdapter, but a tap adds the
         * drawable as a movable sticker entity through addSticker.
         */
        int selectedPos = 0;
        private final List<Integer> stickerIds;
        private final Context context;
        private Activity mActivity;
        private final LayoutInflater layoutInflater;

        public StickerAdapter(final Context context, final List<Integer> stickerIds, Activity mActivity) {
            this.stickerIds = stickerIds;
            this.context = context;
            this.mActivity = mActivity;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public OverlayViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new OverlayViewHolder(layoutInflater.inflate(R.layout.rowlayout_overlay, parent, false));
        }

        @Override
        public void onBindViewHolder(final OverlayViewHolder holder, final int position) {
            Glide.with(context).load(getItem(position)).into(holder.imgeffect);
            holder.itemView.setSelected(selectedPos == position);
        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        private int getItem(final int position) {
            return stickerIds.get(position);
        }

        public void onStickerSelected(final int stickerId) {
           // Every tap adds a new entity, so tapping the same sticker twice gives two copies.
           addSticker(stickerId);

        }

        public class OverlayViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgeffect;

            public OverlayViewHolder(View itemView) {
                super(itemView);
                imgeffect = itemView.findViewById(R.id.imgeffect);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        final int adapterPosition = getAdapterPosition();
                        if (adapterPosition >= 0) {
                            notifyItemChanged(selectedPos);
                            selectedPos = getLayoutPosition();
                            notifyItemChanged(selectedPos);
                            onStickerSelected(getItem(adapterPosition));
                        }
                    }
                });
            }
        }
    }


    @Override
    public void textChanged(@NonNull String text) {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            TextLayer textLayer = textEntity.getLayer();
            if (!text.equals(textLayer.getText())) {
                textLayer.setText(text);
                textEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }



    /**
     * Selecting a text entity opens the text panel and closes the other tools, with paint baked
     * back into the motion view first. Selecting an image or nothing makes the panel INVISIBLE,
     * which keeps its space in the layout, unlike GONE.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {
        @Override
        public void onEntitySelected(@Nullable MotionEntity entity) {
            if (entity instanceof TextEntity) {
                textEntityEditPanel.setVisibility(View.VISIBLE);
                layoutoverlay.setVisibility(View.GONE);
                Toolbar_bottom.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                hide_customview();
                layoutselimg.setVisibility(View.GONE);
            } else {
                textEntityEditPanel.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onEntityDoubleTap(@NonNull MotionEntity entity) {
            // A double tap on an image sticker leaves startTextEntityEditing with nothing to do,
            // since currentTextEntity returns null for it.
            startTextEntityEditing();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // A new ad is requested on every resume, including the first one right after onCreate, so
        // one is loading again after a shown ad closes.
        if(interstitial !=null ){
            interstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed()
    {

        // Back always opens the exit dialog instead of leaving the screen directly.
        exitdialog();
    }

    public void exitdialog(){

        // Exit finishes the activity and then ends the whole process with System.exit(0). Rate Us
        // opens the app's store listing by package name and closes the dialog. There is no
        // negative button, so the dialog is closed by the usual cancel gestures.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        finish();
                        System.exit(0);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                }
            }
        };

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?").setPositiveButton("Exit", dialogClickListener)
                .setTitle("")
                .setNeutralButton("Rate Us", dialogClickListener)
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
