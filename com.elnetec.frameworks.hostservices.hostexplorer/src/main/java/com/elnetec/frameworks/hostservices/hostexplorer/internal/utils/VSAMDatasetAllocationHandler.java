package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import java.util.Properties;

/**
 * Rewrites VSAM allocation properties to the target name in m_toHostResourceName and the volume in
 * m_volume.
 */
public class VSAMDatasetAllocationHandler extends DatasetAllocationHandler
    implements IDatasetAllocationHandler
{
  // Component name suffixes -- for allocating name of data and index components.
  private static final String DATA_COMPONENT_NAME_SUFFIX = ".DATA";
  private static final String INDEX_COMPONENT_NAME_SUFFIX = ".INDEX";

  public VSAMDatasetAllocationHandler()
  {
    super();
  }
  
  /**
   * Requires the ResourceType property; if it is missing, the type check below throws
   * NullPointerException.
   */
  @Override
  public void updateProperties(Properties datasetAllocProps)
  {
    // Determine resource type.
    String resourceType = datasetAllocProps.getProperty("ResourceType");

    // Clear any CLUSTER/DATA/INDEX volumes.
    
    if (datasetAllocProps.getProperty("clustvolumes") != null)
      datasetAllocProps.remove("clustvolumes");
    if (datasetAllocProps.getProperty("datavolumes") != null)
      datasetAllocProps.remove("datavolumes");
    if (datasetAllocProps.getProperty("idxvolumes") != null)
      datasetAllocProps.remove("idxvolumes");
    
    // Old cluster, data and index volumes are always dropped. Only the cluster gets the new
    // volume, and only when one is set.
    if (m_volume != null)
      datasetAllocProps.setProperty("clustvolumes", m_volume);
    
    // Set cluster name. DATA and INDEX names are derived from the cluster name.
    if (datasetAllocProps.getProperty("clustname") != null)
    {
      // Names are rewritten only when already present, so a missing data or index name stays
      // missing.
      datasetAllocProps.setProperty("dstype", "VSAM");
      datasetAllocProps.setProperty("clustname", m_toHostResourceName);
      
      // Set data name - inferred.
      if (datasetAllocProps.getProperty("dataname") != null)
        datasetAllocProps.setProperty("dataname", createConsistentName(m_toHostResourceName, DATA_COMPONENT_NAME_SUFFIX));
     
      // Set index name - inferred.
      if (datasetAllocProps.getProperty("idxname") != null)
        datasetAllocProps.setProperty("idxname", createConsistentName(m_toHostResourceName, INDEX_COMPONENT_NAME_SUFFIX));
    }
        
    // Copy the data REUSE option to the cluster.
    if (datasetAllocProps.getProperty("dataoptreuse") != null)
      datasetAllocProps.setProperty("clustoptreuse", datasetAllocProps.getProperty("dataoptreuse"));
   
    // Remove key length, key position and both types of freespace for these VSAM types.
    if (resourceType.equals("VSAM-E") || resourceType.equals("VSAM-R") || resourceType.equals("VSAM-L"))
    {
      // Properties.remove on an absent key does nothing, so these need no presence check.
      datasetAllocProps.remove("datakeylength");
      datasetAllocProps.remove("datakeypos");
      datasetAllocProps.remove("datafreeCA");
      datasetAllocProps.remove("datafreeCI");
    }
    
    return;
  }
}
