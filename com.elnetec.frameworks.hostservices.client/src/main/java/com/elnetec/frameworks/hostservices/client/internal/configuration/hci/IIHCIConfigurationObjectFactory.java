package com.elnetec.frameworks.hostservices.client.internal.configuration.hci;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnectionList;

/**
 * <p>
 * Public interface for Internal HCI Connection objects factory. 
 *
 * For internal use only!!
 * 
 * This interface is used for creating the internal IHCIConnection
 * and all related objects from instances of the underlying
 * jaxb object classes.
 * 
 * <p>	
 * One should never attempt to use the jaxb object classes
 * directly but rather obtain HCI Connection objects using the
 * factory provided by the HCIConfigurationProvider class.
 * 
 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationObjectFactory
 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider
 * 
 */
public interface IIHCIConfigurationObjectFactory {

    /**
     * Create an internal instance of IHCIConnection that wraps the
     * jaxb object of class MainframeConnection.    
     * 
     * @param mfConn the jaxb connection to wrap
     * 
     * @return
     *              internal instance of IHCIConnection created
     */
    IHCIConnection createHCIConnection(MainframeConnection mfConn);
    
    /**
     * Create an internal instance of IHCIConnectionList that
     * wraps jaxb object of type MainframeConnectionList.
     * 
     * @param mfConnList the jaxb list to wrap
     * 
     * @return
     *          internal instance of IHCIConnectionList created
     */
    IHCIConnectionList createHCIConnectionList(MainframeConnectionList mfConnList);
}
