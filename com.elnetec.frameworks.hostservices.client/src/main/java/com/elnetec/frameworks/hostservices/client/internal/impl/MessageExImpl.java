package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

/**
 * The message text is guaranteed to be in the locale used for the command.
 */
public class MessageExImpl extends AbstractMessageExImpl implements IMessageEx {

	/**
	 * Every constructor only forwards to AbstractMessageExImpl; this class adds no state of its
	 * own.
	 */
	public MessageExImpl(HostServicesMessage hsMessage) {
		super(hsMessage);
	}
	
	public MessageExImpl(int type, int returnCode, String messageID) {
		super(type, returnCode, messageID);
	}
	
	public MessageExImpl(int type, int returnCode, String messageID, String [] messageArgs) {
		super(type, returnCode, messageID, messageArgs);
	}
}
