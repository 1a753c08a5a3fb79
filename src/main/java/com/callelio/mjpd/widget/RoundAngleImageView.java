/*
 * Rounds each corner of an image view separately by rendering the view into an offscreen bitmap
 * and then erasing the area outside each corner's arc. The four radius setters store a value and
 * call invalidate. draw renders the normal image into the bitmap, cuts each corner out with a
 * paint set to DST_OUT, then copies the bitmap to the real canvas.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundAngleImageView extends AppCompatImageView {
    /**
     * The radii are in pixels and default to 0, which leaves that corner square because its
     * cut-out path has no area.
     */
    public int topLeftRadius;          //左上角半径
    public int topRightRadius;         //右上角半径
    public int bottomLeftRadius;       //左下角半径
    public int bottomRightRadius;      //右下角半径
    public Paint maskPaint;            //绘制圆角矩形、透明部分
    public Paint bitmapPaint;          //绘制内容

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        // With DST_OUT, whatever maskPaint draws removes the pixels underneath, so each filled
        // corner path becomes transparent. The colour only needs to be opaque for the erasure to
        // be complete.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    public RoundAngleImageView setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        //执行绘制
        invalidate();
        return this;
    }

    public RoundAngleImageView setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        //执行绘制
        invalidate();

        return this;
    }

    public RoundAngleImageView setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        //执行绘制
        invalidate();
        return this;
    }

    public RoundAngleImageView setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        //执行绘制
        invalidate();
        return this;
    }

    /**
     * A new ARGB_8888 bitmap is made on every draw, so the cut corners can turn transparent, and
     * it is recycled at the end. Bitmap.createBitmap rejects a zero width or height, so this needs
     * the view to be laid out with a nonzero size.
     */
    @Override
    public void draw(Canvas canvas) {
        //用画布画圆角
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);

        drawTopLeftCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    /**
     * The path runs from (0, r) to the corner (0, 0) and on to (r, 0), then arcs backwards through
     * the circle of radius r centred at (r, r). It fills the r by r square minus its quarter
     * circle. With r = 20 that erases about 400 - 314 = 86 pixels.
     */
    public final void drawTopLeftCorner(Canvas canvas) {
        Path trianglePath = new Path();
        trianglePath.moveTo(0, topLeftRadius);
        trianglePath.lineTo(0, 0);
        trianglePath.lineTo(topLeftRadius, 0);
        RectF rectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
        trianglePath.arcTo(rectF, -90f, -90f);
        trianglePath.close();
        canvas.drawPath(trianglePath, maskPaint);
    }

    public final void drawBottomLeftCorner(Canvas canvas) {
        Path trianglePath = new Path();
        trianglePath.moveTo(0, getHeight() - bottomLeftRadius);
        trianglePath.lineTo(0, getHeight());
        trianglePath.lineTo(bottomLeftRadius, getHeight());
        RectF rectF = new RectF(0, getHeight() - 2 * bottomLeftRadius, bottomLeftRadius * 2, getHeight());
        trianglePath.arcTo(rectF, 90f, 90f);
        trianglePath.close();
        canvas.drawPath(trianglePath, maskPaint);
    }

    public final void drawTopRightCorner(Canvas canvas) {
        Path trianglePath = new Path();
        trianglePath.moveTo(getWidth(), topRightRadius);
        trianglePath.lineTo(getWidth(), 0);
        trianglePath.lineTo(getWidth() - topRightRadius, 0);
        RectF rectF = new RectF(getWidth() - 2 * topRightRadius, 0, getWidth(), topRightRadius * 2);
        // Every corner uses the same shape, the corner point plus an arc on a 2r square set
        // against the edges. Only the start angle and sweep direction change, so the arc meets the
        // line it continues from.
        trianglePath.arcTo(rectF, -90f, 90f);
        trianglePath.close();
        canvas.drawPath(trianglePath, maskPaint);
    }

    public final void drawBottomRightCorner(Canvas canvas) {
        Path trianglePath = new Path();
        trianglePath.moveTo(getWidth() - bottomRightRadius, getHeight());
        trianglePath.lineTo(getWidth(), getHeight());
        trianglePath.lineTo(getWidth(), getHeight() - bottomRightRadius);
        RectF rectF = new RectF(getWidth() - 2 * bottomRightRadius, getHeight() - 2 * bottomRightRadius, getWidth(), getHeight());
        trianglePath.arcTo(rectF, 0, 90f);
        trianglePath.close();
        canvas.drawPath(trianglePath, maskPaint);
    }
}
