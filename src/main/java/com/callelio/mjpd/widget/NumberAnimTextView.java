/*
 * Animates the text from one decimal string to another over one second. It interpolates with
 * BigDecimal, so the shown value keeps the end value's number of decimal places. setNumberString
 * shows the end value at once, and resetNumber stops any run and shows the start value.
 */
package com.callelio.mjpd.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

/**
 * Shows a number that counts up from a start value to an end value when startNumberAnim runs.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private String numberStart = "0";
    private String numberEnd = "0";
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberString(String start, String end) {
        numberStart = start;
        numberEnd = end;
        setText(end);
    }

    public void startNumberAnim() {
        // Cancels a run in progress so two animators never write the text at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // Both strings must parse as decimals, or the BigDecimal constructor throws
        // NumberFormatException here.
        final BigDecimal from = new BigDecimal(numberStart);
        final BigDecimal to = new BigDecimal(numberEnd);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000L);
        animator.addUpdateListener(a -> {
            BigDecimal value = from.add(to.subtract(from).multiply(BigDecimal.valueOf((float) a.getAnimatedValue())));
            // Rounds half up to the end value's scale: from "0" to "12.50" at fraction 0.5 this
            // shows "6.25".
            setText(value.setScale(to.scale(), BigDecimal.ROUND_HALF_UP).toPlainString());
        });
        animator.start();
    }

    public void resetNumber() {
        if (animator != null) {
            animator.cancel();
        }
        setText(numberStart);
    }
}
