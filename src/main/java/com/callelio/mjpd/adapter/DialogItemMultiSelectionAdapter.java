/*
 * Lists plain strings in a dialog and lets the user toggle them on and off, up to a limit set by
 * the caller. The caller's selectedItems list is read while binding to color picked rows and is
 * edited in place on each tap, with every change reported through MultiSelectListener. Items come
 * either from setItems or from a string-array resource.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogItemMultiSelectionAdapter extends RecyclerView.Adapter<DialogItemMultiSelectionAdapter.ItemViewHolder> {
    public Context context;
    public List<String> items; // 数据源
    public MultiSelectListener listener; // 选择监听器
    /**
     * Must be non-null before any row binds; entries are matched with String.equals, so two rows
     * with the same text show and toggle the same selection.
     */
    public List<String> selectedItems; // 已选数据
    /**
     * Example: with maxSelection 3 and three items picked, tapping a fourth calls
     * onMaxSelectionReached and adds nothing; with 0, every add is refused.
     */
    public int maxSelection; // 最大选择数量
    /**
     * Resolved once in the constructor, while the unselected color is looked up on each bind.
     */
    public int selectedColor; // 选中时的文字颜色

    public DialogItemMultiSelectionAdapter(Context context, List<String> selectedItems, int maxSelection, MultiSelectListener listener) {
        new Handler();
        this.context = context;
        this.selectedItems = selectedItems;
        this.maxSelection = maxSelection;
        this.listener = listener;
        selectedColor = context.getResources().getColor(R.color.red_F24179);
    }

    // 设置数据源
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        String dataItem = items.get(position);
        holder.bind(dataItem);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_multi_selection, parent, false);
        return new ItemViewHolder(view);
    }

    // 从资源设置数据
    public void setItemsFromResource(@ArrayRes int arrayResId) {
        String[] items = context.getResources().getStringArray(arrayResId);
        List<String> list = Arrays.asList(items);
        // Copying into an ArrayList gives a resizable list, unlike the fixed-size list that
        // Arrays.asList returns.
        this.items = new ArrayList<>(list.size());
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    // 数据项ViewHolder
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public String item;
        public TextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated row is itself the TextView, so this cast works only while
            // item_dialog_multi_selection has a TextView as its root.
            nameView = (TextView) itemView;
            nameView.setOnClickListener(this);
        }

        // 绑定数据
        public void bind(String str) {
            item = str;
            nameView.setTag(str);
            nameView.setText(str);
            
            // 设置选中状态
            boolean contains = selectedItems.contains(str);
            nameView.setTextColor(contains ? selectedColor : ContextCompat.getColor(context, R.color.text_66));
        }

        @Override
        public void onClick(View v) {
            // Uses the item from the last bind, so a recycled holder toggles the label it
            // currently shows.
            if(selectedItems.contains(item)) {
                // 取消选择
                selectedItems.remove(item);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.text_66));
                listener.onItemSelected(item, false);
            } else {
                // The limit is checked only when adding; deselecting is always allowed.
                if(selectedItems.size() >= maxSelection) {
                    listener.onMaxSelectionReached();
                    return;
                }
                // 添加选择
                selectedItems.add(item);
                // Only this row is recolored; other rows keep their colors until they are rebound.
                nameView.setTextColor(selectedColor);
                listener.onItemSelected(item, true);
            }
        }
    }

    // 多选监听器接口
    public interface MultiSelectListener {
        void onMaxSelectionReached();
        void onItemSelected(String item, boolean isSelected);
    }
}
