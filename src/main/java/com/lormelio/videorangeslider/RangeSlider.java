package com.lormelio.videorangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Trim slider: two RangeThumbViews on a track of TICK_COUNT steps (0 to 100, a percent of the
 * clip). The area outside the thumbs is dimmed and the kept part is framed. Lengths given in pixels
 * (setMinimumVideoLength, setMaximumVideoLength) are measured against the slider's width.
 */
public class RangeSlider extends ViewGroup {

    public interface OnRangeChangeListener {
        void onRangeChange(RangeSlider view, int leftPinIndex, int rightPinIndex);
    }

    private static final int TICK_COUNT = 100;

    private final RangeThumbView leftThumb;
    private final RangeThumbView rightThumb;
    private final int thumbWidth;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final float frameWidth;

    private int minimumLength;
    private int maximumLength;
    private RangeThumbView draggedThumb;
    private OnRangeChangeListener rangeChangeListener;

    public RangeSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        frameWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);

        leftThumb = new RangeThumbView(context, thumbWidth, new ColorDrawable(Color.WHITE));
        rightThumb = new RangeThumbView(context, thumbWidth, new ColorDrawable(Color.WHITE));
        leftThumb.setValue(0);
        rightThumb.setValue(TICK_COUNT);
        addView(leftThumb);
        addView(rightThumb);
        setWillNotDraw(false);
    }

    public void setRangeChangeListener(OnRangeChangeListener rangeChangeListener) {
        this.rangeChangeListener = rangeChangeListener;
    }

    /**
     * Smallest distance between the thumbs, in pixels of the slider's width.
     */
    public void setMinimumVideoLength(int minimumLength) {
        this.minimumLength = minimumLength;
    }

    /**
     * Largest distance between the thumbs, in pixels of the slider's width; 0 means no limit.
     */
    public void setMaximumVideoLength(int maximumLength) {
        this.maximumLength = maximumLength;
    }

    /**
     * Sets the range: the left and right thumb indices, from 0 to 100.
     */
    public void setRange(int leftIndex, int rightIndex) {
        int left = Math.max(0, Math.min(leftIndex, TICK_COUNT));
        int right = Math.max(left, Math.min(rightIndex, TICK_COUNT));
        leftThumb.setValue(left);
        rightThumb.setValue(right);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int thumbHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        leftThumb.measure(MeasureSpec.makeMeasureSpec(thumbWidth, MeasureSpec.EXACTLY), thumbHeightSpec);
        rightThumb.measure(MeasureSpec.makeMeasureSpec(thumbWidth, MeasureSpec.EXACTLY), thumbHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int leftX = positionOf(leftThumb.getValue());
        int rightX = thumbWidth + positionOf(rightThumb.getValue());
        leftThumb.layout(leftX, 0, leftX + thumbWidth, height);
        rightThumb.layout(rightX, 0, rightX + thumbWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float keptLeft = leftThumb.getRight();
        float keptRight = rightThumb.getLeft();
        canvas.drawRect(0, 0, leftThumb.getLeft(), height, maskPaint);
        canvas.drawRect(rightThumb.getRight(), 0, getWidth(), height, maskPaint);
        canvas.drawRect(keptLeft, 0, keptRight, frameWidth, framePaint);
        canvas.drawRect(keptLeft, height - frameWidth, keptRight, height, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (rightThumb.hitTest(x, y)) {
                    draggedThumb = rightThumb;
                } else if (leftThumb.hitTest(x, y)) {
                    draggedThumb = leftThumb;
                } else {
                    return false;
                }
                draggedThumb.setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb != null) {
                    moveThumb(draggedThumb, x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb != null) {
                    moveThumb(draggedThumb, x);
                    draggedThumb.setPressed(false);
                    draggedThumb = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves a thumb to the index under x, kept inside the track and within the minimum and maximum
     * lengths, and reports a changed range to the listener.
     */
    private void moveThumb(RangeThumbView thumb, int x) {
        int minTicks = toTicks(minimumLength);
        int maxTicks = maximumLength > 0 ? toTicks(maximumLength) : TICK_COUNT;
        int left = leftThumb.getValue();
        int right = rightThumb.getValue();
        if (thumb == leftThumb) {
            int index = indexAt(x - thumbWidth / 2);
            left = Math.max(Math.max(0, right - maxTicks), Math.min(index, right - minTicks));
        } else {
            int index = indexAt(x - thumbWidth - thumbWidth / 2);
            right = Math.min(Math.min(TICK_COUNT, left + maxTicks), Math.max(index, left + minTicks));
        }
        if (left != leftThumb.getValue() || right != rightThumb.getValue()) {
            leftThumb.setValue(left);
            rightThumb.setValue(right);
            requestLayout();
            invalidate();
            if (rangeChangeListener != null) {
                rangeChangeListener.onRangeChange(this, left, right);
            }
        }
    }

    private int trackWidth() {
        return Math.max(0, getWidth() - 2 * thumbWidth);
    }

    private int positionOf(int index) {
        return trackWidth() * index / TICK_COUNT;
    }

    private int indexAt(int position) {
        int track = trackWidth();
        if (track == 0) {
            return 0;
        }
        return Math.round((float) position * TICK_COUNT / track);
    }

    private int toTicks(int pixels) {
        int width = getWidth();
        if (width == 0) {
            return 0;
        }
        return Math.min(TICK_COUNT, Math.round((float) pixels * TICK_COUNT / width));
    }
}
