package com.elnetec.frameworks.hostservices.common.messaging;

/**
 * Resource bundle names for the common services system messages
 * 
 */
public abstract class CSSResourceNameConstants {

	/** constant for the common services system return code resource name */
	public static final String RN_CSS_RC_MESSAGES = "com.elnetec.frameworks.hostservices.message.resources.css.CSSRCMessages"; //$NON-NLS-1$

	/** constant for the common services system reason code resource name */
	public static final String RN_CSS_REASON_MESSAGES = "com.elnetec.frameworks.hostservices.message.resources.css.CSSReasonMessages"; //$NON-NLS-1$

}
