package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

/**
 * Implement interface to get notification of events posted for resources
 *
 */
public interface IHostResourceListenerEx {

    /**
     * Lock status changed notification
     * 
     * @param hrObj
     */
    void lockStatusChanged(IHostResourceEx hrObj);

	/**
	 * Notification of whether the host resource is being recalled.
	 *
	 * @param hrObj
	 * @param isRecalling
	 */
	void setIsRecalling(IHostResourceEx hrObj, boolean isRecalling);

}
