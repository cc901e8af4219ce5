package com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs;

import java.util.Properties;

import org.eclipse.swt.custom.CTabFolder;

/**
 * Interface representing a tab within the Move/Copy Dialog.
 */
public interface IMoveCopyTab
{

    /**
     * Create the controls on the tab
     * 
     * @param parent
     *            the parent tab folder
     */
    public void createTab(CTabFolder parent);

    /**
     * Populates the controls on the tab with initial values.
     */
    public void populateControls();

    /**
     * Initialize the properties values that determine the contents of the controls
     * 
     * @param props
     *            containing name/value pairs initializing values
     */
    public void initialize(Properties props);

    /**
     * Validates the tab parameters.
     * 
     * @return <code>true</code> if the tab parameters are valid; otherwise <code>false</code>
     */
    public boolean validate();

    /**
     * Set the enabled state of the tab
     * 
     * @param enabled
     *            indicates whether the tab should be enabled (if <code>true</code>) or disabled (if
     *            <code>false</code>)
     */
    public void setEnabled(boolean enabled);

    /**
     * Returns all controls values
     * 
     * @return An instance of the {@code Properties} class
     */
    public Properties getProperties();
}
