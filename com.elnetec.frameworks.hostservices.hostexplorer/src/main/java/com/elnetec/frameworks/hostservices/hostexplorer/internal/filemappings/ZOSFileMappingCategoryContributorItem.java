/*
 * Mutable holder for one contribution to the file mapping category extension point: the setters
 * fill its four values and the interface getters return them unchanged. Nothing is checked, so
 * each value stays null until its setter is called.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributor;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributorItem;

/**
 * One contribution to the zosFileMappingCategoryContributor extension point.
 */
public class ZOSFileMappingCategoryContributorItem implements IZOSFileMappingCategoryContributorItem
{
	private String id;
	private String categoryType;
	private String displayName;
	/**
	 * Returned by getContributor exactly as set; null until setContributor runs.
	 */
	private IZOSFileMappingCategoryContributor contributor;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public IZOSFileMappingCategoryContributor getContributor() {
		return contributor;
	}

	public void setContributor(IZOSFileMappingCategoryContributor contributor) {
		this.contributor = contributor;
	}
}
