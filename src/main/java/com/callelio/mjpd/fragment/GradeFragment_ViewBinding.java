/*
 * Assigns GradeFragment's four view fields from the inflated layout and fails at once when a
 * required id is missing or has the wrong type. unbind nulls the fields again and throws if the
 * bindings were already cleared.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class GradeFragment_ViewBinding implements Unbinder {
    public GradeFragment fragment;

    @UiThread
    public GradeFragment_ViewBinding(GradeFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
        fragment.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
        fragment.mTvPrivilege =
                Utils.findRequiredViewAsType(source, R.id.tv_privilege, "field 'mTvPrivilege'", TextView.class);
        fragment.mRecyclerView =
                Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeFragment target = this.fragment;
        // The field is null only after an earlier unbind, so a second call is rejected.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        target.mTvLabel = null;
        target.mTvGrade = null;
        target.mTvPrivilege = null;
        target.mRecyclerView = null;
    }
}
