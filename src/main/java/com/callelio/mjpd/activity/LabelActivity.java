/*
 * Lets the user pick profile labels and returns them to the caller as a JSON string array. Type 16
 * shows a single list of traits; any other type shows a daily list and a personal list chosen by
 * gender. Labels passed in the "select" extra are preselected only where they appear in the shown
 * arrays. Confirming with nothing selected shows a toast and keeps the screen open.
 */
package com.callelio.mjpd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

import app.ui.StatusListener;

import app.util2.ToastHelper;

public class LabelActivity extends BaseActivity implements StatusListener {

    @BindView(R.id.btn_right)
    public TextView mTvRight;
    @BindView(R.id.tv_selectedNum)
    public TextView mTvSelectedNum;
    @BindView(R.id.tv_daily)
    public TextView mTvDaily;
    @BindView(R.id.lv_daily)
    public LabelView mLvDaily;
    @BindView(R.id.v_line)
    public View mVLine;
    @BindView(R.id.lv_shape)
    public LabelView mLvShape;

    /**
     * dailyLabels stays null when type is 16, and onCreate checks for that null to skip filling
     * the daily LabelView.
     */
    public String[] dailyLabels;
    public String[] labels;
    /**
     * The same list is handed to both LabelViews; its size drives the "n/6" counter and its
     * contents become the result.
     */
    public List<String> selectedLabels;
    public int type;
    public int gender;

    @BindView(R.id.txt_title)
    public TextView mTxtTitle;

    /**
     * Both starters put the same three extras. The result comes back to the calling activity's or
     * fragment's onActivityResult under requestCode, with the labels as a JSON array in "data".
     */
    public static void start(Activity activity, int gender, int type, String select, int requestCode) {
        Intent intent = new Intent(activity, LabelActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("type", type);
        intent.putExtra("select", select);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int gender, int type, String select, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LabelActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("type", type);
        intent.putExtra("select", select);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        ButterKnife.bind(this);
        selectedLabels = new ArrayList<>();
        mTvRight.setText("确定");
        mTvRight.setTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
        gender = getIntent().getIntExtra("gender", 0);
        // Without a "type" extra the screen defaults to 16, the trait picker; without a "gender"
        // extra it uses 0.
        type = getIntent().getIntExtra("type", 16);
        String select = getIntent().getStringExtra("select");
        List<String> selectSource = new ArrayList<>();
        // select must be a JSON array of strings; null or empty leaves selectSource empty, so
        // nothing is preselected.
        if (!TextUtils.isEmpty(select))
            selectSource.addAll(JSON.parseArray(select, String.class));
        mLvShape.setOnSelectListener(this);
        mLvDaily.setOnSelectListener(this);
        // 根据类型 type 切换标题
        if (type == 16) {
            mTxtTitle.setText("喜欢的女生特质");
            mTvDaily.setVisibility(View.GONE);
            mVLine.setVisibility(View.GONE);
            mLvDaily.setVisibility(View.GONE);
            labels = getResources().getStringArray(R.array.edit_info_character);
        } else {
            mTxtTitle.setText("个性标签");
            if (gender == 0) { // 男生：赋予男士标签与男士日常标签
                dailyLabels = getResources().getStringArray(R.array.edit_info_male_daily);
                labels = getResources().getStringArray(R.array.edit_info_male_lable);
            } else { // 女生：赋予女生标签与女生日常标签
                dailyLabels = getResources().getStringArray(R.array.edit_info_female_daily);
                labels = getResources().getStringArray(R.array.edit_info_female_lable);
            }
            // Daily labels are matched first, so they come before personal labels in
            // selectedLabels.
            addSelectedLabels(selectSource, dailyLabels);
        }

        addSelectedLabels(selectSource, labels);

        if (dailyLabels != null) {
            mLvDaily.setDataWithSelection(dailyLabels, selectedLabels);
        }
        mLvShape.setDataWithSelection(labels, selectedLabels);
        mTvSelectedNum.setText(selectedLabels.size() + "/6");
    }

    /**
     * Adds each entry of labelsArray that appears in selectSource, in labelsArray's order; source
     * labels missing from the array are dropped. Example: source [b, z] with array [a, b, c] adds
     * only b. A label present in both arrays is added once per array.
     */
    public final void addSelectedLabels(List<String> selectSource, String[] labelsArray) {
        if (selectSource.isEmpty())
            return;
        for (String label : labelsArray) {
            if (selectSource.contains(label)) {
                selectedLabels.add(label);
            }
        }
    }

    @OnClick({R.id.back, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_right:
                // An empty selection stops here with a toast whose text depends on type, and no
                // result is set.
                if (selectedLabels == null || selectedLabels.isEmpty()) {
                    if (type == 16) {
                        ToastHelper.showBottom(this, "请选择您喜欢的特质");
                    } else {
                        ToastHelper.showBottom(this, "请选择您的个性标签");
                    }
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data", JSON.toJSONString(selectedLabels));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onResult(boolean selected, String label) {
        mTvSelectedNum.setText(selectedLabels.size() + "/6");
    }
}
