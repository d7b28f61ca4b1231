/*
 * A mutable set of text style values that TextEntity reads each time it rebuilds its bitmap, so a
 * change shows only after that rebuild.
 */
package com.bribeno.spraypaint.viewmodel;

/**
 * A text's colour, size (a fraction of the canvas width) and typeface (a FontProvider font name).
 */
public class Font {

    private int color;
    private float size;
    private String typeface;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void increaseSize(float diff) {
        size += diff;
    }

    /**
     * The size stays above zero, so the text can still be drawn.
     */
    public void decreaseSize(float diff) {
        // With size 0.05, decreaseSize(0.05) would reach 0, so the size stays at 0.05 instead of
        // being clamped; a smaller step still applies.
        if (size - diff > 0) {
            size -= diff;
        }
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }
}
