package com.elnetec.frameworks.hostservices.hostexplorer.filemappings;

/**
 * Class used to describe a host resource's pattern input information.
 */
public final class ZOSChildResourcePatternInputInfo
{
    /**
     * The parent's mapping pattern input.
     */
    private String parentPatternInput;

    /**
     * The child's mapping pattern input.
     */
    private String childPatternInput;
    
    /**
     * Constructor.
     * 
     * @param parentPatternInput the parent pattern input.
     * @param childPatternInput the child pattern input.
     */
    public ZOSChildResourcePatternInputInfo(String parentPatternInput, String childPatternInput)
    {
        // Both values are stored as given, and null is not rejected for either.
        super();
        this.parentPatternInput = parentPatternInput;
        this.childPatternInput = childPatternInput;
    }

    /**
     * Obtain the parent pattern input.
     * 
     * @return the parent pattern input.
     */
    public String getParentPatternInput()
    {
        return parentPatternInput;
    }

    /**
     * Sets the parent pattern input.
     * @param parentPatternInput the parent pattern input.
     */
    public void setParentPatternInput(String parentPatternInput)
    {
        // Setters allow changes after construction, so an instance handed to other code can be
        // altered there.
        this.parentPatternInput = parentPatternInput;
    }

    /**
     * Obtains the child pattern input.
     * @return the child pattern input.
     */
    public String getChildPatternInput()
    {
        return childPatternInput;
    }

    /**
     * Sets the child pattern input.
     * @param childPatternInput the child pattern input.
     */
    public void setChildPatternInput(String childPatternInput)
    {
        this.childPatternInput = childPatternInput;
    }
}
