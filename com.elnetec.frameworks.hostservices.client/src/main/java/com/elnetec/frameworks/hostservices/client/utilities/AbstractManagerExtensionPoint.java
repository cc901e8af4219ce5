package com.elnetec.frameworks.hostservices.client.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * This is a base class for classes that will act as wrappers around Host
 * Services extension points that will allow the createExecutableExtension to
 * take place and return instances of the given manager.
 */
public abstract class AbstractManagerExtensionPoint<T> {

	private static final HostServicesLogger m_logger = new HostServicesLogger(
			AbstractManagerExtensionPoint.class);

	/**
	 * Filled lazily on the first getManagers call and kept from then on. Extensions added later
	 * are not picked up.
	 */
	private List<T> m_managers = null;

	/**
	 * Returns the extension id of the extension point used by the given child
	 * class.
	 */
	protected abstract String getId();

	/**
	 * Returns the set of manager classes registered with the extension point.
	 */
	public List<T> getManagers() {
		if (m_managers == null) {
			loadManagers();
		}
		return m_managers;
	}

	@SuppressWarnings("unchecked")
	private void loadManagers() {
		// The list is assigned before loading starts. A failure then still leaves an empty list,
		// so getManagers never returns null and never retries.
		m_managers = new ArrayList<T>();
		try {
			IExtension[] extensions = HostServicesCoreUtilities
					.getExtensions(getId());
			for (IExtension extension : extensions) {
				IConfigurationElement[] configElements = extension
						.getConfigurationElements();
				if (configElements != null) {
					for (IConfigurationElement configElement : configElements) {
						try {
							// The cast is unchecked because of erasure. A contributed class of the
							// wrong type fails only where a manager is used as T.
							T executableExtension = (T) configElement
									.createExecutableExtension("class"); //$NON-NLS-1$
							m_managers.add(executableExtension);

						} catch (CoreException e) {
							// A contribution that fails is logged and skipped, and the remaining
							// ones still load.
							m_logger
									.error(
											"An exception occurred creating manager class.", e); //$NON-NLS-1$
						}
					}
				}
			}
		} catch (HostServicesProviderException e) {
			m_logger.error(
					"An exception occurred loading manager extension point.", e); //$NON-NLS-1$
		}
	}
}
