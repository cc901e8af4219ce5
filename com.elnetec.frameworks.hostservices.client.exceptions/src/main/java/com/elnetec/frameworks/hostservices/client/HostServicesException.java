package com.elnetec.frameworks.hostservices.client;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

import java.util.List;
import java.util.Locale;

/**
 * The client API HostServicesException.
 * 
 */
public class HostServicesException extends Exception
{
    private static final long serialVersionUID = 6105234172280974888L;

    static final int RETURN_CODE_MEMBER_NOT_FOUND = 760;
    static final int RETURN_CODE_DATASET_NOT_FOUND = 440;
    /**
     * -1 is also the default return code when no core exception is given (see
     * createInstance(String, String[])), and UserCancelledException uses it too.
     */
    static final int RETURN_CODE_HCI_CONNECT_ERROR = -1;

    private static final String MISSING_EXCEPTION_MSG = "Error missing internal HostServicesCoreException instance.";

    /**
     * This is null only when the protected constructor is passed null. Each getter then falls back
     * to MISSING_EXCEPTION_MSG, -99 or null instead of throwing.
     */
    private HostServicesCoreException m_HostServicesCoreException = null;

    private Object m_data;

    /**
     * An existing HostServicesException is returned unchanged, and reason and messageArgs are
     * ignored. Core exceptions go through the reason check. Any other exception, including null,
     * is replaced by a new instance with return code -1, and its own message is dropped.
     */
    public static HostServicesException createInstance(Exception exception, String reason, String[] messageArgs) {
        HostServicesException hostException = null;

        if (exception instanceof HostServicesException) {
            hostException = (HostServicesException) exception;

        } else if (exception instanceof HostServicesCoreException) {
            hostException = createInstance((HostServicesCoreException) exception, reason, messageArgs);

        } else {
            hostException = createInstance(reason, messageArgs);
        }

        return hostException;
    }

    private static HostServicesException createInstance(HostServicesCoreException coreException, String newReason, String[] messageArgs) {
        HostServicesException hostException;

        // Only reasons containing these substrings replace the message. The new core exception
        // carries newReason and messageArgs, but the subtype is still chosen from the original
        // return and reason codes.
        if (newReason!= null && (newReason.contains("endevor_api") || 
                newReason.contains("hostservices_getresource_exception"))) {
            HostServicesCoreException newCoreException = new HostServicesCoreException(newReason, messageArgs);
            hostException = HostServicesExceptionFactory.createException(coreException.getReturnCode(), coreException.getReason(), newCoreException);
        } else {
            // In this branch newReason and messageArgs are discarded.
            hostException = HostServicesException.createInstance(coreException);
        }

        return hostException;
    }

    /**
     * Creates an instance of <code>HostServicesException</code> with the provided <code>HostServicesCoreException</code> instance.
     * 
     * @param hsCoreException
     *            - an HostServicesCoreException instance
     * @return the new <code>HostServicesException</code> instance
     * @throws IllegalArgumentException
     *             thrown if hsCoreException param is null
     */
    public static HostServicesException createInstance(HostServicesCoreException hsCoreException) {
        if (hsCoreException == null) {
            throw new IllegalArgumentException("Parameter hsCoreException cannot be null.");
        }
        String reason = hsCoreException.getReason();
        int rc = hsCoreException.getReturnCode();
        return HostServicesExceptionFactory.createException(rc, reason, hsCoreException);
    }

    /**
     * hostMessage must not be null. A missing MsgArgs element or arg list gives null messageArgs,
     * not an empty array.
     */
    public static HostServicesException createInstance(HostServicesMessage hostMessage) {

        final int returnCode = hostMessage.getMsgRetCode();
        final String reason = hostMessage.getMsgReason();
        String[] msgArgs = null;
        HostServicesMessage.MsgArgs msgArgsObj = hostMessage.getMsgArgs();
        if (msgArgsObj != null) {
            List<String> argList = msgArgsObj.getArg();
            if (argList != null) {
                msgArgs = argList.toArray(new String[argList.size()]);
            }
        }
        
        return createInstance(returnCode, reason, msgArgs);
    }

    public static HostServicesException createInstance(int rc, String reason, String[] messageArgs) {
        return HostServicesException.createInstance(new HostServicesCoreException(rc, reason, messageArgs));
    }

    public static HostServicesException createInstance(String reason, String[] messageArgs) {
        // No return code is known here, so -1 is used. With reason hci_connect_error,
        // listpds_exception or hci_unresolvedaddress_error this yields an HciConnectionException.
        return HostServicesException.createInstance(RETURN_CODE_HCI_CONNECT_ERROR, reason, messageArgs);
    }

    /**
     * Constructor accepting all required parameters to create a new <code>HostServicesCoreException</code> instance.
     *
     *  @param rc - the return code
     *  @param reason - the corresponding reason string which maps into a message
     *  @param messageArgs - any substitutions arguments to be placed into the message located for the reason string
     *
     */
    @Deprecated
    public HostServicesException(int rc, String reason, String[] messageArgs)
    {
        // This builds the core exception directly, so the factory is bypassed and the object's
        // type is the class being constructed, whatever the codes are.
        m_HostServicesCoreException = new HostServicesCoreException(rc, reason, messageArgs);
    }

    /**
     * Constructor accepting HostServicesCoreException instance
     * 
     * @param hostException - saved HostServicesCoreException instance
     */
    protected HostServicesException(HostServicesCoreException hostException)
    {
        this.m_HostServicesCoreException = hostException;
    }

    /**
     * Method overriding parent for returning error message associated with exception
     * 
     *  @return the error message
     */
    public String getMessage()
    {
        if (this.m_HostServicesCoreException != null) {
            return this.m_HostServicesCoreException.getMessage();
        } 
        
        return MISSING_EXCEPTION_MSG;
    }
    
    /**
     * Method returning US English locale error message associated with exception
     * 
     *  @return the error message
     */
    public String getLocaleUSMessage() {
        if (this.m_HostServicesCoreException != null) {
            return this.m_HostServicesCoreException.getMessage(Locale.US);
        }

        return MISSING_EXCEPTION_MSG;
    }

	/**
	 * Get the reason string for this exception.
	 * 
	 * @return the reason string
	 */
	public String getReason() {
		if (this.m_HostServicesCoreException != null) {
			return this.m_HostServicesCoreException.getReason();
		}

		// When no core exception is held, this returns the missing-instance message text, not
		// null.
		return MISSING_EXCEPTION_MSG;
	}

    /**
     * Get the extended reason string for this exception.
     * 
     *  @return the extended reason string
     */
    public String getReasonEx()
    {
        if (this.m_HostServicesCoreException != null) {
            return this.m_HostServicesCoreException.getReasonEx();
        }
        
        return MISSING_EXCEPTION_MSG;    
    }

    public int getReturnCode()
    {
        if (this.m_HostServicesCoreException != null) {
            return this.m_HostServicesCoreException.getReturnCode();
        }	
        
        // -99 signals that there is no core exception.
        return -99;
    }

	/**
	 * Both of these delegate to getMessage, so toString gives only the message text, without the
	 * class name.
	 */
	public String getLocalizedMessage() {
		return getMessage();
	}

	public String toString() {
		return getMessage();
	}

	/**
     * Set the data object.
     * 
     * @param data - the data object to set
     */
    public void setData(Object data)
    {
        m_data = data;
    }

	/**
     * Get the data object that was set using the setData method.
     * 
     * @return the data object
     */
    public Object getData()
    {
        return m_data;
    }

    /**
     * Gets the arguments passed to the exception to be used as substitution arguments for the resolved text.
     * 
     *  @return array of string arguments
     */
    public String[] getMessageArgs()
    {
        if (this.m_HostServicesCoreException != null) {
            return this.m_HostServicesCoreException.getMessageArgs();
        } 

        // Unlike the string getters, this returns null rather than the placeholder message.
        return null;	
    }

	/**
	 * Gets the HostServicesCoreException object associated with this exception
	 * 
	 * @return HostServicesCoreException object
	 */
	public HostServicesCoreException getCoreException() {
		return this.m_HostServicesCoreException;
	}

    /**
     * Get the exception data for this exception
     * 
     * @return <code>HostServicesHashMap</code> including data key, values
     */
    public HostServicesHashMap getExceptionData()
    {
        HostServicesHashMap exceptionData = null;

        if (this.m_HostServicesCoreException != null) {
            exceptionData = this.m_HostServicesCoreException.getExceptionData();
        }

        return exceptionData;
    }
    
    /**
     * Get the resource not found return code
     * 
     * @param isMember - true if resource is a member
     * @return return code int value for not found resource
     */
    public static int getResourceNotFoundReturnCode(boolean isMember)
    {
        // These are the codes that the factory maps to MemberNotFoundException or
        // DatasetNotFoundException when they are paired with
        // hostservices_hostresource_doesnot_exist.
        int returnCode;
        
        if (isMember) {
            returnCode = HostServicesException.RETURN_CODE_MEMBER_NOT_FOUND;
        } else {
            returnCode = HostServicesException.RETURN_CODE_DATASET_NOT_FOUND;
        }
        
        return returnCode;
    }
}
