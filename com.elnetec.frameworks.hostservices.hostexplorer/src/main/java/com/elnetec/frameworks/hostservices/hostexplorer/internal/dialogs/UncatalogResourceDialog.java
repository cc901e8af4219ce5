package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * This dialog is used for uncatalog action for dataset
 */
public class UncatalogResourceDialog extends ActionResourceDialog {

	private final static HostServicesLogger m_logger =
	        new HostServicesLogger(UncatalogResourceDialog.class);

	private final IHostURI m_hostURI;

	/**
	 * @param hostURI
	 *            - the host URI.
	 * @param tableInput
	 *            - the table input.
	 */
	public UncatalogResourceDialog(IHostURI hostURI, List<ActionResourceNode> tableInput) {
		super(tableInput, HostExplorerMessages.title_uncatalog,
				HostExplorerMessages.title_datasets,
				HostExplorerMessages.title_uncatalog, HostExplorerImages.getInstance()
						.getImageDescriptor("IMGDESC_UNCATALOG_DATASET"));
		m_hostURI = hostURI;
	}

	/**
	 * This will attempt to uncatalog the resources on the host. It is likely to
	 * be called when the action button is pressed on the dialog displayed to
	 * perform the uncatalog.
	 */
	@Override
	protected void actionPressed() {

		boolean errorOccurred = false;
		// need to iterate through the table items and uncatalog
		final TableItem[] resources = m_table.getItems();

		// Build the list of host-resources to uncatalog & it's table items
		String providerName = null;
		IHostEx host = null;
		final List<IHostResourceEx> uncatalogList = new ArrayList<IHostResourceEx>();
		final Map<String, TableItem> tableList = new HashMap<String, TableItem>();

		for (TableItem tableItem : resources) {
			// Each row's data must be an ActionResourceNode whose source resolves to a
			// HostServiceHostResourceNode, or the cast throws.
			final ActionResourceNode actionNode = (ActionResourceNode) tableItem.getData();
			final HostServiceHostResourceNode resourceNode =
					(HostServiceHostResourceNode) actionNode.getData().resolveSource();
			final IHostResourceEx hostResource = resourceNode.getHostResource();
			if (hostResource != null) {
				uncatalogList.add(hostResource);
				// Rows are keyed by URI string so each response can find its row. If two rows
				// share a URI, only the last one gets a status.
				tableList.put(hostResource.getHostResourceURI().toString(), tableItem);

				if (providerName == null) {
					// The provider comes from the first resource, so all rows are sent as if they
					// share one provider.
					providerName = hostResource.getProviderName();
				}
			}
		}
		if (!uncatalogList.isEmpty()) {
			// Determine if we have a host
			final IHostResourceEx resource = uncatalogList.get(0);
			// The first resource's host is used only for the usage event below.
			host = resource.getHost();

			final String targetHostResourceFilter = null;
			// Uncatalog the datasets
			try {
				final List<IHostServicesResponse> responseList =
						HostResourceManagerEx.getInstance().uncatalogResources(m_hostURI,
								providerName, targetHostResourceFilter, uncatalogList);

				// Update the nodes based on the uncatalog responses
				if (responseList != null && !responseList.isEmpty()) {
					// Allocate temporary map for removing dataset nodes from
					// filters
					final Map<HostServiceFilterNode, List<IHostExplorerTreeNode>> filterToDatasetsMap =
							new HashMap<HostServiceFilterNode, List<IHostExplorerTreeNode>>();

					// Filter removals are collected and applied after the loop, so each filter
					// gets a single removeChildren call.
					for (IHostServicesResponse response : responseList) {

						// Check if we have a table item with host-resource for
						// this response
						final TableItem tableItem =
								tableList.get(response.getHostResourceURI().toString());
						// Responses whose URI matches no row are ignored.
						if (tableItem != null) {
							// Get the dataset node from the dialog's table item
							// action node
							final ActionResourceNode actionNode =
									(ActionResourceNode) tableItem.getData();
							final HostServiceHostResourceNode datasetNode =
									(HostServiceHostResourceNode) actionNode.getData()
											.resolveSource();

							// Determine which type of message to display based
							// on the response
							if (response.getType() == IHostServicesResponse.TYPE_INFO) {
								final Set<HostServiceFilterNode> filters =
										datasetNode.getParentFilters();
								if (filters != null) {
									for (HostServiceFilterNode filterNode : filters) {
										if (!filterToDatasetsMap.containsKey(filterNode)) {
											filterToDatasetsMap.put(filterNode,
													new ArrayList<IHostExplorerTreeNode>());
										}
										filterToDatasetsMap.get(filterNode).add(datasetNode);
									}
								} else {
									// no parent filters, so check whether the
									// parent is a GDG
									if (datasetNode.getParent().getType()
											.equalsIgnoreCase("GDG")) {
										// remove the host resource node if its
										// parent is a GDG
										HostExplorerManager.getManager()
												.deleteHostResourceNode(datasetNode);
									}
								}
								// update the status
								actionNode.setStatusText(response.getMessage());
							} else if (response.getType() == IHostServicesResponse.TYPE_ERROR) {
								HostExplorerUtilities.determineIfMigratedAndUpdateAsNecessary(
										response, datasetNode);
								actionNode.setStatusText(response.getMessage());
								// An error response sets errorOccurred, so the dialog ends with the
								// error message.
								errorOccurred = true;
							} else if (response.getType() == IHostServicesResponse.TYPE_EXCEPTION) {
								HostExplorerUtilities.determineIfMigratedAndUpdateAsNecessary(
										response, datasetNode);

								// Update the status
								String[] msgArgs = new String[2];
								msgArgs[0] = String.valueOf(response.getReturnCode());
								msgArgs[1] = response.getReasonCode();
								String errorMsg = HostExplorerMessages.bind(
										HostExplorerMessages.actionresource_msg_return_code_reason_code,
										msgArgs);
								// Example: the message, two spaces, then the return and reason
								// codes bound into the message text.
								actionNode.setStatusText(
										response.getMessage() + "  " + errorMsg);

								// update status and show error message
								errorOccurred = true;
							} else {
								// Any other response type only updates the status and does not
								// mark an error.
								actionNode.setStatusText(response.getMessage());
							}
						}
					}

					((ZAdviserEventBuilder) ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_UNCATALOG)
							.setLparAndUserFromHost(host)).send();

					// Now, remove the dataset/GDG from the filters
					for (HostServiceFilterNode filterNode : filterToDatasetsMap.keySet()) {
						List<IHostExplorerTreeNode> datasetNodeList =
								filterToDatasetsMap.get(filterNode);
						filterNode.removeChildren(datasetNodeList);
					}
				}
			} catch (HostServicesException e) {
				MessageDialogs.getInstance().showHostServicesException(m_logger, e, getShell());
				errorOccurred = true;
			}
		}

		// Update the status message
		if (errorOccurred) {
			setErrorMessage();
		} else {
			setSuccessMessage();
		}

		// Change the cancel button to close
		getButton(IDialogConstants.CANCEL_ID).setText(HostExplorerMessages.label_done);

		// disable the action button
		m_actionButton.setEnabled(false);

		this.setReturnCode(ACTION);

		// Refresh the table
		m_tableViewer.refresh();
	}

	/**
	 * Creates the controls for the dialog
	 *
	 * @param parent
	 *            tht parent component
	 * @return the controls composite
	 */
	@Override
	protected Composite createDialogControls(Composite parent) {

		// Set the dialog messages
		setMessage(HostExplorerMessages.uncatalogresources_dialog_msg_review);

		// Create the controls composite
		return super.createDialogControls(parent);
	}
}
