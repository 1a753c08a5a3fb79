/*
 * Turns touches into an ordered list of grid cells and draws it. onTouchEvent feeds each touch
 * point, including batched history points on a move, to addCellAt. That method hit-tests with
 * cellAt, fills in a skipped middle cell and records each cell in both pattern (for order) and
 * drawn (for membership). onDraw reads those two and the last touch point to paint the joining
 * lines, a trailing line to the finger and the dots, coloured by displayMode.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a gesture by dragging over the cells. Each cell joins
 * the pattern once; a cell passed over on a straight line between two joined cells joins too. The
 * listener hears the start, each new cell, the finished pattern and a clear.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternProgress(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    public static final class Cell {
        /**
         * Nine shared instances built once; the constructor is private, so each row/column pair
         * has exactly one Cell and comparing by identity is enough.
         */
        public static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Throws rather than returning null for coordinates outside 0..2.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in 0..2");
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /**
     * Holds the cells in joining order, and drawn mirrors it as a lookup grid; join() is the one
     * place that writes to both, so the two stay in step.
     */
    public final List<Cell> pattern = new ArrayList<>(9);
    public final boolean[][] drawn = new boolean[3][3];
    public OnPatternListener listener;
    public DisplayMode displayMode = DisplayMode.Correct;
    public boolean tactileFeedbackEnabled;
    public boolean inProgress;
    /**
     * The last touch point, which onDraw uses for the line from the last joined cell to the
     * finger.
     */
    public float touchX = -1;
    public float touchY = -1;

    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public List<Cell> getPattern() {
        // Returns a copy, so listeners may keep or change the list without touching the live
        // pattern.
        return new ArrayList<>(pattern);
    }

    /**
     * Empties the grid and goes back to the normal colours; the listener hears nothing.
     */
    public void clearPattern() {
        pattern.clear();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                drawn[r][c] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    public void resetPattern() {
        clearPattern();
    }

    public float cellWidth() {
        // One third of the padded width; onMeasure makes the view square, so with equal padding on
        // all sides the cells are square too.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    public float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    public float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    public float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * The cell whose dot the point falls on (within a third of the smaller cell side from its
     * centre), or null.
     */
    public Cell cellAt(float x, float y) {
        // The hit radius is a third of the smaller cell side: cells 300 px wide accept points
        // within 100 px of the centre, leaving gaps between dots where a drag joins nothing.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    /**
     * Joins the cell under the point, with the cell between it and the last one when they lie two
     * apart on a row, column or diagonal. Returns true when a cell was added.
     */
    public boolean addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // A cell already joined is never added again, so a pattern holds at most nine cells.
        if (cell == null || drawn[cell.row][cell.column]) {
            return false;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // True only when both offsets are 0 or ±2, meaning the new cell is two steps away
            // along a row, column or diagonal. Both cannot be 0, because last is already drawn.
            // From (0,0) to (2,2) the middle is (1,1); from (0,2) to (2,2) it is (1,2). A move
            // such as (0,0) to (1,2) has no middle cell.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                // A middle cell that is already joined is passed over, not repeated.
                if (!drawn[middle.row][middle.column]) {
                    join(middle);
                }
            }
        }
        join(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return true;
    }

    public void join(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty grid, and listeners hear the clear before
                // the start.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                if (addCellAt(x, y) && listener != null) {
                    listener.onPatternProgress(getPattern());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched points between move events are checked in order, so a fast drag does not
                // skip cells it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    if (addCellAt(event.getHistoricalX(i), event.getHistoricalY(i)) && listener != null) {
                        listener.onPatternProgress(getPattern());
                    }
                }
                if (addCellAt(x, y) && listener != null) {
                    listener.onPatternProgress(getPattern());
                }
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // A release with no joined cell reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(getPattern());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        // Stored after every action so the trailing line follows the finger; returning true keeps
        // the rest of the gesture coming to this view.
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Uses the smaller offered size for both sides, so the grid is square.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(cellWidth(), cellHeight());
        // Joined dots and lines take one colour in Wrong mode and another otherwise; unjoined dots
        // keep a fixed third colour.
        int active = displayMode == DisplayMode.Wrong ? Color.rgb(0xFB, 0x3F, 0x4E) : Color.rgb(0x9C, 0x6B, 0xFF);
        pathPaint.setColor(active);
        // Line width and dot radii scale with the cell: for a 300 px side, lines are 25 px wide,
        // joined dots have a 50 px radius and the others 30 px.
        pathPaint.setStrokeWidth(side / 12f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
        }
        // The trailing segment is drawn only mid-gesture, so after release the pattern stays
        // without the line to the finger.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                dotPaint.setColor(drawn[r][c] ? active : Color.rgb(0xCC, 0xCC, 0xCC));
                canvas.drawCircle(centerX(c), centerY(r), drawn[r][c] ? side / 6f : side / 10f, dotPaint);
            }
        }
    }
}
