/*
 * Shows invited friends in a list, with each row loading the friend's avatar through Glide and
 * showing the nickname and the registration time.
 */
package com.callelio.mjpd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.ShareListBean;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

/**
 * 邀请好友列表
 */
public final class InviteFriendListAdapter extends BaseQuickAdapter<ShareListBean, BaseViewHolder> {
    public InviteFriendListAdapter(int layoutResId) {
        // The caller supplies the layout, so it must contain iv_avatar, tv_name and tv_item.
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, ShareListBean item) {
        // icon_jzsb2 shows while the avatar loads, and icon_jzsb replaces it if the load fails.
        Glide.with(this.mContext).load(item.avatar).apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb2)).apply(RequestOptions.errorOf(R.mipmap.icon_jzsb)).into((ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_item, item.registerTime);
    }
}
