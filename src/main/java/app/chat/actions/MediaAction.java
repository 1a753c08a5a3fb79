/*
 * Base for input actions that pick images from the gallery and send each picked file. onClick
 * opens the picker for up to maxCount images under getRequestCode(4). When onActivityResult
 * receives request code 4, every selected item is turned into a File from its real path and handed
 * to the subclass's sendFile, which decides what kind of message it becomes.
 */
package app.chat.actions;

import api.GlideImageEngine;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.callelio.mjpd.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import app.util.PictureStyleProvider;
import app.util2.MediaFileUtils;

import java.io.File;
import java.util.List;

/**
 * 图片
 */

public abstract class MediaAction extends InputPlugin {

    /**
     * Upper bound on the images picked per click; a value of 1 or less switches the picker to
     * single selection.
     */
    public int maxCount;

    public MediaAction(int iconResId, int titleId, int maxCount) {
        super(iconResId, titleId);
        this.maxCount = maxCount;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4) {
            // Each selected item gets its own sendFile call, so nine picks send nine separate
            // messages.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : selectList) {
                String realPath = MediaFileUtils.getRealFilePath(localMedia);
                File file = new File(realPath);
                sendFile(file);
            }
        }
    }

    public abstract void sendFile(File file);


    /**
     * 图库选择
     *
     * @param requestType 最大选择数量，小于等于1时单选
     * @param requestCode 请求码
     */
    public final void openImageGallery(int requestType, int requestCode) {
        // Builds and launches the picker in one chain ending with forResult, and the selection
        // comes back through onActivityResult. Compression is turned on with a 100 KB floor, and
        // the camera button is shown.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横屏 SCREEN_ORIENTATION_LANDSCAPE 竖屏 SCREEN_ORIENTATION_PORTRAIT
                //主题
                .theme(R.style.picture_WeChat_style)
                .setPictureStyle(PictureStyleProvider.getStyle())
                .isWeChatStyle(true)//是否是微信相册样式
                .maxSelectNum(requestType)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(requestType <= 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.SINGLE 单选 MULTIPLE 多选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)//是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .minimumCompressSize(100)  // 小于100kb的图片不压缩
                .forResult(requestCode);
    }


    @Override
    public void onClick() {
        // 设置最大选择张数
        int remain = maxCount;
        int requestCode = getRequestCode(4);
        openImageGallery(remain, requestCode);
    }


}
