/*
 * Keeps a registry of z/OS file mapping category contributors, keyed by category type, built from
 * one extension point and kept current as plug-ins are added or removed. The single instance is
 * created when the class loads; its constructor hooks into the workbench extension tracker and
 * then feeds every extension already present through addExtension. Each contributor element
 * becomes an item that is stored in a concurrent map and registered with the tracker, which later
 * hands that same item back to removeExtension. The two accessors give a snapshot array of all
 * items or a single lookup by category type.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributor;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributorItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.dynamichelpers.ExtensionTracker;
import org.eclipse.core.runtime.dynamichelpers.IExtensionChangeHandler;
import org.eclipse.core.runtime.dynamichelpers.IExtensionTracker;
import org.eclipse.core.runtime.dynamichelpers.IFilter;
import org.eclipse.ui.PlatformUI;

public final class ZOSFileMappingContributorSupport implements IExtensionChangeHandler {

	private static HostServicesLogger logger = new HostServicesLogger(ZOSFileMappingContributorSupport.class);
	
	/**
	 * Extension point id used by the constructor; the four attribute names below are read from
	 * each of its configuration elements.
	 */
	private static final String ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_EXTENSION_ID = "com.elnetec.frameworks.hostservices.hostexplorer.zosFileMappingCategoryContributor"; //$NON-NLS-1$
	private static final String ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_ID = "id"; //$NON-NLS-1$
	private static final String ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_CATEGORY_TYPE = "categoryType"; //$NON-NLS-1$
	private static final String ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_DISPLAY_NAME = "displayName"; //$NON-NLS-1$
	private static final String ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$
	
    /**
     * Maps categoryType to its item; concurrent, so readers can take snapshots while extensions
     * are added or removed.
     */
    private final Map<String, IZOSFileMappingCategoryContributorItem> contributionMap = new ConcurrentHashMap<String, IZOSFileMappingCategoryContributorItem>();
    /**
     * Created eagerly when the class is first loaded, so that first use needs a running workbench:
     * PlatformUI.getWorkbench() throws IllegalStateException otherwise.
     */
    private static ZOSFileMappingContributorSupport INSTANCE = new ZOSFileMappingContributorSupport();
    private ZOSFileMappingContributorSupport() {
		IExtensionTracker tracker = PlatformUI.getWorkbench().getExtensionTracker();

		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_EXTENSION_ID);
		IFilter filter = ExtensionTracker.createExtensionPointFilter(ep);

		// The handler is registered before the scan below, so an extension installed meanwhile
		// still reaches addExtension; the filter limits callbacks to this extension point.
		tracker.registerHandler(this, filter);
		IExtension[] extensions = ep.getExtensions();
		for (IExtension extension : extensions) {
			addExtension(tracker, extension);
		}
   }
    
    public static ZOSFileMappingContributorSupport getInstance() {
    	return INSTANCE;
    }
    
	@Override
	public void addExtension(IExtensionTracker tracker, IExtension extension) {
		// One extension may declare several contributor elements; each is handled on its own, and
		// a failure in one does not stop the rest.
		IConfigurationElement[] elements = extension.getConfigurationElements();
		IZOSFileMappingCategoryContributor contributor = null;
		for (IConfigurationElement contributorConfigElem : elements) {
			String id = contributorConfigElem.getAttribute(ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_ID);
			String categoryType = contributorConfigElem.getAttribute(ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_CATEGORY_TYPE);
			String displayName = contributorConfigElem.getAttribute(ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_DISPLAY_NAME);
			try {
				// Instantiates the class named by the class attribute; this throws CoreException
				// if it cannot be created.
				Object contributorObj = contributorConfigElem.createExecutableExtension(ZOS_FILE_MAPPING_CATEGORY_CONTRIBUTOR_ATTRIBUTE_CLASS);
				if (contributorObj instanceof IZOSFileMappingCategoryContributor) {
					contributor = (IZOSFileMappingCategoryContributor) contributorObj;
					ZOSFileMappingCategoryContributorItem item = new ZOSFileMappingCategoryContributorItem();
					item.setId(id);
					item.setCategoryType(categoryType);
					item.setDisplayName(displayName);
					item.setContributor(contributor);
					// Keyed by categoryType: if two elements share a category type, the one
					// processed last wins, e.g. items A then B for type X leave only B.
					contributionMap.put(categoryType, item);
					// Weak registration makes the tracker pass this item back to removeExtension
					// when the extension goes away.
					tracker.registerObject( extension, item, IExtensionTracker.REF_WEAK );
				} else {
					IStatus status =  new Status( IStatus.ERROR, 
			            		  "com.elnetec.frameworks.hostservices.hostexplorer", //$NON-NLS-1$
			            		  IStatus.ERROR, 
			            		  "Invalid return value when creating the " + 
			                                  "executable IZOSFileMappingCategoryContributor extension.",
			                                  null);
					// Thrown only to reach the catch below, so a wrong class type is logged like a
					// creation failure and the element is skipped.
					throw new CoreException( status );							
				}
			} catch (CoreException ce) {
				logger.error("A CoreException has occurred while trying to create the " //$NON-NLS-1$
						     +"IZOSFileMappingCategoryContributor for categoryType = " //$NON-NLS-1$
						     +categoryType, ce );
			}
		}	}

	@Override
	public void removeExtension(IExtension extension, Object[] objects) {
        for( Object ref : objects ) {
            //only want to unregister our own objects
            if( ref instanceof IZOSFileMappingCategoryContributorItem ) {    
                // Two-argument remove deletes the entry only while it still maps to this very
                // item, so a replacement contributed under the same category type by another
                // extension survives.
                contributionMap.remove(((IZOSFileMappingCategoryContributorItem) ref).getCategoryType(), ref);
            }
        }
	}
	
    /**
     * Accessor for a copy of the currently registered 
     * {@link IZOSFileMappingCategoryContributorItem IZOSFileMappingCategoryContributorItem} instances.
     * 
     * @return the array of currently registered {@link IZOSFileMappingCategoryContributorItem IZOSFileMappingCategoryContributorItem} instances.
     */
    public final IZOSFileMappingCategoryContributorItem[] getZOSFileMappingCategoryContributorItems() {
    	// A new array on each call, so callers may change it without touching the map; order
    	// follows the map's iteration, not registration.
    	return contributionMap.values().toArray(new IZOSFileMappingCategoryContributorItem[contributionMap.size()]);
	}
    
    /**
     * Accessor for an instance of {@link IZOSFileMappingCategoryContributorItem IZOSFileMappingCategoryContributorItem} for a given 
     * categoryType.
     * 
     * @param categoryType then category type to use to find the item
     * @return the {@link IZOSFileMappingCategoryContributorItem IZOSFileMappingCategoryContributorItem} associated with the 
     *         categoryType or <code>null</code> if the categoryType is not found
     */
    public final IZOSFileMappingCategoryContributorItem getZOSFileMappingCategoryContributorItem(String categoryType) {
    	// categoryType must not be null: ConcurrentHashMap.get throws NullPointerException for a
    	// null key.
    	return contributionMap.get(categoryType);
	}    
}
