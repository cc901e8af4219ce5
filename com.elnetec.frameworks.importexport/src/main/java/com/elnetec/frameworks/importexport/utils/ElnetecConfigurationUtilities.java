/*
 * Builds a list of import/export entries from the ImportExportConfiguration extension point, plus
 * a map from file name to handler, and keeps both as shared static caches. Each configuration
 * element becomes either a file-backed entry, whose class attribute yields an IImportExport, or a
 * directory entry with no handler. Elements missing a required attribute raise an error dialog on
 * the UI thread. getImportExport reads the map and triggers that build first when it has not yet
 * happened.
 */
package com.elnetec.frameworks.importexport.utils;

import com.elnetec.frameworks.importexport.IImportExport;
import com.elnetec.frameworks.importexport.ImportExportInformation;
import com.elnetec.frameworks.importexport.PreviousVersionInformation;
import com.elnetec.frameworks.importexport.exceptions.ElnetecImportExportException;
import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportErrorMessages;
import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportMessages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWorkbenchMessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public final class ElnetecConfigurationUtilities
{
	/**
	 * Must match the id under which the extension point is declared, or getExtensions throws.
	 */
	private static final String IMPORTEXPORT_CONFIGURATION_EXTENSIONPOINT_ID = "com.elnetec.frameworks.importexport.ImportExportConfiguration";

	// extension point attributes
	private static final String CLASS = "class";
	private static final String ID = "id";
	private static final String PARENT_ID = "parent_id";
	private static final String FILE_NAME = "file_name";
	private static final String DIRECTORY_NAME = "directory_name";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String VERSION = "version";
	private static final String PATH = "path";
	private static final String TEAM_PROFILE_CONFIG = "team_profile_configuration";

	// static members
	private static Map<String, IImportExport> importExportsMap;
	/**
	 * Both caches stay null until getConfigurations finishes, and a failure sets them back to null
	 * together. A null map therefore means the build still has to run.
	 */
	private static List<ImportExportInformation> configurations;

	private ElnetecConfigurationUtilities()
	{
	}

	public static List<ImportExportInformation> getConfigurations()
			throws ElnetecImportExportException
	{
		// Built on the first call that completes. Later calls reuse the cached list, so extensions
		// registered afterwards are not seen.
		if (configurations == null)
		{
			// Called before the caches are assigned, so an ElnetecImportExportException here
			// leaves them null and the next call tries again.
			IExtension[] extensions = getExtensions(IMPORTEXPORT_CONFIGURATION_EXTENSIONPOINT_ID);
			configurations = new ArrayList<ImportExportInformation>();

			// Keyed by file_name. If two elements share a file name, the later handler replaces
			// the earlier one here, while both stay in the list.
			importExportsMap = new HashMap<String, IImportExport>();

			boolean isTeamProfileConfig = false;
			try
			{
			for (IExtension extension : extensions)
			{
				// Assumes the contributor is a RegistryContributor. Its actual name is stored on
				// each entry and is the first argument of the missing-parameter messages.
				RegistryContributor contributer = (RegistryContributor) extension
						.getContributor();
				String contributorName = contributer.getActualName();

				IConfigurationElement[] configElements = extension
						.getConfigurationElements();

				if (configElements != null)
				{
					for (IConfigurationElement configElement : configElements)
					{
						String id = configElement.getAttribute(ID);
						String parentId = configElement.getAttribute(PARENT_ID);
						String name = configElement.getAttribute(NAME);
						String description = configElement.getAttribute(DESCRIPTION);
						String fileName = configElement.getAttribute(FILE_NAME);
						String directoryName = configElement
								.getAttribute(DIRECTORY_NAME);
						// Reset for every element so that a true value from an earlier element
						// does not carry over.
						isTeamProfileConfig = false;
						if (configElement.getAttribute(TEAM_PROFILE_CONFIG) != null)
						{
							isTeamProfileConfig = Boolean.parseBoolean(configElement
									.getAttribute(TEAM_PROFILE_CONFIG));
						}
						Object executableExtension = null;
						try
						{
							// Instantiates the class named by the class attribute. When this fails
							// and file_name is also absent, the CoreException is swallowed and the
							// element falls through to the directory branch.
							executableExtension = configElement.createExecutableExtension(CLASS);
						}
						catch (CoreException e)
						{
							if (fileName != null)
							{
								displayError(
										ElnetecImportExportMessages.title_import_export_configuration_error,
										ElnetecImportExportErrorMessages.bind(
												ElnetecImportExportErrorMessages.msg_missing_parameter,
												new String[] { contributorName,
												CLASS, id }));
								// Leaves the loop over this extension's elements. For example, if
								// an extension declares three elements and the second fails here,
								// the first is kept, the third is never read, and other extensions
								// still load.
								break;
							}
						}

						// A created object that is not an IImportExport is handled like a missing
						// class and goes to the directory branch.
						if (executableExtension != null
								&& executableExtension instanceof IImportExport)
						{
							if (fileName == null)
							{
								displayError(
										ElnetecImportExportMessages.title_import_export_configuration_error,
										ElnetecImportExportErrorMessages.bind(
												ElnetecImportExportErrorMessages.msg_missing_parameter,
												new String[] { contributorName,
												FILE_NAME, id }));
								break;
							}
							IImportExport importExport = (IImportExport) executableExtension;
							ImportExportInformation importExportInfo = new ImportExportInformation(
									id,
									parentId,
									(IImportExport) executableExtension,
									null,
									fileName,
									name,
									description,
									contributorName);
							// Only file-backed entries record the team profile flag; the directory
							// branch below does not set it.
							importExportInfo.setTeamProfileConfiguration(isTeamProfileConfig);
							createPreviousVersions(importExportInfo, configElement);
							configurations.add(importExportInfo);
							importExportsMap.put(fileName, importExport);
						}
						else
						{
							// Directory entries get no handler and are never put in
							// importExportsMap, so getImportExport returns null for them.
							if (directoryName == null)
							{
								displayError(
										ElnetecImportExportMessages.title_import_export_configuration_error,
										ElnetecImportExportErrorMessages.bind(
												ElnetecImportExportErrorMessages.msg_missing_parameter,
												new String[] { contributorName,
												DIRECTORY_NAME, id }));
								break;
							}
							ImportExportInformation importExportInfo = new ImportExportInformation(
									id,
									parentId,
									null,
									directoryName,
									null,
									name,
									description,
									contributorName);
							createPreviousVersions(importExportInfo, configElement);
							configurations.add(importExportInfo);
						}
					}
				}
			}
			}
			catch (RuntimeException e)
			{
				// Clearing both caches makes the next call rebuild from the start instead of
				// returning a half-filled list.
				configurations = null;
				importExportsMap = null;
				throw e;
			}
		}

		// return a copy of the configurations list
		List<ImportExportInformation> rtnList = new ArrayList<ImportExportInformation>(configurations.size());
		rtnList.addAll(configurations);
		return rtnList;
	}

	/**
	 * syncExec runs the runnable on the workbench display thread and blocks the caller until it
	 * returns. On that thread Display.getCurrent() returns the display, and its active shell
	 * becomes the dialog's parent.
	 */
	private static void displayError(final String title, final String message)
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				Shell shell = Display.getCurrent().getActiveShell();
				ElnetecWorkbenchMessageDialog.openError(shell, title, message);
			}
		};

		Thread dispMsgThread = new Thread(runnable);
		dispMsgThread.setPriority(Thread.MAX_PRIORITY);
		PlatformUI.getWorkbench().getDisplay().syncExec(dispMsgThread);
	}

	/**
	 * Turns every child of the configuration element, whatever its name, into a
	 * PreviousVersionInformation built from its version, file_name and path attributes. Any of
	 * these is null when the child omits it.
	 */
	private static void createPreviousVersions(ImportExportInformation importExportInfo,
			IConfigurationElement configElement)
	{
		for (IConfigurationElement childElement : configElement.getChildren())
		{
			String fileName = childElement.getAttribute(FILE_NAME);
			String path = childElement.getAttribute(PATH);
			String version = childElement.getAttribute(VERSION);
			importExportInfo.addPreviousVersion(new PreviousVersionInformation(version,
					fileName,
					path));
		}
	}

	/**
	 * Returns extension array for the given extension point identifier. If
	 * there is no registry, no extension point associated with the extension
	 * point identifier specified, or no extension array, an exception is
	 * thrown.
	 * 
	 * @param extensionPointID
	 *            extension point identifier
	 * @return the extensions of the given extension point
	 * @exception ElnetecImportExportException
	 *                if the extensions could not be retrieved
	 */
	public static IExtension[] getExtensions(String extensionPointID)
			throws ElnetecImportExportException
	{

		IExtensionRegistry extensionRegistry = RegistryFactory.getRegistry();
		if (extensionRegistry == null)
		{
			throw new ElnetecImportExportException(
					ElnetecImportExportErrorMessages.msg_extension_registry_not_found,
					null);
		}
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(extensionPointID);

		if (extensionPoint == null)
		{
			throw new ElnetecImportExportException(
					ElnetecImportExportErrorMessages.msg_extention_point_not_found,
					null);
		}

		// An extension point with no contributing extensions gives an empty array, and
		// getConfigurations then returns an empty list.
		IExtension[] extensions = extensionPoint.getExtensions();

		if (extensions == null)
		{
			throw new ElnetecImportExportException(
					ElnetecImportExportErrorMessages.msg_extension_not_found,
					null);
		}

		return extensions;
	}

	/**
	 * Returns the handler registered for the given file_name, or null when no file-backed entry
	 * uses that name. The first call runs getConfigurations, and any exception it throws reaches
	 * the caller.
	 */
	public static IImportExport getImportExport(String fileName)
			throws ElnetecImportExportException
	{
		IImportExport importExport = null;

		if (importExportsMap == null)
		{
			getConfigurations();
		}
		importExport = importExportsMap.get(fileName);

		return importExport;
	}
}
