package com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model;

/**
 * The base file mapping node.
 */
public abstract class FileMappingNode
{
	/**
	 * Null until a container's add method links this node, and null for a top-level definition.
	 */
	private FileMappingNode parent;

	/**
	 * @return	the parent node.
	 */
	public FileMappingNode getParent()
	{
		return this.parent;
	}

	/**
	 * Sets the parent node.
	 *
	 * @param	parent	the parent node.
	 */
	public void setParent(FileMappingNode parent)
	{
		this.parent = parent;
	}
}
