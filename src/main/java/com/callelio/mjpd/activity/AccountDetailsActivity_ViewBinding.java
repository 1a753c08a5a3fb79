/*
 * Connects AccountDetailsActivity to its layout. The constructor fills the title and list fields
 * and forwards taps on the back view to onViewClicked. unbind clears those fields and the
 * listener, and may run only once.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class AccountDetailsActivity_ViewBinding implements Unbinder {
    public AccountDetailsActivity target;

    public View backView;

    @UiThread
    public AccountDetailsActivity_ViewBinding(final AccountDetailsActivity activity, View source) {
        this.target = activity;

        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
        // Throws if prl_list is missing or is not a PullLoadMoreRecyclerView.
        activity.mRvList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'mRvList'", PullLoadMoreRecyclerView.class);

        backView = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountDetailsActivity activity = this.target;
        // A second unbind call throws here.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.mTvTitle = null;
        activity.mRvList = null;

        // Removing the listener drops its reference to the activity.
        backView.setOnClickListener(null);
        backView = null;

    }
}
