package com.elnetec.frameworks.hostservices.cli;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509CertificateUtilities;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Base64;

/**
 * Injectable object to hold the CLI authentication information
 * 
 * This is initialized from an AbstractOptionProcessor
 *
 */
public class CliAuthenticationArguments {
  private String username;
  private String authenticationString;
  private AuthenticationType authType;
  // for smartcard authentication, store the keystore being used
  private KeyStore authKeystore;

  /**
   * Initializes an empty (bare) authentication type
   */
  public CliAuthenticationArguments() {
  }

  /**
   * Initializes the information from the {@code cliOptions}
   * @param cliOptions
   * @throws KeyStoreException
   * @throws CertificateEncodingException
   * @throws HostServicesCoreException
   */
  public CliAuthenticationArguments(AbstractOptionProcessor cliOptions) throws KeyStoreException, CertificateEncodingException, HostServicesCoreException {
    // An id selects user and password. Otherwise a certificate is used, either the -certificate
    // value or, failing that, one loaded from the keystore. validateArgs allows only one
    // credential kind.
    this.username = cliOptions.getUsername();
    if (this.username == null) {
      this.authType = AuthenticationType.SMARTCARD;
      this.authenticationString = cliOptions.getCertificate();
      if (this.authenticationString == null) {
        setAuthenticationFromKeystore(cliOptions);
      }
    } else {
      this.authType = AuthenticationType.USERID_PASSWORD;
      this.authenticationString = cliOptions.getPassword();
    }
  }

  /**
   * Loads a keystore and set the information from it
   * @param cliOptions
   * @throws HostServicesCoreException
   * @throws CertificateEncodingException
   * @throws KeyStoreException
   */
  private void setAuthenticationFromKeystore(AbstractOptionProcessor cliOptions)
      throws HostServicesCoreException, CertificateEncodingException, KeyStoreException {
    String keyStoreName = null;
    String keyStoreAlias = null;
    String keyStorePassword = null;

    keyStoreName = cliOptions.getKeystoreOption();
    keyStoreAlias = cliOptions.getCertificateAlias();
    keyStorePassword = cliOptions.getKeystorePassword();

    // Matched case-insensitively and loaded without a password. Any other name is loaded with
    // keystorePassword.
    if ("Windows-MY".equalsIgnoreCase(keyStoreName)) {
      authKeystore = X509CertificateUtilities.getInstance().loadKeyStore("Windows-MY", null, null);
    } else {
      authKeystore = X509CertificateUtilities.getInstance().loadKeyStore(keyStoreName, keyStorePassword);
    }
    
    Certificate cert = authKeystore.getCertificate(keyStoreAlias);

    // An alias that is not in the keystore is reported with both the alias and the keystore name.
    if (cert == null) {
      throw new KeyStoreException(ElnetecNLS.bind(Messages.msg_certificate_alias_not_found, keyStoreAlias, keyStoreName));
    }

    // The certificate's encoded bytes in Base64 become the authentication string.
    this.authenticationString = Base64.getEncoder().encodeToString(cert.getEncoded());
  }

  public KeyStore getAuthKeystore() {
    return authKeystore;
  }

  public String getUsername() {
    // Never returns null. An unset username is reported as an empty string.
    String returnUser = "";
    if (this.username != null) {
      returnUser = this.username;
    }
    return returnUser;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getAuthenticationString() {
    String retString = this.authenticationString;
    // Only passwords are encrypted, freshly on each call. Certificate strings are returned
    // unchanged.
    if (AuthenticationType.USERID_PASSWORD == this.authType) {
      retString = encryptPassword(this.authenticationString);
    }
    return retString;
  }  
  
  /**
   * Encrypts the given password
   * @param unencryptedPassword
   * @return the encrypted password, an empty string if encryption fails, or null for a null password
   */
  private static String encryptPassword(String unencryptedPassword) {
    // A null password stays null. An encryption failure yields an empty string rather than an
    // exception.
    String encryptedPassword = null;
    if (unencryptedPassword != null) {
      try {
        encryptedPassword = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).encrypt(unencryptedPassword);
      } catch (Exception e) {
        // any exceptions encrypting simply result in an unusable password
        encryptedPassword = "";
      }
    }
    return encryptedPassword;
  }
  
  public void setAuthenticationString(String authenticationString) {
    this.authenticationString = authenticationString;
  }

  public AuthenticationType getAuthType() {
    return authType;
  }

  public void setAuthType(AuthenticationType authType) {
    this.authType = authType;
  }

}
