/*
 * Shows a dialog with a grid of up to six user avatars that can be toggled on and off, and on
 * confirm sends a one-to-one text message through the IM SDK to each selected user. setUserData
 * must run before the dialog is shown, because it fills userList, which both the avatar tap
 * handler and sendHelloMessages read. Confirm and cancel both dismiss the dialog first. Confirm
 * also stores the next allowed show time and sends the messages, while cancel and avatar taps only
 * log events.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.HelloDialogAdapter;
import com.callelio.mjpd.bean.UsersBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.ThrottledClickListener;

import analytics.EventTracker;

import app.util2.KvStore;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class HelloDialog extends Dialog {
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.confirm)
    public Button mConfirm;
    @BindView(R.id.cancel)
    public View mCancel;
    /**
     * Full list from setUserData. The grid may show only its first six entries, but grid positions
     * still match list indexes because the shown part starts at index 0.
     */
    public List<UsersBean.UserInfoBean> userList;
    public HelloDialogAdapter adapter;
    public Activity activity;
    public String userJson;
    //打招呼至少间隔，作为兜底时间设置
    public long helloIntervalMillis = 7 * 24 * 60 * 60 * 1000;


    public HelloDialog(Activity context) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_hello, null);
        setContentView(root);
        ButterKnife.bind(this, root);
        // Throttled so that a quick double tap cannot send the messages twice. dismiss runs before
        // the branch, so both buttons close the dialog.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
                if (v.getId() == R.id.confirm) {
                    // Stores the earliest time the dialog may appear again. With the default
                    // interval of 604,800,000 ms, that is one week from now. It is written before
                    // sending, so it is set even when no message goes out.
                    KvStore.putLong("showHelloTime", System.currentTimeMillis() + helloIntervalMillis);
                    sendHelloMessages();
                } else if (v.getId() == R.id.cancel) {
                    EventTracker.track("一键打招呼-取消", 2108);
                }
            }
        };
        adapter = new HelloDialogAdapter();
        mRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        mRecycler.setAdapter(adapter);
        mConfirm.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);
        //点击弹框外部不取消
        setCanceledOnTouchOutside(false);
        // If the window is null, this early return also skips registering the avatar tap handler
        // below.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(290.0F);
        window.setAttributes(params);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Flips the flag on the shared bean, so sendHelloMessages sees the new state. The
            // logged event reflects the state before the flip.
            UsersBean.UserInfoBean bean = userList.get(position);
            if (bean.isSelect()) {
                EventTracker.track("一键打招呼-点击头像取消", 2103);
            } else {
                EventTracker.track("一键打招呼-点击头像选中", 2104);
            }
            bean.setSelect(!bean.isSelect());
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void dismiss() {
        // Does nothing while the activity is finishing or the dialog is not showing, so repeated
        // calls or calls during teardown are ignored.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        EventTracker.track("一键打招呼弹窗", 2101);
    }

    public final void sendHelloMessages() {
        EventTracker.track("一键打招呼-确定", 2105);
        if (!TextUtils.isEmpty(userJson)) {
            EventTracker.trackWithExtra("打招呼触发", 5101, userJson);
        }
        // Without setUserData, nothing is sent and no toast appears.
        if (userList == null) {
            return;
        }
        // Walks the whole list, not only the six shown entries, so any later entry whose select
        // flag is already set is messaged too. Users without IM info are skipped.
        for (UsersBean.UserInfoBean bean : userList) {
            if (bean.isSelect() && bean.getYunInfo() != null) {
                String accId = bean.getYunInfo().getAccid();
                String content = bean.getChatContent();
                //发送的单聊消息
                IMMessage message = MessageBuilder.createTextMessage(accId, SessionTypeEnum.P2P, content);
                //添加厂商推送扩展字段
                Map<String, Object> pushPayload = new HashMap<>();
                pushPayload.put("vivoField", "{ \"classification\":1}");
                message.setPushPayload(pushPayload);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
            }
        }
        // Shown even when no user was selected.
        ToastHelper.showBottom(activity, "打招呼成功");
    }

    /**
     * A non-positive intervalMillis keeps the current interval. bean.getUserInfo() must not be
     * null, because size() is called on it. With 9 users the grid gets subList(0, 6), a view over
     * the same bean objects.
     */
    public void setUserData(UsersBean bean, long intervalMillis) {
        if (intervalMillis > 0) {
            helloIntervalMillis = intervalMillis;
        }
        userList = bean.getUserInfo();
        userJson = bean.getUserJsonStr();
        if (userList.size() > 6) {
            adapter.setNewData(userList.subList(0, 6));
        } else {
            adapter.setNewData(userList);
        }
    }

}
