/*
 * Checks TimeUtil's three format constants: a known time formats as expected and parses back to
 * the same whole second, the current time parses back to now, and text in the wrong format throws.
 */
package com.vellelio.imagesearch.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zentafen.util.TimeUtil;

import org.junit.Test;

import java.text.ParseException;
import java.util.GregorianCalendar;

public class TimeUtilTest {

    @Test
    public void eachFormatRoundTrips() {
        // GregorianCalendar months are 0-based, so 1 is February, and 2024 is a leap year, so the
        // 29th is valid. The extra 789 ms shows that every format drops milliseconds.
        long second = new GregorianCalendar(2024, 1, 29, 13, 5, 9).getTimeInMillis();
        long time = second + 789;
        assertEquals("2024-02-29 13:05:09", TimeUtil.getTime(time, TimeUtil.yMdHms));
        assertEquals("2024-02-29 13_05_09", TimeUtil.getTime(time, TimeUtil.yMdHms4Name));
        assertEquals("2024-02-29", TimeUtil.getTime(time, TimeUtil.yMd));
        // Parsing the formatted text gives back the time cut to its second, not the original value
        // with 789 ms.
        assertEquals(second, TimeUtil.getTimeMillis(TimeUtil.getTime(time, TimeUtil.yMdHms), TimeUtil.yMdHms));
        assertEquals(second, TimeUtil.getTimeMillis(TimeUtil.getTime(time, TimeUtil.yMdHms4Name), TimeUtil.yMdHms4Name));
        // The date-only format parses to midnight of that day, and both sides use the default time
        // zone.
        assertEquals(new GregorianCalendar(2024, 1, 29).getTimeInMillis(),
                TimeUtil.getTimeMillis(TimeUtil.getTime(time, TimeUtil.yMd), TimeUtil.yMd));
    }

    @Test
    public void currentTimeIsNow() {
        // Truncated to whole seconds because the formatted current time has no milliseconds and
        // parses back to the start of its second.
        long before = System.currentTimeMillis() / 1000 * 1000;
        long parsed = TimeUtil.getTimeMillis(TimeUtil.getCurrentTime(TimeUtil.yMdHms), TimeUtil.yMdHms);
        assertTrue(before <= parsed && parsed <= System.currentTimeMillis());
    }

    @Test
    public void textInAnotherFormatFailsToParse() {
        Exception e = assertThrows(IllegalArgumentException.class, () -> TimeUtil.getTimeMillis("2024-02-29", TimeUtil.yMdHms));
        // getTimeMillis wraps the ParseException as the cause of an IllegalArgumentException.
        assertSame(ParseException.class, e.getCause().getClass());
    }
}
