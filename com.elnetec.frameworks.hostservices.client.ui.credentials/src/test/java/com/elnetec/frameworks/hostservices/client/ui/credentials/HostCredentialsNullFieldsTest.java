/*
 * Checks that credentials made by the manager with no password, or with no user ID, still work as
 * values. They go into a HashSet as distinct elements, and an equal instance built later is found
 * again. compareTo tells them apart by user ID, and a TSO user ID can still be set on one that has
 * no user ID.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Credentials whose user ID or password is not set yet can be compared, hashed and given a TSO user ID.
 */
class HostCredentialsNullFieldsTest {

	private final HostServicesCredentialsManagerImpl manager = new HostServicesCredentialsManagerImpl();

	@Test
	void credentialsWithoutUserIdOrPasswordCompareAndHash() throws Exception {
		IHostURI host = HostURI.createInstanceForHCIHost("127.0.0.1", 16196);
		// No password is ever set on this instance, so equals, hashCode and compareTo must cope
		// with an authentication string that was never given.
		IHostCredentials noPassword = manager.createHostCredentialsInstance(host, host, "USER1", AuthenticationType.USERID_PASSWORD);
		IHostCredentials noUser = manager.createHostCredentialsInstance(host, host, null, AuthenticationType.USERID_PASSWORD);
		IHostCredentials ticketNoUser = manager.createHostCredentialsInstance(host, host, null, AuthenticationType.PASSTICKET);

		Set<IHostCredentials> set = new HashSet<>();
		// HashSet.add returns true only when no equal element is already present, so these three
		// asserts show the three instances are pairwise unequal.
		assertTrue(set.add(noPassword));
		assertTrue(set.add(noUser));
		assertTrue(set.add(ticketNoUser));
		// A new instance built from the same arguments must be equal and hash the same, or
		// contains would miss it.
		assertTrue(set.contains(manager.createHostCredentialsInstance(host, host, "USER1", AuthenticationType.USERID_PASSWORD)));
		// The two instances differ only in user ID, "USER1" against null, and that alone must make
		// them order differently.
		assertNotEquals(0, ((HostCredentials) noPassword).compareTo(noUser));
		assertEquals(0, ((HostCredentials) ticketNoUser).compareTo(manager.createHostCredentialsInstance(host, host, null, AuthenticationType.PASSTICKET)));

		// The user ID is still null here.
		noUser.setTsoUserId("TSO1");
		assertEquals("TSO1", noUser.getTsoUserId());
	}
}
