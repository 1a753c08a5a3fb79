package app.http;

import okhttp3.MediaType;

/**
 * Stand-in for the media-type constants of the face SDK's bundled OkHttp, which plain OkHttp does
 * not name.
 */
public class MediaTypes {
    public static final MediaType FORM_URLENCODED = MediaType.parse("application/x-www-form-urlencoded");
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType PNG = MediaType.parse("image/png");
    public static final MediaType JPEG = MediaType.parse("image/jpeg");
    public static final MediaType GIF = MediaType.parse("image/gif");
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
}
