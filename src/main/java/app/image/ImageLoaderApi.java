package app.image;

import request.InputAction;

import androidx.annotation.NonNull;

import options.LoadOptions;

/**
 * 图片加载接口
 */
public interface ImageLoaderApi {

    /**
     * 图片加载配置
     */
    LoadOptions getOptions();

    /**
     * 创建请求
     */
    InputAction createRequest(@NonNull String... data);
}
