/*
 * Binds each like-list entry to a row showing the user's avatar and nickname, using a layout id
 * supplied by the caller. The avatar is loaded through Glide with a default placeholder and
 * rounded corners. The nickname is passed through TextHelper.removeNewlines before display.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LikeListBean;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.dialog.RoundedCornersTransform;

import app.util2.TextHelper;

public class GiveListAdapter extends BaseQuickAdapter<LikeListBean, BaseViewHolder> {

    public Context context;

    public GiveListAdapter(Activity context, int layoutResId, @Nullable ArrayList<LikeListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, LikeListBean item) {
        ImageView iconView = helper.getView(R.id.iv_givelist_usericon);
        TextView nameView = helper.getView(R.id.tv_givelist_username);
        // The placeholder icon fills the view while the avatar loads, and Glide requests are bound
        // to the activity stored as context.
        Glide.with(context).load(item.getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(5))).into(iconView);
        nameView.setText(TextHelper.removeNewlines(item.getNickname()));
    }
}
