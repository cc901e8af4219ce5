/*
 * Stand-in for the mainframe client library's (CSS) CSSDebugUtilities: message texts of the client
 * library, type checks of parsed answers, and printing of exceptions.
 */
package com.elnetec.ecc.core.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import com.elnetec.ecc.core.exceptions.EccException;

/**
 * Message texts of the client library and checks of parsed answers.
 */
public final class CSSDebugUtilities {

	private static final Map<String, String> TEXTS = new HashMap<String, String>();

	static {
		TEXTS.put("job", "Job"); //$NON-NLS-1$ //$NON-NLS-2$
		TEXTS.put("user", "User"); //$NON-NLS-1$ //$NON-NLS-2$
		TEXTS.put("workbenchjob", "Workbench job"); //$NON-NLS-1$ //$NON-NLS-2$
		TEXTS.put("css_parse_error", "The answer of the host could not be read as {0} ({1})."); //$NON-NLS-1$ //$NON-NLS-2$
		TEXTS.put("css_old_api_version", "The host API version {0} (product version {1}) is too old."); //$NON-NLS-1$ //$NON-NLS-2$
		TEXTS.put("exttrace_no_such_command_exception", "Unknown extended trace command {0} for {1}."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private CSSDebugUtilities() {
	}

	/**
	 * @return the text of the key, "" for an unknown key
	 */
	public static String getMessage(String key) {
		String text = key == null ? null : TEXTS.get(key);
		return text == null ? "" : text; //$NON-NLS-1$
	}

	/**
	 * @return the text of the reason with the arguments put in; for an unknown key the key, the
	 *         return code and the arguments
	 */
	public static String getReasonText(int rc, String key, String[] args) {
		String text = key == null ? null : TEXTS.get(key);
		if (text != null) {
			return MessageFormat.format(text, (Object[]) (args == null ? new String[0] : args));
		}
		StringBuilder out = new StringBuilder(String.valueOf(key));
		if (rc != -1) {
			out.append(" RC=").append(rc); //$NON-NLS-1$
		}
		if (args != null && args.length > 0) {
			out.append(' ').append(String.join(" ", args)); //$NON-NLS-1$
		}
		return out.toString();
	}

	/**
	 * @return the object (null passes)
	 * @throws EccException
	 *             (css_parse_error) when it is not of the class
	 */
	public static Object verifyInstance(Object object, Class<?> type) throws EccException {
		if (object != null && !type.isInstance(object)) {
			throw new EccException(-1, "css_parse_error", object.getClass().getName(), type.getName()); //$NON-NLS-1$
		}
		return object;
	}

	public static void printException(String message, EccException e) {
		System.err.println(message + ": " + (e == null ? "" : e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
