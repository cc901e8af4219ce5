package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.conversion;

import java.util.Date;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.swt.widgets.DateTime;

/**
 * Converts the Expiration Date selected in the Host Explorer Allocate Data Set Wizard
 * to a YYYYMMDD string
 */
public class ExpirationDateToStringConverter extends Converter
{
    private final DateTime m_expirationDateTime;

    /**
     * The source value is ignored. The text is built from the widget's current state.
     */
    public ExpirationDateToStringConverter(DateTime expirationDateTime)
    {
        super(Date.class, String.class);
        m_expirationDateTime = expirationDateTime;
    }

    @Override
    public Object convert(Object source)
    {
        // DateTime months are zero-based, so one is added. For example, year 2009, month 11 and
        // day 31 give "20091231".
        return String.format("%d%02d%02d", m_expirationDateTime.getYear(), m_expirationDateTime.getMonth() + 1, m_expirationDateTime.getDay());
    }
}
