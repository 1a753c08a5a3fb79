package app.db.orm;

/**
 * A sampled point (a scanned spot) as the point cache keeps it: its key, its type and when it
 * was first seen.
 */
public class PointSample {

    public final String key;
    public final int type;
    public long firstSeenTime;

    public PointSample(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }
}
