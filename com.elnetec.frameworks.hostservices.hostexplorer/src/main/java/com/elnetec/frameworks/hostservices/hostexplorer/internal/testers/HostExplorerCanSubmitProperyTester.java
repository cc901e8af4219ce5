package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Tests to determine if a resource can be submitted.
 */
public class HostExplorerCanSubmitProperyTester extends PropertyTester {
	private static HostServicesLogger logger = new HostServicesLogger(HostExplorerCanSubmitProperyTester.class);

	/**
	 * Determines if the specified resource is submittable or not.
	 * 
	 * @param receiver
	 *        An IStructuredSelection instance or an IEditorPart
	 * @param property
	 *        the property to test
	 * @param args
	 *        additional arguments to evaluate the property; not used.
	 * @param expectedValue
	 *        the expected value of the property; not used.
	 * @return true if the resource is submittable, false otherwise
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		if (receiver != null) {
            // Editor parts are checked directly; any other non-null receiver is handled as a
            // structured selection.
            if (receiver instanceof IEditorPart) {
               IEditorPart editorPart = (IEditorPart)receiver;
               testPassed =  HostExplorerUtilities.canSubmit(editorPart, property); 
            }
            else {
				IStructuredSelection selection = (IStructuredSelection) receiver;
				// A single element is checked as an editor input. Any other size, including zero,
				// only requires the JES service to be obtainable.
				if (selection.size() == 1) {
			    	testPassed = checkSelectedElement(property, selection);
				}
			    else {
			    	testPassed = checkJesServiceAvailable();
			    }
            }
		}

		return testPassed;
	}

	/*
	 * Check if the JES manager service is available.
	 */
	private boolean checkJesServiceAvailable() {
		boolean testPassed = false;
		IJESManagerEx jesServices = null;
		// A lookup failure is logged and turned into a false result instead of escaping from the
		// test.
		try {
			jesServices = JESManagerEx.getInstance();
		}
		catch (HostServicesException e) {
			logger.error("Unable to locate Host Services JES service.");
		}
		if (jesServices != null) {
			// Check if the JES Service is available.
			testPassed = true;
		}
		return testPassed;
	}

	/*
	 * Check the selected element, checking if it is an IEditorInput instance.
	 */
	private boolean checkSelectedElement(String property, IStructuredSelection selection) {
        boolean testPassed = false;
		Object node = selection.getFirstElement();
		// The selected input only gates the check; canSubmit is evaluated against the active
		// editor of the active window. With no active window the result is false.
		if (node instanceof IEditorInput) {
		    IWorkbenchWindow window = WorkbenchUiUtils.getActiveWorkbenchWindow();
			if (window != null) {
			   IEditorPart editorPart = window.getActivePage().getActiveEditor();
			   testPassed = HostExplorerUtilities.canSubmit(editorPart, property);
			}
		}
		return testPassed;
	}
}
