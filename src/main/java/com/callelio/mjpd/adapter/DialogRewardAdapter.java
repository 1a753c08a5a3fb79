/*
 * Binds each gift entry to a row showing its icon, name and price, with the row layout id supplied
 * by the caller. The icon is fetched by Glide from the gift's URL into the row's ImageView, tied
 * to the given activity.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.GiftBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class DialogRewardAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    public Activity activity;

    public DialogRewardAdapter(Activity activity, int layoutResId, @Nullable ArrayList<GiftBean> data) {
        super(layoutResId, data);
        new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, GiftBean item) {
        ImageView giftIcon = helper.getView(R.id.iv_item_gifticon);
        Glide.with(activity).asDrawable().load(item.getUrl()).into(giftIcon);
        // Whatever type getPrice returns, string concatenation hands setText text rather than a
        // number, so the CharSequence form of setText is used.
        helper.setText(R.id.tv_item_giftname,item.getGiftName()).setText(R.id.tv_item_price,item.getPrice()+"");
    }
}
