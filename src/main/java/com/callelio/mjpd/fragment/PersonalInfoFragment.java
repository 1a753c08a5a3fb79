/*
 * Holds the views of a profile detail page, inflated once from fragment_personal_info and bound by
 * ButterKnife. This class sets no text or children on these views, and initPage is empty.
 */
package com.callelio.mjpd.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;

public class PersonalInfoFragment extends BaseFragment {

    @BindView(R.id.tv_height)
    TextView mTvHeight;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.tv_stature)
    TextView mTvStature;//体型

    @BindView(R.id.fbl_city)
    FlexboxLayout mFblCity;
    @BindView(R.id.fbl_label)
    FlexboxLayout mFblLabel;
    @BindView(R.id.tv_profession)
    TextView mTvProfession;//职业
    @BindView(R.id.tv_singUp)
    TextView mTvSingUp;//星座
    @BindView(R.id.tv_id)
    TextView mTvId;//ID
    @BindView(R.id.fl_stature)
    View mFlStature;
    @BindView(R.id.fl_speciality)
    View mFlSpeciality;
    @BindView(R.id.fbl_speciality)
    FlexboxLayout mFblSpeciality;//特长
    @BindView(R.id.fl_program)
    View mFlProgram;
    @BindView(R.id.tv_program)
    TextView mTvProgram;
    /**
     * Cached so that repeated createContentView calls return the same bound view rather than
     * inflating a new one.
     */
    private View rootView;

    public PersonalInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        // Inflation and binding happen only on the first call; later calls skip both and return
        // the cached root.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_personal_info, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void initPage() {

    }

}
