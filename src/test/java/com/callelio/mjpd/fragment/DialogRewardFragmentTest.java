package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.bean.GiftBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogRewardFragmentTest {

    public static class Host extends BaseActivity {
    }

    private static GiftBean gift(String name, int price, int num) {
        GiftBean bean = new GiftBean();
        bean.setGiftName(name);
        bean.setPrice(price);
        bean.setNum(num);
        return bean;
    }

    @Test
    public void showsTheGiftsFourToARowAndTellsTheCountOfATappedOne() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ArrayList<GiftBean> gifts = new ArrayList<>();
        gifts.add(gift("玫瑰", 20, 3));
        gifts.add(gift("跑车", 520, 1));
        Bundle args = new Bundle();
        args.putParcelableArrayList(DialogRewardFragment.ARG_PAGE_LIST, gifts);
        DialogRewardFragment fragment = new DialogRewardFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.rcvDialogRewardList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("跑车", ((TextView) second.findViewById(R.id.tv_item_giftname)).getText().toString());
        assertEquals("520", ((TextView) second.findViewById(R.id.tv_item_price)).getText().toString());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }
}
