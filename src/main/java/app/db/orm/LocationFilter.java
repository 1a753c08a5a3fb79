/*
 * Decides for each incoming fix whether to return it or keep the previously accepted one, using
 * state held in one shared instance: the accepted fix, when it was accepted, when the filter last
 * ran and when a run of poor-accuracy fixes began. A gap of over 30 seconds between calls, a GPS
 * fix, or a floor or building change adopts the new fix directly. Otherwise accuracy changes and
 * small moves are weighed against the kept fix.
 */
package app.db.orm;

import android.text.TextUtils;

import com.amap.api.mapcore.util.jd;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

//定位更多优化
public final class LocationFilter {

    public static LocationFilter instance;
    public Inner_3dMap_location lastLocation = null;
    public long lastFixTime = 0;
    public long poorAccuracyStartTime = 0;//lower策略的开始时间
    /**
     * Updated on every call, so the 30-second reset at the top fires only after a gap between
     * calls, not after 30 seconds of rejected fixes.
     */
    public long lastCheckTime = 0;

    public static synchronized LocationFilter getInstance() {
        if (instance == null) {
            instance = new LocationFilter();
        }

        return instance;
    }

    public final Inner_3dMap_location filterLocation(Inner_3dMap_location location) {

        //距上次检查超过30秒，直接以新点为准
        if (TimeUtil.currentTime() - lastCheckTime > 30000) {
            lastLocation = location;
            lastCheckTime = TimeUtil.currentTime();
            lastFixTime = lastCheckTime;
            return lastLocation;
        }
        lastCheckTime = TimeUtil.currentTime();

        // A false result for either the stored or the new fix replaces the baseline with the new
        // fix without further checks.
        if (!jd.a(lastLocation) || !jd.a(location)) {
            lastFixTime = TimeUtil.currentTime();
            lastLocation = location;
            return location;
        }
        // A fix with the baseline's timestamp and accuracy under 300 is returned but not stored,
        // so the baseline and lastFixTime stay unchanged.
        if (location.getTime() == lastLocation.getTime()) {
            if (location.getAccuracy() < 300) {
                return location;
            }
        }

        if (location.getProvider().equalsIgnoreCase("gps")) {
            lastFixTime = TimeUtil.currentTime();
            lastLocation = location;
            return location;
        }

        //楼层变更，直接显示
        if (!TextUtils.equals(location.getFloor(), lastLocation.getFloor())) {
            lastFixTime = TimeUtil.currentTime();
            lastLocation = location;
            return location;
        }

        if (!location.getBuildingId().equals(lastLocation.getBuildingId())
                && !TextUtils.isEmpty(location.getBuildingId())) {
            lastFixTime = TimeUtil.currentTime();
            lastLocation = location;
            return location;
        }

        float distance = TimeUtil.calculateDistance(new double[]{location.getLatitude(), location.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude()});

        float lastAcc = lastLocation.getAccuracy();
        float currAcc = location.getAccuracy();

        float difference = currAcc - lastAcc;

        long time = TimeUtil.currentTime();
        long timeDifference = time - lastFixTime;

        //不好精度相互变化时候处理
        if ((lastAcc < 101 && currAcc > 299) || (lastAcc > 299 && currAcc > 299)) {
            // Example: baseline 50 and new 400, or both above 299. The first such fix starts the
            // streak and the baseline is kept; a later fix arriving more than 30 seconds after the
            // streak began is adopted and clears the streak.
            if (poorAccuracyStartTime == 0) {
                poorAccuracyStartTime = time;
            } else if (time - poorAccuracyStartTime > 30 * 1000) {
                lastFixTime = time;
                lastLocation = location;
                poorAccuracyStartTime = 0;
                return location;
            }
            return lastLocation;
        } else if (currAcc < 101 && lastAcc > 299) {
            // Example: a baseline of 400 followed by a new fix of 60 is adopted at once.
            lastFixTime = time;
            lastLocation = location;
            poorAccuracyStartTime = 0;
            return location;
        } else if (currAcc <= 299) {
            poorAccuracyStartTime = 0;
        }

        // For a move between 0.1 and 10, the new fix wins only if its accuracy improves by more
        // than 300 and at least halves. Baseline 500, new 150: difference -350, ratio 3.3,
        // adopted. Baseline 200, new 100: difference -100, kept.
        if (distance < 10 && distance > 0.1 && currAcc > 5) {
            if (difference >= -300) //差距小于300米以内，忽略新坐标
            {
                return lastLocation;
            }

            if (lastAcc / currAcc >= 2) //新的坐标比原来的精度高两倍，采用新坐标
            {
                lastFixTime = time;
                lastLocation = location;
                return location;
            } else {
                return lastLocation;
            }
        }

        if (difference >= 300) //如果精度变差较多，根据有效时长来判断
        {
            // Example: baseline 150, new 460 outside the small-move range gives a difference of
            // 310, so the fix is adopted only once the baseline is 30 seconds old.
            if (timeDifference >= 30 * 1000) {
                lastFixTime = TimeUtil.currentTime();
                lastLocation = location;
                return location;
            } else {
                return lastLocation;
            }
        }
        // Everything else, including larger moves whose accuracy is not much worse, becomes the
        // new baseline.
        lastFixTime = TimeUtil.currentTime();
        lastLocation = location;
        return location;

    }

}
