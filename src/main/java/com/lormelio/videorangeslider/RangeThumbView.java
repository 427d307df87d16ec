/*
 * Draws one slider thumb as its background drawable, with a fixed pixel width and whatever height
 * the parent offers. It keeps an int value and its own pressed flag for the parent to read, and it
 * accepts touches within an area enlarged by a density-scaled margin.
 */
package com.lormelio.videorangeslider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

@SuppressLint("ViewConstructor")
class RangeThumbView extends View {
    private Drawable drawable;
    private int value;
    private boolean pressed;
    private int width;
    /**
     * 15 dp turned into pixels, e.g. 45 px at a density of 3.
     */
    private final int touchSlop;

    public RangeThumbView(Context context, int width, Drawable drawable) {
        super(context);
        this.width = width;
        this.drawable = drawable;
        touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        setBackgroundDrawable(this.drawable);
    }

    public int getValue() {
        return value;
    }

    /**
     * getHitRect is in the parent's coordinates, so eventX and eventY must be too. Each side grows
     * by touchSlop, so a 30 px wide thumb accepts touches across 120 px at density 3.
     */
    public boolean hitTest(int eventX, int eventY) {
        final Rect rect = new Rect();
        getHitRect(rect);
        rect.left -= touchSlop;
        rect.right += touchSlop;
        rect.top -= touchSlop;
        rect.bottom += touchSlop;
        return rect.contains(eventX, eventY);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Only stores the width; it takes effect at the next measure pass.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Pressed state lives only in this field; setPressed does not call super, so View's own
     * pressed state is left unchanged.
     */
    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to the stored value and height to the parent's offered size, both as
        // EXACTLY, and the drawable bounds then cover the measured area.
        super.onMeasure(MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        drawable.setBounds(0, 0, this.width, getMeasuredHeight());
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
