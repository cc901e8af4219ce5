/*
 * Copies z/OS sequential datasets, partitioned datasets and partitioned dataset members from a
 * z/OS host into a local directory of a filesystem host. initializeDialogSettings decides whether
 * replace and a new target name are offered. performMoveCopy takes the encoding choice from
 * sourceFileEncodingControl, resolves the destination directory, then loops over the sources. For
 * each source it downloads the host data to a local file and either copies that file unchanged
 * (UTF-8) or re-encodes it through copyEncodeFile. Each source's success or error text is written
 * to the source table and the destination tree node is refreshed, so one failing source does not
 * stop the others.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.java.utilities.ICUCommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnmappableCharacterException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This represents the dialog that is shown for any paste operation that copies
 * z/OS datasets and members to files and folders of the filesystem service.
 */
public class DatasetToFilesystemMoveCopyDialog extends AbstractMoveCopyDialog
{

	/** The valid paste type for this dialog */
	public static final int VALID_PASTE_TYPE = 1;
	private static final String UTF8_ENCODING = "UTF-8"; //$NON-NLS-1$
	/**
	 * Created in createEncodingGroup and read by performMoveCopy and close, so both need the
	 * encoding group to have been built first.
	 */
	public SourceFileEncodingControl sourceFileEncodingControl;
    /**
     * Snapshot of the encoding choice, refreshed at the start of every performMoveCopy so that all
     * sources in one paste use the same setting.
     */
    protected boolean cp1252ButtonSelected = true;
    protected boolean codePageButtonSelected;
    /**
     * Code page name taken from the control; the exact value "UTF-8" selects a plain file copy,
     * and any other name is passed to copyEncodeFile as the target charset.
     */
    private String encodingFileCodePage;
    /**
     * Number of chars read and written per pass in copyEncodeFile.
     */
    private static final int IOBUFFER_SIZE = 32768;
	private static final String SOURCE = "Source '";
	private IDialogSettings dialogSettings;
	/**
	 * Keys under which close stores the code page radio state and the combo selection in the
	 * plugin's dialog settings.
	 */
	private String FILESYSTEM_CODEPAGE = "FileSystemCodepage";  //$NON-NLS-1$
	private String FILESYSTEM_ENCODING = "FileSystemEncoding";  //$NON-NLS-1$

	@Override
	protected int getPasteType()
	{
		// Starts as invalid and becomes valid only for a z/OS source host with a filesystem
		// destination host. Only the first source node's host is checked, so the list must not be
		// empty.
		int pasteType = INVALID_MOVE_COPY;
		IHostEx sourceHost = sourceActionResourceNodeList.get(0).getData().getHost();
		IHostEx destinationHost = destinationActionResourceNode.getData().getHost();

		if (sourceHost instanceof IZOSHostEx && destinationHost instanceof IFileSystemHostEx)
		{
			pasteType = VALID_PASTE_TYPE;
		}
		return pasteType;
	}

	@Override
	public void initializeDialogSettings(List<IHostExplorerTreeNode> sourceNodeList, IHostExplorerTreeNode destinationNode, IHostExplorerMoveCopyDialog.ActionType actionType)
	{
		super.initializeDialogSettings(sourceNodeList, destinationNode, actionType);
		// close writes the encoding choices into this settings object, so this method must run
		// before close.
		dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();
		// Move is turned off: performMoveCopy only writes destination files and never deletes a
		// source.
		moveEnabled = false;
		m_destLabelName = destinationNode.getName();
		boolean fromIsSingleResource = false;

		if (sourceNodeList.size() == 1)
		{
			fromIsSingleResource = true;
		}
		// paste from zos to file system
		if (getPasteType() == VALID_PASTE_TYPE)
		{
			m_replaceEnabled = true;
			// A new target name is offered only for a single source, since one name cannot apply
			// to several resources. The destination must be a Directory or a Drive, or a
			// filterDrive whose name has no "*".
			if (fromIsSingleResource)
			{
				if ("Directory".equals(destinationNode.getType())
						|| "Drive".equals(destinationNode.getType())
						|| ("filterDrive".equals(destinationNode.getType())
								&& !destinationNode.getName().contains("*")
								))
				{
					m_newResourceNameEnabled = true;
				}
			}
		}
	}


	@Override
	protected String getExistingResourceText()
	{
		return HostExplorerMessages.files_folders;
	}


	@Override
	protected String getNewResourceText()
	{
		return HostExplorerMessages.file_folder;
	}

	@Override
	protected void createNewResourceNameTextBox(Composite parent)
	{
		// The name box fills the row horizontally and takes extra horizontal space, but not
		// vertical space.
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_resourceNameTextBox = SWTFactory.createText(parent, gridData, false);
	}

	@Override
	protected void createEncodingGroup(Composite parent)
	{
			sourceFileEncodingControl = new SourceFileEncodingControl(parent);
			sourceFileEncodingControl.createSourceFileEncodingControl(parent, HostExplorerMessages.target_file_encoding);
	}

	/**
	 * validate the resource name against the destination host's operating system (Windows or Unix)
	 */
	@Override
	protected boolean isResourceNameValid(IHostURI hostURI,
			String resourceName) throws HostServicesException
	{
		// Host names are checked against the destination host's OS, because file name rules differ
		// between Windows and Unix.
		String operatingSystem = HostManagerEx.getInstance().getHost(hostURI).getOSName();
		return HostExplorerUtilities.isValidFileSpecification(resourceName, operatingSystem);
	}

	@Override
	protected void performMoveCopy() throws HostServicesException,
			URISyntaxException 
	{
		// These three values stay null unless the destination node resolves to a host resource
		// node or to a filter node.
		IHostResourceURI destinationHostResourceUri = null;
		IHostURI destinationHostUri = null;
		String destinationCommandProviderName = null;

		// get copy characteristics
		this.encodingFileCodePage = this.sourceFileEncodingControl.getFileEncodingOption();
		this.codePageButtonSelected = this.sourceFileEncodingControl.isCodePageButtonSelected();  
		this.cp1252ButtonSelected = this.sourceFileEncodingControl.isCp1252ButtonSelected();
		
		Object destinationObj = destinationActionResourceNode.getData().resolveSource();
		if (destinationObj instanceof HostServiceHostResourceNode)
		{
			IHostResourceEx destinationHostResource = destinationActionResourceNode.getHostResource();
			destinationHostResourceUri = destinationHostResource.getHostResourceURI();
			destinationHostUri = destinationHostResource.getHostURI();
			destinationCommandProviderName = destinationHostResource.getProviderName();
		}
		else if (destinationObj instanceof HostServiceFilterNode)
		{
			HostServiceFilterNode filterNode = (HostServiceFilterNode)destinationObj;
			// A filter node has no host resource of its own, so its directory URI is derived from
			// the filter by the inherited helper.
			destinationHostResourceUri = getFileSystemResourceUri(filterNode);
			destinationHostUri = filterNode.getHostURI();
			destinationCommandProviderName = filterNode.getProviderName();
		}

		// ensure destination directory exists
		final File destinationDirectory = new File(destinationHostResourceUri.getURI());
		if (!destinationDirectory.exists())
		{
			// Fails the whole paste before any source is copied, with code -1 and the
			// "destination_not_found" message key.
			throw HostServicesException.createInstance(HostServicesObjectFactory.createHostServicesExceptionMessage(-1, "destination_not_found", null)); //$NON-NLS-1$
		}

		// process copy
		for (ActionResourceNode sourceActionResourceNode : sourceActionResourceNodeList)
		{
			IHostResourceEx sourceHostResource = sourceActionResourceNode.getHostResource();
			// Defaults to the destination directory. The member branch reassigns it, but the
			// resource to refresh has already been looked up from this value.
			IHostResourceURI destinationHostResourceUriToRefresh = destinationHostResourceUri;
			// This lookup runs once per source. It is null when host services cannot resolve the
			// destination, and then the update methods skip the refresh.
			IHostResourceEx destinationHostResourceToRefresh = getDestinationHostResource(destinationHostUri, destinationHostResourceUriToRefresh, destinationCommandProviderName);

			try
			{
				// obtain data and write to file
				if (sourceHostResource instanceof ISequentialDatasetEx)
				{
					copySequentialDataset((ISequentialDatasetEx)sourceHostResource, destinationDirectory);
				}
				else if (sourceHostResource instanceof IPartitionedDatasetEx)
				{
					copyPdsHostResource((IPartitionedDatasetEx)sourceHostResource,destinationDirectory);
				}
				else if (sourceHostResource instanceof IPartitionedDatasetMemberEx)
				{
					// The new-name text box applies only here and in the other two copy helpers,
					// and it is enabled only when there is a single source.
					destinationHostResourceUriToRefresh = copyPdsMemberHostResource((IPartitionedDatasetMemberEx)sourceHostResource, destinationDirectory, destinationHostResourceUri);
				}

				// mark the source as copied and refresh the destination node
				updateHostResourceUponSuccess(sourceHostResource, destinationHostResourceToRefresh);
			}
			catch (HostServicesException | IOException | URISyntaxException e)
			{
				updateHostResourceUponException(sourceHostResource, destinationHostResourceToRefresh, e);
			}
		}
		// Runs after every source has been tried, whether or not any copy failed.
		setDialogDone();
	}

	/*
	 * Copies the data associated with a sequential dataset to the destination directory under file system using the resource's name
	 */
	private void copySequentialDataset(ISequentialDatasetEx sourceSequentialDataset, File destinationDirectory) throws HostServicesException,
	IOException
	{
		String destinationResourceName = null;

		// The typed name is used only when the name box is enabled (a single source and a
		// directory-like destination). A blank or missing entry falls back to the dataset's own
		// name.
		if (m_newResourceNameEnabled)
		{
			destinationResourceName = m_resourceNameTextBox.getText();
		}

		if (StringUtils.isBlank(destinationResourceName))
		{
			destinationResourceName = sourceSequentialDataset.getName();
		}

		copyHostResource(sourceSequentialDataset, destinationDirectory, destinationResourceName);
	}

	/*
	 * Copies the data associated with a partitioned dataset to the destination directory under file system by recreating the source
	 * partitioned dataset folder using the source name.  All members underneath the partitioned dataset will be copied to the destination.
	 */
	private IHostResourceURI copyPdsHostResource(IPartitionedDatasetEx sourcePdsHostResource, File destinationDirectory) throws HostServicesException,
	IOException
	{
		// Never reassigned, so this method always returns null; performMoveCopy ignores the return
		// value.
		IHostResourceURI destinationHostResourceUriToRefresh = null;
		String destinationResourceName = null;

		if (m_newResourceNameEnabled)
		{
			destinationResourceName = m_resourceNameTextBox.getText();
		}

		if (StringUtils.isBlank(destinationResourceName))
		{
			destinationResourceName = sourcePdsHostResource.getName();
		}

		// don't use a subfolder if the destination is that folder
		File destinationPdsSubDirectory;
		// Avoids nesting a folder inside a folder of the same name. For example, pasting PDS "SRC"
		// into a folder named "SRC" writes the members straight into that folder instead of
		// SRC/SRC.
		if (!StringUtils.equals(destinationDirectory.getName(), destinationResourceName))
		{
			// get the subfolder
			destinationPdsSubDirectory = FileUtils.getFile(destinationDirectory, destinationResourceName);
		}
		else
		{
			destinationPdsSubDirectory = destinationDirectory;
		}

		for (IPartitionedDatasetMemberEx pdsMemberSourceHostResource : sourcePdsHostResource.getMembers())
		{
			// A null name makes copyHostResource use each member's own name. The subfolder need
			// not exist yet, because both FileUtils.copyFile and copyEncodeFile create missing
			// parent directories.
			copyHostResource(pdsMemberSourceHostResource, destinationPdsSubDirectory, null);
		}

		return destinationHostResourceUriToRefresh;
	}

	/*
	 * Copies the data associated with a partitioned dataset member to the destination directory under file system using the resource's name
	 */
	private IHostResourceURI copyPdsMemberHostResource(IPartitionedDatasetMemberEx sourcePdsMemberHostResource, File destinationDirectory, IHostResourceURI destinationHostResourceUri) throws HostServicesException,
	IOException, URISyntaxException
	{
		IHostResourceURI destinationHostResourceUriToRefresh = null;
		String destinationResourceName = null;

		if (m_newResourceNameEnabled)
		{
			destinationResourceName = m_resourceNameTextBox.getText();
		}

		if (StringUtils.isBlank(destinationResourceName))
		{
			destinationResourceName = sourcePdsMemberHostResource.getName();
		}

		// Returns the URI it was given unchanged, and performMoveCopy stores it in its local
		// refresh URI.
		destinationHostResourceUriToRefresh = destinationHostResourceUri;

		copyHostResource(sourcePdsMemberHostResource, destinationDirectory, destinationResourceName);

		return destinationHostResourceUriToRefresh;
	}

	/*
	 * Copies the data stream of an IHostResourceEx to a file on a destination directory
	 */
	private void copyHostResource(IHostResourceEx sourceHostResource, File destinationDirectory, String newDestinationFileName) throws HostServicesException, IOException
	{
		// The file name is the chosen name plus the extension derived from the source resource.
		// For example, member "PROG1" with extension ".txt" becomes "PROG1.txt".
		String fileExtension = HostExplorerUtilities.getFileExtension(sourceHostResource, true);
		String destinationFileName = (newDestinationFileName == null ? sourceHostResource.getName() : newDestinationFileName) + fileExtension;
		File destinationFile = FileUtils.getFile(destinationDirectory, destinationFileName);

		// An existing file is rejected unless replace was selected. The check runs before
		// loadResourceData, so a rejected copy downloads nothing.
		if (destinationFile.exists() && !m_replaceSelected)
		{
			throw HostServicesException.createInstance(HostServicesObjectFactory.createHostServicesExceptionMessage(-1, "destination_already_exists", null)); //$NON-NLS-1$
		}

		// The host data is downloaded to a local file. copyEncodeFile reads that file as UTF-8
		// before re-encoding it.
		IHostResourceDataEx sourceHostResourceData = sourceHostResource.loadResourceData(true);
		File sourceFile = sourceHostResourceData.getFileData();

		// Exact, case-sensitive string comparison: a name such as "utf-8" takes the re-encoding
		// path, with UTF-8 as the target charset.
		if (encodingFileCodePage.equals("UTF-8"))   //$NON-NLS-1$
		{
			// Copy the source file as is
			FileUtils.copyFile(sourceFile, destinationFile);
		} else
		{
			// Create out folder if need be.
			if(!destinationDirectory.exists())
			{
				// mkdir creates only one level; copyEncodeFile also creates any missing parents of
				// the destination file.
				destinationDirectory.mkdir();
			}
			copyEncodeFile(sourceFile, destinationFile, sourceHostResource);
		}
		// The downloaded local copy is removed from the workspace repository only when no open
		// editor shows this resource, so an open editor keeps its backing file.
		HostExplorerIDE.OpenEditorMatch editorMatch = HostExplorerIDE.findOpenEditorMatchInAllWindows(sourceHostResource);

		if (editorMatch == null)
		{
			IFile hsRepoFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(Path.fromOSString(sourceFile.getAbsolutePath()));
			HostServicesFileRepositoryFacade.deleteIfNotPersisting(hsRepoFile);
		}
	}
	
	/**
	 * Method used to handle the conversion from UTF-8 to the specified encoding. This code will notify
	 * the user if a character that the specified encoding cannot handle is encountered, instead of merely
	 * using the Writer.write method and having bad data written to the destination file.
	 * 
	 * @param source
	 * @param dest
	 * @throws IOException
	 * @throws java.io.FileNotFoundException
	 */
	
	public void copyEncodeFile(File source, File dest, IHostResourceEx sourceHostResource) throws IOException
	{
		// These checks fail early, before any reader or writer is opened, with the same messages
		// FileUtils.copyFile uses.
		if (source == null)
		{
			throw new NullPointerException("Source must not be null");
		}
		if (dest == null)
		{
			throw new NullPointerException("Destination must not be null");
		}
		if (source.exists() == false)
		{
			throw new FileNotFoundException(SOURCE + source + "' does not exist");
		}
		if (source.isDirectory())
		{
			throw new IOException(SOURCE + source + "' exists but is a directory");
		}
		// Canonical paths are compared, so two different spellings of the same file are still
		// caught before the writer truncates it.
		if (source.getCanonicalPath().equals(dest.getCanonicalPath()))
		{
			throw new IOException("Source '" + source + "' and destination '"
					+ dest + "' are the same");
		}
		File parentFile = dest.getParentFile();

		if (parentFile != null)
		{
			// mkdirs returns false when the directory already exists, so the isDirectory check
			// separates "already there" from "could not create".
			if (!parentFile.mkdirs() && !parentFile.isDirectory())
			{
				throw new IOException("Destination '" + parentFile + "' directory cannot be created");
			}
		}
		if (dest.exists() && dest.canWrite() == false)
		{
			throw new IOException("Destination '" + dest + "' exists but is read-only");
		}
		
		// The target charset is looked up by the code page name chosen in the encoding control.
		Charset charset = ICUCommonUtils.getCharsetUnchecked(encodingFileCodePage);
		
		// The reader decodes the source as UTF-8. The writer's encoder reports characters it
		// cannot encode with UnmappableCharacterException instead of replacing them. Malformed
		// UTF-8 in the source raises MalformedInputException, which is not caught here and reaches
		// the caller as an IOException. TRUNCATE_EXISTING makes a replaced file start empty.
		try (BufferedReader inputReader = Files
				.newBufferedReader(Paths.get(source.toURI()), StandardCharsets.UTF_8);
				BufferedWriter outputWriter = Files.newBufferedWriter(Paths.get(dest.toURI()), charset, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING))
		{
			char[] cbuf = new char[IOBUFFER_SIZE];
			// Each read fills up to 32768 chars; off stays 0 because every write starts at the
			// buffer's beginning and writes only the n chars just read.
			int n = inputReader.read(cbuf), off = 0;

			while (n != -1)
			{
				outputWriter.write(cbuf, off, n);
				n = inputReader.read(cbuf);
			}
		} catch (UnmappableCharacterException encodingException) 
		{
			// The catch runs after try-with-resources has closed both streams, which flushes the
			// writer. The partly written file is then deleted, so no truncated output is left,
			// even when the bad character was only hit while flushing on close.
			if(dest.exists())
			{
				Files.delete(Paths.get(dest.toURI()));
			}
			// The downloaded source file is cleaned up here as well, because the exception stops
			// copyHostResource before its own cleanup runs.
			HostExplorerIDE.OpenEditorMatch editorMatch = HostExplorerIDE.findOpenEditorMatchInAllWindows(sourceHostResource);

			if (editorMatch == null)
			{
				IFile hsRepoFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(Path.fromOSString(source.getAbsolutePath()));
				HostServicesFileRepositoryFacade.deleteIfNotPersisting(hsRepoFile);
			}
			String sourceFileName = source.getName();
			String messageArguments[] = { sourceFileName, encodingFileCodePage };
			// The message takes the source file name and the code page as arguments.
			HostServicesMessage errorMsg = HostServicesObjectFactory.createHostServicesWarningMessage("unmappale_character_error", messageArguments); //$NON-NLS-1$
			String detailMessage = HostServicesCoreUtilities.getLocalizedMessage(errorMsg);
			// The localized text becomes the IOException's message; performMoveCopy catches it and
			// shows it as the source's status.
			throw new IOException(detailMessage, encodingException);
		}
	}


	/**
	 * Marks the source row as copied in the source table, then refreshes the destination's tree
	 * node.
	 */
	private void updateHostResourceUponSuccess(IHostResourceEx sourceHostResource, IHostResourceEx destinationHostResource)
	{
		if (sourceHostResource != null)
		{
			IHostResourceURI sourceHostResourcreUri = sourceHostResource.getHostResourceURI();
			ActionResourceNode sourceActionResourceNode = sourceResourceUriToNodeMap.get(sourceHostResourcreUri);

			if (sourceActionResourceNode != null)
			{
				sourceActionResourceNode.setStatusText(HostExplorerMessages.copied);
				sourceResourceUriToNodeMap.put(sourceHostResourcreUri, sourceActionResourceNode);
				m_fromTableViewer.refresh();
			}
		}

		// When the looked-up destination resource has no tree node, the dialog's own destination
		// node is refreshed instead. Nothing is refreshed when both lookups fail or the resource
		// is null.
		if (destinationHostResource != null)
		{
			HostServiceHostResourceNode destinationHostResourceNode = HostExplorerManager.getManager().getHostResourceNode(destinationHostResource);

			if (destinationHostResourceNode != null)
			{
				destinationHostResourceNode.refresh(true);
			}
			else
			{
				IHostResourceEx originalDestinationHostResource = destinationActionResourceNode.getHostResource();
				HostServiceHostResourceNode originalDestinationHostResourceNode = HostExplorerManager.getManager().getHostResourceNode(originalDestinationHostResource);
				if (originalDestinationHostResourceNode != null)
				{
					originalDestinationHostResourceNode.refresh(true);
				}
			}
		}
	}

	/**
	 * Mirrors updateHostResourceUponSuccess, but the source row shows the exception's localized
	 * message instead of the copied text. The destination is still refreshed, because earlier
	 * files may already have been written.
	 */
	private void updateHostResourceUponException(IHostResourceEx sourceHostResource, IHostResourceEx destinationHostResource, Exception e)
	{
		if (sourceHostResource != null)
		{
			IHostResourceURI sourceHostResourcreUri = sourceHostResource.getHostResourceURI();
			ActionResourceNode sourceActionResourceNode = sourceResourceUriToNodeMap.get(sourceHostResourcreUri);

			if (sourceActionResourceNode != null)
			{
				sourceActionResourceNode.setStatusText(e.getLocalizedMessage());
				sourceResourceUriToNodeMap.put(sourceHostResourcreUri, sourceActionResourceNode);
				m_fromTableViewer.refresh();
			}
		}

		if (destinationHostResource != null)
		{
			HostServiceHostResourceNode destinationHostResourceNode = HostExplorerManager.getManager().getHostResourceNode(destinationHostResource);

			if (null != destinationHostResourceNode)
			{
				destinationHostResourceNode.refresh(true);
			}
			else 
			{
				IHostResourceEx originalDestinationHostResource = destinationActionResourceNode.getHostResource();
				HostServiceHostResourceNode originalDestinationHostResourceNode = HostExplorerManager.getManager().getHostResourceNode(originalDestinationHostResource);
				if (originalDestinationHostResourceNode != null)
				{
					originalDestinationHostResourceNode.refresh(true);
				}
			}
		}
	}

	/**
	 * Returns null instead of throwing when host services cannot create the token or load the
	 * resource, so a failed lookup only skips the tree refresh.
	 */
	private IHostResourceEx getDestinationHostResource(IHostURI hostUri, IHostResourceURI hostResourceUri, String commandProviderName)
	{
		IHostResourceEx destinationHostResource = null;

		try
		{
			IHostResourceToken destinationHostResourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(hostUri, hostResourceUri, commandProviderName);
			destinationHostResource = HostResourceManagerEx.getInstance().getHostResource(destinationHostResourceToken, true);
		}
		catch (HostServicesException e)
		{
			// do nothing
		}

		return destinationHostResource;
	}
	   @Override
	    public boolean close()
	    {
		   // Saves whether the code page radio is selected and which code page the combo shows,
		   // under the two keys above, before super.close disposes the dialog.
		   dialogSettings.put(FILESYSTEM_CODEPAGE, (this.sourceFileEncodingControl.isCodePageButtonSelected()));
	
		   dialogSettings.put(FILESYSTEM_ENCODING, this.sourceFileEncodingControl.getSelectedCodePageFromCombo());
	        return super.close();
	    }
	    


}
