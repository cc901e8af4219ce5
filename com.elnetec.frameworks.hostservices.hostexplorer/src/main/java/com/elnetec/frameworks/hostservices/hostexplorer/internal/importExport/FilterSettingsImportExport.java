/*
 * Copies Host Explorer filter definitions between the filters file kept by HostFilterManager and
 * an external XML memento file. Export writes the saved filters memento out unchanged. Import
 * reads the external file and merges its filter mementos into the saved filter map, which is keyed
 * by filter key. It also attaches new or overwritten filters to the matching category nodes of the
 * live tree, which getActiveCategoryList finds by walking the server, host and category nodes of
 * the tree model. The merged map is saved, and HOSTFILTERLIST_MODIFIED_EVENT is posted, only when
 * the import changed something.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.importExport;

import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerAddFilterHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MementoUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.importexport.IImportExport;
import com.elnetec.frameworks.importexport.utils.ElnetecMementoUtilities;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Contains routines which are used to import and export 
 * the local filter settings.
 * 
 * 
 */
public class FilterSettingsImportExport implements IImportExport {	
	
	/**
	 * Read failures on import and write failures on export are reported here at debug level only.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(FilterSettingsImportExport.class);

	/**
	 * When the saved filters file yields no memento, nothing is written and no export file is
	 * created; a write failure is logged, not rethrown.
	 */
	public void exportData(File filterExportFile) throws IOException {
		XMLMemento filterXMLMemento = MementoUtilities.readMementoFromFile(HostFilterManager.getManager().getFiltersFilename());
		if(filterXMLMemento != null){
			try {
				ElnetecMementoUtilities.writeMementoFile(filterExportFile, filterXMLMemento);
			} catch (IOException e){
				logger.debug("An error occurred exporting Host Explorer Filter settings.", e);
			}
		}
		
	}

	/**
	 * A missing or unparsable import file is logged and leaves the saved filters and the tree
	 * untouched; other exceptions from reading propagate to the caller.
	 */
	public void importData(File filterImportFile) throws Exception {
		XMLMemento importFilterXMLMemento = null;
		try{
			importFilterXMLMemento = ElnetecMementoUtilities.readMementoFile(filterImportFile);
		} catch (FileNotFoundException e) {
			logger.debug("An error occurred importing Host Explorer Filter settings.", e);
		} catch (WorkbenchException e) {
			logger.debug("An error occurred importing Host Explorer Filter settings.", e);
		}
		if(importFilterXMLMemento != null){
			HostFilterManager hfManager = HostFilterManager.getManager();
			// A null or empty result ends the import without saving or posting an event.
			IMemento[] importedFilterMementos = hfManager.getChildrenFilterNodes(importFilterXMLMemento);
			if(importedFilterMementos != null){
				HashMap<String, IMemento> currentFilterMap = hfManager.getSavedFilters();
				if(currentFilterMap == null){
					// The filters file cannot be read: the import replaces it with what it brings.
					currentFilterMap = new HashMap<String, IMemento>();
				}
				List<HostServiceCategoryNode> activeCategoryNodeList = getActiveCategoryList();
				boolean newFiltersAdded = false;
				// With no category nodes in the tree, every imported memento is stored under its
				// memento-derived key, so an entry with the same key replaces the earlier one.
				if(activeCategoryNodeList.size() == 0){
					//There are no active categories, just add all the imported filters
					for(IMemento importedFilterMemento : importedFilterMementos){
						currentFilterMap.put(hfManager.getFilterKey(importedFilterMemento), importedFilterMemento);
						newFiltersAdded = true;
					}
				}else{
					// Each imported memento is tried against every active category, so one memento
					// can be added to several categories, each under its own category-specific
					// key.
					for(HostServiceCategoryNode categoryNode: activeCategoryNodeList){
						for(IMemento importedFilterMemento : importedFilterMementos){
							IHostFilter importedFilter = hfManager.matchFilterToCategory(importedFilterMemento, categoryNode, false);
							// A memento that matches no active category is not added in this
							// branch.
							if(importedFilter != null){
								HostServiceFilterNode duplicateFilterNode = HostExplorerAddFilterHandler.getDuplicateFilterNode(categoryNode, importedFilter);
								if(duplicateFilterNode == null){
									//There is no duplicate filter, just add the imported filter
									HostServiceFilterNode filterNode = new HostServiceFilterNode(categoryNode, importedFilter);
									// The node is added to the live tree here, before the map is
									// saved at the end.
									categoryNode.addChild(filterNode);
									currentFilterMap.put(hfManager.getFilterKey(categoryNode, importedFilter), importedFilterMemento);
									newFiltersAdded = true;
								}else{
									//There is already a duplicate filter in the Host->Category
									IHostFilter duplicateFilter = duplicateFilterNode.getFilter();
									Properties importedFilterProperties = importedFilter.getProperties();
									// A null property set counts as empty, so a null set and an
									// empty set compare equal and cause no prompt.
									if(importedFilterProperties == null){
										importedFilterProperties = new Properties();
									}
									Properties duplicateFilterProperties = duplicateFilter.getProperties();
									if(duplicateFilterProperties == null){
										duplicateFilterProperties = new Properties();
									}
									boolean overwriteFilter = false;
									// Properties.equals compares all entries, so {dsn=A.B} against
									// {dsn=A.C} prompts the user, while identical sets leave
									// overwriteFilter false and keep the existing filter
									// unchanged.
									if(!importedFilterProperties.equals(duplicateFilterProperties)){
										//If the properties are different, ask the user to overwrite
										String[] args = {duplicateFilterNode.getName(), categoryNode.getHost().getHostDisplayName(), categoryNode.getName()};
										String questionStr = ElnetecNLS.bind(HostExplorerMessages.filter_msg_overwrite_question_with_host_and_category, args);
										overwriteFilter = MessageDialogs.getInstance().showQuestion(questionStr, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
									}
									if(overwriteFilter){
										// The existing node keeps its place in the tree but takes
										// the imported filter, and the map entry under the same
										// key is replaced with the imported memento.
										duplicateFilterNode.setDataObject(importedFilter);
										currentFilterMap.put(hfManager.getFilterKey(categoryNode, importedFilter), importedFilterMemento);
										newFiltersAdded = true;
									}
								}
							}
						}
					}
				}
				// The whole map is written back with saveFilters, and the event is posted only
				// after it returns.
				if(newFiltersAdded){
					//Save the updated map of filters
					hfManager.saveFilters(currentFilterMap.values());

					//Post the filter event to indicate that the filter list has been updated
					HostServicesEventManager.getInstance().postEvent(
								"HOSTFILTERLIST_MODIFIED_EVENT");
				}
			}
		}

	}
	
	/**
	 * Returns a list of all the active categories. This is used in the import
	 * code to determine which filters in the import file should be imported, based on those
	 * in the import file that match a list in the Model.
	 * 
	 * @return Array of active HostServiceCategoryNode
	 */
	public static List<HostServiceCategoryNode> getActiveCategoryList()
	{	
		// The method never returns null; the list is empty when the tree model is null or no host
		// has category children. From servers it takes HostServiceHostNode children through
		// getChildren, and from hosts it takes HostServiceCategoryNode children through
		// getExistingChildren; other node types are skipped.
		List<HostServiceCategoryNode> activeCategoryList = new ArrayList<HostServiceCategoryNode>();
		List<HostServiceServerNode> serverNodeList = HostExplorerManager.getManager().getTreeModel(false);
		if(serverNodeList != null){
			for(HostServiceServerNode serverNode: serverNodeList){
				List<IHostExplorerTreeNode> hostNodeList = serverNode.getChildren();
				if(hostNodeList != null){
					for(IHostExplorerTreeNode hostNode : hostNodeList){
						if(hostNode instanceof HostServiceHostNode){
							List<IHostExplorerTreeNode> categoryNodeList = ((HostServiceHostNode) hostNode).getExistingChildren();
							if(categoryNodeList != null){
								for(IHostExplorerTreeNode categoryNode : categoryNodeList){
									if(categoryNode instanceof HostServiceCategoryNode){
										activeCategoryList.add((HostServiceCategoryNode) categoryNode);
									}
								}
							}
						}
					}
				}
			}
			return activeCategoryList;
		}else{
			return activeCategoryList;
		}
	}

}
