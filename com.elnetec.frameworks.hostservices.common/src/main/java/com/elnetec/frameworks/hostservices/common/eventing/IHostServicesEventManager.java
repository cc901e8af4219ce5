package com.elnetec.frameworks.hostservices.common.eventing;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

/**
 * Interface for a central notification mechanism that delivers
 * HostServicesEvent instances to registered listeners, either
 * synchronously or on a separate thread.
 * 
 */
public interface IHostServicesEventManager {

    /**
     * Adds a {@link IHostServicesEventListener} instance that will be notified of any
     * face events matching the eventTopic parameter.
     *
     * @param eventListener 
     * 			The {@link IHostServicesEventListener} instance (e.g., your UI control instance) 
     * 			that will be notified of any host services events of the given topic.
     * 			
     * 			This value must not be null.
     *  
     * @param eventTopic 
     * 			The event topic of interest for notifications. 
     * 
     * 			This value must not be null.
     * 
     */
    public void addEventListener(IHostServicesEventListener eventListener, String eventTopic);
    
    /**
     * Adds a {@link IHostServicesEventListener} instance that will be notified of any 
     * face events for any host matching the hostURI and eventTopic
     * parameters.
     * 
     * @param eventListener 
     * 			The {@link IHostServicesEventListener} instance (e.g., your UI control instance) 
     * 			that will be notified of any host services events of the given topic and host.
     * 			
     * 			This value must not be null.
     * 
     * 
     * @param eventTopic 
     * 			The event topic of interest for notifications. 
     * 
     * 			This value must not be null.
     * 
     * @param eventHostURI 
     * 			The event's HostURI of interest for notifications (e.g., a UI control instance) 
     * 			that will be notified of any host services events for the given host and topic.
     * 
     *  	This value may be null.
     * 
     */
    public void addEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI);
    
    /**
     * Adds a {@link IHostServicesEventListener} instance that will be notified of any
     * face events for any host matching the hostURI, userID, and eventTopic 
     * parameters.
     * 
     * @param eventListener 
     * 			The {@link IHostServicesEventListener} instance (e.g., your UI control instance) 
     * 			that will be notified of any host services events of the given topic, host, and userid.
     * 			
     * 			This value must not be null.
     * 
     * 
     * @param eventTopic 
     * 			The event topic of interest for notifications.
     * 
     * 			This value must not be null.
     * 
     * @param eventHostURI 
     * 			The event's HostURI of interest for notifications (e.g., a UI control instance) 
     * 			that will be notified of any host services events for the given host and topic.
     * 
     *  	This value may be null.
     * 
     * @param eventUserID 
     * 			The event's user id  of interest for notifications (e.g., a UI control instance) 
     * 			that will be notified of any host services events for the given user id, host and topic.
     * 
     * 	This value may be null or a non-empty string.
     * 
     * 
     */
    public void addEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI, String eventUserID);
    
    /**
     * Removes a {@link IHostServicesEventListener} for event notifications for 
     * the eventTopic parameter.
     * 
     * @param eventListener 
     * 			The {@link IHostServicesEventListener} instance (e.g., your UI control instance) 
     * 			that will be notified of any host services events of the given topic.
     * 			
     * 			This value must not be null.
     * 
     * 
     * @param eventTopic 
     * 			The event topic of interest for notifications.
     * 
     * 			This value must not be null.
     * 
     */
    public void removeEventListener(IHostServicesEventListener eventListener, String eventTopic);

    /**
     * Removes a {@link IHostServicesEventListener} for event notifications for 
     * any host matching the hostURI and topic parameters.
     * 
     * @param eventListener 
     * 			The {@link IHostServicesEventListener} instance (e.g., your UI control instance) 
     * 			that will be notified of any host services events of the given topic and host.
     * 			
     * 			This value must not be null.
     * 
     * 
     * @param eventTopic 
     * 			The event topic of interest for notifications.
     * 
     * 			This value must not be null.
     * 
     * @param eventHostURI 
     * 			The event's HostURI of interest for notifications (e.g., a UI control instance) 
     * 			that will be notified of any host services events for the given host and topic.
     * 
     *  	This value may be null.
     * 
     */
    public void removeEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI);
    
    /**
     * Removes a {@link IHostServicesEventListener} for event notifications for 
     * any host matching the hostURI, userID, and eventTopic parameters.
     *
     * @param eventListener 
     * 			The {@link IHostServicesEventListener} instance (e.g., your UI control instance which must not be null) 
     * 			that will be notified of any host services events of the given topic, host, and userid.
     * 
     * @param eventTopic 
     * 			The event topic of interest for notifications.
     * 
     * 			This value must not be null.
     * 
     * 
     * @param eventHostURI 
     * 			The event's HostURI of interest for notifications (e.g., a UI control instance) 
     * 			that will be notified of any host services events for the given host and topic.
     * 
     *  	This value may be null.
     * 
     * @param eventUserID 
     * 			The event's user id  of interest for notifications (e.g., a UI control instance) 
     * 			that will be notified of any host services events for the given user id, host and topic.
     * 
     * 	This value may be null or a non-empty string.
     * 
     * 
     */
    public void removeEventListener(IHostServicesEventListener eventListener, String eventTopic, IHostURI eventHostURI, String eventUserID);

    /**
     * Indicates that an event has occurred that needs to be notified to one or more interested HostServicesEventListeners.
     * The event is processed on a separate thread and this method returns immediately.
     * 
     * @param hsEvent The new event to be accepted by this IHostServicesEventManager
     * 
     */
    public void postEvent(HostServicesEvent hsEvent);

    /**
     * Indicates that an event has occurred that needs to be notified to one or more interested HostServicesEventListeners.
     * The event is sent to the listener's handleEvent method and processed synchronously.
     * 
     * @param hsEvent The new event to be accepted by this IHostServicesEventManager
     */
    public void sendEvent(HostServicesEvent hsEvent);
    
    /**
     * Convenience method to create a default HostServicesEvent and raise an event.
     */
    public void postEvent(String event);
}
