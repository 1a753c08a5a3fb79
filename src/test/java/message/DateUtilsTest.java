/*
 * Tests the DateUtils formatters: chat timestamps named by day, the week comparison across a year
 * boundary, 12-hour times with a word for the part of the day, relative "time ago" texts, and
 * clock and audio durations. The at() helper builds times from the start of today; a negative hour
 * reaches back into earlier days.
 */
package message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {

    private static long at(long dayStart, int hour, int minute) {
        // Example: at(today, -1, 0) is one hour before midnight, 23:00 yesterday, and at(today,
        // -47, 0) is 01:00 two days back.
        return dayStart + (hour * 60L + minute) * 60_000L;
    }

    @Test
    public void chatTimesNameTheDay() {
        long today = DateUtils.getTodayStartMillis();
        assertEquals("今天 00:30", DateUtils.formatChatTime(at(today, 0, 30), false));
        // The flag set to true replaces today's day word with a word for the part of the day. For
        // two days back it leaves out the time.
        assertEquals("凌晨 00:30", DateUtils.formatChatTime(at(today, 0, 30), true));
        assertEquals("昨天 23:00", DateUtils.formatChatTime(at(today, -1, 0), false));
        assertEquals("前天", DateUtils.formatChatTime(at(today, -47, 0), true));
        // Forty days back is past the day names, so the result uses the month-day pattern in the
        // default locale.
        long old = today - 40L * 86_400_000L;
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(old),
                DateUtils.formatChatTime(old, false));
    }

    @Test
    public void earlyJanuaryAndLateDecemberAreNotTheSameWeek() {
        Calendar january = Calendar.getInstance();
        january.set(2024, Calendar.JANUARY, 1, 12, 0);
        Calendar december = Calendar.getInstance();
        december.set(2024, Calendar.DECEMBER, 30, 12, 0);
        // both carry week 1, the second of the next year
        assertFalse(DateUtils.isSameWeek(january.getTime(), december.getTime()));
    }

    @Test
    public void timeOfDayPeriods() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 6, 12, 15);
        // 12:15 prints in the 12-hour form with the afternoon word; 20:15 prints as 08:15 with the
        // evening word.
        assertEquals("下午 12:15", DateUtils.formatTimeOfDay(c.getTime()));
        c.set(Calendar.HOUR_OF_DAY, 20);
        assertEquals("晚上 08:15", DateUtils.formatTimeOfDay(c.getTime()));
        c.set(Calendar.HOUR_OF_DAY, 9);
        assertEquals("上午 09:15", DateUtils.formatTimeOfDay(c.getTime()));
        // 6 May 2024 fell on a Monday.
        assertEquals("星期一", DateUtils.getWeekdayName(c.getTime()));
    }

    @Test
    public void relativeTextsAndDurations() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.getRelativeTimeText(now - 30_000));
        // Minutes are rounded down: 5 minutes and 1 second is "5 minutes ago", and 90 minutes is
        // "1 hour ago".
        assertEquals("5分钟前", DateUtils.getRelativeTimeText(now - 5 * 60_000 - 1000));
        assertEquals("1小时前", DateUtils.getRelativeTimeText(now - 90 * 60_000));
        // Three days back falls back to a year-month-day date.
        assertTrue(DateUtils.getRelativeTimeText(now - 3L * 86_400_000L).matches("\\d{4}-\\d\\d-\\d\\d"));
        // 3725 s is 1 h 2 min 5 s. Under an hour the hours are left out: 59 s prints as 00:59.
        assertEquals("01:02:05", DateUtils.formatClockDuration(3725));
        assertEquals("00:59", DateUtils.formatClockDuration(59));
        // The audio format separates minutes and seconds with double quotes: 65 s becomes 01"05".
        assertEquals("01\"05\"", DateUtils.formatAudioDuration(65));
        // 100 hours (360000 s) is capped at 99:59:59.
        assertEquals("99:59:59", DateUtils.formatClockDuration(100 * 3600));
    }
}
