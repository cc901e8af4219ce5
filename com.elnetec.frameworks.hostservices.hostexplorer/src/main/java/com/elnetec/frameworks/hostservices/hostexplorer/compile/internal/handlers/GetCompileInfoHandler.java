/*
 * Runs the manual collection of compile information for a job on a z/OS host. It can start from a
 * job element selected in a view or from another caller through the public static entry point. The
 * selection path records a usage event and then joins the same path as external callers: connect
 * to the host, read the linkage preference, ask the compile manager for the information, and
 * report any non-OK result through dialogs and the console. Host-service failures are caught,
 * logged and shown as an exception dialog instead of being rethrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.CompileInfoStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.JESView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JobElement;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class GetCompileInfoHandler extends AbstractHandler
{
	private static final HostServicesLogger logger = new HostServicesLogger(GetCompileInfoHandler.class);

	public final static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.getCompileInfo";

	@Override
	public Object execute(ExecutionEvent event) 
			throws ExecutionException
	{
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);

		if (selection != null )
		{
			// Only the first selected element is considered. Any other element type, or a
			// multi-selection whose first item is not a job, does nothing.
			if (selection.getFirstElement() instanceof JobElement)
			{
				JobElement jobElement = (JobElement)selection.getFirstElement();
				getCompileInfo(jobElement);
	       	}
		}
		return null;
	}
	
	/**
	 * Collect compile information for the given job.
	 * 
	 * @param jobElement
	 */
	private static void getCompileInfo(JobElement jobElement)
	{
		String jobName = jobElement.getJobName();
		String jobID = jobElement.getJobID();
		IHostURI hostURI = jobElement.getHostURI();
		
		// get compile info is a manual operation, send a agent request
		ZAdviserEventBuilder.getDefault(TopazEventType.JES_SHOW_COMPILE_DIAG)
			.setLparAndUserFromHostUriString(hostURI.getHostNameURIAsString())
			.send();	
		
		// The usage event is sent only on this selection path; callers of the public overload do
		// not generate one.
		getCompileInfo(hostURI, jobName, jobID);
	}
	
	public static void getCompileInfo(IHostURI hostURI, String jobName, String jobID)
	{
		try
		{
			IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(hostURI);
			// If connect returns false, the method ends silently, with no dialog or log entry.
			boolean hostConnected = host.connect();
			if (hostConnected)
			{
				// if we're in the JES view, ignore the preference to activate the problems view
				boolean ignoreActivateProblemsViewPreference = false;
				// get the preference to use (linkage type)
				IPreferenceStore prefs = HostExplorerUIActivator.getDefault().getPreferenceStore();
				// The stored linkage choice for manual collection is passed to the manager as the
				// link target; an unset key yields the store's default string.
				String linkTo = prefs.getString("manualCollectLink");

				IProject project = HostServicesFileRepositoryFacade.getProject();
				IWorkbenchPart activePart = GuiUtils.getActivePart();
				// When the command runs from the JES view itself, the manager is told to ignore
				// the user's preference about activating the problems view.
				if (activePart instanceof JESView)
				{
					ignoreActivateProblemsViewPreference = true;
				}
				CompileInfoStatus status = HostServicesProgramCompileManager.getInstance().getCompileInfo(jobName, jobID, 
										hostURI, linkTo, null, true, project, ignoreActivateProblemsViewPreference);
				
				// An ERROR status that carries an exception gets the exception dialog. An ERROR
				// without one falls through to the plain message branch below.
				if (status.getSeverity() == IStatus.ERROR && status.getException() != null)
				{
					MessageDialogs.getInstance().showException(status.getMessage(), status.getException(),
							HostExplorerMessages.get_compile_info_message_title, ElnetecImages.HOSTEXPLORER_ICON);
				}
				else if(status != CompileInfoStatus.OK_STATUS)
				{
					// Status is compared by identity, so any status other than the shared
					// OK_STATUS instance, including warnings, is echoed to the console. It is also
					// shown in a dialog, with a help link when the status carries one.
					Console.getInstance().showMessage(status.getMessage());

					if(status.hasLinkInfo())
						MessageDialogs.getInstance().showMessageWithLink(status.getMessage(), 
								HostExplorerMessages.get_compile_info_message_title, status.getLinkMessage(), 
								status.getHelpHref(), ElnetecImages.HOSTEXPLORER_ICON);
					else
						MessageDialogs.getInstance().showMessage(status.getMessage(), 
								HostExplorerMessages.get_compile_info_message_title, ElnetecImages.HOSTEXPLORER_ICON);
				}
			}
		}
		catch(HostServicesException e)
		{
			// This covers failures from host lookup, connection and the compile manager call. The
			// error is logged with its stack trace and also shown to the user.
			logger.error("An exception occurred getting compile information.", e);
			MessageDialogs.getInstance().showException(HostExplorerMessages.get_compile_info_error,
					e, HostExplorerMessages.get_compile_info_message_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
	}
}
