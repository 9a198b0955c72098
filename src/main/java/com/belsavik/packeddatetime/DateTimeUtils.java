/*
 * Combines a packed 16-bit date from DateUtils and a packed 16-bit time from TimeUtils into one
 * int, with the date in the low half and the time in the high half, and splits it back. Packing,
 * field reads, comparison and formatting all split the int with getDateFromDateTime and
 * getTimeFromDateTime. Each half then goes to the matching helper class, so the bit layout inside
 * each half is defined there. The class keeps no state, and current-time values come from a
 * Calendar in the default time zone.
 */
package com.belsavik.packeddatetime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Provides services for packing and unpacking Date and Time information. As well as providing shift and
 * query services. Where possible we attempt to emulate the functionality of the Java.util.Calendar.
 *
 */
public class DateTimeUtils
{
	/**
	 * Number of days subtracted from an ITSO day count before it is added to INTERNAL_ITSO_EPOCH.
	 */
	static final int ITSO_EPOCH_DAY_OFFSET = 1095;
	
	/**
	 * A packed date in DateUtils layout with day 1, month 0 and two-digit year 0, which unpacks as
	 * 1 January 2000.
	 */
	static final short INTERNAL_ITSO_EPOCH = 1;
	
	public static final int INVALID_DATETIME = -1;
	
	protected static final int TIME_SHIFT = 16;
	
	protected static final int DATE_SHIFT = 0;
	
	public static int packDateTime(Calendar calender)
	{
		// The mask keeps the date's sign extension out of the time half: a year of 64 or more sets
		// bit 15 of the packed short, and widening it to int would otherwise fill bits 16-31 with
		// ones.
		return TimeUtils.packTime(calender) << TIME_SHIFT | (DateUtils.packDate(calender) & 0x0000_FFFF) ;
	}
	
	/**
	 * Year is the two-digit offset from 2000 and month is zero-based, as DateUtils.packDate
	 * expects.
	 */
	public static int packDateTime(final int year, final int month, final int day, final int hour, final int mins)
	{
		return TimeUtils.packTime(hour, mins) << TIME_SHIFT | (DateUtils.packDate(year, month, day)& 0x0000_FFFF) ;
	}
	
	
	public static int packDateTimeFourDigitYear(final int year, final int month, final int day, final int hour, final int mins)
	{
		return TimeUtils.packTime(hour, mins) << TIME_SHIFT | (DateUtils.packDateFourDigitYear(year, month, day)& 0x0000_FFFF) ;
	}
	
	public static void unpackDateTime(final int dateTime, final Calendar calender)
	{
		TimeUtils.unpackTime(DateTimeUtils.getTimeFromDateTime(dateTime), calender);
		DateUtils.unpackDate(DateTimeUtils.getDateFromDateTime(dateTime), calender);
	}
	
	/**
	 * The calendar starts at the current instant, and unpackTime overwrites hour and minute and
	 * zeroes seconds and milliseconds, so only the packed fields remain.
	 */
	public static Date unpackDateTime(final int dateTime)
	{
		final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		unpackDateTime(dateTime, calendar);
		return calendar.getTime();
	}
	
	public static int getDateTimeFromItsoFormat(final int itsoDays, final int itsoMins)
	{
		// The day count minus 1095 is added forward to the epoch date, so counts of 1095 or less
		// give 1 January 2000; for example 1126 adds 31 days and gives 1 February 2000.
		short adjustDate = DateUtils.adjustDate(INTERNAL_ITSO_EPOCH, itsoDays - ITSO_EPOCH_DAY_OFFSET);
		// Minutes since midnight are split into hour and minute, so 605 becomes 10:05.
		short packTime = TimeUtils.packTime(itsoMins / 60,itsoMins % 60);
		
		return combineDateAndTime(adjustDate, packTime);
	}
	
	public static int getDateTimeForNow()
	{
		return packDateTime(Calendar.getInstance(TimeZone.getDefault()));
	}
	
	public static int getDateTimeField(final int field, final int dateTime)
	{
		switch (field)
		{
			case Calendar.YEAR :
			case Calendar.MONTH :
			case Calendar.DAY_OF_MONTH :
				return DateUtils.getDateField(field, getDateFromDateTime(dateTime));
			case Calendar.HOUR_OF_DAY :
				return TimeUtils.getHourOfDayFromTime(getTimeFromDateTime(dateTime));
			case Calendar.HOUR :
				// The 12-hour value maps both midnight and noon to 0.
				return (TimeUtils.getHourOfDayFromTime(getTimeFromDateTime(dateTime)) % 12);
			case Calendar.MINUTE :
				return TimeUtils.getMinutesFromTime(getTimeFromDateTime(dateTime));
			// Fields other than the six handled above are reported as -1.
			default :
				return -1;
		}
	}
	
	/**
	 * There is no retention of Timezone information in this method
	 */
	public static int compareDateTimes(final int dateTime1, final int dateTime2)
	{
		// Dates decide the order and times only break ties between equal dates.
		int result = DateUtils.compareDates(getDateFromDateTime(dateTime1), getDateFromDateTime(dateTime2));
		if (result == 0)
		{
			return TimeUtils.compareTimes(getTimeFromDateTime(dateTime1), getTimeFromDateTime(dateTime2));
		}
		return result;
	}
	
	
	public static String dateTimeToString(final int dateTime)
	{
		StringBuffer buff = new StringBuffer();
		dateTimeToString(dateTime,buff);
		return buff.toString();
	}
	
	/**
	 * Writes the day unpadded, a two-digit month and a two-digit year, then the time, so 5 March
	 * 2024 at 9:07 becomes "5/03/24 9:07".
	 */
	public static void dateTimeToString(final int dateTime,StringBuffer buff)
	{
		DateUtils.dateToString(getDateFromDateTime(dateTime),buff, '/', false);
		buff.append(' ');
		TimeUtils.timeToString(getTimeFromDateTime(dateTime), buff);
	}
	
	public static int combineDateAndTime(final short packDate, final short packTime)
	{
		// Both halves are masked before combining so that a negative short cannot spread ones into
		// the other half.
		return ((packTime & 0xFFFF) << TIME_SHIFT | (packDate & 0xFFFF));
	}
	
	public static short getDateFromDateTime(final int dateTime)
	{
		// The cast keeps the low 16 bits, so a date whose bit 15 is set comes back as the same
		// negative short that packDate produced.
		return (short)((dateTime >> DATE_SHIFT) & 0xFFFF);
	}
	
	public static short getTimeFromDateTime(final int dateTime)
	{
		return (short)((dateTime >> TIME_SHIFT) & 0xFFFF);
	}
	
	/**
	 * Computes the same value as combineDateAndTime.
	 */
	public static int setTimeInDateTime(final short date,final short time)
	{
		return ((time & 0xFFFF) << TIME_SHIFT | (date & 0xFFFF));
	}
	
}
