package com.elnetec.frameworks.diagnostic;

import com.elnetec.frameworks.internal.diagnostics.Activator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
  * Lists the diagnostic data components registered at the diagnostic
  * data extension point and loads diagnostic data archives into them.
  */
public class DiagnosticDataManager implements IDiagnosticDataManager {
		
	/** class logger */
	private static final Logger logger = LoggerFactory.getLogger(DiagnosticDataManager.class.getName());
	
	/**
	 * Joins name and version in archive folder names and manifest keys.
	 */
	private static final String UNDERSCORE = "_"; //$NON-NLS-1$
	
	public DiagnosticDataManager() {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataManager#listDiagnosticData()
	 */	
	public IDiagnosticData[] listDiagnosticData() throws DiagnosticException {
		// Each call creates new component instances from the registry.
		ArrayList<IDiagnosticData> listDiagData = new ArrayList<IDiagnosticData>();
		IExtensionPoint extPoint = Platform.getExtensionRegistry()
				.getExtensionPoint(EXT_POINT_DIAGNOSTIC_DATA);
		// If the extension point is not registered, an empty array is returned.
		if (extPoint != null) {
			IConfigurationElement[] configElements = extPoint.getConfigurationElements();
			for (IConfigurationElement cfgElement : configElements) {
			    try {
			    	IDiagnosticData diagData = (IDiagnosticData)cfgElement.createExecutableExtension("class"); //$NON-NLS-1$
					// Attributes from the extension declaration override the constructor defaults.
					// A missing or non-numeric order leaves the order at its default.
					diagData.setName(cfgElement.getAttribute(IDiagnosticDataDescription.DIAGNOSTIC_NAME));
					diagData.setVersion(cfgElement.getAttribute(IDiagnosticDataDescription.DIAGNOSTIC_VERSION));
					diagData.setCategory(cfgElement.getAttribute(IDiagnosticDataDescription.DIAGNOSTIC_CATEGORY));
					diagData.setOrder(cfgElement.getAttribute(IDiagnosticDataDescription.DIAGNOSTIC_ORDER));
					diagData.setDataType(cfgElement.getAttribute(IDiagnosticDataDescription.DIAGNOSTIC_DATA_TYPE));
					listDiagData.add(diagData);
			    }
			    catch(Exception e) {
			    	// A failing extension is skipped, so the result can hold fewer components than
			    	// there are declarations.
			    	logger.warn("Unable to create extension class (cannot create diag report for this extension): ", e); //$NON-NLS-1$
			    }
			}
		}
		
		return listDiagData.toArray(new IDiagnosticData[listDiagData.size()]);		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataManager#listDiagnosticDataDescriptions()
	 */	
	public IDiagnosticDataDescription[] listDiagnosticDataDescriptions()
		throws DiagnosticException {
		IDiagnosticData[] listDiagData = listDiagnosticData();
		IDiagnosticDataDescription[] listDiagDesc = new IDiagnosticDataDescription[listDiagData.length];
		for (int i=0;i<listDiagDesc.length;i++) {
			listDiagDesc[i] = listDiagData[i].getDescription();
		}
		return listDiagDesc;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataManager#load(java.io.File)
	 */	
	public IDiagnosticData[] load(File diagFile) throws DiagnosticException {
		// Any failure below, including a bad filter or an unreadable entry, aborts the whole load
		// and is reported with the archive path.
		ArrayList<IDiagnosticData> diagDataComponents = new ArrayList<IDiagnosticData>();
		ZipFile zipFile = null;
		try {				
			zipFile = new ZipFile(diagFile);
			
			// load the manifest file (ensure archive is kosher)
			Properties manifestProperties = loadManifest(zipFile);
			 
			// get a list of all the data descriptions from the diag archive (parsed from manifest)
			ArrayList<Properties> diagDataProperties = listDiagDataProperties(manifestProperties);

			// get a list of components we have handlers (components) for
			IDiagnosticData[] listComponents = listDiagnosticData();
			Properties foundProperties = null;
			
			// determine which components we have handlers for and load them
			for (IDiagnosticData iDiagnosticData : listComponents) {
				BundleContext ctxBundle = Activator.getDefault().getBundle().getBundleContext();
				// The component's load filter is parsed as an OSGi filter and matched against each
				// manifest entry's name, version and category.
				Filter filter = ctxBundle.createFilter(iDiagnosticData.getLoadFilter());
				
				// if we previously found a matching component update our data list
				if (foundProperties != null) {
					// The entry claimed by the previous component is dropped here, so each
					// manifest entry is loaded into at most one component.
					diagDataProperties.remove(foundProperties);
				}
				
				// attempt to find and load a matching component
				for (Properties matchProperties : diagDataProperties) {
					if (!filter.match((Dictionary) matchProperties)) {
						foundProperties = null;
					}else {
						// The entry folder is name, underscore, version and a slash (zip entry
						// names use "/" on every OS). For example, name "jvm" and version "2"
						// give "jvm_2/", and then "jvm_2/DiagnosticDataDescription.xml" for
						// description type "xml".
						StringBuilder path = new StringBuilder(matchProperties.getProperty(IDiagnosticDataDescription.DIAGNOSTIC_NAME));				
						path.append(UNDERSCORE);								
						path.append(matchProperties.getProperty(IDiagnosticDataDescription.DIAGNOSTIC_VERSION));
						path.append('/');
							
						// load the data description
						ZipEntry zipEntry = zipFile.getEntry(path + DESCRIPTION_BASENAME
							+ iDiagnosticData.getDescriptionType());
						// Without a description entry, this manifest entry is passed over and the
						// next one is tried.
						if (zipEntry == null) {
							continue;
						}
						iDiagnosticData.loadDescription(zipFile.getInputStream(zipEntry));
							
						// load the data
						zipEntry = zipFile.getEntry(path + DATA_BASENAME + iDiagnosticData.getDataType());
						// The description is already loaded into the component by now. If the data
						// entry is missing, the component is not returned and the search goes on.
						if (zipEntry != null) {							
							iDiagnosticData.load(zipFile.getInputStream(zipEntry));
							diagDataComponents.add(iDiagnosticData);
							foundProperties = matchProperties;
							// Only the first fully loaded entry is used for a component.
							break;
						}
					}
				}
			}
		}
		catch(Exception e) {
			DiagnosticException xDiag = new DiagnosticException(
				"unable to load diagnostic data file: " + diagFile.getAbsolutePath()); //$NON-NLS-1$
			xDiag.initCause(e);
			throw xDiag;
		}
		finally {
			// Closing the archive also closes the entry streams opened from it.
			if (zipFile != null) {
				try {
					zipFile.close();
				}
				catch(IOException e) {
					logger.warn("Unable to close diagnostic data file: " + diagFile.getAbsolutePath(), e); //$NON-NLS-1$
				}
			}
		}
		
		// return the components we loaded info for
		return diagDataComponents.toArray(new IDiagnosticData[diagDataComponents.size()]);		
	}
	
	private Properties loadManifest(ZipFile zipFile) throws DiagnosticException {
		try {
			// A missing manifest entry ends in the wrapped DiagnosticException below.
			ZipEntry zipEntry = zipFile.getEntry(MANIFEST_FILENAME);
			Properties manifestProperties = new Properties();
			manifestProperties.load(zipFile.getInputStream(zipEntry));
			return manifestProperties;
		}
		catch(Exception e) {
			DiagnosticException xDiag = new DiagnosticException("Unable to load diagnostic data file manifest"); //$NON-NLS-1$
			xDiag.initCause(e);
			throw xDiag;
		}
	}

	/*
	 * Return a list of properties for each data description contained in the diag file
	 */
	private ArrayList<Properties> listDiagDataProperties(Properties manifestProperties) {
		ArrayList<Properties> listProperties = new ArrayList<Properties>();
	
		int index = 0;
		while(true) {
			// Keys are read as "diagnostic.data.0_diagnostic.name",
			// "diagnostic.data.1_diagnostic.name" and so on. The first index without a name ends
			// the list, so numbering must start at 0 with no gaps.
			String prefix = MANIFEST_ENTRY_PREIX + (index++) + UNDERSCORE;
			String diagName = manifestProperties.getProperty(prefix + IDiagnosticDataDescription.DIAGNOSTIC_NAME);
			if (diagName == null) {
				break;
			}
			String diagVersion = manifestProperties.getProperty(prefix + IDiagnosticDataDescription.DIAGNOSTIC_VERSION);
			String diagCateString = manifestProperties.getProperty(prefix + IDiagnosticDataDescription.DIAGNOSTIC_CATEGORY);
			// Only name, version and category are copied, so load filters can match on these three
			// keys alone.
			Properties diagProperties = new Properties();
			diagProperties.put(IDiagnosticDataDescription.DIAGNOSTIC_NAME, diagName);
			diagProperties.put(IDiagnosticDataDescription.DIAGNOSTIC_VERSION, diagVersion);
			diagProperties.put(IDiagnosticDataDescription.DIAGNOSTIC_CATEGORY, diagCateString);
			listProperties.add(diagProperties);
		}
		
		return listProperties;
	}
}
