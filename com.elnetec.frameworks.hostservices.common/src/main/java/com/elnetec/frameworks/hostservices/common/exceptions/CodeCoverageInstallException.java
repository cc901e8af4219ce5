package com.elnetec.frameworks.hostservices.common.exceptions;

/**
 * Exception to indicate a general failure with Code Coverage installation. Generally, these failures are caused by
 * miss-configuration of code coverage on the back-end target system.
 */
public class CodeCoverageInstallException extends IncompatibleHostException
{
	private static final long serialVersionUID = -2400555470779726029L;

	/**
	 * Create a new instance of {@link CodeCoverageInstallException}.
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
	public CodeCoverageInstallException(String message, int returnCode, String reasonCode, String host, int port)
	{
		// Passes everything through unchanged. HostException appends " RC=n, Reason=r" to the
		// message, and the host and port are kept only as fields.
		super(message, returnCode, reasonCode, host, port);
	}
}
