/*
 * Null or empty paths give ""; paths starting with http pass through unchanged, and all others get
 * a fixed base prefix.
 */
package app.util2;

import android.text.TextUtils;

/**
 * 图片URL处理工具类
 */
public class ImageUrlUtils {
    public static String toFullUrl(String path) {
        if (TextUtils.isEmpty(path)) return "";
        return path.startsWith("http") ? path : ("https://media-bucket.example/" + path);
    }
}
