/*
 * Binds AudioPlayerDialog's icon and time views from the given source view. It forwards debounced
 * clicks on the player frame to onClick. unbind clears those fields and the frame's listener, and
 * throws if run twice.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class AudioPlayerDialog_ViewBinding implements Unbinder {
    public AudioPlayerDialog target;

    public View viewFlPlayer;

    @UiThread
    public AudioPlayerDialog_ViewBinding(AudioPlayerDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is absent or the view has the wrong type, so a layout
        // mismatch fails during construction.
        target.mIvPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'mIvPlayer'", ImageView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_player, "method 'onClick'");
        viewFlPlayer = view;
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
        AudioPlayerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPlayer = null;
        target.mTvTime = null;

        // Detaching the listener stops the frame from referencing the dialog after unbind.
        viewFlPlayer.setOnClickListener(null);
        viewFlPlayer = null;
    }
}
