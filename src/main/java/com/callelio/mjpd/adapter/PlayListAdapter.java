/*
 * Binds task rows for a list whose layout depends on the tab number passed to the constructor. Tab
 * 0 shows a countdown and an action button, tab 1 a look status, tab 2 a publish status and tab 3
 * a reward badge. convert first fills the shared fields (avatar, name, background, type icon,
 * content, coin and completed count). It then hands the row to the branch for its tab, which
 * toggles views and writes a clickType onto the row's task info. After that branch, the
 * remaining-time text is written only if tv_time is still visible.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.fragment.CityFragment;

import com.bumptech.glide.request.RequestOptions;

import app.nim.session.NimSessionHelper;

import user.UserManager;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;
import app.util2.KvStore;

/**
 * In setGone(id, visible), true shows the view and false hides it as GONE; the bind methods rely
 * on this to turn tv_time, tv_button and tv_completedNum on and off per row.
 */
public class PlayListAdapter extends BaseQuickAdapter<PlayListBean.ListBean, BaseViewHolder> {

    /**
     * Loaded once in the constructor; its avatar and nickname stand in for rows whose userInfo is
     * null.
     */
    public UserInfo currentUser;
    /**
     * Selects the branch in convert; values other than 0 to 3 fill only the shared fields and
     * leave tv_time visible with a countdown.
     */
    public int tabType;

    public PlayListAdapter(int type) {
        super(R.layout.item_play_list);
        this.tabType = type;
        // Looks up the user by the id stored under the "uid" key, using 0 when none was saved;
        // this runs once per adapter instance.
        currentUser = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PlayListBean.ListBean item) {
        // taskInfo is dereferenced below with no null check, so every item must carry one.
        PlayListBean.ListBean.TaskInfoBean taskInfoBean = item.taskInfo;
        PlayListBean.ListBean.UserInfoBean userInfoBean = item.userInfo;
        // A row without userInfo gets a fresh bean filled from currentUser, so it shows the
        // logged-in user's avatar and name.
        if (null == userInfoBean) {
            userInfoBean = new PlayListBean.ListBean.UserInfoBean();
            userInfoBean.avatar = currentUser.getAvatar();
            userInfoBean.nickname = currentUser.getNickname();
        }
        loadImage(R.id.iv_head, helper.getView(R.id.iv_head), userInfoBean.avatar, ImageOptions.defaultAvatarOptions());
        helper.setText(R.id.tv_name, userInfoBean.nickname);
        // The background uses the same mipmap while loading and on error; the type icon below has
        // no placeholder.
        Glide.with(mContext).load(taskInfoBean.backgroundImg)
                .apply(RequestOptions.placeholderOf(R.mipmap.my_play_tiem_bg))
                .apply(RequestOptions.errorOf(R.mipmap.my_play_tiem_bg)).into((ImageView) helper.getView(R.id.iv_bg));

        Glide.with(mContext).load(taskInfoBean.iconImg).into((ImageView) helper.getView(R.id.iv_type));
        helper.setText(R.id.tv_content, taskInfoBean.content);
        helper.setText(R.id.tv_number, String.valueOf(taskInfoBean.getCoin()));
        // Shows completed players over total players; for example, completedNum 3 and playerNum 10
        // give "3/10" after the label.
        helper.setText(R.id.tv_completedNum, "已完成人数 " + taskInfoBean.completedNum + "/" + taskInfoBean.playerNum);
        // tv_time starts visible on every row; a branch that hides it also stops the countdown
        // from being written at the end of convert.
        helper.setGone(R.id.tv_time, true);
        switch (tabType) {
            case 0:
                // In tab 0 the static CityFragment.tabMode is read at bind time; mode 1 sets
                // clickType 5 and shows the button with no expiry check.
                if (CityFragment.tabMode == 1) {
                    taskInfoBean.clickType = 5;
                    helper.setGone(R.id.tv_button, true);
                } else {
                    // expireTime is in epoch seconds and is compared with the current time in
                    // seconds; a row expiring in this very second still counts as open, with
                    // clickType 1.
                    long expireTime = taskInfoBean.expireTime;
                    long second = System.currentTimeMillis() / 1000;
                    if (expireTime - second < 0)//去完成结束
                    {
                        taskInfoBean.clickType = 0;
                        helper.setGone(R.id.tv_button, false);

                    } else {
                        taskInfoBean.clickType = 1;
                        helper.setGone(R.id.tv_button, true);
                    }
                }
                break;
            case 1:
                // Tab 1 overwrites the coin text set above with the raw coin field instead of
                // getCoin().
                helper.setText(R.id.tv_number, String.valueOf(taskInfoBean.coin));
                bindLookState(helper, taskInfoBean);
                break;
            case 2:
                bindPublishState(helper, taskInfoBean);
                break;
            case 3:
                helper.setGone(R.id.tv_time, false);
                bindRewardView(helper, taskInfoBean);
                break;
        }

        // Runs after the tab branch, so only rows still showing tv_time get the countdown or the
        // ended label.
        TextView mTvTime = helper.getView(R.id.tv_time);
        if (mTvTime.getVisibility() == View.VISIBLE) {
            mTvTime.setText(getRemainingTime(taskInfoBean.expireTime));
        }
        // Registers tv_button for the adapter's child-click callback on every row, even where the
        // branch hid it.
        helper.addOnClickListener(R.id.tv_button);
    }

    /**
     * Pads values under 10 with a leading zero, so 7 gives "07" and 42 stays "42"; larger values
     * are not cut, so 100 hours prints as "100".
     */
    public final String formatTwoDigits(long value) {
        return (value < 10 ? "0" : "") + value;
    }

    /**
     * Splits the seconds left into hours, minutes and seconds. With 3725 left, minu is 62, hour 1,
     * minuCount 2 and secondCount 5, giving "01:02:05". Hours do not wrap at 24, and zero or
     * negative time left returns the ended label.
     */
    public String getRemainingTime(long expireTime) {
        long second = System.currentTimeMillis() / 1000;
        long remainingSecond = expireTime - second;
        if (remainingSecond > 0) {
            long minu = remainingSecond / 60;
            long hour = minu / 60;
            long minuCount = minu % 60;
            long secondCount = remainingSecond % 60;
            return "剩余时间 " + formatTwoDigits(hour) + ":" + formatTwoDigits(minuCount) + ":" + formatTwoDigits(secondCount);
        }
        return "已结束";
    }

    /**
     * Loads only when url is non-null, mContext is set and its Activity is not destroyed. mContext
     * must be an Activity or the cast throws; a null url loads nothing and clears the last image.
     */
    public final void loadImage(int resId, ImageView imageView, String url, RequestOptions options) {
        // The tag is stored under resId, so that value must be an app resource id or View.setTag
        // throws.
        imageView.setTag(resId, url);
        if (mContext != null && imageView.getTag(resId) != null && url == imageView.getTag(resId)
                && !NimSessionHelper.isActivityDestroyed((Activity) mContext)) {
            Glide.with(mContext).load(url).apply(options).into(imageView);
        } else if (mContext != null && !NimSessionHelper.isActivityDestroyed((Activity) mContext)) {
            Glide.with(mContext).clear(imageView);
        }
    }

    /**
     * Tab 3 row. It hides the completed count and always shows the button as a view action with
     * clickType 3. It also shows a reward badge whose text, background and colour depend on
     * whether isGrant is 1. tv_reward is registered for child clicks.
     */
    public final void bindRewardView(BaseViewHolder helper, PlayListBean.ListBean.TaskInfoBean taskInfoBean) {

        helper.setGone(R.id.tv_completedNum, false);


        TextView mTvButton = helper.getView(R.id.tv_button);
        mTvButton.setVisibility(View.VISIBLE);
        mTvButton.setText("查看");
        taskInfoBean.clickType = 3;

        TextView mTvReward = helper.getView(R.id.tv_reward);
        mTvReward.setVisibility(View.VISIBLE);
        if (taskInfoBean.isGrant == 1) {
            mTvReward.setText("已赏");
            mTvReward.setBackgroundResource(R.drawable.shape_my_play_no_reward_bg);
            mTvReward.setTextColor(ContextCompat.getColor(mContext, R.color.white_59));
        } else {
            mTvReward.setText("打赏");
            mTvReward.setBackgroundResource(R.drawable.shape_my_play_reward_bg);
            mTvReward.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        helper.addOnClickListener(R.id.tv_reward);
    }

    /**
     * Tab 2 row. The button starts hidden and the status label shown. Statuses 1 and 3 hide
     * tv_time, while 2 and 4 leave the countdown visible. Only status 3 brings the button back, as
     * an edit action with clickType 4; the other statuses leave clickType as it was.
     */
    public final void bindPublishState(BaseViewHolder holder, PlayListBean.ListBean.TaskInfoBean taskInfoBean) {
        TextView mTvButton = holder.getView(R.id.tv_button);
        mTvButton.setVisibility(View.GONE);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        mTvStatus.setVisibility(View.VISIBLE);
        switch (taskInfoBean.publishStatus) {
            case 1:
                holder.setGone(R.id.tv_time, false);
                mTvStatus.setText("待审核");
                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_wait_bg);
                break;
            case 2:
                mTvStatus.setText("待完成");
                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_start_bg);
                break;
            case 3:
                taskInfoBean.clickType = 4;
                mTvButton.setText("编辑");
                mTvButton.setVisibility(View.VISIBLE);
                mTvStatus.setText("未过审");
                holder.setGone(R.id.tv_time, false);
                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_end_bg);
                break;
            case 4:
                mTvStatus.setText("已结束");
                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_end_bg);
                break;
        }

    }

    /**
     * Tab 1 row. The status text comes from lookTag and its background from lookStatus, and the
     * button starts hidden.
     */
    public final void bindLookState(BaseViewHolder holder, PlayListBean.ListBean.TaskInfoBean taskInfoBean) {
        holder.setGone(R.id.tv_completedNum, false);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        TextView mTvButton = holder.getView(R.id.tv_button);
        mTvStatus.setText(taskInfoBean.lookTag);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvButton.setVisibility(View.GONE);
        switch (taskInfoBean.lookStatus) {
            case 0:
                // Status 0 repeats the tab 0 expiry test: expired rows get clickType 0 and no
                // button, while open rows get a styled action button and clickType 1.
                long expireTime = taskInfoBean.expireTime;
                long second = System.currentTimeMillis() / 1000;
                if (expireTime - second < 0)//去完成结束
                {
                    taskInfoBean.clickType = 0;
                    holder.setGone(R.id.tv_button, false);
                } else {
                    holder.setGone(R.id.tv_button, true);
                    taskInfoBean.clickType = 1;
                    mTvButton.setVisibility(View.VISIBLE);
                    mTvButton.setText("去完成");
                    mTvButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    mTvButton.setBackgroundResource(R.drawable.shape_my_play_bt_bg);
                    mTvStatus.setBackgroundResource(R.drawable.shape_my_play_start_bg);
                }

                break;
            case 1:
                // Statuses 1 and 3 hide the countdown; statuses 0, 2 and 4 keep it.
                holder.setGone(R.id.tv_time, false);
                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_end_bg);
                break;
            case 2:
                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_wait_bg);
                break;
            case 3:
                holder.setGone(R.id.tv_time, false);
                // The button appears only when isGrant is 1. It is styled active with clickType 2
                // when isThanks is 0; otherwise it is dimmed and clickType is left unchanged.
                if (taskInfoBean.isGrant == 1)//打赏过
                {
                    mTvButton.setVisibility(View.VISIBLE);
                    mTvButton.setText("感谢他");

                    if (taskInfoBean.isThanks == 0) {//可感谢
                        taskInfoBean.clickType = 2;
                        mTvButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        mTvButton.setBackgroundResource(R.drawable.shape_my_play_bt_bg);
                    } else {
                        mTvButton.setTextColor(ContextCompat.getColor(mContext, R.color.white_50));
                        mTvButton.setBackgroundResource(R.drawable.shape_my_play_bt_normal_bg);
                    }
                } else {
                    mTvButton.setVisibility(View.GONE);
                }

                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_start_bg);
                break;
            case 4:
                mTvStatus.setBackgroundResource(R.drawable.shape_my_play_end_bg);
                break;
        }
    }


}
