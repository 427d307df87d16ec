// Stand-in for Ramotion's FluidSlider (com.ramotion.fluidslider, not on Maven Central): a
// horizontal slider drawn as a bar with a round thumb that carries the bubble text. Dragging moves
// the position (0..1) and calls the position listener; lifting the finger calls the end listener.
package com.ramotion.fluidslider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class FluidSlider extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position = 0.5f;
    private String bubbleText = "";
    private Function1<Float, Unit> positionListener;
    private Function0<Unit> endTrackingListener;

    public FluidSlider(Context context, AttributeSet attrs) {
        // The attributes only reach View, and colors and text size are fixed here, whereas the
        // library reads bar, bubble and text colors from XML attributes.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.rgb(0x67, 0x39, 0xB6));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * Read-only here, while the library's position can also be set from code.
     */
    public float getPosition() {
        return position;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String text) {
        bubbleText = text == null ? "" : text;
        invalidate();
    }

    public void setPositionListener(Function1<Float, Unit> listener) {
        positionListener = listener;
    }

    /**
     * There is no start-tracking listener, unlike the library, which also reports when a drag
     * begins.
     */
    public void setEndTrackingListener(Function0<Unit> listener) {
        endTrackingListener = listener;
    }

    private float thumbRadius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, barPaint);
        float cx = radius + position * (getWidth() - 2 * radius);
        canvas.drawCircle(cx, radius, radius * 0.8f, thumbPaint);
        canvas.drawText(bubbleText, cx, radius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                if (endTrackingListener != null) {
                    endTrackingListener.invoke();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float radius = thumbRadius();
        float track = getWidth() - 2 * radius;
        float newPosition = track <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - radius) / track));
        if (newPosition != position) {
            position = newPosition;
            if (positionListener != null) {
                positionListener.invoke(position);
            }
            invalidate();
        }
    }
}
