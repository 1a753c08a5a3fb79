package app.image;

import com.bumptech.glide.RequestBuilder;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载接口
 */
public interface ImageLoaderApi {

    /**
     * 图片加载配置
     */
    RequestOptions getOptions();

    /**
     * 创建请求
     */
    RequestBuilder createRequest(@NonNull String... data);
}
