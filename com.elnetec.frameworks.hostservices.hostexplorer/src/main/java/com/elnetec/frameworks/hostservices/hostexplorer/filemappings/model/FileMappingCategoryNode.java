package com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A file mapping category node.
 */
public class FileMappingCategoryNode
	extends FileMappingNode
{
	/**
	 * Entries keep insertion order, and the same entry may be added more than once.
	 */
	private final List<ParentFileMappingEntryNode> parentMappings = new ArrayList<ParentFileMappingEntryNode>();
	private String categoryType;

	/**
	 * Constructor.
	 *
	 * @param	categoryType	the category type.
	 *
	 * @throws	IllegalArgumentException if the category type is <code>null</code>.
	 */
	public FileMappingCategoryNode(String categoryType)
		throws IllegalArgumentException
	{
		// The setter is used so that the null check also applies at construction.
		this.setCategoryType(categoryType);
	}

	/**
	 * Adds a parent file mapping entry to this category.
	 *
	 * @param	parentMappingEntry	the parent file mapping entry to add.
	 *
	 * @return	<code>true</code> if the parent file mapping entry was successfully added; <code>false</code> otherwise.
	 */
	public boolean addParentFileMappingEntry(ParentFileMappingEntryNode parentMappingEntry)
	{
		// A null entry leaves the list untouched. The parent link is set only after the add
		// succeeds, so the entry's parent always points at the category that holds it.
		if ((parentMappingEntry != null) &&
			(this.parentMappings.add(parentMappingEntry)))
		{
			parentMappingEntry.setParent(this);

			return true;
		}

		return false;
	}

	/**
	 * @return	the category type.
	 */
	public String getCategoryType()
	{
		return this.categoryType;
	}

	/**
	 * @return	the parent mapping entries.
	 */
	public ParentFileMappingEntryNode[] getParentFileMappingEntries()
	{
		// Each call returns a new array, so changing it does not change this category. An empty
		// category gives a zero-length array.
		return this.parentMappings.toArray(new ParentFileMappingEntryNode[this.parentMappings.size()]);
	}

	/**
	 * @return	<code>true</code> if there are mapping entries; <code>false</code> otherwise.
	 */
	public boolean hasMappingEntries()
	{
		if (this.parentMappings.size() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Removes a parent file mapping entry from this category.
	 *
	 * @param	parentMappingEntry	the parent file mapping entry to remove.
	 *
	 * @return	<code>true</code> if the parent file mapping entry was successfully removed; <code>false</code> otherwise.
	 */
	public boolean removeParentFileMappingEntry(ParentFileMappingEntryNode parentMappingEntry)
	{
		// List.remove drops only the first equal occurrence, so an entry added twice needs two
		// calls.
		if ((parentMappingEntry != null) &&
			(this.parentMappings.remove(parentMappingEntry)))
		{
			return true;
		}

		return false;
	}

	/**
	 * Sets the category type.
	 *
	 * @param	categoryType	the category type.
	 *
	 * @throws	IllegalArgumentException if the category type is <code>null</code>.
	 */
	public void setCategoryType(String categoryType)
	{
		if (categoryType == null)
		{
			throw new IllegalArgumentException("The categoryType argument cannot be null.");
		}

		this.categoryType = categoryType;
	}
}
