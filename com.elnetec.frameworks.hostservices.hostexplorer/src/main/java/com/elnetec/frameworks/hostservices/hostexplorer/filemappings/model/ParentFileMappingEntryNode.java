package com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parent file mapping entry.
 */
public class ParentFileMappingEntryNode
	extends FileMappingEntryNode
{
	/**
	 * Children keep insertion order, and the same child may be added more than once.
	 */
	private final List<ChildFileMappingEntryNode> childMappings = new ArrayList<ChildFileMappingEntryNode>();

	/**
	 * Constructor.
	 *
	 * @param	pattern			the pattern to match.
	 * @param	fileExtension	the file extension to associate with the matched pattern.
	 * @param	priority		the priority of the mapping.
	 */
	public ParentFileMappingEntryNode(String pattern, String fileExtension, int priority)
	{
		// The base constructor validates the arguments and throws IllegalArgumentException on a
		// null pattern or extension, or a priority below 1.
		super(pattern, fileExtension, priority);
	}

	/**
	 * Adds a child file mapping entry to this parent.
	 *
	 * @param	childMapping	the child file mapping entry to add.
	 *
	 * @return	<code>true</code> if the child file mapping entry was successfully added; <code>false</code> otherwise.
	 */
	public boolean addChildFileMappingEntry(ChildFileMappingEntryNode childMapping)
	{
		if ((childMapping != null) &&
			(this.childMappings.add(childMapping)))
		{
			// The parent link is set only after the child is stored, so a null child changes
			// nothing.
			childMapping.setParent(this);

			return true;
		}

		return false;
	}

	/**
	 * @return	the child mappings.
	 */
	public ChildFileMappingEntryNode[] getChildMappings()
	{
		// Each call returns a new array, so changing it does not change this entry's children.
		return this.childMappings.toArray(new ChildFileMappingEntryNode[this.childMappings.size()]);
	}

	/**
	 * @return	<code>true</code> if there are child mappings; <code>false</code> otherwise.
	 */
	public boolean hasChildMappings()
	{
		if (this.childMappings.size() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Removes a child file mapping entry from this parent.
	 *
	 * @param	childMapping	the child file mapping entry to remove from this parent.
	 *
	 * @return	<code>true</code> if the child file mapping entry was successfully removed; <code>false</code> otherwise.
	 */
	public boolean removeChildFileMappingEntry(ChildFileMappingEntryNode childMapping)
	{
		// Only the first equal occurrence is removed.
		if ((childMapping != null) &&
			(this.childMappings.remove(childMapping)))
		{
			return true;
		}

		return false;
	}
}
