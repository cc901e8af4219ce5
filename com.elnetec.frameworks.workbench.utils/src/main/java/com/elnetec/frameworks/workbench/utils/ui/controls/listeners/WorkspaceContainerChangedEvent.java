package com.elnetec.frameworks.workbench.utils.ui.controls.listeners;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Snapshot of the path text at modification time: the trimmed string, its absolute path, a
 * container handle and a validation status.
 */
public class WorkspaceContainerChangedEvent extends TypedEvent {

	private static final long serialVersionUID = 2740417030580142118L;

	protected String workspaceContainerStr;
	protected IPath workspaceContainerPath;
	protected IContainer workspaceContainer;
	protected IStatus workspaceContainerStatus;

	/**
	 * Constructs a new instance of this class based on the information in the given event.
	 * 
	 * @param sourceEvent
	 * @param source
	 * @param workspaceContainerStr
	 */
	public WorkspaceContainerChangedEvent(TypedEvent sourceEvent, Composite source, String workspaceContainerStr) {
		// The composite is the source and the widget, not the inner text box. getSourceControl
		// therefore returns the composite.
		super(source);
		// copy the state of the given sourceEvent into the instance
		this.display = sourceEvent.display;
		this.widget = source;
		this.time = sourceEvent.time;
		this.data = sourceEvent.data;

		// A null argument becomes "", and surrounding whitespace is dropped.
		this.workspaceContainerStr = StringUtils.trimToEmpty(workspaceContainerStr);
		// Mirrors getSelectedContainerPath. "P/src" becomes "/P/src", and empty text gives a path
		// with zero segments.
		workspaceContainerPath = new Path(TextProcessor.deprocess(this.workspaceContainerStr)).makeAbsolute();
		// One segment gives a project handle and more gives a folder handle. Zero segments leaves
		// workspaceContainer null. The handles may name resources that do not exist.
		if (workspaceContainerPath.segmentCount() == 1) {
			String projectName = workspaceContainerPath.segment(0);
			workspaceContainer = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		} else if (workspaceContainerPath.segmentCount() > 1) {
			workspaceContainer = ResourcesPlugin.getWorkspace().getRoot().getFolder(workspaceContainerPath);
		}
		// Computed for every path, including one with zero segments, so the status is never null
		// even when workspaceContainer is.
		workspaceContainerStatus = 
				ResourcesPlugin.getWorkspace().validatePath(workspaceContainerPath.toString(), IResource.PROJECT | IResource.FOLDER);
	}

	/**
	 * Gets the raw directory ({@code String}) represented by the control at the time of this event.
	 * 
	 * @return {@code String} - can be empty, but never <code>null</code>
	 */
	public String getWorkspaceContainerStr() {
		return workspaceContainerStr;
	}

	/**
	 * Gets the processed directory ({@code IPath}) represented by the control at the time of this event.
	 * 
	 * @return The {@code IPath} object; never <code>null</code>
	 */
	public IPath getWorkspaceContainerPath() {
		return workspaceContainerPath;
	}

	/**
	 * Gets the processed directory ({@code IContainer}) represented by the control at the time of this event.
	 * 
	 * @return The {@code IContainer} object; may be <code>null</code>
	 */
	public IContainer getWorkspaceContainer() {
		return workspaceContainer;
	}

	/**
	 * Gets the status of the specified directory from the control at the time of this event.
	 * 
	 * @return The {@code IStatus} object; never <code>null</code>
	 */
	public IStatus getWorkspaceContainerStatus() {
		return workspaceContainerStatus;
	}

	/**
	 * Gets the control that triggered this event.
	 * 
	 * @return The control; never <code>null</code>
	 */
	public Control getSourceControl() {
		return (Control) this.getSource();
	}
}
