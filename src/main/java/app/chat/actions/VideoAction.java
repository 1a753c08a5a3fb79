/*
 * Input action that picks one video from the gallery and sends it as a video message. onClick
 * opens a video-only picker limited to one item under getRequestCode(2). When onActivityResult
 * receives request code 2, each selected video is resolved to its real path, hashed with MD5, and
 * sent with the duration, width and height the picker reports. Failures are logged instead of
 * thrown.
 */
package app.chat.actions;

import api.GlideImageEngine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.callelio.mjpd.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.emoji.MD5;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util.PictureStyleProvider;
import app.util2.MediaFileUtils;

import java.io.File;
import java.util.List;

/**
 * 视频
 */

public class VideoAction extends InputPlugin {

    public VideoAction() {
        super(R.mipmap.btn_shipin,
                R.string.input_panel_video);
    }


    /**
     * Uses the same picker chain as the image gallery but shows videos only. With requestType 1,
     * as onClick passes, the selection mode is SINGLE and at most one video can be chosen; the
     * compression options are set as for images.
     */
    public final void openVideoGallery(int requestType, int requestCode) {
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横屏 SCREEN_ORIENTATION_LANDSCAPE 竖屏 SCREEN_ORIENTATION_PORTRAIT
                .theme(R.style.picture_WeChat_style)
                .setPictureStyle(PictureStyleProvider.getStyle())
                .isWeChatStyle(true)//是否是微信相册样式
                .maxSelectNum(requestType)  // 最大选择数量
                .minSelectNum(1)  // 最小选择数量
                .imageSpanCount(4)  // 每行显示个数
                .selectionMode(requestType <= 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.SINGLE 单选 MULTIPLE 多选
                .isPreviewImage(true)  // 是否可预览图片
                .isCamera(true)  // 是否显示拍照按钮
                .isZoomAnim(true)  // 图片列表点击 缩放效果
                .isCompress(true)//是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .minimumCompressSize(100)  // 小于100kb的图片不压缩
                .forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // An exception for one video, for example while hashing its file, is logged and the
            // remaining videos in the selection are still sent.
            try {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // A null or empty selection sends nothing.
                if ((selectList == null) || selectList.isEmpty()) {
                } else {
                    for (LocalMedia localMedia : selectList) {
                        try {
                        String realPath = MediaFileUtils.getRealFilePath(localMedia);
                        // The stream MD5 of the file at realPath is passed as the message's hash
                        // argument alongside the file.
                        String md5 = MD5.getStreamMD5(realPath);
                        // 视频
                        IMMessage videoMsg = MessageBuilder.createVideoMessage(getAccount(),
                                                                               getSessionType(),
                                                                               new File(
                                                                                       realPath),
                                                                               localMedia.getDuration(),
                                                                               localMedia.getWidth(),
                                                                               localMedia.getHeight(),
                                                                               md5);
                        //离线推送内容
                        videoMsg.setPushContent("给你发了一条消息");
                        sendMessage(videoMsg);
                        } catch (Exception e) {
                            Log.e("VideoAction", "Failed to send selected video", e);
                        }
                    }
                }
            } catch (Exception e) {
                // The outer catch covers failures in reading the selection itself, such as a
                // result intent the picker cannot parse.
                Log.e("VideoAction", "Failed to handle video selection", e);
            }
        }
    }

    @Override
    public void onClick() {
        // Request code 2 here must match the check in onActivityResult; one video is allowed per
        // pick.
        openVideoGallery(1, getRequestCode(2));
    }

}
