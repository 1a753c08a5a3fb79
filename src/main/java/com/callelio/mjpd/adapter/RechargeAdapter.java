/*
 * Lists coin purchase options in a RecyclerView. setCoinPrices installs the list and refreshes
 * every row. Each row shows the coin count, the price, a gift text and an icon loaded with Glide.
 * A tap on a row passes that row's bean to the CoinSelectListener given to the constructor.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Wallet;

import java.util.List;

import com.bumptech.glide.Glide;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {
    public Context context;
    /**
     * Stays null until setCoinPrices is called; until then the adapter reports zero rows.
     */
    public List<Wallet.CoinPriceConfigBean> coinPrices;
    public CoinSelectListener listener;

    public RechargeAdapter(Context context, CoinSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RechargeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before the prices
        // arrive.
        return coinPrices == null ? 0 : coinPrices.size();
    }

    public void setCoinPrices(List<Wallet.CoinPriceConfigBean> coinPrices) {
        this.coinPrices = coinPrices;
        // A full refresh, because the whole list is swapped; the adapter keeps the caller's list
        // reference rather than a copy.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeAdapter.ViewHolder holder, int position) {
        holder.bind(coinPrices.get(position), position);
    }


    /**
     * An inner class rather than a static one, so bind and onClick can reach the adapter's context
     * and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_forest)
        public TextView mTvForest;
        @BindView(R.id.tv_price)
        public TextView mTvPrice;
        @BindView(R.id.tv_content)
        public TextView mTvContent;
        @BindView(R.id.v_line)
        public View mVLine;
        /**
         * Holds the bean from the latest bind; a click reports this one, so a recycled holder
         * reports the row it currently shows.
         */
        public Wallet.CoinPriceConfigBean coinPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Wallet.CoinPriceConfigBean coinPrice, int position) {
            this.coinPrice = coinPrice;
            mTvForest.setText(coinPrice.getNum() + "");
            // Prefixes the price with the yuan sign, so a price of 30 shows as "￥30".
            mTvPrice.setText("￥" + coinPrice.getPrice());
            mTvContent.setText(coinPrice.getGiftDesc());
            Glide.with(context).load(coinPrice.getIcon()).into(ivIcon);
            // Only the first row has no divider: position 0 hides v_line, and every later row
            // shows it.
            mVLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }


        @Override
        public void onClick(View v) {
            listener.onCoinSelected(coinPrice);
        }
    }

    public interface CoinSelectListener {
        void onCoinSelected(Wallet.CoinPriceConfigBean coinPrice);
    }


}
