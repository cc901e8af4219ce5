/*
 * Exercises the credentials manager and two providers. A user ID/password credentials object is
 * converted to Properties with both passwords encrypted. The pass ticket provider builds
 * credentials from provider properties and refuses an empty user name. The dialog provider keeps
 * saved credentials per host and can drop them. Finally, the manager's provider lookup rejects an
 * unknown id with a message that names it.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.passticket.PassTicketCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.userid.UserIdPasswordDialogCredentials;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class HostServicesCredentialsManagerImplTest {

	private final HostServicesCredentialsManagerImpl manager = new HostServicesCredentialsManagerImpl();

	@Test
	void useridPasswordCredentialsCarryTheEncryptedPasswords() throws Exception {
		IHostURI host = HostURI.createInstanceForHCIHost("127.0.0.1", 16196);
		// The cast relies on createHostCredentialsInstance returning a
		// HostCredentialsUseridPassword for USERID_PASSWORD.
		HostCredentialsUseridPassword credentials = (HostCredentialsUseridPassword) manager.createHostCredentialsInstance(host, host,
				"USER1", AuthenticationType.USERID_PASSWORD);
		// Only the encrypted form is kept, so the property written from it below is ciphertext
		// rather than "secret".
		credentials.encryptAndSetAuthenticationString("secret");
		credentials.setNewPassword("newsecret");
		credentials.setCodepage("1140");

		// The keys read below, such as HostUserName and HostAuthenticationString, are the ones
		// this conversion writes.
		Properties props = credentials.convertCredentialsToProperties();
		assertEquals("USER1", props.getProperty("HostUserName"));
		assertEquals("1140", props.getProperty("HostCodepage"));
		assertEquals(AuthenticationType.USERID_PASSWORD.toString(), props.getProperty("HostAuthenticationType"));
		assertNotEquals("secret", props.getProperty("HostAuthenticationString"));
		// the host side decrypts with the same type 1 key
		assertEquals("secret", CryptoFactory.getInstance(1).decrypt(props.getProperty("HostAuthenticationString")));
		// The new password travels under its own key, HostNewUserPassword, and decrypts with the
		// same CryptoFactory instance as the current one.
		assertEquals("newsecret", CryptoFactory.getInstance(1).decrypt(props.getProperty("HostNewUserPassword")));
	}

	@Test
	void passTicketProviderLogsOnAsTheGivenUser() throws Exception {
		IHostURI host = HostURI.createInstanceForHCIHost("127.0.0.1", 16196);
		Properties providerProps = new Properties();
		providerProps.setProperty("HostUserName", "USER2");
		providerProps.setProperty("HostCodepage", "1047");
		// The provider takes the user name and codepage from the given properties. The
		// authentication type comes out as PASSTICKET even though no type was put in.
		IHostCredentials credentials = new PassTicketCredentials().getCredentials(host, host, providerProps);
		Properties props = credentials.convertCredentialsToProperties();
		assertEquals("USER2", props.getProperty("HostUserName"));
		assertEquals("1047", props.getProperty("HostCodepage"));
		assertEquals(AuthenticationType.PASSTICKET.toString(), props.getProperty("HostAuthenticationType"));

		// The same properties with an empty user name make the provider return null instead of
		// credentials.
		providerProps.setProperty("HostUserName", "");
		assertNull(new PassTicketCredentials().getCredentials(host, host, providerProps));
	}

	@Test
	void savedCredentialsAreHandedOutPerHostWithoutDialog() throws Exception {
		IHostURI host = HostURI.createInstanceForHCIHost("127.0.0.1", 16196);
		IHostURI other = HostURI.createInstanceForHCIHost("127.0.0.1", 16197);
		UserIdPasswordDialogCredentials provider = new UserIdPasswordDialogCredentials();
		IHostCredentials credentials = manager.createHostCredentialsInstance(host, host, "USER1", AuthenticationType.USERID_PASSWORD);
		credentials.encryptAndSetAuthenticationString("secret");
		// The instance is saved after its password is set. assertSame then shows that
		// getCredentials hands back this very object rather than building a new one.
		provider.saveCredentials(credentials);

		assertSame(credentials, provider.getCredentials(host, host));
		assertEquals(1, provider.getAllCredentialsForHost(host).size());
		// The other host differs only by port, 16197 against 16196, so saved credentials are kept
		// apart by the whole host URI.
		assertEquals(0, provider.getAllCredentialsForHost(other).size());
		provider.removeAllCredentialsForHost(host);
		// Once removeAllCredentialsForHost has run, getSavedCredentials finds nothing for that
		// host and returns null.
		assertNull(provider.getSavedCredentials(host, host));
	}

	@Test
	void unknownProviderIsRefused() {
		// The exception message quotes the requested id, as the assertion below spells out word
		// for word.
		HostServicesCoreException e = assertThrows(HostServicesCoreException.class, () -> manager.getCredentialProvider("No.Such.Provider"));
		assertEquals("No credential provider with the id No.Such.Provider was found.", e.getMessage());
	}
}
