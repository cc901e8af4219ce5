/*
 * Extended view of a VSAM dataset that looks up its data and index components through the
 * HostResourceCacheManager singleton. Each lookup is keyed by this object's host resource token
 * and the Extended caller context. Both lookups pass null as the first argument and ask for the
 * result typed as IDatasetResourceEx.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;

/**
 * Implementation of {@link IVSAMDatasetEx} interface.
 */
class VSAMDatasetExImpl extends DatasetResourceExImpl implements IVSAMDatasetEx {

    /**
     * VSAM Dataset Constructor
     *
     * @param hostResourceToken
     * @param datasetName
     */
    public VSAMDatasetExImpl(IHostResourceToken hostResourceToken, String datasetName) {
        super(hostResourceToken, datasetName);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx#getDataComponent()
     */
    @Override
    public IDatasetResourceEx getDataComponent() throws HostServicesException {
        // Returns whatever the cache manager resolves, with no null check or conversion added
        // here.
        return HostResourceCacheManager.getInstance().getDataComponent(null, getHostResourceToken(), CallerContext.Extended, IDatasetResourceEx.class);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx#getIndexComponent()
     */
    @Override
    public IDatasetResourceEx getIndexComponent() throws HostServicesException {
        // Same call as getDataComponent; the only difference is which manager method is used.
        return HostResourceCacheManager.getInstance().getIndexComponent(null, getHostResourceToken(), CallerContext.Extended, IDatasetResourceEx.class);
    }
}
