/*
 * Forwards JES job requests (submit, list, status, spool viewing, hold, release, cancel, purge and
 * related calls) to the JES command provider registered for the target host. Every public method
 * takes one path: it resolves the provider for the given hostURI through getJESCommandProvider,
 * passes the arguments on unchanged and returns that provider's result. A
 * HostServicesCoreException from the provider passes through as is, and any other exception is
 * wrapped and logged by createHostServicesCoreException. A missing provider raises the exception
 * built by createNoCommandProviderException. The only state is the static logger, so the lookup is
 * repeated on every call and nothing is cached per host.
 */
package com.elnetec.frameworks.hostservices.server.core.commands;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSpoolData;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

import java.util.List;

/**
 * Implements the same interface as the providers it forwards to, so an instance can stand wherever
 * a JES provider is expected. The real work is done by the provider resolved for each host.
 */
public class HostServicesCommandsJES implements IHostServicesCommandProviderJES
{
	/**
	 * Static and shared by all instances; used for the creation trace and for the error logged
	 * when a non-framework exception is wrapped.
	 */
	private final static HostServicesLogger logger = new HostServicesLogger(HostServicesCommandsJES.class);

	/*
	 * This class is intended to be instantiated only by the IHostServicesCommandProviderFactory classes
	 */
	public HostServicesCommandsJES(IServerURI serverURI)
	{
		// The serverURI argument is not stored; each request resolves its provider from the
		// hostURI passed to that method instead.
		logger.debug("Creating class: " + HostServicesCommandsJES.class.getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#cancelJob(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public void cancelJob(IHostURI hostURI, String userAccessToken, String jobName, String jobID, boolean dumpFlag)
			throws HostServicesCoreException
	{
		// Looked up anew on each call, so the next request uses whatever provider is registered at
		// that moment. Null means no provider, or one of the wrong type.
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// Void result: success is signalled only by returning without an exception. The
				// dumpFlag is forwarded untouched.
				jesCommandProvider.cancelJob(hostURI, userAccessToken, jobName, jobID, dumpFlag);
			} catch (HostServicesCoreException hsce)
			{
				// Rethrown unchanged so that an exception already in the framework's form is not
				// wrapped a second time or logged again here.
				throw hsce;
			} catch (Exception exception)
			{
				// Any other exception, runtime ones included, becomes a HostServicesCoreException
				// that keeps it as the cause; the method name becomes part of the message
				// arguments.
				throw createHostServicesCoreException(exception, "cancelJob"); //$NON-NLS-1$
			}

		} else
		{
			// Reached when the lookup gave null, which covers both an unregistered provider and a
			// registered object that does not implement the JES interface.
			throw createNoCommandProviderException("cancelJob", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#getDDList(com.elnetec.frameworks.
	 * hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String)
	 */
	public HostServicesDDList getDDList(IHostURI hostURI, String userAccessToken, String jobName, String jobID)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// The DD list is returned exactly as the provider built it; a null from the
				// provider is passed on as null.
				return jesCommandProvider.getDDList(hostURI, userAccessToken, jobName, jobID);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "getDDList"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("getDDList", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#getJobList(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, boolean, boolean, boolean)
	 */
	public HostServicesJobList getJobList(IHostURI hostURI, String userAccessToken, String prefix, String owner,
			String jobID, String jesLimit, boolean includeActive, boolean bPrintQueue, boolean bExecQueue)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// All nine arguments go through in the same order, including jesLimit as a string
				// and the three queue flags. No filtering or validation happens here.
				return jesCommandProvider.getJobList(hostURI, userAccessToken, prefix, owner, jobID, jesLimit,
						includeActive, bPrintQueue, bExecQueue);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "getJobList"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("getJobList", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#getJobStatus(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String)
	 */
	public HostServicesMessage getJobStatus(IHostURI hostURI, String userAccessToken, String jobName, String jobID)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// The job status comes back as a HostServicesMessage built entirely by the
				// provider.
				return jesCommandProvider.getJobStatus(hostURI, userAccessToken, jobName, jobID);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "getJobStatus"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("getJobStatus", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#purgeJob(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void purgeJob(IHostURI hostURI, String userAccessToken, String jobName, String jobID)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// Like cancelJob, purgeJob has no result to pass back, so only an exception
				// signals failure.
				jesCommandProvider.purgeJob(hostURI, userAccessToken, jobName, jobID);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "purgeJob"); //$NON-NLS-1$
			}

		} else
		{
			throw createNoCommandProviderException("purgeJob", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#submitJCL(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.util.List)
	 */
	public HostServicesMessage submitJCL(IHostURI hostURI, String userAccessToken, List<String> jcl)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// The jcl list reference is handed on as is; no copy is made at this level.
				return jesCommandProvider.submitJCL(hostURI, userAccessToken, jcl);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "submitJCL"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("submitJCL", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#submitJob(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String)
	 */
	public HostServicesMessage submitJob(IHostURI hostURI, String userAccessToken, String resourceURI)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// The resourceURI is forwarded as a plain string; resolving what it points to is
				// left to the provider.
				return jesCommandProvider.submitJob(hostURI, userAccessToken, resourceURI);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "submitJob"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("submitJob", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#viewJobSpool(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, int, int)
	 */
	public HostServicesSpoolData viewJobSpool(IHostURI hostURI, String userAccessToken, String jobName, String jobID,
			String ddName, String ddDSID, int numOfLines, int numberLinesToReturn) throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// The numOfLines and numberLinesToReturn values are forwarded without range
				// checks, so zero or negative values reach the provider unchanged.
				return jesCommandProvider.viewJobSpool(hostURI, userAccessToken, jobName, jobID, ddName, ddDSID,
						numOfLines, numberLinesToReturn);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "viewJobSpool"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("viewJobSpool", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#extractJobJCL(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String)
	 */
	public HostServicesSpoolData extractJobJCL(IHostURI hostURI, String userAccessToken, String jobName, String jobID)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// Returns spool data like viewJobSpool, but only the job name and ID are passed to
				// select it.
				return jesCommandProvider.extractJobJCL(hostURI, userAccessToken, jobName, jobID);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "extractJobJCL"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("extractJobJCL", hostURI); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#resubmitJob(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String)
	 */
	public HostServicesMessage resubmitJob(IHostURI hostURI, String userAccessToken, String jobName, String jobID)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				return jesCommandProvider.resubmitJob(hostURI, userAccessToken, jobName, jobID);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "resubmitJob"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("resubmitJob", hostURI); //$NON-NLS-1$
		}
	}

	/**
	 * Resolves the object registered under the "JESAccess" key for the host and narrows it to the
	 * JES interface, so every public method shares one lookup rule.
	 */
	private IHostServicesCommandProviderJES getJESCommandProvider(IHostURI hostURI)
	{
		// The utility returns a plain Object, so its type must be checked before the cast.
		Object commandProvider = HostServicesServerUtilities.getCommandProvider(hostURI, "JESAccess"); //$NON-NLS-1$

		// check if this is the right instance type
		if (commandProvider instanceof IHostServicesCommandProviderJES)
		{
			return (IHostServicesCommandProviderJES) commandProvider;
		}
		// Reached both when nothing is registered and when the object has another type, because
		// instanceof is false for null. Callers turn this into the no-provider exception.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES#getCompileInfo(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public HostServicesCompileInfo getCompileInfo(IHostURI hostURI, String userAccessToken, String jobName,
			String jobID, String dsid) throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// The dsid is the only argument beyond those of getJobStatus and is forwarded as
				// given.
				return jesCommandProvider.getCompileInfo(hostURI, userAccessToken, jobName, jobID, dsid);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "getCompileInfo"); //$NON-NLS-1$
			}
		} else
		{
			throw createNoCommandProviderException("getCompileInfo", hostURI); //$NON-NLS-1$
		}
	}

	/**
	 * The releaseJob and holdJob methods follow the same delegate, rethrow and wrap pattern as the
	 * methods above.
	 */
	@Override
	public void releaseJob(IHostURI hostURI, String userAccessToken, String jobName, String jobID)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				jesCommandProvider.releaseJob(hostURI, userAccessToken, jobName, jobID);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "releaseJob"); //$NON-NLS-1$
			}

		} else
		{
			throw createNoCommandProviderException("releaseJob", hostURI); //$NON-NLS-1$
		}
	}

	@Override
	public void holdJob(IHostURI hostURI, String userAccessToken, String jobName, String jobID)
			throws HostServicesCoreException
	{
		IHostServicesCommandProviderJES jesCommandProvider = getJESCommandProvider(hostURI);

		if (jesCommandProvider != null)
		{
			try
			{
				// Void like releaseJob; the provider's return without an exception is the only
				// success signal.
				jesCommandProvider.holdJob(hostURI, userAccessToken, jobName, jobID);
			} catch (HostServicesCoreException hsce)
			{
				throw hsce;
			} catch (Exception exception)
			{
				throw createHostServicesCoreException(exception, "holdJob"); //$NON-NLS-1$
			}

		} else
		{
			throw createNoCommandProviderException("holdJob", hostURI); //$NON-NLS-1$
		}
	}

	/**
	 * Builds, but does not throw, the missing-provider exception from the
	 * "hostservices_commandprovider_error" key. Its arguments are the request name and the host
	 * name string; for purgeJob these are "purgeJob" and that host's name. Nothing is logged on
	 * this path.
	 */
	private HostServicesCoreException createNoCommandProviderException(String request, IHostURI hostURI)
	{
		// get the HostServicesCoreException through the utility class
		return HostServicesCoreUtilities.createHostServicesCoreException(
				"hostservices_commandprovider_error", new String[]
					{ request, hostURI.getHostNameURIAsString() }); //$NON-NLS-1$
	}

	/**
	 * Wraps a provider failure: the new exception keeps the original as its cause and uses the
	 * "hostservices_request_exception" key. Its arguments are, for example,
	 * "IHostServicesCommandProviderJES.getDDList" and the original's toString(). It is returned
	 * rather than thrown so the caller can write throw, letting the compiler see that the catch
	 * block ends there.
	 */
	private HostServicesCoreException createHostServicesCoreException(Exception exception, String request)
	{
		// get the HostServicesCoreException through the utility class
		HostServicesCoreException hsException = HostServicesCoreUtilities.createHostServicesCoreException(exception,
				"hostservices_request_exception", new String[]
						{ "IHostServicesCommandProviderJES." + request, exception.toString() }); //$NON-NLS-1$ //$NON-NLS-2$
		// Log the error
		String msg = "ERROR: Method HostServicesCommandsJES." + request + " -  Exception - " + hsException.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// For the request "submitJob", the logged text is "ERROR: Method
		// HostServicesCommandsJES.submitJob -  Exception - " followed by the wrapped exception's
		// message.
		logger.error(msg);

		return hsException;
	}

}
