package com.elnetec.frameworks.hostservices.hostexplorer.compile;

import org.eclipse.core.runtime.Status;

/**
 * This class is used by the Host Explorer compiler (and linker?) to convey compile information about the compile.  Also, it
 * holds a link message and corresponding href for access to help files.
 */
public class CompileInfoStatus extends Status
{
	/**
	 * predefined "ok" status.
	 */
	public static final CompileInfoStatus OK_STATUS = new CompileInfoStatus(OK, null);
		
	/**
	 * link message
	 */
	private String linkMessage = null;
	
	/**
	 * link html page.
	 */
	private String helpHref = null;

	/**
	 * The counts stay 0 until setDiagnosticSeverityCounts is called, and they are stored as given,
	 * with no check for negative values.
	 */
	private int informationalCount = 0;
	private int warningCount = 0;
	private int errorCount = 0;
	private int severeCount = 0;
	
	/**
	 * Constructor for compile info.
	 * 
	 * @param severityCode the severity code.
	 * @param message the message.
	 */
	public CompileInfoStatus (int severityCode, String message)
	{
		// Every status is tagged with the Host Explorer plugin id, so logging and status handlers
		// attribute it to that plugin.
		super(severityCode, "com.elnetec.frameworks.hostservices.hostexplorer", message); //$NON-NLS-1$
	}
	
	/**
	 * Constructor for compile info exception messages.
	 * 
	 * @param severityCode the severity code.
	 * @param message the message.
	 * @param exception the exception.
	 */
	public CompileInfoStatus (int severityCode, String message, Exception exception)
	{
		super(severityCode, "com.elnetec.frameworks.hostservices.hostexplorer", message, exception); //$NON-NLS-1$
	}	
	
	/**
	 * Sets the hint information used to launch the Host Explorer compiler help page.
	 * 
	 * @param linkMessage the link message to be displayed to the user.
	 * @param helpHref a link to a help page for more information.
	 */
	public void setLinkInfo (String linkMessage, String helpHref)
	{
		// Either value may be null, and hasLinkInfo then reports false.
		this.linkMessage = linkMessage;
		this.helpHref = helpHref;
	}
	
	/**
	 * Returns the link message.
	 * 
	 * @return the link message.
	 */
	public String getLinkMessage ()
	{
		return (this.linkMessage);
	}
	
	/**
	 * Returns the link help message.
	 * 
	 * @return the href.
	 */
	public String getHelpHref ()
	{
		return (this.helpHref);
	}
	
	/**
	 * Returns true if this status object contains linkMessage and helpHref data {@link #setLinkInfo(String, String)}.
	 * 
	 * @return true if this link info is available.
	 */
	public boolean hasLinkInfo()
	{
		// A link needs both parts: a message without an href, or an href without a message, counts
		// as no link information.
		return (this.linkMessage != null && this.helpHref != null);
	}
	
	/**
	 * Sets the compile result severity counts.
	 * 
	 * @param informationalCount number of information messages.
	 * @param warningCount number of warning messages.
	 * @param errorCount number of error messages.
	 * @param severeCount number of severe messages.
	 */
	public void setDiagnosticSeverityCounts (int informationalCount,int warningCount,int errorCount,int severeCount)
	{
		this.informationalCount = informationalCount;
		this.warningCount = warningCount;
		this.errorCount = errorCount;
		this.severeCount = severeCount;
	}
	
	/**
	 * Returns the number of informational messages.
	 * 
	 * @return number of informational messages.
	 */
	public int getInformationalCount ()
	{
		return this.informationalCount;
	}
	
	/**
	 * Returns the number of warning messages.
	 * 
	 * @return number of warning messages.
	 */
	public int getWarningCount ()
	{
		return this.warningCount;
	}
	
	/**
	 * Returns the number of error messages.
	 * 
	 * @return number of error messages.
	 */
	public int getErrorCount ()
	{
		return this.errorCount;
	}
	
	/**
	 * Returns the number of severe messages.
	 * 
	 * @return number of severe messages.
	 */
	public int getSevereCount ()
	{
		return this.severeCount;
	}
}
