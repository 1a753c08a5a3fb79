/*
 * Shows a centered dialog with another user's nickname, avatar and contact ids, letting the viewer
 * copy those ids, report the user or send their own ids. sendState switches it between display
 * mode (0) and input mode (1). In display mode the two lower buttons mean report and open input;
 * in input mode they mean cancel and submit. After construction, updateAccount supplies the ids
 * and which may be copied. Results go back through AccountActionListener, and each path that calls
 * the listener then dismisses the dialog.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.util2.DisplayUtils;
import app.util2.ToastHelper;

public class DisplayAccountDialog extends Dialog {

    @BindView(R.id.avatar)
    public RoundedImageView mAvatar;
    @BindView(R.id.nick_name)
    public TextView mNickName;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;
    @BindView(R.id.tv_wechat)
    public TextView mTvWechat;
    @BindView(R.id.layout_wechat)
    public FrameLayout mLayoutWechat;
    @BindView(R.id.tv_wechat_copy)
    public TextView mTvWechatCopy;
    @BindView(R.id.tv_qq)
    public TextView mTvQq;
    @BindView(R.id.tv_qq_copy)
    public TextView mTvQqCopy;
    @BindView(R.id.layout_qq)
    public FrameLayout mLayoutQq;
    @BindView(R.id.et_qq)
    public EditText mEtQq;
    @BindView(R.id.et_wechat)
    public EditText mEtWechat;
    @BindView(R.id.layout_input)
    public LinearLayout mLayoutInput;
    @BindView(R.id.tv_report)
    public TextView mTvReport;
    @BindView(R.id.btn_send)
    public Button mBtnSend;

    /**
     * The Activity given to the constructor; dismiss requires it to be non-null.
     */
    public Activity activity;
    public View contentView;
    /**
     * Fetched on the first copy and reused afterwards.
     */
    public ClipboardManager clipboardManager;

    public AccountActionListener listener;
    /**
     * 0 is display mode and 1 is input mode; dismiss, updateAccount and cancel all set it back to
     * 0.
     */
    public int sendState;

    /**
     * 1 WeChat, 2 QQ, 3 both, 4 neither copyable; kept so cancelling input mode can redraw the
     * same display mode.
     */
    public int accountType;
    public String wechatId;
    public String qqId;

    public DisplayAccountDialog(@NonNull Activity context, AccountActionListener listener, String nickName, String avatarUrl) {
        super(context, R.style.CommonDialogTheme);
        activity = context;
        if (contentView == null) {
            // Inflated without a parent and bound before the views are used; setContentView below
            // attaches it to the dialog.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_display_account, null);
        }
        ButterKnife.bind(this, contentView);
        this.listener = listener;
        this.setCanceledOnTouchOutside(false);

        mNickName.setText(nickName);
        // The request uses the application instance, and the placeholder icon shows while the
        // avatar loads.
        Glide.with(App.getInstance())
                .load(avatarUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .into(mAvatar);

        this.setContentView(contentView);

        Window dialogWindow = this.getWindow();
        if (dialogWindow == null) {
            // Without a window the size and gravity are left unset.
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 设置窗口大小
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(43.0F) * 2;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        sendState = 0;
    }

    @Override
    public void dismiss() {
        sendState = 0;
        // sendState resets even when the window is not dismissed. Dismissing is skipped when the
        // dialog is not showing; it still runs while the activity is finishing or destroyed.
        if (activity != null && isShowing()) {
            super.dismiss();
        }
    }

    @OnClick({R.id.btn_close, R.id.tv_qq_copy, R.id.tv_wechat_copy, R.id.tv_report, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_qq_copy:
                copyToClipboard(mTvQq);
                break;
            case R.id.tv_wechat_copy:
                copyToClipboard(mTvWechat);
                break;
            case R.id.tv_report:
                // In input mode this button reads as cancel and returns to display mode without
                // closing; otherwise it reports and closes.
                if (sendState == 1) {
                    sendState = 0;
                    updateAccountViews(accountType);
                } else {
                    listener.onReport();
                    dismiss();
                }
                break;
            case R.id.btn_send:
                onSendClicked();
                break;
        }
    }

    /**
     * type picks which ids can be copied; an empty hint keeps the existing hint text. Any open
     * input mode is dropped.
     */
    public void updateAccount(int type, String wechatid, String qq, String hint) {
        accountType = type;
        sendState = 0;
        wechatId = wechatid;
        qqId = qq;
        if (!TextUtils.isEmpty(hint)) {
            mTvHint.setText(hint);
        }
        updateAccountViews(type);
    }

    public void onSendClicked() {
        // The first press only reveals the input fields; the second press submits.
        if (sendState == 0) {
            sendState = 1;
            showInputMode();
        } else {
            String qq = mEtQq.getText().toString();
            String wechat = mEtWechat.getText().toString();
            // With both fields empty nothing is sent; a toast appears and the dialog stays open in
            // input mode.
            if (TextUtils.isEmpty(qq) && TextUtils.isEmpty(wechat)) {
                ToastHelper.showBottom(App.getInstance(), "请输入社交帐号");
                return;
            }
            String msg = null;
            // Joins the filled ids, e.g. QQ "123" with an empty WeChat field gives "QQ：123".
            if (!TextUtils.isEmpty(qq) && !TextUtils.isEmpty(wechat)) {
                msg = "QQ：" + qq + "，微信：" + wechat;
            } else if (!TextUtils.isEmpty(qq)) {
                msg = "QQ：" + qq;
            } else {
                msg = "微信：" + wechat;
            }
            listener.onSubmit(msg);
            dismiss();
        }
    }

    public final void updateAccountViews(int mode) {
        // Each call restores the display-mode layout and texts, which is how cancel leaves input
        // mode.
        mLayoutInput.setVisibility(View.GONE);
        mTvReport.setText("匿名举报");
        mBtnSend.setText("发送我的社交账号给TA");
        mLayoutWechat.setVisibility(View.VISIBLE);
        // Modes 1 and 2 leave the other copy button as it was, and values outside 1 to 4 change no
        // button. An empty id leaves its text view showing its earlier text.
        switch (mode) {
            case 1: // 微信
                if (TextUtils.isEmpty(wechatId)) {
                    mTvWechatCopy.setEnabled(false);
                } else {
                    mTvWechat.setText(wechatId);
                    mTvWechatCopy.setEnabled(true);
                }
                break;
            case 2: // QQ
                if (TextUtils.isEmpty(qqId)) {
                    mTvQqCopy.setEnabled(false);
                } else {
                    mTvQq.setText(qqId);
                    mTvQqCopy.setEnabled(true);
                }
                break;
            case 3: // 微信和QQ
                // Each copy button is enabled only when its own id is set.
                if (TextUtils.isEmpty(wechatId) && TextUtils.isEmpty(qqId)) {
                    mTvWechatCopy.setEnabled(false);
                    mTvQqCopy.setEnabled(false);
                } else {
                    if (!TextUtils.isEmpty(wechatId)) {
                        mTvWechat.setText(wechatId);
                    }
                    if (!TextUtils.isEmpty(qqId)) {
                        mTvQq.setText(qqId);
                    }
                    mTvWechatCopy.setEnabled(!TextUtils.isEmpty(wechatId));
                    mTvQqCopy.setEnabled(!TextUtils.isEmpty(qqId));
                }
                break;
            case 4: // 都不可复制
                mTvWechatCopy.setEnabled(false);
                mTvQqCopy.setEnabled(false);
                break;
        }
    }

    public final void copyToClipboard(TextView textView) {
        try {
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            }
            // Copies whatever the text view currently shows.
            String content = textView.getText().toString();
            ClipData clipData = ClipData.newPlainText("联系方式", content);
            clipboardManager.setPrimaryClip(clipData);

            ToastHelper.showCenter(App.getInstance(), "复制成功");
        } catch (Exception e) {
            ToastHelper.showBottom(App.getInstance(), "复制失败");
        }
        // The dialog closes after both a successful and a failed copy.
        dismiss();
    }

    public final void showInputMode() {
        // Switches the report and send buttons to their input-mode roles and swaps the id rows for
        // the input fields; updateAccountViews undoes each change.
        mTvReport.setText("取消");
        mBtnSend.setText("发送给TA");
        mLayoutWechat.setVisibility(View.GONE);
        mLayoutInput.setVisibility(View.VISIBLE);
    }

    /**
     * onSubmit receives the message built in onSendClicked, and onReport is called just before the
     * dialog dismisses.
     */
    public interface AccountActionListener {
        public void onSubmit(String account);

        public void onReport();
    }

}
