/*
 * Formats epoch timestamps as date strings, rounds milliseconds to seconds, and keeps a per-key
 * day marker in KvStore. It returns true once for each new calendar day.
 */
package app.util2;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * Despite the parameter name, the value is treated as seconds and multiplied by 1000 for Date.
     * A value of 0 gives "" instead of the epoch date.
     */
    public static String  formatDateTime(long timeMillis){
        if (timeMillis == 0){
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis * 1000));
    }

    public static String  formatDate(long timeMillis){
        if (timeMillis == 0){
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis * 1000));
    }

    public static String  formatMonthDay(long timeMillis){
        if (timeMillis == 0){
            return "";
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(timeMillis * 1000));
    }

    //毫秒转秒，四舍五入
    public static long toRoundedSeconds(long milliSecond) {
        float ms = milliSecond / 1000.0f;
        // For example, 1500 becomes 1.5f and rounds half-up to 2, while 1499 gives 1. The float
        // step and intValue limit the result's precision and range.
        return new BigDecimal(ms).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 记录今天的日期，若与上次记录的日期不同则返回true
     */
    public static boolean updateDailyFlag(String key) {
        // A key that was never set reads as "", so the first call ever returns true.
        String lastDate = KvStore.getStringOrDefault(key, "");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
        // Today is written on every call, so later calls on the same day return false.
        KvStore.putString(key, today);
        return !lastDate.equals(today);  // 若日期不同，返回true
    }

}
