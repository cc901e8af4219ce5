/*
 * Answers an Eclipse property test by reporting whether the receiver editor can offer any z/OS
 * hyperlink syntax. An IElnetecEditor receiver is checked first for dataset hyperlinks, then for
 * Unix file hyperlinks. Each check runs only if its editor flag allows it. The property, args and
 * expected value are not used.
 */
package com.elnetec.frameworks.hostservices.hostexplorer;

import com.elnetec.frameworks.hostservices.hostexplorer.editors.IElnetecEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.ElnetecHyperlinkUtilities;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IEditorPart;

/**
 * Checks to see if hyperlink support is available on the given editor
 */
public class AddHyperlinkPropertyTester extends PropertyTester
{

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        // Stays false for null or non-IElnetecEditor receivers, or when both syntax lookups
        // return empty strings.
        boolean test = false;
        if ((receiver != null) && (receiver instanceof IEditorPart))
        {
            IEditorPart editorPart = (IEditorPart) receiver;
            if (editorPart instanceof IElnetecEditor)
            {
                IElnetecEditor topazEditor = (IElnetecEditor) editorPart;
                if (topazEditor.shouldDisplayZosDatasetHyperlinkSupport())
                {
                    String result = ElnetecHyperlinkUtilities.getValidZOSDatasetHyperlinkSyntax(editorPart);
                    // isEmpty is called on the result without a null check, so the utility must
                    // return a non-null string.
                    if (!result.isEmpty())
                    {
                        test = true;
                    }

                }
                // The Unix lookup is skipped once the dataset check has succeeded, so an editor
                // offering both needs only one lookup.
                if (!test && topazEditor.areZosUnixFileHyperlinksEnabled())
                {
                    String result = ElnetecHyperlinkUtilities.getValidZOSUnixHyperlinkSyntax(editorPart);
                    if (!result.isEmpty())
                    {
                        test = true;
                    }
                }
            }
        }
        return test;
    }
}
