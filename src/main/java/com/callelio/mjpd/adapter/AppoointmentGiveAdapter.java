/*
 * Shows a row of user avatars from LikeListBean items, loading each one with Glide and a default
 * placeholder. The itemCount given at construction marks the last position, whose right margin is
 * dropped. Each view keeps its original margin in a view tag, so a recycled view can restore it
 * when it is later bound at another position.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LikeListBean;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public class AppoointmentGiveAdapter extends BaseQuickAdapter<LikeListBean, BaseViewHolder> {
    public Activity activity;
    /**
     * Number of items the caller expects. Position itemCount - 1 is treated as the last one and
     * gets a right margin of 0.
     */
    public int itemCount;

    public AppoointmentGiveAdapter(Activity activity2, int i, @Nullable List<LikeListBean> list, int i2) {
        super(i, list);
        this.activity = activity2;
        this.itemCount = i2;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, LikeListBean user) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_itemfour_userIcoin);
        FrameLayout flIcon = baseViewHolder.getView(R.id.fl_icon);
        RecyclerView.LayoutParams iconParams = (RecyclerView.LayoutParams) flIcon.getLayoutParams();
        // The layout margin is stored once per view, before anything changes it. For example, if
        // the margin is 8px and the view is first bound as the last item, 8 is saved and then
        // zeroed; when the view is rebound elsewhere, 8 is read back from the tag.
        if (flIcon.getTag(R.id.fl_icon) == null) {
            flIcon.setTag(R.id.fl_icon, iconParams.rightMargin);
        }
        if (baseViewHolder.getAdapterPosition() == this.itemCount - 1) {
            iconParams.rightMargin = 0;
        } else {
            iconParams.rightMargin = (Integer) flIcon.getTag(R.id.fl_icon);
        }
        // Avatars load through the activity's Glide request manager, so the requests are tied to
        // that activity's lifecycle.
        Glide.with(this.activity).load(user.getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).into(imageView);
    }
}
