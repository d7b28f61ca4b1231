/*
 * Keeps each finished stroke as a path with its own paint, and rebuilds the bitmap from that list
 * on resize, undo, redo and erase. onDraw shows the bitmap with the stroke in progress on top.
 * Undo and redo move strokes between two stacks, and starting a new stroke empties the redo stack.
 */
package com.bribeno.spraypaint.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The spray canvas: finger strokes in the current colour, brush size and opacity, kept in a
 * bitmap of the view's size, with undo, redo and erase.
 */
public class CustomView extends View {

    /**
     * The paint for the next stroke; changes to colour, opacity and width apply to it and to the
     * strokes drawn after them.
     */
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path drawPath = new Path();
    /**
     * Finished strokes in drawing order; each paint is a copy taken at finger-up, so later paint
     * changes leave earlier strokes as they were.
     */
    private final List<Pair<Path, Paint>> strokes = new ArrayList<>();
    private final List<Pair<Path, Paint>> undoneStrokes = new ArrayList<>();
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    /**
     * Only stored for callers; setBrushSize changes the paint's width without touching this value.
     */
    private float lastBrushSize = 20;
    /**
     * Opacity in percent, 0 to 100.
     */
    private int paintAlpha = 100;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawPaint.setColor(Color.BLACK);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeWidth(lastBrushSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Uses the same height rule as MotionView, so over the same background both views get the
        // same size.
        setMeasuredDimension(width, MotionView.backgroundHeight(this, width, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero size; a new bitmap starts blank, so the kept strokes
        // are replayed into it.
        if (w > 0 && h > 0) {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(canvasBitmap);
            redrawStrokes();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
        }
        canvas.drawPath(drawPath, drawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returning true for the down keeps the rest of the gesture coming to this view; other
        // actions, such as a cancel, return false and leave the path as it is.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                // The path object itself moves into the list and a fresh one replaces it, so the
                // next gesture does not add to the stored stroke.
                strokes.add(new Pair<>(drawPath, new Paint(drawPaint)));
                undoneStrokes.clear();
                drawPath = new Path();
                redrawStrokes();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Clears the bitmap to transparent and replays every kept stroke in order; before the view has
     * a size there is no canvas, and only a redraw is requested.
     */
    private void redrawStrokes() {
        if (drawCanvas != null) {
            canvasBitmap.eraseColor(Color.TRANSPARENT);
            for (Pair<Path, Paint> stroke : strokes) {
                drawCanvas.drawPath(stroke.first, stroke.second);
            }
        }
        invalidate();
    }

    /**
     * Takes a "#rrggbb" colour at full opacity; the caller then applies the opacity again.
     */
    public void setColor(String newColor) {
        drawPaint.setColor(Color.parseColor(newColor));
    }

    public int getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintAlpha(int newAlpha) {
        paintAlpha = newAlpha;
        // Converts percent to the paint's 0 to 255 range: 50 gives round(127.5) = 128, and 100
        // gives 255.
        drawPaint.setAlpha(Math.round(newAlpha * 255 / 100F));
    }

    public void setBrushSize(float newSize) {
        drawPaint.setStrokeWidth(newSize);
    }

    public float getLastBrushSize() {
        return lastBrushSize;
    }

    public void setLastBrushSize(float lastSize) {
        lastBrushSize = lastSize;
    }

    public void onClickUndo() {
        if (!strokes.isEmpty()) {
            // The most recent stroke goes on top of the redo stack, so redo brings strokes back in
            // the reverse order of their undoing.
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            redrawStrokes();
        }
    }

    public void onClickRedo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            redrawStrokes();
        }
    }

    public void eraseAll() {
        strokes.clear();
        undoneStrokes.clear();
        redrawStrokes();
    }

    /**
     * The bitmap that holds the strokes, or null before the view has a size.
     */
    public Bitmap getPaintBit() {
        return canvasBitmap;
    }
}
