/*
 * Renders the text once into a bitmap, so MotionEntity can place, scale and hit-test it like a
 * sticker. After the layer's text or font changes, updateEntity must run for the change to show.
 */
package com.bribeno.spraypaint.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.bribeno.spraypaint.utils.FontProvider;
import com.bribeno.spraypaint.viewmodel.Font;
import com.bribeno.spraypaint.viewmodel.TextLayer;

/**
 * Draws its layer's text, in the font's typeface, size and colour, into the entity's bitmap.
 */
public class TextEntity extends MotionEntity {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final FontProvider fontProvider;

    public TextEntity(TextLayer textLayer, int canvasWidth, int canvasHeight, FontProvider fontProvider) {
        super(textLayer, canvasWidth, canvasHeight);
        this.fontProvider = fontProvider;
        // Built in the constructor body, after textPaint and fontProvider are set, because
        // createBitmap needs both.
        bitmap = createBitmap();
    }

    @Override
    public TextLayer getLayer() {
        // Always a TextLayer, because the only constructor takes one.
        return (TextLayer) layer;
    }

    /**
     * Redraws the text after a change to the layer, keeping the entity's centre where it was.
     */
    public void updateEntity() {
        PointF center = absoluteCenter();
        bitmap = createBitmap();
        moveCenterTo(center);
    }

    /**
     * A layer with no text yet still gets a bitmap one letter wide, so it can be seen and selected.
     */
    private Bitmap createBitmap() {
        Font font = getLayer().getFont();
        String text = getLayer().getText() == null ? "" : getLayer().getText();
        // The size is a fraction of the canvas width: 0.1 on a 1080 px canvas gives 108 px.
        textPaint.setTextSize(font.getSize() * canvasWidth);
        textPaint.setColor(font.getColor());
        textPaint.setTypeface(fontProvider.getTypeface(font.getTypeface()));

        // The width is at least the text size and at most the canvas width; longer text wraps into
        // more centred lines, and the bitmap's height follows the number of lines.
        float textWidth = Math.max(textPaint.getTextSize(), Layout.getDesiredWidth(text, textPaint));
        // Rounded up so the bitmap is no narrower than the measured text.
        int width = (int) Math.ceil(Math.min(canvasWidth, textWidth));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        Bitmap textBitmap = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(textBitmap));
        return textBitmap;
    }
}
