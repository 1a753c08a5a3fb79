/*
 * Shows one of two paged lists, picked by an int argument stored under "list_type": 0 gives
 * earnings records and any other value gives invitations. initPage reads the argument, builds the
 * matching adapter with empty and footer views, hooks this fragment into the
 * pull-refresh/load-more widget, and fires the first request. onRefresh resets pageIndex to 1 and
 * onLoadMore increments it, and both call requestData. requestData picks the API call by listType
 * and subscribes a callback that holds the fragment weakly. On success the callback updates the
 * widget through onDataLoaded, then replaces the adapter data on page 1 or appends to it on later
 * pages. On failure loadCallback shows a toast, steps pageIndex back and ends the loading
 * indicator after 1.5 seconds.
 */
package com.callelio.mjpd.fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import api.ApiService;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.InviteFriendListAdapter;
import com.callelio.mjpd.adapter.InviteFriendProfitListAdapter;
import com.callelio.mjpd.bean.respond.ShareListBean;
import com.callelio.mjpd.bean.respond.ShareProfitListBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import io.reactivex.disposables.Disposable;

import app.util2.ToastHelper;

public final class InviteFriendListFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    /**
     * Maps view id to View, filled lazily by findCachedView and emptied in onDestroyView.
     */
    public HashMap _$_findViewCache;
    public View rootView;
    /**
     * Only one of the two adapters is created, according to listType; the static getters throw if
     * the one for the other list type is read.
     */
    public InviteFriendListAdapter inviteAdapter;
    public InviteFriendProfitListAdapter profitAdapter;
    /**
     * 列表类型 0为收益列表 1为邀请列表
     */
    public int listType;
    /**
     * One-based page number sent with every request; the callbacks compare it with 1 to choose
     * between replacing and appending.
     */
    public int pageIndex = 1;

    @Override
    public void initPage() {
        Bundle arguments = getArguments();
        // Without arguments this yields null and checkNotNull throws, so the fragment needs
        // arguments such as those set by Companion.newInstance; a missing key falls back to 0, the
        // earnings list.
        Integer listTypeArg = arguments != null ? Integer.valueOf(arguments.getInt(argListType, 0)) : null;
        Intrinsics.checkNotNull(listTypeArg);
        this.listType = listTypeArg;
        // Inflated with no parent, because the adapter attaches both views itself.
        View emptyView = LayoutInflater.from(this.activity).inflate(R.layout.item_invite_friend_empty, (ViewGroup)null);
        View footerView = LayoutInflater.from(this.activity).inflate(R.layout.item_invite_friend_footer, (ViewGroup)null);
        if(listType == 0) {
            //收益详情列表
            profitAdapter = new  InviteFriendProfitListAdapter(R.layout.item_invite_earnings_list);
            profitAdapter.addFooterView(footerView);
            profitAdapter.setEmptyView(emptyView);
            RecyclerView recyclerView = ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).getRecyclerView();
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler.recyclerView");
            recyclerView.setAdapter(profitAdapter);
        }else{
            //邀请列表
            inviteAdapter = new  InviteFriendListAdapter(R.layout.item_invite_invite_list);
            // Only the invite list replaces the empty-state text; the earnings list keeps the
            // layout's own text.
            TextView tvEmpty = emptyView.findViewById(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(tvEmpty, "emptyView.findViewById<TextView>(R.id.tv_content)");
            tvEmpty.setText( getString(R.string.invite_friends_invite_list_empty));
            inviteAdapter.addFooterView(footerView);
            inviteAdapter.setEmptyView(emptyView);
            RecyclerView recyclerView = ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).getRecyclerView();
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler.recyclerView");
            recyclerView.setAdapter(inviteAdapter);
        }

        ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).setRefreshing(true);
        ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).setPullRefreshEnable(true);
        ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).setLinearLayout();
        ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).setOnPullLoadMoreListener(this);
        // The first load uses the current pageIndex, which is 1 on a new instance.
        requestData();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the success callback replace the list instead of appending to
        // it.
        pageIndex = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        /*分页*/
        pageIndex++;
        // If this page fails, loadCallback decrements pageIndex, so the next load-more asks for
        // the same page again; for example page 3 fails, the index returns to 2, and the next
        // onLoadMore requests 3.
        requestData();
    }

    public String requestPath = "";
    /**
     * One error handler is shared by both list types and by every page request.
     */
    public final NetworkErrorHandler loadCallback = new NetworkErrorHandler("") {
        @Override
        public void handleForestException(ForestException e) {
            ToastHelper.showBottom(App.getInstance(), e != null ? e.getMessage() : null);
            // Only pages above 1 are rolled back, so pageIndex never drops below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            // The no-argument Handler uses the Looper of the thread running this error handler.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // After the 1.5 second delay the fragment may have no view, in which case
                    // findCachedView returns null and the indicator is left alone.
                    PullLoadMoreRecyclerView recycler = (PullLoadMoreRecyclerView) findCachedView(R.id.recycler);
                    if (recycler != null) {
                        recycler.setPullLoadMoreCompleted();
                    }
                }
            }, 1500);
        }
    };

    public static final class ProfitListCallback implements ThrowingConsumer<ShareProfitListBean> {
        /**
         * The fragment is held weakly so a pending request does not keep it alive; if it has been
         * collected, the result is dropped.
         */
        public final WeakReference<InviteFriendListFragment> activityRef;

        @Override
        public void accept(ShareProfitListBean bean) {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            WeakReference<InviteFriendListFragment> reference = this.activityRef;
            if (reference != null) {
                InviteFriendListFragment activity = reference.get();
                if (activity != null) {
                    // The widget's load-more state and indicator are updated before the adapter
                    // receives the rows.
                    activity.onDataLoaded(bean.shareList);
                    // Besides filling the list, the whole bean is broadcast for any EventBus
                    // subscriber.
                    EventBus.getDefault().post(bean);
                    // Page 1 replaces the adapter contents and later pages append, so a refresh
                    // discards previously loaded pages.
                    if (InviteFriendListFragment.getPageIndex(activity) == 1) {
                        InviteFriendListFragment.getProfitAdapter(activity).setNewData(bean.shareList);
                    } else {
                        InviteFriendListFragment.getProfitAdapter(activity).addData(bean.shareList);
                    }
                }
            }
        }

        public ProfitListCallback(InviteFriendListFragment activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            this.activityRef = new WeakReference<>(activity);
        }
    }


    /**
     * Same pattern as ProfitListCallback, but for the invite list and without the EventBus post.
     */
    public static final class ShareListCallback implements ThrowingConsumer<List<? extends ShareListBean>> {
        public final WeakReference<InviteFriendListFragment> activityRef;

        @Override
        public void accept(List<? extends ShareListBean> cityForestObjectBean) {
            Intrinsics.checkParameterIsNotNull(cityForestObjectBean, "cityForestObjectBean");
            WeakReference<InviteFriendListFragment> reference = this.activityRef;
            if (reference != null) {
                InviteFriendListFragment activity = reference.get();
                if (activity != null) {
                    activity.onDataLoaded(cityForestObjectBean);
                    if (InviteFriendListFragment.getPageIndex(activity) == 1) {
                        // The wildcard list is cast to the element type that setNewData takes.
                        InviteFriendListFragment.getInviteAdapter(activity).setNewData((List<ShareListBean>) cityForestObjectBean);
                    } else {
                        InviteFriendListFragment.getInviteAdapter(activity).addData(cityForestObjectBean);
                    }
                }
            }
        }

        public ShareListCallback(InviteFriendListFragment activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            this.activityRef = new WeakReference<>(activity);
        }
    }


    /**
     * Load-more is enabled only when the page held exactly 20 rows, which is treated as a full
     * page: 20 rows means more may follow, while 7 rows marks the last page. The indicator is then
     * completed, and the list scrolls to the top on page 1.
     */
    public final void onDataLoaded(List<?> dataList) {
        Intrinsics.checkParameterIsNotNull(dataList, "dataList");
        ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).setPushRefreshEnable(dataList.size() == 20);

        if(dataList.size() >= 0) {
            ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).setPullLoadMoreCompleted();
            if (this.pageIndex == 1) {
                ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).scrollToTop();
            }
        } else {
            ((PullLoadMoreRecyclerView) findCachedView(R.id.recycler)).setPullLoadMoreCompleted();
        }

    }

    /**
     * Throws through Intrinsics when the invite adapter was never created, which is the case when
     * listType is 0.
     */
    public static final InviteFriendListAdapter getInviteAdapter(InviteFriendListFragment fragment) {
        InviteFriendListAdapter adapter = fragment.inviteAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInviteFriendListAdapter");
        }

        return adapter;
    }


    /**
     * Throws when the earnings adapter was never created, which is the case for any listType other
     * than 0.
     */
    public static final InviteFriendProfitListAdapter getProfitAdapter(InviteFriendListFragment fragment) {
        InviteFriendProfitListAdapter adapter = fragment.profitAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInviteFriendProfitListAdapter");
        }

        return adapter;
    }


    /**
     * Static accessor used by the nested callback classes to read the page that was current when
     * the response arrived.
     */
    public static final int getPageIndex(InviteFriendListFragment fragment) {
        return fragment.pageIndex;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The root view is inflated once and reused whenever the fragment's view is created again.
        if (rootView == null) {
            // A null inflater leaves the root null.
            rootView = inflater == null ? null : inflater.inflate(R.layout.fragment_invite_friend_list, container, false);
        }
        return rootView;
    }

    public final void requestData() {
        Disposable subscribe;
        // pageIndex is read at request time, so a refresh or load-more must change it before
        // calling here.
        if (listType == 0) {
            //收益记录
            requestPath = "/n3/duvrc/duvrc-yrktbz-jbdz";
            subscribe = ApiService.getInstance().fetchProfitList(pageIndex).subscribe(
                    new ProfitListCallback(this), loadCallback
            );
        }else{
            //邀请列表
            requestPath = "/n3/duvrc/duvrc-jbdz";
            subscribe = ApiService.getInstance().fetchShareList(pageIndex).subscribe(
                    new ShareListCallback(this), loadCallback
            );
        }
        // Added to the inherited disposables so the subscription can be disposed together with the
        // others held there.
        disposables.add(subscribe);
    }


    /**
     * Single companion instance; the null marker argument only selects the delegating constructor.
     */
    public static final InviteFriendListFragment.Companion companion = new InviteFriendListFragment.Companion(null);

    /**
     * Bundle key for the list type, assigned in the static initializer.
     */
    public static final String argListType;

    public static final class Companion {
        /**
         * Stores listType under the shared key; initPage reads it back with the same key.
         */
        public final InviteFriendListFragment newInstance(int listType) {
            InviteFriendListFragment fragment = new InviteFriendListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(getListTypeKey(), listType);
            fragment.setArguments(bundle);
            return fragment;
        }

        public final String getListTypeKey() {
            return InviteFriendListFragment.access$getArgListType$cp();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Returns null and caches nothing while the fragment has no view. A null result from
     * findViewById is stored, but since get returns null the next call looks it up again.
     */
    public View findCachedView(int i) {
        if(_$_findViewCache == null)
            _$_findViewCache = new HashMap();
        View cacheView =(View)_$_findViewCache.get(i);
        if(cacheView == null) {
            View v = getView();
            if(v == null)
                return null;
            cacheView = v.findViewById(i);
            _$_findViewCache.put(i, cacheView);
        }
        return cacheView;
    }

    /**
     * Emptying the map forces later lookups to go through getView again.
     */
    public void clearViewCache() {
        if (_$_findViewCache != null){
            _$_findViewCache.clear();
        }
    }

    public static final String access$getArgListType$cp() {
        return argListType;
    }

    static {
        argListType = "list_type";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Done after the superclass so cached views from the destroyed hierarchy are not handed
        // out later.
        clearViewCache();
    }
}
