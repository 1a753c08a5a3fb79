/*
 * Keeps a list of strings and one selected index. It draws up to offset neighbours on each side
 * with fading alpha and two divider lines around the middle row, and turns vertical drags and taps
 * into whole-item steps through scrollBy. After setItems, scrollBy is the one place that changes
 * the selection: it clamps or wraps the index depending on cycleDisable. Row height is the text
 * size times the line-space multiplier, shared by measuring, drawing and touch.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one sits in the middle between two dividers, offset items show
 * above and below; dragging moves the selection by whole items and tells the listener.
 */
public class WheelView extends View {

    public interface OnItemSelectListener {
        void onSelected(int index, String item);
    }

    public static class DividerConfig {
        public boolean visible = true;
        public int color = 0;
        public float height = 1f;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setDividerHeight(float height) {
            this.height = height;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private float lineSpace = 2f;
    private int padding;
    private float textSizePx;
    private int dividerColor = 0xff999999;
    private int textColor = 0xff333333;
    private DividerConfig dividerConfig = new DividerConfig();
    private int offset = 3;
    private boolean cycleDisable = true;
    private OnItemSelectListener listener;
    private float downY;

    public WheelView(Context context) {
        super(context);
        setTextSize(16);
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpace = multiplier;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTextSize(float sp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paint.setTextSize(textSizePx);
    }

    public void setColors(int dividerColor, int textColor) {
        this.dividerColor = dividerColor;
        this.textColor = textColor;
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setItems(List<String> texts, int index) {
        items.clear();
        items.addAll(texts);
        // Clamped into range; for an empty list items.size() - 1 is -1, so the index becomes 0.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Moves the selection by the given number of items (wrapping round unless cycling is off). */
    public void scrollBy(int steps) {
        if (items.isEmpty() || steps == 0) {
            return;
        }
        int next = selectedIndex + steps;
        if (cycleDisable) {
            // Clamped at the ends, so a large step stops at the first or last item.
            next = Math.max(0, Math.min(next, items.size() - 1));
        } else {
            // Wraps both ways: with 5 items, index 4 plus 3 gives 2, and index 0 minus 2 gives 3.
            next = ((next % items.size()) + items.size()) % items.size();
        }
        // The listener fires only on a real change, so dragging past an end while clamped stays
        // quiet.
        if (next != selectedIndex) {
            selectedIndex = next;
            invalidate();
            if (listener != null) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    private float itemHeight() {
        return textSizePx * lineSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        // A negative padding means the text size in pixels is used as the padding on each side.
        int pad = padding < 0 ? (int) textSizePx : padding;
        int width = resolveSize((int) widest + pad * 2, widthMeasureSpec);
        // Asks for 2 * offset + 1 rows: with offset 3 and 40 px text at multiplier 2, that is 7
        // rows of 80 px, or 560 px.
        int height = resolveSize((int) (itemHeight() * (offset * 2 + 1)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = -offset; i <= offset; i++) {
            int index = selectedIndex + i;
            if (!cycleDisable && !items.isEmpty()) {
                // When wrapping, positions before 0 or past the end show items from the other end;
                // otherwise they fail the check below and stay blank.
                index = ((index % items.size()) + items.size()) % items.size();
            }
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(textColor);
            // The middle row is opaque and the others fade by 60 per row, with a floor of 60: rows
            // ±1, ±2 and ±3 get 195, 135 and 75.
            paint.setAlpha(i == 0 ? 255 : Math.max(60, 255 - Math.abs(i) * 60));
            // Ascent is negative, so subtracting half of ascent + descent puts the text's vertical
            // centre on the row centre.
            float baseline = centerY + i * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, paint);
        }
        if (dividerConfig != null && dividerConfig.visible) {
            // A config colour of 0 falls back to dividerColor.
            paint.setColor(dividerConfig.color != 0 ? dividerConfig.color : dividerColor);
            paint.setStrokeWidth(Math.max(1f, dividerConfig.height));
            // The dividers sit half a row above and below the centre, framing the selected row.
            canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
            canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so only whole rows of travel count; moving the
                // finger up makes downY larger and gives positive steps.
                int steps = (int) ((downY - event.getY()) / itemHeight());
                if (steps != 0) {
                    scrollBy(steps);
                    // Moves the reference point by the rows used, so the leftover distance carries
                    // into the next move.
                    downY -= steps * itemHeight();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float y = event.getY() - getHeight() / 2f;
                // Counts as a tap when the finger ends within 5 px of the last reference point.
                // The tapped row's distance from the centre then picks the step: 170 px below
                // centre with 80 px rows rounds to 2.
                if (Math.abs(downY - event.getY()) < 5) {
                    scrollBy(Math.round(y / itemHeight()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
