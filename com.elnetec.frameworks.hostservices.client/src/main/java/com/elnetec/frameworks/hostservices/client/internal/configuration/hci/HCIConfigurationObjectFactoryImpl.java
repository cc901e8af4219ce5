/*
 * Creates HCI connection wrappers, either around fresh JAXB objects for the public factory
 * interface or around existing JAXB objects for the internal one. It exposes itself under both
 * interfaces through getAdapter.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration.hci;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationObjectFactory;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnectionList;

final class HCIConfigurationObjectFactoryImpl implements IHCIConfigurationObjectFactory, IIHCIConfigurationObjectFactory {		
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationObjectFactory#createHCIConnection()
	 */
	public IHCIConnection createHCIConnection() {
		MainframeConnection connection = new MainframeConnection();
		// New connections start with the same default credential provider id that
		// HCIConnectionImpl substitutes when the stored id is empty or $DEFAULT.
		connection.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog"); //$NON-NLS-1$
		return new HCIConnectionImpl(connection);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationObjectFactory#createHCIConnectionList()
	 */
	public IHCIConnectionList createHCIConnectionList() {
		// An empty JAXB list, so the returned wrapper reports isEmpty() true and an empty
		// connection array.
		return new HCIConnectionListImpl(new MainframeConnectionList());
	}

	public IHCIConnection createHCIConnection(MainframeConnection mfConn) {
		return new HCIConnectionImpl(mfConn);
	}

	public IHCIConnectionList createHCIConnectionList(MainframeConnectionList mfConnList) {
		return new HCIConnectionListImpl(mfConnList);
	}
	
	/**
	 * Class.equals is identity, so only these two exact interfaces match; any other class,
	 * including a sub- or superinterface, yields null.
	 */
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        if (IHCIConfigurationObjectFactory.class.equals(adapter)) {
            return this;
        }
		if (IIHCIConfigurationObjectFactory.class.equals(adapter)) {
			return this;
		}
		
		return null;
	}
}
