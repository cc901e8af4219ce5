/*
 * Runs a move or copy as a job and reports its outcome through a completion event. run() creates a
 * new MoveCopyJobContext and runs this object in it; a subclass's run(IProgressMonitor) registers
 * the completion listener for the target host, drives the strategy, and then calls
 * postCompletionEvent. When the "COPY_COMPLETION_EVENT" arrives, the listener removes itself,
 * attaches the strategy's event properties as "COPY_DATA", and may show a popup. It then writes a
 * summary to the console and may add the event to the history view. A link in the popup reopens
 * the copy dialog with those stored properties, and cancel and pause go straight to the strategy.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.EventPopup;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.HostServicesEventHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.HostServicesEventHistory;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification.NotificationPreferencePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.events.EventHistoryView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Abstract class providing a generic framework to perform move/copy operations
 */
public abstract class AbstractMoveCopyOperation extends JobChangeAdapter
            implements IRunnableWithProgress, IMoveCopyOperation
{
    private static final HostServicesLogger logger = new HostServicesLogger(AbstractMoveCopyOperation.class);

    /**
     * Built once by createLinkListener and reused; m_LinkListener holds the same instance after
     * createEventListener has run.
     */
    protected Listener                      m_JobLinkListener;
    protected Listener                      m_LinkListener;
    /**
     * Kept in a field so the anonymous listener can unregister itself by the same reference it was
     * registered with.
     */
    protected IHostServicesEventListener    m_eventListener;

    /**
     * Does the actual transfer and keeps the statistics; cancel, pause, target URI and event data
     * are all taken from it.
     */
    protected IMoveCopyStrategy             m_strategy    = null;
    /**
     * Stays null until run() is called; join and isRunning check for null, but isCanceled must
     * only be called after run().
     */
    private MoveCopyJobContext              m_jobContext  = null;

    /**
     * Constructor
     * 
     * @param strategy
     *            a DataSet copy strategy
     */
    public AbstractMoveCopyOperation(IMoveCopyStrategy strategy)
    {
        m_strategy = strategy;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperation#run()
     */
    @Override
    public void run() throws InvocationTargetException, InterruptedException
    {
        // Each call replaces the previous context, so join, isRunning and isCanceled only track
        // the most recent run.
        m_jobContext = new MoveCopyJobContext(getJobName(), this);
        m_jobContext.run(this);
    }

    @Override
    public void join() throws InterruptedException
    {
        // Before run() there is no job, so join returns at once.
        if (m_jobContext != null)
        {
            m_jobContext.join();
        }
    }

    /**
     * Returns the job name for the operation
     * 
     * @return {@code Job} name
     */
    @Override
    public String getJobName()
    {
        // Default name used for the job context; CopyOperation overrides it with "Copy".
        return "";
    }

    /*
     * (non Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperation#isRunning()
     */
    @Override
    public boolean isRunning()
    {
        // False before run() and once the job context reports it has stopped.
        if (m_jobContext != null && m_jobContext.isRunning())
        {
            return true;
        }
        return false;
    }

    /**
     * 
     * @return True if the job is marked as canceled
     */
    @Override
    public boolean isCanceled()
    {
        // Precondition: run() has created the job context; before that the field is null.
        return m_jobContext.isCanceled();
    }
    
    /**
     * Return appropriate status for run method.
     * 
     * @return IStatus - completion status for run method
     */
    protected IStatus getCompletionStatus()
    {
        // Passed by subclasses to postCompletionEvent; overriding it is how a subclass reports a
        // non-OK result.
        return Status.OK_STATUS;
    }

    protected abstract String getEventPopupTitle();

    protected abstract String getEventPopupLinkText();

    /**
     * Formats the request statistics as a String for the completion event popup
     * 
     * @param statistics
     *            - a RequestStatistics object representing copy statistics
     * 
     * @return a formatted String of copy statistics for the completion event popup
     */
    protected String getEventPopupMessage(AbstractMoveCopyStrategy.RequestStatistics statistics)
    {
        // The order matters because the message template binds successes, failures and skips in
        // that order; for example, 5 copied, 1 failed and 0 skipped gives {"5", "1", "0"}.
        String[] args = new String[]
                { Integer.toString(statistics.getSuccesses()),
                        Integer.toString(statistics.getFailures()),
                        Integer.toString(statistics.getSkips()) };
        return HostExplorerMessages.bind(HostExplorerMessages.move_copy_event_popup_message, args);
    }

    /**
     * Creates the HostServicesEventListener.
     */
    protected void createEventListener(final IHostURI hostURI)
    {
        // Built before the event listener so the popup can attach it to the link; repeated calls
        // reuse the cached instance.
        m_LinkListener = createLinkListener();
        m_eventListener = new IHostServicesEventListener() {
            @Override
            public void handleEvent(final HostServicesEvent hsEvent)
            {
                try
                {
                    // The first completion event unregisters the listener, using the same topic,
                    // host URI and user name as the registration below, so it handles only one
                    // event.
                    IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
                    HostServicesEventManager.getInstance().removeEventListener(m_eventListener,
                            "COPY_COMPLETION_EVENT", //$NON-NLS-1$
                            hostURI,
                            host.getUserName());

                    // add the data to the event just received
                    hsEvent.setProperty("COPY_DATA", m_strategy.createEventProperties()); //$NON-NLS-1$

                    // A popup is shown only when the strategy has no listeners of its own and the
                    // user preference allows it; the console summary and history steps below run
                    // in either case.
                    if (!m_strategy.hasListeners() &&
                            NotificationPreferencePage.getJobCompletionInPopupPreference())
                    {
                        // display the completion event in a popup.
                        try
                        {
                            List<HostServicesEvent> hsEventList = new ArrayList<HostServicesEvent>();
                            hsEventList.add(hsEvent);
                            EventPopup popup = EventPopup.createInstance();

                            // Now show the popup
                            if (hsEvent.getTopic().equals("COPY_COMPLETION_EVENT")) //$NON-NLS-1$
                            {
                                // A completion event gets the operation-specific title and the
                                // link listener, so its link can reopen the dialog; any other
                                // topic gets the generic title and no link.
                                String popupTitle = getEventPopupTitle();
                                popup.showSync(popupTitle,
                                        PlatformUI.getWorkbench()
                                                .getSharedImages()
                                                .getImage(ISharedImages.IMG_TOOL_COPY),
                                        hsEventList,
                                        m_LinkListener);
                            }
                            else
                            {
                                String popupTitle = HostExplorerMessages.hostexplorer_events_title;
                                popup.showSync(popupTitle,
                                        PlatformUI.getWorkbench()
                                                .getSharedImages()
                                                .getImage(ISharedImages.IMG_TOOL_COPY),
                                        hsEventList,
                                        null);
                            }
                        }
                        catch (Exception e)
                        {
                            // A popup failure is only logged, so the console summary and history
                            // steps still run.
                            logger.error("Unable to add event to event display queue", e); //$NON-NLS-1$
                        }
                    }

                    // The summary is built by the strategy from the event, which already carries
                    // the "COPY_DATA" properties at this point.
                    Console console = Console.getInstance();
                    console.showMessage(logger, m_strategy.generateCopySummary(hsEvent));

                    // if the preference is set, add the event to the event history
                    if (NotificationPreferencePage.getJobCompletionInHistoryPreference())
                    {
                        // The event is added before the view refresh below so the refreshed view
                        // includes it.
                        HostServicesEventHistory.getInstance().addEvent(hsEvent);

                        // Workbench windows, pages and views are UI objects, so the refresh runs
                        // on the display thread; syncExec waits until it finishes.
                        Display workbenchDisplay = PlatformUI.getWorkbench().getDisplay();
                        workbenchDisplay.syncExec(new Runnable() {
                            @Override
                            public void run()
                            {
                                IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
                                        .getActiveWorkbenchWindow();
                                IWorkbenchPage page = workbenchWindow.getActivePage();
                                // getView(false) only returns a view that already exists, so a
                                // closed history view is not opened; it is only refreshed when
                                // present.
                                IViewReference viewReference = page.findViewReference(
                                        "com.elnetec.frameworks.hostservices.hostexplorer.views.events.EventHistoryView"); //$NON-NLS-1$
                                if (viewReference != null)
                                {
                                    IViewPart viewPart = viewReference.getView(false);
                                    if (viewPart instanceof EventHistoryView)
                                    {
                                        EventHistoryView historyView = (EventHistoryView) viewPart;
                                        historyView.refresh();
                                    }
                                }
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    // Any failure in the steps above ends here; the message names the host
                    // authority when the event has a URI, or falls back to the event's string
                    // form.
                    IHostURI eventHostURI = hsEvent.getHostURI();
                    String[] msgArgs;
                    if (eventHostURI != null)
                    {
                        msgArgs = new String[] { eventHostURI.getHostNameAuthority() };
                    }
                    else
                    {
                        msgArgs = new String[] { hsEvent.toString() };
                    }
                    String msgText = HostExplorerMessages.bind(HostExplorerMessages.job_notification_exception,
                                                               msgArgs);
                    // Shows the bound message with the exception in a dialog that uses the Host
                    // Explorer title and the copy icon.
                    MessageDialogs.getInstance()
                                  .showException(logger,
                                          msgText,
                                          e,
                                          HostExplorerMessages.host_explorer_dialog_title,
                                          PlatformUI.getWorkbench()
                                                    .getSharedImages()
                                                    .getImage(ISharedImages.IMG_TOOL_COPY));
                }
            }
        };

        try
        {
            // This registration must happen before the strategy runs so that the event posted by
            // postCompletionEvent reaches the listener; if the host lookup fails, the error goes
            // to the console and no listener is registered.
            IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
            HostServicesEventManager.getInstance().addEventListener(m_eventListener,
                    "COPY_COMPLETION_EVENT", //$NON-NLS-1$
                    hostURI,
                    host.getUserName());
        }
        catch (HostServicesException e)
        {
            Console.getInstance().showException(logger, e);
        }
    }

    /**
     * Creates the link listener.
     */
    protected Listener createLinkListener()
    {
        // Created lazily on first use and cached, so every popup link shares one listener
        // instance.
        if (m_JobLinkListener == null)
        {
            m_JobLinkListener = new Listener() {
                public void handleEvent(Event event)
                {
                    // Events from widgets other than Link are ignored.
                    if (event.widget instanceof Link)
                    {
                        Link link = (Link) event.widget;

                        // launch the Copy Dialog using the copy data attached to the
                        // event
                        final Object eventSource = link.getData();
                        // The link's data must be the HostServicesEvent; any other value leaves
                        // the popup open and does nothing.
                        if (eventSource instanceof HostServicesEvent)
                        {
                            final HostServicesEvent hsEvent = (HostServicesEvent) eventSource;

                            // close the popup
                            link.getShell().close();

                            // get the properties from the event; if the properties are found we
                            // will show the move/copy dialog
                            final Object eventData = hsEvent.getProperty("COPY_DATA"); //$NON-NLS-1$
                            // "COPY_DATA" is set by the completion listener above; if it is
                            // missing or not a Properties object, the popup is closed but no
                            // dialog opens.
                            if (eventData instanceof Properties)
                            {
                                // show the Host Explorer move/copy dialog asynchronously
                                Display.getCurrent().asyncExec(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        // Runs later on the display thread, after this link event
                                        // has been handled and the popup closed, and opens the
                                        // copy dialog from the event and its stored properties.
                                        HostServicesEventHandler.getInstance()
                                                .showCopyDialog(hsEvent, (Properties) eventData);
                                    }
                                });
                            }
                        }
                    }
                }
            };
        }
        return m_JobLinkListener;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperation#
     * postCompletionEvent(org.eclipse.core.runtime.IStatus)
     */
    @Override
    public void postCompletionEvent(IStatus status) throws HostServicesException
    {
        // Post completion event
        final IHostURI targetHostURI = m_strategy.getTargetHostURI();
        // The host supplies the user ID for the event; a lookup failure throws
        // HostServicesException to the caller, and no event is posted.
        IHostEx host = HostManagerEx.getInstance().getHost(targetHostURI);

        // The topic must match the string used for registration in createEventListener, or the
        // listener never fires.
        HostServicesEvent hsEvent = new HostServicesEvent("COPY_COMPLETION_EVENT"); //$NON-NLS-1$
        hsEvent.setHostURI(targetHostURI);
        hsEvent.setUserID(host.getUserName());

        // Update the operation statistics
        AbstractMoveCopyStrategy.RequestStatistics statistics = m_strategy.getStatistics();
        // The statistics are calculated before the message and the description below read them.
        statistics.calculateStatistics();

        // The link text, the formatted counts and the strategy's description travel with the event
        // so the popup and history can show them.
        hsEvent.setProperty("EVENT_DATA", getEventPopupLinkText()); //$NON-NLS-1$
        hsEvent.setProperty("EVENT_MESSAGE", getEventPopupMessage(statistics)); //$NON-NLS-1$
        hsEvent.setProperty("EVENT_DESCRIPTION", //$NON-NLS-1$
                            m_strategy.createCompletionEventDescription(statistics));

        // Posting the event is what triggers the listener registered by createEventListener.
        HostServicesEventManager.getInstance().postEvent(hsEvent);
    }

    /*
     * (non Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperation#cancel()
     */
    @Override
    public void cancel()
    {
        // Only signals the strategy; isCanceled reads the job context, not the strategy.
        m_strategy.cancel();
    }

    @Override
    public void setPaused(boolean paused)
    {
        // Pause and resume are handled entirely by the strategy.
        m_strategy.setPaused(paused);
    }

    /*
     * (non Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperation#getStrategy()
     */
    @Override
    public IMoveCopyStrategy getStrategy()
    {
        return m_strategy;
    }
}
