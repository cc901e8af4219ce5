package com.elnetec.frameworks.hostservices.core.exceptions;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;

import java.util.Locale;
import java.util.Map;

/**
 * HostServicesCoreException is a general-purpose exception class used by the 
 * File-AID/RS Services Framework.
 * 
 * This class uses IHostServicesMessages to return error messages to the user.  If 
 * you've created plugins for IHostServicesMessages, this Exception would deliver 
 * messages directly to the user's interface.
 *
 */
public class HostServicesCoreException extends Exception
{
    private static final long serialVersionUID = 6105234172280974888L;
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesCoreException.class);
    /**
     * -1 marks an unknown return code. The fallback text in getMessage leaves out both -1 and 0.
     */
    private int m_ReturnCode = -1;
    private String m_Reason;
    private String m_ReasonEx = null;
    private String[] m_MessageArgs;
    
    private HostServicesHashMap exceptionData = new HostServicesHashMap();

    /**
     * Creates an exception using an integer return code specific to the plugin creator and 
     * a return code and reason text associated with the exception.  This return code and reason 
     * text are used as arguments in a formatted, human-readable text message used to inform users 
     * that something unpleasant has happened.  If no message can be obtained for the return code
     * and reason text, this exception uses a less informative fallback message.
     * 
     * @param rc Integer-based return code, or -1 when unknown
     * @param reason The text-version of the reason for the exception
     * @param messageArgs The list of parameters required to instantiate an instance of the 
     * exception
     */
    public HostServicesCoreException(int rc, String reason, String[] messageArgs)
    {
        // reasonEx is left null.
        this(rc, reason, null, messageArgs);
    }

    /**
     * Creates an exception using an integer return code specific to the plugin creator and 
     * a return code and reason text associated with the exception.  This return code and reason
     * text are mapped to a formatted, human-readable text message used to inform users that 
     * something unpleasant has happened.  If no message can be obtained for the return code
     * and reason text, this exception uses a less informative fallback message.
     * This class uses IHostServicesMessages to return error messages to the user.  If 
     * you've created plugins for IHostServicesMessages, this Exception would deliver 
     * messages directly to the user's interface.
     * 
     * @param rc Integer-based return code, or -1 when unknown
     * @param reason The text-version of the reason for the exception
     * @param reasonEx The text-version of the full reason for the exception
     * @param messageArgs The list of parameters required to instantiate an instance of the 
     * exception
     */
    public HostServicesCoreException(int rc, String reason, String reasonEx, String[] messageArgs)
    {
        // Throwable gets no detail message or cause. All text comes from the getMessage overrides
        // below.
        super();
        
        m_ReturnCode = rc;
        m_Reason = reason;
        m_ReasonEx = reasonEx;
        m_MessageArgs = messageArgs;
    }

    /**
     * Creates an exception without a return code; the return code is set to -1.
     * 
     * @param reason The text-version of the reason for the exception 
     * @param messageArgs The list of parameters required to instantiate an instance of the 
     * exception
     */
    public HostServicesCoreException(String reason, String[] messageArgs)
    {
        this(-1, reason, messageArgs);
    }
    
    public HostServicesCoreException(String reason, String reasonEx, String[] messageArgs)
    {
        this(-1, reason, reasonEx, messageArgs);
    }
    
    public HostServicesCoreException(int rc, String reason, String[] messageArgs, Map<String, Object> exceptionData)
    {
        this(rc, reason, messageArgs);
        // Merged into the map created by the field initializer, which has already run inside the
        // chained constructor.
        this.exceptionData.addToHashMap(exceptionData);
    }
    
    public HostServicesCoreException(int rc, String reason, String reasonEx, String[] messageArgs, Map<String, Object> exceptionData)
    {
        this(rc, reason, reasonEx, messageArgs);
        this.exceptionData.addToHashMap(exceptionData);
    }

    /**
     * Get the return code associated with the exception.  Return codes tell the user 
     * something about the state of an exceptional condition.
     *
     * @return the return code associated with the exception
     */
    public int getReturnCode()
    {
        return m_ReturnCode;
    }

    /**
     * Retrieves the reason for the exception.  Reason codes provide further insight into a 
     * given uh-oh type of condition.  Provide both a return code and a reason code to inform the 
     * user exactly what went wrong and in most cases, how to fix the problem.
     * @return the reason for the exception
     */
    public String getReason()
    {
        return m_Reason;
    }
    
    /**
     * Retrieves the full reason for the exception.  Reason codes provide further insight into a 
     * given uh-oh type of condition.  Provide both a return code and a reason code to inform the 
     * user exactly what went wrong and in most cases, how to fix the problem.
     * @return the full reason for the exception
     */
    public String getReasonEx()
    {
        return m_ReasonEx;
    }

    /**
     * Get the list of message parameters associated with this exception.  They show up in the
     * text as accompanying information to the human-readable text message explaining the exception.
     * 
     * Return the parameters associated with this exception
     */
    public String[] getMessageArgs()
    {
        return m_MessageArgs;
    }

    /**
     * Retrieves the message for the default locale.
     * 
     * @return the human-readable text representation of the exception
     */
    @Override
    public String getLocalizedMessage()
    {
        // The localized and plain messages are the same text, both for the default locale.
        return this.getMessage();
    }
    
    @Override
    public String getMessage()
    {
        return this.getMessage(Locale.getDefault());
    }    

	/**
	 * Treats null and whitespace-only values as empty, so a blank reasonEx is left out of the
	 * fallback text.
	 */
	private String trimToEmpty(String s)
	{
		return s==null ? "":s.trim();
	}

	/**
     * Retrieves the localized version of the human-readable message explaining the exception  
     * using the given locale.
     * 
     * @return the human-readable text message explaining the exception
     */
    public String getMessage(Locale locale)
    {
        try
        {
            // The provider may be absent or may throw. Either way the failure is only logged at
            // debug level, and control falls through to the built-in text.
            IHostServicesMessages ms = HostServicesProviderFactory.getMessagesProvider();
            if(ms != null)
            {       
            	return ms.getLocalizedMessageEx(m_ReturnCode, m_Reason, m_ReasonEx, m_MessageArgs, locale);
            }
        }   
        catch (Exception e)
        {
            logger.debug(e.getMessage());
        }
        
        // couldn't get automatic; provide our own error message
        StringBuilder errMessage = new StringBuilder();
        // Example: rc 8, reason "x_err", reasonEx null and args {"A"} give "Unable to get
        // exception message.  Message data:  ReturnCode: 8 Reason: x_err Arg0: A".
        errMessage.append("Unable to get exception message.  Message data: ");
        
        if (!(m_ReturnCode == 0 || m_ReturnCode == -1)) {
        	errMessage.append(" ReturnCode: " + Integer.toString(m_ReturnCode));
        }
        if ((m_Reason != null) && (m_Reason.length() != 0))
        	errMessage.append(" Reason: " + m_Reason);
        
        if (!("".equals(trimToEmpty(m_ReasonEx)))) {
        	errMessage.append(" ReasonEx: " + m_ReasonEx);
        }
        
        if(m_MessageArgs != null)
        {
            for (int idx = 0; idx < m_MessageArgs.length; idx++)
            {
                errMessage.append( " Arg" + Integer.toString(idx) + ": " + m_MessageArgs[idx]);
            }
        }
        
        return errMessage.toString();
    }

    /**
     * @see java.lang.Object#toString()
     *
     * Retrieves the message for the default locale.
     * 
     * @return the human-readable text representation of the exception
     */
    @Override
    public String toString()
    {
        // Returns only the message text, without the class name that Throwable's default would
        // include.
        return this.getMessage();
    }

	public HostServicesHashMap getExceptionData() {
		return exceptionData;
	}

	public void setExceptionData(HostServicesHashMap exceptionData) {
		// Replaces the whole map, including with null. The constructors' merged data is discarded.
		this.exceptionData = exceptionData;
	}
	
	/**
	 * Overrides the stack trace setting behavior of the Throwable object so that a null
	 * or empty stack trace leaves the current one in place.
	 * 
	 * @param stackTrace the stack trace data from the host side
	 * 
	 */
    @Override
    public void setStackTrace(StackTraceElement[] stackTrace)
    {
        // Null or empty traces from the host are ignored, keeping the trace captured locally when
        // the exception was created.
        if(stackTrace != null && stackTrace.length > 0)
            super.setStackTrace(stackTrace);
    }


}
