/*
 * Collects a WeChat id, confirms it in a dialog and submits it through the register request.
 * createContentView inflates and binds the layout once and caches rootView. On that first build, a
 * verifyStatus argument of 0 prefills the field from the stored user. Tapping next trims the
 * input, shows a toast if it is empty, and otherwise opens the reminder dialog, whose confirm
 * callback calls submit. The weixin field carries the text from the click to submit, so submit
 * expects onViewClicked to have run first.
 */
package com.callelio.mjpd.fragment;

import api.ApiService;
import api.callback.NetworkErrorHandler;
import app.function.ThrowingConsumer;
import app.ui.CancelableProgress;
import app.util2.KvStore;
import app.util2.ToastHelper;

import io.reactivex.disposables.Disposable;

import user.UserManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FaceAuthenticationActivity;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.RegisterBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.ReminderDialog;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class VerifyWeChatFragment extends BaseFragment {
  @BindView(R.id.et_wechat) public EditText mEtWechat;
  /**
   * Holds the trimmed text taken in onViewClicked; submit sends this value, not the live EditText
   * content.
   */
  public String weixin;

  public View rootView;

  public ReminderDialog reminderDialog;
  public int verifyStatus;

  /**
   * The status travels in the arguments Bundle so fillWechatId can read it back; a missing key
   * reads as 0.
   */
  public static VerifyWeChatFragment newInstance(int status) {
    VerifyWeChatFragment fragment = new VerifyWeChatFragment();
    Bundle arguments = new Bundle();
    arguments.putInt("verifyStatus",status);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void initPage() {

  }

  public final void fillWechatId(){
    // getArguments is only set by newInstance, so the fragment must be created through it.
    verifyStatus = getArguments().getInt("verifyStatus", 0);
    if (verifyStatus == 0) {
      // The current user is found by the uid in KvStore, with 0 used when no uid is stored.
      UserInfo info = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
      if (!TextUtils.isEmpty(info.getWeixin())) {
        mEtWechat.setText(info.getWeixin());
      }
    }
  }

  public final void showConfirmDialog() {
    // The dialog and its listener are built on the first call only; later calls just show the same
    // instance again.
    if (reminderDialog == null) {
      reminderDialog = new ReminderDialog(activity);
      reminderDialog.setTitleText("确定微信无误吗？");
      reminderDialog.setLeftText("再想想");
      reminderDialog.setRightText("确定");
      reminderDialog.setListener(new CancelableProgress() {
        @Override public void cancel() {

        }

        @Override public void onProgress(int ms) {
          // Only a progress value of 1 starts the submit; cancel and any other value leave the
          // dialog's result unused.
          if (ms == 1) {
            submit();
          }
        }
      });
    }
    reminderDialog.show();
  }

  @Override public View createContentView(LayoutInflater paramLayoutInflater,
      ViewGroup paramViewGroup) {
    // Caching rootView means a later view re-creation returns the same tree and skips rebinding
    // and the prefill.
    if (rootView == null) {
      rootView = View.inflate(getActivity(), R.layout.fragment_verify_wechat, null);
      ButterKnife.bind(this, rootView);
      fillWechatId();
    }
    return rootView;
  }

  @OnClick(R.id.iv_next) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_next:
        // Trimming makes input of only spaces count as empty, so it gets the prompt toast instead
        // of the dialog.
        weixin = mEtWechat.getText().toString().trim();
        if (TextUtils.isEmpty(weixin)) {
          ToastHelper.showBottom(activity, "请输入您的微信号");
        } else {
          showConfirmDialog();
        }
        break;
    }
  }

  public static void submitFrom(VerifyWeChatFragment fragment) {
    fragment.submit();
  }
  public final void submit(){
    showLoading("");

    TreeMap<String, Object> map = new TreeMap<>();
    map.put("weixin",weixin);
    Disposable subs =
        ApiService.getInstance()
            .register(map)
            .subscribe(
                new RegisterCallback(this),
                new NetworkErrorHandler("/n3/edcr/eywvzc") {
                  @Override
                  public void handleForestException(ForestException exption) {
                    dismissLoading();
                    String msg = exption.getMessage();
                    ToastHelper.showBottom(
                        App.getInstance(), TextUtils.isEmpty(msg) ? "提交失败" : msg);
                  }
                });
    // The subscription is collected in disposables so it can be disposed together with the
    // fragment's other requests.
    disposables.add(subs);
  }
  /**
   * The callback is static and holds the fragment only weakly, so a pending request does not keep
   * a destroyed fragment alive.
   */
  public static class RegisterCallback implements ThrowingConsumer<RegisterBean> {
    public WeakReference<VerifyWeChatFragment> fragmentRef;

    public RegisterCallback(VerifyWeChatFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void accept(RegisterBean response) throws Exception {
      if (null == fragmentRef || null == fragmentRef.get()) {
        return;
      }
      VerifyWeChatFragment fragment = fragmentRef.get();
      // Loading is dismissed and step 4 is shown only when the host is FaceAuthenticationActivity.
      if (fragment.activity instanceof FaceAuthenticationActivity) {
        fragment.dismissLoading();
        ((FaceAuthenticationActivity) fragment.activity).showStep(4);
      }
    }
  }
}
