/*
 * Maps a tree node to a source-manager label string: category, host-resource and filter nodes have
 * a property of their host read, while null and any other node get the default label held in the
 * single field.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.sourcemanagers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

public class SourceManagerStatus {

	private String sourcemanager = "none";
	
	public SourceManagerStatus() {
		sourcemanager = "none";
	}
	
	/* getStatus
	 * return "categoryEndevor" if Endevor files are enabled on the node's host, otherwise the default source manager
	  */
	 public String getStatus(Object node){

		 if(node!=null){
			 
				 IHostEx hsHost = null;
				 // All three accepted node kinds are cast to HostExplorerTreeNode here to reach
				 // getHost().
				 if(node instanceof HostServiceCategoryNode || node instanceof HostServiceHostResourceNode || node instanceof HostServiceFilterNode){
					 HostExplorerTreeNode heNode = (HostExplorerTreeNode)node;
					 hsHost = heNode.getHost();
				 }
				 else if(node instanceof HostServiceHostResourceNode){
					 HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)node;
					 hsHost = resourceNode.getHost();
				 }
				 else if(node instanceof HostServiceFilterNode){
					 HostServiceFilterNode filterNode = (HostServiceFilterNode)node;
					 hsHost = filterNode.getHost();
				 }
				 else 
					 return sourcemanager;
				 
				 // A host without the property yields "unavailable" and falls through to the
				 // default label; "enabled" or "true" in any letter case returns
				 // "categoryEndevor".
				 String categoryStatus = hsHost.getProperty("EndevorFiles", "unavailable"); //$NON-NLS-1$ //$NON-NLS-2$
				 if(categoryStatus.equalsIgnoreCase("enabled") || categoryStatus.equalsIgnoreCase("true")) //$NON-NLS-1$ //$NON-NLS-2$
					 return "categoryEndevor"; //$NON-NLS-1$
		 }
		 
		 return sourcemanager;
	
	 }
	
}
