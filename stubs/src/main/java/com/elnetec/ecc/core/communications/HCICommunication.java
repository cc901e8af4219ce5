/*
 * Stand-in for the mainframe client library's (HCI) HCICommunication: one logged-on session with
 * the host, here with the folder that stands for the z/OS system.
 */
package com.elnetec.ecc.core.communications;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.elnetec.ecc.core.commandsets.ICommandSet;
import com.elnetec.stubs.zos.ZosHost;

/**
 * A logged-on session: the user, the host and port, the command sets used over it and the time
 * of its last activity.
 */
public class HCICommunication {

	/** Connection status of a session that is logged on. */
	public static final int CONNECTED = 4;
	/** Connection status of a session that is closed. */
	public static final int CLOSED = 0;

	private static final AtomicInteger TP_IDS = new AtomicInteger();

	private final String m_key;
	private final String m_host;
	private final int m_port;
	private final ZosHost m_zosHost;
	private final String m_userId;
	private final String m_codePage;
	private final int m_tpId;
	private final Map<String, ICommandSet> m_commandSets = new ConcurrentHashMap<String, ICommandSet>();
	private volatile int m_status = CONNECTED;
	private volatile long m_lastActivity = System.currentTimeMillis();
	private volatile boolean m_suspendIOTrace;
	private final java.util.List<String[]> m_trace = new java.util.ArrayList<String[]>();
	private int m_traceId;

	public HCICommunication(String key, String host, int port, ZosHost zosHost, String userId, String codePage) {
		m_key = key;
		m_host = host;
		m_port = port;
		m_zosHost = zosHost;
		m_userId = userId == null ? "" : userId.trim().toUpperCase(); //$NON-NLS-1$
		m_codePage = codePage == null || codePage.trim().isEmpty() ? "1047" : codePage.trim(); //$NON-NLS-1$
		m_tpId = TP_IDS.incrementAndGet();
	}

	/**
	 * @return the name the session is known by (the access token)
	 */
	public String getKey() {
		return m_key;
	}

	public ZosHost getZosHost() {
		return m_zosHost;
	}

	public String getConnectionHost() {
		return m_host;
	}

	public int getConnectionPort() {
		return m_port;
	}

	/**
	 * @return 4 when logged on, 0 when closed
	 */
	public int getConnectionStatus() {
		return m_status;
	}

	public void close() {
		m_status = CLOSED;
		m_commandSets.clear();
		m_zosHost.releaseSession(m_key);
	}

	public int getTpId() {
		return m_tpId;
	}

	public String getTsoUserId() {
		return m_userId;
	}

	/**
	 * @return the code page of the session's host data
	 */
	public String getCodePage() {
		return m_codePage;
	}

	/**
	 * @return "Y" when the user may issue z/OS commands (system.properties <code>cmdauth</code>,
	 *         default Y), "N" otherwise
	 */
	public String getCmdAuth() {
		return "N".equalsIgnoreCase(m_zosHost.getFact("cmdauth", "Y")) ? "N" : "Y"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public long getLastActivity() {
		return m_lastActivity;
	}

	/**
	 * Marks the session active now.
	 */
	public void touch() {
		m_lastActivity = System.currentTimeMillis();
	}

	public void setSuspendIOTrace(boolean suspend) {
		m_suspendIOTrace = suspend;
	}

	public boolean isSuspendIOTrace() {
		return m_suspendIOTrace;
	}

	/**
	 * Records a request of the session in its trace (unless tracing is suspended); the trace keeps
	 * the last 500 requests.
	 *
	 * @param request
	 *            the request's name
	 * @param p1
	 *            its first parameter (the resource)
	 * @param p2
	 *            its second parameter (the outcome)
	 */
	public void trace(String request, String p1, String p2) {
		touch();
		if (m_suspendIOTrace) {
			return;
		}
		synchronized (m_trace) {
			m_trace.add(new String[] { String.format("%08d", ++m_traceId), request, p1 == null ? "" : p1, p2 == null ? "" : p2 }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (m_trace.size() > 500) {
				m_trace.remove(0);
			}
		}
	}

	/**
	 * @return the trace: id, request, first and second parameter of each request, oldest first
	 */
	public java.util.List<String[]> getTrace() {
		synchronized (m_trace) {
			return new java.util.ArrayList<String[]>(m_trace);
		}
	}

	public ICommandSet getCommandSet(String name) {
		return name == null ? null : m_commandSets.get(name);
	}

	public void addCommandSet(ICommandSet commandSet) {
		m_commandSets.put(commandSet.getName(), commandSet);
	}

	/**
	 * Sends a raw request and reads the answer. The stand-in knows the keep-alive ping only, which
	 * it answers by echoing it; a closed session fails.
	 */
	public String writeAndReadRawData(String request) throws IOException {
		if (m_status != CONNECTED) {
			throw new IOException("The session " + m_key + " is closed"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		touch();
		return request;
	}
}
