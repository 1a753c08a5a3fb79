/*
 * Glide bitmap transformation that rounds only the chosen corners of an image. The dp radius is
 * turned into pixels once, in the constructor. transform draws the source through a shader into a
 * pooled bitmap of the same size. equals, hashCode and updateDiskCacheKey all use the same pixel
 * radius and four flags, so Glide's caches keep results with different corner shapes apart.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 部分圆角变换：半径按 dp 给出，四个开关依次为左上、右下、左下、右上是否裁圆，关闭的角保持直角。
 */
public class PartialCornersTransform extends BitmapTransformation {

    private static final String ID = "app.dialog.PartialCornersTransform";

    public final float radius;
    public final boolean leftTop, rightBottom, leftBottom, rightTop;

    public PartialCornersTransform(float radiusDp, boolean leftTop, boolean rightBottom, boolean leftBottom, boolean rightTop) {
        // The radius is scaled by the system display density. For example, 8 dp at density 3 gives
        // 24 px.
        this.radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
        this.rightTop = rightTop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result always keeps the source bitmap's size.
        return roundCorners(pool, toTransform, radius, leftTop, rightBottom, leftBottom, rightTop);
    }

    static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius,
                               boolean leftTop, boolean rightBottom, boolean leftBottom, boolean rightTop) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // All four corners are rounded first. Each corner whose flag is false then gets a
        // radius-sized square painted over it with the same shader, which restores the square
        // corner from the source pixels.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不需要圆角的角用直角矩形补上
        if (!leftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // For example, on a 200 x 100 bitmap with a 24 px radius, a square top-right corner covers
        // x from 176 to 200 and y from 0 to 24.
        if (!rightTop) canvas.drawRect(width - radius, 0, width, radius, paint);
        if (!leftBottom) canvas.drawRect(0, height - radius, radius, height, paint);
        if (!rightBottom) canvas.drawRect(width - radius, height - radius, width, height, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PartialCornersTransform)) return false;
        PartialCornersTransform t = (PartialCornersTransform) o;
        return t.radius == radius && t.leftTop == leftTop && t.rightBottom == rightBottom
                && t.leftBottom == leftBottom && t.rightTop == rightTop;
    }

    @Override
    public int hashCode() {
        // The string joins ID, the pixel radius and the four flags, so transforms that are equal
        // also hash alike.
        return (ID + radius + leftTop + rightBottom + leftBottom + rightTop).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + leftTop + rightBottom + leftBottom + rightTop).getBytes(Charset.forName("UTF-8")));
    }
}
