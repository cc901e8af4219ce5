package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;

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
 * Composite that wraps one push button; layout data and enabled state are forwarded to that
 * button.
 */
public abstract class AbstractResourceActionButton extends Composite {
	protected Button actionButton;
	protected IZOSHostEx zosHost;

	protected AbstractResourceActionButton(Composite parent, String buttonLabel) {
		super(parent, SWT.NONE);
		
		// One column with no margins, so the composite takes exactly the button's size.
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

		actionButton = new Button(this, SWT.PUSH);
		actionButton.setText(buttonLabel);
		actionButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				performAction();
			}});
		// Called from the constructor, so a subclass override runs before that subclass's own
		// fields are initialized.
		initialize();
	}

 	/**
	 * Executes when the button is selected.
	 */
	protected abstract void performAction();

	/**
	 * Initializes the button state.
	 */
	protected void initialize() {
		setEnabled(true);
	}

	/**
	 * Sets the layout data.
	 * 
	 * @param layoutData the new layout data
	 */
	@Override
	public void setLayoutData(Object layoutData) {
		// The button gets at least the standard dialog button width, e.g. max(converted
		// BUTTON_WIDTH, label width), so short labels don't shrink it.
		if (layoutData instanceof GridData) {
			GridData gridData = (GridData)layoutData;

			// Set the default size of the push button
			GC gc = new GC(this);
			gc.setFont(JFaceResources.getDialogFont());
			FontMetrics fontMetrics = gc.getFontMetrics();
			// The GC holds a native resource and is only needed for the font metrics.
			gc.dispose();

			int widthHint = Dialog.convertHorizontalDLUsToPixels(fontMetrics, IDialogConstants.BUTTON_WIDTH);
			Point minSize = actionButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			gridData.widthHint = Math.max(widthHint, minSize.x);

			// The caller's GridData is modified and placed on the button, not on this composite.
			actionButton.setLayoutData(gridData);
		} else {
			actionButton.setLayoutData(layoutData);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#getLayoutData()
	 */
	@Override
	public Object getLayoutData() {
		return actionButton.getLayoutData();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Control#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the button changes state; super is not called, so the composite itself stays
		// enabled.
		actionButton.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Control#getEnabled()
	 */
	public boolean getEnabled() {
		return actionButton.getEnabled();
	}

	/**
	 * Sets the z/OS host value for this button.
	 * 
	 * @param zosHost the z/OS host value
	 */
	public void setZosHost(IZOSHostEx zosHost) {
		// checkWidget throws if the widget is disposed or called off the UI thread.
		checkWidget();

		// A null argument leaves the stored host unchanged; any non-null value replaces it.
		if (zosHost != null && !zosHost.equals(zosHost) || (zosHost != null)) {
			this.zosHost = zosHost;
		}
	}

	/**
	 * Gets the z/OS host value for this browse button.
	 * 
	 * @return the z/OS host value
	 */
	public IZOSHostEx getZosHost() {
		checkWidget();
		return this.zosHost;
	}
}
