/*
 * Binds each wallet description entry to a row of item_female_wallet_content, putting the entry's
 * title and content into their two text views; the no-argument constructor fixes the layout.
 */
package com.callelio.mjpd.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Wallet;

public class FemaleWalletContentAdapter extends BaseQuickAdapter<Wallet.NewPageDescBean, BaseViewHolder> {
    public FemaleWalletContentAdapter() {
        super(R.layout.item_female_wallet_content);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Wallet.NewPageDescBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }

}
