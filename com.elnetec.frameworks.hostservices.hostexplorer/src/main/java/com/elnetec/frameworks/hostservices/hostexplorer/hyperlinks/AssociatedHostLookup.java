package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.client.UserCancelledException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.IEditorPart;

/**
 * An object that is responsible for associating an active editor part to a host.
 */
public class AssociatedHostLookup
{
	/**
	 * Created on the first getInstance call and shared by all callers after that.
	 */
	private static AssociatedHostLookup m_associatedHostLookup = null;
	/**
	 * Holds only hosts the user picked in the dialog. Hosts derived from an editor are looked up
	 * again on each call.
	 */
	private Map<IEditorPart, IHostEx> m_hostAssociations = null;

	/**
	 * Constructor.
	 */
	private AssociatedHostLookup()
	{
		m_hostAssociations = new HashMap<IEditorPart, IHostEx>();
	}

	/**
	 * @return	a singleton instance of this class.
	 */
	public static AssociatedHostLookup getInstance()
	{
		if (m_associatedHostLookup == null)
		{
			m_associatedHostLookup = new AssociatedHostLookup();
		}

		return m_associatedHostLookup;
	}

	/**
	 * Retrieves an associated host for the specified editor part.
	 *
	 * @param	editor						the active editor part.
	 *
	 * @return	the associated host or <code>null</code> if one could not be found.
	 *
	 * @throws	UserCancelledException		if a host is not associated and if the user decides to cancel the host selection dialog.
	 */
	public IHostEx getAssociatedHost(IEditorPart editor)
		throws UserCancelledException
	{
		return getAssociatedHost(editor, true);
	}

	/**
	 * Retrieves an associated host for the specified editor part.
	 *
	 * @param	editor				the active editor part.
	 * @param	allowUserSelection	<code>true</code> if a user selection is allowed; <code>false</code> otherwise.
	 *
	 * @return	the associated host or <code>null</code> if one could not be found.
	 *
	 * @throws	UserCancelledException		if a host is not associated and if the user decides to cancel the host selection dialog.
	 */
	public IHostEx getAssociatedHost(IEditorPart editor, boolean allowUserSelection)
		throws UserCancelledException
	{
		// Lookup order: the stored user choice first, then the editor's own host, then the dialog
		// if it is allowed.
		IHostEx host = m_hostAssociations.get(editor);

		if (host == null)
		{
			host = HostExplorerUtilities.getHostFromEditor(editor);
		}

		if ((host == null) && allowUserSelection)
		{
			host = HostExplorerUtilities.showHostSelectionDialog("zos", true, null);

			// A null result from the dialog is taken as the user cancelling.
			if (host == null)
			{
				String[] msgArgs = {""};
				UserCancelledException exception = new UserCancelledException("hostservices_user_cancelled", msgArgs);

				throw exception;
			}

			// Stored so that later calls for this editor do not show the dialog again.
			m_hostAssociations.put(editor, host);
		}

		return host;
	}

	/**
	 * Forces the user to select an associated host.
	 *
	 * @param	editor	the editor to associate the host to.
	 *
	 * @return	the selected host or <code>null</code> if one cannot be selected.
	 */
	public IHostEx selectAssociatedHost(IEditorPart editor)
	{
		// The dialog is shown even if a host is already associated.
		IHostEx host = HostExplorerUtilities.showHostSelectionDialog("zos", true, null);

		if (host != null)
		{
			IHostEx realHost = HostExplorerUtilities.getHostFromEditor(editor);

			// The choice is stored only when the editor has no host of its own, because
			// getAssociatedHost checks the map first and would otherwise override the editor's
			// host. The selected host is returned either way.
			if (realHost == null)
			{
				m_hostAssociations.put(editor, host);
			}
		}

		return host;
	}
}
