/*
 * Shows a paged feed of appointment posts, with a banner carousel on the public feed (listType 0)
 * and an AppointmentAdapter for the user's own posts (listType 1). createContentView reads the
 * type, then fires the first page load; loadAppointments picks the endpoint, and
 * AppointmentListConsumer hands the rows to showAppointments, which replaces the list on page 1
 * and appends deduplicated rows on later pages. pageIndex, filterType and filterValue are shared
 * by every load, and each refresh path resets pageIndex to 1. Opening a post records plazaId and
 * clickedPosition, so that returning with request 100 can either remove that row or reload it in
 * place. EventBus events reach onRefreshData only between onStart and onStop.
 */
package com.callelio.mjpd.fragment;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.BannerImageLoader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.ApplyDetailActivity;
import com.callelio.mjpd.activity.DynamicDetailActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.WebActivity;
import com.callelio.mjpd.adapter.AppointmentAdapter;
import com.callelio.mjpd.adapter.DynamicAdapter;
import com.callelio.mjpd.bean.AppointmentInfo;
import com.callelio.mjpd.bean.respond.AppointmentRespondBean;
import com.callelio.mjpd.bean.respond.BannerListBean;
import com.callelio.mjpd.bean.respond.CityForestObjectBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.PiazzaFilterDialog;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.KvStore;
import app.util2.ToastHelper;

import analytics.EventTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动态Fragment
 */
public class DynamicFragment extends BaseFragment
        implements PullLoadMoreRecyclerView.OnPullLoadMoreListener,
        PiazzaFilterDialog.OnFilterConfirmListener {
    /**
     * Missing arguments, or a missing key, give type 0.
     */
    public static String ARG_FRAGMENT_TYPE = "ARG_TYPE";

    /** Fragment类型 */
    public int listType;

    @BindView(R.id.prl_appointment_list)
    public PullLoadMoreRecyclerView mPrlAppointmentList;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.banner)
    public Banner mBanner;

    /** A DynamicAdapter, or for the user's own posts (type 1) an AppointmentAdapter. */
    public BaseQuickAdapter<AppointmentInfo, BaseViewHolder> adapter;
    /**
     * Created lazily on the first showFilterDialog call and reused after that.
     */
    public PiazzaFilterDialog filterDialog;

    /**
     * Holds a plaza id rather than a list index; openDetail sets it and loadAppointmentsByType
     * sends it.
     */
    public int selectedPosition;

    /**
     * One-based page number. onLoadMore increments it before the request, and a failed load rolls
     * it back.
     */
    public int pageIndex = 1;
    /**
     * Stays -1 until onConfirm stores the user's choice; it is sent with every public-feed
     * request.
     */
    public int filterType = -1;
    public String filterValue = "";
    /**
     * -1 means no row has been opened; AppointmentItemConsumer uses it to find the row to replace.
     */
    public int clickedPosition = -1;
    /**
     * Plaza type of the opened row; loadAppointmentsByType sends 1 when it is 3 and 0 otherwise.
     */
    public int type;

    /**
     * Read from KvStore with a default of 0, and narrowed to int for fetchAppointmentList.
     */
    public long uid;

    /** 轮播图列表 */
    public List<BannerListBean.BannerDataListBean> bannerList = new ArrayList<>();


    @Override
    public void initPage() {
    }

    public static DynamicFragment newInstance(int type) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public View rootView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflation, binding and the first loads happen only once per fragment instance, so a
        // recreated view reuses the same rows.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_dynamic, null);
            ButterKnife.bind(this, rootView);
			// This must run before initRecyclerView, because the adapter class is chosen from
			// listType.
			listType = (getArguments() != null) ? getArguments().getInt(ARG_FRAGMENT_TYPE, 0) : 0;

            // This must be read before initRecyclerView and the first load, because both the
            // AppointmentAdapter and the own-posts request use it.
            uid = KvStore.getLong("uid", 0) ;

            initRecyclerView();
            loadAppointments(pageIndex, filterType, filterValue);

            // The banner is configured and loaded only for the public feed.
            if(listType == 0){
                initBanner();
                loadBanners();
            }

            // Being inside the rootView check, the page is tracked only on first inflation, not on
            // each view recreation.
            EventTracker.trackPage("\u7ea6\u4f1a", 4001);
        }
        return rootView;
    }

    /**
     * 把二维动态列表数据变为一维列表数据
     *
     * @param bean 列表bean
     * @return 合并结果list
     */
    public final List<AppointmentInfo> flattenAppointments(AppointmentRespondBean bean) {
        // On page 1, notices (type 3) come first, then the user's own posts (type 1), then regular
        // posts (type 2); later pages carry regular posts only. For example, 1 notice, 2 own posts
        // and 10 regular posts give 13 rows typed 3,1,1,2×10. setType changes the response objects
        // themselves, and null or empty groups are skipped.
        List<AppointmentInfo> flattenList = new ArrayList<>();
        // This reads the pageIndex field, not the page the request was sent for.
        if (pageIndex == 1) {
            List<AppointmentInfo> noticeList = bean.getNoticeList();

            if (bean.getNoticeList() != null && bean.getNoticeList().size() > 0) {
                for (AppointmentInfo info : noticeList) {
                    info.setType(3);
                }
                flattenList.addAll(noticeList);
            }

            List<AppointmentInfo> selfList = bean.getSelfList();
            if (bean.getSelfList() != null && bean.getSelfList().size() > 0) {
                for (AppointmentInfo info : selfList) {
                    info.setType(1);
                }
                flattenList.addAll(selfList);
            }
        }

        List<AppointmentInfo> list = bean.getList();
        if (list != null && list.size() > 0) {
            for (AppointmentInfo info : list) {
                info.setType(2);
            }
            flattenList.addAll(list);
        }

        return flattenList;
    }

    public final void resetPageIndex() {
        pageIndex = 1;
    }

    public final void loadBanners() {
        if ( listType == 0 ) {
            // The subscription is added to disposables together with the feed requests;
            // BannerConsumer receives the data.
            Disposable subscription = ApiService.getInstance().fetchBanners()
                    .subscribe(new BannerConsumer(this),
                            new NetworkErrorHandler("/n3/ivffcr/jbdz") {
                                @Override
                                public void handleForestException(ForestException exception) {
                                    ToastHelper.showBottom(App.getInstance(), exception.getMessage());
                                }
                            });
            disposables.add(subscription);
        }
    }

    /**
     * 动态筛选结果回调
     *
     * @param value 具体数值
     */
    @Override
    public void onConfirm(int type, String value) {
        // Stored in fields, so later pages and refreshes send the same filter.
        filterType = type;
        filterValue = value;
        // The argument is unused by onRefreshData; this scrolls to the top and reloads page 1 with
        // the new filter.
        onRefreshData(null);
    }

    public final void initBanner() {

        //设置banner Style
        mBanner.setBannerStyle(1);

        // bannerList is still empty at this point; BannerConsumer supplies the images later
        // through update.
        mBanner.setImages(bannerList);

        //设置图片loader
        mBanner.setImageLoader(new BannerImageLoader());

        //设置banner展示效果
        mBanner.setBannerAnimation(Transformer.Default);

        //设置轮播间隔
        mBanner.setDelayTime(3000);

        mBanner.setIndicatorGravity(6);

        mBanner.start();

        // Only items with isJump 1 react. jumpType "2" routes inside the app only when the host is
        // MainActivity, and does nothing otherwise; any other jumpType opens jumpUrl in
        // WebActivity.
        mBanner.setOnBannerListener(position -> {
            // 跳到URL或App 内部页面
            BannerListBean.BannerDataListBean data = bannerList.get(position);
            if (data.isJump == 1) {
                if ("2".equals(data.jumpType)) {
                    // App内部页面跳转
                    if(activity instanceof MainActivity){
                        CityForestObjectBean.HomeTabBean tabBean = new CityForestObjectBean.HomeTabBean();
                        tabBean.setInternal_url(data.internalUrl);
                        tabBean.setUrl(data.jumpUrl);
                        tabBean.setParam(data.param);
                        ((MainActivity)activity).handleInternalUrl(tabBean);
                    }
                } else {
                    // 启动WebActivity
                    WebActivity.start(activity, data.jumpUrl);
                }
            }
        });

    }

    public void showAppointments(List<AppointmentInfo> appointmentInfoList) {
        // Page 1 replaces everything. Later pages first drop rows whose plaza id is already shown:
        // with ids {5,6} on screen, a page {6,7} appends only 7.
        if (pageIndex == 1) {
            adapter.setNewData(appointmentInfoList);
        } else {
            removeDuplicates(adapter.getData(), appointmentInfoList);
            adapter.addData(appointmentInfoList);
        }

        // For the own-posts list, an empty page turns load-more off; the public feed sets this
        // from getNext in loadAppointments instead.
        if (listType == 1) {
            if(appointmentInfoList == null || appointmentInfoList.isEmpty()) {
                mPrlAppointmentList.setPushRefreshEnable(false);
            } else {
                mPrlAppointmentList.setPushRefreshEnable(true);
            }
        }

        // Ends both the refresh and the load-more indicators once rows are shown.
        mPrlAppointmentList.setPullLoadMoreCompleted();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 trigger a full refresh from page 1, whatever the request code.
        if (resultCode == 1) {
            onRefresh();
        }

        if (resultCode == 2) {
            onRefresh();
        }

        // 动态详情页带回的数据
        if (requestCode == 100) {
            // Request 100 comes from openDetail. Result 3 removes the opened row; any other result
            // fetches that single post again and swaps it in.
            if (resultCode == 3) {
                adapter.remove(clickedPosition);
            } else {
                loadAppointmentsByType();
            }
        }

        if (requestCode == 373
                ||requestCode == 108
                ||requestCode == 100) {
            // refreshCurrentUser applies only to DynamicAdapter; the own-posts adapter has no such
            // call.
            if(resultCode == Activity.RESULT_OK && adapter instanceof DynamicAdapter) {
                //数据刷新
                ((DynamicAdapter) adapter).refreshCurrentUser();
            }

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh entry point. loadBanners does nothing unless listType is 0.
        resetPageIndex();
        loadBanners();
        loadAppointments(pageIndex, filterType, filterValue);
    }

    @Subscribe
    public void onRefreshData(AppointmentInfo info) {
        scrollAppBarToTop();
        resetPageIndex();
        loadAppointments(pageIndex, filterType, filterValue);
    }

    @Override
    public void onStart() {
        // The isRegistered check keeps a repeated onStart from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();

        if(mBanner!= null) {
            mBanner.startAutoPlay();
        }

        // Refreshes the adapter's current-user data each time the fragment becomes visible.
        if (adapter instanceof DynamicAdapter) {
            ((DynamicAdapter) adapter).refreshCurrentUser();
        }
    }

    @Override
    public void onStop() {
        // While stopped, posted refresh events are not received.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();

        if(mBanner!= null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void onLoadMore() {
        // The field is incremented before the call: on page 1 this requests page 2, and a failure
        // resets the field to 1 so the next load-more asks for 2 again.
        loadAppointments(++pageIndex, filterType, filterValue);
    }

    public final void loadAppointmentsByType() {
        // Fetches one post by the plaza id recorded in openDetail; AppointmentItemConsumer then
        // writes it back at clickedPosition.
        Disposable subscription =
                ApiService.getInstance().fetchAppointmentInfo(selectedPosition, type == 3 ? 1 : 0)
                        .subscribe(new AppointmentItemConsumer(this),
                                new NetworkErrorHandler("/n3/yjvmv/wczvbj") {
                                    @Override
                                    public void handleForestException(ForestException exception) {
                                        ToastHelper.showBottom(App.getInstance(), exception.getMessage());
                                    }
                                });
        disposables.add(subscription);
    }

    public void showFilterDialog() {
        // checkGender runs only when the dialog is created, so the preselection reflects
        // filterType at that time. With no activity and no dialog yet, nothing is shown.
        if (activity != null && filterDialog == null) {
            filterDialog = new PiazzaFilterDialog(activity);
            filterDialog.setConfirmListener(this);
            filterDialog.checkGender(filterType);
        }

        if (filterDialog != null) {
            filterDialog.show();
        }
    }

    public final void initRecyclerView() {

        RecyclerView recyclerView = mPrlAppointmentList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);

        // Shows the refresh indicator for the first load; showAppointments or the error handler
        // clears it.
        mPrlAppointmentList.setRefreshing(true);
        mPrlAppointmentList.setPushRefreshEnable(true);
        // After setLinearLayout, change animations are switched off so notifyItemChanged in
        // AppointmentItemConsumer swaps a row without a cross-fade. The cast assumes the default
        // item animator.
        mPrlAppointmentList.setLinearLayout();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mPrlAppointmentList.setOnPullLoadMoreListener(this);
        if (listType == 1) {
            // The user's own posts: each shows its applicants' count, which opens the applicants.
            AppointmentAdapter mine = new AppointmentAdapter();
            mine.myUid = uid;
            // Tapping tv_signUp opens the applicant list for that plaza; any other clickable child
            // opens the detail page.
            mine.setOnItemChildClickListener((a, view, position) -> {
                int plazaId = mine.getData().get(position).getPlazaInfo().getPlazaId();
                if (view.getId() == R.id.tv_signUp) {
                    startActivity(new Intent(activity, ApplyDetailActivity.class).putExtra("plazaId", plazaId));
                } else {
                    openDetail(plazaId, position);
                }
            });
            adapter = mine;
        } else {
            // The adapter receives this fragment and listType, and its plaza clicks go through
            // openDetail.
            DynamicAdapter dynamicAdapter = new DynamicAdapter(activity, this, R.layout.item_dynamic, listType);
            dynamicAdapter.setOnPlazaClickListener(this::openDetail);
            adapter = dynamicAdapter;
        }
        mPrlAppointmentList.setAdapter(adapter);
        // The no-data layout appears whenever the adapter's list is empty.
        adapter.setEmptyView(R.layout.item_nodata_tips, mPrlAppointmentList);
    }

    public final void openDetail(int plazaId, int position) {
        // The plaza id is always recorded, but with position -1 no page opens and type is left
        // unchanged.
        selectedPosition = plazaId;
        clickedPosition = position;

        if (position != -1) {
            // Read from the row at position, so position must be a valid index into the adapter's
            // data.
            type = adapter.getData().get(clickedPosition).getPlazaInfo().getType();

            Intent intent = new Intent(activity, DynamicDetailActivity.class);
            intent.putExtra("plazaId", plazaId);
            intent.putExtra("type", type);
            // Request 100 ties this launch to the remove-or-reload branch in onActivityResult.
            startActivityForResult(intent, 100);
        }
    }


    /**
     * Removes from newInfoList in place every entry whose plaza id matches an existing row, at a
     * cost of old×new comparisons.
     */
    public final void removeDuplicates(List<AppointmentInfo> oldInfoList, List<AppointmentInfo> newInfoList) {
        for (int i = 0; i < oldInfoList.size(); i++) {
            for (int j = 0; j < newInfoList.size(); ) {
				if (oldInfoList.get(i).getPlazaInfo().getPlazaId() == newInfoList.get(j).getPlazaInfo().getPlazaId()) {
					// j does not advance after a removal, because the next element shifts into j.
					// Old [5] with new [5,5,7] leaves [7].
					newInfoList.remove(j);
                } else {
                    j++;
                }
            }
        }
    }

    public final void scrollAppBarToTop() {
        // Shows the refresh indicator before the reload that callers start next.
        mPrlAppointmentList.setRefreshing(true);
        mPrlAppointmentList.scrollToTop();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (params.getBehavior() instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            // An offset of 0 expands the app bar fully, which brings the banner back into view
            // above the list.
            if (behavior.getTopAndBottomOffset() != 0) {
                behavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * 加载动态列表
     *
     * @param pageIndex  页码
     */
    public final void loadAppointments(int pageIndex, int filterType, String filterAge) {
        // listType 0 calls the filtered feed, turns load-more off when getNext is 0, and flattens
        // the response. Any other listType uses fetchAppointmentList with uid, which ignores the
        // filter arguments.
        Disposable subscription =
                (listType == 0
                        ? ApiService.getInstance().fetchAppointments(pageIndex, filterType, filterAge, 2)
                                .map(data -> {
                                    mPrlAppointmentList.setPushRefreshEnable(data.getNext() == 0 ? false:true);
                                    return flattenAppointments(data);
                                })
                        : ApiService.getInstance().fetchAppointmentList(pageIndex, (int)uid, 2))
                        .subscribe(new AppointmentListConsumer(this),
                        new NetworkErrorHandler("/n3/yjvmv/yjvmv-jbdz") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                ToastHelper.showBottom(App.getInstance(), exception.getMessage());

                                // The rollback happens only if no refresh has reset the field in
                                // the meantime. For example, a failed page 3 sets the field back
                                // to 2, but if a refresh has already set it to 1, it stays 1.
                                if (pageIndex > 1 && DynamicFragment.this.pageIndex == pageIndex) {
                                    DynamicFragment.this.pageIndex = pageIndex - 1;
                                }

                                // new Handler() binds to the Looper of the thread running this
                                // handler; the indicators close 1500 ms after the error.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPrlAppointmentList.setPullLoadMoreCompleted();
                                    }
                                }, 1500);

                            }
                        });
        disposables.add(subscription);
    }


    /**
     * Static and weakly referenced, so a pending request does not keep the fragment alive; if the
     * fragment has been collected, the rows are dropped.
     */
    public static class AppointmentListConsumer implements ThrowingConsumer<List<AppointmentInfo>> {

        public WeakReference<DynamicFragment> fragmentRef;

        public AppointmentListConsumer(DynamicFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(List<AppointmentInfo> appointmentInfoList) throws Exception {
            if(fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().showAppointments(appointmentInfoList);
            }
        }
    }

    public class BannerConsumer implements ThrowingConsumer<BannerListBean> {
        public WeakReference<DynamicFragment> fragmentRef;

        public BannerConsumer(DynamicFragment fragment){
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(BannerListBean data) throws Exception {
            if(fragmentRef != null && fragmentRef.get() != null) {

                DynamicFragment thisFragment = fragmentRef.get();

                // A null or empty banner list hides the carousel; otherwise the list is stored and
                // the carousel is updated with it.
                if (data == null || data.bannerList == null || data.bannerList.size() <= 0) {
                    //bannerList为空时隐藏
                    thisFragment.mBanner.setVisibility(View.GONE);
                } else {
                    //bannerList不为空显示和更新
                    thisFragment.bannerList = data.bannerList;
                    thisFragment.mBanner.setVisibility(View.VISIBLE);
                    thisFragment.mBanner.update(DynamicFragment.this.bannerList);
                }
            }
        }
    }


    public class AppointmentItemConsumer implements ThrowingConsumer<AppointmentInfo> {
        public WeakReference<DynamicFragment> fragmentRef;

        public AppointmentItemConsumer(DynamicFragment fragment) {
            fragmentRef = new WeakReference<DynamicFragment>(fragment);
        }

        @Override
        public void accept(AppointmentInfo appointmentInfo) throws Exception {
            if (fragmentRef != null && fragmentRef.get() != null) {
                DynamicFragment fragment = fragmentRef.get();
                // The fetched post gets the display type of the row it replaces, since that type
                // comes only from flattenAppointments. It overwrites the row at clickedPosition,
                // which must still point to the opened post.
                if (appointmentInfo != null && clickedPosition != -1) {
                    List<AppointmentInfo> infoList = fragment.adapter.getData();
                    int type = infoList.get(fragment.clickedPosition).getType();
                    appointmentInfo.setType(type);
                    infoList.set(fragment.clickedPosition, appointmentInfo);
                    // Only the changed row is redrawn, with change animations off.
                    fragment.adapter.notifyItemChanged(clickedPosition);
                }
            }
        }
    }
}
