package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picker given a new list: its texts are the new ones, and a choice past a shorter list confirms its last item. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    @Test
    public void newListReplacesTheOldAndKeepsTheChoiceInside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelPicker<Integer> picker = new WheelPicker<>(activity, Arrays.asList(10, 20, 50, 100, 200));
        picker.setItems(Arrays.asList(1, 2, 3, 4, 5));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), picker.itemTexts);

        picker.setSelectedIndex(4);
        picker.updateItems(Arrays.asList(10, 20, 50));
        int[] confirmed = new int[1];
        picker.setConfirmListener((index, item) -> confirmed[0] = item);
        picker.onRightClick();
        assertEquals(50, confirmed[0]);
    }
}
