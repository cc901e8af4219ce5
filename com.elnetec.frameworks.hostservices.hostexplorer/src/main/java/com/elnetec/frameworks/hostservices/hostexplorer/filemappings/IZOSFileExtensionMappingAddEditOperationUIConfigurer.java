package com.elnetec.frameworks.hostservices.hostexplorer.filemappings;

/**
 * The UI Configurer for the file mapping dialog Add/Edit operations.
 */
public interface IZOSFileExtensionMappingAddEditOperationUIConfigurer
{
    /** The maximum number of characters allowed for the user entered mapping pattern data for a parent resource. */
    public static final int MAPPING_PATTERN_TEXT_LIMIT_PARENT = 44;

    /** The maximum number of characters allowed for the user entered mapping pattern data for a child resource. */
    public static final int MAPPING_PATTERN_TEXT_LIMIT_CHILD  = 8;

    /**
     * The title Text Substitution to use for the YES_NO question that determines whether or not
     * a mapping is for the member level or a default for all members of the current member's parent level.
     * 
     * @return the titled text substitution for parent mapping.
     */
    String getTitledTextSubstitutionForParent();

    /**
     * The title Text Substitution to use for the YES_NO question that determines whether or not
     * a mapping is for the member level or a default for all members of the current member's parent level.
     * 
     * @return the titled text substitution for child mapping.
     */
    String getTitledTextSubstitutionForChild();

    /**
     * The maximum number of characters allowed for the user entered mapping pattern data for a parent resource.
     * 
     * @return the max. number of characters for the pattern text limit parent mapping
     */
    int getMappingPatternTextLimitForParent();

    /**
     * The maximum number of characters allowed for the user entered mapping pattern data for a child resource.
     * 
     * @return the max. number of characters for the pattern text limit child mapping
     */
    int getMappingPatternTextLimitForChild();

    /**
     * The message Text Substitution to use for the YES_NO question that determines whether or not
     * a mapping is for the member level or a default for all members of the current member's parent level.
     * 
     * @return the dialog message substitution for parent mapping.
     */
    String getDialogMessageSubstitutionForParent();

    /**
     * The message Text Substitution to use for the YES_NO question that determines whether or not
     * a mapping is for the member level or a default for all members of the current member's parent level.
     * 
     * @return the dialog message substitution for child mapping.
     */
    String getDialogMessageSubstitutionForChild();

    /**
     * A validation method for mapping pattern input as entered by the user for a parent resource.
     * 
     * @param pattern the pattern
     * @return an error message to be displayed in the Dialog's UI if the mapping pattern is rejected.
     */
    String isValidMappingPatternFormatForParent(String pattern);

    /**
     * A validation method for mapping pattern input as entered by the user for a child resource.
     * 
     * @param pattern the pattern
     * @return an error message to be displayed in the Dialog's UI if the mapping pattern is rejected.
     */
    String isValidMappingPatternFormatForChild(String pattern);

}
