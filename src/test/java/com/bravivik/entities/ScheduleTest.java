/*
 * Checks Schedule.isActive against a schedule that runs from 1 January to 30 December 2024, on
 * Mondays and Fridays, in the hour starting at 9. The at helper builds dates in the default time
 * zone with a zero-based month, given through the Calendar constants.
 */
package com.bravivik.entities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravivik.entities.interfaces.ISchedule;

import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;

public class ScheduleTest {

    private static Date at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTime();
    }

    @Test
    public void activeOnlyOnItsWeekdaysHoursAndDates() {
        Schedule schedule = new Schedule();
        schedule.setStartDate(at(2024, Calendar.JANUARY, 1, 15, 0));   // a Monday; time is dropped
        // The end date's 8:00 is also dropped, as the 9:30 check on the last day shows.
        schedule.setEndDate(at(2024, Calendar.DECEMBER, 30, 8, 0));    // a Monday
        schedule.setWeekDays(EnumSet.of(ISchedule.Day.MONDAY, ISchedule.Day.FRIDAY));
        // The set holds hours of the day. Hour 9 covers 9:00 to 9:59, so 9:59 passes and 10:00
        // fails.
        schedule.setDailyHours(Collections.singleton(9));

        assertTrue(schedule.isActive(at(2024, Calendar.JUNE, 3, 9, 59)));
        assertTrue(schedule.isActive(at(2024, Calendar.JANUARY, 1, 9, 0)));     // first day
        assertTrue(schedule.isActive(at(2024, Calendar.DECEMBER, 30, 9, 30)));  // last day
        assertFalse(schedule.isActive(at(2024, Calendar.JUNE, 3, 10, 0)));      // other hour
        assertFalse(schedule.isActive(at(2024, Calendar.JUNE, 4, 9, 30)));      // Tuesday
        assertFalse(schedule.isActive(at(2023, Calendar.DECEMBER, 29, 9, 30))); // Friday before start
        assertFalse(schedule.isActive(at(2025, Calendar.JANUARY, 3, 9, 30)));   // Friday after end

        // With no weekdays allowed the schedule is never active, even at a time that passed above.
        schedule.setWeekDays(EnumSet.noneOf(ISchedule.Day.class));
        assertFalse(schedule.isActive(at(2024, Calendar.JUNE, 3, 9, 30)));
    }
}
