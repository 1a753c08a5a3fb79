/*
 * Binds each AppointmentInfo row of a RecyclerView list: the post's type icon and name, the first
 * image as cover, the poster's nickname, gender icon and age, optional text, meeting time and
 * city, and a sign-up button whose label depends on who posted. The owner sets the public fields
 * before binding, and every convert call reads them. pinMode 1 switches to a layout with the
 * publish time, a more button and a status badge. myUid decides which rows are the viewer's own,
 * and a positive coverHeight fixes the cover height. Taps on the button, name, text, cover and, in
 * pin mode, the more button are reported as child clicks.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.AppointmentInfo;
import com.callelio.mjpd.bean.PlazaInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import app.nim.session.NimSessionHelper;

import com.bumptech.glide.Glide;

import app.util2.DateUtils;

public class AppointmentAdapter extends BaseQuickAdapter<AppointmentInfo, BaseViewHolder> {
    /**
     * Cover height in pixels applied to every row; zero or a negative value leaves the layout's
     * own height.
     */
    public int coverHeight;
    /**
     * Compared with each poster's uid to choose between the owner branch and the visitor branch
     * for the sign-up button.
     */
    public long myUid;
    /**
     * Only the value 1 changes behaviour; any other value keeps the default layout state.
     */
    public long pinMode;
    public AppointmentAdapter() {
        super(R.layout.item_appointment);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AppointmentInfo item) {
        PlazaInfo info = item.getPlazaInfo();
        UserInfo userInfo = item.getUserInfo();
        // In pin mode fl_top is shown and tv_status hidden (setGone's flag means visible here);
        // tv_status is made visible again further down only for the viewer's own posts.
        if (pinMode == 1) {
            helper.setGone(R.id.fl_top, true);
            helper.setGone(R.id.tv_status, false);
            helper.setText(R.id.tv_publishTime, DateUtils.formatDateTime(info.getCreateTime()));
            helper.addOnClickListener(R.id.iv_more);
        }
        helper.setImageResource(R.id.iv_theme,getPtypeIcon(info.getPtype()));
        helper.setText(R.id.tv_theme, info.getTypeName());
        RoundedImageView ivCover = helper.getView(R.id.iv_cover);
        // The cast assumes the cover's parent is a FrameLayout.
        if(coverHeight > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ivCover.getLayoutParams();
            layoutParams.height = coverHeight;
        }

        List<String> imgList = info.getImgList();
        // Only the first image is used as the cover; a null or empty list sets the default avatar
        // so a recycled view does not keep the previous row's picture.
        if (imgList != null && !imgList.isEmpty()) {
            final String url = imgList.get(0);
            ivCover.setTag(R.id.iv_cover, url);
            // Glide is only called while a context exists and its activity is not gone, since
            // Glide rejects loads for a destroyed activity.
            if(mContext != null && ivCover.getTag(R.id.iv_cover) != null && url == ivCover.getTag(R.id.iv_cover) && !NimSessionHelper.isActivityGone((Activity) mContext)) {
                Glide.with(mContext)
                        .load(url)
                        .into(ivCover);
            }
        } else {
            ivCover.setImageResource(R.mipmap.default_avatar);
        }
        helper.setText(R.id.tv_name, userInfo.getNickname());
        // Gender 0 gets the man icon; any other value gets the woman icon.
        helper.setImageResource(R.id.iv_gender, userInfo.getGender() == 0 ? R.mipmap.icon_man : R.mipmap.icon_woman);
        helper.setText(R.id.tv_age, userInfo.getAge() + "");
        // Empty or null content hides the text view rather than leaving a blank gap.
        if (TextUtils.isEmpty(info.getContent())) {
            helper.setGone(R.id.tv_content_appointment, false);
        } else {
            helper.setGone(R.id.tv_content_appointment, true);
            helper.setText(R.id.tv_content_appointment, info.getContent());
        }
        // A meet date of zero or less means no date was chosen and shows the unlimited-time
        // string; otherwise the month-day and the time name are joined with a space.
        if (info.getMeetDate() > 0) {
            String appointmentTime = DateUtils.formatMonthDay(info.getMeetDate()) + " " + info.getMeetTimeName();
            helper.setText(R.id.tv_time, appointmentTime);
        } else {
            helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.unlimited_time));
        }
        if (TextUtils.isEmpty(info.getMeetCityName())) {
            helper.setGone(R.id.tv_location, false);
        } else {
            helper.setGone(R.id.tv_location, true);
            helper.setText(R.id.tv_location, info.getMeetCityName());
        }
        TextView tv_signUp = helper.getView(R.id.tv_signUp);

        // Own posts show the enrollment count, e.g. view_enrollment followed by "(3)" for three
        // applicants. In pin mode the status badge shows whether the post has ended, and the
        // button stays enabled.
        if (userInfo.getUid() == myUid) {
            if (pinMode == 1) {
                TextView tv_status = helper.getView(R.id.tv_status);
                tv_status.setVisibility(View.VISIBLE);
                tv_signUp.setText(mContext.getResources().getString(R.string.view_enrollment) + "(" + item.getPlazaInfo().getApplyNum() + ")");
                setEnrollEnabled(tv_signUp, true);
                // applyStatus 0 counts as ended: grey text, the end background and no leading
                // drawable. Any other status gets white text and the online-circle drawable at the
                // start.
                if (info.getApplyStatus() == 0) {
                    tv_status.setText("已结束");
                    tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    tv_status.setBackgroundResource(R.drawable.shape_my_appintment_end_bg);
                    tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                } else {
                    tv_status.setText(mContext.getString(R.string.appointment_start));
                    tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv_status.setBackgroundResource(R.drawable.shape_my_appintment_bg);
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_on_line_circle);
                    tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                }
            } else {
                if (info.getApplyStatus() == 0) {
                    tv_signUp.setText("已结束");
                    setEnrollEnabled(tv_signUp, false);
                } else {
                    tv_signUp.setText(mContext.getResources().getString(R.string.view_enrollment) + "(" + item.getPlazaInfo().getApplyNum() + ")");
                    setEnrollEnabled(tv_signUp, true);
                }
            }
        } else {
            // For other users' posts, applyStatus 0 is checked before isApply, so a closed post
            // never shows the signed-up label. Otherwise isApply 1 shows signed-up. If the viewer
            // has not applied, the count is appended only when it is nonzero, e.g. 5 applicants
            // gives the label followed by "(5)".
            if (info.getApplyStatus() == 0) {
                tv_signUp.setText("已结束");
                setEnrollEnabled(tv_signUp, false);
            } else {
                if (info.getIsApply() == 1) {
                    tv_signUp.setText("已报名");
                } else {
                    if (info.getApplyNum() == 0) {
                        tv_signUp.setText("报名");
                    } else {
                        tv_signUp.setText("报名" + "(" + info.getApplyNum() + ")");
                    }
                }
                setEnrollEnabled(tv_signUp, true);
            }
        }
        // These ids reach the adapter's item-child click listener, which tells them apart by view
        // id.
        helper.addOnClickListener(R.id.tv_signUp, R.id.tv_name, R.id.tv_content_appointment,R.id.iv_cover);
    }

    public final void setEnrollEnabled(TextView tvEnroll,boolean enable) {
    }

    /**
     * Types 1 to 7, 9 and 10 have their own icon; 8 and any other value fall through to the
     * default btn_qita icon.
     */
    public final int getPtypeIcon(int ptype) {
        int ptypeIcon = R.mipmap.btn_qita;
        switch (ptype) {
            case 1:
                ptypeIcon = R.mipmap.btn_kdy;
                break;
            case 2:
                ptypeIcon = R.mipmap.btn_qcg;
                break;
            case 3:
                ptypeIcon = R.mipmap.btn_cchh;
                break;
            case 4:
                ptypeIcon = R.mipmap.btn_ly;
                break;
            case 5:
                ptypeIcon = R.mipmap.btn_ypjh;
                break;
            case 6:
                ptypeIcon = R.mipmap.btn_wyx;
                break;
            case 7:
                ptypeIcon = R.mipmap.btn_yd;
                break;
            case 9:
                ptypeIcon = R.mipmap.btn_ytpd;
                break;
            case 10:
                ptypeIcon = R.mipmap.btn_df;
                break;
        }
        return ptypeIcon;
    }
}
