package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

/**
 * This class provides access to the engine implementation of the API. All methods are defined in
 * the {@link IHostServicesCredentialsManager} interface. An instance should be obtained through 
 * the getInstance() method. The instance returned from that method should not be saved.
 * It should be discarded after it is used.
 */
 public class HostServicesCredentialsManager {

	/**
	 * Static, so the static getInstance can reach the service bound on a component instance. There
	 * is one shared slot, and a later bind replaces the earlier one.
	 */
	private static IHostServicesCredentialsManager m_ApiServiceInstance; 

	/**
	 * The service call to bind the class (called by the declarative services engine)
	 * 
	 * @param APIServiceInstance
	 */
	protected void bindAPIService(IHostServicesCredentialsManager APIServiceInstance) {
		m_ApiServiceInstance = APIServiceInstance;
	}

	/**
	 * The service call to unbind the class (called by the declarative services engine)
	 * 
	 * @param APIServiceInstance
	 */
	protected void unbindAPIService(IHostServicesCredentialsManager APIServiceInstance) {
		// Clears the slot whatever argument is passed; it is not compared with the bound instance.
		m_ApiServiceInstance =null;
	}
	
	/**
	 * Gets the bound instance of the credentials manager. The instance returned from this
	 * method should not be saved and should be discarded once it has been used.
	 * 
 	 * @return
 	 * @throws HostServicesCoreException if no implementation is bound
 	 */
 	public static IHostServicesCredentialsManager getInstance() throws HostServicesCoreException {
		//
		// Is the HostServices implementation bundle loaded?
		//
		if ((m_ApiServiceInstance != null) && (m_ApiServiceInstance instanceof IHostServicesCredentialsManager)) {
			//
			// Yes, HostServices implementation bundle loaded
			//
			return m_ApiServiceInstance;
		} else {
			//
			// No, HostServices implementation bundle is not loaded
			//
			String[] msgArgs = { IHostServicesCredentialsManager.class.getName()
					, IHostServicesCredentialsManager.VERSION };
			// The message arguments are the interface name and its VERSION string, so the error
			// names the API that was not bound.
			HostServicesCoreException coreException = HostServicesCoreUtilities.createHostServicesCoreException(
					"hostServices_api_instance_notdefined", msgArgs); //$NON-NLS-1$
			throw coreException;
		}
	}
}
