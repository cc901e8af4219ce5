package com.elnetec.frameworks.hostservices.hostexplorer.compile;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.internal.cache.ICacheManager;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.ProblemMarkerUtility;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Compile manager that handles Host Services compile events.
 * 
 */
public class HostServicesProgramCompileManager extends AbstractProgramCompileManager
{
	/**
	 * Identifies this compile manager in the workbench.
	 */
	public static final String HS_COMPILE_MANAGER = "HostServicesCompileManager";
	
	/**
	 * Singleton instance of HostServicesProgramCompileManager
	 */
	private static final HostServicesProgramCompileManager instance = new HostServicesProgramCompileManager();
	
	/**
	 * Logger for this class
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesProgramCompileManager.class);

	
	/**
	 * Returns the singleton instance of this class.
	 */
	public static HostServicesProgramCompileManager getInstance() 
	{
		return instance;
	}
	
	/**
	 * Returns the logger for this class.
	 */
	@Override
	public HostServicesLogger getLogger()
	{
		return logger;
	}

	/**
	 * Returns the cache manager used by this compile model 
	 * 
	 * @return Cache manager used by this compile model
	 */
	@Override
	protected ICacheManager getCacheManager() 
	{
		return HostServicesFileRepositoryFacade.getInstance();
	}

	/**
	 * Returns the text to place in the compile results view.
	 * 
	 * @return text to place in the compile results view.
	 */
	@Override
	protected String getReviewCompileHelpMessage()
	{
		// The help message is bound with an <a></a> pair so the results view can render the link
		// text as a clickable anchor.
		return HostExplorerMessages.bind(HostExplorerMessages.compile_submitting_and_displaying_diagnostics_help_link, "<a>", "</a>");
	}

	/**
	 * Returns the relative URL into the help system for the compile results help topic
	 * 
	 * @return relative URL into the help system for the compile results help topic
	 */
	@Override
	protected String getCompileHelpTopicRef()
	{
		// This path is relative to the help system, so it must name the help plugin and the page
		// that actually ship the compile diagnostics topic.
		return "/com.elnetec.frameworks.hostservices.hostexplorer.help/html/submitting_compiles_and_display_compile_diagnostics.htm";
	}

	/**
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.compile.AbstractProgramCompileManager#getResourceFile(com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx)
	 */
	@Override
	protected IFile getResourceFile(IHostResourceEx resource)
	{
		// The file is resolved inside the cache project of the same cache manager that
		// getCacheManager returns, so the markers land on that local copy.
		return HostExplorerUtilities.getPersistentHostResourceFile(getCacheManager().getCacheProject(), resource);
	}
	
	@Override
	protected IMarker createProblemMarker(IResource resource, String markerType, String message, int severity, int lineNumber, String linkTo) throws CoreException
	{
		// The character offsets are passed as 0, so no CHAR_START or CHAR_END is stored. Tagging
		// the marker with HS_COMPILE_MANAGER lets markers from this manager be told apart from
		// those of other compile managers.
		return ProblemMarkerUtility.createProblemMarker(resource, markerType, message, severity, lineNumber, 0, 0, linkTo, HS_COMPILE_MANAGER);
	}
}
