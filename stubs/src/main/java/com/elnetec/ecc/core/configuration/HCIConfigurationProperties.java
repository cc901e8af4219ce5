/*
 * Stand-in for the mainframe client library's (HCI) HCIConfigurationProperties: the list of host
 * connection settings, kept in a file, plus a temporary list that is never saved.
 */
package com.elnetec.ecc.core.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.elnetec.ecc.core.exceptions.EccException;

/**
 * The host connection settings. The saved list lives in the file the system property
 * <code>hostservices.hci.configuration</code> names (default
 * <code>~/.hostservices/hciconfiguration.properties</code>); it is read on first use or by
 * {@link #loadConfiguration()}, and written by {@link #saveHCIConfiguration()} and by adding,
 * updating or removing an entry. Temporary entries (cloned connections) are kept in memory only.
 */
public final class HCIConfigurationProperties {

	public static final String FILE_PROPERTY = "hostservices.hci.configuration"; //$NON-NLS-1$

	private static final List<HCIConfiguration> SAVED = new ArrayList<HCIConfiguration>();
	private static final List<HCIConfiguration> TEMPORARY = new ArrayList<HCIConfiguration>();
	private static boolean s_loaded;

	private HCIConfigurationProperties() {
	}

	private static File file() {
		String name = System.getProperty(FILE_PROPERTY);
		if (name == null || name.trim().isEmpty()) {
			return new File(new File(System.getProperty("user.home"), ".hostservices"), "hciconfiguration.properties"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new File(name.trim());
	}

	/**
	 * Reads the saved list from its file, replacing the one in memory.
	 */
	public static synchronized void loadConfiguration() {
		SAVED.clear();
		s_loaded = true;
		File file = file();
		if (!file.isFile()) {
			return;
		}
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			return;
		}
		for (int i = 0; props.getProperty(i + ".host") != null; i++) { //$NON-NLS-1$
			String p = i + "."; //$NON-NLS-1$
			HCIConfiguration c = new HCIConfiguration(props.getProperty(p + "host"), //$NON-NLS-1$
					toInt(props.getProperty(p + "port")), props.getProperty(p + "description")); //$NON-NLS-1$ //$NON-NLS-2$
			c.setProtocol(props.getProperty(p + "protocol", "None")); //$NON-NLS-1$ //$NON-NLS-2$
			c.setSecureConnection(Boolean.parseBoolean(props.getProperty(p + "secure"))); //$NON-NLS-1$
			c.setReadTimeout(toInt(props.getProperty(p + "readtimeout"))); //$NON-NLS-1$
			c.setTraceIO(toInt(props.getProperty(p + "traceio"))); //$NON-NLS-1$
			c.setCredentialProvider(props.getProperty(p + "credentialprovider")); //$NON-NLS-1$
			c.setGroupId(props.getProperty(p + "groupid")); //$NON-NLS-1$
			c.setGroupName(props.getProperty(p + "groupname")); //$NON-NLS-1$
			c.setHostId(props.getProperty(p + "hostid")); //$NON-NLS-1$
			SAVED.add(c);
		}
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void ensureLoaded() {
		if (!s_loaded) {
			loadConfiguration();
		}
	}

	/**
	 * Writes the saved list to its file.
	 */
	public static synchronized void saveHCIConfiguration() {
		ensureLoaded();
		Properties props = new Properties();
		int i = 0;
		for (HCIConfiguration c : SAVED) {
			String p = (i++) + "."; //$NON-NLS-1$
			props.setProperty(p + "host", c.getHost()); //$NON-NLS-1$
			props.setProperty(p + "port", Integer.toString(c.getPort())); //$NON-NLS-1$
			put(props, p + "description", c.getDescription()); //$NON-NLS-1$
			put(props, p + "protocol", c.getProtocol()); //$NON-NLS-1$
			props.setProperty(p + "secure", Boolean.toString(c.getSecureConnection())); //$NON-NLS-1$
			props.setProperty(p + "readtimeout", Integer.toString(c.getReadTimeout())); //$NON-NLS-1$
			props.setProperty(p + "traceio", Integer.toString(c.getTraceIO())); //$NON-NLS-1$
			put(props, p + "credentialprovider", c.getCredentialProvider()); //$NON-NLS-1$
			put(props, p + "groupid", c.getGroupId()); //$NON-NLS-1$
			put(props, p + "groupname", c.getGroupName()); //$NON-NLS-1$
			put(props, p + "hostid", c.getHostId()); //$NON-NLS-1$
		}
		File file = file();
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, "HCI connections"); //$NON-NLS-1$
		} catch (IOException e) {
			System.err.println("The HCI configuration could not be saved to " + file + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static void put(Properties props, String key, String value) {
		if (value != null) {
			props.setProperty(key, value);
		}
	}

	/**
	 * @return a new entry, not yet in any list
	 */
	public static HCIConfiguration createHCIConfiguration(String host, int port, String description) {
		return new HCIConfiguration(host, port, description);
	}

	/**
	 * @return the saved and the temporary entries
	 */
	public static synchronized HCIConfiguration[] getHCIConfigurations() {
		ensureLoaded();
		List<HCIConfiguration> all = new ArrayList<HCIConfiguration>(SAVED);
		all.addAll(TEMPORARY);
		return all.toArray(new HCIConfiguration[0]);
	}

	/**
	 * @return the entry for the host and port (saved ones first), or null
	 */
	public static synchronized HCIConfiguration getHCIConfiguration(String host, int port) {
		for (HCIConfiguration c : getHCIConfigurations()) {
			if (c.isFor(host, port)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @throws EccException
	 *             hostservices_config_create_host_required without a host,
	 *             hostservices_argument_invalid_range for a port out of range
	 */
	private static void check(HCIConfiguration c) throws EccException {
		if (c == null || c.getHost() == null || c.getHost().trim().isEmpty()) {
			throw new EccException(8, "hostservices_config_create_host_required"); //$NON-NLS-1$
		}
		if (c.getPort() <= 0 || c.getPort() > 65535) {
			throw new EccException(8, "hostservices_argument_invalid_range", "port", Integer.toString(c.getPort()), "1", "65535"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	private static void removeSame(List<HCIConfiguration> list, HCIConfiguration c) {
		list.removeIf(e -> e == c || e.isFor(c.getHost(), c.getPort()));
	}

	/**
	 * Adds (or replaces the entry for the same host and port) and saves the list.
	 */
	public static synchronized void addHCIConfiguration(HCIConfiguration c) throws EccException {
		check(c);
		ensureLoaded();
		removeSame(SAVED, c);
		SAVED.add(c);
		saveHCIConfiguration();
	}

	/**
	 * Removes the entry for the same host and port (no error when there is none) and saves the list.
	 */
	public static synchronized void removeHCIConfiguration(HCIConfiguration c) throws EccException {
		check(c);
		ensureLoaded();
		removeSame(SAVED, c);
		saveHCIConfiguration();
	}

	public static synchronized void updateHCIConfiguration(HCIConfiguration c) {
		ensureLoaded();
		if (c != null && c.getHost() != null) {
			removeSame(SAVED, c);
			SAVED.add(c);
			saveHCIConfiguration();
		}
	}

	public static synchronized void addTemporaryHCIConfiguration(HCIConfiguration c) throws EccException {
		check(c);
		removeSame(TEMPORARY, c);
		TEMPORARY.add(c);
	}

	public static synchronized void removeTemporaryHCIConfiguration(HCIConfiguration c) throws EccException {
		check(c);
		removeSame(TEMPORARY, c);
	}

	public static synchronized void updateTemporaryHCIConfiguration(HCIConfiguration c) {
		if (c != null && c.getHost() != null) {
			removeSame(TEMPORARY, c);
			TEMPORARY.add(c);
		}
	}

	/**
	 * @return the read timeout (seconds) of the entry for the host and port, 0 when there is none
	 */
	public static synchronized int getReadTimeout(String host, int port) {
		HCIConfiguration c = getHCIConfiguration(host, port);
		return c == null ? 0 : c.getReadTimeout();
	}

	public static synchronized void setReadTimeout(String host, int port, int seconds) {
		HCIConfiguration c = getHCIConfiguration(host, port);
		if (c != null) {
			c.setReadTimeout(seconds);
		}
	}
}
