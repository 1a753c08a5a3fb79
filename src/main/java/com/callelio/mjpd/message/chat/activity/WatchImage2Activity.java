/*
 * Shows a single image full screen from the URL passed in the launching intent under "img_url",
 * and finishes at once when that extra is empty. onCreate reads the URL and onStart loads it, so
 * the image is fetched again each time the activity becomes visible; a tap on the back button or
 * on the image closes it.
 */
package com.callelio.mjpd.message.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.luck.picture.lib.photoview.PhotoView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

//消息页面查看大图的
public class WatchImage2Activity extends BaseActivity {


    @BindView(R.id.photo_view)
    public PhotoView photoView;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    public String imageUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is added before the content view is set, so the layout
        // draws under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_image2_activity);
        ButterKnife.bind(this);
        imageUrl = getIntent().getStringExtra("img_url");
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading through the application context ties the request to the app, not this activity;
        // the picture icon shows until the image arrives.
        Glide.with(App.getInstance())
                .load(imageUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                .into(photoView);

    }

    @OnClick({R.id.iv_back, R.id.photo_view})
    public void onViewClicked(View view) {
        finish();
    }
}
