package com.elnetec.frameworks.hostservices.hostexplorer.controls.filters;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.DatasetTypeToggleToolBar;

import org.eclipse.jface.viewers.Viewer;

/**
 * Viewer filter that uses the DatasetTypeToggleToolBar to determine what resources
 * should be displayed. It overrides methods on its parent class
 * AbstractResourceViewerFilter where necessary.
 */
public class DatasetViewerFilter extends AbstractResourceViewerFilter 
{
  /**
   * If this boolean value is true, then DDIO datasets will be caught by the VSAM filter.
   */
  private boolean treatDdioAsVsam;
  
  /**
   * Creates an instance with the specified initial toggle state.
   * 
   * @param initialDatasetTypeToggleState The toggle state to use for the initial toggle state.
   * @param treatDdioAsVsam               If true, then DDIO datasets will be caught by the VSAM filter.
   */
  public DatasetViewerFilter(int initialDatasetTypeToggleState, boolean treatDdioAsVsam)
  {
    super(initialDatasetTypeToggleState);
    this.treatDdioAsVsam = treatDdioAsVsam;
  }

  /**
   * Overridden to filter the resources for display.
   * 
   * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element)
  {
    boolean shouldDisplay = true;
    
    // The cast assumes every element is an IHostResourceEx; any other element type throws
    // ClassCastException here.
    IHostResourceEx resource = (IHostResourceEx)element;
    Integer resourceIntType = DatasetTypeToggleToolBar.RESOURCE_TYPE_MAP.get(resource.getType());
    
    if (resourceIntType == null) {
      // put unknown types in the OTHER type bucket
      resourceIntType = new Integer(DatasetTypeToggleToolBar.OTHER);
    }
    
    // A resource with a VSAM subtype moves to the VSAM bucket only while the VSAM toggle is on;
    // otherwise it keeps the bit mapped from its type.
    if (((DatasetTypeToggleToolBar.VSAM & toggleState) != 0) && ("VSAM".equalsIgnoreCase(resource.getSubType()))) { //$NON-NLS-1$
      resourceIntType = new Integer(DatasetTypeToggleToolBar.VSAM);
    }
    
    // A resource passes when its bucket bit is in the mask. A DDIO-typed resource in the VSAM
    // bucket also needs treatDdioAsVsam or the DDIO toggle.
    if (((resourceIntType.intValue() & toggleState) != 0) &&
        ((resourceIntType.intValue() != DatasetTypeToggleToolBar.VSAM) ||
         (!"DDIO".equalsIgnoreCase(resource.getType())) || //$NON-NLS-1$
         treatDdioAsVsam ||
         ((DatasetTypeToggleToolBar.DDIO & toggleState) != 0)))
    {
      // Data and index components are only hidden for VSAM-bucket entries that carry resource
      // associations.
      if ((resource.getResourceAssociations() != null) && (resourceIntType.intValue() == DatasetTypeToggleToolBar.VSAM)) {
        String extendedType = resource.getExtendedType();
        // hide the data and index components of a VSAM cluster
        if ("D".equalsIgnoreCase(extendedType) || //$NON-NLS-1$
            "I".equalsIgnoreCase(extendedType)) //$NON-NLS-1$
        {
          shouldDisplay = false;
        }
      }
    }
    else {
      shouldDisplay = false;
    }
    
    return shouldDisplay;
  }

}
