package com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification.NotificationPreferencePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the history of previous and current events.
 */
public class HostServicesEventHistory {
    // logger
    private static final HostServicesLogger logger = new HostServicesLogger(
            HostServicesEventHistory.class);

    /**
     * Legacy file name. The constructor deletes this file at startup without reading it, so none
     * of its events are carried over.
     */
    private static final String OLD_HISTORY_FILE = "HostServices/EventHistoryView.dat";

    private static final String HISTORY_FILE = "HostServices/EventHistory.dat";

    /**
     * Created lazily by getInstance. It holds the only in-memory event list.
     */
    private static HostServicesEventHistory m_Instance;

    // file to store current and previous events
    private File m_HistoryFile;

    // full list of current and previous events
    private final List<HostServicesEvent> m_CurrentEvents;

    /**
     * Main helper function to get the singleton object of this class.
     * 
     * @return m_Instance current and previous event history manager.
     */
    public synchronized static HostServicesEventHistory getInstance() {
        // This check runs inside a synchronized method, so only one instance is built and the
        // history file is read only once.
        if (m_Instance == null) {
            m_Instance = new HostServicesEventHistory();
        }
        return m_Instance;
    }

    /**
     * Constructor that creates the history file and reads the current events
     * into the master list
     */
    private HostServicesEventHistory() {
        // cleanup the old version of the history file
        File oldFile = HostServicesCommonUtilities
                .getWorkspaceFile(OLD_HISTORY_FILE, false);
        if (oldFile != null && oldFile.exists()) {
            oldFile.delete();
            oldFile = null;
        }

        // Get history file
        m_HistoryFile = HostServicesCommonUtilities.getWorkspaceFile(
                HISTORY_FILE, true);
        // m_HistoryFile must be assigned before readHistory runs, because readHistory locks on it.
        // The list is synchronized because getEventHistory hands it out directly.
        m_CurrentEvents = Collections
                .synchronizedList(new ArrayList<HostServicesEvent>());
        // read current events into master list
        m_CurrentEvents.addAll(readHistory());
    }

    /**
     * Adds the given event to the list of current and previous HCI events.
     * 
     * @param hsEvent the Host Services Event to add
     */
    public synchronized void addEvent(HostServicesEvent hsEvent) {

        // Notification events are not stored as they are. Each String message becomes its own copy
        // of the event, and any other EVENT_DATA type adds nothing. All other topics are stored
        // unchanged, and inserting at index 0 keeps the newest first.
        if (hsEvent.getTopic().equals("HCI_NOTIFY_EVENT")) {
            Object eventData = hsEvent.getProperty("EVENT_DATA");
            if (eventData instanceof String) {
                addCurrentEvent(hsEvent, (String) eventData);
            }
            else if (eventData instanceof List) {
                List<String> notifyMessages = (List<String>) eventData;
                if (notifyMessages != null && !notifyMessages.isEmpty()) {
                    for (String message : notifyMessages) {
                        addCurrentEvent(hsEvent, message);
                    }
                }
            }

        }
        else {
            // add event
            m_CurrentEvents.add(0, hsEvent);
        }
        // This runs after every call, even when nothing was added, so each call trims the list and
        // rewrites the whole file.
        updateEventHistorySize();

    }

    /**
     * Adds a copy of the given event, described by the given message, if the
     * message can be parsed as a JES message.
     * 
     * @param hsEvent the event to copy
     * @param message the description of the new event
     */
    private void addCurrentEvent(HostServicesEvent hsEvent, String message) {
        // The prefix is added before parsing. JesMessageParser strips it again and marks the
        // parser as a compile.
        if (EventingUtilities.isCompile(message)) {
            message = HostExplorerMessages.event_description_compile_job_prefix
                    + message;
        }
        HostServicesEvent newHSEvent = new HostServicesEvent(hsEvent);
        newHSEvent.setProperty("EVENT_DESCRIPTION", message);

        // Any parse failure, including a missing job ID, silently drops the message, so no event
        // is added for it.
        try {
            JesMessageParser parser = new JesMessageParser(message);
            IHostURI submitHostURI = HostServicesProgramCompileManager
                    .getInstance().getCompileHostUri(parser.getJobName(),
                            parser.getJobID());
            // When the compile manager knows this job, the copy takes that job's host URI.
            // Otherwise the host URI is left as copied.
            if (submitHostURI != null) {
                newHSEvent.setHostURI(submitHostURI);
            }
            m_CurrentEvents.add(0, newHSEvent);
        }
        catch (Exception e) {
            // SKIP
        }
    }

    /**
     * Retrieve the list of HostServicesEvents currently being stored in
     * memory/disk
     * 
     * @return m_CurrentEvents current events list
     */
    public List<HostServicesEvent> getEventHistory() {
        // Returns the live list, not a copy. Callers see later additions and trims, and must lock
        // the list while iterating over it.
        if (m_CurrentEvents != null) {
            return m_CurrentEvents;
        }
        return new ArrayList<HostServicesEvent>();
    }

    /**
     * Trims the history to the configured number of events and saves it.
     */
    public void updateEventHistorySize() {
        // Trims from the end, which drops the oldest events. For example, a preference of 50 with
        // 53 events removes the last 3, and a preference of 0 empties the list.
        int numEventsToSave = NotificationPreferencePage
                .getNumberEventsToSavePreference();
        while (m_CurrentEvents.size() > numEventsToSave) {
            m_CurrentEvents.remove(m_CurrentEvents.size() - 1);
        }
        writeHistory();
    }

    /**
     * Empties memory and overwrites the file with a stream that holds no events.
     */
    public void clearEventHistory() {
        m_CurrentEvents.clear();
        writeHistory();
    }

    /**
     * Writes the current event history from memory to disk
     */
    private synchronized void writeHistory() {
        // This is set only when opening, creating or closing the stream fails. A failure on a
        // single event just stops the loop and keeps what was written before it.
        boolean exceptionFound = false;

        synchronized (m_HistoryFile) {
            ObjectOutput historyOutputStream = null;
            if (m_CurrentEvents != null) {
                try {
                    // Append is false, so the file is rewritten from scratch each time, with one
                    // object per event in list order.
                    OutputStream file = new FileOutputStream(m_HistoryFile,
                            false);
                    historyOutputStream = new ObjectOutputStream(file);

                    synchronized (m_CurrentEvents) {
                        for (HostServicesEvent hsEvent : m_CurrentEvents) {
                            try {
                                historyOutputStream.writeObject(hsEvent);
                            }
                            catch (IOException ex) {
                                logger.error("Unable to write history for event: "
                                        + hsEvent.toString(), ex);
                                break;
                            }
                        }
                    }
                    // Cleanup
                    historyOutputStream.close();
                    historyOutputStream = null;
                }
                catch (IOException ex) {
                    logger.error("Unable to write history event file.", ex);
                    exceptionFound = true;
                }
                finally {
                    if (historyOutputStream != null) {
                        try {
                            historyOutputStream.close();
                            historyOutputStream = null;
                        }
                        catch (IOException e) {
                            // SKIP
                        }
                    }

                    // A failed write may leave partial data, so the file is deleted and recreated
                    // empty. The events stay in memory.
                    if (exceptionFound) {
                        // cleanup the file, as it most likely got corrupted or
                        // partially written
                        m_HistoryFile.delete();
                        // re-create the file
                        m_HistoryFile = HostServicesCommonUtilities
                                .getWorkspaceFile(HISTORY_FILE, true);
                    }
                }
            }
        }
    }

    /**
     * Reads the history file from disk into a list to return.
     * 
     * @return eventHistory a list of previous and current events
     */
    private synchronized List<HostServicesEvent> readHistory() {
        // Events read before a failure are still returned, even though the file is deleted
        // afterwards.
        List<HostServicesEvent> eventHistory = new ArrayList<HostServicesEvent>();
        Object inputObject;
        HostServicesEvent hsEvent;
        boolean exceptionFound = false;

        synchronized (m_HistoryFile) {
            ObjectInput historyInputStream = null;
            InputStream buffer = null;
            try {
                InputStream file = new FileInputStream(m_HistoryFile);
                buffer = new BufferedInputStream(file);
                // A zero-length file throws EOFException here while the stream header is read. It
                // therefore yields an empty list and the file is not deleted.
                historyInputStream = new ObjectInputStream(buffer);

                // This loop ends only by an exception. EOFException after the last object is the
                // normal exit.
                while (true) {
                    inputObject = historyInputStream.readObject();

                    // Objects of any other class are skipped.
                    if (inputObject instanceof HostServicesEvent) {
                        hsEvent = (HostServicesEvent) inputObject;
                        eventHistory.add(hsEvent);
                    }
                }
            }
            catch (EOFException e) {
                // consume the end of file exception
            }
            catch (Exception ex) {
                logger.error("Unable exception occurred reading history file: "
                        + HISTORY_FILE, ex);
                exceptionFound = true;
            }
            finally {
                if (historyInputStream != null) {
                    try {
                        historyInputStream.close();
                        historyInputStream = null;
                    }
                    catch (IOException e) {
                        // SKIP
                    }
                }
                else if (buffer != null) {
                    try {
                        buffer.close();
                    }
                    catch (IOException e) {
                        // SKIP
                    }
                }
                // Any other failure, such as corrupt data or an unknown class, deletes the file so
                // the next read starts clean.
                if (exceptionFound) {
                    // cleanup the file, as it most likely got corrupted
                    m_HistoryFile.delete();
                    // re-create the file
                    m_HistoryFile = HostServicesCommonUtilities
                            .getWorkspaceFile(HISTORY_FILE, true);
                }
            }
        }

        return eventHistory;
    }

}
