package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResourceJob;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**<pre>
 *
 *	Abstract job for working with a host resource.
 *  
 * </pre>
 * 
 *
 */
public abstract class HostServicesResourceJob
	extends Job
	implements IHostServicesResourceJob
{
	//--------------------------------------------------------------------------
	//
	//  DATA:
	//
	//--------------------------------------------------------------------------

	//
	// Job input.
	//
	
	private final IHostURI m_jobHostURI;
	/**
	 * Set once in the constructor; the job does not check either URI.
	 */
	private final IHostResourceURI m_jobHostResourceURI;
	
	//
	// Job "output."
	//

	protected IHostServicesResponse m_jobResponse;
	
	//--------------------------------------------------------------------------
	//
	//  CONSTRUCTOR:
	//
	//--------------------------------------------------------------------------

	/**
	 * Creates host resource job shell.
	 * 
	 * @param hostURI URI of host.
	 * @param hostResourceURI URI of host resource.
	 * @param jobTitle Name of job.
	 */
	public HostServicesResourceJob(IHostURI hostURI, IHostResourceURI hostResourceURI, String jobTitle)
	{
		// The title becomes the Eclipse Job name.
		super(jobTitle);

		//
		// Job input.
		//

		m_jobHostURI = hostURI;
		m_jobHostResourceURI = hostResourceURI;
		
		//
		// Job output.
		//

		m_jobResponse = null;
	}

	//--------------------------------------------------------------------------
	//
	//  METHODS:
	//
	//--------------------------------------------------------------------------

	/**
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResourceJob#getHostURI()
	 */
	@Override
	public IHostURI getHostURI()
	{
		return m_jobHostURI;
	}

	/**
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResourceJob#getResourceURI()
	 */
	@Override
	public IHostResourceURI getResourceURI()
	{
		return m_jobHostResourceURI;
	}

	/**
	 * Null until a subclass assigns m_jobResponse.
	 */
	public IHostServicesResponse getHostServicesResponse()
	{
		return m_jobResponse;
	}
	
	public IStatus getStatus()
	{
		// Job.getResult returns null while the job has never finished running.
		return super.getResult();
	}
}
