package com.elnetec.frameworks.hostservices.hostexplorer.internal.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class configures the Host Explorer perspective
 */
public class HostExplorerPerspective implements IPerspectiveFactory
{

    /** Define a perspective ID for the Host Explorer perspective */
    public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.perspectives.HostExplorerPerspective";
    
    /**
     * Create initial layout see
     * {@link IPerspectiveFactory#createInitialLayout(IPageLayout)}
     */
    public void createInitialLayout(IPageLayout layout)
    {}

}
