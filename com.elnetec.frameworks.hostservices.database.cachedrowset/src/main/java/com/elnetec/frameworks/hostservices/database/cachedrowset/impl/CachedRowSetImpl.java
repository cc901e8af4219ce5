package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.CachedRowSet;
import com.elnetec.frameworks.hostservices.database.cachedrowset.RowSetWriter;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.IRowSetColumnFactory;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.RowSetColumn;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.RowSetColumnFactory;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.resources.Messages;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.BaseRow;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.InsertRow;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;
import com.elnetec.frameworks.hostservices.database.common.driverhelper.DriverHelperFactory;
import com.elnetec.frameworks.hostservices.database.common.driverhelper.IDriverHelper;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

import javax.sql.RowSet;
import javax.sql.RowSetEvent;
import javax.sql.RowSetInternal;
import javax.sql.RowSetMetaData;
import javax.sql.rowset.BaseRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetWarning;
import javax.sql.rowset.spi.SyncProvider;
import javax.sql.rowset.spi.SyncProviderException;

/**
 * This is an implementation of the CachedRowSet interface.
 * 
 */
public class CachedRowSetImpl extends BaseRowSet
    implements RowSetInternal, Serializable, Cloneable, CachedRowSet
{

    private static HostServicesLogger logger = new HostServicesLogger(CachedRowSetImpl.class);

    private static final long serialVersionUID = -3970325289169146858L;
    /**
     * Column type code checked in getLOBAsFile. Values of this type are read through reflective
     * open, getBinaryStream and close calls.
     */
    private static final int ORACLE_BFILE_TYPE = -13;
    private SyncProvider provider;
    private RowSetWriter rowSetWriter;
    // numeric - zero = before first; count+1 = after last
    private int cursorPosition;
    /**
     * The 1-based position among visible rows while deleted rows are hidden, or 0 when not on a
     * row.
     */
    private int absolutePosition;
    /**
     * Includes rows flagged deleted. It must match the number of entries in rows.
     */
    private int numberOfRows;
    private int numberOfDeletedRows;
    /**
     * The default puts every row of the query into one page.
     */
    protected int pageSize = Integer.MAX_VALUE;
    /**
     * 1-based number of the first query row in the current page.
     */
    protected int recordRetrievalNumber = 1; // beginning record.
    protected boolean previousPageAvailable = false;
    protected boolean nextPageAvailable = false;
    private boolean lastValueNull;
    private String tableName;
    private String schemaName;
    private int[] keyColumns; // primary key array
    private List<String> unsupportedWhereColumnNames;
    private int selectedColumnCount;
    private Vector<Row> rows;

    /**
     * Transient, so serialized copies carry no connection.
     */
    protected transient Connection connection;

    private RowSetMetaDataImpl rowSetMetadata = new RowSetMetaDataImpl();

    // this holds the values that are entered for an insert
    private InsertRow insertRow;
    /**
     * While true, the cursor is -1 and getCurrentRow returns insertRow.
     */
    private boolean onInsertRow;

    // current cursor position at when insert row began
    private int currentRow;

    private SQLWarning warnings;
    private RowSetWarning rowsetWarning;
    private boolean auditFlag;

    private IDriverHelper driverHelper = null;

    /**
     * default constructor of CachedRowSetImpl<br>
     * 
     * @throws SQLException if a connection is not available
     */
    public CachedRowSetImpl() throws SQLException
    {
        // With no connection there is no driver helper and no writer. Such an instance can only
        // hold rows copied into it, as getOriginal does.
        this(null);
    }

    /**
     * standard constructor of CachedRowSetImpl<br>
     * 
     * @param connection used to initialize the CachedRowSetImpl, could be null, if it is still possible
     *            to utilize static methods to get the column contents.
     * @throws SQLException if a connection is not available
     */
    public CachedRowSetImpl(Connection connection) throws SQLException
    {
        this.connection = connection;
        if (connection != null)
        {
            // Get the specific helper class for the platform being using.
            this.driverHelper = DriverHelperFactory.createDriverHelper(((ConnectionWrapper) connection).getDbmsType());
        }
        // Deleted rows stay reachable by the cursor until setShowDeleted(false) is called. Cursor
        // moves then skip them.
        setShowDeleted(true);
        // BaseRowSet parameters are initialized before the container, because insertRow later
        // reads them through getParams.
        this.initParams();
        this.initContainer();
    }

    /**
     * Resets all members (container) for the class.
     * 
     * @throws SQLException
     */
    private void initContainer() throws SQLException
    {
        rows = new Vector<Row>(100);
        cursorPosition = 0;
        absolutePosition = 0;
        numberOfRows = 0;
        numberOfDeletedRows = 0;
        auditFlag = false;
        if (connection != null)
        {
            // Get the specific row set writer instance for the platform being using.
            this.rowSetWriter = CachedRowSetWritterFactory.createRowSetFieldFactory(connection
                .getMetaData().getDatabaseProductName());
        }
    }

    /**
     * This method clears the cached rows
     */
    @Override
    public void close()
    {
        // Only the cached rows and the cursor state are cleared. The connection is left open.
        rows.clear();
        numberOfRows = 0;
        numberOfDeletedRows = 0;
        cursorPosition = 0;
        absolutePosition = 0;
    }

    /**
     * This method is used to informed the data managers if the last read value is null
     * 
     * @return true if the value is null
     */
    @Override
    public boolean wasNull() throws SQLException
    {
        return lastValueNull;
    }

    private void setLastValueNull(boolean value)
    {
        lastValueNull = value;
    }

    public List<String> getUnsupportedWhereColumnNames()
    {
        // Null until populate runs. The live list is returned, not a copy.
        return unsupportedWhereColumnNames;
    }

    public int getSelectedColumnCount()
    {
        return selectedColumnCount;
    }

    /**
     * This method get the current row position including deleted rows
     * 
     * @return current deleted row position
     * @throws SQLException not thrown by this method
     */
    @Override
    public int getRow() throws SQLException
    {
        // When deleted rows are hidden and the cursor is on a row, the visible count is returned.
        // When they are shown, the raw cursor position is returned, including 0 and numberOfRows +
        // 1.
        if (numberOfRows > 0 && cursorPosition > 0 && cursorPosition < numberOfRows + 1
            && !getShowDeleted() && !rowDeleted())
        {
            return absolutePosition;
        }
        else if (getShowDeleted())
        {
            return (cursorPosition);
        }
        else
        {
            return 0;
        }
    }

    /**
     * This method begins the process of updating a row and then inserting the row into the database
     * table
     * 
     * @throws SQLException if an error occurs initializing the insert row or if the rowset is not
     *             updateable
     */
    @Override
    public void insertRow() throws SQLException
    {
        if (onInsertRow == true && insertRow.isCompleteRow(rowSetMetadata))
        {
            // Values placed in the BaseRowSet parameters overwrite the first columns of the insert
            // row, in order. Parameter i fills column i + 1.
            Object[] toInsert = getParams();

            for (int i = 0; i < toInsert.length; i++)
            {
                insertRow.setColumnObject(i + 1, toInsert[i]);
            }

            // clone the insert row
            Row insRow = new Row(rowSetMetadata.getColumnCount(), insertRow.getOriginalValues());
            // the insert row takes over the unique row identifier of the clone
            insertRow.setUniqueRowIdentifier(insRow.getUniqueRowIdentifier());
            insRow.setInserted(true);
            int pos;
            // currentRow is the 1-based cursor saved by moveToInsertRow, but it is used here as a
            // 0-based index, so the new row goes directly after the row the cursor was on. For
            // example, cursor 3 inserts at index 3, after the row at index 2. From before first
            // (0) it goes first; from after last it is appended.
            if (currentRow < numberOfRows && currentRow >= 0)
            {
                // when the insert begins in the middle of the list of rows
                pos = currentRow;
            }
            else
            {
                // current row is past the end
                pos = numberOfRows;
            }

            rows.add(pos, insRow);
            numberOfRows++;
            // The cursor position saved in currentRow is not shifted, so after moveToCurrentRow
            // the cursor is back on the row it was on before the insert.
            notifyRowChanged();

        }
        else
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);

    }

    /**
     * This method begins the process of updating the current row and updating this change to the
     * database
     * 
     * @throws SQLException if an error occurs updating the current row or if the rowset is not
     *             updateable
     */
    @Override
    public void updateRow() throws SQLException
    {
        if (onInsertRow == true)
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);
        ((Row) getCurrentRow()).setUpdated(true);
        notifyRowChanged(); // let the listeners know
    }

    /**
     * This method begins the process of deleting the current row and deleting if from the database
     * 
     * @throws SQLException if an error occurs deleting the current row or if the rowset is not
     *             updateable
     */
    @Override
    public void deleteRow() throws SQLException
    {
        checkCursor();
        ((Row) getCurrentRow()).setDeleted(true);
        // The row stays in the vector and in numberOfRows; only its flag and the deleted count
        // change until the changes are written.
        numberOfDeletedRows++;
        notifyRowChanged(); // let the listeners know
    }

    /**
     * This method resets the update state of the current row
     * 
     * @throws SQLException if the cursor is not on a valid row or on the insert row
     */
    @Override
    public void refreshRow() throws SQLException
    {
        // can't do refresh row when you are inserting a row
        checkCursor();
        if (onInsertRow == true)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursorpos);

        Row row = (Row) getCurrentRow();
        row.setUpdated(false); // should revert back to orig.
    }

    /**
     * This method cancels the updates for the current row
     * 
     * @throws SQLException if an error occurs updating the current row or if the rowset is not
     *             updateable
     */
    @Override
    public void cancelRowUpdates() throws SQLException
    {
        checkCursor();
        if (onInsertRow == true)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursorpos);
        Row row = (Row) getCurrentRow();
        // Listeners are only notified when a flag actually changes.
        if (row.isUpdated())
        {
            row.setUpdated(false);
            notifyRowChanged(); // event listeners need to know
        }
    }

    /**
     * This method moves the cursor to the insert row
     * 
     * @throws SQLException if an error occurs initializing the insert row or if the resultset is not
     *             updateable
     */
    @Override
    public void moveToInsertRow() throws SQLException
    {
        if (getConcurrency() == CONCUR_READ_ONLY)
        {
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursortype);
        }
        // The insert row is created once and reused. initInsertRow below clears it on every entry.
        if (insertRow == null)
        {
            if (rowSetMetadata == null)
            {
                throw new SQLException(Messages.CachedRowSetImpl_metadatamissing);
            }
            int numCols = rowSetMetadata.getColumnCount();
            if (numCols <= 0)
            {
                throw new SQLException(Messages.CachedRowSetImpl_invalidcolumncount);
            }
            insertRow = new InsertRow(numCols);
        }

        onInsertRow = true;
        // The current cursor is saved so insertRow knows where to put the row and moveToCurrentRow
        // can return to it. -1 marks the insert row for getCurrentRow.
        currentRow = cursorPosition;
        cursorPosition = -1;
        insertRow.initInsertRow();
    }

    /**
     * This method moves the cursor from the insert row to the current row
     * 
     * @throws SQLException if an error occurs moving the cursor from the insert row to the current
     *             row or if the resultset is not updateable
     */
    @Override
    public void moveToCurrentRow() throws SQLException
    {
        if (onInsertRow == false)
            return;
        else // we are
        {
            // Only the cursor is restored. absolutePosition was not changed by the insert row and
            // stays as it was.
            cursorPosition = currentRow;
            onInsertRow = false;
        }
    }

    @Override
    public Statement getStatement() throws SQLException
    {
        return null;

    }

    /**
     * This method populates this CachedRowSet with the rows of a ResultSet, starting with the first
     * row.
     *
     * @param data The result set object containing the result object
     * @param rowSetColumnMap RowSetColumnMap containing mapping between ResultSet column names and
     *            FadeColumnNames
     */
    @Override
    public void populate(ResultSet data, Map<String, RowSetColumn> rowSetColumnMap) throws SQLException
    {
        // start with the first row
        this.populate(data, rowSetColumnMap, 1);
    }

    /**
     * This method writes the changes of this row set without forcing the save
     * 
     * @throws SyncProviderException if an error occurs, which is forced back to the calling method
     */

    @Override
    public void acceptChanges()
        throws SyncProviderException
    {
        acceptChanges("N", null);
    }

    @Override
    public void acceptChanges(String forceSave, AuditFile auditFile)
        throws SyncProviderException
    {
        // check status of cached row set. If in insert row, then return
        if (onInsertRow == true)
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);

        // Only the exact, case-sensitive "Y" forces the save; any other value writes without
        // forcing. forceSave must not be null.
        boolean concurrentForce = (forceSave.equals("Y")) ? true : false;
        try
        {
            // rowSetWriter is only created when the row set was built with a connection.
            rowSetWriter.writeData(this, concurrentForce, auditFile);
        }
        catch (SyncProviderException spe)
        {
            // SyncProviderException extends SQLException. This handler must stay ahead of the
            // SQLException one so the exception passes on unchanged instead of being rewrapped
            // with only its message.
            throw spe;
        }
        catch (SQLException e)
        {
            throw new SyncProviderException(e.getMessage());
        }
    }

    /**
     * This method removes all changes to be updated in the database (rollback)
     * 
     * @throws SQLException if an error occurs, which is forced back to the calling method
     */
    @Override
    public void restoreOriginal() throws SQLException
    {
        Iterator<Row> i = rows.iterator();
        while (i.hasNext())
        {
            Row row = i.next();
            if (row.isInserted())
            {
                // for insert you need to
                // remove the row which was inserted
                i.remove();
                numberOfRows--;
                continue;
            }
            if (row.isDeleted())
            {
                row.setDeleted(false);
                continue;
            }
            if (row.isUpdated())
            {
                row.setUpdated(false);
            }
        }
        // Inserted rows have been removed, so old positions may no longer match. The cursor is
        // reset to before the first row.
        cursorPosition = 0;
        absolutePosition = 0;
        numberOfDeletedRows = 0;
        notifyRowSetChanged(); // notify listeners, crs has changed
    }

    /**
     * This method notifies the listeners that the row set has changed
     * 
     * @throws SQLException if an error occurs, which is forced back to the calling method
     */
    @Override
    public void release()
        throws SQLException
    {
        notifyRowSetChanged(); // for now, in a strange sense it releases
        // the monitor from the rowsetchanged state
    }

    /**
     * This method undoes the deletion of the current row
     * 
     * @throws SQLException if an error occurs, which is forced back to the calling method
     */
    @Override
    public void undoDelete()
        throws SQLException
    {
        // With deleted rows hidden the cursor cannot rest on one, so there is nothing to undo.
        if (getShowDeleted() == false)
            return;
        checkCursor();
        if (onInsertRow == true)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursorpos);
        Row currentRowLocal = (Row) getCurrentRow();
        if (currentRowLocal.isDeleted())
        {
            currentRowLocal.setDeleted(false);
            numberOfDeletedRows--;
            notifyRowChanged();
        }
    }

    /**
     * This method removes the current row from the cached row set if it was inserted
     * 
     * @throws SQLException if an error occurs, which is forced back to the calling method
     */
    @Override
    public void undoInsert()
        throws SQLException
    {
        checkCursor();
        if (onInsertRow == true)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursorpos);
        Row currentRowLocal = (Row) getCurrentRow();
        if (currentRowLocal.isInserted())
        {
            // The removed slot is taken by the following row, so the cursor now points at the
            // former next row.
            rows.remove(cursorPosition - 1);
            numberOfRows--;
            notifyRowChanged();
        }
    }

    /**
     * This method moves to the current row and undoes its deletion and its insertion
     * 
     * @throws SQLException if an error occurs, which is forced back to the calling method
     */
    @Override
    public void undoUpdate()
        throws SQLException
    {
        // Leaves the insert row first, because undoDelete and undoInsert both reject it.
        moveToCurrentRow();
        undoDelete();
        undoInsert();
    }

    /**
     * This method indicates whether the given column of the current row was updated
     * 
     * @throws SQLException if the cursor is not on a valid row or on the insert row
     */
    @Override
    public boolean columnUpdated(int idx)
        throws SQLException
    {
        checkCursor();
        if (onInsertRow == true)
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);
        // The index is 1-based here, and Row expects it 0-based.
        return ((Row) getCurrentRow()).getColumnUpdated(idx - 1);
    }

    /**
     * This method identifies the column by name and retrieves the column number from the list
     * 
     * @throws SQLException if an error occurs updating the current row or if the rowset is not
     *             updateable
     */
    @Override
    public boolean columnUpdated(String columnName)
        throws SQLException
    {
        return columnUpdated(getColumnIndexByName(columnName));
    }

    /**
     * Retrieves the rows of this <code>CachedRowSet</code> object as a <code>Collection</code>.
     *
     * @return the rows of this row set
     * @throws SQLException not thrown by this method
     */
    @Override
    public Collection<?> toCollection()
        throws SQLException
    {
        // The TreeMap keyed by index keeps the rows in cursor order. Rows flagged deleted are
        // included.
        Map<Integer, Object> tMap = new TreeMap<Integer, Object>();
        for (int i = 0; i < numberOfRows; i++)
        {
            tMap.put(i, rows.get(i));
        }
        return tMap.values();
    }

    @Override
    public Collection<?> toCollection(int column)
        throws SQLException
    {

        int nRows = numberOfRows;
        Vector<Object> vec = new Vector<Object>(nRows);
        // The copy is walked instead of this object, so this cursor is not moved and no cursor
        // events fire here. The column index is 1-based.
        CachedRowSetImpl crsTemp
            = (CachedRowSetImpl) createCopy();
        crsTemp.onInsertRow = false;
        crsTemp.cursorPosition = 0;
        crsTemp.absolutePosition = 0;
        crsTemp.setShowDeleted(true);

        while (nRows != 0)
        {
            crsTemp.next();
            vec.add(crsTemp.getObject(column));
            nRows--;
        }
        return vec;
    }

    @Override
    public Collection<?> toCollection(String column)
        throws SQLException
    {
        return toCollection(getColumnIndexByName(column));
    }

    /**
     * Returns the flag that represents if all changes made to this <code>CachedRowSet</code>
     * objects should be audited.
     * 
     */
    public boolean getAuditFlag()
    {
        return auditFlag;
    }

    /**
     * This method retrieves the <code>SyncProvider</code> for this <code>CachedRowSet</code> object.
     * 
     * @return the sync provider
     * @throws SQLException not thrown by this method
     */
    @Override
    public SyncProvider getSyncProvider()
        throws SQLException
    {
        return provider;
    }

    @Override
    public int size()
    {

        return numberOfRows;
    }

    @Override
    public void setOriginalRow()
        throws SQLException
    {
        if (onInsertRow == true)
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);

        Row row = (Row) getCurrentRow();

        makeRowOriginal(row);

        // if your deleted row made original,
        // then you must delete it from the collection
        // of rows.
        if (row.isDeleted())
        {
            removeCurrentRow();
            // The row at the old index was removed. Stepping back one makes the next next() land
            // on the row that moved into its slot. For example, removing row 3 leaves the cursor
            // on 2, and next() reaches the former row 4.
            cursorPosition--;
        }
    }

    private void makeRowOriginal(Row row)
    {
        if (row.isInserted())
        {
            row.moveCurrentToOrig();
            row.setInserted(false);
        }
        if (row.isUpdated())
        {
            row.moveCurrentToOrig();
        }
    }

    /**
     * Used to remove the current row.
     */
    protected void removeCurrentRow()
    {
        ((Row) getCurrentRow()).setDeleted(true);
        rows.remove(cursorPosition - 1);
        numberOfRows--;
    }

    public IDriverHelper getDriverHelper()
    {
        return this.driverHelper;
    }

    @Override
    public String getTableName()
    {
        return tableName;
    }

    @Override
    public String getSchemaName()
    {
        return schemaName;
    }

    @Override
    public void setTableName(String tabName)
        throws SQLException
    {
        tableName = tabName;
    }

    @Override
    public void setSchemaName(String schName)
    {
        schemaName = schName;
    }

    /**
     * Returns the key columns stored in the local keyColumns
     */
    @Override
    public int[] getKeyColumns()
        throws SQLException
    {
        // The internal array itself is returned, so changes by the caller change the keys used for
        // the WHERE clauses.
        return keyColumns;
    }

    /**
     * Sets the designated columns in this <code>CachedRowSet</code> object as columns that will
     * uniquely identify a row.
     *
     * @param keys an array of <code>int</code> values indicating the columns
     *            that uniquely identify a row in this <code>CachedRowSet</code>
     *            object
     * @exception SQLException if there are more keys than columns or a key is not a valid column
     *                index
     * @see #getKeyColumns
     */
    @Override
    public void setKeyColumns(int[] keys)
        throws SQLException
    {
        int numCols = 0;
        if (rowSetMetadata != null)
        {
            numCols = rowSetMetadata.getColumnCount();
            if (keys.length > numCols)
            {
                throw new SQLException(Messages.CachedRowSetImpl_invalidkeycols);
            }
        }
        // The keys are copied, so later changes to the caller's array do not affect this row set.
        // Indexes are 1-based.
        keyColumns = new int[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            if (rowSetMetadata != null)
            {
                // For example, with 3 columns, {1, 4} is rejected because 4 exceeds the column
                // count.
                if (keys[i] <= 0 || keys[i] > numCols)
                {
                    throw new SQLException(Messages.CachedRowSetImpl_invalidcolindex);
                }
            }
            keyColumns[i] = keys[i];
        }
    }

    /**
     * This method returns a clone of this <code>CachedRowSet</code> object.
     *
     * @return the cloned <code>CachedRowSet</code> object
     */
    @Override
    public RowSet createShared() throws SQLException
    {
        try
        {
            // Object.clone is shallow, so the clone shares the rows vector, metadata and insert
            // row until either side repopulates.
            return (RowSet) clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new SQLException(ex.getMessage());
        }
    }

    /**
     * This method creates a copy of this <code>CachedRowSet</code> object by serializing it.
     *
     * @return the cloned <code>CachedRowSet</code> object
     */
    @Override
    public CachedRowSet createCopy() throws SQLException
    {
        // Copies by serializing the whole object. The connection is transient, so the copy carries
        // no connection and cannot commit, roll back or page. The cursor position, page state and
        // flags are copied along with the rows.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(bOut);
            out.writeObject(this);
        }
        catch (IOException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(Messages.CachedRowSetImpl_clonefailed, ex.getMessage()));
        }

        ObjectInputStream in;
        try
        {
            ByteArrayInputStream bIn = new ByteArrayInputStream(bOut.toByteArray());
            in = new ObjectInputStream(bIn);
        }
        catch (StreamCorruptedException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(Messages.CachedRowSetImpl_clonefailed, ex.getMessage()));
        }
        catch (IOException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(Messages.CachedRowSetImpl_clonefailed, ex.getMessage()));
        }
        CachedRowSetImpl crsTemp = null;
        try
        {
            crsTemp = (CachedRowSetImpl) in.readObject();
            return crsTemp;
        }
        catch (ClassNotFoundException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(Messages.CachedRowSetImpl_clonefailed, ex.getMessage()));
        }
        catch (OptionalDataException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(Messages.CachedRowSetImpl_clonefailed, ex.getMessage()));
        }
        catch (IOException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(Messages.CachedRowSetImpl_clonefailed, ex.getMessage()));
        }
    }

    @Override
    public CachedRowSet createCopySchema() throws SQLException
    {
        int nRows = numberOfRows;
        // The row count is zeroed only while serializing, so the copy reports no rows. The rows
        // vector itself is still written into the copy.
        numberOfRows = 0;

        CachedRowSet crs = createCopy();

        numberOfRows = nRows;
        return crs;
    }

    /**
     * This method returns the warnings associated with database access actions performed on this <code>
     * CachedRowSet</code> object.
     *
     * @return the <code>RowSetWarning</code> object that is the first warning reported or <code>null</code>
     *         if there are none
     * @throws SQLException if an error occurs obtaining the <code>RowSetWarning</code>
     */
    @Override
    public RowSetWarning getRowSetWarnings()
        throws SQLException
    {
        return rowsetWarning;
    }

    @Override
    public void commit()
        throws SQLException
    {
        // These delegate to the connection and need one, which copies and original-value row sets
        // do not have.
        connection.commit();
    }

    @Override
    public void rollback()
        throws SQLException
    {
        connection.rollback();
    }

    @Override
    public void rollback(Savepoint s)
        throws SQLException
    {
        connection.rollback(s);
    }

    /**
     * This method populates this CachedRowSet with the rows of a ResultSet.
     *
     * @param rs The result set object containing the result object
     * @param rowSetColumnMap RowSetColumnMap containing mapping between ResultSet column names and
     *            FadeColumnNames
     * @param startRow the first row of the result set to be retrieved
     */

    @Override
    public void populate(ResultSet rs, Map<String, RowSetColumn> rowSetColumnMap, int startRow)
        throws SQLException
    {
        // The metadata must be set before rows are read, because internalPopulate sizes each row
        // from rowSetMetadata.
        ResultSetMetaData rsMetaData = rs.getMetaData();
        // first initialize the metadata
        this.initMetaData(rsMetaData, rowSetColumnMap);
        // now populate the rows
        internalPopulate(rs, startRow);
    }

    /**
     * Gets all useful information for further usage.
     * 
     * @param rsmd
     * @param rowSetColumnMap RowSetColumnMap containing mapping between ResultSet column names and
     *            FadeColumnNames
     * @throws SQLException
     */
    private void initMetaData(ResultSetMetaData rsmd, Map<String, RowSetColumn> rowSetColumnMap)
        throws SQLException
    {
        this.initMetaData(rsmd);
        unsupportedWhereColumnNames = new ArrayList<String>();
        List<Integer> keyList = new ArrayList<Integer>();
        String columnName;
        int numCols = rsmd.getColumnCount();
        RowSetColumn columnMap;
        List<String> keyColumnNames;

        for (int col = 1; col <= numCols; col++)
        {
            columnName = rsmd.getColumnName(col);
            columnMap = rowSetColumnMap.get(columnName);
            // rowSetColumnMap must hold an entry for every result set column name. A missing name
            // ends in a NullPointerException here.
            if (columnMap.isKeyColumn())
            {
                keyList.add(col);
            }
            // count the selected columns
            if (columnMap.isSelected())
            {
                // This count is added to and never reset here, so it grows with each populate on
                // the same instance.
                selectedColumnCount++;
            }
        }

        // without key columns, all whereable columns serve as keys
        keyColumnNames = new ArrayList<String>();
        if (keyList.isEmpty())
        {
            for (int col = 1; col <= numCols; col++)
            {
                columnName = rsmd.getColumnName(col);
                columnMap = rowSetColumnMap.get(columnName);
                if (columnMap.isWhereable())
                {
                    keyColumnNames.add(columnName);
                    keyList.add(col);
                }
            }
            // remember the columns which cannot be used on the where clause
            for (Map.Entry<String, RowSetColumn> entry : rowSetColumnMap.entrySet())
            {
                // This list is only filled when no column is flagged as a key. It then holds every
                // map entry that is not whereable, including map names that are not in the result
                // set. Otherwise it stays empty.
                if (!keyColumnNames.contains(entry.getKey()))
                {
                    unsupportedWhereColumnNames.add(entry.getKey());
                }
            }
        }

        int[] keyArray = new int[keyList.size()];
        for (int i = 0; i < keyList.size(); i++)
        {
            keyArray[i] = keyList.get(i);
        }

        // Must run after initMetaData(rsmd) has set the column count, because setKeyColumns checks
        // each key against it.
        setKeyColumns(keyArray);
    }

    private void initMetaData(ResultSetMetaData rsmd)
        throws SQLException
    {
        Set<String> schemaList = new HashSet<String>();
        Set<String> tableList = new HashSet<String>();
        String schemaNameLocal, tableNameLocal;
        int col;
        int numCols = rsmd.getColumnCount();
        // Column types below come from driverHelper, so this needs a row set built with a
        // connection.
        rowSetMetadata.setColumnCount(numCols);

        for (col = 1; col <= numCols; col++)
        {
            rowSetMetadata.setAutoIncrement(col, rsmd.isAutoIncrement(col));
            rowSetMetadata.setCaseSensitive(col, rsmd.isCaseSensitive(col));
            rowSetMetadata.setCurrency(col, rsmd.isCurrency(col));
            rowSetMetadata.setNullable(col, rsmd.isNullable(col));
            rowSetMetadata.setSigned(col, rsmd.isSigned(col));
            rowSetMetadata.setSearchable(col, rsmd.isSearchable(col));
            int size = rsmd.getColumnDisplaySize(col);
            // RowSetMetaDataImpl rejects negative display sizes, precision and scale with an
            // SQLException. Drivers that report -1 for unknown values are therefore stored as 0.
            if (size < 0)
            {
                size = 0;
            }
            rowSetMetadata.setColumnDisplaySize(col, size);
            rowSetMetadata.setColumnLabel(col, rsmd.getColumnLabel(col));
            rowSetMetadata.setColumnName(col, rsmd.getColumnName(col));
            rowSetMetadata.setSchemaName(col, rsmd.getSchemaName(col));
            int precision = rsmd.getPrecision(col);
            if (precision < 0)
            {
                precision = 0;
            }
            rowSetMetadata.setPrecision(col, precision);
            int scale = rsmd.getScale(col);
            if (scale < 0)
            {
                scale = 0;
            }
            rowSetMetadata.setScale(col, scale);
            schemaNameLocal = rsmd.getSchemaName(col);
            rowSetMetadata.setSchemaName(col, schemaNameLocal);
            if (schemaNameLocal != null && schemaNameLocal.length() > 0)
            {
                schemaList.add(rowSetMetadata.getSchemaName(col));
            }
            tableNameLocal = rsmd.getTableName(col);
            rowSetMetadata.setTableName(col, tableNameLocal);
            if (tableNameLocal != null && tableNameLocal.length() > 0)
            {
                tableList.add(rowSetMetadata.getTableName(col));
            }
            rowSetMetadata.setCatalogName(col, rsmd.getCatalogName(col));
            // column types are resolved by the driver helper
            rowSetMetadata.setColumnType(col, driverHelper.getColumnType(rsmd, col));
            rowSetMetadata.setColumnTypeName(col, driverHelper.getColumnTypeName(rsmd, col));
        }
        // A schema or table name is taken from the result only when all columns agree on at most
        // one non-empty value. A name set earlier through setSchemaName or setTableName is never
        // replaced. Joins over several tables leave both names as they were.
        if (schemaList.size() <= 1 && tableList.size() <= 1)
        {
            if ((schemaName == null || schemaName.length() == 0) && !schemaList.isEmpty())
            {
                schemaName = schemaList.iterator().next();
            }
            if ((tableName == null || tableName.length() == 0) && !tableList.isEmpty())
            {
                tableName = tableList.iterator().next();
            }
        }

    }

    /**
     * This method sets the page size of this row set
     * 
     * @param size Number of rows for a page
     */
    @Override
    public void setPageSize(int size) throws SQLException
    {
        // No check is made here. The size must be positive: lastPagePostProcess divides by it, and
        // with 0 internalPopulate stores no rows.
        pageSize = size;
    }

    /**
     * This method returns the page size for this row set
     * 
     * @return Number of rows for this page
     */
    @Override
    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * This method returns the connection of this row set
     * 
     * @return Connection
     */
    @Override
    public Connection getConnection()
    {

        return connection;
    }
    
    /**
     * This method sets the connection of this row set
     * 
     * @param conn Connection
     */
    public void  setConnection(Connection conn)
    {

         connection = conn;
    }

    /**
     * This method sets the metadata for the class object
     * 
     * @param md metadata
     * @throws SQLException
     */
    @Override
    public void setMetaData(RowSetMetaData md) throws SQLException
    {
        // md must be a RowSetMetaDataImpl, otherwise this cast throws ClassCastException.
        rowSetMetadata = (RowSetMetaDataImpl) md;
    }

    /**
     * This method gets a row set holding the original values of all rows
     * 
     * @throws SQLException
     */
    @Override
    public ResultSet getOriginal() throws SQLException
    {
        CachedRowSetImpl crs = null;

        // Built without a connection, so the result has no driver helper or writer. It shares this
        // metadata object, and it includes rows flagged deleted as well as inserted ones.
        crs = new CachedRowSetImpl();
        crs.rowSetMetadata = this.rowSetMetadata;
        crs.numberOfRows = numberOfRows;
        crs.cursorPosition = 0;
        int colCount = rowSetMetadata.getColumnCount();
        Row orig;

        Iterator<Row> i = rows.iterator();
        while (i.hasNext())
        {
            orig = new Row(colCount, (i.next()).getOriginalValues());
            crs.rows.add(orig);
        }
        return (ResultSet) crs;
    }

    /**
     * This method gets the original row resultset for the class object
     * 
     * @throws SQLException
     */
    @Override
    public ResultSet getOriginalRow() throws SQLException
    {

        CachedRowSetImpl crs = null;

        crs = new CachedRowSetImpl();
        crs.rowSetMetadata = rowSetMetadata;
        // The single row sits behind a cursor that starts before it, so callers must call next()
        // first.
        crs.numberOfRows = 1;
        crs.cursorPosition = 0;
        crs.setTypeMap(getTypeMap());

        Row orig = new Row(rowSetMetadata.getColumnCount(), getCurrentRow().getOriginalValues());
        crs.rows.add(orig);

        return (ResultSet) crs;
    }

    /**
     * Returns the row the cursor points to, or the insert row while the cursor is on it.
     */
    protected BaseRow getCurrentRow()
    {
        if (onInsertRow == true)
        {
            return insertRow;
        }
        // cursorPosition is 1-based and the vector is 0-based: cursor 3 reads rows.get(2). Callers
        // must make sure the cursor is on a row (1..numberOfRows) or on the insert row.
        return rows.get(cursorPosition - 1);
    }

    /**
     * returns the java.sql.SQLWarning of this row set.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        return warnings;
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        this.warnings = null;
    }

    /**
     * returns the row set metadata
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {

        return rowSetMetadata;
    }

    /**
     * This method indicated if the cached rowset is updated
     * 
     * @throws SQLException;
     */
    @Override
    public boolean rowUpdated() throws SQLException
    {
        checkCursor();
        if (onInsertRow == true)
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);
        return ((Row) getCurrentRow()).isUpdated();
    }

    /**
     * This method indicated if the cached rowset is inserted
     * 
     * @throws SQLException;
     */
    @Override
    public boolean rowInserted() throws SQLException
    {
        checkCursor();
        if (onInsertRow == true)
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);
        return ((Row) getCurrentRow()).isInserted();
    }

    /**
     * This method indicated if the cached rowset is deleted
     * 
     * @throws SQLException;
     */
    @Override
    public boolean rowDeleted() throws SQLException
    {
        if (isAfterLast() == true || isBeforeFirst() == true || onInsertRow == true)
            throw new SyncProviderException(Messages.CachedRowSetImpl_invalidopinsert);
        else
            return ((Row) getCurrentRow()).isDeleted();
    }

    /**
     * This method get the unique row identifer for the class object
     * 
     * @return UUID (universal unique identifer for this row
     */
    @Override
    public UUID getUniqueRowIdentifier()
    {
        return getCurrentRow().getUniqueRowIdentifier();
    }

    /**
     * This method set the unique row identifer for the class object
     * 
     * @param uniqueRowIdentifer a UUID row indentifer
     */
    @Override
    public void setUniqueRowIdentifier(UUID uniqueRowIdentifer)
    {
        getCurrentRow().setUniqueRowIdentifier(uniqueRowIdentifer);
    }

    /**
     * This method find the column name and return the column number associated
     * 
     * @throws SQLException;
     */
    @Override
    public int findColumn(String columnLabel) throws SQLException
    {

        return getColumnIndexByName(columnLabel);
    }

    private void checkIndex(int idx) throws SQLException
    {
        if (idx < 1 || idx > rowSetMetadata.getColumnCount())
        {
            throw new SQLException(Messages.CachedRowSetImpl_invalidcolindex);
        }
    }

    private void checkCursor() throws SQLException
    {
        // The insert row uses cursor position -1, which is neither before first (0) nor after last
        // (numberOfRows + 1). That lets every getter and update pass this check while on the
        // insert row. With no rows both tests are false, so the check passes.
        if (isAfterLast() == true || isBeforeFirst() == true)
        {
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursorpos);
        }
    }

    private int getColumnIndexByName(String name)
        throws SQLException
    {
        int cols = rowSetMetadata.getColumnCount();
        String colName;

        for (int i = 1; i <= cols; i++)
        {
            colName = rowSetMetadata.getColumnName(i);
            if (colName != null)
            {
                // The lookup ignores case and the first match wins, so with duplicate names the
                // lowest index is returned.
                if (name.equalsIgnoreCase(colName) == true)
                {
                    return i;
                }
            }
        }
        // A name with no matching column raises this exception rather than returning 0.
        throw new SQLException(java.text.MessageFormat.format(Messages.CachedRowSetImpl_columnnamemissing, name.trim()));
    }

    private boolean isNumeric(int type)
    {
        switch (type)
        {
            case Types.BIGINT:
            case Types.BIT:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.REAL:
            case Types.SMALLINT:
            case Types.TINYINT:
                return true;
            default:
                return false;
        }
    }

    private boolean isString(int type)
    {
        switch (type)
        {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                return true;
            default:
                return false;
        }
    }

    private boolean isBinary(int type)
    {
        switch (type)
        {
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                return true;
            default:
                return false;
        }
    }

    private boolean isTemporal(int type)
    {
        switch (type)
        {
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return true;
            default:
                return false;
        }
    }

    private Object convertNumeric(Object srcObj, int srcType, int trgType)
        throws SQLException
    {

        // this method should not be invoked if types match
        if (srcType == trgType)
            return srcObj;

        // target not numeric
        if (!isNumeric(trgType) && !isString(trgType))
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }

        // now we know source must be numberic
        // check if it can be converted to target type
        try
        {
            Integer i = null;
            // need to first parse the string..
            switch (trgType)
            {
                case Types.CHAR:
                case Types.LONGVARCHAR:
                case Types.VARCHAR:
                    return srcObj.toString();
                case Types.BIT:
                    // The value goes through its string form. "0" gives false, any other integer
                    // text gives true, and text such as "1.5" fails as a data type mismatch.
                    i = Integer.valueOf(srcObj.toString().trim());
                    return i.equals(Integer.valueOf(0)) ? Boolean.valueOf(false) : Boolean.valueOf(true);
                case Types.BIGINT:
                    return Long.valueOf(srcObj.toString().trim());
                case Types.DECIMAL:
                case Types.NUMERIC:
                    return new BigDecimal(srcObj.toString().trim());
                case Types.TINYINT:
                    // Overflow is not wrapped. For example, 300 into TINYINT, or a long above the
                    // int range into INTEGER, raises NumberFormatException and becomes a data type
                    // mismatch.
                    return Byte.valueOf(srcObj.toString().trim());
                case Types.INTEGER:
                    return Integer.valueOf(srcObj.toString().trim());
                case Types.SMALLINT:
                    return Short.valueOf(srcObj.toString().trim());
                case Types.FLOAT:
                case Types.REAL:
                    // Text beyond the float range parses to infinity rather than failing.
                    return new Float(srcObj.toString().trim());
                case Types.DOUBLE:
                    return new Double(srcObj.toString().trim());
                default:
                    // should never reach this
                    throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
            }
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }
    }

    private boolean isBoolean(int type)
    {
        switch (type)
        {
            case Types.BIT:
            case Types.BOOLEAN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Converts a boolean into a column type. A BIT column gets the value unchanged through the
     * early return, and a BOOLEAN column gets Boolean.valueOf of its text. Every other target,
     * string types included, ends in a data type mismatch.
     */
    private Object convertBoolean(Object srcObj, int srcType, int trgType)
        throws SQLException
    {

        // this method should not be invoked if types match
        if (srcType == trgType)
            return srcObj;

        // target not boolean or not string
        if (isNumeric(trgType) || (!isString(trgType) && !isBoolean(trgType)))
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }

        // now we know source must be boolean
        // check if it can be converted to target type
        try
        {

            Boolean b = null;
            Integer i = null;

            switch (trgType)
            {
                case Types.BIT:
                    i = Integer.valueOf(srcObj.toString().trim());
                    return i.equals(Integer.valueOf(0)) ? Boolean.valueOf(false) : Boolean.valueOf(true);
                case Types.BOOLEAN:
                    b = Boolean.valueOf(srcObj.toString().trim());
                    return b;
                default:
                    // should never reach this
                    throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
            }
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }
    }

    /**
     * Converts between DATE, TIME, TIMESTAMP and string types. Only TIMESTAMP can be narrowed to
     * DATE or TIME. DATE and TIME cannot be turned into each other.
     */
    private Object convertTemporal(Object srcObj, int srcType, int trgType)
        throws SQLException
    {

        // this method should not be invoked if types match
        if (srcType == trgType)
            return srcObj;

        // target not temporal or not string
        if (isNumeric(trgType) || (!isString(trgType) && !isTemporal(trgType)))
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }

        try
        {
            // need to first parse the string..
            switch (trgType)
            {
                case Types.CHAR:
                case Types.LONGVARCHAR:
                case Types.VARCHAR:
                    return srcObj.toString();
                case Types.DATE:
                    if (srcType == Types.TIMESTAMP)
                    {
                        // The full millisecond value is kept, so the Date still carries the time
                        // of day of the Timestamp.
                        return new java.sql.Date(((Timestamp) srcObj).getTime());
                    }
                    throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
                case Types.TIME:
                    if (srcType == Types.TIMESTAMP)
                    {
                        return new java.sql.Time(((Timestamp) srcObj).getTime());
                    }
                    throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
                case Types.TIMESTAMP:
                    // if sourcetype is a time and target is timestamp
                    if (srcType == Types.TIME)
                    {
                        return new java.sql.Timestamp(((Time) srcObj).getTime());
                    }
                    else
                    // you can get the date part right out for both
                    // date and timestamp
                    {
                        // Any source other than TIME is cast to java.sql.Date. A Timestamp source
                        // never gets here, because TIMESTAMP to TIMESTAMP returns early.
                        return new java.sql.Timestamp(((java.sql.Date) srcObj).getTime());
                    }
                default:
                    // should never come here
                    throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
            }
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }
    }

    /**
     * get boolean out of a value at a column index.
     */
    @Override
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        // Reset before every read so wasNull reflects only the most recent getter.
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return false;
        }
        if (value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue();
        }
        try
        {
            // Boolean values are used directly. Other values must be numeric text: nonzero gives
            // true, "0" or "0.0" gives false, and text such as "true" fails.
            Double d = new Double(value.toString());
            if (d.compareTo(new Double(0.0)) != 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_booleanfail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get boolean out of a value at a column name.
     */
    @Override
    public boolean getBoolean(String columnLabel) throws SQLException
    {
        return getBoolean(getColumnIndexByName(columnLabel));
    }

    /**
     * get byte out of a value at a columnIndex.
     */
    @Override
    public byte getByte(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return 0;
        }
        try
        {
            return Byte.valueOf(value.toString());
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_bytefail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get byte out of a value at a columnName.
     */
    @Override
    public byte getByte(String columnLabel) throws SQLException
    {
        return getByte(getColumnIndexByName(columnLabel));
    }

    /**
     * get bytes array out of a value at a specific column position
     */
    @Override
    public byte[] getBytes(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        // Only BINARY, VARBINARY and LONGVARBINARY columns can be read as bytes.
        if (isBinary(rowSetMetadata.getColumnType(columnIndex)) == false)
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }
        return (byte[]) getCurrentRow().getColumnObject(columnIndex);
    }

    /**
     * get bytes array out of a value at a specific column name
     */
    @Override
    public byte[] getBytes(String columnLabel) throws SQLException
    {
        return getBytes(getColumnIndexByName(columnLabel));
    }

    /**
     * get a short number out of a value at a target column
     */
    @Override
    public short getShort(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return 0;
        }
        try
        {
            return Short.valueOf(value.toString().trim());
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_shortfail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get a short number out of a value at a target column name
     */
    @Override
    public short getShort(String columnLabel) throws SQLException
    {
        return getShort(getColumnIndexByName(columnLabel));
    }

    /**
     * get an int number out of a value at a target column
     */
    @Override
    public int getInt(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return 0;
        }
        try
        {
            // Decimal text such as "5.0", or values outside the int range, fail with an
            // SQLException rather than being truncated.
            return Integer.valueOf(value.toString().trim());
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_intfail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get an int number out of a value at a target column name
     */
    @Override
    public int getInt(String columnLabel) throws SQLException
    {
        return getInt(getColumnIndexByName(columnLabel));
    }

    /**
     * get a long number out of a value at a target column
     */
    @Override
    public long getLong(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return 0;
        }
        try
        {
            return Long.valueOf(value.toString().trim());
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_longfail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get a long number out of a value at a target column name
     */
    @Override
    public long getLong(String columnLabel) throws SQLException
    {
        return getLong(getColumnIndexByName(columnLabel));
    }

    /**
     * get a float number out of a value at a target column
     */
    @Override
    public float getFloat(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return 0;
        }
        try
        {
            return new Float(value.toString()).floatValue();
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_floatfail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get a float number out of a value at a target column name
     */
    @Override
    public float getFloat(String columnLabel) throws SQLException
    {
        return getFloat(getColumnIndexByName(columnLabel));
    }

    /**
     * get double out of a value at a specific column position
     */
    @Override
    public double getDouble(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return 0;
        }
        try
        {
            return new Double(value.toString().trim()).doubleValue();
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_doublefail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get double out of a value at a specific column name
     */
    @Override
    public double getDouble(String columnLabel) throws SQLException
    {
        return getDouble(getColumnIndexByName(columnLabel));
    }

    /**
     * get BigDecimal out of a value at a specific column position
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            // Unlike the single-argument variant, a null value gives zero here rather than null.
            // wasNull still reports true.
            return new BigDecimal(0);
        }

        BigDecimal bDecimal = getBigDecimal(columnIndex);
        // setScale without a rounding mode throws ArithmeticException when digits would be lost.
        // For example, 1.25 to scale 1 fails, while 1.2 to scale 3 gives 1.200.
        return bDecimal.setScale(scale);
    }

    /**
     * get BigDecimal out of a value at a specific column name
     */
    @Override
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
    {
        return getBigDecimal(getColumnIndexByName(columnLabel), scale);
    }

    /**
     * get BigDecimal out of a value at a specific column position
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }
        try
        {
            return new BigDecimal(value.toString().trim());
        }
        catch (NumberFormatException ex)
        {
            throw new SQLException(java.text.MessageFormat.format(
                Messages.CachedRowSetImpl_bigdecimalfail, value.toString().trim(), Integer
                    .valueOf(columnIndex)));
        }
    }

    /**
     * get BigDecimal out of a value at a specific column name
     */
    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException
    {
        return getBigDecimal(getColumnIndexByName(columnLabel));
    }

    /**
     * Re-reads the LOB column of the current row from the database and writes it to a new
     * temporary file. Deleting that file is up to the caller.
     */
    @Override
    public File getLOBAsFile(int columnIndex) throws SQLException
    {
        File f = null;
        ResultSet lobRs = createLOBResultSet(columnIndex);
        Statement lobStmt = lobRs.getStatement();
        try
        {
            int lobIndex = 1; // lob result set should have only one column
            int columnType = lobRs.getMetaData().getColumnType(lobIndex);

            switch (columnType)
            {
                case ORACLE_BFILE_TYPE:
                    Object obj = lobRs.getObject(lobIndex);
                    try
                    {
                        // This type is read through reflective calls to open, getBinaryStream and
                        // close on the object the driver returns. Any failure on the way gives null
                        // instead of an exception.
                        obj.getClass().getDeclaredMethod("open").invoke(obj);
                        InputStream is = (InputStream) obj.getClass().getDeclaredMethod("getBinaryStream").invoke(obj);
                        f = getLOBFile(is);
                        obj.getClass().getDeclaredMethod("close").invoke(obj);
                    }
                    catch (Exception e)
                    {
                        return null;
                    }
                    break;
                case Types.BLOB:
                    Blob blob = lobRs.getBlob(lobIndex);
                    if (blob != null)
                    {
                        f = getBlobFile(blob);
                    }
                    break;
                case Types.CLOB:
                    Clob clob = lobRs.getClob(lobIndex);
                    if (clob != null)
                    {
                        f = getClobFile(clob);
                    }
                    break;
                // VARBINARY and LONGVARCHAR are copied as raw bytes, so LONGVARCHAR text keeps the
                // encoding the driver streams it in.
                case Types.VARBINARY:
                case Types.LONGVARCHAR:
                    InputStream is = lobRs.getBinaryStream(lobIndex);
                    f = getLOBFile(is);
                    break;
                default:
                    // Every other type is copied as characters. A null reader yields a null file.
                    Reader r = lobRs.getCharacterStream(lobIndex);
                    if (r != null)
                    {
                        f = getLOBFile(r);
                    }
                    break;
            }
        }
        finally
        {
            lobRs.close();
            lobStmt.close();
        }
        return f;
    }

    private File getClobFile(Clob clob)
        throws SQLException
    {
        File file = null;
        try
        {
            file = File.createTempFile("fadeclob", ".clb");
            // CLOB content is written as UTF-8 here, while getLOBFile(Reader) below uses the
            // platform default charset.
            try (Reader reader = clob.getCharacterStream();
                PrintWriter writer = new PrintWriter(file, "UTF-8"))
            {
                char[] buffer = new char[4096];
                int length;
                while ((length = reader.read(buffer)) > 0)
                {
                    writer.write(buffer, 0, length);
                }
            }
            return file;

        }
        catch (Exception e)
        {
            throw new SQLException(e);
        }
    }

    private File getBlobFile(Blob blob)
        throws SQLException
    {
        File file = null;
        try
        {
            file = File.createTempFile("fadeblob", ".blb");
            try (InputStream istream = blob.getBinaryStream();
                OutputStream ostream = new FileOutputStream(file))
            {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = istream.read(buffer)) > 0)
                {
                    ostream.write(buffer, 0, length);
                }
            }
            return file;

        }
        catch (Exception e)
        {
            throw new SQLException(e);
        }
    }

    private File getLOBFile(Reader reader)
        throws SQLException
    {
        File file = null;
        try
        {
            file = File.createTempFile("fadelob", ".lob");
            // FileWriter uses the platform default charset, so non-ASCII content may not
            // round-trip across systems.
            try (Reader in = reader; FileWriter writer = new FileWriter(file))
            {
                char[] buffer = new char[4096];
                int length;
                while ((length = in.read(buffer)) > 0)
                {
                    writer.write(buffer, 0, length);
                }
            }
            return file;

        }
        catch (Exception e)
        {
            throw new SQLException(e);
        }
    }

    private File getLOBFile(InputStream istream)
        throws SQLException
    {
        File file = null;
        try
        {
            file = File.createTempFile("fadeblob", ".blb");
            try (InputStream in = istream; OutputStream ostream = new FileOutputStream(file))
            {
                byte[] buffer = new byte[4096];
                int length;

                while ((length = in.read(buffer)) > 0)
                {
                    ostream.write(buffer, 0, length);
                }
            }
            return file;

        }
        catch (Exception e)
        {
            throw new SQLException(e);
        }
    }

    /**
     * This method create a ResultSet containing the contents of a LOB column.
     * 
     * @return the LOB ResultSet.
     **/
    private ResultSet createLOBResultSet(int columnIndex)
        throws SQLException
    {
        logger.debug("Create lob resultSet for Index: " + columnIndex);
        StringBuilder sb = new StringBuilder(100);

        String quoteIdentifier = "\""; // TODO: should probably have a getter in IDriverHelper and simply
                                       // do a lookup in driver helper for this..
        try
        {
            // The default quote is kept when the connection metadata cannot be read.
            quoteIdentifier = this.connection.getMetaData().getIdentifierQuoteString();
        }
        catch (SQLException e)
        {
            // we'll use the default char
        }

        sb.append("SELECT ");
        String columnName = rowSetMetadata.getColumnName(columnIndex);
        sb.append(quoteIdentifier).append(columnName).append(quoteIdentifier);
        sb.append(" FROM ");

        // The statement is built as schema.table, or table alone when no schema is known, with
        // each name wrapped in the quote string. For
        // example: SELECT "DOC" FROM "S"."T" WHERE "ID" = ? AND "V" IS NULL.
        if (schemaName != null && schemaName.length() > 0)
        {
            sb.append(quoteIdentifier).append(schemaName).append(quoteIdentifier).append(".");
        }
        sb.append(quoteIdentifier).append(tableName).append(quoteIdentifier);
        // build where clause
        int keyLength = this.keyColumns.length;
        Object[] params = new Object[keyLength];

        // get original values for key columns
        ResultSet origVals = getOriginalRow();
        origVals.next();

        for (int i = 0; i < keyLength; i++)
        {
            params[i] = (origVals.getObject(this.keyColumns[i]));
        }
        sb.append(" WHERE ");
        for (int i = 0; i < keyLength; i++)
        {
            if (i > 0)
                sb.append("AND ");

            sb.append(quoteIdentifier).append(rowSetMetadata.getColumnName(this.keyColumns[i])).append(quoteIdentifier);

            Object obj = params[i];
            // SQL null never matches with =, so null keys use IS NULL and get no ? placeholder.
            if (obj == null)
            {
                sb.append(" IS NULL ");
            }
            else
            {
                sb.append(" = ? ");
            }
        }
        logger.info("LOB Query: " + sb.toString());

        PreparedStatement pstmt = this.connection.prepareStatement(sb.toString());

        // set parameter values

        for (int i = 1; i <= params.length; i++)
        {
            pstmt.setObject(i, params[i - 1]);
        }
        ResultSet rsLob = pstmt.executeQuery();

        // load LOB
        if (rsLob.next())
        {
            // The result set is returned positioned on its first row. Callers read it directly and
            // must close it.
            return rsLob;
        }

        // Raised when no row matches the original key values, for example when the row was deleted
        // in the database.
        rsLob.close();
        pstmt.close();
        throw new SQLException(Messages.DriverHelper_unable_to_load_lob);
    }

    /**
     * Gets the contents of a lob column as a file
     * 
     * @return File
     * @throws SQLException
     */
    @Override
    public File getLOBAsFile(String columnLabel) throws SQLException
    {
        return getLOBAsFile(getColumnIndexByName(columnLabel));
    }

    /**
     * Convenience method to convert Date, Time, Timestamp values to java.sql.Date.
     * 
     * @throws SQLException
     */
    @Override
    public Date getDate(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }

        // Date
        return this.driverHelper.getDate(rowSetMetadata, columnIndex, value);

    }

    /**
     * get java.sql.Date value for a column name.
     */
    @Override
    public Date getDate(String columnLabel) throws SQLException
    {
        return getDate(getColumnIndexByName(columnLabel));
    }

    /**
     * get java.sql.Time value. last value wasnull is used for <code>wasNull()</code>.
     */
    @Override
    public Time getTime(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }

        return this.driverHelper.getTime(rowSetMetadata, columnIndex, value);

    }

    @Override
    public Time getTime(String columnLabel) throws SQLException
    {
        return (getTime(getColumnIndexByName(columnLabel)));
    }

    /**
     * get java.sql.Timestamp value. notice that java.util.Date does not have nanoseconds and
     * millisec is in millisecond unit, last value wasnull is used for <code>wasNull()</code>.<BR>
     * 
     * @throws SQLException
     */
    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }

        // get assicated timestamp
        switch (rowSetMetadata.getColumnType(columnIndex))
        {
            case Types.CHAR:
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
                try
                {
                    // String columns must first match the JDBC timestamp escape format yyyy-mm-dd
                    // hh:mm:ss[.f...].
                    return Timestamp.valueOf(value.toString());
                }
                catch (Exception ex)
                {
                    try
                    {
                        // Falls back to a time-only text in the default locale's medium time
                        // format. The result is a timestamp on 1 January 1970 in the default time
                        // zone.
                        DateFormat tf = DateFormat.getTimeInstance();
                        return new Timestamp(tf.parse(value.toString()).getTime());
                    }
                    catch (ParseException pe)
                    {
                        throw new SQLException(java.text.MessageFormat.format(
                            Messages.CachedRowSetImpl_timestampfail, value.toString()
                                .trim(), Integer.valueOf(columnIndex)));
                    }
                }
            // an arbitrary conversion to date and time
            // currently loses time info, but that is okay
            case Types.DATE:
                // Each case above either returns or throws, so control never falls through from
                // the string types into DATE.
                long sec = ((java.sql.Date) value).getTime();
                return new Timestamp(sec);
            // arbitrary conversion of time to date/time
            // note that this is milli sec precision and jusgt
            // have second precision, which is okay
            case Types.TIME:
                sec = ((java.sql.Time) value).getTime();
                return new Timestamp(sec);
            // the returned object will be of Timestamp or its subclass
            case Types.TIMESTAMP:
                if (value instanceof Timestamp)
                {
                    return (Timestamp) value;
                }
                else
                {
                    // otherwise parse the string form of the value
                    Timestamp generateVal = null;
                    try
                    {
                        generateVal = Timestamp.valueOf(value.toString());
                        return generateVal;
                    }
                    catch (IllegalArgumentException e)
                    {
                        throw new SQLException(java.text.MessageFormat.format(
                            Messages.CachedRowSetImpl_timestampfail, value.toString()
                                .trim(), Integer.valueOf(columnIndex)));
                    }
                }
            // this should be an exception handline case
            default:
                // Numeric and other non-temporal column types cannot be read as a timestamp.
                throw new SQLException(java.text.MessageFormat.format(
                    Messages.CachedRowSetImpl_timestampfail, value.toString().trim(),
                    columnIndex));
        }
    }

    /**
     * get java.sql.Timestamp value. notice that java.util.Date does not have nanoseconds and
     * millisec is in millisecond unit
     */
    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException
    {
        return getTimestamp(getColumnIndexByName(columnLabel));
    }

    /**
     * get a string out of a value at a column position.
     */
    @Override
    public String getString(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }
        return value.toString();
    }

    /**
     * get a string out of a value at a column name
     */
    @Override
    public String getString(String columnLabel) throws SQLException
    {
        return getString(getColumnIndexByName(columnLabel));
    }

    /**
     * get an object out of a value at a specific column
     */
    @Override
    public Object getObject(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }
        return value;
    }

    /**
     * get an object out of a specify column
     */
    @Override
    public Object getObject(String columnLabel) throws SQLException
    {
        return getObject(getColumnIndexByName(columnLabel));
    }

    /**
     * Convenience method to convert Date, Time, Timestamp values to java.sql.Date.
     */
    @Override
    public java.sql.Date getDate(int columnIndex, Calendar cal) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }
        // Only DATE columns (unchanged) and TIMESTAMP columns (narrowed) get past this step.
        // String and TIME columns raise a data type mismatch.
        value = convertTemporal(
            value, rowSetMetadata.getColumnType(columnIndex), Types.DATE);
        // The date fields are read in the default time zone and written into the caller's cal,
        // which is changed by this call. The time-of-day fields already in cal carry into the
        // result.
        Calendar defaultCal = Calendar.getInstance();
        defaultCal.setTime((java.util.Date) value);
        cal.set(Calendar.YEAR, defaultCal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, defaultCal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, defaultCal.get(Calendar.DAY_OF_MONTH));
        return new java.sql.Date(cal.getTime().getTime());
    }

    /**
     * get java.sql.Date value for a columnName
     */
    @Override
    public java.sql.Date getDate(String columnLabel, Calendar cal) throws SQLException
    {
        return getDate(getColumnIndexByName(columnLabel), cal);
    }

    /**
     * get a time from a specific column, last value wasnull is used for <code>wasNull()</code>.
     */
    @Override
    public java.sql.Time getTime(int columnIndex, Calendar cal) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }
        // Only TIME and TIMESTAMP columns get past this step.
        value = convertTemporal(
            value, rowSetMetadata.getColumnType(columnIndex), Types.TIME);
        // Hour, minute and second go into the caller's cal. Its date and millisecond fields are
        // kept as they are.
        Calendar defaultCal = Calendar.getInstance();
        defaultCal.setTime((java.util.Date) value);
        cal.set(Calendar.HOUR_OF_DAY, defaultCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, defaultCal.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, defaultCal.get(Calendar.SECOND));
        return new java.sql.Time(cal.getTime().getTime());
    }

    /**
     * get a time from a specific column name, last value wasnull is used for <code>wasNull()</code>.
     */
    @Override
    public java.sql.Time getTime(String columnLabel, Calendar cal) throws SQLException
    {
        return getTime(getColumnIndexByName(columnLabel), cal);
    }

    /**
     * get a timestamp from a specific column, last value wasnull is used for <code>wasNull()</code>.
     */
    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        setLastValueNull(false); // for wasNull
        Object value = getCurrentRow().getColumnObject(columnIndex);
        if (value == null)
        {
            setLastValueNull(true);
            return null;
        }
        value = convertTemporal(
            value, rowSetMetadata.getColumnType(columnIndex), Types.TIMESTAMP);
        // The nanoseconds of a stored Timestamp are not carried over. The millisecond field comes
        // from cal as it was.
        Calendar defaultCal = Calendar.getInstance();
        defaultCal.setTime((java.util.Date) value);
        cal.set(Calendar.YEAR, defaultCal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, defaultCal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, defaultCal.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, defaultCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, defaultCal.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, defaultCal.get(Calendar.SECOND));
        return new Timestamp(cal.getTime().getTime());
    }

    /**
     * get a timestamp from a specific column name, last value wasnull is used for <code>wasNull()</code>.
     */
    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
    {
        return getTimestamp(getColumnIndexByName(columnLabel), cal);
    }

    /**
     * update methods for a cached rowsetimpl update something to null
     */
    @Override
    public void updateNull(int columnIndex) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        getCurrentRow().setColumnObject(columnIndex, null);
    }

    /**
     * updateboolean methods for a cached rowsetimpl.
     */
    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertBoolean(
            Boolean.valueOf(x), Types.BIT, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateByte methods for a cached rowsetimpl.
     */
    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertNumeric(
            Byte.valueOf(x), Types.TINYINT, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateShort methods for a cached rowsetimpl
     */
    @Override
    public void updateShort(int columnIndex, short x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertNumeric(
            Short.valueOf(x), Types.SMALLINT, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateInt methods for a cached rowsetimpl.
     */
    @Override
    public void updateInt(int columnIndex, int x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        // Values are converted to the column's declared type before being stored. For example, 5
        // into a VARCHAR column is stored as "5", and into a BIT column as true.
        Object obj = convertNumeric(
            Integer.valueOf(x), Types.INTEGER, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateLong methods for a cached rowsetimpl.
     */
    @Override
    public void updateLong(int columnIndex, long x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertNumeric(
            Long.valueOf(x), Types.BIGINT, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateFloat methods for a cached rowsetimpl.
     */
    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertNumeric(
            new Float(x), Types.REAL, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateDouble methods for a cached rowsetimpl.
     */
    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertNumeric(
            new Double(x), Types.DOUBLE, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateBigDecimal methods for a cached rowsetimpl.
     */
    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertNumeric(
            x, Types.NUMERIC, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateString methods for a cached rowsetimpl.
     */
    @Override
    public void updateString(int columnIndex, String x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        // Strings are stored without conversion, whatever the column type.
        getCurrentRow().setColumnObject(columnIndex, x);
    }

    /**
     * updatebytes methods for a cached rowsetimpl.
     */
    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        if (isBinary(rowSetMetadata.getColumnType(columnIndex)) == false)
        {
            throw new SQLException(Messages.CachedRowSetImpl_datatypemismatch);
        }
        getCurrentRow().setColumnObject(columnIndex, x);
    }

    /**
     * updateDate methods for a cached rowsetimpl.
     */
    @Override
    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertTemporal(
            x, Types.DATE, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateTime methods for a cached rowsetimpl.
     */
    @Override
    public void updateTime(int columnIndex, java.sql.Time x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertTemporal(
            x, Types.TIME, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateTimestamp methods for a cached rowsetimpl.
     */
    @Override
    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        Object obj = convertTemporal(
            x, Types.TIMESTAMP, rowSetMetadata.getColumnType(columnIndex));
        getCurrentRow().setColumnObject(columnIndex, obj);
    }

    /**
     * updateObject methods for a cached rowsetimpl
     */
    @Override
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        int type = rowSetMetadata.getColumnType(columnIndex);
        if (type == Types.DECIMAL || type == Types.NUMERIC)
        {
            // x must be a BigDecimal for DECIMAL and NUMERIC columns. Rescaling without rounding
            // throws ArithmeticException when nonzero digits would be dropped.
            x = ((BigDecimal) x).setScale(scaleOrLength);
        }
        getCurrentRow().setColumnObject(columnIndex, x);
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException
    {
        checkIndex(columnIndex);
        checkCursor();
        getCurrentRow().setColumnObject(columnIndex, x);
    }

    /**
     * The following set of method are for any "update" methods involving column names, not column
     * position.
     */
    /**
     * updateNull methods for a cached rowsetimpl.
     */
    @Override
    public void updateNull(String columnLabel) throws SQLException
    {
        updateNull(getColumnIndexByName(columnLabel));
    }

    /**
     * updateBoolean methods for a cached rowsetimpl.
     */
    @Override
    public void updateBoolean(String columnLabel, boolean x) throws SQLException
    {
        updateBoolean(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateByte methods for a cached rowsetimpl.
     */
    @Override
    public void updateByte(String columnLabel, byte x) throws SQLException
    {
        updateByte(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateShort methods for a cached rowsetimpl
     */
    @Override
    public void updateShort(String columnLabel, short x) throws SQLException
    {
        updateShort(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateInt methods for a cached rowsetimpl.
     */
    @Override
    public void updateInt(String columnLabel, int x) throws SQLException
    {
        updateInt(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateLong methods for a cached rowsetimpl.
     */
    @Override
    public void updateLong(String columnLabel, long x) throws SQLException
    {
        updateLong(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateFloat methods for a cached rowsetimpl.
     */
    @Override
    public void updateFloat(String columnLabel, float x) throws SQLException
    {
        updateFloat(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateDouble methods for a cached rowsetimpl.
     */
    @Override
    public void updateDouble(String columnLabel, double x) throws SQLException
    {
        updateDouble(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateBigDecimal methods for a cached rowsetimpl.
     */
    @Override
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
    {
        updateBigDecimal(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateString methods for a cached rowsetimpl.
     */
    @Override
    public void updateString(String columnLabel, String x) throws SQLException
    {
        updateString(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updatebytes methods for a cached rowsetimpl.
     */
    @Override
    public void updateBytes(String columnLabel, byte[] x) throws SQLException
    {
        updateBytes(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateDate methods for a cached rowsetimpl.
     */
    @Override
    public void updateDate(String columnLabel, java.sql.Date x) throws SQLException
    {
        updateDate(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateTime methods for a cached rowsetimpl.
     */
    @Override
    public void updateTime(String columnLabel, java.sql.Time x) throws SQLException
    {
        updateTime(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateTimestamp methods for a cached rowsetimpl.
     */
    @Override
    public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws SQLException
    {
        updateTimestamp(getColumnIndexByName(columnLabel), x);
    }

    /**
     * updateObject methods for a cached rowsetimpl.
     */
    @Override
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
    {
        updateObject(getColumnIndexByName(columnLabel), x, scaleOrLength);
    }

    /**
     * updateObject methods for a cached rowsetimpl.
     */
    @Override
    public void updateObject(String columnLabel, Object x) throws SQLException
    {
        updateObject(getColumnIndexByName(columnLabel), x);
    }

    /**
     * This method gets the next page for this resultset
     * 
     * @return boolean nextpage available
     */
    @Override
    public boolean nextPage() throws SQLException
    {
        // Moves the window one page on and re-runs the whole command. For example, start 1 with
        // pageSize 10 becomes 11.
        recordRetrievalNumber = recordRetrievalNumber + pageSize;
        ResultSet rsLocal = executePreparedStatement();
        internalPopulate(rsLocal, recordRetrievalNumber);
        rsLocal.getStatement().close();
        return nextPageAvailable;
    }

    /**
     * This method gets the previous page for this resultset
     * 
     * @return boolean previous page available
     */
    @Override
    public boolean previousPage() throws SQLException
    {
        // Moves the window one page back. For example, start 21 with pageSize 10 becomes 11. No
        // lower bound is applied here.
        recordRetrievalNumber = recordRetrievalNumber - pageSize;
        ResultSet rsLocal = executePreparedStatement();
        internalPopulate(rsLocal, recordRetrievalNumber);
        rsLocal.getStatement().close();
        return previousPageAvailable;

    }

    public void firstPage()
        throws SQLException
    {
        // recordRetrievalNumber keeps track of from which record the
        // possible next page is.
        recordRetrievalNumber = 1;
        // Row numbering is 1-based, so 1 is the first row of the query.
        ResultSet rsLocal = executePreparedStatement();
        internalPopulate(rsLocal, recordRetrievalNumber);
        rsLocal.getStatement().close();
    }

    public void lastPage()
        throws SQLException
    {
        PreparedStatement pstmt = null;
        ResultSet rsLocal = null;
        try
        {
            pstmt = connection
                .prepareStatement(getCommand(), ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            rsLocal = pstmt.executeQuery();
        }
        catch (SQLException sqlEx)
        {
            if (pstmt != null)
            {
                pstmt.close();
            }
            pstmt = connection
                .prepareStatement(getCommand(), ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            rsLocal = pstmt.executeQuery();
        }
        lastPagePostProcess(pstmt, rsLocal);
        pstmt.close();
    }

    /**
     * Counts every row of the query and then sets recordRetrievalNumber to the first row of the
     * last page. For example, 25 rows with pageSize 10 leave a remainder of 5, so the page starts
     * at 25 - 4 = 21. 30 rows leave no remainder, so the start is 30 - 10 + 1 = 21.
     */
    protected void lastPagePostProcess(PreparedStatement pstmt, ResultSet rsLocal)
        throws SQLException
    {
        int ctr = 0;
        while (rsLocal.next())
        {
            ctr++;
        }
        int lastPageRowCount = ctr % pageSize;
        if (lastPageRowCount == 0)
        {
            // With pageSize 1 both formulas give ctr, so this branch and the one below agree.
            if (pageSize == 1)
            {
                recordRetrievalNumber = ctr;
            }
            else
            {
                recordRetrievalNumber = ctr - pageSize + 1;
            }
        }
        else
        {
            recordRetrievalNumber = ctr - (lastPageRowCount - 1);
        }
        // a closed or forward only result set cannot be repositioned after counting,
        // so the query is executed again
        boolean forwardOnly = false;
        // Drivers built before JDBC 4 lack isClosed() and raise AbstractMethodError, which is
        // caught and treated as not closed. In that case only the result set type decides.
        try
        {
            forwardOnly = rsLocal.isClosed();
        }
        catch (java.lang.AbstractMethodError e)
        {
            forwardOnly = false;
        }
        finally
        {
            if (forwardOnly == false)
                forwardOnly = (rsLocal.getType() == ResultSet.TYPE_FORWARD_ONLY);
        }
        if (forwardOnly == true)
        {
            // Re-running the statement gives a fresh result set positioned before the first row,
            // which internalPopulate then skips forward over.
            rsLocal = pstmt.executeQuery();
        }
        internalPopulate(rsLocal, recordRetrievalNumber);
        // The page that starts at recordRetrievalNumber holds at most pageSize rows, so nothing
        // can follow it.
        nextPageAvailable = false;
    }

    protected ResultSet executePreparedStatement()
        throws SQLException
    {
        ResultSet rsLocal = null;

        PreparedStatement pstmt = null;
        // Scroll-sensitive is tried first so internalPopulate can jump with absolute(). If the
        // driver rejects that type, the forward-only retry makes internalPopulate skip rows one at
        // a time instead.
        try
        {
            pstmt = connection
                .prepareStatement(getCommand(), ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            rsLocal = pstmt.executeQuery();
        }
        catch (SQLException sqlEx)
        {
            if (pstmt != null)
            {
                pstmt.close();
            }
            pstmt = connection
                .prepareStatement(getCommand(), ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            rsLocal = pstmt.executeQuery();
        }
        return rsLocal;
    }

    public void refreshPage()
        throws SQLException
    {
        PreparedStatement pstmt = null;
        ResultSet rsLocal = null;
        try
        {
            pstmt = connection
                .prepareStatement(getCommand(), ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            rsLocal = pstmt.executeQuery();
        }
        catch (SQLException sqlEx)
        {
            if (pstmt != null)
            {
                pstmt.close();
            }
            pstmt = connection
                .prepareStatement(getCommand(), ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            rsLocal = pstmt.executeQuery();
        }
        internalPopulate(rsLocal, recordRetrievalNumber);
        pstmt.close();
    }

    /**
     * This method moves the cursor to the next row
     * 
     * @return boolean based upon the operation while moving the cursor
     * @throws SQLException
     */
    @Override
    public boolean next() throws SQLException
    {
        // Allowed from before first through the last row. On the insert row (-1) or already after
        // last it throws. Moving past the last row returns false.
        if (cursorPosition >= 0 && cursorPosition < numberOfRows + 1)
        {
            boolean ret = internalNext();
            notifyCursorMoved(); // for any listeners
            return ret;
        }
        else
        {
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursorpos);
        }
    }

    /**
     * Moves the cursor to the previous logical position in the rowset.
     * 
     * @see java.sql.ResultSet
     * 
     */
    @Override
    public boolean previous()
        throws SQLException
    {
        if (getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursortype);
        // Unlike next(), this also accepts the after-last position, so a backward walk can start
        // from there.
        if (cursorPosition >= 0 && cursorPosition <= numberOfRows + 1)
        {
            boolean ret = internalPrevious();
            notifyCursorMoved();
            return ret;
        }
        else
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursorpos);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBeforeFirst() throws SQLException
    {
        // if there are rows, current position is valid and current position is equal to zero
        if (numberOfRows > 0 && cursorPosition == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAfterLast() throws SQLException
    {
        // if there are rows, current position is valid and current position is last position + 1
        if (numberOfRows > 0 && cursorPosition == numberOfRows + 1)
        {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFirst()
        throws SQLException
    {
        // check if isFirst() will not move position

        int saveCursorPosition = cursorPosition;
        int saveAbsoluteCursorPosition = absolutePosition;

        // Moves to the first row and compares positions. If the cursor moved, the saved positions
        // are put back, so the call leaves the cursor where it was. With no rows nothing moves and
        // the result is true.
        internalFirst();

        // if cursorPosition is still the same, then return true after reset to original status
        if (cursorPosition == saveCursorPosition)
        {
            return true;
        }
        else
        {
            cursorPosition = saveCursorPosition;
            absolutePosition = saveAbsoluteCursorPosition;
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLast() throws SQLException
    {
        // check if isLast() will not move position

        int saveCursorPosition = cursorPosition;
        int saveAbsoluteCursorPosition = absolutePosition;
        boolean saveShowDeleted = getShowDeleted();

        // Deleted rows are shown for the probe, so only the physically last row counts as last,
        // even if it is deleted.
        setShowDeleted(true);

        internalLast();

        // if cursorPosition is still the same, then return true after reset to original status
        if (cursorPosition == saveCursorPosition)
        {
            setShowDeleted(saveShowDeleted);
            return true;
        }
        else
        {
            setShowDeleted(saveShowDeleted);
            cursorPosition = saveCursorPosition;
            absolutePosition = saveAbsoluteCursorPosition;
            return false;
        }
    }

    @Override
    public void beforeFirst() throws SQLException
    {
        if (getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursoroperation);
        cursorPosition = 0;
        absolutePosition = 0;
        notifyCursorMoved();
    }

    @Override
    public void afterLast() throws SQLException
    {
        // On an empty set this call does nothing.
        if (numberOfRows > 0)
        {
            cursorPosition = numberOfRows + 1;
            absolutePosition = 0;
            notifyCursorMoved();
        }
    }

    @Override
    public boolean first() throws SQLException
    {
        if (getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursoroperation);
        boolean ret = internalFirst();
        notifyCursorMoved();
        return ret;
    }

    @Override
    public boolean last() throws SQLException
    {
        if (getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException(Messages.CachedRowSetImpl_invalidcursoroperation);
        boolean ret = internalLast();
        notifyCursorMoved();
        return ret;
    }

    @Override
    public boolean hasNextPage()
    {

        return nextPageAvailable;
    }

    @Override
    public boolean hasPreviousPage()
    {

        return previousPageAvailable;
    }

    @Override
    public boolean absolute(UUID uniqueRowId)
    {

        boolean ret = false;
        try
        {
            // Scans linearly from the start and fires a cursor event for each step. On a match the
            // cursor stays on that row; otherwise it ends after the last row. Errors are reported
            // as false.
            beforeFirst();
            while (next())
            {
                if (getUniqueRowIdentifier().equals(uniqueRowId))
                {
                    ret = true;
                    break;
                }
            }
        }
        catch (SQLException e)
        {
            ret = false;
        }
        return ret;
    }

    /* need this one for internal use */
    protected boolean internalNext() throws SQLException
    {
        boolean ret = false;

        // Skips rows flagged deleted while deleted rows are hidden. It stops on the first visible
        // row, or steps past the end with a false result. For example, with rows A, B (deleted), C
        // and the cursor on A, one call lands on C.
        do
        {
            if (cursorPosition < numberOfRows)
            {
                cursorPosition++;
                ret = true;
            }
            else if (cursorPosition == numberOfRows)
            {
                cursorPosition++;
                ret = false;
                break;

            }
        } while (getShowDeleted() == false && rowDeleted());

        if (ret == true)
        {
            // absolutePosition counts only the visible rows passed, so in the example above C gets
            // position 2 while its cursor position is 3.
            absolutePosition = absolutePosition + 1;
        }
        else
        {
            absolutePosition = 0;
        }

        return ret;
    }

    protected boolean internalPrevious() throws SQLException
    {
        boolean ret = false;
        do
        {
            if (cursorPosition > 1)
            {
                cursorPosition--;
                ret = true;
            }
            else if (cursorPosition == 1)
            {
                cursorPosition--;
                ret = false;
                break;

            }
        } while (getShowDeleted() == false && rowDeleted());

        if (ret == true)
        {
            // Stepping back from after the last row lands on the last visible row.
            absolutePosition = (absolutePosition == 0) ? numberOfRows - numberOfDeletedRows : absolutePosition - 1;
        }
        else
        {
            absolutePosition = 0;
        }
        return ret;
    }

    protected boolean internalFirst() throws SQLException
    {
        boolean ret = false;
        if (numberOfRows > 0)
        {
            cursorPosition = 1;
            if (getShowDeleted() == false && rowDeleted())
            {
                ret = internalNext();
            }
            else
            {
                ret = true;
            }
        }
        if (ret == true)
        {
            absolutePosition = 1;
        }
        else
        {
            absolutePosition = 0;
        }

        return ret;
    }

    protected boolean internalLast() throws SQLException
    {
        boolean ret = false;
        if (numberOfRows > 0)
        {
            cursorPosition = numberOfRows;
            if (getShowDeleted() == false && rowDeleted())
            {
                ret = internalPrevious();
            }
            else
            {
                ret = true;
            }
        }

        if (ret == true)
        {
            // The last visible position is the row count minus the deleted count. For example, 10
            // rows with 2 deleted give 8.
            absolutePosition = numberOfRows - numberOfDeletedRows;
        }
        else
        {
            absolutePosition = 0;
        }

        return ret;
    }

    /*
     * Builds a column map for a result set in which every column is selected.
     */
    private Map<String, RowSetColumn> createRowSetMap(ResultSet rs)
        throws SQLException
    {
        // LinkedHashMap keeps the result set column order. A duplicate column name replaces the
        // earlier entry.
        Map<String, RowSetColumn> rowSetColumnMap = new LinkedHashMap<String, RowSetColumn>();
        IRowSetColumnFactory columnFactory = RowSetColumnFactory.createRowSetFieldFactory(
            ((ConnectionWrapper) this.connection).getDbmsType());
        Properties p = new Properties();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
        {
            String columnName = rs.getMetaData().getColumnName(i);
            String columnType = Integer.toString(rs.getMetaData().getColumnType(i));
            String columnTypeName = rs.getMetaData().getColumnTypeName(i);
            // These are the DatabaseMetaData.getColumns key names. All three are overwritten on
            // every pass, so reusing one Properties object carries nothing over between columns.
            p.put("COLUMN_NAME", columnName);
            p.put("DATA_TYPE", columnType);
            p.put("TYPE_NAME", columnTypeName);
            RowSetColumn column = columnFactory.createRowSetColumn(p);
            // Every column is marked selected. Key and whereable flags are left to the column
            // factory.
            column.setSelected(true);
            rowSetColumnMap.put(columnName, column);
        }
        return rowSetColumnMap;
    }

    // the following methods are not supported

    @Override
    public void execute() throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public void execute(Connection connection) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public String getCursorName() throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public boolean absolute(int row) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * @throws SQLException for unsupported operation
     */

    @Override
    public boolean relative(int rows) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * @throws SQLException for unsupported operation
     */

    @Override
    public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * @throws SQLException for unsupported operation
     */

    @Override
    public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.sql.Ref getRef(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.sql.Ref getRef(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.io.Reader getCharacterStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.io.Reader getCharacterStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.sql.Array getArray(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public java.sql.Array getArray(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public NClob getNClob(int columnIndex)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public NClob getNClob(String columnLabel)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public SQLXML getSQLXML(int columnIndex)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public SQLXML getSQLXML(String columnLabel)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public String getNString(int columnIndex)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public String getNString(String columnLabel)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Reader getNCharacterStream(int columnIndex)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> map)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> map)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Reader getNCharacterStream(String columnLabel)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public URL getURL(int columnIndex)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public URL getURL(String columnLabel)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public RowId getRowId(int columnIndex)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public RowId getRowId(String columnLabel)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNCharacterStream(int columnIndex, Reader x, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateClob(int columnIndex, Reader reader, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateClob(String columnLabel, Reader reader, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNClob(int columnIndex, Reader reader, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNClob(String columnLabel, Reader reader, long length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNCharacterStream(int columnIndex, Reader x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBinaryStream(int columnIndex, InputStream x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateCharacterStream(int columnIndex, Reader x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateAsciiStream(String columnLabel, InputStream x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBinaryStream(String columnLabel, InputStream x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateCharacterStream(String columnLabel, Reader reader)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBlob(int columnIndex, InputStream inputStream)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBlob(String columnLabel, InputStream inputStream)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateClob(int columnIndex, Reader reader)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateClob(String columnLabel, Reader reader)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNClob(int columnIndex, Reader reader)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNClob(String columnLabel, Reader reader)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNClob(int columnIndex, NClob nClob)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNClob(String columnLabel, NClob nClob)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateRef(int columnIndex, Ref x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateRef(String columnLabel, Ref x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBlob(int columnIndex, Blob x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBlob(String columnLabel, Blob x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateClob(int columnIndex, Clob x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateClob(String columnLabel, Clob x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateArray(int columnIndex, Array x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateArray(String columnLabel, Array x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateRowId(int columnIndex, RowId x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateRowId(String columnLabel, RowId x)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNString(int columnIndex, String nString)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateNString(String columnLabel, String nString)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, int length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, int length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, int length)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void acceptChanges(Connection con)
        throws SyncProviderException
    {
        throw new SyncProviderException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMatchColumn(int columnIdx)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMatchColumn(int[] columnIdxes)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMatchColumn(String columnName)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMatchColumn(String[] columnNames)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int[] getMatchColumnIndexes()
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getMatchColumnNames()
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsetMatchColumn(int columnIdx)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsetMatchColumn(int[] columnIdxes)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsetMatchColumn(String columnName)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsetMatchColumn(String[] columnName)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);

    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public int getHoldability()
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public boolean isClosed()
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public <T> T unwrap(Class<T> iface)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public boolean isWrapperFor(Class<?> iface)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void setSyncProvider(String provider)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public CachedRowSet createCopyNoConstraints() throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public void rowSetPopulated(RowSetEvent event, int numRows) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Blob getBlob(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Blob getBlob(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Clob getClob(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    /**
     * <b>NOT SUPPORTED</b>
     * 
     * @throws SQLException As this method is not supported
     */
    @Override
    public Clob getClob(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException(Messages.CachedRowSetImpl_opnotsupported);
    }

    @Override
    public void populate(ResultSet rs) throws SQLException
    {
        this.populate(rs, 1);
    }

    @Override
    public void populate(ResultSet rs, int startRow) throws SQLException
    {
        // Without a caller map, one is built from the result set metadata, which needs a
        // connection that is a ConnectionWrapper.
        this.populate(rs, this.createRowSetMap(rs), startRow);
    }

    /**
     * Replaces the cached rows with one page read from rs, starting at the 1-based row startRow.
     * Both page flags are cleared first and then set again only from what this read finds, so a
     * failed read leaves them false.
     */
    protected void internalPopulate(ResultSet rs, int startRow) throws SQLException
    {
        int columnCount;
        int i, rowCounter;

        previousPageAvailable = false;
        nextPageAvailable = false;
        Object obj = null;
        if (rs.getType() == ResultSet.TYPE_FORWARD_ONLY)
        {

            // A forward-only result set can only be advanced, so the rows before startRow are
            // stepped over one by one. The return value of next() is ignored here, so a startRow
            // past the end just gives an empty page while previousPageAvailable is still set.
            if (startRow > 1)
            {
                for (i = 1; i < startRow; i++)
                {
                    rs.next();
                }
                previousPageAvailable = true;
            }
        }
        else
        // scroll sensitive
        {
            if (startRow == 1)
            {
                rs.beforeFirst();
            }
            else
            {
                // Positions on the row just before startRow, so the first next() in the loop below
                // lands on startRow. For example, startRow 11 gives absolute(10) and the page
                // starts at row 11.
                rs.absolute(startRow - 1);
                previousPageAvailable = true;
            }
        }

        columnCount = rowSetMetadata.getColumnCount();
        // This is a new vector rather than a cleared one, so copies made by createShared still see
        // the old page.
        rows = new Vector<Row>();
        rowCounter = 0;
        // Reads at most pageSize + 1 rows. The extra row is only a look-ahead: with pageSize 10,
        // reading an 11th row sets nextPageAvailable, and that row is not stored and not counted.
        while (rs.next())
        {
            rowCounter++;
            if (rowCounter > pageSize)
            {
                nextPageAvailable = true;
                rowCounter = rowCounter - 1;
                break;
            }
            Row currentRowLocal = new Row(columnCount);
            for (i = 1; i <= columnCount; i++)
            {
                // Each value is fetched through the driver helper, so a row set built without a
                // connection cannot be populated.
                obj = this.driverHelper.getResultSetValue(rs, i);
                currentRowLocal.initColumnObject(i, obj);
            }
            rows.add(currentRowLocal);
        }

        // The cursor is put before the first row of the new page. Callers that page through the
        // data rely on the listeners notified below to reposition.
        numberOfRows = rowCounter;
        numberOfDeletedRows = 0;
        cursorPosition = 0;
        absolutePosition = 0;
        notifyRowSetChanged();
    }
}
