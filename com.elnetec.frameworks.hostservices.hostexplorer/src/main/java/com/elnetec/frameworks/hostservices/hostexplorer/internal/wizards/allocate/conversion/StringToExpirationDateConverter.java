package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.conversion;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.databinding.conversion.Converter;

/**
 * Converts a Expiration Date string in the Host Explorer Allocate Data Set Wizard
 * to a Date
 */
public class StringToExpirationDateConverter extends Converter
{

    public static final String NONE = "NONE";

    public StringToExpirationDateConverter()
    {
        super(String.class, Date.class);
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.databinding.conversion.IConverter#convert(java.lang.Object)
     */
    @Override
    public Object convert(Object source)
    {
        String expirationDate = (String)source;
        // A null, empty or "NONE" value (in any case) maps to the current date and time.
        if ((expirationDate == null) || (expirationDate.length() == 0) || (expirationDate.equalsIgnoreCase(NONE)))
        {
            return Calendar.getInstance().getTime();
        }

        // cal.set keeps the current time of day. Only characters 0 to 8 are read. Shorter text
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        Calendar cal = Calendar.getInstance();
        // dates are in the following format: YYYYMMDD e.g.: 20091231 for Dec 31 of 2009
        int year= Integer.parseInt(expirationDate.substring(0, 4));
        int month= Integer.parseInt(expirationDate.substring(4, 6)) - 1; // month is zero based
        int day= Integer.parseInt(expirationDate.substring(6, 8));
        // The calendar is lenient by default, so an out-of-range day rolls over. For example,
        // 20090231 becomes March 3, 2009.
        cal.set(year, month, day);

        return cal.getTime();
    }
}
