/*
 * Binds each GradeBean to an item_grade row, filling an icon, a content label and a fraction
 * label.
 */
package com.callelio.mjpd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.GradeBean;

import java.util.List;

public class GradeAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {

    public GradeAdapter(@Nullable List<GradeBean> data) {
        super(R.layout.item_grade,data);
    }


    @Override
    public void convert(BaseViewHolder helper, GradeBean item) {
        // getIcon() is passed as a drawable resource id, so the bean must hold a resource id, not
        // a URL or a path.
        helper.setImageResource(R.id.iv_icon,item.getIcon());
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_fraction,item.getFraction());
    }
}
