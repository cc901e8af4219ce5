package com.elnetec.frameworks.workbench.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provide date and time methods.
 *
 */
public class DateTimeUtilities
{
	private static final Logger logger = LoggerFactory.getLogger(DateTimeUtilities.class);
	/**
	 * Both shared formatters use the short style of the default locale, fixed once when the class
	 * loads. Later changes to the default locale do not affect them.
	 */
	private static final DateFormat DATE_FORMATTER = DateFormat.getDateInstance(DateFormat.SHORT);
	private static final DateFormat DATEANDTIME_FORMATTER = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	
	/**
	 * ISO Date Format.
	 */
	public static final String ISO_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * ISO Date Format that includes milliseconds.
	 */
	public static final String ISO_DATE_FORMAT_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
	
	
	/**
	 * Private constructor to prevent instantiation.
	 */
	private DateTimeUtilities()
	{
	}
	
	/**
	 * Formats a Date and Time for display.
	 * 
	 * @param dateAndTime
	 * <br>The date and time to be formated
	 * 
	 * @return
	 * <br>The formatted string or a blank string if dateAndTime is null.
	 */
	public static String formatDateAndTimeForDisplay(Date dateAndTime)
	{
		// A null date gives an empty string rather than an exception.
		String result = "";
		if(dateAndTime != null)
		{
			synchronized(DATEANDTIME_FORMATTER)
			{
				result = DATEANDTIME_FORMATTER.format(dateAndTime);
			}
		}
		return result;
	}

	
	/**
	 * Formats a Date for display.
	 * 
	 * @param date
	 * <br>The date to be formated
	 * 
	 * @return
	 * <br>The formatted string or a blank string if date is null.
	 */
	public static String formatDateForDisplay(Date date)
	{
		String result = "";
		if(date != null)
		{
			synchronized(DATE_FORMATTER)
			{
				result = DATE_FORMATTER.format(date);
			}
		}
		return result;
	}
	
	/**
	 * Converts a date, stored as a string into milliseconds since the epoch.
	 * 
	 * @param dateToConvert
	 * <br>The date to be converted
	 * 
	 * @return 
	 * <br>The number of milliseconds since the epoch.
	 */
	public static long convertToLongDate(String dateToConvert, String dateFormat)
	{
		// Returns 0 when the text does not match dateFormat, so a failed parse cannot be told
		// apart from the epoch itself. A null dateToConvert throws from trim().
		long dateInMillis = 0;
		
		String formattedDate = dateToConvert.trim();
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
	
		try
		{
			// parse reads from the start of the text in the default time zone and ignores anything
			// left after a match.
			Date date = dateFormatter.parse(formattedDate);
			dateInMillis = date.getTime();
		}
		catch(ParseException e)
		{
			logger.warn(e.getMessage());
		}

		return dateInMillis;
	}
	
	
	/**
	 * Converts a date in milliseconds since the epoch to a ISO Date string format.
	 * 
	 * @param dateInMillis
	 * <br>The date in milliseconds since the epoch.
	 * 
	 * @return
	 * <br>a date string in ISO format.
	 */
	public static String convertToISODate(long dateInMillis)	
	{
		// With the default time zone at UTC, 0 gives "1970-01-01 00:00:00".
		return formatDateForDisplay(dateInMillis, ISO_DATE_FORMAT);
	}
	
	
	/**
	 * Converts a date in milliseconds since the epoch to a string format.
	 * 
	 * @oaram dateInMillis
	 * <br>The date represented in milliseconds since the epoch.
	 * 
	 * @param dateFormat
	 * <br>The format for the return date.
	 * 
	 * @return
	 * <br>a date string in standard display format.
	 */
	public static String formatDateForDisplay(long dateInMillis, String dateFormat)
	{
		// A new formatter is built on each call, so callers share no formatter state here.
		String formattedDate = "";
		
		// Convert the milliseconds since the epoch to a Date object.
		Date date = new Date(dateInMillis);
		
		// Create a date formatter using the format passed in.
		SimpleDateFormat isoFormatter = new SimpleDateFormat(dateFormat);
		
		// Use the formatter to format the date to String format.
		formattedDate = isoFormatter.format(date);
	
		return formattedDate;
	}
	
	
	/**
	 * Formats a Date object into a string format.
	 * 
	 * @oaram date
	 * <br>The date represented in a Date object.
	 * 
	 * @param dateFormat
	 * <br>The format for the return date.
	 * 
	 * @return
	 * <br>a date string in standard display format.
	 */
	public static String formatDateForDisplay(Date date, String dateFormat)
	{
		// Unlike formatDateForDisplay(Date), this method does not turn a null date into an empty
		// string.
		String formattedDate = "";
		
		// Create a date formatter using the format passed in.
		SimpleDateFormat isoFormatter = new SimpleDateFormat(dateFormat);
		
		// Use the formatter to format the date to String format.
		formattedDate = isoFormatter.format(date);
	
		return formattedDate;
	}
}
