package com.elnetec.frameworks.hostservices.hostexplorer.internal.filters;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Keeps the saved host explorer filters in filters.xml under the plugin state location. Each saved
 * filter is keyed as host URI/category/filter text, and every change rewrites the whole file.
 */
@SuppressWarnings("restriction")
public class HostFilterManager
{

	private static final HostServicesLogger logger = new HostServicesLogger(HostFilterManager.class);

	private static final String FILTERS_FILENAME = "filters.xml"; //$NON-NLS-1$
	private static final String FILTERS_TAG_FILTERS = "Filters"; //$NON-NLS-1$
	private static final String FILTERS_TAG_FILTER = "Filter"; //$NON-NLS-1$
	private static final String FILTERS_TAG_HOST_URI = "HostURI"; //$NON-NLS-1$
	private static final String FILTERS_TAG_TEXT = "Text"; //$NON-NLS-1$
	private static final String FILTERS_TAG_PROPERTY = "Property"; //$NON-NLS-1$
	private static final String FILTERS_TAG_PROP_NAME = "Name"; //$NON-NLS-1$
	private static final String FILTERS_TAG_PROP_VALUE = "Value"; //$NON-NLS-1$
	private static final String FILTERS_TAG_VERSION = "version"; //$NON-NLS-1$;
	private static final String FILTERS_TAG_CATEGORYNAME = "CategoryName"; //$NON-NLS-1$
	private static final String FILTERS_TAG_CATEGORYTYPE = "CategoryType"; //$NON-NLS-1$

	/**
	 * Written on the root of every saved file. When a read filter memento carries a version below
	 * 3, an hci host name is resolved to its IP address before matching.
	 */
	private static final String FILTERS_CURRENT_VERSION = "4"; //$NON-NLS-1$
	
	private static final String SLASH = "/"; //$NON-NLS-1$
	private static final String COLON = ":"; //$NON-NLS-1$
	
	/* Old category names, used to map a category ID to its old category name. */
	private static final String ZOS_DATASETS_CATEGORY_NAME = "z/OS Datasets"; //$NON-NLS-1$
	private static final String ZOS_DATASETS_CATEGORY_NAME_OLD = "z/OS Files"; //$NON-NLS-1$
	private static final String DATABASE_CATEGORY_NAME_OLD = "Schemas"; //$NON-NLS-1$
	private static final String DB2_MAINFRAME_CATEGORY_NAME_OLD = "Creators"; //$NON-NLS-1$
	private static final String ENDEVOR_CATEGORY_NAME_OLD = "Endevor"; //$NON-NLS-1$
	private static final String ZFS_FILES_CATEGORY_NAME_OLD = "z/OS UNIX Files"; //$NON-NLS-1$
	private static final String DRIVES_CATEGORY_NAME_OLD = "Drives"; //$NON-NLS-1$
	private static final String FILES_CATEGORY_NAME_OLD = "Files"; //$NON-NLS-1$

	private static HostFilterManager m_HostFilterManager = null;
	/**
	 * Maps a category type ID to the category name used by older files. It is stored as
	 * CategoryName beside CategoryType on every new filter. Several database IDs share "Schemas".
	 */
	private static Map<String, String> m_categoryIdToNamesMap = new HashMap<String, String>();

	static
	{
		m_categoryIdToNamesMap.put("categoryDatabaseUDBSchemas", DATABASE_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryDatabaseORACLESchemas", DATABASE_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryDatabaseSQLSERVERSchemas", DATABASE_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryDatabaseSYBASESchemas", DATABASE_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryDatabaseDB2Creators", DB2_MAINFRAME_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryEndevor", ENDEVOR_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryZFSFiles", ZFS_FILES_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryZOSFiles", ZOS_DATASETS_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryDrives", DRIVES_CATEGORY_NAME_OLD); //$NON-NLS-1$
		m_categoryIdToNamesMap.put("categoryFiles", FILES_CATEGORY_NAME_OLD); //$NON-NLS-1$
	}
	
	/**
	 * Single instance that this class in part implements (Singleton pattern)
	 * @return HostFilterManager
	 */
	public static HostFilterManager getManager()
	{
		// Created lazily on the first call and reused afterwards.
		if (m_HostFilterManager == null)
		{
			m_HostFilterManager = new HostFilterManager();
		}
		return m_HostFilterManager;
	}

	public String getFiltersFilename()
	{
		return FILTERS_FILENAME;
	}
	
	/** Load saved filters
	 * @param categoryNode - tree category node for filters to be loaded.
	 * @return List of filters for that category node
	*/
	public List<IHostFilter> loadFilters(HostServiceCategoryNode categoryNode)
	{
		// Stays null when the file is missing or cannot be opened, so callers can tell "no file"
		// (null) from "no filters for this category" (empty list).
		List<IHostFilter> filterList = null;
		BufferedReader reader = null;
		try
		{
			IPath path = HostExplorerUIActivator.getDefault().getStateLocation();
			path = path.append(FILTERS_FILENAME);
			File file = path.toFile();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
			XMLMemento rootMemento = XMLMemento.createReadRoot(reader);
			filterList = new ArrayList<IHostFilter>();
			
			IMemento[] filterMementoArray = getChildrenFilterNodes(rootMemento);
			String rootVersion = rootMemento.getString(FILTERS_TAG_VERSION);
			for (IMemento filterMemento : filterMementoArray)
			{
				if (rootVersion != null && filterMemento.getString(FILTERS_TAG_VERSION) == null)
				{
					filterMemento.putString(FILTERS_TAG_VERSION, rootVersion);
				}
				// Passing true means a legacy match found while loading rewrites filters.xml in
				// the current format.
				IHostFilter hostFilter = matchFilterToCategory(filterMemento, categoryNode, true);
				if (hostFilter != null)
				{
					filterList.add(hostFilter);
				}
			}
		}
		catch (FileNotFoundException e)
		{
		}
		catch (Exception e)
		{
        	// A failure after the list was created keeps the filters matched so far, so a partial
        	// list is returned.
        	logger.error("An exception occurred loading host filters", e); //$NON-NLS-1$		
		}
		finally
		{
			try
			{
				if(reader != null){
					reader.close();
				}
			}
			catch (IOException e)
			{
				logger.error(e.getMessage(),e);
			}
		}
		if (filterList != null)
		{
			logger.debug(filterList.size() + " Filters loaded for category: " + categoryNode.getName() + " on: " + categoryNode.getHost().getHostDisplayName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return filterList;
	}
	
	
	/** Match filter to the category
	*/	
	public IHostFilter matchFilterToCategory(IMemento filterMemento, HostServiceCategoryNode categoryNode, boolean updateSavedLegacyFilter) throws URISyntaxException
	{
		IHostFilter hostFilter = null;
		boolean categoryFound = false;
		boolean legacyFilterFound = false;
		
		String categoryHostURIStr = getHostURIString(categoryNode);
		String filterHostURIStr = getHostURIString(filterMemento);
		
		String version = filterMemento.getString(FILTERS_TAG_VERSION);
		if((version != null && Integer.parseInt(version) < 3) && filterHostURIStr.startsWith("hci://")){ //$NON-NLS-1$
			//before version 3, external hci hosts used host name instead of IP address
			String hostName = filterHostURIStr.replaceFirst("hci://", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String[] host = hostName.split(COLON);
			//get IP address
			String IPAddr = HostServicesCommonUtilities.getInstance().getIPAddress(host[0], true);
			//reconstruct the full host/filter URI with IP address
			filterHostURIStr = new StringBuilder("hci://").append(IPAddr).append(COLON).append(host[1]).toString(); //$NON-NLS-1$
		}
		
		// Both sides have been through convertHostURIToHostIPURI, so they are compared in the same
		// IP form.
		if(categoryHostURIStr.equals(filterHostURIStr))
		{
			// CategoryType wins when present. CategoryName is consulted only for files written
			// without a type.
			String filterCategoryType = filterMemento.getString(FILTERS_TAG_CATEGORYTYPE);
			if(filterCategoryType != null && filterCategoryType.length() > 0){
				//find saved filter's category type match
				if(filterCategoryType.equals(categoryNode.getType())){
					categoryFound = true;
				}
			}
			else {
				String filterCategoryName = filterMemento.getString(FILTERS_TAG_CATEGORYNAME);
				if(filterCategoryName != null && filterCategoryName.length() > 0){
					//if category type is not available for filter, find saved filter's category name match.
					//this could be old filters file, so filter will have either category name or nothing for category type
					if (filterCategoryName.equals(categoryNode.getName())){
						categoryFound = true;
						//matched by category name: an older filters file, so save the legacy filter in the newest format
						legacyFilterFound = true;
					}else if(ZOS_DATASETS_CATEGORY_NAME_OLD.equals(filterCategoryName) && ZOS_DATASETS_CATEGORY_NAME.equals(categoryNode.getName()))
					{
						categoryFound = true;
						//matched by old category name: an older filters file, so save the legacy filter in the newest format
						legacyFilterFound = true;
					}
				}
				//for database hosts the stored category name may not be recognized, so consider the filter found
				if(!categoryFound && filterHostURIStr.startsWith("jdbc")){ //$NON-NLS-1$
					categoryFound = true;
					legacyFilterFound = true;
				}
			}
			if(categoryFound)
			{
				String filterText = getFilterText(filterMemento);
				// Case sensitivity is not stored in the file. It always comes from the category
				// node.
				boolean caseSensitive = !categoryNode.getFilterIgnoresCase();
				Properties filterProperties = getFilterProperties(filterMemento);
				hostFilter = new HostFilterImpl(filterText, caseSensitive, filterProperties);
				if(legacyFilterFound && updateSavedLegacyFilter){
					//If looks like is an older .filters file, update to the latest filter info
					this.updateSavedLegacyFilter(categoryNode, hostFilter);
				}
			}
		}
		return hostFilter;
	}

	
	/** Retrieve children nodes of type Filter from specified root node.
	 * @param xmlMemento - root node
	 * @return IMemento[] 
	 */
	public IMemento[] getChildrenFilterNodes(XMLMemento xmlMemento)
	{
		return xmlMemento.getChildren(FILTERS_TAG_FILTER);
	}

	public void addSavedFilter(HostServiceCategoryNode categoryNode, IHostFilter filter)
	{
		// Reads the file again on every call, so the duplicate check sees what is on disk, not an
		// in-memory cache. An existing key, or a file that cannot be read, makes this a no-op.
		HashMap<String, IMemento> currentFilterMap = getSavedFilters();
		String filterKey = getFilterKey(categoryNode, filter);
		if (currentFilterMap != null && !currentFilterMap.containsKey(filterKey))
		{
			String hostURI = getHostURIString(categoryNode);
	
			// The throwaway root only hosts the new child. saveFilters copies the child under the
			// root it writes.
			XMLMemento parentMemento = XMLMemento.createWriteRoot(FILTERS_TAG_FILTERS);
			IMemento newFilterMemento = parentMemento.createChild(FILTERS_TAG_FILTER);
			newFilterMemento.putString(FILTERS_TAG_HOST_URI, hostURI);
			newFilterMemento.putString(FILTERS_TAG_CATEGORYTYPE, categoryNode.getType());
			// The name comes from the map, so a type missing from the map has no old name to
			// store.
			newFilterMemento.putString(FILTERS_TAG_CATEGORYNAME, m_categoryIdToNamesMap.get(categoryNode.getType()));
			newFilterMemento.putString(FILTERS_TAG_TEXT, filter.getText());
			Properties filterProperties = filter.getProperties();
			if( filterProperties != null)
			{
				Iterator<Object> iterator = filterProperties.keySet().iterator();
				while(iterator.hasNext())
				{
					String propertyName = (String) iterator.next();
					String propertyValue = filterProperties.getProperty(propertyName);
					IMemento propertyMemento = newFilterMemento.createChild(FILTERS_TAG_PROPERTY);
					propertyMemento.putString(FILTERS_TAG_PROP_NAME, propertyName);
					propertyMemento.putString(FILTERS_TAG_PROP_VALUE, propertyValue);
				}
			}
			currentFilterMap.put(filterKey, newFilterMemento);
			// Rewrites the full file with every saved filter, not only the new one.
			saveFilters(currentFilterMap.values());
		}
	}
	
	/**
	 * Returns false and leaves the file untouched when no saved filter has this key, or when the
	 * file cannot be read.
	 */
	public boolean removeSavedFilter(HostServiceCategoryNode categoryNode, IHostFilter filter)
	{
		boolean filterRemoved = false;
		HashMap<String, IMemento> mappedFilterList = getSavedFilters();
		String filterKey = getFilterKey(categoryNode, filter);
		if (mappedFilterList != null && mappedFilterList.containsKey(filterKey))
		{
			mappedFilterList.remove(filterKey);
			saveFilters(mappedFilterList.values());
			filterRemoved = true;
		}
		return filterRemoved;
	}
	
	/* Remove saved legacy (old format) filter and add the new filter info in newest format. 
	 */
	public void updateSavedLegacyFilter(HostServiceCategoryNode categoryNode, IHostFilter filter)
	{
		// A legacy entry is keyed by category name, because getFilterKey(IMemento) falls back to
		// the name when no type is stored. The key is rebuilt here with a name instead of the
		// node's type.
		HashMap<String, IMemento> mappedFilterList = getSavedFilters();
		String categoryName, filterKey;
		String categoryNodeHostURI = getHostURIString(categoryNode);
		//get category name related to filter for removing from saved list of filter for this category.
		if(categoryNodeHostURI.startsWith("jdbc")) //$NON-NLS-1$
		{
			if(categoryNodeHostURI.startsWith("jdbc:db2://")) //$NON-NLS-1$
			{
				//DB2 mainframe
				categoryName = DB2_MAINFRAME_CATEGORY_NAME_OLD;
			}else
			{
				//other databases
				categoryName = DATABASE_CATEGORY_NAME_OLD;
			}
		}else{
			categoryName = categoryNode.getName();
		}
			
		//remove the old filter from saved filters definition if match found to category name
		filterKey = new StringBuilder(categoryNodeHostURI)
		   .append(SLASH)
		   .append(categoryName)
		   .append(SLASH)
		   .append(filter.getText())
		   .toString();
		
		// Second attempt with the alternate old name. z/OS Datasets maps to z/OS Files, and
		// Creators and Schemas are swapped, because an entry may have been stored under the other
		// name by an earlier match.
		if(mappedFilterList != null && !mappedFilterList.containsKey(filterKey)){
			//workaround to find matching filter definition with "old" category name(getName())
			//consider if DB2 mainframe category name has changed, and reverse to the opposite matching as it's being stored using a previous match
			if(categoryName.equals(ZOS_DATASETS_CATEGORY_NAME))
			{
				categoryName = ZOS_DATASETS_CATEGORY_NAME_OLD;
			}else if(categoryName.equals(DB2_MAINFRAME_CATEGORY_NAME_OLD)){
				categoryName = DATABASE_CATEGORY_NAME_OLD;
			}else if(categoryName.equals(DATABASE_CATEGORY_NAME_OLD)){
				categoryName = DB2_MAINFRAME_CATEGORY_NAME_OLD;
			}
			filterKey = new StringBuilder(categoryNodeHostURI)
			   .append(SLASH)
			   .append(categoryName)
			   .append(SLASH)
			   .append(filter.getText())
			   .toString();
		}
		boolean removed = false;
		if (mappedFilterList != null && mappedFilterList.containsKey(filterKey))
		{
			mappedFilterList.remove(filterKey);
			saveFilters(mappedFilterList.values());
			removed = true;
		}
		//Now add the updated filter information to the category
		if(removed)
			this.addSavedFilter(categoryNode, filter);
	}
	
	public void updateSavedFilter(HostServiceCategoryNode categoryNode, IHostFilter currentFilter, IHostFilter newFilter)
	{
		// If the current filter was not saved, the new filter is not saved either.
		boolean filterRemoved = removeSavedFilter(categoryNode, currentFilter);
		if (filterRemoved)
		{
			addSavedFilter(categoryNode, newFilter);
		}
	}
	
	public void saveFilters(Collection<IMemento> filterList)
	{
		XMLMemento rootMemento = XMLMemento.createWriteRoot(FILTERS_TAG_FILTERS);
		rootMemento.putString(FILTERS_TAG_VERSION, FILTERS_CURRENT_VERSION);
		for (IMemento filterMemento : filterList)
		{
			String hostURIStr = filterMemento.getString(FILTERS_TAG_HOST_URI);
			// Stored URIs are converted back from IP form to host form and written into the
			// caller's memento. Readers convert them to IP form again through
			// getHostURIString(IMemento).
			hostURIStr = HostServicesCoreUtilities.convertHostIPURIToHostURI(hostURIStr);
			filterMemento.putString(FILTERS_TAG_HOST_URI, hostURIStr);
			rootMemento.copyChild(filterMemento);
		}
		IPath path = HostExplorerUIActivator.getDefault().getStateLocation();
		path = path.append(FILTERS_FILENAME);
		File file = path.toFile();
		BufferedWriter writer = null;
		try
		{
			// FileOutputStream truncates the existing file. A write failure is only logged, so the
			// file may be left empty or partly written.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			rootMemento.save(writer);
		}
		catch (Exception e)
		{
        	logger.error("An error has occurred while trying to save category filters.", e); //$NON-NLS-1$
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
			catch (Exception e)
			{
			}
		}
	}
	
	/** Load saved filters that were saved so far
	*/
	public HashMap<String, IMemento> getSavedFilters()
	{
		// Empty when the file is missing, null when it cannot be parsed, so that callers do not
		// rewrite it without its filters. When two entries share a key, the later one replaces
		// the earlier.
		HashMap<String, IMemento> mappedList = new HashMap<String, IMemento>();
		BufferedReader reader = null;
		try
		{
			File file = HostExplorerManager.getManager().getFiltersFile();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
			XMLMemento memento = XMLMemento.createReadRoot(reader);
			IMemento[] children = memento.getChildren(FILTERS_TAG_FILTER);
			for (int i = 0; i < children.length; i++)
			{
				String filterKey = getFilterKey(children[i]);
				mappedList.put(filterKey, children[i]);
			}			
		}
		catch (FileNotFoundException e)
		{
		}
		catch (WorkbenchException e)
		{
			logger.error("An exception occurred loading host filters", e); //$NON-NLS-1$
			mappedList = null;
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
				logger.error(e.getMessage(), e);
			}
		}
		return mappedList;
	}	

	/** Returns filter properties
	 * @param filterMemento
	 * @return Properties of the specified filter memento, or null if it has none
	 */
	public Properties getFilterProperties(IMemento filterMemento)
	{
		// Stays null, not an empty Properties, when the memento has no Property children.
		Properties properties = null;
		IMemento[] propertyMementos = filterMemento.getChildren(FILTERS_TAG_PROPERTY);
		if( propertyMementos != null && propertyMementos.length > 0)
		{
			properties = new Properties();
			for (IMemento propertyMemento : propertyMementos)
			{				
				String name = propertyMemento.getString(FILTERS_TAG_PROP_NAME);
				String value = propertyMemento.getString(FILTERS_TAG_PROP_VALUE);
				properties.setProperty(name, value);
			}
		}
		return properties;
	}
	

	/** Returns unique identifier for each filter
	 * @param memento
	 * @return Filter key
	 */
	public String getFilterKey(IMemento memento)
	{
		// Key format is hostIPURI/typeOrName/text, for example "<uri>/categoryZOSFiles/ABC.*". A
		// file without CategoryType yields "<uri>/z/OS Files/ABC.*" instead. This must stay in
		// step with the node-based overload and with the key built in updateSavedLegacyFilter.
		StringBuffer buffer = new StringBuffer();
		buffer.append(getHostURIString(memento));
		String categoryType = memento.getString(FILTERS_TAG_CATEGORYTYPE);
		if(categoryType == null || categoryType.isEmpty()){
			//fallback to category name
			String categoryName = memento.getString(FILTERS_TAG_CATEGORYNAME);
			buffer.append(SLASH); //$NON-NLS-1$
			buffer.append(categoryName);
		}else{
			buffer.append(SLASH); //$NON-NLS-1$
			buffer.append(categoryType);
		}
		buffer.append(SLASH); //$NON-NLS-1$
		buffer.append(getFilterText(memento));
		return buffer.toString();
		
	}
	
	/** Returns unique identifier for each filter
	 * @param categoryNode
	 * @param filter
	 * @return Filter key
	 */
	public String getFilterKey(HostServiceCategoryNode categoryNode, IHostFilter filter)
	{
		// Always uses the node's type, so it matches only saved entries that carry a CategoryType.
		StringBuffer buffer = new StringBuffer();
		buffer.append(getHostURIString(categoryNode));
		buffer.append(SLASH); //$NON-NLS-1$
		buffer.append(categoryNode.getType());
		buffer.append(SLASH); //$NON-NLS-1$
		buffer.append(filter.getText());
		return buffer.toString();
	}

	/** Returns HostURI for the specified tree category node
	 * @param categoryNode
	 * @return String 
	 */
	public String getHostURIString(HostServiceCategoryNode categoryNode)
	{
		IHostURI hostURI = categoryNode.getHostURI();
		String hostURIStr;
		// filesystem and hci hosts are keyed by the root of their IP URI. All other schemes use
		// the full IP URI.
		if (hostURI.isSchemeOfType("filesystem://") || hostURI.isSchemeOfType("hci://")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			hostURIStr = hostURI.getRootOfIPAddressURI();
		}
		else
		{
			hostURIStr = hostURI.getIPAddressURIAsString();
		}
		hostURIStr = HostServicesCoreUtilities.convertHostURIToHostIPURI(hostURIStr);
		return hostURIStr;
	}
	
	/** Returns HostURI for the specified saved filter memento
	 * @param memento
	 * @return HostURI
	 */
	public String getHostURIString(IMemento memento)
	{
		StringBuffer buffer = new StringBuffer();
		String hostURI = memento.getString(FILTERS_TAG_HOST_URI);
		hostURI = HostServicesCoreUtilities.convertHostURIToHostIPURI(hostURI);
		buffer.append(hostURI);
		return buffer.toString();
	}
	
	/** Returns saved filter text
	 * @param memento
	 * @return filter's text
	 */
	public String getFilterText(IMemento memento)
	{
		return memento.getString(FILTERS_TAG_TEXT);
	}
	
	

}
