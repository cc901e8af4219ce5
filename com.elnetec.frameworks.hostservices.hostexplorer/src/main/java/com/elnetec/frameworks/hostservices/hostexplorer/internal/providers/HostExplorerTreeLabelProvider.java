package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreePathLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the HostExplorer navigation tree.
 *
 */
public class HostExplorerTreeLabelProvider extends LabelProvider implements ITreePathLabelProvider
{
    //Extension point stuff
    public static final String EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.ImageForType";

	/**
	 * Example: RECALLING_FORMAT with name "A.B" gives "[" + recalling text + "] A.B".
	 * DDIO_MEMBER_FORMAT with "A.B" and "12" gives "A.B (12)".
	 */
	private static final String RECALLING_FORMAT = "[" + HostExplorerMessages.text_recalling + "] %s";
	private static final String COMPRESSING_FORMAT = "[" + HostExplorerMessages.text_compressing + "...] %s";
	private static final String DDIO_MEMBER_FORMAT = "%s (%s)";

	/**
	 * No space before the bracket: "A.B" and "5" give "A.B(5)".
	 */
	private static final String GDS_FORMAT = "%s(%s)";

	/**
	 * segmentCount minus 2 is the element's parent. In a 4-segment path the element is at index 3
	 * and its parent at index 2, so the path needs at least two segments.
	 */
	private static final int PATH_INDEX_PARENT=2;


	private Image m_serverImage;
	private Image m_filterImage;
	private Image m_hostImage;




	public HostExplorerTreeLabelProvider()
	{
		super();
		// This provider owns these three images and releases them in dispose. Images from
		// getImageForType are never disposed here.
		m_serverImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NETWORK").createImage();
		m_filterImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_FILTER").createImage();
		m_hostImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_HOST_LOCAL").createImage();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element)
	{
		// A selection is reduced to its first element. An empty selection gives null, which falls
		// through to the platform image.
		if (element instanceof IStructuredSelection)
	    {
			element = ((IStructuredSelection) element).getFirstElement();
	    }
	    if (element instanceof HostExplorerTreeNode)
	    {
	    	HostExplorerTreeNode treeNode = (HostExplorerTreeNode) element;
	    	if (treeNode instanceof HostServiceServerNode)
	    	{
	    		Image image = HostExplorerUtilities.getImageForType(treeNode.getType(),false);
	    		if (image == null)
	    		{
    				// Fall back to base server image.
		    		if(m_serverImage.isDisposed())
		    		{
		    			// The image is recreated if it was already disposed, so calls that come
		    			// after dispose still get a live image.
		    			m_serverImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NETWORK").createImage();
		    		}
	    			image = m_serverImage;
	    		}
	    		return image;
	    	}
	    	else if (treeNode instanceof HostServiceCategoryNode)
	    	{
	    		HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)treeNode;
				// Category and resource nodes have no fallback, so this can return null.
				return HostExplorerUtilities.getImageForType(categoryNode.getImageTypeName(),false);
	    	}
	    	else if (treeNode instanceof HostServiceHostResourceNode)
	    	{
	    		HostServiceHostResourceNode resNode = (HostServiceHostResourceNode)treeNode;
				IHostResourceEx resource = resNode.getHostResource();
				return HostExplorerUtilities.getImageForType(resource.getType(),false);
	    	}
	    	else if (treeNode instanceof HostServiceFilterNode)
	    	{
	    		Image image = HostExplorerUtilities.getImageForType(treeNode.getType(),false);
	    		if (image == null)
	    		{
    				// Fall back to base filter image.
	    			if(m_filterImage.isDisposed())
		    		{
	    				m_filterImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_FILTER").createImage();
		    		}
	    			image = m_filterImage;
	    		}
	    		return image;
	    	}
	    	else if (treeNode instanceof HostServiceHostNode)
	    	{
	    		Image image = null;
	    		IHostEx host = treeNode.getHost();
	    		if (host != null)
	    		{
	    			// For hosts the image also depends on whether the host is connected. With no
	    			// host, the base host image is used.
	    			image = HostExplorerUtilities.getImageForType(host.getType(), host.isConnected());
	    		}
	    		if(image == null)
	    		{
	    			// Fall back to base Host Image
	    			if(m_hostImage.isDisposed())
		    		{
	    				m_hostImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_HOST_LOCAL").createImage();
		    		}
		    		image = m_hostImage;
	    		}
	    		return image;
	    	}
	    }
	    // Non-nodes and node types not handled above get the generic platform image.
	    return HostExplorerImages.getPlatformImage("IMG_OBJ_ELEMENTS");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element)
	{
		if (element instanceof IStructuredSelection)
	    {
			element = ((IStructuredSelection) element).getFirstElement();
	    }
		// Unchecked cast: a non-node throws ClassCastException, and an empty selection gives null,
		// which throws on getName.
		HostExplorerTreeNode node = (HostExplorerTreeNode)element;
    	String text = node.getName();
    	// If this is a mainframe host resource that is a DDIOMEMBER, then get the ddio member number and include it in the label
    	if (node instanceof HostServiceHostResourceNode && node.getHost() != null)
    	{
    		String hostType = node.getHost().getType();
    		 // Status prefixes and DDIO numbers are added only for "zos" hosts.
    		 if(StringUtils.equals("zos", hostType))
    		 {
    			 HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)node;
    			 // Check for recall; if we're recalling, add that to the display
    			 if (resourceNode.isRecalling())
    			 {
    				 // Recall takes priority, so a node that is both recalling and compressing
    				 // shows only the recall prefix.
    				 text = String.format(RECALLING_FORMAT, resourceNode.getName());
    			 }
    			 // Check for compression; if we're compressing, add that to the display
    			 else if (resourceNode.isCompressing())
    			 {
    				 text = String.format(COMPRESSING_FORMAT, resourceNode.getName());
    			 }
                 
                 // Runs after the prefix checks and replaces the whole text, so a DDIO member with
                 // a number loses any recall or compress prefix.
                 if (StringUtils.equals("DDIOMEMBER", resourceNode.getType()))
    			 {
    				 final String memNumber = resourceNode.getHostResource().getProperty("DDIOMemberNumber");
    				 if (memNumber != null)
    				 {
    					 text = String.format(DDIO_MEMBER_FORMAT, resourceNode.getName(), memNumber);
    				 }
    			 }
 		    }
    	}
	    return text;
	}

	/**
	 * Provides the label provider with a chance to fill in the details of the viewer label.
	 * @param viewerlabel ViewerLabel an object which can be used to set the label and icon
	 * @param treepath TreePath the tree path to the target element
	 */
	public void updateLabel(ViewerLabel viewerlabel, TreePath treepath)
	{
		//Find the last segment of the tree path
		Object obj = treepath.getLastSegment();
		//update the label image and the label text
		viewerlabel.setImage(getImage(obj));
		// getText builds the base text first. The branches below may then override it.
		viewerlabel.setText(getText(obj));
		if (obj instanceof HostServiceHostNode)
		{
			HostServiceHostNode hostNode = (HostServiceHostNode)obj;
			// Checks the path's root, not the immediate parent, so a plain name is used wherever
			// the tree is rooted at a server.
			obj = treepath.getFirstSegment();
			// Hosts directly under a server show their plain name
			if (obj instanceof HostServiceServerNode)
			{
				String displayName = hostNode.getName();
				viewerlabel.setText(displayName);
			}
		}
		else if (obj instanceof HostServiceHostResourceNode)
		{
			HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)obj;
			final String gdsRelativeNumber = resourceNode.getHostResource().getProperty("GdsRelativeNumber");
			if(gdsRelativeNumber != null)
			{
				// Only a resource whose parent is also a resource is treated as a GDS.
				Object parentObj = treepath.getSegment(treepath.getSegmentCount()-PATH_INDEX_PARENT);
				// If the parent is also a host resource, then we know the current resource is part of a GDG,
				// and it's a GDS.
				if(parentObj instanceof HostServiceHostResourceNode)
				{
					final String gdgName = resourceNode.getHostResource().getProperty("GdgName");
					final String gdsRelativeName = String.format(GDS_FORMAT, gdgName, gdsRelativeNumber);
					// Only the name inside the existing text is replaced, so prefixes survive:
					// "[x] N" becomes "[x] A.B(5)". A null GdgName formats as "null(5)".
					viewerlabel.setText(StringUtils.replace(viewerlabel.getText(),resourceNode.getName(),gdsRelativeName));
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.BaseLabelProvider#dispose()
	 */
	public void dispose()
	{
		// The isDisposed checks make a second dispose call harmless.
		if(!m_serverImage.isDisposed())
		{
			m_serverImage.dispose();
		}
		if(!m_filterImage.isDisposed())
		{
			m_filterImage.dispose();
		}
		if(!m_hostImage.isDisposed())
		{
			m_hostImage.dispose();
		}
		super.dispose();
	}
}
