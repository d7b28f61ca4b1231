/*
 * Sets the starting scale of a sticker bitmap and leaves its placement and drawing to
 * MotionEntity.
 */
package com.bribeno.spraypaint.widget.entity;

import android.graphics.Bitmap;

import com.bribeno.spraypaint.viewmodel.Layer;

/**
 * A sticker: its bitmap, shown at first with its longer side at 40% of the canvas's shorter side.
 */
public class ImageEntity extends MotionEntity {

    public ImageEntity(Layer layer, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);
        this.bitmap = bitmap;
        // Example: a 1080 by 1920 canvas and a 500 by 250 bitmap give 0.4 * 1080 / 500 = 0.864, so
        // the 500 px side shows as 432 px.
        baseScale = 0.4F * Math.min(canvasWidth, canvasHeight) / Math.max(bitmap.getWidth(), bitmap.getHeight());
    }
}
