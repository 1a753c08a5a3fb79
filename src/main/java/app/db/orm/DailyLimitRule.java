/*
 * A limit rule that counts uses per calendar day, storing "yyyyMMdd|count" in RulePrefs under
 * prefKey. checkSelf reads that entry to decide whether today's count is still below dailyLimit,
 * and addCount adds to it or starts a fresh day. getLimit chooses between baseLimit and
 * fallbackLimit. When AppStateUtil reports mode 1, counting is skipped and fallbackLimit is used.
 */
package app.db.orm;

import android.content.Context;
import android.text.TextUtils;

public final class DailyLimitRule extends LimitRule {
    public int baseLimit;
    public String prefKey = "iKey";
    public int dailyLimit;
    public int fallbackLimit = 0;
    public Context context;
    public boolean enabled;

    public final void configure(Context con, boolean on, int limit, int pendingLimit, String key, int defaultLimit) {
        this.context = con;
        this.enabled = on;
        this.baseLimit = limit;
        this.dailyLimit = pendingLimit;
        this.prefKey = key;
        this.fallbackLimit = defaultLimit;
    }

    @Override
    public final int getLimit() {
        // In mode 1, or when baseLimit is not positive, fallbackLimit is used. A non-positive
        // result means unlimited, and with a parent the larger limit wins; for example, 5 with a
        // parent of 10 gives 10.
        int limit = AppStateUtil.getMode(this.context) == 1 || this.baseLimit <= 0 ? this.fallbackLimit : this.baseLimit;
        if (limit <= 0 || limit >= Integer.MAX_VALUE) {
            limit = Integer.MAX_VALUE;
        }
        return this.parent != null ? Math.max(limit, this.parent.getLimit()) : limit;
    }

    @Override
    public final boolean checkSelf() {
        // Mode 1 is never limited
        if (AppStateUtil.getMode(this.context) == 1) {
            return true;
        }
        // Outside mode 1, a disabled rule refuses before any stored count is read.
        if (!this.enabled) {
            return false;
        }
        // Stored value has the form "yyyyMMdd|count"
        String data = RulePrefs.getString(this.context, this.prefKey);
        if (TextUtils.isEmpty(data)) {
            return true;
        }
        String[] items = data.split("\\|");
        // A malformed entry is deleted and treated as no usage.
        if (items == null || items.length < 2) {
            RulePrefs.remove(this.context, this.prefKey);
            return true;
        } else if (!StringCodec.formatDate(System.currentTimeMillis(), "yyyyMMdd").equals(items[0]) || Integer.parseInt(items[1]) < this.dailyLimit) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void addCount(int value) {
        if (AppStateUtil.getMode(this.context) != 1) {
            String dateTag = StringCodec.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            String data = RulePrefs.getString(this.context, this.prefKey);
            if (!TextUtils.isEmpty(data)) {
                String[] items = data.split("\\|");
                if (items == null || items.length < 2) {
                    RulePrefs.remove(this.context, this.prefKey);
                } else if (dateTag.equals(items[0])) {
                    // Same day: continue the stored count
                    value += Integer.parseInt(items[1]);
                }
            }
            // The stored count always carries today's date, so a new day restarts from value; for
            // example, "today|2" plus 3 stores "today|5".
            RulePrefs.putString(this.context, this.prefKey, String.valueOf(dateTag) + "|" + value);
        }
    }

    public DailyLimitRule(Context con, boolean on, int limit, int pendingLimit, String key, int defaultLimit) {
        configure(con, on, limit, pendingLimit, key, defaultLimit);
    }
}
