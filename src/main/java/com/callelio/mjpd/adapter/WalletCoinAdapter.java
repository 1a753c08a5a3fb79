/*
 * Binds coin purchase packages: the coin count, the price and an optional gift note. The package
 * at selectedPosition is highlighted.
 */
package com.callelio.mjpd.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Wallet;

public class WalletCoinAdapter extends BaseQuickAdapter<Wallet.CoinPriceConfigBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first package starts selected. Callers change it and must refresh the
     * adapter to redraw the highlight.
     */
    public int selectedPosition;

    public WalletCoinAdapter() {
        super(R.layout.item_wallet_coin);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Wallet.CoinPriceConfigBean item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_item);
        // Selection is matched by adapter position. The selected state drives the row background,
        // and the price turns gold for the chosen package and grey for the rest.
        if (selectedPosition == helper.getAdapterPosition()) {
            linearLayout.setSelected(true);
            helper.setTextColor(R.id.tv_price, Color.parseColor("#F1DCA1"));
        } else {
            linearLayout.setSelected(false);
            helper.setTextColor(R.id.tv_price, Color.parseColor("#9A9898"));
        }
        helper.setText(R.id.tv_number, String.valueOf(item.getNum()));
        // A price of 6 shows as "¥6".
        helper.setText(R.id.tv_price, "¥" + item.getPrice());
        TextView textView = helper.getView(R.id.tv_activity);
        if (TextUtils.isEmpty(item.getGiftDesc())) {
            // INVISIBLE rather than GONE keeps the gift label's space, so rows with and without a
            // note stay the same height.
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getGiftDesc());
        }
    }
}
