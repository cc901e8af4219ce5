package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributor;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileExtensionMappingUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if a file mapping can be assigned to a resource.
 */
public class HostExplorerAssignToMappingPropertyTester extends PropertyTester {
	/**
	 * Checks the specified receiver object to determine if a file mapping can
	 * be assigned to the files of the selected HostServiceHostResourceNodes.
	 * 
	 * Resources whose category supports parent-to-children mapping are
	 * treated as parents; otherwise the category must support
	 * child-to-parent(s) mapping and the resources are treated as children.
	 * 
	 * Within one category type, parent and child resources cannot be selected
	 * together.
	 * 
	 * Aliases and resources without a cached host resource cannot be part of
	 * the mapping.
	 * 
	 * Resources residing from different hosts cannot be part of the same mapping
	 * assignment.
	 * 
	 * @param receiver
	 *        the receiver object; an implementation of
	 *        IStructuredSelection.class
	 * @param property
	 *        the property object; not used
	 * @param args
	 *        the arguments; not used
	 * @param expectedValue
	 *        the expected value of the property; not used
	 * @return true if the property is testPassed; otherwise, false
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		if (receiver == null) {
			return testPassed;
		}

		IStructuredSelection selection = (IStructuredSelection) receiver;
		// An empty selection fails. Otherwise the result starts true and each element can only
		// clear it, so the first failing element ends the loop.
		if (selection.size() > 0) {
			testPassed = true;
		} else {
			return testPassed;
		}

		// These maps count the parent and child nodes seen so far in each category. A non-zero
		// count in one map blocks nodes of the other role in that category, while other categories
		// are unaffected.
		HashMap<String, Integer> numOfSelectedParentNodesPerCategoryMap = new HashMap<String, Integer>();
		HashMap<String, Integer> numOfSelectedChildNodesPerCategoryMap = new HashMap<String, Integer>();
		// Collects the host URIs of accepted nodes; a second distinct URI fails the whole
		// selection.
		Set<String> hostURISet = new HashSet<String>(2);
		for (Object node : selection.toList()) {
			if (!(node instanceof HostServiceHostResourceNode)) {
				testPassed = false;
				break;
			}

			HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;

			String categoryType = ZOSFileExtensionMappingUtil.obtainCategoryType(resourceNode);

			IHostResourceEx resource = resourceNode.getHostResource();

			// Aliases and resources without a cached host resource cannot take part in a mapping.
			if (!resource.hasCachedHostResource() || resource.isAlias()) {
				testPassed = false;
				break;
			}

			// Parent support is tested first, so a resource whose category supports both roles is
			// always counted as a parent. A resource supporting neither role fails the test.
			if (isSupportedForParentMapping(categoryType, resourceNode.getHostResource())) {
				Integer numOfSelectedChildNodesPerCategory = numOfSelectedChildNodesPerCategoryMap.get(categoryType);
				if (numOfSelectedChildNodesPerCategory != null && numOfSelectedChildNodesPerCategory > 0) {
					testPassed = false;
					break;
				} else if (isMultipleHost(hostURISet, resourceNode)) {
					testPassed = false;
					break;
				}

				// The count starts at 1 for the first parent in a category and grows by one per
				// node; for example, a third parent stores 3.
				int value = 1;
				Integer numOfSelectedParentNodesPerCategory = numOfSelectedParentNodesPerCategoryMap.get(categoryType);
				if (numOfSelectedParentNodesPerCategory != null) {
					value = numOfSelectedParentNodesPerCategory + 1;
				}
				numOfSelectedParentNodesPerCategoryMap.put(categoryType, value);
			} else if (isSupportedForChildMapping(categoryType, resourceNode.getHostResource())) {
				Integer numOfSelectedParentNodesPerCategory = numOfSelectedParentNodesPerCategoryMap.get(categoryType);
				if (numOfSelectedParentNodesPerCategory != null && numOfSelectedParentNodesPerCategory > 0) {
					testPassed = false;
					break;
				} else if (isMultipleHost(hostURISet, resourceNode)) {
					testPassed = false;
					break;
				}

				int value = 1;
				Integer numOfSelectedChildNodesPerCategory = numOfSelectedChildNodesPerCategoryMap.get(categoryType);
				if (numOfSelectedChildNodesPerCategory != null) {
					value = numOfSelectedChildNodesPerCategory + 1;
				}
				numOfSelectedChildNodesPerCategoryMap.put(categoryType, value);
			} else {
				testPassed = false;
				break;
			}
		}

		return testPassed;
	}

	/**
	 * Adds the node's host URI and reports whether more than one distinct URI has been seen.
	 * Repeats of an already seen host leave the set size unchanged, so the result stays false.
	 */
	private final boolean isMultipleHost(Set<String> hostURISet, HostServiceHostResourceNode resourceNode) {
		String hostURI = resourceNode.getHost().getHostURI().getIPAddressURIAsString();
		hostURISet.add(hostURI);
		if (hostURISet.size() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * False when the category type, the resource or a registered contributor is missing; otherwise
	 * the contributor decides.
	 */
	private final boolean isSupportedForParentMapping(String categoryType, IHostResourceEx hostResource) {
		if (categoryType != null && hostResource != null) {
			IZOSFileMappingCategoryContributor contributor = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributor(categoryType);
			if (contributor != null) {
				return contributor.isFileMappingForParentSupported(hostResource);
			}
		}

		return false;
	}

	/**
	 * Same lookup as the parent check, but asks the contributor about child-to-parent mapping.
	 */
	private final boolean isSupportedForChildMapping(String categoryType, IHostResourceEx hostResource) {
		if (categoryType != null && hostResource != null) {
			IZOSFileMappingCategoryContributor contributor = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributor(categoryType);
			if (contributor != null) {
				return contributor.isFileMappingForChildSupported(hostResource);
			}
		}

		return false;
	}
}
