package com.elnetec.frameworks.hostservices.client.internal.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IProperties;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceDataImpl;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAssociation;

import java.util.List;

/**
 * HostServices.Java internal interface
 * This interface defines methods and objects that can be read by a provider on a resource
 *
 */
public interface ICachedHostResourceData  extends IProperties {
	
	String getName();
	
	IHostResourceURI getHostResourceURI();

	String getType();
	
	String getSubType();
	
	String getExtendedType();
	
	List<IHostResourceAssociationEx> getResourceAssociations();
	
	/**
	 * Returns true if this resource type can have children, which are non-container
	 * resources contained within another resource. If this resource is a member,
	 * it cannot have children. However, if this is a partitioned data set, it can have
	 * children
	 * 
	 * @return true if this resource type can have children, false otherwise
	 */
	boolean canHaveChildren();
	
	/**
	 * Returns whether the resource has been locked or not
	 * @return true if the resource is locked, false otherwise
	 */
	boolean isLocked();
	
	/**
	 * Unlike the other getters here, it can throw HostServicesException, so reaching the owning
	 * host may fail.
	 */
	ICachedHost getCachedHost() throws HostServicesException;

	String getCommandProviderName();
	
	/**
	 * This method is used to add a listener for this resource. If a resource changed
	 * is detected, the hostResourceChanged method will be called.
	 * 
	 * @see IHostResourceListenerEx
	 */
	void addHostResourceListener(IHostResourceListenerEx hostListener);
	
	/**
	 * Removes the specified listener. If a resource is no longer in the tree, or the provider
	 * no longer needs to process resource changes, this listener should be removed
	 * 
	 * @param hostListener
	 */
	void removeHostResourceListener(IHostResourceListenerEx hostListener);
	
	/**
	 * int values only, so a length beyond Integer.MAX_VALUE cannot be stored.
	 */
	void setRecordLength(int length);
	int getRecordLength();
	
	void setRecordFormat(String format);
	String getRecordFormat();
	
	String getDatasetName();
	
	IHostResourceToken getHostResourceToken();
	
	/**
	 * Two setters feed the same association list: this one takes the API type and the next takes
	 * the generated HostServicesResourceAssociation type.
	 */
	void setResourceAssociations(List<IHostResourceAssociationEx> associations);
	void setResourceAssociationsFromJaxb(List<HostServicesResourceAssociation> associations);
	
	String getFileName();
	
	/**
	 * Reading the lock key may throw HostServicesException, while setLockKey and removeLock
	 * declare no exception.
	 */
	String getLockKey() throws HostServicesException;
	
	void setLockKey(String lockKey);
	
	IHostResourceAssociationEx getSpecificAssociationType(String type);
	
	/**
	 * Takes the concrete HostResourceDataImpl, not an interface, so this API depends on that
	 * implementation class.
	 */
	void refreshLockKey(HostResourceDataImpl hostResourceData);
	
	String getDataContentType();
	
	void setDataContentType(String dataContentType);
	
	void removeLock();

	
	void notifyLockStatusChanged();
	
	void notifyRecallStatusChanged(boolean isAutoRecall);
	
    /**
     * Initialize the resource with the data passed in
     * 
     * @param hostResourceData
     */
    void initResourceData(HostResourceDataImpl hostResourceData);

	/**
	 * Holds the last exception on the resource. It is cleared only by clearHostServicesException
	 * or replaced by setHostServicesException.
	 */
	HostServicesException getHostServicesException();

	/**
	 * clear  the host services  exception
	 */
	void clearHostServicesException();

	/**
	 * When an exception occurs, set the exception in the file
	 *
	 * @param hostServicesException
	 */
	void setHostServicesException(HostServicesException hostServicesException);


	void setLockedByZosFileSystem(boolean b);

	boolean isLockedByZosFileSystem();

	/**
	 * isAlias and hasAlias are separate queries, and neither is derived from the other here.
	 */
	boolean isAlias();
	boolean hasAlias();


}
