/*
 * Looks up every view DynamicDetailActivity uses by id from a root view and stores each in the
 * activity's matching field. Seven of them also get debouncing click listeners that forward the
 * clicked view to the activity's onViewClicked. The constructor does all of this at once, so a
 * missing view or a wrong type fails right there, not later. unbind clears all activity fields and
 * detaches those seven listeners. It nulls target first, so a second unbind throws instead of
 * repeating the work.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
    public DynamicDetailActivity target;

    /**
     * One field per clickable view, kept here and not read back from the activity, because unbind
     * nulls the activity fields before it detaches the listeners.
     */
    public View imageView;
    public View userIconView;
    public View praiseView;
    public View commentView;
    public View itemoneTipView;
    public View playView;
    public View itemfourTipsView;

    @UiThread
    public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
        this.target = target;

        View view;
        // The back-arrow id iv_back fills the field named ivImage and is also clickable, so the
        // view goes through findRequiredView then castView instead of findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivImage' and method 'onViewClicked'");
        // castView throws IllegalStateException naming the field if the view is not an ImageView.
        target.ivImage = Utils.castView(view, R.id.iv_back, "field 'ivImage'", ImageView.class);
        imageView = view;
        // Each of the seven listeners forwards to the same onViewClicked with the clicked view,
        // and each drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain lookups like this one only store the view. They get no listener, so unbind only
        // nulls them.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
        target.llAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'llAppointmentNodatas'", LinearLayout.class);
        target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);
        // The user avatar is one of the seven clickable views.
        view = Utils.findRequiredView(source, R.id.iv_itemone_userIcon, "field 'ivUserIcon' and method 'onViewClicked'");
        target.ivUserIcon = Utils.castView(view, R.id.iv_itemone_userIcon, "field 'ivUserIcon'", ImageView.class);
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_itemone_userName, "field 'tvUserName'", TextView.class);
        target.ivItemVerify = Utils.findRequiredViewAsType(source, R.id.iv_item_verify, "field 'ivItemVerify'", ImageView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_itemone_sex, "field 'ivUserSex'", ImageView.class);
        target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_itemone_time, "field 'tvPublishTime'", TextView.class);
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_itemTwo_introduce, "field 'tvIntroduce'", TextView.class);
        // The praise row uses an rl_ id but must be a LinearLayout; castView fails if the layout
        // declares another type.
        view = Utils.findRequiredView(source, R.id.rl_itemThree_give, "field 'llPraise' and method 'onViewClicked'");
        target.llPraise = Utils.castView(view, R.id.rl_itemThree_give, "field 'llPraise'", LinearLayout.class);
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_itemThree_give, "field 'ivPraise'", ImageView.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_itemThree_give, "field 'tvPraise'", TextView.class);
        // The comment row follows the same pattern as the praise row: a LinearLayout field that
        // also forwards clicks.
        view = Utils.findRequiredView(source, R.id.rl_itemThree_discuss, "field 'llComment' and method 'onViewClicked'");
        target.llComment = Utils.castView(view, R.id.rl_itemThree_discuss, "field 'llComment'", LinearLayout.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_itemThree_discuss, "field 'ivComment'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_itemThree_discuss, "field 'tvComment'", TextView.class);
        // Container and RecyclerView for the praise list, bound without listeners.
        target.llPraiselist = Utils.findRequiredViewAsType(source, R.id.rl_itemfour, "field 'llPraiselist'", LinearLayout.class);
        target.rePraiselist = Utils.findRequiredViewAsType(source, R.id.rl_itemfour_give, "field 'rePraiselist'", RecyclerView.class);
        // The tips text under the praise list is clickable, unlike tvItemfourMore next to it.
        view = Utils.findRequiredView(source, R.id.tv_itemfour_tips, "field 'tvItemfourTips' and method 'onViewClicked'");
        target.tvItemfourTips = Utils.castView(view, R.id.tv_itemfour_tips, "field 'tvItemfourTips'", TextView.class);
        itemfourTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvItemfourMore = Utils.findRequiredViewAsType(source, R.id.tv_itemfour_more, "field 'tvItemfourMore'", TextView.class);
        // Container and RecyclerView for the comment list, bound without listeners.
        target.llCommentList = Utils.findRequiredViewAsType(source, R.id.rl_itemfive, "field 'llCommentList'", LinearLayout.class);
        target.reCommentList = Utils.findRequiredViewAsType(source, R.id.rl_itemfive_discuss, "field 'reCommentList'", RecyclerView.class);
        // The tip icon in the header row is clickable. Its listener is registered after the
        // praise-list views but kept in its own field.
        view = Utils.findRequiredView(source, R.id.iv_itemone_tip, "field 'ivItemoneTip' and method 'onViewClicked'");
        target.ivItemoneTip = Utils.castView(view, R.id.iv_itemone_tip, "field 'ivItemoneTip'", ImageView.class);
        itemoneTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Six separate RoundedImageView photo slots. Each must exist in the layout, or
        // construction fails.
        target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_photo1, "field 'ivPhoto1'", RoundedImageView.class);
        target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_photo2, "field 'ivPhoto2'", RoundedImageView.class);
        target.ivPhoto3 = Utils.findRequiredViewAsType(source, R.id.iv_photo3, "field 'ivPhoto3'", RoundedImageView.class);
        target.ivPhoto4 = Utils.findRequiredViewAsType(source, R.id.iv_photo4, "field 'ivPhoto4'", RoundedImageView.class);
        target.ivPhoto5 = Utils.findRequiredViewAsType(source, R.id.iv_photo5, "field 'ivPhoto5'", RoundedImageView.class);
        target.ivPhoto6 = Utils.findRequiredViewAsType(source, R.id.iv_photo6, "field 'ivPhoto6'", RoundedImageView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        // The play text is the last clickable view; its raw reference goes to playView.
        view = Utils.findRequiredView(source, R.id.tv_play, "field 'mTvPlay' and method 'onViewClicked'");
        target.mTvPlay = Utils.castView(view, R.id.tv_play, "field 'mTvPlay'", TextView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The final lookup, with no listener.
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is nulled, so the fields below can still be cleared
        // through it.
        DynamicDetailActivity target = this.target;
        // Reached on any second unbind call, because the line after it nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all 34 activity view fields the constructor set, so the activity no longer refers
        // to the views.
        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.llAppointmentNodatas = null;
        target.llAppointmentList = null;
        target.ivUserIcon = null;
        target.tvUserName = null;
        target.ivItemVerify = null;
        target.ivVip = null;
        target.ivUserSex = null;
        target.tvPublishTime = null;
        target.tvIntroduce = null;
        target.llPraise = null;
        target.ivPraise = null;
        target.tvPraise = null;
        target.llComment = null;
        target.ivComment = null;
        target.tvComment = null;
        target.llPraiselist = null;
        target.rePraiselist = null;
        target.tvItemfourTips = null;
        target.tvItemfourMore = null;
        target.llCommentList = null;
        target.reCommentList = null;
        target.ivItemoneTip = null;
        target.ivPhoto1 = null;
        target.ivPhoto2 = null;
        target.ivPhoto3 = null;
        target.ivPhoto4 = null;
        target.ivPhoto5 = null;
        target.ivPhoto6 = null;
        target.mTvLocation = null;
        target.mTvPlay = null;
        target.mTvDistance = null;

        // Detaches the seven listeners and drops the binding's own view references. Together with
        // the nulling above, this ends every link the constructor created.
        imageView.setOnClickListener(null);
        imageView = null;
        userIconView.setOnClickListener(null);
        userIconView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        itemfourTipsView.setOnClickListener(null);
        itemfourTipsView = null;
        itemoneTipView.setOnClickListener(null);
        itemoneTipView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
