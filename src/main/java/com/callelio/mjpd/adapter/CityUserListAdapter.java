/*
 * Binds a city user list with three item types, each with its own layout. Type 2 rows show only a
 * banner image. Types 0 and 1 show the avatar, a nickname that is masked in privacy mode, the
 * photo count, distance and an online dot, but differ in their info text and badge. The
 * constructors chain down to the four-argument one, which defaults privacy mode and the new label
 * to false. setPrivacyMode rebinds every row only when the value actually changes.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.UserInfo;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;
import app.util2.TextHelper;

public class CityUserListAdapter extends BaseMultiItemQuickAdapter<CityForestListBean, BaseViewHolder> {
    /**
     * Masks nicknames as four asterisks and switches avatars to rounded-corner options; it can be
     * changed later through setPrivacyMode.
     */
    public boolean privacyMode;
    /**
     * Set only at construction; when true, rows of type 1 may show the registration label.
     */
    public boolean showNewLabel;
    public Context context;

    public CityUserListAdapter(Context context2, @Nullable List<CityForestListBean> list) {
        this(context2, list, false);
    }

    public CityUserListAdapter(Context context2, @Nullable List<CityForestListBean> list, boolean z) {
        this(context2, list, z, false);
    }

    public CityUserListAdapter(Context context2, @Nullable List<CityForestListBean> list, boolean z, boolean z2) {
        super(list);
        this.privacyMode = z;
        this.showNewLabel = z2;
        // Item types map to layouts 0, 1 and 2. The type of each row comes from its
        // CityForestListBean, as the multi-item base adapter requires.
        addItemType(0, R.layout.item_city_man_list);
        addItemType(1, R.layout.item_city_woman_list);
        addItemType(2, R.layout.item_city_advertisement_list);
        this.context = context2;
    }

    /**
     * Skipping an unchanged value avoids a needless full rebind of the list.
     */
    public void setPrivacyMode(boolean z) {
        if (this.privacyMode != z) {
            this.privacyMode = z;
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CityForestListBean cityForestListBean) {
        // Banner rows use only the banner address with a default placeholder and return before any
        // user fields are read.
        if (baseViewHolder.getItemViewType() == 2) {
            Glide.with(this.context).load(cityForestListBean.getBannerUrl()).apply(RequestOptions.placeholderOf(R.mipmap.home_banner)).into((ImageView) baseViewHolder.getView(R.id.iv_advertisement));
            return;
        }
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_item_usericon);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_item_username);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_item_info);
        TextView textView3 = (TextView) baseViewHolder.getView(R.id.tv_item_location);
        UserInfo info = cityForestListBean.getUserInfo();
        // A row without user info keeps whatever its recycled views already show, because nothing
        // below is bound.
        if (info == null) {
            return;
        }
        String avatarUrl = info.getAvatar();
        imageView.setTag(R.id.iv_item_usericon, avatarUrl);
        // The tag was just set to this same reference, so Glide loads whenever context and
        // avatarUrl are non-null. Otherwise the pending request is cleared and the image emptied,
        // so no stale avatar remains.
        if (this.context != null && imageView.getTag(R.id.iv_item_usericon) != null && avatarUrl == imageView.getTag(R.id.iv_item_usericon)) {
            imageView.setImageDrawable(null);
            Glide.with(this.context).load(info.getAvatar()).apply(this.privacyMode ? ImageOptions.roundedCornerOptions() : ImageOptions.defaultAvatarOptions()).into(imageView);
        } else {
            if (this.context != null) {
                Glide.with(this.context).clear(imageView);
            }
            imageView.setImageDrawable(null);
        }
        if (this.privacyMode) {
            textView.setText("****");
        } else {
            textView.setText(TextHelper.removeNewlines(info.getNickname()));
        }
        String str = info.getAge() + "岁";
        // Type 0 puts the age alone in tv_item_info and builds a separate tv_info line of
        // profession plus the first character entry, using the fixed placeholder when the
        // profession is empty.
        if (baseViewHolder.getItemViewType() == 0) {
            textView2.setText(str);
            // The VIP icon is visible only when isVip is 1.
            baseViewHolder.setGone(R.id.iv_item_vip, info.getIsVip() == 1);
            StringBuilder sb = new StringBuilder();
            sb.append(TextUtils.isEmpty(info.getProfession()) ? "保密" : info.getProfession());
            List<String> character = info.getCharacter();
            if (character != null && !character.isEmpty()) {
                sb.append(" · ");
                sb.append(character.get(0));
            }
            baseViewHolder.setText(R.id.tv_info, sb);
        } else {
            // Other types build one line of age, the first tag if any, then the profession. For
            // example, age 22 with tags [x] and profession p gives age · x · p.
            List<String> tag = info.getTag();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str);
            if (tag != null && !tag.isEmpty()) {
                sb2.append(" · ");
                sb2.append(tag.get(0));
            }
            sb2.append(" · ");
            sb2.append(TextUtils.isEmpty(info.getProfession()) ? "保密" : info.getProfession());
            textView2.setText(sb2);
            ImageView imageView2 = (ImageView) baseViewHolder.getView(R.id.iv_item_verify);
            // Any listener and clickability left from an earlier bind are removed. Only the
            // verified branch below registers the badge for child clicks again.
            imageView2.setOnClickListener(null);
            imageView2.setClickable(false);
            // Badge priority: the VIP icon comes first, then the badge is hidden when unverified,
            // otherwise the goddess or verify icon is shown. A VIP with verifyStatus 0 still shows
            // the VIP icon and is not clickable.
            if (info.getIsVip() == 1) {
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setImageResource(R.mipmap.icon_personal_svip);
            } else if (info.getVerifyStatus() == 0) {
                imageView2.setVisibility(View.GONE);
            } else {
                if (info.getGoddessStatus() == 1) {
                    imageView2.setImageResource(R.mipmap.icon_goddess);
                } else {
                    imageView2.setImageResource(R.mipmap.icon_verify);
                }
                imageView2.setVisibility(View.VISIBLE);
                baseViewHolder.addOnClickListener(R.id.iv_item_verify);
            }
            // The registration label appears only when showNewLabel is set and registerLabel is
            // non-empty.
            if (this.showNewLabel) {
                baseViewHolder.setGone(R.id.tv_new, !TextUtils.isEmpty(info.getRegisterLabel()));
                baseViewHolder.setText(R.id.tv_new, info.getRegisterLabel());
            } else {
                baseViewHolder.setGone(R.id.tv_new, false);
            }
        }
        String photoNum = cityForestListBean.getHomeInfo().getPhotoNum();
        // The photo count is hidden only when it equals "0".
        baseViewHolder.setGone(R.id.tv_item_album, !"0".equals(photoNum));
        baseViewHolder.setText(R.id.tv_item_album, photoNum);
        textView3.setText(cityForestListBean.getHomeInfo().getDistance());
        // The online dot is visible only for onlineStatus 1.
        baseViewHolder.setGone(R.id.v_item_state, cityForestListBean.getHomeInfo().getOnlineStatus() == 1 ? true : false);
    }
}
