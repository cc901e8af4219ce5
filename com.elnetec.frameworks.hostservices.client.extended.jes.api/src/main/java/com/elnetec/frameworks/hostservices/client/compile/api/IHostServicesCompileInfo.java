package com.elnetec.frameworks.hostservices.client.compile.api;

/**
 * Result of IHostServicesCompile.getCompileInfo: the listing's language code, the compile time,
 * the diagnostics raised and the datasets used.
 */
public interface IHostServicesCompileInfo
{
    /**
     * Returns the language code from the listing.
     *
     * @return Language code.
     */
    String getLanguageCode();

    /**
     * Returns the compile time.
     *
     * @return Compile time
     */
    String getCompileTime();

    /**
     * Returns the array of <code>IHostServicesDiagnostic</code> structures in the list.
     *
     * @return Array of <code>IHostServicesDiagnostic</code>
     */
    IHostServicesDiagnostic[] getDiagnostics();

    /**
     * Returns the array of <code>IHostServicesDataset</code> structures in the list.
     *
     * @return Array of <code>IHostServicesDataset</code>
     */
    IHostServicesDataset[] getUsedDatasets();
}
