package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Province;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking a province and a city from assets/region.json; confirming with none picked is refused. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivtiyTest {

    private static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedProvinceAndCityAreReturned() {
        LocationActivtiy screen = Robolectric.buildActivity(LocationActivtiy.class).setup().visible().get();
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());

        Province province = screen.getProvinceList().get(1);
        tap(screen.findViewById(R.id.recycler_province), 1);
        tap(screen.findViewById(R.id.recycler_city), 0);
        screen.findViewById(R.id.tv_confirm).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(province.getName(), result.getStringExtra("province"));
        assertEquals(province.getCities().get(0).getName(), ((Province.City) result.getSerializableExtra("data")).getName());
    }
}
