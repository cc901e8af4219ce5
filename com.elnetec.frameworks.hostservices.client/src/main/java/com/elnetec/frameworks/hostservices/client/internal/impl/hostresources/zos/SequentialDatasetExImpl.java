/*
 * Sequential dataset with no behavior of its own beyond DatasetResourceExImpl. It only adds the
 * ISequentialDatasetEx type, which ZOSHostResourceExFactory checks when validating an object for
 * the SEQ resource type.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;

/**
 * Implementation of {@link ISequentialDatasetEx} interface.
 */
class SequentialDatasetExImpl extends DatasetResourceExImpl implements ISequentialDatasetEx {

    /**
     * Sequential Dataset Constructor
     *
     * @param hostResourceToken
     * @param datasetName
     */
    public SequentialDatasetExImpl(IHostResourceToken hostResourceToken, String datasetName) {
        super(hostResourceToken, datasetName);
    }
}
