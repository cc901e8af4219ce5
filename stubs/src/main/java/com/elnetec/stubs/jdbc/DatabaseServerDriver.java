/*
 * Stand-in for the database servers (DB2, Oracle, SQL Server, Sybase) and their JDBC drivers:
 * accepts their URL forms and hands on to an H2 database in the matching compatibility mode.
 */
package com.elnetec.stubs.jdbc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elnetec.stubs.HostFolder;
import com.elnetec.stubs.zos.ZosHost;

/**
 * A JDBC driver for the URL forms of the database servers:
 * <ul>
 * <li><code>jdbc:db2://host[:port]/DB</code> (H2 mode DB2, default port 50000),</li>
 * <li><code>jdbc:oracle:thin:@host:port:SID</code> and <code>jdbc:oracle:thin:@//host:port/SERVICE</code>
 * (mode Oracle, default port 1521),</li>
 * <li><code>jdbc:jtds:sqlserver://host[:port]/DB[;...]</code> (mode MSSQLServer, default port 1433),</li>
 * <li><code>jdbc:jtds:sybase://host[:port]/DB[;...]</code> (mode MSSQLServer, default port 7100).</li>
 * </ul>
 * The server at a host and port is the folder {@link HostFolder#forHost(String, int)} names; with
 * no folder the connection is refused. The user and password are checked against the folder's
 * <code>users.properties</code>. Each database is an H2 file database
 * <code>databases/DB</code> inside the folder, made on first use. An optional
 * <code>databases/DB.properties</code> gives the product name the server reports
 * (<code>productName</code>; by default DB2, Oracle, Microsoft SQL Server or ASE).
 */
public class DatabaseServerDriver implements Driver {

	private static final Pattern RENAME = Pattern.compile(
			"RENAME\\s+TABLE\\s+(.+?)\\s+TO\\s+(.+)|SP_RENAME\\s+(.+?)\\s*,\\s*(.+)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final DatabaseServerDriver INSTANCE = new DatabaseServerDriver();
	private static boolean m_registered;

	static {
		// as JDBC drivers do: loading the class (e.g. through META-INF/services) registers it
		register();
	}

	/**
	 * Registers the driver with {@link DriverManager} (once).
	 */
	public static synchronized void register() {
		if (!m_registered) {
			try {
				DriverManager.registerDriver(INSTANCE);
				m_registered = true;
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Takes the driver back from {@link DriverManager}.
	 */
	public static synchronized void deregister() throws SQLException {
		if (m_registered) {
			DriverManager.deregisterDriver(INSTANCE);
			m_registered = false;
		}
	}

	private static final Pattern DB2_URL = Pattern.compile("jdbc:db2://([^:/]+)(?::(\\d+))?/([^;:]+).*"); //$NON-NLS-1$
	private static final Pattern ORACLE_URL = Pattern.compile("jdbc:oracle:thin:@(?://)?([^:/]+):(\\d+)[:/]([^;:]+).*"); //$NON-NLS-1$
	private static final Pattern JTDS_URL = Pattern.compile("jdbc:jtds:(sqlserver|sybase)://([^:/;]+)(?::(\\d+))?/([^;]+).*"); //$NON-NLS-1$

	/**
	 * @return the connection, or null when the URL is not of a form this driver accepts
	 */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Server server = parse(url);
		if (server == null) {
			return null;
		}
		ZosHost host = ZosHost.find(server.m_host, server.m_port);
		if (host == null) {
			throw new SQLException("Connection refused: no database server at " + server.m_host + ":" + server.m_port, "08001"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		String user = info == null ? null : info.getProperty("user"); //$NON-NLS-1$
		String password = info == null ? null : info.getProperty("password"); //$NON-NLS-1$
		if (password == null || !password.equals(host.getPassword(user))) {
			throw new SQLException("Authorization failure for user " + user, "28000"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File databases = new File(host.getFolder(), "databases"); //$NON-NLS-1$
		File database = new File(databases, server.m_database.toUpperCase());
		String productName = load(new File(databases, database.getName() + ".properties")) //$NON-NLS-1$
				.getProperty("productName", server.m_productName); //$NON-NLS-1$
		// the older catalog views report tables as TABLE, as the servers do (not BASE TABLE)
		Connection h2 = new org.h2.Driver().connect("jdbc:h2:file:" + database.getAbsolutePath() + ";MODE=" + server.m_mode //$NON-NLS-1$ //$NON-NLS-2$
				+ ";OLD_INFORMATION_SCHEMA=TRUE", credentials()); //$NON-NLS-1$
		return wrap(h2, url, productName, user);
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		return parse(url) != null;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	private static Properties credentials() {
		Properties properties = new Properties();
		properties.setProperty("user", "sa"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setProperty("password", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return properties;
	}

	private static Properties load(File file) {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// an unreadable file gives no entries
			}
		}
		return properties;
	}

	private static Server parse(String url) {
		if (url == null) {
			return null;
		}
		Matcher m = DB2_URL.matcher(url);
		if (m.matches()) {
			return new Server(m.group(1), m.group(2), 50000, m.group(3), "DB2", "DB2"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		m = ORACLE_URL.matcher(url);
		if (m.matches()) {
			return new Server(m.group(1), m.group(2), 1521, m.group(3), "Oracle", "Oracle"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		m = JTDS_URL.matcher(url);
		if (m.matches()) {
			boolean sybase = "sybase".equals(m.group(1)); //$NON-NLS-1$
			return new Server(m.group(2), m.group(3), sybase ? 7100 : 1433, m.group(4), "MSSQLServer", //$NON-NLS-1$
					sybase ? "ASE" : "Microsoft SQL Server"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}

	/**
	 * Wraps the H2 connection so that it reports the server's product, URL and user.
	 */
	private static Connection wrap(final Connection h2, final String url, final String productName, final String user) {
		final ClassLoader loader = DatabaseServerDriver.class.getClassLoader();
		final Connection[] self = new Connection[1];
		self[0] = (Connection) Proxy.newProxyInstance(loader, new Class<?>[] { Connection.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result = forward(h2, method, args);
				if ("createStatement".equals(method.getName())) { //$NON-NLS-1$
					return statement((Statement) result, loader);
				}
				if ("getMetaData".equals(method.getName())) { //$NON-NLS-1$
					final DatabaseMetaData metaData = (DatabaseMetaData) result;
					return Proxy.newProxyInstance(loader, new Class<?>[] { DatabaseMetaData.class }, new InvocationHandler() {
						@Override
						public Object invoke(Object p, Method m, Object[] a) throws Throwable {
							switch (m.getName()) {
							case "getDatabaseProductName": //$NON-NLS-1$
								return productName;
							case "getURL": //$NON-NLS-1$
								return url;
							case "getUserName": //$NON-NLS-1$
								return user;
							case "getConnection": //$NON-NLS-1$
								return self[0];
							default:
								return forward(metaData, m, a);
							}
						}
					});
				}
				return result;
			}
		});
		return self[0];
	}

	/**
	 * Wraps an H2 statement so that it runs the servers' table renames, which H2 doesn't know:
	 * DB2's <code>RENAME TABLE name TO new</code> and SQL Server's and Sybase's
	 * <code>SP_RENAME name,new</code> become <code>ALTER TABLE name RENAME TO new</code>.
	 */
	private static Statement statement(final Statement h2, ClassLoader loader) {
		return (Statement) Proxy.newProxyInstance(loader, new Class<?>[] { Statement.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().startsWith("execute") && args != null && args.length > 0 //$NON-NLS-1$
						&& args[0] instanceof String) {
					Matcher m = RENAME.matcher(((String) args[0]).trim());
					if (m.matches()) {
						args = args.clone();
						String table = m.group(1) != null ? m.group(1) : m.group(3);
						String name = m.group(1) != null ? m.group(2) : m.group(4);
						args[0] = "ALTER TABLE " + table.trim() + " RENAME TO " + name.trim(); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				return forward(h2, method, args);
			}
		});
	}

	private static Object forward(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static final class Server {
		final String m_host;
		final int m_port;
		final String m_database;
		final String m_mode;
		final String m_productName;

		Server(String host, String port, int defaultPort, String database, String mode, String productName) {
			m_host = host;
			m_port = port == null ? defaultPort : Integer.parseInt(port);
			m_database = database;
			m_mode = mode;
			m_productName = productName;
		}
	}
}
