/*
 * Plain mutable state shared by an entity and its callers; the position starts at 0, 0 and the
 * scale at 1.
 */
package com.bribeno.spraypaint.viewmodel;

/**
 * Where an entity sits on the canvas: its top-left corner as fractions of the canvas size, and
 * its scale.
 */
public class Layer {

    private float x;
    private float y;
    private float scale = 1.0F;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getScale() {
        return scale;
    }

    public void postScale(float factor) {
        // Scales compound: postScale(1.5) followed by postScale(2) gives 3.
        scale *= factor;
    }
}
