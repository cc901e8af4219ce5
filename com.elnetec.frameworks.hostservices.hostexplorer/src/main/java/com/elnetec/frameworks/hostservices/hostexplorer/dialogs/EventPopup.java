/*
 * Shows a popup listing host-services events on top of AbstractEventPopup, using one shared
 * instance that is built on the display thread. Both showAsync and showSync first store the title,
 * image, event list and link listener in fields, then call open() on the display thread; showSync
 * additionally waits until close() sets m_isClosed. The overridden createPopupContentArea reads
 * those stored fields to add one label or link per event message and to size the popup width. The
 * title and image overrides hand back the stored values.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.EventingUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

/**
 * Popup window for events.
 */
public class EventPopup extends AbstractEventPopup
  {

    /**
     * Instance of event popup
     */
    private static EventPopup      m_NewInstance      = null;

    /**
     * These four fields are written by saveParameters before each open() and read later while the
     * content and shell are built, so a new show call replaces what the next build will use.
     */
    private List<HostServicesEvent> m_hsEventList     = null;
    private String                  m_ShellTitle      = null;
    private Image                   m_ShellImage      = null;
    private Listener                m_LinkListener    = null;
    /**
     * Written by close(), which may run on the UI thread, and read by the showSync wait loop,
     * which may run on another thread; volatile makes the write visible to that loop.
     */
    private volatile boolean        m_isClosed        = false;

    /**
     * Factory method for Events Popup
     * 
     * @return EventPopup Instance
     */
    public static synchronized EventPopup createInstance()
      {
        
        // Display.getCurrent() returns null when the caller is not a UI thread, so the default
        // display is used instead.
        Display activeDisplay = Display.getCurrent();
        if(activeDisplay == null)
          {
            activeDisplay = Display.getDefault();
          }
        
        final Display createDisplay = activeDisplay;
        
        // syncExec blocks until the runnable has run on the display thread, so m_NewInstance is
        // assigned before it is returned; each call replaces the shared instance.
        createDisplay.syncExec(new Runnable()
          {
            public void run()
              {                
                m_NewInstance = new EventPopup(createDisplay);
              }
          });

        return m_NewInstance;
      }

    /**
     * Constructor
     * 
     * @param display
     *          Display
     */
    private EventPopup(Display display)
      {
        super(display);
      }

    /**
     * Preview option.
     */
    public void preview()
      {
        List<HostServicesEvent> previewEventList = new ArrayList<HostServicesEvent>();
        // A notify event carrying only a topic; unless it has EVENT_DATA, content building takes
        // the placeholder branch and shows five preview labels.
        previewEventList.add(new HostServicesEvent("HCI_NOTIFY_EVENT"));
        // The null image becomes the default icon in saveParameters, and the null listener makes
        // messages plain labels rather than links.
        showAsync(HostExplorerMessages.eventpopup_preview_title, null, previewEventList, null);
      }

    /**
     * Show the Event popup.
     * 
     * @param hsEventList
     *          Event list
     * 
     * @param linkListener
     *          Listener for the message links
     */
    public void showAsync(List<HostServicesEvent> hsEventList, Listener linkListener)
      {
        // Null title and image are replaced by defaults in saveParameters.
        showAsync(null, null, hsEventList, linkListener);
      }

    /**
     * Show the Event popup.
     * 
     * @param shellTitle
     *          Popup title
     * 
     * @param shellImage
     *          Image to use in the window
     * 
     * @param hsEventList
     *          Event list
     * 
     * @param linkListener
     *          Listener for the message links
     */
    public void showAsync(String shellTitle, Image shellImage, List<HostServicesEvent> hsEventList,
        Listener linkListener)
      {
        // Parameters must be stored before scheduling, because the runnable runs later and open()
        // builds the content from these fields.
        saveParameters(shellTitle, shellImage, hsEventList, linkListener);
        
        Display activeDisplay = Display.getCurrent();
        if(activeDisplay == null)
          {
            activeDisplay = Display.getDefault();
          }
        
        final Display popUpDisplay = activeDisplay;

        // asyncExec returns at once; the popup opens on a later pass of the display's event loop.
        popUpDisplay.asyncExec(new Runnable()
          {
            public void run()
              {
                // The popup is tied to the display it is being opened on before open() builds the
                // shell.
                setDisplay(popUpDisplay);
                open();
              }
          });
      }
    
    /**
     * Show synchronously the Event popup.
     * 
     * @param hsEventList
     *          Event list
     * 
     * @param linkListener
     *          Listener for the message links
     */
    public void showSync(List<HostServicesEvent> hsEventList, Listener linkListener)
      {
        showSync(null, null, hsEventList, linkListener);
      }

    /**
     * Show synchronously the Event popup.
     * 
     * @param shellTitle
     *          Popup title
     * 
     * @param shellImage
     *          Image to use in the window
     * 
     * @param hsEventList
     *          Event list
     * 
     * @param linkListener
     *          Listener for the message links
     */
    public void showSync(String shellTitle, Image shellImage, List<HostServicesEvent> hsEventList,
        Listener linkListener)
      {
        saveParameters(shellTitle, shellImage, hsEventList, linkListener);
        
        Display activeDisplay = Display.getCurrent();
        if(activeDisplay == null)
          {
            activeDisplay = Display.getDefault();
          }
        
        // Cleared before opening so that a close from an earlier showing does not end the wait
        // loop straight away.
        m_isClosed = false;
        
        final Display popUpDisplay = activeDisplay;
        // Unlike showAsync, this blocks until open() has returned on the display thread.
        popUpDisplay.syncExec(new Runnable()
          {
            public void run()
              {
                setDisplay(popUpDisplay);
                open();
              }
          });
        
        /* Busy-wait until the EventPopup has been closed */
        while(!m_isClosed)
          {
            // On the UI thread the event loop keeps running so the popup can close.
            if(popUpDisplay.getThread() == Thread.currentThread())
              {
                // On the UI thread a plain sleep would stop the event loop and the popup could
                // never close, so events are dispatched, sleeping only when the queue is empty.
                if(!popUpDisplay.readAndDispatch())
                  {
                    popUpDisplay.sleep();
                  }
                continue;
              }
            try
              {
                // Off the UI thread the flag is polled every 100 ms; an interrupt only ends the
                // current sleep, not the wait.
                Thread.sleep(100L);
              }
            catch(Exception e)
              {
                // -- ignore --
              }
          }
      }
    
    /**
     * Stores the parameters used to build the popup.
     * 
     * @param shellTitle
     * @param shellImage
     * @param hsEventList
     * @param linkListener
     */
    private void saveParameters(String shellTitle, Image shellImage,
        List<HostServicesEvent> hsEventList, Listener linkListener)
      {
        m_hsEventList = hsEventList;
        // A null or empty title becomes the preview title message, so getPopupShellTitle falls
        // back to the base title only if that message is itself empty.
        if((shellTitle == null) || (shellTitle.length() == 0))
          {
            m_ShellTitle = HostExplorerMessages.eventpopup_preview_title;
          }
        else
          {
            m_ShellTitle = shellTitle;
          }
        if (shellImage == null)
          {
           // Without a caller image the shell uses the configure-free default icon from the image
           // repository.
           m_ShellImage =  ElnetecImages.getInstance().getImage(
              "IMG_ELNETEC_ICON");
          }
        else
          {
            m_ShellImage = shellImage;
          }
        m_LinkListener = linkListener;
      }
    
    /**
     * {@inheritDoc}
     * 
     * @see AbstractEventPopup#createPopupContentArea(Composite, Color)
     */
    protected void createPopupContentArea(Composite parent, Color textColor)
      {
        // With no stored list no controls are added and no layout is done.
        if (m_hsEventList != null)
          {
            // Holds the widest measured text extent over all events; it sets the popup's maximum
            // width at the end.
            Point longest = null;
            for (HostServicesEvent hsEvent : m_hsEventList)
              {
                Object eventData = null;
                List<String> notifyMessages;
                
                // Only these two topics are displayed; events with any other topic add nothing.
                if (!(hsEvent.getTopic().equals("HCI_NOTIFY_EVENT"))
                    && (!(hsEvent.getTopic().equals("COPY_COMPLETION_EVENT"))))
                  {
                   continue;
                  }
                notifyMessages = null;
                eventData = hsEvent.getProperty("EVENT_DATA");
                if (eventData != null)
                  {
                    // EVENT_DATA may be a List taken as strings, a Properties whose EVENT_MESSAGE
                    // becomes the single message, or any other object cast to String; for example
                    // Properties with EVENT_MESSAGE "done" gives the list ["done"].
                    if(eventData instanceof List<?>)
                      {
                        notifyMessages = (List<String>)eventData;
                      }
                    else if (eventData instanceof Properties)
                      {
                        notifyMessages = new ArrayList<String>();
                        notifyMessages.add(((Properties) eventData).getProperty("EVENT_MESSAGE"));
                      }
                    else 
                      {
                        notifyMessages = new ArrayList<String>();
                        notifyMessages.add((String) eventData);                        
                      }
                  }
                // With no messages five placeholder preview labels are added instead.
                if ((notifyMessages == null) || (notifyMessages.isEmpty()))
                  {
                    for (int i = 0; i < 5; i++)
                      {
                        Label lbl = new Label(parent, SWT.NONE);
                        lbl.setText(HostExplorerMessages.eventpopup_preview_text);
                        lbl.setForeground(textColor);
                        lbl.setBackground(parent.getBackground());
                      }
                  }
                else
                  {
                    // used to measure the text width
                    GC gc = new GC(getShell());

                    // The title is measured too, so the popup is at least as wide as its title;
                    // "EXTRA" adds padding to every measured width.
                    if (m_ShellTitle != null)
                      {
                        Point extent = gc.stringExtent(m_ShellTitle + "EXTRA");
                        if ((longest == null) || (extent.x > longest.x))
                          {
                            longest = extent;
                          }
                      }
                    for (String notifyMessage : notifyMessages)
                      {
                        String prefix = "";
                        // Messages recognised as compile jobs get the compile-job prefix in front
                        // of them.
                        if(EventingUtilities.isCompile(notifyMessage))
                          {
                            prefix = HostExplorerMessages.event_description_compile_job_prefix;
                          }
                        if (m_LinkListener != null)
                          {
                            // With a listener each message is a clickable link; storing the event
                            // as widget data lets the listener get the event from the clicked
                            // link.
                            Link msgLink = new Link(parent, SWT.WRAP);
                            msgLink.setText(prefix + "<a>" + notifyMessage + "</a>");
                            msgLink.setForeground(textColor);
                            msgLink.addListener(SWT.Selection, m_LinkListener);
                            msgLink.setBackground(parent.getBackground());
                            msgLink.setData(hsEvent);
                          }
                        else
                          {
                            Label msgLabel = new Label(parent, SWT.WRAP);
                            msgLabel.setText(prefix + notifyMessage);
                            msgLabel.setForeground(textColor);
                            msgLabel.setBackground(parent.getBackground());
                          }
                        // Each message keeps the wider extent: if the title measures 180 and this
                        // message 240, longest becomes the 240 extent.
                        Point extent = gc.stringExtent(prefix + notifyMessage + "EXTRA");
                        if (longest == null)
                          {
                            longest = extent;
                          }
                        else
                          {
                            if (extent.x > longest.x)
                              {
                                longest = extent;
                              }
                          }
                      }
                    // A separate EVENT_MESSAGE on the event itself is shown under its messages,
                    // filling the row horizontally.
                    String eventMessage = (String) hsEvent
                        .getProperty("EVENT_MESSAGE");
                    if (eventMessage != null)
                      {
                        Label msgLabel = new Label(parent, SWT.WRAP);
                        msgLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
                        msgLabel.setText(eventMessage);
                        msgLabel.setForeground(textColor);
                        msgLabel.setBackground(parent.getBackground());
                      }
                    // The GC holds native resources, so one is created and disposed per event that
                    // has messages.
                    gc.dispose();
                  }
              }
            // Stays null when no event had messages, leaving the maximum width as the base class
            // set it.
            if (longest != null)
              {
                setMaxWidth(longest.x);
              }
            // Lays out the newly added children so they get their sizes.
            parent.layout();
          }
      }
    
    /**
     * {@inheritDoc}
     * 
     * @see AbstractEventPopup#getPopupShellTitle()
     */
    protected String getPopupShellTitle()
      {
        if((m_ShellTitle != null) && (m_ShellTitle.length() != 0))
          {
            return m_ShellTitle;
          }
        return super.getPopupShellTitle();
      }
    
    /**
     * {@inheritDoc}
     * 
     * @see AbstractEventPopup#getPopupShellImage(int)
     */
    protected Image getPopupShellImage(int maximumHeight)
      {
        // A caller image, or the default icon stored by saveParameters, takes precedence over the
        // base class image.
        if (m_ShellImage == null)
          {
          return super.getPopupShellImage(maximumHeight);
          }
        else
          {
          return m_ShellImage;
          }
      }
    
    /**
     * The flag is set even when the base close returns false, so showSync stops waiting either
     * way.
     */
    public boolean close()
      {
        // It's important to set this flag before closing the popup. If we
        // set it after close() returns, it's too late and the other thread
        // will think the popup is still open.
        m_isClosed = true;
        
        return super.close();
      }

  }
