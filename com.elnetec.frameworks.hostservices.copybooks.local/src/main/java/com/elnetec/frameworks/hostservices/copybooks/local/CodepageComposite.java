/*
 * Builds a panel that lets the user pick a code page from the table returned by the code page
 * manager, and remembers the picked entry. createContents must run first: it fills a read-only
 * combo with the first column of each table row, and its selection listener passes the chosen text
 * to saveProjectCode. getCodepage then reads that stored value. It stays null until the user makes
 * a selection.
 */
package com.elnetec.frameworks.hostservices.copybooks.local;

import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.copybooks.local.preferences.Messages;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Composite containing a combo with all standard codepages.
 *
 */
public class CodepageComposite {
	private static final HostServicesLogger logger = new HostServicesLogger(CodepageComposite.class);

	/**
	 * Holds the first-column text of the last selected table row, or null if nothing has been
	 * selected yet.
	 */
	private String codePage;

    /**
     * Default constructor.
     */
    public CodepageComposite() {}


    /**
     * Method to build the Composite with the controls for selecting a
     * code page. The label and combo are only added when the code page
     * table could be obtained.
     * 
     * @param parent
     *            the parent composite
     * @return Composite
     */
    public Composite createContents(Composite parent) {
        // The toolkit is tied to the parent's lifetime by the dispose listener below, so its
        // resources are released when the parent is disposed.
        FormToolkit toolkit = new FormToolkit(Display.getCurrent());
        toolkit.paintBordersFor(parent);
        parent.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                toolkit.dispose();
            }
        });
        GridLayout gridLayout = new GridLayout(1, true);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite comp = SWTFactory.createComposite(parent, gridData, gridLayout, 2);
        // This placeholder is replaced as soon as the manager returns a table. If there is no
        // manager or the call throws, it is never shown.
        String[][] codePageTable = {{""},{""}};
        
        try {
			ICodePageManager codePageManager = CodePageManager.getInstance();
			if (codePageManager != null) {
				codePageTable= codePageManager.obtainCodePageTable();
				
				String[] descriptionArray = new String[codePageTable.length];
				// Only column 0 of each row is shown and stored. For example, a table
				// {{"A","x"},{"B","y"}} yields the items ["A","B"].
				for(int i=0;i<codePageTable.length;i++){
					descriptionArray[i] = codePageTable[i][0];
				}
				
				Label label = SWTFactory.createLabel(toolkit, comp, Messages.hostCodePageLabel);
				label.setBackground(comp.getBackground());
				
				final Combo codePageCombo = new Combo(comp,SWT.READ_ONLY);
				codePageCombo.setItems(descriptionArray);
				codePageCombo.addSelectionListener( new SelectionListener() {
					public void widgetSelected( SelectionEvent e ) {
						int index = codePageCombo.getSelectionIndex();
						// The combo index maps straight to descriptionArray because the combo
						// items were set from that same array.
						String selectedCodePage = descriptionArray[index];
						saveProjectCode(selectedCodePage);
					}
					public void widgetDefaultSelected( SelectionEvent e ) {
						widgetSelected(e);
					}
				});
				return comp;
			}
		} catch (HostServicesCoreException e) {
			logger.error(e);
		}
        // Reached when the manager is null or obtainCodePageTable threw. The composite is then
        // returned without a label or combo, so getCodepage stays null.
        return comp;
    }
    
    /**
     * Method to store the selected code page.
     * 
     * @param codePage
     */
    private void saveProjectCode(String codePage) {
    	this.codePage = codePage;
    }
    
    public String getCodepage(){
    	return codePage;
    }
}
