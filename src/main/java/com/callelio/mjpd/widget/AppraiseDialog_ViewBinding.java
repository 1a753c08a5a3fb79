/*
 * Connects AppraiseDialog to its layout. The constructor looks up the title and grid views and
 * stores them in the dialog's fields. It routes clicks on the appraise, report and close views to
 * onViewClicked through debouncing listeners, which filter out rapid repeated taps. It keeps those
 * three views so unbind can detach their listeners and drop every reference.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class AppraiseDialog_ViewBinding implements Unbinder {
    public AppraiseDialog target;

    public View viewBtnAppraise;
    public View viewTvReport;
    public View viewIvClose;

    @UiThread
    public AppraiseDialog_ViewBinding(AppraiseDialog target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when the layout lacks an id or the view has the wrong type,
        // so a renamed view fails at bind time rather than on first use.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_appraise, "method 'onViewClicked'");
        viewBtnAppraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "method 'onViewClicked'");
        viewTvReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppraiseDialog target = this.target;
        // A second unbind throws; clearing target first marks this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // dialog.
        viewBtnAppraise.setOnClickListener(null);
        viewBtnAppraise = null;
        viewTvReport.setOnClickListener(null);
        viewTvReport = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
