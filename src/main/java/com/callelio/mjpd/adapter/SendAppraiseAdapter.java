/*
 * Shows comment tags, each with its text and a count badge; the badge style shows whether the tag
 * is selected and whether it has any count.
 */
package com.callelio.mjpd.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.DetailBean;

public class SendAppraiseAdapter extends BaseQuickAdapter<DetailBean.CommentTab, BaseViewHolder> {

    public SendAppraiseAdapter() {
        super(R.layout.item_send_appraise);
    }

    @Override
    public void convert(BaseViewHolder helper, DetailBean.CommentTab item) {
        String number = item.getNum() + "";
        // Counts above 99 are capped, so 150 shows "99+" while 99 shows "99".
        if (item.getNum() > 99) number = "99+";
        TextView numView = helper.getView(R.id.tv_number);
        numView.setText(number);
        helper.setText(R.id.tv_content, item.getTab());
        // Selection takes priority over the count: a selected tag gets the red outline and white
        // text even when its count is 0.
        if (item.isSelect()) {
            numView.setBackgroundResource(R.drawable.common_btn_red_stroke);
            numView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // Unselected tags get the light red fill when their count is above 0, and the grey
            // outline when it is 0 or less.
            if (item.getNum() > 0) {
                numView.setBackgroundResource(R.drawable.common_btn_fill_light_red);
                numView.setTextColor(ContextCompat.getColor(mContext, R.color.color_CEAA61));
            } else {
                numView.setBackgroundResource(R.drawable.common_btn_gray_stroke);
                numView.setTextColor(ContextCompat.getColor(mContext, R.color.text_66));
            }
        }
    }
}
