package com.elnetec.frameworks.hostservices.common.eventing;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. Listeners are grouped in a Hashtable under an uppercased key of topic,
 * optional host authority and optional user id joined by "_". For example, topic "login" with user
 * id "ab1" and no host gives "LOGIN_AB1". All matching is therefore case-insensitive.
 */
public final class HostServicesEventManager implements IHostServicesEventManager {

    private final static HostServicesLogger logger = new HostServicesLogger(
            HostServicesEventManager.class);

    private static final String UNDERSCORE = "_";
    
    /**
     * Both values go through Integer.parseInt in the constructor. A non-numeric setting throws
     * NumberFormatException out of getInstance.
     */
    private static final String SYSTEMPROPERTY_EVENTMANGER_NUM_THREADS = "hostservices.eventmanager.num.threads";
    private static final String SYSTEMPROPERTY_EVENTMANAGER_THREAD_TIMEOUTSECS = "hostservices.eventmanager.thread.idle.timeout.secs";
    private static final String DEFAULT_NUM_POOL_THREADS = "10";
    private static final String DEFAULT_POOL_THREAD_IDLE_TIMEOUT_SECONDS = "30";

    private static HostServicesEventManager m_HostServicesEventManagerInstance;

    private Hashtable<String, Set<IHostServicesEventListener>> m_hsEventListenerMap;

    private boolean m_ProcessEvents;
    
    private ThreadPoolExecutor m_ThreadPool;

    /**
     * @return Gets the single instance of the HostServicesEventManager subsystem.
     */
    public synchronized static IHostServicesEventManager getInstance(){
        // Synchronized so that concurrent first calls create only one instance.
        if (m_HostServicesEventManagerInstance == null) {
            m_HostServicesEventManagerInstance = new HostServicesEventManager();
        }
        return m_HostServicesEventManagerInstance;
    }

    /** Disposes of the HostServicesEventManager instance */
    public synchronized static void destroyInstance() {
        if (m_HostServicesEventManagerInstance != null) {
            m_HostServicesEventManagerInstance.dispose();
            m_HostServicesEventManagerInstance = null;
        }
    }

    private HostServicesEventManager() {
        logger.debug("Creating instance of HostServicesEventManager.class");
        
        m_hsEventListenerMap = new Hashtable<String, Set<IHostServicesEventListener>>();
        
        // Initialize the thread pool.
	    int numPoolThreads = Integer.parseInt(
	    		System.getProperty(SYSTEMPROPERTY_EVENTMANGER_NUM_THREADS, DEFAULT_NUM_POOL_THREADS));
	    int threadIdleTimeoutSecs = Integer.parseInt(
	    		System.getProperty(SYSTEMPROPERTY_EVENTMANAGER_THREAD_TIMEOUTSECS, DEFAULT_POOL_THREAD_IDLE_TIMEOUT_SECONDS));
	    // Core and maximum sizes are equal, and the queue is unbounded. The pool never grows past
	    // numPoolThreads, and extra posted events wait in the queue without limit.
	    m_ThreadPool = new ThreadPoolExecutor(numPoolThreads, numPoolThreads, threadIdleTimeoutSecs, TimeUnit.SECONDS, 
	    		new LinkedBlockingQueue());
	    // Lets idle threads exit after threadIdleTimeoutSecs. ThreadPoolExecutor rejects this with
	    // IllegalArgumentException when the keep-alive time is 0.
	    m_ThreadPool.allowCoreThreadTimeOut(true);
        
        m_ProcessEvents = true;
        
        logger.debug("Created class: " + HostServicesEventManager.class.getName());
    }

    private void dispose() {
        try {
            // Cleared first, so later add, remove, send and post calls return at their guard
            // instead of reaching the pool and map nulled below.
            m_ProcessEvents = false;
            
            // Shutdown the thread pool but do not wait for issued threads to complete.
            if (m_ThreadPool != null) {
            	try {
            		// shutdownNow interrupts running deliveries and discards queued ones, so
            		// posted events still waiting are never delivered.
            		m_ThreadPool.shutdownNow();
            	} catch (final Exception ex) {};
            	m_ThreadPool = null;
            }
            
            if (m_hsEventListenerMap != null) {
                m_hsEventListenerMap.clear();
                m_hsEventListenerMap = null;
            }
        } catch (Exception ex) {
            logger.error("An exception occurred disposing of: " + HostServicesEventManager.class.getName(), ex);
        }
        return;
    }

    /**
     * Adds an IHostServicesEventListener instance that will be notified of any face events for any host
     * @param eventListener The IHostServicesEventListener instance (e.g., your UI control instance) that will be notified of any host services events for the given host and userid
     * @param eventTopic The event topic of interest for notifications 
     */
    @Override
    public void addEventListener(IHostServicesEventListener eventListener, String eventTopic) {
    	
    	addEventListener(eventListener, eventTopic, null, null);
    }

    /**
     * Adds an IHostServicesEventListener instance that will be notified of any face events for all users of a given host
     * @param eventListener The IHostServicesEventListener instance (e.g., your UI control instance) that will be notified of any host services events for the given host and userid
     * @param eventTopic The event topic of interest for notifications 
     * @param eventHostURI The event's HostURI of interest for notifications (e.g., a UI control instance) that will be notified of any host services events for the given host and userid
     */
    @Override
    public void addEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI) {
    	
    	addEventListener(eventListener, eventTopic, eventHostURI, null);
    }
    
    /**
     * Adds an IHostServicesEventListener instance that will be notified of any face events for the given user id and host URI
     * @param eventListener The IHostServicesEventListener instance (e.g., your UI control instance) that will be notified of any host services events for the given host and userid
     * @param eventTopic The event topic of interest for notifications 
     * @param eventHostURI The event's HostURI of interest for notifications (e.g., a UI control instance) that will be notified of any host services events for the given host and userid
     * @param eventUserID The event's user id of interest for notifications (e.g., a UI control instance) that will be notified of any host services events for the given host and userid
     */
    @Override
    public void addEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI, String eventUserID) {
        // After dispose, or for a null listener, the call is silently ignored.
        if (!m_ProcessEvents || m_hsEventListenerMap == null || eventListener == null) {
            return;
        }
        
        String listenerKey = createEventListenerKey(eventTopic, eventHostURI, eventUserID);
        synchronized (m_hsEventListenerMap) {
            if (m_hsEventListenerMap.containsKey(listenerKey)) {
            		// eventTopic is dereferenced here, so it must be non-null even though
            		// createEventListenerKey would accept null.
            		if (eventTopic.equalsIgnoreCase(HostServicesEventConstants.HCI_SEARCH_RESULTS_EVENT))
            			logger.debug("Adding listener for SEARCH_RESULTS HostURI:" + eventHostURI + " UserID:" + eventUserID);
                Set<IHostServicesEventListener> listenerList = m_hsEventListenerMap.get(listenerKey);
                // A HashSet keeps a listener once per key, so adding it twice and removing it once
                // leaves it unregistered.
                listenerList.add(eventListener);
            } else {
            		if (eventTopic.equalsIgnoreCase(HostServicesEventConstants.HCI_SEARCH_RESULTS_EVENT))
            			logger.debug("Adding listener and map for SEARCH_RESULTS HostURI:" + eventHostURI + " UserID:" + eventUserID);
                Set<IHostServicesEventListener> listenerList = Collections.synchronizedSet(new HashSet<IHostServicesEventListener>());
                listenerList.add(eventListener);
                m_hsEventListenerMap.put(listenerKey, listenerList);
            }
        }
    }
    
    /**
     * Removes an IHostServicesEventListener for event notifications
     * @param eventListener The IHostServicesEventListener instance notifiend of events
     * @param eventTopic The event topic of interest for notifications 
     */
    @Override
    public void removeEventListener(IHostServicesEventListener eventListener, String eventTopic){
    	removeEventListener(eventListener, eventTopic, null, null);
    }
    
    /**
     * Removes an IHostServicesEventListener for event notifications
     * @param eventListener The IHostServicesEventListener instance notifiend of events
     * @param eventTopic The event topic of interest for notifications  
     * @param eventHostURI The event's HostURI of interest for notifications (e.g., a UI control instance) notified of events
     */
    @Override
    public void removeEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI){
    	removeEventListener(eventListener, eventTopic, eventHostURI, null);
    }
    
    /**
     * Removes an IHostServicesEventListener for event notifications
     * @param eventListener The IHostServicesEventListener instance notifiend of events
     * @param eventTopic The event topic of interest for notifications  
     * @param eventHostURI The event's HostURI of interest for notifications (e.g., a UI control instance) notified of events
     * @param eventUserID The event's user id of interest for notifications (e.g., a UI control instance) notified of events
     */
    @Override
    public void removeEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI, String eventUserID){
        if (!m_ProcessEvents || m_hsEventListenerMap == null || eventListener == null) {
            return;
        }
        
        String listenerKey = createEventListenerKey(eventTopic, eventHostURI, eventUserID);
        if (m_hsEventListenerMap.containsKey(listenerKey)) {
            Set<IHostServicesEventListener> listenerList = m_hsEventListenerMap.get(listenerKey);
            listenerList.remove(eventListener);
            if (eventTopic.equalsIgnoreCase(HostServicesEventConstants.HCI_SEARCH_RESULTS_EVENT))
            	logger.debug("Removing listener for SEARCH_RESULTS HostURI:" + eventHostURI + " UserID:" + eventUserID);
            // The empty set must be removed. getEventListeners moves on to broader keys only when
            // a lookup returns null, so a leftover empty set would hide them.
            if (listenerList.size() == 0){
            		logger.debug("Removing listener map key  for SEARCH_RESULTS HostURI:" + eventHostURI + " UserID:" + eventUserID);
                m_hsEventListenerMap.remove(listenerKey);
            }
        }
    }

    /**
     * Indicates that an event has occurred that needs to be notified to one or more interested HostServicesEventListeners.
     * The event is sent to the listener's handleEvent method and processed synchronously.
     * Exceptions thrown by a listener are logged.
     * 
     * @param hsEvent The new event to be accepted by this IHostServicesEventManager
     */
    @Override
    public void sendEvent(HostServicesEvent hsEvent){
        if (!m_ProcessEvents || hsEvent == null) {
            return;
        }

        Set<IHostServicesEventListener> hsEventListenerSet = getEventListeners(hsEvent);
        if (hsEventListenerSet == null || hsEventListenerSet.size() == 0) {
            logger.debug("Event ignored because no listener was registered for it. Event: " + hsEvent.toString());
            return;
        }
        // The array is a snapshot. Listeners added or removed while delivery runs do not change
        // who receives this event.
        IHostServicesEventListener[] hsEventListenerList = hsEventListenerSet
                .toArray(new IHostServicesEventListener[hsEventListenerSet.size()]);
        processEventListeners(hsEvent, hsEventListenerList);
        
        return ;
    }

    /**
     * Indicates that an event has occurred that needs to be notified to one or more interested HostServicesEventListeners.
     * The event is processed on a pool thread and this method returns immediately.
     * 
     * @param hsEvent The new event to be accepted by this IHostServicesEventManager
     * 
     */
    @Override
    public void postEvent(HostServicesEvent hsEvent) {
        if (!m_ProcessEvents || m_ThreadPool == null || hsEvent == null) {
            return;
        }
        
        Set<IHostServicesEventListener> hsEventListenerSet = getEventListeners(hsEvent);
        if (hsEventListenerSet == null || hsEventListenerSet.size() == 0) {
        		logger.debug("Event ignored because no listener was registered for it. Event: " + hsEvent.toString());
        	return;
        }
        
        try {
        	
	        IHostServicesEventListener[] hsEventListenerList = hsEventListenerSet
	                .toArray(new IHostServicesEventListener[hsEventListenerSet.size()]);
	        
	        // The listener array is fixed on the caller's thread, so a listener removed after
	        // posting still receives this event.
	        PublishHostServicesEventThread publistEventThread = new PublishHostServicesEventThread(hsEvent, hsEventListenerList);
	        // After shutdown, execute throws RejectedExecutionException, which the catch below
	        // logs.
	        m_ThreadPool.execute(publistEventThread);
			} catch (Exception e) {
				logger.error("Unable to publish event: "+hsEvent.toString(), e);
			}
		return;
	}
    
    /**
     * Convenience method to create a default HostServicesEvent and raise an event.
     */
    @Override
    public void postEvent(String event) {
        HostServicesEvent hsEvent = new HostServicesEvent(event);
        // This goes through the singleton rather than this instance. Both are the same object
        // while the singleton exists.
        HostServicesEventManager.getInstance().postEvent(hsEvent);
    }

    // Convenience methods to obtain the different keys used for listener subscriptions and publications.
    
    // Convenience method called by a publisher to obtain a full key for topic-specific, host URI and userid-specific listener processing.
    public String getFullEventListenerKey(HostServicesEvent hsEvent){
    	String eventTopic = hsEvent.getTopic();
    	IHostURI eventHostURI = hsEvent.getHostURI();
    	String eventUserID = hsEvent.getUserID();
        return createEventListenerKey(eventTopic, eventHostURI, eventUserID);
    }
    public String getHostURIEventListenerKey(HostServicesEvent hsEvent){
    	String eventTopic = hsEvent.getTopic();
    	IHostURI eventHostURI = hsEvent.getHostURI();
        return createEventListenerKey(eventTopic, eventHostURI, null);
    }
    public String getUserIDEventListenerKey(HostServicesEvent hsEvent){
    	String eventTopic = hsEvent.getTopic();
    	String eventUserID = hsEvent.getUserID();
        return createEventListenerKey(eventTopic, null, eventUserID);
    }
    public String getTopicEventListenerKey(HostServicesEvent hsEvent){
    	String eventTopic = hsEvent.getTopic();
        return createEventListenerKey(eventTopic, null, null);
    }
    
    public String getAnyTopicFullEventListenerKey(HostServicesEvent hsEvent){
    	String eventTopic = HostServicesEventConstants.EVENT_ALL_TOPICS;
    	IHostURI eventHostURI = hsEvent.getHostURI();
    	String eventUserID = hsEvent.getUserID();
        return createEventListenerKey(eventTopic, eventHostURI, eventUserID);
    }
    public String getAnyTopicHostURIEventListenerKey(HostServicesEvent hsEvent){
    	String eventTopic = HostServicesEventConstants.EVENT_ALL_TOPICS;
    	IHostURI eventHostURI = hsEvent.getHostURI();
        return createEventListenerKey(eventTopic, eventHostURI, null);
    }
    public String getAnyTopictUserIDEventListenerKey(HostServicesEvent hsEvent){
    	String eventTopic = HostServicesEventConstants.EVENT_ALL_TOPICS;
    	String eventUserID = hsEvent.getUserID();
        return createEventListenerKey(eventTopic, null, eventUserID);
    }
    
    // Convenience method to return an event listener key.
    public String createEventListenerKey(String eventTopic, IHostURI eventHostURI, String eventUserID){
    	StringBuffer key = new StringBuffer();
    	
        // A null or empty topic maps to "UNKNOWN", so it collides with a topic literally named
        // "unknown" in any case.
        if (eventTopic == null || eventTopic.length() == 0) {
            key.append("UNKNOWN");
        } else {
        	key.append(eventTopic);
        }
        
        if (eventHostURI != null) {
        	key.append(UNDERSCORE);
        	key.append(eventHostURI.getIPAddressAuthority());
        }
        
        if (eventUserID != null && eventUserID.length() != 0) {
        	key.append(UNDERSCORE);
        	key.append(eventUserID);
        }
        
        // Uppercasing makes topic and user id matching case-insensitive. "*" is unaffected.
        return key.toString().toUpperCase();
    }
    
    /**
     * Keys are tried in a fixed order, and the first non-null set wins. For topic T, host H and
     * user U the order is T_H_U, T_U, T_H, T, *_H_U, *_U, *_H. Listeners under the other keys are
     * not notified. When an event has no host or user id, several of these keys are identical and
     * are simply looked up again.
     */
    private Set<IHostServicesEventListener> getEventListeners(HostServicesEvent hsEvent) {
        Set<IHostServicesEventListener> hsEventListenerSet = null;
        
        // Only the listeners of the most specific matching registration
        // receive the event; narrower subscription interest takes
        // precedence over broader subscription interest.
        // So first check full listener key components.
        hsEventListenerSet = m_hsEventListenerMap.get(getFullEventListenerKey(hsEvent));
        if (hsEventListenerSet == null) {
        	// Second check user id listeners.
        	hsEventListenerSet = m_hsEventListenerMap.get(getUserIDEventListenerKey(hsEvent));
        	if (hsEventListenerSet == null) {
        		// Third check host URI listeners.
            hsEventListenerSet = m_hsEventListenerMap.get(getHostURIEventListenerKey(hsEvent));
            if (hsEventListenerSet == null) {
            	// Fourth check topic-only listeners.
            	hsEventListenerSet = m_hsEventListenerMap.get(getTopicEventListenerKey(hsEvent));
                if (hsEventListenerSet == null) {
                	// Fifth check any topic, hostURI, and userID listeners.
                	hsEventListenerSet = m_hsEventListenerMap.get(getAnyTopicFullEventListenerKey(hsEvent));
                	if (hsEventListenerSet == null) {
                		// Then any topic with userID, then any topic with hostURI.
                		hsEventListenerSet = m_hsEventListenerMap.get(getAnyTopictUserIDEventListenerKey(hsEvent));
                    if (hsEventListenerSet == null) {
                    	hsEventListenerSet = m_hsEventListenerMap.get(getAnyTopicHostURIEventListenerKey(hsEvent));
                    }
                	}
                }
            }
          }
        }

        return hsEventListenerSet;
	}

	private void processEventListeners(HostServicesEvent hsEvent, 
        										IHostServicesEventListener[] hsEventListenerList) {
        if (hsEvent == null || hsEventListenerList == null || hsEventListenerList.length == 0) {
            return;
        }

        // Throwable is caught, so one failing listener, even one throwing an Error, does not stop
        // delivery to the rest. For sendEvent this runs on the caller's thread.
        for (IHostServicesEventListener hsEventListener : hsEventListenerList) {
            try {
                hsEventListener.handleEvent(hsEvent);
            } catch (final Throwable ex) {
                logger.error("Exception processing event: "+hsEvent.toString()+
                        " user event handler:"+hsEventListener.toString(), ex);
            } 
        }
    }

    /*
	 * Used when posting events
	 */
    private class PublishHostServicesEventThread implements Runnable {
    	 
        /**
         * A non-static inner class, so it can call the manager's processEventListeners.
         */
        private final HostServicesEvent m_hsEvent;
        private final IHostServicesEventListener[] m_hsEventListenerList;
        
    	public PublishHostServicesEventThread(HostServicesEvent hsEvent, 
				IHostServicesEventListener[] hsEventListenerList) {
			super();
            m_hsEvent = hsEvent;
            m_hsEventListenerList = hsEventListenerList;
		}
    	
        @Override
        public void run() {
            // postEvent never passes null or an empty array. This guard only protects direct use.
            if (m_hsEvent == null || m_hsEventListenerList == null
                    || m_hsEventListenerList.length == 0) {
                return;
            }
            
        	processEventListeners(m_hsEvent, m_hsEventListenerList);
        	
        }
    }
    
    
}
