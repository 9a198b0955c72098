/*
 * Stores a time of day in a short as hour times 64 plus minute, with the hour in bits 6-10, the
 * minute in bits 0-5 and no seconds. packTime masks the hour to 5 bits and the minute to 6, so
 * every packed time lies in 0 to 2047. Comparing packed values numerically therefore follows clock
 * order, and compareTimes can subtract. Arithmetic unpacks to ints, computes in hours and minutes
 * with wrap-around at 24 hours, and repacks with packTime. Calendar is used to read fields, to
 * write them back and to get the current time.
 */
package com.belsavik.packeddatetime;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Provides services for packing and unpacking Time information. As well as providing shift and
 * query services. Where possible we attempt to emulate the functionality of the Java.util.Calendar.
 * 
 * A time is stored in a short 16 bit field
 *
 */
public class TimeUtils
{
	/**
	 * When true, packTime prints a warning to System.out for an out-of-range hour or minute but
	 * still packs the masked value.
	 */
	private static final boolean TRACE_TIME = true ;
	
	/**
	 * Lies outside the 0 to 2047 range, so packTime never returns it.
	 */
	public static final short INVALID_TIME = -1;
	
	protected static final int HOUR_OF_DAY_MASK = 0x1F;
	
	protected static final int HOUR_OF_DAY_SHIFT = 6;
	
	protected static final int MINUTE_MASK = 0x3F;
	
	protected static final int MINUTE_SHIFT = 0;
	
	public static short packTime(final Calendar calender)
	{
		return packTime( calender.get(Calendar.HOUR_OF_DAY), calender.get(Calendar.MINUTE));
	}
	
	public static short packTime(final int hour,final int mins)
	{
		if (TRACE_TIME)
		{
			if (hour < 0 || hour > 23)
			{
				System.out.println("TimeUtils.packTime(" +  hour + ", " + mins + ") - ILLEGAL HOUR FIELD");
			}
			if (mins < 0 || mins > 59)
			{
				System.out.println("TimeUtils.packTime(" +  hour + ", " + mins + ") - ILLEGAL MINUTE FIELD");
			}
		}
		// Masking wraps oversized fields rather than carrying them: hour 32 packs as 0, while hour
		// 24 fits in 5 bits and packs unchanged.
		return (short)((hour & HOUR_OF_DAY_MASK) << HOUR_OF_DAY_SHIFT | ((mins & MINUTE_MASK) << MINUTE_SHIFT));
	}
	
	public static void unpackTime(final short timePacked, final Calendar calendar)
	{
		// Seconds and milliseconds are zeroed below because the packed form has no place for them.
		calendar.set(Calendar.HOUR_OF_DAY, ((timePacked >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK));
		calendar.set(Calendar.MINUTE, ((timePacked >>> MINUTE_SHIFT) & MINUTE_MASK));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * Applies the minutes first and then the hours, choosing forward or backward per sign; for
	 * example 23:50 with +1 hour and +20 minutes goes to 0:10 and then to 1:10.
	 */
	public static short adjustTime(final short value, final int hours, final int mins)
	{
		final short temp;
		if ( mins < 0 )
		{
			temp = adjustTimeBackwards ( value, 0, mins );
		}
		else
		{
			temp = adjustTimeForwards ( value, 0, mins );
			
		}
		if ( hours < 0 )
		{
			return adjustTimeBackwards ( temp, hours, 0 );
		}
		else
		{
			return adjustTimeForwards ( temp, hours, 0 );
		}
	}
	
	private static short adjustTimeForwards ( final short value, final int hours, final int mins )
	{
		int mAdd = getMinutesFromTime(value) + mins;
		// Whole hours in the minute total carry into the hour before the minutes are reduced below
		// 60.
		final int h =(getHourOfDayFromTime (value) + hours + (mAdd/60));
		mAdd = mAdd % 60;
		
		return packTime(h % 24, mAdd);
	}
	
	private static short adjustTimeBackwards ( final short value, final int hours, final int mins )
	{
		// mins and hours are negative here
		int mSub = getMinutesFromTime(value) + mins;
		int h = getHourOfDayFromTime (value) + hours;
		
		// Each borrowed hour adds 60 minutes, so 0:15 minus 30 minutes gives 45 minutes and hour
		// -1, and the next loop turns that into 23:45.
		while ( mSub < 0)
		{
			mSub += 60;
			h--;
		}
		
		while (h < 0) 
		{
			h+=24;
		}
		
		return packTime(h,mSub);
	}

	
	public static short getTimeNow()
	{
		return packTime(Calendar.getInstance(TimeZone.getDefault()));
	}
	
	/**
	 * The duration in minutes is repacked as a time; at most 1439 minutes, so the hour stays
	 * within 23, and 22:30 to 1:15 gives 165 minutes, packed as 2:45.
	 */
	public static short calculatePackedDurationBetweenTimes(final short packedTime1, final short packedTime2)
	{
		int duration = calculateDurationBetweenTimes(packedTime1, packedTime2);
		return packTime(duration/60,duration%60);
	}

	public static String timeToString(short value)
	{
		StringBuffer buff = new StringBuffer();
		timeToString(value, buff, ':');
		return buff.toString();
	}
	
	public static void timeToString(short value, StringBuffer buff)
	{
		timeToString(value, buff, ':');
		
	}
	
	public static void timeToString(short value, StringBuffer buff, char join)
	{
		buff.append((value >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK);
		buff.append(join);
		value = (short)((value >>> MINUTE_SHIFT) & MINUTE_MASK);
		// The hour is written unpadded, but the minutes always have two digits, as in "9:07".
		if (value < 10)
		{
			buff.append('0');
		}
		buff.append(value);
	}
	
	
	/**
	 * If start is > end then a whole day is added to make it +ve 
	 */
	public static int calculateDurationBetweenTimes(final short start,final short end)
	{
		// For example, 22:30 to 1:15 gives (1 - 22) * 60 + (15 - 30) = -1275 minutes, and adding
		// 1440 gives 165. Equal times give 0.
		final int mins =  (((end >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK) - ((start >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK)) * 60 
							+ (((end >>> MINUTE_SHIFT) & MINUTE_MASK) - ((start >>> MINUTE_SHIFT) & MINUTE_MASK));
		return (mins < 0 ? mins + (24 * 60) : mins);
	}
	
	public static int compareTimes(final short time1, final short time2)
	{
		// Packed times lie in 0 to 2047, so the difference cannot overflow, and its sign gives the
		// clock order.
		return time1 - time2;
	}
	
	public static int getHourOfDayFromTime(final short time)
	{
		return (time >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK;
	}
	
	public static int getMinutesFromTime(final short time)
	{
		return (time >>> MINUTE_SHIFT) & MINUTE_MASK;
	}
	
}
