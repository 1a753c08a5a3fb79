/*
 * Shows a dialog for picking several cities grouped by province. Choosing a province fills the
 * city list, and a row of chips mirrors selectedCities, the list handed in by the caller. The city
 * adapter reports each toggle through updateSelectedView. Tapping a chip removes that city from
 * the same list. Confirm closes the dialog and passes that list to selectionListener. Use the
 * two-list constructor, and call setSelectionListener before the user can press confirm.
 */
package com.callelio.mjpd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.DialogCityAdapter;
import com.callelio.mjpd.adapter.DialogProvinceAdapter;
import com.callelio.mjpd.bean.Province;
import com.callelio.mjpd.widget.LineDecoration;

import java.util.List;

import app.ui.CityCallback;

public class CityMultiSelectionPicker extends BaseDialogFragment {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.recycler_province)
    public RecyclerView mRecyclerProvince;
    @BindView(R.id.recycler_city)
    public RecyclerView mRecyclerCity;
    @BindView(R.id.layout_selected)
    public LinearLayout mLayoutSelected;

    /**
     * Must be set through setSelectionListener before tv_confirm is pressed, because onViewClicked
     * calls it without checking for null.
     */
    public CityCallback selectionListener;
    public List<Province> provinces;
    /**
     * The caller's own list object: chip taps remove from it in place, so the caller's list
     * changes even when the dialog is closed with iv_close rather than confirmed.
     */
    public List<Province.City> selectedCities;
    /**
     * Kept as a field because the province lambda and the chip click listeners use it long after
     * initView returns.
     */
    public DialogCityAdapter cityAdapter;

    public CityMultiSelectionPicker(List<Province> provinces,List<Province.City> selectedCities) {
        this.provinces = provinces;
        this.selectedCities = selectedCities;
    }

    /**
     * The system recreates a shown dialog through this after a rotation or a restore.
     */
    public CityMultiSelectionPicker() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated dialog has no lists (they belong to the screen that opened it), so it closes.
        if (selectedCities == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initView() {
        mRecyclerProvince.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mRecyclerCity.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mRecyclerProvince.addItemDecoration(new LineDecoration());
        mRecyclerCity.addItemDecoration(new LineDecoration());
        DialogProvinceAdapter provinceAdapter = new DialogProvinceAdapter(getContext(),provinces,(province,selectedProvince)-> cityAdapter.setCities(selectedProvince.getCities()));
        cityAdapter = new DialogCityAdapter(getContext(),selectedCities, this::updateSelectedView);
        mRecyclerProvince.setAdapter(provinceAdapter);
        mRecyclerCity.setAdapter(cityAdapter);
        // Opens on the first province's cities so the city list is not blank; this is skipped when
        // the list is null, empty or starts with null.
        if(provinces!=null&&!provinces.isEmpty()&&provinces.get(0)!=null){
            cityAdapter.setCities(provinces.get(0).getCities());
        }
        // Builds one chip per city already chosen, in list order, so the row matches the list
        // passed in.
        for (Province.City selectedCity : selectedCities) {
            updateSelectedView(selectedCity,true);
        }
    }
    public void setSelectionListener(CityCallback listener) {
        this.selectionListener = listener;
    }
    /**
     * Adds a chip tagged with the City object, or removes the chip whose tag equals it; a city
     * added twice gets two chips, and each removal drops only one.
     */
    public final void updateSelectedView(Province.City city,boolean isSelected){
        if(!isSelected){
            mLayoutSelected.removeView(mLayoutSelected.findViewWithTag(city));
        }else{
            // Inflated without a parent, so its size and margin come only from lp below.
            TextView cityTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.picker_multi_selected,null);
            cityTextView.setText(city.getName());
            cityTextView.setTag(city);
            cityTextView.setOnClickListener(v -> {
                mLayoutSelected.removeView(v);
                Province.City selectedCity = (Province.City) v.getTag();
                // Removes the chip's city from the shared list, then rebinds the city list so its
                // rows reflect the shorter list.
                selectedCities.remove(selectedCity);
                cityAdapter.notifyDataSetChanged();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 13 gap between chips does not scale with screen
            // density.
            lp.setMargins(0,0,13,0);
            mLayoutSelected.addView(cityTextView,lp);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Reads the same three views by id from contentView, replacing whatever the bound fields
        // held.
        mRecyclerProvince = contentView.findViewById(R.id.recycler_province);
        mRecyclerCity = contentView.findViewById(R.id.recycler_city);
        mLayoutSelected = contentView.findViewById(R.id.layout_selected);
    }

    @Override
    public void onStart() {
        super.onStart();
        window.setWindowAnimations(R.style.anim_top_to_bottom_style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_city_multi_selection;
    }

    @Override
    public void initImmersionBar() {
        // Fits content inside the system bars, enables keyboard handling and turns off the
        // navigation-bar handling.
        ImmersionBar.with(this).fitsSystemWindows(true).keyboardEnable(true).keyboardMode(3)
                .navigationBarEnable(false)
                .init();
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_confirm:
                // Dismisses first, then hands the listener the same list object, not a copy.
                this.dismiss();
                selectionListener.onCitiesLoaded(selectedCities);
                break;
        }
    }


}
