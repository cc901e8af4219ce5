package com.elnetec.frameworks.hostservices.hostexplorer.databinding.model;

/**
 * This element represents a null object for combo boxes.  Its like a choose one element for combo boxes.
 */
public class NullElement extends KeyValuePair {
	private static String EMPTY_STRING = ""; //$NON-NLS-1$
	/**
	 * Created once, at class load. All callers share this one instance.
	 */
	private static NullElement m_instance = new NullElement();

	private NullElement() {
		// With an empty name, KeyValuePairComparer treats any pair whose name is empty as equal to
		// this one.
		super(EMPTY_STRING, EMPTY_STRING);
	}

	public static NullElement getInstance() {
		return m_instance;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Blank text, so the "choose one" entry shows as empty in a combo.
		return EMPTY_STRING;
	}
	
}
