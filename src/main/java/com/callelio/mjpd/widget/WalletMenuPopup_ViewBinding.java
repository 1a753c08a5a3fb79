/*
 * Connects a WalletMenuPopup to its inflated layout. The constructor finds both text views in the
 * source view, stores them in the popup's fields and attaches click listeners that call the
 * popup's onClick, and unbind reverses all of this. Both clickable views are kept in fields so
 * that unbind can detach their listeners. The constructor has to run before unbind, and unbind can
 * succeed only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class WalletMenuPopup_ViewBinding implements Unbinder {
    public WalletMenuPopup target;

    public View accountDetailView;
    public View accountChangeView;

    @UiThread
    public WalletMenuPopup_ViewBinding(final WalletMenuPopup target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_accountDetail, "field 'mTvAccountDetail' and method 'onClick'");
        target.mTvAccountDetail = Utils.castView(view, R.id.tv_accountDetail, "field 'mTvAccountDetail'", TextView.class);
        accountDetailView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so one tap leads to a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_accountChange, "field 'mTvAccountChange' and method 'onClick'");
        target.mTvAccountChange = Utils.castView(view, R.id.tv_accountChange, "field 'mTvAccountChange'", TextView.class);
        accountChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletMenuPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind hit the exception above.
        this.target = null;

        target.mTvAccountDetail = null;
        target.mTvAccountChange = null;

        accountDetailView.setOnClickListener(null);
        accountDetailView = null;
        accountChangeView.setOnClickListener(null);
        accountChangeView = null;
    }
}
