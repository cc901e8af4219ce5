/*
 * Stand-in support, not the maker's code: starts the stand-ins that must be registered.
 */
package com.elnetec.stubs;

import java.security.Security;
import java.sql.DriverManager;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnetec.stubs.ces.CesLicenceServer;
import com.elnetec.stubs.jdbc.DatabaseServerDriver;
import com.elnetec.stubs.smartcard.SmartcardProvider;

/**
 * When the stubs bundle starts: registers the database servers' JDBC driver with
 * {@link DriverManager}, the CES licence server stand-in with the project's
 * <code>CesCommandSetProvider</code> (found by name, through the bundle's dynamic imports) and the
 * smart card's security provider with {@link Security}.
 */
public class StubsActivator implements BundleActivator {

	private static final Logger m_logger = LoggerFactory.getLogger(StubsActivator.class);

	@Override
	public void start(BundleContext context) throws Exception {
		DatabaseServerDriver.register();
		Security.addProvider(new SmartcardProvider());
		try {
			CesLicenceServer.register(StubsActivator.class.getClassLoader());
		} catch (ReflectiveOperationException | LinkageError e) {
			m_logger.warn("The CES licence server stand-in is not registered: " + e); //$NON-NLS-1$
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		DatabaseServerDriver.deregister();
		if (Security.getProvider(SmartcardProvider.NAME) instanceof SmartcardProvider) {
			Security.removeProvider(SmartcardProvider.NAME);
		}
	}
}
