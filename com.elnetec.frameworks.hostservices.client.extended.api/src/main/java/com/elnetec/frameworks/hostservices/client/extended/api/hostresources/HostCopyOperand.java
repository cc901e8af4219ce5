package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.java.utilities.ICUCommonUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * One end of a host copy: the host, resource URI and type, an optional new name and type, and a
 * charset. The host resource itself is looked up lazily on first request.
 */
public class HostCopyOperand {

    /**
     * The endpoint host
     */
    private IHostEx endpointHost = null;

    /**
     * The endpoint resource's URI
     */
    private IHostResourceURI endpointResourceUri = null;

    /**
     * The endpoint resource's type
     */
    private String endpointResourceType = null;

    /**
     * The new file resource name, if endpoint to be renamed
     */
    private String fileResourceName = null;

    /**
     * The new file resource type, if endpoint to be renamed
     */
    private String fileResourceType = null;

    /**
     * A host resource representing the endpoint
     */
    private IHostResourceEx endpointResource = null;

    /**
     * Any exception encountered retrieving the endpoint host resource
     */
    private HostServicesException resourceFailure = null;

    /**
     * The character set of the endpoint, UTF-8 by default
     */
    private Charset charset = null;

    /**
     * Host copy operand constructor, from host and host resource
     * 
     * @param host
     *            The host
     * @param resourceUri
     *            The resource URI
     * @param resourceType
     *            The resource type
     */
    public HostCopyOperand(IHostEx host, IHostResourceURI resourceUri, String resourceType) {
        endpointHost = host;
        endpointResourceUri = resourceUri;
        endpointResourceType = resourceType;
        // The charset stays UTF-8 until one of the setCharset overloads replaces it.
        charset = StandardCharsets.UTF_8;
    }

    /**
     * Gets the host character set
     * 
     * @return charset
     */
    public Charset getCharset() {
        return charset;
    }

    /**
     * Sets the host character set
     * 
     * @param charset
     *            The host character set
     */
    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    /**
     * Sets the host character set. A codepage starting with a digit is resolved as an IBM codepage.
     * 
     * @param codepage
     *            The host character set codepage to associate
     */
    public void setCharset(String codepage) {
        // The codepage must be non-null and non-empty, because charAt(0) throws on an empty
        // string. A value such as "1047" goes to the IBM lookup, and a name such as "UTF-8" goes
        // to the standard lookup.
        if (Character.isDigit(codepage.charAt(0))) {
            setCharset(ICUCommonUtils.getIbmCharsetUnchecked(codepage));
        } else {
            setCharset(ICUCommonUtils.getCharsetUnchecked(codepage));
        }
    }

    /**
     * Returns the endpoint host
     * 
     * @return endpointHost
     */
    public IHostEx getEndpointHost() {
        return endpointHost;
    }

    /**
     * Sets the new file resource name, if endpoint to be renamed
     * 
     * @param name
     *            The new file resource name
     */
    public void setNewFileName(String name) {
        fileResourceName = name;
    }

    /**
     * Returns the new file resource name
     * 
     * @return fileResourceName
     */
    public String getNewFileName() {
        return fileResourceName;
    }

    /**
     * Sets the new file resource type
     * 
     * @param type
     *            The new file resource type
     */
    public void setFileResourceType(String type) {
        fileResourceType = type;
    }

    /**
     * Returns the file resource type
     * 
     * @return fileResourceType
     */
    public String getFileResourceType() {
        return fileResourceType;
    }

    /**
     * Returns the endpoint resource's URI
     * 
     * @return endpointResourceUri
     */
    public IHostResourceURI getEndpointResourceUri() {
        return endpointResourceUri;
    }

    /**
     * Returns the endpoint resource's type
     * 
     * @return endpointResourceType
     */

    public String getEndpointResourceType() {
        return endpointResourceType;
    }

    /**
     * Gets a host resource representing the endpoint. The resource is not necessarily populated. Any resource
     * retrieval failure is saved and retrievable from <b>getResourceFailure</b>
     * 
     * @return a host resource, or null if it could not be retrieved
     */
    public IHostResourceEx getEndpointResource() {
        // The resource is cached after the first successful lookup. A failed lookup leaves it
        // null, so every later call retries and replaces resourceFailure.
        if (endpointResource == null) {
            try {
                // The command provider name is derived from the same host URI and resource URI as
                // the token. endpointHost must be non-null here.
                IHostResourceToken resourceToken =
                        HostResourceManagerEx.getInstance().createHostResourceToken(endpointHost.getHostURI(),
                                endpointResourceUri,
                                HostServicesCoreUtilities.getCommandProviderName(endpointHost.getHostURI(),
                                        endpointResourceUri));
                endpointResource = HostResourceManagerEx.getInstance().getHostResource(resourceToken, false);
            } catch (HostServicesException e) {
                // Only HostServicesException is captured for getResourceFailure. Runtime
                // exceptions still propagate to the caller.
                resourceFailure = e;
            }
        }
        return endpointResource;
    }

    /**
     * Gets the failure saved when <b>getEndpointResource</b> could not retrieve the resource.
     * 
     * @return resourceFailure
     */
    public HostServicesException getResourceFailure() {
        return resourceFailure;
    }

}
