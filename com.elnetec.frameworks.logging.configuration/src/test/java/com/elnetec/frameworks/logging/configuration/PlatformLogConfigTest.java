/*
 * Drives PlatformLogConfig with a plugin started on a hand-made bundle context, with no running
 * Eclipse platform, and checks that it writes the bundled default logback configuration to a file.
 * Two dynamic proxies replace the OSGi bundle and context; each answers only the one method this
 * path needs and returns null for every other call.
 */
package com.elnetec.frameworks.logging.configuration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

class PlatformLogConfigTest {

	@TempDir
	Path temp;

	/** The bundle starts before the Eclipse runtime: the default logback.xml still comes from its own jar. */
	@Test
	void copiesDefaultConfigurationBeforeThePlatformRuns() throws Exception {
		// getEntry is served from the test class path, so the bundle's entries are the test
		// resources, and an entry missing there gives null.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> method.getName().equals("getEntry") ? getClass().getResource("/" + args[0]) : null);
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { BundleContext.class },
				(proxy, method, args) -> method.getName().equals("getBundle") ? bundle : null);
		Plugin plugin = new Plugin() {
		};
		// start has to run first, because the plugin takes its bundle from the context's
		// getBundle.
		plugin.start(context);
		File target = temp.resolve("logback.xml").toFile();

		assertTrue(new PlatformLogConfig(plugin).createLogbackXmlFromJar(target));
		// The placeholder must still be in the written file, so the copy keeps the text as it is
		// and does not expand it.
		assertTrue(Files.readString(target.toPath()).contains("${log.data.path}/elnetec.log"));
	}
}
