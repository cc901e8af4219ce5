package com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A file mapping definition node.
 */
public class FileMappingDefinitionNode
	extends FileMappingNode
{
	/**
	 * Keyed by category type, so there is at most one category per type.
	 */
	private final Map<String, FileMappingCategoryNode> categories = new HashMap<String, FileMappingCategoryNode>();
	private String id = null;

	/**
	 * Constructor.
	 *
	 * @param	id		the file mapping definition's ID.
	 *
	 * @throws	IllegalArgumentException if the ID is <code>null</code>.
	 */
	public FileMappingDefinitionNode(String id)
		throws IllegalArgumentException
	{
		// The setter is used so that a null ID is rejected at construction.
		this.setId(id);
	}

	/**
	 * Adds a file mapping category to this file mapping definition.
	 *
	 * @param	category	the file mapping category to add.
	 *
	 * @return	<code>true</code> if the file mapping category was successfully added; <code>false</code> otherwise.
	 */
	public boolean addCategory(FileMappingCategoryNode category)
	{
		if ((category != null) &&
			(category.getCategoryType() != null))
		{
			// Adding a category whose type is already present replaces the earlier one, and the
			// call still returns true.
			this.categories.put(category.getCategoryType(), category);

			category.setParent(this);

			return true;
		}

		return false;
	}

	/**
	 * Retrieves a file mapping category.
	 *
	 * @param	categoryType	the type of category to retrieve.
	 *
	 * @return	the category node or <code>null</code> if it could not be found.
	 */
	public FileMappingCategoryNode getCategoryByType(String categoryType)
	{
		if (categoryType != null)
		{
			// HashMap matching uses String.equals, so the lookup is exact and case-sensitive.
			return this.categories.get(categoryType);
		}

		return null;
	}

	/**
	 * @return	the file mapping categories.
	 */
	public FileMappingCategoryNode[] getCategories()
	{
		// Each call returns a new array in HashMap iteration order, not insertion order. It has
		// length zero when there are no categories.
		return this.categories.values().toArray(new FileMappingCategoryNode[this.categories.size()]);
	}

	/**
	 * @return	the file mapping definition's ID.
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * @return	<code>true</code> if there are category entries; <code>false</code> otherwise.
	 */
	public boolean hasCategoryEntries()
	{
		if (this.categories.size() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Removes a file mapping category.
	 *
	 * @param	categoryType	the type of category to remove.
	 *
	 * @return	<code>true</code> if the file mapping category was successfully removed; <code>false</code> otherwise.
	 */
	public boolean removeCategory(String categoryType)
	{
		if (categoryType != null)
		{
			// Removal is by type key, so whatever category is stored under that type is dropped.
			FileMappingCategoryNode category = this.categories.remove(categoryType);

			if (category != null)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Sets the file mapping definition ID.
	 *
	 * @param	id	the ID of the file mapping definition.
	 *
	 * @throws	IllegalArgumentException if the ID is <code>null</code>.
	 */
	public void setId(String id)
		throws IllegalArgumentException
	{
		if (id == null)
		{
			throw new IllegalArgumentException("The id argument cannot be null.");
		}

		this.id = id;
	}
}
