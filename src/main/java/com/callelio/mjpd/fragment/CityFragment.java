/*
 * Runs the home city screen: it builds a tab strip and pager of CityVpFragment pages, styles three
 * custom tab labels to follow the pager, and tracks location permission and service state to show
 * or hide a failure banner. On the first createContentView it reads the stored user, picks
 * tabMode, builds the tabs, checks permission, starts the LocationHelper and registers on
 * EventBus; onDestroy undoes the helper and the registration. Each location callback triggers a
 * server switch request, and its result, success or failure, posts a LocationBean event. The map
 * icon and menu popup lead to a city picker whose choice is kept in static fields shared across
 * instances.
 */
package com.callelio.mjpd.fragment;

import app.util.LocationHelper;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SearchActivity;
import com.callelio.mjpd.activity.SplashActivity;
import com.callelio.mjpd.adapter.CityVpUserlistAdapter;
import com.callelio.mjpd.bean.FavoriteBean;
import com.callelio.mjpd.bean.GlobalBean;
import com.callelio.mjpd.bean.LocationBean;
import com.callelio.mjpd.bean.Province;
import com.callelio.mjpd.bean.SearchStatusBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.WindowFocusChangedBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.HomeMenuPopup;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.MapDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.callelio.mjpd.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import app.nim.session.NimSessionHelper;

import api.callback.NetworkErrorHandler;

import config.AppLogger;

import app.function.ThrowingConsumer;

import app.ui.ClickThrottle;
import app.ui.LocationListener;
import app.ui.CancelableProgress;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog.VisitorLoginDialog;

import app.util2.LocationUtils;
import app.util2.PermissionRequester;
import app.util2.KvStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import analytics.EventTracker;

import user.UserManager;

import com.yanzhenjie.permission.AndPermission;

public class CityFragment extends BaseFragment implements LocationListener {
    @BindView(R.id.ll_location_fail)
    public LinearLayout mLlLocationFail;
    @BindView(R.id.tv_locationMsg)
    public TextView mTvLocationMsg;
    @BindView(R.id.ll_tab2)
    public View mLlTab2;
    @BindView(R.id.tv_citiy_tab0)
    public TextView tvCitiyTab0;
    @BindView(R.id.v_citiy_tab0)
    public View vCitiyTab0;
    @BindView(R.id.tv_citiy_tab1)
    public TextView tvCitiyTab1;
    @BindView(R.id.v_citiy_tab1)
    public View vCitiyTab1;
    @BindView(R.id.tv_citiy_tab2)
    public TextView tvCitiyTab2;
    @BindView(R.id.v_citiy_tab2)
    public View vCitiyTab2;
    @BindView(R.id.tl_city_tabLayout)
    public TabLayout tlCityTabLayout;
    @BindView(R.id.vp_city_content)
    public ViewPagerFixed vpCityContent;
    @BindView(R.id.iv_map)
    public ImageView mIvMap;
    @BindView(R.id.iv_search)
    public ImageView mIvSearch;
    @BindView(R.id.iv_menu)
    public ImageView mIvMenu;
    @BindView(R.id.v_menuGuide)
    public View mVMenuGuide;
    public Unbinder unbinder;
    /**
     * One-shot flags so the verify dialog is offered at most once per fragment instance for page 1
     * and once for page 2.
     */
    public boolean cityTabVisited, verifyTabVisited;
    //游客dialog
    public VisitorLoginDialog guestExpiredDialog;
    public MainDialog mainDialog;
    public LocationHelper locationHelper;
    /**
     * "0" means no city picked: normal map icon, and the failure banner resets
     * ApiService.loginCity. The city picker sets it to "1". Because it is static, it is shared
     * across instances and reset to "0" whenever a new root view is built.
     */
    public static String selectedCityCode = "0";
    public static Province.City selectedCity;
    /**
     * locationStatus is 0 when permission and location services are both on, -1 when permission is
     * missing and -2 when permission is granted but services are off. tabMode is 1 for gender 0
     * users and 0 for other stored users.
     */
    public static int locationStatus, tabMode;
    /**
     * Last value returned by checkLocationPermission: -3 when location is usable, -4 otherwise.
     */
    public int lastLocationStatus = -3;
    public VerifyDialog verifyDialog;
    /**
     * Pager positions of the tabs of each config type. applyTabConfig sets types 1, 7, 5 and 4 to
     * -1 when absent, but does not reset type 6. The default tab builds leave all of them at their
     * static values, which start at 0.
     */
    public static int type1TabIndex, type7TabIndex, type5TabIndex, type4TabIndex, type6TabIndex;
    public List<BaseFragment> fragments;
    // 保存tab标题
    public List<String> tabTitles;
    public View rootView;
    public boolean showMenuGuide;
    public HomeMenuPopup homeMenuPopup;
    /**
     * The first focus event is skipped because createContentView has already checked permission
     * and started the helper.
     */
    public boolean firstWindowFocus = true;
    public MapDialog mapDialog;
    public UserInfo userInfo;

    /**
     * Packs the given string into the arguments bundle under the ARG_IMAGE_RESOURCE key.
     */
    public static CityFragment newInstance(String imageResource) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putString("ARG_IMAGE_RESOURCE", imageResource);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({2131297507, 2131297508, 2131297509, 2131296825, 2131296959, 2131296801, 2131296800})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id inside the ClickThrottle window are dropped before any
        // branch runs.
        if (ClickThrottle.shouldThrottle(view.getId())) return;
        switch (view.getId()) {
            case R.id.ll_location_fail:
                // -1 means the runtime permission is missing, so it is requested; any other value
                // (-2, services off) opens the system location settings with request code 2.
                if (locationStatus == -1) {
                    requestLocationPermission();
                } else {
                    LocationUtils.openLocationSettings(this, 2);
                }
                break;
            case R.id.tv_citiy_tab0:
                // The analytics event follows the label text, because the stored tab config can
                // put the 新人 tab at any position.
                if ("新人".equals(tvCitiyTab0.getText().toString())) {
                    EventTracker.track("首页-新人", 2234);
                } else {
                    EventTracker.track("首页-附近", 2202);
                }
                vpCityContent.setCurrentItem(0, true);
                break;
            case R.id.tv_citiy_tab1:
                if ("新人".equals(tvCitiyTab1.getText().toString())) {
                    EventTracker.track("首页-新人", 2234);
                } else if (tabMode == 1) {
                    EventTracker.track("首页-认证", 2211);
                } else {
                    EventTracker.track("首页-会员", 2231);
                }
                vpCityContent.setCurrentItem(1, true);
                break;
            case R.id.tv_citiy_tab2:
                EventTracker.track("首页-新人", 2234);
                vpCityContent.setCurrentItem(2, true);
                break;
            case R.id.iv_search:
                if (AppLogger.isTourist) {
                    showGuestExpiredDialog();
                } else {
                    startActivity(new Intent(activity, SearchActivity.class));
                }
                break;
            case R.id.iv_map:
                // The map only opens when location is usable. VIP users get the picker directly in
                // mode -1; others first fetch the favorite count, which becomes the dialog mode.
                if (locationStatus == 0) {
                    if (userInfo.getIsVip() == 1) {
                        showMapDialog(-1);
                    } else {
                        loadFavoriteCount();
                    }
                } else {
                    showLocationPermissionDialog();
                }
                break;
            case R.id.iv_menu:
                if (AppLogger.isTourist) {
                    showGuestExpiredDialog();
                } else {
                    // Re-reads the user from UserManager when nothing is cached or the cached copy
                    // is non-VIP, so the stored record's current VIP flag is used.
                    if (userInfo == null || userInfo.getIsVip() == 0) {
                        long uid = KvStore.getLong("uid", 0L);
                        userInfo = UserManager.getInstance().getUserInfo(uid);
                    }
                    // The menu guide is dismissed for good on the first menu open: the stored flag
                    // becomes false, so later createContentView calls read false.
                    if (showMenuGuide) {
                        showMenuGuide = false;
                        KvStore.putBoolean("isShowMenuGuide", false);
                        mVMenuGuide.setVisibility(View.GONE);
                    }
                    homeMenuPopup.showAsDropDown(view);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (locationHelper != null) {
            locationHelper.destroy();
        }

        // Unregistering happens here rather than in onDestroyView because the root view is kept
        // and reused, and registration happens only once per instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder from this binding is released in onDestroyView; createContentView binds
        // rootView separately.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initPage() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each callback from the helper triggers requestLocation, which posts a LocationBean once
        // the switch request completes.
        requestLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchStatus(SearchStatusBean statusBean) {
        // A menuStatus of -1 leaves both icons unchanged; any other value refreshes them from the
        // current static state.
        if (statusBean.getMenuStatus() != -1) {
            updateMapIcon(selectedCityCode);
            updateMenuIcon();
        }
    }

    public final void updateMenuIcon() {
        // The menu icon shows its selected image when any one of the three static popup filters
        // equals 1.
        if (HomeMenuPopup.onlineFilter == 1 || HomeMenuPopup.vipFilter == 1 || HomeMenuPopup.distanceFilter == 1) {
            mIvMenu.setImageResource(R.mipmap.icon_menu_selector);
        } else {
            mIvMenu.setImageResource(R.mipmap.icon_menu_normal);
        }
    }

    public final void updateMapIcon(String code) {
        // For example, "0" (no city chosen) gives the normal icon, and "1" after a city pick gives
        // the selector icon.
        if ("0".equals(code)) {
            mIvMap.setImageResource(R.mipmap.icon_home_map_normal);
        } else {
            mIvMap.setImageResource(R.mipmap.icon_home_map_selector);
        }
    }

    @Subscribe
    public void onWindowFocusChanged(WindowFocusChangedBean focusChangedBean) {
        // On later focus events the permission is re-checked, and the helper is restarted only
        // when the result flips, for example from -4 to -3 after the user enables location in
        // settings.
        if (!firstWindowFocus) {
            int state = checkLocationPermission();
            if (lastLocationStatus != state) {
                lastLocationStatus = state;
                startLocationHelper();
            }
        }
        firstWindowFocus = false;
    }

    /**
     * 权限申请Dialog
     */
    public final void showLocationPermissionDialog() {
        // The dialog is built once and reused. Its confirm action reads locationStatus at click
        // time, so it takes the same branch as the banner does.
        if (mainDialog == null) {
            mainDialog = new MainDialog(activity);
            mainDialog.showTitle("权限申请");
            mainDialog.showContent("请您在设置-应用-权限中开启【位置】权限，以正常使用功能。");
            mainDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int position) {
                    if (locationStatus == -1) {
                        requestLocationPermission();
                    } else {
                        LocationUtils.openLocationSettings(CityFragment.this, 2);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
        mainDialog.show();
    }

    /**
     * 权限状态变化时，更改UI
     */
    public final int checkLocationPermission() {
        // Returns -3 only when permission is granted and services are on, otherwise -4. As side
        // effects it sets locationStatus and shows or hides the banner; for example, granted with
        // GPS off gives locationStatus -2, the GPS message and a return value of -4.
        int status = -4;
        if (AndPermission.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            if (!LocationUtils.isLocationEnabled(activity)) {
                locationStatus = -2;
                showLocationFailure(getString(R.string.home_city_location_gps_fail));
            } else {
                locationStatus = 0;
                status = -3;
                // ButterKnife unbinding nulls the bound views, and this can run from a focus event
                // after onDestroyView, so the views are null-checked.
                if (mLlLocationFail != null) {
                    mLlLocationFail.setVisibility(View.GONE);
                }
            }
        } else {
            locationStatus = -1;
            showLocationFailure(getString(R.string.home_city_location_fail));
        }
        return status;
    }

    public void showGuestExpiredDialog() {
        // Created lazily once and re-shown on each later call.
        if (guestExpiredDialog == null) {
            guestExpiredDialog = new VisitorLoginDialog(activity, "你的游客体验期已过期\n成为会员立即恢复所有权限");
        }
        guestExpiredDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 32 with an OK result, the user is reloaded from the store and an
        // existing map dialog is reset to mode -1.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            long uid = KvStore.getLong("uid", 0L);
            userInfo = UserManager.getInstance().getUserInfo(uid);
            if (mapDialog != null) {
                mapDialog.setMode(-1);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated and initialized only once per instance; later calls return the
        // cached view, so the setup steps and the EventBus registration run once.
        if (rootView == null) {
            rootView = View.inflate(this.getActivity(), R.layout.fragment_city, null);
            ButterKnife.bind(this, rootView);
            selectedCityCode = "0";
            // 是否显示右上角菜单的引导
            showMenuGuide = KvStore.getBoolean("isShowMenuGuide", true);
            // This must come before initUserInfo, because initTabs and applyTabConfig call
            // homeMenuPopup.updateByCity.
            initMenuPopup();
            initUserInfo();
            // Seeds lastLocationStatus, so the first focus change after a return only restarts the
            // helper if the state differs.
            lastLocationStatus = checkLocationPermission();
            startLocationHelper();
            initPageChangeListener();
            EventTracker.track("首页", 2201);
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * 切换页面时更新样式并弹出认证提示
     */
    public final void initPageChangeListener() {
        vpCityContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // The labels and popup are updated on every page change, even when the verify
                // prompt is skipped below.
                updateTabStyles(position);
                homeMenuPopup.updateByCity(position);
                int verifyStatus = KvStore.getInt("verifyStatus", 0);
                // A stored verifyStatus of 3 suppresses the verify prompt on every page.
                if (verifyStatus == 3) {
                    return;
                }
                switch (position) {
                    case 1:
                        if (!cityTabVisited) {
                            cityTabVisited = true;
                            showVerifyDialog();
                        }
                        break;
                    case 2:
                        if (!verifyTabVisited) {
                            verifyTabVisited = true;
                            showVerifyDialog();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final void initMenuPopup() {
        homeMenuPopup = new HomeMenuPopup(activity);
        // The location item behaves like the map icon. The three filter items broadcast the
        // current distanceFilter and refresh the menu icon. The popup is dismissed after every
        // click, including unmatched ids.
        homeMenuPopup.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.fl_location:
                    if (locationStatus == 0) {
                        if (userInfo.getIsVip() == 1) {
                            showMapDialog(-1);
                        } else {
                            loadFavoriteCount();
                        }
                    } else {
                        showLocationPermissionDialog();
                    }
                    break;
                case R.id.fl_vip:
                case R.id.ll_distance:
                case R.id.fl_online:
                    // The posted event is a String built from the int, for example "1" when the
                    // distance filter is on.
                    EventBus.getDefault().post("" + HomeMenuPopup.distanceFilter);
                    updateMenuIcon();
                    break;
                default:
                    break;
            }
            homeMenuPopup.dismiss();
        });
    }

    /**
     * 城市选择弹窗
     */
    public final void showMapDialog(int mode) {
        // The dialog and its city listener are created once. A pick sets the code to "1", stores
        // the city, refreshes both icons and posts LocationBean(true), unlike the false that
        // requestLocation posts. It also calls logoutRemote for users whose VIP flag is not 1.
        if (mapDialog == null) {
            mapDialog = new MapDialog();
            mapDialog.setFragment(this);
            mapDialog.setCitySelectListener((Province.City city) -> {
                selectedCityCode = "1";
                selectedCity = city;
                updateMenuIcon();
                updateMapIcon(selectedCityCode);
                EventBus.getDefault().post(new LocationBean(true));
                if (userInfo.getIsVip() != 1) {
                    ApiService.getInstance().logoutRemote();
                }
            });
        }
        // The mode is applied on every show: -1 for VIP users or after a failed count fetch,
        // otherwise the fetched favorite count.
        mapDialog.setMode(mode);
        mapDialog.show(getFragmentManager(), CityFragment.class.getSimpleName());
    }

    /**
     * 收藏数量
     */
    public final void loadFavoriteCount() {
        // The loading indicator is dismissed on both the success path and the ForestException
        // path. The subscription goes into the shared disposables so it can be disposed with the
        // fragment.
        showLoading("");
        Disposable disposable = ApiService.getInstance().fetchFavoriteTask()
                .subscribe(new ThrowingConsumer<FavoriteBean>() {
                    @Override
                    public void accept(FavoriteBean springTask) throws Exception {
                        dismissLoading();
                        showMapDialog(springTask.count);
                    }
                }, new NetworkErrorHandler("/n3/uklc/gcz-jksvzbkf-dcvrsu-ykacr") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        // On failure the picker still opens, in mode -1, as if the user were VIP.
                        showMapDialog(-1);
                        dismissLoading();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 开启定位
     */
    public final void startLocationHelper() {
        // The helper is created once, with this fragment as listener, and start is called on each
        // use: at creation, when the permission state flips, and when GPS is found on after a
        // grant.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
            locationHelper.setListener(this);
        }
        locationHelper.start();
    }

    /**
     * 初始化导航栏(根据条件显示)
     */
    public final void initTabs() {
        // Fresh lists and a cleared TabLayout make this rebuild safe to repeat. The config comes
        // from the JSON stored under indexTab; an empty string means the defaults are used.
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tlCityTabLayout.removeAllTabs();
        GlobalBean.IndexTabBean indexTab = null;
        String indexTabJson = KvStore.getStringOrDefault("indexTab", "");
        if (!TextUtils.isEmpty(indexTabJson)) {
            indexTab = JSON.parseObject(indexTabJson, GlobalBean.IndexTabBean.class);
        }
        // Mode 0 uses the config's woman list, or by default two pages of types 1 and 4. Mode 1
        // uses the man list, or by default three pages of types 1, 3 and 5, with the third label
        // shown.
        if (tabMode == 0) {
            if (null == indexTab) {
                tabTitles.add(getString(R.string.nearby));
                tabTitles.add(getString(R.string.vip));
                tlCityTabLayout.addTab(tlCityTabLayout.newTab());
                tlCityTabLayout.addTab(tlCityTabLayout.newTab());
                CityVpFragment fragment = CityVpFragment.newInstance(1, true);
                CityVpFragment fragment3 = CityVpFragment.newInstance(4, false);
                fragments.add(fragment);
                fragments.add(fragment3);
            } else {
                applyTabConfig(indexTab.getWoman());
            }
        } else {
            if (null == indexTab) {
                mLlTab2.setVisibility(View.VISIBLE);
                tabTitles.add(getString(R.string.nearby));
                tabTitles.add(getString(R.string.verify));
                tabTitles.add(getString(R.string.new_tab));
                tlCityTabLayout.addTab(tlCityTabLayout.newTab());
                tlCityTabLayout.addTab(tlCityTabLayout.newTab());
                tlCityTabLayout.addTab(tlCityTabLayout.newTab());
                CityVpFragment fragment = CityVpFragment.newInstance(1, true);
                CityVpFragment fragment2 = CityVpFragment.newInstance(3, false);
                CityVpFragment fragment3 = CityVpFragment.newInstance(5, false);
                fragments.add(fragment);
                fragments.add(fragment2);
                fragments.add(fragment3);
            } else {
                applyTabConfig(indexTab.getMan());
            }
        }
        // The adapter receives the same title and fragment lists; setupWithViewPager links tabs to
        // pages, and page 0 is styled at once because no page-change event fires for it.
        vpCityContent.setAdapter(new CityVpUserlistAdapter(this.getChildFragmentManager(), tabTitles, fragments));
        tlCityTabLayout.setupWithViewPager(vpCityContent);
        updateTabStyles(0);
    }

    /**
     * 修改导航栏选中的样式
     */
    public final void updateTabStyles(int curPosition) {
        // Menu and guide are shown only on pages whose type index is 1, 7, 5 or 4, and the map
        // only for gender 0 users. For example, a mode 1 config of [type 7, type 6] sets
        // type7TabIndex to 0 and types 1, 5 and 4 to -1, so page 0 shows the menu and page 1 hides
        // it.
        if (type1TabIndex == curPosition || type7TabIndex == curPosition || type5TabIndex == curPosition || type4TabIndex == curPosition) {
            mIvMenu.setVisibility(View.VISIBLE);
            if (userInfo != null && userInfo.getGender() == 0) {
                mIvMap.setVisibility(View.VISIBLE);
            }
            mVMenuGuide.setVisibility(showMenuGuide ? View.VISIBLE : View.GONE);
        } else {
            mIvMenu.setVisibility(View.GONE);
            mIvMap.setVisibility(View.GONE);
            mVMenuGuide.setVisibility(View.GONE);
        }
        // Copies up to three titles into the custom labels; missing entries leave the old text.
        if (tabTitles != null && !tabTitles.isEmpty()) {
            tvCitiyTab0.setText(tabTitles.get(0));
            if (tabTitles.size() > 1) {
                tvCitiyTab1.setText(tabTitles.get(1));
            }
            if (tabTitles.size() > 2) {
                tvCitiyTab2.setText(tabTitles.get(2));
            }
        }
        // The selected label becomes 18sp, bold and accent-colored with its underline shown; the
        // others become 14sp, normal and grey. Positions above 2 match no case and leave the
        // styles unchanged.
        switch (curPosition) {
            case 0:
                tvCitiyTab0.setTextSize(18);
                tvCitiyTab0.setTextColor(ContextCompat.getColor(activity, R.color.red_F24179));
                tvCitiyTab0.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vCitiyTab0.setVisibility(View.VISIBLE);
                tvCitiyTab1.setTextSize(14);
                tvCitiyTab1.setTextColor(ContextCompat.getColor(activity, R.color.color_AFAFB2));
                tvCitiyTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vCitiyTab1.setVisibility(View.GONE);
                tvCitiyTab2.setTextSize(14);
                tvCitiyTab2.setTextColor(ContextCompat.getColor(activity, R.color.color_AFAFB2));
                tvCitiyTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vCitiyTab2.setVisibility(View.GONE);
                break;
            case 1:
                tvCitiyTab0.setTextSize(14);
                tvCitiyTab0.setTextColor(ContextCompat.getColor(activity, R.color.color_AFAFB2));
                tvCitiyTab0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vCitiyTab0.setVisibility(View.GONE);
                tvCitiyTab1.setTextSize(18);
                tvCitiyTab1.setTextColor(ContextCompat.getColor(activity, R.color.red_F24179));
                tvCitiyTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vCitiyTab1.setVisibility(View.VISIBLE);
                tvCitiyTab2.setTextSize(14);
                tvCitiyTab2.setTextColor(ContextCompat.getColor(activity, R.color.color_AFAFB2));
                tvCitiyTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vCitiyTab2.setVisibility(View.GONE);
                break;
            case 2:
                tvCitiyTab0.setTextSize(14);
                tvCitiyTab0.setTextColor(ContextCompat.getColor(activity, R.color.color_AFAFB2));
                tvCitiyTab0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vCitiyTab0.setVisibility(View.GONE);
                tvCitiyTab1.setTextSize(14);
                tvCitiyTab1.setTextColor(ContextCompat.getColor(activity, R.color.color_AFAFB2));
                tvCitiyTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vCitiyTab1.setVisibility(View.GONE);
                tvCitiyTab2.setTextSize(18);
                tvCitiyTab2.setTextColor(ContextCompat.getColor(activity, R.color.red_F24179));
                tvCitiyTab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vCitiyTab2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 定位状态改变时刷新UI
     */
    public final void showLocationFailure(String message) {
        // With no city picked, a location failure also sets ApiService.loginCity to the fixed 未知
        // text; a picked city keeps its value.
        if (selectedCityCode.equals("0")) {
            ApiService.loginCity = "未知";
        }
        if (mTvLocationMsg != null) {
            // Message strings come from resources and are parsed as HTML for their markup.
            mTvLocationMsg.setText(Html.fromHtml(message));
        }
        if (mLlLocationFail != null) {
            mLlLocationFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查定位选项(GPS, 网络定位)并定位
     */
    public final void checkGpsAndLocate() {
        // Runs after a permission grant. With services on, it starts the helper, marks location
        // usable and calls requestLocation right away without waiting for a fix. With services
        // off, it shows the GPS banner and sets -2. Unlike checkLocationPermission, it does not
        // null-check the banner views.
        if (LocationUtils.isLocationEnabled(activity)) {
            startLocationHelper();
            locationStatus = 0;
            requestLocation();
            mLlLocationFail.setVisibility(View.GONE);
        } else {
            mTvLocationMsg.setText(Html.fromHtml(getString(R.string.home_city_location_gps_fail)));
            locationStatus = -2;
            mLlLocationFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 未认证弹窗
     */
    public final void showVerifyDialog() {
        // With no user loaded nothing happens, not even the hidden-user reminder.
        if (userInfo == null) {
            return;
        }
        Activity activity = this.activity;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showHiddenUserReminder();
        }
        // Only gender 1 users whose verifyStatus is not 2 get the dialog, and a new one is built
        // on each call.
        if (userInfo.getGender() == 1 && userInfo.getVerifyStatus() != 2) {
            verifyDialog = new VerifyDialog(this, 0);
            verifyDialog.show();
        }
    }

    /**
     * 请求定位权限
     */
    public final void requestLocationPermission() {
        // Nothing is requested once the host activity is gone.
        if (NimSessionHelper.isActivityGone(activity)) {
            return;
        }
        PermissionRequester.requestPermissions(this, CityFragment.class.getName(),
                permissions -> {
                    EventTracker.track("同意设备定位权限", 1203);
                    checkGpsAndLocate();
                },
                permissions -> {
                    EventTracker.track("拒绝设备定位权限", 1204);
                    // When the user has permanently denied the permission, the app permission
                    // settings are opened with request code 1; a plain denial only logs the event.
                    if (AndPermission.hasAlwaysDeniedPermission(CityFragment.this, permissions)) {
                        AndPermission.with(this).runtime().setting().start(1);
                    }
                }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * 定位获取坐标后，请求接口并发送定位事件
     */
    public final void requestLocation() {
        Disposable disposable = ApiService.getInstance().fetchOneselfSwitch()
                .subscribe(b -> {
                    Activity activity = this.activity;
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showHiddenUserReminder();
                        // The verify check is shown only when the switch is true and
                        // SplashActivity.gotoLoginActivity is not set.
                        if (b && !SplashActivity.gotoLoginActivity) {
                            ((MainActivity) activity).showCheckVerifyDialog();
                        }
                    }
                    EventBus.getDefault().post(new LocationBean(false));
                }, new NetworkErrorHandler("/n3/edcr/sucsp-jkgbf") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        EventBus.getDefault().post(new LocationBean(false));
                    }
                });
        disposables.add(disposable);
    }

    public final void initUserInfo() {
        // A uid of 0 is used when none is stored. With no user found, tabMode keeps its previous
        // static value, which starts at 0, and the map icon is left as it is.
        long uid = KvStore.getLong("uid", 0L);
        userInfo = UserManager.getInstance().getUserInfo(uid);
        if (userInfo != null) {
            EventTracker.isVip = userInfo.getIsVip();
            if (userInfo.getGender() == 0) {
                tabMode = 1;
            } else {
                tabMode = 0;
                mIvMap.setVisibility(View.GONE);
            }
        }
        // A limit of 4 keeps every page of a three-page layout alive while swiping.
        vpCityContent.setOffscreenPageLimit(4);
        initTabs();
        // Requires initTabs to have added at least one tab.
        tlCityTabLayout.getTabAt(0).select();
        // The search icon is shown only when the stored isShowSSearch flag is nonzero.
        mIvSearch.setVisibility(KvStore.getInt("isShowSSearch", 0) == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 恢复当前页
     */
    public void restoreCurrentPage() {
        // Mode 1 jumps to the type 6 page and mode 0 to the type 5 page, but only when that index
        // is below the page count.
        if (null != vpCityContent && null != fragments) {
            if (tabMode == 1) {
                if (type6TabIndex < fragments.size()) {
                    vpCityContent.setCurrentItem(type6TabIndex, true);
                }
            } else if (type5TabIndex < fragments.size()) {
                vpCityContent.setCurrentItem(type5TabIndex, true);
            }
        }
    }

    public final void applyTabConfig(List<GlobalBean.IndexTabBean.IndexBean> list) {
        // Resets indices 1, 7, 5 and 4 to -1 so that absent types can be detected; type 6 is only
        // ever assigned.
        type1TabIndex = -1;
        type7TabIndex = -1;
        type5TabIndex = -1;
        type4TabIndex = -1;
        // The third custom label is shown when the config has three or more entries.
        if (list.size() >= 3) {
            mLlTab2.setVisibility(View.VISIBLE);
        }
        // 获取tabName
        for (int i = 0; i < list.size(); i++) {
            GlobalBean.IndexTabBean.IndexBean child = list.get(i);
            // In mode 1 only types 7 and 6 are recorded, and the menu and map are visible only
            // when type 7 is at position 0. In mode 0, types 1, 4 and 5 are recorded, the popup is
            // updated for position 0, and the menu is visible only when the type is first.
            if (tabMode == 1) {
                if (child.getType() == 7) {
                    type7TabIndex = i;
                    mIvMenu.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                    mIvMap.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                } else if (child.getType() == 6) {
                    type6TabIndex = i;
                }
            } else {
                if (child.getType() == 1) {
                    type1TabIndex = i;
                    if (i == 0) {
                        homeMenuPopup.updateByCity(i);
                    }
                    mIvMenu.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                } else if (child.getType() == 4) {
                    type4TabIndex = i;
                    if (i == 0) {
                        homeMenuPopup.updateByCity(i);
                    }
                    mIvMenu.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                } else if (child.getType() == 5) {
                    type5TabIndex = i;
                    if (i == 0) {
                        homeMenuPopup.updateByCity(i);
                    }
                    mIvMenu.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
            // Every entry adds a title and a page whatever its type; only the first page gets
            // true, matching the first default page.
            tabTitles.add(child.getTabName());
            CityVpFragment fragment = CityVpFragment.newInstance(child.getType(), i == 0);
            fragments.add(fragment);
        }
    }
}
