/*
 * Opens the workbench Preferences dialog showing only a chosen set of host-explorer pages. A
 * constructor stores a bit mask of page groups to include and, optionally, a second mask naming
 * the group whose page should be selected first. run turns the first mask into a list of page ids
 * and picks the node to select. It then opens the dialog on the current display's active shell and
 * keeps the dialog's return code for getReturnCode. Some pages are added only when
 * HostExplorerUtilities or HostServicesCoreUtilities report the related support.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.views;

import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Action to run the Preferences
 */
public class HostServicesPreferencesAction extends Action implements ActionFactory.IWorkbenchAction {

	// The action id constant
	public final static String ID = "com.elnetec.frameworks.hostservices.hostexplorer.actions.ShowMainframeConnectionsAction";

	// constants used to specify the preference to show
	public static final int PREFERENCES = 0x02;
	/**
	 * Each constant is a single bit, so groups combine with |; for example JES | NOTIFICATION =
	 * 0x90 adds both the JES page and the Notification page.
	 */
	public static final int HOSTTYPES = 0x04;
	public static final int HOSTCONNECTIONS = 0x08;
	public static final int JES = 0x10;
	public static final int WORKBENCH_SERVER = 0x40;
	public static final int NOTIFICATION = 0x80;
	public static final int LOCAL_HOSTCONNECTIONS = 0x100;
	public static final int SERVER_HOSTCONNECTIONS = 0x200;
	public static final int CES_SERVER = 0x400;
	public static final int JDBC_DRIVERS = 0x800;
	/**
	 * -1 has every bit set, so every mask test in run passes. The separate LOCAL_HOSTCONNECTIONS
	 * and SERVER_HOSTCONNECTIONS branches are still skipped because they need the HOSTCONNECTIONS
	 * bit clear, which leaves those pages to the HOSTCONNECTIONS branch.
	 */
	public static final int ALL = -1;

	// the mask describing which page are to be added to the dialog
	private int m_mask = 0;

	// the mask describing which page to select,  should be in the m_mask
	private int m_selectMask = 0;

	// the dialogs return code
	private int m_returnCode = Dialog.CANCEL;

	public HostServicesPreferencesAction() {
		initialize(ALL);
		m_mask = ALL;
	}

	/**
	 * Leaves the select mask at 0, so run keeps its default node selection.
	 */
	public HostServicesPreferencesAction(int mask) {
		initialize(mask);
	}

	public HostServicesPreferencesAction(int mask, int selectMask) {
		initialize(mask);
		// A select bit is honoured only for a group that is also in the mask, because each
		// selection test sits inside its group's branch in run.
		m_selectMask = selectMask;
	}

	// initialize the action
	private void initialize(int mask) {
		setId(ID);
		setText(HostExplorerMessages.label_configuration);
		setToolTipText(HostExplorerMessages.explorer_label_hostexplorer_preferences);
        // The icon comes from the shared ElnetecImages registry under the key IMG_CONFIGURE.
        ImageDescriptor imageDescriptor = ImageDescriptor.createFromImage(ElnetecImages.getInstance().getImage("IMG_CONFIGURE"));
		setImageDescriptor(imageDescriptor);
		m_mask = mask;
	}

	public void dispose() {
	}

	// run the action and keep the dialog's return code
	public void run() {
		List<String> pageIDList = new ArrayList<String>();
		// The dialog opens on this node when no select bit matches an included group; for example,
		// the default constructor's select mask of 0 always lands here.
		String nodeToSelect = "com.elnetec.frameworks.elnetecPreferences.preferencePage";

		// Branches run in a fixed order, and each matching select bit overwrites nodeToSelect, so
		// the last one wins. A select mask of PREFERENCES | JES therefore selects the JES page.
		if ((m_mask & PREFERENCES) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostExplorerPreferences");
			if ((m_selectMask & PREFERENCES) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostExplorerPreferences";
		}

		if ((m_mask & HOSTTYPES) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostFiltersPage");
			if ((m_selectMask & HOSTTYPES) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostFiltersPage";
		}

		// we are handling LOCAL_HOSTCONNECTIONS and SERVER_HOSTCONNECTIONS here
		if ((m_mask & HOSTCONNECTIONS) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.LocalConnectionsPage");
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostFiltersPage");
			// The JDBC drivers page is listed only when the base features are installed.
			if (HostExplorerUtilities.topazBaseFeaturesInstalled())
				pageIDList.add("com.elnetec.frameworks.hostservices.database.client.ui.jdbcDrivers");
			// The web page and the server connections page are offered only when web configuration
			// commands are supported.
			if (HostServicesCoreUtilities.isWebConfigCommandsSupported()) {
				pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage");
				pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.ServerConnectionsPage");
			}
			// Only the first matching select bit in this chain applies. JDBC_DRIVERS also requires
			// the base features, so the node it selects is one that was added above.
			if ((m_selectMask & HOSTCONNECTIONS) != 0) {
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.LocalConnectionsPage";
			} else if ((m_selectMask & LOCAL_HOSTCONNECTIONS) != 0) {
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.LocalConnectionsPage";
			} else if ((m_selectMask & SERVER_HOSTCONNECTIONS) != 0) {
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.ServerConnectionsPage";
			}
			else if ((m_selectMask & WORKBENCH_SERVER) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage";
			else if ((m_selectMask & JDBC_DRIVERS) != 0 && HostExplorerUtilities.topazBaseFeaturesInstalled())
				nodeToSelect = "com.elnetec.frameworks.hostservices.database.client.ui.jdbcDrivers";
		}

		if ((m_mask & JES) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.JESPreferencePage");
			if ((m_selectMask & JES) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.JESPreferencePage";
		}

		if ((m_mask & NOTIFICATION) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.NotificationPage");
			if ((m_selectMask & NOTIFICATION) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.NotificationPage";
		}

		if ((m_mask & WORKBENCH_SERVER) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage");
			if ((m_selectMask & WORKBENCH_SERVER) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage";
		}

		// Runs only without HOSTCONNECTIONS, because that branch above already adds these pages.
		if (((m_mask & LOCAL_HOSTCONNECTIONS) != 0) && ((m_mask & HOSTCONNECTIONS) == 0)) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.LocalConnectionsPage");
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostFiltersPage");
			if (HostExplorerUtilities.topazBaseFeaturesInstalled()) 
				pageIDList.add("com.elnetec.frameworks.hostservices.database.client.ui.jdbcDrivers");
			if ((m_selectMask & LOCAL_HOSTCONNECTIONS) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.LocalConnectionsPage";
		}

		if (((m_mask & SERVER_HOSTCONNECTIONS) != 0) && ((m_mask & HOSTCONNECTIONS) == 0)) {
			// When web configuration commands are unsupported, this group adds no pages and sets
			// no selection.
			if (HostServicesCoreUtilities.isWebConfigCommandsSupported()) {
				pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostFiltersPage");
				pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.ServerConnectionsPage");
				pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage");
				if (HostExplorerUtilities.topazBaseFeaturesInstalled()) 
					pageIDList.add("com.elnetec.frameworks.hostservices.database.client.ui.jdbcDrivers");
				if ((m_selectMask & SERVER_HOSTCONNECTIONS) != 0)
					nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.ServerConnectionsPage";
				else if ((m_selectMask & WORKBENCH_SERVER) != 0)
					nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage";
			}
		}

		if ((m_mask & CES_SERVER) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.hostexplorer.preferences.CESServerPreferencePage");
			if ((m_selectMask & CES_SERVER) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.CESServerPreferencePage";
		}

		if ((m_mask & JDBC_DRIVERS) != 0) {
			pageIDList.add("com.elnetec.frameworks.hostservices.database.client.ui.jdbcDrivers");
			if ((m_selectMask & JDBC_DRIVERS) != 0)
				nodeToSelect = "com.elnetec.frameworks.hostservices.database.client.ui.jdbcDrivers";
		}

		// Converts the list to the array form that PreferencesUtil takes as the set of page ids to
		// display.
		String[] pageIDs = pageIDList.toArray(new String[pageIDList.size()]);

		Shell activeShell = null;
		// Display.getCurrent returns null off the UI thread, and then the dialog is created with a
		// null parent shell.
		Display currentDisplay = Display.getCurrent();
		if (currentDisplay != null) {
			activeShell = currentDisplay.getActiveShell();
		}

		// The dialog opens on nodeToSelect, and the null final argument passes no data to that
		// page.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(activeShell, nodeToSelect, pageIDs, null);
		// Expands every node of the page tree, so nested pages are visible without the user
		// opening them.
		dialog.getTreeViewer().expandAll();
		// open blocks until the dialog closes, and its result is kept for getReturnCode.
		m_returnCode = dialog.open();
	}

	/**
	 * Returns Dialog.CANCEL until run has finished once; after that it returns the code from the
	 * latest run.
	 */
	public int getReturnCode() {
		return m_returnCode;
	}
}
