package app.cache;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 * 功能:
 * 1. 年份偏离检测 - 偏离参考时间超过指定年数则纠正
 * 2. 精度保持 - 纠正时保持原时间戳的时分秒毫秒
 */
public final class DateUtils {

    /**
     * 计算时间戳自当天0点起的毫秒偏移量（时分秒毫秒）
     */
    public static long millisSinceMidnight(long timestamp) {
        return timestamp - startOfDay(timestamp);
    }

    /**
     * 时间戳年份偏离检测与纠正
     * 偏离参考时间超过 maxYears 年（每年按 365 天计）视为异常，将其日期映射到参考时间所在日期
     *
     * @param timestamp  原始时间戳
     * @param currentTime 参考时间戳
     * @param maxYears   最大允许偏差年数（<=0 不检测直接返回原时间戳）
     * @return 纠正后的时间戳（精度不变），出错时返回原时间戳
     */
    public static long correctTimestamp(long timestamp, long currentTime, int maxYears) {
        // Any failure returns the input unchanged, because timestamp is reassigned only after
        // alignment succeeds.
        try {
            if (maxYears > 0) {
                // One year is fixed at 365 days (31,536,000,000 ms). With maxYears 2 the limit is
                // 63,072,000,000 ms; the int is widened to long before multiplying.
                long msPerYear = 365L * 24 * 60 * 60 * 1000L;
                if (Math.abs(timestamp - currentTime) > maxYears * msPerYear) {
                    timestamp = alignToDayBoundary(timestamp, currentTime);
                }
            }
        } catch (Throwable ignored) {
        }
        return timestamp;
    }

    /**
     * 以参考时间的日期加上原时间戳的时分秒毫秒，构造新的时间戳
     * 跨日调整：
     * 1. 结果位于 23 点，且与参考时间相差至少 23 小时，则提前一天
     * 2. 结果位于 0 点，且与参考时间相差至少 23 小时，则推后一天
     *
     * @param timestamp   原始时间戳（提供时分秒毫秒）
     * @param currentTime 参考时间戳（提供年月日）
     * @return 纠正后的时间戳（保留原时分秒，修正年月日）
     */
    public static long alignToDayBoundary(long timestamp, long currentTime) {
        // 提取原时间的毫秒偏移量
        long timeOfDayMs = millisSinceMidnight(timestamp);

        // 纠正年月日，保持时分秒精度
        long correctTimestamp = startOfDay(currentTime) + timeOfDayMs;

        // 与参考时间的误差（毫秒）
        long errorMs = Math.abs(correctTimestamp - currentTime);

        // 跨日判定阈值：23 小时
        final long MAX_ALLOWED_ERROR_MS = 82800000L;

        // The hour is read in the default time zone, the same zone startOfDay uses.
        Calendar clickCal = Calendar.getInstance();
        clickCal.setTime(new Date(correctTimestamp));
        int clickHour = clickCal.get(Calendar.HOUR_OF_DAY);

        // 结果在 23 点且误差至少 23 小时：提前一天
        if (clickHour == 23 && errorMs >= MAX_ALLOWED_ERROR_MS) {
            // An error of 23 hours or more means the two times sit at opposite ends of the day.
            // With reference 00:30 and result 23:40 the gap is 23h10m, so moving back a day puts
            // the result 50 minutes before the reference.
            correctTimestamp -= 24 * 60 * 60 * 1000L;
        }
        // 结果在 0 点且误差至少 23 小时：推后一天
        else if (clickHour == 0 && errorMs >= MAX_ALLOWED_ERROR_MS) {
            correctTimestamp += 24 * 60 * 60 * 1000L;
        }

        return correctTimestamp;
    }

    /**
     * 获取时间戳对应的当天 0 点
     */
    public static long startOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
