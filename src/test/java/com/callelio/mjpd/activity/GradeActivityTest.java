package com.callelio.mjpd.activity;

import static com.callelio.mjpd.activity.PublishPlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.GradeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level screens: the charm and wealth tables and their rules, read from the arrays. */
@RunWith(RobolectricTestRunner.class)
public class GradeActivityTest {

    private static String text(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void wealthTabShowsItsLevelsAndOpensItsRules() {
        GradeActivity screen = Robolectric.buildActivity(GradeActivity.class).setup().visible().get();
        GradeFragment charm = (GradeFragment) screen.fragments.get(0);
        assertEquals(5, charm.mRecyclerView.getAdapter().getItemCount());
        assertEquals("初露锋芒", text(charm.mRecyclerView, 0, R.id.tv_content));

        tap(screen.tvCitiyTab1);
        GradeFragment wealth = (GradeFragment) screen.fragments.get(1);
        assertEquals(1, screen.vpCityContent.getCurrentItem());
        assertEquals(View.VISIBLE, screen.vCitiyTab1.getVisibility());
        assertEquals("财富值越高，等级越高", wealth.mTvLabel.getText().toString());
        assertEquals("钻石", text(wealth.mRecyclerView, 4, R.id.tv_content));

        tap(screen.findViewById(R.id.tv_rule));
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, rules.getIntExtra("type", 0));
        GradeRuleActivity rule = Robolectric.buildActivity(GradeRuleActivity.class, rules).setup().visible().get();
        assertEquals("财富等级规则", rule.mTxtTitle.getText().toString());
        assertEquals(2, rule.mRecyclerView.getAdapter().getItemCount());
        assertEquals("每消费1金币", text(rule.mRecyclerView, 0, R.id.tv_content));
        assertEquals("+1", text(rule.mRecyclerView, 0, R.id.tv_value));
    }
}
