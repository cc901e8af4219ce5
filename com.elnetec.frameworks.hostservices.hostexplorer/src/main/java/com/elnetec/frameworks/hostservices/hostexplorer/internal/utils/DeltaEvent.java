package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

/**
 * Holds all information necessary to handle a model change event.
 */
public class DeltaEvent
{
	/** Object that has been modified and needs to be refreshed. */
	protected Object m_objectModified;

	/** Child object being modified - may be null */
	protected Object m_child;
	
	/** True if full tree refresh on modified object is required. */
	protected boolean m_refreshRequired;
	
	/**
	 * Construct the delta event.
	 * 
	 * @param objectModified The object that has been modified.
	 * @param child The child object that has been modified if not null.
	 * @param refreshRequired Flags whether or not a full tree refresh is required.
	 */
	public DeltaEvent(Object objectModified, Object child, boolean refreshRequired)
	{
		// Values are stored as given. The class has no setters, but subclasses can still write the
		// protected fields.
		m_objectModified = objectModified;
		m_child = child;
		m_refreshRequired = refreshRequired;
	}

	/**
	 * @return Returns the objectModified.
	 */
	public Object getObjectModified()
	{
		return m_objectModified;
	}

	/**
	 * @return Returns the child.
	 */
	public Object getChild()
	{
		return m_child;
	}
	
	/**
	 * @return Returns the refreshRequired.
	 */
	public boolean isRefreshRequired()
	{
		return m_refreshRequired;
	}

}
