package com.elnetec.frameworks.hostservices.client.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utilities for Date and Time Operations
 * 
 */
public class TimeUtilities
{
	/** Date format used by java comparison functions */
	public static final String DATE_FORMAT_YYYY_MMM_DD = "yyyy MMM dd"; // //$NON-NLS-1$

	public static final String DATETIME_FORMAT_YYYY_MMM_DD_HHMM = "yyyy MMM dd HH:mm"; // //$NON-NLS-1$

	public static final String DATETIME_FORMAT_YYYY_MMM_DD_HHMMSS = "yyyy MMM dd HH:mm:ss"; // //$NON-NLS-1$
	
	public static final String DATETIME_FORMAT_YYYY_MM_DD_HHMMSS = "yyyy-MM-dd HH:mm:ss"; // //$NON-NLS-1$

	public static final String DATETIME_FORMAT_DD_MMM_YYYY_HHMMSS = "dd MMM yyyy HH:mm:ss"; // //$NON-NLS-1$

	public static final String DATETIME_FORMAT_MM_DD_YY_HHMMSS = "MM/dd/yy - HH:mm:ss"; // //$NON-NLS-1$

	/**
	 * Compare two date strings.
	 * 
	 * @param dateStr1
	 *            the date string to compare
	 * @param dateStr2
	 *            the date string to compare
	 * @param dateFormat
	 *            the date format to use to compare. Formats are provided in SimpleDateFormat. If the date format is
	 *            null, then the date format is "yyyy MMM dd".
	 * 
	 * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater
	 *         than the second.
	 */
	public static int compareDate(String dateStr1, String dateStr2, String dateFormat)
	{
		// A null format falls back to "yyyy MMM dd". The formatter uses the US locale, so month
		// names like "Jan" parse regardless of the default locale.
		if (dateFormat == null)
		{
			dateFormat = DATE_FORMAT_YYYY_MMM_DD;
		}

		DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);
		// Non-lenient parsing rejects out-of-range values such as "2020 Feb 30" instead of rolling
		// them over.
		formatter.setLenient(false);

		return compareDates(dateStr1, dateStr2, formatter);
	}

	/**
	 * Parses both strings with the given formatter and compares the dates.
	 */
	private static int compareDates(String dateStr1, String dateStr2, DateFormat formatter)
	{
		int rc = 0;
		Date date1 = null;
		Date date2 = null;

		try
		{
			date1 = parseDate(dateStr1, formatter);
		}
		catch (ParseException e)
		{
			// nothing to do
		}

		try
		{
			date2 = parseDate(dateStr2, formatter);
		}
		catch (ParseException e)
		{
			// nothing to do
		}

		// An unparseable string sorts before a parseable one, and two unparseable strings compare
		// equal. Null, empty or '?'-containing strings are not failures here, because parseDate
		// turns them into the epoch.
		if (date1 == null && date2 != null)
		{
			rc = -1;
		}
		else if (date2 == null && date1 != null)
		{
			rc = 1;
		}
		else if (date1 != null && date2 != null)
		{
			rc = date1.compareTo(date2);
		}

		return rc;
	}

	/**
	 * Compare two date time strings.
	 * 
	 * @param dateTimeStr1
	 *            the datetime string to compare
	 * @param dateTimeStr2
	 *            the datetime string to compare
	 * @param dateTimeFormat
	 *            the date format to use to compare. Formats are provided in SimpleDateFormat. If the date format is
	 *            null, then the date format is "yyyy MMM dd HH:mm:ss".
	 * 
	 * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater
	 *         than the second.
	 */
	public static int compareDateTime(String dateTimeStr1, String dateTimeStr2, String dateTimeFormat)
	{
		if (dateTimeFormat == null)
		{
			dateTimeFormat = DATETIME_FORMAT_YYYY_MMM_DD_HHMMSS;
		}

		// Unlike compareDate, this formatter stays lenient. As in compareDate, an unparseable
		// string sorts before a parseable one, and two unparseable strings compare equal.
		DateFormat formatter = new SimpleDateFormat(dateTimeFormat, Locale.US);

		return compareDates(dateTimeStr1, dateTimeStr2, formatter);
	}

	/**
	 * Parses a date/time string; null, empty or '?'-containing values yield the epoch.
	 */
	public static Date parseDate(String dateTimeStr, DateFormat formatter) throws ParseException
	{
		Date dateTime;
		if ((dateTimeStr == null) || (dateTimeStr.length() == 0) || (dateTimeStr.indexOf('?') >= 0))
		{
			// The epoch makes such values sort before any real date after 1970.
			dateTime = new Date(0);
		}
		else
		{
			dateTime = formatter.parse(dateTimeStr);
		}

		return dateTime;
	}
	
	/**
	 * Compare two date time strings.
	 * Assumes short locale datetime format. Empty values are replaced with a fixed early date.
	 * @param dateTimeStr1
	 *            the datetime string to compare
	 * @param dateTimeStr2
	 *            the datetime string to compare
	 * 
	 * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater
	 *         than the second.
	 */
	public static int compareDateTimeUsingDefaultLocale(String dateTimeStr1, String dateTimeStr2)
	{
		// A parse failure on either string returns 0.
		int rc = 0;
		try
		{
			// Get the short date/time format pattern of the default locale
		    SimpleDateFormat dfWithTimestamp = (SimpleDateFormat)DateFormat.getDateTimeInstance(
		                   DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
		    // Takes the short date-time pattern of the default locale. The cast assumes that
		    // locale yields a SimpleDateFormat.
		    String pattern = dfWithTimestamp.toPattern();
			DateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());

			Date date1 = null;
			if ((dateTimeStr1 == null) || (dateTimeStr1.length() == 0))
			{
				Calendar calendar = Calendar.getInstance();
				// Sets year 0, January, day 0, at midnight. The lenient calendar rolls this over
				// to a date before any ordinary value. Milliseconds are cleared separately,
				// since set() leaves them unchanged.
				calendar.set(0, 0, 0, 0, 0, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				date1 = calendar.getTime();
			}

			Date date2 = null;
			if ((dateTimeStr2 == null) || (dateTimeStr2.length() == 0))
			{
				Calendar calendar = Calendar.getInstance();
				calendar.set(0, 0, 0, 0, 0, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				date2 = calendar.getTime();
			}

			if (date1 == null)
			{
				date1 = formatter.parse(dateTimeStr1);
			}
			if (date2 == null)
			{
				date2 = formatter.parse(dateTimeStr2);
			}

			rc = date1.compareTo(date2);
		}
		catch (ParseException e)
		{
			// nothing to do
		}

		return rc;
	}

	/**
	 * Compare two date strings using the default date format.
	 * 
	 * @param dateStr1
	 *            the date string to compare
	 * @param dateStr2
	 *            the date string to compare
	 * 
	 * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater
	 *         than the second.
	 */
	public static int compareDate(String dateStr1, String dateStr2)
	{
		return compareDate(dateStr1, dateStr2, DATE_FORMAT_YYYY_MMM_DD);
	}

	/**
	 * Compare two date time strings using the default date/time format.
	 * 
	 * @param dateTimeStr1
	 *            the datetime string to compare
	 * @param dateTimeStr2
	 *            the datetime string to compare
	 * 
	 * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater
	 *         than the second.
	 */
	public static int compareDateTime(String dateTimeStr1, String dateTimeStr2)
	{
		return compareDateTime(dateTimeStr1, dateTimeStr2, DATETIME_FORMAT_YYYY_MMM_DD_HHMMSS);
	}

}
