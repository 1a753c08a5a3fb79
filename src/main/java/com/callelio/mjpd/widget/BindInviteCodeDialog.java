/*
 * Abstract base for an invite-code confirmation dialog. It declares the avatar and nickname views
 * and a cancel/confirm click handler that subclasses implement; the constructor only passes the
 * context to Dialog.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mjpd.R;

public abstract class BindInviteCodeDialog extends Dialog {

    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    public TextView mNickName;

    @OnClick({R.id.cancel, R.id.confirm})
    public abstract void onViewClicked(View view);

    protected BindInviteCodeDialog(Context context) {
        super(context);
    }
}
