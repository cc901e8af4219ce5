/*
 * Runs the diagSave and diagList console commands of DiagCommands against an Eclipse extension
 * registry filled from every plugin.xml on the test class path. The two diagnostic activators are
 * started on a proxy BundleContext. start builds the registry once for the class and makes it the
 * default, bundleContext supplies a context whose data files land in the shared temporary folder,
 * and run drives one command through a proxy CommandInterpreter and returns what it printed. The
 * save test parses the printed file name and loads that archive back through
 * DiagnosticDataManager.
 */
package com.elnetec.frameworks.diagnostic.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Enumeration;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Constants;

import com.elnetec.frameworks.diagnostic.DiagnosticDataManager;
import com.elnetec.frameworks.diagnostic.IDiagnosticData;
import com.elnetec.frameworks.diagnostic.data.java.DiagnosticDataJavaProperties;
import com.elnetec.frameworks.diagnostic.data.system.SystemDiagnosticData;

/**
 * diagSave and diagList through the console command, over the plugin.xml contributions of the
 * collector bundles, with the diagnostic bundles' activators started on a plain bundle context.
 */
class DiagCommandsTest {

	/**
	 * Static, so one folder serves all tests in the class, and files written by one test stay
	 * visible to the next.
	 */
	@TempDir
	static Path dataArea;

	@BeforeAll
	static void start() throws Exception {
		// The same object is the master and user key, and every addContribution call below must
		// present it.
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		// Installed before the activators start, so code that asks RegistryFactory for the
		// registry gets this one.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		// Each plugin.xml the class loader can see becomes one contribution.
		Enumeration<URL> plugins = DiagCommandsTest.class.getClassLoader().getResources("plugin.xml");
		int id = 0;
		while (plugins.hasMoreElements()) {
			URL plugin = plugins.nextElement();
			String name;
			// The manifest is expected beside plugin.xml under the same root, found by swapping
			// that name in the URL.
			try (InputStream in = new URL(plugin.toString().replace("plugin.xml", "META-INF/MANIFEST.MF")).openStream()) {
				// Bundle-SymbolicName may carry directives after a semicolon, so only the part
				// before the first one is kept: "a.b;singleton:=true" gives "a.b".
				name = new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME).split(";")[0];
			}
			try (InputStream in = plugin.openStream()) {
				// ++id numbers the contributors from 1, so each gets a distinct id; the symbolic
				// name is both contributor name and contribution name.
				registry.addContribution(in, new RegistryContributor(Integer.toString(++id), name, null, null), false, name, null, token);
			}
		}
		BundleContext context = bundleContext();
		// Both activators get the same proxy context, so any data file they ask for resolves under
		// dataArea.
		new com.elnetec.frameworks.internal.diagnostics.Activator().start(context);
		new com.elnetec.frameworks.internal.diagnostic.collection.Activator().start(context);
	}

	/** A bundle context whose data area is a temporary folder. */
	private static BundleContext bundleContext() {
		ClassLoader loader = DiagCommandsTest.class.getClassLoader();
		// A one-element array lets the Bundle proxy's handler, built first, return the context
		// that is created only on the next statement.
		BundleContext[] context = new BundleContext[1];
		// Answers only getBundleContext; any other call returns null, which the proxy turns into a
		// NullPointerException for a method with a primitive return type.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(loader, new Class[] { Bundle.class },
				(p, m, a) -> m.getName().equals("getBundleContext") ? context[0] : null);
		context[0] = (BundleContext) Proxy.newProxyInstance(loader, new Class[] { BundleContext.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getBundle": return bundle;
			// Resolves the requested name under the temporary folder: "x.diag" becomes
			// dataArea/x.diag.
			case "getDataFile": return dataArea.resolve((String) a[0]).toFile();
			// Uses the standard OSGi filter syntax, so a malformed string throws
			// InvalidSyntaxException here.
			case "createFilter": return FrameworkUtil.createFilter((String) a[0]);
			default: return null;
			}
		});
		return context[0];
	}

	/** Runs a console command with the given arguments and returns what it printed. */
	private static String run(String command, String... arguments) {
		StringBuilder out = new StringBuilder();
		// nextArgument hands out the arguments in order and yields null once they run out.
		Deque<String> args = new ArrayDeque<>(Arrays.asList(arguments));
		CommandInterpreter ci = (CommandInterpreter) Proxy.newProxyInstance(DiagCommandsTest.class.getClassLoader(),
				new Class[] { CommandInterpreter.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "nextArgument": return args.poll();
					case "print": out.append(a[0]); return null;
					// A no-argument println reaches the handler with a null argument array, so
					// only a line end is added.
					case "println": out.append(a == null ? "" : a[0]).append('\n'); return null;
					default: return null;
					}
				});
		DiagCommands commands = new DiagCommands();
		if (command.equals("diagSave")) {
			commands._diagSave(ci);
		} else {
			commands._diagList(ci);
		}
		return out.toString();
	}

	@Test
	void diagListNamesEveryContributedCollector() {
		String out = run("diagList");
		// Each of the four collectors contributed through the plugin.xml files must appear in the
		// listing.
		for (String name : new String[] { "osgi.bundle", "java.properties", "elnetec.frameworks.logging", "system.commands" }) {
			assertTrue(out.contains("...diagnostic data: " + name + "_"), out);
		}
	}

	@Test
	void diagSaveWritesAnArchiveThatLoadsBack() throws Exception {
		// An OR filter over diagnostic.name that selects three collectors, so exactly three
		// entries should load back.
		String out = run("diagSave", "(|(diagnostic.name=java.properties)(diagnostic.name=system.commands)(diagnostic.name=elnetec.frameworks.logging))");
		Matcher file = Pattern.compile("Diagnostic data file is '(.*)'\\.").matcher(out);
		assertTrue(file.find(), out);

		IDiagnosticData[] loaded = new DiagnosticDataManager().load(new File(file.group(1)));
		assertEquals(3, loaded.length, out);
		for (IDiagnosticData data : loaded) {
			if (data instanceof DiagnosticDataJavaProperties) {
				// The captured properties must hold the running JVM's java.version; the logging
				// data is checked only through the count.
				assertEquals(System.getProperty("java.version"), ((DiagnosticDataJavaProperties) data).getJavaProperties().getProperty("java.version"));
			} else if (data instanceof SystemDiagnosticData) {
				assertTrue(((SystemDiagnosticData) data).getSystemCommandExecutionInfos().length > 0);
			}
		}
	}

	@Test
	void diagSaveWithAnInvalidFilterReportsItAndLeavesNoFile() {
		// The filter stops after the equals sign, so it cannot be parsed.
		String out = run("diagSave", "(diagnostic.name=");
		assertTrue(out.contains("ERROR: unable to save diagnostic data - Invalid IDiagnostData filter"), out);
		// dataArea still holds the archive from the successful save, so only empty .diag files
		// count as left behind.
		assertEquals(0, dataArea.toFile().list((d, n) -> n.endsWith(".diag") && new File(d, n).length() == 0).length);
	}
}
