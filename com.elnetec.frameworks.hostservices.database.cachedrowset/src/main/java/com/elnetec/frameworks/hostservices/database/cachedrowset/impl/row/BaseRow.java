package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.UUID;

/**
 * The base class for both the original row and the insert rows.
 * 
 */
public abstract class BaseRow implements Serializable, Cloneable{

	/**
	 * Changing this id stops rows serialized with the old id from being deserialized.
	 */
	private static final long serialVersionUID = 782941699210196093L;

	/* A row has values: original and updated.
	 * insert row has always an original (the current) value and additionaly it has the state information (has value stored in column or not)
	 */
	
	
    /**
	 * A unique identifier for the row.  The synchronization provider can use 
	 * this identifier to keep track of a row in the rowset.
	 */
	protected UUID uniqueRowIdentifier;

	/** The set of original values */
	protected Object[] originalValues;
	
	/**
	 * Returns the backing array itself, so writes into it change the row directly.
	 */
	public Object[] getOriginalValues() {
		return originalValues;
	}

	/**
	 * Returns the unique row identifer for this row.
	 * 
	 * @return the uid
	 */
	public UUID getUniqueRowIdentifier() {
		return uniqueRowIdentifier;
	}

	/**
	 * Sets the unique row identifer for this row.
	 * 
	 * @param uniqueRowIdentifer the uid to set
	 */
	public void setUniqueRowIdentifier(UUID uniqueRowIdentifer) {
		this.uniqueRowIdentifier = uniqueRowIdentifer;
	}

	/**
	 * Subclasses take 1-based column indexes, matching JDBC.
	 */
	public abstract Object getColumnObject(int columnIndex) throws SQLException;
	
	public abstract void setColumnObject(int columnIndex, Object value) throws SQLException;
}
