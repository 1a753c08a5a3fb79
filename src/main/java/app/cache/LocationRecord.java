/*
 * Holds one cached entry as a key, a value and a cache time, each mapped through @Column to a
 * column of the "c" entity, plus an AMapLocation object kept alongside.
 */
package app.cache;

import com.amap.api.location.AMapLocation;

import app.db.orm.MapFeature;

@MapFeature(name = "c")
public class LocationRecord {
    @Column(name = "a2", type = 6)
    public String key;

    public final void setKey(String str) {
        this.key = str;
    }

    public final String getKey() {
        return key;
    }

    @Column(name = "a4", type = 6)
    public String value;

    public final void setValue(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    @Column(name = "a3", type = 5)
    public long cacheTime;

    public final void setCacheTime(long time) {
        this.cacheTime = time;
    }

    public final long getCacheTime() {
        return this.cacheTime;
    }

    public AMapLocation location;

    public final void setLocation(AMapLocation location) {
        this.location = location;
    }

    public final AMapLocation getLocation() {
        return location;
    }
}
