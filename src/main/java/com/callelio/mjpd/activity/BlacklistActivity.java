/*
 * Shows the blocked users in a pull-to-refresh list and lets each row block or unblock its user.
 * onCreate binds views, registers with EventBus, builds the adapter and starts the first load,
 * then attaches the item listeners; onDestroy unregisters. Each network call goes through
 * ApiService, and its subscription is added to the inherited disposable set. Results come back
 * through static callbacks that hold only a weak reference, so the UI update is skipped once the
 * activity has been collected. Tapping a row opens the user's details with start code 115 and
 * records the row, so a matching unblock event can later drop it.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.BlacklistAdapter;
import com.callelio.mjpd.bean.AddBalckList;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.comment.RecycleviewDecorationTop;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class BlacklistActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {

    @BindView(R.id.mToolbar)
    public Toolbar mToolbar;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    public PullLoadMoreRecyclerView mPlmRecycler;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;

    @BindView(R.id.ll_appointment_nodatas)
    public LinearLayout llAppointmentNodatas;

    /**
     * Created in initView; setupListeners depends on it already existing.
     */
    public BlacklistAdapter adapter;
    /**
     * Row index of the last tapped entry, read by OnAddBlack to know which row to remove.
     */
    public int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView must run before setupListeners, because setupListeners attaches listeners to
        // the adapter that initView creates.
        initView();
        setupListeners();
    }

    public final void initView() {
        mTxtTitle.setText("黑名单");

        RecyclerView recycler = mPlmRecycler.getRecyclerView();
        recycler.setVerticalScrollBarEnabled(true);
        // The 10 dp gap is converted to pixels for the top spacing decoration.
        float spacingDp = 10.0F;
        recycler.addItemDecoration(new RecycleviewDecorationTop(DisplayUtils.dp2px(spacingDp)));

        // The spinner is shown at once because initView starts loading below. Load-more is
        // switched off, while pull-to-refresh reruns loadBlacklist through onRefresh.
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(false);
        mPlmRecycler.setPullRefreshEnable(true);
        mPlmRecycler.setOnPullLoadMoreListener(this);

        adapter = new BlacklistAdapter(this);
        mPlmRecycler.setAdapter(adapter);

        loadBlacklist();
    }

    public final void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                UserInfo userInfo = (UserInfo) getAdapter(BlacklistActivity.this).getData().get(position);
                // Passes avatar, nickname and the uid narrowed to int. The final 115 is the start
                // code that OnAddBlack later matches.
                PersonalDetailsActivity.launchWithStartCode(BlacklistActivity.this,
                        userInfo.getAvatar(), userInfo.getNickname(), (int)
                                userInfo.getUid(), 9,
                        115);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the option child is handled. Its label alone decides the action: text equal
                // to the blacklist_del string removes the user from the blacklist, and any other
                // text adds them.
                if (view.getId() == R.id.option) {
                    int uid = (int) ((UserInfo) getAdapter(BlacklistActivity.this).getData().get(position)).getUid();
                    String buttonText = ((TextView) view).getText().toString();
                    if (getString(R.string.blacklist_del).equals(buttonText)) {
                        callRemoveFromBlacklist(BlacklistActivity.this, uid, position);
                    } else {
                        callAddToBlacklist(BlacklistActivity.this, uid, position);
                    }
                }
            }
        });
    }

    /**
     * On ret 0, updates the row through the adapter's removeBlocked, with the uid widened to long.
     * Any other ret shows a failure toast on the application context, so the toast does not need
     * the activity.
     */
    public static class AddBlacklistCallback implements ThrowingConsumer<ResultObject> {
        public WeakReference<BlacklistActivity> activityRef;
        public int uid;
        public int position;

        public AddBlacklistCallback(BlacklistActivity activity, int uid, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.uid = uid;
            this.position = position;
        }

        @Override
        public void accept(ResultObject result) {
            if (result.getRet() == 0) {
                // The weak reference may already be cleared when the response arrives; the adapter
                // is used only if the activity is still reachable.
                if (activityRef != null && activityRef.get() != null) {
                    getAdapter(activityRef.get()).removeBlocked((long) uid, position);
                }
            } else {
                ToastHelper.showBottom(App.getInstance(), "加入黑名单失败，请重试");
            }
        }
    }

    /**
     * Mirror of AddBlacklistCallback: on ret 0 it calls the adapter's addBlocked for the same uid
     * and row, and otherwise it shows the unblock failure toast.
     */
    public static class RemoveBlacklistCallback implements ThrowingConsumer<ResultObject> {
        public WeakReference<BlacklistActivity> activityRef;
        public int uid;
        public int position;

        public RemoveBlacklistCallback(BlacklistActivity activity, int uid, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.uid = uid;
            this.position = position;
        }

        @Override
        public void accept(ResultObject result) {
            if (result.getRet() == 0) {
                if (activityRef != null && activityRef.get() != null) {
                    getAdapter(activityRef.get()).addBlocked((long) uid, position);
                }
            } else {
                ToastHelper.showBottom(App.getInstance(), "解除黑名单失败，请重试");
            }
        }
    }

    // Drops the opened entry when it was unblocked from the details screen started with code 115.
    @Subscribe
    public void OnAddBlack(AddBalckList balckList) {
        // Acts only on events that report not blocked and carry code 115. Other screens' events,
        // and block events, leave the list unchanged.
        if (!balckList.isBlack && 115 == balckList.startCode) {
            getAdapter(this).remove(selectedPosition);
        }
    }

    /**
     * The uid and row travel into the callback so the adapter can update that exact row. A
     * ForestException shows a fixed message and ignores the exception text.
     */
    public final void addToBlacklist(int uid, int position) {
        Disposable subscription = ApiService.getInstance().blockUser(uid)
                .subscribe(new AddBlacklistCallback(this, uid, position), new NetworkErrorHandler("/n3/edcr/ijvsp") {
                    @Override
                    public void handleForestException(ForestException e) {
                        ToastHelper.showBottom(App.getInstance(), "加入黑名单失败，请重试");
                    }
                });
        disposable.add(subscription);
    }

    /**
     * Fetches the full list each time; there is no paging.
     */
    public final void loadBlacklist() {
        Disposable subscription = ApiService.getInstance().fetchFriendList()
                .subscribe(new BlacklistLoadCallback(this), new NetworkErrorHandler("/n3/edcr/ijvsp-jbdz") {
                    @Override
                    public void handleForestException(ForestException e) {
                        // On a ForestException, the empty-state layout replaces the list and the
                        // server message is shown, or a fixed fallback if the message is empty.
                        // The refresh indicator is then stopped.
                        llAppointmentNodatas.setVisibility(View.VISIBLE);
                        mPlmRecycler.setVisibility(View.GONE);
                        String errorMsg = e.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "获取黑名单失败，请重试" : errorMsg);
                        mPlmRecycler.setPullLoadMoreCompleted();
                    }
                });
        disposable.add(subscription);
    }

    @Override
    public void onRefresh() {
        loadBlacklist();
    }

    /**
     * Load-more is disabled in initView and in BlacklistLoadCallback.
     */
    @Override
    public void onLoadMore() {

    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * A null or empty list shows the empty-state layout and hides the list. Otherwise the
     * adapter's data is replaced with setNewData and the refresh indicator is ended. Both branches
     * keep load-more disabled.
     */
    public static class BlacklistLoadCallback implements ThrowingConsumer<List<UserInfo>> {
        public WeakReference<BlacklistActivity> activityRef;

        public BlacklistLoadCallback(BlacklistActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<UserInfo> users) {
            if (activityRef != null && activityRef.get() != null) {
                BlacklistActivity activity = activityRef.get();
                if (users == null || users.size() == 0) {
                    activity.llAppointmentNodatas.setVisibility(View.VISIBLE);
                    activity.mPlmRecycler.setVisibility(View.GONE);
                } else {
                    activity.llAppointmentNodatas.setVisibility(View.GONE);
                    activity.mPlmRecycler.setVisibility(View.VISIBLE);
                    getAdapter(activity).setNewData(users);
                    activity.mPlmRecycler.setPullLoadMoreCompleted();
                }
                activity.mPlmRecycler.setPushRefreshEnable(false);
            }
        }
    }

    /**
     * Static accessors let the nested and anonymous classes reach the activity's members through
     * an explicit instance.
     */
    public static BlacklistAdapter getAdapter(BlacklistActivity activity) {
        return activity.adapter;
    }

    public static void callAddToBlacklist(BlacklistActivity activity, int uid, int position) {
        activity.addToBlacklist(uid, position);
    }

    /**
     * Stores the position in selectedPosition and returns that same value.
     */
    public static int setSelectedPosition(BlacklistActivity activity, int position) {
        activity.selectedPosition = position;
        return position;
    }

    public static void callRemoveFromBlacklist(BlacklistActivity activity, int uid, int position) {
        activity.removeFromBlacklist(uid, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that onCreate registered with, so the bus stops delivering
        // AddBalckList events to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On a ForestException, shows the server message, or a fixed fallback if it is empty. A
     * successful response goes to RemoveBlacklistCallback with the same uid and row.
     */
    public final void removeFromBlacklist(int uid, int position) {
        Disposable subscription = ApiService.getInstance().unblockUser(uid)
                .subscribe(new RemoveBlacklistCallback(this, uid, position), new NetworkErrorHandler("/n3/edcr/ijvsp-wcj") {
                    @Override
                    public void handleForestException(ForestException e) {
                        String errorMsg = e.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "解除黑名单失败，请重试" : errorMsg);
                    }
                });
        disposable.add(subscription);
    }
}
