package com.elnetec.frameworks.hostservices.client.internal.objectfactory;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.client.compile.internal.impl.HostServicesCompileInfoImpl;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostServicesResponseImpl;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesServerResponseMessage;

import java.util.List;

/**
 * The Host Services Client object creation factory.  This factory is used
 * to create specific host service exceptions, responses, and other objects
 * 
 * 
 */
public class HostServicesClientObjectFactory
{
    /**
     * Utility method to create a Host Services Exception
     * 
     * @param exception
     *            the Java exception
     * @param reason
     *            the message id
     * @param messageArgs
     *            the message parameters
     * 
     * @return the created host services exception
     */
    public static HostServicesException createHostServicesException(Exception exception, String reason, String[] messageArgs)
    {
        return HostServicesException.createInstance(exception, reason, messageArgs);
    }

    /**
     * Utility method to create a Host Services Core Exception
     * 
     * @param hsCoreException
     *            the core exception
     * 
     * @return the client created exception
     */
    public static HostServicesException createHostServicesException(HostServicesCoreException hsCoreException)
    {
        return HostServicesException.createInstance(hsCoreException);
    }

    /**
     * Utility method to create a Host Services Client Exception from a Host Services Message
     * 
     * @param hostMessage
     *            The Host Service Message
     * 
     * @return the client created exception
     */
    public static HostServicesException createHostServicesException(HostServicesMessage hostMessage)
    {
        return HostServicesException.createInstance(hostMessage);
    }

    /**
     * Utility Method to create a Host Services Client Exception from a return code and message.
     * 
     * @param rc
     *            The return code
     * @param reason
     *            The message ID
     * @param messageArgs
     *            The message parameters
     * 
     * @return The client created exception
     */
    public static HostServicesException createHostServicesException(int rc, String reason, String[] messageArgs)
    {
        return HostServicesException.createInstance(rc, reason, messageArgs);
    }

    /**
     * Utility method to create a Host Services Client Exception from a message
     * 
     * @param reason
     *            The message
     * @param messageArgs
     *            the message parameters
     * 
     * @return The client created exception
     */
    public static HostServicesException createHostServicesException(String reason, String[] messageArgs)
    {
        return HostServicesException.createInstance(reason, messageArgs);
    }
    
    /**
     * Utility method to create a Host Services Response object from a Server
     * Response Object
     * 
     * @param hostURI
     *            The URI of the Host calling the response
     * @param hostResponseMessage
     *            The Server Response Message
     * 
     * @return The Host Services Response object
     */
    public static IHostServicesResponse createHostServicesResponse(IHostURI hostURI,
                                                                   HostServicesServerResponseMessage hostResponseMessage)
    {
        // hostResponseMessage itself must not be null. A null inner response is handled by the
        // overload, which substitutes an error message.
        return createHostServicesResponse(hostURI, hostResponseMessage.getResponse());
    }

    /**
     * Utility method to create a Host Services Response object from a Host
     * Services Message object
     * 
     * @param hostURI
     *            The Host URI
     * @param hostMessage
     *            The Host Service Response Message
     * 
     * @return The Host Services Response
     */
    public static IHostServicesResponse createHostServicesResponse(IHostURI hostURI, HostServicesMessage hostMessage)
    {
        // This method never returns null. A null message is replaced by a built error message with
        // return code -1 and type -1, so callers can always read a response.
        HostServicesResponseImpl hostResponse = null;
        if (hostMessage != null)
        {
            hostResponse = new HostServicesResponseImpl(hostURI, hostMessage);
        }
        else
        {
            // message creation
            HostServicesMessage hsMessage = new HostServicesMessage();
            hsMessage.setMsgRetCode(-1);
            hsMessage.setMsgReason("hostservices_unexpectedobject_error"); //$NON-NLS-1$
            hsMessage.setMsgType(-1);

            // A freshly built message may have no argument holder, so one is created and attached
            // before the argument list is filled.
            HostServicesMessage.MsgArgs msgArgs = hsMessage.getMsgArgs();
            if (msgArgs == null)
            {
                msgArgs = new HostServicesMessage.MsgArgs();
                hsMessage.setMsgArgs(msgArgs);
            }
            List<String> args = msgArgs.getArg();
            // Clearing first makes the list hold exactly the two arguments below: a null marker
            // and the name of the method that received the null.
            args.clear();
            args.add("<null>"); //$NON-NLS-1$
            args.add("HostServicesClientObjectFactory.createHostServicesResponse()"); //$NON-NLS-1$

            // response creation
            hostResponse = new HostServicesResponseImpl(hostURI, hsMessage);
        }

        return hostResponse;
    }

	/**
	 * hostResponseMessage must not be null. A null inner response goes to the token overload,
	 * which builds the same -1 error message.
	 */
	public static IHostServicesResponse createHostServicesResponse (IHostResourceToken hostResourceToken, HostServicesServerResponseMessage hostResponseMessage)
	{
		return createHostServicesResponse(hostResourceToken, hostResponseMessage.getResponse());
	}

	/**
	 * hostResponseMessage must not be null. A null inner response goes to the resource overload,
	 * which builds the same -1 error message.
	 */
	public static IHostServicesResponse createHostServicesResponse(IHostResourceEx hostResource, HostServicesServerResponseMessage hostResponseMessage)
	{
		return createHostServicesResponse(hostResource, hostResponseMessage.getResponse());
	}

	/**
	 * This uses the same fallback as the IHostURI overload; only the owner handed to the response
	 * differs. Keep the reason code, return code, type and arguments identical across all three
	 * overloads.
	 */
	public static IHostServicesResponse createHostServicesResponse(IHostResourceEx hostResource, HostServicesMessage hostMessage)
	{
		HostServicesResponseImpl hostResponse = null;
        if (hostMessage != null)
        {
        	hostResponse = new HostServicesResponseImpl(hostResource, hostMessage);
        }
        else
        {
            // message creation
            HostServicesMessage hsMessage = new HostServicesMessage();
            hsMessage.setMsgRetCode(-1);
            hsMessage.setMsgReason("hostservices_unexpectedobject_error"); //$NON-NLS-1$
            hsMessage.setMsgType(-1);

            HostServicesMessage.MsgArgs msgArgs = hsMessage.getMsgArgs();
            if (msgArgs == null)
            {
                msgArgs = new HostServicesMessage.MsgArgs();
                hsMessage.setMsgArgs(msgArgs);
            }
            java.util.List<String> args = msgArgs.getArg();
            args.clear();
            args.add("<null>"); //$NON-NLS-1$
            args.add("HostServicesClientObjectFactory.createHostServicesResponse()"); //$NON-NLS-1$

            // response creation
            hostResponse = new HostServicesResponseImpl(hostResource, hsMessage);
        }

        return hostResponse;
	}

	/**
	 * This mirrors the resource and IHostURI overloads. A null message yields a -1 error response,
	 * never null.
	 */
	public static IHostServicesResponse createHostServicesResponse(IHostResourceToken hostResourceToken, HostServicesMessage hostMessage)
	{
		HostServicesResponseImpl hostResponse = null;
        if (hostMessage != null)
        {
        	hostResponse = new HostServicesResponseImpl(hostResourceToken, hostMessage);
        }
        else
        {
            // message creation
            HostServicesMessage hsMessage = new HostServicesMessage();
            hsMessage.setMsgRetCode(-1);
            hsMessage.setMsgReason("hostservices_unexpectedobject_error"); //$NON-NLS-1$
            hsMessage.setMsgType(-1);

            HostServicesMessage.MsgArgs msgArgs = hsMessage.getMsgArgs();
            if (msgArgs == null)
            {
                msgArgs = new HostServicesMessage.MsgArgs();
                hsMessage.setMsgArgs(msgArgs);
            }
            java.util.List<String> args = msgArgs.getArg();
            args.clear();
            args.add("<null>"); //$NON-NLS-1$
            args.add("HostServicesClientObjectFactory.createHostServicesResponse()"); //$NON-NLS-1$

            // response creation
            hostResponse = new HostServicesResponseImpl(hostResourceToken, hsMessage);
        }

        return hostResponse;		
	}
	
	/**
	 * This wraps the generated compile info without checking it for null.
	 */
	public static IHostServicesCompileInfo createHostServicesCompileInfo(HostServicesCompileInfo hsCompileInfo)
	{
	    return new HostServicesCompileInfoImpl(hsCompileInfo);
	}
}
