/*
 * Shows a list of cities in a picker dialog and tracks which ones are chosen, either in a
 * multi-select mode with up to four picks or in a single-select mode. The mode depends on whether
 * the list passed to the constructor is null. A non-null list is edited in place on each tap, and
 * every change is reported through CitySelectListener; with null, the single selectedCity field is
 * replaced instead. Rows come from setCities, binding recolors each row from the current
 * selection, and a row named 未知 also shows a location icon that calls onLocationClick.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.Province;

import java.util.Iterator;
import java.util.List;

import app.util2.ToastHelper;

public class DialogCityAdapter extends RecyclerView.Adapter<DialogCityAdapter.CityViewHolder> {
    public Context context;
    public List<Province.City> cities; // 当前展示的市级列表
    public CitySelectListener listener; // 选择监听器
    /**
     * Shared with the caller by reference, so adds and removes made here are visible to whoever
     * passed the list in; a null value is what switches the adapter into single-select mode.
     */
    public List<Province.City> selectedCities; // 已选择的城市列表(用于多选模式)
    /**
     * Only read when selectedCities is null; it starts as null unless set from outside, so no row
     * is highlighted until the first tap.
     */
    public Province.City selectedCity; // 已选择的城市(用于单选模式)

    public DialogCityAdapter(Context context, List<Province.City> selectedCity, CitySelectListener listener) {
        this.context = context;
        this.selectedCities = selectedCity;
        this.listener = listener;
        context.getResources().getColor(R.color.red_F24179);
    }

    // 设置城市列表数据
    public void setCities(List<Province.City> cities) {
        // Stores the list reference without copying and redraws every row; a null list shows
        // nothing because getItemCount then returns zero.
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        Province.City city = cities.get(position);
        holder.bind(city);
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_provice_city, parent, false);
        return new CityViewHolder(view);
    }

    // 城市ViewHolder
    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Province.City city;
        public TextView nameView;
        public ImageView locationIcon;
        public View rootView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_city);
            locationIcon = (ImageView) itemView.findViewById(R.id.iv_loaction);
            rootView.setOnClickListener(this);
        }

        // 绑定城市数据
        public void bind(Province.City dataItem) {
            // Keeping the bound city on the holder lets onClick act on whichever city the recycled
            // row currently shows.
            city = dataItem;
            nameView.setTag(dataItem);
            
            // 处理定位图标
            if("未知".equals(city.getName())) {
                locationIcon.setVisibility(View.VISIBLE);
                locationIcon.setOnClickListener(this);
            } else {
                locationIcon.setVisibility(View.GONE);
            }
            
            nameView.setText(city.getName());
            
            // 设置选中状态
            boolean isSelected = false;
            if (selectedCities != null) { // 多选模式
                for (Province.City city0 : selectedCities) {
                    // Matching is by code rather than by object, so a city from a freshly loaded
                    // list still shows as picked; codes of the picked cities must be non-null or
                    // equals throws.
                    if (city0.getCode().equals(city.getCode())) {
                        isSelected = true;
                        break;
                    }
                }
            } else { // 单选模式
                if (selectedCity != null && dataItem.getCode().equals(selectedCity.getCode())) {
                    isSelected = true;
                }
            }
            nameView.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.red_F24179 : R.color.color_black_333333));
        }

        @Override
        public void onClick(View v) {
            // Icon taps are handled before any selection logic, so pressing the location icon
            // never toggles the row itself.
            if(v.getId() == R.id.iv_loaction){
                if(listener != null)listener.onLocationClick();
                return;
            }

            if (selectedCities != null) {
                // 多选模式
                boolean send = false;
                for (Province.City city0 : selectedCities) {
                    if (city0.getCode().equals(city.getCode())) {
                        // Swapping in the instance stored in the list makes the following remove
                        // target that entry, even when the bound row and the stored pick are
                        // different objects with the same code.
                        city = city0; // 替换为实际对象
                        send = true;
                        break;
                    }
                }
                
                if (send) {
                    // 已选中，取消选择
                    selectedCities.remove(city);
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.color_black_333333));
                    listener.onCitySelected(city, false);
                } else {
                    // 未选中，添加选择
                    // 判断最多可选4个
                    if(selectedCities.size() >= 4){
                        ToastHelper.showBottom(App.getInstance(), "最多选择4个");
                        return;
                    }
                    selectedCities.add(city);
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.red_F24179));
                    listener.onCitySelected(city, true);
                }
            } else {
                // 单选模式
                if(selectedCity == null || !city.getCode().equals(selectedCity.getCode())){
                    selectedCity = city;
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.red_F24179));
                    listener.onCitySelected(city, true);
                    // A full refresh is needed because the previously selected row lives in
                    // another holder and must lose its highlight; multi-select only recolors the
                    // tapped row.
                    notifyDataSetChanged(); // 刷新UI以更新选中状态
                }
            }
        }
    }

    // 城市选择监听器
    public interface CitySelectListener {
        /**
         * onLocationClick stays optional with an empty default.
         */
        void onCitySelected(Province.City city, boolean isSelected);
        default void onLocationClick(){};
    }
}
