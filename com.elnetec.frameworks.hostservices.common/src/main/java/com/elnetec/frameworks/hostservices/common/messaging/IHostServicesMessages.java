package com.elnetec.frameworks.hostservices.common.messaging;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Defines a singleton interface that provides read services to resource bundles
 * 
 */
public interface IHostServicesMessages extends IHostServicesMessageConstants {

	/**
	 * Retrieves a US English CSS message given the common io return code. The
	 * resource bundle associated with the return code is used. If a message is
	 * not found for the given rc, a not found message is returned.
	 * 
	 * @param rc
	 *            CSS return code
	 * @return The localized message associated with the css return code
	 */
	String getLocaleUSMessage(int rc, String key, String[] messageArgs);

	/**
	 * Returns back an english message for the requested return code, reason key
	 * and reason key.
	 * 
	 * @param rc
	 *            requested return code
	 * @param reason
	 *            return code identifier
	 * @param reasonEx
	 *            additional details provided upon error
	 * @param messageArgs
	 *            any arguments that should be appended to the message (for
	 *            message strings with text parameters)
	 * @return English message for the rc
	 */
	String getLocaleUSMessageEx(int rc, String reason, String reasonEx,
			String[] messageArgs);

	/**
	 * Retrieves a US English CSS message given the reason code. The resource
	 * bundle associated witht his reason code is used. If a message is not
	 * found for the given reason code, a not found message is returned.
	 * 
	 * @param reason
	 *            CSS reason code
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @return The localized message associated with the css reason code
	 */
	String getLocaleUSMessage(String reason, String[] messageArgs);

	/**
	 * Retrieves a US English CSS error messages given the HSV reason code and
	 * HSV reason code extension. If a message is not found for the given reason
	 * code, a not found message is returned.
	 * 
	 * @param reason
	 *            the key used to locate error messages
	 * @param reasonEx
	 *            the key used to locate secondary error messages
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @return String containing the localized messages associated with
	 *         the css reason code and css reason code extension.
	 */
	String getLocaleUSMessageEx(String reason, String reasonEx,
			String[] messageArgs);

	/**
	 * Retrieves a CSS error message given the reason code. The resource bundle
	 * associated with this reason code is used.
	 * <p>
	 * 
	 * @param messageKey
	 *            CSS reason code
	 * @return The localized message associated with the css reason code
	 */
	String getLocalizedMessage(String messageKey);

	/**
	 * Retrieves a CSS error messages given the reason code. The resource bundle
	 * associated with this reason code is used.
	 * <p>
	 * 
	 * @param key
	 *            the key used to locate error messages
	 * @param keyEx
	 *            the key used to locate secondary error messages
	 * @return String containing the localized messages associated with
	 *         the css reason code and css reason code extension.
	 */
	String getLocalizedMessageEx(String key, String keyEx);

	/**
	 * Retrieves a CSS error message given the reason code. The resource bundle
	 * associated with this reason code is used. If a message is not found for
	 * the given reason code, a not found message is returned.
	 * <p>
	 * 
	 * @param key
	 *            CSS reason code
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @return The localized message associated with the css reason code
	 */
	String getLocalizedMessage(String key, String[] messageArgs);

	/**
	 * Retrieves a CSS error messages given the reason code. The resource bundle
	 * associated with this reason code is used. If a message is not found for
	 * the given reason code, a not found message is returned.
	 * 
	 * @param key
	 *            the key used to locate error messages
	 * @param keyEx
	 *            the key used to locate secondary error messages
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @return String containing the localized messages associated with
	 *         the css reason code and css reason code extension.
	 */
	String getLocalizedMessageEx(String key, String keyEx, String[] messageArgs);

	/**
	 * Retrieves a CSS error message given the reason code. The resource bundle
	 * associated with this reason code is used. If a message is not found for
	 * the given reason code, a not found message is returned dependent upon
	 * the value of returnMessageNotFound.
	 * <p>
	 * 
	 * @param key
	 *            CSS reason code
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @param returnMessageNotFound
	 *            if no message is found, return default text.
	 * @return The localized message associated with the css reason code
	 */
	String getLocalizedMessage(String key, String[] messageArgs,
			boolean returnMessageNotFound);

	/**
	 * Retrieves a CSS error message given the reason code. The resource bundle
	 * associated with this reason code is used. If a message is not found for
	 * the given reason code, a not found message is returned dependent upon
	 * the value of returnMessageNotFound.
	 * 
	 * @param key
	 *            the key used to locate error messages
	 * @param keyEx
	 *            the key used to locate secondary error messages
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @param returnMessageNotFound
	 *            if no message is found, return default text.
	 * @return String containing the localized messages associated with
	 *         the css reason code and css reason code extension.
	 */
	String getLocalizedMessageEx(String key, String keyEx,
			String[] messageArgs, boolean returnMessageNotFound);

	/**
	 * Retrieves a CSS error message given the common io return code and the CSS
	 * reason code. The resource bundle associated with this reason code is
	 * used. If a message is not found for the given reason code, a not found
	 * message is returned.
	 * 
	 * @param commonIoReturnCode
	 *            host serivce return code
	 * @param key
	 *            CSS reason code
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @return The localized message associated with the css return code and
	 *         reason code
	 */
	String getLocalizedMessage(int commonIoReturnCode, String key,
			String[] messageArgs);

	/**
	 * Retrieves a CSS error message given the common io return code and the CSS
	 * reason code. The resource bundle associated with this reason code is
	 * used. If a message is not found for the given reason code, a not found
	 * message is returned.
	 * 
	 * @param commonIoReturnCode
	 *            host serivce return code
	 * @param key
	 *            CSS reason code
	 * @param keyEx
	 *            CSS reason code extension
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @return The localized message associated with the css return code and
	 *         reason code along with it's reason code extension reason message.
	 */
	String getLocalizedMessageEx(int commonIoReturnCode, String key,
			String keyEx, String[] messageArgs);

	/**
	 * Retrieves a CSS error message given the common io return code and the CSS
	 * reason code. The resource bundle associated with this reason code is
	 * used. If a message is not found for the given reason code, a not found
	 * message is returned.
	 * <p>
	 * 
	 * @param commonIoReturnCode
	 *            host serivce return code
	 * @param key
	 *            CSS reason code
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @param messageLocale
	 *            the locale to translate striem
	 * @return The localized message associated with the css return code and
	 *         reason code
	 */
	String getLocalizedMessage(int commonIoReturnCode, String key,
			String[] messageArgs, Locale messageLocale);

	/**
	 * Retrieves a CSS error message given the common io return code and the CSS
	 * reason code. The resource bundle associated with this reason code is
	 * used. If a message is not found for the given reason code, a not found
	 * message is returned.
	 * 
	 * @param commonIoReturnCode
	 *            host serivce return code
	 * @param key
	 *            CSS reason code
	 * @param keyEx
	 *            CSS reason code extension
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @param messageLocale
	 *            the locale to translate striem
	 * @return The localized message associated with the css return code and
	 *         reason code along with it's reason code extension.
	 */
	String getLocalizedMessageEx(int commonIoReturnCode, String key,
			String keyEx, String[] messageArgs, Locale messageLocale);

	/**
	 * Retrieves a CSS error message given the common io return code and the CSS
	 * reason code. The resource bundle associated with this reason code is
	 * used. If a message is not found for the given reason code, a not found
	 * message is returned dependent upon the value of returnMessageNotFound.
	 * <p>
	 * 
	 * @param commonIoReturnCode
	 *            host serivce return code
	 * @param key
	 *            CSS reason code
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @param messageLocale
	 *            the locale to translate striem
	 * @param returnMessageNotFound
	 *            if no message is found, return default text.
	 * @return The localized message associated with the css return code and
	 *         reason code
	 */
	String getLocalizedMessage(int commonIoReturnCode, String key,
			String[] messageArgs, Locale messageLocale,
			boolean returnMessageNotFound);

	/**
	 * Retrieves a CSS error message given the common io return code and the CSS
	 * reason code. The resource bundle associated with this reason code is
	 * used. If a message is not found for the given reason code, a not found
	 * message is returned dependent upon the value of returnMessageNotFound.
	 * 
	 * @param commonIoReturnCode
	 *            host serivce return code
	 * @param key
	 *            CSS reason code
	 * @param keyEx
	 *            CSS reason code extension
	 * @param messageArgs
	 *            the array of additional details passed into the error
	 *            processing
	 * @param messageLocale
	 *            the locale to translate striem
	 * @param returnMessageNotFound
	 *            if no message is found, return default text.
	 * @return The localized message associated with the css return code and
	 *         reason code along with it's reason code extension.
	 */
	String getLocalizedMessageEx(int commonIoReturnCode, String key,
			String keyEx, String[] messageArgs, Locale messageLocale,
			boolean returnMessageNotFound);

	/**
	 * Adds the messages contained within messageBundle to the set of known
	 * messages
	 * 
	 * @param messageBundle
	 *            The resource bundle to add messages from
	 * @param locale
	 *            The locale the messages are stored under
	 */
	void addBundleMessages(ResourceBundle messageBundle, Locale locale);

}
