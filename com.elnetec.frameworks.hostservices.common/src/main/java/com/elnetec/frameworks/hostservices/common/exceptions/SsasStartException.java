package com.elnetec.frameworks.hostservices.common.exceptions;

/**
 * Exception to indicate File AID and/or Fault Analyzer SSAS component has not been installed, configured, or not
 * running on the back-end target system.
 */
public class SsasStartException extends IncompatibleHostException
{
	private static final long serialVersionUID = -5548381043490011375L;

	/**
	 * Create a new instance of {@link SsasStartException}.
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
	public SsasStartException(String message, int returnCode, String reasonCode, String host, int port)
	{
		// Passes everything through unchanged. The superclass appends the RC and Reason suffix to
		// the message.
		super(message, returnCode, reasonCode, host, port);
	}

}
