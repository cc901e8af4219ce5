/*
 * Exports and imports the mainframe host connection entries held by the configuration provider of
 * the internal server, using JAXB XML for the file. Export fetches the current connection list,
 * stamps it with a version, converts it to XML and writes it to the file. Import parses the file,
 * adds each connection that has no entry with the same id and updates each one that does. It then
 * reads the merged list back to rebuild the hciConnectionsList preference, sets a refresh system
 * property and posts HOSTLIST_MODIFIED_EVENT.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.importExport;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.IHostServicesJAXB;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.UTF8StringConversion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.importexport.IImportExport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Contains routines which are used to import and export 
 * the Host Explorer Host Connections settings.
 * 
 */
public class HostConnectionsSettingsImportExport implements IImportExport {
	
	//Logger
	private static final HostServicesLogger logger = new HostServicesLogger(HostConnectionsSettingsImportExport.class);

	/**
	 * The JAXB object factory class used for conversion in both directions.
	 */
	private static final Class<ObjectFactory> FACTORYCLASS = ObjectFactory.class;
	/**
	 * Written into every exported list, replacing whatever version the fetched list held.
	 */
	private static final int HOST_CONNECTIONS_VERSION = 2;
	/**
	 * Separates host, port and description in the names stored in the preference.
	 */
	private static final String COLON = ":"; //$NON-NLS-1$
	
	public void exportData(File exportFile) throws Exception {
		IServerURI serverURI = HostServicesCoreUtilities.getInternalServerURI();
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
		Object obj = configCommands.getConfigurationEntries("HostServicesMainframeConfigurationProvider"); //$NON-NLS-1$
		// Any result that is not a MainframeConnectionList is ignored, and no file is written.
		if (obj instanceof MainframeConnectionList) {
			MainframeConnectionList connectionList = (MainframeConnectionList) obj;
			connectionList.setVersion(HOST_CONNECTIONS_VERSION);
			List<MainframeConnection> connections = connectionList.getMainframeConnection();
			// An empty connection list writes nothing, so no export file is created.
			if (!connections.isEmpty()) {
				IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
				String connectionListXml = jaxbProvider.convertJavaToXml(connectionList,FACTORYCLASS);
				FileWriter fw = new FileWriter(exportFile);
				try {
					fw.write(connectionListXml);
				} finally {
					// The finally block closes the writer even when write throws; the exception
					// itself still propagates.
					fw.close();
				}
			}
		}
	}

	/**
	 * Nothing happens when the file cannot be read or parsed, because the helper then returns
	 * null.
	 */
	public void importData(File importFile) throws Exception {
		MainframeConnectionList connectionList = getMainframeConnectionListFromFile(importFile);
		if(connectionList != null){
			IServerURI serverURI = HostServicesCoreUtilities.getInternalServerURI();
			IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
			for (MainframeConnection connection : connectionList.getMainframeConnection()) {
				// The lookup passes the whole connection; by the method name the match is by entry
				// id, and a null result means the connection is new.
				if (configCommands.getConfigurationEntryById("HostServicesMainframeConfigurationProvider", connection) == null) { //$NON-NLS-1$
					configCommands.addConfigurationEntry("HostServicesMainframeConfigurationProvider", connection); //$NON-NLS-1$
				} else {
					configCommands.updateConfigurationEntry("HostServicesMainframeConfigurationProvider", connection); //$NON-NLS-1$
				}
			}
			// The list is read back after all adds and updates, so the preference reflects the
			// merged result and not only the imported file.
			Object obj = configCommands.getConfigurationEntries("HostServicesMainframeConfigurationProvider"); //$NON-NLS-1$
			if (obj instanceof MainframeConnectionList) {
				connectionList = (MainframeConnectionList) obj;
				HashSet<String> connectionNames = new HashSet<String>();
				for (MainframeConnection connection : connectionList.getMainframeConnection()) {
					// For example, host mvs1, port 8080 and description Test give
					// "mvs1:8080:Test"; a null host or description appears as "null".
					String connectionName = new StringBuilder(String.valueOf(connection.getHost())).append(COLON).append(connection.getPort()).append(COLON).append(connection.getDescription()).toString(); 
					// The HashSet drops repeated names, and its toString gives a bracketed,
					// comma-separated list in no fixed order, such as "[mvs1:8080:Test]".
					connectionNames.add(connectionName);
				}
				IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
				store.setValue("hciConnectionsList", connectionNames.toString()); //$NON-NLS-1$
				// The property is set before the event is posted.
				System.setProperty("elnetec.hostservices.refresh.hosts", "true"); //trigger List control update //$NON-NLS-1$ //$NON-NLS-2$
				HostServicesEventManager.getInstance().postEvent( "HOSTLIST_MODIFIED_EVENT" ); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Returns null for a null file, an empty file, content that does not convert to a
	 * MainframeConnectionList, or any exception while reading or converting. Exceptions are not
	 * logged; the catch only closes the stream if it is still open.
	 */
	private MainframeConnectionList getMainframeConnectionListFromFile(File importFile) {
		MainframeConnectionList connectionList = null;
		if (importFile != null) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(importFile);
				// The buffer is sized from available() and filled by a single read call.
				byte[] fileData = new byte[fis.available()];
				fis.read(fileData);
				fis.close();
				// Clearing fis after closing it keeps the catch block from closing the stream a
				// second time.
				fis = null;
				String xmlData = UTF8StringConversion.createString(fileData);
				if (StringUtils.isNotEmpty(xmlData)) {
					IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
					Object obj = jaxbProvider.convertXmlToJava(xmlData, FACTORYCLASS);
					if (obj instanceof MainframeConnectionList) {
						connectionList = (MainframeConnectionList) obj;
					}
				} else {
					logger.debug("Empty file on import: " + importFile.getName());
				}
			} catch (Exception e) {
				if (fis != null) {
					try {
						fis.close();
						fis = null;
					} catch (Exception e2) {
						logger.debug(e2.getMessage());
					}
				}
			}
		}
		return connectionList;
	}

}
