/*
 * Draws a vertical wheel picker: the selected string sits in the middle and every other entry is
 * laid out above and below it, shrinking and fading with distance along a parabolic curve.
 * Dragging shifts scrollOffset, and once it passes half a row step the selection moves by one. In
 * loop mode that happens by rotating the list; otherwise selectedIndex changes. On release a Timer
 * fires a ScrollTask every 10 ms, which posts to scrollHandler so the offset is eased back to zero
 * on the handler's thread before the listener hears the new value. Drawing waits for onMeasure,
 * which derives the row sizes from the view height.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.callelio.mjpd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.util2.AppLog;

/**
 * 循环滚动选择器
 */
public class DatePickerView extends View {
    //数据是否循环
    public boolean isLoop = true;

    //内容区域高度
    public float itemHeight = 80;
    //内容区域间隔
    public float itemSpacing = 40;

    //文字的最大alpha
    public float maxAlpha = 255;
    //文字的最小alpha
    public float minAlpha = 120;

    //当前滚动的y值
    public float scrollOffset = 0;
    /**
     * textPaint draws the centered entry and smallTextPaint the neighbours; only their colours are
     * fixed here, because size and alpha are set again for each entry drawn.
     */
    public Paint textPaint, smallTextPaint;
    public List<String> data;
    /**
     * In loop mode the selected entry is kept near the middle of data by rotating the list, so
     * this index rarely changes; outside loop mode the list stays in place and only this index
     * moves.
     */
    public int selectedIndex;

    public Context context;
    public OnSelectListener listener;

    public Timer timer;
    public ScrollTask scrollTask;

    //控件高度
    public int viewHeight;
    //控件宽度
    public int viewWidth;

    /**
     * Y of the previous touch event; each move adds the difference to scrollOffset, so this must
     * be refreshed after every move.
     */
    public float lastTouchY;

    /**
     * Set by onMeasure; before that viewHeight is 0 and onDraw draws nothing.
     */
    public boolean measured = false;

    /**
     * Checked in dispatchTouchEvent; false blocks all touch handling for the view.
     */
    public boolean canScroll = true;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public final void initPaints() {
        timer = new Timer();
        data = new ArrayList<>();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_393b42));

        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        smallTextPaint.setColor(ContextCompat.getColor(context, R.color.color_999999));
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setData(List<String> data) {
        this.data = data;
        // Starts the selection a quarter of the way in, e.g. index 5 for 20 entries.
        selectedIndex = data.size() / 4;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;

        if (isLoop) {
            // Rotates data one step at a time until the chosen entry sits at index size/2, leaving
            // entries to draw on both sides. Example: 10 entries with 8 selected give distance -3,
            // so moveFirstToEnd runs three times and selectedIndex ends at 5.
            int distance = data.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    moveLastToStart();
                    selectedIndex++;
                }
            }
        }

        invalidate();
    }

    public void setSelected(String val) {
        // Selects the first entry equal to val; with no match the selection is left unchanged.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(val)) {
                setSelected(i);
                break;
            }
        }
    }

    public final void dispatchSelected() {
        if (listener != null)
            listener.onItemSelected(data.get(selectedIndex));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawCenterItem(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Seven rows fit the view height and the spacing is half a row, e.g. a 700 px view gives
        // itemHeight 100 and itemSpacing 50.
        itemHeight = viewHeight / 7.0f;
        itemSpacing = (itemHeight / 2);
        measured = true;
        invalidate();
    }

    public final void drawCenterItem(Canvas canvas) {
        //获取到当前scrollOffset对应的曲线位置
        float c = calculateCurve(viewHeight / 4f, scrollOffset);

        // Interpolates from itemSpacing at c = 0 to itemHeight at c = 1, then subtracts 10 px; in
        // the 700 px example an unscrolled center gets 90 px text.
        float textSize = (itemHeight - itemSpacing) * c + itemSpacing;
        textSize = textSize - 10;
        AppLog.debug("gggg", "" + textSize);

        textPaint.setTextSize(textSize);
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * c + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // Moves the baseline by the midpoint of the font's top and bottom so the glyphs are
        // vertically centered on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(data.get(selectedIndex), x, baseline, textPaint);

        //绘制上方文字
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            // Every entry is drawn, not only visible ones; those past the curve get the minimum
            // size itemSpacing - 10 and minAlpha.
            drawItem(canvas, i, -1);
        }
        //绘制下方文字
        for (int i = 1; (selectedIndex + i) < data.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    public final void drawItem(Canvas canvas, int i, int flag) {
        // Rows are 2.8 itemSpacing apart, the same step onTouchEvent uses. A positive offset
        // brings entries above closer and pushes entries below away. Example in a 700 px view: i =
        // 1 with no scroll gives distance 140 against maxX 175, so c = 0.36 and the text size is
        // 58.
        float scrollDIffY = (itemSpacing * 2.8f) * i;
        float distance = scrollDIffY + flag * scrollOffset;

        float c = calculateCurve(viewHeight / 4f, distance);

        float textSize = (itemHeight - itemSpacing) * c + itemSpacing;
        textSize = textSize - 10;
        smallTextPaint.setTextSize(textSize);
        smallTextPaint.setAlpha((int) ((maxAlpha - minAlpha) * c + minAlpha));

        float y = (float) (viewHeight / 2.0 + flag * distance);
        Paint.FontMetricsInt fmi = smallTextPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(data.get(selectedIndex + i * flag), (float) (viewWidth / 2.0), baseline, smallTextPaint);
    }

    public final float calculateCurve(float maxX, float distance) {
        // Inverted parabola clamped at 0, symmetric in the sign of distance; e.g. distance 87.5
        // with maxX 175 gives 0.75.
        float c = (float) (1 - Math.pow(distance / maxX, 2));
        if (c < 0) {
            return 0f;
        }

        return c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (event.getY() - lastTouchY);
                // Half a step past center the selection moves up by one and the offset drops by a
                // full step so the text does not jump, e.g. 75 with a 140 step becomes -65. In
                // loop mode the list rotates and the index stays; otherwise moveLastToStart does
                // nothing and only the index changes.
                if (scrollOffset > (itemSpacing * 2.8f) / 2) {
                    if (isLoop || (selectedIndex != 0)) {
                        if (!isLoop)
                            selectedIndex--;

                        moveLastToStart();
                        scrollOffset -= (itemSpacing * 2.8f);
                    } else {
                        // At the first entry outside loop mode the selection stays and the offset
                        // keeps following the finger; lastTouchY is still updated so the next
                        // delta is relative to this event.
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                } else if (scrollOffset < (-itemSpacing * 2.8f) / 2) {
                    // This bound is checked against the last index whether or not the list loops.
                    if (selectedIndex != (data.size() - 1)) {
                        if (!isLoop)
                            selectedIndex++;

                        moveFirstToEnd();
                        scrollOffset += (itemSpacing * 2.8f);
                    } else {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                startFling();
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // With canScroll false the event is not dispatched and false is returned; exceptions
            // thrown during dispatch are swallowed and also reported as unhandled.
            if (canScroll && super.dispatchTouchEvent(event)) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    public final void onTouchDown(MotionEvent event) {
        // Stops any settle in progress so the drag continues from the current offset; the listener
        // is not called for the interrupted settle.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();
    }

    public final void moveFirstToEnd() {
        if (isLoop) {
            String t = data.get(0);
            data.remove(0);
            data.add(t);
        }
    }

    public final void moveLastToStart() {
        if (isLoop) {
            String t = data.get(data.size() - 1);
            data.remove(data.size() - 1);
            data.add(0, t);
        }
    }

    public final void startFling() {
        // Already aligned, so no animation runs and the listener is not called.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // No delay and a 10 ms period; the task only posts a message, so scrollOffset is changed
        // on the handler's thread, not the timer thread.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * view.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves the offset 10 px toward zero and snaps it once it is within 10 px,
            // e.g. 35, 25, 15, 5, then 0.
            if (Math.abs(scrollOffset) < 10) {
                scrollOffset = 0;
                // Messages can still arrive after cancel, so clearing scrollTask here makes the
                // selection dispatch once per settle.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    DatePickerView.this.dispatchSelected();
                }
            } else {
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 10;
            }
            DatePickerView.this.invalidate();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow sets the timer to null, so a reattached view needs a new one.
        if (timer == null) {
            timer = new Timer();
        }
        // Detaching cancels the task but keeps the reference, so a settle cut off by detaching
        // starts again here.
        if (scrollTask != null) {
            startFling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollTask != null) {
            scrollTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removes messages the task already posted, so none move the offset after detaching.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Runs on the Timer's thread and does nothing but post an empty message to the handler.
     */
    public class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public interface OnSelectListener {
        public void onItemSelected(String str);
    }
}
