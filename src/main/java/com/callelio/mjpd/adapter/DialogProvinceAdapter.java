/*
 * Shows provinces as a single-select list in which one row is highlighted with a colored
 * background and white text. The first province is preselected at construction. Each tap on a
 * different row moves the selection, reports the old and new provinces to ProvinceSelectListener,
 * and redraws the whole list.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Province;

import java.util.List;

public class DialogProvinceAdapter extends RecyclerView.Adapter<DialogProvinceAdapter.ProvinceViewHolder> {

    public Context context;
    public List<Province> provinces; // 省份列表
    public ProvinceSelectListener listener; // 选择监听器
    /**
     * Compared by reference rather than by value, so if the list's entries are replaced with new
     * objects, no row matches until the user taps again.
     */
    public Province selectedProvince; // 当前选中的省份
    public int selectedColor; // 选中时的背景色

    public DialogProvinceAdapter(Context context, List<Province> provinces, @NonNull ProvinceSelectListener listener) {
        this.context = context;
        this.provinces = provinces;
        // A null or empty list leaves the selection null, so no row is highlighted.
        if(provinces != null && !provinces.isEmpty()) this.selectedProvince = provinces.get(0);
        this.listener = listener;
        selectedColor = this.context.getResources().getColor(R.color.red_F24179);
    }

    @Override

    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
        Province dataItem = provinces.get(position);
        holder.bind(dataItem);
    }

    @NonNull
    @Override
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_provice_city, parent, false);
        return new ProvinceViewHolder(view);
    }

    // 省份ViewHolder
    public class ProvinceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Province province;
        public TextView nameView;
        public View rootView;

        public ProvinceViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_city);
            rootView.setOnClickListener(this);
        }

        // 绑定数据
        public void bind(Province dataItem) {
            province = dataItem;
            nameView.setTag(dataItem);
            nameView.setText(province.getName());
            
            // The identity check ties the highlight to the exact object held in selectedProvince.
            boolean isSelected = province == selectedProvince;
            nameView.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.white : R.color.color_black_333333));
            rootView.setBackgroundColor(isSelected ? selectedColor : context.getResources().getColor(R.color.color_F4F5F6));
        }

        @Override
        public void onClick(View v) {
            // Re-tapping the current province is ignored, so the listener never sees a change to
            // the same province.
            if(selectedProvince == province) return;
            
            // The previous selection is captured before it is overwritten so the listener receives
            // both; on the first tap it is the first province of the list.
            Province lastSelected = selectedProvince;
            selectedProvince = province;
            // Colors the tapped row at once; notifyDataSetChanged then rebinds every row, so the
            // old row drops its highlight and the new one gets white text.
            rootView.setBackgroundColor(selectedColor);
            listener.onProvinceSelected(lastSelected, selectedProvince);
            notifyDataSetChanged(); // 刷新UI以更新选中状态
        }
    }

    // 省份选择监听器接口
    public interface ProvinceSelectListener {
        void onProvinceSelected(Province lastSelected, Province currentSelected);
    }
}
