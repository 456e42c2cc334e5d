/*
 * Setters for the schedule fields that ISchedule reads; daily hours follow the 0 to 23 range that
 * ISchedule documents.
 */
package com.bravivik.entities.interfaces;

import java.util.Date;
import java.util.Set;

public interface IMutableSchedule extends ISchedule {

	void setDailyHours(Set<Integer> hours);

	void setEndDate(Date date);

	void setLastRenewal(Date date);

	void setStartDate(Date date);

	void setWeekDays(Set<ISchedule.Day> days);

}
