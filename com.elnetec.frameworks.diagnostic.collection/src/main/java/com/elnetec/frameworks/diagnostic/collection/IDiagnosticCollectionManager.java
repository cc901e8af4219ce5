package com.elnetec.frameworks.diagnostic.collection;

import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataManager;

import java.io.File;

/**
 * IDiagnosticCollectionManager is an interface providing a service to store diagnostic data(s) into the ZIP file.
 * 
 * 
 */
public interface IDiagnosticCollectionManager extends IDiagnosticDataManager {

	/**
	 * Each name and value pair becomes a "name: value" line at the top of every dump's manifest,
	 * before the per-data attributes.
	 */
	public static final String ATTR_MANIFEST_VERSION = "Manifest-Version";
    public static final String MANIFEST_VERSION = "1.0";
    public static final String ATTR_DIAGNOSTIC_MANIFEST_VERSION = "Diagnostic-ManifestVersion";
    public static final String DIAGNOSTIC_MANIFEST_VERSION = "1.0.0";
    public static final String ATTR_DIAGNOSTIC_VERSION = "Diagnostic-Version";
    public static final String DIAGNOSTIC_VERSION = "1.1.0";
    public static final String ATTR_DIAGNOSTIC_VENDOR = "Diagnostic-Vendor";
    /**
     * The vendor value is written to every dump, so changing it changes the manifest of all new
     * dumps.
     */
    public static final String DIAGNOSTIC_VENDOR = "Elnetec Corporation";
    
	/**
	 * Collects all diagnostic data and places it in the ZIP
	 * @return a ZIP file with all the diagnostic data
	 * @throws DiagnosticException when a problem occurs
	 */
    public File saveData() throws DiagnosticException;

	/**
	 * Collect the diagnostic data
	 * @param filter Set of diagnostic data to collect
	 * @return a ZIP file with the diagnostic data
	 * @throws DiagnosticException when a problem occurs
	 */
    public File saveData(String filter) throws DiagnosticException;

	/**
	 * Collect the diagnostics for the provided diagnostic data description
	 * @param diagDescriptions diagnostic description 
	 * @return a ZIP file with the diagnostic data
	 * @throws DiagnosticException when a problem occurs
	 */    
    public File saveData(IDiagnosticDataDescription diagDescriptions[]) throws DiagnosticException;
}
