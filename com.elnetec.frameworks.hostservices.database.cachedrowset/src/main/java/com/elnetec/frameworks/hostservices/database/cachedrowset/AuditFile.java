package com.elnetec.frameworks.hostservices.database.cachedrowset;

import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;

/**
 * CachedRowSetWriter calls the write methods only after the row's change has been committed, and
 * only when an audit file was supplied.
 */
public interface AuditFile
{
    /**
     * writes the update audit record
     * @param row
     */
    public abstract void writeUpdateRecord(Row row);
    /**
     * writes the insert audit record
     * @param row
     */
    public abstract void writeInsertRecord(Row row);
    /**
     * writes the delete audit record
     * @param row
     */
    public abstract void writeDeleteRecord(Row row);
    public abstract void close();
    /**
     * returns the absolute file name
     * @return String
     */
    public abstract String getAbsoluteFileName();
}
