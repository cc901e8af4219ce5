package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * This class is responsible for providing access to the MRU list of dataset names used for
 * the QuickBrowse feature.
 * 
 */
@SuppressWarnings("nls")
public final class QuickBrowseDatasetManager
{
  /*
   * A logger for this class. Initialization at field level will ensure logging is put into place as soon as appropriate.
   */
  private static final HostServicesLogger       logger                  = new HostServicesLogger(QuickBrowseDatasetManager.class);

  private static final String                   QUICK_BROWSE_FILENAME   = "QuickBrowseDs.xml";

  private static final String                   XML_TAG_DATASETS        = "Datasets";

  private static final String                   XML_TAG_DATASET         = "Dataset";
  private static final String                   XML_ATTR_HOST_URI       = "HostURI";
  private static final String                   XML_ATTR_HOST_NAME      = "HostName";
  private static final String                   XML_ATTR_HOST_INDEX     = "HostIndex";
  private static final String                   XML_ATTR_VALUE          = "Value";

  /**
   * Size of each host's MRU list and the highest valid index, so indexes run from 1 to 10.
   */
  private static final int                      LAST_INDEX_VALUE        = 10;

  public static final String                    XML_ATTR_VERSION        = "version";
  /**
   * Written as the version attribute of the root tag on save.
   */
  private static final int                      DATASETS_VERSION        = 2;

  /* The singleton manager instance */
  private static QuickBrowseDatasetManager      MANAGER                = new QuickBrowseDatasetManager();

  /* Dataset values keyed by host URI, host name and MRU index */
  private  Map<QuickBrowseDatasetKey,String>    m_QuickBrowseDatasetMap = null;



  /**
   * Constructor.
   * 
   */
  private QuickBrowseDatasetManager()
  {
    // ConcurrentHashMap rejects null keys and values, so a null must never be put; the shift in
    // storeDataset checks for null before copying for this reason.
    m_QuickBrowseDatasetMap = new ConcurrentHashMap<QuickBrowseDatasetKey, String>();
  }

  /**
   * Gets a reference to the singleton manager instance
   * 
   * @return the singleton manager instance
   */
  public static QuickBrowseDatasetManager getInstance()
  {
    return MANAGER;
  }

  /**
   * Loads the quick browse dataset values from the persistence store
   */
  public void loadQuickBrowseDatasets()
  {
    BufferedReader reader = null;

    try
    {
      // Cleared first, so a missing or unreadable file leaves an empty list, and a failure part
      // way through keeps the entries read so far.
      m_QuickBrowseDatasetMap.clear();

      IPath p = HostExplorerUIActivator.getDefault().getStateLocation();
      p = p.append(QUICK_BROWSE_FILENAME);
      File file = p.toFile();

      reader = new BufferedReader(new FileReader(file));
      XMLMemento memento = XMLMemento.createReadRoot(reader);

      // Only the index attribute fixes a dataset's MRU slot, so the order of the tags in the file
      // does not matter.
      IMemento[] datasetTags = memento.getChildren(XML_TAG_DATASET);
      for (IMemento datasetTag : datasetTags)
      {
        String hostURI = datasetTag.getString(XML_ATTR_HOST_URI);
        String hostName =  datasetTag.getString(XML_ATTR_HOST_NAME);
        String hostIndex = datasetTag.getString(XML_ATTR_HOST_INDEX);
        String dataset   = datasetTag.getString(XML_ATTR_VALUE);
        
        // Key on the root of the host URI, in its IP address form.
        String theHostURI = HostServicesCoreUtilities.convertHostURIToHostIPURI(HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURI));
        
        // The map holds the IP-address form of the URI root, while the file holds the form
        // produced by convertHostIPURIToHostURI on save.
        m_QuickBrowseDatasetMap.put(new QuickBrowseDatasetKey(theHostURI, hostName, hostIndex), dataset);
      }

      logger.debug("Successfully loaded the Quick Browse dataset values from " + file.toString());
    }
    catch (FileNotFoundException notFound)
    {
    	
    	// No values have been persisted yet; this is not an error.
    	
    }
    catch (Exception e)
    {
      logger.error("An error has occurred while trying to load the Quick Browse dataset values.", e);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (Exception ex)
        {
        }
      }
    }

  }

  /**
   * Stores a quick browse dataset value at the given position of the MRU list.
   * 
   * @param hostURI      The host URI.
   * @param hostName     The host name.
   * @param hostIndex    The host index, as a string, being "1 <= hostIndex <= LAST_INDEX_VALUE"
   * @param datasetValue The dataset name used for Quick Browse  
   * 
   * @return True if successful, false if not.
   */
  public boolean storeDataset(IHostURI hostURI, String hostName, String hostIndex, String datasetValue)
  {
    // A null hostURI throws NullPointerException here, before any checks.
    String hostURIStr = hostURI.getIPAddressURIAsString();
    // The conditions run in order, so parseInt is reached only with a non-null index; a
    // non-numeric index still throws NumberFormatException to the caller.
    if ((hostURIStr != null) &&
        (hostName != null) &&
        (hostIndex != null) &&
        (datasetValue != null) &&
        (Integer.parseInt(hostIndex) >= 1) && (Integer.parseInt(hostIndex) <= LAST_INDEX_VALUE)
       )
    {
    	
      // Key on the root of the host URI.
      String theHostURI = HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURIStr);
      
      //
      // Find the dataset, if it exists.
      //
      boolean found = false;
      int foundIndex = -1;
      
      // Matching ignores case and the lowest matching slot wins. When the slot is unchanged, the
      // stored spelling is kept rather than datasetValue's.
      for (int i=1;i<=LAST_INDEX_VALUE;i++)
      {
        String current = m_QuickBrowseDatasetMap.get(new QuickBrowseDatasetKey(theHostURI, hostName, Integer.toString(i)));
        if (current != null)
        {
          if (current.equalsIgnoreCase(datasetValue))
          {
            found = true;
            foundIndex = i;
            break;
          }
        }
      }
      
      if (found)
      {
        //
        // Move the dataset name to the requested index in the MRU list.
        //
        int index = Integer.parseInt(hostIndex);
        
        if (foundIndex < index)
        {
          for (int i=foundIndex;i<index;i++)
          {
            copySlot(theHostURI, hostName, i+1, i);
           }

          m_QuickBrowseDatasetMap.put(new QuickBrowseDatasetKey(theHostURI, hostName, hostIndex), datasetValue);
          
          return true;
        }
        else if (foundIndex > index)
        {
          // Slots index to foundIndex-1 each move up one, overwriting the found slot. Example:
          // 1=A, 2=B, 3=C with C stored at 1 gives C, A, B.
          for (int i=foundIndex;i>index;i--)
          {
            copySlot(theHostURI, hostName, i-1, i);
           }

          m_QuickBrowseDatasetMap.put(new QuickBrowseDatasetKey(theHostURI, hostName, hostIndex), datasetValue);
          
          return true;
        }
        else
        {
          // It's already at the requested index.
          return true;
        }
      }
      
      
      //
      // Slide all the values down in the MRU list to make room for the new one.
      //
      
      int last = Integer.parseInt(hostIndex);
      while (last < LAST_INDEX_VALUE && m_QuickBrowseDatasetMap.get(new QuickBrowseDatasetKey(theHostURI, hostName, Integer.toString(last))) != null)
        last++;
      for (int i=last;i>Integer.parseInt(hostIndex);i--)
      {
        // When all 10 slots are full, slot 10's value is dropped. The slide stops at the first
        // empty slot, so every predecessor here holds a value. Example: 1=A, 2 empty, 3=C with X
        // stored at 1 gives X, A, C, because the gap absorbs the shift.
        copySlot(theHostURI, hostName, i-1, i);
      }

      m_QuickBrowseDatasetMap.put(new QuickBrowseDatasetKey(theHostURI, hostName, hostIndex), datasetValue);

    }
    else
    {
      return false;
    }

    return true;
  }

  /**
   * Copies one MRU slot to another, emptying the target when the source slot is empty.
   */
  private void copySlot(String hostURI, String hostName, int from, int to)
  {
    String value = m_QuickBrowseDatasetMap.get(new QuickBrowseDatasetKey(hostURI, hostName, Integer.toString(from)));
    if (value != null)
      m_QuickBrowseDatasetMap.put(new QuickBrowseDatasetKey(hostURI, hostName, Integer.toString(to)), value);
    else
      m_QuickBrowseDatasetMap.remove(new QuickBrowseDatasetKey(hostURI, hostName, Integer.toString(to)));
  }

  /**
   * Retrieves the list of dataset names for a specified host and host name. The entries in the
   * returned array are in descending order (e.g. most recently used first), where a slot is null
   * if not present.
   * 
   * @param hostURI    The host URI.
   * @param hostName   The host name.
   * 
   * @return The array, in order of most recent to least recent in terms of MRU.
   */
  public String[] retrieveDatasets(IHostURI hostURI, String hostName)
  {
    String hostURIStr = hostURI.getIPAddressURIAsString();
    // Returns null, not an empty array, when the URI string or the host name is null.
    if ((hostURIStr != null) &&
        (hostName != null)
       )
    {
      // Always LAST_INDEX_VALUE long. Slot 0 holds index "1", and each index is a decimal string.
      String[] datasets = new String[LAST_INDEX_VALUE];
      
      // Key on the root of the host URI.
      String theHostURI = HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURIStr);
      
      for (int i=0;i<LAST_INDEX_VALUE;i++)
      {
        datasets[i] = m_QuickBrowseDatasetMap.get(new QuickBrowseDatasetKey(theHostURI, hostName, Integer.toString(i+1)));
      }

      return datasets;
    }
    else
    {
      return null;
    }
  }


  /**
   * Saves the quick browse dataset values to the persistence store.
   */
  public void saveQuickBrowseDatasets()
  {
    BufferedWriter writer = null;

    try
    {
      XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_DATASETS);
      memento.putInteger(XML_ATTR_VERSION, DATASETS_VERSION);
      
      // ConcurrentHashMap iteration order is unspecified, so tags are written in no MRU order; the
      // index attribute carries each position.
      Set<Map.Entry<QuickBrowseDatasetKey,String>> entries = m_QuickBrowseDatasetMap.entrySet();
      
      Iterator iter = entries.iterator();
      while (iter.hasNext())
      {
        @SuppressWarnings("rawtypes")
        Map.Entry<QuickBrowseDatasetKey,String> entry = (Map.Entry)iter.next();
        
        QuickBrowseDatasetKey key = entry.getKey();
        String datasetValue = entry.getValue();
        
        IMemento datasetTag = memento.createChild(XML_TAG_DATASET);
        
        // Persist the root of the host URI, converted from its IP address form.
        String theHostURI = HostServicesCoreUtilities.convertHostIPURIToHostURI(HostServicesCoreUtilities.getURIRootFromHCIHostURI(key.m_HostURI));
        
        datasetTag.putString(XML_ATTR_HOST_URI, theHostURI);
        datasetTag.putString(XML_ATTR_HOST_NAME, key.m_HostName);
        datasetTag.putString(XML_ATTR_HOST_INDEX, key.m_HostIndex);
        
        datasetTag.putString(XML_ATTR_VALUE, datasetValue);
      }
      
      IPath p = HostExplorerUIActivator.getDefault().getStateLocation();
      p = p.append(QUICK_BROWSE_FILENAME);
      File file = p.toFile();

      // FileWriter replaces any existing file. Errors are logged rather than thrown, so callers
      // cannot tell whether the save succeeded.
      writer = new BufferedWriter(new FileWriter(file));

      memento.save(writer);

      logger.debug("Successfully persisted the Quick Browse dataset values in " + file.toString());
    }
    catch (Exception e)
    {
      logger.error("An error has occurred while trying to persist the Quick Browse MRU values.", e);
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          // Closing also flushes the buffered XML to the file.
          writer.close();
        }
        catch (Exception ex)
        {
        }
      }
    }
  }
  
  
  /**
   * Map key for one MRU slot. Only the URI root and the index take part in equality and hashing.
   * The host name is carried for saving, so keys that differ only by host name are the same key.
   * Both compared fields must be non-null, or equals and hashCode throw.
   */
  private static final class QuickBrowseDatasetKey
  {
    String m_HostURI;
    String m_HostName;
    String m_HostIndex;
    
    QuickBrowseDatasetKey(String hostURI, String hostName, String hostIndex)
    {
      m_HostURI = hostURI;
      m_HostName = hostName;
      m_HostIndex = hostIndex;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
      if (obj instanceof QuickBrowseDatasetKey)
      {
        QuickBrowseDatasetKey key = (QuickBrowseDatasetKey)obj;
        if (this.m_HostURI.equals(key.m_HostURI) &&
            this.m_HostIndex.equals(key.m_HostIndex)
           )
        {
          return true;
        }
      }
      return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
      int hash = 7;

      // Hashes exactly the two fields that equals compares, which keeps equal keys hashing alike.
      hash = 31 * hash + m_HostIndex.hashCode();
      hash = 31 * hash + m_HostURI.hashCode();
     
      return hash;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      sb.append("{ ");
      sb.append("hostURI=");
      sb.append(m_HostURI);
      sb.append(", hostName=");
      sb.append(m_HostName);
      sb.append(", hostIndex=");
      sb.append(m_HostIndex);
      sb.append(" }");
      
      return sb.toString();
    }
  }
}
