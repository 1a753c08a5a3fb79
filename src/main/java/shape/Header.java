package shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import highlight.HighlightCallback;

/**
 * A rounded-rect highlight shape: told where its highlight was laid out, it draws that rect with
 * the x and y corner radii, blurred at the edge by blurRadius when that is above 0.
 */
public class Header implements HighlightCallback {
    public float xRadius;
    public float yRadius;
    public float blurRadius;
    public RectF rect;

    public Header(float xRadius, float yRadius, float blurRadius) {
        this.xRadius = xRadius;
        this.yRadius = yRadius;
        this.blurRadius = blurRadius;
    }

    @Override
    public void onLayout(RectF rect) {
        this.rect = rect;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (rect == null) {
            return;
        }
        paint.setMaskFilter(blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID) : null);
        canvas.drawRoundRect(rect, xRadius, yRadius, paint);
    }
}
