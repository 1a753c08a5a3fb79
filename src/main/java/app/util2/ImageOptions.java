/*
 * Builds Glide request options for image loads: rounded corners, placeholders for avatars and
 * video covers, and reduced-size thumbnails. Each call returns a new options object.
 */
package app.util2;

import com.callelio.mjpd.R;

import com.bumptech.glide.request.RequestOptions;

import app.dialog.RoundedCornersTransform;

/**
 * 图片加载配置工具类
 */
public class ImageOptions {

    /**
     * 创建圆角图片配置
     * 
     * @return 圆角图片配置选项
     */
    public static RequestOptions roundedCornerOptions() {
        return RequestOptions.bitmapTransform(new RoundedCornersTransform(10));
    }

    /**
     * 创建默认头像配置
     * 
     * @return 默认头像配置选项
     */
    public static RequestOptions defaultAvatarOptions() {
        return RequestOptions.placeholderOf(R.mipmap.default_avatar);
    }

    /**
     * 视频封面配置
     */
    public static RequestOptions videoCoverOptions() {
        return RequestOptions.placeholderOf(R.mipmap.icon_tupian).centerCrop();
    }

    /**
     * 遮罩下的缩略图配置（低分辨率）
     */
    public static RequestOptions maskOptions() {
        // A multiplier of 0.2 loads at a fifth of the target size, so a 500×500 target decodes at
        // about 100×100.
        return RequestOptions.sizeMultiplierOf(0.2f);
    }
}
