/*
 * Binds each AppointmentInfo into a list row: convert fills the author header, the text and up to
 * six photos, and the like, comment and play buttons, whose handlers call ApiService and update
 * the row in place. Photo sizes are computed once into static fields from the screen width, and
 * layoutPhoto picks sizes and RelativeLayout rules by photo count. The popup menu and dialogs are
 * created lazily and reused across rows. currentUser decides which actions a tap allows, and
 * setOnPlazaClickListener must be called before any row is tapped.
 */
package com.callelio.mjpd.adapter;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.activity.PublishPlayActivity;
import com.callelio.mjpd.activity.ReportActivity;
import com.callelio.mjpd.bean.AppointmentInfo;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.PlazaInfo;
import com.callelio.mjpd.bean.PlazaPopupConfigBean;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.GiveLikeBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.InputTextMsgDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.PersonalDetailPayDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import api.callback.NetworkErrorHandler;

import app.ui.GuardedClickListener;
import app.ui.CancelableProgress;

import app.dialog.RoundedCornersTransform;

import user.UserManager;

import io.reactivex.Observable;

import app.function.ThrowingConsumer;

import analytics.EventTracker;

import com.bumptech.glide.Glide;

import message.DateUtils;

import app.util2.TextHelper;
import app.util2.SpamTextUtils;
import app.util2.ImageOptions;
import app.util2.KvStore;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import static app.nim.session.NimSessionHelper.isActivityGone;

/**
 * Each item's getPlazaInfo and getUserInfo supply the post and its author; every bind reads both,
 * so they must be non-null.
 */
public class DynamicAdapter extends BaseQuickAdapter<AppointmentInfo, BaseViewHolder> {

    /**
     * The viewer, compared by uid and gender against each post's author to choose badges, menu
     * entries and whether comment or avatar taps are allowed; only the constructor and
     * refreshCurrentUser set it.
     */
    private UserInfo currentUser;
    /**
     * Row content width in pixels, the screen width minus the base left and right margins; it is
     * the only input to computeImageSizes.
     */
    private int itemMaxWidth;
    /**
     * These sizes are static, so the first adapter instance in the process fixes them and later
     * instances reuse them, because computeImageSizes only fills a group while it is still zero.
     */
    private static int singlePhotoHeight;
    private static int singlePhotoWidth;
    private static int twoPhotoWidth;
    private static int twoPhotoHeight;
    private static int gridPhotoSize;
    private static int threePhotoFirstWidth;
    private static int threePhotoFirstHeight;
    private static int threePhotoOtherWidth;
    private static int threePhotoOtherHeight;
    private Activity activity;
    private Fragment fragment;
    private PlazaClickListener listener;
    private MainDialog publishTipDialog;
    private PopupWindow popupWindow;
    private TextView popupDeleteText, popupCommentText; //弹出菜单 评论 、删除
    /**
     * True from the tip-icon tap that opens the popup until its dismiss listener runs; while true,
     * a tap on any row's tip icon dismisses instead of reopening.
     */
    private boolean popupShowing = false;
    /**
     * Created on first use and reused; showCommentPayDialog replaces its texts and callback on
     * every show.
     */
    private PersonalDetailPayDialog payDialog;
    private VerifyDialog verifyDialog;
    /**
     * Cached result of fetchPlazaPopupConfig; once set, loadConfigThenShowPay skips the request,
     * and after a failed fetch it stays null so the next tap retries.
     */
    private PlazaPopupConfigBean popupConfig;

    public DynamicAdapter(Activity activity, Fragment fragment, @LayoutRes int layoutResId, int type) {
        super(layoutResId);
        this.itemMaxWidth = 0;
        this.activity = activity;
        this.fragment = fragment;
        long uid = KvStore.getLong("uid", 0L);
        this.currentUser = UserManager.getInstance().getUserInfo(uid);
        int marginLeft = activity.getResources().getDimensionPixelSize(R.dimen.base_margin_left);
        int marginRight = activity.getResources().getDimensionPixelSize(R.dimen.base_margin_right);
        // Example: a 1080 px screen with 45 px margins on each side gives itemMaxWidth 990.
        itemMaxWidth = DisplayUtils.getScreenWidth() - marginLeft - marginRight;
        // Must follow the width computation, since every photo size is derived from itemMaxWidth.
        computeImageSizes();
    }

    /**
     * Called for each bound row; holders are recycled across items, so every view state and
     * listener is set again here rather than once.
     */
    @Override
    public void convert(BaseViewHolder holder, AppointmentInfo info) {

        bindUserInfo(holder, info);

        //约会内容（文字、照片）
        bindContent(holder, info);
        bindActionButtons(holder, info);
        holder.getView(R.id.ll_item).setOnClickListener(new GuardedClickListener(activity) {
            @Override
            public void onSafeClick(View view) {
                // getAdapterPosition is read at click time, so it reflects removals made after the
                // row was bound.
                listener.onItemClick(info.getPlazaInfo().getPlazaId(), holder.getAdapterPosition());
            }
        });
    }

    /**
     * Binds the like, comment and play controls. Their handlers capture info and this row's views
     * and change info's PlazaInfo, so a later rebind shows the new like or comment state.
     */
    private void bindActionButtons(BaseViewHolder holder, AppointmentInfo info) {
        final LinearLayout giveLayout = holder.getView(R.id.rl_itemThree_give);
        final LinearLayout discussLayout = holder.getView(R.id.rl_itemThree_discuss);
        final ImageView giveIcon = holder.getView(R.id.iv_itemThree_give);
        final ImageView discussIcon = holder.getView(R.id.iv_itemThree_discuss);
        final TextView giveText = holder.getView(R.id.tv_itemThree_give);
        final TextView discussText = holder.getView(R.id.tv_itemThree_discuss);
        final TextView tvPlay = holder.getView(R.id.tv_play);
        giveLayout.setVisibility(View.VISIBLE);
        discussLayout.setVisibility(View.VISIBLE);
        // The play button appears only when the task game switch is exactly 1.
        boolean showPlay = info.getTaskGameSwitch() == 1;
        tvPlay.setVisibility(showPlay ? View.VISIBLE : View.GONE);
        //已点赞
        if (info.getPlazaInfo().getLikeStatus() == 1) {
            giveIcon.setImageResource(R.mipmap.btn_dianzan_per);
        } else {
            giveIcon.setImageResource(R.mipmap.btn_dianzan);
        }
        // A count of zero or less shows the placeholder label instead of a number: likeNum 0 shows
        // the label, likeNum 3 shows "3".
        giveText.setText(info.getPlazaInfo().getLikeNum() > 0 ? info.getPlazaInfo().getLikeNum() + "" : "赞");

        bindCommentStatus(holder, info.getPlazaInfo());

        giveLayout.setOnClickListener(new GuardedClickListener(activity) {
            @Override
            public void onSafeClick(View clickedView) {
                // Wrapping the id in Observable.just and flatMap moves the like-status check to
                // subscription, so the request chosen matches the status at tap time.
                Observable
                        .just(info.getPlazaInfo().getPlazaId())
                        .flatMap(plazaId -> {
                            Observable<ResultObject<GiveLikeBean>> obs;
                            if (info.getPlazaInfo().getLikeStatus() == 1) {
                                EventTracker.trackUserEvent("约会-取消点赞", 4132, 0, info.getUserInfo().getUid());
                                // The second argument is 1 only for plaza type 3 and 0 otherwise;
                                // the comment request sends the same flag.
                                obs = ApiService.getInstance().unlikePlaza(plazaId, info.getPlazaInfo().getType() == 3 ? 1 : 0);
                            } else {
                                EventTracker.trackUserEvent("约会-点赞", 4131, 0, info.getUserInfo().getUid());
                                obs = ApiService.getInstance().likePlaza(plazaId, info.getPlazaInfo().getType() == 3 ? 1 : 0);
                            }
                            return obs;
                        })
                        .subscribe(new ThrowingConsumer<ResultObject<GiveLikeBean>>() {
                            @Override
                            public void accept(ResultObject<GiveLikeBean> baseResponse) throws Exception {
                                if (baseResponse.getRet() == 0) {
                                    GiveLikeBean like = baseResponse.getData();
                                    // The count shown comes from the server response, not from a
                                    // local increment.
                                    int like_num = like.getLike_num();
                                    giveText.setText(like_num > 0 ? like_num + "" : "赞");
                                    // The status flips only after ret 0, so a failed request
                                    // leaves icon and status as they were; for example status 1
                                    // becomes 0 and the plain icon is shown.
                                    int status = info.getPlazaInfo().getLikeStatus() == 1 ? 0 : 1;
                                    info.getPlazaInfo().setLikeStatus(status);
                                    if (info.getPlazaInfo().getLikeStatus() == 1) {
                                        giveIcon.setImageResource(R.mipmap.btn_dianzan_per);
                                    } else {
                                        giveIcon.setImageResource(R.mipmap.btn_dianzan);
                                    }
                                } else {
                                    String errMsg = baseResponse.getMsg();
                                    // An empty error message shows no toast.
                                    if (TextUtils.isEmpty(errMsg))
                                        return;
                                    ToastHelper.showBottom(App.getInstance(), errMsg);
                                }
                            }
                        }, new NetworkErrorHandler("/n3/yjvmv/jbpc") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                forestException.printStackTrace();
                                ToastHelper.showBottom(App.getInstance(), forestException.getMessage());
                            }
                        });
            }
        });
        discussLayout.setOnClickListener(new GuardedClickListener(activity) {
            @Override
            public void onSafeClick(View clickedView) {
                EventTracker.trackUserEvent("约会-评论", 4133, 0, info.getUserInfo().getUid());
                // Comments are refused only on another user's post of plaza type 1 whose author
                // has the viewer's gender; the refusal text depends on the viewer's gender.
                if (info.getUserInfo().getUid() != currentUser.getUid() && info.getPlazaInfo().getType() == 1 && info.getUserInfo().getGender() == currentUser.getGender()) {
                    if (currentUser.getGender() == 0) {
                        ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.cannot_comment_other_man));
                    } else {
                        ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.cannot_comment_other_woman));
                    }
                } else {
                   // Past that check, gender 0 viewers who are not VIP get the pay dialog, gender
                   // 1 viewers whose verify status is not 2 get the verify dialog, and everyone
                   // else gets the comment input; for example a gender 1 viewer with verifyStatus
                   // 1 sees the verify dialog.
                   if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {
                       EventTracker.trackEvent("约会广播评论弹窗", 6351);
                       loadConfigThenShowPay(info.getUserInfo().getAvatar(), info.getUserInfo().getUid());
                   } else    if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
                        // Created once with the fragment and code 9, then reused for every row.
                        if (verifyDialog == null)
                            verifyDialog = new VerifyDialog(fragment, 9);
                        verifyDialog.show();
                    } else {
                        showCommentInput(discussText, discussIcon, info, holder);
                    }
                }
            }
        });
        // Invites the post's author through inviteUser.
        tvPlay.setOnClickListener(v -> inviteUser(info.getUserInfo().getUid()));
    }

    /**
     * Sets the comment widgets from PlazaInfo alone, so both binding and the comment-toggle
     * success path call it to redraw the row. With comments closed the layout is disabled, so its
     * click handler does not fire.
     */
    private void bindCommentStatus(BaseViewHolder holder, PlazaInfo plazaInfo) {
        final LinearLayout discussLayout = holder.getView(R.id.rl_itemThree_discuss);
        final ImageView discussIcon = holder.getView(R.id.iv_itemThree_discuss);
        final TextView discussText = holder.getView(R.id.tv_itemThree_discuss);

        if (plazaInfo.getCommentStatus() == 0) { //0是禁止评论
            discussText.setText(R.string.comments_close);
            discussIcon.setImageResource(R.mipmap.btn_pinglun_close);
            discussLayout.setEnabled(false);
        } else { // 正常展示
            discussText.setText(String.valueOf(plazaInfo.getCommentNum()));
            // isComment 1 selects the same icon that showCommentInput sets after a successful
            // comment.
            if (plazaInfo.getIsComment() == 1) {
                discussIcon.setImageResource(R.mipmap.btn_pinglun_num);
            } else {
                discussIcon.setImageResource(R.mipmap.btn_pinglun);
            }
            discussLayout.setEnabled(true);
        }

    }

    /**
     * Shows the row's overflow menu. The PopupWindow and its two text views are built once and
     * shared by all rows; each call resets their texts and replaces their click listeners with
     * ones capturing this call's info and holder, so the menu acts on the row whose tip icon
     * opened it.
     */
    private void showPopupMenu(final ImageView tipIcon, final AppointmentInfo info, final BaseViewHolder holder) {
        if (popupWindow == null) {
            View layout = LinearLayout.inflate(activity, R.layout.ppw_item_text_two, null);
            popupWindow = new PopupWindow(layout);
            popupWindow.setWidth(DisplayUtils.dp2px(75));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupCommentText = (TextView) layout.findViewById(R.id.tv_ppw_text);
            popupDeleteText = (TextView) layout.findViewById(R.id.tv_ppw_delete);
        }

        // Own posts get the delete entry plus a comment toggle labelled by the current status;
        // other users' posts get only the report entry.
        if (info.getUserInfo().getUid() == currentUser.getUid()) {
            popupDeleteText.setText(info.getPlazaInfo().getType() == 1 ? "删除节目" : "删除动态");
            popupDeleteText.setVisibility(View.VISIBLE);
            if (info.getPlazaInfo().getCommentStatus() == 0) {
                popupCommentText.setText(R.string.allow_commenting);
            } else {
                popupCommentText.setText(R.string.no_commenting);
            }
        } else {
            popupDeleteText.setVisibility(View.GONE);
            popupCommentText.setText(R.string.anonymous_reporting);
        }
        // Shown only while the activity is alive; the x offset of -50 dp shifts the menu left of
        // the icon.
        if (!isActivityGone(activity)) {
            popupWindow.showAsDropDown(tipIcon, -ScreenUtils.dip2px(activity, 50), 0);
        }
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Outside-touch events are consumed here instead of being passed on to the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the flag however the popup closes, keeping the tip-icon toggle in step.
                popupShowing = false;
            }
        });
        popupCommentText.setOnClickListener(new GuardedClickListener(activity) {
            @Override
            public void onSafeClick(View view) {
                popupWindow.dismiss();
                if (info.getUserInfo().getUid() == currentUser.getUid()) {
                    // Disabled until the request ends, on success or error, so repeated taps
                    // cannot send overlapping toggles.
                    popupCommentText.setEnabled(false);
                    ApiService.getInstance().
                            setPlazaCommentType(info.getPlazaInfo().getPlazaId(),
                                    info.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0)
                            .subscribe(new ThrowingConsumer<ResultObject>() {
                                @Override
                                public void accept(ResultObject object) throws Exception {
                                    if (object.getRet() == 0) {
                                        // The toast is chosen from the status before the flip, so
                                        // a post that was at 0 reports comments opened.
                                        ToastHelper.showBottom(App.getInstance(),
                                                info.getPlazaInfo().getCommentStatus() == 0 ?
                                                        activity.getResources().getString(R.string.has_open_comments)
                                                        : activity.getResources().getString(R.string.has_close_comments)
                                        );
                                        // Flips the stored status, then redraws both the menu
                                        // label and the row through bindCommentStatus, using the
                                        // holder captured when the menu opened.
                                        info.getPlazaInfo().setCommentStatus(info.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0);
                                        if (info.getPlazaInfo().getCommentStatus() == 0) {
                                            popupCommentText.setText(R.string.allow_commenting);
                                        } else {
                                            popupCommentText.setText(R.string.no_commenting);
                                        }
                                        bindCommentStatus(holder, info.getPlazaInfo());
                                    } else {
                                        ToastHelper.showBottom(App.getInstance(), object.getMsg());
                                    }
                                    popupCommentText.setEnabled(true);
                                }
                            }, new NetworkErrorHandler("/n3/yjvmv/skllcfz-dcz") {
                                @Override
                                public void handleForestException(ForestException forestException) {
                                    super.handleForestException(forestException);
                                    ToastHelper.showBottom(App.getInstance(), forestException.getMessage());
                                    popupCommentText.setEnabled(true);
                                }
                            });
                } else {
                    //举报
                    Intent intent = new Intent(activity, ReportActivity.class);
                    // Narrowed to int for the extra; a uid beyond the int range keeps only its low
                    // 32 bits.
                    intent.putExtra("uid", (int) info.getUserInfo().getUid());
                    intent.putExtra("plazaId", info.getPlazaInfo().getPlazaId());
                    activity.startActivity(intent);
                }
            }
        });
        popupDeleteText.setOnClickListener(new GuardedClickListener(activity) {
            @Override
            public void onSafeClick(View view) {
                popupWindow.dismiss();
                // Success alone removes the row: requestPlaza turns a non-zero result code into
                // the error below.
                ApiService.getInstance().requestPlaza(info.getPlazaInfo().getPlazaId())
                        .subscribe(new ThrowingConsumer<ResultObject>() {
                            @Override
                            public void accept(ResultObject object) throws Exception {
                                if (listener != null) {
                                    // The row is looked up by its item, since the holder may have
                                    // been rebound or detached and earlier removals can shift rows.
                                    int position = getData().indexOf(info);
                                    if (position >= 0) {
                                        // BaseQuickAdapter's remove drops the item from getData
                                        // and refreshes that row.
                                        remove(position);
                                    }
                                    ToastHelper.showBottom(App.getInstance(),
                                            info.getPlazaInfo().getType() == 1 ? "删除节目成功" : "删除动态成功");
                                }
                            }
                        }, new NetworkErrorHandler("/n3/yjvmv/wcj") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                super.handleForestException(forestException);
                                ToastHelper.showBottom(App.getInstance(), forestException.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Shows the text only when non-empty and the photo area only when the URL list has at least
     * one entry; a null list hides the area just like an empty one.
     */
    private void bindContent(BaseViewHolder holder, AppointmentInfo info) {
        RelativeLayout rl_photo_layout = holder.getView(R.id.rl_photos);
        TextView tv_introduce = holder.getView(R.id.tv_itemTwo_introduce);
        if (TextUtils.isEmpty(info.getPlazaInfo().getContent())) {
            tv_introduce.setVisibility(View.GONE);
        } else {
            tv_introduce.setVisibility(View.VISIBLE);
            tv_introduce.setText(info.getPlazaInfo().getContent());
        }
        List<String> imgList = info.getPlazaInfo().getImgList();
        if (imgList != null && imgList.size() > 0) {
            rl_photo_layout.setVisibility(View.VISIBLE);
            // The list is stored on the layout's tag and read back from it, so the tag always
            // holds the list from the latest bind.
            rl_photo_layout.setTag(imgList);
            bindPhotos((List<String>) rl_photo_layout.getTag(), holder);
        } else {
            rl_photo_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to six fixed image views. All six are hidden first because the holder may still
     * show another item's photos; layoutPhoto makes the first min(size, 6) visible again. Example:
     * 7 URLs show six photos in the grid layout, while the preview opened from any of them still
     * gets all seven.
     */
    private void bindPhotos(List<String> photos, BaseViewHolder holder) {
        RoundedImageView[] iv_photos = new RoundedImageView[6];
        iv_photos[0] = holder.getView(R.id.iv_photo1);
        iv_photos[1] = holder.getView(R.id.iv_photo2);
        iv_photos[2] = holder.getView(R.id.iv_photo3);
        iv_photos[3] = holder.getView(R.id.iv_photo4);
        iv_photos[4] = holder.getView(R.id.iv_photo5);
        iv_photos[5] = holder.getView(R.id.iv_photo6);
        for (int c = 0; c < iv_photos.length; c++) {
            //先全部设置不可见，后面在根据实际显示
            iv_photos[c].setVisibility(View.GONE);
        }
        for (int i = 0; i < photos.size(); i++) {
            if (i < 6) {
                String url = photos.get(i);
                RoundedImageView iv = iv_photos[i];
                layoutPhoto(iv, i, photos);
                // The URL goes under its own key so it does not collide with the plain position
                // tag layoutPhoto sets.
                iv.setTag(R.id.iv_item_photo, url);
                if (activity != null && iv.getTag(R.id.iv_item_photo) != null && url == iv.getTag(R.id.iv_item_photo)
                        && !isActivityGone(activity)) {
                    // Glide shows the placeholder image in the view while the URL loads.
                    Glide.with(activity)
                            .load(url)
                            .apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb))
                            .into(iv);
                }
            }
        }
    }

    /**
     * Shows the comment pay dialog, fetching the popup config first only when none is cached; on
     * fetch failure the dialog still opens, then with the built-in texts.
     */
    private void loadConfigThenShowPay(final String avatar, final long uid) {
        if (popupConfig != null) {
            showCommentPayDialog(avatar, uid);
            return;
        }
        ApiService.getInstance().fetchPlazaPopupConfig()
                .subscribe(new ThrowingConsumer<PlazaPopupConfigBean>() {
                    @Override
                    public void accept(PlazaPopupConfigBean body) throws Exception {
                        popupConfig = body;
                        showCommentPayDialog(avatar, uid);
                    }
                }, new NetworkErrorHandler("/n3/yjvmv/gcz-ykyey-skftbg") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        forestException.printStackTrace();
                        showCommentPayDialog(avatar, uid);
                    }
                });
    }

    /**
     * Config texts replace the three built-in ones only when both the config and its desc are
     * present; null fields inside desc are passed on as they are.
     */
    private void showCommentPayDialog(final String avatar, final long uid) {
        if (payDialog == null) {
            payDialog = new PersonalDetailPayDialog(activity);
        }
        String desStr1;
        String desStr2;
        String desStr3;
        if (popupConfig != null && popupConfig.getDesc() != null) {
            PlazaPopupConfigBean.DescBean desBean = popupConfig.getDesc();
            desStr1 = desBean.getDynamicCommentMan();
            desStr2 = desBean.getDynamicCommentVipButton();
            desStr3 = desBean.getDynamicCommentVip();
        } else {
            desStr1 = "开通会员后才可以发布评论";
            desStr2 = "开通会员，解锁更多权益";
            desStr3 = "会员无限制评论他人动态喔！";
        }
        payDialog.showDefault(avatar, desStr1, desStr2, desStr3);
        // The callback is replaced on every show, so it always carries this call's uid.
        payDialog.setCallback(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {
                Intent intent = new Intent(activity, MemberCenterActivity.class);
                EventTracker.trackEvent("约会广播评论弹窗-去开通", 6352);
                intent.putExtra("eventCode", 9);
                intent.putExtra("buidCode", uid);
                // With a fragment the request goes through it, so the fragment receives result
                // code 108; otherwise the activity does.
                if (fragment == null) {
                    activity.startActivityForResult(intent, 108);
                } else {
                    fragment.startActivityForResult(intent, 108);
                }
            }

            @Override
            public void cancel() {
                EventTracker.trackEvent("约会广播评论弹窗-取消", 6353);
            }
        });
        payDialog.show();
    }

    //将照片放到 View 里
    private RoundedImageView layoutPhoto(RoundedImageView iv, int i, List<String> photos) {
        // Sizes and places view i by photo count: one and two photos use a fixed size each, three
        // use a large first photo with two stacked to its right, and four or more use square
        // cells. The params object is changed in place, so rules added for one count must be
        // removed when the same recycled view serves another.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        switch (photos.size()) {
            case 1:
                params.width = singlePhotoWidth;
                params.height = singlePhotoHeight;
                break;
            case 2:
                params.width = twoPhotoWidth;
                params.height = twoPhotoHeight;
                break;
            case 3:
                if (i == 0) {
                    params.width = threePhotoFirstWidth;
                    params.height = threePhotoFirstHeight;
                } else {
                    if (i == 2) {
                        //第 3 张照片位于第二张下方、第一张右侧
                        params.removeRule(RelativeLayout.RIGHT_OF);
                        params.addRule(RelativeLayout.BELOW, R.id.iv_photo2);
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_photo1);
                        params.topMargin = DisplayUtils.dp2px(8);
                    }
                    // Views 2 and 3 share one size; with itemMaxWidth 990 and density 3 that is
                    // 315 by 417 px.
                    params.width = threePhotoOtherWidth;
                    params.height = threePhotoOtherHeight;
                }
                break;
            default:
                // Undoes the three-photo placement of view 3, clearing its top margin and BELOW
                // rule, then anchors it right of view 2.
                if (i == 2) {
                    //第 3 张照片位于第二张右侧
                    params.topMargin = 0;
                    params.removeRule(RelativeLayout.BELOW);
                    params.removeRule(RelativeLayout.RIGHT_OF);
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_photo2);
                }
                // Square cells; with itemMaxWidth 990 and 8 dp as 24 px, (990 - 48) / 3 = 314 px.
                params.height = params.width = gridPhotoSize;
                break;
        }
        iv.setLayoutParams(params);
        // The plain tag holds the index used as the preview's start position; the keyed tag holds
        // the full list, so the preview covers every URL, even past six.
        iv.setTag(i);
        iv.setVisibility(View.VISIBLE);
        iv.setTag(R.id.iv_photo1, photos);
        iv.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                try {
                    //点击图片，打开图片预览界面
                    List<String> querySet = (List<String>) v.getTag(R.id.iv_photo1);
                    ArrayList<PhotoInfo> photoSet = new ArrayList<>();
                    PhotoInfo photo;
                    for (String photoUrl : querySet) {
                        photo = new PhotoInfo();
                        photo.setUrl(photoUrl);
                        photoSet.add(photo);
                    }
                    // Any exception, such as a tag of an unexpected type, is caught and no preview
                    // opens.
                    AlbumPreviewActivity.launch(activity, photoSet, (Integer) v.getTag());
                } catch (Exception ignored) {
                }
            }
        });
        return iv;
    }

    /**
     * Fills the author header. Distance, VIP badge and self label are hidden at the start of each
     * bind, since the holder may carry them from another item, and only the matching cases turn
     * them back on.
     */
    private void bindUserInfo(BaseViewHolder holder, AppointmentInfo info) {
        ImageView tipIcon = holder.getView(R.id.iv_itemone_tip);
        ImageView userIcon = holder.getView(R.id.iv_itemone_userIcon);
        ImageView item_sex = holder.getView(R.id.iv_itemone_sex);
        TextView tvLocation = holder.getView(R.id.tv_location);

        if (TextUtils.isEmpty(info.getPlazaInfo().getMeetCityName())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(info.getPlazaInfo().getMeetCityName());
        }

        // setGone with false hides the view; with true it shows it.
        holder.setGone(R.id.tv_distance, false);
        holder.setImageDrawable(R.id.iv_vip, null);
        holder.setGone(R.id.iv_vip, false);
        // Item type 3 hides the menu icon, gender icon, verify badge and self label; this branch
        // tests the item's type, while other checks test the plaza type.
        if (info.getType() == 3) { //官方广播
            tipIcon.setVisibility(View.GONE);
            item_sex.setVisibility(View.GONE);
            holder.setGone(R.id.iv_item_verify, false);
            holder.setGone(R.id.tv_item_self, false);
        } else {
            tipIcon.setVisibility(View.VISIBLE);
            item_sex.setVisibility(View.VISIBLE);
            item_sex.setImageResource(info.getUserInfo().getGender() == 0 ? R.mipmap.icon_man : R.mipmap.icon_woman);

            // Own posts show the self label and no VIP badge, verify badge or distance.
            if (info.getUserInfo().getUid() == currentUser.getUid()) {
                holder.setGone(R.id.tv_item_self, true);
                holder.setGone(R.id.iv_item_verify, false);
            } else {

                if (info.getUserInfo().getIsVip() == 1) {
                    holder.setGone(R.id.iv_vip, true);
                    Glide.with(activity).load(R.mipmap.icon_diadema).into((ImageView) holder.getView(R.id.iv_vip));
                }
                holder.setGone(R.id.tv_item_self, false);
                if (info.getUserInfo().getGender() == 0) {
                    holder.setGone(R.id.iv_item_verify, false);
                } else {
                    ImageView iv_verify = holder.getView(R.id.iv_item_verify);
                    // Only gender 1 authors can show a badge: goddess status 1 takes priority,
                    // otherwise verifyStatus 0 hides the badge and any other value shows the
                    // verify icon.
                    if (info.getUserInfo().getGoddessStatus() == 1) {
                        iv_verify.setVisibility(View.VISIBLE);
                        iv_verify.setImageResource(R.mipmap.icon_goddess);
                    } else {
                        if (info.getUserInfo().getVerifyStatus() == 0) {
                            iv_verify.setVisibility(View.GONE);
                        } else {
                            iv_verify.setImageResource(R.mipmap.icon_verify);
                            iv_verify.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Distance appears only on other users' posts and only when non-empty.
                String distance = info.getUserInfo().getDistance();
                if (!TextUtils.isEmpty(distance)) {
                    holder.setText(R.id.tv_distance, distance);
                    holder.setGone(R.id.tv_distance, true);
                }
            }
        }
        holder.setText(R.id.tv_itemone_userName, TextHelper.removeNewlines(info.getUserInfo().getNickname()));
        // Loaded with the default avatar options plus a rounded-corner transform of 5, only while
        // the activity is alive.
        if (!isActivityGone(activity)) {
            Glide.with(activity).load(info.getUserInfo().getAvatar())
                    .apply(ImageOptions.defaultAvatarOptions())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(5)))
                    .into(userIcon);
        }
        holder.getView(R.id.iv_itemone_userIcon).setOnClickListener(new GuardedClickListener(activity) {
            @Override
            public void onSafeClick(View view) {
                // Type 3 items only show a toast; authors of the viewer's gender are not opened,
                // with the viewer's own posts getting a separate toast; only opposite-gender
                // authors open the profile.
                if (info.getType() == 3) { //官方广播
                    ToastHelper.showBottom(App.getInstance(),
                            activity.getResources().getString(R.string.this_is_official_broadcast));
                } else if (info.getUserInfo().getGender() == currentUser.getGender()) {
                    if (info.getUserInfo().getUid() == currentUser.getUid()) {
                        String msg = info.getPlazaInfo().getType() == 1 ? "这是自己发布的节目哟~" : "这是自己发布的动态哟~";
                        ToastHelper.showCenter(App.getInstance(), msg);
                        return;
                    }
                    if (currentUser.getGender() == 1) {
                        ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                } else {
                    openPersonalDetailInstance(info.getUserInfo());
                }
            }
        });
        // createTime is in seconds and is scaled to milliseconds, e.g. 1,000 becomes 1,000,000;
        // the long operand keeps the product from overflowing int.
        holder.setText(R.id.tv_itemone_time,
                DateUtils.getRelativeTimeText(info.getPlazaInfo().getCreateTime() * 1000L));
        tipIcon.setOnClickListener(new GuardedClickListener(activity) {
            @Override
            public void onSafeClick(View view) {
                // The flag is shared across rows: with the menu open, tapping any row's tip icon
                // only closes it, and the next tap opens it for that row.
                if (popupShowing) {
                    popupWindow.dismiss();
                } else {
                    popupShowing = true;
                    showPopupMenu(tipIcon, info, holder);
                }
            }
        });
    }

    /**
     * 邀请用户
     */
    private void inviteUser(long uid) {
        // Calls showMessage only when the activity is a BaseActivity; both the success and error
        // paths call dismissMessage.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showMessage("");
        }
        ApiService.getInstance().fetchTaskDetail(String.valueOf(uid), 0)
                .subscribe(bean -> {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissMessage();
                    }
                    if (bean.todo_publish == 1) {
                        showPublishTipDialog();
                    } else {
                        ToastHelper.showBottom(activity, "邀请成功");
                    }
                }, new NetworkErrorHandler("/n3/zvdp-gvlcd/bfnbzc") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissMessage();
                        }
                        String msg = forestException.getMessage();
                        // Falls back to a fixed retry message when the exception has no message.
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(msg) ? "邀请失败，请重试" : msg);
                    }
                });
    }

    /**
     * 打开个人信息界面
     */
    private void openPersonalDetailInstance(UserInfo userInfo) {
        if (activity == null) {
            return;
        }
        // The uid is narrowed to int, as in the report extra.
        PersonalDetailsActivity.launchDefault(activity, userInfo.getAvatar(), userInfo.getNickname(),
                (int) userInfo.getUid(), 2);
    }

    /**
     * Receives the post's plazaId and the row's adapter position at click time.
     */
    public interface PlazaClickListener {
        void onItemClick(int plazaId, int position);
    }

    /**
     * Returns this for chaining; the row click handler calls the listener directly, so this must
     * run before any row is tapped.
     */
    public DynamicAdapter setOnPlazaClickListener(PlazaClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 计算照片大小
     */
    private void computeImageSizes() {
        // Each size group is filled only while its static marker is zero. Example with
        // itemMaxWidth 990 and density 3: a single photo is 651 by 894 px.
        if (singlePhotoHeight == 0) {
            singlePhotoHeight = DisplayUtils.dp2px(298);
            singlePhotoWidth = (int) (itemMaxWidth * 0.658);
        }
        if (twoPhotoHeight == 0) {
            twoPhotoHeight = (int) (itemMaxWidth * 0.653);
            // (990 - 24) / 2 = 483 px wide and (int)(990 * 0.653) = 646 px high; integer division
            // drops any odd pixel.
            twoPhotoWidth = (itemMaxWidth - DisplayUtils.dp2px(8)) / 2; //中间间距 8
        }
        if (threePhotoFirstHeight == 0) {
            threePhotoFirstHeight = (int) (itemMaxWidth * 0.868);
            threePhotoFirstWidth = (int) (itemMaxWidth * 0.658);
            // The two side photos take the width left after the first photo and an 8 dp gap, and
            // split the first photo's height minus one gap: 651 by 859 first, then 315 by 417.
            threePhotoOtherWidth = itemMaxWidth - threePhotoFirstWidth - DisplayUtils.dp2px(8);
            threePhotoOtherHeight = (threePhotoFirstHeight - DisplayUtils.dp2px(8)) / 2;
        }
        if (gridPhotoSize == 0) {
            // Three cells with two 8 dp gaps between them: (990 - 48) / 3 = 314 px square.
            gridPhotoSize = (itemMaxWidth - DisplayUtils.dp2px(8) * 2) / 3;
        }
    }

    /**
     * 邀请任务提示
     */
    private void showPublishTipDialog() {
        // Built and given its listener once; later calls only show the same dialog.
        if (publishTipDialog == null) {
            publishTipDialog = new MainDialog(activity);
            publishTipDialog.showTitle("发布点玩");
            publishTipDialog.showContent("你还没有发布点玩任务，\n赶紧去发布吧～");
            publishTipDialog.setConfirmText("去发布");
            publishTipDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    PublishPlayActivity.startPublishPlay(activity);
                }

                @Override
                public void cancel() {
                }
            });
        }
        publishTipDialog.show();
    }

    /**
     * Reloads the viewer from the stored uid; click handlers read the new value at once, while
     * rows already bound keep their badges until rebound.
     */
    public void refreshCurrentUser() {
        long uid = KvStore.getLong("uid", 0L);
        this.currentUser = UserManager.getInstance().getUserInfo(uid);
    }

    /**
     * Opens a fresh input dialog per tap. Spam-flagged text returns before sending and leaves the
     * dialog open; otherwise the comment is sent and the dialog is dismissed right away, without
     * waiting for the response.
     */
    private void showCommentInput(TextView tvComment, ImageView ivComment, AppointmentInfo info, BaseViewHolder holder) {
        InputTextMsgDialog input = new InputTextMsgDialog(activity, R.style.dialog_center);
        input.show();
        input.setMessageListener(new InputTextMsgDialog.OnMessageSendListener() {
            @Override
            public void onSend(String msg) {
                if (SpamTextUtils.checkAndWarnSpam(activity, msg, "发布失败，评论含有违规信息！")) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("content", msg);
                ApiService.getInstance()
                        .sendComment(info.getPlazaInfo().getPlazaId(), msg, 0, info.getPlazaInfo().getType() == 3 ? 1 : 0)
                        .subscribe(new ThrowingConsumer<ResultObject<GiveLikeBean>>() {
                            @Override
                            public void accept(ResultObject<GiveLikeBean> baseResponse) throws Exception {
                                if (baseResponse.getRet() == 0) {
                                    GiveLikeBean commentResponse = baseResponse.getData();
                                    int comment_num = commentResponse.getComment_num();
                                    // The count shown is the server's comment_num, and the icon
                                    // switches to the commented one.
                                    tvComment.setText(comment_num + "");
                                    ivComment.setImageResource(R.mipmap.btn_pinglun_num);
                                } else {
                                    String errMsg = baseResponse.getMsg();
                                    if (TextUtils.isEmpty(errMsg))
                                        return;
                                    ToastHelper.showBottom(App.getInstance(), errMsg);
                                }
                            }
                        }, new NetworkErrorHandler("/n3/yjvmv/skllcfz") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                super.handleForestException(forestException);
                                ToastHelper.showBottom(App.getInstance(), forestException.getMessage());
                            }
                        });
                input.dismiss();
            }
        });
    }
}
