/*
 * A plain, non-checkbox variant of the dataset list: the constructors pass their settings up to
 * AbstractDatasetListUtility, and the one override supplies the TableViewer that the base class
 * fills.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;

public class DatasetListUtility extends AbstractDatasetListUtility
{
    public DatasetListUtility(Composite parent, int datasetFilterStyle)
    {
        // Host configuration defaults to off.
        this(parent, datasetFilterStyle, false);
    }
    
    public DatasetListUtility(Composite parent, int datasetFilterStyle, boolean allowHostConfig)
    {
        // The reordering flag is left to the base class's three-argument constructor.
        super(parent, datasetFilterStyle, allowHostConfig);
    }

    public DatasetListUtility(Composite parent, int datasetFilterStyle, boolean allowHostConfig, boolean allowReordering)
    {
        super(parent, datasetFilterStyle, allowHostConfig, allowReordering);
    }
    
    @Override
    protected TableViewer createTableViewer(Composite parent) 
    {
        return new TableViewer(parent, 68114);
    }
}
