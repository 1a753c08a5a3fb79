/*
 * Renders comment tags as labels of the form tab(num). For example, a tab with num 3 shows its
 * text followed by (3).
 */
package com.callelio.mjpd.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.DetailBean;

import app.util2.DisplayUtils;

public class AppraiseAdapter extends BaseQuickAdapter<DetailBean.CommentTab, BaseViewHolder> {
    public AppraiseAdapter() {
        super(R.layout.item_appraise);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DetailBean.CommentTab commentTab) {
        TextView textView = baseViewHolder.getView(R.id.tv_appraise);
        ((FrameLayout.LayoutParams) textView.getLayoutParams()).leftMargin = baseViewHolder.getAdapterPosition() == 0 ? DisplayUtils.dp2px(16.0f) : 0;
        textView.setText(commentTab.getTab() + "(" + commentTab.getNum() + ")");
    }
}
