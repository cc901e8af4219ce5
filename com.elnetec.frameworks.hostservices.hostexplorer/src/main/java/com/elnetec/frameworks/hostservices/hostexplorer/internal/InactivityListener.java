package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerLogoutHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class tracks the open connections to hosts and logs out hosts that
 * have been inactive for their inactivity timeout once the inactivity
 * countdown dialog has run out.
 */
public class InactivityListener implements IHostServicesEventListener
{
	/* Logger */
	private static final HostServicesLogger logger = new HostServicesLogger(
	        InactivityListener.class);

	/**
	 * Used both as the countdown length and as the check interval when no test timeout is set, so
	 * a real timeout is checked in 30-second steps.
	 */
	private static final int DEFAULT_COUNTDOWN_SECONDS = 30;
	/**
	 * Lower bound applied to the test timeout in setWaitTimes; a test value of 5 is raised to 10.
	 */
	private static final int MINIMUM_WAIT_SECONDS = 10;

	// class for internally holding information about current host inactivity
	// processing.
	private class InactivityHostInfo
	{
		/**
		 * Name captured when the host entry is created; the countdown and multi-host disconnected
		 * dialogs show this stored name.
		 */
		String hostDisplayName;
		IHostURI hostURI;
		/**
		 * Effective timeout in seconds: the host's inactivity timeout in minutes times 60, or the
		 * normalized test timeout when that is set.
		 */
		int timeoutSecs;
		/**
		 * One entry per open HCI connection, keyed by connect time; its size is the host's
		 * open-connection count. Two connects with the same time count once.
		 */
		Set<Long> hciCommConnectTimes;
	}

	/**
	 * Cleared by stop(), so the next getInstance() call builds a fresh instance with new wait
	 * times.
	 */
	private static InactivityListener m_Instance = null; // singleton instance of
	                                                     // this class

	private static int m_testInactivityTimeoutSeconds = Integer
	        .valueOf(System.getProperty(
	                "hostservices.test.inactivity.timeout.seconds", "0"));

	// SWT event types to listen to
	private static int[] m_EventFilters =
	{ 1, 3, 35, 31, 0 };

	// class information all
	private int m_currentMouseKeyboardEventTime; // current inactivity from
	                                             // events, data is current time
	                                             // in milliseconds.
	private Hashtable<IHostURI, InactivityHostInfo> m_InactivityList; // inactivity
	                                                                  // list.
	                                                                  // Key
	                                                                  // is
	                                                                  // IHostURI,
	                                                                  // data
	                                                                  // is an
	                                                                  // InactivityHostInfo
	                                                                  // object
	private final Lock m_InactivityListLock; // guards adding and removing
	                                         // connections in
	                                         // m_InactivityList.
	private Thread m_inactivityThread; // the thread the performs the inactivity
	                                   // checking.
	private boolean m_processInactivity; // flag to check during thread
	                                     // processing to determine if the
	                                     // thread should be shutdown.
	private Boolean m_globalListenerActive; // flag to determine if the current
	                                        // global key listener is active.

	private int m_InactivityCheckIntervalSecs; // number of seconds to wait
	                                           // before checking for inactivity
	                                           // events against all connected
	                                           // hosts.
	private int m_InactivityCountDownSecs; // number of seconds to display the
	                                       // InactivityCountDownDialog
	                                       // countdown.

	/**
	 * This method is called to get an instance of the inactivity listener.
	 * 
	 * @return InactivityListener
	 */
	public synchronized static InactivityListener getInstance()
	{
		if (m_Instance == null)
		{
			m_Instance = new InactivityListener();
		}
		return m_Instance;
	}

	/**
	 * Private constructor. Initializes the inactivity listener with a non
	 * active global listener and initial wait and countdown values.
	 */
	private InactivityListener()
	{
		m_InactivityList = new Hashtable<IHostURI, InactivityHostInfo>();
		m_InactivityListLock = new ReentrantLock();
		m_globalListenerActive = false;
		// Runs before any connection is added, so the test timeout is already raised or rounded
		// when addConnectionToHost copies it into timeoutSecs.
		setWaitTimes();
	}

	/**
	 * This class start method marks the inactivity processing to allow host
	 * connect and disconnect events to be processed.
	 */
	public void start()
	{
		// Must be set before the first HCI_CONNECT. The check thread exits at once if this is
		// false, and a non-null m_inactivityThread is never restarted.
		m_processInactivity = true;
		IHostServicesEventManager hsEventManager = HostServicesEventManager
		        .getInstance();
		hsEventManager.addEventListener(this, "HCI_CONNECT_EVENT");
		hsEventManager
		        .addEventListener(this, "HCI_DISCONNECT_EVENT");
		hsEventManager.addEventListener(this,
		        "SOCKET_TIMEOUT_EVENT");
		hsEventManager.addEventListener(this,
		        "HCI_INACTIVITY_PING");

		logger.debug("Added connect and disconnect event listeners");
	}

	/**
	 * This class stop method marks the inactivity processing to not process
	 * connect and disconnect events.
	 */
	public void stop()
	{

		// cleanup the global listener.
		stopGlobalKeyListener();

		// unhook the inactivity event hooks
		IHostServicesEventManager hsEventManager = HostServicesEventManager
		        .getInstance();
		hsEventManager
		        .removeEventListener(this, "HCI_CONNECT_EVENT");
		hsEventManager.removeEventListener(this,
		        "HCI_DISCONNECT_EVENT");
		hsEventManager.removeEventListener(this,
		        "SOCKET_TIMEOUT_EVENT");
		hsEventManager.removeEventListener(this,
		        "HCI_INACTIVITY_PING");
		logger.debug("Removed connect and disconnect event listeners");

		if (m_inactivityThread != null)
		{
			// The flag is cleared before the interrupt so the woken thread sees false and leaves
			// its loop instead of sleeping again.
			m_processInactivity = false;
			m_inactivityThread.interrupt();
			m_inactivityThread = null;
		}

		if (m_InactivityList != null)
		{
			// After this, removeConnectionFromHost and getNumberOpenHostConnections find a null
			// list and return 0.
			m_InactivityList.clear();
			m_InactivityList = null;
		}

		// clean up variables
		m_Instance = null;
	}

	/**
	 * This method adds/adjusts a connection to the host. Called when an
	 * HCI_CONNECT event occurs.
	 * 
	 * @param hostURI
	 *            host Identifier
	 * @param hciConnectTime
	 *            HCI Communications connect time
	 * @return int number of open connections to the host
	 */
	private int addConnectionToHost(IHostURI hostURI, Long hciConnectTime)
	{
		int numOpenConnections = 0;
		try
		{
			IZOSHostEx zosHost = HostManagerEx.getInstance().getZOSHost(
			        hostURI);
			int inactivityTimeoutMinutes = zosHost.getInactivityTimeout();
			// Example: a 15-minute host timeout becomes 900 seconds.
			int inactivityTimeoutSeconds = inactivityTimeoutMinutes * 60;
			// A positive test property replaces every host's timeout, so all tracked hosts share
			// one timeout.
			if (m_testInactivityTimeoutSeconds > 0)
			{
				inactivityTimeoutSeconds = m_testInactivityTimeoutSeconds;
			}

			// The host lookup above runs outside the lock; only the list update and thread start
			// are guarded.
			m_InactivityListLock.lock();
			try
			{
				// only process the event if the timeout is not 0
				if (inactivityTimeoutSeconds != 0)
				{
					// update the connect time for the inactivity host
					InactivityHostInfo inactInfo;
					String hostDisplayName = zosHost.getHostDisplayName();
					// see if there is already an entry for the host
					inactInfo = m_InactivityList.get(hostURI);

					// if no entry, create a new one.
					if (inactInfo == null)
					{
						// Timeout and display name are taken only when the entry is first created;
						// later connects to the same host do not change them.
						inactInfo = new InactivityHostInfo();
						inactInfo.hostDisplayName = hostDisplayName;
						inactInfo.hostURI = hostURI;
						inactInfo.timeoutSecs = inactivityTimeoutSeconds;
						inactInfo.hciCommConnectTimes = new HashSet<Long>();
						m_InactivityList.put(hostURI, inactInfo);
						logger.debug("Added inactivity listener for "
						        + hostDisplayName + " Timeout: "
						        + inactivityTimeoutSeconds);
					}

					// add the HCI connection for this host.
					inactInfo.hciCommConnectTimes.add(hciConnectTime);
					// handleEvent depends on this count: 1 means the first connection for the
					// host, and per-host activity listeners are registered then.
					numOpenConnections = inactInfo.hciCommConnectTimes.size();
					logger.debug("Added connection for " + hostDisplayName
					        + " Number: " + inactInfo.hciCommConnectTimes.size());

					// check if thread is running - start if needed
					if (m_inactivityThread == null)
					{
						// Created once and reused across empty periods; while the list is empty it
						// parks in waitForInactivityHostRequests rather than ending.
						m_inactivityThread = new Thread(
						        checkHostInactivityTimeoutRunnable,
						        "Host Explorer Inactivity");
						m_inactivityThread.start();
					}
					// if thread is running and there is only one entry in the
					// list, interrupt
					// the wait because the wait was sent when there were no
					// entries in the list
					// so waiting for requests to process. This prevents
					// checking for time out
					// event immediately after adding the entry above.
					else if (m_InactivityList.size() == 1 && numOpenConnections == 1)
						m_inactivityThread.interrupt();

					// if global listener is not running - start it running.
					if (!getGlobalListnerActiveState())
					{
						// Called while holding m_InactivityListLock; syncExec blocks here until
						// the display thread has added the filters.
						startGlobalKeyListener();
					}
				}

			}
			finally
			{
				m_InactivityListLock.unlock();
			}

			// log information to the debugger.
			logger.debug("Number inactivity listener after add: "
			        + m_InactivityList.size());
		}
		catch (HostServicesException ex)
		{
			// unable to get zos host from host URI, host not found:
			// log this exception to the debugger.
			logger.debug("Exception getting host inactivity timeout.  Exception:"
			        + ex.getLocaleUSMessage());
		}
		// Returns 0 when the timeout is 0 or the host lookup fails, so no activity listeners are
		// registered for that host.
		return numOpenConnections;
	}

	/**
	 * This method removes a connection to the host. Called when an
	 * HCI_DISCONNECT event occurs.
	 * 
	 * @param hostURI
	 *            host Identifier
	 * @param hciConnectTime
	 *            HCI Communications connect time
	 * @return int number of open connections to the host
	 */
	private int removeConnectionFromHost(IHostURI hostURI, Long hciConnectTime)
	{
		int numOpenConnections = 0;
		// After stop() the list is null and a late disconnect returns 0.
		if (m_InactivityList != null)
		{
			m_InactivityListLock.lock();
			try
			{
				InactivityHostInfo inactInfo = m_InactivityList.get(hostURI);
				if (inactInfo != null)
				{
					// remove the HCI connect time
					if (inactInfo.hciCommConnectTimes != null)
					{
						// The key must match the one used on connect; handleEvent converts an
						// Integer connect time to Long the same way in both paths.
						inactInfo.hciCommConnectTimes.remove(hciConnectTime);
						numOpenConnections = inactInfo.hciCommConnectTimes
						        .size();
						try
						{
							IZOSHostEx zosHost = HostManagerEx.getInstance()
							        .getZOSHost(hostURI);
							logger.debug("Removed connection from "
							        + zosHost.getHostDisplayName()
							        + " Number: " + numOpenConnections);
						}
						catch (HostServicesException e)
						{
							logger.debug("Removed connection from "
							        + hostURI.getHostNameAuthority()
							        + " Number: " + numOpenConnections);
						}
					}

					// if last connection for host removed, remove the host
					// entry
					if (numOpenConnections <= 0)
					{
						// The last connection is gone, so the host is no longer checked for
						// inactivity at all.
						m_InactivityList.remove(hostURI);
						try
						{
							IZOSHostEx zosHost = HostManagerEx.getInstance()
							        .getZOSHost(hostURI);
							logger.debug("Removed inactivity listener for "
							        + zosHost.getHostDisplayName());
						}
						catch (HostServicesException e)
						{
							logger.debug("Removed inactivity listener for "
							        + hostURI.getHostNameAuthority());
						}
					}
				}

				// check if no more hosts processing for inactivity; if none
				// left, remove listener
				if (m_InactivityList.isEmpty())
				{
					stopGlobalKeyListener();
					// Re-applying setWaitTimes is stable: a normalized test value such as 120 or
					// 10 maps to the same interval and countdown again.
					setWaitTimes();
				}
			}
			finally
			{
				m_InactivityListLock.unlock();
			}

			// just logging to the debugger.
			logger.debug("Number inactivity listener after remove: "
			        + m_InactivityList.size());
		}

		return numOpenConnections;
	}

	/**
	 * method returns the number of open connections for a host.
	 * 
	 * @param hostURI
	 *            host Identifier
	 * @return int
	 */
	private int getNumberOpenHostConnections(IHostURI hostURI)
	{
		int numOpenConnections = 0;
		if (m_InactivityList != null)
		{
			m_InactivityListLock.lock();
			try
			{
				InactivityHostInfo inactInfo = m_InactivityList.get(hostURI);
				if (inactInfo != null)
				{
					// get the number of connections for the host.
					if (inactInfo.hciCommConnectTimes != null)
					{
						numOpenConnections = inactInfo.hciCommConnectTimes
						        .size();
					}
				}
			}
			finally
			{
				m_InactivityListLock.unlock();
			}

			// just logging to the debugger.
			logger.debug("Number inactivity listener after remove: "
			        + m_InactivityList.size());
		}

		return numOpenConnections;
	}

	/**
	 * method that starts the global display listener
	 */
	private void startGlobalKeyListener()
	{

		try
		{
			// get the Eclipse workbench display
			final Display display = PlatformUI.getWorkbench().getDisplay();

			// call the Eclipse display synchronously
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					// hook all filtered key and mouse events in the display
					for (int filter : InactivityListener.m_EventFilters)
					{
						display.addFilter(filter, m_KeyListener);
					}

					// flag the global key listener as active
					InactivityListener.this.setGlobalListnerActiveState(true);
					logger.debug("Added SWT.KeyDown and SWT.MouseMove display filters");
				}
			};

			Thread dispThread = new Thread(runnable);
			dispThread.setPriority(Thread.MAX_PRIORITY);
			// syncExec runs this object's run() on the display thread and blocks the caller until
			// it returns; the new Thread is never started.
			display.syncExec(dispThread);
		}
		catch (Exception ex)
		{
			// log the exception data to the Host Explorer debugger
			logger.error("An exception occurred starting global key and mouse listener.  Exception: "
			        + ex.getMessage());
		}
	}

	/**
	 * method that stop the global display listener
	 */
	private void stopGlobalKeyListener()
	{
		try
		{

			// get the Eclipse workbench display
			final Display display = PlatformUI.getWorkbench().getDisplay();

			// call the Eclipse display synchronously
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					// remove all filtered key and mouse events in the display
					for (int filter : InactivityListener.m_EventFilters)
					{
						display.removeFilter(filter, m_KeyListener);
					}

					// flag that the global key listener is inactive
					InactivityListener.this.setGlobalListnerActiveState(false);
					logger.debug("Removed SWT.KeyDown and SWT.MouseMove display filters");
				}
			};

			Thread dispThread = new Thread(runnable);
			dispThread.setPriority(Thread.MAX_PRIORITY);
			display.syncExec(dispThread);
		}
		catch (Exception ex)
		{
			// log this exception
			logger.error("An exception occurred stopping global key and mouse listener.  Exception: "
			        + ex.getMessage());
		}
	}

	/**
	 * Sets the current check interval and countdown values used for showing
	 * the InactivityCountDownDialog when a host has been inactive for its
	 * inactivity timeout.
	 * 
	 * Normally both values are DEFAULT_COUNTDOWN_SECONDS.
	 * 
	 * When the system property "hostservices.test.inactivity.timeout.seconds"
	 * is greater than 0, it overrides the actual host inactivity timeout. The
	 * test timeout is raised to at least MINIMUM_WAIT_SECONDS. Up to 60
	 * seconds, the check interval and countdown are each half of the test
	 * timeout. Above 60 seconds, the test timeout is rounded up to a multiple
	 * of DEFAULT_COUNTDOWN_SECONDS and both values are
	 * DEFAULT_COUNTDOWN_SECONDS.
	 * 
	 * The values are reset when the last open connection to the hosts has
	 * been removed.
	 */
	private void setWaitTimes()
	{
		// Without the test property the interval and countdown are both 30 seconds, whatever the
		// host timeouts are.
		if (m_testInactivityTimeoutSeconds == 0)
		{
			m_InactivityCountDownSecs = DEFAULT_COUNTDOWN_SECONDS;
			m_InactivityCheckIntervalSecs = m_InactivityCountDownSecs;
		}
		else
		{
			// compute the check interval to be 50% of the test inactivity
			// timeout.
			// the test timeout can be no smaller than 10 seconds.
			// the countdown value is the same.

			if (m_testInactivityTimeoutSeconds <= MINIMUM_WAIT_SECONDS)
				m_testInactivityTimeoutSeconds = MINIMUM_WAIT_SECONDS;

			// At 60 the interval is 30; at 61 the timeout is rounded up to 90 and the interval
			// stays 30.
			if (m_testInactivityTimeoutSeconds <= 60)
			{
				// Integer division: 15 gives a 7-second interval and a 7-second countdown; 10
				// gives 5 and 5.
				m_InactivityCheckIntervalSecs = m_testInactivityTimeoutSeconds / 2;
				m_InactivityCountDownSecs = m_InactivityCheckIntervalSecs;
			}
			else
			{
				// round up the timeout in seconds so the inactivity wait value
				// is a multiple of DEFAULT_COUNTDOWN_SECONDS (30 Seconds)
				// then make the countdown to be DEFAULT_COUNTDOWN_SECONDS
				// (Default 30 Seconds)
				m_testInactivityTimeoutSeconds = ((m_testInactivityTimeoutSeconds + (DEFAULT_COUNTDOWN_SECONDS - 1)) / DEFAULT_COUNTDOWN_SECONDS)
				        * DEFAULT_COUNTDOWN_SECONDS;
				// Rounding example: 100 becomes 120, with a 30-second interval and a 30-second
				// countdown.
				m_InactivityCountDownSecs = DEFAULT_COUNTDOWN_SECONDS;
				m_InactivityCheckIntervalSecs = m_InactivityCountDownSecs;
			}
		}
	}

	/*************************************************************************/
	/******************** IHostServicesEventListener methods *****************/
	/*************************************************************************/

	/**
	 * Processes the host services events this listener is registered for
	 */
	public void handleEvent(HostServicesEvent hsEvent)
	{
		String eventTopic = hsEvent.getTopic();

		// Only the topics registered in start() and the per-host activity topics reach this
		// method; other topics fall through every branch.
		if (eventTopic.equals("SOCKET_TIMEOUT_EVENT"))
		{
			HostExplorerUtilities.removeLockKeyForOpenEditors();
		}
		else if (eventTopic.equals("HCI_INACTIVITY_PING"))
		{
			// create a CSS Ping
			String pingMessage = new String(
			        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CSS><PING></PING></CSS>");
			// Name of the HCI channel the ping is written to; a missing name is only logged.
			String connectionName = (String) hsEvent
			        .getProperty("EVENT_CHANNEL_NAME");

			// get the HCI connection
			if (connectionName != null)
			{
				HCICommunication channel = HCICommunicationsManager
				        .findHCICommunication(connectionName);

				// write the ping to the channel
				try
				{
					channel.writeAndReadRawData(pingMessage);
				}
				catch (IOException e)
				{
					logger.error(e);
				}
			}
			else
			{
				logger.debug("Connection Name not found " + connectionName);
			}
		}
		else if (eventTopic.equals("HCI_CONNECT_EVENT"))
		{
			String eventUserID = hsEvent.getUserID();
			// Connects with no user ID, or with the "<UNKNOWN>" user ID, are not tracked for
			// inactivity.
			if (eventUserID != null
			        && !eventUserID
			                .equalsIgnoreCase("<UNKNOWN>"))
			{
				IHostURI eventHostURI = hsEvent.getHostURI();
				int numOpenConnections = 0;

				// get the HCI Communications Connect Time
				// by default it is the Long hashcode but it could be the
				// Integer hashcode;
				Object eventData = hsEvent
				        .getProperty("EVENT_DATA");
				// EVENT_DATA must be a Long or an Integer; any other value, including null, throws
				// in the cast or unboxing below.
				if (eventData instanceof Long)
				{
					numOpenConnections = addConnectionToHost(eventHostURI,
					        (Long) eventData);
				}
				else
				{
					// The Integer is widened, so -5 becomes -5L; the disconnect path converts the
					// same way so both use the same set key.
					Long hashCode = new Long(((Integer) eventData).intValue());
					numOpenConnections = addConnectionToHost(eventHostURI,
					        hashCode);
				}

				// Activity listeners are scoped to this host and registered once, on its first
				// tracked connection.
				if (numOpenConnections == 1)
				{
					IHostServicesEventManager hsEventManager = HostServicesEventManager
					        .getInstance();
					hsEventManager.addEventListener(this,
					        "HCI_WRITE_ACTIVITY_EVENT",
					        eventHostURI);
					hsEventManager.addEventListener(this,
					        "HCI_READ_ACTIVITY_EVENT",
					        eventHostURI);
				}
			}
		}
		else if (eventTopic.equals("HCI_DISCONNECT_EVENT"))
		{
			IHostURI eventHostURI = hsEvent.getHostURI();
			int numOpenConnections = getNumberOpenHostConnections(eventHostURI);

			// Hosts that were never tracked, such as those with a 0 timeout, or that were already
			// logged out by inactivity, report 0 here, so their disconnects change nothing.
			if (numOpenConnections > 0)
			{
				// get the HCI Communications Connect Time
				// by default it is the Long hashcode but it could be the
				// Integer hashcode;

				Object eventData = hsEvent
				        .getProperty("EVENT_DATA");
				if (eventData instanceof Long)
					numOpenConnections = removeConnectionFromHost(eventHostURI,
					        (Long) eventData);
				else
				{
					Long hashCode = new Long(((Integer) eventData).intValue());
					numOpenConnections = removeConnectionFromHost(
					        eventHostURI, hashCode);
				}
				// The last connection is closed, so the per-host listeners registered on the first
				// connect are removed.
				if (numOpenConnections <= 0)
				{
					IHostServicesEventManager hsEventManager = HostServicesEventManager
					        .getInstance();
					hsEventManager
					        .removeEventListener(this,
					                "HCI_WRITE_ACTIVITY_EVENT",
					                eventHostURI);
					hsEventManager
					        .removeEventListener(this,
					                "HCI_READ_ACTIVITY_EVENT",
					                eventHostURI);
				}
			}
		}
		else if (eventTopic.equals("HCI_WRITE_ACTIVITY_EVENT")
		        || eventTopic.equals("HCI_READ_ACTIVITY_EVENT"))
		{
			// host activity counts like a key or mouse event, so the inactive
			// seconds are reset at the next check.
			m_currentMouseKeyboardEventTime = (int) System.currentTimeMillis();
		}
	}

	// ************** Private helper methods ******************************
	private void setGlobalListnerActiveState(boolean active)
	{
		synchronized (m_globalListenerActive)
		{
			m_globalListenerActive = active;
		}
	}

	private boolean getGlobalListnerActiveState()
	{
		synchronized (m_globalListenerActive)
		{
			return m_globalListenerActive;
		}
	}

	/**
	 * This method returns the hosts whose inactivity countdown should start
	 * for the given number of inactive seconds.
	 * 
	 * @param numSecondsInactive
	 *            # of seconds inactive for countdown time
	 * @return InactivityHostInfo[]
	 */
	private InactivityHostInfo[] getHostsRequiringCountDown(
	        int numSecondsInactive)
	{
		Hashtable<IHostURI, InactivityHostInfo> inactivityList = m_InactivityList;
		if (inactivityList == null)
			return new InactivityHostInfo[0];
		Set<Map.Entry<IHostURI, InactivityHostInfo>> inactivitySet = inactivityList
		        .entrySet();
		// Iterates a snapshot array, so the method only reads the table.
		Map.Entry<IHostURI, InactivityHostInfo>[] entryList = inactivitySet
		        .toArray(new Map.Entry[inactivitySet.size()]);
		ArrayList<InactivityHostInfo> hostCountDownList = new ArrayList<InactivityHostInfo>();
		for (Map.Entry<IHostURI, InactivityHostInfo> entry : entryList)
		{
			// Worked example: timeout 900 with a 30-second interval gives countDownStart 870,
			// reached after 29 idle checks; the 30-second countdown then brings the total to about
			// 900. With a test timeout of 10 (interval 5), start is 5 and the first idle check
			// qualifies.
			InactivityHostInfo inactInfo = entry.getValue();

			// see if the inactivity time has come for the host.
			// countdown start equals the timeout minus the wait secs gives
			// the time in seconds that the inactivity listener
			// will display the timeout dialog
			int countDownStart = inactInfo.timeoutSecs
			        - m_InactivityCheckIntervalSecs;

			// if time, update list
			if (numSecondsInactive >= countDownStart)
			{
				hostCountDownList.add(inactInfo);
			}
		}
		return hostCountDownList.toArray(new InactivityHostInfo[hostCountDownList
		        .size()]);
	}

	/**
	 * Loops until the list is non-empty, is null, or processing stops. An interrupt alone does not
	 * end the wait while the list is still empty.
	 */
	private void waitForInactivityHostRequests()
	{
		Hashtable<IHostURI, InactivityHostInfo> inactivityList = m_InactivityList;
		while (inactivityList != null && inactivityList.isEmpty()
		        && m_processInactivity)
		{
			// Each sleep is 3,600,000 ms, one hour; connect and stop interrupt it to wake the
			// thread early.
			try
			{
				// just hang around for a while if nothing is in list
				Thread.sleep(100 * 36000);
			}
			catch (InterruptedException e)
			{

			}
		}
	}

	private boolean showInactivityCountDownDialog(
	        final InactivityHostInfo[] hostCountDownList)
	{
		ArrayList<String> hostDisplayNames = new ArrayList<String>();

		// collect the display names of the hosts to count down.
		for (InactivityHostInfo inactInfo : hostCountDownList)
		{
			hostDisplayNames.add(inactInfo.hostDisplayName);
		}

		final String[] hostDisplayNameCountDownList = hostDisplayNames
		        .toArray(new String[hostDisplayNames.size()]);
		// All hosts in one dialog are shown with the first host's timeout; callers must pass a
		// non-empty array.
		final int hostsTimoutSeconds = hostCountDownList[0].timeoutSecs;

		// create the countdown dialog and show it
		final boolean[] canceled = new boolean[1];
		canceled[0] = false;
		// get the Eclipse workbench display
		final Display display = PlatformUI.getWorkbench().getDisplay();

		// call the Eclipse display synchronously to create and display the
		// countdown dialog and get a response from the modal dialog.
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				Shell shell = display.getActiveShell();

				try
				{
					// turn off the display listeners while the dialog is
					// shown.
					stopGlobalKeyListener();

					InactivityCountDownDialog icdDialog = new InactivityCountDownDialog(
					        shell, m_InactivityCountDownSecs,
					        hostDisplayNameCountDownList, hostsTimoutSeconds);
					icdDialog.run(true, true, icdDialog);
					canceled[0] = icdDialog.wasCanceled();
				}
				catch (InvocationTargetException ex)
				{
					// log the problem; canceled stays false to force
					// logoff.
					logger.error(
					        "Unable to display inactivity count down dialog.",
					        ex);
				}
				catch (InterruptedException e)
				{
					// canceled stays false
				}
				finally
				{
					// when the dialog is done, restore the global level key
					// listener.
					startGlobalKeyListener();
				}
			}
		};

		Thread dispMsgThread = new Thread(runnable);
		dispMsgThread.setPriority(Thread.MAX_PRIORITY);
		// Blocks the inactivity thread until the modal dialog closes, so no idle time is counted
		// while it is shown.
		display.syncExec(dispMsgThread);

		return canceled[0];
	}

	private void performLogoutProcessing(
	        final InactivityHostInfo[] hostCountDownList)
	{
		Hashtable<IHostURI, InactivityHostInfo> inactivityList = m_InactivityList;
		if (inactivityList == null)
			inactivityList = new Hashtable<IHostURI, InactivityHostInfo>();
		// logout host(s) and remove them from the list and processing.
		for (InactivityHostInfo info : hostCountDownList)
		{
			IHostURI hostURI = info.hostURI;
			try
			{
				IZOSHostEx zosHost = HostManagerEx.getInstance().getZOSHost(
				        hostURI);
				String messages = "Inactivity timeout for "
				        + zosHost.getHostDisplayName();
				HostServicesEvent hsEvent = new HostServicesEvent(
				        "INACTIVITY_TIMEOUT_EVENT", hostURI,
				        zosHost.getUserName());
				hsEvent.setProperty("EVENT_DATA", messages);
				HostServicesEventManager.getInstance().postEvent(hsEvent);
				// The INACTIVITY_TIMEOUT_EVENT is posted before the logout runs, so its listeners
				// see the host while it is still logged in.
				HostExplorerLogoutHandler.InactivityLogout(hostURI);
				String[] msgArgs =
				{ zosHost.getHostDisplayName() };
				String msgText = HostServicesMessages.getInstance()
				        .getLocalizedMessage(
				                "hostservices_inactivity_disconnect", msgArgs);
				Console.getInstance().showMessage(logger, msgText);
				
				// Removing the entry here means a later HCI_DISCONNECT for this host finds 0 open
				// connections and is ignored, so the per-host activity listeners are removed here.
				inactivityList.remove(hostURI);
				IHostServicesEventManager hsEventManager = HostServicesEventManager
				        .getInstance();
				hsEventManager.removeEventListener(this,
				        "HCI_WRITE_ACTIVITY_EVENT", hostURI);
				hsEventManager.removeEventListener(this,
				        "HCI_READ_ACTIVITY_EVENT", hostURI);
				logger.debug("Removed inactivity listener for "
				        + zosHost.getHostDisplayName());

				// check if no more hosts processing for inactivity; if none
				// left, remove listener
				if (inactivityList.isEmpty())
				{
					stopGlobalKeyListener();
				}
				logger.debug("Number inactivity listener after remove: "
				        + inactivityList.size());
			}
			catch (HostServicesException ex)
			{
				// cannot find host
				logger.error(ex.getLocaleUSMessage());
			}
		}
	}

	/**
	 * This method displays a dialog notifying the user that the connection
	 * being disconnect. It uses the the countdown hosts displayed to know which
	 * host to list as disconnected..
	 * 
	 * @param hostCountDownList
	 *            hosts that have timed out.
	 */
	private void showInactivityDisconnectedDialog(
	        final InactivityHostInfo[] hostCountDownList)
	{
		// check if one ore more then one host is involved.
		if (hostCountDownList.length != 1)
		{
			// more than one host, need to display a list of hosts that timed
			// out.
			StringBuilder hostList = new StringBuilder();
			for (InactivityHostInfo inactInfo : hostCountDownList)
			{
				hostList.append("\n");
				hostList.append(inactInfo.hostDisplayName);
			}
			String msgHostList = hostList.toString();

			// show a dialog that notifies the user that the host being
			// disconnect due to
			// inactivity.
			String dialogTitle = HostServicesMessages.getInstance()
			        .getLocalizedMessage("hostservices_inactivity_title");
			Image dialogTitleImage = ElnetecImages
			        .getInstance()
			        .getImageDescriptor("IMGDESC_LOGIN_ICON")
			        .createImage();
			String msgText = HostExplorerMessages
			        .bind(HostExplorerMessages.inactivity_disconnected_message,
			                msgHostList);
			MessageDialogs.getInstance().showWarning(msgText, dialogTitle,
			        dialogTitleImage);
			// The SWT Image holds a native resource and is disposed as soon as the warning dialog
			// returns.
			dialogTitleImage.dispose();
			dialogTitleImage = null;
		}
		else
		{
			// only one entry, just display the message.
			IHostURI hostURI = hostCountDownList[0].hostURI;
			IZOSHostEx zosHost = null;
			try
			{
				zosHost = HostManagerEx.getInstance().getZOSHost(hostURI);
			}
			catch (HostServicesException e)
			{
				// ignore as we will just not do anything
			}

			// If the host can no longer be found, no disconnected dialog is shown.
			if (zosHost != null)
			{
				String hostDisplayName = zosHost.getHostDisplayName();

				// show a dialog that notifies the user that the host being
				// disconnect due to
				// inactivity.
				String dialogTitle = HostServicesMessages.getInstance()
				        .getLocalizedMessage("hostservices_inactivity_title");
				Image dialogTitleImage = ElnetecImages
				        .getInstance()
				        .getImageDescriptor("IMGDESC_LOGIN_ICON")
				        .createImage();
				String[] msgArgs =
				{ hostDisplayName };
				String msgText = HostServicesMessages.getInstance()
				        .getLocalizedMessage(
				                "hostservices_inactivity_disconnect", msgArgs);
				MessageDialogs.getInstance().showWarning(msgText, dialogTitle,
				        dialogTitleImage);
				dialogTitleImage.dispose();
				dialogTitleImage = null;
			}
		}

	}


	// ************ Local runnable for testing for inactivity ***************

	/***************************************************************************
	 * The display listener (m_KeyListener) records the time of the last
	 * filtered key or mouse event. This information is used by
	 * checkHostInactivityTimeoutRunnable.
	 */
	private final Listener m_KeyListener = new Listener()
	{
		// e.time is an SWT event timestamp; the checker only compares it for equality with the
		// previous check, never as a duration.
		public void handleEvent(Event e)
		{
			// update the timer for the last key or mouse event in
			// milliseconds.
			InactivityListener.this.m_currentMouseKeyboardEventTime = e.time;
		}
	};

	/***************************************************************************
	 * checkHostInactivityTimeoutRunnable - checks inactivity times against the
	 * m_InactivityList list. This runnable does the following: 1) wakes up
	 * every m_InactivityCheckIntervalSecs seconds. 2) compares the last key or
	 * mouse event time in m_currentMouseKeyboardEventTime to the one seen at
	 * the previous check. 3) If the times are equal, increments the inactive
	 * seconds count; otherwise resets it to 0. 4) Checks the hosts against the
	 * current inactive seconds to see if the countdown dialog should be shown.
	 * 5) If the dialog was not canceled, logs out the host(s) and shows the
	 * disconnected dialog. 6) Stores the current event time for the next
	 * check.
	 */
	private Runnable checkHostInactivityTimeoutRunnable = new Runnable()
	{
		public void run()
		{
			logger.debug("Inactivity timeout check thread started.");

			// set the initial event time so any time after that is a key
			// or mouse event.
			int lastCheckIntervalMouseKeyboardEventTime = m_currentMouseKeyboardEventTime;
			int numSecondsInactive = 0;
			// Each pass adds one check interval of idle time only when the last event time is
			// unchanged since the previous pass.
			while (m_processInactivity)
			{
				// if none active and in the list, wait forever (well a long
				// time) for an
				// active one to appear as it requires a thread interrupt (in
				// disconnect
				// or connect) to continue processing at this point.
				Hashtable<IHostURI, InactivityHostInfo> inactivityList = m_InactivityList;
				if (inactivityList == null)
					break;
				if (inactivityList.isEmpty())
				{
					waitForInactivityHostRequests();
					// Restart the baseline after an empty period so idle time before the first
					// host connected is not counted.
					lastCheckIntervalMouseKeyboardEventTime = InactivityListener.this.m_currentMouseKeyboardEventTime;
					numSecondsInactive = 0;

					// if no longer processing, jump out.
					if (!m_processInactivity)
						break;
				}

				// sleep for the next check interval.
				try
				{
					// wait for the check interval in seconds (converted to
					// milliseconds)
					Thread.sleep(m_InactivityCheckIntervalSecs * 1000);
				}
				catch (InterruptedException e)
				{
					// need to catch but we don't worry about it as our
					// interrupt is used just
					// for wake up purposes
				}

				// if no longer processing, jump out.
				if (!m_processInactivity)
					break;

				// if nothing in for inactivity processing, go back to check
				// interval loop above.
				if (!inactivityList.isEmpty())
				{

					/*
					 * This test is to see if the last key or mouse event time
					 * (m_currentMouseKeyboardEventTime) and the time seen at
					 * the previous check are equal. If they are not equal, an
					 * event has occurred and the inactive seconds are reset;
					 * else the inactive seconds are incremented and the hosts
					 * that reached their countdown are processed.
					 */
					if (lastCheckIntervalMouseKeyboardEventTime == m_currentMouseKeyboardEventTime)
					{
						// if the previous event time equals the current
						// event time, then increment the inactive seconds.
						numSecondsInactive += m_InactivityCheckIntervalSecs;

						// get a list of inactivity hosts that have reached
						// their timeout countdown
						InactivityHostInfo[] hostCountDownList = getHostsRequiringCountDown(numSecondsInactive);

						// if there is at least one host.
						if (hostCountDownList != null
						        && hostCountDownList.length != 0)
						{
							// A cancel keeps every host connected and restarts the idle count from
							// 0.
							boolean canceled = showInactivityCountDownDialog(hostCountDownList);
							if (canceled)
							{
								numSecondsInactive = 0;
							}
							else
							{
								// Hosts not in this list keep their accumulated idle time, so one
								// may qualify at the next check.
								performLogoutProcessing(hostCountDownList);
								showInactivityDisconnectedDialog(hostCountDownList);
								numSecondsInactive += m_InactivityCheckIntervalSecs;
							}

						}
					}
					else
					{
						// reset the total # of inactive seconds to 0 as a key
						// or mouse event has occurred
						numSecondsInactive = 0;
					}

					// save the previous timer and end loop.
					lastCheckIntervalMouseKeyboardEventTime = m_currentMouseKeyboardEventTime;
				}
			}
			// Reached only after stop() clears m_processInactivity.
			logger.debug("Inactivity timeout check thread terminated.");
		}
	};
}
