/*
 * Shows user avatars in item_hello rows by loading each UserInfoBean's avatar into iv_avatar
 * through Glide with the shared default avatar options.
 */
package com.callelio.mjpd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UsersBean;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;

public class HelloDialogAdapter extends BaseQuickAdapter<UsersBean.UserInfoBean, BaseViewHolder> {

    public HelloDialogAdapter() {
        super(R.layout.item_hello);
    }

    @Override
    public void convert(BaseViewHolder helper, UsersBean.UserInfoBean item) {
        // Loading with mContext ties the request to that context's lifecycle, and asBitmap decodes
        // a still bitmap, so an animated image shows only its first frame.
        Glide.with(mContext).asBitmap().load(item.getAvatar()).apply(ImageOptions.defaultAvatarOptions()).into((ImageView) helper.getView(R.id.iv_avatar));
    }
}
