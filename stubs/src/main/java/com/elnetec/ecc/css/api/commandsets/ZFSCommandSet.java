/*
 * Stand-in for the mainframe client library's zFS command set
 * (com.elnetec.ecc.css.api.commandsets.ZFSCommandSet): list, read, write, lock, create, delete,
 * rename, permissions and code page tags, over the zfs/ tree of the folder that stands for the
 * z/OS system.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.elnetec.ecc.core.commandsets.CommandSetBase;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CWXMLParser;
import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.ecc.css.api.structures.ZFSReadFileResult;
import com.elnetec.ecc.css.api.structures.ZFSWriteFileResult;
import com.elnetec.ecc.css.api.structures.ZFSWritefileData;
import com.elnetec.ecc.css.api.structures.ZFSWritefileTranslated;
import com.elnetec.stubs.zos.ZosHost;

/**
 * The zFS requests of a session. A path names a file under the system's <code>zfs/</code>
 * folder; owner, group, permissions and code page tags are kept in <code>zfs.attributes</code>
 * beside it. A failing request throws an EccException with return code 901 and the z/OS UNIX
 * errno as reason (00000081 no such file, 00000075 exists, 00000088 directory not empty,
 * 00000072 locked by another, 00000079 unknown lock key).
 */
public class ZFSCommandSet extends CommandSetBase {

	public static final String NAME = "ZFS_CommandSet"; //$NON-NLS-1$

	static final int RC_ZFS = 901;
	static final String ENOENT = "00000081"; //$NON-NLS-1$
	static final String EEXIST = "00000075"; //$NON-NLS-1$
	static final String ENOTEMPTY = "00000088"; //$NON-NLS-1$
	static final String EBUSY = "00000072"; //$NON-NLS-1$
	static final String EINVAL = "00000079"; //$NON-NLS-1$

	/** Locks by system folder and path: the lock key. */
	private static final Map<String, String> LOCKS = new ConcurrentHashMap<String, String>();
	private static final Object ATTRIBUTES_LOCK = new Object();

	public ZFSCommandSet(HCICommunication hciComm) {
		super(NAME, hciComm, null);
	}

	private ZosHost host() throws EccException {
		return HostAnswers.host(getHCIComm());
	}

	private static EccException error(String errno, String path) {
		return new EccException(RC_ZFS, errno, path);
	}

	/**
	 * @return the local file a z/OS UNIX path names
	 */
	private static File file(ZosHost host, String path) throws EccException {
		File root = new File(host.getFolder(), "zfs").getAbsoluteFile(); //$NON-NLS-1$
		if (path == null || !path.startsWith("/")) { //$NON-NLS-1$
			throw error(ENOENT, path);
		}
		File file = new File(root, path).toPath().normalize().toFile();
		if (!file.toPath().startsWith(root.toPath())) {
			throw error(ENOENT, path);
		}
		return file;
	}

	private static String normal(String path) {
		String p = path.replaceAll("/+", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p; //$NON-NLS-1$
	}

	private static String lockId(ZosHost host, String path) {
		return host.getFolder().getPath() + '|' + normal(path);
	}

	/**
	 * @return the home directory of the session's user, /u/userid
	 */
	public String getHomePath() throws Exception {
		host();
		return "/u/" + getHCIComm().getTsoUserId().toLowerCase(); //$NON-NLS-1$
	}

	public boolean fileExists(String path) throws Exception {
		return file(host(), path).exists();
	}

	/**
	 * Lists a directory, or the entries of a directory whose names match the last part of the path
	 * (* any characters, % one).
	 *
	 * @return the host's answer parsed with the parser
	 */
	public XMLMultiRespService listPath(String path, CWXMLParser parser) throws EccException, SocketTimeoutException {
		ZosHost host = host();
		File dir = file(host, path);
		String pattern = null;
		String dirPath = path;
		if (!dir.isDirectory()) {
			int slash = path.lastIndexOf('/');
			pattern = path.substring(slash + 1);
			dirPath = slash == 0 ? "/" : path.substring(0, slash); //$NON-NLS-1$
			dir = file(host, dirPath);
			if (!dir.isDirectory() || pattern.isEmpty()) {
				throw error(ENOENT, path);
			}
		}
		List<String> entries = new ArrayList<String>();
		if (pattern == null) {
			entries.add(entry(host, ".", dirPath, dir)); //$NON-NLS-1$
			int slash = normal(dirPath).lastIndexOf('/');
			entries.add(entry(host, "..", slash <= 0 ? "/" : normal(dirPath).substring(0, slash), dir.getParentFile())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String[] names = dir.list();
		Arrays.sort(names);
		for (String name : names) {
			if (pattern == null || matchesCase(pattern, name)) {
				entries.add(entry(host, name, normal(dirPath + "/" + name), new File(dir, name))); //$NON-NLS-1$
			}
		}
		Object answer = HostAnswers.parse(parser, HostAnswers.parts("listpath", 0, "00000000", "", null, entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return answer instanceof XMLMultiRespService ? (XMLMultiRespService) answer : null;
	}

	/**
	 * zFS names are case sensitive: the pattern's letters must match as written.
	 */
	private static boolean matchesCase(String pattern, String name) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			regex.append(c == '*' ? ".*" : c == '%' ? "." : java.util.regex.Pattern.quote(String.valueOf(c))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return name.matches(regex.toString());
	}

	private static String entry(ZosHost host, String name, String path, File file) throws EccException {
		boolean dir = file.isDirectory();
		Properties attributes = attributes(host);
		String key = normal(path);
		String perm = attributes.getProperty(key + "|perm", dir ? "rwxr-xr-x" : "rw-r--r--"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
		String created;
		String accessed;
		try {
			BasicFileAttributes attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
			created = format.format(new Date(attrs.creationTime().toMillis()));
			accessed = format.format(new Date(attrs.lastAccessTime().toMillis()));
		} catch (IOException e) {
			created = accessed = format.format(new Date(file.lastModified()));
		}
		return HostAnswers.element("direntry", HostAnswers.tags("filename", name, "filetype", dir ? "1" : "3", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"permissions", (dir ? "d" : "-") + perm, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"fileowner", attributes.getProperty(key + "|owner", "OMVSKERN"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"group", attributes.getProperty(key + "|group", "SYS1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"filesize", String.valueOf(dir ? 0 : file.length()), "created", created, "accessed", accessed, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"modified", format.format(new Date(file.lastModified())), //$NON-NLS-1$
				"ccsid", attributes.getProperty(key + "|ccsid", "0"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Reads a file.
	 *
	 * @param editFlag
	 *            'Y' locks the file for a later write
	 * @param translateNewline
	 *            true gives the content as text, false as bytes
	 * @param ccsid
	 *            the code page of the text, may be null
	 */
	public ZFSReadFileResult readFile(String path, char editFlag, boolean translateNewline, String ccsid) throws Exception {
		ZosHost host = host();
		File file = file(host, path);
		if (!file.isFile()) {
			throw error(ENOENT, path);
		}
		String lockKey = null;
		if (editFlag == 'Y') {
			lockKey = lock(host, path);
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		return new ZFSReadFileResult(translateNewline ? new String(bytes, StandardCharsets.UTF_8) : bytes, lockKey);
	}

	private static String lock(ZosHost host, String path) throws EccException {
		String key = UUID.randomUUID().toString();
		if (LOCKS.putIfAbsent(lockId(host, path), key) != null) {
			throw error(EBUSY, path);
		}
		return key;
	}

	/**
	 * Writes a file under the lock the key names; without a key, locks it first (the lock is kept
	 * until {@link #unlockFile(String)}). A file that doesn't exist is created.
	 */
	public ZFSWriteFileResult writeFile(String path, String lockKey, ZFSWritefileData data) throws Exception {
		ZosHost host = host();
		File file = file(host, path);
		if (file.isDirectory() || !file.getParentFile().isDirectory()) {
			throw error(ENOENT, path);
		}
		String key = lockKey;
		if (key == null || key.trim().isEmpty()) {
			key = lock(host, path);
		} else if (!key.equals(LOCKS.get(lockId(host, path)))) {
			throw error(EINVAL, path);
		}
		Files.write(file.toPath(), data.readBytes());
		String ccsid = data instanceof ZFSWritefileTranslated ? ((ZFSWritefileTranslated) data).getCcsid() : null;
		if (ccsid != null && !ccsid.trim().isEmpty()) { // an untagged file is written with an empty one
			setAttribute(host, path, "ccsid", ccsid.trim()); //$NON-NLS-1$
		}
		return new ZFSWriteFileResult(key);
	}

	/**
	 * Releases the lock the key names.
	 */
	public void unlockFile(String lockKey) throws Exception {
		ZosHost host = host();
		String prefix = host.getFolder().getPath() + '|';
		for (Map.Entry<String, String> lock : LOCKS.entrySet()) {
			if (lock.getKey().startsWith(prefix) && lock.getValue().equals(lockKey)) {
				LOCKS.remove(lock.getKey());
				return;
			}
		}
		throw error(EINVAL, lockKey);
	}

	/**
	 * Creates an empty file, tagged with the code page when one is given.
	 */
	public void createFile(String path, String ccsid) throws Exception {
		ZosHost host = host();
		File file = file(host, path);
		if (file.exists()) {
			throw error(EEXIST, path);
		}
		if (!file.getParentFile().isDirectory() || !file.createNewFile()) {
			throw error(ENOENT, path);
		}
		setAttribute(host, path, "owner", getHCIComm().getTsoUserId()); //$NON-NLS-1$
		if (ccsid != null && !ccsid.trim().isEmpty()) {
			setAttribute(host, path, "ccsid", ccsid.trim()); //$NON-NLS-1$
		}
	}

	public void createDirectory(String path) throws Exception {
		ZosHost host = host();
		File file = file(host, path);
		if (file.exists()) {
			throw error(EEXIST, path);
		}
		if (!file.getParentFile().isDirectory() || !file.mkdir()) {
			throw error(ENOENT, path);
		}
		setAttribute(host, path, "owner", getHCIComm().getTsoUserId()); //$NON-NLS-1$
	}

	public void deleteFile(String path) throws Exception {
		ZosHost host = host();
		File file = file(host, path);
		if (!file.isFile()) {
			throw error(ENOENT, path);
		}
		if (LOCKS.containsKey(lockId(host, path))) {
			throw error(EBUSY, path);
		}
		Files.delete(file.toPath());
		removeAttributes(host, path);
	}

	/**
	 * Removes an empty directory.
	 */
	public void deleteDirectory(String path) throws Exception {
		ZosHost host = host();
		File file = file(host, path);
		if (!file.isDirectory()) {
			throw error(ENOENT, path);
		}
		String[] children = file.list();
		if (children != null && children.length > 0) {
			throw error(ENOTEMPTY, path);
		}
		Files.delete(file.toPath());
		removeAttributes(host, path);
	}

	public void renameResource(String path, String newPath) throws Exception {
		ZosHost host = host();
		File file = file(host, path);
		File target = file(host, newPath);
		if (!file.exists()) {
			throw error(ENOENT, path);
		}
		if (target.exists()) {
			throw error(EEXIST, newPath);
		}
		if (!file.renameTo(target)) {
			throw error(ENOENT, newPath);
		}
		synchronized (ATTRIBUTES_LOCK) {
			Properties attributes = attributes(host);
			String from = normal(path);
			for (String key : new ArrayList<String>(attributes.stringPropertyNames())) {
				if (key.startsWith(from + "|") || key.startsWith(from + "/")) { //$NON-NLS-1$ //$NON-NLS-2$
					attributes.setProperty(normal(newPath) + key.substring(from.length()), attributes.getProperty(key));
					attributes.remove(key);
				}
			}
			store(host, attributes);
		}
	}

	/**
	 * Sets the permissions of the owner, the group and the others, each given by its letters
	 * (r, w, x; for example "rw").
	 */
	public void changePermissions(String path, String owner, String group, String other) throws Exception {
		ZosHost host = host();
		if (!file(host, path).exists()) {
			throw error(ENOENT, path);
		}
		setAttribute(host, path, "perm", bits(owner) + bits(group) + bits(other)); //$NON-NLS-1$
	}

	private static String bits(String letters) {
		String l = letters == null ? "" : letters.toLowerCase(); //$NON-NLS-1$
		return (l.indexOf('r') >= 0 ? "r" : "-") + (l.indexOf('w') >= 0 ? "w" : "-") + (l.indexOf('x') >= 0 ? "x" : "-"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	/**
	 * Tags a file with a code page, given as a CCSID or a code set name (IBM-1047, CP037,
	 * ISO8859-1, UTF-8); the tag holds the CCSID, as listings show it.
	 */
	public void changeEncoding(String path, String encoding) throws Exception {
		ZosHost host = host();
		if (!file(host, path).isFile()) {
			throw error(ENOENT, path);
		}
		String ccsid = encoding == null ? "" : encoding.trim().toUpperCase(Locale.ROOT).replaceFirst("^(IBM-?|CP)(\\d+)$", "$2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ccsid = "ISO8859-1".equals(ccsid) ? "819" : "UTF-8".equals(ccsid) ? "1208" : ccsid; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (!ccsid.matches("\\d+")) { //$NON-NLS-1$
			throw error(EINVAL, encoding);
		}
		setAttribute(host, path, "ccsid", ccsid); //$NON-NLS-1$
	}

	private static File attributesFile(ZosHost host) {
		return new File(host.getFolder(), "zfs.attributes"); //$NON-NLS-1$
	}

	private static Properties attributes(ZosHost host) {
		synchronized (ATTRIBUTES_LOCK) {
			return ZosHost.load(attributesFile(host));
		}
	}

	private static void store(ZosHost host, Properties attributes) throws EccException {
		try (OutputStream out = new FileOutputStream(attributesFile(host))) {
			attributes.store(out, null);
		} catch (IOException e) {
			throw new EccException(RC_ZFS, EINVAL, e.toString());
		}
	}

	private static void setAttribute(ZosHost host, String path, String name, String value) throws EccException {
		synchronized (ATTRIBUTES_LOCK) {
			Properties attributes = attributes(host);
			attributes.setProperty(normal(path) + '|' + name, value);
			store(host, attributes);
		}
	}

	private static void removeAttributes(ZosHost host, String path) throws EccException {
		synchronized (ATTRIBUTES_LOCK) {
			Properties attributes = attributes(host);
			String prefix = normal(path) + '|';
			attributes.keySet().removeIf(k -> k.toString().startsWith(prefix));
			store(host, attributes);
		}
	}
}
