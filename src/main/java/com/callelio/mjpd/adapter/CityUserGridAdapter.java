/*
 * Binds one city user card in a grid: avatar, nickname, a one-line info string, VIP and verify
 * badges, photo count, distance and an online dot. privacyMode masks the nickname and switches the
 * avatar to rounded-corner options. Gender 0 rows hide the verify and new-label views and append
 * the first character entry. Other genders place the first tag before the profession, show a
 * verify or goddess badge, and show a registration label when showNewLabel is set.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.UserInfo;

import java.util.List;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;
import app.util2.TextHelper;

public class CityUserGridAdapter extends BaseQuickAdapter<CityForestListBean, BaseViewHolder> {
    public Context context;
    /**
     * When false, the registration label is kept hidden on every row.
     */
    public boolean showNewLabel;
    /**
     * When true, the nickname shows as four asterisks and the avatar uses rounded-corner options.
     */
    public boolean privacyMode;

    @Override
    public void convert(BaseViewHolder baseViewHolder, CityForestListBean cityForestListBean) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_item_usericon);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_item_username);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_item_location);
        UserInfo info = cityForestListBean.getUserInfo();
        String avatarUrl = info.getAvatar();
        // The avatar address is stored on the image view under its own id. The check below
        // compares against this same reference, so a load starts when context is set and the
        // address is non-null.
        imageView.setTag(R.id.iv_item_usericon, avatarUrl);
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
        // The info line starts with the age followed by a fixed suffix.
        String str = info.getAge() + "岁";
        ImageView imageView2 = (ImageView) baseViewHolder.getView(R.id.iv_item_vip);
        // The VIP crown is shown only for isVip 1; otherwise the image is cleared and the view is
        // set to gone (8).
        if (info.getIsVip() == 1) {
            Glide.with(this.context).load(R.mipmap.icon_diadema).into(imageView2);
            imageView2.setVisibility(0);
        } else {
            imageView2.setImageDrawable(null);
            imageView2.setVisibility(8);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        // For gender 0, age 25, an empty profession and character [a, b], the line becomes age, "
        // · ", the fixed placeholder text, " · a". Only the first character entry is used.
        if (info.getGender() == 0) {
            baseViewHolder.setGone(R.id.iv_item_verify, false);
            baseViewHolder.setGone(R.id.tv_item_verify, false);
            baseViewHolder.setGone(R.id.tv_new, false);
            sb.append(" · ");
            sb.append(TextUtils.isEmpty(info.getProfession()) ? "保密" : info.getProfession());
            List<String> character = info.getCharacter();
            if (character != null && !character.isEmpty()) {
                sb.append(" · ");
                sb.append(character.get(0));
            }
        } else {
            // Here the first tag comes before the profession, so the order differs from the gender
            // 0 branch.
            List<String> tag = info.getTag();
            if (tag != null && !tag.isEmpty()) {
                sb.append(" · ");
                sb.append(tag.get(0));
            }
            sb.append(" · ");
            sb.append(TextUtils.isEmpty(info.getProfession()) ? "保密" : info.getProfession());
            ImageView imageView3 = (ImageView) baseViewHolder.getView(R.id.iv_item_verify);
            TextView textView3 = (TextView) baseViewHolder.getView(R.id.tv_item_verify);
            // verifyStatus 0 hides both badge views. Any other value shows the goddess icon and
            // text when goddessStatus is 1, or the verify icon and text otherwise.
            if (info.getVerifyStatus() == 0) {
                imageView3.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
            } else {
                if (info.getGoddessStatus() == 1) {
                    imageView3.setImageResource(R.mipmap.icon_goddess);
                    textView3.setText("女神");
                    textView3.setTextColor(ContextCompat.getColor(this.context, R.color.color_C24DE1));
                } else {
                    imageView3.setImageResource(R.mipmap.icon_verify);
                    textView3.setText("真人");
                    textView3.setTextColor(ContextCompat.getColor(this.context, R.color.color_F8447C));
                }
                imageView3.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }
            // The label is shown only when the flag is set and registerLabel is non-empty.
            if (showNewLabel) {
                baseViewHolder.setGone(R.id.tv_new, !TextUtils.isEmpty(info.getRegisterLabel()));
                baseViewHolder.setText(R.id.tv_new, info.getRegisterLabel());
            } else {
                baseViewHolder.setGone(R.id.tv_new, false);
            }
        }
        baseViewHolder.setText(R.id.tv_item_info, sb);
        String photoNum = cityForestListBean.getHomeInfo().getPhotoNum();
        // The photo count is hidden when it is exactly "0" and shown for any other value,
        // including null.
        baseViewHolder.setGone(R.id.tv_item_album, !"0".equals(photoNum));
        baseViewHolder.setText(R.id.tv_item_album, photoNum);
        textView2.setText(cityForestListBean.getHomeInfo().getDistance());
        // The online dot is visible only when onlineStatus is 1.
        baseViewHolder.setGone(R.id.v_item_state, cityForestListBean.getHomeInfo().getOnlineStatus() == 1 ? true : false);
    }

    protected CityUserGridAdapter() {
        super(0);
    }
}
