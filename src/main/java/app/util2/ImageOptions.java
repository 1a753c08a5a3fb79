package app.util2;

import com.callelio.mjpd.R;

import imageloader.LoadOptions;
import transform.CornerTransform;

/**
 * 图片加载配置工具类
 */
public class ImageOptions {

    /**
     * 创建圆角图片配置
     * 
     * @return 圆角图片配置选项
     */
    public static LoadOptions roundedCornerOptions() {
        return LoadOptions.transform(new CornerTransform(10, 3));
    }

    /**
     * 创建默认头像配置
     * 
     * @return 默认头像配置选项
     */
    public static LoadOptions defaultAvatarOptions() {
        return LoadOptions.placeholder(R.mipmap.default_avatar);
    }
}
