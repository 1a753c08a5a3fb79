/*
 * Shows a bottom sheet, half the screen tall, that lists items in a RecyclerView for multiple
 * choice. The adapter, the chip row and the confirm button all share one selectedItems list. The
 * adapter's listener adds a chip for each selected item and removes it on deselect. Tapping a chip
 * removes it from the row and from the list, and resets the matching list row's colour. Confirm
 * dismisses the dialog and hands selectedItems to the callback. addSelectedItems preloads choices
 * after construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.DialogItemMultiSelectionAdapter;
import com.callelio.mjpd.widget.LineDecoration;

import java.util.ArrayList;
import java.util.List;

import app.util2.DisplayUtils;
import app.util2.StatusBarHelper;

public class MultiSelectionDialog extends Dialog {
    /**
     * Static, so it is shared by every instance: each constructor overwrites it, and the most
     * recently built dialog's limit is what all of them see.
     */
    public static  int                                  maxSelection = 4;
    public         RecyclerView                         recyclerView;
    public         DialogItemMultiSelectionAdapter      adapter;
    public         LinearLayout                         selectedLayout;
    public         View                                 contentView;
    public         List<String>                         selectedItems;
    public         OnSelectionCallback                  callback;

    public MultiSelectionDialog(@NonNull Context context, String title,
                                OnSelectionCallback callback,
                                List<String> items,
                                @ArrayRes int arrayResId,
                                int maxSelection) {

        super(context, R.style.CommonDialogTheme);
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_multi_selection, null);
        }
        MultiSelectionDialog.maxSelection = maxSelection;
        this.callback = callback;
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            // Passes the live selectedItems list itself, not a snapshot.
            this.callback.onConfirm(selectedItems);
        });
        ((TextView) contentView.findViewById(R.id.title)).setText(title);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        selectedLayout = contentView.findViewById(R.id.layout_selected);

        selectedItems = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LineDecoration());
        // The adapter gets the same selectedItems list and the current limit. Its limit and
        // deselect events are forwarded to the callback and to the chip row.
        adapter = new DialogItemMultiSelectionAdapter(context, selectedItems, MultiSelectionDialog.maxSelection, new DialogItemMultiSelectionAdapter.MultiSelectListener() {

            @Override
            public void onMaxSelectionReached() {
                MultiSelectionDialog.this.callback.onSelectionLimitReached();
            }

            @Override
            public void onItemSelected(String tag, boolean isSelected) {
                if (!isSelected) {
                    // The chip is located by the tag set in addTagView, which is the item's text.
                    selectedLayout.removeView(selectedLayout.findViewWithTag(tag));
                } else
                    addTagView(tag);
            }
        });
        // A null or empty list falls back to the string-array resource.
        if (items == null || items.isEmpty())
            adapter.setItemsFromResource(arrayResId);
        else
            adapter.setItems(items);

        recyclerView.setAdapter(adapter);

        setContentView(contentView);

        Window window = getWindow();
        // Without a window the dialog keeps its theme's placement and size.
        if (window == null) return;

        StatusBarHelper.getInstance().applyToWindow(window, true);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth();
        // Full screen width and half the screen height; for example, on a 1920 px tall screen the
        // dialog is 960 px tall.
        layoutParams.height = DisplayUtils.getScreenHeight() / 2;
        window.setAttributes(layoutParams);
    }

    public final void addTagView(String tag) {
        TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.picker_multi_selected, null);
        tagView.setText(tag);
        // The item text doubles as the view tag, so findViewWithTag can find this chip and the
        // matching row in the list.
        tagView.setTag(tag);
        tagView.setOnClickListener(v -> {
            selectedLayout.removeView(v);
            String tagId = (String) v.getTag();
            // remove(Object) drops only the first equal entry.
            selectedItems.remove(tagId);
            // Returns null when the matching row is scrolled off screen; then only the list and
            // the chip change.
            TextView listTagView = recyclerView.findViewWithTag(tagId);
            if (listTagView != null) {
                listTagView.setTextColor(Color.parseColor("#666666"));
            }


        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 13 px right margin is in raw pixels, not dp.
        layoutParams.setMargins(0, 0, 13, 0);
        selectedLayout.addView(tagView, layoutParams);
    }

    public void addSelectedItems(List<String> items) {
        if (items == null)
            return;
        // Chips are added first, then the items join the shared list, and the adapter is redrawn
        // so its rows reflect them.
        for (String item : items) {
            addTagView(item);
        }
        selectedItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public interface OnSelectionCallback {
        void onSelectionLimitReached();

        void onConfirm(List<String> list);
    }
}
