/*
 * Shows one tab of a paged user list inside the city screen, using static filter and location
 * state from CityFragment and HomeMenuPopup. onRefresh resets page to 1 and onLoadMore advances
 * it, and both call loadData. On the first page, loadData may insert a banner row and set up the
 * floating icon. ForestResultConsumer then passes the list to onDataLoaded, which replaces the
 * adapter data or appends to it. createContentView must run first, because it binds the views,
 * reads the arguments and builds the adapter that every later call uses.
 */
package com.callelio.mjpd.fragment;

import api.ApiService;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.adapter.CityUserListAdapter;
import com.callelio.mjpd.bean.AddBalckList;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.LocationBean;
import com.callelio.mjpd.bean.SearchStatusBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.CityForestObjectBean;
import com.callelio.mjpd.comment.RecycleviewDecorationCity;
import com.callelio.mjpd.comment.RecycleviewDecorationTop;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.HomeMenuPopup;
import com.callelio.mjpd.widget.VisitorDialog;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import api.callback.NetworkErrorHandler;

import config.AppLogger;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog.VisitorLoginDialog;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import user.UserManager;

import analytics.EventTracker;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposable;

/**
 * The fragment is its own pull/load-more listener and item click listener, so the list widget and
 * adapter call back into onRefresh, onLoadMore and onItemClick here.
 */
public class CityVpFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.prl_list)
    public PullLoadMoreRecyclerView prlList;
    public CityUserListAdapter adapter;
    /**
     * 1-based page index. It is reset to 1 on refresh and incremented before a load-more. The
     * error handler steps it back when a load-more fails, so the next load-more asks for the same
     * page again.
     */
    public int page = 1;
    /**
     * Read from the "ARG_IMAGE_RESOURCE" argument, default 1. Tabs 1, 3, 4, 5, 6 and 7 each change
     * filters, location, privacy or click handling.
     */
    public int tabType;
    /**
     * Only set for tab 6. While it is false, the adapter runs in privacy mode and clicks open the
     * membership dialog instead of the profile.
     */
    public boolean isVip;
    public VisitorDialog visitorDialog;
    /**
     * When true, the list starts from the saved city cache, and every fresh first page is saved
     * back to it.
     */
    public boolean isShowTooltip;
    /**
     * Kept across view recreation, so inflation, binding and list setup happen only once per
     * fragment instance.
     */
    public View rootView;

    /**
     * Set from each first-page response and read by the floating icon's click handler.
     */
    public CityForestObjectBean.HomeIconBean homeIcon;
    /**
     * Position of the last user opened from this list. OnAddBlack removes this row when that user
     * is blacklisted.
     */
    public int clickedPosition;
    public VisitorLoginDialog trialDialog;
    @BindView(R.id.fl_location)
    public FrameLayout mFlLocation;
    @BindView(R.id.tv_location)
    public TextView mTvLocation;
    @BindView(R.id.iv_banner)
    public LottieAnimationView mIvBanner;

    public CityVpFragment() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * imageResId is stored under "ARG_IMAGE_RESOURCE" and read back as tabType, not as an image.
     */
    public static CityVpFragment newInstance(final int imageResId, boolean isShowTooltip) {
        CityVpFragment cityFragment = new CityVpFragment();
        WeakReference<CityVpFragment> weakContext = new WeakReference<>(cityFragment);
        Bundle args = new Bundle();
        args.putInt("ARG_IMAGE_RESOURCE", imageResId);
        args.putBoolean("arg_is_show_next_tip", isShowTooltip);
        if (weakContext.get() != null)
            weakContext.get().setArguments(args);
        return weakContext.get();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        // Only the first call inflates and sets up. Later calls return the same root view.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_city_vp, null);
            ButterKnife.bind(this, rootView);
            if (getArguments() != null) {
                tabType = getArguments().getInt("ARG_IMAGE_RESOURCE", 1);
                isShowTooltip = getArguments().getBoolean("arg_is_show_next_tip", false);
            }
            initList();
        }
        // Checked on every call because EventBus throws when an already-registered subscriber
        // registers again, and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void initPage() {
    }

    /**
     * Layout follows CityFragment.tabMode: mode 0 gives a linear list with a 20dp decoration, and
     * any other mode gives a 2-column staggered grid with 10dp.
     */
    public final void initList() {
        RecyclerView actualList = prlList.getRecyclerView();
        prlList.setRefreshing(true);
        prlList.setPullRefreshEnable(true);
        if (CityFragment.tabMode == 0) {
            actualList.addItemDecoration(new RecycleviewDecorationTop(DisplayUtils.dp2px(20.0F)));
            prlList.setLinearLayout();
        } else {
            actualList.addItemDecoration(new RecycleviewDecorationCity(DisplayUtils.dp2px(10.0F)));
            prlList.setStaggeredGridLayout(2);
        }
        prlList.setOnPullLoadMoreListener(this);

        // The cached rows show until the first network page arrives. Without the flag, the adapter
        // starts with null data.
        List<CityForestListBean> cachedUsers = (isShowTooltip) ? UserManager.getInstance().getCityCache() : null;

        // prepare adapter instance here
        if (tabType == 6) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                isVip = userInfo.getIsVip() == 1;
            }
            adapter = new CityUserListAdapter(activity, cachedUsers, !isVip, true);
        } else {
            adapter = new CityUserListAdapter(activity, cachedUsers);
        }

        prlList.setAdapter(adapter);
        // Shown whenever the adapter holds no rows.
        adapter.setEmptyView(R.layout.item_nodata_tips, prlList);
        setAdapterListener();
    }

    public final void setAdapterListener() {
        adapter.setOnItemClickListener(this);
    }

    public final void loadData() {
        int filterGender = 0;
        int filterAge = 0;
        int vipMode = 0;

        // Filters depend on both mode and tab. For example, with tabMode 1 and tab 7, gender gets
        // onlineFilter and age gets distanceFilter. With tabMode 0 and tab 5, only vipMode gets
        // vipFilter. Other combinations send 0.
        if (CityFragment.tabMode == 1) {
            if (tabType == 7) {
                filterGender = HomeMenuPopup.onlineFilter;
                filterAge = HomeMenuPopup.distanceFilter;
            }
        } else {
            if (tabType == 1 || tabType == 4) {
                filterGender = HomeMenuPopup.onlineFilter;
            } else if (tabType == 5) {
                vipMode = HomeMenuPopup.vipFilter;
            }
        }

        // "0" coordinates and code, plus an empty address, are what is sent when no location
        // applies.
        String latitudeString = "0";
        String longitudeString = "0";
        String addressString = "";
        String adCodeString = "0";
        // A chosen city applies only to tab 7, and it also shows the location bar. Otherwise
        // device coordinates from ApiService are sent only when CityFragment.locationStatus is 0.
        if (!CityFragment.selectedCityCode.equals("0") && tabType == 7) {
            latitudeString = CityFragment.selectedCity.getLatitude();
            longitudeString = CityFragment.selectedCity.getLongitude();
            mTvLocation.setText(CityFragment.selectedCity.getAddress());
            addressString = CityFragment.selectedCity.getName();
            adCodeString = CityFragment.selectedCityCode;
            mFlLocation.setVisibility(View.VISIBLE);
        } else {
            if (CityFragment.locationStatus == 0) {
                latitudeString = ApiService.latitude;
                longitudeString = ApiService.longitude;
            }
        }

        // The map step edits the response before ForestResultConsumer receives it.
        Disposable subscription = ApiService.getInstance()
                .fetchPlazaList(page, CityFragment.tabMode, adCodeString, "", tabType, latitudeString, longitudeString, filterGender, filterAge, addressString, vipMode)
                .map(bean -> {
                    // Only the first page gets a banner row and an icon update, so load-more pages
                    // leave both alone.
                    if (page == 1) {
                        CityForestObjectBean.HomeTabBean tempBean = bean.getHomeTab();
                        // In tabMode 1, with a non-empty list, the banner is inserted at index 1.
                        // For example, [A, B, C] becomes [A, banner, B, C]. onItemClick recognizes
                        // it by position 1 and a non-empty banner type.
                        if (CityFragment.tabMode == 1 && tempBean != null) {
                            CityForestListBean banner = new CityForestListBean();
                            banner.setBannerType(bean.getHomeTab().getInternal_url());
                            banner.setBannerUrl(bean.getHomeTab().getImg_url());
                            banner.setBannerWeb(bean.getHomeTab().getUrl());
                            if (bean.getHomeTab().getParam() != null) {
                                banner.setId(bean.getHomeTab().getParam().getUid());
                            }
                            List<CityForestListBean> tempList = bean.getList();
                            if (tempList.size() > 0) {
                                tempList.add(1, banner);
                            }
                        }
                        homeIcon = bean.getHomeIcon();
                        // With no icon or an empty image URL, the icon is hidden. Otherwise h5type
                        // 4 or 5 plays a looping card animation at 82x80dp, a matching title plays
                        // another looping animation at 72x70dp, and anything else loads the image
                        // at 48x48dp.
                        if (homeIcon != null && !TextUtils.isEmpty(homeIcon.getImg_url())) {

                            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mIvBanner.getLayoutParams());
                            if (homeIcon.getH5type() == 5 || homeIcon.getH5type() == 4) {
                                layoutParams.width = DisplayUtils.dp2px(82.0F);
                                layoutParams.height = DisplayUtils.dp2px(80.0F);
                                mIvBanner.setVisibility(View.VISIBLE);
                                mIvBanner.setImageAssetsFolder("card/images/");
                                mIvBanner.setAnimation("card/data.json");
                                mIvBanner.setRepeatCount(ValueAnimator.INFINITE);
                                mIvBanner.playAnimation();
                            } else if ("双旦活动".equals(homeIcon.getTitle())) {
                                layoutParams.width = DisplayUtils.dp2px(72.0F);
                                layoutParams.height = DisplayUtils.dp2px(70.0F);
                                mIvBanner.setVisibility(View.VISIBLE);
                                mIvBanner.setImageAssetsFolder("images/");
                                mIvBanner.setAnimation("santa_claus.json");
                                mIvBanner.setRepeatCount(ValueAnimator.INFINITE);
                                mIvBanner.playAnimation();
                            } else {
                                layoutParams.width = DisplayUtils.dp2px(48.0F);
                                layoutParams.height = DisplayUtils.dp2px(48.0F);
                                mIvBanner.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(homeIcon.getImg_url()).into(mIvBanner);
                            }
                        } else
                            mIvBanner.setVisibility(View.GONE);
                    }
                    return bean;
                }).subscribe(new ForestResultConsumer(this), new NetworkErrorHandler("/n3/uklc/jbdz") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        forestException.printStackTrace();
                        ToastHelper.showBottom(App.getInstance(), forestException.getMessage());
                        // 返回原来位置
                        prlList.postDelayed(() -> {
                            if (page != 1) {
                                page--;
                                prlList.onLoadMoreFailed();
                            }
                            prlList.setPullLoadMoreCompleted();
                        }, 1500L);
                    }
                });
        disposables.add(subscription);
    }

    @Subscribe
    public void OnAddBlack(AddBalckList addBalckList) {
        if (addBalckList.isBlack) {
            if (addBalckList.startCode == 113) {
                if (tabType == 1) {
                    adapter.remove(clickedPosition);
                }
            } else if (addBalckList.startCode == 114 && (tabType == 3 || tabType == 4)) {
                adapter.remove(clickedPosition);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshOnline(String status) {
        if (CityFragment.tabMode != 1 || tabType == 7) {
            prlList.setRefreshing(true);
            prlList.scrollToTop();
            onRefresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(LocationBean locationData) {
        prlList.setRefreshing(true);
        onRefresh();
    }

    /**
     * The dialog is created once and reused. Its confirm button opens MemberCenterActivity.
     */
    public final void showVisitorDialog(String avatarUrl) {
        if (visitorDialog == null) {
            visitorDialog = new VisitorDialog(activity, 0);
            visitorDialog.setConfirmListener(view -> {
                startActivity(new Intent(activity, MemberCenterActivity.class));
                visitorDialog.dismiss();
            });
        }
        visitorDialog.showVisitor(avatarUrl, "会员可免费查看新人小姐姐！", "成为会员");
        visitorDialog.show();
    }

    /**
     * Holds the fragment weakly, so a pending response does not keep it alive. If the fragment is
     * gone, the result is dropped.
     */
    public static class ForestResultConsumer implements Consumer<CityForestObjectBean> {

        public WeakReference<CityVpFragment> fragmentRef;

        public ForestResultConsumer(final CityVpFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(CityForestObjectBean result) {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            CityVpFragment fragment = fragmentRef.get();
            // Load-more stays enabled only while the server reports a non-zero next value.
            fragment.prlList.setPushRefreshEnable(result.getNext() != 0);
            fragment.onDataLoaded(result.getList());
        }
    }

    /**
     * Page 1 replaces all rows and, when isShowTooltip is set, saves them to the cache. Later
     * pages drop already-shown users, then append.
     */
    public void onDataLoaded(List<CityForestListBean> dataList) {
        if (page == 1) {
            adapter.setNewData(dataList);
            if (isShowTooltip) {
                UserManager.getInstance().saveCityCache(dataList);
            }
        } else {
            removeDuplicates(adapter.getData(), dataList);
            adapter.addData(dataList);
        }

        prlList.setPullLoadMoreCompleted();
    }

    /**
     * Removes from destList in place every item whose user uid matches a srcList item. j is not
     * advanced after a removal because the next element shifts into j. Example: src uids [5, 7]
     * and dest uids [7, 8, 7] leave [8]. Source rows without a user, such as the banner, match
     * nothing.
     */
    public final void removeDuplicates(List<CityForestListBean> srcList, List<CityForestListBean> destList) {
        for (int i = 0; i < srcList.size(); i++) {
            int j = 0;
            while (j < destList.size()) {
                UserInfo userInfo = srcList.get(i).getUserInfo();
                if (userInfo != null && userInfo.getUid() == destList.get(j).getUserInfo().getUid()) {
                    destList.remove(j);
                    continue;
                }
                j++;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<CityForestListBean> dataSource = adapter.getData();
        if (dataSource.size() > 0) {
            CityForestListBean clickedItem = dataSource.get(position);
            // The banner row is handed to MainActivity as type 22. Its id is attached as a param
            // only when it is non-null and non-zero.
            if (position == 1 && !TextUtils.isEmpty(clickedItem.getBannerType())) {
                if (activity instanceof MainActivity) {
                    CityForestObjectBean.HomeTabBean homeTabBean = new CityForestObjectBean.HomeTabBean();
                    homeTabBean.setType(22);
                    homeTabBean.setInternal_url(clickedItem.getBannerType());
                    homeTabBean.setUrl(clickedItem.getBannerWeb());

                    if (clickedItem.getId() != null && clickedItem.getId() != 0) {
                        CityForestObjectBean.HomeIconBean.ParamBean paramBean = new CityForestObjectBean.HomeIconBean.ParamBean();
                        paramBean.setUid(clickedItem.getId());
                        homeTabBean.setParam(paramBean);
                    }

                    ((MainActivity) activity).handleInternalUrl(homeTabBean);
                }
                return;
            }
            // Checks run in order: tourists, then rows without a user, then non-VIP on tab 6, and
            // only then is the profile opened.
            if (AppLogger.isTourist) {
                showTrialExpiredDialog();
                return;
            }

            UserInfo userInfo = clickedItem.getUserInfo();
            if (userInfo == null || activity == null) return;
            if (tabType == 6 && !isVip) {
                showVisitorDialog(userInfo.getAvatar());
                return;
            }
            clickedPosition = position;
            EventTracker.track("点击用户", 2252, 0, userInfo.getUid());
            // clickedPosition and startCode are saved so OnAddBlack can match the result. The next
            // argument is -4 for tab 7 and 1 otherwise.
            int startCode = (tabType == 1) ? 113 : 114;
            PersonalDetailsActivity.launchWithStartCode((BaseActivity) activity, userInfo.getAvatar(), userInfo.getNickname(), (int) userInfo.getUid(), (tabType == 7) ? -4 : 1, startCode);
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before loading. The error handler decrements it if this page fails.
        page++;
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in createContentView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks membership on return, so privacy mode lifts without a reload after the user
        // upgrades. Once isVip is true, this is no longer checked.
        if (tabType == 6 && !isVip) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                isVip = userInfo.getIsVip() == 1;
                adapter.setPrivacyMode(!isVip);
            }
        }
    }

    @OnClick({R.id.iv_deleteLocation, R.id.iv_banner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_banner:
                // The icon is handed to MainActivity as type 23, with its param passed along when
                // present.
                if (homeIcon == null || TextUtils.isEmpty(homeIcon.getImg_url())) return;
                if (activity instanceof MainActivity) {
                    CityForestObjectBean.HomeTabBean homeTabBean = new CityForestObjectBean.HomeTabBean();
                    homeTabBean.setType(23);
                    homeTabBean.setInternal_url(homeIcon.getInternal_url());
                    homeTabBean.setUrl(homeIcon.getUrl());

                    if (homeIcon.getParam() != null) {
                        homeTabBean.setParam(homeIcon.getParam());
                    }
                    ((MainActivity) activity).handleInternalUrl(homeTabBean);
                }
                break;

            case R.id.iv_deleteLocation:
                // Clears the chosen city and distance filter, hides the bar, and reloads. It then
                // posts a SearchStatusBean so other subscribers learn of the reset.
                CityFragment.selectedCityCode = "0";
                HomeMenuPopup.distanceFilter = 0;
                mFlLocation.setVisibility(View.GONE);

                onLocation(new LocationBean(true));
                EventBus.getDefault().post(new SearchStatusBean(-1, 0));
                break;

        }
    }


    public void showTrialExpiredDialog() {
        // Created on the first tourist click and reused afterwards.
        if (trialDialog == null) {
            trialDialog = new VisitorLoginDialog(activity, "你的游客体验期已过期\n成为会员立即恢复所有权限");
        }
        trialDialog.show();
    }
}
