/*
 * Builds a project property page that lets the user choose a host code page from the code page
 * manager's table. The choice is kept as a persistent project property, with a copy in the
 * workbench preference store; both are keyed by project name. createContents builds a label and a
 * read-only combo, reads the stored value (project property first, preference store second) and
 * selects the matching row. If nothing is stored, it writes a default instead, then adds a
 * listener that stores every new selection. saveProjectCode writes the project property and only
 * logs failures, so the page never fails to open.
 */
package com.elnetec.frameworks.hostservices.copybooks.local.preferences;

import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LocalProjectCodepagePropertyPage extends PropertyPage implements IWorkbenchPropertyPage
{
    /**
     * Key prefix; the project name is appended, so each project gets its own entry in the shared
     * preference store and its own property name.
     */
    public static final String ELNETEC_LOCAL_PROJECT_CODE_PAGE = "Elnetec.LocalProjectCodePage_";
    private static final HostServicesLogger logger = new HostServicesLogger(LocalProjectCodepagePropertyPage.class);

    @Override
    protected Control createContents(Composite parent)
    {
        FormToolkit toolkit = new FormToolkit(Display.getCurrent());
        // Ties the toolkit's lifetime to the parent, so its resources are released when the page
        // is disposed.
        parent.addDisposeListener(e -> toolkit.dispose());
        toolkit.paintBordersFor(parent);
        GridLayout gridLayout = new GridLayout(2, false);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite comp = SWTFactory.createComposite(parent, gridData, gridLayout, 2);

        // Placeholder only; it is replaced by the manager's table before any row is read.
        String[][] codePageTable = new String[][]
        { { "" }, { "" } };

        String[] descriptionArray;

        try
        {
            ICodePageManager codePageManager = CodePageManager.getInstance();

            if (codePageManager != null)
            {
                codePageTable = codePageManager.obtainCodePageTable();
                // code page table to String[] descriptionArray
                descriptionArray = new String[codePageTable.length];
                // Column 0 of each row is both the displayed text and the stored value, so combo
                // index i maps to table row i; the lookup below and the listener depend on this
                // alignment.
                for (int i = 0; i < codePageTable.length; i++)
                    descriptionArray[i] = codePageTable[i][0];

                Label label = SWTFactory.createLabel(toolkit, comp, Messages.hostCodePageLabel);
                label.setBackground(comp.getBackground());
                final Combo codePageCombo = new Combo(comp, SWT.READ_ONLY);
                codePageCombo.setItems(descriptionArray);

                final IPreferenceStore prefStore = PlatformUI.getPreferenceStore();
                // The page's element is used as a project, and its name forms the per-project key.
                final IProject project = (IProject) getElement();
                final String projectName = project.getName();

                String projCodePage = null;
                try
                {
                    projCodePage = project.getPersistentProperty(new QualifiedName(
                            "com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature",
                            ELNETEC_LOCAL_PROJECT_CODE_PAGE + projectName));
                } catch (CoreException e)
                {
                    logger.error(e);
                }

                // The project property takes priority; the preference store is consulted only when
                // the property is absent.
                if (projCodePage == null)
                {
                    projCodePage = prefStore.getString(ELNETEC_LOCAL_PROJECT_CODE_PAGE + projectName);
                }

                String curCodePage = projCodePage;

                if (curCodePage != null && !curCodePage.isEmpty())
                {
                    for (int i = 0; i < codePageTable.length; i++)
                    {
                        String cpValue = codePageTable[i][0];
                        // Matching ignores case, so a stored "abc" selects a row "ABC"; if no row
                        // matches, the combo is left with no selection and nothing is written.
                        if (cpValue.equalsIgnoreCase(curCodePage))
                        {
                            codePageCombo.select(i);
                            break;
                        }
                    }
                }
                else
                {
                    // no code page stored yet: default to the table entry at index 34
                    int defaultIndex = 34;
                    codePageCombo.select(defaultIndex);
                    // Persists the default so the next opening finds a stored value; only the
                    // project property is written here, not the preference store.
                    saveProjectCode(codePageTable[defaultIndex][0], project, projectName);
                }

                codePageCombo.addSelectionListener(new SelectionListener()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        int index = codePageCombo.getSelectionIndex();
                        String selectedCodePage = descriptionArray[index];
                        // Writes both stores so that either read path in createContents returns
                        // the same selection.
                        prefStore.setValue(ELNETEC_LOCAL_PROJECT_CODE_PAGE + projectName, selectedCodePage);

                        // save the selection to the project
                        IProject project = (IProject) getElement();

                        saveProjectCode(selectedCodePage, project, projectName);
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                        // Treats a default selection such as pressing Enter the same as a normal
                        // selection.
                        widgetSelected(e);
                    }
                });
            }
        } catch (HostServicesCoreException e)
        {
            // If the manager call fails, the page shows an empty composite and the error is only
            // logged.
            logger.error(e);
        }

        return comp;
    }

    private void saveProjectCode(String curCodePage, IProject project, String projectName)
    {
        try
        {
            // Must use the same qualifier and key as the read in createContents, otherwise stored
            // values would not be found again.
            project.setPersistentProperty(new QualifiedName(
                    "com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature",
                    ELNETEC_LOCAL_PROJECT_CODE_PAGE + projectName), curCodePage);
        } catch (CoreException e)
        {
            logger.error(e);
        }
    }
}
