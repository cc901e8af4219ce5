/*
 * Holds a mutable pair of strings, a copybook folder name and a project name, set together by the
 * constructor and changed one at a time through the setters; neither value is checked, so nulls
 * are stored as given.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal;

/**
 * This class contains information about copybook folder names and project names
 */
public class CopybookList 
{
    private String copybook;
    private String project;

    public CopybookList(String newFolderName, String newProjectName)
    {
        copybook = newFolderName;
        project =  newProjectName;
    }
    
    public void setCopybook(String newCopybook)
    {
        copybook = newCopybook;
    }
    
    public String getCopybook()
    {
        return copybook;
    }
    
    public void setProject(String newProject)
    {
        project = newProject;
    }
    
    public String getProject()
    {
        return project;
    }
}
