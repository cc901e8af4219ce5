/*
 * Stand-in support, not the maker's code: the z/OS system a folder stands for (see HostFolder):
 * its users (logon), host facts and locks.
 */
package com.elnetec.stubs.zos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.exceptions.PasswordException;
import com.elnetec.stubs.HostFolder;

/**
 * The z/OS system at a host and port: the folder {@link HostFolder} names for it, read afresh on
 * each use so that changes to the folder show at once.
 */
public final class ZosHost {

	/** Default facts, used where system.properties names none. */
	public static final String DEFAULT_API_VERSION = "XZ 19.03.01"; //$NON-NLS-1$

	private static final ConcurrentHashMap<String, ZosHost> HOSTS = new ConcurrentHashMap<String, ZosHost>();

	private final File m_folder;

	private ZosHost(File folder) {
		m_folder = folder;
	}

	/**
	 * @return the system at the host (a name or an IP address) and port, or null when no folder
	 *         stands for it
	 */
	public static ZosHost find(String host, int port) {
		if (host == null) {
			return null;
		}
		File folder = HostFolder.forHost(host, port);
		if (folder == null) {
			String[] names = NAMES.computeIfAbsent(host.trim().toLowerCase(), ZosHost::names);
			for (int i = 0; folder == null && i < names.length; i++) {
				folder = HostFolder.forHost(names[i], port);
			}
		}
		if (folder == null) {
			return null;
		}
		File key = folder.getAbsoluteFile();
		return HOSTS.computeIfAbsent(key.getPath(), k -> new ZosHost(key));
	}

	/** Other names of a host: its IP address, its name, and "localhost" for a loopback address. */
	private static final ConcurrentHashMap<String, String[]> NAMES = new ConcurrentHashMap<String, String[]>();

	private static String[] names(String host) {
		try {
			InetAddress address = InetAddress.getByName(host);
			return address.isLoopbackAddress() ? new String[] { address.getHostAddress(), "localhost" } //$NON-NLS-1$
					: new String[] { address.getHostAddress(), address.getHostName() };
		} catch (IOException e) {
			return new String[0];
		}
	}

	public File getFolder() {
		return m_folder;
	}

	public File getDatasetsFolder() {
		return new File(m_folder, "datasets"); //$NON-NLS-1$
	}

	/**
	 * @return the facts of system.properties (empty when there is no such file)
	 */
	public Properties getFacts() {
		return load(new File(m_folder, "system.properties")); //$NON-NLS-1$
	}

	public String getFact(String name, String defaultValue) {
		String value = getFacts().getProperty(name);
		return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
	}

	/**
	 * @return the password of the user (upper case id), or null when the user may not log on
	 */
	public String getPassword(String user) {
		if (user == null) {
			return null;
		}
		Properties users = load(new File(m_folder, "users.properties")); //$NON-NLS-1$
		String wanted = user.trim().toUpperCase();
		for (String name : users.stringPropertyNames()) {
			if (name.trim().toUpperCase().equals(wanted)) {
				return users.getProperty(name);
			}
		}
		return null;
	}

	/** Reason of a logon the user ID and password don't pass. */
	public static final String REASON_LOGON = "hci_logon_password_invalid"; //$NON-NLS-1$
	/** Reason of a certificate that stands for no user of the system. */
	public static final String REASON_CERTIFICATE = "hci_logon_certificate_unknown"; //$NON-NLS-1$

	private static final String CRYPTO_FACTORY = "com.elnetec.frameworks.hostservices.crypto.CryptoFactory"; //$NON-NLS-1$

	/**
	 * Checks the credentials of a logon: a user ID and its password as the client's crypto type 1
	 * encrypted it, or (authentication type SmartCard) a certificate, Base64 DER, whose SHA-256
	 * fingerprint <code>certificates.properties</code> maps to a user (<code>FINGERPRINT=USERID</code>,
	 * the fingerprint in hex without colons). A new password handed with a valid one replaces it.
	 *
	 * @return the user logged on (upper case)
	 * @throws PasswordException
	 *             rc 8, reason {@link #REASON_LOGON}, when the user ID or password is not valid
	 * @throws EccException
	 *             rc 8, reason {@link #REASON_CERTIFICATE}, when no user has the certificate
	 */
	public String logOn(Login login) throws EccException {
		if ("SmartCard".equalsIgnoreCase(login.getAuthType())) { //$NON-NLS-1$
			String user = null;
			try {
				byte[] der = Base64.getMimeDecoder().decode(login.getAuthString());
				String fingerprint = String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(der))); //$NON-NLS-1$ //$NON-NLS-2$
				user = load(new File(m_folder, "certificates.properties")).getProperty(fingerprint); //$NON-NLS-1$
			} catch (IllegalArgumentException | java.security.NoSuchAlgorithmException e) {
				// no certificate
			}
			if (user == null || user.trim().isEmpty()) {
				throw new EccException(8, REASON_CERTIFICATE, login.getUserId());
			}
			return user.trim().toUpperCase();
		}
		String user = login.getUserId().toUpperCase();
		String expected = getPassword(user);
		String password = decrypt(login.getAuthString());
		if (expected == null || password == null || !password.equals(expected)) {
			throw new PasswordException(8, REASON_LOGON, user);
		}
		String newPassword = login.getNewPassword();
		if (newPassword != null && !newPassword.isEmpty()) {
			newPassword = decrypt(newPassword);
			if (newPassword == null || newPassword.trim().isEmpty()) {
				throw new PasswordException(8, "hci_logon_new_password_invalid", user); //$NON-NLS-1$
			}
			try {
				setPassword(user, newPassword);
			} catch (IOException e) {
				throw new EccException(8, "hci_logon_new_password_not_saved", user, e.getMessage()); //$NON-NLS-1$
			}
		}
		return user;
	}

	/**
	 * Decrypts an authentication string with the client's crypto type 1 (the project's
	 * CryptoFactory, found at run time).
	 *
	 * @return the password, null when the string is none the client encrypted
	 */
	private static String decrypt(String authString) throws EccException {
		Class<?> factory;
		try {
			factory = Class.forName(CRYPTO_FACTORY);
		} catch (ClassNotFoundException e) {
			try {
				factory = Class.forName(CRYPTO_FACTORY, true, Thread.currentThread().getContextClassLoader());
			} catch (ClassNotFoundException | RuntimeException e2) {
				throw new EccException(8, "hci_logon_crypto_missing", CRYPTO_FACTORY); //$NON-NLS-1$
			}
		}
		try {
			Object crypto = factory.getMethod("getInstance", int.class).invoke(null, 1); //$NON-NLS-1$
			Method decrypt = crypto.getClass().getMethod("decrypt", String.class); //$NON-NLS-1$
			decrypt.setAccessible(true);
			return (String) decrypt.invoke(crypto, authString);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A hold on a resource (<code>DSN</code> or <code>DSN(MEMBER)</code>) by a session.
	 */
	public static final class Lock {
		public final String resource;
		public final String key;
		public final String user;
		public final String session;
		public final boolean exclusive;

		Lock(String resource, String key, String user, String session, boolean exclusive) {
			this.resource = resource;
			this.key = key;
			this.user = user;
			this.session = session;
			this.exclusive = exclusive;
		}
	}

	private final Map<String, Lock> m_locks = new HashMap<String, Lock>();

	public static String resource(String dsn, String member) {
		String d = Catalog.upper(dsn);
		return member == null || member.trim().isEmpty() ? d : d + "(" + Catalog.upper(member) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the exclusive hold of another session on the resource, on the data set it is a member
	 *         of, or (for a data set) on one of its members; null when there is none
	 */
	public synchronized Lock heldByOther(String dsn, String member, String session) {
		String res = resource(dsn, member);
		String ds = Catalog.upper(dsn);
		for (Lock lock : m_locks.values()) {
			if (!lock.exclusive || lock.session.equals(session)) {
				continue;
			}
			if (lock.resource.equals(res) || lock.resource.equals(ds)
					|| ((member == null || member.trim().isEmpty()) && lock.resource.startsWith(ds + "("))) { //$NON-NLS-1$
				return lock;
			}
		}
		return null;
	}

	/**
	 * Takes a hold on the resource for the session (the one it has already, if any).
	 *
	 * @return the hold, or null when another session holds it
	 */
	public synchronized Lock lock(String dsn, String member, String user, String session, boolean exclusive) {
		if (exclusive && heldByOther(dsn, member, session) != null) {
			return null;
		}
		String res = resource(dsn, member);
		for (Lock lock : m_locks.values()) {
			if (lock.resource.equals(res) && lock.session.equals(session) && lock.exclusive == exclusive) {
				return lock;
			}
		}
		String key = String.format("%016X", RANDOM.nextLong()); //$NON-NLS-1$
		Lock lock = new Lock(res, key, user, session, exclusive);
		m_locks.put(key, lock);
		return lock;
	}

	public synchronized java.util.List<String> lockKeys() {
		return new java.util.ArrayList<String>(m_locks.keySet());
	}

	public synchronized Lock getLock(String key) {
		return key == null ? null : m_locks.get(key);
	}

	/**
	 * @return the hold of the key, removed; null when there is none
	 */
	public synchronized Lock release(String key) {
		return key == null ? null : m_locks.remove(key);
	}

	/**
	 * Drops the holds of a session that ended.
	 */
	public synchronized void releaseSession(String session) {
		m_locks.values().removeIf(lock -> lock.session.equals(session));
	}

	private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

	/**
	 * Changes the password of a user that may log on.
	 */
	public synchronized void setPassword(String user, String password) throws IOException {
		File file = new File(m_folder, "users.properties"); //$NON-NLS-1$
		Properties users = load(file);
		String wanted = user.trim().toUpperCase();
		for (String name : users.stringPropertyNames()) {
			if (name.trim().toUpperCase().equals(wanted)) {
				users.remove(name);
			}
		}
		users.setProperty(wanted, password);
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			users.store(out, null);
		}
	}

	public static Properties load(File file) {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// an unreadable file holds nothing
			}
		}
		return properties;
	}
}
