/*
 * Adds the text and its Font to a layer's position and scale; TextEntity draws a null text as an
 * empty one.
 */
package com.bribeno.spraypaint.viewmodel;

public class TextLayer extends Layer {

    private String text;
    private Font font;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
