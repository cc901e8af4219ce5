package com.elnetec.frameworks.hostservices.client.ui;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * 
 * Action base-class to get the current selection seen by the Repository Resource
 * View (or selections with other views as well). The
 * <code>Selection Provider</code> is typically a <code>StructuredViewer</code>
 * or <code>WorkbenchPages</code> element.
 * 
 */
public abstract class SelectionAction extends Action implements
		ISelectionChangedListener {

	/**
	 * The current structured selection this action works on.
	 */
	protected IStructuredSelection m_selection;

	/**
	 * Constructs a new <code>SelectionAction</code>. The selection will be set
	 * at a later time.
	 */
	public SelectionAction() {
		// The action stays disabled until a structured selection passes one of the property
		// testers. With no testers (the default), only a subclass can enable it.
		setEnabled(false);
	}

	/**
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();

		// Other selection kinds are ignored, and the previous selection and enabled state are
		// kept.
		if (selection instanceof IStructuredSelection) {
			m_selection = (IStructuredSelection) selection;

			PropertyTester[] testers = getPropertyTesters();
			if (testers != null) {
				boolean bEnableAction = false;
				// Any single tester accepting the selection enables the action. An empty tester
				// array disables it.
				for (PropertyTester pTester : testers) {
					if (pTester.test(m_selection, null, null, null)) {
						bEnableAction = true;
						break;
					}
				}
				setEnabled(bEnableAction);
			}
		}
	}

	/**
	 * Set the selection the selection action is to work on.
	 * 
	 * @param selection
	 *            The selection to set.
	 */
	public void setSelection(IStructuredSelection selection) {
		// Unlike selectionChanged, this does not re-run the testers or change the enabled state.
		m_selection = selection;
	}

	/**
	 * @return An array of <code>PropertyTesters</code> that will determine if
	 *         this <code>Action</code> is Enabled.
	 */
	protected PropertyTester[] getPropertyTesters() {
		return null;
	}

}
