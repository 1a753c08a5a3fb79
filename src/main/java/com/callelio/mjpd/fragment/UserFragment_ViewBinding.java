/*
 * Binds a UserFragment to the views in its inflated layout and routes taps on twenty of those
 * views to the fragment's single onViewClicked handler, using the ButterKnife runtime helpers. The
 * constructor takes the layout root, looks up every required view by id, stores it on the fragment
 * (cast to the expected type where needed) and attaches debouncing click listeners. The clickable
 * views are also kept on this object, so unbind can later detach their listeners. unbind reverses
 * the work: it clears the fragment's view fields and listeners, and a second call fails because
 * the cleared target marks the binding as spent.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * One instance serves one binding of one fragment to one view tree. The fragment's fields are
 * written directly, so they must be accessible from this package.
 */
public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor and cleared by unbind. A null value is how unbind detects that
     * it has already run.
     */
    public UserFragment target;

    /**
     * Each view* field keeps a clickable view so unbind can remove its listener. This covers the
     * eight views that also fill a fragment field and the twelve, from viewLayoutWallet on, that
     * exist only here.
     */
    public View viewIvEditVoice;
    public View viewHeadPhoto;
    public View viewRlVerify;
    public View viewTvAlbumRed;
    public View viewTvAlbumUpload;
    public View viewLayoutTask;
    public View viewLayoutPartner;
    public View viewLayoutActivity;
    public View viewLayoutWallet;
    public View viewFlVip;
    public View viewLayoutAppraise;
    public View viewLayoutOfficialAccount;
    public View viewLayoutShare;
    public View viewLayoutBroadcast;
    public View viewLayoutFavorite;
    public View viewTvRecover;
    public View viewLayoutSetting;
    public View viewLayoutService;
    public View viewTvEditInfo;
    public View viewLayoutVisitor;

    @UiThread
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        // Reused scratch reference for each clickable view, so the same object can be cast for the
        // fragment, kept for unbinding and given a listener.
        View view;
        // Plain fields use a single lookup-and-cast call; a view of the wrong class fails here
        // rather than later at a use site in the fragment.
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mBaseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'mBaseInfo'", TextView.class);
        target.mLlVoiceSign = Utils.findRequiredViewAsType(source, R.id.ll_voice_sign, "field 'mLlVoiceSign'", LinearLayout.class);
        // Clickables are looked up and cast in two steps so the uncast view stays available for
        // the listener. The description names both the field and the method, so a missing id
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.iv_edit_voice, "field 'mIvEditVoice' and method 'onViewClicked'");
        target.mIvEditVoice = Utils.castView(view, R.id.iv_edit_voice, "field 'mIvEditVoice'", ImageView.class);
        viewIvEditVoice = view;
        // ButterKnife's debouncing listener drops a click that arrives before its posted re-enable
        // has run. A quick double tap on this view, or on any other debounced view, then fires
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards to the same method with the tapped view. For example, a
                // tap on the avatar arrives as the RoundedImageView with id R.id.head_photo, so
                // the fragment must branch on v.getId().
                target.onViewClicked(v);
            }
        });
        target.mTvVoiceSign = Utils.findRequiredViewAsType(source, R.id.tv_voice_sign, "field 'mTvVoiceSign'", TextView.class);
        view = Utils.findRequiredView(source, R.id.head_photo, "field 'mHeadPhoto' and method 'onViewClicked'");
        // The avatar is a RoundedImageView from the makeramen library, so the cast is to that type
        // and not to ImageView.
        target.mHeadPhoto = Utils.castView(view, R.id.head_photo, "field 'mHeadPhoto'", RoundedImageView.class);
        viewHeadPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_verify, "field 'mRlVerify' and method 'onViewClicked'");
        target.mRlVerify = Utils.castView(view, R.id.rl_verify, "field 'mRlVerify'", RelativeLayout.class);
        viewRlVerify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'mTvVerify'", TextView.class);
        target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vipTime, "field 'mTvVipTime'", TextView.class);
        target.mTvVipPay = Utils.findRequiredViewAsType(source, R.id.tv_vipPay, "field 'mTvVipPay'", TextView.class);
        target.mTvVisitor = Utils.findRequiredViewAsType(source, R.id.tv_visitor, "field 'mTvVisitor'", TextView.class);
        target.mLayoutPhotoEmpty = Utils.findRequiredViewAsType(source, R.id.layout_photo_empty, "field 'mLayoutPhotoEmpty'", RelativeLayout.class);
        target.mTvPhotoTip = Utils.findRequiredViewAsType(source, R.id.tv_photo_tip, "field 'mTvPhotoTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_album_red, "field 'mTvAlbumRed' and method 'onViewClicked'");
        target.mTvAlbumRed = Utils.castView(view, R.id.tv_album_red, "field 'mTvAlbumRed'", TextView.class);
        viewTvAlbumRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        // Bound without a type argument, so the fragment receives a plain View and no class check
        // is made. mVLine below is handled the same way.
        target.mFlBurn = Utils.findRequiredView(source, R.id.layout_burn, "field 'mFlBurn'");
        target.mTvBurn = Utils.findRequiredViewAsType(source, R.id.tv_burn, "field 'mTvBurn'", TextView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvDiadema = Utils.findRequiredViewAsType(source, R.id.iv_diadema, "field 'mIvDiadema'", ImageView.class);
        target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
        target.mTvInfoHint = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfoHint'", TextView.class);
        target.mTvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'mTvWallet'", TextView.class);
        target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_likeNum, "field 'mTvLikeNum'", TextView.class);
        target.mTvVisitorUnread = Utils.findRequiredViewAsType(source, R.id.tv_visitorUnread, "field 'mTvVisitorUnread'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
        target.mIvGoddess = Utils.findRequiredViewAsType(source, R.id.iv_goddess, "field 'mIvGoddess'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_album_upload, "field 'mTvAlbumUpload' and method 'onViewClicked'");
        target.mTvAlbumUpload = Utils.castView(view, R.id.tv_album_upload, "field 'mTvAlbumUpload'", TextView.class);
        viewTvAlbumUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_task, "field 'mLayoutTask' and method 'onViewClicked'");
        // Unlike the other clickables, this one skips castView and is stored as the raw view.
        target.mLayoutTask = view;
        viewLayoutTask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvShareType = Utils.findRequiredViewAsType(source, R.id.tv_shareType, "field 'mTvShareType'", TextView.class);
        target.mTvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'mTvTask'", TextView.class);
        target.mTvPhotoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_photo_empty, "field 'mTvPhotoEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_partner, "field 'mLayoutPartner' and method 'onViewClicked'");
        target.mLayoutPartner = Utils.castView(view, R.id.layout_partner, "field 'mLayoutPartner'", RelativeLayout.class);
        viewLayoutPartner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_activity, "field 'mLayoutActivity' and method 'onViewClicked'");
        target.mLayoutActivity = Utils.castView(view, R.id.layout_activity, "field 'mLayoutActivity'", RelativeLayout.class);
        viewLayoutActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
        target.mTvActivityType = Utils.findRequiredViewAsType(source, R.id.tv_activityType, "field 'mTvActivityType'", TextView.class);
        target.mLlMaleVip = Utils.findRequiredViewAsType(source, R.id.ll_male_vip, "field 'mLlMaleVip'", LinearLayout.class);
        target.mLlFemaleVip = Utils.findRequiredViewAsType(source, R.id.ll_female_vip, "field 'mLlFemaleVip'", LinearLayout.class);
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        // From here on, each description mentions only the method: these twelve views get a
        // listener and an entry in this class but no fragment field.
        view = Utils.findRequiredView(source, R.id.layout_wallet, "method 'onViewClicked'");
        viewLayoutWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_vip, "method 'onViewClicked'");
        viewFlVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_appraise, "method 'onViewClicked'");
        viewLayoutAppraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_official_account, "method 'onViewClicked'");
        viewLayoutOfficialAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_share, "method 'onViewClicked'");
        viewLayoutShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_broadcast, "method 'onViewClicked'");
        viewLayoutBroadcast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_favorite, "method 'onViewClicked'");
        viewLayoutFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Listener-only like its neighbours; the id differs only in that it names a text view
        // rather than a layout.
        view = Utils.findRequiredView(source, R.id.tv_recover, "method 'onViewClicked'");
        viewTvRecover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onViewClicked'");
        viewLayoutSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_service, "method 'onViewClicked'");
        viewLayoutService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit_info, "method 'onViewClicked'");
        viewTvEditInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_visitor, "method 'onViewClicked'");
        viewLayoutVisitor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, because the clearing below still needs
        // the fragment.
        UserFragment target = this.target;
        // A second call, or a call on a binding whose target was never set, throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields, so even if a later step throws, the binding already
        // counts as spent.
        this.target = null;

        // All thirty-eight fragment fields set by the constructor are nulled, so the fragment no
        // longer points into a view tree that may be discarded while the fragment lives on.
        target.mNickName = null;
        target.mBaseInfo = null;
        target.mLlVoiceSign = null;
        target.mIvEditVoice = null;
        target.mTvVoiceSign = null;
        target.mHeadPhoto = null;
        target.mRlVerify = null;
        target.mTvVerify = null;
        target.mTvVipTime = null;
        target.mTvVipPay = null;
        target.mTvVisitor = null;
        target.mLayoutPhotoEmpty = null;
        target.mTvPhotoTip = null;
        target.mTvAlbumRed = null;
        target.mRecycler = null;
        target.mFlBurn = null;
        target.mTvBurn = null;
        target.mIvVip = null;
        target.mIvDiadema = null;
        target.mTvSort = null;
        target.mTvInfoHint = null;
        target.mTvWallet = null;
        target.mTvLikeNum = null;
        target.mTvVisitorUnread = null;
        target.mTvId = null;
        target.mIvGoddess = null;
        target.mTvAlbumUpload = null;
        target.mLayoutTask = null;
        target.mTvShareType = null;
        target.mTvTask = null;
        target.mTvPhotoEmpty = null;
        target.mLayoutPartner = null;
        target.mLayoutActivity = null;
        target.mTvActivity = null;
        target.mTvActivityType = null;
        target.mLlMaleVip = null;
        target.mLlFemaleVip = null;
        target.mVLine = null;

        // Each anonymous listener holds the final target, so leaving it on the view would keep the
        // fragment reachable through the view. Removing it and dropping the view reference breaks
        // that link for all twenty clickables.
        viewIvEditVoice.setOnClickListener(null);
        viewIvEditVoice = null;
        viewHeadPhoto.setOnClickListener(null);
        viewHeadPhoto = null;
        viewRlVerify.setOnClickListener(null);
        viewRlVerify = null;
        viewTvAlbumRed.setOnClickListener(null);
        viewTvAlbumRed = null;
        viewTvAlbumUpload.setOnClickListener(null);
        viewTvAlbumUpload = null;
        viewLayoutTask.setOnClickListener(null);
        viewLayoutTask = null;
        viewLayoutPartner.setOnClickListener(null);
        viewLayoutPartner = null;
        viewLayoutActivity.setOnClickListener(null);
        viewLayoutActivity = null;
        // The listener-only views have no fragment field to null, so this class's field is the
        // only handle for removing their listener.
        viewLayoutWallet.setOnClickListener(null);
        viewLayoutWallet = null;
        viewFlVip.setOnClickListener(null);
        viewFlVip = null;
        viewLayoutAppraise.setOnClickListener(null);
        viewLayoutAppraise = null;
        viewLayoutOfficialAccount.setOnClickListener(null);
        viewLayoutOfficialAccount = null;
        viewLayoutShare.setOnClickListener(null);
        viewLayoutShare = null;
        viewLayoutBroadcast.setOnClickListener(null);
        viewLayoutBroadcast = null;
        viewLayoutFavorite.setOnClickListener(null);
        viewLayoutFavorite = null;
        viewTvRecover.setOnClickListener(null);
        viewTvRecover = null;
        viewLayoutSetting.setOnClickListener(null);
        viewLayoutSetting = null;
        viewLayoutService.setOnClickListener(null);
        viewLayoutService = null;
        viewTvEditInfo.setOnClickListener(null);
        viewTvEditInfo = null;
        // This is the last of the twenty clickables, in the same order as the constructor.
        viewLayoutVisitor.setOnClickListener(null);
        viewLayoutVisitor = null;
    }
}
