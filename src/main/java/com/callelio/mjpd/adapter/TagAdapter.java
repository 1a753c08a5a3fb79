/*
 * Shows a horizontal row of text tags. Only the first tag gets a 16dp left margin, so the row
 * starts indented while the tags after it sit flush.
 */
package com.callelio.mjpd.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;

import java.util.List;

import app.util2.DisplayUtils;

/**
 * Each tag is a plain String bound into the item_appraise layout.
 */
public class TagAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public TagAdapter(List<String> data) {
        super(R.layout.item_appraise,data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_appraise);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // The margin is set on every bind, not only on position 0. A recycled view that was once
        // first is reset to 0 when it shows a later tag.
        params.leftMargin= helper.getAdapterPosition()==0? DisplayUtils.dp2px(16):0;
        textView.setText(item);
    }
}
