package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.configuration.api.HostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections.HCIConnectionPropertiesDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.HashSet;
import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for editing the properties for an HCI connection. Also updates the description of the 
 * host.
 */
public class EditLocalHCIConnectionHandler extends AbstractHandler
{
	/**
	 * Passed to the error dialog so that failed configuration updates are also logged.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(EditLocalHCIConnectionHandler.class);
    
    /**
	 * Handler Id
	 */
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.editHostConnectionCommand"; //$NON-NLS-1$
    
	/**
     * The constructor.
     */
    public EditLocalHCIConnectionHandler()
    {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	IServerURI serverURI = null; 
		IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event); 
		if(null == selection)
			return null;
		
		Object node = selection.getFirstElement(); 
		
		if(node instanceof HostServiceHostNode)
		{
			HostServiceHostNode hostNode = ((HostServiceHostNode)node);
			IHostEx host = hostNode.getHost();
			
			if(host instanceof IZOSHostEx)
			{
				String hostName = null; 
				int portNum = 0;
				
				if(null != host)
				{
					hostName = host.getHostURI().getHost();
					portNum = host.getHostURI().getPort();
					serverURI = host.getServerURI();
				}
				
				try
				{
					// The connection is looked up by the server and by the host name and port
					// taken from the host URI. If no connection matches, nothing is edited, but
					// the refresh event below is still posted.
					IHCIConnection selectedConnection = HostConfigurationManager.getHCIConfigurationProvider()
							.retrieveHCIConnectionById(serverURI, hostName, portNum);
				
				
					if(null != selectedConnection)
					{
						// Cloned connections are left out of the IP names. The edited connection
						// and blank descriptions are left out of the descriptions. Both sets are
						// handed to the dialog as the existing values.
						HashSet<String> connectionIPNames = getHCIConnectionIPNames(serverURI);
						HashSet<String> connectionDescriptions = getHCIConnectionDescriptions(serverURI, selectedConnection);
					
						HCIConnectionPropertiesDialog dialog = 
							new HCIConnectionPropertiesDialog(serverURI, selectedConnection, connectionIPNames, connectionDescriptions);
						
						int returncode = dialog.open();
					
						//OK button was clicked, update necessary services and preference store
						if(Window.OK == returncode)
						{
							IHCIConnection updatedConnection = dialog.getSelectedConnection();

							if(null != updatedConnection)
							{
								// The names are compared ignoring case, so a change only in letter
								// case is saved in place through updateHCIConnection. Any other IP
								// name change is saved as a remove followed by a create.
								if(selectedConnection.getConnectionIPName().equalsIgnoreCase(updatedConnection.getConnectionIPName()))
								{
									HostConfigurationManager.getHCIConfigurationProvider().updateHCIConnection(serverURI, updatedConnection);	
									updateHostProperties(host, updatedConnection);
								}
								else
								{
									// If createHCIConnection throws after this remove has
									// succeeded, the old connection is already gone. The exception
									// is then reported by the catch block below.
									HostConfigurationManager.getHCIConfigurationProvider().removeHCIConnection(serverURI, selectedConnection);
									HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(serverURI, updatedConnection);
									updateHostProperties(host, updatedConnection);
								}	
							}
						}
					}
					
				}
				catch(Exception e)
				{
					// Any exception from the lookup, the dialog or the save ends up here. It is
					// shown to the user and logged, and the refresh event is still posted.
					String message = HostExplorerMessages.bind(HostExplorerMessages.hostservices_preference_config_update_exception, e.getLocalizedMessage());
					MessageDialogs.getInstance().showError(logger, message, HostExplorerMessages.host_explorer_dialog_title, 
							ElnetecImages.HOSTEXPLORER_ICON );
				}

			}
		
			//Post an event that will indicate that the tree needs to be refreshed
			System.setProperty("elnetec.hostservices.refresh.hosts", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		    // This is reached for every HostServiceHostNode selection. That includes non-z/OS
		    // hosts, a cancelled dialog and a failed update.
		    HostServicesEvent hsEvent = new HostServicesEvent("HOST_UPDATE_EVENT"); //$NON-NLS-1$
		    hsEvent.setProperty("EVENT_HOST_URI", host.getHostURI().getIPAddressURI()); //$NON-NLS-1$
		    HostServicesEventManager.getInstance().postEvent(hsEvent);
		}

        return null;
    }

	/**
	 * Gets the hostConnectionIPNames for each HCI connection
	 * @param serverURI the server for the current selected node
	 * @return HashSet<String> containing the connection names
	 */
	private HashSet<String> getHCIConnectionIPNames(IServerURI serverURI) throws Exception
	{
		// Returns an empty set when the provider has no connections or a null list. Cloned
		// connections are skipped, and names that differ only in case stay as separate entries.
		HashSet<String> connectionIPNames = new HashSet<String>();
		
		IHCIConnectionList connections = HostConfigurationManager.getHCIConfigurationProvider().retrieveAllHCIConnections(serverURI);
		
		if(null != connections)
		{
			IHCIConnection[] connectionList = connections.getHCIConnectionList();
			if(null != connectionList)
			{
				for(IHCIConnection connection : connectionList)
				{
					if(!connection.isCloned())
					{
						connectionIPNames.add(connection.getConnectionIPName());
					}
				}
				
				return connectionIPNames;
			}
		}
		
		return connectionIPNames;
	}
	
	/**
	 * Gets the descriptions for each HCI connection 
	 * @param serverURI the server for the current selected node
	 * @param connectionToEdit the connection that is being edited
	 * @return Hashset<String> containing the all the connection descriptions except the description for the connection being edited
	 */
	private HashSet<String> getHCIConnectionDescriptions(IServerURI serverURI, IHCIConnection connectionToEdit) throws Exception
	{
		// Returns an empty set when the provider has no connections or a null list.
		HashSet<String> descriptions = new HashSet<String>();
		
		IHCIConnectionList connections = HostConfigurationManager.getHCIConfigurationProvider().retrieveAllHCIConnections(serverURI);
		
		if(null != connections)
		{
			IHCIConnection[] connectionList = connections.getHCIConnectionList();
			if(null != connectionList)
			{
				for(IHCIConnection connection : connectionList)
				{
					// isSameConnection compares host, port and description by value. So an entry
					// with the same values as connectionToEdit is excluded.
					if(!isSameConnection(connection, connectionToEdit))
					{
						// getDescription must not return null here. The trimmed value is used only
						// for the blank check; the untrimmed description is what gets stored.
						if(!connection.getDescription().trim().isEmpty()) 
						{
							descriptions.add(connection.getDescription());
						}
					}
				}
				return descriptions;
			}
		}
		
		return descriptions;
	}
	
	/**
	 * Checks if the two connections have the same host, port and description. The IP name is not compared.
	 * Host and description are compared by value.
	 * 
	 * @param connection1 the first connection
	 * @param connection2 the second connection
	 * @return true if the connections match
	 */
	private boolean isSameConnection(IHCIConnection connection1, IHCIConnection connection2)
	{
		boolean isSame = false;
		
		if(  Objects.equals(connection1.getHost(), connection2.getHost()) 				&&  
			 (connection1.getPort() == connection2.getPort())                       &&
			 Objects.equals(connection1.getDescription(), connection2.getDescription()) )
		{
			isSame = true;
		}
		
		return isSame;
	}
    
	
	/**
	 * Updates properties that are tied to the connection for a host.
	 * @param host the host to update
	 * @param updatedConnection the connection holding the new values
	 */
	protected void updateHostProperties(IHostEx host, IHCIConnection updatedConnection)
	{
		// A null host is ignored. Only the description is copied to the host properties; host name
		// and port are not.
		if(null != host)
		{
			host.setPropertiesUpdatedOn();
			host.setProperty("HostDescription", updatedConnection.getDescription()); //$NON-NLS-1$
		}
	}
    
}
