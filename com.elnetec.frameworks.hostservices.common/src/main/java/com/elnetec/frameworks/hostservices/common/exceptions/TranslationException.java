package com.elnetec.frameworks.hostservices.common.exceptions;

/**
 * TranslationException indicates that the framework encountered a problem trying to translate the hostFileSystem code to the mainframe codepage.
 */
public class TranslationException extends Exception
{
	private static final long serialVersionUID = 333870784811335769L;

	/**
	 * Creates new instance of {@link TranslationException}.
	 * @param message is the error message.
	 */
	public TranslationException(String message)
	{
		// Checked, and carries only a message, with no codes or cause.
		super(message);
	}
}
