package com.elnetec.frameworks.hostservices.diagnostic.data.config;

import com.elnetec.frameworks.diagnostic.DiagnosticData;
import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticData;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;
import com.elnetec.frameworks.workbench.diagnostic.common.DiagnosticUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * This class is used for diagnosing issues found with a project's 
 * HCIConfig.xml and with Elnetec Workbench's 
 * CustomerInfo.xml and UserProfileInfo.xml files.
 */
public class ConfigDiagnosticData extends DiagnosticData implements IDiagnosticData {
	private static final long serialVersionUID = 9156022485825120385L;
	private static final String ZIP_FILENAME_BASE = "hostservices_diag_hciconfig_";
	private static final String NO_HCI_CONFIG = "no-hci-config";
	private static final String NO_CUSTOMER_INFO = "no-customer-info";
	private static final String NO_USER_PROFILE_INFO = "no-user-profile-info";
	
	private static final String PATH_TO_HCICONFIG = "HostServices/HCIConfig.xml";
	private static final String PATH_TO_CUSTOMERINFO = "Elnetec/Workbench/CustomerInfo.xml";
	private static final String PATH_TO_USER_PROFILE_INFO = "Elnetec/Workbench/UserProfileInfo.xml";

	/**
	 * Holds the archive from the latest capture or load. It stays null until one of them runs, and
	 * save() depends on it.
	 */
	private File m_fileTempZip;
	
	/**
	 * Capture diagnostic data.  This is the authoritative capture call in which the diagnostic contribution
	 * is obligated to provide diagnostic data.
	 * 
	 * @throws DiagnosticException to indicate a problem capturing the diagnostic data
	 * 
	 * @see #capture(URI[])
	 * @see #capture(IDiagnosticDataDescription)
	 */
	public void capture() throws DiagnosticException
	{
		ZipOutputStream zos = null;
		try {
			// Each capture or load sets this field again, so save() always sends the most recent
			// archive.
			m_fileTempZip = DiagnosticUtilities.generateTempZipFile(m_fileTempZip, ZIP_FILENAME_BASE);
			
			zos = new ZipOutputStream(new FileOutputStream(m_fileTempZip));
			
			// Get HCIConfig.xml
			File fileHciConf = new File(getWorkspaceLoc(), PATH_TO_HCICONFIG);
			if ( fileHciConf.exists()) {
				DiagnosticUtilities.addZipEntry(fileHciConf, zos);
			}
			else {
				// When a file is absent, a marker entry takes its place. Every capture then writes
				// one entry per file, and the archive shows which files were missing instead of
				// just leaving them out.
				DiagnosticUtilities.addZipEntry(NO_HCI_CONFIG, NO_HCI_CONFIG, zos);
			}

			// CustomerInfo.xml and UserProfileInfo.xml are both resolved under the user's home
			// directory, not under the workspace.
			File userHomeLoc = getUserHome();

			// Get Elnetec Workbench Customer Info 
			File customerInfo = new File(userHomeLoc, PATH_TO_CUSTOMERINFO);
			if ( customerInfo.exists()) {
				DiagnosticUtilities.addZipEntry(customerInfo, zos);
			}
			else {
				DiagnosticUtilities.addZipEntry(NO_CUSTOMER_INFO, NO_CUSTOMER_INFO, zos);
			}
			
			// Get Elnetec Workbench User Profile Info 
			File userProfileInfo = new File(userHomeLoc, PATH_TO_USER_PROFILE_INFO);
			if ( userProfileInfo.exists()) {
				DiagnosticUtilities.addZipEntry(userProfileInfo, zos);
			}
			else {
				DiagnosticUtilities.addZipEntry(NO_USER_PROFILE_INFO, NO_USER_PROFILE_INFO, zos);
			}
			
						
		} catch (Exception e) {
			// Any failure here, including one while resolving the workspace location, is reported
			// as a DiagnosticException.
			DiagnosticUtilities.throwDiagnosticException(e, e.getMessage());
		}
		finally {
			// Closing the ZipOutputStream writes the archive's central directory. Without the
			// close, the temporary file is not a readable zip.
			if (zos != null) {
				try {
					zos.close();
					zos = null;
				} catch (IOException e) {
					DiagnosticUtilities.throwDiagnosticException(e, e.getMessage());
				}
			}
		}
	}

	/**
	 * Capture diagnostic data at file/folder granularity.
	 * The resources are ignored; this performs the same capture as {@link #capture()}.
	 * 
	 * @param resources - the URIs of the workspace resources for which diagnostic data should be collected
	 * 
	 * @throws DiagnosticException to indicate a problem capturing the diagnostic data
	 * 
	 * @see #capture()
	 * @see #capture(IDiagnosticDataDescription)
	 */
	public void capture(URI[] resources) throws DiagnosticException {
		this.capture();
	}
	
	/**
	 * Capture diagnostic data using the description as a guide to customize the capture.
	 * The description is ignored; this performs the same capture as {@link #capture()}.
	 * 
	 * @param description - the product, problem and description of the problem so that the diagnostic contribution
	 *                      can customize the capture of diagnostic data
	 * 
	 * @throws DiagnosticException to indicate a problem capturing the diagnostic data
	 * 
	 * @see #capture()
	 * @see #capture(URI[])
	 */
	public void capture(IDiagnosticDataDescription description) throws DiagnosticException {
		this.capture();
	}
	
	/**
	 * Returns the load filter.  The load filter identifies the symbolic name and
	 * version of the diagnostic contribution to which this data corresponds.
	 * 
	 * @return String
	 * @throws DiagnosticException
	 */
	public String getLoadFilter() throws DiagnosticException {
		// This LDAP-style filter must match the contribution's symbolic name and version, or this
		// data will not be associated with it.
		return "(&(diagnostic.name=elnetec.hostservices.config)(diagnostic.version=1.0.0))"; //$NON-NLS-1$
	}
	
	/**
	 * Load diagnostic data from an InputStream.
	 * 
	 * @param inStream - the InputStream from which diagnostic data is loaded
	 * 
	 * @throws DiagnosticException to indicate a problem loading the diagnostic data
	 * 
	 * @see #save(OutputStream)
	 */
	public void load(InputStream inStream) throws DiagnosticException {
		try {
			// Loaded data is copied into a fresh temporary archive. After that, save() replays it
			// exactly as it would a captured one.
			m_fileTempZip = DiagnosticUtilities.generateTempZipFile(m_fileTempZip, ZIP_FILENAME_BASE);
			FileOutputStream fos = new FileOutputStream(m_fileTempZip);
			try {
				DiagnosticUtilities.copyData(inStream, fos);
			} finally {
				fos.close();
			}
		}
		catch(Exception e) {
			DiagnosticUtilities.throwDiagnosticException(e, e.getMessage());
		}
	}
	
	/**
	 * Save diagnostic data to an OutputStream.
	 * 
	 * @param outStream - the OutputStream to which diagnostic data is saved
	 * 
	 * @throws DiagnosticException to indicate a problem saving the diagnostic data
	 * 
	 * @see #load(InputStream)
	 */
	public void save(OutputStream outStream) throws DiagnosticException {
		// save() works only after capture() or load() has produced the temporary archive.
		// Otherwise it throws.
		if ((m_fileTempZip != null) && m_fileTempZip.exists()) {
			try {
				FileInputStream iStream = new FileInputStream(m_fileTempZip);
				try {
					DiagnosticUtilities.copyData(iStream, outStream);
				} finally {
					iStream.close();
				}
			} catch (IOException e) {
				DiagnosticUtilities.throwDiagnosticException(e, e.getMessage());
			}
		}
		else {
			throw new DiagnosticException("Missing diagnostic data"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Get the user's workspace location
	 * @return File representing a directory
	 */
	private File getWorkspaceLoc()
	{
		IWorkspace workspace= ResourcesPlugin.getWorkspace();
		// This is the workspace root's location in the local file system. HCIConfig.xml is looked
		// up relative to it.
		return workspace.getRoot().getLocation().toFile();
	}
	
	/**
	 * Get the user's home directory
	 * @return File representing the user's home directory
	 */
	private File getUserHome()
	{
		return new File(System.getProperty("user.home"));
	}
	
	
}
