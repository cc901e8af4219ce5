/*
 * Maps hosts to code page names and keeps that mapping in an XML file in the workspace metadata
 * folder. The map is also used to build a numerically sorted table of code page descriptions from
 * a resource bundle. Keys are an IP address and port, or an IP address, port and system name.
 * activateService must run first, because it creates the shared map that every retrieve and store
 * call reads. The first retrieve or store loads the file into the map. After that, a store changes
 * the map and then rewrites the whole file from the map. The codePageMappingLoaded flag controls
 * whether loading is tried again and whether saving is allowed.
 */
package com.elnetec.frameworks.hostservices.client.ui.codepagemanager;

import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.java.utilities.ICUCommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;
import org.osgi.service.component.ComponentContext;

/**
 * @see ICodePageManager
 */
public final class CodePageManagerImpl implements ICodePageManager
{
	private static final HostServicesLogger logger = new HostServicesLogger(CodePageManagerImpl.class);

	/**
	 * Name of the file inside the folder built by getCodePageMappingsFile; the XML tag and
	 * attribute names below are used for both reading and writing it.
	 */
	private static final String CODE_PAGES_FILENAME = "CodePageMappings.xml";
	private static final String XML_TAG_CODE_PAGES			= "CodePages";
	private static final String XML_TAG_HOST_CODE_PAGE		= "HostCodePage";
	private static final String XML_TAG_SYSTEM_CODE_PAGE	= "SystemCodePage";
	private static final String XML_ATTR_IP_ADDRESS			= "IPAddress";
	private static final String XML_ATTR_PORT				= "Port";
	private static final String XML_ATTR_SYSTEM_NAME		= "SystemName";
	private static final String XML_ATTR_VALUE				= "Value";
	/**
	 * Stays null until activateService runs, so a retrieve or store made before activation throws
	 * NullPointerException when it reaches the map.
	 */
	private Map<HostCodePageKey, String> codePageMap = null;

	/*
	 * This is where we're going to store values from the codepageMappings.properties
	 * file, as a two-dimensional array of description and code page number.
	 */
	private String[][] codePageTable = null;
	/**
	 * Set to true after a load that succeeds or finds no file, and false after a load that fails.
	 * While it is true, later loads are skipped. While it is false, saveCodePageMappings writes
	 * nothing.
	 */
	private boolean codePageMappingLoaded = false;

	public CodePageManagerImpl()
	{
		logger.info("Created class: " + CodePageManagerImpl.class.getName());
	}

	protected void activateService(ComponentContext context)
	{
		@SuppressWarnings("rawtypes")
		Dictionary props = context.getProperties();
		// The version property is only used in the log message.
		String version = (String) props.get("version");
		logger.info("Activating service class: " + CodePageManagerImpl.class.getName()	+
					"for interface: " + ICodePageManager.class.getName()				 +
					"version: " + version);

		//use ConcurrentHashMap as it is thread-safe
		codePageMap = new ConcurrentHashMap<HostCodePageKey, String>();
	}

	/**
	 * Only logs; the map and the loaded flag are left as they are.
	 */
	protected void deactivateService(ComponentContext context)
	{
		@SuppressWarnings("rawtypes")
		Dictionary props = context.getProperties();
		String version = (String) props.get("version");
		logger.info("Deactivating service class: " + CodePageManagerImpl.class.getName()	+
					"for interface: " + ICodePageManager.class.getName()				 	+
					"version: " + version);
	}

	/**
	 * @see {@link ICodePageManager#retrieveCodePage(IHostURI)}
	 */
	public String retrieveCodePage(IHostURI hostURI)
	{
		String                 codePage = null;
		HostCodePageKey        key      = null;
		String                 ipAddress;
		Integer                port;

		if (null != hostURI)
		{
			ipAddress = hostURI.getIPAddress();
			port      = hostURI.getPort();

			// Without an IP address or a port there is no key to look up, so null is returned and the
			// mappings file is not read.
			if ((null != ipAddress) && (null != port))
			{
				loadCodePageMappings();
				key      = new HostCodePageKey(ipAddress, port.intValue());
				codePage = codePageMap.get(key);
			}
		}

		return codePage;
	}

	/**
	 * @see {@link ICodePageManager#retrieveCodePage(IHostSystemURI)}
	 */
	public String retrieveCodePage(IHostSystemURI hostSystemURI)
	{
		String                 codePage = null;
		SystemCodePageKey      key      = null;
		String                 ipAddress;
		Integer                port;
		String                 systemName;

		if (null != hostSystemURI)
		{
			ipAddress  = hostSystemURI.getIPAddress();
			port       = hostSystemURI.getPort();
			systemName = hostSystemURI.getSystemName();

			// IP address, port and system name are needed to build the key. If any is missing, null
			// is returned.
			if ((null != ipAddress) && (null != port) && (null != systemName))
			{
				loadCodePageMappings();
				key      = new SystemCodePageKey(ipAddress, port, systemName);
				codePage = codePageMap.get(key);
			}
		}

		return codePage;
	}

	/**
	 * @see {@link ICodePageManager#storeCodePage(IHostURI, String)}
	 */
	public boolean storeCodePage(IHostURI hostURI, String codePage)
	{
		boolean         storeSuccessful = false;
		String          hostIP          = null;
		Integer 		hostPort		= null;

		if ((null != hostURI) && (null != codePage))
		{
			hostIP   = hostURI.getIPAddress();
			hostPort = hostURI.getPort();

			if ((null != hostIP) && (null != hostPort))
			{
				loadCodePageMappings();

				// The put happens before the save. The method returns true even if the save then
				// fails, because saveCodePageMappings logs its errors and does not pass them on.
				codePageMap.put(new HostCodePageKey(hostIP, hostPort.intValue()), codePage);
				storeSuccessful = true;
				saveCodePageMappings();
			}
		}

		return storeSuccessful;
	}

	/**
	 * @see {@link ICodePageManager#storeCodePage(IHostSystemURI, String)}
	 */
	public boolean storeCodePage(IHostSystemURI hostSystemURI, String codePage)
	{
		boolean         storeSuccessful = false;
		String          ipAddress       = null;
		Integer 		port	 	    = null;
		String          systemName      = null;

		if ((null != hostSystemURI) && (null != codePage))
		{
			ipAddress = hostSystemURI.getIPAddress();
			port      = hostSystemURI.getPort();
			systemName = hostSystemURI.getSystemName();

			if ((null != ipAddress) && (null != port) && (null != systemName))
			{
				loadCodePageMappings();
				codePageMap.put(new SystemCodePageKey(ipAddress, port, systemName), codePage);
				storeSuccessful = true;
				saveCodePageMappings();
			}
		}

		return storeSuccessful;
	}

	/**
	 * @see {@link ICodePageManager#isDBCSCodePage(String)}
	 * @deprecated Use instead {@link ICUCommonUtils#isDoubleByteCodePage(String)}
	 */
	@Deprecated
	public boolean isDBCSCodePage(String codePage)
	{
		// Kept only to satisfy the interface; all the work is done by ICUCommonUtils.
		return ICUCommonUtils.isDoubleByteCodePage(codePage);
	}

	/**
	 * @see {@link ICodePageManager#obtainCodePageTable()}
	 */
	public String[][] obtainCodePageTable()
	{
		// The table is built once and cached, so every later call returns the same array object.
		if (codePageTable == null)
		{
			// Each bundle key is a code page number and each value is its description.
			ResourceBundle     cpBundle        = ResourceBundle.getBundle("resources/codepageMappings");
			Set<String>        cpNumberSet     = cpBundle.keySet();
			String             cpNumber        = null;
			String             cpDescription   = null;

			codePageTable = new String[cpNumberSet.size()][2];
			List<String> cpNumberList = new ArrayList<String>(cpNumberSet);
			// Every key must parse as an int, or the sort throws NumberFormatException. For
			// example, keys "1252", "37" and "437" are sorted as 37, 437, 1252.
			Collections.sort(cpNumberList, new NumericStringComparator());

			int i = 0;
			for (Iterator<String> iterator = cpNumberList.iterator(); iterator.hasNext(); i++)
			{
				cpNumber      = iterator.next();
				cpDescription = cpBundle.getString(cpNumber);
				// Each row holds the description in column 0 and the number in column 1.
				codePageTable[i][0] = cpDescription;
				codePageTable[i][1] = cpNumber;
			}
		}

		return codePageTable;
	}

	/**
	 * Load the dynamic mappings, if any, in the {@link #CODE_PAGES_FILENAME} file into memory
	 * prior to use.
	 *
	 */
	private synchronized void loadCodePageMappings()
	{
		BufferedReader		reader		= null;

		if (codePageMappingLoaded)
		{
			return;
		}

		try
		{
			// The map is cleared before reading, so entries left from an earlier failed attempt
			// are not mixed with the new ones.
			codePageMap.clear();
			// Passing false means the file is never created here. If it is missing, this returns
			// null, the map stays empty and the load still counts as successful.
			File codePageMappingsFile = getCodePageMappingsFile(false);
			if (null != codePageMappingsFile)
			{
				reader = new BufferedReader(new FileReader(codePageMappingsFile));

				XMLMemento memento = XMLMemento.createReadRoot(reader);

				// First, read in the host code page settings (if any)
				for (IMemento hostMemento : memento.getChildren(XML_TAG_HOST_CODE_PAGE))
				{
					String    ipAddress     = hostMemento.getString(XML_ATTR_IP_ADDRESS);
					Integer   port          = hostMemento.getInteger(XML_ATTR_PORT);
					String    codePageValue = hostMemento.getString(XML_ATTR_VALUE);

					// A HostCodePage element without a Port attribute makes port null. The
					// intValue call then throws, the general catch logs it and the flag stays
					// false.
					codePageMap.put(new HostCodePageKey(ipAddress, port.intValue()), codePageValue);
				}

				// Next, read in the system code page settings (if any)
				for (IMemento systemMemento : memento.getChildren(XML_TAG_SYSTEM_CODE_PAGE))
				{
					String    ipAddress     = systemMemento.getString(XML_ATTR_IP_ADDRESS);
					Integer   port          = systemMemento.getInteger(XML_ATTR_PORT);
					String    systemName    = systemMemento.getString(XML_ATTR_SYSTEM_NAME);
					String    codePageValue = systemMemento.getString(XML_ATTR_VALUE);

					// The port is auto-unboxed into the int constructor parameter, so a missing
					// Port fails in the same way as it does for host entries.
					codePageMap.put(new SystemCodePageKey(ipAddress, port, systemName), codePageValue);
				}

				logger.info("Successfully loaded code page mappings from " + codePageMappingsFile.toString());
			}

			codePageMappingLoaded = true;
		}
		catch (FileNotFoundException e)
		{
			logger.info("Unable to locate the code page mappings file " + CODE_PAGES_FILENAME);
			// Leaving the flag false means the next retrieve or store tries the load again.
			codePageMappingLoaded = false;
		}
		catch (Exception e)
		{
			logger.error("An error occurred while trying to load code page mappings.", e);
			codePageMappingLoaded = false;
		}
		finally
		{
			// Any error while closing is ignored, so it cannot hide the result of the load.
			if (null != reader)
			{
				try
				{
					reader.close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return;
	}

	/**
	 * Persist the code page mappings, if any, in memory into the {@link #CODE_PAGES_FILENAME} file.
	 *
	 */
	private void saveCodePageMappings()
	{
		BufferedWriter        writer       = null;

		// Nothing is written unless the mappings were loaded, so a failed load cannot make the
		// file lose its other entries.
		if (!codePageMappingLoaded)
		{
			return;
		}

		try
		{
			XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_CODE_PAGES);

			// Host keys and system keys are stored in the same map. The runtime type of each key
			// decides which XML element it is written as.
			Set<Entry<HostCodePageKey, String>> entries = codePageMap.entrySet();

			for (Iterator iterator = entries.iterator(); iterator.hasNext();)
			{
				Entry<HostCodePageKey, String> entry   = (Entry<HostCodePageKey, String>) iterator.next();
				HostCodePageKey               key      = entry.getKey();
				String                        codePage = entry.getValue();
				IMemento                      mementoChild;
				String                        systemName = null;

				if (key instanceof SystemCodePageKey)
				{
					mementoChild = memento.createChild(XML_TAG_SYSTEM_CODE_PAGE);
					// Only system entries get a SystemName attribute, which lets
					// loadCodePageMappings tell the two element types apart when it reads the file
					// back.
					systemName   = ((SystemCodePageKey)key).systemName;
				}
				else
				{
					mementoChild = memento.createChild(XML_TAG_HOST_CODE_PAGE);
				}

				mementoChild.putString(XML_ATTR_IP_ADDRESS, key.ipAddress);
				mementoChild.putInteger(XML_ATTR_PORT,      key.port);
				mementoChild.putString(XML_ATTR_VALUE,      codePage);
				if (null != systemName)
				{
					mementoChild.putString(XML_ATTR_SYSTEM_NAME, systemName);
				}
			}

			// Passing true creates the folder and an empty file if they are missing, so the first
			// store on a new workspace can write the file.
			File codePageMappingsFile = getCodePageMappingsFile(true);
			if (null != codePageMappingsFile)
			{
				// FileWriter truncates the file, so the file ends up holding exactly the entries
				// in the map, with nothing kept from before.
				writer = new BufferedWriter(new FileWriter(codePageMappingsFile));
				memento.save(writer);
				logger.debug("Successfully saved code page mappings in " + codePageMappingsFile.toString());
			}
		}
		catch (Exception e)
		{
			logger.error("An error has occurred while trying to save code page mappings.", e);
		}
		finally
		{
			if (null != writer)
			{
				try
				{
					writer.close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return;
	}

	/**
	 * Get a prepared {@link File} object pointing to the {@link #CODE_PAGES_FILENAME #CODE_PAGES_FILENAME}
	 * file used by this manager.  If the bCreate input parameter is <code>true</code>, the specified file or its
	 * containing directory will be created if necessary, otherwise only a null value or {@link File} object
	 * pointing to a file that already exists will be returned.
	 *
	 * @param bCreate <code>true</code> if a non-existent file and/or directory should be created, <code>false</code> otherwise.
	 * @return The prepared {@link File} object, or <code>null</code> if a preparation failed in some way based on bCreate.
	 */
	private File getCodePageMappingsFile(boolean bCreate)
	{
		File    codePageMappingsFile = null;

		// The path is the workspace location plus .metadata/.plugins/ plus a fixed folder name,
		// with the mappings file inside that folder.
		String  workspaceDir         = Platform.getLocation().toString();
		String  codePageMappingsDir  = workspaceDir + "/.metadata/.plugins/" + "com.elnetec.frameworks.hostservices.hostexplorer";
		Platform.getLocation();
		String  codePageMappingsPath = codePageMappingsDir + File.separator + CODE_PAGES_FILENAME;

		try
		{
			codePageMappingsFile = new File(codePageMappingsPath);
			// The folder and file are only created when bCreate is true and the file does not
			// already exist.
			if (!codePageMappingsFile.exists() && bCreate)
			{
				File dirPath = new File(codePageMappingsDir);
				boolean bDirExist = false;

				if (!dirPath.exists())
				{
					// mkdirs creates any missing parent folders. If it returns false,
					// createNewFile is skipped and the check at the end returns null.
					bDirExist = dirPath.mkdirs();
				}
				else
				{
					bDirExist = true;
				}

				if (bDirExist)
				{
					codePageMappingsFile.createNewFile();
				}
			}
		}
		catch (Exception ex)
		{
			// Only the error is logged; the existence check below still decides what is returned.
			if (null != codePageMappingsFile)
			{
				logger.error("An exception occurred creating file: " + codePageMappingsFile.getPath());
			}
			else
			{
				logger.error("An exception occurred creating file: " + codePageMappingsPath);
			}
		}

		// Any path that did not end up as an existing file is returned as null, which callers
		// treat as "no file".
		if ((null != codePageMappingsFile) && (!codePageMappingsFile.exists()))
		{
			codePageMappingsFile = null;
		}

		return codePageMappingsFile;
	}

	/*
	 * A comparator to handle sorting String representations of integers; without it, a charater-by-character numerical
	 * sort would result in "1, 22, 3, 4, 5" instead of the correct "1, 3, 4, 5, 22"
	 */
	private class NumericStringComparator implements Comparator<String>
	{
		/**
		 * Both strings must be decimal integers; the sign of the difference gives the ordering.
		 */
		public int compare(String numStr1, String numStr2)
		{
			int intVal1 = Integer.parseInt(numStr1);
			int intVal2 = Integer.parseInt(numStr2);
			return intVal1 - intVal2;
		}
	}

	/**
	 * Used as the map key for entries that have only an IP address and a port. equals and hashCode
	 * both dereference ipAddress, so it must not be null.
	 */
	private static class HostCodePageKey
	{
		protected final String  ipAddress;
		protected final Integer port;

		private HostCodePageKey(String ipAddress, int port)
		{
			this.ipAddress = ipAddress;
			// The port is boxed here so that equals can compare it with Integer.equals.
			this.port      = new Integer(port);
		}

		public boolean equals(Object obj)
		{
			boolean      equal     = false;
			HostCodePageKey hcKey = null;

			if (obj instanceof HostCodePageKey)
			{
				hcKey     = (HostCodePageKey)obj;
				// An instanceof check is used here, so this also accepts a SystemCodePageKey and
				// compares only its IP address and port.
				equal     = (ipAddress.equals(hcKey.ipAddress) &&
						     port.equals(hcKey.port));
			}

			return equal;
		}

		public int hashCode()
		{
			int hash = 7;

			// Starting from 7, the result is 6727 + 31 * ipAddress.hashCode() + port. For port 23
			// the port term is 23, because an Integer's hash is its own value.
			hash = 31*hash + ipAddress.hashCode();
			hash = 31*hash + port.hashCode();

			return hash;
		}

		public String toString()
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("ipAddress=");
			stringBuilder.append(ipAddress);
			stringBuilder.append(", port=");
			stringBuilder.append(port);
			stringBuilder.append(")");
			return stringBuilder.toString();
		}
	}

	/**
	 * Adds the system name to the key, so one IP address and port can have a separate code page
	 * for each system.
	 */
	private static final class SystemCodePageKey extends HostCodePageKey
	{
		private final String  systemName;

		private SystemCodePageKey(String ipAddress, int port, String systemName)
		{
			super(ipAddress, port);
			this.systemName = systemName;
		}

		public boolean equals(Object obj)
		{
			boolean           equal     = super.equals(obj);
			SystemCodePageKey scKey     = null;

			// The system name is compared only when the other object is also a SystemCodePageKey;
			// otherwise the result of the superclass comparison is returned.
			if (equal && (obj instanceof SystemCodePageKey))
			{
				scKey     = (SystemCodePageKey)obj;
				equal     = systemName.equals(scKey.systemName);
			}

			return equal;
		}

		public int hashCode()
		{
			int hash = super.hashCode();

			// The system name is folded into the host hash, so keys with the same IP address and
			// port but different system names usually fall into different hash buckets.
			hash = 31*hash + systemName.hashCode();

			return hash;
		}

		public String toString()
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("ipAddress=");
			stringBuilder.append(ipAddress);
			stringBuilder.append(", port=");
			stringBuilder.append(port);
			stringBuilder.append(", systemName=");
			stringBuilder.append(systemName);
			stringBuilder.append(")");
			return stringBuilder.toString();
		}
	}
}
