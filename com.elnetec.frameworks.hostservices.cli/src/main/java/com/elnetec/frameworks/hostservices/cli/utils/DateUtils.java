package com.elnetec.frameworks.hostservices.cli.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless static helpers; each call creates its own formatter because SimpleDateFormat is not
 * thread-safe.
 */
public class DateUtils
{
	/**
	 * Logger
	 */
	private static final Logger m_logger = LoggerFactory.getLogger(DateUtils.class);

	private DateUtils()
	{
	}

	/**
	 * Converts a date string to a long value
	 * 
	 * @param dateToConvert - String value of date
	 * @param dateFormat - SimpleDateFormat format
	 * @return - long value of date
	 */
	public static long convertToLongDate(String dateToConvert, String dateFormat)
	{
		// Stays 0 when parsing fails. FileUtils.isDownloaded never treats a date of 0 as a match,
		// so such members are always fetched again.
		long dateInMillis = 0;

		//strip any leading/trailing spaces
		String formattedDate = dateToConvert.trim();

		// A null dateToConvert has already thrown a NullPointerException at trim. Locale.US keeps
		// month and day names independent of the default locale.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.US);
		// Strict mode rejects out-of-range fields such as month 13 instead of rolling them over,
		// so such input returns 0.
		dateFormatter.setLenient(false);
		try
		{
			// Parsing starts at the beginning of the string; text left over after a complete match
			// is ignored.
			Date date = dateFormatter.parse(formattedDate);
			dateInMillis = date.getTime();
		}
		catch (ParseException e)
		{
			// Let's log the exception but not fail out
			m_logger.warn(e.getMessage());
		}

		return dateInMillis;
	}

	/**
	 * Converts a date to an ISO 8601 date string
	 * 
	 * @param date
	 * @return String
	 */
	public static String convertToISODate(Date date)
	{
		String formattedDate = null;

		// Uses the default time zone, so the result is the local calendar day of the given
		// instant.
		SimpleDateFormat isoFormatter = new SimpleDateFormat(Constants.DATE_FORMAT_ISO);

		formattedDate = isoFormatter.format(date);

		return formattedDate;
	}

	/**
	 * Returns a display time in hours:minutes:seconds
	 * 
	 * @param date
	 * @return formatted time string
	 */
	public static String getDisplayTime(final Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Uses the 24-hour clock in the default time zone, e.g. 9:05:07 PM becomes "21:05:07".
		return String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), //$NON-NLS-1$
				calendar.get(Calendar.SECOND));
	}
}
