/*
 * Stand-in support, not the maker's code: the data sets of the z/OS system a folder stands for
 * (see HostFolder): listing by filter, members, records, attributes and statistics.
 */
package com.elnetec.stubs.zos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * The catalog in <code>datasets/</code>: a sequential data set is a file named by its name, a PDS a
 * folder of members (one file a member, named by the member), a GDG base or a VSAM cluster no more
 * than its attributes. The attributes stand in <code>NAME.attributes</code> beside the data set:
 * <code>DSORG</code> (PS, PO, VS, GDG), <code>RECFM</code>, <code>LRECL</code>, <code>BLKSIZE</code>,
 * <code>VOLSER</code>, <code>DSNTYPE</code>, <code>CREATED</code>, <code>MIGRATED</code> (Y: migrated,
 * only its attributes are left), <code>BINARY</code> (Y: the content is the host's bytes, not text),
 * and the statistics of members as <code>member.NAME.user</code>, <code>.version</code>,
 * <code>.mod</code>, <code>.created</code>, <code>.initsize</code>. Without attributes a file is PS
 * and a folder PO, both FB 80. Text is UTF-8, one record a line.
 */
public final class Catalog {

	public static final String ATTRIBUTES = ".attributes"; //$NON-NLS-1$
	private static final String DATE = "yyyy MMM dd"; //$NON-NLS-1$
	private static final String DATE_TIME = "yyyy MMM dd HH:mm:ss"; //$NON-NLS-1$

	private final File m_root;

	public Catalog(ZosHost host) {
		m_root = host.getDatasetsFolder();
	}

	public static String upper(String name) {
		return name == null ? null : name.trim().toUpperCase(Locale.ROOT);
	}

	/**
	 * @return the names of the catalogued data sets, sorted
	 */
	public List<String> names() {
		TreeSet<String> names = new TreeSet<String>();
		String[] files = m_root.list();
		if (files != null) {
			for (String file : files) {
				String name = file.endsWith(ATTRIBUTES) ? file.substring(0, file.length() - ATTRIBUTES.length()) : file;
				if (!name.startsWith(".")) { //$NON-NLS-1$
					names.add(upper(name));
				}
			}
		}
		return new ArrayList<String>(names);
	}

	/**
	 * @return the names matching a z/OS filter: <code>*</code> any characters within a qualifier,
	 *         <code>%</code> one character, <code>**</code> any qualifiers; a filter with no
	 *         wildcard matches the name and the names under it
	 */
	public List<String> list(String filter) {
		List<String> out = new ArrayList<String>();
		Pattern pattern = pattern(filter);
		if (pattern == null) {
			return out;
		}
		for (String name : names()) {
			if (pattern.matcher(name).matches()) {
				out.add(name);
			}
		}
		return out;
	}

	/**
	 * @return the pattern of the names the z/OS filter matches, read as {@link #list(String)} reads
	 *         it; null for no filter
	 */
	public static Pattern pattern(String filter) {
		if (filter == null || filter.trim().isEmpty()) {
			return null;
		}
		String f = upper(filter).replace("'", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (f.indexOf('*') < 0 && f.indexOf('%') < 0) {
			f = f + ".**"; //$NON-NLS-1$
		}
		return Pattern.compile(toRegex(f));
	}

	static String toRegex(String filter) {
		StringBuilder regex = new StringBuilder();
		String[] qualifiers = filter.split("\\."); //$NON-NLS-1$
		for (int i = 0; i < qualifiers.length; i++) {
			String q = qualifiers[i];
			boolean last = i == qualifiers.length - 1;
			if (q.equals("**")) { //$NON-NLS-1$
				if (i == 0) {
					regex.append(last ? ".*" : "([^.]+\\.)*"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					// ".**" at the end: the name itself or anything under it
					regex.append(last ? "(\\..+)?" : "(\\.[^.]+)*\\."); //$NON-NLS-1$ //$NON-NLS-2$
				}
				continue;
			}
			if (i > 0 && !qualifiers[i - 1].equals("**")) { //$NON-NLS-1$
				regex.append("\\."); //$NON-NLS-1$
			}
			for (char c : q.toCharArray()) {
				if (c == '*') {
					regex.append("[^.]*"); //$NON-NLS-1$
				} else if (c == '%') {
					regex.append("[^.]"); //$NON-NLS-1$
				} else {
					regex.append(Pattern.quote(String.valueOf(c)));
				}
			}
		}
		return regex.toString();
	}

	public File file(String dsn) {
		return new File(m_root, upper(dsn));
	}

	public File attributesFile(String dsn) {
		return new File(m_root, upper(dsn) + ATTRIBUTES);
	}

	/**
	 * @return the attributes as the file holds them (no defaults filled in)
	 */
	public Properties rawAttributes(String dsn) {
		return ZosHost.load(attributesFile(dsn));
	}

	public boolean exists(String dsn) {
		return dsn != null && !dsn.trim().isEmpty() && (file(dsn).exists() || attributesFile(dsn).isFile());
	}

	/**
	 * @return the attributes, with DSORG, RECFM, LRECL and BLKSIZE filled in
	 */
	public Properties attributes(String dsn) {
		Properties a = ZosHost.load(attributesFile(dsn));
		File f = file(dsn);
		if (a.getProperty("DSORG") == null) { //$NON-NLS-1$
			a.setProperty("DSORG", f.isDirectory() ? "PO" : "PS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (!"GDG".equals(a.getProperty("DSORG")) && !"VS".equals(a.getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			a.putIfAbsent("RECFM", "FB"); //$NON-NLS-1$ //$NON-NLS-2$
			a.putIfAbsent("LRECL", "80"); //$NON-NLS-1$ //$NON-NLS-2$
			a.putIfAbsent("BLKSIZE", Integer.toString(Math.max(1, 27920 / Math.max(1, lrecl(a))) * lrecl(a))); //$NON-NLS-1$
		}
		a.putIfAbsent("VOLSER", "STUB01"); //$NON-NLS-1$ //$NON-NLS-2$
		if (a.getProperty("CREATED") == null && f.exists()) { //$NON-NLS-1$
			a.setProperty("CREATED", new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date(f.lastModified()))); //$NON-NLS-1$
		}
		return a;
	}

	public static int lrecl(Properties a) {
		try {
			return Integer.parseInt(a.getProperty("LRECL", "80").trim()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (NumberFormatException e) {
			return 80;
		}
	}

	public void saveAttributes(String dsn, Properties a) throws IOException {
		m_root.mkdirs();
		try (OutputStream out = new FileOutputStream(attributesFile(dsn))) {
			a.store(out, upper(dsn));
		}
	}

	public boolean isPds(String dsn) {
		return "PO".equals(attributes(dsn).getProperty("DSORG")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isMigrated(String dsn) {
		return "Y".equalsIgnoreCase(attributes(dsn).getProperty("MIGRATED")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isBinary(String dsn) {
		return "Y".equalsIgnoreCase(attributes(dsn).getProperty("BINARY")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the members of a PDS, sorted (empty when it is none)
	 */
	public List<String> members(String dsn) {
		TreeSet<String> names = new TreeSet<String>();
		String[] files = file(dsn).list();
		if (files != null) {
			for (String name : files) {
				if (!name.startsWith(".")) { //$NON-NLS-1$
					names.add(upper(name));
				}
			}
		}
		return new ArrayList<String>(names);
	}

	public File memberFile(String dsn, String member) {
		File folder = file(dsn);
		String wanted = upper(member);
		String[] files = folder.list();
		if (files != null) {
			for (String name : files) {
				if (upper(name).equals(wanted)) {
					return new File(folder, name);
				}
			}
		}
		return new File(folder, wanted);
	}

	/**
	 * @return the file holding the data (a sequential data set, or a member)
	 */
	public File dataFile(String dsn, String member) {
		return member == null || member.trim().isEmpty() ? file(dsn) : memberFile(dsn, member);
	}

	public List<String> readRecords(File data) throws IOException {
		if (!data.isFile()) {
			return new ArrayList<String>();
		}
		List<String> lines = new ArrayList<String>(Arrays.asList(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).split("\r?\n", -1))); //$NON-NLS-1$
		if (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
			lines.remove(lines.size() - 1);
		}
		return lines;
	}

	public void writeRecords(File data, List<String> records) throws IOException {
		data.getParentFile().mkdirs();
		StringBuilder text = new StringBuilder();
		for (String record : records) {
			text.append(record).append('\n');
		}
		Files.write(data.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] readBytes(File data) throws IOException {
		if (!data.isFile()) {
			return new byte[0];
		}
		try (InputStream in = new FileInputStream(data)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Updates the statistics of a member after it was written by the user.
	 */
	public void touchMember(String dsn, String member, String user, int size) throws IOException {
		Properties a = ZosHost.load(attributesFile(dsn));
		String p = "member." + upper(member) + "."; //$NON-NLS-1$ //$NON-NLS-2$
		int mod = toInt(a.getProperty(p + "mod"), -1) + 1; //$NON-NLS-1$
		a.setProperty(p + "mod", Integer.toString(mod)); //$NON-NLS-1$
		a.putIfAbsent(p + "version", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		a.putIfAbsent(p + "created", new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date())); //$NON-NLS-1$
		a.putIfAbsent(p + "initsize", Integer.toString(size)); //$NON-NLS-1$
		a.setProperty(p + "user", upper(user)); //$NON-NLS-1$
		saveAttributes(dsn, a);
	}

	/**
	 * @return the statistics of a member: user, version, mod, created, changed (yyyy MMM dd
	 *         HH:mm:ss), size, initsize
	 */
	public Properties memberStatistics(String dsn, String member) throws IOException {
		Properties a = ZosHost.load(attributesFile(dsn));
		String p = "member." + upper(member) + "."; //$NON-NLS-1$ //$NON-NLS-2$
		File data = memberFile(dsn, member);
		Properties s = new Properties();
		int size = readRecords(data).size();
		s.setProperty("user", a.getProperty(p + "user", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		s.setProperty("version", a.getProperty(p + "version", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		s.setProperty("mod", a.getProperty(p + "mod", "0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		s.setProperty("created", a.getProperty(p + "created", //$NON-NLS-1$ //$NON-NLS-2$
				new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date(data.lastModified()))));
		s.setProperty("changed", new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(new Date(data.lastModified()))); //$NON-NLS-1$
		s.setProperty("size", Integer.toString(size)); //$NON-NLS-1$
		s.setProperty("initsize", a.getProperty(p + "initsize", Integer.toString(size))); //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}

	public static int toInt(String value, int defaultValue) {
		try {
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Removes the statistics of a member (when it is deleted), or moves them to a new name.
	 */
	public void moveMemberStatistics(String dsn, String member, String newName) throws IOException {
		File af = attributesFile(dsn);
		if (!af.isFile()) {
			return;
		}
		Properties a = ZosHost.load(af);
		String p = "member." + upper(member) + "."; //$NON-NLS-1$ //$NON-NLS-2$
		for (String key : new ArrayList<String>(a.stringPropertyNames())) {
			if (key.startsWith(p)) {
				String value = (String) a.remove(key);
				if (newName != null) {
					a.setProperty("member." + upper(newName) + "." + key.substring(p.length()), value); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		saveAttributes(dsn, a);
	}

	/**
	 * Deletes a data set and its attributes.
	 */
	public void delete(String dsn) throws IOException {
		File f = file(dsn);
		if (f.isDirectory()) {
			File[] members = f.listFiles();
			if (members != null) {
				for (File m : members) {
					Files.delete(m.toPath());
				}
			}
		}
		Files.deleteIfExists(f.toPath());
		Files.deleteIfExists(attributesFile(dsn).toPath());
	}

	/**
	 * Renames a data set and its attributes.
	 */
	public void rename(String dsn, String newName) throws IOException {
		File f = file(dsn);
		if (f.exists()) {
			Files.move(f.toPath(), file(newName).toPath());
		}
		File a = attributesFile(dsn);
		if (a.isFile()) {
			Files.move(a.toPath(), attributesFile(newName).toPath());
		}
	}

	public static void copyFile(File from, File to) throws IOException {
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}
}
