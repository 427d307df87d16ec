/*
 * Wraps a FluidSlider that shows its position times 100 in the bubble while it moves. When
 * dragging ends, it passes the same whole number to the registered SeekbarActionListener. The
 * bubble text starts as defaultValue and also serves as the stored value that getCurrentSpeedValue
 * reads back.
 */
package com.application.livewallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.application.livewallpaper.binding.CustomSeekbarBinding;
import com.ramotion.fluidslider.FluidSlider;

import kotlin.Unit;

public class SeekbarCustomView extends LinearLayout {

    CustomSeekbarBinding binding = null;

    private FluidSlider slider;
    private SeekbarActionListener actionListener;
    /**
     * Static, so a change applies to every instance set up afterwards. It sets only the initial
     * bubble text, not the slider's position.
     */
    public static int defaultValue = 50;

    public SeekbarCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeekbarCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        binding = CustomSeekbarBinding.inflate(LayoutInflater.from(context), this, true);
        setupSlider(getBinding());
    }

    public void setupSlider(CustomSeekbarBinding binding) {
        slider = binding.seekbar;
        slider.setBubbleText(String.valueOf(defaultValue));

        slider.setEndTrackingListener(() -> this.notifyListenerOfPosition());
        slider.setPositionListener(position -> this.updateBubbleText(position));
    }

    public CustomSeekbarBinding getBinding() {
        return binding;
    }

    /**
     * The cast truncates: a position of 0.375 gives 37.5, shown as 37.
     */
    private Unit updateBubbleText(Float position) {
        String value = String.valueOf((int) (position * 100));
        slider.setBubbleText(value);
        return Unit.INSTANCE;
    }

    /**
     * Runs only when tracking ends, so the listener gets one value per drag rather than one per
     * move.
     */
    private Unit notifyListenerOfPosition() {
        String value = String.valueOf((int) (slider.getPosition() * 100));
        if (actionListener != null) {
            actionListener.onSeekbarAction(Integer.parseInt(value));
        }
        return null;
    }

    /**
     * Parses the bubble text, so it returns the last value shown, or defaultValue before any move;
     * a bubble of 37 gives 37.0.
     */
    public float getCurrentSpeedValue() {
        return Float.parseFloat(slider.getBubbleText());
    }

    public void setSeekbarCustomViewActionListener(SeekbarActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
