/*
 * Decides whether an existing target may be overwritten, asking the user through a question dialog
 * unless the overwrite preference already allows it. One shared instance keeps the last answer
 * between calls: after "Yes to All" or "No to All" no further dialog appears, and that stored
 * decision is returned on every later call until resetValues restores the starting state. Both
 * methods are synchronized on the instance. The dialog runs on the display thread through
 * syncExec, so the calling thread waits until the user answers.
 */
package com.elnetec.frameworks.importexport.utils;

import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportMessages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWorkbenchMessageDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OverwriteManager {

	private static OverwriteManager m_instance = null;
	private int m_returnCode;
	private boolean m_popOverWriteMsg = true;
	private boolean m_doOverwrite = false;
	/**
	 * These are indices into BUTTON_LABELS, because the dialog's open() returns the index of the
	 * pressed button, so they must follow the label order.
	 */
	private static final int YES_ID = 0;
	private static final int NO_ID = 1;
	private static final int YES_TO_ALL_ID = 2;
	private static final int NO_TO_ALL_ID = 3;
	private static final String[] BUTTON_LABELS = new String[]{IDialogConstants.YES_LABEL,
		IDialogConstants.NO_LABEL,IDialogConstants.YES_TO_ALL_LABEL,IDialogConstants.NO_TO_ALL_LABEL};

	private OverwriteManager()
	{

	}

	public static synchronized OverwriteManager getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new OverwriteManager();
		}

		return m_instance;
	}



	public synchronized boolean promptToOverwrite(final String message)
	{
		if(!ElnetecPreferenceUtilities.getOverwriteSetting())
		{
			if (m_popOverWriteMsg)
			{
				Display.getDefault().syncExec(new Runnable()
				{
					@Override
					public void run()
					{
						Shell shell = Display.getCurrent().getActiveShell();
						ElnetecWorkbenchMessageDialog cd = new ElnetecWorkbenchMessageDialog(
								shell, ElnetecImportExportMessages.title_import_export_warning,
								null, message, MessageDialog.QUESTION,
										BUTTON_LABELS,0);
						 m_returnCode = cd.open();

					}
				});

				// A return code matching none of the four buttons leaves m_doOverwrite at its
				// previous answer, which is false after a reset.
				if(m_returnCode == NO_ID || m_returnCode == NO_TO_ALL_ID)
				{
					m_doOverwrite = false;
					if(m_returnCode == NO_TO_ALL_ID)
					{
						m_popOverWriteMsg = false;
					}
				}
				else if(m_returnCode == YES_ID || m_returnCode == YES_TO_ALL_ID)
				{
					m_doOverwrite = true;
					if(m_returnCode == YES_TO_ALL_ID)
					{
						m_popOverWriteMsg = false;
					}
				}
			}
		}
		else
		{
			// The overwrite preference skips the dialog entirely, but m_doOverwrite stays true
			// afterwards, even once the preference is turned off, until resetValues is called.
			m_doOverwrite = true;
		}
		return m_doOverwrite;
	}

	public synchronized void resetValues()
	{
		m_popOverWriteMsg = true;
		m_doOverwrite = false;
	}
}
