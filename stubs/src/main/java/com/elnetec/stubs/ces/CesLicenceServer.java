/*
 * Stand-in for the CES licence server and its client command set (com.elnetec.frameworks.hostservices.ces.commandset's
 * ICesCommandSet). It always refuses: no licences are available, nothing is licensed and nothing
 * is checked out. No key, setting or date makes it grant.
 */
package com.elnetec.stubs.ces;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Collections;

/**
 * The CES command set of the stand-in. It is made with {@link java.lang.reflect.Proxy} over the
 * project's interface, found by name, because this bundle must not depend on the project's parts:
 * <ul>
 * <li>checking out a licence (local or cloud) throws <code>NoAvailableLicensesException</code>;</li>
 * <li>asking a licence's status throws <code>NotLicensedException</code>;</li>
 * <li>releasing a licence throws <code>LicenseNotCheckedOutException</code>;</li>
 * <li>the available licences are none, for no customer;</li>
 * <li>the server URL is kept as set (http or https only); its authentication type is NONE and local
 * and cloud licensing are supported, so a licence request reaches the refusal;</li>
 * <li>configuration sync and team profile sharing are not supported.</li>
 * </ul>
 */
public final class CesLicenceServer implements InvocationHandler {

	private static final String PACKAGE = "com.elnetec.frameworks.hostservices.ces.commandset."; //$NON-NLS-1$
	private static final String COMMAND_SET = PACKAGE + "ICesCommandSet"; //$NON-NLS-1$
	private static final String PROVIDER = PACKAGE + "CesCommandSetProvider"; //$NON-NLS-1$
	private static final String EXCEPTIONS = PACKAGE + "exceptions."; //$NON-NLS-1$
	private static final String[] URL_PREFIXES = { "http://", "https://" }; //$NON-NLS-1$ //$NON-NLS-2$

	private final ClassLoader m_loader;
	private String m_serverUrl;

	private CesLicenceServer(ClassLoader loader) {
		m_loader = loader;
	}

	/**
	 * Registers the stand-in with <code>CesCommandSetProvider.setCesCommandSet</code>.
	 *
	 * @param loader the class loader that sees the project's CES command set bundle
	 * @throws ReflectiveOperationException when that bundle is not there
	 */
	public static void register(ClassLoader loader) throws ReflectiveOperationException {
		Class<?> commandSet = Class.forName(COMMAND_SET, true, loader);
		Object proxy = Proxy.newProxyInstance(commandSet.getClassLoader(), new Class<?>[] { commandSet },
				new CesLicenceServer(commandSet.getClassLoader()));
		Class.forName(PROVIDER, true, loader).getMethod("setCesCommandSet", commandSet).invoke(null, proxy); //$NON-NLS-1$
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		switch (name) {
		case "checkOutLicense": //$NON-NLS-1$
		case "cloudCheckOutLicense": //$NON-NLS-1$
			throw exception("NoAvailableLicensesException"); //$NON-NLS-1$
		case "getLicenseStatus": //$NON-NLS-1$
		case "getCloudLicenseStatus": //$NON-NLS-1$
			throw exception("NotLicensedException"); //$NON-NLS-1$
		case "releaseLicense": //$NON-NLS-1$
		case "cloudReleaseLicense": //$NON-NLS-1$
			throw exception("LicenseNotCheckedOutException"); //$NON-NLS-1$
		case "getAvailableLicenses": //$NON-NLS-1$
		case "getCloudAvailableLicenses": //$NON-NLS-1$
			return noLicences(method.getReturnType());
		case "getCesServerUrl": //$NON-NLS-1$
			return m_serverUrl;
		case "setCesServerUrl": //$NON-NLS-1$
			assertValidServerUrl((String) args[0]);
			m_serverUrl = (String) args[0];
			return null;
		case "assertValidServerUrl": //$NON-NLS-1$
			assertValidServerUrl((String) args[0]);
			return null;
		case "getCachedCesAuthenticationType": //$NON-NLS-1$
		case "getCesAuthenticationType": //$NON-NLS-1$
			return authenticationNone(method.getReturnType());
		case "assertLocalLicensingSupported": //$NON-NLS-1$
		case "assertCloudLicensingSupported": //$NON-NLS-1$
			return null;
		case "isConfigurationSyncSupported": //$NON-NLS-1$
		case "isTeamProfileSharingSupported": //$NON-NLS-1$
		case "hasTeamSharingExportRole": //$NON-NLS-1$
			return Boolean.FALSE;
		case "toString": //$NON-NLS-1$
			return "CES licence server stand-in (always refuses)"; //$NON-NLS-1$
		case "hashCode": //$NON-NLS-1$
			return Integer.valueOf(System.identityHashCode(proxy));
		case "equals": //$NON-NLS-1$
			return Boolean.valueOf(proxy == args[0]);
		default:
			throw new UnsupportedOperationException(name + " is not offered by the CES stand-in"); //$NON-NLS-1$
		}
	}

	private void assertValidServerUrl(String url) throws Exception {
		new URI(url == null ? "" : url); //$NON-NLS-1$
		if (url == null || !(url.startsWith(URL_PREFIXES[0]) || url.startsWith(URL_PREFIXES[1]))) {
			throw (Exception) Class.forName(EXCEPTIONS + "InvalidUrlPrefixException", true, m_loader) //$NON-NLS-1$
					.getConstructor(String[].class).newInstance((Object) URL_PREFIXES.clone());
		}
	}

	private Throwable exception(String simpleName) throws ReflectiveOperationException {
		Constructor<?> constructor = Class.forName(EXCEPTIONS + simpleName, true, m_loader).getConstructor();
		return (Throwable) constructor.newInstance();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object authenticationNone(Class<?> type) {
		return Enum.valueOf((Class<Enum>) type, "NONE"); //$NON-NLS-1$
	}

	/**
	 * @return available licences of the given interface type: none, for no customer
	 */
	private static Object noLicences(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				switch (method.getName()) {
				case "getAvailableLicenses": //$NON-NLS-1$
					return Collections.emptyList();
				case "hasAvailableLicense": //$NON-NLS-1$
					return Boolean.FALSE;
				case "hashCode": //$NON-NLS-1$
					return Integer.valueOf(System.identityHashCode(proxy));
				case "equals": //$NON-NLS-1$
					return Boolean.valueOf(proxy == args[0]);
				case "toString": //$NON-NLS-1$
					return "no available licences"; //$NON-NLS-1$
				default:
					return null;
				}
			}
		});
	}
}
