package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

/**
 * Interface to identify an event listener which is interested in when the mapping entries for the definition
 * node have changed.
 */
public interface IMappingEntriesChangeListener {

    /**
     * Method invoked when the mapping entries have changed for the definition node.
     */
    public void mappingEntriesChanged();
}
