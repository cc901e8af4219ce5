package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

import java.net.URISyntaxException;
import java.util.regex.PatternSyntaxException;

/**
 * HostServicesResponse is a structure which returns information from a 
 * Host Services command which does not return a {@link IHostResourceEx}.
 * The message text is guaranteed to be in the locale passed to the
 * command. 
 * <p>
 * These commands which do not return resources include;
 * <p>
 *   CreateHostSymbols, CopyMember, CopyDataSet, FindReferencedServices,
 *   RenameMember
 * <p>
 * The HostServicesResponseImpl is also used to return the exception information
 * when an exception occurs during the execution of a command. 
 * <p>
 * For successful calls, the HostServicesResponse should be checked for
 * warnings. The returnCode will contain the highest severity value of all the
 * messages processed for the command (0=Info, 4=Warnings, 8=Error,
 * 16=Exception).
 * <p>
 * The HostServicesResponse is the return value for all IHostServices methods
 * which do not return an IHostResourceEx.
 */


public class HostServicesResponseImpl extends MessageExImpl
implements IHostServicesResponse {

	/**
	 * Logger to the com.elnetec.frameworks.hostservices logger
	 */
	final private static HostServicesLogger logger = new HostServicesLogger(HostServicesResponseImpl.class);
		
	// Return codes
	public static final int TYPE_UNKNOWN		= -1;
	public static final int TYPE_INFO			= 0;	// informational - continue
	public static final int TYPE_WARNING		= 4;	// warning - continue
	public static final int TYPE_ERROR			= 12;	// error - stop 
	public static final int TYPE_EXCEPTION		= 16;	// unexpected exception - stop
	
	/**
	 * All of these stay null until a constructor or setter fills them in. responseData is only
	 * ever set through setData.
	 */
	private IHostURI hostURI = null;
	private String resourceName = null;
	private IHostResourceToken resourceToken = null;
	private IHostResourceEx renamedHostResource = null;
	private Object responseData = null;
	private String jobStatus = null;
	private String ddName = null;
	
	/**
	 * Creates a HostServicesResponse for a call that does not return a
	 * resource.
	 * 
	 * @param hsMessage
	 *            The full HostServicesMessage for the command is provided and
	 *            its message information is used to set the fields for
	 *            returnCode, reasonCode, messageID, jobName, sysoutDD,
	 *            jobStatus, message and messageArgs.
	 */
	public HostServicesResponseImpl(IHostResourceToken hostResourceToken, HostServicesMessage hsMessage) {
		
		// The superclass takes returnCode, reasonCode, messageID and the message text from
		// hsMessage. jobStatus and ddName are copied here as well, and only when hsMessage is
		// non-null; otherwise they stay null.
		super(hsMessage);
		
		if (hsMessage != null) {
			jobStatus = hsMessage.getMsgJobStatus();
			ddName = hsMessage.getMsgDdName();
		}
		
		// The token is stored even when it is null. In that case getHostResourceURI, getHostURI
		// and getResourceName all return null.
		resourceToken = hostResourceToken;
		
		/* 
		 * Get the HostURI and Resource Name from the resourceToken so that
		 * the methods getHostURI() and getName() succeed.
		 */
		if (hostResourceToken != null) {
			// A non-null token must supply a resource URI, because its resource name is read
			// without a null check.
			hostURI = hostResourceToken.getHostURI();
			IHostResourceURI resourceURI = hostResourceToken.getHostResourceURI();		
			resourceName = resourceURI.getResourceName();
		}
	}
	
	/**
	 * Creates a HostServicesResponse for a call that does not return a
	 * resource. 
	 * 
	 * Also creates a copy of the renamed resource in the HostResourceCache
	 * and provides access via the getRenamedHostResource method. This must
	 * be used for commands where the host resource passed in is renamed
	 * but is not returned as a resource.  In these cases, the 
	 * getRenamedHostResource method can be used to access the renamed
	 * resource.
	 * 
	 * Examples of commands that can have a renamed host resource that is not
	 * returned as a resource include CopyMember and RenameMember.
	 * 
	 * @param hsMessage
	 *            The full HostServicesMessage for the command is provided and
	 *            its message information is used to set the fields for
	 *            returnCode, reasonCode, messageID, jobName, sysoutDD,
	 *            jobStatus, message and messageArgs.
	 * 
	 * @param hostResourceToken The token for the resource passed on
	 * the service call.
	 * 
	 * @param renamedResourceName
	 *            The name of the resource passed in to the command.
	 * @param renamedResourceURI
	 *            The URI of the resource passed into the command.
	 */
	public HostServicesResponseImpl(IHostResourceToken hostResourceToken, String renamedResourceName,
			String renamedResourceURI, HostServicesMessage hsMessage) {
		
		// Delegating first sets the message fields and the token before the copy is attempted.
		// Both the copy and the name check below dereference hostResourceToken, so it must not be
		// null here.
		this(hostResourceToken, hsMessage);
		
		try {
			// A malformed renamedResourceURI throws URISyntaxException. That leaves
			// renamedHostResource null, only logs the error, and construction still completes.
			IHostResourceURI hostResourceURI = HostResourceURI.createInstance(renamedResourceURI);
			
			/* 
			 * Copy the resource in the cache without retrieving its data from the host.
			 */
			this.renamedHostResource = HostResourceCacheManager.getInstance().copyHostResource(
					null, hostResourceToken, hostResourceURI, renamedResourceName, CallerContext.Extended,
					IHostResourceEx.class);
				
			/* If the copy was to or from a GDS member, retrieve the copied resource
			 * again so that the member's content is retrieved.
			 */
			if(matchesGDSName(renamedResourceName) || 
					matchesGDSName(hostResourceToken.getHostResourceURI().getResourceName())) {
				
				// Either the source or the target matching the generation pattern triggers this,
				// e.g. USER.VIP.G0001V00. If this second call fails, renamedHostResource keeps the
				// cache-only copy made above.
				this.renamedHostResource = HostResourceCacheManager.getInstance().retrieveHostResource(
						null, this.renamedHostResource.getHostResourceToken(), hostResourceToken.getCommandProviderName(), true,
						CallerContext.Extended, IHostResourceEx.class);
			}
		}
		catch (HostServicesException hse) {
			// report that something went wrong
			logger.error(hse.getMessage());
		}
		catch (URISyntaxException use) {
			// report that something went wrong
			logger.error(use.getMessage());
		}
	}
	
	/**
	 * Creates a HostServicesResponse for a call that returns a resource.
	 * 
	 * @param hsMessage
	 *            The full HostServicesMessage for the command is provided and
	 *            its message information is used to set the fields for
	 *            returnCode, reasonCode, messageID, jobName, sysoutDD,
	 *            jobStatus, message and messageArgs.
	 */
	public HostServicesResponseImpl(IHostResourceEx hostResource, HostServicesMessage hsMessage) {
		
		// The message fields are handled exactly as in the token-based constructor.
		super(hsMessage);
		
		if (hsMessage != null) {
			jobStatus = hsMessage.getMsgJobStatus();
			ddName = hsMessage.getMsgDdName();
		}
		
		// The host and both URIs come from the resource itself. hostResource.getHost() must
		// therefore be non-null whenever a resource is passed.
		if (hostResource != null) {
			this.hostURI = hostResource.getHost().getHostURI();
			this.resourceName = hostResource.getName();
			IHostResourceURI hostResourceURI = hostResource.getHostResourceURI();
			String commandProvider = hostResource.getProviderName();
			// The token is created through the cache manager from host URI, resource URI and
			// provider, not read from the resource.
			resourceToken = HostResourceCacheManager.getInstance().createHostResourceToken(hostURI, hostResourceURI, commandProvider);
		}
	}
	
	/**
	 * Creates a HostServicesResponse for a call that does not return a
	 * resource. 
	 * 
	 * Also creates a copy of the renamed resource in the HostResourceCache 
	 * and provides access via the getRenamedHostResource method. This must
	 * be used for commands where the host resource passed in is renamed
	 * but is not returned as a resource.  In these cases, the 
	 * getRenamedHostResource method can be used to access the renamed
	 * resource.
	 * 
	 * Examples of commands that can have a renamed host resource that is not
	 * returned as a resource include CopyMember and RenameMember.
	 * 
	 * @param hsMessage
	 *            The full HostServicesMessage for the command is provided and
	 *            its message information is used to set the fields for
	 *            returnCode, reasonCode, messageID, jobName, sysoutDD,
	 *            jobStatus, message and messageArgs.
	 * 
	 * @param hostResource The resource passed on the service call.
	 * 
	 * @param renamedResourceName
	 *            The name of the resource passed in to the command.
	 * @param renamedResourceURI
	 *            The URI of the resource passed into the command.
	 */
	public HostServicesResponseImpl(IHostResourceEx hostResource, String renamedResourceName,
			String renamedResourceURI, HostServicesMessage hsMessage) {
		
		// Unlike the delegated constructor, this one dereferences hostResource without a check, so
		// it must not be null.
		this(hostResource, hsMessage);
		
		try {
			IHostResourceURI hostResourceURI = HostResourceURI.createInstance(renamedResourceURI);
			// The rename is made with copyAs on the adapted resource rather than through
			// copyHostResource with a token.
			IHostResourceEx copiedResource = hostResource.getAdapter(IHostResourceEx.class);
			this.renamedHostResource = copiedResource.copyAs(hostResourceURI, renamedResourceName);
			
			// If either failure below is caught, renamedHostResource is null, or holds the copy
			// when only the re-retrieve failed. Construction completes either way.
			if(matchesGDSName(renamedResourceName) ||
					matchesGDSName(hostResource.getName())) {
				/* Retrieve the copied resource again so that the member's content is retrieved
				 */
				this.renamedHostResource = HostResourceCacheManager.getInstance().retrieveHostResource(
						null, this.renamedHostResource.getHostResourceToken(), hostResource.getProviderName(), true,
						CallerContext.Extended, IHostResourceEx.class);
			}
		}
		catch (HostServicesException hse) {
			// report that something went wrong
			logger.error(hse.getMessage());
		}
		catch (URISyntaxException use) {
			// report that something went wrong
			logger.error(use.getMessage());
		}
	}
	
	/**
	 * Creates a HostServicesResponseImpl for a call that does not return a
	 * resource. It only sets the hostURI. It is used when the
	 * HostServicesResponse is used to return information about exceptions which
	 * occur during the command processing. Exceptions may fail to provide the
	 * HostServicesMessage so this reduced construct allows exception
	 * information to be returned whether or not a HostServicesMessage instance
	 * is available.
	 */
	public HostServicesResponseImpl(IHostURI hostURI, HostServicesMessage hsMessage) {
		
		// hsMessage may be null here. No token or resource name is set, so getHostResourceURI and
		// getResourceName return null.
		super(hsMessage);
		
		if (hsMessage != null) {
			jobStatus = hsMessage.getMsgJobStatus();
			ddName = hsMessage.getMsgDdName();
		}
		
		this.hostURI = hostURI;
	}
	
    public IHostURI getHostURI() {
        return hostURI;
    }
	
	/**
	 * Derived from the token on each call, so setHostResourceToken changes the result.
	 */
	public IHostResourceURI getHostResourceURI() {
        if (resourceToken != null) {
            return resourceToken.getHostResourceURI();
        }
        return null;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getMessageJobStatus() {
		return jobStatus;
	}
	

	public String getMessageDdName() {
		return ddName;
	}

    /**
     * Null unless one of the rename constructors completed at least the copy step.
     */
    public IHostResourceEx getRenamedHostResource()
    {
    	return renamedHostResource;
    }

    @Override
    public Object getData() {
        return responseData;
    }
    
	public IHostResourceToken getHostResourceToken() {
		return resourceToken;
	}
	
	/**
	 * Only the token is replaced. hostURI and resourceName keep the values set at construction.
	 */
	public void setHostResourceToken(IHostResourceToken token) {
		resourceToken = token;
	}
    
	@Override
	public void setMessage(int type, int returnCode, String reasonCode, String[] messageArgs) {
		
		// The four-argument form always forwards a null reasonCodeEx.
		super.setMessage(type, returnCode, reasonCode, null, messageArgs);
	}
	
	@Override
	public void setMessage(int type, int returnCode, String reasonCode, String reasonCodeEx, String[] messageArgs) {
		
		super.setMessage(type, returnCode, reasonCode, reasonCodeEx, messageArgs);
	}
	
	@Override
	public void setData(Object data) {
		responseData = data;
	}
    
    /**
     * Retrieves the response data from the response and casts it as the expected class.  If it
     * is not an expected class then a HostServicesException will be thrown. 
     * @param class type of the expected response data
     */
    @SuppressWarnings("unchecked")
	public <T> T getData(Class<T> expectedClass) throws HostServicesException
    {
    	// isInstance is false for null, so a null responseData always throws. The arguments are
    	// the actual class and the expected class, e.g. {"java.lang.Integer", "java.lang.String"}.
    	if (!expectedClass.isInstance(responseData))
    	{
    		String[] messageArgs = {"null", expectedClass.getName()};
    		
            if (responseData != null)
                messageArgs[0] = responseData.getClass().getName();
            
    		throw HostServicesException.createInstance("hostservices_invalid_object",
    				messageArgs);
    	}
    	
        // This cast cannot fail after the isInstance check above.
        return (T)responseData;
    }

    private boolean matchesGDSName(String newName)
    {
    	boolean isaMatch = false;
    	
    	// matches() must cover the whole name: USER.VIP.G0001V00 matches, but USER.VIP.G0001V00X
    	// and G0001V00 with no qualifier do not. newName must not be null, since the
    	// NullPointerException is not caught.
    	try {
    		//   The user-supplied ASCII member name is < dsname >.G%dddd%V%dd (e.g. USER.VIP.G0001V00)
    		isaMatch = newName.matches("(.*)\\.G\\d{4}V\\d{2}");
    	}
    	catch (PatternSyntaxException pse) {
    		// Quietly ignore.
    	}
    	
    	return isaMatch;
    }
}
