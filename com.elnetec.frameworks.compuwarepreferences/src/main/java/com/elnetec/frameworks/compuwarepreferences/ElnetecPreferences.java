/*
 * Workbench preference page whose values come from the plug-in's shared preference store, the same
 * store whose defaults PreferenceInitializer sets. The constructor binds that store and the
 * localized title before the workbench calls init and then createContents, which builds the page
 * body.
 */
package com.elnetec.frameworks.compuwarepreferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page 
 *
 */
public class ElnetecPreferences extends PreferencePage implements IWorkbenchPreferencePage {
    
    public static final String ID = "com.elnetec.frameworks.elnetecPreferences.preferencePage";
	
    /**
     * Constructor 
     */
    public ElnetecPreferences() {
        super();
        // getDefault() is dereferenced directly, so the activator instance must exist when the
        // page is constructed.
        setPreferenceStore(ElnetecPreferencesActivator.getDefault().getPreferenceStore());
        setTitle(ElnetecPreferenceMessages.elnetec_page_title); 
    }
    
    /**
     * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
     */
    public Control createContents(Composite parent) 
    {

        Composite childComp = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout();
        // Vertical stacks any children top to bottom; none are added here, so the body is empty.
        layout.type = SWT.VERTICAL;
        childComp.setLayout(layout);

        // The returned composite becomes the page's content control.
        return childComp;
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {

    }

}
