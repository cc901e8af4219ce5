/*
 * Runs a read-only, two-way comparison of two workspace files that stand for host resources,
 * wrapping each in a compare node. The constructor builds both nodes and then sets labels, images,
 * title and tool tip from them. prepareInput registers a workspace listener and returns a DiffNode
 * with no ancestor. When either file's content changes or it is re-added, the listener schedules a
 * UI job that resets the editor's input to reload the comparison. The listener field holds the
 * single registration, which handleDispose removes. deleteFiles discards the local copies unless
 * another editor still shows the same host resource.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.compare;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.hostexplorer.editors.IHostResourceEditorInput;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.ResourceNode;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.progress.UIJob;

/**
 * This class handles the compare of 2 files.
 */
public class MainframeCompareInput extends CompareEditorInput implements IHostResourceEditorInput {
	
	/**
	 * Both sides are wrapped in read-only nodes; the listener reads their resources to decide
	 * whether to refresh.
	 */
	private MainframeCompareNode leftNode;
	private MainframeCompareNode rightNode;

	private String toolTipText;

	/**
	 * At most one listener is registered at a time; null means none is currently registered.
	 */
	private IResourceChangeListener resourceListener;

	/**
	 * Constructor for MainframeCompareInput.
	 */
	public MainframeCompareInput(IResource leftResource, IResource rightResource) {
		super(new CompareConfiguration());
		leftNode = new MainframeCompareNode(leftResource);
		rightNode = new MainframeCompareNode(rightResource);
		// Must run after both nodes exist, because it reads their names, images and resources.
		initialize();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.CompareEditorInput#prepareInput(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected Object prepareInput(IProgressMonitor pm) {
		// Registration happens here so it tracks each (re)load of the input.
		addResourceChangeListener(this);
		return new DiffNode(leftNode, rightNode);
	}

	@Override
	public Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// A reload disposes the previous contents, which removes the listener; it is added again.
		if (resourceListener == null) {
			addResourceChangeListener(this);
		}
		return contents;
	}

	@Override
	protected void handleDispose() {
		// Nulling the field lets createContents register again if the input is reused.
		if (resourceListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
			resourceListener = null;
		}
		super.handleDispose();
	}

	/**
	 * Call after the comparison is finished; each side is handled on its own.
	 */
	public void deleteFiles() {
		deleteFile(leftNode.getResource());
		deleteFile(rightNode.getResource());
	}

	/**
	 * A file with no HostResource session property is left alone; otherwise it is handed to the
	 * repository facade only when no open editor in any window shows the same host resource.
	 */
	private void deleteFile(IResource iFile) {
		IHostResourceEx hostResource = getHostResource(iFile);
		if (hostResource != null) {
			HostExplorerIDE.OpenEditorMatch editorMatch = HostExplorerIDE.findOpenEditorMatchInAllWindows(hostResource);
			if (editorMatch == null) {
				HostServicesFileRepositoryFacade.deleteIfNotPersisting(iFile);
			}
		}
	}

	/**
	 * Initializes the name and tool tip text for the node to be edited.
	 */
	private void initialize() {
		// Labels and tool tip use qualified names, while the title uses the short resource names.
		CompareConfiguration compareConfig = getCompareConfiguration();
		String leftName = leftNode.getName();
		String qualifiedLeftName = getFullyQualifiedName(leftNode.getResource());
		compareConfig.setLeftLabel(qualifiedLeftName);
		compareConfig.setLeftImage(leftNode.getImage());
		compareConfig.setLeftEditable(false);
		String rightName = rightNode.getName();
		String qualifiedRightName = getFullyQualifiedName(rightNode.getResource());
		compareConfig.setRightLabel(qualifiedRightName);
		compareConfig.setRightImage(rightNode.getImage());
		compareConfig.setRightEditable(false);

		setTitle(HostExplorerMessages.bind(HostExplorerMessages.team_compare_2_files, leftName, rightName));
		toolTipText = HostExplorerMessages.bind(HostExplorerMessages.team_compare_2_files, 
				qualifiedLeftName, qualifiedRightName);
	}

	/**
	 * For a PDS member with dataset MY.LIB and member PGM1, the name becomes MY.LIB(PGM1), then is
	 * bound into the from-host message with the host's display name; a resource with no host
	 * resource keeps its plain workspace name.
	 */
	protected String getFullyQualifiedName(IResource resource) {
		String fullyQualifiedName = resource.getName();
		
		IHostResourceEx hostResource = getHostResource(resource);
		if (hostResource != null) {
			IHostEx host = hostResource.getHost();
			if (hostResource instanceof IPartitionedDatasetMemberEx) {
				String datasetName = ((IPartitionedDatasetMemberEx) hostResource).getDatasetName();
				fullyQualifiedName = String.format("%s(%s)", datasetName, hostResource.getName()); //$NON-NLS-1$
			} else if (hostResource instanceof ISequentialDatasetEx) {
				fullyQualifiedName = hostResource.getName();
			}
			if (host != null) {
				fullyQualifiedName = NLS.bind(HostExplorerMessages.editor_tabtooltip_from_host, fullyQualifiedName, host.getHostDisplayName());
			}
		}
		return fullyQualifiedName;
	}

	/**
	 * Only IFile resources carrying a HostResource session property of the right type give a
	 * result; everything else gives null.
	 */
	private IHostResourceEx getHostResource(IResource resource) {
		IHostResourceEx hostResource = null;
		if (resource instanceof IFile) {
			Object sessionProperty = EditorUtilities.getIFileSessionProperty((IFile) resource, "HostResource"); //$NON-NLS-1$
			if (sessionProperty instanceof IHostResourceEx) {
				hostResource = (IHostResourceEx) sessionProperty;
			}
		}
		return hostResource;
	}

	/* 
	 * (non-Javadoc)
	 * @see org.eclipse.compare.CompareEditorInput#getToolTipText()
	 */
	@Override
	public String getToolTipText() {
		// initialize normally sets this, so the superclass text is only a fallback while it is
		// null.
		if (toolTipText == null) {
			toolTipText = super.getToolTipText();
		}
		return toolTipText;
	}

	private void addResourceChangeListener(MainframeCompareInput editorInput) {
		// Removing the earlier listener first keeps a single registration when prepareInput and
		// createContents both call this.
		if (resourceListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
		}
		resourceListener = new IResourceChangeListener() {
			
			@Override
			public void resourceChanged(IResourceChangeEvent event) {
				if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
					final IWorkbenchPart part = getWorkbenchPart();
					// Only a reusable editor can take a new input, so other parts are never
					// refreshed.
					if (part instanceof IReusableEditor) {
						if (isRefreshNeeeded(leftNode.getResourceNode(), event) || isRefreshNeeeded(rightNode.getResourceNode(),event)) {
							// Setting the same input again makes the editor reload both sides from
							// the changed files.
							UIJob job = new UIJob("Update compare contents") {

								public IStatus runInUIThread(IProgressMonitor monitor) {
									((IReusableEditor) part).setInput(editorInput);
									return Status.OK_STATUS;
								}
							};
							IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();            
							// The job takes the modify rule on the file repository project, so it
							// waits until workspace operations on that project have released it.
							ISchedulingRule jobRule = ruleFactory.modifyRule(HostServicesFileRepositoryFacade.getProject());
							job.setRule(jobRule);
							job.schedule();
							
						}
					}
				}
			}

			// True for a CHANGED delta with CONTENT or REPLACED flags, or for ADDED; removals,
			// other flag changes and paths absent from the delta (findMember null) give false.
			private boolean isRefreshNeeeded(ResourceNode node, IResourceChangeEvent event) {
				boolean hasContentChange = false;
				IPath path = node.getResource().getFullPath();
				IResourceDelta delta = event.getDelta().findMember(path);
				if (delta != null) {
					if (delta.getKind() == IResourceDelta.CHANGED) {
						// the file's content has changed or was replaced
						if ((delta.getFlags()
								& (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) != 0) {
							hasContentChange = true;
						}
					} else if (delta.getKind() == IResourceDelta.ADDED) {
						hasContentChange = true;
					}
				}
				return hasContentChange;
			}
		};
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener, IResourceChangeEvent.POST_CHANGE);
	}
	
	/**
	 * Both resources must be IFile, or the cast throws ClassCastException.
	 */
	public List<IFile> getFiles() {
		List<IFile> files = new ArrayList<IFile>();
		files.add((IFile)leftNode.getResource());
		files.add((IFile)rightNode.getResource());
		return files;
	}

	public IResource getLeftResource() {
		return leftNode.getResource();
	}

	public IResource getRightResource() {
		return rightNode.getResource();
	}

	@Override
	public List<IHostResourceEx> getHostResources() {
		// Files with no host resource are skipped, so the list holds zero to two entries.
		List<IHostResourceEx> hostResources = new ArrayList<IHostResourceEx>();
		for (IFile file : getFiles()) {
			IHostResourceEx hostResource = EditorUtilities.getHostResource(file);
			if (hostResource != null) {
				hostResources.add(hostResource);
			}
		}
		return hostResources;
	}

}
