package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** 
 * Abstract base class from which all resource view buttons are derived.  It provides the basic 
 * support for a button that can view a resource.
 */
public abstract class AbstractResourceViewButton extends Composite
{
	/** 
	 * Abstract method that is called by the button's selection listener when the button is pressed.
	 * Subclasses must implement this method.
	 */
	protected abstract void viewPressed();
	
	protected Button viewButton;
	protected IZOSHostEx zosHost;

	/** 
	 * Constructor that sets the variables for the object and performs the initial UI construction.
	 * 
	 * @param parent The widget parent.
	 */
	protected AbstractResourceViewButton(Composite parent)
	{
		super(parent, SWT.NONE);
		
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);
		
		viewButton = new Button(this, SWT.PUSH);
		viewButton.setText(HostExplorerMessages.cmd_label_view);
		viewButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Fires only for presses of the button; subclasses handle the view action in
				// viewPressed.
				viewPressed();
			}
		});
		
		// Initialize the button's state.
		initialize();
	}
	
	/**
	 * Initializes this object.
	 */
	protected void initialize()
	{
		// Initialize the button's state
		setEnabled(true);
	}
	
	@Override
	public void setLayoutData(Object layoutData) 
	{
		if (layoutData instanceof GridData)
		{
			GridData gridData = (GridData)layoutData;
			
			// Start with the minimum button width
			GC gc = new GC(this);
			gc.setFont(JFaceResources.getDialogFont());
			FontMetrics fontMetrics = gc.getFontMetrics();
			gc.dispose();
			
			// Converts the standard dialog button width from dialog units to pixels. At 4 units
			// per average character width, a 6-pixel average makes 61 units about 92 pixels.
			int widthHint = Dialog.convertHorizontalDLUsToPixels(fontMetrics, IDialogConstants.BUTTON_WIDTH); 
			
			// Ask the button for its minimum
			Point minSize =	viewButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			
			// The larger of the standard width and the label's preferred width, so a long label is
			// never clipped. This modifies the caller's GridData.
			gridData.widthHint = Math.max(widthHint, minSize.x);
			
			viewButton.setLayoutData(gridData);
		}
		else
		{
			viewButton.setLayoutData(layoutData);
		}
	}
	
	@Override
	public Object getLayoutData() 
	{
		return viewButton.getLayoutData();
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the button's state changes; the wrapping composite stays enabled.
		viewButton.setEnabled(enabled);
	}

	public boolean getEnabled()
	{
		return viewButton.getEnabled();
	}
	
	/** 
	 * Sets the specified "zos" host object for this object.
	 *
	 * @param zosHost The "zos" host for this object.  It can be <code>null</code>.
	 */
	public void setZosHost(IZOSHostEx zosHost)
	{
		checkWidget();
		// The "zos" host is only set when the provided "zos" host is not null.
		if ((zosHost != null && !zosHost.equals(zosHost)) || (zosHost != null))
		{
			this.zosHost = zosHost;
		}
	}
	
	/** 
	 * Returns the zos host of this object.
	 * 
	 * @return The “zos” host associated with this object.
	 */
	public  IZOSHostEx getZosHost()
	{
		checkWidget();
		return zosHost;
	}
}
