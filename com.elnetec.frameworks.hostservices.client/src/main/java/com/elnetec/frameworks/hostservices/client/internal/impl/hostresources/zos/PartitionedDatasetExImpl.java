/*
 * Extended view of a partitioned dataset that lists its members and sends compress requests.
 * getMembers asks the shared HostResourceCacheManager singleton to fill a new list, using the user
 * access token and host resource token inherited from DatasetResourceExImpl. Both compress forms
 * forward to the cached host resource behind this object. The no-argument form passes null for
 * both the command provider and the access token.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link IPartitionedDatasetEx} interface.
 */
class PartitionedDatasetExImpl extends DatasetResourceExImpl implements IPartitionedDatasetEx {

    /**
     * Partitioned Dataset Constructor
     * 
     * @param hostResourceToken
     * @param datasetName
     */
    public PartitionedDatasetExImpl(IHostResourceToken hostResourceToken, String datasetName) {
        super(hostResourceToken, datasetName);        
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx#getMembers()
     */
    @Override
    public List<IPartitionedDatasetMemberEx> getMembers() throws HostServicesException {
        // Capacity 0, and the method returns this same list after retrieveHostResources adds to
        // it, so a dataset with no members gives the caller an empty list rather than null.
        List<IPartitionedDatasetMemberEx> members = new ArrayList<IPartitionedDatasetMemberEx>(0);
        // Passes null for the two arguments between the token and the output list, uses the
        // Extended caller context, and asks for the entries as IPartitionedDatasetMemberEx.
        HostResourceCacheManager.getInstance().retrieveHostResources(getUserAccessToken(), getHostResourceToken(), null, null, members, CallerContext.Extended, IPartitionedDatasetMemberEx.class);
        return members;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx#compress()
     */
    @Override
    public IHostServicesResponse compress() throws HostServicesException {
        // Unlike getMembers, this form sends null rather than getUserAccessToken() as the access
        // token.
        return getCachedHostResource().compress(null, null);
    }    

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx#compress(java.lang.String, java.lang.String)
     */
    @Override
    public IHostServicesResponse compress(String commandProvider, String userAccessToken) throws HostServicesException {
        // Both arguments go through unchanged, so passing two nulls here does the same as the
        // no-argument compress.
        return getCachedHostResource().compress(commandProvider, userAccessToken);
    }    
}
