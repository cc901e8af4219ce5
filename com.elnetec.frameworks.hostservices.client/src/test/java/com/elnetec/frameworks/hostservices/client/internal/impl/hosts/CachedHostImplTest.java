/*
 * Checks that searching the link list fails when the host reports a server API version that is too
 * old. The message must name the host, the required version and the version the host has.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.ServerURI;

class CachedHostImplTest
{
    @Test
    void linklistSearchOnAnOldHostNamesTheVersions() throws Exception
    {
        Properties props = new Properties();
        // The host's API version is taken from this property. "XZ 17.01.01" is below the "XZ
        // 18.02.23" that the expected message says the search needs.
        props.setProperty("HostCSSAPIVersion", "XZ 17.01.01");
        CachedHostImpl host = new CachedHostImpl(ServerURI.createInstance("http://localhost"),
                HostURI.createInstanceForHCIHost("localhost", 16196), props);
        HostServicesException e = assertThrows(HostServicesException.class, () -> host.searchLinklist("IEFBR14"));
        // The host name in the message, localhost, is the one from the host URI.
        assertEquals("The host localhost cannot search the link list: it needs server API version XZ 18.02.23 or later, and has XZ 17.01.01.",
                e.getMessage());
    }
}
