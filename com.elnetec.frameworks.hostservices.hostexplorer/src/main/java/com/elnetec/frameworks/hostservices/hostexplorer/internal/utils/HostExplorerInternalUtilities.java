package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.DeleteGdgDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.DeleteResourceDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.IHostExplorerClipboardTester;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.HostExplorerView;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.DeleteEventData;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * This class contains internal HostExplorer utilities
 */
public class HostExplorerInternalUtilities
{
	private static final HostServicesLogger logger = new HostServicesLogger(
			HostExplorerInternalUtilities.class);
	/** Constant for clipboard tester extension point. */
	private static final String CLIPBOARDTESTER_EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.HostExplorerClipboardTester"; //$NON-NLS-1$

	/** Visibility of a part */
	private static boolean partVisible = false;

	/**
	 * Private Constructor
	 */
	private HostExplorerInternalUtilities()
	{	
	}

	/**
	 * Start a thread for execution, handling the progress indicator
	 * 
	 * @param thread execution thread
	 * @return execution status
	 */
	static public IStatus executeRequest(HostExplorerExecutionThread thread)
	{
		IStatus status = null;

		IProgressService progressService = PlatformUI.getWorkbench()
				.getProgressService();

		try
		{
			HostExplorerRunnableWithProgress runnable = new HostExplorerRunnableWithProgress(
					thread);
			// busyCursorWhile blocks until the runnable returns. Any exception from the progress
			// service becomes an ERROR status instead of being thrown to the caller.
			progressService.busyCursorWhile(runnable);
			status = runnable.getStatus();
		}
		catch (Exception e)
		{
			status = new Status(IStatus.ERROR,
					"com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, e.toString(), //$NON-NLS-1$
					e);
		}

		return status;
	}

	/**
	 * This method retrieves the ClipboardTester for the specified object.
	 * 
	 * @param selection -
	 *            this is the selection from a menu operation.
	 * @return the IHostExplorerClipboardTester for this object or null if no
	 *         tester is found.
	 */
	public static IHostExplorerClipboardTester getClipboardTester(
			IStructuredSelection selection)
	{
		// Returns null when the selection is empty, the first element is not a tree node, the node
		// has no host, or no extension matches. Only the first element is examined.
		IHostExplorerClipboardTester clipboardTester = null;
		if (!selection.isEmpty())
		{
			Object firstItem = selection.getFirstElement();
			if (firstItem instanceof IHostExplorerTreeNode)
			{
				IHostExplorerTreeNode node = (IHostExplorerTreeNode) firstItem;
				if (node.getHost() != null)
				{
					String hostType = node.getHost().getType();
					String commandProviderName = node.getProviderName();

					try
					{
						IExtension[] extensions = HostServicesCoreUtilities
								.getExtensions(CLIPBOARDTESTER_EXTENSIONPOINT_NAME);

						for (IExtension extension : extensions)
						{
							IConfigurationElement[] configElements = extension
									.getConfigurationElements();
							if (configElements != null)
							{
								for (IConfigurationElement configElement : configElements)
								{
									String configHostType = configElement
											.getAttribute("hosttype"); //$NON-NLS-1$
									String configCommandProviderName = configElement
											.getAttribute("commandprovidername"); //$NON-NLS-1$
									String configCommandProviderType = configElement
											.getAttribute("commandprovidertype"); //$NON-NLS-1$
									// A match needs the host type to equal hosttype, ignoring
									// case. It also needs the provider name to equal
									// commandprovidername, ignoring case, or to be a
									// case-sensitive substring of commandprovidertype.
									if (hostType
											.equalsIgnoreCase(configHostType)
											&& ((commandProviderName
													.equalsIgnoreCase(configCommandProviderName)) || ((configCommandProviderType != null) && (configCommandProviderType
													.contains(commandProviderName)))))
									{
										try
										{
											Object extensionClass = configElement
													.createExecutableExtension("class"); //$NON-NLS-1$
											if (extensionClass instanceof IHostExplorerClipboardTester)
											{
												// The loops do not stop at the first match, so when
												// several configuration elements match, the last one
												// created is returned.
												clipboardTester = (IHostExplorerClipboardTester) extensionClass;
												clipboardTester
														.setSelection(selection);
											}
										}
										catch (CoreException e)
										{
											logger
													.error("Unable to create class for " + CLIPBOARDTESTER_EXTENSIONPOINT_NAME + ". hosttype=" + hostType + ", commandprovidername=" + commandProviderName); //$NON-NLS-1$ //$NON-NLS-2$ 
										}
									}
								}
							}
						}
					}
					catch (Exception e)
					{
						logger
								.error("Error getting extension information for extension point: " + CLIPBOARDTESTER_EXTENSIONPOINT_NAME); //$NON-NLS-1$
					}
				}
			}
		}
		return clipboardTester;
	}

	/**
	 * @return the ContentsView, or null if it is not found
	 */
	public static ContentsView getContentsView()
	{
		ContentsView contentsView = null;

		IViewPart view = getView("com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView"); //$NON-NLS-1$
		if (view != null)
		{
			// Assumes the view registered under this ID is a ContentsView; any other type throws
			// ClassCastException.
			contentsView = (ContentsView) view;
		}

		return contentsView;
	}

	/**
	 * @return the HostExplorerView of the active page, or the HostExplorerView
	 *         instance if it is not found there
	 */
	public static HostExplorerView getHostExplorerView()
	{
		HostExplorerView hostExplorerView = null;

		IViewPart view = getView("com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView"); //$NON-NLS-1$
		if (view != null)
		{
			hostExplorerView = (HostExplorerView) view;
		}

		if (hostExplorerView == null)
		{
			// Falls back to the static instance when there is no active page or the view is not
			// open on it.
			hostExplorerView = HostExplorerView.getInstance();
		}

		return hostExplorerView;
	}

	/**
	 * @return the HostExplorerView in the Current Perspective, or null if it
	 *         is not found
	 */
	public static HostExplorerView getHostExplorerViewInCurrentPerspective()
	{
		HostExplorerView hostExplorerView = null;

		IViewPart view = getView("com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView"); //$NON-NLS-1$
		if (view != null)
		{
			hostExplorerView = (HostExplorerView) view;
		}

		// unlike getHostExplorerView, no instance is created when the view is absent
		return hostExplorerView;
	}

	/**
	 * Looks up a view by ID on the active page only. Returns null when there is no active page or
	 * the view is not open there.
	 */
	private static IViewPart getView(String viewID)
	{
		IViewPart view = null;
		final IWorkbenchPage page = WorkbenchUiUtils.getActivePage();

		if (page != null)
		{
			view = page.findView(viewID);
		}
		return view;
	}

	/**
	 * Deletes a selection of resources.
	 * 
	 * @param selection
	 *            represents Host Explorer tree selection
	 */
	public static void deleteResources(IStructuredSelection selection)
	{
		if (selection != null)
		{
			// Copied because nodes are removed from this list as they are handled, which leaves
			// the caller's selection unchanged.
			List<Object> selectionList = new ArrayList<Object>(selection.toList());
			List<IHostExplorerTreeNode> removeList = new ArrayList<IHostExplorerTreeNode>(selectionList.size());
			List<ActionResourceNode> actionNodeList = new ArrayList<ActionResourceNode>(selectionList.size());

			/*
			 * The code loops until all selected resource nodes have been
			 * processed. The algorithm makes sure to process all selected
			 * resources of the current host. When done, it processes all
			 * selected resources of the next host and so on until all have been
			 * processed.
			 */
			while (!selectionList.isEmpty())
			{
				removeList.clear();
				actionNodeList.clear();

				// Every selected element must be an IHostExplorerTreeNode with a non-null host.
				// The first remaining node picks the host for this pass. That node is always
				// removed, so each pass shrinks the list and the loop ends.
				IHostURI hostURI = ((IHostExplorerTreeNode) selectionList.get(0)).getHost().getHostURI();
				
				for (Object obj : selectionList)
				{
					IHostExplorerTreeNode selectedNode = (IHostExplorerTreeNode) obj;

					if (hostURI.equals(selectedNode.getHost().getHostURI()))
					{
						removeList.add(selectedNode);
						ActionResourceNode deleteNode = new ActionResourceNode(selectedNode);
						deleteNode.setDeleteAction(true);
						actionNodeList.add(deleteNode);
					}
				}

				// removeAll uses equals, so duplicate entries for the same node leave together.
				selectionList.removeAll(removeList);

				if (!actionNodeList.isEmpty())
				{
					IHostEx host = removeList.get(0).getHost();
					// One confirmation dialog is opened for each host, listing only that host's
					// nodes.
					DeleteResourceDialog dialog = new DeleteResourceDialog(host.getHostURI(), actionNodeList);

					// The delete event is sent for any dialog result except cancel, once per host.
					if (dialog.open() != IDialogConstants.CANCEL_ID)
					{
						ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_DELETE).setLparAndUserFromHost(host).send();
					}
				}
			}
		}
	}
	
	/**
	 * Delete a GDG resource.
	 * 
	 * @param gdgResourceNode GDG resource node
	 */
	public static void deleteGdg(HostServiceHostResourceNode gdgResourceNode)
	{
		if (gdgResourceNode != null)
		{
			try
			{
				Properties gdgProperties = gdgResourceNode.getHostResource().retrieveProperties(true);
				// A missing or non-numeric count gives -1, which is treated like zero. The delete
				// then runs with no dialog and all options off.
				int genCount = NumberUtils.toInt(gdgProperties.getProperty("GdgActiveGenerationCount"), -1); //$NON-NLS-1$
				
				if (genCount > 0)
				{
					// display confirm dialog
					ActionResourceNode deleteGdgNode = new ActionResourceNode(gdgResourceNode);
					deleteGdgNode.setDeleteAction(true);
					DeleteGdgDialog dialog = new DeleteGdgDialog(deleteGdgNode, genCount);
					
					// Only OK proceeds. Cancel or closing the dialog deletes nothing.
					if (dialog.open() == IDialogConstants.OK_ID)
					{
						deleteGdgWithOptions(gdgResourceNode, dialog.getForceOption(), dialog.getPurgeOption(),
								dialog.getRecoveryOption());
					}
				}
				else
				{
					deleteGdgWithOptions(gdgResourceNode, false, false, false);
				}
			}
			catch (HostServicesException e)
			{
				MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.title_delete_gdg,
						ElnetecImages.HOSTEXPLORER_ICON);
			}
		}
	}
	
	/**
	 * Delete a GDG resource with a set of options.
	 * 
	 * @param gdgResourceNode GDG resource node
	 * @param forceOption perform delete even if generations are active
	 * @param purgeOption perform purge
	 * @param recoveryOption enable recovery
	 */
	private static void deleteGdgWithOptions(HostServiceHostResourceNode gdgResourceNode, boolean forceOption,
			boolean purgeOption, boolean recoveryOption)
	{
		IHostResourceEx gdgResource = gdgResourceNode.getHostResource();
		IHostEx host = gdgResourceNode.getHost();
		String providerName = gdgResource.getProviderName();
		
		// set the delete options as resource properties
		Properties properties = new Properties();					
		// The options are sent as the strings "true" and "false".
		properties.setProperty("GdgDeleteForceOption", BooleanUtils.toStringTrueFalse(forceOption)); //$NON-NLS-1$
		properties.setProperty("GdgDeletePurgeOption", BooleanUtils.toStringTrueFalse(purgeOption)); //$NON-NLS-1$
		properties.setProperty("GdgDeleteRecoveryOption", BooleanUtils.toStringTrueFalse(recoveryOption)); //$NON-NLS-1$
		
		try
		{
			IHostServicesResponse deleteGdgResponse = HostResourceManagerEx.getInstance().deleteResource(
					host.getHostURI(), providerName, gdgResource, properties);

			if (deleteGdgResponse != null)
			{
				// Type 0 is the only success case. A null response shows nothing and leaves the
				// tree unchanged.
				switch (deleteGdgResponse.getType())
				{
					// success
					case IHostServicesResponse.TYPE_INFO:
						Console.getInstance().showMessage(logger, deleteGdgResponse.getMessage());
						MessageDialogs.getInstance().showMessage(deleteGdgResponse.getMessage(),
								HostExplorerMessages.title_delete_gdg, ElnetecImages.HOSTEXPLORER_ICON);

						// The node is removed from the tree only after the host reports success.
						HostExplorerManager.getManager().deleteHostResourceNode(gdgResourceNode);
						DeleteEventData eventData = new DeleteEventData(true);
						ZAdviserEventBuilder.getDefault(eventData).setLparAndUserFromHost(host).send();
						break;
					default:
						// 1943 is the IDCAMS error return code
						if (deleteGdgResponse.getReturnCode() == 1943)
						{
							handleIdcamsError(host.getHostURI(), HostExplorerMessages.title_delete_gdg,
									deleteGdgResponse.getMessage(), deleteGdgResponse.getMessageDdName());
						}
						else
						{
							MessageDialogs.getInstance().showError(logger, deleteGdgResponse.getMessage(),
									HostExplorerMessages.title_delete_gdg, ElnetecImages.HOSTEXPLORER_ICON);
						}
						break;
				}
			}
		}
		catch (HostServicesException e)
		{
			MessageDialogs.getInstance().showHostServicesException(logger, e,
					HostExplorerMessages.title_delete_gdg, ElnetecImages.HOSTEXPLORER_ICON);
		}
	}
	
	/**
	 * Handles all types of IDCAMS errors
	 * @param hostUri host URI
	 * @param title error title
	 * @param message error message
	 * @param ddName DD name where error message is displayed
	 */
	public static void handleIdcamsError(IHostURI hostUri, String title, String message, String ddName)
	{
		// Needs an HCI connection registered for this host and port. Its job name and ID locate
		// the generated output for the DD name.
		HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(hostUri.getHost(), hostUri.getPort());
		String jobName = hciConnection.getHCIJobName();
		String jobID = hciConnection.getHCIJobID();
		Console.getInstance().showError(logger, message);
		HostExplorerUtilities.displayGeneratedOutput(message, jobName, jobID, ddName, "", //$NON-NLS-1$
				hostUri, false, title, ElnetecImages.HOSTEXPLORER_ICON);
	}

	/**
	 * Deletes a selection of filters.
	 * 
	 * @param selection
	 *            represents Host Explorer tree selection
	 */
	public static void deleteFilters(IStructuredSelection selection)
	{
		// The selection must be non-null and hold only HostServiceFilterNode elements. One filter
		// is named in the message; more than one is shown as a count.
		ArrayList<Object> filterNodeList = new ArrayList<Object>(selection.toList());
		String filterMessage = null;

		if (filterNodeList.size() == 1)
		{
			HostServiceFilterNode filterNode = (HostServiceFilterNode) selection.getFirstElement();
			filterMessage = NLS.bind(HostExplorerMessages.filter_msg_delete_single, filterNode.getName());
		}
		else if (filterNodeList.size() > 1)
		{
			filterMessage = NLS.bind(HostExplorerMessages.filter_msg_delete_multiple, selection.size());
		}

		boolean deleteFilters = MessageDialogs.getInstance().showQuestion(filterMessage,
				HostExplorerMessages.filter_msg_delete, ElnetecImages.HOSTEXPLORER_ICON);

		if (deleteFilters)
		{
			List<IHostExplorerTreeNode> removeList = new ArrayList<IHostExplorerTreeNode>();

			/*
			 * The code loops until all selected filters have been processed.
			 * The algorithm makes sure to process all selected filters of the
			 * current category. When done, it processes all selected filters of
			 * the next category and so on until all have been processed.
			 */
			while (!filterNodeList.isEmpty())
			{
				removeList.clear();

				// Filters are grouped by parent category, the same way deleteResources groups by
				// host. Each pass removes at least the first node, so the loop ends.
				HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) ((IHostExplorerTreeNode) filterNodeList
						.get(0)).getParent();

				for (Object node : filterNodeList)
				{
					HostServiceFilterNode filterNode = (HostServiceFilterNode) node;

					if (filterNode.getParent().equals(categoryNode))
					{
						removeList.add(filterNode);
						// Filters are marked deleted in selection order within their category.
						filterNode.deleted();
					}
				}

				filterNodeList.removeAll(removeList);
			}
		}
	}

	/**
	 * Returns whether a view part is visible
	 * 
	 * @param viewName
	 *            the name of the view
	 * @return if the part is visible
	 */
	public static boolean partIsVisible(final String viewName)
	{
		// A static field is used because the anonymous Runnable cannot assign a local. It is reset
		// on each call, and syncExec blocks until the UI thread has run the check, so the value is
		// final before it is returned.
		partVisible = false;

		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				IWorkbenchPage activePage = WorkbenchUiUtils.getActivePage();
				if (activePage != null)
				{
					IViewReference[] views = activePage.getViewReferences();

					for (IViewReference view : views)
					{
						final String name = view.getPartName();

						// Matches on the displayed part name, ignoring case, not on the view ID.
						// If several views match, the last one decides. getPart(false) does not
						// restore a view that has not been created.
						if (name.equalsIgnoreCase(viewName))
						{
							partVisible = view.getPage().isPartVisible(view.getPart(false));
						}
					}
				}
			}
		});

		return partVisible;
	}
}
