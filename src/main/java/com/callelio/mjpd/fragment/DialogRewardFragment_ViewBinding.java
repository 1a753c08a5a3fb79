/*
 * Connects DialogRewardFragment's RecyclerView field to the view with id rcv_dialog_reward_list in
 * the given root when it is constructed, and clears that field again on unbind.
 */
package com.callelio.mjpd.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class DialogRewardFragment_ViewBinding implements Unbinder {
    public DialogRewardFragment target;

    @UiThread
    public DialogRewardFragment_ViewBinding(DialogRewardFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.rcvDialogRewardList = Utils.findRequiredViewAsType(source, R.id.rcv_dialog_reward_list, "field 'rcvDialogRewardList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogRewardFragment target = this.target;
        // unbind may run only once; a second call throws, because target has already been set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvDialogRewardList = null;
    }
}
