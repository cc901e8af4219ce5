package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model;

/**
 * The JES filter and layout state that JesRequestManager copies when it saves a search request.
 */
public interface IJesViewSearchOptions
{

    /**
     * @return the saved JES Job Prefix filter value.
     */
    public String getPrefix();

    /**
     * @return the saved JES Job Owner filter value.
     */
    public String getOwner();

    /**
     * @return the saved JES Print selection option.
     */
    public boolean isPrintSelection();

    /**
     * @return the saved JES Execution input selection option.
     */
    public boolean isExecutionInput();

    /**
     * @return the saved JES Started Tasks selection option.
     */
    public boolean isStartedTasks();

    /**
     * @return the saved JES Batch Jobs value.
     */
    public boolean isBatchCheck();

    /**
     * @return the saved JES TSO Users selection option.
     */
    public boolean isTsoUsersCheckBox();
    
    /**
     * @return the value of the search/filter area's
     * expanded/collapsed state.
     */
    public boolean isSearchExpanded();
    
    /**
     * @return the value of the Queue tree viewer's
     * expanded/collapsed state.
     */
    public boolean isQueuesExpanded();

    /**
     * @return the JES Job Prefix filter value Combo box items.
     */
    public String getPrefixComboItems();

    /**
     * @return the JES Job Owner filter value Combo box items.
     */
    public String getOwnerComboItems();

    /**
     * @return the JES search Request Name.
     */
    default public String getRequestName()
    {
        // The default is an empty name. saveSearchRequest takes the name as a separate argument,
        // so a view may keep this default.
        return "";
    }
}
