/*
 * Shows the current user's list of liked city entries and reloads it whenever a collect event
 * arrives. onCreate binds the views, then initView sets up the recycler and adapter and starts the
 * first load, then the item click handler and the event subscription are installed. loadForests
 * sends results through WeakListConsumer to showForests, and errors go to a toast; both paths end
 * the pull indicator. The collect callback and onBackPressed share refreshPending, so a change
 * made while this screen is open returns RESULT_OK to the caller. onDestroy unsubscribes the same
 * observer that was stored at subscription time.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import event.EventCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.CityUserListAdapter;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.UserCollectBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.comment.RecycleviewDecorationCity;
import com.callelio.mjpd.comment.RecycleviewDecorationDown;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

import api.callback.NetworkErrorHandler;

import event.EventObserver;

import app.function.ThrowingConsumer;

import app.util2.KvStore;
import app.util2.DisplayUtils;
import app.util2.ToastHelper;

import user.UserManager;

public class FavoriteActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    /**
     * Created in initView, which must therefore run before setItemClickListener, since that method
     * dereferences this field.
     */
    public CityUserListAdapter listAdapter;
    /**
     * Looked up by the uid stored under "uid", with 0 as the default. Its gender picks the list
     * layout and decides which rows can be opened.
     */
    public UserInfo userInfo;
    /**
     * Holds the exact lambda passed to subscribe so that onDestroy can remove the same instance.
     */
    public EventObserver<UserCollectBean> collectSubscription;
    // Set once a collect event arrives, so the caller gets RESULT_OK on back.
    public boolean refreshPending;

    @BindView(R.id.plm_recycler)
    public PullLoadMoreRecyclerView mPlmRecycler;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;

    /**
     * Holds the activity weakly so a pending request does not keep a closed screen reachable. If
     * the activity has been collected, the result is dropped and the indicator is left alone.
     */
    public static class WeakListConsumer implements ThrowingConsumer<List<CityForestListBean>> {
        public WeakReference<FavoriteActivity> FavoriteActivityWeakReference;

        public WeakListConsumer(FavoriteActivity forestListActivity) {
            FavoriteActivityWeakReference = new WeakReference<>(forestListActivity);
        }

        @Override
        public void accept(List<CityForestListBean> forestListBeans) {
            if (this.FavoriteActivityWeakReference != null && this.FavoriteActivityWeakReference.get() != null) {
                this.FavoriteActivityWeakReference.get().showForests(forestListBeans);
                // Ends the refresh animation started in initView or by a pull, only after the new
                // data is in the adapter.
                this.FavoriteActivityWeakReference.get().mPlmRecycler.setPullLoadMoreCompleted();
            }
        }
    }

    public final void observeCollectChanges() {
        // The assignment inside the argument stores the observer as it is subscribed. Each event
        // triggers a full reload rather than a local edit of the list.
        EventCenter.getInstance().collectChannel().subscribe(this.collectSubscription = cityServiceBean -> {
            refreshPending = true;
            onRefresh();
        });
    }

    public final void showForests(List<CityForestListBean> forestListBeans) {
        // The hint is hidden for a null or empty list and shown otherwise. The no-data layout is
        // handled separately by the adapter's empty view.
        if (forestListBeans == null || forestListBeans.isEmpty()) {
            mTvHint.setVisibility(View.GONE);
        } else {
            mTvHint.setVisibility(View.VISIBLE);
        }
        listAdapter.setNewData(forestListBeans);
        // Load-more stays off after every result because onLoadMore is empty and the whole list
        // comes from one request with no paging argument.
        this.mPlmRecycler.setPushRefreshEnable(false);
    }

    public final void initView() {
        mTxtTitle.setText("我喜欢的");
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        // The indicator shown here stays on until WeakListConsumer or the error handler calls
        // setPullLoadMoreCompleted.
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(false);
        mPlmRecycler.setOnPullLoadMoreListener(this);
        // Gender 1 gets a single-column list with RecycleviewDecorationDown. Any other value gets
        // a two-column grid with RecycleviewDecorationCity. Both use 9dp spacing.
        if (userInfo.getGender() == 1) {
            mPlmRecycler.getRecyclerView().addItemDecoration(new RecycleviewDecorationDown(DisplayUtils.dp2px(9.0F)));
            mPlmRecycler.setLinearLayout();
        } else {
            mPlmRecycler.getRecyclerView().addItemDecoration(new RecycleviewDecorationCity(DisplayUtils.dp2px(9.0F)));
            mPlmRecycler.setGridLayout(2);
        }
        // Starts with no data; showForests later replaces the data wholesale through setNewData.
        listAdapter = new CityUserListAdapter(this, null);
        mPlmRecycler.setAdapter(listAdapter);
        listAdapter.setEmptyView(R.layout.item_nodata_tips, mPlmRecycler);
        loadForests();
    }

    @Override
    public void onBackPressed() {
        // Only the collect event sets this, so a plain visit returns the default result.
        if (refreshPending) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);

        // initView creates listAdapter, which setItemClickListener uses, so these two calls must
        // stay in this order.
        initView();
        setItemClickListener();
        observeCollectChanges();
    }

    @OnClick({R.id.iv_image})
    public void onViewClicked() {
        onBackPressed();
    }

    public final void setItemClickListener() {
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which is the list last passed to
            // showForests.
            CityForestListBean cityForest = listAdapter.getData().get(position);
            if (userInfo == null) {
                return;
            }

            // A same-gender entry only shows a toast, whose text depends on the viewer's gender.
            // Otherwise the details screen opens with 5 as the last argument. The uid is narrowed
            // from long to int, so for example 2147483648 becomes -2147483648.
            if (cityForest.getUserInfo().getGender() == userInfo.getGender()) {
                if (userInfo.getGender() == 1) {
                    ToastHelper.showCenter(FavoriteActivity.this, getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastHelper.showCenter(FavoriteActivity.this, getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else {
                // This local shadows the field, so from here on userInfo refers to the tapped
                // entry's user, not the viewer.
                UserInfo userInfo = cityForest.getUserInfo();
                PersonalDetailsActivity.launchDefault(this, userInfo.getAvatar(), userInfo.getNickname(),
                        (int) userInfo.getUid(), 5);
            }
        });
    }

    public final void loadForests() {
        WeakListConsumer consumer = new WeakListConsumer(this);
        // Each call starts a new request. The handle is added to the inherited disposable
        // collection.
        Disposable disposable = ApiService.getInstance().fetchCityForestList()
                .subscribe(consumer, new NetworkErrorHandler("/n3/edcr/tvnkrbzc-jbdz") {
                    @Override
                    public void handleForestException(ForestException t) {
                        t.printStackTrace();
                        String msg = t.getMessage();
                        // A null or empty exception message falls back to a fixed text. The toast
                        // uses the application context rather than the activity.
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(msg) ? "获取列表失败，请重试" : msg);
                        FavoriteActivity.this.mPlmRecycler.setPullLoadMoreCompleted();
                    }
                });
        this.disposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer stored in observeCollectChanges so later events no longer reach
        // this destroyed screen.
        EventCenter.getInstance().collectChannel().unsubscribe(collectSubscription);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        loadForests();
    }
}
