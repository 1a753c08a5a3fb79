package app.db.orm;

import android.graphics.Bitmap;

/**
 * Map helpers the nine-patch loader uses.
 */
public final class MapUtil {

    /** Frees a bitmap that is no longer used; null or already freed is left alone. */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
