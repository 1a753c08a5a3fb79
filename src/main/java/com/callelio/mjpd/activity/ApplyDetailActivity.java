/*
 * Shows the sign-ups for one plaza, taking the plaza id from the launching intent. onCreate binds
 * the views, sets up the list and requests the data. ApplyListConsumer passes the result through a
 * weak reference to onApplyListLoaded, which refills the shared backing list and toggles the
 * empty-state view. Tapping a row opens a one-to-one chat with that applicant.
 */
package com.callelio.mjpd.activity;

import io.reactivex.Observable;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.ApplyListAdapter;
import com.callelio.mjpd.bean.ApplyListResponseBean;
import com.callelio.mjpd.comment.CustomLinearLayoutManager;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.ToastHelper;

import io.reactivex.disposables.Disposable;

public class ApplyDetailActivity extends BaseActivity {

    @BindView(R.id.ll_appointment_nodatas)
        public LinearLayout llAppointmentNodatas;
    @BindView(R.id.prl_apply_list)
        public RecyclerView prlApplyList;
        @BindView(R.id.ll_appointment_list)
    public LinearLayout llAppointmentList;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.ll_return)
    public TextView txtTitle;
    @BindView(R.id.ic_toolbar)
    public Toolbar toolbar;

    public ApplyListAdapter adapter;
    public List<ApplyListResponseBean> applyList=new ArrayList<>();
    /**
     * Starts at -1 but is replaced in initView by the "plazaId" extra, which becomes 0 when the
     * extra is absent.
     */
    public int plazaId=-1;


    public final void initView() {

        if (getIntent() != null) {
            plazaId = getIntent().getIntExtra("plazaId",0);
        }
        txtTitle.setText(R.string.apply_detail);

        setupList();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // initView sets plazaId, which loadApplyList reads, so it must run first.
        initView();
        loadApplyList(plazaId);
    }
    @OnClick({R.id.iv_image})
    public void onViewClicked() {
        finish();
    }

    /**
     * 设置报名列表
     */
    public final void setupList() {
        final CustomLinearLayoutManager linearlayoutManager = new CustomLinearLayoutManager(ApplyDetailActivity.this);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearlayoutManager.setScrollEnabled(true);
        prlApplyList.setLayoutManager(linearlayoutManager);
        //设置适配器
        adapter = new ApplyListAdapter(ApplyDetailActivity.this,R.layout.item_apply_list,applyList);
        prlApplyList.setAdapter(adapter);
        // A row click opens a P2P chat session identified by the applicant's accid, passing their
        // nickname and uid. Each bean therefore needs both yunInfo and userInfo.
        adapter.setListener(new ApplyListAdapter.OnContactClickListener() {
            @Override
            public void onItemClick(ApplyListResponseBean bean) {

                Intent intent = new Intent(ApplyDetailActivity.this, ChatMessageActivity.class);
                intent.putExtra("sessionId",bean.getYunInfo().getAccid());
                intent.putExtra("name",bean.getUserInfo().getNickname());
                intent.putExtra("uid",bean.getUserInfo().getUid());
                intent.putExtra(SessionTypeEnum.class.getSimpleName(),SessionTypeEnum.P2P);
                startActivity(intent);
            }
        });
    }

    /**
     * Wrapping the id in Observable.just and flatMap defers the API call until subscription. A
     * ForestException is shown as a bottom toast, and other errors go to NetworkErrorHandler.
     */
    public final void loadApplyList(int plazaId) {
        Disposable subscribe = Observable.just(plazaId)
                .flatMap(integer -> ApiService.getInstance().fetchApplyList(integer))
                .subscribe(new ApplyListConsumer(this), new NetworkErrorHandler("/n3/yjvmv/vyyjq-jbdz") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        ToastHelper.showBottom(ApplyDetailActivity.this, exception.getMessage());
                    }
                });
        disposable.add(subscribe);
    }

    /**
     * Replaces the old rows with the new data and then toggles the empty view from the resulting
     * size: 0 items makes it visible, while 3 items hide it.
     */
    public void onApplyListLoaded(List<ApplyListResponseBean> data) {
        if(data.size()>=0) {
            applyList.clear();
            applyList.addAll(data);
            adapter.notifyDataSetChanged();
        }
        if(applyList.size()==0){
            llAppointmentNodatas.setVisibility(View.VISIBLE);
        }else{
            llAppointmentNodatas.setVisibility(View.GONE);
        }
    }


    /**
     * 报名列表
     */
    public static class ApplyListConsumer implements ThrowingConsumer<List<ApplyListResponseBean>> {

        public WeakReference<ApplyDetailActivity> activityWeakReference;

        public ApplyListConsumer(ApplyDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<ApplyListResponseBean> data) {
            if (activityWeakReference == null || activityWeakReference.get() == null) return;
            activityWeakReference.get().onApplyListLoaded(data);
        }
    }

}
