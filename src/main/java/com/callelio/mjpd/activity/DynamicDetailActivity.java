/*
 * Shows one plaza post, either a dynamic or a broadcast, fetched by the id passed in the intent.
 * The screen binds the author header, the text, up to six photos, the like and comment counters, a
 * likers strip and a comment list. onCreate reads plazaId, type and the current user, then
 * loadDetail fetches the post. DetailLoadConsumer marks it as the viewer's own post (type 1) or
 * someone else's (type 2) and sizes the photos, and showAppointment stores the data and runs the
 * bind methods. Later actions such as liking, commenting or toggling comments go through
 * reloadPlaza and DetailRefreshConsumer, which keep that type. Gender, VIP and verify status
 * decide which dialog a comment tap opens, and resultChanged or result code 3 reports changes to
 * the caller.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.AppointmentDiscussAdapter;
import com.callelio.mjpd.adapter.AppoointmentGiveAdapter;
import com.callelio.mjpd.bean.AppointmentInfo;
import com.callelio.mjpd.bean.LikeListBean;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.PlazaInfo;
import com.callelio.mjpd.bean.PlazaPopupConfigBean;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.GiveLikeBean;
import com.callelio.mjpd.comment.CustomLinearLayoutManager;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.InputTextMsgDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.PersonalDetailPayDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.nim.session.NimSessionHelper;

import api.callback.NetworkErrorHandler;

import config.AppLogger;

import app.function.ThrowingConsumer;

import app.ui.CancelableProgress;
import app.ui.ThrottledClickListener;

import app.dialog.RoundedCornersTransform;
import app.dialog.VisitorLoginDialog;

import app.util2.TextHelper;
import app.util2.SpamTextUtils;
import app.util2.ImageOptions;
import app.util2.KvStore;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import analytics.EventTracker;
import user.UserManager;
import message.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Observable;

/**
 * Subscriptions go into the disposable container inherited from BaseActivity, and the progress
 * helpers showMessage and dismissMessage come from there too. plazaInfo, postAuthor and
 * appointmentInfo stay null until the first successful load, which is why several click handlers
 * return early when they are null.
 */
public class DynamicDetailActivity extends BaseActivity {
    /**
     * Read from KvStore under "uid" with a default of 0. It is compared against the author's uid
     * to spot the viewer's own post, for example to hide the distance or to show the own-post
     * toast.
     */
    public long currentUid;
    @BindView(R.id.iv_itemone_userIcon)
    public ImageView ivUserIcon;
    @BindView(R.id.tv_itemone_userName)
    public TextView tvUserName;
    @BindView(R.id.iv_itemone_sex)
    public ImageView ivUserSex;
    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.iv_item_verify)
    public ImageView ivItemVerify;
    @BindView(R.id.iv_itemone_tip)
    public ImageView ivItemoneTip;
    @BindView(R.id.tv_itemone_time)
    public TextView tvPublishTime;
    @BindView(R.id.tv_distance)
    public TextView mTvDistance;
    @BindView(R.id.tv_location)
    public TextView mTvLocation;
    @BindView(R.id.tv_play)
    public TextView mTvPlay;

    @BindView(R.id.tv_itemTwo_introduce)
    public TextView tvIntroduce;

    @BindView(R.id.iv_photo1)
    public RoundedImageView ivPhoto1;
    @BindView(R.id.iv_photo2)
    public RoundedImageView ivPhoto2;
    @BindView(R.id.iv_photo3)
    public RoundedImageView ivPhoto3;
    @BindView(R.id.iv_photo4)
    public RoundedImageView ivPhoto4;
    @BindView(R.id.iv_photo5)
    public RoundedImageView ivPhoto5;
    @BindView(R.id.iv_photo6)
    public RoundedImageView ivPhoto6;

    /**
     * plazaInfo, postAuthor and appointmentInfo are all set together in showAppointment from a
     * single response, so they always describe the same post.
     */
    public PlazaInfo plazaInfo;
    /**
     * Cached after the first successful fetch in requestPopupConfig, so later comment taps reuse
     * it without another request.
     */
    public PlazaPopupConfigBean popupConfig;
    public UserInfo postAuthor;
    /**
     * Loaded from UserManager in onCreate. onActivityResult replaces it after the membership
     * screens return, so later gating checks see the new VIP status.
     */
    public UserInfo currentUser;

    //点赞
    @BindView(R.id.iv_itemThree_give)
    public ImageView ivPraise;
    @BindView(R.id.tv_itemThree_give)
    public TextView tvPraise;
    @BindView(R.id.rl_itemThree_give)
    public LinearLayout llPraise;

    //评论
    @BindView(R.id.rl_itemThree_discuss)
    public LinearLayout llComment;
    @BindView(R.id.iv_itemThree_discuss)
    public ImageView ivComment;
    @BindView(R.id.tv_itemThree_discuss)
    public TextView tvComment;

    //点赞列表
    @BindView(R.id.rl_itemfour)
    public LinearLayout llPraiselist;
    @BindView(R.id.rl_itemfour_give)
    public RecyclerView rePraiselist;
    @BindView(R.id.tv_itemfour_tips)
    public TextView tvItemfourTips;

    @BindView(R.id.rl_itemfive)
    public LinearLayout llCommentList;
    @BindView(R.id.rl_itemfive_discuss)
    public RecyclerView reCommentList;
    /**
     * Rebuilt every time setupCommentList runs. It stays null until a load returns comments, which
     * is why onActivityResult checks it before passing on a new user.
     */
    public AppointmentDiscussAdapter discussAdapter;

    @BindView(R.id.tv_itemfour_more)
    public TextView tvItemfourMore;
    @BindView(2131297720)
    public TextView txtTitle;

    @BindView(R.id.btn_right)
    public TextView btnRight;

    @BindView(R.id.iv_back)
    public ImageView ivImage;


    @BindView(R.id.ll_appointment_list)
    public LinearLayout llAppointmentList;
    @BindView(R.id.ll_appointment_nodatas)
    public LinearLayout llAppointmentNodatas;

    /**
     * Its type field is 1 when the author's uid equals the current user's uid and 2 otherwise, as
     * set in DetailLoadConsumer. The like, comment, likers-list and menu logic all branch on this
     * value.
     */
    public AppointmentInfo appointmentInfo;
    /**
     * Comes from the intent extra "plazaId", defaulting to 0. reloadPlaza overwrites it before
     * every refresh.
     */
    public int plazaId;

    public MainDialog publishPlayDialog;
    public VisitorLoginDialog trialExpiredDialog;
    public PersonalDetailPayDialog payDialog;
    public VerifyDialog verifyDialog;

    /**
     * The photo sizes below are filled by computePhotoSizes, but only for the layout that matches
     * the image count of the first load. setupPhotoView then reads the matching group; the other
     * groups stay 0.
     */
    public int firstPhotoWidth;
    public int firstPhotoHeight;//两行
    public int rightPhotoWidth;
    public int rightPhotoHeight;//两行
    public int twoPhotoHeight;
    public int twoPhotoWidth;
    public int gridPhotoSize;//布局大小
    public int singlePhotoHeight;
    public int singlePhotoWidth;

    /**
     * Intent extra "type". A value of 3 hides the more-menu icon and sends 1 as the second
     * argument of fetchAppointmentInfo; every other value sends 0.
     */
    public int type;
    public InputTextMsgDialog inputDialog;

    public PopupWindow popupWindow;
    // 弹窗的权限
    public TextView popupTextView;
    public TextView popupDeleteText;
    /**
     * Set when a membership screen returns RESULT_OK, so that onBackPressed reports RESULT_OK to
     * the caller. The delete handler clears it.
     */
    public boolean resultChanged;

    /**
     * Refresh path used after a like, comment or comment-list action. On error it only shows a
     * toast, so the content already on screen stays put, unlike loadDetail.
     */
    public final void requestDetail() {
        Disposable sub = ApiService.getInstance()
                .fetchAppointmentInfo(plazaId, type == 3 ? 1 : 0)
                .subscribe(new DetailRefreshConsumer(DynamicDetailActivity.this)
                , new NetworkErrorHandler("/n3/yjvmv/wczvbj") {
                            @Override
                            public void handleForestException(ForestException ex) {
                                ToastHelper.showBottom(DynamicDetailActivity.this, ex.getMessage());
                            }
                        });
        disposable.add(sub);
    }

    /**
     * Initial load from onCreate. DetailLoadConsumer computes ownership and photo sizes here,
     * which the refresh path does not redo.
     */
    public final void loadDetail() {
        Disposable sub = ApiService.getInstance()
                .fetchAppointmentInfo(plazaId, type == 3 ? 1 : 0)
                .subscribe(new DetailLoadConsumer(DynamicDetailActivity.this)
                , new NetworkErrorHandler("/n3/yjvmv/wczvbj") {
                            @Override
                            public void handleForestException(ForestException ex) {
                                // A failed initial load is shown with the same empty state as a
                                // deleted post: the "deleted" title and the no-data layout.
                                showAppointment(null);
                                ToastHelper.showBottom(DynamicDetailActivity.this, ex.getMessage());
                            }
                        });
        disposable.add(sub);
    }

    /**
     * Stores the id first because requestDetail reads the plazaId field rather than taking a
     * parameter.
     */
    public final void reloadPlaza(int plazaId) {
        this.plazaId = plazaId;
        requestDetail();
    }

    /**
     * Fetches the popup texts once. If the fetch fails, showCommentPayDialog still runs and falls
     * back to its built-in default texts, so the user always sees the pay dialog.
     */
    public final void requestPopupConfig() {
        if (this.popupConfig != null) {
            showCommentPayDialog();
            return;
        }

        Disposable sub = ApiService.getInstance().fetchPlazaPopupConfig()
                .subscribe(response -> {
                    this.popupConfig = response;
                    showCommentPayDialog();
                }, new NetworkErrorHandler("/n3/yjvmv/gcz-ykyey-skftbg") {
                            @Override
                            public void handleForestException(ForestException ex) {
                                showCommentPayDialog();
                            }
                        });
        disposable.add(sub);
    }

    /**
     * One handler for all of the ButterKnife-bound click targets, dispatching on the view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_itemone_tip, R.id.iv_itemone_userIcon, R.id.rl_itemThree_give, R.id.rl_itemThree_discuss, R.id.tv_itemfour_tips, R.id.tv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_itemone_userIcon: {
                // Does nothing until a load has filled the author and post.
                if (postAuthor == null || plazaInfo == null)
                    return;

                // Plaza type 3 (broadcast) never opens a profile; it only shows the
                // official-broadcast toast.
                if (plazaInfo.getType() == 3){
                    ToastHelper.showBottom(App.getInstance(), getResources().getString(R.string.this_is_official_broadcast));
                    return;
                }

                // Only an author of the opposite gender opens a profile. With the same gender, the
                // viewer's own post gets a "you posted this" toast, worded for a program when
                // plaza type is 1 and for a dynamic otherwise. Anyone else gets a "can't view"
                // toast chosen by the viewer's gender.
                if (postAuthor.getGender() == currentUser.getGender()) {
                    if (postAuthor.getUid() == currentUid){
                        String message = plazaInfo.getType() == 1 ? "这是自己发布的节目哟~" : "这是自己发布的动态哟~";
                        ToastHelper.showCenter(App.getInstance(), message);
                    } else {
                        if (currentUser.getGender() == 1){
                            ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_ms_info));
                        } else {
                            ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_men_info));
                        }
                    }
                    return;
                }
                // The long uid is narrowed to int for the launcher.
                PersonalDetailsActivity.launchDefault(this, postAuthor.getAvatar(), postAuthor.getNickname(), (int) postAuthor.getUid(), 7);
                break;
            }
            case R.id.rl_itemThree_give: {
                onLikeClicked();
                break;
            }
            case R.id.rl_itemThree_discuss: {
                onCommentClicked();
                break;
            }
            case R.id.tv_itemfour_tips: {
                Intent intent = new Intent(DynamicDetailActivity.this, GiveListActivity.class);
                // Passes the complete like list, not the seven-item subset shown in the strip.
                intent.putParcelableArrayListExtra("give_list", (ArrayList<? extends Parcelable>) plazaInfo.getLikeList());
                startActivity(intent);
            }
            break;
            case R.id.iv_itemone_tip:
                showMoreMenu(view);
                break;
            case R.id.tv_play:
                // The invite needs the loaded author, so taps before the first load are ignored.
                if (postAuthor != null) {
                    inviteUser(postAuthor.getUid());
                }
                break;
        }
    }

    /**
     * Gating order: first tracking, then the same-gender block, then membership checks. For
     * example, a male viewer (gender 0) without VIP gets the pay dialog through
     * requestPopupConfig. A female viewer whose verifyStatus is not 2 gets the verify dialog,
     * which is created once and reused. Everyone else gets the comment input.
     */
    public final void onCommentClicked() {
        if (postAuthor == null)
            return;

        // 点击评论的流量统计
        EventTracker.trackWithUid("点击评论", 126, 0, postAuthor.getUid());

        // 看他人发布的节目时，同性用户无法评论
        if (appointmentInfo.getType() == 2
                && plazaInfo.getType() == 1
                && postAuthor.getGender() == currentUser.getGender()) {
            // The viewer's gender picks which message is shown; 0 selects the "other men" string.
            if (currentUser.getGender() == 0) {
                ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.cannot_comment_other_man));
            } else {
                ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.cannot_comment_other_woman));
            }
            return;
        }

        if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {
            requestPopupConfig();
        } else if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
            if (verifyDialog == null) {
                verifyDialog = new VerifyDialog(DynamicDetailActivity.this, 9);
            }
            verifyDialog.show();
        } else {
            showCommentInput();
        }
    }

    /**
     * Tracking runs before the null check, so a tap is counted even before the post has loaded.
     */
    public final void onLikeClicked() {
        // 点赞时候的流量统计
        UserInfo info = this.postAuthor;
        if (info != null) {
            EventTracker.trackWithUid("点击点赞", 125, 0, info.getUid());
        }
        if (plazaInfo == null)
            return;

        // flatMap picks unlike when likeStatus is 1 at tap time and like otherwise. The second
        // argument is 1 only for plaza type 3.
        Disposable sub = Observable.just(plazaInfo.getPlazaId())
                .flatMap(plazaId -> {
                    if (plazaInfo.getLikeStatus() == 1) {
                        return ApiService.getInstance().unlikePlaza(plazaId,appointmentInfo.getPlazaInfo().getType() == 3 ? 1 : 0);
                    } else {
                        return ApiService.getInstance().likePlaza(plazaId,appointmentInfo.getPlazaInfo().getType() == 3 ? 1 : 0);
                    }
                }).subscribe(new ThrowingConsumer<ResultObject<GiveLikeBean>>() {
                    @Override
                    public void accept(ResultObject<GiveLikeBean> resultObject) throws Exception {
                        if (resultObject.getRet() == 0){
                            // Own posts show the likers strip, so they reload fully to refresh it.
                            // Other posts are updated in place without a request.
                            if (appointmentInfo.getType() == 1){//用户本人能看见
                                reloadPlaza(plazaInfo.getPlazaId());
                            } else {//用户本人不能看见
                                // Uses the server's like_num instead of adding or subtracting
                                // locally. For example, like_num 0 shows the word 赞 ("like") and 5
                                // shows "5". Then the local likeStatus is flipped and the icon
                                // follows it.
                                int likeNum = resultObject.getData().getLike_num();
                                tvPraise.setText(likeNum > 0 ? likeNum + "" : "赞");
                                int status = plazaInfo.getLikeStatus() == 1 ? 0 : 1;
                                plazaInfo.setLikeStatus(status);
                                if (plazaInfo.getLikeStatus() == 1) {
                                    ivPraise.setImageResource(R.mipmap.btn_dianzan_per);
                                } else {
                                    ivPraise.setImageResource(R.mipmap.btn_dianzan);
                                }
                            }
                        } else {
                            String msg = resultObject.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.showBottom(App.getInstance(), msg);
                            }
                        }
                    }
                }, new NetworkErrorHandler("/n3/yjvmv/jbpc") {
                    @Override
                    public void handleForestException(ForestException ex) {
                        super.handleForestException(ex);
                        ToastHelper.showBottom(App.getInstance(), ex.getMessage());
                    }
                });
        disposable.add(sub);
    }

    /**
     * Redraws the like and comment controls from plazaInfo alone. It is called after every bind
     * and after the comment-status toggle.
     */
    public final void refreshLikeAndComment() {
        if (plazaInfo.getLikeStatus() == 1) {
            ivPraise.setImageResource(R.mipmap.btn_dianzan_per);
        } else {
            ivPraise.setImageResource(R.mipmap.btn_dianzan);
        }

        tvPraise.setText(plazaInfo.getLikeNum() > 0 ? plazaInfo.getLikeNum() + "" : "赞");

        // Comment status 0 means comments are closed. The comment row is disabled, so
        // onCommentClicked cannot be reached from it until comments are reopened.
        if (plazaInfo.getCommentStatus() == 0) {
            tvComment.setText(R.string.comments_close);
            ivComment.setImageResource(R.mipmap.btn_pinglun_close);
            llComment.setEnabled(false);
        } else {
            int size = plazaInfo.getCommentNum();
            tvComment.setText(size + "");
            // isComment 1 selects the highlighted comment icon.
            if (plazaInfo.getIsComment() == 1) {
                ivComment.setImageResource(R.mipmap.btn_pinglun_num);
            } else {
                ivComment.setImageResource(R.mipmap.btn_pinglun);
            }
            llComment.setEnabled(true);
        }
    }

    /**
     * The dialog and its send listener are created on the first call only; later calls just show
     * it again. The listener reads plazaInfo when it fires, so it always uses the post currently
     * loaded.
     */
    public final void showCommentInput() {
        if (inputDialog != null) {
            inputDialog.show();
            return;
        }

        inputDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        inputDialog.show();
        inputDialog.setMessageListener(new InputTextMsgDialog.OnMessageSendListener() {
            @Override
            public void onSend(String message) {
                // A message flagged by the spam check is dropped and the dialog stays open.
                if (SpamTextUtils.checkAndWarnSpam(DynamicDetailActivity.this, message, "发布失败，评论含有违规信息！"))
                    return;

                Map<String, String> params = new HashMap<>();
                params.put("content", message);
                Disposable sub = ApiService.getInstance().sendComment(plazaInfo.getPlazaId(), message, 0, appointmentInfo.getPlazaInfo().getType() == 3 ? 1 : 0)
                        .subscribe(new ThrowingConsumer<ResultObject>() {
                                    @Override
                                    public void accept(ResultObject resultObject) throws Exception {
                                        if (resultObject.getRet() == 0){
                                            // A successful comment triggers a full reload so the
                                            // comment list and counter reflect the server.
                                            reloadPlaza(plazaInfo.getPlazaId());
                                        } else {
                                            String msg = resultObject.getMsg();
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastHelper.showBottom(App.getInstance(), msg);
                                            }
                                        }
                                    }
                                }
                                , new NetworkErrorHandler("/n3/yjvmv/skllcfz") {
                                    @Override
                                    public void handleForestException(ForestException ex) {
                                        super.handleForestException(ex);
                                        ToastHelper.showBottom(App.getInstance(), ex.getMessage());
                                    }
                                });
                disposable.add(sub);
                // Dismissed as soon as the request is sent, without waiting for the result, and
                // the typed text is not re-shown on failure.
                inputDialog.dismiss();
            }

        });
    }

    /**
     * 发布点玩
     */
    public final void showPublishPlayDialog() {
        if (publishPlayDialog == null) {
            publishPlayDialog = new MainDialog(this);
            publishPlayDialog.showTitle("发布点玩");
            publishPlayDialog.showContent("你还没有发布点玩任务，\n赶紧去发布吧～");
            publishPlayDialog.setConfirmText("去发布");
            publishPlayDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int value) {
                    PublishPlayActivity.startPublishPlay(DynamicDetailActivity.this);
                }

                @Override
                public void cancel() {
                }
            });
        }
        publishPlayDialog.show();
    }

    /**
     * Created lazily and reused. It is shown from the likers strip when AppLogger.isTourist is set
     * on the viewer's own post.
     */
    public void showTrialExpiredDialog() {
        if (trialExpiredDialog == null) {
            trialExpiredDialog = new VisitorLoginDialog(this, "你的游客体验期已过期\n成为会员立即恢复所有权限");
        }
        trialExpiredDialog.show();
    }

    /**
     * The three default texts are replaced together whenever popupConfig has a desc block. Confirm
     * opens the member center with request code 108, which onActivityResult handles by refreshing
     * currentUser. The callback is set again on every show, so only the latest one is active.
     */
    public void showCommentPayDialog() {
        EventTracker.track("约会广播评论弹窗", 6351);
        if (payDialog == null) {
            payDialog = new PersonalDetailPayDialog(this);
        }

        String content = "开通会员后才可以发布评论";
        String confirmText = "开通会员，解锁更多权益";
        String desc = "会员无限制评论他人动态唷！";
        if (this.popupConfig != null && this.popupConfig.getDesc() != null) {
            PlazaPopupConfigBean.DescBean descBean = this.popupConfig.getDesc();
            content = descBean.getDynamicCommentMan();
            confirmText = descBean.getDynamicCommentVipButton();
            desc = descBean.getDynamicCommentVip();
        }
        payDialog.showDefault(postAuthor.getAvatar(), content, confirmText, desc);
        payDialog.setCallback(new CancelableProgress() {
            @Override
            public void onProgress(int value) {
                Intent intent = new Intent(DynamicDetailActivity.this, MemberCenterActivity.class);
                EventTracker.track("约会广播评论弹窗-去开通", 6352);
                intent.putExtra("eventCode", 9);
                intent.putExtra("buidCode", appointmentInfo.getUserInfo().getUid());
                startActivityForResult(intent, 108);
            }

            @Override
            public void cancel() {
                EventTracker.track("约会广播评论弹窗-取消", 6353);
            }
        });
        payDialog.show();
    }

    /**
     * Holds the activity weakly so that a pending response does not keep a closed screen alive. If
     * the activity is already gone, the result is dropped.
     */
    public static class DetailLoadConsumer implements ThrowingConsumer<AppointmentInfo> {
        public WeakReference<DynamicDetailActivity> activityRef;

        public DetailLoadConsumer(DynamicDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(AppointmentInfo appointmentInfo) {
            if (activityRef == null || activityRef.get() == null)
                return;

            DynamicDetailActivity activity = activityRef.get();
            if (appointmentInfo != null) {
                // Decides ownership once for this screen: 1 when the author's uid matches the
                // current user's uid, otherwise 2. DetailRefreshConsumer copies this value
                // forward.
                appointmentInfo.setType(appointmentInfo.getUserInfo().getUid() == activity.currentUser.getUid() ? 1 : 2);
                PlazaInfo plazaInfo = appointmentInfo.getPlazaInfo();
                if (plazaInfo != null) {
                    // Photo sizes are computed only on this initial path, for the image count
                    // returned here.
                    if (plazaInfo.getImgList() != null && plazaInfo.getImgList().size() > 0) {
                        activity.computePhotoSizes(appointmentInfo.getPlazaInfo().getImgList().size());
                    }
                }
            }
            // Also receives null, which switches the screen to the deleted or empty state.
            activity.showAppointment(appointmentInfo);
        }
    }

    /**
     * Used after reloadPlaza. It copies the ownership type from the previously loaded
     * appointmentInfo, so it depends on an earlier successful load. A null response is ignored and
     * the current view is kept.
     */
    public static class DetailRefreshConsumer implements ThrowingConsumer<AppointmentInfo> {
        public WeakReference<DynamicDetailActivity> activityRef;

        public DetailRefreshConsumer(DynamicDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(AppointmentInfo appointmentInfo) throws Exception {
            if (activityRef == null || activityRef.get() == null)
                return;

            DynamicDetailActivity activity = activityRef.get();
            if (appointmentInfo != null) {
                appointmentInfo.setType(activity.appointmentInfo.getType());
                activity.showAppointment(appointmentInfo);
            }
        }
    }

    /**
     * A null argument shows the deleted or empty state and leaves the stored fields untouched.
     * Otherwise the three fields are replaced before any bind method runs, because every bind
     * method reads them.
     */
    public final void showAppointment(AppointmentInfo appointmentInfo) {
        if (appointmentInfo == null) {
            txtTitle.setText(getResources().getString(R.string.broadcast_detail_delete));
            llAppointmentNodatas.setVisibility(View.VISIBLE);
            llAppointmentList.setVisibility(View.GONE);
            return;
        }
        llAppointmentNodatas.setVisibility(View.GONE);
        llAppointmentList.setVisibility(View.VISIBLE);
        this.postAuthor = appointmentInfo.getUserInfo();
        this.appointmentInfo = appointmentInfo;
        this.plazaInfo = appointmentInfo.getPlazaInfo();
        // The play (invite) button appears only when taskGameSwitch is 1.
        mTvPlay.setVisibility(appointmentInfo.getTaskGameSwitch() == 1 ? View.VISIBLE : View.GONE);
        // The title follows plaza type: 1 gives the broadcast-detail title, 3 the broadcast title,
        // and any other value the dynamic-detail title.
        switch (plazaInfo.getType()) {
            case 1:
                txtTitle.setText(getResources().getString(R.string.broadcast_detail));
                break;
            case 3:
                txtTitle.setText(getResources().getString(R.string.broadcast));
                break;
            default:
                txtTitle.setText(getResources().getString(R.string.dynamic_detail));
                break;
        }
        bindUserInfo();
        bindContent();
        refreshLikeAndComment();
        // The likers strip is shown only on the viewer's own post (type 1) and only when it has
        // entries.
        if (this.appointmentInfo.getType() == 1 && plazaInfo.getLikeList() != null && plazaInfo.getLikeList().size() > 0) {
            llPraiselist.setVisibility(View.VISIBLE);
            bindLikeList();
        } else {
            llPraiselist.setVisibility(View.GONE);
        }
        // The comment list needs a non-empty list. Its adapter is rebuilt on every show.
        if (this.appointmentInfo.getType() != 3 && plazaInfo.getCommentList() != null && plazaInfo.getCommentList().size() > 0) {
            llCommentList.setVisibility(View.VISIBLE);
            setupCommentList();
        } else {
            llCommentList.setVisibility(View.GONE);
        }
    }

    /**
     * 查看点赞列表
     */
    public final void bindLikeList() {
        final List<LikeListBean> likeList = new ArrayList<>();
        //查询前7个，7+显示箭头
        if (plazaInfo.getLikeList().size() > 7) {
            for (int i = 0; i < 7; i++) {
                likeList.add(plazaInfo.getLikeList().get(i));
            }
            tvItemfourTips.setVisibility(View.VISIBLE);
            tvItemfourMore.setVisibility(View.VISIBLE);
        } else {
            likeList.addAll(plazaInfo.getLikeList());
            tvItemfourTips.setVisibility(View.GONE);
            tvItemfourMore.setVisibility(View.GONE);
        }

        // A new adapter and layout manager are set on every bind, replacing the previous ones.
        BaseQuickAdapter<LikeListBean, BaseViewHolder> adapter = new AppoointmentGiveAdapter(this, R.layout.item_appoinment_user_ic, likeList, likeList.size());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        rePraiselist.setLayoutManager(linearLayoutManager);
        rePraiselist.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (postAuthor == null || plazaInfo == null) {
                    return;
                }

                if (appointmentInfo.getType() == 1) {//本单本人
                    // The tourist check runs only on the viewer's own post; on other posts the tap
                    // goes straight to the gender check.
                    boolean isTemporaryVip = AppLogger.isTourist;
                    if (isTemporaryVip) {
                        showTrialExpiredDialog();
                        return;
                    }

                }

                // Positions line up with the full like list because the strip holds its first
                // seven entries in the same order. A liker with the author's gender gets a toast
                // chosen by the author's gender instead of a profile.
                if (plazaInfo.getLikeList().get(position).getGender() == postAuthor.getGender()) {
                    if (postAuthor.getGender() == 1){
                        ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                    return;
                }
                LikeListBean listBean = (LikeListBean) adapter.getData().get(position);
                PersonalDetailsActivity.launchDefault(DynamicDetailActivity.this, listBean.getAvatar(), listBean.getNickname(), (int) listBean.getUid(), 7);
            }
        });
    }

    /**
     * 查看评论列表
     */
    public final void setupCommentList() {
        // The adapter receives the shared disposable container, the intent type, the current user
        // and the plaza type, so it can run its own requests.
        discussAdapter = new AppointmentDiscussAdapter(this, R.layout.item_appoinment_discuss, plazaInfo.getCommentList(), plazaInfo.getPlazaId(), disposable, type, currentUser, plazaInfo.getType());
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setScrollEnabled(true);
        reCommentList.setLayoutManager(manager);
        reCommentList.setAdapter(discussAdapter);

        discussAdapter.setConfirmListener(new AppointmentDiscussAdapter.ConfirmListener() {
            @Override
            public void confirm() {
                // Called by the adapter after one of its actions succeeds, to refetch the post.
                reloadPlaza(plazaInfo.getPlazaId());
            }
        });
    }

    /**
     * Empty text hides the introduction. Photos are bound only when the list has at least one
     * entry.
     */
    public final void bindContent() {
        if (TextUtils.isEmpty(plazaInfo.getContent())) {
            tvIntroduce.setVisibility(View.GONE);
        } else {
            tvIntroduce.setVisibility(View.VISIBLE);
            tvIntroduce.setText(plazaInfo.getContent());
        }

        if (plazaInfo.getImgList() != null && plazaInfo.getImgList().size() > 0) {
            bindPhotos(plazaInfo.getImgList());
        }
    }

    public final void bindUserInfo() {
        // Broadcasts (plaza type 3) hide the gender icon and skip the VIP, verify and distance
        // decoration altogether.
        if (appointmentInfo.getPlazaInfo().getType() == 3) {
            ivUserSex.setVisibility(View.GONE);
        } else {
            // Gender 0 shows the male icon and any other value the female icon.
            ivUserSex.setImageResource(postAuthor.getGender() == 0 ? R.mipmap.icon_man : R.mipmap.icon_woman);
            if (postAuthor.getIsVip() == 1) {
                ivVip.setVisibility(View.VISIBLE);
                Glide.with(DynamicDetailActivity.this).load(R.mipmap.icon_diadema).into(ivVip);
            }

            if (postAuthor.getGender() == 1) {
                // For female authors, goddess status takes precedence. The verify badge shows only
                // when goddessStatus is not 1 and verifyStatus is not 0.
                if (postAuthor.getGoddessStatus() == 1) {//女神
                    ivItemVerify.setVisibility(View.VISIBLE);
                    ivItemVerify.setImageResource(R.mipmap.icon_goddess);
                } else if (postAuthor.getVerifyStatus() != 0) {
                    ivItemVerify.setImageResource(R.mipmap.icon_verify);
                    ivItemVerify.setVisibility(View.VISIBLE);
                }
            }
            // Distance is hidden on the viewer's own post, even when the server sends one.
            if (!TextUtils.isEmpty(postAuthor.getDistance()) && postAuthor.getUid() != currentUid) {
                mTvDistance.setVisibility(View.VISIBLE);
                mTvDistance.setText(postAuthor.getDistance());
            } else {
                mTvDistance.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(plazaInfo.getMeetCityName())) {
            mTvLocation.setVisibility(View.GONE);
        } else {
            mTvLocation.setVisibility(View.VISIBLE);
            mTvLocation.setText(plazaInfo.getMeetCityName());
        }
        tvUserName.setText(TextHelper.removeNewlines(postAuthor.getNickname()));
        // createTime is in seconds and is multiplied by 1000 to get milliseconds. The long literal
        // keeps the product in long arithmetic.
        tvPublishTime.setText(DateUtils.getRelativeTimeText(plazaInfo.getCreateTime() * 1000L));

        Glide.with(DynamicDetailActivity.this).load(postAuthor.getAvatar()).apply(ImageOptions.defaultAvatarOptions())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(5))).into(ivUserIcon);
    }

    /**
     * Image i goes to the i-th of the six photo views. Each view is sized by setupPhotoView before
     * Glide loads its URL.
     */
    public final void bindPhotos(List<String> images) {
        RoundedImageView[] imageViews = new RoundedImageView[]{ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4, ivPhoto5, ivPhoto6};

        for (int i = 0; i < images.size(); i++) {
            String photo = images.get(i);
            RoundedImageView ivPhoto = imageViews[i];

            //设置布局大小和点击事件
            setupPhotoView(ivPhoto, i, images);
            // The URL is stored under the iv_item_photo tag key and read back just before loading.
            ivPhoto.setTag(R.id.iv_item_photo, photo);
            //加载图片
            String url = (String) ivPhoto.getTag(R.id.iv_item_photo);
            // Loading is skipped when NimSessionHelper reports the activity as gone. Failed loads
            // show the icon_jzsb error image.
            if (ivPhoto.getTag(R.id.iv_item_photo) != null && photo == url && !NimSessionHelper.isActivityGone(this)) {
                Glide.with(DynamicDetailActivity.this)
                        .load(photo)
                        .apply(RequestOptions.errorOf(R.mipmap.icon_jzsb))
                        .into(ivPhoto);
            }
        }
    }

    /**
     * Sets each photo view's size and position from the image count. With 3 images, index 0 is the
     * large left photo and indexes 1 and 2 share the right column, with index 2 placed below photo
     * 2 and right of photo 1 after an 8dp gap. With 4 or more, every view is a square cell of
     * gridPhotoSize, and index 2 is placed right of photo 2.
     */
    public final RoundedImageView setupPhotoView(RoundedImageView photoView, int index, List<String> images) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        switch (images.size()) {
            case 1:
                params.width = singlePhotoWidth;
                params.height = singlePhotoHeight;
                break;
            case 2:
                params.width = twoPhotoWidth;
                params.height = twoPhotoHeight;
                break;
            case 3:
                if (index == 0) {
                    params.width = firstPhotoWidth;
                    params.height = firstPhotoHeight;
                } else {
                    if (index == 2) {
                        params.addRule(RelativeLayout.BELOW, R.id.iv_photo2);
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_photo1);
                        params.topMargin = DisplayUtils.dp2px(8.0F);
                    }
                    params.width = rightPhotoWidth;
                    params.height = rightPhotoHeight;
                }
                break;
            default:
                if (index == 2) {
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_photo2);
                }
                params.width = params.height = gridPhotoSize;
                break;
        }

        photoView.setLayoutParams(params);
        photoView.setVisibility(View.VISIBLE);
        // The index is stored as the plain tag and the image list under the ll_image1 key. The
        // click listener reads both back to build the preview list and its starting position.
        photoView.setTag(index);
        photoView.setTag(R.id.ll_image1, images);

        photoView.setOnClickListener(view -> {
            try {
                ArrayList<PhotoInfo> previewImages = new ArrayList<>();
                List<String> images1 = (List<String>) view.getTag(R.id.ll_image1);
                for (String url1 : images1) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setUrl(url1);
                    previewImages.add(photoInfo);
                }
                int index1 = (int) view.getTag();
                // The preview opens at the tapped photo. For example, tapping the second of three
                // images opens at index 1 with all three URLs.
                AlbumPreviewActivity.launch(this, previewImages, index1);
            } catch (Exception e) {
            }
        });
        return photoView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode != RESULT_OK)
            return;

        // Request 108 is the member center launched from the pay dialog. After either code, the
        // user is taken from the "data" extra when it is present, otherwise reloaded from
        // UserManager, and then passed to the comment adapter so its checks use the new status.
        if (requestCode == 373 || requestCode == 108) {
            resultChanged = true;
            if (data != null) {
                currentUser = data.getParcelableExtra("data");
                if (currentUser == null)
                    currentUser = UserManager.getInstance().getUserInfo(currentUid);
            } else {
                currentUser = UserManager.getInstance().getUserInfo(currentUid);
            }
            if (discussAdapter != null)
                discussAdapter.setCurrentUser(currentUser);
        }
    }

    @Override
    public void onBackPressed() {
        // The delete path clears resultChanged before setResult(3), so RESULT_OK does not replace
        // it.
        if (resultChanged){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so the bound fields
        // already exist when BaseActivity's onCreate runs.
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        plazaId = getIntent().getIntExtra("plazaId", 0);
        type = getIntent().getIntExtra("type", 0);
        // Type 3 hides the more-menu icon, so the report, delete and comment-toggle menu is not
        // reachable.
        if (type == 3) {
            ivItemoneTip.setVisibility(View.GONE);
        }

        // The user must be loaded before loadDetail, because DetailLoadConsumer compares
        // currentUser's uid with the author's uid.
        currentUid = KvStore.getLong("uid", 0L);
        currentUser = UserManager.getInstance().getUserInfo(currentUid);

        loadDetail();
    }

    /**
     * The popup and its two text views are created once. Their texts and click listeners are set
     * again on every open. On the viewer's own post it offers delete plus a comment toggle whose
     * label shows the action that is not currently in effect; on other posts it offers only the
     * report entry.
     */
    public final void showMoreMenu(View view) {
        if (popupWindow == null) {
            View popupView = LinearLayout.inflate(this, R.layout.ppw_item_text_two, null);
            popupWindow = new PopupWindow(popupView);
            popupWindow.setWidth(DisplayUtils.dp2px(75.0F));
            popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupTextView = (TextView) popupView.findViewById(R.id.tv_ppw_text);
            popupDeleteText = (TextView) popupView.findViewById(R.id.tv_ppw_delete);
        }
        if (appointmentInfo != null && appointmentInfo.getType() == 1) {
            popupDeleteText.setText(appointmentInfo.getPlazaInfo().getType() == 1 ? "删除节目" : "删除动态");
            popupDeleteText.setVisibility(View.VISIBLE);
            if (plazaInfo.getCommentStatus() == 0) {
                popupTextView.setText(R.string.allow_commenting);
            } else {
                popupTextView.setText(R.string.no_commenting);
            }
        } else {
            popupDeleteText.setVisibility(View.GONE);
            popupTextView.setText(R.string.anonymous_reporting);
        }

        popupWindow.showAsDropDown(view, -ScreenUtils.dip2px(this, 50), 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_OUTSIDE makes the interceptor consume those touches
                // instead of passing them on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        popupTextView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                popupWindow.dismiss();
                // Ownership is checked again here by comparing uids, not by the stored type.
                if (appointmentInfo.getUserInfo().getUid() == currentUser.getUid()) {
                    // Disabled until the response or error arrives, so that a second tap cannot
                    // send a conflicting toggle.
                    popupTextView.setEnabled(false);
                    //自己操作，允许或者禁止评论
                    Disposable sub = ApiService.getInstance().setPlazaCommentType(plazaInfo.getPlazaId(), appointmentInfo.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0)
                            .subscribe(new ThrowingConsumer<ResultObject>() {
                                        @Override
                                        public void accept(ResultObject resultObject) throws Exception {
                                            if (resultObject.getRet() == 0){
                                                // The toast reads the status before it is flipped.
                                                // For example, status 0 shows the "comments opened"
                                                // text, then the status becomes 1 and the controls
                                                // are redrawn.
                                                ToastHelper.showBottom(App.getInstance(), plazaInfo.getCommentStatus() == 0 ?
                                                        getResources().getString(R.string.has_open_comments) : getResources().getString(R.string.has_close_comments));
                                                plazaInfo.setCommentStatus(plazaInfo.getCommentStatus() == 0 ? 1 : 0);
                                                refreshLikeAndComment();
                                            } else {
                                                ToastHelper.showBottom(App.getInstance(), resultObject.getMsg());
                                            }
                                            popupTextView.setEnabled(true);
                                        }
                                    }
                                    , new NetworkErrorHandler("/n3/yjvmv/skllcfz-dcz"){

                                        @Override
                                        public void handleForestException(ForestException ex) {
                                            super.handleForestException(ex);
                                            ToastHelper.showBottom(App.getInstance(), ex.getMessage());
                                            popupTextView.setEnabled(true);
                                        }
                                    });
                    disposable.add(sub);
                } else {//举报状态
                    // Opens the report screen with the author uid narrowed to int and the plaza
                    // id.
                    Intent intent = new Intent(DynamicDetailActivity.this, ReportActivity.class);
                    intent.putExtra("uid", (int) postAuthor.getUid());
                    intent.putExtra("plazaId", plazaInfo.getPlazaId());
                    startActivity(intent);
                }
            }
        });

        popupDeleteText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                popupWindow.dismiss();
                // The success handler shows the "deleted" toast, worded for a program when plaza
                // type is 1, and then sets result code 3 and leaves the screen.
                Disposable sub = ApiService.getInstance().requestPlaza(appointmentInfo.getPlazaInfo().getPlazaId())
                        .subscribe(new ThrowingConsumer<ResultObject>() {
                            @Override
                            public void accept(ResultObject resultObject) throws Exception {
                                ToastHelper.showBottom(App.getInstance(), appointmentInfo.getPlazaInfo().getType() == 1 ? "删除节目成功" : "删除动态成功");
                                resultChanged = false;
                                setResult(3);
                                onBackPressed();
                            }
                        }, new NetworkErrorHandler("/n3/yjvmv/wcj") {

                            @Override
                            public void handleForestException(ForestException ex) {
                                super.handleForestException(ex);
                                ToastHelper.showBottom(App.getInstance(), ex.getMessage());
                            }
                        });
                disposable.add(sub);
            }
        });
    }

    public final void inviteUser(long targetUid) {
        showMessage("");
        Disposable sub = ApiService.getInstance().fetchTaskDetail(String.valueOf(targetUid), 0)
                .subscribe(taskDetail -> {
                    dismissMessage();
                    if (taskDetail.todo_publish == 1) {
                        showPublishPlayDialog();
                    } else {
                        ToastHelper.showBottom(this, "邀请成功");
                    }
                }
                , new NetworkErrorHandler("/n3/zvdp-gvlcd/bfnbzc") {
                    @Override
                    public void handleForestException(ForestException ex) {
                        dismissMessage();
                        String message = ex.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(message) ? "邀请失败，请重试" : message);
                    }
                });
        disposable.add(sub);
    }

    /**
     * w is the screen width minus the base left and right margins, and only the group for the
     * given count is written. For example, with w = 1000 and 8dp = 24px: 1 image gives width 658
     * and height 298dp; 2 give 488 by 653; 3 give a first photo of 658 by 868 and right photos of
     * 318 by 422; 4 or more give 317-pixel squares.
     */
    public final void computePhotoSizes(int count) {
        int baseMarginStart = getResources().getDimensionPixelSize(R.dimen.base_margin_left);
        int baseMarginEnd = getResources().getDimensionPixelSize(R.dimen.base_margin_right);
        int w = DisplayUtils.getScreenWidth() - baseMarginStart - baseMarginEnd;
        switch (count) {
            case 1: {
                //横向。现在只计算单张
                singlePhotoHeight = DisplayUtils.dp2px(298.0F);
                singlePhotoWidth = (int) (w * 0.658);
            }
            break;

            case 3: {
                //竖排式
                firstPhotoHeight = (int) (w * 0.868);
                firstPhotoWidth = (int) (w * 0.658);
                // The right column takes whatever width is left after the first photo and the 8dp
                // gap.
                rightPhotoWidth = w - firstPhotoWidth - DisplayUtils.dp2px(8.0F);
                // The two stacked right photos split the first photo's height minus the 8dp gap
                // between them.
                rightPhotoHeight = (firstPhotoHeight - DisplayUtils.dp2px(8.0F)) / 2;
            }
            break;

            case 2: {
                //一行两个式
                //高度为宽度的0.653
                twoPhotoHeight = (int) (w * 0.653);
                twoPhotoWidth = (w - DisplayUtils.dp2px(8.0F)) / 2;
            }
            break;

            default:
                //田字式
                gridPhotoSize = (w - DisplayUtils.dp2px(8.0F) * 2) / 3;
                break;
        }
    }


}
