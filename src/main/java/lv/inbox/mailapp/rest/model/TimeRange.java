/*
 * Represents a daily time window in hours and minutes, prints it as HH:MM - HH:MM, and tests
 * whether a time of day falls inside it. isInRange builds three calendars on today's date: one for
 * the given time, one for the start and one for the end. When the window crosses midnight, it
 * moves the start back a day or the end forward a day, so that a plain millisecond comparison
 * decides whether the time is inside.
 */
package lv.inbox.mailapp.rest.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TimeRange implements Serializable {
	final static private String TAG = TimeRange.class.getName();

	final private int fromHour;
	final private int fromMin;
	final private int toHour;
	final private int toMin;

	public TimeRange() { this(0,0,0,0); }

	public TimeRange(int fromHour, int fromMin, int toHour, int toMin) {
		this.fromHour = fromHour;
		this.fromMin = fromMin;
		this.toHour = toHour;
		this.toMin = toMin;
	}

	public int getFromHour() { return fromHour; }

	public int getFromMin() {
		return fromMin;
	}

	public int getToHour() {
		return toHour;
	}

	public int getToMin() {
		return toMin;
	}

	/**
	 * checks whether the given time of today falls within this range;
	 * a range whose start hour is after its end hour spans midnight
	 */
	public boolean isInRange(int iHour, int iMin) {
		// Each helper reads the current date and replaces only the hour and minute, so all three
		// calendars refer to the day on which the check runs.
		Calendar calendarFromTime = getCalendarFromTime(iHour, iMin);
		Calendar calendarStart = getStartDate(iHour);
		Calendar calendarEnd = getEndDate(iHour);
		calendarStart.toString();
		calendarFromTime.toString();
		calendarEnd.toString();
		return calendarStart.getTimeInMillis() <= calendarFromTime
				.getTimeInMillis()
				&& calendarFromTime.getTimeInMillis() <= calendarEnd.getTimeInMillis();
	}

	@Override
	public String toString() {
		return padWithZero(getFromHour()) + ":" + padWithZero(getFromMin())
			+ " - "
			+ padWithZero(getToHour()) + ":" + padWithZero(getToMin());
	}

	/**
	 * A single digit gets a leading zero, so 7 becomes "07", while two-digit values pass through
	 * unchanged.
	 */
	private String padWithZero(int iVal) {
		String sRet = Integer.toString(iVal);
		if (sRet.length() == 1) {
			sRet = "0" + sRet;
		}
		return sRet;
	}

	private Calendar getCalendarFromTime(int iHour, int iMin) {
		Calendar retCal = null;
		Date date = new Date();
		retCal = Calendar.getInstance();
		retCal.setTime(date);
		retCal.set(Calendar.HOUR_OF_DAY, iHour);
		retCal.set(Calendar.MINUTE, iMin);
		return retCal;
	}

	private Calendar getStartDate(int iHour) {
		Calendar retStartCal;
		Date date = new Date();
		retStartCal = Calendar.getInstance();
		retStartCal.setTime(date);
		retStartCal.set(Calendar.HOUR_OF_DAY, getFromHour());
		retStartCal.set(Calendar.MINUTE, getFromMin());

		// Window crosses midnight and the time is before the start hour. For example, with
		// 22:00-06:00 checked at 03:15, the start moves to yesterday 22:00 so that it comes before
		// today 03:15, which then falls before today 06:00.
		if (getFromHour() > getToHour() && iHour < getFromHour()) {
			retStartCal.add(Calendar.DATE, -1);
		}
		return retStartCal;
	}

	private Calendar getEndDate(int iHour) {
		Calendar retStartCal;
		Date date = new Date();
		retStartCal = Calendar.getInstance();
		retStartCal.setTime(date);
		retStartCal.set(Calendar.HOUR_OF_DAY, getToHour());
		retStartCal.set(Calendar.MINUTE, getToMin());
		// Window crosses midnight and the time is at or after the start hour. For example, with
		// 22:00-06:00 checked at 23:10, the end moves to tomorrow 06:00, so 23:10 lies between
		// today 22:00 and that end.
		if (getFromHour() > getToHour() && iHour >= getFromHour()) {
			retStartCal.add(Calendar.DATE, 1);
		}
		return retStartCal;
	}
}
