/*
 * Bottom-anchored map picker: the user pans an AMap view or searches for a place, the centre of
 * the camera is reverse-geocoded into an address, and confirming either hands that point to a
 * CitySelectListener or, in mode 0, opens a membership prompt. initData builds the map, geocoder,
 * window and starting position, and it creates searchAdapter, which afterInit then wires to the
 * search box, so initData has to run first. Each finished camera move calls reverseGeocode, which
 * records latitude and longitude, and onRegeocodeSearched then fills address and city. The shared
 * city field is fed by location fixes, the last known location and reverse geocoding, and it both
 * limits place suggestions and becomes the name of the confirmed point.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.adapter.MapSearchAdapter;
import com.callelio.mjpd.bean.Province;
import com.callelio.mjpd.fragment.BaseDialogFragment;
import com.callelio.mjpd.fragment.BaseFragment;
import com.callelio.mjpd.fragment.CityFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.CancelableProgress;
import app.ui.SimpleTextWatcher;

import app.util.LocationHelper;

import analytics.EventTracker;

import app.util2.DisplayUtils;

public class MapDialog extends BaseDialogFragment implements AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener{

    @BindView(R.id.map) public TextureMapView mMapView;
    @BindView(R.id.tv_address) public TextView mTvAddress;
    @BindView(R.id.et_search) public EditText mEtSearch;
    @BindView(R.id.rv_content) public RecyclerView mRvContent;

    /**
     * Created on the first showPayDialog call and reused after that.
     */
    public MainDialog memberDialog;
    /**
     * Stays empty until a location fix, the cached location or a reverse geocode supplies a
     * non-empty city. It is passed to InputtipsQuery as the city for suggestions and sent as the
     * confirmed point's name.
     */
    public String city = "";
    public int mode;// 为 0 时确认会弹出付费引导
    /**
     * Formatted address from the latest successful reverse geocode, empty until one arrives.
     */
    public String address = "";
    public Handler handler = new Handler();
    /**
     * Reads the box when it runs, so a delayed search uses the text present when it fires, not the
     * text that scheduled it.
     */
    public Runnable searchRunnable = () -> searchTips(mEtSearch.getText().toString());
    public AMap map;
    public LocationHelper locationClient;
    public GeocodeSearch geocodeSearch;
    public MapSearchAdapter searchAdapter;
    /**
     * Target of the last finished camera move; both stay 0.0 until the first reverseGeocode.
     */
    public double latitude,longitude;
    /**
     * Must be set through setFragment before the pay prompt's open button is used, because that
     * path starts the activity through it.
     */
    public BaseFragment fragment;
    public CitySelectListener citySelectListener;

    public interface CitySelectListener{
        void onCitySelected(Province.City city);
    }

    /**
     * Builds the prompt once, then logs the two prompt events and shows it on every call. Its
     * confirm action logs the open events and starts MemberCenterActivity for a result through
     * fragment with request code 32 and an eventCode extra of 50; cancel does nothing.
     */
    public final void showPayDialog() {
        if(memberDialog == null) {
            memberDialog = new MainDialog(activity);
            memberDialog.showTitle("体验次数已用完");
            memberDialog.showContent("成为会员可无限体验");
            memberDialog.setConfirmText("立即开通");
            memberDialog.setListener(new CancelableProgress() {
                @Override
                public void cancel() {

                }

                @Override
                public void onProgress(int progress) {
                    EventTracker.logEvent("地图找人-立即开通",80002);
                    EventTracker.reportEvent(activity,"map_pay_view_open");
                    Intent intent = new Intent(fragment.activity, MemberCenterActivity.class);
                    intent.putExtra("eventCode",50);
                    fragment.startActivityForResult(intent,32);
                }
            });
        }
        EventTracker.logEvent("地图找人-引导付费弹窗",80001);
        EventTracker.reportEvent(activity,"map_pay_view");
        memberDialog.show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_map;
    }

    @Override
    public void afterInit() {

        mEtSearch.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text hides the list at once and sends no query. Otherwise the
                // pending search is removed and posted again 500 ms later, so typing "a" at 0 ms
                // and "ab" at 300 ms runs one search, for "ab", at 800 ms.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mRvContent.setVisibility(View.GONE);
                } else {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable,500);
                }
            }
        });

        // Picking a suggestion only moves the camera; the address and coordinates come from the
        // reverse geocode that the finished move triggers.
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            Tip tip = searchAdapter.getData().get(position);
            moveToLocation(tip.getPoint().getLatitude(),tip.getPoint().getLongitude());
            mRvContent.setVisibility(View.GONE);
            hideKeyboard(mEtSearch);
        });

        // The keyboard's search key queries at once, without the delay. It hides the keyboard even
        // when the keyword is blank and consumes the action; other actions return false and pass
        // through.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = mEtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchTips(keyword);
                }
                hideKeyboard(mEtSearch);
                return true;
            }
            return false;
        });

    }

    /**
     * 隐藏键盘
     * @param editText 当前输入框
     */
    public final void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 进行地点搜索
     * @param keyword 搜索关键字
     */
    public void searchTips(String keyword) {
        // Each call builds a new request, and its results come back asynchronously in
        // onGetInputtips.
        InputtipsQuery query = new InputtipsQuery(keyword,city);
        Inputtips inputTips = new Inputtips(activity,query);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }


    /**
     * 启动定位
     */
    public final void startLocation() {
        // Only one LocationHelper is created and its listener set once; later calls just start it
        // again. An error code of 0 counts as a fix: the camera moves there and city takes the
        // city of the fix.
        if(locationClient == null) {
            locationClient = new LocationHelper();
            locationClient.setListener(amapLocation -> {
                if (amapLocation.getErrorCode() == 0) {
                    moveToLocation(amapLocation.getLatitude(),amapLocation.getLongitude());
                    city = amapLocation.getCity();
                }
            });
        }
        locationClient.start();
    }

    public final void moveToLocation(double latitude,double longitude){
        // Jumps without animation to zoom 17 with no tilt or bearing; the camera-finish callback
        // that follows is what starts reverse geocoding.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude,longitude), 17, 0, 0));
        map.moveCamera(cameraUpdate);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The map view needs its lifecycle calls forwarded, so onCreate here pairs with onResume,
        // onPause and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        map = mMapView.getMap();
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        map.setOnCameraChangeListener(this);


        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        uiSettings.setRotateGesturesEnabled(false); // 禁止旋转


        // If construction throws, the stack trace is printed and geocodeSearch stays null.
        try {
            geocodeSearch = new GeocodeSearch(activity);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }


        // Puts the dialog at the bottom at full width, with height set to the screen height minus
        // 70 dp, and lets a tap outside close it.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_anim_style);
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DisplayUtils.getScreenHeight()-DisplayUtils.dp2px(70);
        }

        // A selected city is used only when the code is "1" and the city object exists; its
        // latitude and longitude strings must parse as doubles or parseDouble throws. Otherwise
        // the cached location is used, and live locating starts only when there is none.
        if ("1".equals(CityFragment.selectedCityCode) && CityFragment.selectedCity != null) {
            moveToLocation(Double.parseDouble(CityFragment.selectedCity.getLatitude()),Double.parseDouble(CityFragment.selectedCity.getLongitude()));
        } else {
            AMapLocation lastLocation = new LocationHelper().getLastLocation();
            if (lastLocation == null) {
                startLocation();
            } else {
                // An empty city on the cached location leaves city unchanged.
                if (!TextUtils.isEmpty(lastLocation.getCity())) {
                    city = lastLocation.getCity();
                }
                moveToLocation(lastLocation.getLatitude(),lastLocation.getLongitude());
            }
        }
        mRvContent.setLayoutManager(new LinearLayoutManager(activity));
        searchAdapter = new MapSearchAdapter();
        mRvContent.setAdapter(searchAdapter);
    }

    /**
     * Stores the camera target as the point a confirm will report, then asks for an address within
     * radius 100 of it; the answer comes back in onRegeocodeSearched.
     */
    public final void reverseGeocode(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        LatLonPoint point = new LatLonPoint(latitude,longitude);
        RegeocodeQuery query = new RegeocodeQuery(point,100,"autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        reverseGeocode(cameraPosition);
    }


    @Override
    public void onDestroyView() {
        // Pending delayed searches are dropped so that searchRunnable cannot read mEtSearch after
        // the views are gone.
        if(handler != null) {
            handler.removeCallbacks(searchRunnable);
        }
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A failure code, a missing result or an empty formatted address hides the label and
        // leaves address and city at their earlier values.
        if(i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null || TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress())) {
            mTvAddress.setVisibility(View.GONE);
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if (!TextUtils.isEmpty(regeocodeAddress.getCity())) {
            city = regeocodeAddress.getCity();
        }
        mTvAddress.setText(regeocodeAddress.getFormatAddress());
        address = regeocodeAddress.getFormatAddress();
        mTvAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to two views; a click on anything other than confirm only dismisses.
     */
    @OnClick({2131297499,R.id.tv_confirm})
    public void onClick(View view){
        if(view.getId() == R.id.tv_confirm) {// 确认
            // Mode 0 shows the pay prompt and returns, so the dialog stays open.
            if(mode == 0) {
                showPayDialog();
                return;
            } else {
                if(citySelectListener != null) {
                    // The local variable shadows the field, hence this.city. A confirm made before
                    // any camera move has finished reports "0.0" for both coordinates.
                    Province.City city = new Province.City();
                    city.setAddress(address);
                    city.setName(this.city);
                    city.setLatitude(String.valueOf(latitude));
                    city.setLongitude(String.valueOf(longitude));
                    citySelectListener.onCitySelected(city);
                }

            }
        }
        // Reached for the other bound view and after a confirm in a non-zero mode, whether or not
        // a listener is set.
        dismiss();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // A response for text that has since been cleared is ignored, so it cannot reopen the list
        // that the text watcher hid.
        if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
            return;
        }

        if (list != null && !list.isEmpty()) {
            List<Tip> results = new ArrayList<>();
            for (Tip tip : list) {
                // Tips without a point are dropped because item clicks read the point's
                // coordinates; if every tip is dropped, the list is still shown, but empty.
                if (tip.getPoint() != null) {  // 确保有有效的坐标
                    results.add(tip);
                }
            }
            searchAdapter.setNewData(results);
            mRvContent.setVisibility(View.VISIBLE);
        } else {
            // A null or empty response hides the suggestions.
            mRvContent.setVisibility(View.GONE);
        }
    }

    public void setCitySelectListener(CitySelectListener citySelectListener) {
        this.citySelectListener = citySelectListener;
    }

    public void setFragment(BaseFragment fragment){
        this.fragment = fragment;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
