package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.callelio.mjpd.App;

import java.util.List;
import java.util.Locale;

import app.ui.LocationListener;

/**
 * Location of the device, handed over as AMapLocation: the fixes come from the system's
 * location service (network and GPS), the city and province from its geocoder. The last fix
 * is kept for every helper.
 */
public class LocationHelper implements android.location.LocationListener {
    public static AMapLocation lastLocation;
    public LocationManager locationManager;
    public LocationListener listener;

    public LocationHelper() {
        locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for updates from every enabled provider. Without permission or provider the listener
     * hears one failed location.
     */
    public void start() {
        boolean requested = false;
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 2000L, 0f, this, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, e.getMessage()));
            return;
        }
        if (!requested) {
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider"));
        }
    }

    public void destroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        listener = null;
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        aMapLocation.setErrorCode(0);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(App.getInstance(), Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    aMapLocation.setCity(address.getLocality());
                    aMapLocation.setProvince(address.getAdminArea());
                    aMapLocation.setDistrict(address.getSubLocality());
                    aMapLocation.setAddress(address.getAddressLine(0));
                }
            } catch (Exception e) {
                aMapLocation.setErrorInfo(e.getMessage());
            }
        }
        lastLocation = aMapLocation;
        deliver(aMapLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public final AMapLocation failure(int errorCode, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(errorCode);
        location.setErrorInfo(info);
        return location;
    }

    public final void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
