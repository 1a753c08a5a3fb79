package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.callelio.mjpd.App;

import java.util.List;

import api.ApiService;
import app.ui.LocationListener;

/**
 * The device's location for the screens: asks the system location service for one fix per start
 * (from every enabled provider), hands it to the listener as an AMapLocation and keeps it as the
 * coordinates and city that ApiService sends with its requests.
 */
public class LocationHelper implements android.location.LocationListener {
    /** The last fix of any helper, shared like the request coordinates it fills. */
    public static AMapLocation lastLocation;
    public LocationListener listener;
    public LocationManager manager;

    public LocationHelper() {
        manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Without permission or an enabled provider the listener gets a fix with error code 12
     * (no location permission) or 13 (no provider), and the stored location stays as it was.
     */
    public void start() {
        boolean asked = false;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                    asked = true;
                }
            }
        } catch (SecurityException e) {
            fail(12);
            return;
        }
        if (!asked) {
            fail(13);
        }
    }

    public void fail(int errorCode) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(errorCode);
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * The last fix this process got, else the system's last known one; null when there is none.
     */
    public AMapLocation getLastLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null) {
                    return toAMapLocation(known);
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    public AMapLocation toAMapLocation(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        location.setErrorCode(0);
        try {
            List<Address> addresses = new Geocoder(App.getInstance()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.setCity(address.getLocality());
                location.setProvince(address.getAdminArea());
                location.setAddress(address.getAddressLine(0));
            }
        } catch (Exception e) {
            // No geocoder answer: the fix keeps its coordinates without a city.
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location fix) {
        AMapLocation location = toAMapLocation(fix);
        lastLocation = location;
        ApiService.latitude = String.valueOf(location.getLatitude());
        ApiService.longitude = String.valueOf(location.getLongitude());
        if (!TextUtils.isEmpty(location.getCity())) {
            ApiService.loginCity = location.getCity();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void destroy() {
        manager.removeUpdates(this);
        listener = null;
    }
}
