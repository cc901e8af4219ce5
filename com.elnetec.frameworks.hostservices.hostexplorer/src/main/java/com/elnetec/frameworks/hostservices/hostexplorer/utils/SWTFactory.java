/*
 * Adds host-explorer widgets to the shared workbench SWTFactory. The DatasetListUtility overloads
 * all funnel into the four-argument version, which applies the given layout data. Unspecified
 * arguments default to filter style 127 and to no host configuration. The configure-hosts button
 * reuses one lazily fetched image.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Factory class to create common SWT objects used by the Hostexplorer projects for reuse.
 *
 */
public class SWTFactory extends com.elnetec.frameworks.workbench.utils.ui.SWTFactory {

    /**
     * Shared by every configure button and fetched only once.
     */
    private static Image m_hostButtonImage = null;
    
    public static DatasetListUtility createDatasetListUtility(Composite parent, GridData gridData) {
        // Uses filter style 127 when the caller gives none.
        return createDatasetListUtility(parent, gridData, 127);
    }
    public static DatasetListUtility createDatasetListUtility(Composite parent, GridData gridData, int datasetFilterStyle) {
        return createDatasetListUtility(parent, gridData, datasetFilterStyle, false);
    }
    public static DatasetListUtility createDatasetListUtility(Composite parent, GridData gridData, int datasetFilterStyle, boolean allowHostConfig) {
        DatasetListUtility dsListUtil = new DatasetListUtility(parent, datasetFilterStyle, allowHostConfig);
        dsListUtil.setLayoutData(gridData);
        return dsListUtil;
    }
    
    public static Button createHostConfigureButton(Composite composite)
    {
        // The image is looked up on the first call only, and later calls reuse it.
        if (m_hostButtonImage == null)
        {
            m_hostButtonImage = ElnetecImages.getInstance().getImage("IMG_CONFIGURE"); //$NON-NLS-1$
        }
        Button btnConfigureHosts = new Button(composite, SWT.PUSH);
        btnConfigureHosts.setText(HostExplorerMessages.configure_host_connections_button_label);
        btnConfigureHosts.setImage(m_hostButtonImage);
        return btnConfigureHosts;
    }
}
