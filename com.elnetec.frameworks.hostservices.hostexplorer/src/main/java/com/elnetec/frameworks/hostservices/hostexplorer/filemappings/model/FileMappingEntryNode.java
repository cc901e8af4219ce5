package com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model;

/**
 * The base file mapping entry node.
 */
public abstract class FileMappingEntryNode
	extends FileMappingNode
{
	private String fileExtension;
	private int priority;
	private String pattern;

	/**
	 * Constructor.
	 *
	 * @param	pattern			the pattern to match.
	 * @param	fileExtension	the file extension to associate with the matched pattern.
	 * @param	priority		the priority of the mapping.
	 *
	 * @throws	IllegalArgumentException if the pattern, file extension is <code>null</code> or the priority is < 1.
	 */
	public FileMappingEntryNode(String pattern, String fileExtension, int priority)
		throws IllegalArgumentException
	{
		// Checks run in the order pattern, extension, priority. With several bad arguments, the
		// pattern error is reported first.
		this.setPattern(pattern);
		this.setFileExtension(fileExtension);
		this.setPriority(priority);
	}

	/**
	 * @return	the pattern.
	 */
	public String getPattern()
	{
		return this.pattern;
	}

	/**
	 * Sets the pattern.
	 *
	 * @param	pattern	the pattern to set.
	 *
	 * @throws	IllegalArgumentException if the pattern is <code>null</code>.
	 */
	public void setPattern(String pattern)
		throws IllegalArgumentException
	{
		// Only null is rejected here. An empty pattern is accepted.
		if (pattern == null)
		{
			throw new IllegalArgumentException("The pattern argument cannot be null.");
		}

		this.pattern = pattern;
	}

	/**
	 * @return	the file extension.
	 */
	public String getFileExtension()
	{
		return this.fileExtension;
	}

	/**
	 * Sets the file extension.
	 *
	 * @param	fileExtension	the file extension.
	 *
	 * @throws	IllegalArgumentException if the file extension is <code>null</code>.
	 */
	public void setFileExtension(String fileExtension)
		throws IllegalArgumentException
	{
		// Only null is rejected here. An empty extension is accepted.
		if (fileExtension == null)
		{
			throw new IllegalArgumentException("The fileExtension argument cannot be null.");
		}

		this.fileExtension = fileExtension;
	}

	/**
	 * @return	the priority.
	 */
	public int getPriority()
	{
		return this.priority;
	}

	/**
	 * Sets the priority.
	 *
	 * @param	priority	the priority to set.
	 *
	 * @throws	IllegalArgumentException if the priority is < 1.
	 */
	public void setPriority(int priority)
		throws IllegalArgumentException
	{
		// 1 is the smallest value accepted. Zero and negative values throw.
		if (priority < 1)
		{
			throw new IllegalArgumentException("The priority argument must be >= 1.");
		}

		this.priority = priority;
	}
}
