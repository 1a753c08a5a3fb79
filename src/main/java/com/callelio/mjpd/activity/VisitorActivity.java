/*
 * Shows a paged list of the current user's visitors, fetched 20 per page through ApiService, and
 * decides what tapping an entry does from the user's membership flag and gender. initView sets up
 * the pull-to-refresh list and sends the first request. onRefresh and onLoadMore reset or advance
 * mPage before calling loadVisitors, and VisitorCallback hands each response to setVisitorData, so
 * mPage must already hold the requested page when a response arrives. The isVip flag, set by
 * checkNotVip, is true when the loaded user info reports getIsVip() == 0; it is passed to the
 * adapter and drives the pay banner and the pay dialog.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.CityUserListAdapter;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.VisitorBean;
import com.callelio.mjpd.comment.RecycleviewDecorationCity;
import com.callelio.mjpd.comment.RecycleviewDecorationDown;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.widget.VisitorDialog;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeMap;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import analytics.EventTracker;
import io.reactivex.disposables.Disposable;
import user.UserManager;
import app.util2.DisplayUtils;
import app.util2.KvStore;
import app.util2.ToastHelper;

public class VisitorActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {

    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.tv_location)
    public TextView mTvLocation;
    @BindView(R.id.tv_pay)
    public TextView mTvPay;
    @BindView(R.id.tv_number)
    public TextView mTvNumber;
    @BindView(R.id.plm_recycler)
    public PullLoadMoreRecyclerView mPlmRecycler;
    @BindView(R.id.tv_emptyContent)
    public TextView mTvEmptyContent;
    @BindView(R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.ll_nodatas)
    public LinearLayout llNoData;
    @BindView(R.id.ll_vip)
    public LinearLayout mLlVip;


    public VisitorDialog mVisitorDialog;
    public UserInfo mUserInfo;
    /**
     * Page index starting at 1: loadVisitors sends it, the error handler steps it back after a
     * failed load-more, and setVisitorData replaces the list on page 1 and appends on later pages.
     */
    public int mPage = 1;
    public boolean isVip;
    public CityUserListAdapter mAdapter;
    /**
     * Creation time in milliseconds, which reportStayTime turns into seconds on screen.
     */
    public long mStart;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VisitorActivity.class));
    }

    public static void startForResult(Fragment fragment) {
        // The calling fragment receives request code 5; onBackPressed and the empty-state button
        // set RESULT_OK.
        fragment.startActivityForResult(new Intent(fragment.getContext(), VisitorActivity.class), 5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        ButterKnife.bind(this);
        mStart = System.currentTimeMillis();
        // The user is looked up by the uid stored under "uid", with 0 when none is stored; the
        // result may be null, so gender reads below test it first.
        mUserInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        initView();
    }

    public final void initView() {
        mTxtTitle.setText(R.string.user_center_history);
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        // Must run after mUserInfo is loaded in onCreate, because checkNotVip reads it.
        isVip = checkNotVip();
        RecyclerView recyclerView = mPlmRecycler.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        // The spinner starts here and is ended by setPullLoadMoreCompleted in both the success and
        // the error path.
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(true);
        mPlmRecycler.setLinearLayout();
        mPlmRecycler.setOnPullLoadMoreListener(this);
        // The layout follows CityFragment's static tabMode: 0 gives a single column with
        // RecycleviewDecorationDown, any other value a two-column grid with
        // RecycleviewDecorationCity, both spaced 9dp.
        if (CityFragment.tabMode == 0) {
            recyclerView.addItemDecoration(new RecycleviewDecorationDown(DisplayUtils.dp2px(9.0F)));
            mPlmRecycler.setLinearLayout();
        } else {
            recyclerView.addItemDecoration(new RecycleviewDecorationCity(DisplayUtils.dp2px(9.0F)));
            mPlmRecycler.setGridLayout(2);
        }
        // The message opened through the base class here is closed again by dismissMessage on
        // success and on failure.
        showMessage(null);
        loadVisitors();
    }


    /**
     * Requests page mPage with 20 entries; results go to a VisitorCallback that holds the activity
     * weakly, and failures reach handleForestException.
     */
    public final void loadVisitors() {
        Disposable subscription = ApiService.getInstance().fetchVisitorPage(mPage, 20)
                .subscribe(new VisitorCallback(VisitorActivity.this), new NetworkErrorHandler("/n3/edcr/nbdbzkr-jbdz") {
                    @Override
                    public void handleForestException(ForestException e) {
                        dismissMessage();
                        String message = e.getMessage();
                        // Shows the server message, or a fixed fallback text when the message is
                        // null or empty.
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(message) ? "获取历史访客失败，请重试" : message);
                        // Undoes onLoadMore's increment so the next pull asks for the same page
                        // again; for example, a failure on page 3 leaves mPage at 2 and the next
                        // onLoadMore requests 3. Page 1 is never lowered.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mPlmRecycler.setPullLoadMoreCompleted();
                    }
                });
        // Registered so the request can be disposed together with the screen's other requests.
        disposable.add(subscription);
    }

    /**
     * These static accessors let the static VisitorCallback read state from the activity it holds
     * weakly.
     */
    public static int getPage(VisitorActivity activity) {
        return activity.mPage;
    }

    public static boolean isNotVip(VisitorActivity activity) {
        return activity.isVip;
    }

    public static void updateList(VisitorActivity activity, List mCityForestListBeen, int total) {
        activity.setVisitorData(mCityForestListBeen, total);
    }

    /**
     * 设置访客数据
     */
    public final void setVisitorData(List<CityForestListBean> forestListBeans, int total) {
        // The first response creates the adapter and its click handler, whatever the page; later
        // responses replace the data on page 1 and append it on higher pages.
        if (mAdapter == null) {
            mAdapter = new CityUserListAdapter(this, forestListBeans, isVip);
            mPlmRecycler.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                CityForestListBean forestListBean = (CityForestListBean) adapter.getData().get(position);
                if (mUserInfo == null) {
                    return;
                }
                // With isVip true a tap only opens the pay dialog with the visitor's avatar.
                // Otherwise a visitor of the user's own gender gives a toast chosen by the user's
                // gender, and one of the other gender opens their profile with the uid cast to int
                // and the value 6.
                if (isVip) {
                    showPayDialog(forestListBean.getUserInfo().getAvatar());
                } else {
                    if (forestListBean.getUserInfo().getGender() == mUserInfo.getGender()) {
                        if (mUserInfo.getGender() == 1) {
                            ToastHelper.showCenter(this, getResources().getString(R.string.sorry_to_see_other_ms_info));
                        } else {
                            ToastHelper.showCenter(this, getResources().getString(R.string.sorry_to_see_other_men_info));
                        }
                    } else {
                        UserInfo userInfo = forestListBean.getUserInfo();
                        PersonalDetailsActivity.launchDefault(this, userInfo.getAvatar(), userInfo.getNickname(), (int) userInfo.getUid(), 6);//进入他人主页
                    }
                }
            });
        } else {
            if (mPage == 1) {
                mAdapter.setNewData(forestListBeans);
            } else {
                mAdapter.addData(forestListBeans);
            }
        }
        // A null or empty page turns off pull-up loading, so paging stops until a refresh brings
        // data again.
        if (forestListBeans == null || forestListBeans.isEmpty()) {
            mPlmRecycler.setPushRefreshEnable(false);
        } else {
            mPlmRecycler.setPushRefreshEnable(true);
        }
        // Only page 1 chooses between the empty state and the list; an empty later page leaves the
        // shown list as it is.
        if (mPage == 1) {
            if (forestListBeans == null || forestListBeans.isEmpty()) {
                llNoData.setVisibility(View.VISIBLE);
                // Gender 1 switches the empty-state texts and the button colour; other users keep
                // the layout's defaults.
                if (mUserInfo != null && mUserInfo.getGender() == 1) {
                    mTvEmptyContent.setText(R.string.visitor_empty_female);
                    mTvEmpty.setText(R.string.visitor_empty_female_bt);
                    mTvEmpty.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
                mPlmRecycler.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.GONE);
                mPlmRecycler.setVisibility(View.VISIBLE);
                int id;
                // With isVip true and user info present, the banner shows total through a
                // gender-specific format string; gender 0 also logs the pay-guide view.
                if (isVip) {
                    mLlVip.setVisibility(View.VISIBLE);
                    if (mUserInfo != null) {
                        if (mUserInfo.getGender() == 0) {
                            EventTracker.trackEvent("谁看过我-引导付费弹窗", 80105);
                            EventTracker.trackView(this, "visitor_pay_view");
                            id = R.string.visitor_number_male;
                        } else {
                            id = R.string.visitor_number_female;
                            mTvPay.setTextColor(ContextCompat.getColor(this, R.color.white));
                            mTvPay.setBackgroundResource(R.drawable.selector_btn_ripple_orange_round);
                        }
                        mTvNumber.setText(getString(id, total));
                    }
                }
            }
        }
    }


    @OnClick({R.id.iv_image, R.id.tv_empty, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image: {
                onBackPressed();
                break;
            }
            case R.id.tv_empty: {
                // With no user info or gender 0 the button returns RESULT_OK to the caller;
                // otherwise it opens EditInfoActivity with gender 1 and the update flag. The
                // screen finishes in both cases.
                if (mUserInfo == null || mUserInfo.getGender() == 0) {
                    setResult(RESULT_OK);
                } else {
                    Intent intent = new Intent(this, EditInfoActivity.class);
                    intent.putExtra("gender", 1);
                    intent.putExtra("isUpdateInfo", true);
                    startActivity(intent);
                }
                finish();
                break;
            }
            case R.id.tv_pay: {
                EventTracker.trackEvent("谁看过我-成为会员", 80106);
                EventTracker.trackView(this, "visitor_pay_view_open");
                Intent intent = new Intent(this, MemberCenterActivity.class);
                intent.putExtra("eventCode", 21);
                // Request code 16 is the one onActivityResult watches to reload the membership
                // state.
                startActivityForResult(intent, 16);
                break;
            }
        }
    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 makes setVisitorData replace the list instead of appending.
        mPage = 1;
        loadVisitors();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After MemberCenterActivity returns OK, the user info is reloaded and isVip recomputed,
        // then pushed to the adapter and the banner without fetching the list again.
        if (resultCode == RESULT_OK && requestCode == 16) {//刷新会员状态
            mUserInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
            isVip = checkNotVip();
            mAdapter.setPrivacyMode(isVip);
            mLlVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent, so a caller that used startForResult
        // sees OK here too.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    public final boolean checkNotVip() {
        // True only when user info exists and its getIsVip() is 0; a missing user gives false.
        return mUserInfo != null && mUserInfo.getIsVip() == 0;
    }


    @Override
    public void onLoadMore() {
        // The page advances before the request; the error handler steps it back if the request
        // fails.
        mPage++;
        loadVisitors();
    }


    public final void showPayDialog(String heardUrl) {
        // The dialog is built once, with the gender at that time, and reused; only the head image
        // changes per tap. mUserInfo is non-null here because isVip can only be true when it was.
        if (mVisitorDialog == null) {
            mVisitorDialog = new VisitorDialog(this, mUserInfo.getGender());
            mVisitorDialog.setConfirmListener(v -> {
                EventTracker.trackEvent("谁看过我-条目-成为会员", 80102);
                EventTracker.trackView(this, "visitor_item_pay_view_open");
                Intent intent = new Intent(this, MemberCenterActivity.class);
                intent.putExtra("eventCode", 52);
                startActivityForResult(intent, 16);
                mVisitorDialog.dismiss();
            });
        }
        EventTracker.trackEvent("谁看过我-条目-引导付费弹窗", 80101);
        EventTracker.trackView(this, "visitor_item_pay_view");
        mVisitorDialog.setHeadImage(heardUrl);
        mVisitorDialog.show();
    }

    public static class VisitorCallback implements Consumer<VisitorBean> {

        /**
         * Held weakly so a pending response does not keep a closed activity alive; accept returns
         * early once it is cleared.
         */
        public WeakReference<VisitorActivity> mActivityWeakReference;

        public VisitorCallback(VisitorActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(VisitorBean visitorBean) {
            if (mActivityWeakReference == null || mActivityWeakReference.get() == null)
                return;
            VisitorActivity visitorActivity = mActivityWeakReference.get();
            updateList(visitorActivity, visitorBean.getList(), visitorBean.getVisitorTotal());

            // The nearby line is filled only for page 1, with isVip true and a positive nearby
            // count, formatting that count and the distance into it.
            if (getPage(visitorActivity) == 1 && isNotVip(visitorActivity) && visitorBean.getNearbyCount() > 0) {
                visitorActivity.mTvLocation.setText(String.format("有%d位与你仅%dkm以内", visitorBean.getNearbyCount(), visitorBean.getDistance()));
            }
            // The spinner and the base-class message are ended only after the list has been
            // updated.
            visitorActivity.mPlmRecycler.setPullLoadMoreCompleted();
            visitorActivity.dismissMessage();
        }
    }

    public final void reportStayTime() {
        TreeMap<String, Object> params = new TreeMap<>();
        // Elapsed whole seconds since onCreate, truncated by integer division; for example, 65,900
        // ms gives 65.
        params.put("stay_time", (System.currentTimeMillis() - mStart) / 1000L);
        EventTracker.trackDuration("历史访客停留", 7302, params);
    }


    @Override
    public void onDestroy() {
        // Stay time is reported before the base class tears the screen down.
        reportStayTime();
        super.onDestroy();
    }
}
