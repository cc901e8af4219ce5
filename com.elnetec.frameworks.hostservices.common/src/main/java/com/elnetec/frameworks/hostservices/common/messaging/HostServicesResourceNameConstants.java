package com.elnetec.frameworks.hostservices.common.messaging;

/**
 * Resource bundle names for the host services messages
 * 
 */
public abstract class HostServicesResourceNameConstants {

	/** constant for the host services core messages resource name */
	public static final String RN_HOSTSERVICES_MESSAGES = "com.elnetec.frameworks.hostservices.core.messages.HostServicesMessages"; //$NON-NLS-1$

}
