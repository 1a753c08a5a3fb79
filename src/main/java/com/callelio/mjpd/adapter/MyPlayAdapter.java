/*
 * Binds play list entries from PublishPlayListBean into rows of a BaseQuickAdapter list, choosing
 * one of two row layouts from CityFragment.tabMode at construction. convert fills the poster's
 * avatar, name and time, then the task background, icon, text and coin amount. It then picks the
 * status tag, status background and action button from the self-look fields when tabMode is 1 and
 * from the look fields otherwise. Taps on the button go out through BaseQuickAdapter's child click
 * listener.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PublishPlayListBean;
import com.callelio.mjpd.fragment.CityFragment;

import com.bumptech.glide.request.RequestOptions;

import app.nim.session.NimSessionHelper;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;

public class MyPlayAdapter extends BaseQuickAdapter<PublishPlayListBean.ListBean, BaseViewHolder> {
    public MyPlayAdapter() {
        // tabMode is read here once to pick the layout and again in each convert to pick the
        // status fields.
        super(CityFragment.tabMode == 1 ? R.layout.item_my_male_play : R.layout.item_my_play);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PublishPlayListBean.ListBean item) {
        PublishPlayListBean.ListBean.TaskInfoBean taskInfo = item.getTaskInfo();
        PublishPlayListBean.ListBean.UserInfoBean userInfo = item.getUserInfo();
        // The task and user info objects are used without null checks, so each item needs both.
        loadImage(R.id.iv_head, helper.getView(R.id.iv_head), userInfo.getAvatar(), ImageOptions.defaultAvatarOptions());
        helper.setText(R.id.tv_name, userInfo.getNickname());
        helper.setText(R.id.tv_time, taskInfo.getCreateTime());
        Glide.with(mContext).load(taskInfo.getBackgroundImg()).apply(RequestOptions.errorOf(R.mipmap.my_play_tiem_bg)).apply(RequestOptions.placeholderOf(R.mipmap.my_play_tiem_bg)).into((ImageView) helper.getView(R.id.iv_bg));
        Glide.with(mContext).load(taskInfo.getIconImg()).into((ImageView) helper.getView(R.id.iv_type));
        helper.setText(R.id.tv_play_des, taskInfo.getContent());
        helper.setText(R.id.tv_number, String.valueOf(taskInfo.getCoin()));
        String statusText;
        if (CityFragment.tabMode == 1) {//男嘉宾
            statusText = taskInfo.getSelfLookTag();
            // In this branch only statuses 1 and 3 show the button, each with its own label;
            // statuses 0, 1 and 5 get the start background and all others the end background.
            // setGone with false hides the view.
            switch (taskInfo.getSelfLookStatus()) {
                case 0:
                case 5:
                    helper.setGone(R.id.tv_button, false);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_start_bg);
                    break;
                case 1://立即查看
                    helper.setText(R.id.tv_button, "立即查看");
                    helper.setGone(R.id.tv_button, true);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_start_bg);
                    break;
                case 2:
                    helper.setGone(R.id.tv_button, false);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_end_bg);
                    break;
                case 3:
                    helper.setText(R.id.tv_button, "立即修改");
                    helper.setGone(R.id.tv_button, true);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_end_bg);
                    break;
                case 4:
                default:
                    helper.setGone(R.id.tv_button, false);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_end_bg);
                    break;
            }
        } else {
            statusText = taskInfo.getLookTag();
            // Here only status 0 shows the button; statuses 0, 2 and 3 get the start background,
            // while 1, 4, 5 and any other value get the end background.
            switch (taskInfo.getLookStatus()) {
                case 0://立即完成
                    helper.setText(R.id.tv_button, "立即完成");
                    helper.setGone(R.id.tv_button, true);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_start_bg);
                    break;
                case 1:
                    helper.setGone(R.id.tv_button, false);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_end_bg);
                    break;
                case 2:
                case 3:
                    helper.setGone(R.id.tv_button, false);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_start_bg);
                    break;
                case 4:
                    helper.setGone(R.id.tv_button, false);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_end_bg);
                    break;
                case 5:
                default:
                    helper.setGone(R.id.tv_button, false);
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_my_play_end_bg);
                    break;
            }
        }
        helper.setText(R.id.tv_status, statusText);
        // Registers the button with BaseQuickAdapter so its taps reach the item child click
        // listener along with the row position.
        helper.addOnClickListener(R.id.tv_button);
    }

    // 专门用于加载用户头像
    public final void loadImage(int id, ImageView imageView, String url, RequestOptions options) {
        // The tag keyed by id is set to url just before the check, so the first branch runs
        // whenever mContext is set and url is non-null. A null url falls to the second branch,
        // which clears the view so a recycled row does not keep an old avatar.
        imageView.setTag(id, url);
        if (mContext != null && imageView.getTag(id) != null && url == imageView.getTag(id)) {
            // mContext is cast to Activity, so this adapter needs an Activity context; no load
            // starts once that activity is gone.
            if (NimSessionHelper.isActivityGone((Activity) mContext)) return;
            Glide
                    .with(mContext)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } else if (mContext != null && !NimSessionHelper.isActivityGone((Activity) mContext)) {
            Glide.with(mContext).clear(imageView);
        }
    }
}
