package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.UTF8StringConversion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.views.PersistableColumnMetadata;
import com.elnetec.frameworks.importexport.utils.ElnetecMementoUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Provide utility methods for supporting workbench IMemento objects.
 *
 */
public final class MementoUtilities
{
    private static HostServicesLogger logger = new HostServicesLogger( MementoUtilities.class );

    public static final String PROFILE = "PROFILE";
    public static final String PROFILE_LIST = "PROFILE_LIST";

    /**
     * Data key for preference store stored state memento.
     */
    private static final String PREF_STATE_MEMENTO = "pref_state_memento.";

    //MEMENTO keys
    public static final String MEMENTO_TYPE_TABLE = "table";
    /**
     * Saved widths are matched back to columns by column_text, so a changed header text or column
     * key no longer finds its saved width.
     */
    private static final String MEMENTO_TYPE_COLUMN = "column";
    private static final String MEMENTO_KEY_COLUMN_TEXT = "column_text";
    private static final String MEMENTO_KEY_COLUMN_WIDTH = "column_width";
    /**
     * Sort state is stored on the memento itself rather than in a column child, so one memento can
     * hold both widths and sorting for one table.
     */
    private static final String MEMENTO_KEY_SORT_COLUMN_TEXT = "sort_column_text";
    private static final String MEMENTO_KEY_SORT_DIRECTION = "sort_direction";


    /**
     * @param fileName - file name of the desired state memento 
     * @return momentoFile - a memento stored on disk
     */
    public static XMLMemento readMementoFromFile(String fileName)
    {
        File momentoFile = getMementoFile(fileName);
        // Stays null when the file is missing or cannot be parsed; callers must check the result.
        XMLMemento memento = null;
        try
        {
            memento =ElnetecMementoUtilities.readMementoFile(momentoFile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (WorkbenchException e)
        {
            e.printStackTrace();
        }
        return memento;
    }

    /**
     * Writes a memento to the desired state memento file
     * @param fileName
     * @param memento
     */
    public static void writeToMementoFile(String fileName, XMLMemento memento)
    {
        // Write failures are printed and swallowed; the caller is not told.
        File momentoFile = getMementoFile(fileName);

        try
        {
            ElnetecMementoUtilities.writeMementoFile(momentoFile,memento);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Appends the argument IMemento object to the argument file name.<br>
     * If the file does not exist then it is created.<br>
     * If the file does exist then it is appended.<br>
     * @param fileName - memento state file name
     * @param memento - root memento used to store PROFILE mementos
     * @param profileName - name of current profile; state properties are written by this name
     */
    public static void appendProfileToMementoFile(String fileName, XMLMemento memento, IMemento child, String profileName)
    {
        // The caller's memento keeps its own children. It then gains every PROFILE from the file,
        // and every PROFILE_LIST whose ID differs from profileName, so the caller's entry for that
        // profile replaces the stored one. The merged memento is written over the file.
        XMLMemento mementoToCopy = null;
        FileReader reader = null;
        File compileFile = getMementoFile(fileName);

        if (compileFile.exists())
        {
            try
            {
                reader = new FileReader(getMementoFile(fileName));
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (reader != null)
                {
                    mementoToCopy = XMLMemento.createReadRoot(reader);
                }
            }
            catch (WorkbenchException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            if (mementoToCopy == null)
            {
                // The existing file could not be read, so the caller's memento is written as is.
                writeToMementoFile(fileName,memento);
                return;
            }

            //Loop through the mementoToCopy and add them to memento
            IMemento[] children = mementoToCopy.getChildren(PROFILE);
            // PROFILE entries are copied without filtering, whatever profile they belong to.
            for (int i = 0; i < children.length; i++)
            {
                memento.copyChild(children[i]);
            }

            //Loop through the PROFILE_LIST mementoToCopy and add them to memento if they arent a match
            IMemento[] profileList = mementoToCopy.getChildren(PROFILE_LIST);
            for (int i = 0; i < profileList.length; i++)
            {
                String id = profileList[i].getID();
                // Each stored PROFILE_LIST entry must have an ID; the comparison is exact, case
                // included.
                if (id.compareTo(profileName)!= 0)
                {
                    memento.copyChild(profileList[i]);
                }
            }

            //write back out
            writeToMementoFile(fileName,memento);
        }
        else
        {
            // With no existing file, the caller's memento is written as is.
            writeToMementoFile(fileName,memento);
        }
    }

    public static File getMementoFile(String fileName)
    {
        // fileName is resolved under this plug-in's state location, so the same name always maps
        // to the same file within a workspace.
        return HostExplorerUIActivator.getDefault().getStateLocation().append(fileName).toFile();
    }

    public static String getWorkspaceDirectory()
    {
        return HostExplorerUIActivator.getDefault().getStateLocation().toString();
    }

    /** Writes this memento to a string.
     * @return a string representation of the memento
     */
    public static String writeToString(XMLMemento memento)
    {
        // Stays null if saving fails.
        String returnString = null;
        StringWriter writer = null;
        try
        {
            writer = new StringWriter();
            memento.save(writer);
            returnString = writer.getBuffer().toString();
        }
        catch (IOException e)
        {
            logger.error(e.getMessage(), e);
        }

        finally
        {
            try
            {
                if (writer != null)
                {
                	writer.close();
                }
            }
            catch (IOException e)
            {
                logger.error(e.getMessage(), e);
            }
        }

        return returnString;
    }

    public static XMLMemento readFromString(String data)
    {
        StringReader reader = null;
        XMLMemento memento = null;
        // data must not be null. The result is null when data is not a valid memento.
        reader = new StringReader(data);
        try
        {
            memento = XMLMemento.createReadRoot(reader);
        }
        catch (WorkbenchException e)
        {
            e.printStackTrace();
        }
        return memento;
    }

    /**
     * Saves the specified <code>IMemento</code> to the preferences store for the specified
     * <code>IWorkbenchPartSite</code>. This is typically called internally by workbench parts to implement persistence
     * of their <code>IElementFactory</code> types.
     * 
     * @param memento the memento to save.
     * @param site
     */
    public static void savePreferenceStateMemento(
        XMLMemento memento,
        IWorkbenchPartSite site )
    {
        savePreferenceStateMemento( memento, site, null );
    }

    /**
     * Saves the specified <code>IMemento</code> to the preferences store for the specified
     * <code>IWorkbenchPartSite</code>. This is typically called internally by workbench parts to implement persistence
     * of their <code>IElementFactory</code> types.
     * 
     * @param memento the memento to save.
     * @param site
     * @param key The data key for memento
     */
    public static void savePreferenceStateMemento(
        XMLMemento memento,
        IWorkbenchPartSite site,
        String key )
    {
        // The key is "pref_state_memento." plus the site ID, plus "-" and key when one is given.
        // For site ID "a.view" and key "tbl", that is "pref_state_memento.a.view-tbl". Loading
        // builds the key the same way, so save and load must pass the same key.
        String preferenceKey = PREF_STATE_MEMENTO + site.getId();

        if( key != null )
        {
            preferenceKey += "-" + key;
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter( bout );

        try
        {
            // If saving fails, nothing is stored and any earlier value remains.
            memento.save( writer );

            IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
            String xmlString = bout.toString();

            // putValue stores the value without firing a property change event.
            store.putValue( preferenceKey, xmlString );
        }
        catch( IOException e )
        {
        }
        finally
        {
            try
            {
                writer.close();
            }
            catch( IOException e )
            {
            }
        }
    }


    /**
     * Loads a memento previously stored by the argument workbench part site in the IPreferenceStore
     * When the workbench was last saved. This is typically used by workbench parts to restore persistable state.
     * 
     * @return memento the memento retrieved or null if not in IPreferenceStore 
     * @param site
     */
    public static IMemento loadPreferenceStateMemento( IWorkbenchPartSite site )
    {
        return loadPreferenceStateMemento( site, null );
    }

    /**
     * Loads a memento previously stored by the argument workbench part site in the IPreferenceStore
     * When the workbench was last saved. This is typically used by workbench parts to restore persistable state.
     * 
     * @return memento the memento retrieved or null if not in IPreferenceStore 
     * @param site
     * @param key The data key for memento
     */
    public static IMemento loadPreferenceStateMemento( IWorkbenchPartSite site, String key )
    {
        IMemento memento = null;
        String preferenceKey = PREF_STATE_MEMENTO + site.getId();

        if( key != null )
        {
            preferenceKey += "-" + key;
        }

        IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
        // An absent key reads as the empty string, which is treated as no stored memento.
        String string = store.getString( preferenceKey );

        if( string.length() > 0 )
        {
            ByteArrayInputStream bin = new ByteArrayInputStream( UTF8StringConversion.getBytes( string ) );
            InputStreamReader reader = new InputStreamReader( bin );
            try
            {
                // A value that fails to parse yields null, the same as an absent one.
                memento = XMLMemento.createReadRoot( reader );
            }
            catch( WorkbenchException e )
            {
            }
            finally
            {
                try
                {
                    reader.close();
                }
                catch( IOException e )
                {
                }
            }
        }

        return memento;
    }

    /**
     * Saves the table column widths to the argument IMemento.
     * 
     * @param table
     * @param memento
     */
    public static void saveColumnWidthsState( Table table, IMemento memento )
    {
        // Adds one column child per column, in column order, with a lookup text and the current
        // width. Restore relies on the same key choice made here: the metadata key first,
        // otherwise the header text.
        for( TableColumn column : table.getColumns() )
        {
            IMemento columnMemento = memento.createChild( MEMENTO_TYPE_COLUMN );

            // Some table columns require special handling, so we'll store additional metadata about the column for them
            Object columnData = column.getData();
            if( columnData instanceof PersistableColumnMetadata )
            {
                PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                columnMemento.putString( MEMENTO_KEY_COLUMN_TEXT, columnMetadata.getColumnKey() );
            }
            else
            {
                columnMemento.putString( MEMENTO_KEY_COLUMN_TEXT, column.getText() );
            }
            columnMemento.putInteger( MEMENTO_KEY_COLUMN_WIDTH, column.getWidth() );
        }
    }

    /**
     * Saves the Tree column widths to the argument IMemento.
     * 
     * @param tree The tree
     * @param memento to store column info
     */
    public static void saveColumnWidthsState( Tree tree, IMemento memento )
    {
        // Writes the same layout as the Table overload.
        for( TreeColumn column : tree.getColumns() )
        {
            IMemento columnMemento = memento.createChild( MEMENTO_TYPE_COLUMN );

            // Some table columns require special handling, so we'll store additional metadata about the column for them
            Object columnData = column.getData();
            if( columnData instanceof PersistableColumnMetadata )
            {
                PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                columnMemento.putString( MEMENTO_KEY_COLUMN_TEXT, columnMetadata.getColumnKey() );
            }
            else
            {
                columnMemento.putString( MEMENTO_KEY_COLUMN_TEXT, column.getText() );
            }
            columnMemento.putInteger( MEMENTO_KEY_COLUMN_WIDTH, column.getWidth() );
        }
    }

    /**
     * Restores the column widths from the argument IMemento.
     * 
     * @param table the table
     * @param memento to lookup column width info
     */
    public static void restoreColumnWidthsState( Table table, IMemento memento )
    {
        if( memento != null )
        {
            // Each saved entry sets the width of the first column whose key or header matches,
            // ignoring case. Entries with no match are ignored, and columns with no entry keep
            // their width.
            IMemento columnMementos[] = memento.getChildren( MEMENTO_TYPE_COLUMN );
            for( IMemento columnMemento : columnMementos )
            {
                String text = columnMemento.getString( MEMENTO_KEY_COLUMN_TEXT );
                Integer width = columnMemento.getInteger( MEMENTO_KEY_COLUMN_WIDTH );

                // A column with metadata is matched only by its key, never by its header.
                for( TableColumn column : table.getColumns() )
                {
                    // Some table columns require special handling, so we'll compare the column key instead of just the name
                    Object columnData = column.getData();
                    if( columnData instanceof PersistableColumnMetadata )
                    {
                        PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                        if( columnMetadata.getColumnKey().equalsIgnoreCase( text ) )
                        {
                            column.setWidth( width );
                            break;
                        }
                    }
                    else
                    {
                        if( column.getText().equalsIgnoreCase( text ) )
                        {
                            column.setWidth( width );
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the Tree column widths from the argument IMemento.
     * 
     * @param tree a Tree to populate properties of
     * @param memento to lookup column width info
     */
    public static void restoreColumnWidthsState( Tree tree, IMemento memento )
    {
        if( memento != null )
        {
            // Uses the same matching rules as the Table overload.
            IMemento columnMementos[] = memento.getChildren( MEMENTO_TYPE_COLUMN );
            for( IMemento columnMemento : columnMementos )
            {
                String text = columnMemento.getString( MEMENTO_KEY_COLUMN_TEXT );
                Integer width = columnMemento.getInteger( MEMENTO_KEY_COLUMN_WIDTH );

                for( TreeColumn column : tree.getColumns() )
                {
                    // Some table columns require special handling, so we'll compare the column key instead of just the name
                    Object columnData = column.getData();
                    if( columnData instanceof PersistableColumnMetadata )
                    {
                        PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                        if( columnMetadata.getColumnKey().equalsIgnoreCase( text ) )
                        {
                            column.setWidth( width );
                            break;
                        }
                    }
                    else
                    {
                        if( column.getText().equalsIgnoreCase( text ) )
                        {
                            column.setWidth( width );
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the table's sorting state to the argument IMemento
     * 
     * @param table to store data of
     * @param memento the argument IMemento to put data into
     */
    public static void saveSortingState( Table table, IMemento memento )
    {
        // The sort column is written only when one is set, but the direction is always written, so
        // a saved memento can carry a direction with no column.
        TableColumn column = table.getSortColumn();
        if( column != null )
        {
            // Some table columns require special handling, so we'll store the column key instead of just the name
            Object columnData = column.getData();
            if( columnData instanceof PersistableColumnMetadata )
            {
                PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                memento.putString( MEMENTO_KEY_SORT_COLUMN_TEXT, columnMetadata.getColumnKey() );
            }
            else
            {
                memento.putString( MEMENTO_KEY_SORT_COLUMN_TEXT, column.getText() );
            }
        }

        // The value is the SWT direction constant (UP, DOWN or NONE) and is restored unchanged.
        memento.putInteger( MEMENTO_KEY_SORT_DIRECTION, table.getSortDirection() );
    }

    /**
     * Saves the Tree sorting state to the argument IMemento
     * 
     * @param tree to store data of
     * @param memento the argument IMemento to put data into
     */
    public static void saveSortingState( Tree tree, IMemento memento )
    {
        TreeColumn column = tree.getSortColumn();
        if( column != null )
        {
            // Some table columns require special handling, so we'll store the column key instead of just the name
            Object columnData = column.getData();
            if( columnData instanceof PersistableColumnMetadata )
            {
                PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                memento.putString( MEMENTO_KEY_SORT_COLUMN_TEXT, columnMetadata.getColumnKey() );
            }
            else
            {
                memento.putString( MEMENTO_KEY_SORT_COLUMN_TEXT, column.getText() );
            }
        }

        memento.putInteger( MEMENTO_KEY_SORT_DIRECTION, tree.getSortDirection() );
    }

    /**
     * Restores the table sorting state given an argument IMemento
     * 
     * @param table to populate with properties
     * @param memento the argument IMemento to read data from
     */
    public static void restoreSortingState( Table table, IMemento memento )
    {
        if( memento != null )
        {
            // Column and direction are restored independently. A missing or unmatched column
            // leaves the current sort column in place, and a missing direction leaves the current
            // direction.
            String sortColumnText = memento.getString( MEMENTO_KEY_SORT_COLUMN_TEXT );
            if( sortColumnText != null )
            {
                for( TableColumn column : table.getColumns() )
                {
                    // Some table columns require special handling, so we'll compare the column key instead of just the name
                    Object columnData = column.getData();
                    if( columnData instanceof PersistableColumnMetadata )
                    {
                        PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                        if( columnMetadata.getColumnKey().equalsIgnoreCase( sortColumnText ) )
                        {
                            // This only sets the header indicator; rows are reordered when the
                            // viewer next sorts.
                            table.setSortColumn( column );
                            break;
                        }
                    }
                    else
                    {
                        if( column.getText().equalsIgnoreCase( sortColumnText ) )
                        {
                            table.setSortColumn( column );
                            break;
                        }
                    }
                }
            }

            Integer sortDirection = memento.getInteger( MEMENTO_KEY_SORT_DIRECTION );
            if( sortDirection != null )
            {
                table.setSortDirection( sortDirection.intValue() );
            }
        }
    }

    /**
     * Restores the tree sorting state given an argument IMemento
     * 
     * @param tree to populate with properties
     * @param memento the argument IMemento to read data from
     */
    public static void restoreSortingState( Tree tree, IMemento memento )
    {
        if( memento != null )
        {
            // Uses the same rules as the Table overload.
            String sortColumnText = memento.getString( MEMENTO_KEY_SORT_COLUMN_TEXT );
            if( sortColumnText != null )
            {
                for( TreeColumn column : tree.getColumns() )
                {
                    // Some table columns require special handling, so we'll compare the column key instead of just the name
                    Object columnData = column.getData();
                    if( columnData instanceof PersistableColumnMetadata )
                    {
                        PersistableColumnMetadata columnMetadata = (PersistableColumnMetadata)columnData;
                        if( columnMetadata.getColumnKey().equalsIgnoreCase( sortColumnText ) )
                        {
                            tree.setSortColumn( column );
                            break;
                        }
                    }
                    else
                    {
                        if( column.getText().equalsIgnoreCase( sortColumnText ) )
                        {
                            tree.setSortColumn( column );
                            break;
                        }
                    }
                }
            }

            Integer sortDirection = memento.getInteger( MEMENTO_KEY_SORT_DIRECTION );
            if( sortDirection != null )
            {
                tree.setSortDirection( sortDirection.intValue() );
            }
        }
    }
}
