/*
 * Calls testHostConnection with a null server URI and checks that the failure carries the reason
 * key hostservices_hosturisyntax_error. A missing server is therefore reported as a URI syntax
 * error.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.common.api.HostURI;

class HostManagerExImplTest
{
    @Test
    void testingAHostWithoutAServerIsAUriError() throws Exception
    {
        // The null first argument is what leads to the failure checked below.
        HostServicesException e = assertThrows(HostServicesException.class, () -> new HostManagerExImpl()
                .testHostConnection(null, HostURI.createInstanceForHCIHost("localhost", 16196), "HostServicesMainframeHostProvider", 1));
        assertEquals("hostservices_hosturisyntax_error", e.getReason());
    }
}
