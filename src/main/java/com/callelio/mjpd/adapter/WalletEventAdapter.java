/*
 * Lists coin bill entries. Each entry shows a rounded avatar, a title, a time and an amount. The
 * unit suffix on the amount is fixed per adapter by the constructor flag.
 */
package com.callelio.mjpd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.CoinBillBean;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.dialog.RoundedCornersTransform;

import app.util2.ImageOptions;
import app.util2.SpamTextUtils;

public class WalletEventAdapter extends BaseQuickAdapter<CoinBillBean.DetailListBean, BaseViewHolder> {

    /**
     * true appends the privacy-album pay unit string and false the forest coin string. It is read
     * on every bind, so a change applies after the next refresh.
     */
    public boolean payUnitMode;

    public WalletEventAdapter(boolean payUnitMode) {
        super(R.layout.item_wallet);
        this.payUnitMode = payUnitMode;
    }

    @Override
    public void convert(BaseViewHolder helper, CoinBillBean.DetailListBean item) {
        // The avatar uses the default avatar options, with a 5-pixel rounded-corner transform
        // applied as a bitmap.
        Glide.with(mContext).asBitmap().load(item.getAvatar())
                .apply(ImageOptions.defaultAvatarOptions())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(5)))
                .into((ImageView) helper.getView(R.id.avatar));
        // The title goes through SpamTextUtils.parseColorTags before it is set, not as raw text.
        helper.setText(R.id.tv_event, SpamTextUtils.parseColorTags(item.getTitle()));
        helper.setText(R.id.tv_time, item.getCreateTime());
        String amount = item.getAmount();
        // The amount string is not formatted. For example, "20" is shown followed directly by the
        // chosen unit string.
        helper.setText(R.id.tv_price, payUnitMode ? amount + mContext.getString(R.string.user_center_privacy_album_pay_unit)
                : amount + mContext.getString(R.string.forest_coin));
    }
}
