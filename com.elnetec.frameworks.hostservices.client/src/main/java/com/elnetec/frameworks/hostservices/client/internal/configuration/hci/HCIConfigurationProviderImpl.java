/*
 * Carries out list, add, update, remove and lookup requests for mainframe (HCI) connections
 * against the configuration service reached through a server URI. Each operation resolves the
 * configuration commands for that URI afresh and unwraps the HCIConnectionImpl to its JAXB
 * MainframeConnection. It sends that object under the fixed provider key and wraps the JAXB object
 * that comes back through the shared internal factory. Add, update and remove turn an unexpected
 * input or reply into a logged HostServicesCoreException naming the offending class, while the
 * lookups by id return null instead.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration.hci;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationObjectFactory;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnectionList;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

/**
 * <p>
 * Implements the set of actions that can be performed on mainframe connections.
 *
 */
public final class HCIConfigurationProviderImpl implements IHCIConfigurationProvider
{
	private static final HostServicesLogger logger = new HostServicesLogger(HCIConfigurationProviderImpl.class);
	
	/**
	 * One factory instance per provider, declared by its internal interface so the methods below
	 * can wrap existing JAXB objects; getHCIConfigurationObjectFactory exposes the same instance
	 * under the public interface.
	 */
	private final IIHCIConfigurationObjectFactory m_HCIConfigurationObjectFactory = new HCIConfigurationObjectFactoryImpl();
	
    public HCIConfigurationProviderImpl()
    {
    	logger.info("Created class: " + HCIConfigurationProviderImpl.class.getName());     //$NON-NLS-1$
    }

    /*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider#getHCIConfigurationObjectFactory()
	 */
	public IHCIConfigurationObjectFactory getHCIConfigurationObjectFactory() throws HostServicesCoreException
	{
		// The field is typed by the internal interface, so the public one is reached through a
		// runtime check. HCIConfigurationObjectFactoryImpl implements both, so the field's current
		// value passes and is returned as is.
		if (m_HCIConfigurationObjectFactory instanceof IHCIConfigurationObjectFactory)
			return (IHCIConfigurationObjectFactory) m_HCIConfigurationObjectFactory;
		// Arguments for the not-defined message: the name of the interface requested and the
		// version string.
		String[] msgArgs = { IHCIConfigurationObjectFactory.class.getName(), "1.0" };//$NON-NLS-1$
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostServices_api_instance_notdefined", msgArgs);//$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider#retrieveAllHCIConnections(com.elnetec.frameworks.hostservices.common.api.IServerURI)
	 */
	public IHCIConnectionList retrieveAllHCIConnections(IServerURI URI) throws HostServicesCoreException
	{
		// Commands are resolved per call from the URI, so the provider holds no connection state
		// between calls.
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(URI);
        
		// The reply is untyped; only a MainframeConnectionList is accepted, and a null or any
		// other type falls to the error branch.
		Object obj = configCommands.getConfigurationEntries("HostServicesMainframeConfigurationProvider"); //$NON-NLS-1$
        
        if (obj instanceof MainframeConnectionList)
		{
			return 	m_HCIConfigurationObjectFactory.createHCIConnectionList((MainframeConnectionList)obj);
		}
		else
		{
			// A null reply is reported as <null> in the message instead of causing a
			// NullPointerException on getClass().
			String ObjClass = "<null>"; //$NON-NLS-1$
			if (obj != null)
			{
				ObjClass = obj.getClass().getName();
			}
			String[] messageArgs = { "IHostConfigurationService.addMainframeConnection", ObjClass }; //$NON-NLS-1$
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_unexpectedobject_error",messageArgs); //$NON-NLS-1$
			
			logger.error("ERROR: Method: HostConfigurationManagerImpl.addMainframeConnection - " + hostException.getMessage());     //$NON-NLS-1$
			throw hostException;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider#createHCIConnection(com.elnetec.frameworks.hostservices.common.api.IServerURI, com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection)
	 */
    public IHCIConnection createHCIConnection(IServerURI URI, IHCIConnection targetObj) throws HostServicesCoreException
	{
		Object obj = null;
		
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(URI);
        
        // Only the internal wrapper carries a JAXB object to send, so any other IHCIConnection, or
        // null, skips the service call and is reported as unexpected.
        if (targetObj instanceof HCIConnectionImpl)
        {
			HCIConnectionImpl connImpl = (HCIConnectionImpl)targetObj;
			MainframeConnection MainframeConnectObj = connImpl.getConnection();
			// The caller gets a new wrapper around the object the service returns rather than
			// targetObj itself.
			obj = configCommands.addConfigurationEntry("HostServicesMainframeConfigurationProvider", MainframeConnectObj); //$NON-NLS-1$
			
		        if( (obj instanceof MainframeConnection)) 
			{
				return m_HCIConfigurationObjectFactory.createHCIConnection((MainframeConnection)obj);
			}
        }
        else
		{
        		// Recorded so the error below names the caller's object class, for example a
        		// foreign IHCIConnection implementation, or <null> when targetObj is null.
        		obj = targetObj;
		}
		
        // Reached both for a rejected targetObj and for a service reply that is not a
        // MainframeConnection. In the second case obj holds the reply, so the message names the
        // reply's class.
        String ObjClass = "<null>"; //$NON-NLS-1$
		if (obj != null)
		{
			ObjClass = obj.getClass().getName();
		}
		String[] messageArgs = { "IHostConfigurationService.addMainframeConnection", ObjClass }; //$NON-NLS-1$
		HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_unexpectedobject_error",messageArgs); //$NON-NLS-1$		
		logger.error("ERROR: Method: HostConfigurationManagerImpl.updateMainframeConnection - " + hostException.getMessage());     //$NON-NLS-1$
		throw hostException;
	}
    
    /*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider#removeHCIConnection(com.elnetec.frameworks.hostservices.common.api.IServerURI, com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection)
	 */
    public IHCIConnection removeHCIConnection(IServerURI URI, IHCIConnection targetObj) throws HostServicesCoreException
	{
		Object obj = null;
		
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(URI);        
        
        // Same flow as createHCIConnection: only an HCIConnectionImpl reaches the service, and the
        // object the service returns is rewrapped.
        if (targetObj instanceof HCIConnectionImpl)
        {
			HCIConnectionImpl connImpl = (HCIConnectionImpl)targetObj;
			MainframeConnection MainframeConnectObj = connImpl.getConnection();
			obj = configCommands.removeConfigurationEntry("HostServicesMainframeConfigurationProvider", MainframeConnectObj); //$NON-NLS-1$
			 
		        if( (obj instanceof MainframeConnection)) 
			{
				return m_HCIConfigurationObjectFactory.createHCIConnection((MainframeConnection)obj);
			}
        }
        else
		{
           obj = targetObj;
		}
		
        // A reply from removal that is not a MainframeConnection, including null, ends here and is
        // thrown rather than returned.
        String ObjClass = "<null>"; //$NON-NLS-1$
		if (obj != null)
		{
			ObjClass = obj.getClass().getName();
		}
		String[] messageArgs = { "IHostConfigurationService.addMainframeConnection", ObjClass }; //$NON-NLS-1$
		HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_unexpectedobject_error",messageArgs); //$NON-NLS-1$		
		logger.error("ERROR: Method: HostConfigurationManagerImpl.updateMainframeConnection - " + hostException.getMessage());     //$NON-NLS-1$
		throw hostException;
	}
	
	public IHCIConnection updateHCIConnection(IServerURI URI, IHCIConnection targetObj) throws HostServicesCoreException
	{
		Object obj = null;
		
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(URI);        
        
        // Update mirrors create and remove, differing only in the service call used.
        if (targetObj instanceof HCIConnectionImpl)
        {
			HCIConnectionImpl connImpl = (HCIConnectionImpl)targetObj;
			MainframeConnection MainframeConnectObj = connImpl.getConnection();
			obj = configCommands.updateConfigurationEntry("HostServicesMainframeConfigurationProvider", MainframeConnectObj); //$NON-NLS-1$
			 
		        if( (obj instanceof MainframeConnection)) 
			{
				return m_HCIConfigurationObjectFactory.createHCIConnection((MainframeConnection)obj);
			}
        }
        else
		{
           obj = targetObj;
		}
		
        String ObjClass = "<null>"; //$NON-NLS-1$
		if (obj != null)
		{
			ObjClass = obj.getClass().getName();
		}
		// Unlike create and remove, the message argument here names the update operation.
		String[] messageArgs = { "IHostConfigurationService.updateMainframeConnection", ObjClass }; //$NON-NLS-1$
		HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_unexpectedobject_error",messageArgs); //$NON-NLS-1$		
		logger.error("ERROR: Method: HostConfigurationManagerImpl.updateMainframeConnection - " + hostException.getMessage());     //$NON-NLS-1$
		throw hostException;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider#retrieveHCIConnectionById(com.elnetec.frameworks.hostservices.common.api.IServerURI, java.lang.String, int)
	 */
	public IHCIConnection retrieveHCIConnectionById(IServerURI URI, String hostName, int port) throws HostServicesCoreException
	{
		// A probe connection carrying only host and port, with the other fields left at their JAXB
		// defaults, is wrapped so the lookup can reuse the wrapper-based overload below. For
		// example, host "mvs1" and port 23 build an object holding just that pair.
		MainframeConnection mfmConn = new MainframeConnection();
		mfmConn.setHost(hostName);
		mfmConn.setPort(port);
		IHCIConnection connection = m_HCIConfigurationObjectFactory.createHCIConnection(mfmConn);
		return retrieveHCIConnectionById(URI, connection);
	}
    
    /*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider#retrieveHCIConnectionById(com.elnetec.frameworks.hostservices.common.api.IServerURI, com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection)
	 */
    public IHCIConnection retrieveHCIConnectionById(IServerURI URI, IHCIConnection targetObj) throws HostServicesCoreException
	{
		Object obj = null;
		
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(URI);
        
        // Unlike the write operations, a lookup does not raise the unexpected-object exception: a
        // target that is not an HCIConnectionImpl, or a reply that is not a MainframeConnection,
        // both lead to null.
        if (targetObj instanceof HCIConnectionImpl)
        {
			HCIConnectionImpl connImpl = (HCIConnectionImpl)targetObj;
			MainframeConnection MainframeConnectObj = connImpl.getConnection();
			obj = configCommands.getConfigurationEntryById("HostServicesMainframeConfigurationProvider", MainframeConnectObj); //$NON-NLS-1$
			
		        if( (obj instanceof MainframeConnection)) 
			{
				return m_HCIConfigurationObjectFactory.createHCIConnection((MainframeConnection)obj);
			}
        }
		
		return null;

	}

}
