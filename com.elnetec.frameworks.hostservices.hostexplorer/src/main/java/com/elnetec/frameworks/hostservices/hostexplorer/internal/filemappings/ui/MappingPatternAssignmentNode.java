package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

/**
 * Class that encapsulates a resource node, a pattern input, and a hidden status field that indicates
 * whether this pattern was successfully applied or not.
 */
public class MappingPatternAssignmentNode {

    /**
     * String that indicates that this pattern was successfully applied. The pattern may not necessarily be
     * saved yet, however it was applied in memory per the rules of updating child mappings.
     */
    public static final String STATUS_CODE_ASSIGNED = "ASSIGNED";  //$NON-NLS-1$
    
    /**
     * String that indicates that this pattern was rejected and not added to be child mapping.
     */
    public static final String STATUS_CODE_REJECTED = "REJECTED";  //$NON-NLS-1$
    
    /**
     * Host resource node for which the pattern input is being applied.
     */
    private HostServiceHostResourceNode resourceNode = null;
    
    /**
     * Pattern that is to be assigned to a child mapping.
     */
    private String patternInput = null;
    
    /**
     * Descriptive text that can be set to provide additional status information about the pattern.
     */
    private String statusText = null;
    
    /**
     * Status code for this pattern relative to the child mapping that is being added or edited.
     */
    private String statusCode = null;

    /**
     * Constructs an instance of this class with the associated host resource node and pattern to be applied.
     * 
     * @param resourceNode the host resource node from which the resource type will be derived.
     * @param patternInput the pattern input that is to be added and potentially used with this resource node.
     */
    public MappingPatternAssignmentNode(HostServiceHostResourceNode resourceNode, String patternInput) 
                                       throws IllegalArgumentException{
        // Both arguments are required so that the getters can promise non-null values;
        // getResourceType() dereferences resourceNode on every call.
        if (resourceNode == null) {
            throw new IllegalArgumentException("The resourceNode parameter cannot be null.");
        }
        if (patternInput == null) {
            throw new IllegalArgumentException("The patternInput parameter cannot be null.");
        }
        
        this.resourceNode = resourceNode;
        this.patternInput = patternInput;
    }
    
    /**
     * Returns the pattern input that this instance represents.
     * 
     * @return  the pattern input that this instance represents. String is never null.
     */
    public String getPatternInput() {
        return patternInput;
    }
    
    /**
     * Returns the host resource node that is associated with this instance.
     * 
     * @return  the host resource node that is associated with this instance. Return value is never null.
     */
    public HostServiceHostResourceNode getResourceNode() {
        return resourceNode;
    }
    
    /**
     * Returns the resource type that is associated with this instance.
     * 
     * @return  the resource type that is associated with this instance. Return value is never null.
     */
    public String getResourceType() {
        // The type is read from the resource node at each call rather than cached, so it follows
        // any change to that node.
        return resourceNode.getType();
    }
    
    /**
     *Returns the status code for the pattern that has been assigned to this child mapping. 
     * 
     * @return the status code for the pattern that has been assigned to this child mapping. 
     * String can be null if there is a status has not been assigned yet. {@link #STATUS_CODE_ASSIGNED} or
     * {@link #STATUS_CODE_REJECTED} are valid, non-null values.
     */
    public String getStatusCode() {
        return statusCode;
    }
    
    /**
     * Returns the status text that can be displayed to explain the pattern's status in relation to the child
     * mapping that is being added or edited.
     * 
     * @return  the status text that can be displayed to explain the pattern's status in relation to the child
     * mapping that is being added or edited. String may be null.
     */
    public String getStatusText() {
        return statusText;
    }
    
    /**
     * This method allows a status to be added to this pattern. The status code is hidden from the user in the
     * UI and is used to store internal the internal status of this pattern relative to the child mapping being
     * added or edited. 
     * 
     * @param statusCode
     * @param statusText
     */
    public void setStatus(String statusCode, String statusText) {
        // Only the two status constants are kept, matched case-sensitively. Anything else,
        // including null or "assigned", clears the code to null, which reads as "not assigned
        // yet".
        if (STATUS_CODE_ASSIGNED.equals(statusCode) 
               ||  STATUS_CODE_REJECTED.equals(statusCode)) {
            this.statusCode = statusCode;
        }else {
            this.statusCode = null;
        }
        
        // The text is stored even when the code was cleared, so setStatus("DONE", "x") leaves
        // statusCode null and statusText "x".
        this.statusText = statusText;
    }
}
