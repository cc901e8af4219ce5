/*
 * Holds the return code, reason code, description, server URL and last checkout time from one
 * License Key checkout, and turns the two codes into localized short or detailed text and a
 * recover-or-not decision. The codes are read as a pair: the return code picks a group (0, 4, 8,
 * 12, 16 or 20) and the reason code refines it within that group. All fields are set once by the
 * constructor; only getDetailedResponseMessage changes state, by replacing a null server URL.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;

/**
 * This class represents the technical details of a response to a checkout of a
 * License Key.
 */
class LicenseManagerResponseImpl implements ILicenseManagerResponse {

	private String				serverURL;
	private int					returnCode;
	private int					reasonCode;
	private String				description;
	private long					timeOfLastCheckoutAttempt;
	

	/**
	 * Stores the values as given without checking them; any code outside the groups handled below
	 * still builds a response.
	 */
	public LicenseManagerResponseImpl(String serverURL, int returnCode,
			int reasonCode, String description, long timeOfLastCheckoutAttempt) {
		super();
		this.serverURL = serverURL;
		this.returnCode = returnCode;
		this.reasonCode = reasonCode;
		this.description = description;
		this.timeOfLastCheckoutAttempt = timeOfLastCheckoutAttempt;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#getServerURL()
	 */
	public String getServerURL() {
		return serverURL;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#getReturnCode()
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#getReasonCode()
	 */
	public int getReasonCode() {
		return reasonCode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#getDescription()
	 */
	public String getDescription() {
		// A null description is reported as an empty string, so callers of this getter never get
		// null.
		String detailedDescription = description;
		if (detailedDescription == null) {
			detailedDescription = "";
		}
		return detailedDescription;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#getTimeOfLastCheckoutAttempt()
	 */
	public long getTimeOfLastCheckoutAttempt() {
		return this.timeOfLastCheckoutAttempt;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#getShortResponseMessage(java.lang.String)
	 */
	public String getShortResponseMessage(String productFeatureName) {
		String shortResponseText = null;
		IHostServicesMessages hsMessages = HostServicesMessages.getInstance();
		// Return code 12 is the only group given fixed localized text about checking the
		// preference URL; all other groups show the stored description.
		if (returnCode == 12) {
			// Provide a short description of the error.
			shortResponseText = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_verify_preference_url");
		} else {
			shortResponseText = getDescription();
		}
		return shortResponseText;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#getDetailedResponseMessage()
	 */
	public String getDetailedResponseMessage() {
		// Replaces a null server URL with an empty string in the field itself, so later calls and
		// getServerURL return "" as well.
		if (serverURL == null) {
			serverURL = "";
		}
		
		IHostServicesMessages hsMessages = HostServicesMessages.getInstance();
		String internalDetailedMessage = null;
		// Return codes 0, 4, 8, 16 and 20 build the same generic detail text from reason code,
		// description and server URL; only 12 uses the HTTP detail text.
		if (returnCode == 0) {
	    	String[] detailMessageArgs = {
	    			Integer.toString(reasonCode),
	    			description,
	    			serverURL
	    		};
			internalDetailedMessage = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_detail", detailMessageArgs);
		} else if (returnCode == 4) {
	    	String[] detailMessageArgs = {
	    			Integer.toString(reasonCode),
	    			description,
	    			serverURL
	    		};
			internalDetailedMessage = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_detail", detailMessageArgs);
		} else if (returnCode == 8) {
	    	String[] detailMessageArgs = {
	    			Integer.toString(reasonCode),
	    			description,
	    			serverURL
	    		};
			internalDetailedMessage = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_detail", detailMessageArgs);
		} else if (returnCode == 12) {
			// If this is based on an error that was returned from the HTTP Server,
			// return a detailed error message with the HTTP information and a link to the preferences.
	    	String[] detailMessageArgs = {
	    			Integer.toString(reasonCode),
	    			description,
	    			serverURL
	    		};
			internalDetailedMessage = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_http_detail", detailMessageArgs);
			// For an HTTP 404 the verify-URL hint is put before the detail text with a blank line
			// between, e.g. "hint\n\ndetail".
			if (reasonCode == 404) {
				String detailText = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_verify_preference_url");
				internalDetailedMessage = detailText + "\n\n" + internalDetailedMessage;
			}
		} else if (returnCode == 16) {
	    	String[] detailMessageArgs = {
	    			Integer.toString(reasonCode),
	    			description,
	    			serverURL
	    		};
			internalDetailedMessage = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_detail", detailMessageArgs);
			// Reason code 2 in group 16 gets the specify-URL hint in front.
			if (reasonCode == 2) {
				String detailText = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_specify_url");
				internalDetailedMessage = detailText + "\n\n" + internalDetailedMessage;
			}
		} else if (returnCode == 20) {
			// If this deals with an invalid customer record, direct the user to the Preferences
	    	String[] detailMessageArgs = {
	    			Integer.toString(reasonCode),
	    			description,
	    			serverURL
	    		};
			internalDetailedMessage = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_detail", detailMessageArgs);
			// Group 20 always gets the verify-URL hint, whatever the reason code.
			String detailText = hsMessages.getLocalizedMessage("hostservices_licensemanager_response_verify_preference_url");
			internalDetailedMessage = detailText + "\n\n" + internalDetailedMessage;
		}

		// Null for any return code not in the groups above.
		return internalDetailedMessage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManagerResponse#canUserRecoverFromError()
	 */
	public boolean canUserRecoverFromError() {
		// Starts at false, so any return code or reason code not listed below counts as not
		// recoverable. For example, 12 with reason 500 gives false, while 12 with reason 404 gives
		// true.
		boolean canRecover = false;
		
		if (returnCode == 0) {
			canRecover = true;
		} else if (returnCode == 4) {
			canRecover = true;
		} else if (returnCode == 8) {
			if (reasonCode == 1) {
				canRecover = true;
			} else if (reasonCode == 2) {
				canRecover = true;
			} else if (reasonCode == 3) {
				canRecover = true;
			} else if (reasonCode == 4) {
				canRecover = true;
			} else {
				canRecover = false;
			}
		} else if (returnCode == 12) {
			if (reasonCode == 404) {
				canRecover = true;
			} else {
				canRecover = false;
			}
		} else if (returnCode == 16) {
			// In group 16 only reasons 2, 3 and 7 are recoverable; an unlisted reason such as 8
			// keeps the initial false.
			if (reasonCode == 1) {
				canRecover = false;
			} else if (reasonCode == 2) {
				canRecover = true;
			} else if (reasonCode == 4) {
				canRecover = false;
			} else if (reasonCode == 5) {
				canRecover = false;
			} else if (reasonCode == 3) {
				canRecover = true;
			} else if (reasonCode == 6) {
				canRecover = false;
			} else if (reasonCode == 7) {
				canRecover = true;
			}
		} else if (returnCode == 20) {
			if (reasonCode == 5) {
				canRecover = true;
			} else if (reasonCode == 6) {
				canRecover = false;
			}
		}
		
		return canRecover;
	}
}
