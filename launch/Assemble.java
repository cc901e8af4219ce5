import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Turns the jars that Maven copied into target/plugins into a runnable Equinox installation:
 * wraps the jars that are not usable bundles as published, and writes
 * target/configuration/config.ini. The stand-ins start with the framework, so that the servers
 * they stand in for are registered before any part asks for them. Run as: java Assemble.java target
 */
public class Assemble {

	static final Map<String, String> START = Map.of("org.eclipse.equinox.common", "@2:start",
			"org.apache.felix.scr", "@2:start", "org.eclipse.equinox.event", "@2:start",
			"org.eclipse.core.runtime", "@start", "com.elnetec.stubs", "@start",
			"com.elnetec.frameworks.logging.configuration", "@3:start");

	public static void main(String[] args) throws IOException {
		File target = new File(args[0]);
		File plugins = new File(target, "plugins");
		File wrapped = new File(target, "wrapped");
		wrapped.mkdirs();

		// batik's six jars become the bundle org.apache.batik.css, the name e4.ui.css.core requires
		List<File> batik = new ArrayList<>();
		for (File jar : jars(plugins)) {
			if (jar.getName().startsWith("batik-") || jar.getName().startsWith("xmlgraphics-commons-")) {
				batik.add(jar);
			}
		}
		wrap(plugins, wrapped, batik, "org.apache.batik.css", "1.14.0",
				"Import-Package: org.w3c.css.sac;version=\"[1.3.0,2.0.0)\"");
		// jxpath's mandatory imports never resolve
		for (File jar : jars(plugins)) {
			if (jar.getName().startsWith("commons-jxpath-")) {
				wrap(plugins, wrapped, List.of(jar), "org.apache.commons.jxpath", "1.3.0", null);
			}
		}
		// e4.core.di requires the bundle javax.annotation
		Manifest facade = manifest("javax.annotation", "1.3.5");
		facade.getMainAttributes().putValue("Require-Bundle",
				"jakarta.annotation-api;bundle-version=\"1.3.5\";visibility:=reexport");
		write(new File(plugins, "javax.annotation_1.3.5.jar"), facade, List.of());
		// icu4j-charset imports nothing, yet uses icu4j's internal packages: it joins icu4j as a fragment
		for (File jar : jars(plugins)) {
			if (jar.getName().startsWith("icu4j-charset-")) {
				addHeader(jar, wrapped, "Fragment-Host", "com.ibm.icu");
			}
		}
		// any other jar without OSGi headers is wrapped under its own name
		for (File jar : jars(plugins)) {
			if (symbolicName(jar) == null) {
				String name = jar.getName().replaceAll("\\.jar$", "");
				String version = name.replaceAll("^.*?-(\\d[\\d.]*).*$", "$1");
				String bsn = name.replaceAll("-\\d.*$", "");
				wrap(plugins, wrapped, List.of(jar), bsn, version, null);
			}
		}

		StringBuilder ini = new StringBuilder("osgi.bundles=");
		StringBuilder extensions = new StringBuilder();
		String separator = "";
		for (File jar : jars(plugins)) {
			String bsn = symbolicName(jar);
			if (bsn.equals("org.eclipse.osgi") || bsn.equals("org.eclipse.equinox.launcher")) {
				continue;
			}
			String host;
			try (JarFile jf = new JarFile(jar)) {
				host = jf.getManifest().getMainAttributes().getValue("Fragment-Host");
			}
			boolean fragment = host != null;
			if (fragment && host.matches("(org\\.eclipse\\.osgi|system\\.bundle)\\b.*")) {
				// a framework extension (the PlatformAdmin state) loads with the framework
				extensions.append(extensions.length() == 0 ? "" : ",").append("reference:file:").append(jar.getName());
				continue;
			}
			ini.append(separator).append("reference:file:").append(jar.getName());
			if (!fragment) {
				ini.append(START.getOrDefault(bsn, ""));
			}
			separator = ",\\\n  ";
		}
		ini.append("\nosgi.bundles.defaultStartLevel=4\n");
		if (extensions.length() > 0) {
			ini.append("osgi.framework.extensions=").append(extensions).append('\n');
		}
		File configuration = new File(target, "configuration");
		configuration.mkdirs();
		// the framework's cache of an earlier assembly would keep the bundles as they were then
		for (File cache : configuration.listFiles((dir, name) -> name.startsWith("org.eclipse."))) {
			delete(cache);
		}
		Files.writeString(new File(configuration, "config.ini").toPath(), ini);
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static List<File> jars(File folder) {
		List<File> jars = new ArrayList<>();
		for (File file : new TreeSet<>(List.of(folder.listFiles()))) {
			if (file.getName().endsWith(".jar")) {
				jars.add(file);
			}
		}
		return jars;
	}

	static String symbolicName(File jar) throws IOException {
		try (JarFile jf = new JarFile(jar)) {
			Manifest mf = jf.getManifest();
			String bsn = mf == null ? null : mf.getMainAttributes().getValue("Bundle-SymbolicName");
			return bsn == null ? null : bsn.split(";")[0].trim();
		}
	}

	static Manifest manifest(String bsn, String version) {
		Manifest mf = new Manifest();
		Attributes main = mf.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", bsn);
		main.putValue("Bundle-Version", version);
		return mf;
	}

	/** Embeds the jars unchanged in a new bundle that exports all their packages. */
	static void wrap(File plugins, File wrapped, List<File> jars, String bsn, String version, String header)
			throws IOException {
		if (jars.isEmpty()) {
			return;
		}
		TreeSet<String> packages = new TreeSet<>();
		StringBuilder classPath = new StringBuilder(".");
		for (File jar : jars) {
			classPath.append(',').append(jar.getName());
			try (JarFile jf = new JarFile(jar)) {
				for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements();) {
					String name = e.nextElement().getName();
					if (name.endsWith(".class") && name.contains("/")) {
						packages.add(name.substring(0, name.lastIndexOf('/')).replace('/', '.'));
					}
				}
			}
		}
		Manifest mf = manifest(bsn, version);
		Attributes main = mf.getMainAttributes();
		main.putValue("Bundle-ClassPath", classPath.toString());
		StringBuilder exports = new StringBuilder();
		for (String pkg : packages) {
			exports.append(exports.length() == 0 ? "" : ",").append(pkg).append(";version=\"").append(version)
					.append('"');
		}
		main.putValue("Export-Package", exports.toString());
		if (header != null) {
			main.putValue(header.substring(0, header.indexOf(':')), header.substring(header.indexOf(':') + 1).trim());
		}
		main.putValue("DynamicImport-Package", "*");
		write(new File(plugins, bsn + "_" + version + ".jar"), mf, jars);
		for (File jar : jars) {
			Files.move(jar.toPath(), new File(wrapped, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Rewrites the jar with one more manifest header; the original goes to the wrapped folder. */
	static void addHeader(File jar, File wrapped, String name, String value) throws IOException {
		File original = new File(wrapped, jar.getName());
		Files.move(jar.toPath(), original.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try (JarFile in = new JarFile(original)) {
			Manifest mf = new Manifest(in.getManifest());
			mf.getMainAttributes().putValue(name, value);
			try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf)) {
				for (Enumeration<JarEntry> e = in.entries(); e.hasMoreElements();) {
					JarEntry entry = e.nextElement();
					if (entry.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) {
						continue;
					}
					out.putNextEntry(new JarEntry(entry.getName()));
					in.getInputStream(entry).transferTo(out);
					out.closeEntry();
				}
			}
		}
	}

	static void write(File jar, Manifest mf, List<File> embedded) throws IOException {
		try (OutputStream out = new FileOutputStream(jar); JarOutputStream jos = new JarOutputStream(out, mf)) {
			for (File file : embedded) {
				jos.putNextEntry(new JarEntry(file.getName()));
				Files.copy(file.toPath(), jos);
				jos.closeEntry();
			}
		}
	}
}
