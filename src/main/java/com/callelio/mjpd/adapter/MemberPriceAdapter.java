/*
 * Shows membership price options in a RecyclerView and tracks one selected option. setData fills
 * the list, sets the display mode and clears the selection. Binding a row whose recommend flag is
 * 1 or 2 auto-selects it while nothing is selected, and tapping a row selects it through
 * ItemClickListener. Both paths tell selectListener the chosen item before selectedPosition
 * changes, and each row's position passes from bind to click through the mFlItem tag.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.MemberPrice;

import java.util.List;

public class MemberPriceAdapter extends RecyclerView.Adapter<MemberPriceAdapter.MyViewHolder> {

    /**
     * -1 means nothing is selected, and only then does binding a recommended row select it.
     */
    public int selectedPosition = -1;

    /**
     * Holds the position of the most recently bound row flagged recommend 1 or 2. It starts at 0
     * and setData does not reset it, so its value depends on which rows have been bound.
     */
    public int recommendPosition = 0;

    public List<MemberPrice.ListBean> items;

    public OnSelectListener selectListener;

    /**
     * Mode 1 shows the struck-through original price, with a 20sp price and a 0.6 currency scale;
     * mode 0 hides it and uses 28sp and 0.4.
     */
    public int displayMode = 0; // 0 常规 1 附带原价

    public class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // This is the position stored at the end of onBindViewHolder, rewritten on every bind,
            // so a recycled holder reports its current row.
            int position = (int) v.getTag();

            if (selectedPosition == position) {
                return;
            }

            if (items == null) {
                return;
            }

            if (selectListener != null) {
                selectListener.onSelect(items.get(position));
            }

            selectedPosition = position;
            // Rebinding every row moves the selected highlight from the old row to the new one.
            notifyDataSetChanged();
        }
    }

    public interface OnSelectListener {
        void onSelect(MemberPrice.ListBean item);
    }

    public MemberPriceAdapter(Context context, OnSelectListener listener) {
        this.selectListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_original_price)
        public TextView tvOriginalPrice;
        @BindView(R.id.tv_member_price)
        public TextView tvMemberPrice;
        @BindView(R.id.tv_recommend)
        public TextView tvRecommend;
        @BindView(R.id.ll_price)
        public LinearLayout llPrice;
        @BindView(R.id.fl_item)
        public FrameLayout mFlItem;
        @BindView(R.id.tv_coin)
        public TextView mTvCoin;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mFlItem.setOnClickListener(new ItemClickListener());
            tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            // setFlags replaces the whole flag set, so after these three calls the paint has
            // strike-through, and setAntiAlias adds anti-aliasing back.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setData(List<MemberPrice.ListBean> list, boolean needReset, int displayMode) {
        selectedPosition = -1;
        items = list;
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public int getRecommendPosition() {
        return recommendPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        MemberPrice.ListBean priceBean = items.get(position);

        holder.tvTitle.setText(priceBean.getTitle());

        // set textSize
        float scaleRatio = 0.0f;

        if (displayMode == 1) {
            holder.tvOriginalPrice.setText("原价" + priceBean.getOriginCashPrice());
            holder.tvOriginalPrice.setVisibility(View.VISIBLE);

            scaleRatio = 0.6f;
            holder.tvMemberPrice.setTextSize(20f);
        } else {
            holder.tvOriginalPrice.setVisibility(View.GONE);

            scaleRatio = 0.4f;
            holder.tvMemberPrice.setTextSize(28f);
        }

        // A null or empty per-day cash value hides the coin label; a value such as "1.2" shows as
        // "1.2元/天".
        if (TextUtils.isEmpty(priceBean.getAverage_day_cash())) {
            holder.mTvCoin.setVisibility(View.GONE);
        } else {
            holder.mTvCoin.setVisibility(View.VISIBLE);
            holder.mTvCoin.setText(priceBean.getAverage_day_cash() + "元/天");
        }

        //是否推荐，如果有推荐项，默认选中
        if (priceBean.getRecommend() == 1) {
            recommendPosition = position;
            // selectItem updates selectedPosition before the selected-state check below, so this
            // same row is bound already highlighted.
            if (selectedPosition == -1) {
                selectItem(position);
            }
        } else if (priceBean.getRecommend() == 2) {
            recommendPosition = position;
            if (selectedPosition == -1) {
                selectItem(position);
            }
        }

        if (TextUtils.isEmpty(priceBean.getTab())) {
            // INVISIBLE hides the badge but keeps its space in the layout.
            holder.tvRecommend.setVisibility(View.INVISIBLE);
        } else {
            holder.tvRecommend.setText(priceBean.getTab());
            holder.tvRecommend.setVisibility(View.VISIBLE);
        }

        if (selectedPosition == position) {
            holder.mFlItem.setSelected(true);
            holder.tvTitle.setSelected(true);
            holder.tvOriginalPrice.setSelected(true);
            holder.tvMemberPrice.setSelected(true);
        } else {
            holder.mFlItem.setSelected(false);
            holder.tvTitle.setSelected(false);
            holder.tvOriginalPrice.setSelected(false);
            holder.tvMemberPrice.setSelected(false);
        }

        // Resource id 0 clears any background from the price container.
        holder.llPrice.setBackgroundResource(0);


        String cashPrice = "¥" + priceBean.getCashPrice();
        SpannableString stringSpan = new SpannableString(cashPrice);
        // The first character, the ¥ sign, is scaled by scaleRatio and the rest is bold. For
        // example, in mode 1 with price "30", the sign comes out at 12sp (0.6 × 20) and "30" at
        // bold 20sp.
        stringSpan.setSpan(new RelativeSizeSpan(scaleRatio), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new StyleSpan(Typeface.BOLD), 1, stringSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.tvMemberPrice.setText(stringSpan);

        holder.mFlItem.setTag(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_member_price, null);
        return new MyViewHolder(inflate);
    }

    /**
     * Selects without rebinding any row. Choosing the current position, or having a null list,
     * does nothing; otherwise the listener sees the new item while selectedPosition still holds
     * the old value.
     */
    public final void selectItem(int position) {
        if (selectedPosition == position) {
            return;
        }

        if (items == null) {
            return;
        }

        if (selectListener != null) {
            selectListener.onSelect(items.get(position));
        }

        selectedPosition = position;
    }
}
