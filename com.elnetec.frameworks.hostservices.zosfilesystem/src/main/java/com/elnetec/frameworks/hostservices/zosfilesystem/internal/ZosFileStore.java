/*
 * Backs an Eclipse EFS file store with a z/OS host resource: the resource is downloaded to a local
 * file on demand, and the store's read-only attribute is tied to a host lock. fetchInfo can
 * connect first, finds the host from this store's URI host and port, and refreshes the FileInfo
 * from the resource's LastChangedDate property. toLocalFile and both stream openers download
 * through safeDownloadLocalFile under a workspace modify rule on the resource's repository
 * project. Cache reference counts decide when release deletes the local copy and gives up the
 * lock. Subclasses supply the resource URI, the directory flag and migration handling.
 */
package com.elnetec.frameworks.hostservices.zosfilesystem.internal;

import com.elnetec.frameworks.hostservices.client.DataSetMigratedException;
import com.elnetec.frameworks.hostservices.client.HciConnectionException;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.zosfilesystem.IZosFileStore;
import com.elnetec.frameworks.hostservices.zosfilesystem.ZosFileSystem;
import com.elnetec.frameworks.hostservices.zosfilesystem.internal.resources.ZosFileSystemMessages;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.provider.FileInfo;
import org.eclipse.core.filesystem.provider.FileStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * A z/OS implementation of an {@link IFileStore}.
 * 
 */
public abstract class ZosFileStore extends FileStore implements IZosFileStore
{
	private static final HostServicesLogger logger = new HostServicesLogger( ZosFileStore.class );
	
	private final URI m_uri;
	/**
	 * Looked up from ZosFileStoreManager by URI in the constructor and removed from it in dispose.
	 * fetchInfo, getHostResource, the download path and putInfo all write existence, timestamp and
	 * read-only state into it.
	 */
	protected final FileInfo m_fileInfo;
	/**
	 * Local downloaded copy. It is null until a download sets it, and release sets it back to null
	 * once no cache references remain.
	 */
	private File m_file = null;
	/**
	 * Set from the response warnings only when downloadLocalFile actually reloads data. While
	 * true, putInfo refuses to make the store writable.
	 */
	private boolean m_containsBinaryData = false;
	private boolean m_translationFailed = false;
	/**
	 * Reset at the start of each putInfoAttributesForLocalFile call, together with
	 * m_failedToMakeWritable, so both describe only the latest attempt to make the store writable.
	 */
	private boolean openedInAnotherEditor = false;
	private boolean m_failedToMakeWritable = false;
	protected boolean isMigrated = false;
	private String m_fileExtension = null;

	/**
	 * Outstanding cache references. fetchInfo reports read-only while this is positive and the
	 * lock is not held, and release deletes the local copy only at zero.
	 */
	protected int m_cacheCount = 0;
	/**
	 * Counts the references that allow locking; each is also counted in m_cacheCount. Becoming
	 * writable needs at least one, and release drops the lock only once none remain.
	 */
	protected int m_lockableCacheCount = 0;
	/**
	 * Changed only through setLockOwner, which copies the new value onto the host resource.
	 */
	private boolean m_isLockOwner = false;
	/**
	 * Set when the host timestamp moves while an unlocked local copy exists, or when assertInSync
	 * rejects a download. It forces the next downloadLocalFile to reload.
	 */
	private boolean m_isOutOfSync = false;
	private boolean m_hasConnectionToHost = false;

	/**
	 * Unable to connect problem
	 */
	public class UnableToConnectException extends RuntimeException
	{
		/**
		 * Generated serial version UID
		 */
		private static final long serialVersionUID = 8584777185247064620L;

		/**
		 * Creates an instance of UnableToConnectException
		 */
		public UnableToConnectException()
		{
			super( "Unable to connect to host." );
		}
	}

	/**
	 * Creates an instance of ZosFileStore
	 * 
	 * @param uri The URI of the host resource.
	 */
	public ZosFileStore( URI uri )
	{
		if( uri == null )
		{
			throw new IllegalArgumentException( "uri cannot be null." );
		}

		this.m_uri = uri;
		// The FileInfo is fetched once and kept for the store's life, so every later status change
		// is made on this one object.
		m_fileInfo = ZosFileStoreManager.INSTANCE.getFileInfo( uri );
	}
	
	/**
	 * Combined with the host URI into the token that getHostResource passes to the resource
	 * manager.
	 */
	public abstract IHostResourceURI getHostResourceUri() throws URISyntaxException;

	protected abstract boolean isDirectory();
	/**
	 * Called by getHostResource only on a forced refresh. It gets true when the host reports a
	 * migrated data set or a resource of type MIGR.
	 */
	protected abstract void setMigrated( boolean isMigrated ) throws CoreException;

	@Override
	public synchronized IFileInfo fetchInfo( int options, IProgressMonitor monitor ) throws CoreException
	{
		// The host is resolved before connecting. connectToHost does not connect inside a job and
		// only logs connection errors, so the isConnected check below is what decides the branch.
		IHostEx host = getHost();

		// ALLOW_CONNECT: connect to the host first
		if( hasOption( options, ZosFileSystem.ALLOW_CONNECT ) )
		{
			connectToHost();
		}

		IHostResourceEx hostResource = null;
		if( host != null && host.isConnected() )
		{
			m_hasConnectionToHost = true;
			
			try
			{
				// FORCE_REFRESH: force a refresh from the host
				boolean forceRefresh = hasOption( options, ZosFileSystem.FORCE_REFRESH );
				hostResource = getHostResource( forceRefresh );
				// Only the found case is set here. getHostResource itself marks the store missing
				// when the resource is absent or lookup fails.
				m_fileInfo.setExists( hostResource != null );
			}
			catch( CoreException e )
			{
				// The exception is dropped. FileInfo keeps what getHostResource recorded, for
				// example exists true for a migrated data set or exists false for a missing one.
				hostResource = null;
			}

			m_fileInfo.setDirectory( isDirectory() );
			// Read-only whenever cache references exist without the lock. For example, a count of
			// 2 and no lock gives true, while a count of 0 always gives false.
			m_fileInfo.setAttribute( EFS.ATTRIBUTE_READ_ONLY, m_cacheCount > 0 && !isLockOwner() );

			if( hostResource != null )
			{
				long newLastModified = getLastModified(hostResource);
				// A changed stamp, such as cached 1000 and host 2000, is stored. A zero host stamp
				// on a forced refresh also takes this branch, so a refresh of a resource without a
				// usable date can still mark an unlocked copy out of sync.
				if( newLastModified != m_fileInfo.getLastModified()
						||
						( ( newLastModified == 0 ) && hasOption( options, ZosFileSystem.FORCE_REFRESH ) )
						)
				{
					// The lock owner's local copy is the one being edited, so only an unlocked
					// downloaded copy is flagged as stale.
					if( !isLockOwner() && m_file != null )
					{
						m_isOutOfSync = true;
					}
					m_fileInfo.setLastModified( newLastModified );
				}
			}
		}
		else
		{
			m_hasConnectionToHost = false;
			// Without ALLOW_CONNECT, a disconnected host silently returns the cached info. With
			// it, the caller gets a CANCEL status.
			if( hasOption( options, ZosFileSystem.ALLOW_CONNECT ) )
			{
				throw new CoreException( new Status( IStatus.CANCEL,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						ZosFileSystemMessages.host_not_connected ) );
			}
		}

		return m_fileInfo;
	}

	/**
	 * Returns 0 when the resource is null, the LastChangedDate property is absent, or parsing
	 * fails. Callers treat 0 as "no known timestamp".
	 */
	protected long getLastModified( IHostResourceEx hostResource )
	{
		long lastModified = 0;
		if( hostResource != null )
		{
			String lastChangedDate = hostResource.getProperty( "LastChangedDate" );
			if( lastChangedDate != null )
			{
				try
				{
					// A new formatter per call means no SimpleDateFormat instance, which is not
					// thread-safe, is shared between threads.
					DateFormat formatter = new SimpleDateFormat( "yyyy MMM dd HH:mm:ss", Locale.US );
					Date date = TimeUtilities.parseDate( lastChangedDate, formatter );
					lastModified = date.getTime();
				}
				catch( ParseException e )
				{
					logger.error( "Exception getting last modified date", e );
				}
			}
		}
		return lastModified;
	}

	/**
	 * A missing host is reported with ERROR severity and a disconnected host with WARNING, both as
	 * CoreException.
	 */
	protected void assertHost( IHostEx host ) throws CoreException
	{
		if( host == null )
		{
			throw new CoreException( new Status( IStatus.ERROR,
					"com.elnetec.frameworks.hostservices.zosfilesystem",
					ZosFileSystemMessages.host_not_found ));
		}

		if ( !host.isConnected() )
		{
			throw new CoreException( new Status( IStatus.WARNING,
					"com.elnetec.frameworks.hostservices.zosfilesystem",
					ZosFileSystemMessages.host_not_connected ) );
		}
	}

	/**
	 * Returns null instead of throwing when the lookup fails (the failure is logged), so every
	 * caller must check for null. The port is passed as java.net.URI gives it, which is -1 when
	 * the URI has none.
	 */
	public IHostEx getHost()
	{
		IHostEx host = null;
		URI uri = toURI();
		String hostName = uri.getHost();
		int port = uri.getPort();
		try
		{
			IHostURI hostUri = HostURI.createInstanceForHCIHost( hostName, port );
			host = HostManagerEx.getInstance().getHost( hostUri );
		}
		catch( HostServicesException e )
		{
			logger.debug( String.format( "Unable to retrieve host %s:%d", hostName, port ), e );
		}
		catch( URISyntaxException e )
		{
			logger.error( String.format( "Invalid URI syntax for %s:%d", hostName, port ), e );
		}
		return host;
	}

	protected IHostResourceEx getHostResource() throws CoreException
	{
		return getHostResource(false);
	}
	
	protected IHostResourceEx getHostResource(boolean forceRefresh) throws CoreException
	{
		IHostResourceEx hostResource = null;

		URI uri = toURI();
		String hostName = uri.getHost();
		int port = uri.getPort();

		// The host is asked only when FileInfo says the resource exists or a refresh is forced.
		// Otherwise control falls to the not-found error, so a store marked missing stays missing
		// until a forced refresh.
		if( m_fileInfo.exists() || forceRefresh )
		{
			try
			{
				IHostURI hostUri = HostURI.createInstanceForHCIHost( hostName, port );
				IHostResourceURI hostResourceUri = getHostResourceUri();
				
				IHostResourceToken hostResourceToken
					= HostResourceToken.createHostResourceToken( hostUri, hostResourceUri,
						"HostServicesMainframeCommandProvider" );
				
				hostResource = HostResourceManagerEx.getInstance().getHostResource(
					hostResourceToken, forceRefresh );
			}
			catch( DataSetMigratedException e )
			{
					// Migration is recorded only on a forced refresh. The data set still counts as
					// existing even though its data cannot be loaded.
					if(forceRefresh) {
						setMigrated(true);
					}				
					m_fileInfo.setExists(true);
					Status status = new Status( IStatus.ERROR,
							"com.elnetec.frameworks.hostservices.zosfilesystem",
							e.getLocalizedMessage(),
							e );
					throw new CoreException( status );
			}
			catch( HciConnectionException e )
			{
				// Unlike the generic failure below, a connection error leaves existence and
				// timestamp unchanged, because the resource state is unknown.
				Status status = new Status( IStatus.ERROR,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						e.getLocalizedMessage(),
						e );
				throw new CoreException( status );
			}
			catch( HostServicesException | URISyntaxException e )
			{
				// Any other lookup failure marks the resource missing and resets its timestamp to
				// 0.
				m_fileInfo.setExists( false );
				m_fileInfo.setLastModified( 0 );

				Status status = new Status( IStatus.ERROR,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						e.getLocalizedMessage(),
						e );
				throw new CoreException( status );
			}
		}

		// Reached when the lookup was skipped or the manager returned null. The return code
		// differs for members and non-members, as chosen by isMember.
		if( hostResource == null )
		{
			m_fileInfo.setExists( false );
			String[] args = { getName(), hostName };
			int rc = HostServicesException.getResourceNotFoundReturnCode( isMember() );
			HostServicesException hse = HostServicesException.createInstance( rc,
					"hostservices_hostresource_doesnot_exist",
					args );
			Status status = new Status( IStatus.ERROR,
					"com.elnetec.frameworks.hostservices.zosfilesystem",
					hse.getLocalizedMessage(),
					hse );
			throw new CoreException( status );
		}
		// A forced refresh also clears the migrated flag when the type is not MIGR.
		if(forceRefresh) {
			setMigrated("MIGR".equals(hostResource.getType()));		
		}
		return hostResource;
	}

	private boolean isMember() {
		// Uses the URI query string PDSMEMBER only to choose the not-found return code.
		return "PDSMEMBER".equals( getUri().getQuery() );
	}

	protected boolean isLockOwner()
	{
		return m_isLockOwner;
	}

	/**
	 * Acts only when the value changes. The field is updated before the host call, so if the
	 * resource cannot be fetched the field still changes and the error is only logged.
	 */
	protected synchronized void setLockOwner( boolean isLockOwner )
	{
		if( m_isLockOwner != isLockOwner )
		{
			m_isLockOwner = isLockOwner;
			try
			{
				IHostResourceEx hostResource = getHostResource( false );
				hostResource.setLockedByZosFileSystem( m_isLockOwner );
			}
			catch( CoreException e )
			{
				logger.error( "Unable to get host resource: " + e.getStatus().getMessage(), e );
			}
		}
	}

	@Override
	public URI toURI()
	{
		return m_uri;
	}

	/**
	 * Each call must be matched by removeCacheReference, or release will never delete the local
	 * copy.
	 */
	@Override
	public synchronized void addCacheReference()
	{
		m_cacheCount++;
		if( logger.isDebugEnabled() && m_cacheCount == 1 )
		{
			logger.debug( String.format( "Added first cache count for %s.", getName() ) );
		}
	}

	public synchronized void addLockableCacheReference()
	{
		// A lockable reference raises both counters, and removeLockableCacheReference lowers both.
		addCacheReference();
		m_lockableCacheCount++;
	}

	@Override
	public synchronized void removeCacheReference()
	{
		// The count never goes below zero. release runs on every removal, but it deletes the copy
		// only once the count is zero.
		if( m_cacheCount > 0 )
		{
			m_cacheCount--;
			if( logger.isDebugEnabled() && m_cacheCount == 0 )
			{
				logger.debug( String.format( "Removed last cache count for %s.", getName() ) );
			}

		}
		release();
	}

	public synchronized void removeLockableCacheReference()
	{
		if( m_lockableCacheCount > 0 )
		{
			// The lockable count is lowered first so that the release triggered by
			// removeCacheReference sees the new value when deciding whether to drop the lock.
			m_lockableCacheCount--;
		}
		removeCacheReference();
	}

	@Override
	public InputStream openInputStream( int options, IProgressMonitor monitor ) throws CoreException
	{
		InputStream inputStream = null;
		try
		{
			// ALLOW_DOWNLOAD makes toLocalFile download without taking a cache reference.
			File localFile = toLocalFile( ZosFileSystem.ALLOW_DOWNLOAD, monitor );
			// A null local file gives a null stream instead of an exception.
			if( localFile == null )
			{
				return null;
			}
			inputStream = new ZosFileInputStream( localFile, this );
		}
		catch( FileNotFoundException e )
		{
			throw new CoreException( new Status( IStatus.ERROR,
					"com.elnetec.frameworks.hostservices.zosfilesystem",
					ElnetecNLS
						.bind(ZosFileSystemMessages.exception_creating_input_stream, e.getMessage() ),
						e ) );
		}
		return inputStream;
	}

	@Override
	public OutputStream openOutputStream( int options, IProgressMonitor monitor ) throws CoreException
	{
		OutputStream outputStream = null;
		// This call sits outside the try, so download failures propagate as CoreException
		// unchanged. The stream is given the host resource that it writes back to.
		File localFile = toLocalFile( ZosFileSystem.ALLOW_DOWNLOAD, monitor );
		try
		{
			outputStream = new ZosFileOutputStream( localFile, getHostResource(), this );
		}
		catch( FileNotFoundException e )
		{
			throw new CoreException( new Status( IStatus.ERROR,
					"com.elnetec.frameworks.hostservices.zosfilesystem",
					ElnetecNLS.bind( ZosFileSystemMessages.exception_creating_output_stream, e.getMessage() ), e ) );
		}
		return outputStream;
	}

	/**
	 * EFS.CACHE takes a reference before downloading and gives it back if the download fails,
	 * keeping the count balanced. With neither EFS.CACHE nor ALLOW_DOWNLOAD, the current m_file is returned
	 * without contacting the host, possibly null.
	 */
	@Override
	public File toLocalFile( int options, IProgressMonitor monitor ) throws CoreException
	{
		// The reference is taken before downloading, so safeDownloadLocalFile sees a count of at
		// least 1 and does not force a host refresh.
		if( hasOption( options, EFS.CACHE ) )
		{
			addCacheReference();
		}

		try
		{
			if( hasOption( options, EFS.CACHE ) || hasOption( options, ZosFileSystem.ALLOW_DOWNLOAD ) )
			{
				safeDownloadLocalFile( options, monitor );
			}
		}
		catch( CoreException e )
		{
			if( hasOption( options, EFS.CACHE ) )
			{
				synchronized( this )
				{
					// The counter is lowered directly instead of through removeCacheReference, so
					// a failed download does not trigger release.
					m_cacheCount--;
				}
			}
			throw e;
		}

		// Without EFS.CACHE or ALLOW_DOWNLOAD, this may be null.
		return m_file;
	}
	
	private void safeDownloadLocalFile(int options, IProgressMonitor monitor) throws CoreException
	{
		// Inside a job, connectToHost leaves a disconnected host alone, and assertHost then throws
		// with WARNING severity.
		connectToHost();
		assertHost( getHost() );
		// A forced host refresh happens only when no cache reference is held. With EFS.CACHE,
		// toLocalFile has already raised the count from 0 to 1, so forceRefresh is false. Only an
		// ALLOW_DOWNLOAD call on an unreferenced store forces it.
		boolean forceRefresh = m_cacheCount == 0;
		IHostResourceEx hostResource = getHostResource(forceRefresh);
		
		ISchedulingRule currentRule = Job.getJobManager().currentRule();

		ISchedulingRule schedulingRule = buildCreateRule(hostResource);
		// Throws IllegalStateException on the UI thread when it holds no rule and another
		// UI-thread job holds a conflicting one.
		assertNoConflictingUiJobs(schedulingRule);
		// When the thread already holds a rule that either does not contain or does not conflict
		// with the modify rule, the download runs directly. Otherwise, including when no rule is
		// held, the modify rule is acquired and is always released in finally.
		if (currentRule != null && (!currentRule.contains(schedulingRule) || !currentRule.isConflicting(schedulingRule)))
		{
			downloadLocalFile( hostResource, options, monitor );
		}
		else
		{
			try
			{
				Job.getJobManager().beginRule( schedulingRule, monitor );
				downloadLocalFile(hostResource, options, monitor);
			}
			finally
			{
				Job.getJobManager().endRule(schedulingRule);
			}
		}
	}

	private ISchedulingRule buildCreateRule(IHostResourceEx hostResource)
	{
		IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
		IProject repositoryProject = hostResource.getRepositoryProject();
		return ruleFactory.modifyRule(repositoryProject);
	}
	
	private void assertNoConflictingUiJobs(ISchedulingRule schedulingRule)
	{
		if (Job.getJobManager().currentRule() == null && isMainThread(Thread.currentThread()))
		{
			Job currentJob = Job.getJobManager().currentJob();
			// find(null) returns every job known to the job manager. Each one is tested for
			// running on the Display thread with a conflicting rule.
			Job[] jobs = Job.getJobManager().find(null);
			for (Job job : jobs)
			{
				if (isMainThread(job.getThread()) && job.getRule() != null && schedulingRule.isConflicting(job.getRule()))
				{
					String msg = String.format("Unable to download resource because " + 
						"current UI job '%s' has no rule, but other UI job '%s' has a conflicting rule (this would cause a deadlock).",
							currentJob != null ? currentJob.getName() : null, job.getName());
					throw new IllegalStateException(msg);
				}
			}
		}
	}

	private boolean isMainThread(Thread thread)
	{
		return Display.getDefault().getThread().equals(thread);
	}

	/**
	 * Synchronized on the store so that concurrent downloads do not interleave updates to m_file
	 * and the flags. No work is done when an existing copy is present and not flagged stale.
	 */
	private synchronized void downloadLocalFile( IHostResourceEx hostResource, int options, IProgressMonitor monitor ) throws CoreException
	{
		if (!isAlreadyDownloaded(hostResource, monitor) || m_isOutOfSync)
		{
			// The flag is cleared first because assertInSync may set it again and throw, leaving
			// the next call to retry.
			m_isOutOfSync = false;
			// Read-only by default until the lock check below decides.
			m_fileInfo.setAttribute( EFS.ATTRIBUTE_READ_ONLY, !isLockOwner() );
			assertInSync(hostResource);
			
			try
			{
				Properties parms = new Properties();
				if( m_fileExtension != null )
				{
					parms.put( "extensionOverride", m_fileExtension );
				}
				// Data is reloaded when there is no copy, the copy is gone, the resource is
				// unlocked, or the copy is not the repository file for the current extension. Only
				// a locked resource with a matching copy keeps its existing file.
				if( m_file == null || !m_file.exists() || !hostResource.isLocked() || !m_file.equals( hostResource.getRepositoryFile( m_fileExtension, monitor ) ) )
				{
					// The extension override, if any, is passed to the load. The binary and
					// translation flags change only on a reload.
					IHostResourceDataEx resourceData = hostResource.loadResourceData( true, parms );
					m_file = resourceData.getFileData();

					m_containsBinaryData = ZosFileSystemUtilities.hasBinaryDataWarning( resourceData.getResponse() );
					m_translationFailed = ZosFileSystemUtilities.hasFailedTranslationWarning( resourceData.getResponse() );
				}
				// The copy becomes writable only when this store owns the lock and the host still
				// reports it locked. Otherwise lock ownership is dropped.
				if( isLockOwner() && hostResource.isLocked() )
				{
					m_file.setWritable( true );
				}
				else
				{
					setLockOwner( false );
				}
			}
			catch( HostServicesException e )
			{
				throw new CoreException( new Status( IStatus.ERROR,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						ElnetecNLS.bind( ZosFileSystemMessages.exception_caching_local_file, e.getMessage()), e ) );
			}
		}
	}

	/**
	 * Takes the host timestamp and throws when it changed to a nonzero value. For example, cached
	 * 1000 and host 0 just stores 0, but cached 0 and host 5000 stores 5000, sets the out-of-sync
	 * flag and throws.
	 */
	private void assertInSync(IHostResourceEx hostResource) throws CoreException
	{
		long newLastModified = getLastModified(hostResource);
		if( m_fileInfo.getLastModified() != newLastModified )
		{

			m_fileInfo.setLastModified( getLastModified(hostResource) );
			if( m_fileInfo.getLastModified() != 0 )
			{
				m_isOutOfSync = true;
				throw new CoreException( new Status( IStatus.CANCEL,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						IStatus.ERROR,
						ZosFileSystemMessages.resource_out_of_sync,
						null ) );
			}
		}
	}

	/**
	 * With no copy held, this adopts the repository file only if the host timestamp matches the
	 * cached one. It returns true only when that file exists on disk, and m_file is updated as a
	 * side effect.
	 */
	private boolean isAlreadyDownloaded(IHostResourceEx hostResource, IProgressMonitor monitor)
	{
		if( m_file == null )
		{
			long newLastModified = getLastModified(hostResource);
			if (newLastModified == m_fileInfo.getLastModified())
			{
				m_file = hostResource.getRepositoryFile( m_fileExtension, monitor );
			}
		}
		if( m_file != null && m_file.exists() )
		{
			return true;
		}
		return false;
	}

	@Override
	public synchronized void release()
	{
		try
		{
			IHostResourceEx hostResource = null;
			IHostEx host = getHost();
			// The resource is fetched only when it exists and the host is connected. Offline, the
			// copy can still be deleted, but the lock is kept.
			if( m_fileInfo.exists() && host != null && host.isConnected() )
			{
				hostResource = getHostResource();
			}

			if(m_cacheCount <= 0)
			{
				deleteFileIfAllowed( hostResource );
			}

			// The lock is dropped only by its owner, with no lockable references left and the host
			// still reporting it locked.
			if( isLockOwner() && m_lockableCacheCount <= 0 && hostResource != null && hostResource.isLocked() )
			{
				hostResource.releaseResourceData();
				setLockOwner( false );
			}
		}
		catch( CoreException | HostServicesException e )
		{
			// Failures are logged at debug level only. IllegalStateException from isOpenedInEditor
			// is not caught here and propagates.
			logger.debug( "An exception occurred while releasing a ZosFileStore.", e );
		}
	}

	private void deleteFileIfAllowed(IHostResourceEx hostResource)
	{
		// A copy that is open in an editor, or belongs to a copybook, stays on disk. m_file is
		// cleared anyway, so the next download resolves it again through isAlreadyDownloaded.
		if( m_file != null && m_file.exists() && !isOpenedInEditor(hostResource) && !isCopybook() )
		{
			m_file.delete();
		}
		m_file = null;
	}

	private boolean isOpenedInEditor(IHostResourceEx hostResource)
	{
		try
		{
			return HostResourceManagerEx.getInstance().isOpenedInEditor( hostResource );
		}
		catch( HostServicesException e )
		{
			throw new IllegalStateException( "Missing a host resource manger!", e );
		}
	}

	@Override
	public synchronized void putInfo( IFileInfo info, int options, IProgressMonitor monitor ) throws CoreException
	{
		if( m_fileInfo == null )
		{
			throw new IllegalStateException( "putInfo() was called without an initial FileInfo being established." );
		}

		// Options are compared as whole values, so only exactly SET_ATTRIBUTES or exactly
		// SET_LAST_MODIFIED acts. Both flags together fall into the default case and do nothing.
		switch( options )
		{
		case EFS.SET_ATTRIBUTES:
			putInfoAttributes( info, monitor );
			break;
		case EFS.SET_LAST_MODIFIED:
			putInfoLastModified( info, monitor );
			break;
		default:
			break;
		}
	}

	private void putInfoLastModified( IFileInfo info, IProgressMonitor monitor )
	{
		// Changes only the cached FileInfo; nothing is sent to the host.
		m_fileInfo.setLastModified( info.getLastModified() );
	}

	private void putInfoAttributes( IFileInfo info, IProgressMonitor monitor ) throws CoreException
	{
		boolean prevReadOnlyState = m_fileInfo.getAttribute( EFS.ATTRIBUTE_READ_ONLY );
		boolean newReadOnlyState = info.getAttribute( EFS.ATTRIBUTE_READ_ONLY );
		// Nothing happens when the read-only value is unchanged. Otherwise the copy is downloaded
		// first, and with no local file only the attribute is flipped.
		if( newReadOnlyState != prevReadOnlyState )
		{
			File localFile = toLocalFile( ZosFileSystem.ALLOW_DOWNLOAD, monitor );
			if( localFile == null )
			{
				m_fileInfo.setAttribute( EFS.ATTRIBUTE_READ_ONLY, newReadOnlyState );
			}
			else
			{
				putInfoAttributesForLocalFile( newReadOnlyState, localFile, monitor );
			}
		}
	}

	private void putInfoAttributesForLocalFile( boolean newReadOnlyState, File localFile, IProgressMonitor monitor ) throws CoreException
	{
		IHostEx host = getHost();
		assertHost( host );
		int options = 0;
		// With no cache references, the host info is force-refreshed before the lock decision.
		if( m_cacheCount == 0 )
		{
			options = ZosFileSystem.FORCE_REFRESH;
		}
		fetchInfo( options, monitor );
		IHostResourceEx hostResource = getHostResource();

		m_failedToMakeWritable = false;
		openedInAnotherEditor = false;
		if( newReadOnlyState )
		{
			// Making the store read-only removes the host lock only if this store owns it. A
			// failure there is rethrown as CoreException.
			if( hostResource != null && isLockOwner() )
			{
				try
				{
					hostResource.removeLock();
				}
				catch( HostServicesException e )
				{
					throw new CoreException( new Status( IStatus.ERROR,
							"com.elnetec.frameworks.hostservices.zosfilesystem",
							ElnetecNLS.bind( ZosFileSystemMessages.exception_changing_to_read_only, e.getMessage() ), e ) );
				}
			}
		}
		else
		{
			// Checks run in this order: binary data, translation failure, lock availability, then
			// loading. Each failure throws, so the attribute, lock ownership and file permission
			// stay unchanged.
			if( m_containsBinaryData )
			{
				newReadOnlyState = true;
				throw new CoreException( new Status( IStatus.ERROR,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						ElnetecNLS.bind(
								ZosFileSystemMessages.resource_contains_binary_data,
								"\uFFFD" ) ) );
			}

			if( m_translationFailed )
			{
				newReadOnlyState = true;
				throw new CoreException( new Status( IStatus.ERROR,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						ZosFileSystemMessages.resource_translation_failed ) );
			}

			// Becoming writable needs a resource that is not already locked and at least one
			// lockable reference. Otherwise the failure is reported as the resource being locked
			// in another editor.
			if( hostResource == null || hostResource.isLocked() || m_lockableCacheCount <= 0 )
			{
				newReadOnlyState = true;
				openedInAnotherEditor = true;
				throw new CoreException( new Status( IStatus.ERROR,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						ZosFileSystemMessages.resource_locked_in_another_editor ) );
			}

			try
			{
				hostResource.loadResourceData( false );
			}
			catch( HostServicesException e )
			{
				// Recorded so callers can tell a load failure apart from the earlier refusals.
				m_failedToMakeWritable = true;
				throw new CoreException( new Status( IStatus.ERROR,
						"com.elnetec.frameworks.hostservices.zosfilesystem",
						ElnetecNLS
							.bind(ZosFileSystemMessages.exception_changing_to_writable, e.getMessage() ),
							e ) );
			}
		}
		// Reached only on success. The attribute, the lock ownership (which is copied to the host
		// resource) and the file permission are updated together.
		m_fileInfo.setAttribute( EFS.ATTRIBUTE_READ_ONLY, newReadOnlyState );
		setLockOwner( !newReadOnlyState );
		localFile.setWritable( !newReadOnlyState );
	}

	/**
	 * Subclasses returning true keep their local copy on disk when release runs.
	 */
	protected boolean isCopybook()
	{
		return false;
	}

	protected synchronized void setName( String name )
	{
		m_fileInfo.setName( name );
	}

	@Override
	public String getName()
	{
		// A null or empty name means setName was never called with a usable value, and this throws
		// instead of returning it.
		if( m_fileInfo.getName() != null && m_fileInfo.getName().length() != 0 )
		{
			return m_fileInfo.getName();
		}

		throw new IllegalStateException( "z/OS file store not properly initialized." );
	}

	public boolean hasConnectionToHost()
	{
		return m_hasConnectionToHost;
	}

	public boolean isOutOfSync()
	{
		return m_isOutOfSync;
	}

	/**
	 * Connects only when the host exists, is not connected, and no job is running on this thread.
	 * If the connect call returns without a connection, UnableToConnectException propagates to the
	 * caller, while HostServicesException is only logged.
	 */
	private void connectToHost()
	{
		IHostEx host = getHost();
		try
		{
			Job currentJob = Job.getJobManager().currentJob();

			// check if is not already connected and we are not doing a background job
			if(host != null && !host.isConnected() && currentJob == null)
			{
				host.connect();
				if (!host.isConnected())
				{
					throw new UnableToConnectException();
				}
			}
			else if(host != null && !host.isConnected() && currentJob != null)
			{
				logger.debug(" ---> Connection skipped. Running inside job: " + currentJob.getName());
			}

		}
		catch( HostServicesException e )
		{
			logger.error( "Exception connecting to host.", e );
		}
	}

	public void setFileExtension( String fileExtension )
	{
		// fileExtension must not be null, because equals is called on it. A local copy, if any, is
		// renamed to the new extension.
		if( !fileExtension.equals( m_fileExtension ) && m_file != null )
		{
			String oldName = m_file.getName();
			// Everything after the last dot is replaced. For example, MEMBER.txt with cbl becomes
			// MEMBER.cbl, but a name with no dot gives index 0, so MEMBER becomes just cbl.
			int extensionPos = oldName.lastIndexOf( '.' ) + 1;
			String newName = oldName.substring( 0, extensionPos ) + fileExtension;
			try
			{
				Path oldPath = Paths.get( m_file.getCanonicalPath() );
				Path newPath = oldPath.resolveSibling( newName );
				// REPLACE_EXISTING overwrites a sibling file that already has the new name. If the
				// move fails, m_file keeps its old path, but the stored extension still changes.
				Files.move( oldPath, newPath, StandardCopyOption.REPLACE_EXISTING );
				m_file = newPath.toFile();
			}
			catch( IOException e )
			{
				logger.error( "Exception renaming z/OS file store's extension.", e );
			}
		}

		m_fileExtension = fileExtension;
	}

	public String getFileExtension()
	{
		return m_fileExtension;
	}

	/**
	 * These four flags reflect the last download or the last attempt to make the store writable.
	 */
	public boolean containsBinaryData()
	{
		return m_containsBinaryData;
	}

	public boolean translationFailed()
	{
		return m_translationFailed;
	}

	public boolean resourceOpenedInAnotherEditor()
	{
		return openedInAnotherEditor;
	}

	public boolean failedToMakeWritable()
	{
		return m_failedToMakeWritable;
	}

	protected URI getUri()
	{
		return m_uri;
	}

	@Override
	public void dispose()
	{
		// The shared FileInfo is removed before the store is unregistered from the zosfs file
		// system. A lookup failure there becomes a RuntimeException.
		ZosFileStoreManager.INSTANCE.removeFileInfo( m_uri );

		try
		{
			ZosFileSystem zosFileSystem = (ZosFileSystem)EFS.getFileSystem( "zosfs" );
			zosFileSystem.removeStore( this );
		}
		catch( CoreException e )
		{
			throw new RuntimeException( e );
		}

	}

	private boolean hasOption( int options, int option )
	{
		// True when any bit of option is set in options, so a multi-bit option matches on a
		// partial overlap.
		if( ( options & option ) != 0 )
		{
			return true;
		}

		return false;
	}
}
