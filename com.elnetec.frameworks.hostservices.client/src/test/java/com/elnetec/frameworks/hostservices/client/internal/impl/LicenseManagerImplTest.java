/*
 * Points user.home at a new, empty temporary directory and builds a LicenseManagerImpl there. It
 * checks that the manager reports no licences at all, and none for any LicensedProduct under
 * either isLicensed or haveLicense.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;

/**
 * With no licence or customer file, nothing is licensed.
 */
class LicenseManagerImplTest
{
    @Test
    void withoutALicenceNoProductIsLicensed() throws Exception
    {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        try
        {
            // The manager is built only after user.home is changed, so it sees the empty
            // directory.
            LicenseManagerImpl manager = new LicenseManagerImpl();
            assertFalse(manager.haveAnyLicenses());
            for (LicensedProduct product : LicensedProduct.values())
            {
                assertFalse(manager.isLicensed(product), product.name());
                assertFalse(manager.haveLicense(product), product.name());
            }
        }
        finally
        {
            // Restoring the property in finally keeps the change from leaking into other tests,
            // even when an assertion fails.
            System.setProperty("user.home", home);
        }
    }
}
