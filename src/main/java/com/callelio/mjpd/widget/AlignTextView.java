/*
 * Draws text one character at a time so that each wrapped row is stretched to the full content
 * width, except the last row of each paragraph, which follows the chosen left, center or right
 * alignment. wrapParagraph splits the text into rows and fills lines and justifiedLines. A plain
 * TextView laid out by measureLayout supplies the line count and height that set the row pitch.
 * layoutText runs both only while dirty is set, which setText raises, and adds bottom padding so
 * the view is tall enough for any extra rows. onDraw calls layoutText before painting, so
 * rewrapping happens on the first draw after a text change.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.callelio.mjpd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView with Alignment support.
 */
public class AlignTextView extends AppCompatTextView {

    /**
     * Applies only to paragraph-final rows; set from the XML attribute in the constructor or
     * through setAlign.
     */
    public AlignTextView.Alignment align = AlignTextView.Alignment.ALIGN_LEFT;
    /**
     * True until layoutText has wrapped the current text; setText sets it again so the next draw
     * rewraps.
     */
    public boolean dirty = true;
    /**
     * Average row height: the reference TextView's measured height divided by its line count.
     */
    public float lineHeight;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;
    /**
     * Bottom padding given from outside, kept as the base to which layoutText adds room for extra
     * rows.
     */
    public int bottomPadding = 0;
    /**
     * Extra gap per row from the spacing attributes: with multiplier 1.5, row height 40 and extra
     * 4, it is 0.5 × 40 + 4 = 24 pixels.
     */
    public float extraLineSpacing = 0;
    /**
     * Highlight settings from XML; a color of 0, a start of 0 or less, or an end not above the
     * start turns highlighting off in onDraw.
     */
    public int highlightColor;
    public int highlightStart;
    public int highlightEnd;
    /*
    用于存入每行的文本
     */
    public List<String> lines = new ArrayList<>();

    /*
     用于记录每段最后一行的索引（即 lines 的 index），这些行不做两端对齐
     */
    public List<Integer> justifiedLines = new ArrayList<>();

    //记录原始文本绘制后的高度
    public int textHeight = 0;

    //记录原始文本绘制后的行数
    public int lineCount = 0;

    //标记是否设置了 padding
    public boolean internalPadding = false;
    /**
     * Content width used by wrapParagraph and onDraw; onDraw recomputes it from the measured width
     * minus both horizontal paddings.
     */
    public int viewWidth;

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTextIsSelectable(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.lineSpacingExtra,
                android.R.attr.lineSpacingMultiplier
        });
        // Needed because onDraw places rows by hand and spaces them itself.
        lineSpacingExtra = typedArray.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = typedArray.getFloat(1, 1.0f);
        // Remembers the padding set in XML before layoutText starts adding to it.
        bottomPadding = getPaddingBottom();
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // Attribute index 0 holds the alignment: 1 is center, 2 is right, and any other value or a
        // missing one is left.
        switch (typedArray.getInt(0, 0)) {
            case 1:
                align = AlignTextView.Alignment.ALIGN_CENTER;
                break;
            case 2:
                align = AlignTextView.Alignment.ALIGN_RIGHT;
                break;
            default:
                align = AlignTextView.Alignment.ALIGN_LEFT;
                break;

        }
        // 如果设置了高亮， 则必须参数都获取到才处理
        if (typedArray.hasValue(1) && typedArray.hasValue(2) && typedArray.hasValue(3)) {
            highlightColor = typedArray.getColor(1, 0);
            highlightStart = typedArray.getInteger(2, 0);
            highlightEnd = typedArray.getInteger(3, 0);
        }

        typedArray.recycle();
    }


    public final void layoutText() {
        if (dirty) {

            //获取视图宽度
            viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            //获取文本内容
            String textString = getText().toString();
            TextPaint textPaint = getPaint();
            lines.clear();
            justifiedLines.clear();

            // Each newline starts a new paragraph, and an empty piece between two newlines becomes
            // a blank row; trailing newlines give no rows because split drops trailing empty
            // strings.
            String[] paragraphs = textString.split("\\n");

            //分行
            for (String paragraph : paragraphs) {
                wrapParagraph(textPaint, paragraph);
            }

            //完成当前文本布局
            measureLayout(textString, textPaint.getTextSize(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight());

            // Row pitch comes from the reference layout, so the hand-wrapped rows sit at the
            // spacing TextView would use.
            lineHeight = textHeight * 1.0f / lineCount;


            extraLineSpacing =
                    (lineSpacingMultiplier - 1) * lineHeight + lineSpacingExtra;
            //由于设置了多行文本，所以需要将底部的内边距加上去
            int padding = (int) ((lineHeight + extraLineSpacing) * (lines.size() - lineCount));
            //由于是框架内部代码，需要告知重写的 setPadding 方法这里是内部 padding 修改，外部是不允许改动的
            internalPadding = true;
            // Example: 5 wrapped rows against 4 reference lines, with row height 40 and extra
            // spacing 0, add 40 pixels below the XML bottom padding; fewer rows give a negative
            // addition.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding + padding);
            dirty = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        layoutText();

        TextPaint textPaint = getPaint();

        textPaint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        //获得基线基于顶部的距离，准备开始绘制
        Paint.FontMetrics paintFontMetrics = textPaint.getFontMetrics();
        // Sum of the font's space above the ascent and below the descent; subtracting it from the
        // text size gives the first baseline's distance from the top of a row.
        float offsetText = paintFontMetrics.bottom - paintFontMetrics.descent + paintFontMetrics.ascent - paintFontMetrics.top;
        float textSize = getTextSize() - offsetText;
        //未设置 0x1000 重力标志时，将文本在行高内垂直居中
        if ((getGravity() & 0x1000) != 0x1000)
            textSize += (lineHeight - textSize) / 2;

        //顶部基线调整
        int top = getPaddingTop();
        //左侧基线调整
        int left = getPaddingLeft();
        //可用绘制文字宽度
        viewWidth = viewWidth - left - getPaddingRight();

        int c = 0;
        for (int i = 0; i < lines.size(); i++) {
            // Baseline of row i; extraLineSpacing × i is added at draw time.
            float y = textSize + i * lineHeight;
            String line = lines.get(i);
            float x = left;
            float words_size = textPaint.measureText(line);
            float dx = viewWidth - words_size;
            dx = dx / (line.length() - 1);

            //段落最后一行不需要设置文本间隙
            boolean isLastLine = justifiedLines.contains(i);
            // Paragraph-final rows are not stretched; instead they are shifted for center or right
            // alignment.
            if (isLastLine) {
                dx = 0;
                //修正非对齐文本
                if (align == AlignTextView.Alignment.ALIGN_CENTER)
                    x += viewWidth / 2.0f - words_size / 2.0f;
                else if (align == AlignTextView.Alignment.ALIGN_RIGHT) {
                    x += viewWidth - words_size;
                }
            }


            for (int j = 0; j < line.length(); j++) {
                // c counts characters across all rows starting at 1, so highlightStart 2 and
                // highlightEnd 4 color the third and fourth drawn characters.
                c++;
                //获取当前字符
                String currentChar = line.substring(j, j + 1);
                //测算出需要绘制的够左侧的距离
                float positionX = j * dx + textPaint.measureText(line.substring(0, j));
                // Characters outside the range get the normal text color back, because the paint
                // keeps the last color set.
                if (highlightColor != 0 && highlightStart > 0 && highlightEnd > highlightStart) {
                    if (c > highlightStart && c <= highlightEnd) {
                        textPaint.setColor(highlightColor);
                    } else {
                        textPaint.setColor(getCurrentTextColor());
                    }

                }
                canvas.drawText(currentChar, positionX + x, top + y + extraLineSpacing * i, textPaint);
            }
        }
    }

    /**
     * 设置对齐模式
     *
     * @param joints 对齐模式
     */
    public void setAlign(AlignTextView.Alignment joints) {
        this.align = joints;
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only outside calls replace the base bottom padding; the flag is cleared on every call,
        // so only the single call made from layoutText counts as internal.
        if (!internalPadding) {
            bottomPadding = bottom;
        }
        internalPadding = false;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        //文本发生修改,则标记元素已经变化,这样在绘制的时候,才会进行重新布局
        dirty = true;
        super.setText(text, type);
    }

    /**
     * Lays the full text, newlines included, into a throwaway TextView at the same pixel size,
     * with an exact width and unbounded height, then records its line count and height.
     */
    public final void measureLayout(String text, float textSize, int maxWidth) {
        //重新进行一次文本布局
        TextView tempTextView = new TextView(getContext());
        tempTextView.setText(text);
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //进行模拟绘制
        tempTextView.measure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        //获取到文本行数
        lineCount = tempTextView.getLineCount();
        //获取到文本高度
        textHeight = tempTextView.getMeasuredHeight();
    }

    /**
     * @param paint     绘制时所用的画笔
     * @param paragraph 需要绘制的文本
     */
    public final void wrapParagraph(Paint paint, String paragraph) {
        String oneText = "中";
        // An empty paragraph still takes one row, holding a newline as a placeholder.
        if (paragraph.length() == 0) {
            lines.add("\n");
            return;
        }
        float charSize = paint.measureText(oneText);
        // Characters per line are guessed from the width of one wide glyph. viewWidth 300 and
        // glyph width 40 give 7, so the first guess is 7. The line then grows one character at a
        // time until the measured text passes viewWidth.
        int bamboo = (int) (viewWidth / charSize);
        int start = 0;
        int number = Math.max(bamboo, 1);
        int cursor = number;
        // The row starts with the first guessed run of characters; cursor points at the next
        // character to try.
        StringBuilder oneLine = new StringBuilder(paragraph.substring(0, Math.min(number, paragraph.length())));
        while (cursor < paragraph.length()) {
            // Measures the row from its start through the cursor character.
            String content = paragraph.substring(start, cursor + 1);
            float size = paint.measureText(content);
            // On overflow the current row is emitted and the next row starts at the cursor,
            // prefilled with another guessed run. For a 20-character paragraph with a guess of 7
            // that overflows at cursor 9, characters 0–8 are emitted, characters 9–15 prefill the
            // next row and the cursor moves to 16.
            if (size > viewWidth) {
                lines.add(oneLine.toString());
                oneLine = new StringBuilder();
                start = cursor;

                number = bamboo;
                if (paragraph.length() - cursor <= number) {
                    //已经不能再大于单行的文本长度了,直接得出最后一个数据
                    String lastText = paragraph.substring(cursor);
                    lines.add(lastText);
                    break;
                }
                oneLine.append(paragraph.substring(cursor, cursor + number));
                cursor += number - 1;
            } else {
                oneLine.append(paragraph.charAt(cursor));
            }
            cursor++;
        }

        // Skipped when the remainder was already emitted directly at the break.
        if (oneLine.length() > 0)
            lines.add(oneLine.toString());
        // The index of this paragraph's last row is recorded so onDraw leaves that row
        // unstretched.
        justifiedLines.add(lines.size() - 1);

    }


    /**
     * Used only for paragraph-final rows; other rows are stretched across the full width.
     */
    public enum Alignment {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT;

        private Alignment() {
        }
    }


}
