/*
 * Fills each row of an application list with the applicant's avatar, nickname, a gendered contact
 * prompt, the creation time and an image. It wires three clicks: the avatar opens the person's
 * details screen, the contact text goes to OnContactClickListener, and the image opens a
 * single-image preview. The list passed to the constructor goes to the base adapter and is also
 * kept as items, which is used to find the last row.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.RoundedCornersTransform;
import app.ui.ThrottledClickListener;
import app.util2.DateUtils;
import app.util2.ImageOptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.bean.ApplyListResponseBean;
import com.callelio.mjpd.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

/**
 * 申请列表适配器
 */
public class ApplyListAdapter extends BaseQuickAdapter<ApplyListResponseBean, BaseViewHolder> {

    public Activity activity;
    public OnContactClickListener listener;
    public List<ApplyListResponseBean> items = new ArrayList<>();

    public ApplyListAdapter(Activity activity, int layoutResId, @Nullable List<ApplyListResponseBean> data) {
        super(layoutResId, data);
        // Keeps a reference to the list passed in, not a copy.
        items = data;
        this.activity = activity;
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public ApplyListAdapter setListener(OnContactClickListener listener) {
        this.listener = listener;
        return this;
    }
    public interface OnContactClickListener {
        void onItemClick(ApplyListResponseBean user);
    }
    @Override
    public void convert(BaseViewHolder helper, ApplyListResponseBean item) {
        ImageView logoImg = (ImageView) helper.getView(R.id.iv_item_logo);
        ImageView picImg = (ImageView) helper.getView(R.id.iv_item_pic);
        TextView userNameTxt = (TextView) helper.getView(R.id.tv_item_userName);
        TextView contactTxt = (TextView) helper.getView(R.id.tv_item_contact);
        TextView dateTxt = (TextView) helper.getView(R.id.tv_item_date);

        userNameTxt.setText(item.getUserInfo().getNickname());
        // Gender 0 picks contact_him; any other value picks contact_her.
        contactTxt.setText(activity.getResources().getString(item.getUserInfo().getGender() == 0 ? R.string.contact_him : R.string.contact_her));
        dateTxt.setText(DateUtils.formatDateTime(item.getCreateTime()));

        Glide.with(activity)
                .load(item.getUserInfo().getAvatar())
                .apply(ImageOptions.defaultAvatarOptions())
                .into(logoImg);

        Glide.with(activity)
                .load(item.getImg())
                .apply(RequestOptions.errorOf(R.mipmap.icon_jzsb))  // 设置加载失败时显示的图片
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(5)))
                .into(picImg);

        // Only the last row hides its divider; with 5 items, the row at position 4 has no line.
        // Both branches set the visibility because rows are recycled.
        if (helper.getAdapterPosition() == items.size() - 1) {
            helper.getView(R.id.view_item_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_item_line).setVisibility(View.VISIBLE);
        }

        // The listeners are set again on each bind and capture this item, so a recycled row
        // reports the item it shows now.
        logoImg.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                UserInfo user = item.getUserInfo();
                // Nothing opens if the activity or the user info is null; the uid is cast to int
                // before it is passed on.
                if (activity != null && user != null) {
                    PersonalDetailsActivity.launchDefault(activity,
                            user.getAvatar(),
                            user.getNickname(),
                            (int) user.getUid(),8);
                }
            }
        });

        contactTxt.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        picImg.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the preview with only this row's image url.
                AlbumPreviewActivity.openSingleUrl(activity,item.getImg());
            }
        });
    }
}
