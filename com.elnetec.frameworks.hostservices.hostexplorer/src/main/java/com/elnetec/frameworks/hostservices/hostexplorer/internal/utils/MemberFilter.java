/*
 * Hides PDS member nodes in the host explorer tree whose names do not match the member pattern in
 * parentheses in an enclosing filter node's name. The viewer select finds that filter node from
 * the parent tree path, or else from the first path of the current explorer selection. It exempts
 * several resource kinds and then calls compareToFilter. compareToFilter turns the text in
 * parentheses into an anchored regular expression when it holds an asterisk, and otherwise into a
 * case-insensitive equality test. The second select overload applies the same test to a bare
 * resource without the exemptions.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file.FileExImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos.GenerationDataGroupExImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos.LoadModuleSectionResourceExImpl;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Provides filtering capabilities for PDS members.
 *
 */
public class MemberFilter extends ViewerFilter
{

    private static final String CARET = "^"; //$NON-NLS-1$
    private static final String ASTERISK = "*"; //$NON-NLS-1$
    private static final String OPEN_PAREN = "("; //$NON-NLS-1$

    /**
     * Returns true, so the element is shown, whenever no filter node is found or the element is
     * not a resource node.
     */
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        boolean shouldDisplay = true;
        HostServiceFilterNode filterNode = null;
        if (parentElement instanceof TreePath)
        {
            filterNode = getFilterNode((TreePath) parentElement);
        }
        else if (element instanceof HostServiceHostResourceNode) {
            IStructuredSelection selection = HostExplorerUtilities.getHostExplorerTreeSelection();
            if (selection != null && !selection.isEmpty() && selection instanceof TreeSelection) {
                TreePath[] tpath = ((TreeSelection)selection).getPaths();
                filterNode = getFilterNode(tpath[0]);
            }
        }
        if ((filterNode != null) && (element instanceof HostServiceHostResourceNode))
        {
            HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) element;
            IHostResourceEx hostResource = hostResourceNode.getHostResource();
            IHostExplorerTreeNode parentNode = hostResourceNode.getParent();
            IHostResourceEx parentResource = parentNode.getHostResource();
            // Only nodes directly below another resource node are tested against the pattern; load
            // module sections, children of generation data groups and USS files always pass.
            if (!(hostResource instanceof LoadModuleSectionResourceExImpl) // always show LoadModuleSectionResource nodes
                    && (parentNode instanceof HostServiceHostResourceNode) // always show PDS and data set nodes
                    && !(parentResource instanceof GenerationDataGroupExImpl) // always show generation data sets
                    && !(hostResource instanceof FileExImpl) ) // always show USS folder and file nodes
            {
                shouldDisplay = compareToFilter(filterNode, hostResource.getName());
            }
        }
        return shouldDisplay;
    }

    /**
     * Compares the member name to the search term
     * @param filterNode the filter node
     * @param elementName the name of the member to compare
     * @return whether the element matches the filter term
     */
    public boolean compareToFilter(HostServiceFilterNode filterNode, String elementName)
    {
        String parentFilter = filterNode.getName();
        // Takes the text after the first open parenthesis, up to but not including the last
        // character, so USER.SRC(ABC*) yields ABC*. The name must contain '(' and end in a single
        // closing character.
        String memberName = parentFilter.substring(parentFilter.indexOf(OPEN_PAREN) + 1, parentFilter.length() - 1);
        boolean shouldDisplay;
        if (memberName.contains(ASTERISK))
        {
            // Each asterisk becomes .* and the pattern is anchored and uppercased, so ABC* becomes
            // ^ABC.*. matches() requires the whole element name to fit, and element names are
            // compared case-sensitively against the uppercased pattern.
            String regex = CARET + memberName.replaceAll("\\*", ".*").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
            // Dollar signs are escaped so they match literally: A$B* becomes ^A\$B.*.
            String regex2 = regex.replaceAll("\\$", "\\\\\\$"); //$NON-NLS-1$ //$NON-NLS-2$
            Pattern pattern = Pattern.compile(regex2);
            Matcher matcher = pattern.matcher(elementName);
            shouldDisplay = matcher.matches();
        }
        else
        {
            // Without an asterisk, the element name must equal the member text apart from case.
            shouldDisplay = elementName.equalsIgnoreCase(memberName);
        }
        return shouldDisplay;
    }

    /**
     * Checks whether the node is displayed by the filter
     * @param parentElement tree path to the parent filter node
     * @param element the node to check
     * @return whether the node should be displayed
     */
    public boolean select(TreePath parentElement, IHostResourceEx element)
    {
        boolean shouldDisplay = true;
        HostServiceFilterNode filterNode = getFilterNode(parentElement);
        if (filterNode != null)
        {
            shouldDisplay = compareToFilter(filterNode, element.getName());
        }
        return shouldDisplay;
    }

    /**
     * Scans the path from its first segment and returns the first filter node whose name contains
     * an open parenthesis, stopping as soon as one is found. It returns null when none matches,
     * which callers treat as no filtering.
     */
    private HostServiceFilterNode getFilterNode(TreePath nodePath)
    {
        HostServiceFilterNode filterNode = null;
        for (int i = 0 ; (i < nodePath.getSegmentCount()) && (filterNode == null) ; i++)
        {
            if (nodePath.getSegment(i) instanceof HostServiceFilterNode)
            {
                if (((HostServiceFilterNode)nodePath.getSegment(i)).getName().contains(OPEN_PAREN))
                {
                    filterNode = (HostServiceFilterNode)nodePath.getSegment(i);
                }
            }
        }
        return filterNode;
    }
}
