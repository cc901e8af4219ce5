/*
 * Accepts or rejects a proposed GDG name by asking ZOSNameValidator whether it is a valid GDG name
 * under the connected host's code page. On rejection it returns an error status built from the
 * configured message. Empty input and a wrapper with no host both return OK, so a required name or
 * a missing connection has to be checked elsewhere.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.validation;

import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.nls.ElnetecNLS;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Name validator for a new GDG
 * 
 */
public class GdgNameValidator implements IValidator
{
    
    /**
     * Read on every validate call, so the host current at that moment supplies the code page.
     */
    protected final AllocateDatasetHostWrapper hostWrapper;
    private String invalidMessage;

    /**
     * Constructor
     * 
     * @param hostWrapper
     *            The allocate dataset host wrapper
     * @param invalidMessage
     *            The message to display when the GDG name is invalid
     */
    public GdgNameValidator(AllocateDatasetHostWrapper hostWrapper, String invalidMessage)
    {
        this.hostWrapper = hostWrapper;
        this.invalidMessage = invalidMessage;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.databinding.validation.IValidator#validate(java.lang.Object)
     */
    public IStatus validate(final Object value)
    {
        IStatus result = Status.OK_STATUS;

        // The bound value is cast directly; any non-String value throws ClassCastException.
        String stringValue = (String)value;
        // The checks run left to right, so the name check and the getCodePage call happen only
        // when the text is non-empty and a host exists.
        if (!StringUtils.isEmpty(stringValue) && hostWrapper.getHost() != null && !ZOSNameValidator.getInstance().isValidGdgName(stringValue, hostWrapper.getHost().getCodePage()))
        {
            // The rejected name is bound into invalidMessage, so the error text can show what was
            // typed.
            result = ValidationStatus.error(ElnetecNLS.bind(invalidMessage, stringValue));
        }

        return result;
    }

}
