/*
 * Asks for a new member name in a partitioned dataset, checks it against the host's code page, and
 * creates the member on the host before the dialog closes. OK first runs isInputValid, which trims
 * the typed name into m_newMemberValue. It then runs createNewMember, which saves to a URI of the
 * form dataset(member) and refreshes the dataset node. Only when both steps succeed is a usage
 * event sent and the dialog closed. Any failure puts the message into the dialog's error line and
 * keeps the dialog open.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class NewMemberDialog extends ElnetecTitleAreaDialog {
	
	private Text m_newMemberText;
	private String m_newMemberValue;

    private final HostServiceHostResourceNode m_datasetNode;
	/**
	 * Taken from the node's host when the dialog is built; used for the host lookup during
	 * validation and for the usage event.
	 */
	private final IHostURI m_hostURI;

	public NewMemberDialog(final HostServiceHostResourceNode datasetNode)
	{
		super(Display.getCurrent().getActiveShell(),
			HostExplorerMessages.new_member_dialog_title,
			ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NEW_DOCUMENT")); //$NON-NLS-1$

		setHelpAvailable(false);
		
		m_datasetNode = datasetNode;
		
		IHostEx host = datasetNode.getHost();
		m_hostURI = host.getHostURI();
	}
	
	protected Composite createDialogControls(final Composite parent)
	{
		setTitle(HostExplorerMessages.bind(HostExplorerMessages.new_member_dialog_msg_set_title, m_datasetNode.getName()));
		setMessage(HostExplorerMessages.new_member_dialog_msg_set_message);

		final GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

		final Composite parentComp = SWTFactory.createComposite(parent, gridData,
				gridLayout);

		SWTFactory.createLabel(parentComp, HostExplorerMessages.new_member_dialog_label_new_member);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_newMemberText = SWTFactory.createText(parentComp, gridData, true, 8);
		m_newMemberText.setFocus();

		return parentComp;
	}

	public String getNewMemberName()
	{
		return m_newMemberValue;
	}

	@Override
	protected void okPressed()
	{
		// Validation must run first because it fills m_newMemberValue, from which createNewMember
		// builds the member URI.
		if (isInputValid()) {
			if (createNewMember()) {
				((ZAdviserEventBuilder)ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_NEWMEMBER).setLparAndUserFromHostUri(m_hostURI)).send();
				super.okPressed();
			}
		}
	}

	private boolean createNewMember()
	{
	    boolean created = true;

		final IHostResourceEx datasetResource = m_datasetNode.getHostResource();

		try {
			if (datasetResource != null) {
				// Appends the member in parentheses; for example, a dataset URI ending in A.B and
				// the member X give a URI ending in A.B(X).
				final String memberUri = new StringBuilder(
						datasetResource.getHostResourceURI().toString())
						.append("(").append(m_newMemberValue).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$

				// the dataset is temporarily marked as a member so the save creates a new member
				datasetResource.setProperty("ResourceType", "PDSMEMBER"); //$NON-NLS-1$ //$NON-NLS-2$

				final IHostResourceEx newResource;
				// The finally block sets the type back to PDS whether the save returns or throws,
				// so the dataset is not left marked as a member.
				try {
					newResource = datasetResource.saveResourceDataAs(null, memberUri, m_newMemberValue);
				}
				finally {
					// Restores the dataset's own resource type once the save has finished or failed.
					datasetResource.setProperty("ResourceType", "PDS"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				// The new member's data is released right away; the dataset node is then refreshed
				// so that the new member can appear under it.
				newResource.releaseResourceData();
				m_datasetNode.refresh(true);
			}
		}
		catch (final HostServicesException e) {
			HostExplorerUtilities.checkMigratedAndUpdateAsNecessary(datasetResource, m_datasetNode, e);

			created = false;

			// Newlines become spaces so the host message shows on a single line in the title area.
			setErrorMessage(e.getLocalizedMessage().replace("\n", " ")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return created;
	}

	private boolean isInputValid()
	{
	    boolean isValid = true;
	    
		// Stores the trimmed name even when validation fails; createNewMember reads it from this
		// field.
		m_newMemberValue = m_newMemberText.getText().trim();
		
 		IZOSHostEx host = null;
 		
		try {
			// The host is looked up before the name is checked, so a lookup failure is reported
			// even when the name is empty.
			host = HostManagerEx.getInstance().getZOSHost(m_hostURI);
		}
		catch (final HostServicesException e) {
			// A failed host lookup rejects the input and shows the host error message.
			setErrorMessage(e.getLocalizedMessage().replace("\n", " ")); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		
		if (m_newMemberValue.length() == 0) {
			setErrorMessage(HostExplorerMessages.new_member_dialog_msg_new_member_name_omitted);
			isValid = false;
		}
		else if (!ZOSNameValidator.getInstance()
				.isValidMemberName(m_newMemberValue, host.getCodePage())) {
			setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.new_member_dialog_msg_new_member_name_invalid, m_newMemberValue));
			isValid = false;
		}
		
		return isValid;
	}
}
