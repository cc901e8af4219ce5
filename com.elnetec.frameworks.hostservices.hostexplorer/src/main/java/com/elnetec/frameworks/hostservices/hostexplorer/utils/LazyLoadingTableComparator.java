/*
 * Orders host explorer nodes in a JFace table by name with a collator. The sort column and
 * direction are not stored here; they are read from and written to the SWT table. setTableViewer
 * must be called before compare, sortColumn or the sort getters, since each of them goes through
 * the viewer, and setRuleBasedCollator must be called before compare. sortColumn changes the
 * table's sort column and direction, and compare reverses the collator result when that direction
 * is SWT.DOWN.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Properties;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class LazyLoadingTableComparator extends ViewerComparator implements Comparator<IHostExplorerTreeNode>
{
    protected static final String BASE_COLUMN_NAME = HostExplorerMessages.label_name;
    protected static final String DEFAULT_INT_VALUE = "-1";
    protected static final String DEFAULT_STRING_VALUE = "";

    private static final HostServicesLogger logger = new HostServicesLogger( LazyLoadingTableComparator.class );
    
    /**
     * The table inside this viewer holds the live sort state that compare and sortColumn read.
     */
    protected TableViewer tableViewer;
    protected RuleBasedCollator ruleBasedCollator;
    protected String defaultSortColumnName;
    protected int defaultSortDirection;
    
    public LazyLoadingTableComparator()
    {
        this(BASE_COLUMN_NAME, SWT.UP);
    }
    
    protected LazyLoadingTableComparator( String defaultSortColumnName, int defaultSortDirection )
    {
        this.defaultSortColumnName = defaultSortColumnName;
        this.defaultSortDirection = defaultSortDirection;
    }
    
    /**
     * The viewer argument is never read, so the Comparator overload can pass null. Both elements
     * are cast to IHostExplorerTreeNode, and a null name compares as the empty string.
     */
    public int compare( Viewer viewer, Object element1, Object element2 )
    {
        int rc = 0;

        IHostExplorerTreeNode node1 = (IHostExplorerTreeNode)element1;
        IHostExplorerTreeNode node2 = (IHostExplorerTreeNode)element2;
        String name1 = ( node1.getName()==null ? DEFAULT_STRING_VALUE : node1.getName() );
        String name2 = ( node2.getName()==null ? DEFAULT_STRING_VALUE : node2.getName() );

        rc = this.ruleBasedCollator.compare( name1, name2 );

        // Any direction other than SWT.DOWN, including SWT.NONE, keeps the collator's ascending
        // order.
        if( getSortDirection() == SWT.DOWN )
        {
            rc *= -1;
        }

        return rc;
    }
    
    /**
     * Re-sorting the current column flips UP and DOWN only when toggleSortDirection is set, and
     * any other direction falls back to the default. Choosing a different column starts it at the
     * default direction. For example, with Name sorted UP and toggle true, the direction becomes
     * DOWN. getSortColumnName returns the default name when no column is set, so the first click
     * on the default column counts as the same column.
     */
    public final void sortColumn( TableColumn column, boolean sortNow, boolean toggleSortDirection )
    {
    	Table table = this.tableViewer.getTable();
    	
    	String columnName = column.getText();
    	String sortColumnName = this.getSortColumnName();
    	if( columnName.equals( sortColumnName ) )
    	{
    		if( toggleSortDirection )
    		{
    			int prevSortDirection = table.getSortDirection();
    			switch( prevSortDirection )
    			{
    			case SWT.DOWN:
    				table.setSortDirection( SWT.UP );
    				break;
    			case SWT.UP:
    				table.setSortDirection( SWT.DOWN );
    				break;
    			default:
    				table.setSortDirection( this.defaultSortDirection );
    				break;
    			}
    		}
    	}
    	else
    	{
    		table.setSortDirection( this.defaultSortDirection );
    	}
    	
    	// The sort column is set in every branch, after the direction, so the table shows the new
    	// indicator.
    	table.setSortColumn( column );
    	
    	if( sortNow )
    	{
    		// Without sortNow, only the indicator changes until the caller refreshes.
    		this.tableViewer.refresh();
    	}
    }
    
    public final void setTableViewer( TableViewer tableViewer )
    {
        this.tableViewer = tableViewer;
                
        Table table = this.tableViewer.getTable();
        
        // A default is applied only when no sort column is set yet, so a sort state restored
        // earlier is kept. Column text is matched ignoring case, and if no column matches, the
        // table is left without a sort column.
        if( table.getSortColumn() == null && this.defaultSortColumnName != null )
        {
	        for( TableColumn column : table.getColumns() )
	        {
	        	if( column.getText().equalsIgnoreCase( this.defaultSortColumnName ) )
	        	{
	        		table.setSortColumn(column);
	        		table.setSortDirection( this.defaultSortDirection );
	        		return;
	        	}
	        }
        }       
    }
        
    public final void setRuleBasedCollator( RuleBasedCollator ruleBasedCollator )
    {
        this.ruleBasedCollator = ruleBasedCollator;
    }
    
    /**
     * Dots become colons, and ":00" is appended when there is at most one colon. For example,
     * "12.30" gives "12:30:00", "12:30:45" stays unchanged, and null gives "00:00:00".
     */
    protected String formatTime( String timeStr )
    {
        String formattedTime = "00:00:00";
        if( timeStr != null )
        {
            formattedTime = timeStr.replace( ".", ":" );
            if( formattedTime.indexOf(':') == formattedTime.lastIndexOf(':') )
            {
                formattedTime = formattedTime+":00";
            }
        }
        
        return formattedTime;
    }
    
    /**
     * The resource's properties as already retrieved. Each resource is read on its own: when the
     * retrieval throws, the error is only logged at debug level and the resource compares with
     * empty properties, so every column falls back to its default value.
     */
    protected Properties getResourceProperties( IHostResourceEx resource )
    {
        Properties properties = null;
        try
        {
            properties = resource.retrieveProperties( false );
        }
        catch( HostServicesException e )
        {
            logger.debug( "compare", e ); //$NON-NLS-1$
        }
        return ( properties == null ? new Properties() : properties );
    }
    
    protected int getSortDirection()
    {
        return this.tableViewer.getTable().getSortDirection();
    }
    
    /**
     * Returns the table's current sort column text, or the default name while no column is set.
     */
    protected String getSortColumnName()
    {
        String sortColumnName = this.defaultSortColumnName;
     
        TableColumn sortColumn = this.tableViewer.getTable().getSortColumn();
        if( sortColumn != null )
        {
            sortColumnName = sortColumn.getText();
        }
        
        return sortColumnName;
    }

    /**
     * The null viewer is ignored, but the table viewer must still be set, since getSortDirection
     * reads it.
     */
    @Override
    public int compare(IHostExplorerTreeNode o1, IHostExplorerTreeNode o2)
    {
        return this.compare(null, o1, o2);
    }

}
