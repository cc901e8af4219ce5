/*
 * Defines the supported sign-on methods and maps each to a property string and back. toString
 * gives the string, and getAuthenticationType parses it, ignoring case. Because toString is
 * overridden, valueOf still expects the constant names, not these strings.
 */
package com.elnetec.frameworks.hostservices.common.api;

public enum AuthenticationType {
	
  USERID_PASSWORD,
  SMARTCARD,
  PASSTICKET;
  
  public static final AuthenticationType[] VALUES = 
  {
	  USERID_PASSWORD,
	  SMARTCARD,
	  PASSTICKET
	  };

  public static final String PROPERTY_USERID_PASSWORD = "UseridPassword";

  public static final String PROPERTY_SMARTCARD = "SmartCard";

  public static final String PROPERTY_PASSTICKET = "PassTicket";
  
  /* (non-Javadoc)
   * @see java.lang.Enum#toString()
   */
  public String toString()
  {
    String value = null;

    // Every current constant has a case, so value is never null on return; a constant added
    // without a case would return null.
    switch (this)
    {
      case USERID_PASSWORD:
    	value = PROPERTY_USERID_PASSWORD;
        break;
      case SMARTCARD:
        value = PROPERTY_SMARTCARD;
        break;
      case PASSTICKET:
        value = PROPERTY_PASSTICKET;
        break;
      
    }
    return value;
  }
  
  public static AuthenticationType getAuthenticationType(String value) {
	  AuthenticationType authenticationType = null;
	  
	  // Null or an unmatched string yields null rather than an exception, while "SMARTCARD" still
	  // matches SMARTCARD because equalsIgnoreCase is used.
	  if (value != null) {
		  if (value.equalsIgnoreCase(PROPERTY_USERID_PASSWORD)) {
			  authenticationType = USERID_PASSWORD;
		  }
		  else if (value.equalsIgnoreCase(PROPERTY_SMARTCARD)) {
			  authenticationType = SMARTCARD;
		  }
		  else if (value.equalsIgnoreCase(PROPERTY_PASSTICKET)) {
			  authenticationType = PASSTICKET;
		  }
	  }
	  return authenticationType;
  }
}
