/*
 * Lets the user pick a city from a two-column province and city list built from the bundled
 * region.json asset, and hands the pick back to the caller as an activity result. onCreate fills
 * the lazily created province list with a synthetic first province plus the parsed asset, wires
 * two vertical RecyclerViews, and shows the first province's cities. The province adapter's
 * callback swaps the city column, and the city adapter's callback records selectedCity. The city
 * adapter's location callback runs the permission and location-service checks, and a location fix
 * then renames the first province's single city. Confirm returns selectedCity and
 * selectedProvince, and back just finishes.
 */
package com.callelio.mjpd.activity;

import kotlin.jvm.internal.Intrinsics;

import app.util.LocationHelper;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.DialogCityAdapter;
import com.callelio.mjpd.adapter.DialogProvinceAdapter;
import com.callelio.mjpd.bean.Province;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.widget.LineDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.google.gson.reflect.TypeToken;

import app.ui.LocationListener;

import okio.BufferedSource;
import okio.Okio;

import com.google.gson.Gson;

import analytics.EventTracker;

import app.util2.LocationUtils;
import app.util2.PermissionRequester;
import app.util2.ToastHelper;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.nim.session.NimSessionHelper;

/**
 * 位置
 */
public final class LocationActivtiy extends BaseActivity implements View.OnClickListener {
    /**
     * Maps view ids to views already found, so repeated findCachedView calls skip findViewById; it
     * is created on first use.
     */
    public HashMap viewCache;

    /**
     * Created on the first location attempt and destroyed in onDestroy; it stays null if the user
     * never asks for a location.
     */
    public LocationHelper locationClient;
    /**
     * Set once in initProvinceView; every later read throws an uninitialized-property exception if
     * it is still null, so no code that reads it may run before onCreate.
     */
    public DialogCityAdapter cityAdapter;

    /**
     * Null until a city callback fires; confirm refuses to finish while it is null.
     */
    public Province.City selectedCity;
    /**
     * Read only by loadProvinces to choose the synthetic first province: 0 gives a location entry,
     * 1 gives an any-region entry, and any other value gives none. It must be set before onCreate
     * reaches initProvinceView.
     */
    public int mode = 0;

    /**
     * Stays empty unless the province callback fires, so a city picked from the initially shown
     * first province is returned with an empty province.
     */
    public String selectedProvince = "";
    /**
     * The list is built empty on first access through ProvinceListFactory, and initProvinceView
     * then fills it in place; the adapters and listeners all share this one instance.
     */
    public final Lazy<ArrayList<Province>> provinceList =
            LazyKt.lazy(ProvinceListFactory.INSTANCE);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initProvinceView looks up the RecyclerViews, and the
        // adapters must exist before any click can reach the listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        this.initProvinceView();
        this.bindClickListeners();
    }

    @Override
    public void onDestroy() {
        // Stops the location client only if a location was ever requested.
        super.onDestroy();
        LocationHelper client = this.locationClient;
        if (client != null) {
            client.destroy();
        }

    }

    /**
     * Creates the client and attaches its listener only once, so a later retry restarts the same
     * client rather than stacking listeners.
     */
    public final void startLocating() {
        if (this.locationClient == null) {
            this.locationClient = new LocationHelper();
            LocationHelper client = this.locationClient;
            if (client != null) {
                client.setListener((LocationListener) (new LocationListener() {
                    @Override
                    public final void onLocationChanged(AMapLocation amapLocation) {
                        Intrinsics.checkNotNullParameter(amapLocation, "amapLocation");
                        // Only error code 0 counts as a fix; any other code leaves the list
                        // untouched.
                        if (amapLocation.getErrorCode() == 0) {
                            if (!TextUtils.isEmpty(amapLocation.getCity())) {
                                // Index 0 is the synthetic province from loadProvinces, whose only
                                // city is the slot being renamed with the located city.
                                Object first = getProvinceListFrom(LocationActivtiy.this).get(0);
                                Intrinsics.checkNotNullExpressionValue(first, "provinces[0]");
                                Object firstCity = ((Province) first).getCities().get(0);
                                Intrinsics.checkNotNullExpressionValue(firstCity, "provinces[0].cities[0]");
                                ((Province.City) firstCity).setName(amapLocation.getCity());
                                DialogCityAdapter adapter = getCityAdapter(LocationActivtiy.this);
                                // The city column is reset to the first province's cities even if
                                // another province is showing, so the renamed entry becomes
                                // visible.
                                first = getProvinceListFrom(LocationActivtiy.this).get(0);
                                Intrinsics.checkNotNullExpressionValue(first, "provinces[0]");
                                adapter.setCities(((Province) first).getCities());
                            } else {
                                // With a fix that carries no city, fall back to the last known
                                // location.
                                LocationActivtiy.applyLastLocation(LocationActivtiy.this);
                            }

                        }
                    }
                }));
            }
        }

        // Runs on every call, so a repeated retry starts the existing client again.
        LocationHelper current = this.locationClient;
        if (current != null) {
            current.start();
        }

    }

    /**
     * Used when a fix has no city. If the client was created here, no listener is attached to it.
     */
    public final void fillCityFromLastLocation() {
        if (this.locationClient == null) {
            this.locationClient = new LocationHelper();
        }

        LocationHelper client = this.locationClient;
        AMapLocation location;
        if (client != null) {
            AMapLocation lastLocation = client.getLastLocation();
            location = lastLocation;
        } else {
            location = null;
        }


        // Nothing changes when there is no last location or its city is empty, so the synthetic
        // city keeps its current name.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            Object first = this.getProvinceList().get(0);
            Intrinsics.checkNotNullExpressionValue(first, "provinces[0]");
            Object firstCity = ((Province) first).getCities().get(0);
            Intrinsics.checkNotNullExpressionValue(firstCity, "provinces[0].cities[0]");
            ((Province.City) firstCity).setName(location.getCity());
            // Same null guard as getCityAdapter, so the method fails fast if it runs before
            // initProvinceView.
            DialogCityAdapter adapter = this.cityAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
                throw null;
            }

            first = this.getProvinceList().get(0);
            Intrinsics.checkNotNullExpressionValue(first, "provinces[0]");
            adapter.setCities(((Province) first).getCities());
        }
    }

    public final void initProvinceView() {
        // If the asset can't be read this is empty, the list stays empty, and the get(0) at the
        // end of this method throws.
        Collection loaded = this.loadProvinces();
        if (!loaded.isEmpty()) {
            this.getProvinceList().addAll(loaded);
        }

        // Orientation 1 is LinearLayoutManager.VERTICAL and false means not reversed; both columns
        // use the same settings.
        RecyclerView recycler = (RecyclerView) this.findCachedView(R.id.recycler_province);
        Intrinsics.checkNotNullExpressionValue(recycler, "recycler_province");
        recycler.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this, 1, false)));
        recycler = (RecyclerView) this.findCachedView(R.id.recycler_city);
        Intrinsics.checkNotNullExpressionValue(recycler, "recycler_city");

        recycler.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this, 1, false)));

        ((RecyclerView) this.findCachedView(R.id.recycler_province)).addItemDecoration((RecyclerView.ItemDecoration) (new LineDecoration()));
        ((RecyclerView) this.findCachedView(R.id.recycler_city)).addItemDecoration((RecyclerView.ItemDecoration) (new LineDecoration()));
        DialogProvinceAdapter provinceAdapter = new DialogProvinceAdapter(this, this.getProvinceList(), (DialogProvinceAdapter.ProvinceSelectListener) (new DialogProvinceAdapter.ProvinceSelectListener() {
            @Override
            public void onProvinceSelected(final Province province, Province curProvince) {

                // Only curProvince is used; the first callback argument is ignored.
                LocationActivtiy activity = LocationActivtiy.this;
                Intrinsics.checkNotNullExpressionValue(curProvince, "curProvince");
                String name = curProvince.getName();
                Intrinsics.checkNotNullExpressionValue(name, "curProvince.name");
                // selectedCity is not cleared here, so the previous pick stays selected until
                // another city callback fires.
                setSelectedProvince(activity, name);
                getCityAdapter(LocationActivtiy.this).setCities(curProvince.getCities());
            }
        }));
        // Built with no cities; the list is supplied by setCities at the end of this method and on
        // each province change.
        this.cityAdapter = new DialogCityAdapter(this, (List) null, (DialogCityAdapter.CitySelectListener) (new DialogCityAdapter.CitySelectListener() {
            @Override
            public void onCitySelected(Province.City city, boolean isLocation) {
                setSelectedCity(LocationActivtiy.this, city);
                Province.City current = getSelectedCity(LocationActivtiy.this);
                CharSequence name;
                if (current != null) {
                    name = current.getName();
                } else {
                    name = null;
                }

                boolean isEmpty;
                // A null selection and a selection with an empty name both count as empty, and
                // neither is tracked.
                if (name != null && name.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if (!isEmpty) {
                    TreeMap ext = new TreeMap();
                    Province.City selected = LocationActivtiy.this.selectedCity;
                    String cityName;
                    if (selected != null) {
                        cityName = selected.getName();
                    } else {
                        cityName = null;
                    }

                    // Non-null here because the emptiness check above read the same field.
                    Intrinsics.checkNotNull(cityName);
                    ext.put("select_city", cityName);
                    // Logs the pick with its name under the key select_city and event id 2242; the
                    // isLocation flag plays no part.
                    EventTracker.trackWithExtras("首页-选择城市-点击城市", 2242, ext);
                }

            }

            @Override
            public void onLocationClick() {
                // Starts the permission, location-service and location chain that may rename the
                // first city.
                LocationActivtiy.onRetryLocation(LocationActivtiy.this);
            }
        }));
        // The city adapter is only attached after both adapters exist, because the province
        // callback reads it through getCityAdapter.
        recycler = (RecyclerView) this.findCachedView(R.id.recycler_province);
        Intrinsics.checkNotNullExpressionValue(recycler, "recycler_province");
        recycler.setAdapter(provinceAdapter);
        RecyclerView cityRecycler = (RecyclerView) this.findCachedView(R.id.recycler_city);
        Intrinsics.checkNotNullExpressionValue(cityRecycler, "recycler_city");
        DialogCityAdapter adapter = this.cityAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
            throw null;
        }

        cityRecycler.setAdapter(adapter);
        DialogCityAdapter currentAdapter = this.cityAdapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
            throw null;
        }

        // Shows the first province's cities at start; with mode 0 or 1 that is the single
        // synthetic city.
        Object first = this.getProvinceList().get(0);
        Intrinsics.checkNotNullExpressionValue(first, "provinces[0]");
        currentAdapter.setCities(((Province) first).getCities());
    }

    /**
     * Returns the synthetic province chosen by mode followed by every province parsed from
     * region.json. On an IOException it prints the trace and returns an empty list.
     */
    public final List<Province> loadProvinces() {
        BufferedSource reader = null;
        String jsonStr;
        List result;
        try {
            // Opens the asset as a stream; Okio buffers it so the whole file can be read in one
            // call.
            InputStream input = this.getAssets().open("region.json");
            Intrinsics.checkNotNullExpressionValue(input, "assets.open(\"region.json\")");
            reader = Okio.buffer(Okio.source(input));

            // Decodes the whole asset as UTF-8 into one string before parsing.
            jsonStr = reader.readByteString().utf8();
            // The TypeToken keeps the List<Province> element type at runtime so Gson builds
            // Province objects rather than maps.
            Type type = (new TypeToken<List<? extends Province>>() {
            }).getType();
            result = new ArrayList();
            // Mode 0 adds a location entry whose city shows ApiService.loginCity when that is
            // non-empty and CityFragment.locationStatus is 0, and otherwise keeps its default
            // name.
            if (mode == 0) {
                Province province = new Province();
                province.setName("当前位置");
                Province.City city = new Province.City();
                city.setName("未知");
                if (!TextUtils.isEmpty(ApiService.loginCity) && CityFragment.locationStatus == 0) {
                    city.setName(ApiService.loginCity);
                }
                // Code "0" marks a synthetic city, as it does in mode 1.
                city.setCode("0");
                List<Province.City> cities = new ArrayList<>(1);

                ((List) cities).add(city);

                province.setCities(cities);
                ((List) result).add(province);
            } else if (mode == 1) {
                // Mode 1 adds an any-region entry whose single city carries the same name and code
                // "0".
                Province province = new Province();
                province.setName("不限地区");
                Province.City city = new Province.City();
                city.setName("不限地区");
                city.setCode("0");
                List<Province.City> cities = new ArrayList<>(1);
                ((List) cities).add(city);

                province.setCities(cities);
                ((List) result).add(province);
            }
            // Parsed provinces follow the synthetic one, so index 0 stays the synthetic entry
            // whenever mode is 0 or 1.
            List resultlist = (List) (new Gson()).fromJson(jsonStr, type);
            Intrinsics.checkNotNullExpressionValue(resultlist, "fromJson");
            ((List) result).addAll(resultlist);
            return result;
        } catch (IOException e) {
            // A failed open or read is swallowed here and turns into an empty list.
            e.printStackTrace();
            return new ArrayList();
        } finally {
            // Closes the buffered source, which also closes the asset stream; a failure while
            // closing is only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    /**
     * The first call creates the list through the lazy factory, and every later call returns that
     * same instance.
     */
    public final ArrayList<Province> getProvinceList() {
        return this.provinceList.getValue();
    }

    /**
     * Both views route to onClick, which tells them apart by comparing against the cached views.
     */
    public final void bindClickListeners() {
        ((ImageView) this.findCachedView(R.id.iv_back)).setOnClickListener((View.OnClickListener) this);
        ((TextView) this.findCachedView(R.id.tv_confirm)).setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the cached lookups, so the cache must hold the same
        // instances that got the listener.
        if (Intrinsics.areEqual(v, (ImageView) this.findCachedView(R.id.iv_back))) {
            this.finish();
        } else if (Intrinsics.areEqual(v, (TextView) this.findCachedView(R.id.tv_confirm))) {
            // A toast is shown and the activity stays open until a city has been recorded.
            if (this.selectedCity == null) {
                ToastHelper.showBottom(this, "请选择城市！");
                return;
            }

            EventTracker.track("首页-选择城市-确定", 2243);
            // The result code -1 is Activity.RESULT_OK. The caller reads the city under "data" and
            // the province name under "province", which may be empty.
            Intent intent = new Intent();
            intent.putExtra("data", this.selectedCity);
            intent.putExtra("province", this.selectedProvince);
            setResult(-1, intent);
            finish();
        }

    }

    /**
     * Does nothing once the activity is gone; otherwise a grant leads to startLocating.
     */
    public final void requestLocationPermission() {
        if (!NimSessionHelper.isActivityGone(this)) {

            PermissionRequester.requestPermissions(this, LocationActivtiy.class.getName(), (Action) (new Action<List<String>>() {
                @Override
                public final void onAction(List<String> grantedPermissions) {
                    LocationActivtiy.onPermissionGranted(LocationActivtiy.this);
                }
            }), (Action) (new Action<List<String>>() {
                @Override
                public final void onAction(List<String> deniedPermissions) {
                    // A plain denial does nothing; only a permanent denial opens the app's
                    // permission settings, with request code 101.
                    if (AndPermission.hasAlwaysDeniedPermission(LocationActivtiy.this, deniedPermissions)) {
                        AndPermission.with(LocationActivtiy.this).runtime().setting().start(101);
                    }

                }
            }), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        }
    }

    /**
     * With both location permissions held and location services on, the request still runs so the
     * grant callback starts locating. With services off it opens the location settings with
     * request code 100 and does not start locating.
     */
    public final void checkLocationPermission() {
        if (AndPermission.hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) {
            if (LocationUtils.isLocationEnabled(this)) {
                this.requestLocationPermission();
            } else {
                LocationUtils.openLocationSettings(this, 100);
            }
        } else {
            this.requestLocationPermission();
        }

    }

    /**
     * Looks up a view once per id and reuses it; a null result is stored too, but a null hit makes
     * the next call search again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    /**
     * Static bridges let the anonymous listeners reach the activity's members through the
     * enclosing instance.
     */
    public static final void onPermissionGranted(LocationActivtiy activity) {
        activity.startLocating();
    }

    public static final ArrayList getProvinceListFrom(LocationActivtiy activity) {
        return activity.getProvinceList();
    }

    public static final Province.City getSelectedCity(LocationActivtiy activity) {
        return activity.selectedCity;
    }

    /**
     * Throws an uninitialized-property exception instead of returning null when it is called
     * before initProvinceView.
     */
    public static final DialogCityAdapter getCityAdapter(LocationActivtiy activity) {
        DialogCityAdapter adapter = activity.cityAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
            throw null;
        }

        return adapter;
    }

    public static final void onRetryLocation(LocationActivtiy activity) {
        activity.checkLocationPermission();
    }

    public static final void setSelectedCity(LocationActivtiy activity, Province.City city) {
        activity.selectedCity = city;
    }

    public static final void setSelectedProvince(LocationActivtiy activity, String province) {
        activity.selectedProvince = province;
    }

    public static final void applyLastLocation(LocationActivtiy activity) {
        activity.fillCityFromLastLocation();
    }

    /**
     * A zero-argument factory for the lazy province list; one shared instance serves every
     * activity, and each invocation returns a new empty list.
     */
    public static final class ProvinceListFactory extends Lambda<ArrayList<Province>>
            implements Function0<ArrayList<Province>> {
        public static final ProvinceListFactory INSTANCE = new ProvinceListFactory();

        @Override
        public final ArrayList<Province> invoke() {
            return new ArrayList<>();
        }

        /**
         * Arity 0 matches the no-argument invoke.
         */
        public ProvinceListFactory() {
            super(0);
        }
    }

}
