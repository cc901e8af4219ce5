package com.elnetec.frameworks.hostservices.ces.credentials.authentication;

import com.elnetec.frameworks.hostservices.ces.credentials.internal.resources.CesCredentialsMessages;

/**
 * CES authentication types
 */
public enum CesAuthenticationType {
    
    
    /**
     * The constant names are matched against providerid attributes of contributed extensions, so
     * renaming one stops its provider from being found.
     */
    NONE(CesCredentialsMessages.credentials_none_authentication_type_descr),
    INTERNAL(CesCredentialsMessages.credentials_internal_authentication_type_descr),
    LDAP(CesCredentialsMessages.credentials_ldap_authentication_type_descr),
    KERBEROS(CesCredentialsMessages.credentials_kerberos_authentication_type_descr),
    X509(CesCredentialsMessages.credentials_x509_authentication_type_descr),
    UNKNOWN(CesCredentialsMessages.credentials_unknown_authentication_type_descr);

    /**
     * This is read from a CesCredentialsMessages field when the constant is created. The text
     * stays fixed for the life of the enum.
     */
    private String m_description;

    /**
     * Constructs an instance with specified description
     * 
     * @param description
     *            description for the authentication type
     */
    private CesAuthenticationType(String description) {
        m_description = description;
    }

    /**
     * Gets CesAuthenticationType for the string
     * 
     * @param authenticationType
     *            string representation
     * @return CesAuthenticationType
     */
    public static CesAuthenticationType getCesAuthenticationType(String authenticationType) {
        // The match is case-sensitive and does not fall back to UNKNOWN. An unmatched name throws
        // IllegalArgumentException and null throws NullPointerException.
        return CesAuthenticationType.valueOf(authenticationType);
    }

    /**
     * Gets description of the authentication type
     * 
     * @return description of the authentication type
     */
    public String getDescription() {
        return m_description;
    }
}
