/*
 * Extended view of one partitioned dataset member. Its only operation of its own, parseJCL, passes
 * the procedure library list and response type to the cached host resource, along with the user
 * access token this object holds.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;

import java.util.List;

/**
 * Implementation of {@link IPartitionedDatasetMemberEx} interface.
 */
class PartitionedDatasetMemberExImpl extends MemberResourceExImpl implements IPartitionedDatasetMemberEx {

    /**
     * Partitioned Dataset Member Constructor
     *
     * @param hostResourceToken
     * @param memberName
     */
    public PartitionedDatasetMemberExImpl(IHostResourceToken hostResourceToken, String memberName) {
        super(hostResourceToken, memberName);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx#parseJCL(java.util.List, java.lang.String)
     */
    @Override
    public IHostServicesResponse parseJCL(List<String> procLibs, String parserResponseType) throws HostServicesException {
        // procLibs and parserResponseType go through as given, but the access token always comes
        // from getUserAccessToken(), so a caller cannot pass a different token here.
        return getCachedHostResource().parseJCL(getUserAccessToken(), procLibs, parserResponseType);
    }
}
