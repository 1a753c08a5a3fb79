/*
 * Lists blacklisted users, each with an avatar, a nickname, a type badge and an option button.
 * blockedUids holds the uids whose button currently shows the block styling. addBlocked and
 * removeBlocked change that set and redraw a single row, while setNewData empties it so every row
 * of a fresh list starts in the delete state. Taps on the option button go to the base adapter's
 * child-click listener.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;
import app.util2.TextHelper;

public class BlacklistAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * Uids whose option button shows the red block styling; rows whose uid is not in the set show
     * deleteLabel in white.
     */
    public Set<Long> blockedUids = new HashSet<>();
    public Context context;
    public final String deleteLabel;

    public BlacklistAdapter(Context context2) {
        super(R.layout.item_blacklist);
        this.context = context2;
        // The delete label is resolved once here instead of on every bind.
        this.deleteLabel = context2.getResources().getString(R.string.blacklist_del);
    }

    @Override
    public void setNewData(@Nullable List<UserInfo> list) {
        // Cleared before the data is replaced, so that uids from the previous list cannot restyle
        // rows of the new one.
        this.blockedUids.clear();
        super.setNewData(list);
    }

    /**
     * The caller passes the adapter position of the row holding this uid; only that row is
     * rebound.
     */
    public void removeBlocked(Long l, int position) {
        this.blockedUids.remove(l);
        this.notifyItemChanged(position);
    }

    public void addBlocked(Long l, int i) {
        this.blockedUids.add(l);
        notifyItemChanged(i);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, UserInfo user) {
        // Gender 1 chooses which of the two block texts is shown. The same check selects the
        // verify-badge branch further down.
        boolean isMale = user.getGender() == 1;
        Glide.with(this.context).asBitmap().load(user.getAvatar()).apply(ImageOptions.defaultAvatarOptions()).thumbnail(0.4f).into((RoundedImageView) baseViewHolder.getView(R.id.avatar));
        baseViewHolder.setText(R.id.nick_name, TextHelper.removeNewlines(user.getNickname()));
        Long valueOf = Long.valueOf(user.getUid());
        // The uid is boxed to a Long so it can be looked up in blockedUids. The Long must equal
        // the value stored by addBlocked.
        if (this.blockedUids.contains(valueOf)) {
            baseViewHolder.setText(R.id.option, isMale ? "\u5bf9\u5979\u5c4f\u853d" : "\u5bf9\u4ed6\u5c4f\u853d");
            baseViewHolder.setTextColor(R.id.option, ContextCompat.getColor(this.context, R.color.red_F24179));
            baseViewHolder.setBackgroundRes(R.id.option, R.drawable.shape_add_black_bg);
        } else {
            baseViewHolder.setText(R.id.option, this.deleteLabel);
            baseViewHolder.setTextColor(R.id.option, ContextCompat.getColor(this.context, R.color.white));
            baseViewHolder.setBackgroundRes(R.id.option, R.drawable.shape_del_black_bg);
        }
        // Badge rules: gender 1 shows the verified or unverified icon depending on verifyStatus.
        // Other genders show the VIP icon only when isVip is 1; otherwise the image is cleared so
        // a recycled view keeps no earlier badge.
        if (user.getGender() == 1) {
            if (user.getVerifyStatus() == 0) {
                baseViewHolder.setImageResource(R.id.iv_type, R.mipmap.icon_unverify);
            } else {
                baseViewHolder.setImageResource(R.id.iv_type, R.mipmap.home_icon_verify);
            }
        } else if (user.getIsVip() == 1) {
            Glide.with(this.context).load(R.mipmap.home_icon_vip).into((ImageView) baseViewHolder.getView(R.id.iv_type));
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_type)).setImageDrawable(null);
        }
        // Registers the option view for child clicks on each bind.
        baseViewHolder.addOnClickListener(R.id.option);
    }
}
