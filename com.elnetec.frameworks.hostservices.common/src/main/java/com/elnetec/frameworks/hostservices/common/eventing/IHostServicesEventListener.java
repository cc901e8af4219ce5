package com.elnetec.frameworks.hostservices.common.eventing;

import java.util.EventListener;

/**
 * HostServicesEventListener is the interface that all clients wishing to
 * register with IHostServices for notifications should implement.
 * 
 */
public interface IHostServicesEventListener extends EventListener {
    
    /**
	 * This is the only method that classes implementing this interface need
	 * to implement
	 * 
	 * @param hsEvent The event that IHostServices fired or any client sent.
	 */
	public void handleEvent(HostServicesEvent hsEvent);
}
