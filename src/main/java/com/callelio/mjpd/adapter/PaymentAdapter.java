/*
 * Shows a single-choice list of payment methods in a RecyclerView, each row an icon, a name and a
 * check box. The adapter keeps the list and the index of the chosen row. onBindViewHolder stores
 * each row's position as the view's tag, and the holder's click listener reads it back to move the
 * choice and redraw. getSelectedType then reports the type of the chosen entry.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentHolder> {

    public List<Payment> payments;

    /**
     * Index into payments of the checked row; it starts at 0, so the first entry is chosen until
     * another row is clicked.
     */
    public int selectedPosition;

    public Context context;

    /**
     * Row layout resource; 0 means the default item_payment layout.
     */
    public int layoutId;

    public PaymentAdapter(Context context) {
        this(context, 0);
    }

    public PaymentAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public PaymentAdapter(Context context, int layoutId, List<Payment> data) {
        this.context = context;
        // With no list given, the two built-in methods are used.
        if (data == null) {
            this.payments = createDefaultPayments();
        } else {
            this.payments = data;
        }
        this.layoutId = layoutId;
    }

    /**
     * Builds entries of type 0 and 1, with names read from the app's string resources.
     */
    public final List<Payment> createDefaultPayments() {
        List<Payment> list = new ArrayList<>();
        list.add(new Payment(0, R.mipmap.icon_payment_zhifubao, App.getInstance().getString(R.string.payment_zhifubao)));
        list.add(new Payment(1, R.mipmap.icon_payment_weixin, App.getInstance().getString(R.string.payment_weixin)));
        return list;
    }

    @Override
    public int getItemCount() {
        return payments == null ? 0 : payments.size();
    }

    public void updateAvailability(boolean jhaoAvailable) {
        if (payments != null && !payments.isEmpty()) {
            // Only a selected entry of type 2 is affected: when that type is unavailable the
            // choice falls back to the first row, so position 2 with type 2 becomes 0. Rows are
            // redrawn either way.
            if (!jhaoAvailable && payments.get(selectedPosition).getType() == 2) {
                selectedPosition = 0;
            }
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public PaymentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View.inflate with no parent leaves the row without RecyclerView layout params, which the
        // holder sets itself.
        return new PaymentHolder(View.inflate(context, layoutId == 0 ? R.layout.item_payment : layoutId, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHolder holder, int position) {
        Payment payment = payments.get(position);
        holder.tvName.setText(payment.getName());
        holder.ivIcon.setImageResource(payment.getIcon());
        holder.checkBox.setChecked(selectedPosition == position);
        // The click listener in PaymentHolder reads this tag to learn which row was tapped.
        holder.itemView.setTag(position);
    }


    public class PaymentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.checkBox)
        public CheckBox checkBox;

        public PaymentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            itemView.setOnClickListener(v -> {
                int position = (int) v.getTag();
                if (selectedPosition != position) {
                    checkBox.setChecked(true);
                    selectedPosition = position;
                    // A full redraw lets onBindViewHolder uncheck the row chosen before; clicking
                    // the row already chosen does nothing.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 设置数据源
     */
    public void setPayments(List<Payment> payments) {
        this.payments = payments;
        notifyDataSetChanged();
    }

    /**
     * 获取选付方式
     */
    public int getSelectedType() {
        // Returns 0 when there is no list, otherwise the type of the entry at selectedPosition.
        if (payments != null) {
            return payments.get(selectedPosition).getType();
        }
        return 0;
    }


}
