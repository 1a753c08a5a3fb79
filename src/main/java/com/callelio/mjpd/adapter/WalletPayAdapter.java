/*
 * Lists payment methods as single-choice rows with an icon, a name and a checkbox. The row whose
 * position equals checkedPosition is checked.
 */
package com.callelio.mjpd.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Wallet;

public class WalletPayAdapter extends BaseQuickAdapter<Wallet.PayTypeSwitchBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first method starts checked. Callers update it and refresh to move the
     * check.
     */
    public int checkedPosition;

    public WalletPayAdapter() {
        super(R.layout.item_wallet_pay);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Wallet.PayTypeSwitchBean item) {
        // "wp" 微信
        if ("wp".equals(item.getPayType())) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_payment_weixin);
            helper.setText(R.id.tv_name, "微信支付");
        } else {
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_payment_zhifubao);
            helper.setText(R.id.tv_name, "支付宝");
        }
        // Set on every bind, so only the row matching checkedPosition stays checked after
        // recycling.
        helper.setChecked(R.id.checkBox, checkedPosition == helper.getAdapterPosition());
    }
}
