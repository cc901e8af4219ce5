/*
 * Runs in three steps that must keep their order: build the check bundle, write a config.ini that
 * lists it ahead of the assembled bundles, then launch a separate JVM through the Equinox launcher
 * and read its merged output from a log file. Every path handed to the child lies in the temporary
 * folder, so the build's sample folder and the user's home and workspace stay untouched. The test
 * passes only if each job's OK line is present and the exit value is 0.
 */
package launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the client jobs (the client's DS services, zosfilesystem's zosfs) in the installation that the build assembled
 * in target/: compiles the check bundle of src/test/jobcheck against target/plugins, adds it to a copy
 * of configuration/config.ini and starts its application jobapp.app against a copy of the sample
 * mainframe folder. Each job prints "JOB name OK" or "JOB name FAILED"; the exit status counts the
 * failures.
 */
class ClientJobsTest {

	/**
	 * Each name must be a public static method of the check application, which calls it by name;
	 * the jobs run in this order, and later ones depend on state left by earlier ones.
	 */
	private static final List<String> JOBS = Arrays.asList("services", "configuration", "connect", "licences", "list",
			"edit", "userCopy", "allocate", "jes", "zosfs", "notFound", "refusals", "certificate", "gdg", "saveAs", "copy", "localFiles");

	@TempDir
	Path m_dir;

	@Test
	void clientJobsRunInTheAssembledProgram() throws Exception {
		Path plugins = Paths.get("target/plugins").toAbsolutePath();
		Path bundle = buildCheckBundle(plugins);
		Path configuration = Files.createDirectories(m_dir.resolve("configuration"));
		String ini = read(Paths.get("target/configuration/config.ini"));
		// Inserted right after osgi.bundles=, so the check bundle comes first, and the comma,
		// backslash and indent continue the property onto the line of the first assembled entry; a
		// config.ini without osgi.bundles= would be written unchanged, leaving the bundle out.
		Files.write(configuration.resolve("config.ini"), ini.replace("osgi.bundles=",
				"osgi.bundles=reference:file:" + bundle + ",\\\n  ").getBytes(StandardCharsets.UTF_8));
		Path sample = m_dir.resolve("sample");
		// The jobs write into the sample (allocate, edit, copy and others), so each run gets its
		// own copy and starts from the same files.
		copy(Paths.get("sample"), sample);

		// The child runs on the same Java as the test; hostservices.stub.root is the folder the
		// jobs read the stub's data sets from, and osgi.framework names the framework jar the
		// launcher loads.
		List<String> command = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + m_dir, "-Dhostservices.stub.root=" + sample,
				"-Dhostservices.hci.configuration=" + m_dir.resolve("hci.properties"),
				"-Dosgi.framework=file:" + jar(plugins, "org.eclipse.osgi"), "-jar",
				jar(plugins, "org.eclipse.equinox.launcher").toString(), "-configuration", configuration.toString(),
				"-data", m_dir.resolve("workspace").toString(), "-consoleLog", "-application", "jobapp.app"));
		// The job names follow -application jobapp.app and become the application's arguments, in
		// this order.
		command.addAll(JOBS);
		// Without DISPLAY the whole command is prefixed with xvfb-run; its -a option picks a free
		// display number.
		if (System.getenv("DISPLAY") == null) {
			// Host Explorer's preference initializer, reached through the host-services preferences, opens a display
			command.addAll(0, Arrays.asList("xvfb-run", "-a"));
		}
		Path log = m_dir.resolve("run.log");
		// Output and errors go to one file rather than a pipe, so the child can't block on a full
		// buffer while the test waits for it.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		// On timeout the child is killed and the log written so far goes into the failure.
		if (!process.waitFor(2, TimeUnit.MINUTES)) {
			process.destroyForcibly();
			throw new AssertionError("no exit within 2 minutes\n" + read(log));
		}
		String output = read(log);
		for (String job : JOBS) {
			// The failure message is built only when the check fails, since it carries the whole
			// log.
			assertTrue(output.contains("JOB " + job + " OK\n"), () -> job + " failed:\n" + output);
		}
		// Checked after the per-job lines, so a failing job is named before the exit count fails
		// the test.
		assertEquals(0, process.exitValue(), output);
	}

	/** Compiles src/test/jobcheck against the installation's bundles and jars it with its manifest and plugin.xml. */
	private Path buildCheckBundle(Path plugins) throws Exception {
		// Relative paths resolve against the working directory, so the test has to run from the
		// launch module folder.
		Path source = Paths.get("src/test/jobcheck");
		Path classes = Files.createDirectories(m_dir.resolve("classes"));
		String classpath;
		List<String> args = new ArrayList<String>(Arrays.asList("-nowarn", "-d", classes.toString()));
		try (Stream<Path> jars = Files.list(plugins); Stream<Path> files = Files.walk(source)) {
			// Every file in plugins joins the compile class path, so the check classes compile
			// against the same jars the child loads.
			classpath = jars.map(Path::toString).collect(Collectors.joining(File.pathSeparator));
			files.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
		}
		args.addAll(Arrays.asList("-cp", classpath));
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Compiler messages go to a buffer that is shown only when compilation fails; a non-zero
		// result stops the test before any launch.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, errors, errors, args.toArray(new String[0])),
				errors::toString);

		Path bundle = m_dir.resolve("jobapp.jar");
		Manifest manifest;
		try (InputStream in = Files.newInputStream(source.resolve("META-INF/MANIFEST.MF"))) {
			manifest = new Manifest(in);
		}
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(bundle), manifest);
				Stream<Path> files = Files.walk(classes)) {
			// plugin.xml goes in at the jar's root beside the classes; the manifest is read from
			// the source folder, not made by the compiler.
			add(jar, "plugin.xml", source.resolve("plugin.xml"));
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Jar entry names need forward slashes, whatever the platform's separator.
				add(jar, classes.relativize(file).toString().replace(File.separatorChar, '/'), file);
			}
		}
		return bundle;
	}

	private static void add(JarOutputStream jar, String name, Path file) throws Exception {
		jar.putNextEntry(new JarEntry(name));
		Files.copy(file, jar);
		jar.closeEntry();
	}

	/** The installation's jar of the bundle, whatever its version. */
	private static Path jar(Path plugins, String symbolicName) throws Exception {
		try (Stream<Path> jars = Files.list(plugins)) {
			// Matches Maven's name-version.jar form: a dash and a digit must follow the escaped
			// name, so org.eclipse.osgi.services-… doesn't match org.eclipse.osgi; with several
			// matches the first one listed wins, in no set order.
			return jars.filter(j -> j.getFileName().toString().matches(symbolicName.replace(".", "\\.") + "-[0-9].*\\.jar"))
					.findFirst().orElseThrow(() -> new AssertionError(symbolicName + " not in " + plugins));
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// The relative path is turned into a string before resolving, so the two paths
				// don't need to belong to the same file system.
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					// Files.copy fails if the target already exists, which the fresh temporary
					// folder rules out.
					Files.copy(file, target);
				}
			}
		}
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
