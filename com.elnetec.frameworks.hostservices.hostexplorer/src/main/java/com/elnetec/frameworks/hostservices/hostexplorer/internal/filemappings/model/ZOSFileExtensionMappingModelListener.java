package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model;

/**
 * Host service layer client specific interface definition. Instances of types that implement
 * this interface are eligible for registering as ZOSFileExtensionMappingModel listeners in
 * an instance of type {@link com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModel ZOSFileExtensionMappingModel}.
 */
public interface ZOSFileExtensionMappingModelListener {

    /**
     * Called when the ZOSFileExtensionMappingModel has been updated.
     */
    public void zosFileExtensionModelUpdated();

}
