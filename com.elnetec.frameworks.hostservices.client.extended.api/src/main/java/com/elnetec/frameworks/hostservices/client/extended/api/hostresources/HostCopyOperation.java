package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

/**
 * Pairs a source and a target operand with the copy options. By default overwrite is off and
 * newline and codepage translation are on.
 */
public class HostCopyOperation {
    /**
     * The host copy source operand
     */
    private HostCopyOperand source = null;

    /**
     * The host copy target operand
     */
    private HostCopyOperand target = null;

    /**
     * The newline translation flag indicator.
     */
    private boolean isNewlineTranslation = false;

    /**
     * The code page translation flag indicator.
     */
    private boolean isCodepageTranslation = false;

    /**
     * The overwrite existing resource flag indicator.
     */
    private boolean overwrite = false;

    /**
     * HostCopyOperation constructor. Initializes the newline translation and codepage translation options to true.
     * 
     * @param sourceOperand
     *            The host copy source operand
     * @param targetOperand
     *            The host copy target operand
     */
    public HostCopyOperation(HostCopyOperand sourceOperand, HostCopyOperand targetOperand) {
        source = sourceOperand;
        target = targetOperand;
        // The defaults are applied through the public setters, so a subclass that overrides them
        // runs its versions during construction. The order of these three calls does not matter.
        setOverwrite(false);
        setNewlineTranslation(true);
        setCodepageTranslation(true);
    }

    /**
     * Gets the host copy source operand
     * 
     * @return source
     */
    public HostCopyOperand getSource() {
        return source;
    }

    /**
     * Sets the host copy source operand
     * 
     * @param source
     *            The host copy source operand
     */
    public void setSource(HostCopyOperand source) {
        // No validation is done. A null operand is stored as given and returned by getSource.
        this.source = source;
    }

    /**
     * Gets the host copy target operand
     * 
     * @return target
     */
    public HostCopyOperand getTarget() {
        return target;
    }

    /**
     * Sets the host copy target operand
     * 
     * @param target
     *            The host copy target operand
     */
    public void setTarget(HostCopyOperand target) {
        // No validation is done. A null operand is stored as given and returned by getTarget.
        this.target = target;
    }

    /**
     * Gets the newline translation flag indicator
     * 
     * @return isNewlineTranslation
     */
    public boolean isNewlineTranslation() {
        return isNewlineTranslation;
    }

    /**
     * Sets the newline translation flag indicator
     * 
     * @param isNewlineTranslation
     */
    public void setNewlineTranslation(boolean isNewlineTranslation) {
        this.isNewlineTranslation = isNewlineTranslation;
    }

    /**
     * Return the codepage translation flag indicator
     * 
     * @return isCodepageTranslation
     */
    public boolean isCodepageTranslation() {
        return isCodepageTranslation;
    }

    /**
     * Sets the codepage translation flag indicator
     * 
     * @param isCodepageTranslation
     */
    public void setCodepageTranslation(boolean isCodepageTranslation) {
        this.isCodepageTranslation = isCodepageTranslation;
    }

    /**
     * Gets the overwrite existing resource flag indicator
     * 
     * @return overwrite
     */
    public boolean isOverwrite() {
        return overwrite;
    }

    /**
     * Sets the overwrite existing resource flag indicator
     * 
     * @param overwrite
     */
    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

}
