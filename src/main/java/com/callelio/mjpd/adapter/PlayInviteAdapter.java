/*
 * Shows recommended users to invite, each row an avatar and a selection icon. convert loads the
 * avatar through Glide with the default avatar options, then picks the selected or unselected icon
 * from the item's isSelect flag.
 */
package com.callelio.mjpd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PlayRecommendUserBean;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;

public class PlayInviteAdapter extends BaseQuickAdapter<PlayRecommendUserBean.UsersBean, BaseViewHolder> {
    public PlayInviteAdapter() {
        super(R.layout.item_play_invite);
    }

    @Override
    public void convert(BaseViewHolder helper, PlayRecommendUserBean.UsersBean item) {
        Glide.with(mContext)
                .asBitmap()
                .load(item.avatar)
                .apply(ImageOptions.defaultAvatarOptions())
                .into((ImageView) helper.getView(R.id.iv_avatar));

        // Only the icon is set here; the adapter keeps no selection state of its own.
        helper.setImageResource(R.id.iv_select, item.isSelect ? R.mipmap.icon_invite_select : R.mipmap.icon_invite_unselect);
    }
}
