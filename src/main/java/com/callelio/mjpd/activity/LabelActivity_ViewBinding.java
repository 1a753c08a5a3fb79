/*
 * Connects LabelActivity's annotated fields and its click handler to views inside a given source
 * view. The constructor finds each required view, casts it, stores it on the target, and attaches
 * debounced click listeners to btn_right and back that both call onViewClicked. The two clickable
 * views are also kept in view2131296422 and view2131296775 so that unbind can remove their
 * listeners. unbind clears the target's fields and can run only once.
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
import com.callelio.mjpd.widget.LabelView;

public class LabelActivity_ViewBinding implements Unbinder {
    public LabelActivity target;

    public View view2131296422;
    public View view2131296775;

    @UiThread
    public LabelActivity_ViewBinding(final LabelActivity target, View source) {
        this.target = target;

        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        // btn_right is both a field and a click target, so it is looked up once and then cast.
        View view = Utils.findRequiredView(source, R.id.btn_right, "field 'mTvRight' and method 'onViewClicked'");
        target.mTvRight = Utils.castView(view, R.id.btn_right, "field 'mTvRight'", TextView.class);
        view2131296422 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mTvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selectedNum, "field 'mTvSelectedNum'", TextView.class);
        target.mTvDaily = Utils.findRequiredViewAsType(source, R.id.tv_daily, "field 'mTvDaily'", TextView.class);
        target.mLvDaily = Utils.findRequiredViewAsType(source, R.id.lv_daily, "field 'mLvDaily'", LabelView.class);
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        target.mLvShape = Utils.findRequiredViewAsType(source, R.id.lv_shape, "field 'mLvShape'", LabelView.class);

        // back has no field on the activity; it is kept only so its listener can be removed.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131296775 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later unbind call fails the null check above.
        this.target = null;

        target.mTxtTitle = null;
        target.mTvRight = null;
        target.mTvSelectedNum = null;
        target.mTvDaily = null;
        target.mLvDaily = null;
        target.mVLine = null;
        target.mLvShape = null;

        view2131296422.setOnClickListener(null);
        view2131296422 = null;
        view2131296775.setOnClickListener(null);
        view2131296775 = null;
    }
}
