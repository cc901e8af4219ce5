package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.alter.AlterGdgWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardDialog;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the command handler for the Alter GDG command (invokes 
 * the Alter GDG wizard).
 */
public class AlterGdgHandler extends AbstractHandler
{

	/** The ID of the command that triggers a request to Alter a GDG.*. */
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.alterGdgCommand"; //$NON-NLS-1$
	
	private static final HostServicesLogger logger = new HostServicesLogger(AlterGdgHandler.class); 

	/**
	 * Consruct this AlterGdgHandler.
	 */
	public AlterGdgHandler()
	{
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		if (selection != null)
		{
			// Get the selected node.
			IHostExplorerTreeNode node = (IHostExplorerTreeNode) selection.getFirstElement();
			// The cast above is unchecked. A first element that is not an IHostExplorerTreeNode
			// throws ClassCastException out of execute, while a null element simply fails this
			// instanceof test.
			if(node instanceof HostServiceHostResourceNode)
			{
				// Get the selected dataset as a host resource.
				HostServiceHostResourceNode resNode = (HostServiceHostResourceNode) node;

				// The resource is fetched outside the try so the HostServicesException handler can
				// pass it to the migration check.
				IHostResourceEx hostResource = resNode.getHostResource();
				try
				{
					// Get the dataset properties.
					Properties hostResourceProperties = retrieveHostResourceProperties(hostResource);

					// Launch the Alter GDG wizard.
					AlterGdgWizard wizard = 
						new AlterGdgWizard(hostResource.getHost().getHostURI(), 
												hostResource.getProviderName(), 
												hostResourceProperties);
					WizardDialog wizardDialog = 
						new ElnetecWizardDialog(
								HandlerUtil.getActiveShell(event), wizard);
					wizardDialog.setHelpAvailable(false);
					wizardDialog.open();
				}
				catch(HostServicesException hse)
				{
					// Check if resource is migrated and update as necessary.
					HostExplorerUtilities.checkMigratedAndUpdateAsNecessary(hostResource, node, hse);
					
					// The migration check runs before the error dialog, so the tree node may
					// already be updated while the user reads the message.
					MessageDialogs.getInstance().showHostServicesException(
							logger, 
							hse, 
							HostExplorerMessages.host_explorer_dialog_title, 
							ElnetecImages.HOSTEXPLORER_ICON);
				}
				catch(Exception e)
				{
					// Any other failure, including ones raised while building or opening the
					// wizard, is shown as a generic exception dialog.
					MessageDialogs.getInstance().showException(
							logger, 
							e, 
							HostExplorerMessages.host_explorer_dialog_title, 
							ElnetecImages.HOSTEXPLORER_ICON);
				}
			}

		}
		return null; 
	}


	/**
	 * Retrieve properties to display for this host resource.
	 * Temporarily convert any URI encoded characters in property values to "readable".
	 * 
	 * @return Properties for this host resource.
	 */
	private Properties retrieveHostResourceProperties(IHostResourceEx hostResource) 
		throws HostServicesException {	
		
		// retrieve the properties to show in the resource information panel 
		Properties convertedProperties = new Properties();
		Properties hostResourceProperties = hostResource.retrieveProperties(true);
		
		// A null property set yields an empty Properties object, so callers never receive null.
		if (hostResourceProperties != null) {		
			// implement readable property values (URI encoded characters converted to readable) 			
			Enumeration< ? > properyNames = hostResourceProperties.propertyNames();			
			while (properyNames.hasMoreElements())
			{
				String name = (String)properyNames.nextElement();
				String value = hostResourceProperties.getProperty(name);
				// Values are URI-decoded for display only. A value that decodes to null is
				// dropped, because Properties, being a Hashtable, rejects null values.
				value = HostServicesCoreUtilities.fromURIencodingToSpecialChar(value);
				if (value != null)
					convertedProperties.put(name, value);
			}			
			return convertedProperties;
		}
		else
			return convertedProperties;
	}
}
