/*
 * Collects a user's height, weight, body shape, meet cities, profession and labels during face
 * authentication, prefilled from the stored user and sent through ApiService.register. initPage
 * loads the stored user and fillInfo fills the form. Each click opens a picker that is created
 * once and then reused; its confirm callback writes back into the matching SelectItemView. The
 * city picker also keeps selectedCities and a comma-separated id string in mMeetCity's tag, and
 * labels come back from LabelActivity through onActivityResult under request code 9. submitInfo
 * stops at the first empty field with a toast, otherwise posts a key-sorted map; on success
 * RegisterCallback syncs the user info, notifies observers and moves a FaceAuthenticationActivity
 * host to step 3.
 */
package com.callelio.mjpd.fragment;

import core.AppLogger;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import api.callback.NetworkErrorHandler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FaceAuthenticationActivity;
import com.callelio.mjpd.activity.LabelActivity;
import com.callelio.mjpd.bean.Province;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.RegisterBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.LabelView;
import com.callelio.mjpd.widget.SelectItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.nim.session.NimSessionHelper;

import app.function.ThrowingConsumer;

import app.ui.CityCallback;

import app.dialog.ProfessionPickerDialog;
import app.dialog.WheelPicker;

import user.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util2.MediaFileUtils;
import app.util2.KvStore;
import app.util2.ProfessionData;
import app.util2.ToastHelper;

import io.reactivex.Observable;

public class VerifyUserInfoFragment extends BaseFragment {

    @BindView(R.id.height)
    public SelectItemView mHeight;
    @BindView(R.id.weight)
    public SelectItemView mWeight;
    @BindView(R.id.meet_shape)
    public SelectItemView mMeetShape;
    @BindView(R.id.meet_city)
    public SelectItemView mMeetCity;
    @BindView(R.id.meet_label)
    public SelectItemView mMeetLabel;
    @BindView(R.id.lv_city)
    public LabelView mLvCity;
    @BindView(R.id.lv_label)
    public LabelView mLvLabel;
    @BindView(R.id.profession)
    public SelectItemView mProfession;

    public View rootView;
    public ProfessionPickerDialog professionPicker;
    /**
     * Loaded from MediaFileUtils on the first city-picker open and kept for later opens.
     */
    public List<Province> provinces;
    public CityMultiSelectionPicker cityPicker;
    /**
     * Shared between fillInfo, which seeds it from stored data, and the city picker, which
     * receives it as the current selection.
     */
    public List<Province.City> selectedCities = new ArrayList<>();
    /**
     * The three wheel pickers are built on first use and reused, so their selection persists
     * between openings.
     */
    public WheelPicker<String> weightPicker;
    public WheelPicker<String> shapePicker;
    public WheelPicker<String> heightPicker;

    public static VerifyUserInfoFragment newInstance() {
        return new VerifyUserInfoFragment();
    }

    @Override
    public void initPage() {
        // Loads the stored user for the saved uid and fills the form. The subscription is tracked
        // by the fragment's disposables.
        Disposable disposable = Observable.just(KvStore.getLong("uid", 0L))
                .map(userId -> UserManager.getInstance().getUserInfo(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::fillInfo, new NetworkErrorHandler(""));
        disposables.add(disposable);
    }

    public final void fillInfo(UserInfo userInfo) {
        List<UserInfo.MeetCityListBean> meetCityList = userInfo.getMeetCityList();
        // 期望城市
        if (meetCityList != null && !meetCityList.isEmpty()) {
            // Names go to the label view for display, while ids go into the tag that submitInfo
            // sends; for example, cities with ids 12 and 34 give the tag "12,34".
            final String[] cityNames = new String[meetCityList.size()];
            StringBuilder citiesBuilder = new StringBuilder();
            for (int i = 0; i < meetCityList.size(); i++) {
                UserInfo.MeetCityListBean bean = meetCityList.get(i);
                cityNames[i] = bean.getCityName();
                // 缓存已选择的城市
                Province.City city = new Province.City();
                city.setCode(bean.getCityId());
                city.setName(bean.getCityName());
                citiesBuilder.append(bean.getCityId()).append(",");
                // Entries are appended to selectedCities, so the picker later opens with these
                // stored cities preselected.
                selectedCities.add(city);
            }
            // 删除最后一个逗号
            citiesBuilder.deleteCharAt(citiesBuilder.length() - 1);
            mLvCity.populate(cityNames, false, false);
            mMeetCity.setTag(citiesBuilder.toString());
        }
        mProfession.setText(userInfo.getProfession());
        mHeight.setText(userInfo.getHeight());
        mWeight.setText(userInfo.getWeight());
        mHeight.setText(userInfo.getHeight());
        mWeight.setText(userInfo.getWeight());
        mMeetShape.setText(userInfo.getShape());
        List<String> tags = userInfo.getTag();
        if (tags != null && !tags.isEmpty()) {
            mLvLabel.populate(tags.toArray(new String[tags.size()]), false, false);
        }
        mProfession.setText(userInfo.getProfession());
    }

    @Override
    public void onActivityResult(int requestCode, int requestCodes, Intent data) {
        super.onActivityResult(requestCode, requestCodes, data);
        if (requestCodes != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 9 matches the one passed to LabelActivity.startFromFragment for the
            // label row; the "data" extra is a JSON string array that replaces the shown labels.
            case 9:
                String dataStr = data.getStringExtra("data");
                List<String> list = JSON.parseArray(dataStr, String.class);
                mLvLabel.populate(list.toArray(new String[list.size()]), false, false);
                break;
        }
    }

    @OnClick({R.id.meet_shape, R.id.iv_next, R.id.meet_city, R.id.height, R.id.weight, R.id.meet_label, R.id.profession})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.meet_shape:
                showShapePicker();
                break;
            case R.id.meet_city:
                mMeetCity.postDelayed(this::showCityPicker, 100);
                break;
            case R.id.meet_label:
                // Passes the current labels as JSON, or null when there are none, so the label
                // screen can start from them.
                LabelActivity.startFromFragment(this, 1, 17
                        , mLvLabel.getData() != null ? JSON.toJSONString(mLvLabel.getData()) : null, 9);
                break;
            case R.id.height:
                showHeightPicker();
                break;
            case R.id.weight:
                showWeightPicker();
                break;
            case R.id.iv_next:
                submitInfo();
                break;
            case R.id.profession:
                showProfessionPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 展示身高选择器
     */
    public final void showHeightPicker() {
        // A picker that already exists is shown again only if it is not already on screen.
        if (heightPicker != null) {
            if (!heightPicker.isDialogShowing()) {
                heightPicker.showDialog();
            }
            return;
        }
        List<String> heightData = new ArrayList<>();
        // 91 values from 140 to 230, so the index of a height is its value minus 140.
        for (int i = 140; i <= 230; i++) {
            heightData.add(String.valueOf(i));
        }
        heightPicker = new WheelPicker<>(activity, heightData);
        String height = mHeight.getText();
        if (TextUtils.isEmpty(height)) {
            // Index 28 selects 168 when no height has been chosen yet.
            heightPicker.setSelectedIndex(28);
        } else {
            // Strips the two-character "CM" suffix added by the confirm listener; for example,
            // "175CM" becomes 175, giving index 35.
            String substring = height.substring(0, height.length() - 2);
            int value = Integer.parseInt(substring);
            heightPicker.setSelectedIndex(value - 140);
        }
        heightPicker.setTitle("CM");
        heightPicker.setTitle("选择身高");
        heightPicker.setConfirmListener((pos, item) -> mHeight.setText(item + "CM"));
        heightPicker.showDialog();
    }

    /**
     * 展示体重选择器
     */
    public final void showWeightPicker() {
        if (weightPicker != null) {
            if (!weightPicker.isDialogShowing()) {
                weightPicker.showDialog();
            }
            return;
        }
        List<String> weightData = new ArrayList<>();
        // 91 values from 30 to 120, so the index of a weight is its value minus 30.
        for (int i = 30; i <= 120; i++) {
            weightData.add(String.valueOf(i));
        }
        weightPicker = new WheelPicker<>(activity, weightData);
        String weight = mWeight.getText();
        if (TextUtils.isEmpty(weight)) {
            // Index 20 selects 50 when no weight has been chosen yet.
            weightPicker.setSelectedIndex(20);
        } else {
            // Strips the "KG" suffix; for example, "65KG" becomes 65, giving index 35.
            String substring = weight.substring(0, weight.length() - 2);
            int value = Integer.parseInt(substring);
            weightPicker.setSelectedIndex(value - 30);
        }
        weightPicker.setTitle("KG");
        weightPicker.setTitle("选择体重");
        weightPicker.setConfirmListener((pos, item) -> mWeight.setText(item + "KG"));
        weightPicker.showDialog();
    }

    /**
     * 展示身形选择器
     */
    public final void showShapePicker() {
        if (shapePicker != null) {
            if (!shapePicker.isDialogShowing()) {
                shapePicker.showDialog();
            }
            return;
        }
        String[] strings = getResources().getStringArray(R.array.edit_info_shape);
        shapePicker = new WheelPicker<>(activity, strings);
        String shape = mMeetShape.getText();
        if (TextUtils.isEmpty(shape)) {
            // With no shape chosen yet, the third entry of the edit_info_shape array is
            // preselected.
            shapePicker.setSelectedIndex(2);
        } else {
            // Matches the displayed text to an array entry; if no entry matches, no index is set
            // here.
            for (int i = 0; i < strings.length; i++) {
                if (shape.equals(strings[i])) {
                    shapePicker.setSelectedIndex(i);
                }
            }
        }
        shapePicker.setTitle("选择身型");
        shapePicker.setConfirmListener((pos, item) -> mMeetShape.setText(item));
        shapePicker.showDialog();
    }

    public final void showCityPicker() {
        if (provinces == null) {
            provinces = MediaFileUtils.loadProvinces();
        }
        if (cityPicker == null) {
            cityPicker = new CityMultiSelectionPicker(provinces, selectedCities);
            // A non-empty result replaces selectedCities and rebuilds the id tag and the city
            // labels; an empty result clears the text, the tag, the list and the labels, so
            // submitInfo will then ask for cities.
            cityPicker.setSelectionListener(new CityCallback() {
                @Override
                public void onCitiesLoaded(List<Province.City> cities) {
                    if (cities != null && !cities.isEmpty()) {
                        StringBuilder citiesBuilder = new StringBuilder();
                        // 缓存已选择的城市
                        selectedCities = cities;
                        String[] cityNames = new String[cities.size()];
                        for (int i = 0; i < cities.size(); i++) {
                            Province.City city = cities.get(i);
                            cityNames[i] = city.getName();
                            citiesBuilder.append(city.getCode()).append(",");
                        }
                        // 删除最后一个逗号
                        citiesBuilder.deleteCharAt(citiesBuilder.length() - 1);
                        mMeetCity.setTag(citiesBuilder.toString());
                        mLvCity.populate(cityNames, false, false);
                    } else {
                        mMeetCity.setText("");
                        mMeetCity.setTag("");
                        selectedCities.clear();
                        mLvCity.populate(new String[0], false, false);
                    }
                }
            });
        }
        // The class's simple name is used as the fragment tag.
        cityPicker.show(getFragmentManager(), CityMultiSelectionPicker.class.getSimpleName());
    }

    public final void showProfessionPicker() {
        if (professionPicker != null) {
            if (!professionPicker.isDialogShowing()) {
                professionPicker.showDialog();
            }
            return;
        }
        // Maps each profession category to its list of professions; the current value is
        // preselected before the dialog opens.
        Map<String, List<String>> profession = ProfessionData.load();
        professionPicker = new ProfessionPickerDialog(activity);
        professionPicker.setData(profession);
        professionPicker.setOnSelectListener(s -> mProfession.setText(s));
        professionPicker.setTitle("选择职业");
        selectCurrentProfession(profession);
        professionPicker.showDialog();
    }

    /**
     * 设置显示的值
     *
     * @param profession 职业数据
     */
    public final void selectCurrentProfession(Map<String, List<String>> profession) {
        // Searches for the shown profession and selects the first match; if nothing matches, the
        // picker keeps its own default.
        String text = mProfession.getText().trim();
        if (!TextUtils.isEmpty(text)) {
            int index = 0;
            Set<String> strings = profession.keySet();
            // index counts categories in the map's key iteration order, which the picker's
            // category positions are assumed to follow; a match at the third entry of the second
            // key calls select(1, 2).
            for (String string : strings) {
                index++;
                List<String> professionStr = profession.get(string);
                for (int i = 0; i < professionStr.size(); i++) {
                    if (professionStr.get(i).equals(text)) {
                        professionPicker.select(index - 1, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Fields are checked in the order height, weight, shape, cities, profession, labels; the first
     * empty one shows its hint toast and nothing is sent.
     */
    public final void submitInfo() {
        String height = mHeight.getText().trim();
        if (TextUtils.isEmpty(height)) {
            ToastHelper.showResource(activity, R.string.edit_info_height_hint);
            return;
        }
        String weight = mWeight.getText().trim();
        if (TextUtils.isEmpty(weight)) {
            ToastHelper.showResource(activity, R.string.edit_info_weight_hint);
            return;
        }
        // Unlike height and weight, this value is not trimmed before the check or the request.
        String shape = mMeetShape.getText();
        if (TextUtils.isEmpty(shape)) {
            ToastHelper.showResource(activity, R.string.edit_info_shape_hint);
            return;
        }
        // The tag holds the comma-separated city ids set by fillInfo or by the city picker, not
        // the shown names.
        String cities = (String) mMeetCity.getTag();
        if (TextUtils.isEmpty(cities)) {
            ToastHelper.showResource(activity, R.string.edit_info_scope_hint);
            return;
        }
        String profession = mProfession.getText();
        if (TextUtils.isEmpty(profession)) {
            ToastHelper.showResource(activity, R.string.edit_info_occupation_hint);
            return;
        }
        List<String> data = mLvLabel.getData();
        // Only a null label list is rejected, so an empty list is sent as "[]".
        if (data == null) {
            ToastHelper.showResource(activity, R.string.edit_info_label_hint);
            return;
        }
        String labels = JSON.toJSONString(data);
        // Keys are kept in alphabetical order; height and weight go out with their suffixes, for
        // example "175CM" and "65KG".
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("height", height);
        params.put("weight", weight);
        params.put("shape", shape);
        params.put("meetCity", cities);
        params.put("profession", profession);
        params.put("tag", labels);
        postUserInfo(params);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_verify_info, null);
            ButterKnife.bind(this, rootView);
            setupViews();
        }
        return rootView;
    }

    public final void setupViews() {
    }

    public final void postUserInfo(TreeMap<String, Object> params) {
        // The loading indicator is dismissed by RegisterCallback on success, or by
        // handleForestException on that error type.
        showLoading(null);
        Disposable subscription = ApiService.getInstance()
                .register(params)
                .subscribe(new RegisterCallback(VerifyUserInfoFragment.this), new NetworkErrorHandler("/n3/edcr/eywvzc") {
                    @Override
                    public void handleForestException(ForestException e) {
                        dismissLoading();
                        String msg = e.getMessage();
                        // Falls back to a fixed failure text when the error carries no message.
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(msg) ? "修改资料失败" : msg);
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep the fragment
     * alive.
     */
    public static class RegisterCallback implements ThrowingConsumer<RegisterBean> {

        public WeakReference<VerifyUserInfoFragment> fragmentRef;

        public RegisterCallback(VerifyUserInfoFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(RegisterBean bean) {
            // 用户信息数据同步
            NimSessionHelper.handleUserInfo(bean.getUserInfo());
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            VerifyUserInfoFragment fragment = fragmentRef.get();
            fragment.dismissLoading();
            // Observers receive the returned user info only while the fragment is still reachable.
            AppLogger.getInstance().getUserInfoObservable().notifyObservers(bean.getUserInfo());
            Activity ctx = fragment.activity;
            // Only a FaceAuthenticationActivity host is moved on to step 3; any other host stays
            // where it is.
            if (ctx instanceof FaceAuthenticationActivity) {
                ((FaceAuthenticationActivity) ctx).showStep(3);
            }
        }
    }
}
