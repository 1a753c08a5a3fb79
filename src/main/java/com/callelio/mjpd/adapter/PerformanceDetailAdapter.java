/*
 * Lists performance detail records in a RecyclerView, one row per entry of details.
 * onCreateViewHolder inflates the row layout, and ButterKnife binds its three text views.
 * onBindViewHolder hands the entry at that position to the holder, which copies its source, time
 * and grade into those views.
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
import com.callelio.mjpd.bean.PerformanceDetail;

import java.util.List;

public class PerformanceDetailAdapter extends RecyclerView.Adapter<PerformanceDetailAdapter.ViewHolder> {
    public List<PerformanceDetail> details;
    public Context context;

    @Override
    public int getItemCount() {
        // With no list set, the view shows no rows.
        return details == null ? 0 : details.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is always below getItemCount, so get is only reached when details holds
        // entries.
        holder.bindDetail(details.get(position));
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout params of the parent's
        // type.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_performance_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.tv_time)
        public TextView mTvTime;
        @BindView(R.id.tv_fraction)
        public TextView mTvFraction;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindDetail(PerformanceDetail detail) {
            // The source text goes to the title view and the grade to the score view.
            mTvTitle.setText(detail.getSource());
            mTvTime.setText(detail.getAddTime());
            mTvFraction.setText(detail.getGrade());

        }
    }
}
