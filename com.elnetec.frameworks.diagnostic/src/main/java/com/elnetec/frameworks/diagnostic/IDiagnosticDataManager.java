package com.elnetec.frameworks.diagnostic;

import java.io.File;

public interface IDiagnosticDataManager {
	/**
	 * Extension point whose "class" attribute names each component.
	 */
	public static final String EXT_POINT_DIAGNOSTIC_DATA = "com.elnetec.frameworks.diagnostic.data"; //$NON-NLS-1$

	public static final String MANIFEST_FILENAME = "META-INF/MANIFEST.MF";
	/**
	 * Manifest keys take the form "diagnostic.data.<index>_<property>", e.g.
	 * "diagnostic.data.0_diagnostic.name".
	 */
	public static final String MANIFEST_ENTRY_PREIX = "diagnostic.data.";

	/**
	 * Matches any entry that has a diagnostic.name.
	 */
	public static final String DEFAULT_FILTER = "(diagnostic.name=*)";
	public static final String ERR_INVALID_FILTER = "Invalid IDiagnostData filter";
	/**
	 * Entry names are the base plus the type, e.g. "DiagnosticData.xml".
	 */
	public static final String DATA_BASENAME = "DiagnosticData.";
	public static final String DESCRIPTION_BASENAME = "DiagnosticDataDescription.";
	
	/**
	 * Returns the diagnostic data components registered at the
	 * diagnostic data extension point.
	 * @return A list of diagnostic data components
	 * @throws DiagnosticException
	 */
	public IDiagnosticData[] listDiagnosticData()
		throws DiagnosticException;

	/**
	 * Returns the diagnostic data description associated with all
	 * registered service providers. 
	 * @return A list of diagnostic data descriptions
	 * @throws DiagnosticException
	 */
	public IDiagnosticDataDescription[] listDiagnosticDataDescriptions()
		throws DiagnosticException;
	
	/**
	 * Loads a diagnostic data archive into the matching registered components.
	 * @param diagFile	The diagnostic data archive
	 * @return The components that were loaded
	 * @throws DiagnosticException
	 */
	public IDiagnosticData[] load(File diagFile) 
		throws DiagnosticException;
}
