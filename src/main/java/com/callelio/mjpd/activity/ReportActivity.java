/*
 * Lets the user file an anonymous report on an item given by plazaId and uid. The user picks one
 * reason from a list loaded from the server and can add text. onCreate reads both ids from the
 * intent, sets up the list over selectItems and requests the reasons. Each SelectBean's select
 * flag mirrors selectedIndex, and tapping a row moves that single selection. The right toolbar
 * button sends uid, selectedIndex, the trimmed text and plazaId, and closes the screen on success.
 * If the reasons fail to load, the screen closes.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.callback.NetworkErrorHandler;
import app.function.ThrowingConsumer;
import app.util2.ToastHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.ReportListAdapter;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.SelectBean;
import com.callelio.mjpd.comment.CustomLinearLayoutManager;
import com.callelio.mjpd.exception.ForestException;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报他人的话题
 * <p>
 */

public class ReportActivity extends com.callelio.mjpd.activity.BaseActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.et_input_message)
    EditText etInputMessage;
    /**
     * Both default to 0 when the intent lacks them.
     */
    private int plazaId;
    private int uid;
    private ReportListAdapter reportAdapter;
    /**
     * This same list backs the adapter, so changes made here show after notifyDataSetChanged.
     */
    private List<SelectBean> selectItems = new ArrayList<>();

    /**
     * Starts at 0, so the first reason loaded is preselected. It is also the value sent as the
     * reason.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        plazaId = getIntent().getIntExtra("plazaId", 0);
        uid = getIntent().getIntExtra("uid", 0);

        txtTitle.setText("匿名举报");
        btnRight.setText(R.string.submit);

        initRecyclerView();
        loadReasons();
    }

    private void loadReasons() {
        Disposable subscribe = ApiService.getInstance()
                .fetchTagList(1)
                .subscribe(new ThrowingConsumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // Each server string becomes one item, and the one at selectedIndex is
                        // marked. With three reasons and index 0, only the first is marked.
                        for (int i = 0; i < strings.size(); i++) {
                            SelectBean bean = new SelectBean();
                            bean.setSelect(i == selectedIndex);
                            bean.setContent(strings.get(i));
                            selectItems.add(bean);
                            reportAdapter.notifyDataSetChanged();
                        }
                    }
                }, new NetworkErrorHandler("/n3/rcykrz/rcykrz-jbdz") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        // Without reasons there is nothing to choose, so after the toast the
                        // screen closes.
                        super.handleForestException(forestException);
                        ToastHelper.showBottom(App.getInstance(), forestException.getMessage());
                        finish();
                    }
                });
        disposable.add(subscribe);
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_right:
                submitReport();
                break;
        }
    }

    private void submitReport() {
        // The text is trimmed, and an empty box is still sent.
        String content = etInputMessage.getText().toString().trim();
        Disposable subscribe = ApiService.getInstance()
                .submitAppointmentReply(uid, selectedIndex, content, plazaId)
                .subscribe(new ThrowingConsumer<ResultObject>() {
                    @Override
                    public void accept(ResultObject resultObject) throws Exception {
                        ToastHelper.showResource(App.getInstance(), R.string.report_success_tips);
                        finish();
                    }
                }, new NetworkErrorHandler("/n3/rcykrz/rvwbk-rcykrz") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        // On failure only a toast appears and the screen stays open, so the user
                        // can submit again.
                        ToastHelper.showBottom(App.getInstance(), forestException.getMessage());
                    }
                });
        disposable.add(subscribe);
    }

    private void initRecyclerView() {
        reportAdapter = new ReportListAdapter(this, R.layout.item_report, selectItems);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(reportAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row that is already selected changes nothing. Any other tap clears
                // every flag and sets only the tapped one, so exactly one row stays selected.
                if (!selectItems.get(position).isSelect()) {
                    selectedIndex = position;
                    for (SelectBean info : selectItems) {
                        info.setSelect(false);
                    }
                    selectItems.get(position).setSelect(true);
                    reportAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
