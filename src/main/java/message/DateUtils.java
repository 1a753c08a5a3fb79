/*
 * Formats durations and timestamps as display text. The two duration formatters turn a count of
 * seconds into two-digit minute and second fields, adding hours from one hour up and capping at 99
 * hours. getRelativeTimeText and formatChatTime label a millisecond timestamp relative to now,
 * using local midnight from Calendar.getInstance and fixed 24-hour steps back from it. Older
 * timestamps fall back to weekday names or dates. getWeekdayName and isSameWeek serve
 * formatChatTime, and formatTimeOfDay supplies its time-only text for today.
 */
package message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final int HOUR_PER_DAY = 24;


    /**
     * Units are milliseconds; DAY is 86,400,000, which fits in an int.
     */
    private static final int SECOND = 1000;
    private static final int MINUTE = SECOND * 60;
    private static final int HOUR   = MINUTE * 60;
    private static final int DAY    = HOUR   * HOUR_PER_DAY;

    private static ThreadLocal<SimpleDateFormat> chatTimeSDF = new ThreadLocal<>();

    /**
     * time is in seconds; e.g. 125 gives min 2 and "02:05", and zero or negative gives "00:00".
     */
    public static String formatClockDuration(int time) {
        if (time <= 0) {
            return "00:00";
        } else {
            String timeText;
            int min = time / 60;
            if (min < 60) {
                timeText = padTwoDigits(min) + ":" + padTwoDigits(time % 60);
            } else {
                int hour = min / 60;
                // Hours from 100 up return the fixed cap; e.g. 3725 seconds gives hour 1, min 2,
                // seconds 3725-3600-120=5, so "01:02:05".
                if (hour > 99) {
                    return "99:59:59";
                } else {
                    min = min % 60;
                    timeText = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(time - hour * 3600 - min * 60);
                }
            }
            return timeText;
        }
    }

    /**
     * Same bucketing as formatClockDuration, but each field is followed by a double-quote mark,
     * e.g. 125 gives 02"05".
     */
    public static String formatAudioDuration(int time) {
        if (time <= 0) {
            return "00\"00\"";
        } else {
            String timeText;
            int min = time / 60;
            if (min < 60) {
                timeText = padTwoDigits(min) + "\"" + padTwoDigits(time % 60) + "\"";
            } else {
                int hour = min / 60;
                if (hour > 99) {
                    return "99\"59\"59\"";
                } else {
                    min = min % 60;
                    timeText = padTwoDigits(hour) + "\"" + padTwoDigits(min) + "\"" +
                            padTwoDigits(time - hour * 3600 - min * 60) + "\"";
                }
            }
            return timeText;
        }
    }

    /**
     * Only 0 to 9 get a leading zero; 7 gives "07", while 12 and -3 stay "12" and "-3".
     */
    public static String padTwoDigits(int num) {
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        } else {
            return "" + num;
        }
    }

    /**
     * 获取距离当前时间的相对文本
     *
     * @param time 时间
     * @return 时间相对文本
     */
    public static String getRelativeTimeText(long time) {
        // A positive delta means time is in the past; a future time falls to the full %tc
        // date-time text.
        long delta = System.currentTimeMillis() - time;

        if (delta < 0) {
            return String.format("%tc", time);
        }

        // Checks run from shortest interval up: under a minute, then whole minutes by integer
        // division (150,000 ms gives 2), then fixed labels for the one- and two-hour bands; from
        // three hours on it switches to calendar-day labels.
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            return String.format(Locale.getDefault(), "%d分钟前", delta / MINUTE);
        } else if (delta < HOUR * 2) {
            return "1小时前";
        } else if (delta < HOUR * 3) {
            return "2小时前";
        }

        // Yesterday and the day before are found by subtracting whole DAY steps from today's
        // midnight; anything earlier prints as year-month-day via %tF.
        long todayStartTime = getTodayStartMillis();
        if (time >= todayStartTime) {
            return String.format("今天%tR", time);
        }

        if (time >= todayStartTime - DAY) {
            return String.format("昨天%tR", time);
        }

        if (time >= todayStartTime - 2 * DAY) {
            return String.format("前天%tR", time);
        }


        return String.format("%tF", time);
    }

    /**
     * 获取今天开始的时间值
     *
     * @return 毫秒数
     */
    public static long getTodayStartMillis() {
        // All four sub-day fields are cleared before getTimeInMillis recomputes, so the order of
        // the set calls does not matter.
        Calendar todayCalender = Calendar.getInstance();
        // 重置时间到当前日的开始点
        todayCalender.set(Calendar.HOUR_OF_DAY, 0);
        todayCalender.set(Calendar.SECOND, 0);
        todayCalender.set(Calendar.MINUTE, 0);
        todayCalender.set(Calendar.MILLISECOND, 0);

        return todayCalender.getTimeInMillis();
    }

    private static String WeekTime[] = {
            "星期日",
            "星期一",
            "星期二",
            "星期三",
            "星期四",
            "星期五",
            "星期六"
    };

    public static String getWeekdayName(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 indexes this array, which
        // starts with Sunday.
        int indxe = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        return WeekTime[indxe];
    }

    /**
     * Within one year, the dates must share WEEK_OF_YEAR and be at most one month apart; across
     * adjacent years, only the week numbers are compared, and only when the earlier-year date is
     * in December. Week numbering follows the default locale.
     */
    public static boolean isSameWeek(Date date1, Date date2) {

        Calendar mCalendar = Calendar.getInstance();
        Calendar nCalendar = Calendar.getInstance();
        mCalendar.setTime(date1);
        nCalendar.setTime(date2);

        int yearDiff = mCalendar.get(Calendar.YEAR) - nCalendar.get(Calendar.YEAR);
        boolean weekdayEqual = false;

        if (0 == yearDiff) {
            weekdayEqual = mCalendar.get(Calendar.WEEK_OF_YEAR) == nCalendar.get(Calendar.WEEK_OF_YEAR)
                    && Math.abs(mCalendar.get(Calendar.MONTH) - nCalendar.get(Calendar.MONTH)) <= 1;
        } else if (1 == yearDiff && Calendar.DECEMBER == nCalendar.get(Calendar.MONTH)) {
            weekdayEqual = mCalendar.get(Calendar.WEEK_OF_YEAR) == nCalendar.get(Calendar.WEEK_OF_YEAR);
        } else if (-1 == yearDiff && Calendar.DECEMBER == mCalendar.get(Calendar.MONTH)) {
            weekdayEqual = mCalendar.get(Calendar.WEEK_OF_YEAR) == nCalendar.get(Calendar.WEEK_OF_YEAR);
        }

        if (weekdayEqual) {
            return true;
        }

        return false;
    }

    /**
     * 格式化输出时间
     *
     * @param time 毫秒计时的时间
     */
    public static String formatChatTime(long time, boolean onlyTime) {
        Date date = new Date(time);
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        //当前日期按照凌晨的方式显示,即小时分钟都为0(一周内展示，一周前的才展示为日期)
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String dateTime = "";

        // Day boundaries are today's local midnight minus fixed 86,400,000 ms steps.
        Date todayStartDate = calendar.getTime();
        Date yesterdayStartDate = new Date(todayStartDate.getTime() - 1 * 86400 * 1000);
        Date beforeYesturdayStartDate = new Date(yesterdayStartDate.getTime() - 1 * 86400 * 1000);

        // Buckets are tested newest first: today, yesterday, the day before, then the weekday name
        // within the same week, otherwise month and day.
        if (!date.before(todayStartDate)) {
            dateTime = "今天";
        } else if (!date.before(yesterdayStartDate)) {
            dateTime = "昨天";
        } else if (!date.before(beforeYesturdayStartDate)) {
            dateTime = "前天";
        } else if (isSameWeek(date,now)) {
            dateTime = getWeekdayName(date);
        } else {
            dateTime = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date);
        }


        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeStr = format.format(date);

        // With onlyTime, today's entries show only formatTimeOfDay's period-prefixed time and
        // older ones only their day label; otherwise the day label is joined with 24-hour HH:mm.
        if (onlyTime) {
            dateTime = !date.before(todayStartDate)?formatTimeOfDay(date):dateTime;
        } else {
            dateTime = dateTime + " " + timeStr;
        }
        return dateTime;
    }

    public static String formatTimeOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);


        String dTime = "";
        // KK counts hours 0-11 and hh counts 1-12, so the two earlier bands print 00 for the first
        // hour while afternoon and evening print 12 for noon; e.g. 13:05 gives the afternoon
        // prefix and "01:05".
        SimpleDateFormat sdf1 = new SimpleDateFormat("KK:mm", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm", Locale.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 5) {
            dTime = String.format("凌晨 %s", sdf1.format(date));
        } else if (hour >= 5 && hour < 12) {
            dTime = String.format("上午 %s", sdf1.format(date));
        } else if (hour >= 12 && hour < 18) {
            dTime = String.format("下午 %s", sdf2.format(date));
        } else if (hour >= 18 && hour < 24) {
            dTime = String.format("晚上 %s", sdf2.format(date));
        }
        return dTime;
    }
}
