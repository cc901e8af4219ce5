/*
 * Wraps one workspace resource in a ResourceNode and passes nearly every compare-framework call
 * through to it. The exceptions are isEditable and isReadOnly, which are fixed to report the
 * element as not editable and read-only, so the compare viewer treats both sides as view-only.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.compare;

import java.io.InputStream;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IEditableContentExtension;
import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.IModificationDate;
import org.eclipse.compare.IResourceProvider;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.ResourceNode;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Adapts IFile to the JFace compare and merge infrastructure
 **/
public class MainframeCompareNode  implements IEncodedStreamContentAccessor, IStructureComparator, ITypedElement, IEditableContent, IModificationDate, IResourceProvider, IEditableContentExtension {

	/**
	 * Created once in the constructor and never replaced; all delegated calls go to it.
	 */
	private ResourceNode resourceNode;
	
	/**
	 * Creates a new MainframeCompareNode.
	 */
	public MainframeCompareNode(IResource resource) {
		resourceNode = new ResourceNode(resource);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.ITypedElement#getName()
	 */
	public String getName() {
		return resourceNode.getName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.ITypedElement#getImage()
	 */
	public Image getImage() {
		return resourceNode.getImage();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.ITypedElement#getType()
	 */
	public String getType() {
		return resourceNode.getType();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.IResourceProvider#getResource()
	 */
	public IResource getResource() {
		return resourceNode.getResource();
	}
	
	/**
	 * Exposed so the compare input's listener can find the resource's path in workspace deltas.
	 */
	public ResourceNode getResourceNode() {
		return resourceNode;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.IStreamContentAccessor#getContents()
	 */
	public InputStream getContents() throws CoreException {
		return resourceNode.getContents();
	}

	/* (non-Javadoc) 
	 * @see org.eclipse.compare.IEditableContentExtension#isReadOnly()
	 */
	public boolean isReadOnly() {
		// Fixed to true whatever the file's real attributes are.
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.IEditableContentExtension#validateEdit()
	 */
	public IStatus validateEdit(Shell shell) {
		// Delegates to the wrapped node even though the element reports itself as read-only.
		return resourceNode.validateEdit(shell);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.IModificationDate#getModificationDate()
	 */
	public long getModificationDate() {
		return resourceNode.getModificationDate();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.IEditableContent#isEditable()
	 */
	public boolean isEditable() {
		// Fixed to false, which keeps the viewer from offering edits even though setContent and
		// replace still pass through.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.IEditableContent#setContent(byte[])
	 */
	public void setContent(byte[] newContent) {
		resourceNode.setContent(newContent);
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.IEditableContent#replace(ITypedElement, ITypedElement)
	 */
	public ITypedElement replace(ITypedElement child, ITypedElement other) {
		return resourceNode.replace(child, other);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.structuremergeviewer.IStructureComparator#getChildren()
	 */
	public Object[] getChildren() {
		return resourceNode.getChildren();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.IEncodedStreamContentAccessor#getCharset()
	 */
	public String getCharset() throws CoreException {
		// The wrapped node's charset is used to decode the stream returned by getContents.
		return resourceNode.getCharset();
	}
}
