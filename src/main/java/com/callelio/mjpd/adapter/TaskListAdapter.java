/*
 * Binds one flat list that mixes section headers and task rows. The header and row views are
 * chosen by the type each item reports. A task row shows its title, its coin reward, an optional
 * progress counter and an action button styled by status. Taps on that button go to the adapter's
 * child-click listener.
 */
package com.callelio.mjpd.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.TaskListBean;

public class TaskListAdapter extends BaseMultiItemQuickAdapter<TaskListBean.ListBean, BaseViewHolder> {

    /**
     * Starts with no data, and both view types are registered here before any binding. Type 1 is a
     * section header and type 0 is a task row.
     */
    public TaskListAdapter() {
        super(null);
        addItemType(0, R.layout.item_task_list);
        addItemType(1, R.layout.item_task_list_title);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaskListBean.ListBean item) {
        // A header only fills tv_title. Every other type is treated as a task row.
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.tv_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_content, item.getTitle());
            // A reward of 10 shows as "+10币".
            helper.setText(R.id.tv_coin, "+" + item.getReward() + "币");
            // In this library, setGone with true keeps the view visible and false sets it GONE.
            // With current 2 and overall 5 the counter reads "2/5". A single-step task with
            // overall 1 hides it.
            if (item.getOverallProgress() > 1) {
                helper.setGone(R.id.tv_number, true);
                helper.setText(R.id.tv_number, item.getCurrentProgress() + "/" + item.getOverallProgress());
            }else {
                helper.setGone(R.id.tv_number, false);
            }
            TextView textView = helper.getView(R.id.tv_button);
            // Statuses 1 to 4 each set the label, text colour and background together. Any other
            // status leaves whatever the recycled view last showed.
            switch (item.getStatus()) {
                case 1:
                    textView.setText("去完成");
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_task_status_go_complete);
                    break;
                case 2:
                    textView.setText("待领取");
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.red_F24179));
                    textView.setBackgroundResource(R.drawable.shape_task_status_receive);
                    break;
                case 3:
                    textView.setText("已领取");
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    textView.setBackgroundResource(R.drawable.shape_task_status_complete);
                    break;
                case 4:
                    textView.setText("审核中");
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    textView.setBackgroundResource(R.drawable.shape_task_status_complete);
                    break;
            }
            // Registered only on task rows, so headers produce no button clicks.
            helper.addOnClickListener(R.id.tv_button);
        }
    }
}
