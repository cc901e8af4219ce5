package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.net.URISyntaxException;
import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that asks for the name of a new file-system resource under a tree node and creates it on
 * the host. Subclasses supply the prompt, the display text and the resource type sent to host
 * services.
 */
public abstract class AbstractNewFilesystemResourceDialog extends ElnetecTitleAreaDialog
{
	private final static String		FORWARD_SLASH		= "/";																								//$NON-NLS-1$
	protected static HostServicesLogger logger			= new HostServicesLogger(AbstractNewFilesystemResourceDialog.class);
	private Text					newResourceText;
	private String					newResourceValue;
	protected HostExplorerTreeNode	parentNode;
	
	/*
	 * Abstract methods
	 */
	/**
	 * Obtain the label/prompt for the required resource name.
	 * 
	 * @return the label/prompt for the required resource name
	 */
	protected abstract String getResourceNameLabel();
	
	/**
	 * Obtain the resource type passed to host services when creating the resource.
	 * 
	 * @return the resource type.
	 */
	protected abstract String getResourceType();
	
	/**
	 * Obtain the required resource name.
	 * 
	 * @return the resource name of the required resource.
	 */
	protected abstract String getResourceText();
	
	/**
	 * @param parentNode
	 * @param shellTitle
	 * @param shellImageDescriptor
	 */
	public AbstractNewFilesystemResourceDialog(HostExplorerTreeNode parentNode, String shellTitle,
			ImageDescriptor shellImageDescriptor)
	{
		// Display.getCurrent() is only non-null on the UI thread, so the dialog must be
		// constructed there.
		super(Display.getCurrent().getActiveShell(), shellTitle, shellImageDescriptor);
		setHelpAvailable(false);
		this.parentNode = parentNode;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog#createDialogControls(org.eclipse.swt.widgets.Composite
	 * )
	 */
	protected Composite createDialogControls(Composite parent)
	{
		setTitle(HostExplorerMessages.bind(HostExplorerMessages.new_resource_dialog_msg_set_title,
				getResourceText(), parentNode.getName()));
		setMessage(HostExplorerMessages.bind(HostExplorerMessages.new_resource_dialog_msg_set_message,
				getResourceText()));
		
		GridLayout gridLayout = new GridLayout(1, true);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		
		Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);
		
		gridLayout = new GridLayout(2, false);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		
		Composite newResourceComp = SWTFactory.createComposite(mainComp, gridData, gridLayout);
		SWTFactory.createLabel(newResourceComp, getResourceNameLabel());
		
		gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
		newResourceText = SWTFactory.createText(newResourceComp, gridData, false);
		newResourceText.setFocus();
		
		return mainComp;
	}
	
	/**
	 * Return the name entered for the new resource.
	 * 
	 * @return the name entered for the new resource, or null if no name has been validated yet.
	 */
	public String getNewResourceName()
	{
		// isInputValid sets this to the trimmed text on every OK press, even when the text is
		// rejected.
		return newResourceValue;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed()
	{
		// Validate entries and create the resource; close the dialog only if both succeed
		if (isInputValid() && createNewResource())
		{
			// The dialog closes only after both validation and creation succeed. Otherwise it
			// stays open with the error message set.
			super.okPressed();
		}
	}
	
	/**
	 * Create the resource on the host and refresh the parent node.
	 */
	private boolean createNewResource()
	{
		// Returns true only after createResource returns without throwing. If no URI can be built
		// (another node type, a missing resource or filter, or a wildcard filter), nothing is
		// created and no error message is shown.
		boolean created = false;
		
		try
		{
			IHostEx host = parentNode.getHost();
			IHostURI hostURI = host.getHostURI();
			String userAccessToken = host.getUserAccessToken();
			String commandProviderKey = null;
			IHostResourceURI resourceURI = null;
			
			if (parentNode instanceof HostServiceHostResourceNode)
			{
				HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) parentNode;
				IHostResourceEx datasetResource = resourceNode.getHostResource();
				
				if (datasetResource != null)
				{
					commandProviderKey = datasetResource.getProviderName();
					resourceURI = getNewResourceUri(datasetResource);
				}
			}
			else if (parentNode instanceof HostServiceFilterNode)
			{
				HostServiceFilterNode filterNode = (HostServiceFilterNode) parentNode;
				IHostFilter filter = filterNode.getFilter();
				
				if (filter != null)
				{
					commandProviderKey = filterNode.getProviderName();
					resourceURI = getNewResourceUri(filter);
				}
			}
			
			if (resourceURI != null)
			{
				Properties properties = new Properties();
				
				// Supply the ResourceType property so host services knows how to create this
				// resource
				HostServicesObjectFactory.addHostServicesStringProperty(properties, "ResourceType", //$NON-NLS-1$
						getResourceType());
				
				IServerURI serverURI = host.getServerURI();
				IHostServicesCommands commands = HostServicesCoreUtilities
						.getHostServicesCommands(serverURI);
				commands.createResource(hostURI, commandProviderKey, userAccessToken, resourceURI,
						properties);
				
				created = true;
				parentNode.refresh(true);
			}
		}
		catch (HostServicesProviderException exception)
		{
			logger.error(exception.getLocalizedMessage(), exception);
			String emptyStr = " "; //$NON-NLS-1$
			// Line delimiters and newlines become spaces so that a multi-line host message fits
			// the single-line message area of the dialog.
			setErrorMessage(exception.getLocalizedMessage()
					.replace(HostServicesCoreConstants.LINE_DELIMITER, emptyStr).replace("\n", //$NON-NLS-1$
							emptyStr));
		}
		catch (HostServicesCoreException exception)
		{
			logger.error(exception.getLocalizedMessage(), exception);
			String emptyStr = " "; //$NON-NLS-1$
			setErrorMessage(exception.getLocalizedMessage()
					.replace(HostServicesCoreConstants.LINE_DELIMITER, emptyStr).replace("\n", //$NON-NLS-1$
							emptyStr));
		}
		catch (HostServicesException exception)
		{
			logger.error(exception.getLocalizedMessage(), exception);
			String emptyStr = " "; //$NON-NLS-1$
			setErrorMessage(exception.getLocalizedMessage()
					.replace(HostServicesCoreConstants.LINE_DELIMITER, emptyStr).replace("\n", //$NON-NLS-1$
							emptyStr));
		}
		catch (URISyntaxException e)
		{
			logger.error(e.getLocalizedMessage(), e);
			String emptyStr = " "; //$NON-NLS-1$
			setErrorMessage(e.getLocalizedMessage()
					.replace(HostServicesCoreConstants.LINE_DELIMITER, emptyStr).replace("\n", //$NON-NLS-1$
							emptyStr));
		}
		
		return created;
	}
	
	/**
	 * Builds a file URI under the folder a filter names, turning backslashes into slashes. A
	 * filter containing "*" is not a single folder, so it yields null.
	 */
	private IHostResourceURI getNewResourceUri(IHostFilter filter) throws URISyntaxException
	{
		IHostResourceURI resourceURI = null;
		String folderText = filter.getText().replace('\\', '/');
		
		if (!folderText.contains("*")) //$NON-NLS-1$
		{
			// A single character other than a slash is treated as a drive letter. For example, "C"
			// becomes "C:/" and the URI becomes "file:/C:/name". "C:\temp" becomes "file:/C:/temp/name".
			if (folderText.length() == 1 && folderText.charAt(0) != '/')
			{
				folderText = folderText + ":/"; //$NON-NLS-1$
			}
			else if (folderText.charAt(folderText.length() - 1) != '/')
			{
				folderText = folderText + '/';
			}
			
			// newResourceValue must already have been set by isInputValid.
			// A zFS folder keeps its leading slash after "file:/" ("/u/a" gives "file://u/a/name"),
			// since the zFS provider takes the path from the sixth character on.
			String uriText = "file:/" + folderText + newResourceValue; //$NON-NLS-1$
			resourceURI = HostResourceURI.createInstance(uriText);
		}
		
		return resourceURI;
	}
	
	/**
	 * Appends the new name to the parent resource URI, adding a separator only when one is
	 * missing. For example, ".../dir" and ".../dir/" both give ".../dir/name".
	 */
	private IHostResourceURI getNewResourceUri(IHostResourceEx datasetResource)
			throws URISyntaxException
	{
		// Get the URI of the directory which stores the new resource.
		String directory = datasetResource.getHostResourceURI().toString();
		
		if (!directory.endsWith(FORWARD_SLASH))
		{
			directory = directory + FORWARD_SLASH;
		}
		
		// Append the new resource name to the directory
		String uriText = directory + newResourceValue;
		return HostResourceURI.createInstance(uriText);
	}
	
	/**
	 * Checks the trimmed name: it must not be empty, and it must be a valid file specification for
	 * the operating system of the host. On the first failure it sets the matching error message.
	 */
	private boolean isInputValid()
	{
		boolean isValid = true;
		
		// get the resource name
		newResourceValue = newResourceText.getText().trim();
		
		// determine if a valid value was entered
		try
		{
			// Because of trimming, whitespace-only input counts as omitted.
			if (newResourceValue.length() == 0)
			{
				setErrorMessage(HostExplorerMessages.bind(
						HostExplorerMessages.new_resource_dialog_msg_new_resource_name_omitted,
						getResourceText()));
				isValid = false;
			}
			else if (!HostExplorerUtilities.isValidFileSpecification(newResourceValue,
					HostManagerEx.getInstance().getHost(parentNode.getHostURI()).getOSName()))
			{
				setErrorMessage(HostExplorerMessages.bind(
						HostExplorerMessages.new_resource_dialog_msg_new_resource_name_invalid,
						getResourceText(), newResourceValue));
				isValid = false;
			}
		}
		catch (HostServicesException exception)
		{
			// If the host cannot be looked up, the name is treated as invalid so the dialog stays
			// open.
			isValid = false;
			logger.error(exception.getLocalizedMessage(), exception);
			setErrorMessage(exception.getLocalizedMessage());
		}
		
		return isValid;
	}
}
