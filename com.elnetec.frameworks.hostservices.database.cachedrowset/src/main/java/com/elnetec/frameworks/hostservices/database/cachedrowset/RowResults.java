package com.elnetec.frameworks.hostservices.database.cachedrowset;

import java.io.Serializable;
import java.util.UUID;

/**
 * Wraps the results of an insert, delete or update within a CachedRowSet
 */
public class RowResults implements Serializable
{
  private static final long serialVersionUID = -620740829806453907L;
  
  /**
   * This CachedRowSet represents the current results of the attempted insert, update or delete.
   * If the operation fails, the CachedRowSet will still represent the results that are in 
   * the database -- not the attempted insert, update or delete.  
   */
  private CachedRowSet cachedRowSet;
  
  /**
   * The return code is specific to the driver.
   * However, 0 is generally consider a success and anything else is an error of some sort.
   */
  private int returnCode;
  
  /**
   * Contains a text rendition of the error -- if an error occurred
   */
  private String errorMessage;
  
  /**
   * Identifier of the row this result concerns. It stays null when the single-argument constructor
   * is used.
   */
  private UUID rowUuid;

  /**
   * Creates a new RowResults containing the CachedRowSet and the return code.
   * 
   * @param cachedRowSet
   * @param returnCode
   * @param rowUuid
   * @param errorMessage
   */
  public RowResults(CachedRowSet cachedRowSet, int returnCode, UUID rowUuid, String errorMessage)
  {
    this.cachedRowSet = cachedRowSet;
    this.returnCode = returnCode;
    this.errorMessage = errorMessage;
    this.rowUuid = rowUuid;
  }

  /**
   * Leaves returnCode at 0, which the field comment treats as success, and leaves errorMessage and
   * rowUuid null. A result built this way always reads as a success.
   */
  public RowResults(CachedRowSet cachedRowSet)
  {
    this.cachedRowSet = cachedRowSet;
  }
  
  /**
   * @return the errorMessage
   */
  public String getErrorMessage()
  {
    return errorMessage;
  }
  
  /**
   * @return the returnCode
   */
  public int getReturnCode()
  {
    return returnCode;
  }
  
  /**
   * @return the rowUuid
   */
  public UUID getUniqueIdentifier()
  {
    return rowUuid;
  }
  
  /**
   * @return the cachedRowSet
   */
  public CachedRowSet getCachedRowSet()
  {
    return cachedRowSet;
  }
 
  
}
