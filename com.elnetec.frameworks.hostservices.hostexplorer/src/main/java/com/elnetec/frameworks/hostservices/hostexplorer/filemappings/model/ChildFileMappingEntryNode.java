package com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model;

/**
 * A child file mapping entry.
 */
public class ChildFileMappingEntryNode
	extends FileMappingEntryNode
{
	/**
	 * Constructor.
	 *
	 * @param	pattern			the pattern to match.
	 * @param	fileExtension	the file extension to associate with the matched pattern.
	 * @param	priority		the priority of the mapping.
	 */
	public ChildFileMappingEntryNode(String pattern, String fileExtension, int priority)
	{
		// The base constructor does all validation, so a null pattern or extension, or a priority
		// below 1, throws here.
		super(pattern, fileExtension, priority);
	}
}
