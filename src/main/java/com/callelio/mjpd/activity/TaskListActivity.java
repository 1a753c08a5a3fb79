/*
 * Shows the tasks in two sections and acts on each task's button: it either claims a finished
 * task's reward or opens the screen that completes the task. Each resume reloads the list from
 * ApiService. buildTaskList flattens the novice and daily lists into one adapter list with title
 * rows. The item click handler stores the tapped row in currentTask, which the claim request, the
 * routing switch and the claim consumer all read. Network results reach the activity through
 * static consumers holding weak references and the static accessors at the bottom, and a claimed
 * reward is reported to the caller when the screen is left via back.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.TaskListAdapter;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.TaskListBean;
import com.callelio.mjpd.exception.ForestException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import app.dialog.TaskDialog;

import app.util2.ToastHelper;

public class TaskListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.btn_right)
    public TextView mTvRight;

    public TaskListAdapter adapter;
    public TaskDialog taskDialog;
    /**
     * Row whose button was tapped last; claimReward, handleTaskAction and RewardClaimConsumer all
     * read it, so the click handler sets it before either path runs.
     */
    public TaskListBean.ListBean currentTask;
    /**
     * Set once a reward claim succeeds; onBackPressed turns it into RESULT_OK for the caller.
     */
    public boolean rewardClaimed;
    /**
     * Shared error handler for the list load and the reward claim: it hides the progress message
     * and toasts the exception text, or a fixed fallback message when that text is empty.
     */
    public NetworkErrorHandler requestObserver = new NetworkErrorHandler("/n3/zvdp/jbdz") {
        @Override
        public void handleForestException(ForestException ex) {
            TaskListActivity.this.dismissMessage();
            ToastHelper.showBottom(TaskListActivity.this, TextUtils.isEmpty(ex.getMessage()) ? "服务器开小差了" : ex.getMessage());
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskListActivity.class));
    }

    public static void startForResult(Fragment fragment) {
        // Request code 64 lets the calling fragment recognise this screen's result, which is
        // RESULT_OK after a claimed reward or the data set by finishWithType.
        fragment.startActivityForResult(new Intent(fragment.getContext(), TaskListActivity.class), 64);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // Views must be bound before initView touches them, and initView must create the adapter
        // before bindItemClickListener registers on it.
        ButterKnife.bind(this);
        initView();
        bindItemClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes task statuses after the user returns from a screen
        // opened by handleTaskAction.
        loadTasks();
    }

    @Override
    public void onBackPressed() {
        // Without a claimed reward no result is set, so the caller gets the default canceled
        // result.
        if (rewardClaimed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    public final void initView() {
        mTvTitle.setText("任务列表");
        mTvRight.setText("任务说明");
        adapter = new TaskListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                // The back arrow goes through onBackPressed, so it reports a claimed reward the
                // same way the system back key does.
                onBackPressed();
                break;
            case R.id.btn_right:
                showTaskDialog();
                break;
            default:
                break;
        }
    }

    public final void bindItemClickListener() {
        // Only the row's button is handled, and only on task rows (item type 0): status 2 claims
        // the reward, status 1 starts the task, and other statuses do nothing.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, index) -> {
            if (view.getId() == R.id.tv_button) {
                currentTask = (TaskListBean.ListBean) adapter.getData().get(index);
                if (currentTask.getItemType() == 0) {
                    if (currentTask.getStatus() == 2) {
                        claimReward((TextView) view);
                    } else if (currentTask.getStatus() == 1) {
                        handleTaskAction();
                    }
                }
            }
        });
    }

    /**
     * Claims the reward for currentTask by its section (view type) and task type. On success
     * RewardClaimConsumer restyles the tapped button; on failure requestObserver shows a toast.
     */
    public final void claimReward(TextView statusView) {
        showMessage("");
        Disposable subscription = ApiService.getInstance()
                .fetchTypeList(currentTask.getViewType(), currentTask.getType())
                .subscribe(new RewardClaimConsumer(this, statusView), requestObserver);
        disposable.add(subscription);
    }

    /**
     * Reached for daily task type 1: it asks checkPublish(1) what a post is worth and opens the
     * publish screen with that coin fee. If this fails with a ForestException, the publish screen
     * still opens with a fee of 120 and no toast is shown.
     */
    public final void claimCoinReward() {
        showMessage("");
        Disposable subscription = ApiService.getInstance()
                .checkPublish(1)
                .subscribe(bean -> {
                    dismissMessage();
                    openPublishDynamic(bean.getCoin());
                }, new NetworkErrorHandler("/n3/yjvmv/edcr-wqfvlbs") {
                    @Override
                    public void handleForestException(ForestException ex) {
                        TaskListActivity.this.dismissMessage();
                        launchPublishDynamic(TaskListActivity.this, 120);
                    }
                });
        disposable.add(subscription);
    }

    public final void openPublishDynamic(int coins) {
        Intent intent = new Intent(this, PublishDynamicActivity.class);
        intent.putExtra("fee", coins);
        // Request code 1001 tags the publish screen's result; the fee extra carries the coin
        // amount, e.g. 120 after a failed check.
        startActivityForResult(intent, 1001);
    }

    /**
     * The conversion runs inside map, so the subscriber receives the flat adapter list, which
     * TaskListLoadConsumer puts into the adapter in place of the old data.
     */
    public final void loadTasks() {
        Disposable subscription = ApiService.getInstance()
                .fetchTaskListInfo()
                .map(bean -> buildTaskList(bean))
                .subscribe(new TaskListLoadConsumer(this), requestObserver);
        disposable.add(subscription);
    }

    /**
     * Each non-empty section gets a title row (item type 1) and then its tasks, tagged view type 1
     * for novice and 2 for daily. A blank item type 1 row always ends the list. For example, two
     * novice tasks and an empty daily list give header, task, task, footer: four rows. If both
     * lists are null or empty, only the footer remains. The incoming tasks are modified in place.
     */
    public final List<TaskListBean.ListBean> buildTaskList(TaskListBean bean) {
        List<TaskListBean.ListBean> taskList = new ArrayList<>();
        List<TaskListBean.ListBean> novices = bean.getNoviceList();
        if (novices != null && !novices.isEmpty()) {
            TaskListBean.ListBean header = new TaskListBean.ListBean();
            header.setTitle("新手任务");
            header.setItemType(1);
            taskList.add(header);
            for (TaskListBean.ListBean task : novices) {
                task.setViewType(1);
                taskList.add(task);
            }
        }
        List<TaskListBean.ListBean> daily = bean.getDailyList();
        if (daily != null && !daily.isEmpty()) {
            TaskListBean.ListBean header = new TaskListBean.ListBean();
            header.setTitle("每日任务");
            header.setItemType(1);
            taskList.add(header);
            for (TaskListBean.ListBean task : daily) {
                task.setViewType(2);
                taskList.add(task);
            }
        }
        TaskListBean.ListBean footer = new TaskListBean.ListBean();
        footer.setTitle("");
        footer.setItemType(1);
        taskList.add(footer);
        return taskList;
    }

    /**
     * Novice tasks (view type 1) open the matching screen, while most daily tasks close this
     * screen and hand a code back to the caller. Novice type 4 closes with 65, daily types 4 and 6
     * close with 66, daily type 5 closes with 67, and daily type 1 starts the coin check. Unlisted
     * types do nothing.
     */
    public final void handleTaskAction() {
        if (currentTask.getViewType() == 1) {
            switch (currentTask.getType()) {
                case 7:
                    Intent degrade = new Intent(this, VerifyActivity.class);
                    degrade.putExtra("eventCode", 2);
                    startActivity(degrade);
                    break;
                case 1:
                case 2:
                case 3:
                    Intent edit = new Intent(this, EditInfoActivity.class);
                    edit.putExtra("gender", 1);
                    edit.putExtra("isUpdateInfo", true);
                    startActivity(edit);
                    break;
                case 6:
                    MyDynamicActivity.start(this);
                    break;
                case 4:
                    finishWithType(65);
                    break;
                case 5:
                    startActivity(new Intent(this, VerifyActivity.class));
                    break;
                default:
                    break;
            }
        } else {
            switch (currentTask.getType()) {
                case 4:
                case 6:
                    finishWithType(66);
                    break;
                case 5:
                    finishWithType(67);
                    break;
                case 1:
                    claimCoinReward();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns RESULT_OK with the code in the type extra and closes the screen without going
     * through onBackPressed.
     */
    public final void finishWithType(int type) {
        Intent data = new Intent();
        data.putExtra("type", type);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Creates the explanation dialog once and reuses it on later taps of the right button.
     */
    public final void showTaskDialog() {
        if (taskDialog == null) {
            taskDialog = new TaskDialog(TaskListActivity.this);
        }
        taskDialog.show();
    }

    /**
     * The weak reference lets the activity be collected while the request is pending; if it is
     * gone, the list is dropped.
     */
    public static class TaskListLoadConsumer implements Consumer<List<TaskListBean.ListBean>> {
        public WeakReference<TaskListActivity> activityRef;

        public TaskListLoadConsumer(TaskListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<TaskListBean.ListBean> taskList) throws Exception {
            if (activityRef != null && activityRef.get() != null) {
                TaskListActivity activity = activityRef.get();
                activity.dismissMessage();
                getAdapter(activity).setNewData(taskList);
            }
        }
    }

    /**
     * On success it sets rewardClaimed, hides the progress message and restyles the tapped button
     * as claimed, in grey with the completed background. It also sets the task's status to 3, so a
     * second tap no longer matches the claim branch.
     */
    public static class RewardClaimConsumer implements Consumer<ResultObject> {
        public WeakReference<TaskListActivity> activityRef;
        public TextView statusView;

        public RewardClaimConsumer(TaskListActivity activity, TextView statusView) {
            activityRef = new WeakReference<>(activity);
            this.statusView = statusView;
        }

        @Override
        public void accept(ResultObject result) throws Exception {
            if (activityRef != null && activityRef.get() != null) {
                TaskListActivity activity = activityRef.get();
                setRewardClaimed(activity, true);
                activity.dismissMessage();
                statusView.setText("已领取");
                statusView.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
                statusView.setBackgroundResource(R.drawable.shape_task_status_complete);
                getCurrentTask(activity).setStatus(3);
            }
        }
    }

    // Accessors
    public static TaskListAdapter getAdapter(TaskListActivity activity) {
        return activity.adapter;
    }

    public static TaskListBean.ListBean getCurrentTask(TaskListActivity activity) {
        return activity.currentTask;
    }

    /**
     * Lets the anonymous error handler in claimCoinReward open the publish screen with the
     * fallback fee.
     */
    public static void launchPublishDynamic(TaskListActivity activity, int coins) {
        activity.openPublishDynamic(coins);
    }

    public static boolean setRewardClaimed(TaskListActivity activity, boolean claimed) {
        activity.rewardClaimed = claimed;
        return claimed;
    }
}
