/*
 * Keeps one shared, in-memory map from a host URI, dataset and member to the Endevor target values
 * chosen for that member, and mirrors it in an XML file under the plug-in state location.
 * loadFromFile clears the map and rebuilds it from that file. storeTarget puts the member's entry
 * plus a per-host "last used" entry, then rewrites the whole file through saveTarget.
 * retrieveTarget looks up the member's entry and falls back to the host's last-used entry. All
 * callers share the map through the single static instance.
 */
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

public class EndevorTargetManager
{
	private static final HostServicesLogger logger = new HostServicesLogger(EndevorTargetManager.class);

	/**
	 * File name under the plug-in state location, used by both loadFromFile and saveTarget.
	 */
	private static final String ENDEVOR_TARGET = "EndevorTarget.xml";
	private static final String XML_TAG_DATASET = "Dataset";
	private static final String XML_TAG_MEMBERS = "Members";
	private static final String XML_TAG_MEMBER = "Member";

	private static final String XML_ATTR_HOST_URI = "HostURI";
	private static final String XML_ATTR_HOST_NAME = "HostName";
	private static final String XML_ATTR_ENVIRONMENT = "Environment";
	private static final String XML_ATTR_SYSTEM = "System";
	private static final String XML_ATTR_SUBSYSTEM = "Subsystem";
	private static final String XML_ATTR_TYPE = "Type";
	private static final String XML_ATTR_GENERATE = "Generate";
	private static final String XML_ATTR_PROCESSOR = "Processor";
	private static final String EMPTY_STRING = "";
	private static final String XML_ATTR_USEDEFAULTPROCESSOR = "USEDEFAULT";
	
	/**
	 * Written on the root element by saveTarget with ENDEVOR_TARGET_VERSION; loadFromFile does not
	 * read it.
	 */
	static final public String XML_ATTR_VERSION = "version";
	private static final int ENDEVOR_TARGET_VERSION = 2;

	/**
	 * Used as both dataset and member to build a per-host key that holds the most recently stored
	 * target.
	 */
	private static final String LASTUSED = "lastused";

	// The only instance of this class
	private static EndevorTargetManager MANAGER = new EndevorTargetManager();

	/**
	 * A ConcurrentHashMap rejects null keys and values, so put with a null target throws
	 * NullPointerException.
	 */
	private Map<EndevorTargetKey, EndevorTarget> m_targetMap = null;

	/**
	 * Hide the class constructor.
	 * 
	 */
	private EndevorTargetManager()
	{
		m_targetMap = new ConcurrentHashMap<EndevorTargetKey, EndevorTarget>();
	}

	/**
	 * Utility method to return the only instance of this class
	 * 
	 * @return - the only instance of this class.
	 */
	public static EndevorTargetManager getInstance()
	{
		return MANAGER;
	}

	/**
	 * This method loads the Endevor target data (pds member) persisted.
	 * 
	 */
	public void loadFromFile()
	{
		BufferedReader br = null;
		try
		{
			// Cleared first, so a missing file leaves the map empty rather than holding stale
			// entries.
			m_targetMap.clear();

			IPath endevortarget = HostExplorerUIActivator.getDefault().getStateLocation();
			endevortarget = endevortarget.append(ENDEVOR_TARGET);
			File endevorTargetFile = endevortarget.toFile();

			br = new BufferedReader(new FileReader(endevorTargetFile));
			EndevorTarget endevorTarget = null;

			XMLMemento memento = XMLMemento.createReadRoot(br);

			// Entries are the root's children tagged "Members", the same tag saveTarget uses for
			// both the root and each child.
			for (IMemento child : memento.getChildren(XML_TAG_MEMBERS))
			{
				// Read the values
				endevorTarget = new EndevorTarget();
				String hostURI = child.getString(XML_ATTR_HOST_URI);
				String hostName = child.getString(XML_ATTR_HOST_NAME);
				// Dataset and member are read as attributes whose names reuse the tag constants,
				// matching how saveTarget writes them.
				String dataset = child.getString(XML_TAG_DATASET);
				String member = child.getString(XML_TAG_MEMBER);
				String envronment = child.getString(XML_ATTR_ENVIRONMENT);
				String system = child.getString(XML_ATTR_SYSTEM);
				String subsystem = child.getString(XML_ATTR_SUBSYSTEM);
				String type = child.getString(XML_ATTR_TYPE);
				String generate = child.getString(XML_ATTR_GENERATE);
				String processor = child.getString(XML_ATTR_PROCESSOR);
				String defaultprocessor = child.getString(XML_ATTR_USEDEFAULTPROCESSOR);

				endevorTarget.setEnvironment(envronment);
				endevorTarget.setSystem(system);
				endevorTarget.setSubsystem(subsystem);
				endevorTarget.setType(type);
				// A missing processor becomes the empty string, so the isEmpty() check below never
				// sees null.
				if (processor != null)
				{
					endevorTarget.setProcessor(processor);
				}
				else
				{
					endevorTarget.setProcessor(EMPTY_STRING);
				}
				// Only the exact string "TRUE" turns generation on; "true", "FALSE" or a missing
				// attribute all give false.
				if (generate != null && generate.equals("TRUE"))
				{
					endevorTarget.setGenerate(true);
				}
				else
				{
					endevorTarget.setGenerate(false);
				}
				// The default-processor flag is set when stored as "TRUE", or inferred when
				// generation is on and no processor is given. For example, Generate="TRUE" with no
				// Processor or USEDEFAULT attribute loads with the flag set to true.
				if (defaultprocessor != null && defaultprocessor.equals("TRUE"))
				{
					endevorTarget.setDefaultProcessor(true);
				}
				else if (endevorTarget.getGenerate() == true && endevorTarget.getProcessor().isEmpty())
				{
						endevorTarget.setDefaultProcessor(true);
				}
				else
				{
					endevorTarget.setDefaultProcessor(false);
				}
				// The stored URI is reduced to its root and then converted to IP form before
				// becoming part of the key.
				String theHostURI = HostServicesCoreUtilities.convertHostURIToHostIPURI(HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURI));
				m_targetMap.put(new EndevorTargetKey(theHostURI,hostName,dataset,member), endevorTarget);
			}
			logger.debug("Successfully loaded the PDS member Endevor values from " + endevorTargetFile.toString());

		}
		catch (FileNotFoundException e)
		{
			// It's ok, just means that we will start from clean slate
		}
		catch (Exception e)
		{
			// A parse or other failure stops the loop; entries already put before it stay in the
			// map.
			logger.error("An error has occurred while trying to load PDS member Endevor values.", e);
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
	 * Store Endevor target values for PDS member.
	 * 
	 * @param hostURI - the sessions connected host URI
	 * @param hostName  - name of the host
	 * @param dataset  - dataset name
	 * @param member  - member name
	 * @param target - the Endevor target values for the member
	 * @return true if parameters are valid, false otherwise
	 */
	public boolean storeTarget(IHostURI hostURI, String hostName, String dataset, String member, EndevorTarget target)
	{
		// The key uses the root of the host's IP-address URI string.
		String hostURIStr = hostURI.getIPAddressURIAsString();
		if (hostURI == null || hostName == null || dataset == null || member == null)
		{
			return false;
		}

		String theHostURI = HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURIStr);
		
		m_targetMap.put(new EndevorTargetKey(theHostURI,hostName,dataset,member),target);
		// The same target object goes under the host's last-used key. After this put, saveTarget
		// rewrites the entire map to disk.
		m_targetMap.put(new EndevorTargetKey(theHostURI,hostName,LASTUSED,LASTUSED), target);

		// Persist the target host
		saveTarget();

		// Returns true even when writing fails, because saveTarget logs and swallows its errors.
		return true;
	}

	/**
	 * This method is used to retrieve a Endevor target's values for the member.
	 * 
	 * @param hostURI - the sessions connected host URI
	 * @param hostName - name of the host
	 * @param dataset - dataset name
	 * @param member - member name used in the key
	 * @return the endevortarget
	 */
	public EndevorTarget retrieveTarget(IHostURI hostURI, String hostName, String dataset, String member)
	{
		String hostURIStr = hostURI.getIPAddressURIAsString();
		if (hostURIStr == null || hostName == null)
		{
			return null;
		}

		String theHostURI = HostServicesCoreUtilities.getURIRootFromHCIHostURI(hostURIStr);

		// Dataset and member must be non-null, since the key's hashCode calls hashCode on them.
		EndevorTargetKey key = new EndevorTargetKey(theHostURI,hostName,dataset,member);
		EndevorTarget theTarget = null;
		theTarget = m_targetMap.get(key);
		// For example, if only member A was stored for this host and member B is requested, the
		// lookup misses and the target stored for A is returned through the last-used key.
		if (theTarget == null)
		{
			key = new EndevorTargetKey(theHostURI,hostName,LASTUSED,LASTUSED);
			theTarget = m_targetMap.get(key);
		}
		
		return theTarget;
	}

	/**
	 * This method saves the target
	 * 
	 */
	private void saveTarget()
	{
		BufferedWriter bw = null;
		try
		{
			XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_MEMBERS);
			memento.putInteger(XML_ATTR_VERSION, ENDEVOR_TARGET_VERSION);

			// Iteration over a ConcurrentHashMap entry set is weakly consistent, so a put made
			// concurrently may or may not be written.
			Set<java.util.Map.Entry<EndevorTargetKey, EndevorTarget>> entrySet = m_targetMap.entrySet();
			for(java.util.Map.Entry<EndevorTargetKey, EndevorTarget> entry : entrySet)
			{
				// Save the data
				EndevorTargetKey key = entry.getKey();
				EndevorTarget target = entry.getValue();
				IMemento child = memento.createChild(XML_TAG_MEMBERS);
				// Last-used entries are written like any other, so the fallback survives a reload.
				child.putString(XML_ATTR_HOST_URI, key.m_hostURI);
				child.putString(XML_ATTR_HOST_NAME, key.m_hostName);
				child.putString(XML_TAG_DATASET, key.m_dataset);
				child.putString(XML_TAG_MEMBER, key.m_member);
				child.putString(XML_ATTR_ENVIRONMENT, target.getEnvironment());
				child.putString(XML_ATTR_SYSTEM, target.getSystem());
				child.putString(XML_ATTR_SUBSYSTEM, target.getSubsystem());
				child.putString(XML_ATTR_TYPE, target.getType());
				child.putString(XML_ATTR_PROCESSOR, target.getProcessor());
				// Booleans are written as "TRUE" or "FALSE" to match the case-sensitive checks in
				// loadFromFile.
				if (target.getGenerate() == true)
				{
					child.putString(XML_ATTR_GENERATE, "TRUE");
				}
				else
				{
					child.putString(XML_ATTR_GENERATE, "FALSE");
				}
				if (target.getDefaultProcessor() == true)
				{
					child.putString(XML_ATTR_USEDEFAULTPROCESSOR, "TRUE");
				}
				else
				{
					child.putString(XML_ATTR_USEDEFAULTPROCESSOR, "FALSE");
				}		
			}

			// Now write the info to the disk
			IPath endevortarget = HostExplorerUIActivator.getDefault().getStateLocation();
			endevortarget = endevortarget.append(ENDEVOR_TARGET);
			File endevorTargetFile = endevortarget.toFile();
			// FileWriter truncates the existing file, so each save replaces its whole contents.
			bw = new BufferedWriter(new FileWriter(endevorTargetFile));
			memento.save(bw);

			logger.debug("Successfully persisted the Endevor target values in " + endevorTargetFile.toString());
		}
		catch (Exception e)
		{
			// Failures are only logged; the in-memory map stays as it was.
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
	 * Map key for one member's target on one host; instances are not changed after construction.
	 */
	private static final class EndevorTargetKey
	{
		String m_hostURI;
		String m_hostName;
		String m_dataset;
		String m_member;

		EndevorTargetKey(String hostURI, String hostName, String dataset, String member)
		{
			m_hostURI = hostURI;
			m_hostName = hostName;
			m_dataset = dataset;
			m_member = member;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj)
		{
			boolean equal = false;
			if (obj instanceof EndevorTargetKey)
			{
				EndevorTargetKey key = (EndevorTargetKey) obj;

				// Host name is not compared, so two keys differing only in host name are equal,
				// and a later put replaces the earlier value.
				equal = m_hostURI.equals(key.m_hostURI) && m_member.equals(key.m_member) && m_dataset.equals(key.m_dataset);
			}

			return equal;
		};

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode()
		{
			// Combines the same three fields that equals compares, keeping equal keys on equal
			// hashes.
			int hash = 7;
			hash = 31 * hash + m_hostURI.hashCode();
			hash = 31 * hash + m_dataset.hashCode();
			hash = 31 * hash + m_member.hashCode();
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
			// Host name is included here even though equality ignores it.
			StringBuilder sb = new StringBuilder();
			sb.append("{ hostURI=");
			sb.append(m_hostURI);
			sb.append(", hostName=");
			sb.append(m_hostName);
			sb.append(", dataset=");
			sb.append(m_dataset);
			sb.append(", member=");
			sb.append(m_member);
			sb.append(" }");
			return sb.toString();
		};
	}
}
