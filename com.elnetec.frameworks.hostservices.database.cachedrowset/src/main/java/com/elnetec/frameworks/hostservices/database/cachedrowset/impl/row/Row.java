package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row;

import java.io.Serializable;
import java.util.BitSet;
import java.util.UUID;

/**
 * A cached row keeps the fetched values in originalValues and pending edits in currentValues; bit
 * i of columnsChanged marks currentValues[i] as valid.
 */
public class Row extends BaseRow implements Serializable, Cloneable {

	private static final long serialVersionUID = -2464864514122705240L;

	/** The set of updated values. */
	private Object[] currentValues;
	
	/**
	 * Uses 0-based bits, while the get and set methods take 1-based indexes.
	 */
	private BitSet columnsChanged;
	
	private int numberOfColumns;

    /**
	 * Indicates whether the row has been deleted.  If the row has been deleted,
	 * the value is set to <b>true</b>.  The default is <b>false</b>
	 */
	private boolean deleted = false;

	/**
	 * Indicates whether the row has been updated.  If the row has been
	 * updated, the value is set to <b>true</b>. The default is
	 * <b>false</b>
	 */
	private boolean updated = false;

	/**
	 * Indicates whether the row has been inserted.  If the row has been
	 * inserted, the value is set to <b>true</b>. The default is 
	 * <b>false</b>
	 */
	private boolean inserted = false;
	
	
	
	public Row(int numberOfColumns) {
		super();
		// uid
		uniqueRowIdentifier = UUID.randomUUID();
		this.numberOfColumns = numberOfColumns;
		originalValues = new Object[numberOfColumns];
		columnsChanged = new BitSet(numberOfColumns);

	}


	
	/**
	 * Copies only the first numberOfColumns entries, so a shorter vals throws and extra entries
	 * are ignored; the element objects are shared, not copied.
	 */
	public Row(int numberOfColumns, Object[] vals) {
		super();
		// uid
		uniqueRowIdentifier = UUID.randomUUID();
		this.numberOfColumns = numberOfColumns;
		originalValues = new Object[numberOfColumns];
		for (int i = 0; i < numberOfColumns; i++){
			originalValues[i] = vals[i];
		}
		columnsChanged = new BitSet(numberOfColumns);

	}
	
	
	/**
	 * Writes the original value without marking a change, for loading rows; idx is 1-based.
	 */
	public void initColumnObject(int idx, Object obj) {
		originalValues[idx-1] = obj;
	}
	
	/**
	 * Returns the column value for the given column index
	 * 
	 * @param columnIndex
	 *            - the column index which starts at 1
	 * @return the updated value if the column was updated, otherwise the original value
	 */
	@Override
	public Object getColumnObject(int columnIndex) {
		// Column 3 checks bit 2, because isColumnUpdated takes a 0-based index.
		if (isColumnUpdated(columnIndex-1))
			return currentValues[columnIndex - 1];
		else
			// return original value
			return originalValues[columnIndex - 1];
	}
	
	/**
	 * Takes a 0-based index, unlike getColumnObject.
	 */
	public boolean isColumnUpdated(int idx){
		return columnsChanged.get(idx);
	}


	/**
	 * Sets the value for a given column in the current row.
	 * 
	 * @param idx
	 *            the first column is 1, the second is 2
	 * @param obj
	 *            the new column value
	 */

	@Override
	public void setColumnObject(int idx, Object obj) {
		
		// Created on the first update, and again after setUpdated(false) or moveCurrentToOrig
		// drops the array.
		if (currentValues == null){
			currentValues = new Object[numberOfColumns];
		}
		
		// store the value as updated value and mark the column as changed
		currentValues[idx-1] = obj;
		// Only the column bit is set here; the row-level updated flag is left to setUpdated.
		setColumnUpdated(idx - 1);

	}

	/**
	 * Gets a value indicating whether the column at the given zero-based
	 * index has been updated.
	 * 
	 * <p>
	 * <B>Note</B>: this method is not part of the RowSet interface. It can be
	 * used to get the state of the BitSet
	 * 
	 * @return true if the column has been updated
	 */
	public boolean getColumnUpdated(int idx) {
		return columnsChanged.get(idx);
	}
	
	
	private void setColumnUpdated(int idx){
		columnsChanged.set(idx);
	}

	/**
	 * Returns the deleted value.
	 * 
	 * @return boolean
	 */
	public boolean isDeleted() {
		return deleted;
	}


	/**
	 * Sets the deleted value.
	 * 
	 * @param deleted
	 *            the new value
	 */
	public void setDeleted(boolean deleted) {

		this.deleted = deleted;
		
	}


	/**
	 * Returns the updated value.
	 * 
	 * @return boolean
	 */
	public boolean isUpdated() {
		return updated;
	}


	/**
	 * Sets the updated value.
	 * 
	 * @param updated
	 */
	public void setUpdated(boolean updated) {
		// false drops every pending column value; true keeps whatever is pending.
		this.updated = updated;
		
		// Clear the changed flags and empty the updated values if there is no updates anymore
		if (!updated){
		    columnsChanged.clear();
		    currentValues = null;
	    }
	}


	/**
	 * Returns the inserted value.
	 * 
	 * @return boolean
	 */
	public boolean isInserted() {
		return inserted;
	}


	/**
	 * Sets the inserted value.
	 * 
	 * @param inserted
	 *            the new value
	 */
	public void setInserted(boolean inserted) {
		this.inserted = inserted;
	}

	/**
	 * Moves the object location from updated to original.
	 */
	public void moveCurrentToOrig() {

		// Changed columns are copied into the originals, so getColumnObject gives the same values
		// before and after.
		for (int i=0; i< numberOfColumns; i++) {
			// Test the flags and copy the obj only if it were updated
			if (getColumnUpdated(i)){
			    originalValues[i] = currentValues[i];
				
			    // remove it from the array
			    currentValues[i] = null;
			    
			    // remove from bitset
			    columnsChanged.clear(i);
			    
			}
			
		}
		
		// The deleted and inserted flags are not touched.
		updated = false;
		
		// clear the values
		currentValues = null;
		
	}
}
