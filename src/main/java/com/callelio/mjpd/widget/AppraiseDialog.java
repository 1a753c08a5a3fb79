/*
 * Shows a dialog where the user picks impression tags for another user from a three-column grid
 * and submits them. Tapping a tag flips its selected flag, changes its shown count by one, and
 * adds or removes its text in selectedTags. setDetailBean loads the tags and undoes any pending
 * picks. The appraise button checks the HomeInfo appraise status and that a tag is picked, then
 * sends the tags as a JSON array through ApiService.sendChatMessage and notifies
 * OnAppraiseListener when the call succeeds. show and dismiss are overridden to do nothing while
 * the owning activity is missing or finishing.
 */
package com.callelio.mjpd.widget;

import api.ApiService;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.PersonalDetailReportActivity;
import com.callelio.mjpd.adapter.SendAppraiseAdapter;
import com.callelio.mjpd.bean.HomeInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.DetailBean;
import com.callelio.mjpd.exception.ForestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.callback.NetworkErrorHandler;

import com.google.gson.Gson;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import analytics.EventTracker;
import user.UserManager;

/**
 * 评论弹框.
 */
public class AppraiseDialog extends Dialog {

    public SendAppraiseAdapter adapter;
    public Activity activity;

    /**
     * Texts of the currently picked tags, in pick order. This list is the payload sent on submit,
     * and it must stay in step with each tab's select flag; the click listener and setDetailBean
     * both keep that in step.
     */
    public List<String> selectedTags;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    public OnAppraiseListener listener;

    public DetailBean detailBean;
    /**
     * Uid of the user being appraised, read once in the constructor from detailBean. setDetailBean
     * does not recompute it.
     */
    public long userId;

    public UserInfo userInfo;

    /**
     * detailBean must carry user info, because its uid and gender are read here. The grid stays
     * empty until setDetailBean supplies tabs.
     */
    public AppraiseDialog(@NonNull Activity activity, DetailBean detailBean) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        this.selectedTags = new ArrayList<>();
        setContentView(R.layout.dialog_appraise);
        ButterKnife.bind(this);
        adapter = new SendAppraiseAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.setAdapter(adapter);
        this.detailBean = detailBean;
        userId = detailBean.getUserInfo().getUid();
        // Gender 0 selects the "他" (he) title; any other value selects the "她" (she) title.
        mTvTitle.setText(this.detailBean.getUserInfo().getGender() == 0 ? "他收到的印象" : "她收到的印象");
        userInfo = UserManager.getInstance().getUserInfo();
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();

        if (dialogWindow != null) {
            // 对话框宽度为屏幕宽度减去左右各40dp
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.dp2px(40.0F);
        }
        // Each tap toggles one tab. Selecting it raises its shown count, for example from 5 to 6,
        // and appends its text. Deselecting it brings the count back to 5 and removes the text, so
        // the counts show the user's own pick before anything is sent.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            DetailBean.CommentTab item = ((SendAppraiseAdapter) adapter1).getData().get(position);
            item.setSelect(!item.isSelect());
            if (item.isSelect()) {
                item.setNum(item.getNum() + 1);
                selectedTags.add(item.getTab());
            } else {
                item.setNum(item.getNum() - 1);
                selectedTags.remove(item.getTab());
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void dismiss() {
        // Skips dismissing once the activity is finishing. The isShowing check makes repeated
        // calls harmless.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    @OnClick({R.id.iv_close, R.id.btn_appraise, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                cancel();
                break;
            case R.id.btn_appraise:
                // The event is recorded on every tap, before any of the checks below.
                EventTracker.track("个人详情-评价-匿名评价", 3102);
                HomeInfo homeInfo = detailBean.getHomeInfo();
                // Status 1 gives an "already appraised" toast and status 2 a toast that a private
                // chat must be unlocked first. Only other values reach the tag check and the
                // request.
                if (homeInfo.getAppraiseStatus() == 1) {
                    ToastHelper.showBottom(App.getInstance(), "你已经评价过ta了");
                } else if (homeInfo.getAppraiseStatus() == 2) {
                    ToastHelper.showBottom(App.getInstance(), "解锁私聊跟ta聊过才能评价");
                } else if (selectedTags.isEmpty()) {
                    ToastHelper.showBottom(App.getInstance(), "请选择评价标签");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", JSON.toJSONString(selectedTags));
                    // The tag list is serialized with Gson, for example ["tagA","tagB"], and sent
                    // for userId.
                    ApiService.getInstance().sendChatMessage(userId, new Gson().toJson(selectedTags))
                            .subscribe(object -> {
                                        // A ret of 0 counts as success. The listener is called
                                        // without a null check, so it must already be set through
                                        // setOnAppraiseListener; it is notified before the dialog
                                        // closes. Any other ret shows the server's msg and keeps
                                        // the dialog open so the user can retry.
                                        if (object.getRet() == 0) {
                                            listener.onAppraised();
                                            ToastHelper.showBottom(App.getInstance(), "评价成功");
                                            dismiss();
                                        } else {
                                            ToastHelper.showBottom(App.getInstance(), object.getMsg());
                                        }
                                    }
                                    , new NetworkErrorHandler("/n3/edcr/edcr-vyyrvbdc") {
                                        @Override
                                        public void handleForestException(ForestException exception) {
                                            // Falls back to a generic failure text when the
                                            // exception carries no message.
                                            ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(exception.getMessage())
                                                    ? "评价失败" : exception.getMessage());
                                        }
                                    });
                }
                break;
            case R.id.tv_report:
                Intent intent = new Intent(activity, PersonalDetailReportActivity.class);
                // The extra is put as an int, so the long uid is narrowed.
                intent.putExtra("uid", (int) userId);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Mirrors dismiss: nothing is shown for a finishing activity, and a second show while
        // visible is ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * Reverses the local effect of earlier picks: every selected tab loses the one count it gained
     * and is unselected. It then clears selectedTags and hands the tab list to the adapter. A null
     * tab list leaves the grid and the picks untouched.
     */
    public void setDetailBean(DetailBean detailBean) {
        this.detailBean = detailBean;
        if (adapter != null) {
            if (detailBean.getCommentTab() != null) {
                for (DetailBean.CommentTab tab : detailBean.getCommentTab()) {
                    if (tab.isSelect()) {
                        tab.setNum(tab.getNum() - 1);
                        tab.setSelect(false);
                    }
                }
                selectedTags.clear();
                adapter.setNewData(detailBean.getCommentTab());
            }
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setOnAppraiseListener(OnAppraiseListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired once the server accepts an appraisal.
     */
    public interface OnAppraiseListener {
        void onAppraised();
    }
}
