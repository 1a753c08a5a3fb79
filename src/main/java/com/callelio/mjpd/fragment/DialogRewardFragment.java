/*
 * Shows a list of gifts passed in through the fragment arguments as a four-column vertical grid,
 * and tapping a cell shows a toast with that gift's number. onCreateView inflates and binds the
 * layout once, reads the gift list from the arguments, and then builds the adapter from that list,
 * so the list has to be read before initRecyclerView runs.
 */
package com.callelio.mjpd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.DialogRewardAdapter;
import com.callelio.mjpd.bean.GiftBean;

import java.util.ArrayList;

import app.util2.ToastHelper;

/**
 * 打赏奖励Fragment
 */
public class DialogRewardFragment extends BaseFragment {

    /**
     * Key under which callers put the parcelable gift list in the arguments bundle.
     */
    public static String ARG_PAGE_LIST = "DIALOG_PAGE_LIST";
    public View rootView;
    /**
     * Filled in onCreateView from the arguments, and shared by the adapter and the click handler.
     */
    public ArrayList<GiftBean> giftList;

    @BindView(R.id.rcv_dialog_reward_list)
    public RecyclerView rcvDialogRewardList;

    @Override
    public void initPage() {

    }

    public final void initRecyclerView() {
        // `activity` must be set before this runs, because the adapter and the layout manager are
        // built from it.
        DialogRewardAdapter dialogRewardAdapter =  new DialogRewardAdapter(activity, R.layout.item_dialog_reward,giftList);
        // Four cells per row, so eight gifts fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(activity,4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        rcvDialogRewardList.setLayoutManager(layoutManager);
        rcvDialogRewardList.setAdapter(dialogRewardAdapter);
        dialogRewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes giftList directly, which assumes the adapter shows
                // the same list in the same order.
                ToastHelper.showBottom(App.getInstance(),giftList.get(position).getNum()+"");
            }
        });

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls return the cached view without binding or
        // reading the arguments again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_dialog_reward, null);
            ButterKnife.bind(this, rootView);
            // getArguments() must not be null here, and the list is read before initRecyclerView
            // because the adapter takes it.
            giftList = getArguments().getParcelableArrayList(ARG_PAGE_LIST);
            initRecyclerView();
        }

        return rootView;
    }
}
