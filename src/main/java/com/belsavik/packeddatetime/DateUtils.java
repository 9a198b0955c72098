/*
 * Packs a calendar date into one short using the layout described on YEAR_OFFSET, and provides
 * unpacking, field reads, day and month arithmetic and text formatting on that form. Most
 * operations read the fields with getDateField, work on plain ints holding a two-digit year, and
 * repack with packDate. The year occupies bit 15, so dates from 2064 onward are negative shorts,
 * and callers that widen them to int must mask with 0xFFFF, as DateTimeUtils does. Month lengths
 * come from getDaysInMonth, while Calendar is used for today's date, unpacking and the day of the
 * week.
 */
package com.belsavik.packeddatetime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Provides services for packing and unpacking Date information. As well as providing shift and
 * query services. Where possible we attempt to emulate the functionality of the Java.util.Calendar.
 *
 */
public class DateUtils
{
	/**
	 * When true, packDate prints a warning to System.err for each out-of-range field but still
	 * returns the packed value.
	 */
	private static final boolean TRACE_DATE = true;
	
	/**
	 * Date encoding in a short: YEAR - YEAR_OFFSET in bits 9-15, MONTH in bits 5-8, DAY_OF_MONTH in bits 0-4.
	 * <br /> Like the normal Calendar, MONTH is zero-based
	 */
	public static final int YEAR_OFFSET = 2000;
	
	/**
	 * A real date has a day of at least 1, so no real date packs to 0.
	 */
	public static final short INVALID_DATE = 0;
	
	public static final int YEAR_MASK = 127;
	
	public static final int YEAR_SHIFT = 9;
	
	public static final int MONTH_MASK = 15;
	
	public static final int MONTH_SHIFT = 5;
	
	public static final int DAY_OF_MONTH_MASK = 31;
	
	public static final int DAY_OF_MONTH_SHIFT = 0;
	
	public static final int DATE_MASK = 65535;
	
	
	public static short packDate(final Calendar calender)
	{
		// Calendar.YEAR holds the full year, so the four-digit variant subtracts the offset.
		return packDateFourDigitYear(calender.get(Calendar.YEAR),calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
	}
	
	public static short packDate(final int year,final int month,final int dayOfMonth)
	{
		if (TRACE_DATE)
		{
			if (year < 0 || year > 99)
			{
				System.err.println("DateUtils.packDate() Attempt to pack date with invalid year: " + year + " ");
			}
			if (month < Calendar.JANUARY || month > Calendar.DECEMBER)
			{
				System.err.println("DateUtils.packDate() Attempt to pack date with invalid month: " + month + " ");
			}
			if (dayOfMonth < 0 || dayOfMonth > 31)
			{
				System.err.println("DateUtils.packDate() Attempt to pack date with invalid day of the month: " + dayOfMonth + " ");
			}
		}
		// Fields are not masked, so an oversized value carries into the next field; for example
		// packDate(24, 0, 32) packs as day 0 of February 2024.
		return (short)(((year << YEAR_SHIFT) | (month << MONTH_SHIFT) | dayOfMonth));
	}
	
	public static short packDateFourDigitYear(final int year,final int month,final int dayOfMonth)
	{
		return packDate(year - YEAR_OFFSET, month, dayOfMonth);
	}
	
	public static short getDateForToday()
	{
		return packDate(Calendar.getInstance(TimeZone.getDefault()));
	}
	
	public static void unpackDate(final short value,final Calendar calender)
	{
		// >>> acts on the sign-extended int, and the mask removes the extended bits, so a negative
		// packed date still yields years 64 to 99.
		calender.set(Calendar.YEAR,(((value >>> YEAR_SHIFT) & YEAR_MASK) + YEAR_OFFSET));
		calender.set(Calendar.MONTH,(value >>> MONTH_SHIFT) & MONTH_MASK);
		calender.set(Calendar.DAY_OF_MONTH,(value >>> DAY_OF_MONTH_SHIFT) & DAY_OF_MONTH_MASK);
	}
	
	public static Date unpackDate(final short value)
	{
		Calendar cal = Calendar.getInstance((TimeZone.getDefault()));
		// Setting midday replaces the current clock hour and minute, while seconds and
		// milliseconds stay as they were at the time of the call.
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.set(Calendar.MINUTE, 0);
		unpackDate(value, cal);
		return cal.getTime();
	}
	
	public static int getDateField(final int field,final short value)
	{
		switch (field)
		{
			case Calendar.YEAR :
				// Returns the two-digit year; getFourDigitYear adds the offset back.
				return ((value >> YEAR_SHIFT) & YEAR_MASK);
			case Calendar.MONTH :
				return ((value >> MONTH_SHIFT) & MONTH_MASK);
			case Calendar.DAY_OF_MONTH :
				return ((value >> DAY_OF_MONTH_SHIFT) & DAY_OF_MONTH_MASK);
			case Calendar.DAY_OF_WEEK :		
				Calendar calender = Calendar.getInstance(TimeZone.getDefault());
				DateUtils.unpackDate(value,calender);
				// Calendar numbers the days of the week from Sunday as 1 to Saturday as 7.
				return calender.get(Calendar.DAY_OF_WEEK);
			default :
				return -1;
		}
	}
	
	public static int getDayOfWeek(final short value)
	{
		// zero based days though, Sunday == 0
		return getDateField(Calendar.DAY_OF_WEEK,value) - 1;
	}
	
	public static int getFourDigitYear(final short value)
	{
		return getDateField(Calendar.YEAR,value) + YEAR_OFFSET;
	}
	
	
	public static int compareDates(final int value1, final int value2)
	{
		return Integer.compare(value1, value2);
	}
	
	/**
	 * Moves forward only, so a zero or negative addedDays returns the same fields. The year is not
	 * wrapped at 99, and packDate warns once it passes 99.
	 */
	@Deprecated
	public static short adjustDate(final short value,final int addedDays)
	{
		int year = getDateField(Calendar.YEAR, value);
		int month = getDateField(Calendar.MONTH, value);
		int day = getDateField(Calendar.DAY_OF_MONTH, value);
		
		int daysToAdd = addedDays;
		while (daysToAdd > 0)
		{
			short daysInMonth = (short)getDaysInMonth(month, year);
			if ((day + daysToAdd) <= daysInMonth)
			{
				day += daysToAdd;
				daysToAdd = 0;
			}
			else
			{
				// use up the rest of this month and start from the first day of the next
				if (day != 1)
				{
					// Jumping to the 1st of the next month uses up the remaining days plus one;
					// for example 20 January plus 15 subtracts 12, leaving 3, and ends on 4
					// February.
					daysToAdd -= ((daysInMonth - day) + 1);
					day = 1;
				}
				else
				{
					// Already on the 1st, so a whole month length is used up and the day stays 1.
					daysToAdd -= daysInMonth;
				}
				
				month ++;
				// move to next month
				if (month > Calendar.DECEMBER)
				{
					year ++;
					month = Calendar.JANUARY;
				}
			}
		}
		
		return packDate(year, month, day);
	}
	
	/**
	 * Moves one day at a time in either direction with month lengths from getDaysInMonth. The
	 * two-digit year wraps from 99 to 0 going forward and from 0 to 99 going back.
	 */
	public static short rollDays(final short date, final int days)
	{
		if (days == 0)
		{
			return date;
		}
		
		int day = getDateField(Calendar.DAY_OF_MONTH, date);
		int month = getDateField(Calendar.MONTH, date);
		int year = getDateField(Calendar.YEAR, date);
		int daysAmount = days;
		
		while (daysAmount > 0)
		{
			while (day < getDaysInMonth(month, year) && daysAmount > 0)
			{
				day++;
				daysAmount--;
			}
			
			// Forward to the next months first day
			if (daysAmount > 0)
			{
				if (month == Calendar.DECEMBER)
				{
					year += 1;
					if (year == 100)
					{
						year = 0;
					}
					month = Calendar.JANUARY;
				}
				else
				{
					month += 1;
				}
				// Stepping onto the 1st of the next month counts as one day, so 30 December 99
				// plus 3 reaches 31 December, then 1 January 0, then 2 January 0.
				daysAmount--;
				day = 1;
			}
		}

		while (daysAmount < 0)
		{
			while (day > 1 && daysAmount < 0)
			{
				day--;
				daysAmount++;
			}
			
			// Back to the last days of the prev month
			if (daysAmount < 0)
			{
				if (month == Calendar.JANUARY)
				{
					if (year - 1 == -1)
					{
						year = 99;
					}
					else
					{
						year -= 1;
					}
					month = Calendar.DECEMBER;
				}
				else
				{
					month -= 1;
				}
				// Stepping back onto the last day of the previous month counts as one day, so 2
				// March 23 minus 3 gives 1 March and then 28 and 27 February.
				day = getDaysInMonth(month, year);
				daysAmount++;
			}
		}
		
		return DateUtils.packDate(year, month, day);
	}
	
	/**
	 * Steps whole months with the same 99/0 year wrap as rollDays and keeps the day of the month.
	 */
	public static short rollMonths(final short date, final int months)
	{
		final int dayOfMonth = getDateField(Calendar.DAY_OF_MONTH, date);
		int month = getDateField(Calendar.MONTH, date);
		int year = getDateField(Calendar.YEAR, date);
		int monthsAmount = months;

		while (monthsAmount > 0)
		{
			if (month == Calendar.DECEMBER)
			{
				year += 1;
				if (year == 100)
				{
					year = 0;
				}
				month = Calendar.JANUARY;
			}
			else
			{
				month += 1;
			}
			
			monthsAmount--;
		}
		
		while (monthsAmount < 0)
		{
			if (month == Calendar.JANUARY)
			{
				if (year - 1 == -1)
				{
					year = 99;
				}
				else
				{
					year -= 1;
				}
				month = Calendar.DECEMBER;
			}
			else
			{
				month -= 1;
			}
			
			monthsAmount++;
		}
		
		// Clamps the day to the target month's length, so 31 January 24 plus one month gives 29
		// February 24.
		return DateUtils.packDate(year, month, dayOfMonth > getDaysInMonth(month, year) ? getDaysInMonth(month, year) : dayOfMonth);
	}
	
	/**
	 * Years below 100 are read as offsets from 2000 and others as full years, and the Gregorian
	 * rule applies; year 0 is 2000, which divides by 400 and so has 29 February days. Any month
	 * value outside the four 30-day months and February returns 31.
	 */
	public static int getDaysInMonth(final int month,final int year)
	{
		switch(month)
		{
			case Calendar.FEBRUARY :
				return ((year < 100 ? (year + YEAR_OFFSET) : year) % 4 == 0 
							&& ((year < 100 ? (year + YEAR_OFFSET) : year) % 100 != 0 
									|| (year < 100 ? (year + YEAR_OFFSET) : year) % 400 == 0)) ? 29 : 28;
			case Calendar.APRIL :
			case Calendar.JUNE :
			case Calendar.SEPTEMBER :
			case Calendar.NOVEMBER :
				return 30;
			default :
				return 31;
		}
	}
	
	public static String dateToString(final short date)
	{
		StringBuffer buff = new StringBuffer();
		dateToString(date, buff, '/', false);
		return buff.toString();
	}
	
	public static String dateToString(final short value, final char join, final boolean fourDigitYear)
	{
		StringBuffer buff = new StringBuffer();
		dateToString(value,buff,join,fourDigitYear);
		return buff.toString();
	}
	
	public static String dateToString(final short value, final char join, final boolean fourDigitYear, final boolean leadingDayZero)
	{
		StringBuffer buff = new StringBuffer();
		dateToString(value, buff, join, fourDigitYear, leadingDayZero);
		return buff.toString();
	}
	
	public static void dateToString(final short date, final StringBuffer buff, final char join, final boolean fourDigitYear)
	{
		dateToString(date, buff, join, fourDigitYear, false);
	}
	
	/**
	 * The day is padded only when leadingDayZero is set, the month always has two digits, and a
	 * two-digit year is padded; with '/' this gives "5/03/24", or "5/03/2024" with four digits.
	 */
	public static void dateToString(final short date, final StringBuffer buff, final char join, final boolean fourDigitYear, final boolean leadingDayZero)
	{
		int dayOfMonth = getDateField(Calendar.DAY_OF_MONTH, date);
		if(leadingDayZero && dayOfMonth < 10)
		{
			buff.append('0');
		}
		buff.append(dayOfMonth).append(join);
		int month = getDateField(Calendar.MONTH, date) + 1;
		if (month < 10)
		{
			buff.append('0');
		}
		buff.append(month).append(join);
		int value = getDateField(Calendar.YEAR, date);
		if (fourDigitYear)
		{
			value += YEAR_OFFSET;
		}
		// A space join with a two-digit year marks the year with an apostrophe, as in "5 03 '24".
		if (join == ' ' && fourDigitYear == false)
		{
			buff.append('\'');
		}
		if (value < 10)
		{
			buff.append('0');
		}
		buff.append(value);	
	}
	
	public static String dateToMonthAndYearString(final short value)
	{
		return dateToMonthAndYearString(value, '/');
	}
	
	/**
	 * Produces a zero-padded month and two-digit year, such as "03/24".
	 */
	public static String dateToMonthAndYearString(final short date, char join)
	{
		StringBuilder builder = new StringBuilder();
		int month = getDateField(Calendar.MONTH, date) + 1;
		if (month < 10)
		{
			builder.append('0');
		}
		builder.append(month);
		builder.append(join);
		int year = getDateField(Calendar.YEAR, date);
		if (year < 10)
		{
			builder.append('0');
		}
		builder.append(year);
		return builder.toString();
	}
	
	
}
