/*
 * Validates an expiration date typed as yyyyMMdd, but only while the observable set-expiration
 * flag is true. The text is parsed into a Calendar, and its year goes to the RangeValidator parent
 * with bounds of 1900 to 2099. Only if that returns the OK status is the date compared with today,
 * year, then month, then day, to reject past dates. Today itself is accepted. Empty text, or a
 * cleared flag, gives OK.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.RangeValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ExpirationDateValidator extends RangeValidator<Integer>
{
    public static final int MIN_EXPIRATION_YEAR = 1900;
    public static final int MAX_EXPIRATION_YEAR = 2099;

    /**
     * This instance is reused across calls, and each validation overwrites its time before any
     * field is read.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Boolean flag whose value gates the whole check, so the date is ignored while expiration is
     * not being set.
     */
    private IObservableValue m_setExpDate;

    public ExpirationDateValidator(IObservableValue setExpDate)
    {
        super(MIN_EXPIRATION_YEAR, MAX_EXPIRATION_YEAR, HostExplorerMessages.vsam_allocate_msg_exp_dt_invalid);
        this.m_setExpDate = setExpDate;
    }

    /**
     * @see org.eclipse.core.databinding.validation.IValidator#validate(java.lang.Object)
     */
    @Override
    public IStatus validate(Object value)
    {
        IStatus result = ValidationStatus.OK_STATUS;
        String stringValue = (String) value;
        Boolean expirationDateActive = (Boolean) m_setExpDate.getValue();

        if (!ValidationUtil.isEmptyString(stringValue) && expirationDateActive)
        {
            try
            {
                // SimpleDateFormat is lenient by default, so out-of-range parts roll over, e.g.
                // 20240132 parses as 1 February 2024. Text that cannot be parsed is reported as
                // invalid.
                calendar.setTime(new SimpleDateFormat("yyyyMMdd").parse(stringValue)); //$NON-NLS-1$
                result = super.validate(calendar.get(Calendar.YEAR));
                // This is an identity comparison, so the past-date checks run only when the parent
                // returned the OK_STATUS instance itself.
                if (result == ValidationStatus.OK_STATUS)
                {
                    Calendar calCurrent = Calendar.getInstance();
                    calCurrent.setTime(Calendar.getInstance().getTime());

                    // Example: if today is the 15th, the 14th of this month fails the day test,
                    // any day of an earlier month this year fails the month test, and any date in
                    // an earlier year fails the year test. The 15th or later passes.
                    if (calendar.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR))
                    {
                        if (calendar.get(Calendar.MONTH) == calCurrent.get(Calendar.MONTH))
                        {
                            if (calendar.get(Calendar.DAY_OF_MONTH) < calCurrent.get(Calendar.DAY_OF_MONTH))
                            {
                                result = ValidationStatus.error(HostExplorerMessages.vsam_allocate_msg_exp_dt_in_past);
                            }
                        }
                        else if (calendar.get(Calendar.MONTH) < calCurrent.get(Calendar.MONTH))
                        {
                            result = ValidationStatus.error(HostExplorerMessages.vsam_allocate_msg_exp_dt_in_past);
                        }
                    }
                    else if (calendar.get(Calendar.YEAR) < calCurrent.get(Calendar.YEAR))
                    {
                        result = ValidationStatus.error(HostExplorerMessages.vsam_allocate_msg_exp_dt_in_past);
                    }
                }
            }
            catch (ParseException e)
            {
                // The invalid-date message is bound with the raw text the user entered.
                result = ValidationStatus.error(HostExplorerMessages.bind(HostExplorerMessages.vsam_allocate_msg_exp_dt_invalid, stringValue));
            }
        }

        return result;
    }
}
