package com.elnetec.frameworks.hostservices.hostexplorer.databinding.model;

/**
 * A model object used for combo boxes and tree viewers.
 * It contains a name and a displayName.  Its used mainly to display a name in
 * a combo box and bind that name to another fields value in the model
 */
public class KeyValuePair extends ModelObject
{
	/**
	 * These must equal the bean property names of getName and getDisplayName, so listeners and
	 * bean observables agree.
	 */
	public static final String PROP_NAME ="name";  //$NON-NLS-1$
	public static final String PROP_DISPLAYNAME = "displayName"; //$NON-NLS-1$

	/**
	 * Package-visible fields: writing them directly skips the change events the setters fire.
	 */
	String name;
	String displayName;

	public KeyValuePair(String name, String displayName) {
		super();
		this.name = name;
		this.displayName = displayName;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		// The old value is captured before assignment, so the event carries both values.
		Object oldValue = this.name;
		this.name = name;
		firePropertyChange(PROP_NAME,oldValue,this.name);
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		Object oldValue = this.displayName;
		this.displayName = displayName;
		firePropertyChange(PROP_DISPLAYNAME, oldValue, this.displayName);
	}
	
	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}
}
