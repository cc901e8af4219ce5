package com.elnetec.frameworks.hostservices.common.exceptions;

/**
 * Exception to indicate the connected host system is not the one expected by the code that caught the exception. The
 * content of the exception could be as follows:
 * <p/>
 * <ul>
 * <li>
 * <strong>Message</strong><br>
 * incompatible host detected for the operation.</li>
 * <li>
 * <strong>Return Code</strong><br>
 * 0 when return code information is not applicable.</li>
 * <li>
 * <strong>Reason Code</strong><br>
 * Typically, an empty string, but may contain extra information related to the cause.</li>
 * </ul>
 */
public class IncompatibleHostException extends HostException
{
	private static final long serialVersionUID = -7404216140323617098L;

	private final String m_host;
	private final int m_port;

	/**
	 * Create a new {@link IncompatibleHostException}.
	 * 
	 * @param message
	 *            the exception message.
	 * @param returnCode
	 *            the return code.
	 * @param reasonCode
	 *            the reason code.
	 * @param host
	 *            the host system associated with this exception.
	 * @param port
	 *            the port used to connect to the host.
	 */
	public IncompatibleHostException(String message, int returnCode, String reasonCode, String host, int port)
	{
		// The message gets the RC and Reason suffix from HostException. The host and port stay out
		// of the message text.
		super(message, returnCode, reasonCode);
		m_host = host;
		m_port = port;
	}

	/**
	 * Create a new {@link IncompatibleHostException}.
	 * 
	 * @param message
	 *            the exception message.
	 * @param host
	 *            the host associated with this exception.
	 * @param port
	 *            the port used to connect to the host.
	 */
	public IncompatibleHostException(String message, String host, int port)
	{
		// A null cause selects HostException(String, Throwable). The message stays unformatted,
		// with return code 0 and an empty reason, as the class doc describes.
		super(message, null);
		m_host = host;
		m_port = port;
	}

	/**
	 * Get the host system on which the incompatiblity occurred.
	 * 
	 * @return the host system on which the incompatibility occurred.
	 */
	public String getHost()
	{
		return m_host;
	}

	/**
	 * Get the host port that is associated with the incompatible host.
	 * 
	 * @return the port on the host that is incompatible.
	 */
	public int getPort()
	{
		return m_port;
	}
}
