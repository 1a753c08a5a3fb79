/*
 * Connects GradeRuleActivity's title and list fields and its back click to the inflated layout.
 * ButterKnife.bind creates this class, and unbind clears the fields and the single listener it
 * attached.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class GradeRuleActivity_ViewBinding implements Unbinder {
    public GradeRuleActivity target;

    public View viewBack;

    @UiThread
    public GradeRuleActivity_ViewBinding(final GradeRuleActivity target, View source) {
        this.target = target;

        View view;
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The back view has no field on the target, so it is kept in viewBack only to remove its
        // listener during unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeRuleActivity target = this.target;
        // Clearing target first makes any later unbind call throw here instead of touching nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtTitle = null;
        target.mRecyclerView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
