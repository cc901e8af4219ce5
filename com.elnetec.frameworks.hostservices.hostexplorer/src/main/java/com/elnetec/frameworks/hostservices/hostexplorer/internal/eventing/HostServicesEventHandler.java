package com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.compile.api.DiagnosticSeverity;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.CompileInfoStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.EventPopup;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.DatasetTargetMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.HostTargetMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification.NotificationPreferencePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.events.EventHistoryView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.OpenJESEditorAction;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JobElement;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.JesOpenEventData;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Host services event handler.
 * <p>
 * Handles Host Services Events that originate from the Host Services subsystem.
 */
public class HostServicesEventHandler implements Runnable, IHostServicesEventListener
{
	/** Create a logger for logging in this class. */
	private static final HostServicesLogger    logger 	= new HostServicesLogger(HostServicesEventHandler.class);

	/** Singleton instance */
	private static HostServicesEventHandler m_instance = null;

	/** Indicates if the event handler should explicitly display events on the screen */
	private boolean						   m_displayEvents;

	/** Event queue used for displaying events */
	private BlockingQueue<HostServicesEvent> m_eventDisplayQueue = null;

	/** Listener for link in the job completion notification popup */
	private Listener			m_jobLinkListener;

	/**
	 * <p>
	 * Returns singleton instance.
	 * </p>
	 * 
	 * @return The singleton instance
	 */
	public static synchronized HostServicesEventHandler getInstance()
	{
		// Creation is lazy under the class lock, so only one instance, and so only one display
		// thread, is ever started by this method.
		if (m_instance == null)
		{
			m_instance = new HostServicesEventHandler();
		}

		return m_instance;
	}

	private HostServicesEventHandler()
	{
		// Host event queue used for displaying events
		m_eventDisplayQueue = new LinkedBlockingQueue<HostServicesEvent>();

        // Create job link listener
		m_jobLinkListener = createJobLinkListener();
		
		// Enabled explicitly displaying events
		m_displayEvents = true;
		
		// This thread consumes m_eventDisplayQueue, which handleEvent fills. The queue and
		// listener are set before start so run sees them.
		Thread displayThread = new Thread(this); 
		displayThread.setName("HostServicesEventHandlerDisplayThread-1");
		displayThread.start();
		
		logger.debug("Created instance of " + HostServicesEventHandler.class.getName());
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener#handleEvent(com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent)
	 */
	public void handleEvent(final HostServicesEvent hsEvent)
	{
		try
		{
	    	CompileInfoStatus status = handleCompileCompletion(hsEvent);
	    			    	
			// Add latest compile completion message to HostServices event when available
	    	hsEvent.setProperty("EVENT_MESSAGE", status.getMessage());
			
			// Add event to display and log queue
			if(NotificationPreferencePage.getJobCompletionInPopupPreference())
			{
			    // The queue is an unbounded LinkedBlockingQueue, so add does not block the caller
			    // of handleEvent.
			    try	{ m_eventDisplayQueue.add(hsEvent); }
			    catch(Exception e)
				{
		            logger.error("Unable to add event to event display queue", e);
				}
			}
			
			// Log event description to Host Explorer console
			logHostServicesEvent(hsEvent, status.getMessage());
			
			// Record event in event history
			if(NotificationPreferencePage.getJobCompletionInHistoryPreference())
			{
			    HostServicesEventHistory.getInstance().addEvent(hsEvent);
			    
			    Display workbenchDisplay = PlatformUI.getWorkbench().getDisplay();
    			// syncExec blocks this thread until the UI thread has refreshed the history view.
    			workbenchDisplay.syncExec(new Runnable() 
    			{
    				public void run()
    				{
	        		    IWorkbenchPage activePage = WorkbenchUiUtils.getActivePage();
	        		    if(activePage != null)
	        		    {
		        		    IViewPart eventHistoryView = null;
		        		    IViewReference viewReference = activePage.findViewReference("com.elnetec.frameworks.hostservices.hostexplorer.views.events.EventHistoryView");
		        		    if(viewReference != null)
		        		    {
	        		    	    // Passing false means a view that is not already created is not
	        		    	    // restored. Its null result fails the instanceof check, so nothing
	        		    	    // is refreshed.
	        		    	    eventHistoryView = viewReference.getView(false);
	        		    	    if(eventHistoryView instanceof EventHistoryView)
	        		    	    {
	        		    	    	EventHistoryView historyView = (EventHistoryView) eventHistoryView;
	        		    	    	historyView.refresh();
	        		    	    }
		        		    }
	        		    }
    				}
    			});			    
			}
		}
		catch(Exception e)
		{
            IHostURI eventHostURI = hsEvent.getHostURI();
            // When the event has no host URI, the event's own text is used as the message argument
            // instead.
            String[] msgArgs = eventHostURI != null ? new String[] { eventHostURI.getHostNameAuthority() } : new String[] { hsEvent.toString() };
            String msgText = ElnetecNLS.bind(HostExplorerMessages.job_notification_exception, msgArgs);
            MessageDialogs.getInstance().showException(logger, msgText, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
	}
	
	/**
	 * Returns HostEx for event.
	 * 
	 * @param hsEvent HostServicesEvent.
	 * @return HostEx for event.
	 */
	private IHostEx getEventHost(HostServicesEvent hsEvent, String jobName, String jobID)
	{
		IHostEx host = null;
		IHostURI eventHostURI = hsEvent.getHostURI();
		// Without a host URI there is nothing to match, so no dialog is shown and null is
		// returned.
		if(eventHostURI == null)
		{
			return null;
		}

		List<IHostEx> hostList = null;
		
		try
		{
			// Find the event host in the user's list of zOS hosts
			IHostResponseEx getHostResponse = HostManagerEx.getInstance().getZOSHosts();
			hostList = getHostResponse.getHostList();
		}		 
		catch (HostServicesException e)
		{
			hostList = new ArrayList<IHostEx>();
		}
		// A failed host lookup is treated like an empty host list. With no hosts at all, the user
		// is asked to define one and the preferences page is opened. Declining returns null
		// without any further dialog.
		if (hostList.isEmpty())
		{
			boolean defineHost = MessageDialogs.getInstance().showQuestion(HostExplorerMessages.message_define_new_host, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			if (!defineHost)
			{
				return host;
			}
		
			// Launch preferences page
			HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.ALL, HostServicesPreferencesAction.HOSTCONNECTIONS);
			prefAction.run();
		}
		
		// The host list is fetched again after the preferences page so that a host added there can
		// be matched. Matching uses IHostURI.equals against the event's host URI.
		try
		{
			// Find the event host in the user's list of zOS hosts
			IHostResponseEx getHostResponse = HostManagerEx.getInstance().getZOSHosts();
			hostList = getHostResponse.getHostList();
		}		 
		catch (HostServicesException e)
		{
			hostList = new ArrayList<IHostEx>();
		}
		if (!hostList.isEmpty())
		{
			for (IHostEx curHost : hostList)
			{
				IHostURI curHostURI = curHost.getHostURI();
				if (curHostURI.equals(eventHostURI))
				{
					host = curHost;
					break;
				}
			}
		}

		// This is the second chance. If no host matches, the user is asked about defining it,
		// naming the job. Declining returns null.
		if (host == null)
		{
			String[] msgArgs = { eventHostURI.toString(), jobName, jobID };
			String msgText = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_event_no_host_question", msgArgs);
			boolean defineHost = MessageDialogs.getInstance().showQuestion(msgText, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			if (!defineHost)
			{
				return host;
			}
		
			// Launch preferences page
			HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.ALL, HostServicesPreferencesAction.HOSTCONNECTIONS);
			prefAction.run();
		}

		// This is the final lookup after the user may have added the host. If it still does not
		// match, an error is shown and null is returned.
		try
		{
			// Find the event host in the user's list of zOS hosts
			IHostResponseEx getHostResponse = HostManagerEx.getInstance().getZOSHosts();
			hostList = getHostResponse.getHostList();
		}		 
		catch (HostServicesException e)
		{
			hostList = new ArrayList<IHostEx>();
		}
		if (!hostList.isEmpty())
		{
			for (IHostEx curHost : hostList)
			{
				IHostURI curHostURI = curHost.getHostURI();
				if (curHostURI.equals(eventHostURI))
				{
					host = curHost;
					break;
				}
			}
		}

		if (host == null)
		{
			String[] msgArgs = { eventHostURI.toString(), jobName, jobID };
			String msgText = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_event_no_host", msgArgs);
			MessageDialogs.getInstance().showError(msgText, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
		
		return host;
	}

	/**
	 * Returns the latest compile completion message from a compile notification.
	 * 
	 * @param hsEvent HostServicesEvent with compile notification.
	 * @return Latest compile completion message.
	 */
	private String getLatestCompileMessage(HostServicesEvent hsEvent)
	{
		// Only notify events carry compile completion messages. Other topics give null.
		if (!hsEvent.getTopic().equals("HCI_NOTIFY_EVENT"))
		{
			return null;
		}
		
		String message = null;
		
		Object eventData = hsEvent.getProperty("EVENT_DATA");
		// EVENT_DATA may be a list of messages or a single string. Any other type gives null.
		if (eventData instanceof ArrayList)
		{
			@SuppressWarnings("unchecked")
			ArrayList<String> notifyMessages = (ArrayList<String>)eventData;
			// The loop walks from the last message backwards and stops at the first match, so the
			// newest compile message for this host wins. For example, with [A, B, C] where A and C
			// match, C is returned.
			for (int index = notifyMessages.size() - 1; index >= 0 && message == null; index--)
			{
				if (isCompileForHost(notifyMessages.get(index), hsEvent))
				{
					message = notifyMessages.get(index);
				}
			}
		}
		else if (eventData instanceof String)
		{
			if (isCompileForHost((String)eventData, hsEvent))
			{
				message = (String)eventData;
			}
		}
		return message;
	}

	/**
	 * Returns <code>true</code> if the specified notification message is for the specified
	 * HostServicesEvent's host.
	 * 
	 * @param notifyMessage Notification message to check
	 * @param hsEvent HostServicesEvent.
	 * @return <code>true</code> if the host is the same for the notification message and
	 * 		   the specified HostServicesEvent.
	 */
	private boolean isCompileForHost(String notifyMessage, HostServicesEvent hsEvent)
	{
		boolean isCompileForHost = false;
		if (EventingUtilities.isCompile(notifyMessage))
		{
			try
			{
				JesMessageParser jesMessageParser = new JesMessageParser(notifyMessage);
				String jobID = jesMessageParser.getJobID();			
				String jobName = jesMessageParser.getJobName();
				
				// This may open host-definition dialogs, so checking a compile message can prompt
				// the user. Any exception here, including a missing host or an unparsable message,
				// leaves the result false.
				IHostEx notifyHost = getEventHost(hsEvent, jobName, jobID);
				
				IHostURI submitHost = HostServicesProgramCompileManager.getInstance().getCompileHostUri(jobName, jobID);
				isCompileForHost = submitHost.equals(notifyHost.getHostURI());
			}
			catch (Exception e)
			{
			}
		}
		return isCompileForHost;
	}
	
	/**
	 * Returns the compile information.
	 * 
	 * @param hsEvent HostServicesEvent.
	 * @return Compile information.
	 */
	private CompileInfoStatus handleCompileCompletion(HostServicesEvent hsEvent)
	{
		CompileInfoStatus status = CompileInfoStatus.OK_STATUS;
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		boolean autoCollect = store.getBoolean("compileAutoCollect");
		// With auto collect off, no compile message is examined and OK_STATUS is returned.
		if (!autoCollect)
		{
			return status;
		}
		
		// Check to see if the event has compile completion messages
		// Display messages for the associated host
		String notifyMessage = getLatestCompileMessage(hsEvent);
		// Cancelled compile jobs are skipped. Any failure while collecting compile info leaves
		// OK_STATUS.
		if((notifyMessage != null) && !notifyMessage.contains("CANCELLED"))
		{
			try
			{
				JesMessageParser jesMessageParser = new JesMessageParser(notifyMessage);
				String jobID = jesMessageParser.getJobID();			
				String jobName = jesMessageParser.getJobName();
				
				DiagnosticSeverity severityThreshold = DiagnosticSeverity.getDiagnosticSeverity(store.getString("compileMinReturnCode"));
				String linkTo = HostServicesProgramCompileManager.getInstance().getCompileLinkTo(jobName, jobID);
				IHostURI submitHost = HostServicesProgramCompileManager.getInstance().getCompileHostUri(jobName, jobID);
				IProject project = HostServicesFileRepositoryFacade.getProject();
				status = HostServicesProgramCompileManager.getInstance().getCompileInfo(
					jobName,
					jobID,
					submitHost,
					linkTo,
					severityThreshold,
					true,
					project,
					false);
			}
			catch (Exception e)
			{
				logger.error("Unable to collect compile information", e);
			}
		}
		return status;
	}
	
	/**
	 * Shows a `Notify` event job in a JES editor.
	 * 
	 * @param hsEvent HostServicesEvent with information for showing job.
	 */
	public void showJobInEditor(HostServicesEvent hsEvent, String jesMessage)
	{
		// Only handle `Notify` events
		if(!hsEvent.getTopic().equals("HCI_NOTIFY_EVENT"))
			return;

		// Parse the job id and name from the JES message
		JesMessageParser jesMessageParser = null;
		String jobID = null;
		String jobName = null;
		try
		{
			jesMessageParser = new JesMessageParser(jesMessage);
			jobID = jesMessageParser.getJobID();			
			jobName = jesMessageParser.getJobName();
		}
		catch (Exception e)
		{
			// Suppress
		}

		// A parser exception is suppressed above and shows up here as a null job ID or name. The
		// user is then shown a parse error that includes the raw message.
		if(jobID == null || jobName == null)
		{
			String[] msgArgs = { jesMessage };
			String msgText = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_event_parse_error", msgArgs);
			MessageDialogs.getInstance().showError(msgText, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			return;
		}
		else
		{
			// Find the event host in the user's list of zOS hosts
			IHostEx notifyHost = getEventHost(hsEvent, jobName, jobID);
			if (notifyHost != null)
			{
				boolean hostConnected = false;
				try
				{
					hostConnected = notifyHost.connect();
				}
				catch (Exception e)
				{
					// Suppress
				}
				// A failed or throwing connect ends silently, with no editor opened.
				if (!hostConnected)
				{
					return;
				}
				
				JobElement jobElement = new JobElement();
				jobElement.setHostURI(notifyHost.getHostURI());
				jobElement.setJobName(jobName);
				jobElement.setJobID(jobID);
		    	// The zAdviser event is sent before the JES editor is opened.
		    	ZAdviserEventBuilder.getDefault(new JesOpenEventData(JesOpenEventData.JesOpenLocation.NOTIFY)).setLparAndUserFromHost(notifyHost).send();
		    	OpenJESEditorAction.showJESElement(jobElement);
			}
		}
	}
	
	/**
     * Shows Host Explorer copy dialog.
     * 
     * @param hsEvent HostServicesEvent with dialog info.
     * @param data Event data
     */
    public void showCopyDialog(HostServicesEvent hsEvent, Properties data)
    {
    	// Only handle dataset copy completion events
    	if(!hsEvent.getTopic().equals("COPY_COMPLETION_EVENT"))
    		return;

    	try
		{
    		IHostExplorerMoveCopyDialog dialog = null;
			// Show the correct dialog based on the event data
			if((data.get("CopyTypeXCopy") != null) || (data.get("CopyTypeXMove") != null))
			{
				dialog = new HostTargetMoveCopyDialog();
				dialog.initializeDialogSettings(data);
			}
			else
			{
				dialog = new DatasetTargetMoveCopyDialog();
				dialog.initializeDialogSettings(data);
			}
			dialog.open();
		}
		catch (Exception e)
		{
			// Failures to build or open the dialog are reported on the console, not rethrown.
			Console.getInstance().showException(logger, e);
		}
    }

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// log the start
		logger.info("Thread " + Thread.currentThread().getName() + " started.");
		
		while (m_displayEvents)
		{
			// Create a list of host services events to show in popup
			List<HostServicesEvent> hsEventList = new ArrayList<HostServicesEvent>();
			HostServicesEvent hsEvent = null;
			try
			{
				// take blocks until an event arrives. An interrupt is rethrown unchecked, which
				// ends this display thread.
				hsEvent = m_eventDisplayQueue.take();
			}
			catch (Exception e)
			{
		        throw new IllegalStateException(e);
			}
			if (hsEvent != null)
			{
				// Empty the events out of the queue into a list to display them all together
				int eventCount = m_eventDisplayQueue.drainTo(hsEventList);
				hsEventList.add(0, hsEvent);
				eventCount++;
				
				logger.debug(Integer.toString(eventCount) + " removed from event queue for display");
				
				// Display popup
				EventPopup popup = EventPopup.createInstance();
				// The title and link listener are chosen from the first event only. Job links are
				// clickable only when that event is a notify event.
				if(hsEvent.getTopic().equals("HCI_NOTIFY_EVENT"))
				{
					String popupTitle = HostExplorerMessages.job_notification_title;
					popup.showSync(popupTitle, ElnetecImages.HOSTEXPLORER_ICON, hsEventList, m_jobLinkListener);
				}
				else
				{
					String popupTitle = HostExplorerMessages.hostexplorer_events_title;
					popup.showSync(popupTitle, ElnetecImages.HOSTEXPLORER_ICON, hsEventList, null);
				}
				
			}
		}
		logger.debug("Thread " + Thread.currentThread().getName() + " started.");
	}

    /**
     * Create Link listener for user clicking on JCL JOB statement link in notification popup dialog.
     * 
     * @return The job link listener.
     */
    private Listener createJobLinkListener()
    {
    	return new Listener()
    	{
			public void handleEvent(Event event)
			{
				if (event.widget instanceof Link)
                {
					Link link = (Link) event.widget;
					// Only links carrying a HostServicesEvent as data are handled.
					if (link.getData() instanceof HostServicesEvent)
					{
						Object data =  link.getData();
						// The popup shell is closed before the workbench window is raised and the
						// editor opened.
						link.getParent().getShell().close();

						// Show the active workbench window
                        WorkbenchUiUtils.showActiveWorkbenchWindow();
                        
                        // The clicked link's text is passed as the JES message to parse.
                        showJobInEditor((HostServicesEvent) data, event.text);
					}
                }
			}
    	};
    }
    
	/**
	 * Logs host services event description to Host Explorer console.
	 * 
	 * @param hsEvent HostServicesEvent to log
	 */
	private static void logHostServicesEvent(HostServicesEvent hsEvent, String additionalMessage)
	{
        Console console = Console.getInstance();
		
    	Object eventData = hsEvent.getProperty("EVENT_DATA");
    	if (eventData instanceof ArrayList)
    	{
			@SuppressWarnings("unchecked")
			ArrayList<String> notifyMessages = (ArrayList<String>)eventData;
    		for (String message : notifyMessages)
    		{
				if (EventingUtilities.isCompile(message))
				{
					// Compile messages get a prefix so they stand out on the console.
					message = HostExplorerMessages.event_description_compile_job_prefix + message;
				}
    			console.showMessage(message);
    		}
    	}
    	else if (eventData instanceof String)
    	{
    		String message = (String)eventData;
			if (EventingUtilities.isCompile(message))
			{
				message = HostExplorerMessages.event_description_compile_job_prefix + message;
			}
    		console.showMessage(message);
    	}
    	
		// Show the latest compile completion message when available
    	if(additionalMessage != null)
    	{
    		console.showMessage(additionalMessage);
    	}
	}
}
