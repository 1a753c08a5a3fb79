/*
 * Searches by the typed text and shows the results in a pull-to-refresh list that pages through
 * them. A search starts from the keyboard search action, the search icon or a pull, and all three
 * end in onRefresh. onRefresh resets page to 1 and calls loadResults, while onLoadMore raises page
 * and calls it too. Results reach SearchResultConsumer through a WeakReference, which sets whether
 * more pages may load and passes the list to showResults. The shared page field tells showResults
 * and the error handler whether they deal with a first or a later page.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.CityUserListAdapter;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.CityForestObjectBean;
import com.callelio.mjpd.comment.RecycleviewDecorationCity;
import com.callelio.mjpd.comment.RecycleviewDecorationDown;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.widget.ClearEditText;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.KvStore;
import app.util2.DisplayUtils;
import app.util2.ToastHelper;

import user.UserManager;

public class SearchActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {

    @BindView(R.id.cet_search_content)
    public ClearEditText cetSearchContent;
    @BindView(R.id.prl_list)
    public PullLoadMoreRecyclerView prlList;
    @BindView(R.id.ll_nodatas)
    public LinearLayout llNodatas;
    @BindView(R.id.ll_list)
    public LinearLayout llList;

    /**
     * Page being requested, starting at 1. onRefresh sets it to 1, onLoadMore raises it before
     * loading, and a failed later page lowers it again.
     */
    public int page = 1;
    public List<CityForestListBean> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public CityUserListAdapter adapter;
    /**
     * The logged-in user, looked up by the uid stored under "uid" with a default of 0. Its gender
     * decides which results may be opened.
     */
    public UserInfo currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        long atomicUid = KvStore.getLong("uid", 0);
        currentUser = UserManager.getInstance().getUserById(atomicUid);
        setupSearchAction();
        setupList();
    }

    @Override
    public void onRefresh() {
        // Blank or whitespace-only text sends no query. setPullLoadMoreCompleted stops the refresh indicator
        // that the pull started.
        if (!TextUtils.isEmpty(cetSearchContent.getText().toString().trim())) {
            // Setting page to 1 makes showResults clear the list instead of appending to it.
            page = 1;
            showMessage("");
            loadResults();
        } else {
            ToastHelper.showBottom(this, getResources().getString(R.string.input_name_to_search));
            prlList.setPullLoadMoreCompleted();
        }
    }

    @OnClick({R.id.iv_search, R.id.iv_search_left})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_search_left: {
                finish();
                break;
            }
            case R.id.iv_search: {
                // The search icon follows the same path as the keyboard search action.
                hideKeyboard(this);
                onRefresh();
                break;
            }
        }
    }

    public final void loadResults() {
        // Besides the page and the trimmed search text, the request sends the tab mode of
        // CityFragment, the same value that chose the list layout in setupList. The remaining
        // arguments are fixed.
        Disposable subscribe = ApiService.getInstance()
                .fetchPlazaList(page, CityFragment.tabMode, "",
                        cetSearchContent.getText().toString().trim(),
                        1, "0", "0", 0, 0, "", 0)
                .subscribe(
                        new SearchResultConsumer(this),
                        new NetworkErrorHandler("/n3/uklc/jbdz") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                // Undoing the increment from onLoadMore means the failed page is
                                // asked for again next time. A failure while loading page 3 sets
                                // page back to 2, and the next load-more asks for 3 again. Page 1
                                // is never lowered.
                                if (page > 1) {
                                    page--;
                                }
                                ToastHelper.showBottom(SearchActivity.this, forestException.getMessage());
                                dismissMessage();
                                prlList.setPullLoadMoreCompleted();
                            }
                        });
        disposable.add(subscribe);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadResults();
    }

    public final void setupList() {
        recyclerView = prlList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        prlList.setRefreshing(true);
        prlList.setPushRefreshEnable(true);
        // tabMode 0 gives a single-column list, and any other value a two-column grid, each with
        // its own 9dp item decoration.
        if (CityFragment.tabMode == 0) {
            recyclerView.addItemDecoration(new RecycleviewDecorationDown(DisplayUtils.dp2px(9)));
            prlList.setLinearLayout();
        } else {
            recyclerView.addItemDecoration(new RecycleviewDecorationCity(DisplayUtils.dp2px(9)));
            prlList.setGridLayout(2);
        }
        prlList.setOnPullLoadMoreListener(this);
        adapter = new CityUserListAdapter(SearchActivity.this, items);
        prlList.setAdapter(adapter);
        //注册item点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Only users whose gender differs from the current user's can be opened. For a match,
            // the toast text is chosen by the current user's gender: 1 or anything else.
            boolean toSeeSelf = items.get(position).getUserInfo().getGender() == currentUser.getGender();
            if (toSeeSelf) {
                if (currentUser.getGender() == 1) {
                    ToastHelper.showCenter(this, getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastHelper.showCenter(this, getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else {
                UserInfo userInfo = items.get(position).getUserInfo();
                PersonalDetailsActivity.launchDefault(this, userInfo.getAvatar(), userInfo.getNickname(),
                        (int) userInfo.getUid(), 10);
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view.
     */
    public void hideKeyboard(Activity act) {
        View v = act.getWindow().peekDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public final void setupSearchAction() {
        cetSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action; other actions return false so the editor
            // handles them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(this);
                onRefresh();
                return true;
            }
            return false;
        });
    }

    /**
     * On page 1 the new results replace the list and the view scrolls to the top; on later pages
     * they are appended. The refresh indicator is stopped in both cases.
     */
    public void showResults(List<CityForestListBean> results) {
        if (results.size() >= 0) {
            if (page == 1) {
                items.clear();
            }
            items.addAll(results);
            adapter.notifyDataSetChanged();
            prlList.setPullLoadMoreCompleted();
            if (page == 1) {
                prlList.scrollToTop();
            }
        } else {
            prlList.setPullLoadMoreCompleted();
        }
        // 显示无数据时页面
        if (page == 1) {
            if (items.size() == 0) {
                llNodatas.setVisibility(View.VISIBLE);
                llList.setVisibility(View.GONE);
            } else {
                llNodatas.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles a page of results only while the activity is still reachable through its
     * WeakReference.
     */
    public static class SearchResultConsumer implements ThrowingConsumer<CityForestObjectBean> {
        public WeakReference<SearchActivity> weakReference;

        public SearchResultConsumer(SearchActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(CityForestObjectBean cityForestObjectBean) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            SearchActivity activity = weakReference.get();
            activity.dismissMessage();
            //设置是否允许上拉刷新
            activity.prlList.setPushRefreshEnable(cityForestObjectBean.getNext() != 0);
            // 启用加载更多功能
            if (cityForestObjectBean.getNext() != 0) {
                activity.prlList.setPushRefreshEnable(true);
            }
            activity.showResults(cityForestObjectBean.getList());
        }
    }
}
