/*
 * Renders AMap input tips as rows, with the tip name as the title and a location line beneath it.
 */
package com.callelio.mjpd.adapter;

import androidx.annotation.NonNull;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;

public class MapSearchAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public MapSearchAdapter() {
        super(R.layout.item_map_search);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Tip item) {
        helper.setText(R.id.tv_title, item.getName());

        // A name containing a bus stop or subway station marker shows only the district. Any other
        // name shows the district and the address joined with no separator between them.
        if (item.getName().contains("公交站") || item.getName().contains("地铁站")) {
            helper.setText(R.id.tv_content, item.getDistrict());
        } else {
            helper.setText(R.id.tv_content, item.getDistrict() + item.getAddress());
        }
    }
}
