/*
 * Two-wheel picker over a map from groups to item lists. setData fixes the group order from the
 * map's keys. createContentView builds both wheels from the current indices, and the group wheel's
 * listener refills the item wheel. onRightClick reports the item at groupIndex and itemIndex.
 * setData must be called before the content view is built, because building it throws when there
 * are no groups.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.callelio.mjpd.widget.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 职业选择器：左边是职业分类，右边是该分类下的职业，确定时回调选中的职业
 */
public class ProfessionPickerDialog extends WheelPickerDialog {

    public interface OnSelectListener {

        void onSelect(String item);
    }

    public Map<String, List<String>> data = new LinkedHashMap<>();
    public List<String> groups = new ArrayList<>();
    public int groupIndex = 0;
    public int itemIndex = 0;
    public WheelView groupWheel;
    public WheelView itemWheel;
    public OnSelectListener onSelectListener;

    public ProfessionPickerDialog(Activity activity) {
        super(activity);
    }

    public void setData(Map<String, List<String>> data) {
        this.data = data;
        // groups follows the map's key order, which for a LinkedHashMap is insertion order. A
        // position in groups picks the list out of data.
        groups = new ArrayList<>(data.keySet());
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 设置默认选中的分类和职业，超出范围的值不处理
     */
    public void select(int group, int item) {
        // Both indices are checked against the current data. For example, if group 1 has 2 items,
        // select(1, 2) is ignored and nothing changes.
        if (group < 0 || group >= groups.size() || item < 0 || item >= data.get(groups.get(group)).size()) {
            return;
        }
        groupIndex = group;
        itemIndex = item;
        // Before the view exists, only the indices are stored, and createContentView applies them
        // later.
        if (groupWheel != null) {
            groupWheel.setItems(groups, groupIndex);
            itemWheel.setItems(data.get(groups.get(groupIndex)), itemIndex);
        }
    }

    @NonNull
    @Override
    public View createContentView() {
        if (groups.isEmpty()) {
            throw new IllegalArgumentException("Items can't be empty");
        }
        LinearLayout layout = new LinearLayout(activityRef.get());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setGravity(Gravity.CENTER);
        groupWheel = createWheelView();
        itemWheel = createWheelView();
        layout.addView(groupWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(itemWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        groupWheel.setItems(groups, groupIndex);
        itemWheel.setItems(data.get(groups.get(groupIndex)), itemIndex);
        groupWheel.setOnItemSelectListener((index, item) -> {
            // 切换分类时右边回到该分类的第一个职业
            groupIndex = index;
            itemIndex = 0;
            itemWheel.setItems(data.get(groups.get(groupIndex)), itemIndex);
        });
        // Scrolling the item wheel only records the index. Nothing is reported until onRightClick.
        itemWheel.setOnItemSelectListener((index, item) -> itemIndex = index);
        return layout;
    }

    @Override
    public void onRightClick() {
        if (onSelectListener != null) {
            // The saved indices are used, so the reported item is the one last selected on the
            // wheels or through select.
            onSelectListener.onSelect(data.get(groups.get(groupIndex)).get(itemIndex));
        }
    }
}
