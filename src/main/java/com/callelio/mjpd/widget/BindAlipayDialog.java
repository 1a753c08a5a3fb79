/*
 * Collects an Alipay account and a real name in a dialog that stays open on outside taps. A text
 * watcher strips CJK ideographs from the account field as they are typed. fillFromAccount can
 * prefill both fields from an "account(name)" string. Confirm checks that both fields are
 * non-empty before passing them to the OnBindListener and closing.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;

import app.ui.SimpleTextWatcher;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class BindAlipayDialog extends Dialog {

    @BindView(R.id.et_account)
    public EditText mEtAccount;
    @BindView(R.id.et_name)
    public EditText mEtName;
    public View contentView;

    public OnBindListener listener;

    public BindAlipayDialog(@NonNull Context context, OnBindListener listener) {
        super(context, R.style.CommonDialogTheme);

        if (contentView == null) {
            contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_bind_alipay, null);
        }
        this.listener = listener;
        ButterKnife.bind(this, contentView);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        // Deletes each char in the CJK Unified Ideographs block U+4E00 to U+9FFF. A delete shifts
        // later chars left. Editing the Editable here also fires afterTextChanged again, so the
        // nested call rescans the text that the outer loop moved past.
        mEtAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    for (int i = 0; i < s.length(); i++) {
                        char c = s.charAt(i);
                        if (c >= 0x4E00 && c <= 0x9FFF) {
                            s.delete(i, i + 1);
                        }
                    }
                }
            }
        });
        Window dialogWindow = getWindow();
        if (dialogWindow == null) return;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 40 units on each side, converted with sp2px.
        lp.width = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.sp2px(40.0F);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Expects the account followed by the name in parentheses at the very end. "acct123(Li)" gives
     * start 7 and end 10, the last index, so the fields become "acct123" and "Li". The fields are
     * left alone if there is no "(", if "(" is at index 0, or if text follows the first ")", as in
     * "a(b)c".
     */
    public void fillFromAccount(String account) {
        if (account == null) {
            return;
        }
        int start = account.indexOf("(");
        if (start > 0) {
            int end = account.indexOf(")");
            if (end != account.length() - 1) {
                return;
            }
            mEtAccount.setText(account.substring(0, start));
            mEtName.setText(account.substring(start + 1, end));
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String account = mEtAccount.getText().toString();
                String name = mEtName.getText().toString();
                // The listener supplied at construction is called, and the dialog closed, only
                // when both fields pass. Otherwise the dialog stays open and shows a toast.
                if (checkInput(account, name)) {
                    listener.onBind(account, name);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the account before the name, so only one toast appears, naming the first empty field.
     */
    public final boolean checkInput(String account, String name) {
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showBottom(App.getInstance(), "请输入支付宝帐号");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showBottom(App.getInstance(), "请输入姓名");
            return false;
        }
        return true;
    }

    public interface OnBindListener {

        void onBind(String account, String name);
    }
}
