package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * <p>
 * Move_Copy Specify Volume Dialog
 * <p>
 * This dialog will be executed for Move or Copy actions and will request the user to specify the target volume.
 * 
 */

@SuppressWarnings("nls")
public class SpecifyVolumeDialog extends ElnetecTitleAreaDialog
{
	/**
	 * This is passed to createText for the volume field.
	 */
	private static int   VOLUME_LIMIT = 6;
	private Text         m_volumeText;
	private Button       m_okButton;
	private IHostEx      m_host;
	private String       m_volume;
	
	/**
	 * Constructor 
	 * 
	 * @param host - the host
	 */
	public SpecifyVolumeDialog(IHostEx host)
	{
		// Display.getCurrent() returns null off the UI thread, so this dialog must be constructed
		// on the SWT UI thread.
		super(Display.getCurrent().getActiveShell(),
			  HostExplorerMessages.move_copy_specify_volume_dialog_title,
			  PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY")); //$NON-NLS-1$

		// help is not available
		setHelpAvailable(false);
		m_host = host;
	}

	/**
	 * Create the dialog's controls.
	 */
	protected Composite createDialogControls(Composite parent)
	{
		setTitle(HostExplorerMessages.move_copy_specify_volume_dialog_title_area_title);
		setMessage(HostExplorerMessages.move_copy_specify_volume_dialog_message);
		
		GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		
		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		SWTFactory.createLabel(parentComp, HostExplorerMessages.move_copy_specify_volume_dialog_label_host);
		SWTFactory.createLabel(parentComp, m_host.getHostDisplayName());

		SWTFactory.createLabel(parentComp, HostExplorerMessages.move_copy_specify_volume_dialog_label_volume);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_volumeText = SWTFactory.createText(parentComp, gridData, true, VOLUME_LIMIT);
	    m_volumeText.setFocus();
	    // Every edit updates the OK button. The result of isInputValid is not used here.
	    m_volumeText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				enableButtons();
				isInputValid();
			}
	    });
				
		return parentComp;
	}

	/**
	 * Create the OK and Cancel buttons.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{    
		m_okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Perform any client-specific logic when the "OK" button is pressed.
	 */
	@Override
	protected void okPressed()
	{
		// Whitespace-only input leaves OK disabled and also fails this check.
		if (isInputValid())
		{
			// The stored value is the untrimmed text.
			m_volume = m_volumeText.getText();
			super.okPressed();
		}
	}
	
	/**
	 * Set the initial size of the dialog.
	 */
	@Override
	public Point getInitialSize() 
	{
		// Fixed initial size in pixels: 550 wide, 250 high.
		return new Point(550, 250);
	}

	/**
	 * Determine if the current user input is valid.
	 * 
	 * @return true/false is user-specified value is valid
	 */
	private boolean isInputValid()
	{
		String volumeValue = m_volumeText.getText().trim();
        // Clears any earlier message; this method never sets one.
        setErrorMessage(null);
        if (volumeValue.length() > 0)
        {
        	return true;
        }

		return false;
	}

	/**
	 * Create the dialog contents.
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		Control ctrl = super.createContents(parent);
		// JFace creates m_okButton inside super.createContents, so the initial enabled state can
		// only be set after that call returns.
		enableButtons();
		return ctrl;
	}

	/**
	 * Disable the "OK" button unless we have some/all values specified.
	 */
	private void enableButtons()
	{
		// The modify listener can fire before the button bar exists.
		if (null != m_okButton)
		{
			m_okButton.setEnabled(!m_volumeText.getText().trim().isEmpty());
		}
	}
	
	/**
	 * Get the user-specified volume value.
	 * 
	 * @return the user-specified volume value.
	 */
	public String getVolume()
	{
		// Null until OK accepts the input.
		return m_volume;
	}
}
