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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * This class is used to manage (persist) the Endevor datasets
 *
 */
public final class EndevorToDatasetManager
{
	private static final HostServicesLogger logger = new HostServicesLogger(EndevorToDatasetManager.class);

	/**
	 * Stored in the plug-in state location next to the other manager's file.
	 */
	private static final String ENDEVOR_TODATASET_FILENAME = "EndevorToDs.xml";
	
	private static final String XML_TAG_DATASETS = "Datasets";
	private static final String XML_TAG_DATASET = "Dataset";

	private static final String XML_ATTR_HOST_URI = "HostURI";
	private static final String XML_ATTR_HOST_NAME = "HostName";
	private static final String XML_ATTR_HOST_INDEX = "HostIndex";
	private static final String XML_ATTR_VALUE = "Value";
	
	/**
	 * Each host has at most ten MRU slots, keyed by the index strings "1" through "10".
	 */
	private static final int LAST_INDEX_VALUE = 10;
	
	static final public String XML_ATTR_VERSION = "version";
	private static final int ENDEVOR_TODATASET_VERSION = 2;

	// The only instance of this class
	private static EndevorToDatasetManager MANAGER = new EndevorToDatasetManager();

	// The map used to store values as they are set
	private Map<EndevorToDatasetKey, String> m_EndevorToDatasetMap = null;

	/**
	 * Hide the class constructor.
	 * 
	 */
	private EndevorToDatasetManager()
	{
		// ConcurrentHashMap rejects null values, so no slot can be stored as empty.
		m_EndevorToDatasetMap = new ConcurrentHashMap<EndevorToDatasetKey, String>();
	}

	/**
	 * Utility method to return the only instance of this class
	 * 
	 * @return - the only instance EndevorToDatasetManager.
	 */
	public static EndevorToDatasetManager getInstance()
	{
		return MANAGER;
	}

	/**
	 * This method loads the Endevor to dataset data (recent dataset)
	 * persisted.
	 * 
	 */
	public void loadEndevorToDatasets()
	{
		BufferedReader br = null;
		try
		{
			// Start fresh
			m_EndevorToDatasetMap.clear();

			IPath EndevorFilePath = HostExplorerUIActivator.getDefault().getStateLocation();
			EndevorFilePath = EndevorFilePath.append(ENDEVOR_TODATASET_FILENAME);
			File endevorDsFile = EndevorFilePath.toFile();

			br = new BufferedReader(new FileReader(endevorDsFile));
		

			XMLMemento memento = XMLMemento.createReadRoot(br);

			for (IMemento child : memento.getChildren(XML_TAG_DATASET))
			{
				// Read the values
				String hostURI = child.getString(XML_ATTR_HOST_URI);
				String hostName = child.getString(XML_ATTR_HOST_NAME);
				String hostIndex = child.getString(XML_ATTR_HOST_INDEX);
				String dataset = child.getString(XML_ATTR_VALUE);
				
				// The file holds the host form of the URI. It is converted to IP form here, and
				// saveEndevorToDatasets converts it back.
				String theHostURI = HostServicesCoreUtilities.convertHostURIToHostIPURI(HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURI));

				// Add to the map
				m_EndevorToDatasetMap.put(new EndevorToDatasetKey(theHostURI,hostName, hostIndex), dataset);
			}
			logger.debug("Successfully loaded the Endevor to dataset values from " + endevorDsFile.toString());

		}
		catch (FileNotFoundException e)
		{
			// It's ok, just means that we will start from clean slate
		}
		catch (Exception e)
		{
			logger.error("An error has occurred while trying to load the Endevor to dataset values.", e);
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (Exception e)
				{
					// ignore
				}
			}
		}
	}

	/**
	 * Stores the dataset in the MRU list at the requested index, shifting the
	 * other entries as needed.
	 * 
	 * @param hostURI
	 *            - the sessions connected host URI
	 * @param hostName
	 *            - name of the host
	 * @param hostIndex
	 *            - 1 to 10 for the index of 0 to 9 of the arrays
	 * @param datasetValue
	 *            - dataset name
	 * @return true if parameters are valid, false otherwise
	 */
	public boolean storeDataset(IHostURI hostURI, String hostName, String hostIndex, String datasetValue)
	{
		String hostURIStr = hostURI.getIPAddressURIAsString();
		// A non-numeric hostIndex makes Integer.parseInt throw NumberFormatException instead of
		// returning false.
		if (hostURI == null || hostName == null || hostIndex == null || datasetValue == null || Integer.parseInt(hostIndex) < 1 || Integer.parseInt(hostIndex) > LAST_INDEX_VALUE)
		{
			return false;
		}

		String theHostURI = HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURIStr);
		
		// See if need to shift any
		boolean foundMatchingValue = false;
		int foundHostIndex = -1;
		int processHostIndex = Integer.parseInt(hostIndex);

		// Is it already in the map?
		for (int index = 1; index <= LAST_INDEX_VALUE; index++)
		{
			String value = m_EndevorToDatasetMap.get(new EndevorToDatasetKey(theHostURI,hostName, Integer.toString(index)));
			if (value != null && value.equalsIgnoreCase(datasetValue))
			{
				// We have a match so let's move the rest up
				foundMatchingValue = true;
				foundHostIndex = index;
				break;
			}
		}
		if (foundMatchingValue)
		{
			if (foundHostIndex < processHostIndex)
			{
				// Move down to 1 position
				for (int i = foundHostIndex; i < processHostIndex; i++)
				{
					shiftSlot(theHostURI, hostName, i + 1, i);
				}
				// Add the requested one
				m_EndevorToDatasetMap.put(new EndevorToDatasetKey(theHostURI,hostName, hostIndex), datasetValue);
			}
			else if (foundHostIndex > processHostIndex)
			{
				// Move up to 1 position
				for (int i = foundHostIndex; i > processHostIndex; i--)
				{
					shiftSlot(theHostURI, hostName, i - 1, i);
				}
				// Add the requested one
				m_EndevorToDatasetMap.put(new EndevorToDatasetKey(theHostURI,hostName, hostIndex), datasetValue);
			}
			else
			{
				// Nothing to shift
			}
		}
		else
		{
			// No match found so we have to start from the last index (10), and shift to the current index's position (requested host index)
			for (int i = LAST_INDEX_VALUE; i > Integer.parseInt(hostIndex); i--)
			{
				// The map rejects null, so an empty slot i - 1 clears slot i.
				shiftSlot(theHostURI, hostName, i - 1, i);
			}
			// Now add the requested dataset to the map for the requested host index
			m_EndevorToDatasetMap.put(new EndevorToDatasetKey(theHostURI,hostName, hostIndex), datasetValue);
		}

		// Changes only the in-memory map; saveEndevorToDatasets must be called to persist them.
		return true;
	}

	/**
	 * Copies the value of one slot into another, clearing the target slot if the source is empty.
	 */
	private void shiftSlot(String theHostURI, String hostName, int fromIndex, int toIndex)
	{
		String value = m_EndevorToDatasetMap.get(new EndevorToDatasetKey(theHostURI,hostName, Integer.toString(fromIndex)));
		EndevorToDatasetKey toKey = new EndevorToDatasetKey(theHostURI,hostName, Integer.toString(toIndex));
		if (value != null)
		{
			m_EndevorToDatasetMap.put(toKey, value);
		}
		else
		{
			m_EndevorToDatasetMap.remove(toKey);
		}
	}

	/**
	 * This method takes the host name and returns the datasets for the host
	 * based on the hostIndex.
	 * 
	 * @param hostURI
	 *            - the sessions connected host URI
	 * @param hostName
	 *            - name of the host
	 * @return dataset array for each index value 0 to 9
	 */
	public String[] retrieveDatasets(IHostURI hostURI, String hostName)
	{
		String hostURIStr = hostURI.getIPAddressURIAsString();
		if (hostURIStr == null || hostName == null)
		{
			return null;
		}
		String theHostURI = HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURIStr);

		// Now fill the array for the given host name for 10 dataset names
		String[] hostNames = new String[LAST_INDEX_VALUE];
		// Array position i holds slot i+1, and empty slots are null.
		for (int i = 0; i < hostNames.length; i++)
		{
			hostNames[i] = m_EndevorToDatasetMap.get(new EndevorToDatasetKey(theHostURI,hostName, Integer.toString(i + 1)));
		}
		return hostNames;
	}

	/**
	 * Persists the Endevor to dataset values to the plug-in state location.
	 * 
	 */
	public void saveEndevorToDatasets()
	{

		BufferedWriter bw = null;
		try
		{
			XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_DATASETS);
			memento.putInteger(XML_ATTR_VERSION, ENDEVOR_TODATASET_VERSION);

			Set<java.util.Map.Entry<EndevorToDatasetKey, String>> entrySet = m_EndevorToDatasetMap.entrySet();
			for(java.util.Map.Entry<EndevorToDatasetKey, String> entry : entrySet)
			{
				// Save the data
				EndevorToDatasetKey key = entry.getKey();
				String dataset = entry.getValue();
				IMemento child = memento.createChild(XML_TAG_DATASET);
				
				// Converted back from IP form so the file keeps the host form that
				// loadEndevorToDatasets expects.
				String theHostURI = HostServicesCoreUtilities.convertHostIPURIToHostURI(HostServicesCoreUtilities.getURIRootFromHCIHostURI(key.m_HostURI));
				child.putString(XML_ATTR_HOST_URI, theHostURI);
				child.putString(XML_ATTR_HOST_NAME, key.m_HostName);
				child.putString(XML_ATTR_HOST_INDEX, key.m_HostIndex);
				child.putString(XML_ATTR_VALUE, dataset);
			}

			// Now write the info to the disk
			IPath EndevorFilePath = HostExplorerUIActivator.getDefault().getStateLocation();
			EndevorFilePath = EndevorFilePath.append(ENDEVOR_TODATASET_FILENAME);
			File endevorDsFile = EndevorFilePath.toFile();

			bw = new BufferedWriter(new FileWriter(endevorDsFile));

			memento.save(bw);

			logger.debug("Successfully persisted the Endevor to dataset values in " + endevorDsFile.toString());
		}
		catch (Exception e)
		{
			logger.error("An error has occurred while trying to persist the Endevor to MRU values.", e);
		}
		finally
		{
			if (bw != null)
			{
				try
				{
					bw.close();
				}
				catch (Exception e)
				{
					// ignore
				}
			}
		}
	}

	/**
	 * equals and hashCode use host URI and index. Host name is written and printed but never
	 * affects lookup.
	 */
	private static final class EndevorToDatasetKey
	{
		String m_HostURI;
		String m_HostName;
		String m_HostIndex;

		EndevorToDatasetKey(String hostURI, String hostName, String hostIndex)
		{
			m_HostURI = hostURI;
			m_HostName = hostName;
			m_HostIndex = hostIndex;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof EndevorToDatasetKey)
			{
				// Two keys will be equal if the host URI and host index
				// values match
				EndevorToDatasetKey key = (EndevorToDatasetKey) obj;
				// The index is compared as text, so "1" and "01" are different keys.
				if (m_HostURI.equals(key.m_HostURI) && m_HostIndex.equals(key.m_HostIndex))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode()
		{
			int hash = 7;
			hash = 31 * hash + m_HostIndex.hashCode();
			hash = 31 * hash + m_HostURI.hashCode();
			return hash;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("{ hostURI=");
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
