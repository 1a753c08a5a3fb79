package com.callelio.mjpd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round countdown: from start() the progress runs from max down to 0 over timeMillis, the ring
 * shrinks with it and the text shows the seconds left. The listener hears each step; stop() ends
 * the countdown early and says whether one was running.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    public long timeMillis = 3000;
    public int max = 100;
    public int progress = 100;
    public boolean running;
    public int listenerWhat;
    public OnCountdownProgressListener listener;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            progress--;
            updateText();
            invalidate();
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
            if (progress <= 0) {
                running = false;
            } else {
                postDelayed(this, stepMillis());
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setMax(int max) {
        this.max = max;
        this.progress = max;
        updateText();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    public long stepMillis() {
        return max <= 0 ? timeMillis : timeMillis / max;
    }

    public void start() {
        removeCallbacks(tick);
        progress = max;
        running = true;
        updateText();
        invalidate();
        postDelayed(tick, stepMillis());
    }

    public boolean stop() {
        boolean wasRunning = running;
        running = false;
        removeCallbacks(tick);
        return wasRunning;
    }

    public final void updateText() {
        long left = max <= 0 ? 0 : timeMillis * progress / max;
        setText(String.valueOf((left + 999) / 1000));
    }

    @Override
    public void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float sweep = max <= 0 ? 0 : 360f * progress / max;
        canvas.drawArc(bounds, -90, sweep, false, ringPaint);
        super.onDraw(canvas);
    }
}
