package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row;

import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.resources.Messages;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.BitSet;

import javax.sql.RowSetMetaData;

/**
 * A class to keep track of the insert row in the cachedRowSet.
 * 
 */
public class InsertRow extends BaseRow implements Serializable,	Cloneable {

	/**
	 * Changing this id stops insert rows serialized with the old id from being deserialized.
	 */
	private static final long serialVersionUID = 9145531786768589810L;

	// unset entries mean that the values are not set (default)
	private BitSet columnsInserted;

	private int numberOfColumns;

	/**
	 * numCols must not be negative, because BitSet throws on a negative size; zero is allowed.
	 */
	public InsertRow(int numCols) {
		super();
		
		originalValues = new Object[numCols];
		// Using a BitSet to keep track of which columns have been inserted
		columnsInserted = new BitSet(numCols);
		
		// Every loop in this class runs up to this count, not the BitSet size.
		numberOfColumns =numCols;
	}

	private void markColumnInserted(int col){
		columnsInserted.set(col);
	}

	/**
	 * Gets a value indicating whether every column that does not allow nulls
	 * has been given a value in the insert row.
	 * @param rowSetMetadata 
	 * 
	 * @return true if all non-nullable columns have a value; false
	 *         otherwise
	 * @throws SQLException
	 */
	public boolean isCompleteRow(RowSetMetaData rowSetMetadata)	throws SQLException {

		// All columns that are not nullable must be inserted 
		for (int i=0; i<numberOfColumns; i++)
			// if a column is not nullable it must be set => column must be marked as inserted
			if (!columnsInserted.get(i) && rowSetMetadata.isNullable(i+1)==ResultSetMetaData.columnNoNulls)
				// the column is marked here as not inserted which is not correct as not nullable columns must be set
				return false;
		// Nullable and nullable-unknown columns may stay unset; with zero columns the row is
		// always complete.
		return true;
	}
	
	/**
	 * 
	 * Resets the state of the columnsInserted bitset
	 *
	 */
	public void initInsertRow(){
		// resets the whole bit sets to false
		for (int i=0; i<numberOfColumns; i++)
		  columnsInserted.clear(i);
	}

	/**
	 * Returns the column value for the given column index
	 * 
	 * @param idx
	 *            - the column index which starts at 1
	 * @return the column value at the given column index
	 * @exception SQLException
	 *                if no value has been set for the column
	 */
	@Override
	public Object getColumnObject(int idx) throws SQLException{

		// A column set to null still counts as inserted, so the bit, not a null check, tells set
		// apart from unset. idx 0 gives BitSet.get(-1), which throws.
		if (!columnsInserted.get(idx - 1)) {
			throw new SQLException(Messages.InsertRow_novalue);
		}
		// Values from before initInsertRow stay in the array, but they cannot be read until the
		// column is set again.
		return originalValues[idx - 1];
	}
	
	
	/**
	 * Sets the value for a given column in the current row.
	 * 
	 * @param idx
	 *            the first column is 1, the second is 2
	 * @param val
	 *            the new column value
	 */
	@Override
	public void setColumnObject(int idx, Object val) {

		// insert row has always the original values 
		originalValues[idx-1] = val;
	
		// Setting a column and marking it always go together; isCompleteRow and getColumnObject
		// read only the bit.
		markColumnInserted(idx - 1);
	}

}
