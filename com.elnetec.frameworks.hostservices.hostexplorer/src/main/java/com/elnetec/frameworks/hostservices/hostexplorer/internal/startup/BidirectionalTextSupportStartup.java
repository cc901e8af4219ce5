package com.elnetec.frameworks.hostservices.hostexplorer.internal.startup;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.java.utilities.BidirectionalTextTranslatorBase;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;

/**
 * This class is part of the startup of the HostExplorer plugin in order to ensure 
 * that the bidirectional text translator util has the same setting as the preferences. 
 *
 */
public class BidirectionalTextSupportStartup implements IStartup 
{
	/**
	 * Shared by all instances, so only one logger is made for this class.
	 */
	private static final HostServicesLogger m_logger = new HostServicesLogger(BidirectionalTextSupportStartup.class); 

	@Override
	public void earlyStartup() 
	{
        // Runs once at plugin startup, so the translator starts with the saved preferences. Later
        // changes are not picked up here.
        IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
        // With no store, both translator settings are left as the translator has them.
        if (store != null)
        {
        	setTranslationEnabledFromPreferences(store);
        	setInsertLeftToRightMarksFromPreferences(store);
        }
        else
        {
        	m_logger.error("Unable to access Host Explorer's preference store - bidirectional text will not be supported!"); //$NON-NLS-1$
        }
	}

	/**
     * Inspect the preference store for the translateHebrew value and then set the translation to be enabled
     * on the BidirectionalTextTranslatorBase util.
     * @param store
     */
    protected void setTranslationEnabledFromPreferences(IPreferenceStore store)
    {
        // An absent key reads as false, so translation stays off unless it was set.
        boolean isTranslateHebrew = store.getBoolean("translateHebrew"); //$NON-NLS-1$
        // A static setting, so it affects every user of the translator in the process.
        BidirectionalTextTranslatorBase.setTranslationEnabled(isTranslateHebrew);
    }

    /**
     * Inspect the preference store for the insertLeftToRightMarks value and then set the left to right marks to be inserted
     * on the BidirectionalTextTranslatorBase util.
     * @param store
     */
    protected void setInsertLeftToRightMarksFromPreferences(IPreferenceStore store)
    {
        boolean isInsertLeftToRightMarks = store.getBoolean("insertLeftToRightMarks"); //$NON-NLS-1$
        BidirectionalTextTranslatorBase.setInsertLeftToRightMarks(isInsertLeftToRightMarks);
    }

}
