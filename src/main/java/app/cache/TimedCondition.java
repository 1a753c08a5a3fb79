/*
 * A chain condition that passes once intervalMillis has elapsed since the last recorded time. That
 * time is kept in memory and persisted as a string under cacheKey through NullChecks.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

public final class TimedCondition extends ChainedCondition {
    public int intervalMillis = 0;
    public long lastTime = 0;
    public String cacheKey = "";
    public Context context;

    public TimedCondition(Context context, int i, String key, ChainedCondition ChainedCondition) {
        super(ChainedCondition);
        this.intervalMillis = i;
        this.cacheKey = key;
        this.context = context;
    }

    public final boolean isSatisfied() {
        // A lastTime of 0 triggers a reload, so with nothing stored it stays 0 and the check
        // passes; a non-numeric stored value makes parseLong throw.
        if (this.lastTime == 0) {
            String stored = NullChecks.getString(this.context, this.cacheKey);
            this.lastTime = TextUtils.isEmpty(stored) ? 0 : Long.parseLong(stored);
        }
        // With intervalMillis 60000 and lastTime set 1000 ms ago, 1000 >= 60000 is false.
        return System.currentTimeMillis() - this.lastTime >= ((long) this.intervalMillis);
    }

    public final void propagateFlag(boolean flag) {
        super.propagateFlag(flag);
        if (flag) {
            this.lastTime = System.currentTimeMillis();
            NullChecks.putString(this.context, this.cacheKey, String.valueOf(this.lastTime));
        }
    }
}
