// Stand-in for the colour picker library, which is not served here: a small colour wheel
// dialog with only the members that the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of colour dots: the hue goes round, the saturation grows outwards in density rings. A
 * touch picks the colour under the finger, shown in the top-left corner.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int density;
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        this.selectedColor = initialColor;
        this.density = density;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2F;
    }

    private float dotRadius() {
        return wheelRadius() / (2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float reach = wheelRadius() - dotRadius();
        for (int ring = 0; ring < density; ring++) {
            float saturation = ring / (float) (density - 1);
            int dots = Math.max(1, ring * 6);
            for (int dot = 0; dot < dots; dot++) {
                double angle = 2 * Math.PI * dot / dots;
                paint.setColor(Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), saturation, 1}));
                canvas.drawCircle(getWidth() / 2F + (float) Math.cos(angle) * saturation * reach,
                        getHeight() / 2F + (float) Math.sin(angle) * saturation * reach, dotRadius(), paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(2 * dotRadius(), 2 * dotRadius(), 2 * dotRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2F;
        float dy = event.getY() - getHeight() / 2F;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = Math.min(1, (float) Math.hypot(dx, dy) / (wheelRadius() - dotRadius()));
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, 1});
        invalidate();
        return true;
    }
}
