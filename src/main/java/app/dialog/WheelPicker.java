/*
 * Generic wheel picker. It keeps the items and a matching list of display strings: Float and
 * Double show two decimals, and everything else uses toString. createContentView builds a
 * horizontal row holding a WheelView and an optional label. Scrolling the wheel updates
 * selectedIndex and notifies itemSelectListener. The right header button passes the current index
 * and item to confirmListener. Items set before the wheel exists are pushed into it when the
 * content is created; after that, setItems and updateItems update it directly.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.DisplayUtils;

/**
 * WheelPickerDialog 的支持泛型的封装
 */
public class WheelPicker<T> extends WheelPickerDialog {
    public List<T>                   items          = new ArrayList<>();
    public List<String>              itemTexts      = new ArrayList<>();     // 用于 wheelView 显示的文本
    /**
     * Index into both items and itemTexts, which always have the same length.
     */
    public int                       selectedIndex  = 0;                     // 已选择的 item index
    public WheelView                 wheelView;                              // Wheel 组件
    public WheelPicker.OnItemSelectListener<T> itemSelectListener;             // Item 选择监听器
    public WheelPicker.OnConfirmListener<T>    confirmListener;
    public String                    label          = "";                    // 标签
    /**
     * -99 means keep the wrap_content width; any other value is taken as dp.
     */
    public int                       wheelWidth     = -99;                   // WheelView 宽度

    /**
     * 物品选择监听器
     */
    public interface OnItemSelectListener<T> {

        void onItemSelected(int index, T item);
    }

    public interface OnConfirmListener<T> {

        void onConfirm(int index, T item);
    }

    /**
     * 以泛型数组作为项目参数
     *
     * @param activity 所在的 activity
     * @param items    项目参数，确保类 T 已实现 toString() 以便显示
     */
    public WheelPicker(Activity activity, T[] items) {
        // Arrays.asList gives a fixed-size list backed by the array.
        this(activity, Arrays.asList(items));
    }

    /**
     * 以泛型列表作为项目参数
     *
     * @param activity 所在的 activity
     * @param items    项目参数，确保类 T 已实现 toString() 以便显示
     */
    public WheelPicker(Activity activity, List<T> items) {
        super(activity);
        setItems(items);
    }

    /**
     * 标签显示，如果为空则不显示
     *
     * @param label 标签文本
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置选项文本
     */
    public void setItems(List<T> items) {
        // Null or empty input is ignored and the previous items stay; new items replace the texts.
        if (items == null || items.size() == 0) {
            return;
        }
        // The list is held by reference, not copied.
        this.items = items;
        itemTexts.clear();
        for (T item : items) {
            itemTexts.add(formatItem(item));
        }
        if (wheelView != null) {
            wheelView.setItems(itemTexts, selectedIndex);
        }
    }

    /**
     * 设置确认监听器
     */
    public void setConfirmListener(WheelPicker.OnConfirmListener<T> confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public View createContentView() {
        // Reached when no non-empty list was ever supplied, since setItems and updateItems ignore
        // empty input.
        if (items.size() == 0) {
            throw new IllegalArgumentException("Items can't be empty");
        }
		// 使用线性布局为背景
        LinearLayout layout = new LinearLayout(activityRef.get());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setGravity(Gravity.CENTER);
        // wheelView is assigned only here, so earlier setItems calls just fill itemTexts.
        layout.addView(wheelView = createWheelView());
        if (!TextUtils.isEmpty(label)) {
            wheelView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView labelView = createTextView();
            labelView.setText(label);
            layout.addView(labelView);
        } else {
            wheelView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        wheelView.setItems(itemTexts, selectedIndex);
        wheelView.setOnItemSelectListener((index, item) -> {
            // Keeps selectedIndex in step with the wheel so confirm reports what is shown.
            selectedIndex = index;
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(index, items.get(selectedIndex));
            }
        });
        if (wheelWidth != -99) {
            ViewGroup.LayoutParams params = wheelView.getLayoutParams();
            // For example, wheelWidth 100 becomes dp2px(100) pixels.
            params.width = DisplayUtils.dp2px(wheelWidth);
            wheelView.setLayoutParams(params);
        }
        getWindow().setWindowAnimations(R.style.main_menu_anim_style);
        return layout;
    }

    @Override
    public void onRightClick() {
        if (confirmListener != null) {
            confirmListener.onConfirm(selectedIndex, getSelectedItem());
        }
    }

    /**
     * 更新选项
     */
    public void updateItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // selectedIndex is kept, or moves to the last item of a shorter list, as the wheel shows it.
        this.items = items;
        // Example: selectedIndex 5 with a new list of 3 items gives min(5, 2) = 2, the last item.
        selectedIndex = Math.min(selectedIndex, items.size() - 1);
        itemTexts.clear();
        for (T item : items) {
            itemTexts.add(formatItem(item));
        }
        if (wheelView != null) {
            wheelView.setItems(itemTexts, selectedIndex);
        }
    }

    /**
     * 设置默认选值
     */
    public void setSelectedIndex(int selectedIndex) {
        // Out-of-range values are ignored. Once the wheel exists, this changes only the field and
        // does not move the wheel.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * 格式化
     */
    public final String formatItem(T item) {
        // 对 Float/Double 进行格式化
        if (item instanceof Float || item instanceof Double) {
            // "0.00" always prints two decimals: 3.14159 gives 3.14, 2.0 gives 2.00 and 0.5 gives
            // 0.50.
            return new DecimalFormat("0.00").format(item);
        }
        // A null item throws NullPointerException here.
        return item.toString();
    }

    public T getSelectedItem() {
        // Throws IndexOutOfBoundsException while items is still empty.
        return items.get(selectedIndex);
    }
}
