package com.callelio.mjpd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.GradeBean;

import java.util.List;

public class GradeRuleAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {

    public GradeRuleAdapter(@Nullable List<GradeBean> data) {
        super(R.layout.item_grade_rule,data);
    }


    /**
     * Rows use item_grade_rule and show content next to the fraction value.
     */
    @Override
    public void convert(BaseViewHolder helper, GradeBean item) {
        // The first row hides v_line and every other row shows it. Inside this branch the flag is
        // always false, so the line is hidden there.
        if (helper.getAdapterPosition()==0){
            helper.setGone(R.id.v_line,helper.getAdapterPosition()!=0);
        } else {
            helper.setGone(R.id.v_line,true);
        }

        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_value,item.getFraction());
    }
}
