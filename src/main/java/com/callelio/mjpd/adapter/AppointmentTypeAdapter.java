/*
 * Binds one appointment-type row: the bean's url value is passed to setImageResource as a drawable
 * resource id for the icon, and its name fills the label.
 */
package com.callelio.mjpd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.AppointmentTypeBean;

public class AppointmentTypeAdapter extends BaseQuickAdapter<AppointmentTypeBean, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, AppointmentTypeBean appointmentTypeBean) {
        ((ImageView) baseViewHolder.getView(R.id.iv_item_icon)).setImageResource(appointmentTypeBean.getUrl());
        baseViewHolder.setText(R.id.tv_item_name, appointmentTypeBean.getName());
    }

    protected AppointmentTypeAdapter() {
        super(0);
    }
}
