package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Base implementation of a host services message.
 * 
 */
public class AbstractMessageExImpl
{
	/** logger */
	private static final HostServicesLogger logger = new HostServicesLogger(AbstractMessageExImpl.class);

	/** message type */
	private int type;
	
	/** message return code */
	private int returnCode;
	
	/** message reason code */
	private String reasonCode;
	
	/** message reason code extension */
	private String reasonCodeEx;
	
	/** message args (optional) */
	private List<String> messageArgs;
	
	/**
	 * Construct a message from a message object.
	 * 
	 * @param hsMessage jaxb message object
	 */
	public AbstractMessageExImpl( HostServicesMessage hsMessage )
	{
		// A null message leaves type at -1, return code 0 and reason code and args null, so
		// getMessage's fallback text then shows no return code, reason or arguments.
		if( hsMessage != null )
		{
			this.type = hsMessage.getMsgType();
			this.returnCode = hsMessage.getMsgRetCode();
			this.reasonCode = hsMessage.getMsgReason();
			// Messages built from the jaxb object never carry a reason code extension.
			this.reasonCodeEx = null;
			HostServicesMessage.MsgArgs msgArgs = hsMessage.getMsgArgs();
			if( msgArgs != null )
			{
				// The argument list is stored as returned, with no copy made here; setMessage
				// instead builds its own list. With no MsgArgs, messageArgs stays null.
				this.messageArgs = msgArgs.getArg();
			}
		}
		else
		{
			this.type = IMessageEx.TYPE_UNKNOWN;
		}
	}

	/**
	 * Construct a message with a type, return code, and reason code.
	 * 
	 * @param type message type
	 * @param returnCode message return code
	 * @param reasonCode message reason code
	 */
    public AbstractMessageExImpl( int type, int returnCode, String reasonCode )
    {
        // A null argument array leaves messageArgs null, so getMessage passes null arguments to
        // the messages provider.
        setMessage(type, returnCode, reasonCode, null, null);
    }

	/**
	 * Construct a message with a type, return code, reason code, and message
	 * arguments.
	 * 
	 * @param type message type
	 * @param returnCode message return code
	 * @param reasonCode message reason code
	 * @param msgArgs message arguments (optional)
	 */
    public AbstractMessageExImpl( int type, int returnCode, String reasonCode,
                                  String[] msgArgs )
    {
        setMessage(type, returnCode, reasonCode, null, msgArgs);
    }

    /**
     * Get the message type.
     * @return message type.
     */
    public int getType()
    {
        return this.type;
    }
    
    /**
     * Get the message return code.
     * @return message return code.
     */
    public int getReturnCode()
    {
        return this.returnCode;
    }
    
    /**
     * Get the message reason code.
     * @return message reason code.
     */
    public String getReasonCode()
    {
        return this.reasonCode;
    }
    
    /**
     * Get the message args.  Will return a zero length array instead of null.
     * @return message args.
     */
    public String[] getMessageArgs()
    {
        if( messageArgs != null )
        {
            // A new array is built on every call, so callers can change it without affecting this
            // message.
            return messageArgs.toArray( new String[messageArgs.size()] );
        }
        return new String[0];
    }
    
    /**
     * Generates the message based on the reason code.  The message data will be converted
     * to a display message using the default Locale.
     * @return message
     */
    public String getMessage()
    {
        return getMessage( Locale.getDefault() );
    }

    /**
     * Generates the message based on the reason code.  The message data will be converted
     * to a display message using the Locale.US.
     * @return message
     */
    public String getLocaleUSMessage()
    {
        return getMessage( Locale.US );
    }
    
    /**
     * Sets the message data.
     * 
     * @param type message type
     * @param returnCode message return code
     * @param reasonCode message reason code
     * @param reasonCodeEx message reason code extension
     * @param msgArgs message arguments (optional)
     */
	protected void setMessage( int type, int returnCode, String reasonCode,
	                           String reasonCodeEx, String[] msgArgs )
    {
		this.type = type;
		this.returnCode = returnCode;
		this.reasonCode = reasonCode;
		this.reasonCodeEx = reasonCodeEx;
		
		// A null array leaves messageArgs unchanged. An empty array gives an empty list, so
		// getMessage then passes a zero-length array instead of null.
		if( msgArgs != null )
		{
			this.messageArgs = new ArrayList<String>();
			CollectionUtils.addAll( this.messageArgs, msgArgs );
		}
    }

    /**
     * Generates the message based on the reason code.  The message data will be converted
     * to a display message using the specified Locale.
     * 
     * @param locale
     * @return message
     */
    private String getMessage( Locale locale )
    {
        // A missing messages provider and any exception it throws both fall through to the
        // fallback text below; the exception is logged only at debug level.
        try
        {
            IHostServicesMessages messageService = HostServicesProviderFactory.getMessagesProvider();
            if( messageService != null )
            {
	            if( messageArgs != null )
	            {
	                // The reason code extension is passed to the provider as the third
	                // argument.
	                return messageService.getLocalizedMessageEx( returnCode,
	                                                             reasonCode,
	                                                             reasonCodeEx,
	                                                             messageArgs.toArray( new String[messageArgs.size()] ),
                                                                 locale );
	            }
	            else
	            {
	                return messageService.getLocalizedMessageEx( returnCode,
	                                                             reasonCode,
	                                                             reasonCodeEx,
	                                                             null,
	                                                             locale ); 
	            }
            }
        }
        catch( Exception e )
        {
        logger.debug( e.getMessage());
        }

        /* 
         * control only falls through to here if the message could not be generated
         * by the messages provider.
         */
        StringBuilder errMessage = new StringBuilder( "Unable to get exception message.  Message data: " );
        // Return codes 0 and -1 are left out. For example, return code 8 and reason "X" with no
        // args give "Unable to get exception message.  Message data:  ReturnCode: 8 Reason: X".
        if( returnCode != 0 && returnCode != -1 )
        {
            errMessage.append( new StringBuilder( " ReturnCode: " ).append( Integer.toString( returnCode )).toString() );
        }
        if( StringUtils.isNotEmpty( reasonCode ))
        {
            errMessage.append( new StringBuilder( " Reason: " ).append( reasonCode ).toString() );
        }
        // An extension of only whitespace is skipped, but a non-blank one is appended untrimmed.
        if( StringUtils.isNotEmpty( StringUtils.trimToEmpty( reasonCodeEx )))
        {
            errMessage.append( new StringBuilder( " ReasonEx: " ).append( reasonCodeEx ).toString() );
        }
        if( messageArgs != null )
        {
            // Arguments are numbered from 0 ("Arg0", "Arg1"); null entries print as "null".
            for( int i = 0; i < messageArgs.size(); i++ )
            {
                errMessage.append( new StringBuilder( " Arg" ).append( Integer.toString( i ) ).append( ": " ).append( messageArgs.get( i ) ).toString() );
            }
        }
        return errMessage.toString();        
    }
}
