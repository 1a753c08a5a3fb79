/*
 * The colour constants are compile-time values. The path strings are built once, when the class is
 * first loaded, from App.getInstance(), so the application instance must already exist by then.
 */
package config;

import android.os.Environment;

import com.callelio.mjpd.App;

/**
 * 图片相关的目录与遮罩颜色常量。
 */
public class ImagePaths {

    /** 已焚毁 / 已查看：深色遮罩 */
    public static final int MASK_BLUR = 0xCC000000;
    /** 红包照片：半透明红色遮罩 */
    public static final int MASK_ENVELOPE = 0x99E8413C;
    /** 阅后即焚：半透明深色遮罩 */
    public static final int MASK_FIRE = 0x80000000;

    /**
     * These are aliases of the three base masks. Burned and read share one colour and fire and
     * unread share another, so editing a base constant changes both of its aliases.
     */
    public static final int MASK_COLOR_BURNED = MASK_BLUR;
    public static final int MASK_COLOR_RED_ENVELOPE = MASK_ENVELOPE;
    public static final int MASK_COLOR_FIRE = MASK_FIRE;
    public static final int MASK_COLOR_READ = MASK_BLUR;
    public static final int MASK_COLOR_UNREAD = MASK_FIRE;

    /** 保存图片的目录（以 / 结尾） */
    public static final String imageDir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/";
    /** 应用自己的图片缓存目录 */
    public static final String cacheDir = App.getInstance().getCacheDir() + "/image";
    /** 二维码图片写入的目录 */
    public static final String LOGO_PATH = imageDir + "qrcode";
    /**
     * Both of these names hold the same qrcode path under imageDir.
     */
    public static final String defaultLogo = LOGO_PATH;
    public static final String DEFAULT = LOGO_PATH;
}
