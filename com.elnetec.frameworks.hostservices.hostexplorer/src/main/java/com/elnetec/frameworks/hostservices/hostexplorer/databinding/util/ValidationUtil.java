package com.elnetec.frameworks.hostservices.hostexplorer.databinding.util;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.widgets.Control;

/**
 * Assorted validation helper methods
 */
public class ValidationUtil
{
    private static HostServicesLogger logger = new HostServicesLogger(ValidationUtil.class);
    /**
     * Year, then month and day padded to two digits, e.g. 2005, 9, 13 gives "20050913".
     */
    public static final String MAINFRAME_DATE_FORMAT = "%d%02d%02d"; //$NON-NLS-1$
    
    /**
     * No trimming, so " 5" gives null. A null string also gives null, since parseInt throws
     * NumberFormatException for it.
     */
    public static Integer parseInteger(String stringValue)
    {
        Integer result = null;

        try
        {
            result = Integer.parseInt(stringValue);
        }
        catch (NumberFormatException e)
        {
            logger.debug(e.getMessage());
        }
        return result;
    }
    
    /**
     * Convenience method to determine if the string is null or zero-length.
     * WARNING: Does NOT check for nonsense characters.
     * 
     * @param stringValue the value to test
     * 
     * @return true if a null or empty string, otherwise false
     */
    public static boolean isEmptyString( String stringValue )
    {
        return (stringValue == null) || (stringValue.length() == 0);
    }
    
    /**
     * @param value  A string that may be an integer
     * @return true if the string value is an integer 
     */
    public static boolean isInteger( String value )
    {
        // \d+ matches ASCII digits only, so signs, spaces and decimals fail: "-5" and "" give
        // false. A digit run beyond the int range still passes.
        if (isEmptyString( value) == false && value.matches("\\d+")) //$NON-NLS-1$
            return true;
        return false;
    }
    
    /**
     * Check a collection of values to see if they all parse as integers.
     * Values that parse as integers must satisfy {@link #isInteger(String)}.
     * 
     * @param values collection of string values
     * @return True if all values are integer values, otherwise false.
     */
    public static boolean isInteger( String[] values )
    {
        // An empty array gives true.
        boolean result = true;
        for( String value : values )
        {
            if( !isInteger(value) )
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * @param min   Minimum value
     * @param max   Maximum value
     * @param value Int value to validate
     * @return true if value is between min and max inclusive
     */
    public static boolean isBetween( int min, int max, int value )
    {
        // Inclusive at both ends. If min is greater than max, the result is always false.
        if (value >= min && value <= max)
            return true;
        return false;
    }

    /**
     * @param min Min Integer value to range check
     * @param max   Maximum value
     * @param value String of the integer object to validate
     * @return true if the converted integer value is between min and max inclusive (always false if the value is non-numeric)
     */ 
    public static boolean isBetween(int min, int max, String value)
    {
        boolean result = false;
        
        // A digit string beyond the int range, e.g. "3000000000", passes isInteger, and
        // parseInteger then gives null, so the result is false.
        if( isInteger(value) )
        {
            Integer parsed = parseInteger(value);
            result = parsed != null && isBetween(min, max, parsed.intValue());
        }
        
        return result;
    }
    

    /**
     * Converts the HCI's date format (2005 SEP 13) to the mainframe format (20050913)
     * @param dateString the date in the HCI format
     * @return the date in the mainframe format
     * @throws ParseException if the date string cannot be parsed
     */
    public static String convertFromHCIDate(String dateString) throws ParseException {
        // MMM month names come from the default locale. Lenient parsing rolls invalid days over,
        // e.g. "2005 SEP 31" gives "20051001". Calendar months start at 0, hence the +1.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new SimpleDateFormat("yyyy MMM dd").parse(dateString));
        return String.format(MAINFRAME_DATE_FORMAT, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * the method is to check the IObservableValue target value is an Integer value
     * the caller should confirm the type of the IObservableValue is String
     * @param target
     * @return true if the target control is enabled and its value is an integer
     */
    public static boolean isEnabledInteger(IObservableValue target) {
        // Throws ClassCastException if the value is not a String. A null value gives false.
        String stringValue = (String) target.getValue();
        if (isEnabled(target) && isInteger(stringValue))
            return true;
        return false;
    }

    /**
     * the method is to check the IObservableValue target widget is enabled
     * the caller should confirm the target is a SWT.Widget
     * @param target
     * @return true if a control was found for the target and it is enabled
     */
    public static boolean isEnabled(IObservable target) {
        boolean result = false;
        // If no control is found for the target, the result is false.
        Control ctrl = BindUtil.findControl(target);
        if (ctrl != null) {
            result = ctrl.isEnabled();
        }
        return result;
    }

     /**
     * Forces all of the bindings in the specified context to revalidate.
     *
     * @param dataBindingContext context in which to revalidate all bindings
     */
    public static void validateTargetToModel(DataBindingContext dataBindingContext) {
        // Only validates each binding. No values are copied to the model.
        for (Object obj : dataBindingContext.getBindings()) {
            ((Binding)obj).validateTargetToModel();
        }
    }

}
