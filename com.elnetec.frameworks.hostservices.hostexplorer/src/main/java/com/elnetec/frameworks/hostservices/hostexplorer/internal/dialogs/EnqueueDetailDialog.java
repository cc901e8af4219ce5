/*
 * Shows a dialog with a label naming a resource and, when the resource has enqueue owners, a table
 * of them built by EnqueueDetailComposite. The only button is OK.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ElnetecDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * Dialog listing the enqueue owners of a resource.
 *
 */
public class EnqueueDetailDialog extends ElnetecDialog 
{
	/**
	 * Must not be null, because createDialogControls reads the size of its owner list.
	 */
	private HostServicesEnqOwnerList m_enqueues;
	private String m_resourceName;
	
	public EnqueueDetailDialog(HostServicesEnqOwnerList enqueues,String name)
	{
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.enqueues_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		m_enqueues = enqueues;
		m_resourceName = name;
		// Resizable, closable and modal to the whole application.
		setShellStyle(SWT.RESIZE | SWT.CLOSE | SWT.APPLICATION_MODAL);
	}
	

	@Override
	protected Composite createDialogControls(Composite parent)
	{
		Composite mainComp = new Composite(parent,SWT.NONE);
		
		RowLayout rowLayout = new RowLayout();
		rowLayout.type = SWT.VERTICAL;
		mainComp.setLayout(rowLayout);
	
		Label label = new Label(mainComp, SWT.WRAP);
		label.setText(HostExplorerMessages.bind(HostExplorerMessages.enqueues_dialog_text,m_resourceName));
		
		// The table composite is created on parent, not on mainComp, and is returned in its place;
		// with an empty list only the label is shown.
		if(m_enqueues.getHostServicesEnqOwner().size()>0)
		mainComp = (Composite)createDetailsViewer(parent);

		return mainComp;
	}
	
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }
    
    
	protected Control createDetailsViewer(Composite parent)
	{
		// EnqueueDetailComposite requires parent to use a GridLayout.
		EnqueueDetailComposite enqueueComposite = new EnqueueDetailComposite(parent);
		enqueueComposite.getDetailTable();
		enqueueComposite.populateEnqueue(m_enqueues);
		return enqueueComposite;
	}
	
    protected Point getInitialSize()
    {
        return new Point(600, 305);
    }
    
	
}
