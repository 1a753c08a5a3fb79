/*
 * Shows the comments of one post (dynamicId) as single spannable lines and handles every action a
 * tap on them starts. convert builds each line with clickable nickname spans, which route to
 * openAuthorProfile and openCommentUser, and a clickable content span. The content span goes
 * through the VIP and verification gate in checkAndReply to showCommentMenu, which then calls
 * reply or deleteComment. Both network calls add their Disposable to the caller's
 * CompositeDisposable and notify confirmListener on a zero ret. currentUser is read on every span
 * tap without a null check, so it must be set before rows can be clicked.
 */
package com.callelio.mjpd.adapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.DynamicDetailActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.bean.CommentListBean;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.InputTextMsgDialog;
import com.callelio.mjpd.widget.VerifyDialog;

import java.util.ArrayList;
import java.util.List;

import api.callback.NetworkErrorHandler;

import config.AppLogger;

import app.function.ThrowingConsumer;

import app.util2.TextHelper;
import app.util2.SpamTextUtils;
import app.util2.KvStore;
import app.util2.ToastHelper;

public class AppointmentDiscussAdapter extends BaseQuickAdapter<CommentListBean, BaseViewHolder> {
    /**
     * The viewer whose gender, uid, VIP and verify state gate every click; it can be replaced
     * through setCurrentUser.
     */
    public UserInfo currentUser;
    /**
     * One shared colour span for the highlighted nickname. A span object holds only one range per
     * text, so convert creates an extra span when two nicknames need colouring.
     */
    public ForegroundColorSpan highlightSpan;
    /**
     * Optional; when null, successful sends and deletes give no callback.
     */
    public ConfirmListener confirmListener;

    /**
     * Stores the host activity and the caller's request container. The activity also supplies
     * colours, strings and dialog contexts for every later call.
     */
    public AppointmentDiscussAdapter(Activity activity, int layoutResId, List<CommentListBean> data, int dynamicId, CompositeDisposable requestManager, int sourceType, UserInfo currentUser,int gender) {
        super(layoutResId, data);
        new ArrayList<>();
        this.activity = activity;
        this.dynamicId = dynamicId;
        this.requestManager = requestManager;
        this.sourceType = sourceType;
        this.currentUser = currentUser;
        highlightSpan=new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red_F24179));
    }

    @Override
    public void convert(BaseViewHolder helper, CommentListBean item) {
        TextView contentTextView = helper.getView(R.id.tv_content_appointment);
        contentTextView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));//点击span的背景，可自行定义
        // cs opens the replied-to user, cs2 opens the comment author, and cs3 starts the reply and
        // menu flow; each removes the underline so only colour marks the names.
        ClickableSpan cs = new ClickableSpan() {//用户2
            @Override
            public void onClick(@NonNull View widget) {
                openCommentUser(item);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {//用户1
            @Override
            public void onClick(@NonNull View widget) {
                openAuthorProfile(item);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cs3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                checkAndReply(item, helper);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // Without a reply target the line reads "author: content". For example, author "Ann" gives
        // "Ann: " of length 5, so the highlight and the author click cover 0 to 5 and the content
        // click covers 5 to the end.
        if (TextUtils.isEmpty(item.getBUserInfo().getNickname())) {
            String nickname = TextHelper.removeNewlines(item.getUserInfo().getNickname());
            nickname = nickname + ": ";
            stringBuilder.append(nickname);
            stringBuilder.append(item.getContent());
            stringBuilder.setSpan(highlightSpan, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(cs2, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(cs3, nickname.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Reply form: the author, the answer word padded with spaces, the target followed by
            // ": ", then the content.
            String nickname = TextHelper.removeNewlines(item.getUserInfo().getNickname());
            stringBuilder.append(nickname);
            String answer1 = " " + activity.getResources().getString(R.string.answer) + " ";
            stringBuilder.append(answer1);
            String nickname2 = TextHelper.removeNewlines(item.getBUserInfo().getNickname());
            nickname2 = nickname2 + ": ";
            stringBuilder.append(nickname2);
            stringBuilder.append(item.getContent());
            // Offsets use the lengths after newline removal so they match the appended text. For
            // example, author "A", a 4-character answer1 and target "B: " give startIndex 5 and
            // secondEndIndex 8.
            int startIndex = nickname.length() + answer1.length();
            int secondEndIndex = startIndex + nickname2.length();
            // A fresh span colours the author here because highlightSpan is attached to the
            // target's range on the next line; setting the same span object twice would only move
            // it.
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red_F24179)), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(highlightSpan, startIndex, secondEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(cs2, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(cs, startIndex, secondEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(cs3, secondEndIndex, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentTextView.setText(stringBuilder);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it onClick never
        // fires.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the text input dialog and screens each send for spam; a flagged message returns early
     * with the dialog still open. Otherwise the reply is posted to this post with the tapped
     * comment author's uid. The last argument is 1 only when sourceType is 3. The dialog closes
     * right after subscribing and does not wait for the server.
     */
    public final void reply(CommentListBean comment) {
        InputTextMsgDialog inputTextMsgDialog = new InputTextMsgDialog(activity, R.style.dialog_center);
        inputTextMsgDialog.show();
        inputTextMsgDialog.setMessageListener(new InputTextMsgDialog.OnMessageSendListener() {

            @Override
            public void onSend(String msg) {
                boolean isSpam = SpamTextUtils.checkAndWarnSpam(activity, msg, "发布失败，评论含有违规信息！");
                if (isSpam) {
                    return;
                }
                Disposable disposable =
                        ApiService.getInstance().sendComment(dynamicId, msg, comment.getUserInfo().getUid(), sourceType == 3 ? 1 : 0)
                                .subscribe(
                                        new ThrowingConsumer<ResultObject>() {
                                            @Override
                                            public void accept(ResultObject resultObject) throws Exception {
                                                // ret 0 is success; any other ret shows the server's
                                                // message as a toast.
                                                if (resultObject.getRet() == 0) {
                                                    if (confirmListener != null) {
                                                        confirmListener.confirm();
                                                    }
                                                } else {
                                                    ToastHelper.showBottom(App.getInstance(), resultObject.getMsg());
                                                }
                                            }
                                        },
                                        new NetworkErrorHandler("/n3/yjvmv/skllcfz") {
                                            @Override
                                            public void handleForestException(ForestException exception) {
                                                super.handleForestException(exception);
                                                ToastHelper.showBottom(App.getInstance(), exception.getMessage());
                                            }
                                        });
                // Kept in the owner's container so the owner can cancel it along with its other
                // requests.
                requestManager.add(disposable);
                inputTextMsgDialog.dismiss();
            }
        });
    }

    /**
     * Opens the comment author's profile only when the author's gender differs from the viewer's.
     * The own-uid check sits inside the same-gender branch, so the viewer's own comment gets the
     * self toast. Other same-gender authors get a toast chosen by the viewer's gender: 1 gets the
     * ms message, any other value the men message. Tourists see the trial dialog instead, and only
     * when the host is a DynamicDetailActivity; in any other activity the tap does nothing.
     */
    public final void openAuthorProfile(CommentListBean item) {
        if (item.getUserInfo().getGender() == currentUser.getGender()) {
            if (item.getUserInfo().getUid() == currentUser.getUid()) {
                ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_self_info));
                return;
            }
            if (currentUser.getGender() == 1) {
                ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
            } else {
                ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
            }
        } else {
            if (!AppLogger.isTourist) {
                CommentListBean.UserInfoBean commentUserInfo = item.getUserInfo();
                openPersonalDetails(commentUserInfo.getUid(), commentUserInfo.getAvatar(), commentUserInfo.getNickname());
            } else {
                if (activity instanceof DynamicDetailActivity) {
                    ((DynamicDetailActivity) activity).showTrialExpiredDialog();
                }
            }
        }
    }

    /**
     * Created on first need and reused for later taps.
     */
    public VerifyDialog verifyDialog;
    /**
     * Gate before the comment menu. A gender 0 viewer without VIP gets the pay dialog, and only
     * inside DynamicDetailActivity. A gender 1 viewer whose verifyStatus is not 2 gets the verify
     * dialog. Everyone else gets the menu; for example, a gender 1 viewer with verifyStatus 2 goes
     * straight to the menu whatever the VIP flag.
     */
    public final void checkAndReply(CommentListBean item,BaseViewHolder helper) {
        if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {
            if (activity instanceof DynamicDetailActivity) {
                ((DynamicDetailActivity) activity).showCommentPayDialog();
            }
        } else if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
            if (verifyDialog == null) {
                verifyDialog = new VerifyDialog(activity, 9);
            }
            verifyDialog.show();
        } else {
            showCommentMenu(item, helper);
        }
    }

    /**
     * Handles a tap on the replied-to nickname. With no target nickname it falls back to the
     * author, checking the viewer's own uid before gender. With a target, tapping oneself returns
     * silently, a same-gender target gets the gender toast, and an opposite-gender target opens
     * their profile.
     */
    public final void openCommentUser(CommentListBean item) {
        if (TextUtils.isEmpty(item.getBUserInfo().getNickname())) {
            if (item.getUserInfo().getUid() == currentUser.getUid()) {
                ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_self_info));
                return;
            }
            if (item.getUserInfo().getGender() == currentUser.getGender()) {
                if (currentUser.getGender() == 1) {
                    ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else {
                CommentListBean.UserInfoBean commentUserInfo = item.getUserInfo();
                openPersonalDetails(commentUserInfo.getUid(), commentUserInfo.getAvatar(), commentUserInfo.getNickname());
            }
        } else {
            if (item.getBUserInfo().getUid() == currentUser.getUid()) {
                return;
            }
            if (item.getBUserInfo().getGender() == currentUser.getGender()) {
                if (currentUser.getGender() == 1) {
                    ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else {
                CommentListBean.BUserInfoBean commentReplyUserInfo = item.getBUserInfo();
                openPersonalDetails(commentReplyUserInfo.getUid(), commentReplyUserInfo.getAvatar(), commentReplyUserInfo.getNickname());
            }
        }
    }

    /**
     * Shows a full-width bottom dialog with delete, reply and cancel. sourceType 1 shows delete in
     * both branches and adds reply only for others' comments. sourceType 2 offers reply on others'
     * comments and delete on one's own. Any other sourceType leaves the buttons as the layout
     * declares them. Ownership compares the author's uid with the stored uid cast to int, which is
     * 0 when none is stored.
     */
    public final void showCommentMenu(CommentListBean comment, BaseViewHolder helper) {
        final View commentEdit = View.inflate(activity, R.layout.dialog_comment_edit, null);

        final Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
        dialog.setContentView(commentEdit);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        dialog.show();

        final TextView deleteBtn = commentEdit.findViewById(R.id.dialog_comment_edit_delete);
        final View deleteLineView = commentEdit.findViewById(R.id.dialog_comment_edit_delete_view);
        final TextView replyBtn = commentEdit.findViewById(R.id.dialog_comment_edit_reply);
        final View replyLineView = commentEdit.findViewById(R.id.dialog_comment_edit_reply_view);
        if (sourceType == 1) {
            if (comment.getUserInfo().getUid() == (int) KvStore.getLong("uid", 0L)) {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteLineView.setVisibility(View.VISIBLE);
                replyBtn.setVisibility(View.GONE);
                replyLineView.setVisibility(View.GONE);
            } else {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteLineView.setVisibility(View.VISIBLE);
                replyBtn.setVisibility(View.VISIBLE);
                replyLineView.setVisibility(View.VISIBLE);
            }
        } else if (sourceType == 2) {
            if (comment.getUserInfo().getUid() != (int) KvStore.getLong("uid", 0L)) {
                deleteBtn.setVisibility(View.GONE);
                deleteLineView.setVisibility(View.GONE);
                replyBtn.setVisibility(View.VISIBLE);
                replyLineView.setVisibility(View.VISIBLE);
            } else {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteLineView.setVisibility(View.VISIBLE);
                replyBtn.setVisibility(View.GONE);
                replyLineView.setVisibility(View.GONE);
            }
        }
        // Each action dismisses the menu after starting its work, so the menu does not stay open
        // behind the input dialog or a pending request.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(comment);
                dialog.dismiss();
            }
        });

        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(comment);
                dialog.dismiss();
            }
        });

        commentEdit.findViewById(R.id.dialog_comment_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns quietly when no activity is held; otherwise launches the profile screen with the
     * given uid, avatar and nickname.
     */
    public final void openPersonalDetails(int uid, String avatar, String nickname) {
        if (activity == null) {
            return;
        }
        PersonalDetailsActivity.launchDefault(activity,
                avatar,
                nickname,
                uid,
                7);
    }

    /**
     * Host activity used for resources, dialogs and launching screens.
     */
    public Activity activity;
    /**
     * Post id sent with every send and delete request.
     */
    public int dynamicId;
    /**
     * Owned by the caller; every request's Disposable is added here.
     */
    public CompositeDisposable requestManager;
    /**
     * 1 and 2 select the menu rules in showCommentMenu; 3 makes both network calls send 1 instead
     * of 0 as their last argument.
     */
    public int sourceType;

    /**
     * Sends the removal request with this comment's id. On ret 0 the listener is notified before
     * the success toast; otherwise the server message is shown. Errors take the same path as in
     * reply.
     */
    public final void deleteComment(CommentListBean comment) {
        Disposable disposable =
                ApiService.getInstance().replyComment(dynamicId, comment.getCommentId(), sourceType == 3 ? 1 : 0)
                        .subscribe(
                                new ThrowingConsumer<ResultObject>() {
                                    @Override
                                    public void accept(ResultObject resultObject) throws Exception {
                                        if (resultObject.getRet() == 0) {
                                            if (confirmListener != null) {
                                                confirmListener.confirm();
                                            }
                                            ToastHelper.showBottom(App.getInstance(), activity.getResources().getString(R.string.delete_success));
                                        } else {
                                            ToastHelper.showBottom(App.getInstance(), resultObject.getMsg());
                                        }
                                    }
                                },
                                new NetworkErrorHandler("/n3/yjvmv/skllcfz-wcj") {
                                    @Override
                                    public void handleForestException(ForestException exception) {
                                        super.handleForestException(exception);
                                        ToastHelper.showBottom(App.getInstance(), exception.getMessage());
                                    }
                                });
        requestManager.add(disposable);
    }

    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Returns the adapter so the call can be chained right after construction.
     */
    public AppointmentDiscussAdapter setConfirmListener(ConfirmListener confirmListener){
        this.confirmListener=confirmListener;
        return this;
    }

    public interface ConfirmListener {
        void confirm();
    }
}
