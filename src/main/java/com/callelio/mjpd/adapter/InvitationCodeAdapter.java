/*
 * Lists invitation codes in a RecyclerView, each shown through a format string along with how long
 * ago it was created. Callers set the public fields directly: context inflates rows, items backs
 * the list (null counts as empty), clickListener goes onto each new row, and codeFormat is applied
 * on every bind.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.InvitationCodeBean;

import java.util.List;
import java.util.Locale;

import app.ui.ThrottledClickListener;

public class InvitationCodeAdapter extends RecyclerView.Adapter<InvitationCodeAdapter.ViewHolder> {

    public Context context;

    public List<InvitationCodeBean> items;

    public ThrottledClickListener clickListener;

    /**
     * 邀请码显示格式
     */
    public String codeFormat;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_invitation_code)
        public TextView mTvInvitationCode;
        @BindView(R.id.tv_time)
        public TextView mTvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // clickListener is read when the holder is built, so it must be set before rows are
            // created; changing it later leaves existing rows with the old listener.
            itemView.setOnClickListener(clickListener);
        }


        public void bindBean(InvitationCodeBean bean) {
            String code = bean.getCode();
            // codeFormat must be set before binding, because String.format throws on a null
            // format.
            String string = String.format(codeFormat, code);
            // set code
            mTvInvitationCode.setText(string);
            // The row view keeps the raw code, not the displayed text, as its tag.
            itemView.setTag(code);

            // set time
            long time = bean.getTime();
            long now = System.currentTimeMillis();
            // This is elapsed milliseconds, shown as whole days, else whole hours, else whole
            // minutes. For example, 5,400,000 ms gives 0 days and 1 hour, so the row reads "1小时前".
            long mins = now - time;

            long days = mins / (1000 * 60 * 60 * 24);
            if (days > 0) {
                mTvTime.setText(String.format(Locale.CHINESE, "%d天前", days));
                return;
            }

            long hours = mins / (1000 * 60 * 60);
            if (hours > 0) {
                mTvTime.setText(String.format(Locale.CHINESE, "%d小时前", hours));
                return;
            }

            long mins2 = mins / (1000 * 60);
            // Under a minute, or a creation time in the future, makes mins2 zero or less, which is
            // shown as one minute.
            mTvTime.setText(String.format(Locale.CHINESE, "%d分钟前", mins2 <= 0 ? 1 : mins2));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_invitation_code, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindBean(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
