package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileExtensionMappingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;

/**
 * Instances of this class wrap the java.util.Map type and maintain mappings of
 * {@link com.elnetec.frameworks.hostservices.common.api.IHostURI IHostURI}
 * elements to {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}s.
 */
public final class ZOSFileExtensionMappingModel {
    // Dictionary that represents the registered mapping definitions.
    // A registered mapping definition acts as template for a set of
    // mapping entries that are associated with a {host, file system} pair.
    private Map<String, FileMappingDefinitionNode> registeredMappingDefinitions = null;
    // Dictionary that represents the binding between a host and a mapping definition.
    // The mapping definition represent the 'default' mapping definition when a 
    // host-to-mapping binding cannot be found for a specific host.
    private Map<String, String> registeredBindings = null;

    // List of listeners interested in ZOSFileExtensionMappings model change events
    private final transient ListenerList<ZOSFileExtensionMappingModelListener> zosFileExtensionMappingModelListenerList = new ListenerList<ZOSFileExtensionMappingModelListener>(ListenerList.IDENTITY);

    /**
     * The reserved mapping definition identifier for use in the case where a host
     * cannot be bound to a collection of mapping entries (aka Mapping Definition). In such
     * occurrences, the host is bound to this definition (mapping definition identifier).
     */
    public static final String DEFAULT_MAPPING_DEFINITION_ID = "DEFAULT"; //$NON-NLS-1$

    /**
     * Constructs a new instance of this class.
     */
    public ZOSFileExtensionMappingModel() {
        // Both maps are created empty. The DEFAULT definition only appears after load().
        registeredMappingDefinitions = new HashMap<String, FileMappingDefinitionNode>();
        registeredBindings = new HashMap<String, String>();
    }

    /**
     * Returns a copy of the list of registered {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * instances.
     *
     * @return a list of registered {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * instances or an empty list if no definition is assigned. This method shall not return
     * null.
     */
    public List<FileMappingDefinitionNode> getFileMappingDefinitionNodes() {
        // The list is a new copy, so changing it leaves the registry alone. The nodes in it are
        // the registered instances themselves.
        return new ArrayList<FileMappingDefinitionNode>(this.registeredMappingDefinitions.values());
    }

    /**
     * Returns the {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * assigned to the given mapping definition identifier.
     *
     * @param definitionId the mapping definition identifier related to the
     * {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * being sought. This method will throw IllegalArgumentException if this argument
     * is null.
     * @return the {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * assigned to definitionId or null if such a definition is not registered.
     * @throws IllegalArgumentException if this method is passed a null argument.
     */
    public FileMappingDefinitionNode findFileMappingDefinitionNodeById(String definitionId) throws IllegalArgumentException {
        if (definitionId == null)
            throw new IllegalArgumentException("The definitionId argument cannot be null."); //$NON-NLS-1$

        return this.registeredMappingDefinitions.get(definitionId);
    }

    /**
     * Registers the specified
     * {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * with this file mapping model.
     *
     * @param fileMappingDefinitionNode the {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * to be registered.
     * @return true if fileMappingDefinitionNode was properly registered or
     * false to indicate that a mapping definition with the same mapping
     * definition identifier (fileMappingDefinitionNode.getId()) is already
     * registered or that fileMappingDefinitionNode is null.
     */
    public boolean addFileMappingDefinitionNode(FileMappingDefinitionNode fileMappingDefinitionNode) {
        boolean result = false;
        if (fileMappingDefinitionNode != null
            && !this.registeredMappingDefinitions.containsKey(fileMappingDefinitionNode.getId())) {
            this.registeredMappingDefinitions.put(fileMappingDefinitionNode.getId(), fileMappingDefinitionNode);
            result = true;
        }

        return result;
    }

    /**
     * Unregisters the {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * registered and assigned to definitionId. Hosts bound to definitionId are
     * rebound to the default mapping definition.
     *
     * @param definitionId the mapping definition identifier related to the
     * {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * being removed.
     * @return the {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * that was removed or null if such a definition could not be found or if the
     * value of definitionId equals the default mapping definition identifier returned
     * by {@link ZOSFileExtensionMappingModel#DEFAULT_MAPPING_DEFINITION_ID ZOSFileExtensionMappingModel.DEFAULT_MAPPING_DEFINITION_ID}.
     */
    public FileMappingDefinitionNode removeFileMappingDefinitionNode(String definitionId) {
        FileMappingDefinitionNode removedNode = null;
        // DEFAULT can never be removed, so hosts always have a definition to fall back on.
        if (definitionId != null && !definitionId.equals(DEFAULT_MAPPING_DEFINITION_ID)) {
            removedNode = this.registeredMappingDefinitions.remove(definitionId);
            // Bindings are rebound even when no definition was registered under definitionId. Then
            // removedNode is null, but hosts bound to that id still move to DEFAULT.
            Set<Map.Entry<String, String>> entrySet = this.registeredBindings.entrySet();
            // setValue on an entry changes no map structure, so calling it while iterating does
            // not throw ConcurrentModificationException.
            for (Map.Entry<String, String> entry : entrySet)
                if (entry.getValue().equals(definitionId))
                    entry.setValue(DEFAULT_MAPPING_DEFINITION_ID);
        }

        return removedNode;
    }

    /**
     * Updates the mapping definition identifier for a given
     * {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * instance.
     *
     * @param oldDefinitionId the old mapping definition identifier bound to the
     * file extension mapping defintions being assigned newDefinitionId. This
     * argument cannot be null and cannot be equal to newDefinitionId.
     * @param newDefinitionId the new mapping definition identifier to bind to the
     * file extension mapping defintions previously assigned oldDefinitionId. This
     * argument cannot be null and cannot be equal to oldDefinitionId.
     * @return true if the mapping definition identifier was updated or false to
     * indicate that such an update wasn't possible or doable.
     */
    public final boolean updateFileMappingDefinitionNodeId(String oldDefinitionId, String newDefinitionId) {
        // Contract
        if (oldDefinitionId == null
            || oldDefinitionId.equals(DEFAULT_MAPPING_DEFINITION_ID)
            || newDefinitionId == null
            || newDefinitionId.equals(DEFAULT_MAPPING_DEFINITION_ID)
            || !this.registeredMappingDefinitions.containsKey(oldDefinitionId)
            || this.registeredMappingDefinitions.containsKey(newDefinitionId))
            return false;

        // The map is keyed by id, so the node must be removed under its old id before setId.
        // Renaming it while stored would leave it filed under the stale key.
        FileMappingDefinitionNode definitionNodeToRename = this.registeredMappingDefinitions.remove(oldDefinitionId);
        if (definitionNodeToRename != null) {
            definitionNodeToRename.setId(newDefinitionId);
            this.registeredMappingDefinitions.put(definitionNodeToRename.getId(), definitionNodeToRename);
            // Handle the updated mapping definition identifier
            Set<Map.Entry<String, String>> entrySet = this.registeredBindings.entrySet();
            // Every host bound to the old id follows the rename. Without this, those hosts would
            // point at an id that no longer exists.
            for (Map.Entry<String, String> entry : entrySet)
                if (entry.getValue().equals(oldDefinitionId))
                    entry.setValue(newDefinitionId);
            return true;
        }

        return false;
    }

    /**
     * Returns the mapping definition identifier bound to the
     * host URI definition hostURI.
     *
     * @param hostURI the host URI definition related to the
     * staged {@link com.elnetec.frameworks.hostservices.common.api.IHostURI IHostURI}
     * being sought. This method will throw IllegalArgumentException if this argument is null.
     * @return the mapping definition identifier related to hostURI or
     * {@link ZOSFileExtensionMappingModel#DEFAULT_MAPPING_DEFINITION_ID ZOSFileExtensionMappingModel.DEFAULT_MAPPING_DEFINITION_ID}
     * to indicate that hostURI is not associated with a specific mapping
     * definition.
     * @throws IllegalArgumentException if this method is passed a null argument.
     */
    public String findMappingDefinitionIdByHost(IHostURI hostURI) throws IllegalArgumentException {
        if (hostURI == null)
            throw new IllegalArgumentException("The hostURI argument cannot be null."); //$NON-NLS-1$

        // Bindings are keyed by the root of the IP address URI, so all URIs with the same root
        // share one binding.
        String theHostURI = this.getRegisteredBindingsKey(hostURI);
        String definitionId = this.registeredBindings.get(theHostURI);
        // An unbound host reports DEFAULT and never null.
        return definitionId == null ? DEFAULT_MAPPING_DEFINITION_ID : definitionId;
    }

    /**
     * Stages the binding of a host-to-mapping definition when the host-to-mapping
     * definition binding does not exist.
     *
     * @param hostURI the host URI definition related to the
     * staged {@link com.elnetec.frameworks.hostservices.common.api.IHostURI IHostURI}.
     * This method shall not stage a binding when this argument is null.
     * @param fileMappingDefinitionNode the fileMappingDefinitionNode related to the
     * staged {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}.
     * This method shall not stage a binding when this argument is null.
     * @return true indicating that the mapping definition binding was successfully
     * staged, or false to indicate that an argument is null, that the mapping
     * definition is not registered or that a binding for this host already exists.
     */
    public boolean addHostMappingDefinitionBinding(IHostURI hostURI, FileMappingDefinitionNode fileMappingDefinitionNode) {
        if (hostURI != null && fileMappingDefinitionNode != null) {
            String theHostURI = this.getRegisteredBindingsKey(hostURI);
            // An existing binding is never overwritten here; use
            // updateHostMappingDefinitionBinding for that. Registration is checked by id only, so
            // another node with the same id also passes.
            if (!this.registeredBindings.containsKey(theHostURI)
                && this.registeredMappingDefinitions.containsKey(fileMappingDefinitionNode.getId())) {
                this.registeredBindings.put(theHostURI, fileMappingDefinitionNode.getId());
                return true;
            }
        }

        return false;
    }

    /**
     * Updates the binding of a host-to-mapping definition, creating it when
     * it does not yet exist.
     *
     * @param hostURI the host URI definition related to the
     * staged {@link com.elnetec.frameworks.hostservices.common.api.IHostURI IHostURI}.
     * This method shall not stage a binding when this argument is null.
     * @param newFileMappingDefinitionNode the newFileMappingDefinitionNode
     * related to the staged existing {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}.
     * This method shall not stage a binding when this argument is null.
     * @return the mapping definition identifier previously assigned hostURI
     * (the default mapping definition identifier if no binding existed)
     * or null to indicate that the binding could not be updated.
     */
    public String updateHostMappingDefinitionBinding(IHostURI hostURI, FileMappingDefinitionNode newFileMappingDefinitionNode) {
        if (hostURI != null && newFileMappingDefinitionNode != null) {
            String theHostURI = this.getRegisteredBindingsKey(hostURI);
            String oldDefinitionId = null;
            // Both branches require the new definition to be registered by id. Otherwise nothing
            // changes and null is returned.
            if (this.registeredBindings.containsKey(theHostURI)) {
                if (this.registeredMappingDefinitions.containsKey(newFileMappingDefinitionNode.getId())) {
                    oldDefinitionId = this.registeredBindings.put(theHostURI, newFileMappingDefinitionNode.getId());
                }
            } else {
                if (this.registeredMappingDefinitions.containsKey(newFileMappingDefinitionNode.getId())) {
                    this.registeredBindings.put(theHostURI, newFileMappingDefinitionNode.getId());
                    // A host that had no binding is reported as having been on DEFAULT, which
                    // matches findMappingDefinitionIdByHost.
                    oldDefinitionId = DEFAULT_MAPPING_DEFINITION_ID;
                }
            }
            return oldDefinitionId;
        }

        return null;
    }

    /**
     * Removes a host-to-mapping definition when the host-to-mapping
     * definition binding does exist.
     *
     * @param hostURI the host URI definition related to the
     * staged {@link com.elnetec.frameworks.hostservices.common.api.IHostURI IHostURI}.
     * This method does nothing when this argument is null.
     * @return the mapping definition identifier previously assigned hostURI
     * or null if no binding was removed.
     */
    public String removeHostMappingDefinitionBinding(IHostURI hostURI) {
        String definitionId = null;
        if (hostURI != null) {
            String theHostURI = this.getRegisteredBindingsKey(hostURI);
            // Null when the host had no binding. Afterwards the host resolves to DEFAULT.
            definitionId = this.registeredBindings.remove(theHostURI);
        }

        return definitionId;
    }

    /**
     * Loads the file mapping model with the mapping definitions and host bindings
     * registered in persistence, and creates the default mapping definition
     * when it is missing.
     */
    public void load() {
        // - Process file mapping entries upon load.
        ZOSFileExtensionMappingModelPersistenceManager pManager = new ZOSFileExtensionMappingModelPersistenceManager();
        // The persistence manager rejects a non-empty map, so clearing first is required. Without
        // it, load would throw IllegalArgumentException once the model holds data.
        this.registeredMappingDefinitions.clear();
        pManager.load(this.registeredMappingDefinitions);

        // - Process file mapping bindings upon load.
        ZOSHostMappingDefinitionBindingsPersistenceManager bManager = new ZOSHostMappingDefinitionBindingsPersistenceManager();
        // Same rule as above: the bindings manager is given an empty map.
        this.registeredBindings.clear();
        bManager.load(this.registeredBindings);

        // Verify default mapping definition 'DEFAULT' exists.
        if (this.registeredMappingDefinitions.get(DEFAULT_MAPPING_DEFINITION_ID) == null) {
            FileMappingDefinitionNode defaultDefinitionNode = ZOSFileExtensionMappingUtil.createInitializedFileMappingDefinition(DEFAULT_MAPPING_DEFINITION_ID);
            // If the utility returns null, the model stays without a DEFAULT definition.
            if (defaultDefinitionNode != null)
                this.registeredMappingDefinitions.put(DEFAULT_MAPPING_DEFINITION_ID, defaultDefinitionNode);
        }
    }

    /**
     * Saves the file mapping model to persistence.
     */
    public void save() {
        // - Process file mapping entries upon save.
        ZOSFileExtensionMappingModelPersistenceManager pManager = new ZOSFileExtensionMappingModelPersistenceManager();
        // Both saves run even if the first one fails, so the bindings are written regardless.
        boolean pSaved = pManager.save(this.registeredMappingDefinitions);

        // - Process file mapping bindings upon save.
        ZOSHostMappingDefinitionBindingsPersistenceManager bManager = new ZOSHostMappingDefinitionBindingsPersistenceManager();
        boolean bSaved = bManager.save(this.registeredBindings);

        // Listeners are told when either file was written. Only save notifies them; the add,
        // remove and update methods change the maps without any event.
        if (pSaved || bSaved)
            this.fireZOSFileExtensionMappingModelUpdated();
    }

    /**
     * Registers a file extension model listener with this manager.
     * 
     * @param listener the listener instance. This method will not register a
     * listener when passed a null argument.
     */
    public synchronized void addZOSFileExtensionMappingModelListener(ZOSFileExtensionMappingModelListener listener) {
        // With IDENTITY, adding the same instance twice registers it once. Distinct but equal
        // listeners are each kept.
        if (listener != null) {
            zosFileExtensionMappingModelListenerList.add(listener);
        }
    }

    /**
     * Unregisters a file extension model listener from this manager.
     * 
     * @param listener the listener instance. This method will not unregister a
     * listener when passed a null argument.
     */
    public synchronized void removeZOSFileExtensionMappingModelListener(ZOSFileExtensionMappingModelListener listener) {
        if (listener != null) {
            zosFileExtensionMappingModelListenerList.remove(listener);
        }
    }

    private final void fireZOSFileExtensionMappingModelUpdated() {
        // getListeners returns a snapshot array, so a listener may add or remove listeners during
        // notification without affecting this loop.
        Object[] listeners = this.zosFileExtensionMappingModelListenerList.getListeners();
        for (int i = 0; i < listeners.length; i++)
            ((ZOSFileExtensionMappingModelListener)listeners[i]).zosFileExtensionModelUpdated();
    }

    /**
     * Identifies if the given host URI definition hostURI is assigned
     * to a related {@link com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode FileMappingDefinitionNode}
     * instance.
     *
     * @param hostURI the host URI definition related to a
     * {@link com.elnetec.frameworks.hostservices.common.api.IHostURI IHostURI}
     * instance. This argument cannot be null.
     * @return true if hostURI is assigned to a registered mapping definition
     * identifier, or false if hostURI is not assigned to a registered mapping
     * definition.
     * @throws IllegalArgumentException if this method is passed a null argument.
     */
    public boolean hasMappingDefinitionBinding(IHostURI hostURI) throws IllegalArgumentException {
        if (hostURI == null)
            throw new IllegalArgumentException("The hostURI argument cannot be null."); //$NON-NLS-1$

        String theHostURI = this.getRegisteredBindingsKey(hostURI);
        String definitionId = this.registeredBindings.get(HostServicesCoreUtilities.fromURIencodingToSpecialChar(theHostURI));
        return definitionId != null;
    }

    /**
     * The declaration of this method provides a deterministic way of returning a host key to
     * be used as a key in the storage of the bindings between hosts and mapping definitions.
     * 
     * @param hostURI the host URI definition. This argument cannot be null.
     * @return the root of the IP address URI of hostURI
     */
    private String getRegisteredBindingsKey(IHostURI hostURI) {
        // This is the single place that derives binding keys. Every binding lookup except
        // hasMappingDefinitionBinding uses it unchanged.
        String result = hostURI.getRootOfIPAddressURI();

        return result;
    }

}
