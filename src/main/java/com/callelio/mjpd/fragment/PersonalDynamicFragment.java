/*
 * Shows a paged list of one user's posts inside a pull-to-load-more recycler view. initPage builds
 * the adapter, empty view and footer, and setUid starts the first fetch. Each page arrives through
 * AppointmentListConsumer into showAppointments, and onLoadMore advances pageIndex for the next
 * page. Tapping an item stores its plazaId, position and type in fields and opens the detail
 * screen with request code 100. onActivityResult then uses those same fields to remove or refetch
 * that one row. Every subscription goes into the base class's disposables container.
 */
package com.callelio.mjpd.fragment;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.CustomLoadMoreView;
import app.function.ThrowingConsumer;
import app.util2.ToastHelper;

import api.callback.NetworkErrorHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.DynamicDetailActivity;
import com.callelio.mjpd.adapter.DynamicAdapter;
import com.callelio.mjpd.bean.AppointmentInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PersonalDynamicFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {

    @BindView(R.id.pm_recyclerView)
    PullLoadMoreRecyclerView mPmRecyclerView;

    /**
     * Created in initPage, so initPage must run before any fetch result reaches showAppointments.
     */
    private DynamicAdapter adapter;
    /**
     * The 1-based number of the newest requested page; page 1 replaces the adapter data, and
     * higher pages append to it.
     */
    private int pageIndex = 1;
    private int uid;
    /**
     * Taken from the last tapped item and read again when the detail screen returns, so they must
     * stay unchanged until onActivityResult runs.
     */
    private int plazaId, type, position;
    private View rootView;

    public PersonalDynamicFragment() {
        // Required empty public constructor
    }

    public static PersonalDynamicFragment newInstance() {
        return new PersonalDynamicFragment();
    }

    /**
     * Page 1 replaces the list and later pages append. Load-more stays enabled only when a page
     * held more than 5 items: a page of 6 keeps it on, and a page of 5 turns it off. An empty page
     * only disables load-more and leaves the current rows in place.
     */
    public void showAppointments(List<AppointmentInfo> data) {

        if (data.size() > 0) {
            if (pageIndex == 1) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            mPmRecyclerView.setPullLoadMoreCompleted();
            mPmRecyclerView.setPushRefreshEnable(data.size() > 5);
        } else {
            mPmRecyclerView.setPushRefreshEnable(false);
        }
    }

    @Override
    public void initPage() {
        mPmRecyclerView.setRefreshing(false);
        mPmRecyclerView.getSwipeRefreshLayout().setEnabled(false);
        mPmRecyclerView.setPushRefreshEnable(false);
        mPmRecyclerView.setLinearLayout();
        mPmRecyclerView.setOnPullLoadMoreListener(this);

        adapter = new DynamicAdapter(activity, this, R.layout.item_dynamic, 0);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.item_no_dynamic_tips, null);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.item_personal_detail_footer, null);

        adapter.addFooterView(footerView);

        TextView msg = emptyView.findViewById(R.id.tv_nodata_tips);
        // When CityFragment.tabMode is 1 the empty-list hint uses the female pronoun, otherwise
        // the male one.
        if (CityFragment.tabMode == 1) {
            msg.setText("她有点懒，还没有发动态");
        } else {
            msg.setText("他有点懒，还没有发动态");
        }

        adapter.setEmptyView(emptyView);
        mPmRecyclerView.setAdapter(adapter);
        setupItemClick();
        adapter.setLoadMoreView(new CustomLoadMoreView());

    }

    /**
     * Loads page 1 only while uid is still 0; once a non-zero uid is stored, later calls do
     * nothing.
     */
    public void setUid(int uid) {
        if (this.uid == 0) {
            this.uid = uid;
            loadPage(pageIndex);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 call onRefresh, which does nothing in this class.
        if (resultCode == 1 || resultCode == 2) {
            onRefresh();
        }

        // Request 100 is the detail screen opened from setupItemClick. RESULT_OK drops the row at
        // the saved position, and any other result refetches that post into its row.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.remove(position);
            } else {
                refreshItem();
            }
        }

        // Either of these request codes returning RESULT_OK makes the adapter refresh its
        // current-user data.
        if (requestCode == 373 || requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.refreshCurrentUser();
            }
        }


    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The pre-increment means the field already names the page in flight; the error handler
        // rolls it back on failure.
        loadPage(++pageIndex);
    }

    private void setupItemClick() {
        adapter.setOnPlazaClickListener(new DynamicAdapter.PlazaClickListener() {
            @Override
            public void onItemClick(int plazaId, int position) {
                PersonalDynamicFragment.this.plazaId = plazaId;
                PersonalDynamicFragment.this.position = position;
                // A position of -1 opens nothing.
                if (position != -1) {
                    // The type is read from the tapped row before launching, and refreshItem later
                    // sends it back to the server.
                    PersonalDynamicFragment.this.type = adapter.getData().get(PersonalDynamicFragment.this.position).getPlazaInfo().getType();
                    Intent intent = new Intent(activity, DynamicDetailActivity.class);
                    intent.putExtra("plazaId", plazaId);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadPage(final int page) {
        Disposable subscription = ApiService.getInstance().fetchAppointmentList(page, uid, 2)
                .subscribe(
                        new AppointmentListConsumer(),
                        new NetworkErrorHandler("/n3/edcr/yjvmv-vjj-jbdz") {
                            @Override
                            public void handleForestException(ForestException e) {
                                ToastHelper.showBottom(activity, e.getMessage());
                                // Rolls back only a failed page beyond the first that is still the
                                // newest request. For example, with pageIndex 3 and page 3
                                // failing, pageIndex returns to 2, so the next load-more asks for
                                // page 3 again.
                                if (page > 1 && page == pageIndex) {
                                    pageIndex--;
                                }
                                // Ends the loading indicator after 1500 ms rather than at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPmRecyclerView.setPullLoadMoreCompleted();
                                    }
                                }, 1500);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Refetches the post saved at click time. A stored type of 3 sends 1 as the second argument
     * and any other type sends 0; the result replaces the row through AppointmentUpdateConsumer.
     */
    private void refreshItem() {
        //刷新列表
        Disposable subscription = ApiService.getInstance().fetchAppointmentInfo(plazaId, type == 3 ? 1 : 0)
                .subscribe(new AppointmentUpdateConsumer(this),
                        new NetworkErrorHandler("/n3/yjvmv/wczvbj") {
                            @Override
                            public void handleForestException(ForestException e) {
                                ToastHelper.showBottom(App.getInstance(), e.getMessage());
                            }
                        });

        disposables.add(subscription);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated and bound only on the first call and reused afterwards, so the
        // bound field keeps pointing at the same recycler.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_personal_dynamic, null);
            ButterKnife.bind(this, rootView);

        }
        return rootView;
    }

    /**
     * Passes each fetched page straight to showAppointments.
     */
    private class AppointmentListConsumer implements ThrowingConsumer<List<AppointmentInfo>> {

        @Override
        public void accept(List<AppointmentInfo> appointmentInfos) throws Exception {
            showAppointments(appointmentInfos);
        }
    }

    private class AppointmentUpdateConsumer implements ThrowingConsumer<AppointmentInfo> {

        /**
         * Holds the fragment weakly; if the reference has been cleared, accept does nothing.
         */
        private WeakReference<PersonalDynamicFragment> fragmentRef;

        public AppointmentUpdateConsumer(PersonalDynamicFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(AppointmentInfo appointmentInfo) throws Exception {
            if (fragmentRef != null && fragmentRef.get() != null) {
                PersonalDynamicFragment fgt = fragmentRef.get();
                // The new post keeps the type of the row it replaces, is written into the same
                // slot, and only that row is redrawn. For example, with position 4 the fifth entry
                // is swapped and notifyItemChanged(4) runs.
                if (appointmentInfo != null && position != -1) {
                    List<AppointmentInfo> list = fgt.adapter.getData();
                    appointmentInfo.setType(list.get(fgt.position).getType());
                    list.set(fgt.position, appointmentInfo);
                    fgt.adapter.notifyItemChanged(position);
                }
            }
        }
    }
}
