package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.IJESView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * The caches and the last-opened name are static and shared by all instances. Only
 * saveRequestsTempList belongs to an instance, so instances can be created per call.
 */
public class JesRequestManager
{
    private final static HostServicesLogger logger = new HostServicesLogger(JesRequestManager.class);

    private static final String JES_REQUEST_FILENAME = "JESSearch.xml"; //$NON-NLS-1$
    private static final String JES_REQUEST_TAGS = "JESRequests"; //$NON-NLS-1$
    private static final String JES_REQUEST_TAG = "JESRequest"; //$NON-NLS-1$
    private static final String JES_REQUEST_TAG_VERSION = "version"; //$NON-NLS-1$
    private static final String JES_REQUEST_VERSION_NUMBER = "1"; //$NON-NLS-1$

    /**
     * This limits the MRU list and also bounds which stored MRU positions are restored (0 to 4).
     */
    private static final int MRU_LIST_SIZE = 5;

    /**
     * A scratch array indexed by stored MRU position. restoreMemento fills it and
     * getSavedSearchRequests empties it, so every slot must be null between calls.
     */
    private final JesViewSearchOptions[] saveRequestsTempList = new JesViewSearchOptions[MRU_LIST_SIZE];

    /**
     * getMostRecentlyUsedSearchRequests reverses this key order, so the newest entry is expected
     * last in keySet.
     */
    private static final RequestsMRU<String, JesViewSearchOptions> saveRequestsMRU = new RequestsMRU<String, JesViewSearchOptions>(MRU_LIST_SIZE);

    private static String lastOpenedSearchRequest = null;

    /**
     * The full list of saved searches, in insertion order. After a restore this follows the
     * HashMap order of getPersistedRequests, not the order of saving.
     */
    private static final LinkedHashMap<String, JesViewSearchOptions> savedRequests = new LinkedHashMap<String, JesViewSearchOptions>();

    private static final String JES_REQUEST_NAME = "name"; //$NON-NLS-1$
    private static final String JES_REQUEST_PREFIX = "prefix"; //$NON-NLS-1$
    private static final String JES_REQUEST_PREFIX_COMBO = "prefixCombo"; //$NON-NLS-1$
    private static final String JES_REQUEST_OWNER = "owner"; //$NON-NLS-1$
    private static final String JES_REQUEST_OWNER_COMBO = "ownerCombo"; //$NON-NLS-1$
    private static final String JES_REQUEST_IS_BATCH = "isBatch"; //$NON-NLS-1$
    private static final String JES_REQUEST_IS_EXE_INPUT = "isExecInput"; //$NON-NLS-1$
    private static final String JES_REQUEST_IS_PRINT = "isPrint"; //$NON-NLS-1$
    private static final String JES_REQUEST_IS_QUEUES_EXPANDED = "isQueuesExpanded"; //$NON-NLS-1$
    private static final String JES_REQUEST_IS_SEARCH_EXPANDED = "isSearchExpanded"; //$NON-NLS-1$
    private static final String JES_REQUEST_IS_STARTED_TASK = "isStartedTask"; //$NON-NLS-1$
    private static final String JES_REQUEST_IS_TSO = "isTSO"; //$NON-NLS-1$
    private static final String JES_REQUEST_MRU_POSITION = "MRUPosition"; //$NON-NLS-1$

    /**
     * A null name is ignored. An existing name is overwritten in both caches and in the file.
     */
    public void saveSearchRequest(String name, IJesViewSearchOptions jesView)
    {
        if (name == null)
        {
            return;
        }

        JesViewSearchOptions searchOptions = new JesViewSearchOptions(name,
                jesView.isTsoUsersCheckBox(), jesView.isBatchCheck(),
                jesView.isStartedTasks(), jesView.isExecutionInput(),
                jesView.isPrintSelection(), jesView.getOwner(),
                jesView.getPrefix(), jesView.getOwnerComboItems(),
                jesView.getPrefixComboItems(), jesView.isQueuesExpanded(),
                jesView.isSearchExpanded());

		// The MRU entry must be added before persist(), so that updateForMRU includes the new name
		// in its positions.
		saveRequestsMRU.put(name, searchOptions); // set as most recently used list
		savedRequests.put(name, searchOptions); // add to full Open... list

		persist(searchOptions);
    }

    /**
     * Reads the whole file, merges this request into it, and rewrites it. addNewRequest must run
     * before updateForMRU, because updateForMRU expects a memento for every MRU name.
     */
    private void persist(JesViewSearchOptions searchOptions)
    {
		//get all searches (incl MRU) from disk
		Map<String, IMemento> persistedRequests = getPersistedRequests();
		//add new search request to list, overwriting any values if needed
		addNewRequest(searchOptions, persistedRequests);
		//resets the MRU positions in the list and then add MRU list so that mem is correct and persist to disk. 
		updateForMRU(persistedRequests, getMostRecentlyUsedSearchRequests(false)); 
		//persist all changes to disk
		persistToDisk(persistedRequests);
	}

    private void updateForMRU(Map<String, IMemento> persistedRequests, List<String> mostRecentlyUsedSearchRequests)
    {
		//resets MRU positions in all searches on disk
		persistedRequests.forEach(this::clearMRUStatus);
		//set MRU list in mem; positions are indexes into saveRequestsTempList
		int position = 0;
		// Positions follow the most-recent-first order. For example, MRU [C, B, A] gives C=0, B=1,
		// A=2. On restore the array is walked from 4 down to 0, which reinserts A, then B, then C,
		// so C is newest again.
		for (String key : mostRecentlyUsedSearchRequests)
		{
			IMemento mem = persistedRequests.get(key);
			// Precondition: every MRU name has an entry in the map; a missing entry makes mem null
			// here.
			mem.putInteger(JES_REQUEST_MRU_POSITION, position++);
		}
	}

    private void persistToDisk(Map<String, IMemento> persistedRequests)
    {
		XMLMemento rootMemento = XMLMemento.createWriteRoot(JES_REQUEST_TAGS);
		rootMemento.putString(JES_REQUEST_TAG_VERSION, JES_REQUEST_VERSION_NUMBER);

		for (IMemento requestMemento : persistedRequests.values())
		{
			// The mementos come from other roots, so they are copied into this new root rather
			// than attached.
			rootMemento.copyChild(requestMemento);
		}

		File file = getRequestMementoFile();

		BufferedWriter writer = null;
		try
		{
			// FileOutputStream truncates the file on open. Errors are logged, not thrown, so
			// callers cannot tell that the save failed.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
					StandardCharsets.UTF_8));
			rootMemento.save(writer);
		}
		catch (Exception e)
		{
			logger.error("An error has occurred while trying to save JES Request Search Criteria.",
					e);
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (Exception e)
				{
					// Ignore exception when we were trying to close the output
					// stream.
				}
			}
		}
	}

	private void addNewRequest(JesViewSearchOptions searchOptions, Map<String, IMemento> persistedRequests)
    {
		// This root is discarded; it exists only so that a child can be created. persistToDisk
		// later copies the child.
		XMLMemento parentMemento = XMLMemento.createWriteRoot(JES_REQUEST_TAGS);
		IMemento newFilterMemento = parentMemento.createChild(JES_REQUEST_TAG);
		// No MRUPosition is written here; updateForMRU sets it for every entry.
		newFilterMemento.putString(JES_REQUEST_NAME, searchOptions.getRequestName());
		newFilterMemento.putString(JES_REQUEST_PREFIX, searchOptions.getPrefix());
		newFilterMemento.putString(JES_REQUEST_OWNER, searchOptions.getOwner());
		newFilterMemento.putBoolean(JES_REQUEST_IS_BATCH, searchOptions.isBatchCheck());
		newFilterMemento.putBoolean(JES_REQUEST_IS_EXE_INPUT, searchOptions.isExecutionInput());
		newFilterMemento.putBoolean(JES_REQUEST_IS_PRINT, searchOptions.isPrintSelection());
		newFilterMemento.putBoolean(JES_REQUEST_IS_QUEUES_EXPANDED,
				searchOptions.isQueuesExpanded());
		newFilterMemento.putBoolean(JES_REQUEST_IS_SEARCH_EXPANDED,
				searchOptions.isSearchExpanded());
		newFilterMemento.putBoolean(JES_REQUEST_IS_STARTED_TASK,
				searchOptions.isStartedTasks());
		newFilterMemento.putBoolean(JES_REQUEST_IS_TSO, searchOptions.isTsoUsersCheckBox());
		newFilterMemento.putString(JES_REQUEST_PREFIX_COMBO, searchOptions.getPrefixComboItems());
		newFilterMemento.putString(JES_REQUEST_OWNER_COMBO, searchOptions.getOwnerComboItems());

		// Keyed by name, so this replaces any entry of the same name read from disk.
		persistedRequests.put(searchOptions.getRequestName(), newFilterMemento);
	}

    /**
     * Returns the list of searches (including MRU) saved on disk.
     */
	private Map<String, IMemento> getPersistedRequests()
    {
		// A missing file gives an empty map. Order is not preserved, so the file order of requests
		// changes across rewrites.
		Map<String, IMemento> mappedList = new HashMap<>();

		try
		{
			File file = getRequestMementoFile();

			if (file.exists())
			{
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
				try
				{
				XMLMemento memento = XMLMemento.createReadRoot(reader);

				IMemento[] children = memento.getChildren(JES_REQUEST_TAG);

                for (int i = 0; i < children.length; i++)
                {
                    // If the file has duplicate names, the later child wins.
                    String requestKey = children[i].getString(JES_REQUEST_NAME);
                    mappedList.put(requestKey, children[i]); // Add request to map
				}
				}
				finally
				{
					try
					{
						reader.close();
					}
					catch (Exception e)
					{
						// Ignore exception when we were trying to close the input
						// stream.
					}
				}
			}
        }
		catch (FileNotFoundException | WorkbenchException e1)
        {
			// On these errors the map returned may be empty or partial, and the next persist
			// rewrites the file from it.
			logger.error(e1);
		}
		return mappedList;
        }

    /**
     * @return The file to use for persisting JES search request data.
     */
    private File getRequestMementoFile()
    {
        IPath path = HostExplorerUIActivator.getDefault().getStateLocation();
        path = path.append(JesRequestManager.JES_REQUEST_FILENAME);
        return path.toFile();
    }

    /**
     * Open the saved JES search request.  The open action will cause the
     * name of the last opened request to place a check mark next to it in
     * the JES View drop down menu, and it will set the request to the top
     * of the most recently used list.
     * <p>The client should first call {@link #getSavedSearchRequests} before
     * opening a JES search request.  Provide a request name from this list
     * to use as a parameter to this method.
     */
    public void openSearchRequest(String name, IJESView jesView)
    {
        if (name == null)
        {
            return;
        }

        // This is set even when the name is found in neither cache.
        lastOpenedSearchRequest = name;

		// The MRU cache is checked first, then the full list. If the name is in neither, the view
		// is not changed and nothing is written.
		JesViewSearchOptions mru = saveRequestsMRU.get(name); // get searchOptions from MRU list
		if (mru == null)
		{
			// Else try to retrieve from full open list
			mru = savedRequests.get(name); // retrieve searchOptions from full list if not in MRU
			if (mru != null)
			{	// if not null, put request searchOptions to front of MRU
				saveRequestsMRU.put(name, mru);
			}
        }

		if (mru != null)
		{
            jesView.loadSaveJesRequestValues(mru);

			// Rewrites the file so the new MRU order survives a restart.
			persist(mru);
        }
    }

    /**
     * Remove the search request from the MRU cache, if it exists, and the
     * full list of saved searches.
     * 
     * @param name The request name to delete
     */
    public void deleteSearchRequest(String name)
    {
        System.out.println("deleteSearchRequest: " + name); //$NON-NLS-1$

		// The name must be non-null, because it is dereferenced below.
		saveRequestsMRU.remove(name); // Remove from MRU list
		savedRequests.remove(name); // Remove from full list

		//Load map, remove from map and then persist changes to disk. 
		Map<String, IMemento> persistedRequests = getPersistedRequests();
		// The remaining entries keep their stored MRU positions, which may leave a gap. On
		// restore, empty slots are skipped.
		persistedRequests.remove(name);
		persistToDisk(persistedRequests);

		if (name.equals(lastOpenedSearchRequest))
		{
			lastOpenedSearchRequest = null;  // Unset this global only if it was deleted.
		}
	}
    
    /**
	 * Get the MRU saved search requests cached.
	 * 
	 * @param restoreFromDiskFirst
	 *            If this value is set to <code>true</code> then call
	 *            {@link #getSavedSearchRequests} first.
	 * 
	 * @return A list of the MRU saved searches as a List of Strings containing
	 *         the name of each search.
	 */
    public List<String> getMostRecentlyUsedSearchRequests(boolean restoreFromDiskFirst)
    {
        if (restoreFromDiskFirst)
        {
            // This discards both caches and rebuilds them from the file.
            getSavedSearchRequests(); // call first to restore cache from disk
        }
		List<String> recentlyUsedRequests = new ArrayList<>();
        recentlyUsedRequests.addAll(saveRequestsMRU.keySet());
        // The order is reversed so that the most recently used name comes first.
        Collections.reverse(recentlyUsedRequests);

        return recentlyUsedRequests;
    }

    private void restoreMemento(String key, IMemento element)
    {
        JesViewSearchOptions jesOpts = new JesViewSearchOptions();
        jesOpts.setRequestName(element.getString(JES_REQUEST_NAME));
        jesOpts.setPrefix(element.getString(JES_REQUEST_PREFIX));
        jesOpts.setOwner(element.getString(JES_REQUEST_OWNER));
		jesOpts.setBatch(element.getBoolean(JES_REQUEST_IS_BATCH));
		jesOpts.setExecutionInput(element.getBoolean(JES_REQUEST_IS_EXE_INPUT));
		jesOpts.setPrint(element.getBoolean(JES_REQUEST_IS_PRINT));
		jesOpts.setQueuesExpanded(element.getBoolean(JES_REQUEST_IS_QUEUES_EXPANDED));
		jesOpts.setSearchExpanded(element.getBoolean(JES_REQUEST_IS_SEARCH_EXPANDED));
		jesOpts.setStartedTasks(element.getBoolean(JES_REQUEST_IS_STARTED_TASK));
		jesOpts.setTsoUsers(element.getBoolean(JES_REQUEST_IS_TSO));
		jesOpts.setPrefixComboItems(element.getString(JES_REQUEST_PREFIX_COMBO));
		jesOpts.setOwnerComboItems(element.getString(JES_REQUEST_OWNER_COMBO));

        savedRequests.put(key, jesOpts);

        // Every entry read here must carry MRUPosition, because a missing value cannot be unboxed
        // to int. persist writes it for every entry.
        int position = element.getInteger(JES_REQUEST_MRU_POSITION);
        
        // -1 means the entry is not in the MRU list. Positions outside 0 to 4 are ignored.
        if (position > -1 && position < saveRequestsTempList.length)
        {
            saveRequestsTempList[position] = jesOpts;
        }
    }

    private void clearMRUStatus(String key, IMemento element)
    {
        element.putInteger(JES_REQUEST_MRU_POSITION, -1);
    }

    /**
     * Restore the saved search requests and the MRU list from disk.
     * 
     * @return List of the names of all searches (including MRU) persisted as memento.
     */
	public List<String> getSavedSearchRequests()
    {
        // Both caches are rebuilt only from the file; every save and open writes the file first.
        savedRequests.clear();
		saveRequestsMRU.clear(); // Clear MRU each time getSavedSearchRequests called

        Map<String, IMemento> persistedRequests = getPersistedRequests();

        persistedRequests.forEach(this::restoreMemento);

        // Walking from the highest position down to 0 inserts position 0 last, making it the most
        // recent. Each slot is cleared so the array can be reused.
        for (int i = saveRequestsTempList.length - 1; i > -1; i--)
        {
			if (saveRequestsTempList[i] != null) // set MRU in reverse
			{
				saveRequestsMRU.put(saveRequestsTempList[i].getRequestName(), saveRequestsTempList[i]);
                saveRequestsTempList[i] = null;
            }
        }

        for (String name : JesRequestManager.savedRequests.keySet())
        {
            System.out.println(name);
        }

		// A new list is returned, so callers cannot alter the cache's key set.
		List<String> saveRequestsList = new ArrayList<>();
        saveRequestsList.addAll(savedRequests.keySet());
        return saveRequestsList;
    }

    /**
     * Gets the name of the last loaded search request.
     * 
     * @return The name of the last loaded search request, or {@code null} if
     *         no search request has been opened yet.
     */
    public String getLastOpenedSearchRequest()
    {
        return lastOpenedSearchRequest;
    }
    
    /**
     * Sets the name of the last loaded search request.
     * @param requestName The name of the last opened search request.
     */
    public void setLastOpenedSearchRequest(String requestName)
    {
        lastOpenedSearchRequest = requestName;
    }

    /**
     * This method gets a request by its names.
     * @param name name of the request to return
     * @return The requestOptions class corresponding to name
     */
    public JesViewSearchOptions getSavedSearchRequest(String name)
    {
        return savedRequests.get(name);
    }

}
