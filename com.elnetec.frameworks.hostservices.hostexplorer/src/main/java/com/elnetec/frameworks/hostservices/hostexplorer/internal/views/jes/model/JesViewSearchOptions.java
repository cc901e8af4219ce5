/*
 * Holds one set of search conditions: five boolean filters, owner and prefix text, and two combo
 * item strings. It also holds two expanded flags and a request name, and exposes them through the
 * IJesViewSearchOptions getters and plain setters. Values come from the full constructor, or from
 * the no-argument constructor followed by setters. Nothing is validated, so null strings are kept
 * as given and returned unchanged.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model;

public class JesViewSearchOptions implements IJesViewSearchOptions
{

    // Search Conditions
    private boolean tsoUsers;
    private boolean batch;
    private boolean startedTasks;
    private boolean executionInput;
    private boolean print;
    private String owner;
    private String prefix;
    /**
     * Kept as one String each; this class neither splits nor parses the combo item text.
     */
    private String ownerComboItems;
    private String prefixComboItems;


    // Other
    private boolean queuesExpanded;
    /**
     * Not part of the search conditions; stored with them and returned by isQueuesExpanded and
     * isSearchExpanded.
     */
    private boolean searchExpanded;

    // Item data
    private String requestName;

    /**
     * Leaves every boolean false and every String null until the setters are called.
     */
    public JesViewSearchOptions()
    {

    }

    /**
     * Arguments go in this order: request name, five booleans, owner, prefix, two combo item
     * strings, then two expanded flags. Many neighbouring parameters share a type, so swapped
     * arguments still compile.
     */
    public JesViewSearchOptions(String name, boolean tsoUsersCheckBox, boolean batchCheck, boolean startedTasks,
            boolean executionInput, boolean printSelection, String ownerSelection, String prefixSelection, String ownerComboItems, String prefixComboItems, boolean queuesExpanded,
            boolean searchExpanded)
    {
        super();
        this.requestName = name;

        this.tsoUsers = tsoUsersCheckBox;
        this.batch = batchCheck;
        this.startedTasks = startedTasks;
        this.executionInput = executionInput;
        this.print = printSelection;
        this.owner = ownerSelection;
        this.prefix = prefixSelection;
        this.ownerComboItems = ownerComboItems;
        this.prefixComboItems = prefixComboItems;

        this.queuesExpanded = queuesExpanded;
        this.searchExpanded = searchExpanded;
    }

    @Override
    public String getPrefix()
    {
        return prefix;
    }

    @Override
    public String getOwner()
    {
        return owner;
    }

    public void setTsoUsers(final boolean tsoUsers)
    {
        this.tsoUsers = tsoUsers;
    }

    public void setBatch(final boolean batch)
    {
        this.batch = batch;
    }

    public void setStartedTasks(final boolean startedTasks)
    {
        this.startedTasks = startedTasks;
    }

    public void setExecutionInput(final boolean executionInput)
    {
        this.executionInput = executionInput;
    }

    public void setPrint(final boolean print)
    {
        this.print = print;
    }

    public void setOwner(final String owner)
    {
        this.owner = owner;
    }

    public void setPrefix(final String prefix)
    {
        this.prefix = prefix;
    }



    /**
     * Getter names follow the constructor parameter names rather than the fields: isPrintSelection
     * returns print, and isBatchCheck returns batch.
     */
    @Override
    public boolean isPrintSelection()
    {
        return print;
    }


    @Override
    public boolean isExecutionInput()
    {
        return executionInput;
    }



    @Override
    public boolean isStartedTasks()
    {
        return startedTasks;
    }



    @Override
    public boolean isBatchCheck()
    {
        return batch;
    }



    @Override
    public boolean isTsoUsersCheckBox()
    {
        return tsoUsers;
    }




    @Override
    public boolean isSearchExpanded()
    {
        return searchExpanded;
    }


    @Override
    public boolean isQueuesExpanded()
    {
        return queuesExpanded;
    }



    @Override
    public String getPrefixComboItems()
    {
        return prefixComboItems;
    }



    @Override
    public String getOwnerComboItems()
    {
        return ownerComboItems;
    }



    @Override
    public String getRequestName()
    {
        return requestName;
    }

    @Override
    public String toString()
    {
        // Labels use the constructor parameter names (tsoUsersCheckBox, batchCheck, printSelection
        // and so on), not the field names, and every field is written.
        return "JesViewSearchOptions [tsoUsersCheckBox=" + tsoUsers + ", batchCheck=" + batch + ", startedTasks="
                + startedTasks + ", executionInput=" + executionInput + ", printSelection=" + print + ", ownerSelection="
                + owner + ", prefixSelection=" + prefix + ", ownerComboItems=" + ownerComboItems + ", prefixComboItems="
                + prefixComboItems + ", queuesExpanded=" + queuesExpanded + ", searchExpanded=" + searchExpanded
                + ", requestName=" + requestName + "]";
    }

    public void setRequestName(String requestName)
    {
        this.requestName = requestName;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException; setSearchExpanded behaves the same.
     */
    public void setQueuesExpanded(Boolean queuesExpanded)
    {
        this.queuesExpanded = queuesExpanded;
    }

    public void setSearchExpanded(Boolean searchExpanded)
    {
        this.searchExpanded = searchExpanded;
    }

    public void setPrefixComboItems(String prefixComboItems)
    {
        this.prefixComboItems = prefixComboItems;
    }

    public void setOwnerComboItems(String ownerComboItems)
    {
        this.ownerComboItems = ownerComboItems;
    }

}
