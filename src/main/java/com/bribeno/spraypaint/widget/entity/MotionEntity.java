/*
 * Turns a layer's fractional position into pixels by multiplying it by the canvas size fixed at
 * construction. The shown size is the bitmap size times baseScale times the layer's scale. One
 * matrix scales and then translates, with no rotation, so drawing, the border and hit tests all
 * use the same axis-aligned rectangle. Subclasses must set bitmap before any size, move or draw
 * call.
 */
package com.bribeno.spraypaint.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.bribeno.spraypaint.utils.MathUtils;
import com.bribeno.spraypaint.viewmodel.Layer;

/**
 * A bitmap placed on the motion view's canvas by its layer: the layer's position and scale, times
 * the scale at which the subclass shows the bitmap.
 */
public abstract class MotionEntity {

    protected final Layer layer;
    protected final int canvasWidth;
    protected final int canvasHeight;
    /**
     * The bitmap's scale on the canvas while the layer's scale is 1.
     */
    protected float baseScale = 1.0F;
    protected Bitmap bitmap;

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selected;

    protected MotionEntity(Layer layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.rgb(255, 193, 7));
    }

    public Layer getLayer() {
        return layer;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Scales first and translates second, so the translation stays in canvas pixels and is not
     * scaled; the single matrix is reused on every call.
     */
    private Matrix updateMatrix() {
        float scale = baseScale * layer.getScale();
        matrix.setScale(scale, scale);
        matrix.postTranslate(layer.getX() * canvasWidth, layer.getY() * canvasHeight);
        return matrix;
    }

    private float shownWidth() {
        return bitmap.getWidth() * baseScale * layer.getScale();
    }

    private float shownHeight() {
        return bitmap.getHeight() * baseScale * layer.getScale();
    }

    public PointF absoluteCenter() {
        // Example: canvas width 1000, x 0.1, a bitmap 200 wide, baseScale 0.5 and layer scale 1
        // give a left edge at 100, a shown width of 100 and a centre x of 150.
        return new PointF(layer.getX() * canvasWidth + shownWidth() / 2,
                layer.getY() * canvasHeight + shownHeight() / 2);
    }

    public void moveCenterTo(PointF center) {
        // The inverse of absoluteCenter: with the same numbers, a centre x of 150 gives (150 - 50)
        // / 1000 = 0.1.
        layer.setPosition((center.x - shownWidth() / 2) / canvasWidth,
                (center.y - shownHeight() / 2) / canvasHeight);
    }

    public void moveBy(float dx, float dy) {
        // Pixel deltas become fractions: 50 px on a 1000 px canvas adds 0.05.
        layer.setPosition(layer.getX() + dx / canvasWidth, layer.getY() + dy / canvasHeight);
    }

    /**
     * Scales about the entity's centre.
     */
    public void scaleBy(float factor) {
        // The centre is read before scaling and restored after it; without that, the entity would
        // grow from its top-left corner.
        PointF center = absoluteCenter();
        layer.postScale(factor);
        moveCenterTo(center);
    }

    /**
     * Whether the point falls on the entity: either of the two triangles that its corners make.
     */
    public boolean pointInLayerRect(PointF point) {
        float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        updateMatrix().mapPoints(corners);
        PointF topLeft = new PointF(corners[0], corners[1]);
        PointF topRight = new PointF(corners[2], corners[3]);
        PointF bottomRight = new PointF(corners[4], corners[5]);
        PointF bottomLeft = new PointF(corners[6], corners[7]);
        // The two triangles share the top-left to bottom-right diagonal and together cover the
        // mapped rectangle.
        return MathUtils.pointInTriangle(point, topLeft, topRight, bottomRight)
                || MathUtils.pointInTriangle(point, topLeft, bottomRight, bottomLeft);
    }

    public void draw(Canvas canvas, @Nullable Paint drawingPaint) {
        // A null paint draws with the canvas defaults; the border traces the rectangle the matrix
        // maps the bitmap onto.
        canvas.drawBitmap(bitmap, updateMatrix(), drawingPaint);
        if (selected) {
            float left = layer.getX() * canvasWidth;
            float top = layer.getY() * canvasHeight;
            canvas.drawRect(left, top, left + shownWidth(), top + shownHeight(), borderPaint);
        }
    }
}
