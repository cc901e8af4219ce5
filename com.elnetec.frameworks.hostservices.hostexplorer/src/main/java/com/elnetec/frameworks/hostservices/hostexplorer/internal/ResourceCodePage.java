package com.elnetec.frameworks.hostservices.hostexplorer.internal;

/**
 * Associates a host resource name with a code page.
 */
public class ResourceCodePage {

    /**
     * Both fields are set only in the constructor. A null resource name marks the default code
     * page entry.
     */
    private String m_resource;

    private String m_codePage;

    /**
     * Constructor
     * @param resourceName The host resource name, null means the default code page
     * @param codePage
     */
    public ResourceCodePage(String resourceName, String codePage) {
        m_resource = resourceName;
        m_codePage = codePage;
    }

    /**
     * Get the host resource name.
     * 
     * @return The resource name, null means the default code page.
     */
    public String getResourceName() {
        return m_resource;
    }

    /**
     * Get the code page associated with the resource (or the default code page).
     * @return The code page.
     */
    public String getCodePage() {
        return m_codePage;
    }
}
