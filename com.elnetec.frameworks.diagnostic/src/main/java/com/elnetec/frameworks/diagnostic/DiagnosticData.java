package com.elnetec.frameworks.diagnostic;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * This abstract class facilitates development of diagnostic reports/packages
 * by providing default implementations of several methods defined in the
 * IDiagnosticData interface.
 * 
 */
public abstract class DiagnosticData extends DiagnosticDataDescription
	implements IDiagnosticData {

	/** Serialization UID */
	private static final transient long serialVersionUID = 1L;
	
	/**
	 * Default Constructor
	 */
	protected DiagnosticData() {
		// The superclass constructor has already set these same defaults; this pass also records
		// the creation time as a property.
		init();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// With all defaults this gives "unknown_unknown_diagnostics_unknown".
		return getName() + "_" + getVersion() + "_" 
				   + getCategory() + "_" + getDataType();
	}

	/*
	 * initialize data members
	 */
	private void init() {
		setName(NAME_DEFAULT);
		setVersion(VERSION_DEFAULT);
		setCategory(CATEGORY_DEFAULT);
		setDataType(TYPE_DEFAULT);
		setOrder(ORDER_DEFAULT);
		// Milliseconds since the epoch as a decimal string, taken when the object is constructed.
		addProperty(DIAGNOSTIC_TIMESTAMP, Long.toString(System.currentTimeMillis()));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#getDescription()
	 */	
	public IDiagnosticDataDescription getDescription() {
		// Returns this object itself, not a copy, so later setter calls show through the returned
		// description.
		return this;
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture()
	 */	
	public abstract void capture() 
		throws DiagnosticException;		

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(java.net.URI[])
	 */	
	public abstract void capture(URI[] resources) 
		throws DiagnosticException;

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription)
	 */	
	public abstract void capture(IDiagnosticDataDescription description) 
		throws DiagnosticException;
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#save(java.io.OutputStream)
	 */	
	public abstract void save(OutputStream oStream) 
		throws DiagnosticException;

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#load(java.io.InputStream)
	 */	
	public abstract void load(InputStream iStream) 
		throws DiagnosticException;

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#getLoadFilter()
	 */	
	public abstract String getLoadFilter() 
		throws DiagnosticException;
}
