package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

/**
 * Tests to determine if the JES Refresh feature is enabled.
 */
public class HostExplorerCanRefreshJESPropertyTester extends PropertyTester {
    /**
     * Determines if the JES Refresh feature is enabled for the specified editor.
     * 
     * @param receiver
     *        an IEditorPart instance
     * @param property
     *        the property to test
     * @param args
     *        additional arguments to evaluate the property; not used.
     * @param expectedValue
     *        the expected value of the property; not used.
     * @return true if the JES Refresh feature is enabled, false otherwise
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        boolean testPassed = false;
        IEditorInput part = null;
        // Any non-null receiver is treated as an editor part.
        if (receiver != null) {
            IEditorPart editor = (IEditorPart) receiver;
            part = editor.getEditorInput();
            // An editor without input yields false.
            if (part != null) {
                // The job lookup is keyed only by the editor input's name, so two inputs sharing a
                // name give the same answer.
                String fileTitle = part.getName();
                // Check if this editor belongs to an executing job
                testPassed = HostExplorerUtilities.isJobExecuting(fileTitle);
            }
        }
        return testPassed;
    }

}
