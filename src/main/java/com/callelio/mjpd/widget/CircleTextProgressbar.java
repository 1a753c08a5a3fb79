/*
 * Draws a clockwise ring that shows how much of a countdown is left, with the view's text drawn
 * over it. start() resets progress to max and schedules a main-thread tick every timeMillis / max
 * ms. Each tick lowers progress by one, redraws, reports to the listener and reschedules itself
 * until progress reaches 0. stop() removes any pending tick.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round countdown: start() counts progress down from max to 0 over timeMillis, drawing the
 * remaining arc and telling the listener at each step; stop() ends a running countdown.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    /**
     * Bound to the main looper, so each tick runs on the UI thread, where invalidate() and the
     * listener may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long timeMillis = 3000L;
    private int max = 100;
    private int progress = 100;
    private boolean running;
    private int listenerWhat;
    private OnCountdownProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
            if (progress > 0) {
                // The step delay is in whole milliseconds: 3000 / 100 gives 30 ms, so 100 ticks
                // take about 3 s.
                handler.postDelayed(this, timeMillis / max);
            } else {
                running = false;
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xffffffff);
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setMax(int max) {
        // Kept at least 1 because max divides both the tick delay and the sweep angle; setting it
        // also refills progress.
        this.max = Math.max(1, max);
        this.progress = this.max;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    public void start() {
        // Drops any pending tick first, so a restart never leaves two tick chains running.
        handler.removeCallbacks(tick);
        progress = max;
        running = true;
        invalidate();
        handler.postDelayed(tick, timeMillis / max);
    }

    /** Ends the countdown; true when one was running. */
    public boolean stop() {
        handler.removeCallbacks(tick);
        // Read before clearing, so the caller learns whether a countdown was cut short; a
        // countdown that ran to 0 has already cleared this in tick.
        boolean wasRunning = running;
        running = false;
        return wasRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the outer half of the stroke stays inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise in proportion to what is
        // left: progress 25 of 100 gives 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, paint);
        // Called after the arc so the text is drawn over the ring.
        super.onDraw(canvas);
    }
}
