package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Class to contain the information specified in an open action extension
 * configuration element: the target editor (editorId), the target extension
 * (fileExtension), the handler and the tester.
 * 
 */
public class OpenActionExtension {
    /**
     * Attribute names looked up on the configuration element; each must match the name used where
     * the open action extension is declared.
     */
    private static final String EDITOR_ID = "editorId"; //$NON-NLS-1$
    private static final String FILE_EXTENSION = "fileExtension"; //$NON-NLS-1$
    private static final String HANDLER = "handler"; //$NON-NLS-1$
    private static final String TESTER = "tester"; //$NON-NLS-1$

    private IOpenActionTester m_openActionTester = null;
    private IOpenActionHandler m_openActionHandler = null;
    private String m_editorId = null;
    private String m_extension = null;

    /**
     * Construct based on a configuration element.
     * 
     * @param configElement the configuration element describing the open action
     *        extension.
     * @throws CoreException
     */
    public OpenActionExtension(IConfigurationElement configElement) throws CoreException {
        // A null element leaves every field null, so canHandle and every handle method return
        // false.
        if (configElement != null) {
            m_editorId = configElement.getAttribute(EDITOR_ID);
            m_extension = configElement.getAttribute(FILE_EXTENSION);
            // createExecutableExtension throws CoreException when the class cannot be created, so
            // a failing handler or tester aborts construction and no object results.
            Object object = configElement.createExecutableExtension(HANDLER);
            // An object of another type is dropped without notice; the field stays null and handle
            // then never opens anything.
            if ((object != null) && (object instanceof IOpenActionHandler)) {
                m_openActionHandler = (IOpenActionHandler) object;
            }
            object = configElement.createExecutableExtension(TESTER);
            if ((object != null) && (object instanceof IOpenActionTester)) {
                m_openActionTester = (IOpenActionTester) object;
            }
        }
    }

    /**
     * Return whether we are able to handle the supplied host resource based on the
     * configuration element specified when this OpenActionExtension was created. We
     * will need to have been able to create the IOpenActionTester.
     * 
     * @param hostResource the requested host resource,
     * @return whether this OpenActionExtension can handle the specified host
     *         resource,
     */
    public boolean canHandle(IHostResourceEx hostResource) {
        boolean canHandle = false;
        // Without a tester nothing is handled, whatever the handler could do.
        if (m_openActionTester != null) {
            canHandle = m_openActionTester.test(hostResource);
        }
        return canHandle;
    }

    /**
     * Actually try to handle the supplied host resource.
     * 
     * @param hostResource the requested host resource,
     * @param editorId the id of the editor that will process the resource, or null
     *        for any editor,
     * @param openMode the open mode,
     * @param lineNumber the line number to open at,
     * @return whether or not the opening was handled.
     */
    public boolean handle(IHostResourceEx hostResource,
                          String editorId,
                          IOpenActionHandler.OpenMode openMode,
                          int lineNumber) {
        boolean handled = false;
        // All three must be present; a missing editorId attribute disables this extension even for
        // callers that pass no editor id.
        if ((m_openActionHandler != null) &&
            (m_openActionTester != null) &&
            (m_editorId != null)) {
            // A null editorId matches any configured editor; otherwise the match is exact and
            // case-sensitive.
            if ((editorId == null) || (m_editorId.equals(editorId))) {
                // The tester still has the final say after the editor id has matched.
                if (canHandle(hostResource)) {
                    handled = m_openActionHandler.open(hostResource, openMode, lineNumber);
                }
            }
        }
        return handled;
    }

    /**
     * Pass the request for opening a host resource to this OpenActionExtension if
     * the extension of the file is equal to the target extension specified when
     * this OpenActionExtension was created. The methods canHandle and handle are
     * only applied if the target extension of this OpenActionExtension is equal to
     * the extension of the file name passed in (see
     * HostExplorerUtilities.getFileExtension).
     * 
     * @param hostResource the resource to open,
     * @param editorId the id of the editor that will process the resource,
     * @param openMode the open mode,
     * @param lineNumber the line number to open at,
     * @return whether the resource was opened (true) or not (false).
     */
    public boolean handleByExtension(IHostResourceEx hostResource,
                                     String editorId,
                                     IOpenActionHandler.OpenMode openMode,
                                     int lineNumber) {
        boolean handled = false;
        String extension = HostExplorerUtilities.getFileExtension(hostResource, true);
        // Case-sensitive comparison with the extension derived from the resource; an element
        // without a fileExtension attribute never matches.
        if ((m_extension != null) && (m_extension.equals(extension))) {
            handled = handle(hostResource, editorId, openMode, lineNumber);
        }
        return handled;
    }

    /**
     * Pass the request for opening a host resource to this OpenActionExtension if
     * the extension of the file is equal to the target extension specified when
     * this OpenActionExtension was created. No target editor id is required to
     * process the host resource. The methods canHandle and handle are only applied
     * if the target extension of this OpenActionExtension is equal to the extension
     * of the file name passed in (see HostExplorerUtilities.getFileExtension).
     * 
     * @param hostResource the resource to open,
     * @param openMode the open mode,
     * @param lineNumber the line number to open at,
     * @return whether the resource was opened (true) or not (false).
     */
    public boolean handleByExtension(IHostResourceEx hostResource,
                                     IOpenActionHandler.OpenMode openMode,
                                     int lineNumber) {
        boolean handled = false;
        String extension = HostExplorerUtilities.getFileExtension(hostResource, true);
        if ((m_extension != null) && (m_extension.equals(extension))) {
            // Passing null lets handle accept this extension whatever its configured editor id.
            handled = handle(hostResource, null, openMode, lineNumber);
        }
        return handled;
    }

    /**
     * Getter for the editor id property.
     * 
     * @return the editor id.
     */
    public String getEditorId() {
        return m_editorId;
    }

    public String getExtension() {
        return m_extension;
    }

}
