package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * The validator used when allocating a new S/D and D/B DSN pair to validate
 * whether the S/D and D/B DSN values are not equal.
 * 
 */
public class DSNNameMultiValidator extends MultiValidator
{
    // The observable values providing access to the widget values a user enters
    IObservableValue m_sdDSNNameObservable;
    IObservableValue m_dbDSNNameObservable;
    
    /**
     * Constructor
     * 
     * @param sdDSNNameObservable The S/D DSN name observable
     * @param dbDSNNameObservable The D/B DSN name observable
     */
    public DSNNameMultiValidator(IObservableValue sdDSNNameObservable, IObservableValue dbDSNNameObservable)
    {
        super();
        
        // Track observable values
        m_sdDSNNameObservable = sdDSNNameObservable;
        m_dbDSNNameObservable = dbDSNNameObservable;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.databinding.validation.MultiValidator#validate()
     */
    protected IStatus validate() 
    {
        // Stays OK when either name is empty, so only the clash between two entered names is
        // reported here.
        IStatus result = ValidationStatus.OK_STATUS;

        // Reading both observables inside validate() lets MultiValidator track them, so editing
        // either field triggers revalidation. Both values must be String or null, or the cast
        // fails.
        String sdDSNName = (String)m_sdDSNNameObservable.getValue();
        String dbDSNName = (String)m_dbDSNNameObservable.getValue();     
    
        // If both values are provided check to ensure that they are not identical
        if ((!ValidationUtil.isEmptyString(sdDSNName)) && (!ValidationUtil.isEmptyString(dbDSNName)))
        {
            // Exact, case-sensitive comparison: "A.B" and "a.b" are treated as different names.
            if (sdDSNName.equals(dbDSNName))
            {
                result = ValidationStatus.error(HostExplorerMessages.bind(HostExplorerMessages.ddiocreatedialog_msg_sddb_unique, sdDSNName));
            }
        }
            
        return result;
    }

}
