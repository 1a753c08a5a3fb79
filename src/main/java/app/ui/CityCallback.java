/*
 * Abstract callback that hands over a loaded list of Province.City entries.
 */
package app.ui;

import com.callelio.mjpd.bean.Province;

import java.util.List;

public abstract class CityCallback {
    public abstract void onCitiesLoaded(List<Province.City> cities);
}
