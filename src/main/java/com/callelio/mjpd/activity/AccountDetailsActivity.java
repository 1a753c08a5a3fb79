/*
 * Lists the user's coin bill entries page by page. onCreate binds the views, setupList makes this
 * activity the list's refresh and load-more listener, and loadBills fetches the page held in page.
 * onRefresh resets page to 1 and onLoadMore increments it before fetching. A successful response
 * goes through BillPageConsumer to showBills, which replaces the rows on page 1 and appends them
 * otherwise. A failure shows a toast and, after 1.5 s, undoes the page increment; each
 * subscription is added to disposable.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.WalletEventAdapter;
import com.callelio.mjpd.bean.CoinBillBean;
import com.callelio.mjpd.comment.RecycleviewDecorationTop;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class AccountDetailsActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {

    @BindView(R.id.txt_title)
    public TextView mTvTitle;
    @BindView(R.id.prl_list)
    public PullLoadMoreRecyclerView mRvList;

    public WalletEventAdapter adapter;
    /**
     * Page number of the latest request, starting at 1; refresh, load more and the error rollback
     * all change it.
     */
    public int page = 1;

    /**
     * Opens the screen; no extras are needed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        ButterKnife.bind(this);
        mTvTitle.setText("明细");
        setupList();
        loadBills();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadBills();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        loadBills();
    }

    public final void setupList() {
        RecyclerView recyclerView = mRvList.getRecyclerView();
        // Shows the spinner for the first load. setPullLoadMoreCompleted hides it when the load succeeds or
        // fails.
        mRvList.setRefreshing(true);
        mRvList.setPullRefreshEnable(true);

        // Adds a 10 dp gap, converted to pixels, through RecycleviewDecorationTop.
        recyclerView.addItemDecoration(new RecycleviewDecorationTop(DisplayUtils.dp2px(10.0F)));

        // Load more starts enabled; BillPageConsumer turns it off once a response reports no next
        // page.
        mRvList.setPushRefreshEnable(true);
        mRvList.setOnPullLoadMoreListener(this);

        adapter = new WalletEventAdapter(false);
        mRvList.setAdapter(adapter);

        // The adapter shows this layout when it has no items, for instance when page 1 comes back
        // empty.
        adapter.setEmptyView(R.layout.item_nodata_tips, mRvList);
    }

    public final void loadBills() {

        // The request reads page when it is built, so callers set page first.
        Disposable subscription = ApiService.getInstance().fetchCoinBill(page).subscribe(new BillPageConsumer(this), new NetworkErrorHandler("/n3/edcr/skbf-ibjj") {
            @Override
            public void handleForestException(ForestException e) {
                e.printStackTrace();
                ToastHelper.showBottom(App.getInstance(), e.getMessage());

                // The 1.5 s delay leaves the spinner running while the toast is on screen.
                new Handler().postDelayed(() -> {
                    // A failed load-more steps back to the previous page
                    if (page != 1) {
                        // Example: a load more that moved page from 2 to 3 and failed sets it back
                        // to 2, so the next attempt asks for page 3 again.
                        page--;
                        mRvList.onLoadMoreFailed();
                    }
                    // Runs for page 1 as well, so a failed first load still hides the spinner.
                    mRvList.setPullLoadMoreCompleted();
                }, 1500L);
            }
        });

        disposable.add(subscription);
    }

    public void showBills(List<CoinBillBean.DetailListBean> list) {
        // Example: after a refresh, page is 1 and the rows are replaced; after two load-mores,
        // page is 3 and the new rows go at the end.
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        mRvList.setPullLoadMoreCompleted();
    }

    public static class BillPageConsumer implements Consumer<CoinBillBean> {

        /**
         * Weak, so a response that arrives after the activity is gone does not keep it in memory;
         * accept then does nothing.
         */
        public WeakReference<AccountDetailsActivity> activityRef;

        public BillPageConsumer(AccountDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(CoinBillBean result) {
            if (activityRef != null && activityRef.get() != null) {
                AccountDetailsActivity activity = activityRef.get();
                // A next value of 0 turns load more off; any other value keeps it on.
                activity.mRvList.setPushRefreshEnable(result.getNext() != 0);
                activity.showBills(result.getDetailList());
            }
        }
    }
}
