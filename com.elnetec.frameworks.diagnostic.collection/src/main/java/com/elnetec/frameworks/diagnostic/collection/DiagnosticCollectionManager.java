package com.elnetec.frameworks.diagnostic.collection;

import com.elnetec.frameworks.diagnostic.DiagnosticDataManager;
import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticData;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;
import com.elnetec.frameworks.internal.diagnostic.collection.Activator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Collection manager for diagnostic data.
 * <p>
 * Not intended to be used by framework clients.
 * </p>
 * 
 */
public class DiagnosticCollectionManager extends DiagnosticDataManager implements IDiagnosticCollectionManager {
	
	private StringBuffer manifestEntries;
	private int idxDiagnosticData = 0;
	private final DiagnosticCaptureReport diagnosticCaptureReport;
	
	
	public DiagnosticCollectionManager() {
		this.manifestEntries = new StringBuffer();
		this.diagnosticCaptureReport = new DiagnosticCaptureReport();
	}
	
	/**
	 * Get the capture report for the diagnostic data manager
	 * 
	 * @return the diagnostic capture report
	 */
	public DiagnosticCaptureReport getDiagnosticCaptureReport() {
		return this.diagnosticCaptureReport;
	}
    
    private void createManifestEntry(IDiagnosticData iDiagnosticData) {
        String name = iDiagnosticData.getName();
        String version = iDiagnosticData.getVersion();
        String category = iDiagnosticData.getCategory();
        // The index is per dump, so the third zipped data gets prefix "diagnostic.data.2".
        String prefix = (new StringBuilder()).append("diagnostic.data.").append(idxDiagnosticData++).toString();
        createManifestAttribute(prefix, "diagnostic.name", name);
        createManifestAttribute(prefix, "diagnostic.version", version);
        createManifestAttribute(prefix, "diagnostic.category", category);
    }
    
    private void createManifestAttribute(String prefix, String name, String value) {
        // Gives one line per attribute, e.g. "diagnostic.data.0_diagnostic.name: foo" ended by CR
        // LF.
        manifestEntries.append((new StringBuilder(String.valueOf(prefix))).append("_").append(name).append(": ").append(value).append("\r\n").toString());
    }
    
	@Override
	public File saveData() throws DiagnosticException {
        // An OSGi presence filter: it matches every data whose properties contain a
        // diagnostic.name key.
        return saveData("(diagnostic.name=*)");
    }
    
	@Override
	public File saveData(String filter) throws DiagnosticException {
        // A null or empty filter falls back to match-all, so this overload never uses description
        // matching.
        if(filter == null || filter.isEmpty())
            filter = "(diagnostic.name=*)";
        return saveData(filter, null);
    }
    
	@Override
	public File saveData(IDiagnosticDataDescription diagDescriptions[]) throws DiagnosticException {
        // A null filter makes the private method select data only by description.
        return saveData(null, diagDescriptions);
    }
    
	
	/**
	 * Save the collected data to a file.
	 * 
	 * <p>
	 * If the filter parameter is filled, a filtered collect is done (only filtered diagnostic data are collected), otherwise a full collect is done
	 * </p>
	 * 
	 * @param filter  the filter to use for the collect
	 * @param diagDescriptions  diagnostic descriptions to use for collection
	 * @return the file containing the collected data
	 * @throws DiagnosticException if a problem occurs while performing the collection
	 */
	private File saveData(String filter, IDiagnosticDataDescription[] diagDescriptions) throws DiagnosticException {
		
		// Restart manifest numbering at 0 and empty the manifest entries for each dump.
		this.idxDiagnosticData = 0;
		this.manifestEntries.setLength(0);
		
		//Create the file which will contain the dump of all diagnostic datas
		String dumpName = (new StringBuilder("elnetec_")).append(Long.toString(System.currentTimeMillis())).append(".diag").toString();
		// getDataFile resolves the name inside this bundle's persistent storage area, e.g.
		// "elnetec_<millis>.diag".
		BundleContext ctxBundle = Activator.getDefault().getBundle().getBundleContext();
		File dumpFile = ctxBundle.getDataFile(dumpName);
		
		//Create the filter if possible (before the dump file is opened, so a bad filter leaves no file)
		Filter diagFilter = null;
		if (filter != null){
			try {
				diagFilter = ctxBundle.createFilter(filter);
			} catch (InvalidSyntaxException e) {
				DiagnosticException xDiag = new DiagnosticException("Invalid IDiagnostData filter");
				throw xDiag;
			}
		}
		
		//Open the dump file as ZIP, it will then be useable by java tools
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(dumpFile);
		} catch (FileNotFoundException e) {
			DiagnosticException xDiag = new DiagnosticException("Unable to process diagnostic dump file");
			xDiag.initCause(e);
			throw xDiag;
		}
		// Everything below writes through zos. zos must be closed before fos so the ZIP central
		// directory reaches the file.
		ZipOutputStream zos = new ZipOutputStream(fos);
		
		
		//Get all the diagnostic datas
		IDiagnosticData[] listDiagData = listDiagnosticData();
		
		// Only data whose capture succeeded is collected here and later zipped.
		List<IDiagnosticData> capturedDiagnosticDatas = new ArrayList <IDiagnosticData>();
		
		//Capture all the diagnostic to embed into the dump (exceptions during the process are reported)
		for(IDiagnosticData iDiagnosticData : listDiagData) {
			IDiagnosticData localDiagnosticData = null;
			IDiagnosticDataDescription localDiagnosticDataDescription = null;
			//Check the diagnostic with respect the given filter
			if (diagFilter == null || !diagFilter.match((Dictionary) iDiagnosticData.getProperties())) {
				//The diagnostic is not then filtered new check if it must be filtered with the description matching
				if (diagDescriptions != null) {
					// A description matches only when category, name and version all equal the
					// data's. The first match wins.
					for (IDiagnosticDataDescription diagDescription : diagDescriptions){
						// The description's category, name and version must be non-null, because
						// equals is called on them.
						if (diagDescription.getCategory().equals(iDiagnosticData.getCategory()) && 
							diagDescription.getName().equals(iDiagnosticData.getName()) &&
							diagDescription.getVersion().equals(iDiagnosticData.getVersion())	
						) {
							//The diagnostic description data has been matched
							//Reference both (diagnostic data ans its description)
							localDiagnosticData = iDiagnosticData;
							// Keeping the description makes the capture call below use
							// capture(description) instead of capture().
							localDiagnosticDataDescription = diagDescription;
							break;
						}
					}
				}
			} else {
				//The diagnostic data has been matched
				localDiagnosticData = iDiagnosticData;
			}
			
			//Anyway 
			//a) the match has occured on a specific matched description
			//b) the match has no specific description
			if (localDiagnosticData!=null){
				// The timestamp is set before capture, so it is present even when capture fails.
				iDiagnosticData.addProperty("diagnostic.timestamp", Long.toString(System.currentTimeMillis()));
				// Any Exception from capture is recorded in the report and the loop goes on.
				// Errors still propagate.
				try{
					if (localDiagnosticDataDescription == null){
						localDiagnosticData.capture();
					}else{
						localDiagnosticData.capture(localDiagnosticDataDescription);
					}
					//No error during the capture add the data to the capture list used to create the ZIP
					capturedDiagnosticDatas.add(localDiagnosticData);
					//Add the capture to the diag capture report
					this.diagnosticCaptureReport.addSuccessfulCapture(localDiagnosticData);
			
				}catch(Exception e){
					//The capture operation of the diagnostic data has thrown an exception set the data in report 
					if (localDiagnosticDataDescription == null){
						//Use the description embedded in the diagnostic data
						localDiagnosticDataDescription = localDiagnosticData.getDescription();
					}
					// With no matched description, the data's own description identifies the
					// failure.
					this.diagnosticCaptureReport.addCaptureException(localDiagnosticDataDescription, e);
					//The failed capture is not added to the capture list used to create the ZIP
					localDiagnosticData= null;
					localDiagnosticDataDescription = null;
				}
			}
		}
		
		try {
		//Add the diagnostic datas into the ZIP
		for(IDiagnosticData iDiagnosticData : capturedDiagnosticDatas) {
			// The filter is applied again on properties that now include diagnostic.timestamp and
			// anything capture added.
			if (diagFilter != null) {
				//The diagnostic filtering has previously occured on diagnostic data
				if (diagFilter.match((Dictionary) iDiagnosticData.getProperties()))
					zipDiagnosticData(zos, iDiagnosticData);
			} else {
				//The diagnostic filtering has not previously occured on diagnostic data check that with the description
				for (IDiagnosticDataDescription diagDescription : diagDescriptions) {
					// Every matching description zips the data again. Repeated descriptions would
					// repeat an entry name, which ZipOutputStream rejects.
					if (diagDescription.getCategory().equals(iDiagnosticData.getCategory()) && 
						diagDescription.getName().equals(iDiagnosticData.getName()) &&
						diagDescription.getVersion().equals(iDiagnosticData.getVersion())
					)	
						//The diagnostic descripion data has been matched update the diagnostic data
						zipDiagnosticData(zos, iDiagnosticData);
				}
			}
		}
		
		// place manifest in the dump (allows to treat the dump as jar
		// with java tools)
		createManifest(zos);
		} catch (DiagnosticException e) {
			try {
				zos.close();
			} catch (IOException ignored) {
			}
			try {
				fos.close();
			} catch (IOException ignored) {
			}
			dumpFile.delete();
			throw e;
		}
		
		try {
			// Closing zos also writes the ZIP central directory. fos is closed after it.
			zos.close();
			fos.close();
		} catch (IOException e) {
			DiagnosticException xDiag = new DiagnosticException("Unable to process diagnostic dump file");
			xDiag.initCause(e);
			throw xDiag;
		}
		
		return dumpFile;
	}
	
	/**
	 * Written last because manifestEntries is filled while the data entries are zipped.
	 */
	private void createManifest(ZipOutputStream zos) throws DiagnosticException {
		ZipEntry zipEntry = new ZipEntry("META-INF/MANIFEST.MF");
		try {
			zos.putNextEntry(zipEntry);
		} catch (IOException e) {
			DiagnosticException xDiag = new DiagnosticException("Unable to process diagnostic dump file");
			xDiag.initCause(e);
			throw xDiag;
		}
		// The PrintStream is left open, because closing it would close zos before closeEntry.
		PrintStream printStream = new PrintStream(zos);
        printStream.println((new StringBuilder()).append(ATTR_MANIFEST_VERSION).append(": ").append(MANIFEST_VERSION).toString());
        printStream.println((new StringBuilder()).append(ATTR_DIAGNOSTIC_MANIFEST_VERSION).append(": ").append(DIAGNOSTIC_MANIFEST_VERSION).toString());
        printStream.println((new StringBuilder()).append(ATTR_DIAGNOSTIC_VERSION).append(": ").append(DIAGNOSTIC_VERSION).toString());
        printStream.println((new StringBuilder()).append(ATTR_DIAGNOSTIC_VENDOR).append(": ").append(DIAGNOSTIC_VENDOR).toString());
        // Each stored attribute already ends in CR LF. println adds one more line separator after
        // the last one.
        printStream.println(manifestEntries.toString());
		try {
			zos.closeEntry();
		} catch (IOException e) {
			DiagnosticException xDiag = new DiagnosticException("Unable to process diagnostic dump file");
			xDiag.initCause(e);
			throw xDiag;
		}
	}
	
	/**
	 * Write the diagnostic data and its description into the ZIP and record it in the manifest
	 * 
	 * @param zos
	 * @param iDiagnosticData
	 * @throws DiagnosticException
	 */
	private void zipDiagnosticData(ZipOutputStream zos, IDiagnosticData iDiagnosticData) throws DiagnosticException {
		ZipEntry zipEntry = null;
		
		// create folder name (zip entry names use "/" on every OS)
		String path = iDiagnosticData.getName() + "_" + iDiagnosticData.getVersion() + "/";
		
		try {
			// add diagnostic data in the corresponding diag directory
			zipEntry = new ZipEntry(path + "DiagnosticData" + "." + iDiagnosticData.getDataType());
			zos.putNextEntry(zipEntry);
			// save writes into the shared stream and must not close it.
			iDiagnosticData.save(zos);
			zos.closeEntry();
			
			// add diagnostic data descriptor in the corresponding diag directory.
			zipEntry = new ZipEntry(path + "DiagnosticDataDescription" + "." + iDiagnosticData.getDescriptionType());
			zos.putNextEntry(zipEntry);
			iDiagnosticData.getDescription().saveDescription(zos);
			zos.closeEntry();
			
			// Recorded only after both entries are written, so the manifest lists only fully
			// zipped data.
			createManifestEntry(iDiagnosticData);
			
		} catch (IOException e) {
			DiagnosticException xDiag = new DiagnosticException("Unable to process diagnostic dump file");
			xDiag.initCause(e);
			throw xDiag;
		}
				
	}
			
}
