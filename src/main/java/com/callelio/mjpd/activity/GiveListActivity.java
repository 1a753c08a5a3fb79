/*
 * Shows a list of likes passed in through the intent under "give_list" and opens a liker's details
 * on tap. onCreate binds the views and calls initView, which reads the list and the current user
 * and then calls setupList. A tap on a same-gender entry only shows a toast, whose text depends on
 * the viewer's gender. Other taps open PersonalDetailsActivity.
 */
package com.callelio.mjpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.GiveListAdapter;
import com.callelio.mjpd.bean.LikeListBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.comment.CustomLinearLayoutManager;

import java.util.ArrayList;

import user.UserManager;

import app.util2.KvStore;
import app.util2.ToastHelper;

public class GiveListActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.txt_title)
    public TextView txtTitle;
    @BindView(R.id.rl_give_list)
    public RecyclerView rlGiveList;

    /**
     * The same list instance is given to the adapter and indexed in the click handler.
     */
    public ArrayList<LikeListBean> giveList;
    public GiveListAdapter giveListAdapter;
    public UserInfo currentUser;

    public final void initView() {
        txtTitle.setText("点赞");
        // getParcelableArrayListExtra returns null when the extra is absent.
        giveList = getIntent().getParcelableArrayListExtra("give_list");
        long uid = KvStore.getLong("uid", 0L);
        // Looked up by the uid stored under "uid", with 0 as the default. The click handler
        // compares against its gender.
        currentUser = UserManager.getInstance().getUserInfo(uid);
        setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_givelist);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initView();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        finish();
    }

    public final void setupList() {
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(true);
        rlGiveList.setLayoutManager(manager);
        giveListAdapter = new GiveListAdapter(this, R.layout.item_give_list, giveList);
        rlGiveList.setAdapter(giveListAdapter);
        giveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes giveList directly, which matches the adapter's data because
                // both share the same list.
                LikeListBean likeListBean = giveList.get(position);
                if (likeListBean.getGender() == currentUser.getGender()) {
                    if (currentUser.getGender() == 1) {
                        ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastHelper.showCenter(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                } else {
                    // Passes 7 as the last argument. The uid is narrowed from long to int, so
                    // values above Integer.MAX_VALUE wrap to negative.
                    PersonalDetailsActivity.launchDefault(GiveListActivity.this, likeListBean.getAvatar(), likeListBean.getNickname(),
                            (int) likeListBean.getUid(), 7);
                }
            }
        });
    }
}
