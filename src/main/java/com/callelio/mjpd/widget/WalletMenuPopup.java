/*
 * Shows a popup menu with two text entries and passes a tap on either one to an
 * AccountActionListener. The constructor inflates the layout, binds both views through ButterKnife
 * and sets the layout as content, and the binding then routes clicks to onClick.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.dialog.BasePopupWindow;

public class WalletMenuPopup extends BasePopupWindow {
    @BindView(R.id.tv_accountDetail)
    public TextView mTvAccountDetail;
    @BindView(R.id.tv_accountChange)
    public TextView mTvAccountChange;

    /**
     * May stay null, in which case a tap only closes the popup.
     */
    public AccountActionListener listener;
    public final Activity activity;

    public WalletMenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_wallet_menu, null);
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        // Only dismiss while the host activity is still alive.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && isShowing()) {
            super.dismiss();
        }
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_accountDetail, R.id.tv_accountChange})
    public void onClick(View view) {
        // Dismissal comes first, so the popup closes even with no listener set, and the callback
        // runs after the window is gone.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            // Any other view id does nothing.
            default:
                break;
            case R.id.tv_accountDetail:
                listener.onAccountDetail();
                break;
            case R.id.tv_accountChange:
                listener.onAccountChange();
                break;
        }
    }

    public interface AccountActionListener {
        void onAccountDetail();

        void onAccountChange();
    }
}
