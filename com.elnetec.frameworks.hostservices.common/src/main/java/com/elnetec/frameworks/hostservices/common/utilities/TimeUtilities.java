package com.elnetec.frameworks.hostservices.common.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for parsing, comparing and formatting the date-time strings returned by the
 * server.
 */
public class TimeUtilities
{

	public static final String DATE_FORMAT_YYYY_MMM_DD = "yyyy MMM dd";
	public static final String DATETIME_FORMAT_YYYY_MMM_DD_HHMM = "yyyy MMM dd HH:mm";
	public static final String DATETIME_FORMAT_YYYY_MMM_DD_HHMMSS = "yyyy MMM dd HH:mm:ss";
	public static final String DATETIME_FORMAT_YYYY_MM_DD_HHMMSS = "yyyy-MM-dd HH:mm:ss";
	public static final String DATETIME_FORMAT_DD_MMM_YYYY_HHMMSS = "dd MMM yyyy HH:mm:ss";
	public static final String DATETIME_FORMAT_MM_DD_YY_HHMMSS = "MM/dd/yy - HH:mm:ss";


	/**
	 * Compare Date - return 1, 0, -1 depending on whether the date is bigger than date2 or not.
	 * 
	 * @param cssDateTime
	 *            first date
	 * @param cssDateTime2
	 *            second date
	 * @param pattern
	 *            format
	 * @return 1 -> dateTime > cssDateTime2; 0 -> dateTime == cssDateTime2; -1 -> dateTime < cssDateTime2
	 */
	public static int compareDate(String cssDateTime, String cssDateTime2, String pattern)
	{
		int rc = 0;

		if (pattern == null)
		{
			pattern = DATE_FORMAT_YYYY_MMM_DD;
		}

		// Locale.US makes the "MMM" month names parse the same on any default locale.
		DateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
		// On a ParseException an unparseable string sorts before a parseable one, and two
		// unparseable strings compare equal.
		try
		{
			Date date = parseDate(cssDateTime, formatter);
			Date date2 = parseDate(cssDateTime2, formatter);

			rc = date.compareTo(date2);
		}
		catch (ParseException e)
		{
			rc = compareUnparseable(cssDateTime, cssDateTime2, formatter);
		}

		return rc;
	}
	
	/**
     * Compare DateTime - return 1, 0, -1 depending on whether the dateTime is bigger than dateTime2 or not.
     * 
     * @param cssDateTime
     *            first dateTime
     * @param cssDateTime2
     *            second dateTime
     * @param pattern
     *            format
     * @return 1 -> dateTime > cssDateTime2; 0 -> dateTime == cssDateTime2; -1 -> dateTime < cssDateTime2
     */
    public static int compareDateTime(String cssDateTime, String cssDateTime2, String pattern)
    {
        int rc = 0;

        if (pattern == null)
        {
            pattern = DATETIME_FORMAT_YYYY_MMM_DD_HHMM;
        }

        DateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        try
        {
            Date dateTime = parseDate(cssDateTime, formatter);
            Date dateTime2 = parseDate(cssDateTime2, formatter);

            rc = dateTime.compareTo(dateTime2);
        }
        catch (ParseException e)
        {
            rc = compareUnparseable(cssDateTime, cssDateTime2, formatter);
        }

        return rc;
    }

    public static Date parseDate(String cssDateTime, DateFormat formatter) throws ParseException
    {
        Date date; 
        // Null, empty or '?'-containing strings become the epoch instead of throwing. They
        // therefore sort before any parsed date after 1970.
        if (cssDateTime == null || cssDateTime.length() == 0 || cssDateTime.indexOf('?') >= 0)
        {
            // if the day portion has never been set then the date-time string will have a '?'
            // So we treat it as Epoch
            date = new Date(0);
        }
        else
        {
            // DateFormat.parse reads from the start of the string and throws ParseException when
            // the leading text does not match the pattern.
            date = formatter.parse(cssDateTime);
        }

        return date;
    }

	/**
	 * Compares SHORT time formatted strings
	 * 
	 * @param cssDateTime1 Date Time string 1
	 * @param cssDateTime2 Date Time string 2
	 * @return -1,0,1 - the return value of the compareTo method for Date classes 
	 */
	public static int compareDateTimeUsingDefaultLocale(String cssDateTime1, String cssDateTime2)
	{
		int rc = 0;
		DateFormat formatter = null;

		try
		{
			// The pattern comes from the JVM default locale, so the same strings can compare
			// differently, or fail to parse, on machines with other locales. A ClassCastException
			// from this cast is not caught below.
			SimpleDateFormat dfWithTimestamp = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
					Locale.getDefault());
			String pattern = dfWithTimestamp.toPattern();
			formatter = new SimpleDateFormat(pattern, Locale.getDefault());
			
			Date date1 = null;
			if (cssDateTime1 == null || cssDateTime1.length() == 0)
			{
				// a missing date-time string is treated as the earliest calendar date
				Calendar c = Calendar.getInstance();
				// Calendar months are zero-based, and the lenient calendar rolls day 0 back into
				// the prior month. The result lies far before any real timestamp.
				c.set(0, 0, 0, 0, 0, 0);
				date1 = c.getTime();
			}
			Date date2 = null;
			if (cssDateTime2 == null || cssDateTime2.length() == 0)
			{
				// a missing date-time string is treated as the earliest calendar date
				Calendar c = Calendar.getInstance();
				c.set(0, 0, 0, 0, 0, 0);
				date2 = c.getTime();
			}
			// Both placeholders are settled before parsing. On a parse failure an unparseable string
			// sorts before a parseable one, and two unparseable strings compare equal.
			if (date1 == null)
			{
				date1 = formatter.parse(cssDateTime1);
			}
			if (date2 == null)
			{
				date2 = formatter.parse(cssDateTime2);
			}
			rc = date1.compareTo(date2);
		}
		catch (ParseException e)
		{
			rc = compareUnparseable(cssDateTime1, cssDateTime2, formatter);
		}

		return rc;
	}	

	/**
	 * Orders two date-time strings of which at least one does not parse: an unparseable string sorts
	 * before a parseable one, and two unparseable strings compare equal.
	 */
	private static int compareUnparseable(String cssDateTime1, String cssDateTime2, DateFormat formatter)
	{
		return (isParseable(cssDateTime1, formatter) ? 1 : 0) - (isParseable(cssDateTime2, formatter) ? 1 : 0);
	}

	private static boolean isParseable(String cssDateTime, DateFormat formatter)
	{
		try
		{
			parseDate(cssDateTime, formatter);
			return true;
		}
		catch (ParseException e)
		{
			return false;
		}
	}
	
	/**
	 * Convenience. same as the one above but we supply the preferred format
	 * 
	 * @param dateTime
	 *            date
	 * @param dateTime2
	 *            date2
	 * @return -1, 0, 1 depending on the comparison
	 */
	public static int compareDate(String dateTime, String dateTime2)
	{
		return compareDate(dateTime, dateTime2, DATE_FORMAT_YYYY_MMM_DD);
	}
	
    /**
     * Convenience. same as the one above but we supply the preferred format
     * 
     * @param dateTime
     *            date
     * @param dateTime2
     *            date2
     * @return -1, 0, 1 depending on the comparison
     */
    public static int compareDateTime(String dateTime, String dateTime2)
    {
        return compareDateTime(dateTime, dateTime2, DATETIME_FORMAT_YYYY_MMM_DD_HHMM);
    }    

	public static String formatToShortDateTime(Date date) {
		return formatDateTime(date, DateFormat.SHORT);
	}
	public static String formatToMediumDateTime(Date date) {
		return formatDateTime(date, DateFormat.MEDIUM);
	}
	public static String formatToLongDateTime(Date date) {
		return formatDateTime(date, DateFormat.LONG);
	}
	public static String formatToLongDate(Date date) {
		return formatDate(date, DateFormat.LONG);
	}
	public static String formatToLongTime(Date date) {
		return formatTime(date, DateFormat.LONG);
	}

	//TODO cache the DateFormats?
	public static String formatDateTime(Date date, int format) {
		// DateFormat instances are not thread-safe, so fresh ones per call avoid sharing. Both use
		// the default locale and are joined with ", ".
		DateFormat df = DateFormat.getDateInstance(format);
		DateFormat tf = DateFormat.getTimeInstance(format);
		return df.format(date) + ", " + tf.format(date);
	}
	
	public static String formatDate(Date date, int format) {
		DateFormat df = DateFormat.getDateInstance(format);
		return df.format(date);
	}
	
	public static String formatTime(Date date, int format) {
		DateFormat tf = DateFormat.getTimeInstance(format);
		return tf.format(date);
	}
}
