/*
 * Checks which HostServicesException subclass the createInstance factory picks from a host return
 * code and reason, and how it wraps other exceptions. As asserted, some rules need both values,
 * and others, such as the code 8 and 12 cases, give a code with a specific reason. Code 440 with
 * hostservices_hostresource_doesnot_exist means a missing dataset, code 760 with the same reason a
 * missing member, and -1 with a connection reason a connection error. Wrapping keeps the class
 * chosen from the original codes and replaces the reason only for some new reasons.
 */
package com.elnetec.frameworks.hostservices.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

class HostServicesExceptionFactoryTest
{
    private static Class<?> typeOf(int rc, String reason)
    {
        // The third argument of createInstance is passed as null; only the class of the result is
        // compared.
        return HostServicesException.createInstance(rc, reason, null).getClass();
    }

    @Test
    void eachHostCodeMapsToItsException()
    {
        assertEquals(DataSetMigratedException.class, typeOf(8, "02780000"));
        assertEquals(DatasetNotFoundException.class, typeOf(12, "17080002"));
        assertEquals(DatasetNotFoundException.class, typeOf(440, "hostservices_hostresource_doesnot_exist"));
        assertEquals(MemberNotFoundException.class, typeOf(760, "hostservices_hostresource_doesnot_exist"));
        assertEquals(HciConnectionException.class, typeOf(-1, "hci_connect_error"));
        assertEquals(HciConnectionException.class, typeOf(-1, "listpds_exception"));
        // The overload with a reason alone still yields the connection exception for
        // hci_unresolvedaddress_error.
        assertEquals(HciConnectionException.class, HostServicesException.createInstance("hci_unresolvedaddress_error", null).getClass());
    }

    @Test
    void codesThatMatchNoRuleGiveTheBaseType()
    {
        // the return code alone or the reason alone is not enough for these rules
        assertEquals(HostServicesException.class, typeOf(760, "hostservices_getresource_exception"));
        // Code 4 is neither 440 nor 760, so the missing-resource reason gives no subclass. Code 0
        // is not -1, so hci_connect_error gives none either.
        assertEquals(HostServicesException.class, typeOf(4, "hostservices_hostresource_doesnot_exist"));
        assertEquals(HostServicesException.class, typeOf(0, "hci_connect_error"));
    }

    @Test
    void wrappingKeepsTheOriginalCodesAndReplacesOnlyNamedReasons()
    {
        // Core exception with code 760, the missing-resource reason and one parameter.
        HostServicesCoreException core = new HostServicesCoreException(760, "hostservices_hostresource_doesnot_exist", new String[] { "A.B(C)" });
        // The class follows the original code 760 and reason, giving MemberNotFoundException. Its
        // reason becomes hostservices_getresource_exception.
        HostServicesException replaced = HostServicesException.createInstance(core, "hostservices_getresource_exception", new String[] { "X" });
        assertEquals(MemberNotFoundException.class, replaced.getClass());
        assertEquals("hostservices_getresource_exception", replaced.getReason());

        // With hostservices_open_exception the original reason is kept, so only some reasons
        // replace the original.
        HostServicesException kept = HostServicesException.createInstance(core, "hostservices_open_exception", null);
        assertEquals("hostservices_hostresource_doesnot_exist", kept.getReason());
        // Wrapping an exception that already is a HostServicesException returns that same object.
        assertSame(kept, HostServicesException.createInstance(kept, "other", null));

        // A non-host exception gets return code -1, and the class is chosen from the given reason
        // alone.
        HostServicesException other = HostServicesException.createInstance(new RuntimeException("x"), "hci_connect_error", null);
        assertEquals(HciConnectionException.class, other.getClass());
        assertEquals(-1, other.getReturnCode());
    }
}
