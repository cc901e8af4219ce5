package com.elnetec.frameworks.nls;

import org.eclipse.osgi.util.NLS;

/**
 * Base class of the message classes. Each subclass holds its messages as
 * <code>public static String</code> fields and fills them with
 * {@link NLS#initializeMessages(String, Class)}.
 */
public class ElnetecNLS extends NLS {

	/**
	 * Formats a message that takes no arguments.
	 * 
	 * @param message The message.
	 * @return The formatted message.
	 */
	public static String bind(String message) {
		return NLS.bind(message, new Object[0]);
	}

	/**
	 * Binds one argument to the message.
	 * 
	 * @param message The message with the placeholder {0}.
	 * @param binding The argument.
	 * @return The formatted message.
	 */
	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	/**
	 * Binds two arguments to the message.
	 * 
	 * @param message The message with the placeholders {0} and {1}.
	 * @param binding1 The first argument.
	 * @param binding2 The second argument.
	 * @return The formatted message.
	 */
	public static String bind(String message, Object binding1, Object binding2) {
		return NLS.bind(message, binding1, binding2);
	}

	/**
	 * Binds the arguments to the message.
	 * 
	 * @param message The message with the placeholders {0} to {n}.
	 * @param bindings The arguments.
	 * @return The formatted message.
	 */
	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
