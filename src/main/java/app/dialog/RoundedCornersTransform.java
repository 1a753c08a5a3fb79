/*
 * Rounds all four corners of a bitmap Glide loads, using a radius given in dp and converted once
 * to pixels. The drawing is handed to PartialCornersTransform.roundCorners with every corner flag
 * set. equals, hashCode and the disk cache key are all built from that pixel radius, so two
 * instances with the same radius count as one transformation for caching.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角变换：按 dp 给出的半径把图片四角裁圆（Glide BitmapTransformation）。
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "app.dialog.RoundedCornersTransform";

    public final float radius;

    public RoundedCornersTransform(int radiusDp) {
        // Uses the system density, so 8dp at density 3 gives a 24px radius.
        this.radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return PartialCornersTransform.roundCorners(pool, toTransform, radius, true, true, true, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the pixel radius, for example the ID with "24.0" appended.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
