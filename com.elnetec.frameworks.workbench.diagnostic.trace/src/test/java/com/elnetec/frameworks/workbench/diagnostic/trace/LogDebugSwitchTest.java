/*
 * Checks the trace switch against a real logback logger, with the logging service supplied through
 * proxied OSGi objects instead of a running framework. Activator.start runs on the proxied context
 * before the switch is used. The level is set to WARN first, so a restore shows as WARN and not as
 * an inherited default.
 */
package com.elnetec.frameworks.workbench.diagnostic.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import com.elnetec.frameworks.logback.ext.Configurator;

class LogDebugSwitchTest {

	/** A bundle context that holds one IConfigurator service, the logback Configurator. */
	private static BundleContext contextWithLoggingService() {
		Configurator service = new Configurator();
		ServiceReference<?> ref = (ServiceReference<?>) Proxy.newProxyInstance(LogDebugSwitchTest.class.getClassLoader(),
				new Class[] { ServiceReference.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "compareTo": return 0;
					case "equals": return p == a[0];
					case "hashCode": return 1;
					default: return null;
					}
				});
		return (BundleContext) Proxy.newProxyInstance(LogDebugSwitchTest.class.getClassLoader(),
				new Class[] { BundleContext.class }, (p, m, a) -> {
					switch (m.getName()) {
					// Filters are real ones, so a malformed filter string still fails as it would
					// in a framework; every lookup returns the one reference, whatever the filter
					// asks.
					case "createFilter": return FrameworkUtil.createFilter((String) a[0]);
					case "getServiceReferences": return new ServiceReference[] { ref };
					case "getService": return service;
					default: return null;
					}
				});
	}

	/** The trace switch sets com.elnetec to DEBUG through the logging service and restores the level it found. */
	@Test
	void switchOnSetsDebugAndOffRestores() throws Exception {
		Logger logger = (Logger) LoggerFactory.getLogger("com.elnetec");
		logger.setLevel(Level.WARN);
		new Activator().start(contextWithLoggingService());

		// on and off run on two separate instances, yet WARN comes back, so whatever keeps the
		// earlier level outlives the instance that saved it.
		new LogDebugSwitch().on();
		assertEquals(Level.DEBUG, logger.getEffectiveLevel());

		new LogDebugSwitch().off();
		assertEquals(Level.WARN, logger.getEffectiveLevel());
	}
}
