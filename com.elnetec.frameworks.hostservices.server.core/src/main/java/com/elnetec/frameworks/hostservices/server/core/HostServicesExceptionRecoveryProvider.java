/*
 * Turns out-of-memory errors and socket timeouts into HostServicesCoreException objects. Each
 * message key is a caller-supplied prefix plus a fixed suffix, and each carries five message
 * arguments. Each family of overloads funnels into one full form taking prefix, object, three
 * optional strings, host URI and the error. The shorter overloads pass null for whatever they
 * omit. The full forms call handleExceptions, which requests a garbage collection and fills slots
 * 0–3, and then put the error's localized message in slot 4. Out-of-memory results pass through
 * HostServicesCoreExceptionModifier.modifyException, and the shorter out-of-memory overloads pass
 * the result through it again. Socket-timeout results are returned as created.
 */
package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.net.SocketTimeoutException;

public abstract class HostServicesExceptionRecoveryProvider
{
	/**
	 * Substituted for every null argument and null error message, so none of the five message
	 * slots is ever null.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Shortest out-of-memory form: with no extra strings, slots 0–2 of the message arguments
	 * become empty strings.
	 */
	protected HostServicesCoreException handleOutOfMemoryException(final String exceptionPrefix, final Object obj, final IHostURI hostURI,
																   final OutOfMemoryError e)
	{
		return (HostServicesCoreException)HostServicesCoreExceptionModifier.modifyException(handleOutOfMemoryException(exceptionPrefix, obj,
																														null,
																														null,
																														null,
																														hostURI,
																														e));
	}

	protected HostServicesCoreException handleOutOfMemoryException(final String exceptionPrefix, final Object obj, final String arg1,
																   final IHostURI hostURI, final OutOfMemoryError e)
	{
		return (HostServicesCoreException)HostServicesCoreExceptionModifier.modifyException(handleOutOfMemoryException(exceptionPrefix, obj,
																														arg1,
																														null,
																														null,
																														hostURI,
																														e));
	}

	protected HostServicesCoreException handleOutOfMemoryException(final String exceptionPrefix, final Object obj, final String arg1,
																   final String arg2, final IHostURI hostURI, final OutOfMemoryError e)
	{
		return (HostServicesCoreException)HostServicesCoreExceptionModifier.modifyException(handleOutOfMemoryException(exceptionPrefix, obj,
																														arg1,
																														arg2,
																														null,
																														hostURI,
																														e));
	}

	/**
	 * Full out-of-memory form. For example, prefix "conn" yields the key
	 * "conn_outofmemoryrecovered_exception", with slots arg1, arg2, arg3, host:port and the error
	 * message.
	 */
	protected HostServicesCoreException handleOutOfMemoryException(final String exceptionPrefix, final Object obj, final String arg1,
																   final String arg2, final String arg3, final IHostURI hostURI, final OutOfMemoryError e)
	{
		final String msg = exceptionPrefix + "_outofmemoryrecovered_exception";
		String[] msgArgs;
		// handleExceptions returns a fresh five-slot array with slot 4 still null, so it must be
		// filled below before the exception is built.
		msgArgs = handleExceptions(obj, arg1, arg2, arg3, hostURI);
		// The error text always goes in the last slot; a null localized message becomes an empty
		// string.
		msgArgs[4] = e.getLocalizedMessage() == null ? EMPTY_STRING : e.getLocalizedMessage(); //$NON-NLS-1$
		return (HostServicesCoreException)HostServicesCoreExceptionModifier.modifyException(HostServicesCoreUtilities.createHostServicesCoreException(msg,
																																					  msgArgs));
	}

	/**
	 * Converts a SocketTimeoutException into a HostServicesCoreException.
	 *
	 * @param exceptionPrefix
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @param hostURI
	 * @param e
	 * @return HostServicesCoreException
	 */
	protected HostServicesCoreException handleSocketTimeoutException(final String exceptionPrefix, final String arg1, final String arg2,
																	 final String arg3, final IHostURI hostURI, final SocketTimeoutException e)
	{
		return handleSocketTimeoutException(exceptionPrefix,
											null,
											arg1,
											arg2,
											arg3,
											hostURI,
											e);
	}

	/**
	 * Prefix and host only: the three string slots come out empty, leaving host:port and the
	 * timeout message.
	 */
	protected HostServicesCoreException handleSocketTimeoutException(final String exceptionPrefix, final IHostURI hostURI,
																	 final SocketTimeoutException e)
	{
		return handleSocketTimeoutException(exceptionPrefix,
											null,
											null,
											null,
											null,
											hostURI,
											e);
	}

	protected HostServicesCoreException handleSocketTimeoutException(final String exceptionPrefix, final Object obj,
																	 final IHostURI hostURI, final SocketTimeoutException e)
	{
		return handleSocketTimeoutException(exceptionPrefix,
											obj,
											null,
											null,
											null,
											hostURI,
											e);
	}

	/**
	 * With a String second argument this overload is chosen over the Object one, so the value
	 * lands in slot 0 rather than being treated as obj.
	 */
	protected HostServicesCoreException handleSocketTimeoutException(final String exceptionPrefix, final String arg1, final IHostURI hostURI,
																	 final SocketTimeoutException e)
	{
		return handleSocketTimeoutException(exceptionPrefix,
											null,
											arg1,
											null,
											null,
											hostURI,
											e);
	}

	protected HostServicesCoreException handleSocketTimeoutException(final String exceptionPrefix, final Object obj, final String arg1,
																	 final String arg2,
																	 final IHostURI hostURI, final SocketTimeoutException e)
	{
		return handleSocketTimeoutException(exceptionPrefix,
											obj,
											arg1,
											arg2,
											null,
											hostURI,
											e);
	}

	protected HostServicesCoreException handleSocketTimeoutException(final String exceptionPrefix, final Object obj, final String arg1,
																	 final IHostURI hostURI, final SocketTimeoutException e)
	{
		return handleSocketTimeoutException(exceptionPrefix,
											obj,
											arg1,
											null,
											null,
											hostURI,
											e);
	}


	/**
	 * Full socket-timeout form. The key suffix is "_sockettimeoutrecovered_exception", and unlike
	 * the out-of-memory form the created exception is returned without modifyException.
	 */
	protected HostServicesCoreException handleSocketTimeoutException(final String exceptionPrefix, final Object obj, final String arg1,
																	 final String arg2, final String arg3, final IHostURI hostURI,
																	 final SocketTimeoutException e)
	{
		final String msg = exceptionPrefix + "_sockettimeoutrecovered_exception";
		String[] msgArgs;
		msgArgs = handleExceptions(obj, arg1, arg2, arg3, hostURI);
		msgArgs[4] = e.getLocalizedMessage() == null ? EMPTY_STRING : e.getLocalizedMessage(); //$NON-NLS-1$
		return HostServicesCoreUtilities.createHostServicesCoreException(msg,
																		msgArgs);
	}

	/**
	 * Requests a collection through Runtime.gc() before allocating, then builds slots 0–3 from
	 * arg1, arg2, arg3 and the formatted host. obj never appears in the result, and slot 4 is left
	 * for the caller.
	 */
	private String[] handleExceptions(Object obj, String arg1, String arg2, String arg3, IHostURI hostURI)
	{
		obj = null;
		final Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		String[] messageArgs = new String[5];
		messageArgs[0] = arg1 == null ? EMPTY_STRING : arg1;
		messageArgs[1] = arg2 == null ? EMPTY_STRING : arg2;
		messageArgs[2] = arg3 == null ? EMPTY_STRING : arg3;
		// formatURI yields null only for a missing URI, which becomes empty. For example, host
		// "h1" with port 8080 gives "h1:8080".
		messageArgs[3] = formatURI(hostURI) == null ? EMPTY_STRING : formatURI(hostURI);
		return messageArgs;
	}

	/**
	 * Protected and non-final, so a subclass override changes slot 3 of every message built here.
	 */
	protected String formatURI(IHostURI hostURI)
	{
		if(hostURI != null)
		{
			return hostURI.getHost() + ':' + hostURI.getPort();
		}
		return null;
	}
}
