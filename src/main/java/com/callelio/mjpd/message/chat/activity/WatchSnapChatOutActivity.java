/*
 * Shows the sender's own snap image with no mask, countdown or read handling. The message comes
 * from the intent, and onStart decodes the attachment's local path using the same screen-based
 * sampling as the receiving screen. The back button closes the screen.
 */
package com.callelio.mjpd.message.chat.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util2.DisplayUtils;

public class WatchSnapChatOutActivity extends BaseActivity {
    @BindView(R.id.photo_view)
    public PhotoView photoView;

    public IMMessage message;
    public SnapChatAttachment attachment;

    public Bitmap photoBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_snapchatout_activity);
        ButterKnife.bind(this);

        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Unlike the receiving screen, no download is started; the attachment's path is decoded as
        // given.
        attachment = (SnapChatAttachment) message.getAttachment();
        if (attachment == null) {
            finish();
        } else {
            loadImage();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 解析图片，按屏幕尺寸读取到内存中
     */
    public final void loadImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;

        //读取原图尺寸
        photoBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);

        int reqWidth = DisplayUtils.getScreenWidth();
        int reqHeight = DisplayUtils.getScreenHeight();

        int rateX = 1;
        int rateY = 1;

        // Example on a 1080x1920 screen: a 4000x3000 image gets rateX = 3, and a 1000x4000 image
        // gets rateY = 2. The decoder applies powers of two, so 3 acts as 2.
        if (options.outWidth > reqHeight && options.outWidth > reqWidth) {
            rateX = (int) (options.outWidth / reqWidth);
        } else if (options.outWidth < reqHeight && options.outHeight > reqHeight) {
            rateY = (int) (options.outHeight / reqHeight);
        }

        int rate = Math.max(rateX, rateY);

        options.inJustDecodeBounds = false;
        options.inSampleSize = rate;

        photoBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);

        photoView.setImageBitmap(photoBitmap);
    }
}
