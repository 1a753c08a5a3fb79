/*
 * Draws an image span vertically centred on its line of text. getSize reports the drawable's width
 * and reshapes the line's font metrics so the line is as tall as the image. draw then shifts the
 * canvas so the image sits midway between the line's top and bottom. Both methods swallow
 * exceptions.
 */
package app.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            canvas.save();
            // Example: top 0, bottom 60 and drawable bounds bottom 40 give translateY = 0 + (60 -
            // 40) / 2 = 10.
            int translateY = top + (bottom - top - drawable.getBounds().bottom) / 2;
            canvas.translate(x, translateY);
            drawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Example: fontHeight 40 and drHeight 60 give centerY = 30 - 10 = 20 and ascent =
                // -(30 + 10) = -40, so the line spans 60 px, raised by a quarter of the font
                // height.
                int centerY = drHeight / 2 - fontHeight / 4;
                fm.descent = centerY;
                fm.ascent = -(drHeight / 2 + fontHeight / 4);
                fm.bottom = centerY;
                fm.top = fm.ascent;
            }
            return rect.right;
        } catch (Exception e) {
            // Falls back to a width of 20 px when the drawable cannot be measured.
            return 20;
        }
    }
}
