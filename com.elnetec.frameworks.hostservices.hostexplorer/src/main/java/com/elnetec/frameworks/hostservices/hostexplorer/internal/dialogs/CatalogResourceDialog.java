/*
 * Dialog that asks for a dataset name and a volume serial on a z/OS host and closes with OK only
 * after validating them. createDialogControls builds two labelled text fields with a FormToolkit;
 * okPressed calls isInputValid, which trims and stores both values, resolves the host from the
 * URI, checks the name's syntax against the host's code page and asks the host for the dataset.
 * Callers read the stored values through getResourceName and getVolumeSerial after the dialog
 * closes, and the toolkit is disposed once close succeeds.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CatalogResourceDialog
    extends ElnetecTitleAreaDialog
{
    private static final HostServicesLogger m_logger = new HostServicesLogger(CatalogResourceDialog.class);
    
    /**
     * Created at construction from the current display, so the dialog must be built on the UI
     * thread; close disposes it.
     */
    private final FormToolkit m_toolkit = new FormToolkit(Display.getCurrent());
    
    private Text   m_resourceNameText;
    private Text   m_volSerText;
    
    /**
     * Both values are null until the first OK press and are overwritten by isInputValid on every
     * press.
     */
    private String m_resourceName;
    private String m_volumeSerial;
    
    private final IHostURI m_hostURI;
    
    public CatalogResourceDialog(IHostURI hostURI)
    {
        super(Display.getCurrent().getActiveShell(),
              HostExplorerMessages.catalog_dialog_shell,
              HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_CATALOG_DATASET")); //$NON-NLS-1$
        
        setHelpAvailable(false);
        
        m_hostURI = hostURI;
    }
    
    protected Composite createDialogControls(Composite parent)
    {
        initializeDialogUnits(parent);
        
        // Use form toolkit to adapt from the Dialog SWT widget to the custom
        // one provided in the Form Toolkit
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        // Adapting the parent gives it the toolkit's look; paintBordersFor draws borders for the
        // text fields the toolkit creates in it.
        m_toolkit.adapt(parent, true, false);
        m_toolkit.paintBordersFor(parent);
        
        setTitle(HostExplorerMessages.catalog_dialog_title);
        setMessage(HostExplorerMessages.catalog_dialog_msg_enter_data);
        
        GridLayout gridLayout = new GridLayout(2, false);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);
        
        SWTFactory.createLabel(m_toolkit, mainComp, HostExplorerMessages.catalog_dialog_label_resource_name);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        m_resourceNameText = SWTFactory.createText(m_toolkit, mainComp, gridData, true);
        
        SWTFactory.createLabel(m_toolkit, mainComp, HostExplorerMessages.catalog_dialog_label_volser);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        m_volSerText = SWTFactory.createText(m_toolkit, mainComp, gridData, true);
        
        // Puts the cursor in the name field, the first value checked on OK.
        m_resourceNameText.setFocus();
        
        return (mainComp);
    }
    
    /**
     * Holds the value from the last OK press, which may have failed validation if the dialog was
     * then cancelled.
     */
    public String getResourceName()
    {
        return (m_resourceName);
    }
    
    public String getVolumeSerial()
    {
        return (m_volumeSerial);
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, which sets an error message and
     * returns false; a null host fails without setting any message.
     */
    private boolean isInputValid()
    {
        // Values are stored before any check, so the getters reflect this attempt even when it
        // fails.
        m_resourceName = m_resourceNameText.getText().trim();
        m_volumeSerial = m_volSerText.getText().trim();
        
        IZOSHostEx host = null;
        try {
            host = HostManagerEx.getInstance().getZOSHost(m_hostURI);
        } catch (HostServicesException e) {
            m_logger.error(e.getMessage());
            setErrorMessage(e.getLocalizedMessage());
            return (false);
        }

        // If the host cannot be resolved, validation fails.
        if (host == null)
            return (false);
        
        // there must be a resource name
        if (m_resourceName.length() == 0) {
        	setErrorMessage(HostExplorerMessages.catalog_dialog_msg_resource_name_error1);
        	return (false);
        }
        // Name syntax depends on the host's code page, which is why the host is resolved first.
        if (!ZOSNameValidator.getInstance().isValidDatasetName(m_resourceName,host.getCodePage())) {
        	setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.catalog_dialog_msg_resource_name_error2,
                    new Object[] {m_resourceName}));
        	return (false);
        }
        if (m_volumeSerial.length() == 0) {
        	setErrorMessage(HostExplorerMessages.catalog_dialog_msg_volser_error);
        	return (false);
        }
        
        // Check that the dataset exists on the host
        try {
            // A null dataset is reported with the same message as an invalid name.
            IDatasetResourceEx dataset = host.getDataset(m_resourceName);
            
            if (dataset == null) {
                setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.catalog_dialog_msg_resource_name_error2,
                                              m_resourceName));
                return (false);
            }
        } catch (HostServicesException e) {
            setErrorMessage(e.getLocalizedMessage());
            return (false);
        }
        
        return (true);
    }
    
    /**
     * When validation fails the dialog stays open with the error shown.
     */
    protected void okPressed()
    {
        if (isInputValid())
            super.okPressed();
    }
    
    public boolean close()
    {
        boolean closed = super.close();
        // The toolkit is disposed only when the dialog actually closed, so a vetoed close leaves
        // the widgets usable.
        if (closed)
            m_toolkit.dispose();
        return (closed);
    }
}
