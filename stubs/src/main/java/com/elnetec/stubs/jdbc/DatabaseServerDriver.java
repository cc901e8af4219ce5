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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Map;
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
 * <code>databases/DB</code> inside the folder, made on first use (from the statements of
 * <code>databases/DB.sql</code> where there is one). An optional
 * <code>databases/DB.properties</code> gives the product name the server reports
 * (<code>productName</code>; by default DB2, Oracle, Microsoft SQL Server or ASE).
 */
public class DatabaseServerDriver implements Driver {

	private static final Pattern RENAME = Pattern.compile(
			"RENAME\\s+TABLE\\s+(.+?)\\s+TO\\s+(.+)|SP_RENAME\\s+(.+?)\\s*,\\s*(.+)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/** H2's names of the column types and the names SQL Server and Sybase give them. */
	private static final Map<String, String> SERVER_TYPE_NAMES = Map.of("CHARACTER VARYING", "VARCHAR", //$NON-NLS-1$ //$NON-NLS-2$
			"CHARACTER", "CHAR", "CHARACTER LARGE OBJECT", "TEXT", "BINARY LARGE OBJECT", "IMAGE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"BINARY VARYING", "VARBINARY", "TIMESTAMP", "DATETIME", "DOUBLE PRECISION", "FLOAT", "BOOLEAN", "BIT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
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
		File script = new File(databases, database.getName() + ".sql"); //$NON-NLS-1$
		boolean created = !new File(databases, database.getName() + ".mv.db").exists(); //$NON-NLS-1$
		// the older catalog views report tables as TABLE, as the servers do (not BASE TABLE)
		Connection h2 = new org.h2.Driver().connect("jdbc:h2:file:" + database.getAbsolutePath() + ";MODE=" + server.m_mode //$NON-NLS-1$ //$NON-NLS-2$
				+ ";OLD_INFORMATION_SCHEMA=TRUE", credentials()); //$NON-NLS-1$
		if (created && script.isFile()) {
			// a new database starts with the tables and rows of DB.sql beside it
			try (PreparedStatement run = h2.prepareStatement("RUNSCRIPT FROM ?")) { //$NON-NLS-1$
				run.setString(1, script.getAbsolutePath());
				run.execute();
			}
		}
		return wrap(h2, url, productName, user,
				"MSSQLServer".equals(server.m_mode) ? SERVER_TYPE_NAMES : Collections.<String, String>emptyMap()); //$NON-NLS-1$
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
	 * Wraps the H2 connection so that it reports the server's product, URL and user, and the
	 * server's names of the column types where they differ from H2's.
	 */
	private static Connection wrap(final Connection h2, final String url, final String productName, final String user,
			final Map<String, String> typeNames) {
		final ClassLoader loader = DatabaseServerDriver.class.getClassLoader();
		final Connection[] self = new Connection[1];
		self[0] = (Connection) Proxy.newProxyInstance(loader, new Class<?>[] { Connection.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result = forward(h2, method, args);
				if (result instanceof Statement) {
					return statement(result, method.getReturnType(), loader, typeNames);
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
								return typeNames(forward(metaData, m, a), m.getReturnType(), typeNames, loader, true);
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
	private static Object statement(final Object h2, Class<?> type, final ClassLoader loader,
			final Map<String, String> typeNames) {
		return Proxy.newProxyInstance(loader, new Class<?>[] { type }, new InvocationHandler() {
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
				return typeNames(forward(h2, method, args), method.getReturnType(), typeNames, loader, false);
			}
		});
	}

	/**
	 * Gives the server's names of the column types in result sets, their metadata and (for the
	 * catalog's result sets) their TYPE_NAME column.
	 */
	private static Object typeNames(final Object target, Class<?> type, final Map<String, String> typeNames,
			final ClassLoader loader, final boolean catalog) {
		if (typeNames.isEmpty() || !(type == ResultSet.class || type == ResultSetMetaData.class)) {
			return target;
		}
		if (target == null) {
			return null;
		}
		return Proxy.newProxyInstance(loader, new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result = forward(target, method, args);
				boolean typeName = "getColumnTypeName".equals(method.getName()); //$NON-NLS-1$
				if (catalog && "getString".equals(method.getName())) { //$NON-NLS-1$
					Object column = args[0];
					typeName = "TYPE_NAME".equalsIgnoreCase(column instanceof Integer //$NON-NLS-1$
							? ((ResultSet) target).getMetaData().getColumnLabel((Integer) column) : (String) column);
				}
				if (typeName && result != null) {
					String name = typeNames.get(((String) result).toUpperCase());
					return name != null ? name : result;
				}
				return typeNames(result, method.getReturnType(), typeNames, loader, false);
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
