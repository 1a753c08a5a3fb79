/*
 * Lists the scoring rules for one grade type. The static start method puts a "type" extra on the
 * launch intent. onCreate reads that extra and uses it to choose a title and two parallel string
 * arrays. It pairs the arrays entry by entry into GradeBean items for GradeRuleAdapter.
 */
package com.callelio.mjpd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.GradeRuleAdapter;
import com.callelio.mjpd.bean.GradeBean;

import java.util.ArrayList;
import java.util.List;

public class GradeRuleActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTxtTitle;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public String[] contents;
    public String[] fractions;

    /**
     * The type is 1-based, as sent by GradeActivity: for example its page index 1 becomes type 2
     * here.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GradeRuleActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_rule);
        ButterKnife.bind(this);
        // It defaults to 1, so a launch without the extra shows the first rule set. Only the value
        // 1 chooses the first set, and every other value, including 0 and 2, chooses the second
        // set.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            mTxtTitle.setText(R.string.grade_rule_title_grow_up);
            contents = getResources().getStringArray(R.array.sentiment_rule_content);
            fractions = getResources().getStringArray(R.array.sentiment_rule_fraction);
        } else {
            mTxtTitle.setText(R.string.grade_rule_title_wealth);
            contents = getResources().getStringArray(R.array.wealth_rule_content);
            fractions = getResources().getStringArray(R.array.wealth_rule_fraction);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<GradeBean> list = new ArrayList<>();
        // The loop length comes from contents, so each fractions array must have at least as many
        // entries as its contents array, or fractions[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < contents.length; i++) {
            GradeBean bean = new GradeBean();
            bean.setContent(contents[i]);
            bean.setFraction(fractions[i]);
            list.add(bean);
        }
        mRecyclerView.setAdapter(new GradeRuleAdapter(list));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
