package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** Creates a configure hosts button that launches the host services preferences. This component 
 * is typically combined with the <code>HostCombo</code> so hosts can be added, deleted or edited
 * and the hosts combo will automatically be reloaded once the preferences are confirmed.
 * @see HostCombo
 */
public class HostConfigureButton extends Composite {
		
	private Button 		m_configureButton;
	private Image		m_configureImage;
	private HostCombo	m_hostCombo;

	/**
	 * @param parent the parent Composite in which this control will be added.
	 */
	public HostConfigureButton(Composite parent, HostCombo hostCombo) {
		// The button is created without an image.
		this(parent, false, hostCombo);
	}

	/**
	 * @param parent the parent Composite in which this control will be added.
	 * @param includeImage set to <code>true</code> if an icon should be included on the button.
	 */
	public HostConfigureButton(Composite parent, boolean includeImage, HostCombo hostCombo) {

		super(parent, SWT.NONE);
		
		this.m_hostCombo = hostCombo;

		// define and apply the gridlayout according to our requirements
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth  = 0;
		this.setLayout(gridLayout);

		this.m_configureButton = new Button(this, SWT.PUSH);
		
		if (includeImage) {
			// The image is obtained from the shared image registry and is not disposed by this
			// class.
			this.m_configureImage = ElnetecImages.getInstance().getImage("IMG_CONFIGURE");
			this.m_configureButton.setImage(m_configureImage);
		}
		
		this.m_configureButton.setText(HostExplorerMessages.configure_host_connections_button_label);
		this.m_configureButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				handleConfigureHosts();

			}
		});

	}
	
	/**
	 * Opens the host services preferences and reloads the host combo when they are confirmed.
	 */
	protected void handleConfigureHosts() {

		// record the current hosts to see if anything has changed...
		HashSet<String> beforeSet = new HashSet<String>(Arrays.asList(this.m_hostCombo.getCombo().getItems()));
		// Runs the preferences dialog with the arguments given here; its return code is read
		// below.
		HostServicesPreferencesAction preferencesAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.HOSTCONNECTIONS, HostServicesPreferencesAction.HOSTCONNECTIONS);
		preferencesAction.run();
	     
		// On any result other than OK the combo and its selection are left untouched.
		if (preferencesAction.getReturnCode() == Dialog.OK) {
			// The order matters. The reload sets the selection, updateSelectedHostUri derives the
			// URI from it, and only then are listeners told.
			this.m_hostCombo.reloadHostsCombo(beforeSet);
			this.m_hostCombo.updateSelectedHostUri();
			this.m_hostCombo.updateSelectionListeners();
		}
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Control#setLayoutData(java.lang.Object object)
	 */
	@Override
	public void setLayoutData(Object layoutData) {
		
		if (layoutData instanceof GridData) {

			GridData gridDataOut = (GridData)layoutData;
			
			// The GC is used only to read the dialog font metrics and is disposed at once so it
			// does not leak.
			GC gc = new GC(this);
			gc.setFont(JFaceResources.getDialogFont());
			FontMetrics fm = gc.getFontMetrics();
			gc.dispose();
			
			// honor widget's widthHint
			//
			int widthHint = Dialog.convertHorizontalDLUsToPixels(fm, IDialogConstants.BUTTON_WIDTH);
			
			Point size = this.m_configureButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);			
			// This overwrites widthHint on the caller's GridData object.
			gridDataOut.widthHint = Math.max(widthHint, size.x);					
			
			// Layout data is applied to the inner button, so getLayoutData returns the button's
			// data, not this composite's.
			this.m_configureButton.setLayoutData(gridDataOut);
			
			
		} else {
			this.m_configureButton.setLayoutData(layoutData);
		}
	}
	/**
	 * @see org.eclipse.swt.widgets.Control#getLayoutData()
	 */
	@Override
	public Object getLayoutData () {
		return this.m_configureButton.getLayoutData();
	}
	
	/**
	 * @see Control#setEnabled(boolean enabled)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.m_configureButton.setEnabled(enabled);
	}
	
	/**
	 * @see Control#getEnabled()
	 */
	public boolean getEnabled() {
		return this.m_configureButton.getEnabled();
	}
}
