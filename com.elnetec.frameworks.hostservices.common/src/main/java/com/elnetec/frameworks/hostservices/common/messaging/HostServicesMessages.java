package com.elnetec.frameworks.hostservices.common.messaging;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides return code and reason code messages to the user
 * 
 */
public class HostServicesMessages implements IHostServicesMessages {

	/**
	 * Logger variable
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(
			HostServicesMessages.class);

	/**
	 * The generic error key which is appended to the rc for an unmasked
	 * messaged
	 */
	private static final String GENERIC_CODE = "FFFFFFFF";

	/** stores the currently instantiated HostServicesMessages instance */
	private static HostServicesMessages m_Messages = null;

	/** stores the resource bundles for different locales */
	private static HashMap<Locale, HashMap<String, String>> m_LocaleMap = new HashMap<Locale, HashMap<String, String>>();

	/** Indicates whether the RC messages were loaded into the locale map yet */
	private static boolean haveLoadedRCMessages = false;

	/**
	 * Indicates whether the reason code messages were loaded into the locale
	 * map yet
	 */
	private static boolean haveLoadedReasonMessages = false;

	/**
	 * Indicates whether the host services core messages were loaded into the
	 * locale map yet
	 */
	private static boolean haveLoadedHostServicesCoreMessages = false;

	/**
	 * creates <code>HostServicesMessages</code> instance
	 * 
	 * This class should not be instantiated directly. Use the
	 * getInstance() method instead to obtain and instance.
	 * 
	 */
	private HostServicesMessages() {
		super();

		logger.debug("Creating class: " + HostServicesMessages.class.getName());
	}

	/**
	 * Returns a singleton instance of this class. By default the American
	 * English (en_US) resource bundles are added first, then the default
	 * (locale based) version of the bundle.
	 * 
	 * @return HostServicesMessages object
	 */
	public static synchronized IHostServicesMessages getInstance() {

		if (m_Messages == null) {
			// This must be assigned before loadMessages runs, because loadMessages calls
			// getInstance again and would recurse without end while the field is null.
			m_Messages = new HostServicesMessages();
			loadMessages();
		}

		return m_Messages;
	}

	/**
	 * Loads up the messages that exist in our resource bundles
	 */
	private static void loadMessages() {

		// Each family's flag is set only after both of its loads finish. A
		// MissingResourceException leaves it false, and loading goes on with the next family.
		if (!haveLoadedRCMessages) {
			try {
				// English version
				ResourceBundle rcBundle = ResourceBundleFactory
						.getResourceBundle(
								CSSResourceNameConstants.RN_CSS_RC_MESSAGES,
								Locale.US);
				if (rcBundle != null) {
					// The US map is filled first, then the default-locale map. When the default is
					// Locale.US, both land in one map and the second bundle's value wins for each
					// key.
					getInstance().addBundleMessages(rcBundle, Locale.US);
				}
				// Locale based version
				rcBundle = ResourceBundleFactory
						.getResourceBundle(CSSResourceNameConstants.RN_CSS_RC_MESSAGES);
				if (rcBundle != null) {
					getInstance().addBundleMessages(rcBundle,
							Locale.getDefault());
				}

				haveLoadedRCMessages = true;
			} catch (MissingResourceException mre) {
				logger.error("ERROR - Unable to locate: "
						+ CSSResourceNameConstants.RN_CSS_RC_MESSAGES);
			}
		}

		if (!haveLoadedReasonMessages) {
			try {
				// English version
				ResourceBundle reasonBundle = ResourceBundleFactory
						.getResourceBundle(
								CSSResourceNameConstants.RN_CSS_REASON_MESSAGES,
								Locale.US);
				if (reasonBundle != null) {
					getInstance().addBundleMessages(reasonBundle, Locale.US);
				}
				// Locale based version
				reasonBundle = ResourceBundleFactory
						.getResourceBundle(CSSResourceNameConstants.RN_CSS_REASON_MESSAGES);
				if (reasonBundle != null) {
					getInstance().addBundleMessages(reasonBundle,
							Locale.getDefault());
				}

				haveLoadedReasonMessages = true;
			} catch (MissingResourceException mre) {
				logger.error("ERROR - Unable to locate: "
						+ CSSResourceNameConstants.RN_CSS_REASON_MESSAGES);
			}
		}

		if (!haveLoadedHostServicesCoreMessages) {
			try {
				// English version
				ResourceBundle messageBundle = ResourceBundleFactory
						.getResourceBundle(
								HostServicesResourceNameConstants.RN_HOSTSERVICES_MESSAGES,
								Locale.US);
				if (messageBundle != null) {
					getInstance().addBundleMessages(messageBundle, Locale.US);
				}
				// Locale based version
				messageBundle = ResourceBundleFactory
						.getResourceBundle(HostServicesResourceNameConstants.RN_HOSTSERVICES_MESSAGES);
				if (messageBundle != null) {
					getInstance().addBundleMessages(messageBundle,
							Locale.getDefault());
				}

				haveLoadedHostServicesCoreMessages = true;
			} catch (MissingResourceException mre) {
				logger.error("ERROR - Unable to locate: "
						+ HostServicesResourceNameConstants.RN_HOSTSERVICES_MESSAGES);
			}
		}
	}

	public String getLocaleUSMessage(int rc, String reason, String[] messageArgs) {
		return getLocalizedMessage(rc, reason, messageArgs, Locale.US);
	}

	public String getLocaleUSMessageEx(int rc, String reason,
			String reasonEx, String[] messageArgs) {
		return getLocalizedMessageEx(rc, reason, reasonEx, messageArgs,
				Locale.US);
	}

	public String getLocaleUSMessage(String reason, String[] messageArgs) {
		// A return code of -1 means none, so only the reason key is looked up.
		return getLocalizedMessage(-1, reason, messageArgs,
				Locale.US);
	}

	public String getLocaleUSMessageEx(String reason, String reasonEx,
			String[] messageArgs) {
		return getLocalizedMessageEx(-1, reason, reasonEx,
				messageArgs, Locale.US);
	}

	public String getLocalizedMessage(String messageKey) {
		return getLocalizedMessage(-1, messageKey, null);
	}

	public String getLocalizedMessageEx(String messageKey, String messageKeyEx) {
		return getLocalizedMessageEx(-1, messageKey,
				messageKeyEx, null);
	}

	public String getLocalizedMessage(String messageKey, String[] messageArgs) {
		return getLocalizedMessage(-1, messageKey, messageArgs);
	}

	public String getLocalizedMessageEx(String messageKey, String messageKeyEx,
			String[] messageArgs) {
		return getLocalizedMessageEx(-1, messageKey,
				messageKeyEx, messageArgs);
	}

	public String getLocalizedMessage(String messageKey, String[] messageArgs,
			boolean returnMessageNotFound) {
		return getLocalizedMessage(-1, messageKey, messageArgs,
				Locale.getDefault(), returnMessageNotFound);
	}

	public String getLocalizedMessageEx(String messageKey, String messageKeyEx,
			String[] messageArgs, boolean returnMessageNotFound) {
		return getLocalizedMessageEx(-1, messageKey,
				messageKeyEx, messageArgs, Locale.getDefault(),
				returnMessageNotFound);
	}

	public String getLocalizedMessage(int rc, String messageKey,
			String[] messageArgs) {
		return getLocalizedMessage(rc, messageKey, messageArgs,
				Locale.getDefault(), true);
	}

	public String getLocalizedMessageEx(int rc, String messageKey,
			String messageKeyEx, String[] messageArgs) {
		return getLocalizedMessageEx(rc, messageKey, messageKeyEx, messageArgs,
				Locale.getDefault(), true);
	}

	public String getLocalizedMessage(int rc, String messageKey,
			String[] messageArgs, Locale locale) {
		return getLocalizedMessage(rc, messageKey, messageArgs, locale, true);
	}
	public String getLocalizedMessageEx(int rc, String messageKey,
			String messageKeyEx, String[] messageArgs, Locale locale) {
		return getLocalizedMessageEx(rc, messageKey, messageKeyEx, messageArgs, locale, true);
	}

	/**
	 * Example with rc 8 and key "abc": the rc text comes from "8", and the reason text from
	 * "8_abc", else "abc", else "8_FFFFFFFF". The two texts are joined with a space only when the
	 * chosen key contains an underscore, which a plain key with an underscore in its own name also
	 * satisfies.
	 */
	public String getLocalizedMessageEx(int rc, String messageKey,
			String messageKeyEx, String[] messageArgs, Locale locale,
			boolean returnNotFoundError) {

		HashMap<String, String> messageMap = getMessageMap(locale);
		String message = "";
		String rcMsg = "";
		String reasonMsg = "";
		String key = "";
		String text = ""; // the return value

		// Certain message keys must be looked up without the rc, so save off
		// whether it should be ignored for later use.
		boolean ignoreRc = shouldIgnoreRc(messageKey);
		// Using rc as a key, get a text translation for that rc.
		if ((rc >= 0) && (!ignoreRc)) {
			key = String.valueOf(rc).trim();
			if (messageMap.containsKey(key)) {
				rcMsg = messageMap.get(key);
				text = rcMsg;
			}
		}

		// Combine the rc and the reason code as a key, and get a text
		// translation for that key.
		if (messageKey != null) {
			key = messageKey.trim();
			// Negative codes other than -1 skip the rc text above, yet still build rc-qualified
			// keys here.
			if ((rc != -1) && (!ignoreRc)) {
				String fullKey = String.valueOf(rc).trim() + "_" + key;
				// If we have a specific key using the rc, use that one
				if (messageMap.containsKey(fullKey)) {
					key = fullKey;
				}
				// If the specific key was not found, but a generic key was
				// found, use that.
				else if (messageMap.containsKey(key)) {
					// use key as is
				} else {
					key = String.valueOf(rc).trim() + "_" + GENERIC_CODE;
				}
			}

			// Now determine how to get this message from the resource bundle
			// using the key we built above
			if ((isZfsReturnCode(rc)) && (!ignoreRc)) {
				// ZFS codes look up "ZFS-RC_" plus the reason key and discard the key chosen
				// above, including the generic fallback.
				reasonMsg = messageMap.get("ZFS-RC_" + messageKey.trim());
			} else {
				reasonMsg = messageMap.get(key);
			}

			// If we found the key in the map, either by rc + key or just the
			// key Combine the original rc message with this message
			if (reasonMsg != null) {
				if ((text.length() > 0) && (key.contains("_"))) {
					text += " " + reasonMsg;
				} else {
					// We didn't have an rc message to use or this was a zfs
					// message just use the
					// reason message
					text = reasonMsg;
				}
			}
		}

		// If we have no found text and they wanted not found text, give them
		// that, otherwise give them the msg
		if ((text.length() == 0) && (returnNotFoundError)) {
			// A null messageKey that reaches this point makes trim() throw, so callers asking for
			// not-found text must pass a key.
			key = messageKey.trim();
			if ((isZfsReturnCode(rc)) && (!ignoreRc)) {
				key = "ZFS-RC_" + messageKey.trim();
			} else if ((rc != -1)
					&& (!ignoreRc)) {
				key = String.valueOf(rc).trim() + "_" + key;
			}

			if (messageKeyEx == null) {
				// Example: rc 8, key "abc" and keyEx "def" give the not-found prefix followed by
				// "8_abc,def". messageArgs are not applied on this path.
				message = messageMap
				.get("hostservices_message_key_not_found")
				+ key;
			} else {
				message = messageMap
						.get("hostservices_message_key_not_found")
						+ key + ',' + messageKeyEx;
						
			}
		} else {
			if ((messageArgs != null) && (text.length() > 0)) {
				// Arguments are bound only into found text. An empty result is returned as it is.
				message = ElnetecNLS.bind(text, messageArgs);
			} else {
				message = text;
			}
		}

		return message;

	}
	
	/**
	 * Determines whether the rc should be ignored when looking up the
	 * message for the given key.
	 * @param messageKey
	 * @return true if the rc should be ignored for this key
	 */
	private boolean shouldIgnoreRc(String messageKey) {
		// Only this exact key, compared case-sensitively and untrimmed, bypasses the rc.
		return "hostservices_hostresource_doesnot_exist".equals(messageKey);
	}

	public String getLocalizedMessage(int rc, String messageKey,
			String[] messageArgs, Locale locale, boolean returnNotFoundError) {
		return getLocalizedMessageEx(rc, messageKey, null, messageArgs, locale, returnNotFoundError);
	}

	public void addBundleMessages(java.util.ResourceBundle messageBundle,
			Locale locale) {

		HashMap<String, String> messageMap = null;
		// All three bundle families share one map per locale, so a key present in several keeps
		// the value from the last bundle added.
		if (!m_LocaleMap.containsKey(locale)) {
			messageMap = new HashMap<String, String>();
			m_LocaleMap.put(locale, messageMap);
		} else {
			messageMap = m_LocaleMap.get(locale);
		}

		// A null bundle still leaves an empty map for the locale, and that map then stops
		// getMessageMap from falling back to Locale.US.
		if (messageBundle != null) {
			Enumeration<String> reasonKeys = messageBundle.getKeys();
			while (reasonKeys.hasMoreElements()) {
				String reasonKey = reasonKeys.nextElement();
				String reasonMsg = messageBundle.getString(reasonKey);
				messageMap.put(reasonKey, reasonMsg);
			}
		}
		return;
	}

	/**
	 * Gets the message map associated with the locale provided. The message map
	 * returned will perform the following on a lookup (1) Attempt to locate the
	 * map using the provided locale (2) Attempt to locate the map using the
	 * American English locale (3) Return an empty map (unless we have a bad
	 * programming defect) The map is returned as a hash map, which has a
	 * constant key lookup time
	 * 
	 * @param locale
	 *            The desired locale to search for
	 * @return The message map associated to the locale. Not null.
	 */
	private HashMap<String, String> getMessageMap(Locale locale) {

		HashMap<String, String> messageMap = null;
		// Matching is on the exact Locale. A language-only or other related locale does not find
		// the map stored under the full default locale.
		if (m_LocaleMap.containsKey(locale)) {
			messageMap = m_LocaleMap.get(locale);
		} else if (m_LocaleMap.containsKey(Locale.US)) {
			// If we could not find a messagemap for the established locale,
			// grab one using American English
			messageMap = m_LocaleMap.get(Locale.US);
		} else {
			// This map is not stored in m_LocaleMap, so every lookup against it misses.
			messageMap = new HashMap<String, String>(0);
		}

		return messageMap;
	}

	/**
	 * Determines if a return code is a zfs return code.
	 * 
	 * @param rc
	 * @return True if a zfs return code. False otherwise
	 */
	public static boolean isZfsReturnCode(int rc) {
		// ZFS return codes are between 901 and 925 or between 2050 and 2060
		if (((rc >= 901) && (rc <= 925))
				|| (rc >= 2050)
				&& (rc <= 2060)) {
			// && binds tighter than ||, so the unparenthesized second pair still forms one
			// inclusive range.
			return true;
		} else {
			return false;
		}
	}
}
