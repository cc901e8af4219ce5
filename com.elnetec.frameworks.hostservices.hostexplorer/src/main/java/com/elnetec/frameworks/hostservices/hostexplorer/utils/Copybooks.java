package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class manages the concept of a project's "copybook" resources. This is a user defined collection of members that
 * make up a copybook.
 *
 */
public class Copybooks
{
    /**
     * All state in this class is static and keyed by project or file, so every caller shares it.
     * Hashtable accepts neither null keys nor null values.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(Copybooks.class);

    // Constants
    protected static final String COPYBOOK_FILE_NAME = ".copybooks";

    // Additional member resources associated to a project.
    protected static Hashtable<IProject, String> m_AdditionalCopybookMembers = new Hashtable<>();

    // User defined copybook member resources of a project, as a ';' separated
    // list of paths.
    protected static Hashtable<IProject, String> m_customCopybookMembers = new Hashtable<>();

    // Cobol copybook file extensions
    private static Hashtable<IProject, List<String>> m_cobolCopybookExtensions = new Hashtable<>();

    // PLI Copybook file extensions
    private static Hashtable<IProject, List<String>> m_pliCopybookExtensions = new Hashtable<>();

    // Copybook member resources of a project.
    protected static Hashtable<IProject, String> m_ProjectCopybooks = new Hashtable<>();

    // All member resources of a project.
    protected static Hashtable<IProject, String> m_AllProjectMembers = new Hashtable<>();

    // User defined copybook member resources associated to a file, as a ';'
    // separated list of paths.
    protected static Hashtable<IFile, String> m_customCopybookFileToMembers = new Hashtable<>();

    /**
     * The calling process should invoke this function to clear the project level user defined copybook member list from
     * this class.
     *
     * @param project is the {@link IProject} to lookup the custom copybook members.
     */
    public static void clearCustomCopybookMembers(IProject project)
    {
        m_customCopybookMembers.remove(project);
    }

    /**
     * The calling process should invoke this function to clear the file level user defined copybook member list from
     * this class.
     *
     * @param file is the {@link IFile} to look up the custom copybook file members.
     */
    public static void clearCustomCopybookFileMembers(IFile file)
    {
        m_customCopybookFileToMembers.remove(file);
    }

    /**
     * Adds a member resource to this class's custom project level Copybook member list.
     *
     * @param program The program resource that is being opened.
     * @param resource The member resource to insert into the list.
     */
    public static void addCustomCopybookMember(IFile program, IResource resource)
    {
        // Records the folder both for the whole project and for this program file, appending
        // without sorting.
        addMember(resource, m_customCopybookMembers, false);
        addCustomFileCopybookMember(program, resource, false);
    }

    /**
     * Retrieves this class's custom project level Copybook member list.
     *
     * @param project The project to look up the custom copybooks for.
     *
     * @return The list of custom copybook resources associated to the specified project.
     */
    public static String getCustomProjectMembers(IProject project)
    {
        return m_customCopybookMembers.get(project);
    }

    /**
     * Retrieves this class's custom file level Copybook member list.
     *
     * @param file is the file to look up the custom copybooks for.
     *
     * @return The list of custom copybook resources associated to the specified file.
     */
    public static String getCustomMembers(IFile file)
    {
        // An exact entry for the file wins. Otherwise the first list containing the file's parent
        // folder path is used. Hashtable iteration order is unspecified, so with several matches
        // the one chosen is not fixed.
        String members = m_customCopybookFileToMembers.get(file);
        String resourcePath = (members == null) ? getResourcePath(file) : null;
        if (resourcePath != null)
        {
            // Fall back to a member list that contains the file's parent folder
            // Removes the file name: a path ending in "COPY/A.cbl" becomes one ending in "COPY".
            IPath path = new Path(resourcePath).removeLastSegments(1);
            resourcePath = path.toString();
            for (String strMembers : m_customCopybookFileToMembers.values())
            {
                ArrayList<String> memberList = new ArrayList<>();
                // Members are matched as whole ';'-separated paths, not substrings.
                String[] splitMemberList = strMembers.split(";");
                Collections.addAll(memberList, splitMemberList);

                if (memberList.contains(resourcePath))
                {
                    members = strMembers;
                    break;
                }
            }
        }

        return members;
    }

    /**
     * The calling process should invoke this function to clear the COBOL and PLI copybook file extensions from this
     * class.
     *
     * @param project is the {@link IProject} to lookup the copybook extensions.
     */
    public static void clearCopybookExtensions(IProject project)
    {
        m_cobolCopybookExtensions.remove(project);
        m_pliCopybookExtensions.remove(project);
    }

    /**
     * Returns the set of COBOL copybook extensions associated to the specified project. Returns null if there are none.
     *
     * @return The collection of COBOL copybook extensions.
     */
    public static String getCobolCopybookExtensions(IProject project)
    {
        return getCopybookExtensions(m_cobolCopybookExtensions, project);
    }

    /**
     * Adds an extensions to the set of existing COBOL copybook extensions associated to the specified project
     *
     * @param project is the {@link IProject} to add the copybook extension too.
     * @param extension is the extension that indicates if it is a copybook file extension.
     */
    public static void addCobolCopybookExtension(IProject project, String extension)
    {
        addCopybookExtension(m_cobolCopybookExtensions, project, extension);
    }

    /**
     * Returns the set of PLI copybook extensions. Returns null if there are none.
     *
     * @return The collection of PLI copybook extensions.
     */
    public static String getPliCopybookExtensions(IProject project)
    {
        return getCopybookExtensions(m_pliCopybookExtensions, project);
    }

    /**
     * Adds an extensions to the set of existing PLI copybook extensions
     *
     * @param project Project Copybook Extension
     * @param extension The extensions that needs to be added
     */
    public static void addPliCopybookExtension(IProject project, String extension)
    {
        addCopybookExtension(m_pliCopybookExtensions, project, extension);
    }

    /**
     * Adds an extensions to the set of existing copybook extensions for a project
     *
     * @param copybookExtensions copybook extension list
     * @param project Project Copybook Extension
     * @param extension The extensions that needs to be added
     */
    private static void addCopybookExtension(Hashtable<IProject, List<String>> copybookExtensions, IProject project,
        String extension)
    {
        // The list is created on first use. Insertion order is kept and duplicate extensions are
        // ignored.
        List<String> extensionList = copybookExtensions.get(project);
        if (extensionList == null)
        {
            extensionList = new ArrayList<>();
            copybookExtensions.put(project, extensionList);
        }
        if (!extensionList.contains(extension))
        {
            extensionList.add(extension);
        }
    }

    /**
     * Sets the COBOL copybook extensions
     *
     * @param project Project Copybook Extension
     * @param extensions the COBOL extensions to save.
     */
    public static void setCobolExtensions(IProject project, String extensions)
    {
        // The old list is removed first, so the new string replaces it rather than merging.
        m_cobolCopybookExtensions.remove(project);
        // Splitting on a single space keeps empty entries: "cpy  cbl" yields "cpy", "", "cbl".
        // Empty entries are stored but skipped when read back.
        String[] extensionArray = extensions.split(" ");
        for (String extension : extensionArray)
        {
            addCobolCopybookExtension(project, extension);
        }
    }

    /**
     * Sets the PLI copybook extensions for the project
     * 
     * @param project Project Copybook Extension
     * @param extensions the PLI extensions
     */
    public static void setPliExtensions(IProject project, String extensions)
    {
        m_pliCopybookExtensions.remove(project);
        String[] extensionArray = extensions.split(" ");
        for (String extension : extensionArray)
        {
            addPliCopybookExtension(project, extension);
        }
    }

    /**
     * Adds member resources to this class's custom project level Copybook member list.
     *
     * @param project Project Copybook Extension
     * @param customMembers The member resources to insert into the list.
     */
    public static void setCustomProjectMembers(IProject project, String customMembers)
    {
        // Null or empty input removes the entry, so the table never holds an empty member string.
        if ((customMembers != null) && (customMembers.length() > 0))
        {
            m_customCopybookMembers.put(project, customMembers);
        }
        else
        {
            m_customCopybookMembers.remove(project);
        }
    }

    /**
     * Adds member resources to this class's custom file level Copybook member list.
     *
     * @param file Target File to add the Copybook
     * @param customMembers The member resources to insert into the list.
     */
    public static void setCustomFileMembers(IFile file, String customMembers)
    {
        // Same rule at file level: null or empty clears the file's entry.
        if ((customMembers != null) && (customMembers.length() > 0))
        {
            m_customCopybookFileToMembers.put(file, customMembers);
        }
        else
        {
            m_customCopybookFileToMembers.remove(file);
        }
    }

    /**
     * Returns the list of extensions formatted to display the list in properties
     *
     * @param copybookExtensions copybook extension list
     * @param project Project Extension
     *
     * @return Returns the list of extensions
     */
    private static String getCopybookExtensions(Hashtable<IProject, List<String>> copybookExtensions, IProject project)
    {
        // Returns null when the project has no list or an empty one. Otherwise entries are
        // space-joined with a trailing space, e.g. "cpy" and "cbl" give "cpy cbl ". If every entry
        // is empty, the result is "", not null.
        String extensions = null;
        List<String> extensionList = copybookExtensions.get(project);
        if ((extensionList != null) && (extensionList.size() > 0))
        {
            StringBuilder extensionsBuilder = new StringBuilder();
            for (String extension : extensionList)
            {
                if (extension.length() > 0)
                {
                    extensionsBuilder.append(extension);
                    extensionsBuilder.append(" ");
                }
            }
            extensions = extensionsBuilder.toString();
        }

        return extensions;
    }

    /**
     * Adds a member resource to a specified copybook member hashtable.
     *
     * @param resource The member resource to insert into the list.
     * @param memberTable The member table to insert into.
     */
    public static void addMember(IResource resource, Hashtable<IProject, String> memberTable, boolean sort)
    {
        String projectMembers = null;
        String value = null;
        // Only folders in an existing project are recorded. Files and projects are ignored without
        // notice.
        if (resource.getType() == IResource.FOLDER)
        {
            // Next lookup the resource's associated project.
            IProject project = resource.getProject();
            if (project.exists())
            {
                // Retrieve the project's member resource list.
                if (memberTable.containsKey(project))
                {
                    projectMembers = memberTable.get(project);
                }

                // Build the target path.
                String completePath = getResourcePath(resource);
                if (completePath == null)
                {
                    return;
                }

                // Finally, update the copybook member list.
                if ((projectMembers != null) && (projectMembers.length() > 0))
                {
                    ArrayList<String> memberList = new ArrayList<>();
                    String[] splitMemberList = projectMembers.split(";");
                    Collections.addAll(memberList, splitMemberList);

                    // Add the new resource to the list if it does not
                    // already exist in the list. We have no means to
                    // enforce if a 'copybook' is being added twice from a
                    // different source.
                    if (!memberList.contains(completePath))
                    {
                        // The entry is removed and then put back, so another thread can briefly
                        // see the project with no members.
                        memberTable.remove(project);
                        memberList.add(completePath);
                        if (memberList.size() > 0)
                        {
                            // With sort, the whole list is re-sorted lexicographically, including
                            // earlier entries. Without it, the new path goes to the end.
                            if (sort)
                            {
                                Collections.sort(memberList);
                            }
                            for (int i = 0; i < memberList.size(); i++)
                            {
                                if (value == null)
                                {
                                    value = memberList.get(i).toString();
                                }
                                else
                                {
                                    value += ";" + memberList.get(i).toString();
                                }
                            }
                        }

                        // Store the updated list
                        if (value != null)
                        {
                            memberTable.put(project, value);
                        }
                    }
                }
                else
                {
                    // The first member is stored as a bare path with no separator.
                    memberTable.put(project, completePath);
                }
            }
        }
    }

    /**
     * File-level version of addMember. Unlike addMember, it accepts any resource type and does not
     * check that the project exists.
     */
    public static void addCustomFileCopybookMember(IFile program, IResource resource, boolean sort)
    {
        String value = null;
        String members = m_customCopybookFileToMembers.get(program);
        String completePath = getResourcePath(resource);
        if (completePath == null)
        {
            return;
        }
        // Duplicates are detected by exact path match against the ';'-separated list.
        if ((members != null) && (members.length() > 0))
        {
            ArrayList<String> memberList = new ArrayList<>();
            String[] splitMemberList = members.split(";");
            Collections.addAll(memberList, splitMemberList);

            // Add the new resource to the list if it does not
            // already exist in the list. We have no means to
            // enforce if a 'copybook' is being added twice from a
            // different source.
            if (!memberList.contains(completePath))
            {
                m_customCopybookFileToMembers.remove(program);
                memberList.add(completePath);
                if (memberList.size() > 0)
                {
                    if (sort)
                    {
                        Collections.sort(memberList);
                    }
                    for (int i = 0; i < memberList.size(); i++)
                    {
                        if (value == null)
                        {
                            value = memberList.get(i).toString();
                        }
                        else
                        {
                            value += ";" + memberList.get(i).toString();
                        }
                    }
                }

                // Store the updated list
                if (value != null)
                {
                    m_customCopybookFileToMembers.put(program, value);
                }
            }
        }
        else
        {
            // The first member is stored as a bare path with no separator.
            m_customCopybookFileToMembers.put(program, completePath);
        }
    }

    /**
     * Returns the file system path of the specified resource
     *
     * @param resource The resource to get the path for
     * @return The file system path representing the resource
     */
    private static String getResourcePath(IResource resource)
    {
        // Collects folder names up to the first non-folder parent, normally the project. A file X
        // in folder A/B of a project gives "A/B/X".
        IPath resourcePath = new Path(resource.getName());
        IContainer parent = resource.getParent();
        while (parent != null)
        {
            if (parent instanceof IFolder)
            {
                resourcePath = new Path(parent.getName()).append(resourcePath);
            }
            else
            {
                break;
            }
            parent = parent.getParent();
        }

        IPath completePath = null;
        try
        {
            IProject project = resource.getProject();
            if ((project != null))
            {
                // Only accessible projects with this nature take the host branch. All others use
                // the project location plus the folder chain.
                if (project.isAccessible() && project.hasNature("com.elnetec.ecc.core.natures.onlineProjectNature"))
                {
                    String strHostURI = HostExplorerUtilities.getHostUriString(resource);
                    if (strHostURI != null)
                    {
                        // place host resources under the file repository
                        // project
                        IProject facadeProject = HostServicesFileRepositoryFacade.getProject();
                        // The file repository project is created on demand so its location can be
                        // resolved.
                        if (!facadeProject.exists())
                        {
                            facadeProject.create(null);
                        }
                        // The decoded path of the location URI: "file:/C:/ws/P" becomes "C:/ws/P"
                        // and "file:/home/u/my%20ws/P" becomes "/home/u/my ws/P".
                        completePath = new Path(facadeProject.getLocationURI().getPath());

                        IHostURI hostURI = HostURI.createInstance(strHostURI);
                        IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
                        // Host resources are placed under the repository project by host name and
                        // resource name only, without the folder chain.
                        completePath = completePath.append(host.getNameForFilePath());
                        completePath = completePath.append(resource.getName());
                    }
                    else
                    {
                        completePath = new Path(project.getLocationURI().getPath());
                        completePath = completePath.append(resourcePath);
                    }
                }
                else
                {
                    // "file:/C:/ws/P" plus "A/B/X" gives "C:/ws/P/A/B/X".
                    completePath = new Path(project.getLocationURI().getPath());
                    completePath = completePath.append(resourcePath);
                }
            }
        }
        catch (CoreException | URISyntaxException | HostServicesException e)
        {
            // log the error but gracefully recover
            logger.error(String.format("Unable to create copybook valid project member path for resource: %s. Exception: %s",
                resource.getName(), e.toString()));
        }

        String strCompletePath = null;
        if (completePath != null)
        {
            strCompletePath = completePath.toString();
        }

        return strCompletePath;
    }

    /**
     * Removes a member from the custom copybook member list.
     * @param ifile - the file that is represented by the custom copybook property
     */
    public static void removeCustomerMember(IFile ifile)
    {
        // A null file is ignored.
        if (ifile != null)
        {
            m_customCopybookFileToMembers.remove(ifile);
        }
    }

    /**
     * Removes a member resource from a specified copybook member hashtable.
     *
     * @param resource The member resource to remove from list.
     * @param memberTable The member table to remove from.
     */
    public static void removeMember(IResource resource, Hashtable<IProject, String> memberTable)
    {
        String projectMembers = null;

        // Like addMember, only folders are handled.
        if (resource.getType() == IResource.FOLDER)
        {
            IProject project = resource.getProject();

            if (memberTable.containsKey(project))
            {
                projectMembers = memberTable.get(project);
            }

            // Build the target path.
            String completePath = getResourcePath(resource);

            // Finally, update the copybook member list.
            if ((projectMembers != null) && (completePath != null))
            {
                // The substring check is only a quick filter. Removal below compares whole tokens
                // exactly.
                if ((projectMembers.length() > 0) && projectMembers.contains(completePath))
                {
                    String value = null;
                    String[] tokens = projectMembers.split(";");
                    for (int i = 0; i < tokens.length; i++)
                    {
                        if (tokens[i].compareTo(completePath) != 0)
                        {
                            if (value == null)
                            {
                                value = tokens[i].toString();
                            }
                            else
                            {
                                value += ";" + tokens[i].toString();
                            }
                        }
                    }

                    // If no tokens remain, the project's entry is removed entirely rather than
                    // stored as empty.
                    memberTable.remove(project);

                    if (value != null)
                    {
                        memberTable.put(project, value);
                    }
                }
            }
        }
    }

    /**
     * Returns the hashtable that contains the project and the list of copybook members associated to the project.
     *
     * @return The hashtable that contains the project and the list of its copybook members.
     */
    public static Hashtable<IProject, String> getProjectCopybooks()
    {
        // Returns the live shared table, not a copy. Changes made by callers affect all users.
        return m_ProjectCopybooks;
    }

    /**
     * Returns the hashtable that contains the project and the list of all members associated to the project.
     *
     * @return The hashtable that contains the project and the list of all its members.
     */
    public static Hashtable<IProject, String> getAllProjectMembers()
    {
        // Live shared table: changes made by callers affect all users.
        return m_AllProjectMembers;
    }

    /**
     * Returns the hashtable that contains the additional members associated to the project.
     *
     * @return The hashtable that contains the additional members associated to the project.
     */
    public static Hashtable<IProject, String> getAdditionalProjectMembers()
    {
        // Live shared table: changes made by callers affect all users.
        return m_AdditionalCopybookMembers;
    }
}
