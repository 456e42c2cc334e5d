package com.bravivik.entities.interfaces;

import com.bravivik.util.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Start, end and renewal dates may be null. Hours range from 0 to 23. An empty week day set means
 * every day.
 */
public interface ISchedule extends BaseEntity, Serializable {

	/**
	 * Returns a set of hours as integers between 0 and 23 (inclusive).
	 */
	Set<Integer> getDailyHours();

	/**
	 * Returns the end date of the item. May be null.
	 */
	Date getEndDate();

	/**
	 * Gets the last renewal date of the item. May be null.
	 */
	Date getLastRenewal();

	/**
	 * Returns the start date of the item. May be null.
	 */
	Date getStartDate();

	/**
	 * Returns a set of week days. An empty set means that the campaign is
	 * active on every day of the week.
	 */
	Set<Day> getWeekDays();

	/**
	 * Returns true when the current date falls within the schedule.
	 */
	boolean isActive(Date currentDate);

	/**
	 * Runs Monday to Sunday, so ordinal 0 is Monday.
	 */
	enum Day {

		MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY

	}

}
