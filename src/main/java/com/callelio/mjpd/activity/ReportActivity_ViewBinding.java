/*
 * Connects ReportActivity's toolbar, back image, title, right button, list and input field to its
 * fields. Clicks on the back image and the right button go to onViewClicked. Both clickable views
 * are kept here as well, so unbind can remove their listeners after nulling every field it set.
 * Each lookup throws when the id is missing, and a second unbind throws because the target is
 * already cleared.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    private View view2131296775;
    private View view2131296422;

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The back image is both a field and a click target, so it is looked up once and then cast
        // to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        view2131296775 = view;
        // The debouncing listener ignores a repeat click arriving before the previous one has been
        // handled, so a double tap on submit sends only one report.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        view2131296422 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.etInputMessage = Utils.findRequiredViewAsType(source, R.id.et_input_message, "field 'etInputMessage'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail at the check above.
        this.target = null;

        target.toolbar = null;
        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.rvList = null;
        target.etInputMessage = null;

        // The listeners are removed before the references are dropped, so the views stop calling
        // into the activity.
        view2131296775.setOnClickListener(null);
        view2131296775 = null;
        view2131296422.setOnClickListener(null);
        view2131296422 = null;
    }
}
