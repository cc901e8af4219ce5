/*
 * Callback interface whose implementers supply a single no-argument onStale method.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

public interface IMappingDefinitionStaleListener {
    
    public void onStale();
}
