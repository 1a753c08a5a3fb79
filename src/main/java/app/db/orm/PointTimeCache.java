/*
 * Tracks, per point key, when a point of its current type was first seen, so callers can tell how
 * long a point has kept its type. touchPoint updates one entry and returns the elapsed seconds.
 * updateAll swaps in a whole list at most once every 60 seconds, carrying timestamps over for
 * points whose key and type match. reset clears both the entries and that throttle.
 */
package app.db.orm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点位时间缓存池 (PointTimeCache)
 * 
 * 按点位的键记录其首次出现的时间，类型未变时沿用该时间戳。
 */
public final class PointTimeCache {
    public HashMap<String, PointSample> entries = new HashMap<String, PointSample>();
    public long lastUpdate = 0; // 上次整体更新缓存的时间
    
    /**
     * 记录单个点位并返回其已持续的秒数。
     * 如果点从未录入过，或者当前类型已改变，就重置时间戳并返回 0
     */
    public final long touchPoint(PointSample point) {
        if (point == null) return 0L;
        
        String key = point.getKey();
        PointSample cached = this.entries.get(key);
        
        // 未录入或类型发生改变时，重置该时间戳
        if (cached == null) {
            point.firstSeenTime = TimeUtil.now();
            this.entries.put(key, point);
            return 0L;
        }
        
        if (cached.getType() != point.getType()) {
            point.firstSeenTime = TimeUtil.now();
            this.entries.put(key, point);
            return 0L;
        }
        
        // 沿用旧对象的时间戳，用新对象覆盖缓存
        point.firstSeenTime = cached.firstSeenTime;
        this.entries.put(key, point); // 覆盖更新
        
        // 已持续的秒数：(当前时间 - 首次记录时间) / 1000
        return (TimeUtil.now() - cached.firstSeenTime) / 1000L;
    }
    
    /**
     * 用新的点位列表替换缓存内容。
     * 已存在且类型相同的点位沿用原时间戳，类型改变的点位时间戳重置为当前时间
     */
    public final void updateAll(ArrayList<? extends PointSample> points) {
        if (points == null) return;
        
        // 距上次更新不足 60 秒时，这次就不更新了
        long ms = TimeUtil.now();
        // A lastUpdate of 0 means the cache was never updated or was reset, so that call gets past
        // this check.
        if (this.lastUpdate > 0 && ms - this.lastUpdate < 60000) {
            return;
        }
        
        HashMap<String, PointSample> inner = this.entries;
        
        int pctSize = points.size();
        for (int idx = 0; idx < pctSize; idx++) {
            PointSample pt = points.get(idx);
            PointSample inCache = inner.get(pt.getKey());
            if (inCache != null) {
                // 同一种类型，沿用原时间戳
                if (inCache.getType() == pt.getType()) {
                    pt.firstSeenTime = inCache.firstSeenTime;
                } else {
                    // 类型改变时，时间戳重置为当前时间
                    pt.firstSeenTime = ms;
                }
            }
        }
        // Cleared only after the copying loop, because that loop reads the old entries. Keys
        // missing from the new list are dropped, and new keys keep whatever firstSeenTime the
        // point already had.
        inner.clear();
        
        // 以新列表重建缓存
        pctSize = points.size();
        for (int idx = 0; idx < pctSize; idx++) {
            PointSample pt = points.get(idx);
            inner.put(pt.getKey(), pt);
        }
        
        this.lastUpdate = ms;
    }
    
    public final void reset() {
        this.entries.clear();
        this.lastUpdate = 0;
    }
}
