/*
 * An Android screen where the signed-in user picks up to five tags to appraise another user and
 * submits them. onCreate reads the target user and HomeInfo from the launching Intent, fills the
 * header, and starts two requests: one fills the received-tags row and the other builds the pool
 * of selectable tags. Selection state is spread over tagStates, selectedTags and the children of
 * selectedTab, which setTagSelected and the chip delete handler keep in step, with
 * updateSelectedCount refreshing the counter after each change. Submitting checks the current
 * user's gender and verify status, then appraiseStatus, before sending the selected tags and
 * closing with RESULT_OK on success.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.HomeInfo;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.AddCustomAppraiseDialog;
import com.callelio.mjpd.widget.RoundAngleImageView;
import com.callelio.mjpd.widget.VerifyDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.callback.NetworkErrorHandler;

import app.dialog.RoundedCornersTransform;

import app.util2.TextHelper;
import app.util2.SpamTextUtils;
import app.util2.ImageOptions;
import app.util2.KvStore;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import app.function.ThrowingConsumer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import analytics.EventTracker;

import user.UserManager;

import com.google.gson.Gson;

public class AppraiseAddActivity extends BaseActivity {

    @BindView(R.id.iv_status)
    public ImageView ivStatus;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.tv_report)
    public TextView tvReport;

    @BindView(R.id.receive_tab)
    public FlexboxLayout receiveTab;
    @BindView(R.id.selected_tab)
    public FlexboxLayout selectedTab;
    @BindView(R.id.tv_selected_num)
    public TextView tvSelectedNum;
    @BindView(R.id.tv_empty_selected_tab)
    public TextView tvEmptySelectedTab;
    @BindView(R.id.available_tab)
    public FlexboxLayout availableTab;

    @BindView(R.id.tv_appraise)
    public TextView mTvAppraise;
    @BindView(R.id.btn_right)
    public TextView btnRight;

    @BindView(R.id.iv_avatar)
    public RoundAngleImageView ivAvatar;

    @BindView(R.id.tv_title)
    public TextView txtTitle;
    @BindView(R.id.iv_sex)
    public ImageView mIvSex;

    @BindView(R.id.tv_label)
    public TextView mTvLabel;

    @BindView(R.id.tv_empty_receive_tab)
    public TextView tvEmptyReceiveTab;
    @BindView(R.id.tv_add_custom_appraise)
    public TextView tvAddCustomAppraise;

    /**
     * The user being appraised, read from the launching Intent; without it the screen finishes at
     * once.
     */
    public UserInfo user;
    public HomeInfo homeInfo;
    /**
     * Copied from homeInfo in init; the submit handler sends only when it is 0, shows a toast for
     * 1 or 2, and does nothing for any other value.
     */
    public int appraiseStatus;
    /**
     * Replaced by the server list in setAvailableTags; custom tags are inserted at index 0 so list
     * order matches the pool's view order.
     */
    public List<String> availableTags;
    // 是否选中标签
    public Map<String, Boolean> tagStates;
    // 选中的标签
    public List<String> selectedTags;
    /**
     * Created on the first blocked submit tap and reused on later taps.
     */
    public VerifyDialog verifyDialog;
    /**
     * The signed-in user, looked up by the uid kept in KvStore; the submit handler reads its
     * gender and verify status.
     */
    public UserInfo currentUser;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 373 with RESULT_OK reloads currentUser, so the next submit tap sees
        // the stored user's current verify status.
        if (373 == requestCode && resultCode == RESULT_OK) {
            long uid = KvStore.getLong("uid", 0L);
            currentUser = UserManager.getInstance().getUser(uid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appraise_add_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras are keyed by the simple class name, so the caller must put them under the
        // same keys.
        user = intent.getParcelableExtra(UserInfo.class.getSimpleName());
        homeInfo = (HomeInfo) intent.getSerializableExtra(HomeInfo.class.getSimpleName());
        // init and the loaders dereference user and homeInfo, so they are skipped when either
        // extra is missing; the currentUser lookup below still runs after finish.
        if (user == null || homeInfo == null) {
            finish();
        } else {
            init();
            // The two requests run side by side; each shows its own blank progress message and
            // dismisses it in its own callback or error handler.
            loadReceiveTags();
            loadSystemTags();
            // Called before any tag is chosen, so the counter starts at 0 with the empty hint
            // shown.
            updateSelectedCount();
        }
        long uid = KvStore.getLong("uid", 0L);
        currentUser = UserManager.getInstance().getUser(uid);
    }

    /**
     * Must run before the tag loaders deliver results, because addAvailableTagView writes into
     * tagStates, which is created here.
     */
    public final void init() {
        txtTitle.setText("评价");
        Glide.with(App.getInstance())
                .asDrawable()
                .load(user.getAvatar())
                .apply(ImageOptions.defaultAvatarOptions())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4)))
                .into(ivAvatar);

        ivAvatar.setTopLeftRadius(DisplayUtils.dp2px(4f));
        ivAvatar.setTopRightRadius(DisplayUtils.dp2px(4f));
        ivAvatar.setBottomLeftRadius(DisplayUtils.dp2px(4f));
        ivAvatar.setBottomRightRadius(DisplayUtils.dp2px(4f));

        tvName.setText(TextHelper.removeNewlines(user.getNickname()));
        // Gender 0 gets the male wording and icon, with the status icon showing VIP only when
        // isVip is 1 and hidden otherwise; every other gender value gets the female wording and a
        // verify icon chosen by verifyStatus 0 versus anything else.
        if (user.getGender() == 0) {
            if (user.getIsVip() == 1) {
                ivStatus.setImageResource(R.mipmap.home_icon_vip);
            } else {
                ivStatus.setVisibility(View.GONE);
            }
            mTvLabel.setText("他收到的标签");
            mTvAppraise.setText("你对他的评价是？（");
            mIvSex.setImageResource(R.mipmap.home_icon_man);
        } else {
            mTvLabel.setText("她收到的标签");
            mTvAppraise.setText("你对她的评价是？（");
            if (user.getVerifyStatus() == 0) {
                ivStatus.setImageResource(R.mipmap.icon_unverify);
            } else {
                ivStatus.setImageResource(R.mipmap.home_icon_verify);
            }
        }

        // The city comes from ApiService.loginCity, falling back to the user's login city and then
        // to the unknown text; for example age 25, profession X and both cities empty gives
        // "25岁丨X丨未知".
        String cityGuess = ApiService.loginCity;
        if (TextUtils.isEmpty(ApiService.loginCity)) {
            cityGuess = user.getLoginCityName();
        }
        String info = String.format(Locale.CHINESE, "%d岁丨%s丨%s", user.getAge(),
                user.getProfession(), TextUtils.isEmpty(cityGuess) ? "未知" : cityGuess);
        tvInfo.setText(info);

        // The three collections are created fresh here, so selection always starts empty.
        appraiseStatus = homeInfo.getAppraiseStatus();
        availableTags = new ArrayList<>();
        tagStates = new HashMap<>();
        selectedTags = new ArrayList<>();
    }

    /**
     * The tag list is delivered to ReceiveTagsCallback, which renders it; on a request error the
     * handler shows a toast and dismisses the progress message.
     */
    public final void loadReceiveTags() {
        showMessage("");
        Disposable rxSubscription = ApiService.getInstance()
                .fetchVisitors(user.getUid())
                .subscribe(new ReceiveTagsCallback(this),
                        new NetworkErrorHandler(
                                "/n3/edcr/edcr-vyyrvbdc-jbdz") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                ToastHelper.showBottom(App.getInstance(), "获取评价失败");
                                dismissMessage();
                            }
                        }
                );
        // Added to the disposable container used by BaseActivity so the subscription is tracked
        // with the activity.
        disposable.add(rxSubscription);
    }

    /**
     * Requests the selectable tags for the target user's gender; SystemTagsCallback passes the
     * result to setAvailableTags.
     */
    public final void loadSystemTags() {
        showMessage("");
        Disposable rxSubscription = ApiService.getInstance()
                .fetchCitiesByGender(user.getGender())
                .subscribe(new SystemTagsCallback(this),
                        new NetworkErrorHandler("/n3/edcr/dqdzcl-jvicj") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                ToastHelper.showBottom(App.getInstance(), "获取评价系统标签失败");
                                dismissMessage();
                            }
                        }
                );
        disposable.add(rxSubscription);
    }

    /**
     * Static bridge so the static nested callbacks can reach the activity's instance methods
     * through their weak references.
     */
    public static void applyAvailableTags(AppraiseAddActivity activity, List<String> tags) {
        activity.setAvailableTags(tags);
    }

    public static void showReceiveTags(AppraiseAddActivity activity, List<String> receiveTags) {
        activity.renderReceiveTags(receiveTags);
    }

    /**
     * Received tags are display only: they get no click listener and never enter tagStates or
     * selectedTags.
     */
    public final void renderReceiveTags(List<String> receiveTags) {
        if (receiveTags.isEmpty()) {
            tvEmptyReceiveTab.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the row keeps its space while the empty hint shows.
            receiveTab.setVisibility(View.INVISIBLE);
            return;
        }

        tvEmptyReceiveTab.setVisibility(View.INVISIBLE);
        receiveTab.setVisibility(View.VISIBLE);
        for (String tag : receiveTags) {
            View tagItem = View.inflate(this, R.layout.appraise_add_item, null);
            TextView tvAppraise = tagItem.findViewById(R.id.tv_appraise);
            tvAppraise.setText(tag);
            tvAppraise.setTextColor(ContextCompat.getColor(this, R.color.color_CEAA61));
            tvAppraise.setBackgroundResource(R.drawable.common_btn_red_stroke);
            receiveTab.addView(tagItem);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.tv_add_custom_appraise, R.id.btn_appraise, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_report: {
                Intent i = new Intent(this, PersonalDetailReportActivity.class);
                // The uid is narrowed to int for the report screen's extra.
                i.putExtra("uid", (int) user.getUid());
                startActivity(i);
            }
            break;
            case R.id.tv_add_custom_appraise:
                EventTracker.track("个人详情-评价-添加自定义标签", 3103);
                // The limit of 5 is read from selectedTab's child count, which setTagSelected
                // keeps equal to selectedTags' size.
                if (selectedTab.getChildCount() == 5) {
                    ToastHelper.showBottom(App.getInstance(), "最多可选择5个哦");
                } else {
                    new AddCustomAppraiseDialog(this, message -> {
                        EventTracker.track("个人详情-评价-添加自定义标签-确定", 3104);
                        // A custom tag that already exists in the pool is selected instead of
                        // added twice; findViewWithTag finds its view because addAvailableTagView
                        // tags each pool view with its text.
                        if (availableTags.contains(message)) {
                            if (!selectedTags.contains(message)) {
                                ToastHelper.showBottom(App.getInstance(), "已存在该标签，已帮您选择");
                                TextView tvTag = availableTab.findViewWithTag(message).findViewById(R.id.tv_appraise);
                                setTagSelected(tvTag, message, true);
                            } else {
                                ToastHelper.showBottom(App.getInstance(), "已存在该标签");
                            }
                        } else {
                            // The tag is added only when the spam check returns false; otherwise
                            // the check shows the given warning and nothing changes.
                            if(!SpamTextUtils.checkAndWarnSpam(AppraiseAddActivity.this, message, "添加失败，标签含有违规信息！")) {
                                // Inserted at index 0 in both the list and the pool view, then
                                // selected right away.
                                availableTags.add(0, message);
                                addAvailableTagView(0, message);
                                TextView tvTag = availableTab.findViewWithTag(message).findViewById(R.id.tv_appraise);
                                setTagSelected(tvTag, message, true);
                            }
                        }
                    }).show();
                }
                break;
            case R.id.btn_appraise:
                EventTracker.track("个人详情-评价-匿名评价", 3102);
                // A current user with gender 1 whose verifyStatus is not 2 gets the verify dialog
                // instead of a submission.
                if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
                    if (verifyDialog == null) {
                        verifyDialog = new VerifyDialog(this, 10);
                    }
                    verifyDialog.show();
                } else {

                    if (appraiseStatus == 0) {
                        if (selectedTags.isEmpty()) {
                            ToastHelper.showBottom(App.getInstance(), "请选一项进行评价");
                        } else {

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("content", JSON.toJSONString(selectedTags));
                            // The selected tags are sent as a JSON array built by Gson, for
                            // example ["a","b"]; on a request error the toast shows the exception
                            // message or a fallback text.
                            Disposable rxSubscription = ApiService.getInstance()
                                    .sendChatMessage(user.getUid(), new Gson().toJson(selectedTags))
                                    .subscribe(
                                            new SubmitAppraiseCallback(),
                                            new NetworkErrorHandler(
                                                    "/n3/edcr/edcr-vyyrvbdc") {
                                                @Override
                                                public void handleForestException(ForestException exception) {
                                                    ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(exception.getMessage()) ? "评价失败" : exception.getMessage());
                                                }
                                            }
                                    );
                            disposable.add(rxSubscription);
                        }
                    } else if (appraiseStatus == 1) {
                        ToastHelper.showBottom(App.getInstance(), "你已评价");
                    } else if (appraiseStatus == 2) {
                        ToastHelper.showBottom(App.getInstance(), "你还没约过Ta，无法评价");
                    }
                }
                break;
        }
    }

    /**
     * Keeps the server's list object itself, so later custom tags are inserted into that same
     * list.
     */
    public final void setAvailableTags(List<String> tags) {
        this.availableTags = tags;

        // 依次创建可选标签视图
        for (String tag : tags) {
            // Position -1 appends each view, so the pool keeps the server order.
            addAvailableTagView(-1, tag);
        }
    }

    /**
     * Position -1 appends and 0 prepends. The tag text is both the view tag and the tagStates key,
     * so tags with the same text share one state entry and findViewWithTag returns the first
     * matching view.
     */
    public final void addAvailableTagView(int pos, String tag) {
        // 标签初始状态为未选中
        tagStates.put(tag, false);

        View child = View.inflate(this, R.layout.appraise_add_item, null);
        TextView tvTag = child.findViewById(R.id.tv_appraise);
        tvTag.setText(tag);
        // The text colour and background are selector resources, so setSelected on the TextView
        // alone switches the tag's look.
        tvTag.setTextColor(getResources().getColorStateList(R.color.selector_appraise_item_text));
        tvTag.setBackgroundResource(R.drawable.selector_appraise_item_bg);
        child.setTag(tag);
        child.setOnClickListener(view -> {
            Boolean selected = tagStates.get(tag);
            // Tags absent from tagStates are ignored. A sixth selection is refused while five
            // chips are present, but deselecting is always allowed.
            if (selected != null) {
                if (!selected && selectedTab.getChildCount() == 5) {
                    ToastHelper.showBottom(App.getInstance(), "最多可选择5个哦");
                } else {
                    setTagSelected(tvTag, tag, !selected);
                }
            }
        });

        availableTab.addView(child, pos);
    }

    /**
     * Keeps four things in step: the tagStates entry, the pool view's selected flag, the chip in
     * selectedTab, and selectedTags.
     */
    public final void setTagSelected(TextView tvTag, String tag, boolean selected) {
        // 设置标签选中和外观
        tagStates.put(tag, selected);
        tvTag.setSelected(selected);

        // 添加或移除选中区控件
        if (selected) {
            // The chip in the selected row gets white text, a grey stroke and a visible delete
            // icon, and is tagged with its text so a later deselect from the pool can find it.
            View tagItem = View.inflate(this, R.layout.appraise_add_item, null);
            TextView tvAppraise = tagItem.findViewById(R.id.tv_appraise);
            tvAppraise.setText(tag);
            tvAppraise.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvAppraise.setBackgroundResource(R.drawable.common_btn_gray_stroke);
            ImageView ivDelete = tagItem.findViewById(R.id.tv_delete_appraise);
            ivDelete.setVisibility(View.VISIBLE);
            tagItem.setTag(tag);
            // Tapping the chip undoes the selection from the chip side: it clears the state,
            // unselects the pool view found by tag, and removes the chip and the list entry.
            tagItem.setOnClickListener(view -> {
                tagStates.put(tag, false);
                View child = availableTab.findViewWithTag(tag);
                TextView tv = child.findViewById(R.id.tv_appraise);
                tv.setSelected(false);
                selectedTab.removeView(view);
                selectedTags.remove(tag);
                updateSelectedCount();
            });
            selectedTab.addView(tagItem);
            selectedTags.add(tag);
        } else {
            // Deselecting from the pool finds the chip by its tag text and removes it.
            View child = selectedTab.findViewWithTag(tag);
            selectedTab.removeView(child);
            selectedTags.remove(tag);
        }

        updateSelectedCount();
    }

    public final void updateSelectedCount() {
        // The count shown is selectedTab's child count, and zero swaps the row for the empty hint.
        tvSelectedNum.setText(String.valueOf(selectedTab.getChildCount()));
        if (selectedTab.getChildCount() == 0) {
            tvEmptySelectedTab.setVisibility(View.VISIBLE);
            selectedTab.setVisibility(View.INVISIBLE);
        } else {
            tvEmptySelectedTab.setVisibility(View.INVISIBLE);
            selectedTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a closed screen alive; if the
     * activity is gone, the result is dropped.
     */
    public static class ReceiveTagsCallback implements ThrowingConsumer<List<String>> {
        public WeakReference<AppraiseAddActivity> activityRef;

        public ReceiveTagsCallback(AppraiseAddActivity activity) {
            activityRef = new WeakReference<AppraiseAddActivity>(activity);
        }

        @Override
        public void accept(List<String> strings) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissMessage();
                AppraiseAddActivity.showReceiveTags(activityRef.get(), strings);
            }
        }
    }

    /**
     * Works like ReceiveTagsCallback, but passes the list to applyAvailableTags to build the
     * selectable pool.
     */
    public static class SystemTagsCallback implements ThrowingConsumer<List<String>> {
        public WeakReference<AppraiseAddActivity> activityRef;

        public SystemTagsCallback(AppraiseAddActivity activity) {
            activityRef = new WeakReference<AppraiseAddActivity>(activity);
        }

        @Override
        public void accept(List<String> strings) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissMessage();
                AppraiseAddActivity.applyAvailableTags(activityRef.get(), strings);
            }
        }
    }

    /**
     * An inner class that calls setResult and finish on the activity directly; ret 0 counts as
     * success, and any other value shows the server's msg.
     */
    public class SubmitAppraiseCallback implements ThrowingConsumer<ResultObject> {
        @Override
        public void accept(ResultObject resultObject) {
            if (resultObject.getRet() == 0) {
                ToastHelper.showBottom(App.getInstance(), "评价成功");
                setResult(RESULT_OK);
                finish();
            } else {
                ToastHelper.showBottom(App.getInstance(), resultObject.getMsg());
            }
        }
    }
}
