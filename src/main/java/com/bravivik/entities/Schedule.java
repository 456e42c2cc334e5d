/*
 * A schedule that decides whether a given moment lies inside a window made of a date range, a set
 * of weekdays and a set of hours of the day. The start and end setters strip the time of day, so
 * the bounds compare by whole day, and isActive checks the range first and then the weekday and
 * hour of the moment. All date handling uses Calendar.getInstance, so the result depends on the
 * default time zone. lastRenewal is stored unchanged and plays no part in isActive.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.interfaces.IMutableSchedule;
import com.bravivik.entities.interfaces.ISchedule;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * Standard implementation for a basic schedule with a weekday range, a daily
 * hour range and a date range.
 */
public class Schedule implements IMutableSchedule {

    @JsonIgnore
    private static final long serialVersionUID = -2347959579497501634L;

    @JsonIgnore
    private Date end;

    @JsonIgnore
    private Date lastRenewal;

    @JsonIgnore
    private Date start;

    /**
     * A TreeSet with natural ordering keeps the days in enum order and throws NullPointerException
     * when a null day is added.
     */
    @JsonIgnore
    private final Set<ISchedule.Day> weekdays;

    /**
     * Hours are matched against Calendar.HOUR_OF_DAY, which runs from 0 to 23, so a stored 24 or
     * -1 never matches.
     */
    @JsonIgnore
    private final Set<Integer> dailyhours;

    public Schedule() {
        this.weekdays = new TreeSet<ISchedule.Day>();
        this.dailyhours = new TreeSet<Integer>();
    }

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // The clone is shallow, so the copy shares both sets and the Date objects with the
        // original.
        return super.clone();
    }

    /**
     * Calendar.DAY_OF_WEEK only yields these seven constants, so when isActive calls this method
     * the trailing null is never returned.
     */
    private ISchedule.Day convertCalendarDay(int calendarDay) {
        switch (calendarDay) {
        case Calendar.MONDAY:
            return ISchedule.Day.MONDAY;
        case Calendar.TUESDAY:
            return ISchedule.Day.TUESDAY;
        case Calendar.WEDNESDAY:
            return ISchedule.Day.WEDNESDAY;
        case Calendar.THURSDAY:
            return ISchedule.Day.THURSDAY;
        case Calendar.FRIDAY:
            return ISchedule.Day.FRIDAY;
        case Calendar.SATURDAY:
            return ISchedule.Day.SATURDAY;
        case Calendar.SUNDAY:
            return ISchedule.Day.SUNDAY;
        }
        return null;
    }

    /**
     * Creates a deep copy of the given date with reset time information. This
     * results in the hours, minutes, seconds and milliseconds to be set to 0.
     * 
     * @param date
     *            The date to copy
     * 
     * @return a deep copy of the given date if available or null.
     */
    private Date copyWithoutTimeInfo(final Date date) {
        Date result = null;
        if (date == null) {
            result = null;
        } else {
            // The truncation happens in the default time zone, so the result is midnight at the
            // start of that day in local time.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            result = cal.getTime();
        }
        return result;
    }

    @Override
    public void destroy() {
        // Only the date bounds are cleared. Afterwards, isActive fails its assertions when they
        // are enabled, and otherwise skips the range test because of the null checks.
        this.start = null;
        this.end = null;
    }

    @Override
    public Set<Integer> getDailyHours() {
        return dailyhours;
    }

    @Override
    public Date getEndDate() {
        return this.end;
    }


    @Override
    public Date getLastRenewal() {
        return this.lastRenewal;
    }

    @Override
    public Date getStartDate() {
        return this.start;
    }

    @Override
    public Set<ISchedule.Day> getWeekDays() {
        return this.weekdays;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @param date
     *            The date and time to check.
     */
    @Override
    public boolean isActive(final Date date) {
        boolean result = false;
        // These asserts only run when assertions are enabled. Without them, a null date throws
        // NullPointerException at c.setTime, while a null start or end just leaves that side of
        // the range open.
        assert date != null;
        assert this.start != null;
        assert this.end != null;
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Comparing a midnight value with bounds that are also midnight makes both bounds
        // inclusive: a moment at 23:30 on the end day gives a day equal to end, which is not after
        // it, so it passes.
        final Date day = copyWithoutTimeInfo(date);
        // An empty weekday or hour set means the schedule is never active, whatever the dates are.
        if (this.weekdays.isEmpty() || this.dailyhours.isEmpty()) {
            result = false;
        } else if ((this.start != null && day.before(this.start)) || (this.end != null && day.after(this.end))) {
            result = false;
        } else {
            // Example: Wednesday at 14:30 gives WEDNESDAY and hour 14, and the schedule is active
            // only if both sets contain those values.
            final ISchedule.Day weekDay = convertCalendarDay(c.get(Calendar.DAY_OF_WEEK));
            final int hour = c.get(Calendar.HOUR_OF_DAY);
            if (this.dailyhours.contains(hour) && this.weekdays.contains(weekDay)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void setDailyHours(Set<Integer> hours) {
        this.dailyhours.clear();
        this.dailyhours.addAll(hours);
    }

    @Override
    public void setEndDate(Date end) {
        // The end is kept at midnight, but because isActive compares whole days, the whole end day
        // still counts.
        this.end = copyWithoutTimeInfo(end);
    }

    @Override
    public void setLastRenewal(Date lastRenewal) {
        // Unlike the bounds, this value is stored with its time of day intact and without a copy.
        this.lastRenewal = lastRenewal;
    }

    @Override
    public void setStartDate(Date start) {
        this.start = copyWithoutTimeInfo(start);
    }

    @Override
    public void setWeekDays(Set<ISchedule.Day> days) {
        this.weekdays.clear();
        this.weekdays.addAll(days);
    }

    @Override
    public String toString() {
        return String.format("Schedule(Start: %s, End: %s, WeekDays: %s, DailyHours: %s)", this.start, this.end,
                this.weekdays, this.dailyhours);
    }
}
