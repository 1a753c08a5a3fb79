/*
 * Draws a toggle switch on a canvas: a stadium-shaped track, a colorOff overlay that shrinks or
 * grows to reveal or hide colorOn, and a rounded thumb that slides and stretches. Releasing a tap
 * moves state from 1 or 4 to the transient 2 or 3 and calls stateListener, which must call
 * setStateAnimated with 4 or 1 to finish; that call arms pressAnimA and pressAnimB at 1. onDraw
 * lowers both by 0.1 per frame and invalidates again until both are 0. onSizeChanged computes the
 * geometry that the draw helpers read.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callelio.mjpd.R;

public class SwitchView extends View {
    public interface OnStateChangedListener {
        void onUnchecked();
        void onChecked();
    }

    /**
     * The default listener finishes a tap at once: onChecked moves to state 4, onUnchecked to
     * state 1.
     */
    public OnStateChangedListener stateListener = new OnStateChangedListener() {
        @Override
        public void onUnchecked() {
            setStateAnimated(1);
        }

        @Override
        public void onChecked() {
            setStateAnimated(4);
        }
    };


    public final Paint paint = new Paint();
    public final Path trackPath = new Path();
    public final Path thumbPath = new Path();
    public final RectF tempRect = new RectF();

    /**
     * pressAnimA drives the track overlay, pressAnimB the thumb's slide and stretch; both count
     * down from 1.
     */
    public float pressAnimA, pressAnimB; // press 动画进度
    public int viewWidth, viewHeight;

    public int colorOff, colorOn, thumbColorOff, thumbColorOn;
    public int strokeColor, strokeWidth;

    public float paddingLeft, paddingTop, innerWidth, innerHeight, innerRadius;
    public float trackTop, trackLeft, trackBottom, trackRight, trackGap;
    public float thumbMinX, thumbMaxX, thumbLeftX, thumbStartX, thumbSize, thumbShift;
    public float contentRight, bottomMargin;
    public float trackBottomOuter;
    public float centerX, centerY; // pivot for the press scale animation
    public float progressScale;

    public int state = 1; // 1 off, 2 turningOn, 3 turningOff, 4 on
    public int previousState = 1;

    /**
     * Accepts only 4 and 1 and ignores a repeat of the current state. pressAnimA restarts only
     * when previousState lies on the other side: a tap from 1 passes through 2 with previousState
     * 1, so reaching 4 restarts it. pressAnimB always restarts.
     */
    public final synchronized void setStateAnimated(int st) {
        if (st == this.state) return;
        if (st == 4 || st == 1) {
            if ((st == 4 && (previousState == 1 || previousState == 2)) || (st == 1 && (previousState == 4 || previousState == 3))) {
                pressAnimA = 1F;
            }
            pressAnimB = 1F;
            changeState(st);
        }
    }

    /**
     * Keeps the old state in previousState so computeThumbOffset can read the step; postInvalidate
     * also works off the UI thread.
     */
    public final void changeState(int newState) {
        previousState = state;
        state = newState;
        postInvalidate();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Styleable indices: 2 and 3 are the track colours off and on, 0 and 1 the thumb colours
        // off and on, 4 an optional stroke colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        colorOff = ta.getColor(2, context.getResources().getColor(R.color.color_ECECEC));
        colorOn = ta.getColor(3, context.getResources().getColor(R.color.red_F24179));
        thumbColorOff = ta.getColor(0, context.getResources().getColor(R.color.white));
        thumbColorOn = ta.getColor(1, context.getResources().getColor(R.color.white));
        // -1 means no stroke and leaves strokeWidth 0; otherwise the stroke is 1dp rounded to
        // pixels, 2 px at density 2.
        strokeColor = ta.getColor(4, -1);
        if (strokeColor != -1) {
            strokeWidth = (int) (context.getResources().getDisplayMetrics().density*1 + 0.5f);
        }
    }

    public int getState() {
        return this.state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = this.paint;
        p.setAntiAlias(true);
        // With the default listener the transient states end before the next draw, so this mostly
        // sees 1 or 4.
        boolean on = (state == 4) || (state == 3);

        if (strokeColor != -1) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            p.setColor(strokeColor);
            canvas.drawPath(trackPath, p);
        }

        p.setStyle(Paint.Style.FILL);
        p.setColor(on ? colorOn : colorOff);
        canvas.drawPath(trackPath, p);

        // Starting at 1, the counters reach 0 after about ten frames.
        pressAnimA = pressAnimA - 0.1F > 0F ? pressAnimA - 0.1F : 0F;
        pressAnimB = pressAnimB - 0.1F > 0F ? pressAnimB - 0.1F : 0F;

        // press 动画：on 时 scale 随 pressA；off 时 scale 随 1-pressA
        float scaleFactor = progressScale * (on ? pressAnimA : (1 - pressAnimA));
        // Turning on, the overlay shrinks from 0.95 of the track to nothing while its pivot moves
        // from centerX to the right end (thumbMaxX + innerRadius), uncovering colorOn; turning off
        // it grows back from that end and rests at 0.95 around centerX.
        float centerMoveOffset = ((thumbMaxX + innerRadius - centerX) * (on ? (1 - pressAnimA) : pressAnimA));
        canvas.save();
        canvas.scale(scaleFactor, scaleFactor, centerX + centerMoveOffset, centerY);
        p.setColor(colorOff);
        canvas.drawPath(trackPath, p);
        canvas.restore();

        float thumbOffset = computeThumbOffset(pressAnimB);
        // The stretch follows pressAnimB in states 1 and 4 and its complement in states 2 and 3.
        float thumbProgress = (state == 3 || state == 2) ? (1 - pressAnimB) : pressAnimB;
        canvas.save();
        canvas.translate(thumbOffset, bottomMargin);
        buildThumbPath(thumbProgress);
        canvas.translate(0, -bottomMargin);

        float thumbScale = 1F * 0.90F;
        float tw = thumbSize;
        canvas.scale(thumbScale, thumbScale, tw / 2F, tw / 2F);
        p.setStyle(Paint.Style.FILL);
        p.setColor(on ? thumbColorOn : thumbColorOff);
        canvas.drawPath(thumbPath, p);
        canvas.restore();

        // The shared Paint is reset after each frame, which is why anti-aliasing and style are set
        // again at the top.
        p.reset();

        // This self-invalidation is the animation loop.
        if (pressAnimA > 0F || pressAnimB > 0F) {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Example, no stroke, 100 by 50 px: trackBottomOuter 45.5, bottomMargin 4.5, thumbSize 45.5,
     * innerRadius 21.6125, thumbShift 4.3225, trackGap 2.275, thumbMaxX 54.5, thumbLeftX 50.1775.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        paddingTop = paddingLeft = strokeWidth;
        contentRight = w - strokeWidth;
        trackBottomOuter = 0.91F * h;
        innerWidth = contentRight - paddingLeft;
        innerHeight = trackBottomOuter - paddingTop;
        centerX = (contentRight + paddingLeft) / 2;
        centerY = (trackBottomOuter + paddingTop) / 2;
        bottomMargin = h - trackBottomOuter;

        trackTop = trackLeft = strokeWidth;
        trackBottom = trackRight = trackBottomOuter;
        thumbSize = trackBottom - trackTop;
        // trackGap thus comes to 5% of thumbSize, so progressScale below always works out to 0.95
        // for a non-zero height.
        innerRadius = (trackBottom - trackTop) / 2 * 0.95F;
        thumbShift = 0.2F * innerRadius;
        trackGap = 2 * ((trackBottom - trackTop) / 2 - innerRadius);

        thumbMaxX = innerWidth - thumbSize;
        thumbLeftX = thumbMaxX - thumbShift;
        thumbMinX = 0F;
        thumbStartX = 0F;
        progressScale = 1 - trackGap / innerHeight;

        // init track path (rounded rect)
        trackPath.reset();
        RectF r = new RectF(paddingLeft, paddingTop, trackBottomOuter, trackBottomOuter);
        trackPath.arcTo(r, 90, 180);
        r.left = contentRight - trackBottomOuter;
        r.right = contentRight;
        trackPath.arcTo(r, 270, 180);
        trackPath.close();

        // tempRect adjusts for gap
        tempRect.left = trackLeft;
        tempRect.right = trackRight;
        tempRect.top = trackTop + trackGap / 2;
        tempRect.bottom = trackBottom - trackGap / 2;

        RadialGradient grad = new RadialGradient(thumbSize / 2F, thumbSize / 2F, thumbSize / 2F, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps count only in state 1 or 4 once at least one counter has reached 0; returning true
        // on ACTION_DOWN is what delivers the later ACTION_UP.
        if (((state == 4) || (state == 1)) && (pressAnimA * pressAnimB == 0F)) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // Release toggles the switch.
                previousState = state;
                if (state == 1) changeState(2);
                else if (state == 4) changeState(3);
                pressAnimB = 1F;
                invalidate();
                if (stateListener != null) {
                    if (state == 2) stateListener.onChecked();
                    else if (state == 3) stateListener.onUnchecked();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A replacement must itself call setStateAnimated or setCheckedAnimated, or the view stays in
     * 2 or 3 and ignores further taps.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) throw new IllegalArgumentException("empty listener");
        this.stateListener = listener;
    }

    /**
     * Arms no counters and calls no listener; from 1 to 4 the step is 3, and with pressAnimB at 0
     * the thumb sits at thumbMaxX.
     */
    public void setState(boolean checked) {
        int newState = checked ? 4 : 1;
        if (newState == this.state) return;
        changeState(newState);
    }

    public void setCheckedAnimated(boolean checked) {
        setStateAnimated(checked ? 4 : 1);
    }

    /**
     * Picks the thumb's path from the step state minus previousState while progress falls from 1
     * to 0. A tap on is step 2 into state 4, moving from thumbStartX (0) to thumbMaxX; a tap off
     * is step -2 into state 1, moving from thumbLeftX to 0.
     */
    public final float computeThumbOffset(float progress) {
        int diff = state - previousState;
        float offset = 0F;
        switch (diff) {
            case 1:
                if (state == 2) offset = thumbStartX - (thumbStartX - thumbMinX) * progress;
                else if (state == 4) offset = thumbMaxX - (thumbMaxX - thumbLeftX) * progress;
                break;
            case -1:
                if (state == 3) offset = thumbLeftX + (thumbMaxX - thumbLeftX) * progress;
                else if (state == 1) offset = thumbMinX + (thumbStartX - thumbMinX) * progress;
                break;
            case 2:
                if (state == 4) offset = thumbMaxX - (thumbMaxX - thumbStartX) * progress;
                else if (state == 4) offset = thumbLeftX - (thumbLeftX - thumbMinX) * progress;
                break;
            case -2:
                if (state == 1) offset = thumbMinX + (thumbLeftX - thumbMinX) * progress;
                else if (state == 2) offset = thumbStartX + (thumbMaxX - thumbStartX) * progress;
                break;
            case 3:
                offset = thumbMaxX - (thumbMaxX - thumbMinX) * progress;
                break;
            case -3:
                offset = thumbMinX + (thumbMaxX - thumbMinX) * progress;
                break;
        }
        return offset - thumbMinX;
    }

    /**
     * The left half-circle stays fixed and the right one shifts by progress * thumbShift,
     * stretching the thumb; progress 0.5 with thumbShift 4.3225 widens it by about 2.16 px.
     */
    public final void buildThumbPath(float progress) {
        thumbPath.reset();
        tempRect.left = trackLeft + trackGap / 2;
        tempRect.right = trackRight - trackGap / 2;
        thumbPath.arcTo(tempRect, 90, 180);
        tempRect.left = trackLeft + progress * thumbShift + trackGap / 2;
        tempRect.right = trackRight + progress * thumbShift - trackGap / 2;
        thumbPath.arcTo(tempRect, 270, 180);
        thumbPath.close();
    }
}
