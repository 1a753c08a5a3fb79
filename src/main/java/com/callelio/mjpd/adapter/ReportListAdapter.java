/*
 * Shows selectable report reasons. Each row shows a SelectBean's text and a tick or an empty
 * circle, according to isSelect. The caller supplies the row layout id and the list.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.SelectBean;

import java.util.List;

public class ReportListAdapter extends BaseQuickAdapter<SelectBean, BaseViewHolder> {

    public ReportListAdapter(Context mContext, int layoutResId, List<SelectBean> mData) {
        super(layoutResId, mData);
        // mContext and mData are assigned directly here, in addition to what the super constructor
        // stores.
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public void convert(BaseViewHolder helper, SelectBean item) {
        ImageView iv = helper.getView(R.id.iv_item_select);
        helper.setText(R.id.tv_item_content, item.getContent());
        iv.setImageResource(item.isSelect() ? R.mipmap.btn_gou : R.mipmap.btn_circle_normal);
    }
}
