/*
 * Shows one of two grade tables, chosen by a "type" argument: type 1 uses the sentiment icons and
 * string arrays, and any other value uses the wealth ones plus wealth-specific header texts.
 * initPage builds one GradeBean per icon, pairs it with the content and fraction strings at the
 * same index, and hands the list to a GradeAdapter with a divider decoration.
 */
package com.callelio.mjpd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.GradeAdapter;
import com.callelio.mjpd.bean.GradeBean;
import com.callelio.mjpd.widget.LineDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GradeFragment extends BaseFragment {

    @BindView(R.id.tv_label)
    public TextView mTvLabel;

    @BindView(R.id.tv_grade)
    public TextView mTvGrade;

    @BindView(R.id.tv_privilege)
    public TextView mTvPrivilege;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public View rootView;
    public int type;
    public int[] icons;
    /**
     * Stores type in the arguments bundle, so it survives fragment recreation and is read back in
     * initPage.
     */
    public static GradeFragment newInstance(int type) {
        GradeFragment gradeFragment = new GradeFragment();
        WeakReference<GradeFragment> fragment = new WeakReference<>(gradeFragment);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.get().setArguments(bundle);
        return fragment.get();
    }

    @Override
    public void initPage() {
        // A missing argument defaults to type 1, the sentiment table.
        type = getArguments().getInt("type", 1);
        if (type == 1) {
            icons = new int[]{R.mipmap.sentiment_1, R.mipmap.sentiment_2, R.mipmap.sentiment_3, R.mipmap.sentiment_4,
                    R.mipmap.sentiment_5};
            contents = getResources().getStringArray(R.array.sentiment_content);
            fractions = getResources().getStringArray(R.array.sentiment_fraction);
        } else {
            icons = new int[]{R.mipmap.wealth_1, R.mipmap.wealth_2, R.mipmap.wealth_3, R.mipmap.wealth_4,
                    R.mipmap.wealth_5};
            contents = getResources().getStringArray(R.array.wealth_content);
            fractions = getResources().getStringArray(R.array.wealth_fraction);
            // The wealth branch also rewrites the header views, so they must already be bound by
            // createContentView; type 1 keeps the layout's own texts.
            mTvGrade.setText(R.string.grade_wealth);
            mTvPrivilege.setText(R.string.grade_noble);
            mTvLabel.setText(R.string.grade_wealth_hint);
            mTvLabel.setBackgroundResource(R.mipmap.icon_wealth_bg);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        List<GradeBean> newData = new ArrayList<>();
        // Builds five rows, one per icon; contents and fractions need at least five entries, or
        // the indexing throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < icons.length; i++) {
            GradeBean fractionsBean = new GradeBean();
            fractionsBean.setIcon(icons[i]);
            fractionsBean.setContent(contents[i]);
            fractionsBean.setFraction(fractions[i]);
            newData.add(fractionsBean);
        }
        GradeAdapter adapter = new GradeAdapter(newData);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new LineDecoration());

    }

    public String[] contents;
    public String[] fractions;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated and bound only once and reused on later calls.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_grade, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

}
