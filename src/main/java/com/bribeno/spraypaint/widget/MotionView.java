/*
 * Keeps entities in a list whose order is the drawing order, so later entities cover earlier ones,
 * and hit tests walk the list from the end to find the topmost. Touch events go first to a scale
 * detector and then to a gesture detector. Their listeners change the selection, move or scale the
 * selected entity, or remove an entity. Every selection change, including a change to none, is
 * reported to the callback when one is set.
 */
package com.bribeno.spraypaint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribeno.spraypaint.widget.entity.MotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its entities (stickers and texts) over its background. A tap selects the entity under the
 * finger, a drag moves the selected entity, a pinch scales it, a double tap reports it, and a long
 * press deletes the entity under the finger.
 */
public class MotionView extends View {

    public interface MotionViewCallback {
        void onEntitySelected(@Nullable MotionEntity entity);

        void onEntityDoubleTap(@NonNull MotionEntity entity);
    }

    /**
     * getEntities returns this live list, so changes made through it show on the next draw.
     */
    private final List<MotionEntity> entities = new ArrayList<>();
    @Nullable
    private MotionEntity selectedEntity;
    @Nullable
    private MotionViewCallback motionViewCallback;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new TapsListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setMotionViewCallback(@Nullable MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    public List<MotionEntity> getEntities() {
        return entities;
    }

    @Nullable
    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    /**
     * Adds the entity at the centre of the view and selects it.
     */
    public void addEntityAndPosition(MotionEntity entity) {
        // Before layout the width and height are 0, so the entity is centred on the top-left
        // corner.
        entity.moveCenterTo(new PointF(getWidth() / 2F, getHeight() / 2F));
        entities.add(entity);
        selectEntity(entity);
    }

    public void unselectEntity() {
        // Skipped when nothing is selected, so no callback fires for an unchanged selection.
        if (selectedEntity != null) {
            selectEntity(null);
        }
    }

    private void selectEntity(@Nullable MotionEntity entity) {
        if (selectedEntity != null) {
            selectedEntity.setSelected(false);
        }
        if (entity != null) {
            entity.setSelected(true);
        }
        selectedEntity = entity;
        invalidate();
        if (motionViewCallback != null) {
            motionViewCallback.onEntitySelected(entity);
        }
    }

    /**
     * The topmost entity under the point, or null.
     */
    @Nullable
    private MotionEntity findEntityAtPoint(float x, float y) {
        PointF point = new PointF(x, y);
        // Walks from the end because the last entity is drawn on top.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).pointInLayerRect(point)) {
                return entities.get(i);
            }
        }
        return null;
    }

    /**
     * The view is as wide as its parent lets it be, and as high as its background's aspect ratio
     * asks, so that the picture fills it unstretched.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, backgroundHeight(this, width, heightMeasureSpec));
    }

    static int backgroundHeight(View view, int width, int heightMeasureSpec) {
        Drawable background = view.getBackground();
        if (background == null || background.getIntrinsicWidth() <= 0) {
            return MeasureSpec.getSize(heightMeasureSpec);
        }
        // Example: a width of 1080 with an 800 by 600 background gives 1080 * 600 / 800 = 810. A
        // background with no intrinsic width, such as a plain colour, keeps the height the parent
        // offers.
        return width * background.getIntrinsicHeight() / background.getIntrinsicWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MotionEntity entity : entities) {
            entity.draw(canvas, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector is fed first so that isInProgress is current when onScroll checks it;
        // returning true keeps every event of the gesture coming here.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class TapsListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on empty space gives null, which clears the selection; a tap on the entity
            // that is already selected changes nothing and fires no callback.
            MotionEntity entity = findEntityAtPoint(e.getX(), e.getY());
            if (entity != selectedEntity) {
                selectEntity(entity);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Reports the entity that is selected, not necessarily the one under the second tap.
            if (selectedEntity != null && motionViewCallback != null) {
                motionViewCallback.onEntityDoubleTap(selectedEntity);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Each distance is the previous position minus the current one, hence the negation, so
            // the entity follows the finger; during a pinch the move is skipped so scaling and
            // dragging don't both apply.
            if (selectedEntity != null && !scaleGestureDetector.isInProgress()) {
                selectedEntity.moveBy(-distanceX, -distanceY);
                invalidate();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Removes the entity under the finger whether or not it is selected; the selection is
            // cleared only if it pointed at the removed entity.
            MotionEntity entity = findEntityAtPoint(e.getX(), e.getY());
            if (entity != null) {
                entities.remove(entity);
                if (entity == selectedEntity) {
                    selectEntity(null);
                }
                invalidate();
            }
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (selectedEntity != null) {
                // getScaleFactor is the change since the previous scale event, so successive
                // factors compound through Layer.postScale.
                selectedEntity.scaleBy(detector.getScaleFactor());
                invalidate();
            }
            return true;
        }
    }
}
