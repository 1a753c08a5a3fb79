/*
 * Dialog that shows up to nine recommended users in a three-column grid, lets the user toggle each
 * one, and reports the chosen uids. initView builds the adapter and wires the item, confirm and
 * cancel clicks. setUsers then fills the shared users list, which item clicks read and change by
 * position. Confirm sends the joined uids. Cancel defers to the listener when one is set, and the
 * dialog then does not dismiss itself.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.PlayInviteAdapter;
import com.callelio.mjpd.bean.PlayRecommendUserBean;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialog;

import app.util2.DisplayUtils;

public class PlayInviteDialog extends BaseDialog {
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.confirm)
    public Button mConfirm;
    @BindView(R.id.cancel)
    public View mCancel;

    public PlayInviteAdapter adapter;
    public List<PlayRecommendUserBean.UsersBean> users = new ArrayList<>();
    public PlayInviteListener listener;

    public PlayInviteDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * The users list is refilled in place, not replaced, because the item click handler reads it
     * by position. A null argument leaves it empty, and 12 users are cut to the first 9. The
     * adapter is created in initView, so this must run after initView.
     */
    public void setUsers(List<PlayRecommendUserBean.UsersBean> u) {
        users.clear();
        if (u != null) {
            if (u.size() > 9) {
                users.addAll(u.subList(0, 9));
            } else {
                users.addAll(u);
            }
        }
        adapter.setNewData(users);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_play_invite;
    }

    @Override
    public void initView() {
        adapter = new PlayInviteAdapter();
        mRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PlayRecommendUserBean.UsersBean model = users.get(position);
            // Flips the flag on the model held in users and redraws only that cell.
            model.isSelect = !model.isSelect;
            adapter.notifyItemChanged(position);
        });

        mConfirm.setOnClickListener(view -> commitSelect());

        // With a listener set, closing is left to onDismiss; without one the dialog dismisses
        // itself.
        mCancel.setOnClickListener(view -> {
            if (listener != null) listener.onDismiss();
            else dismiss();
        });

        setWidth(DisplayUtils.dp2px(280.0F));
    }

    public void setListener(PlayInviteListener listener) {
        this.listener = listener;
    }

    /**
     * Each selected uid is appended after a comma, then the first character is cut. Selecting uids
     * 12 and 34 builds ",12,34" and sends "12,34". With none selected it sends an empty string,
     * and without a listener nothing happens.
     */
    public final void commitSelect() {
        if (listener != null) {
            StringBuilder builder = new StringBuilder();
            for (PlayRecommendUserBean.UsersBean user : users) {
                if (user.isSelect) {
                    builder.append(",").append(user.uid);
                }
            }
            String s = builder.toString();
            if (!TextUtils.isEmpty(s)) {
                s = s.substring(1);
            }
            listener.onConfirm(s);
        }
    }

    public interface PlayInviteListener {
        void onConfirm(String selectUid);

        void onDismiss();
    }
}
