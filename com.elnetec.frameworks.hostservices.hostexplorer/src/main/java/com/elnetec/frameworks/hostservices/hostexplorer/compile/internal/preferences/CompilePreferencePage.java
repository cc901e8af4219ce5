/*
 * Builds the compile preference page from field editors bound to the Host Explorer plug-in's
 * preference store. One group holds the automatic-collect settings: an on/off switch, a severity
 * threshold and a link target. A second group holds the manual-collect link target. Three more
 * switches sit directly on the page. Restoring defaults first resets the stored compile
 * preferences and then reloads every field from its default.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.preferences;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.PreferenceInitializer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for compile preferences.
 */
public class CompilePreferencePage extends
		FieldEditorPreferencePage implements
		IWorkbenchPreferencePage
{
	/**
	 * Page identifier under which this preference page is registered.
	 */
	public static final String	ID	= "com.elnetec.frameworks.hostservices.hostexplorer.preferences.CompilePreferences"; //$NON-NLS-1$

	/**
	 * Creates the page with a flat field editor layout.
	 */
	public CompilePreferencePage()
	{
		// FLAT style hands each field editor its own parent, so the layout is built by hand in
		// createFieldEditors.
		super(FLAT);

		// Every field editor on the page loads from and stores into this plug-in's preference
		// store.
		setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
		setDescription(HostExplorerMessages.preferences_compile_settings);
		setTitle(HostExplorerMessages.preferences_compile_title);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(
		IWorkbench workbench)
	{
		// Nothing needed
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	@Override
	protected void createFieldEditors()
	{
		// There is a single column of equal width, and the horizontal margin is removed so the
		// groups line up with the page edges.
		GridLayout gridLayout = new GridLayout(
			1,
			true);
		gridLayout.marginWidth = 0;
		// With FLAT, each getFieldEditorParent call makes a new composite without a layout, so the
		// one taken here is kept and given a layout.
		Composite parent = getFieldEditorParent();
		// FillLayout makes the single child composite take all the space of the parent.
		parent.setLayout(new FillLayout());
		Composite comp = SWTFactory.createComposite(
			parent,
			new GridData(
				SWT.FILL,
				SWT.TOP,
				true,
				true),
			gridLayout);

		// The automatic group does not grab extra space, while the manual group below it does.
		Group autoCollectGroup = SWTFactory.createGroup(
			comp,
			HostExplorerMessages.preferences_label_auto_collect_group,
			new GridData(
				SWT.FILL,
				SWT.TOP,
				false,
				false),
			null);

		Group manualCollectGroup = SWTFactory.createGroup(
			comp,
			HostExplorerMessages.preferences_label_manual_collect_group,
			new GridData(
				SWT.FILL,
				SWT.TOP,
				true,
				true),
			null);

		// One variable is reused for each boolean editor; addField keeps each editor, so
		// reassigning the variable loses nothing.
		BooleanFieldEditor editor;
		editor = new BooleanFieldEditor(
			"compileAutoCollect", //$NON-NLS-1$
			HostExplorerMessages.preferences_compile_auto_collect,
			BooleanFieldEditor.DEFAULT,
			autoCollectGroup);
		addField(editor);

		// The combo shows the localized labels but stores one letter, I, W, E, S or U, under
		// compileMinReturnCode.
		String[][] returnCodeNamesAndValues = { //
		{ HostExplorerMessages.compile_severity_info, String.valueOf('I') },
				{ HostExplorerMessages.compile_severity_warn, String.valueOf('W') },
				{ HostExplorerMessages.compile_severity_error, String.valueOf('E') },
				{ HostExplorerMessages.compile_severity_severe, String.valueOf('S') },
				{ HostExplorerMessages.compile_severity_unrecoverable, String.valueOf('U') } };
		ComboFieldEditor comboEditor;
		comboEditor = new ComboFieldEditor(
			"compileMinReturnCode", //$NON-NLS-1$
			HostExplorerMessages.preferences_compile_severity_threshold,
			returnCodeNamesAndValues,
			autoCollectGroup);
		addField(comboEditor);

		// The stored values are "source", "listing" or "prompt". The same array is used for both
		// the automatic and the manual link preference.
		String[][] linkNamesAndValues = { //
		{ HostExplorerMessages.preferences_compile_link_to_source, "source" }, //$NON-NLS-1$
				{ HostExplorerMessages.preferences_compile_link_to_listing, "listing" }, //$NON-NLS-1$
				{ HostExplorerMessages.preferences_compile_link_prompt, "prompt" } }; //$NON-NLS-1$
		comboEditor = new ComboFieldEditor(
			"autoCollectLink", //$NON-NLS-1$
			HostExplorerMessages.preferences_compile_link,
			linkNamesAndValues,
			autoCollectGroup);
		addField(comboEditor);

		comboEditor = new ComboFieldEditor(
			"manualCollectLink", //$NON-NLS-1$
			HostExplorerMessages.preferences_compile_link,
			linkNamesAndValues,
			manualCollectGroup);
		addField(comboEditor);

		// These three switches are placed directly on the page composite, outside both groups.
		editor = new BooleanFieldEditor(
			"compileActivateProblemsView", //$NON-NLS-1$
			HostExplorerMessages.preferences_compile_activate_problems_view,
			BooleanFieldEditor.DEFAULT,
			comp);
		addField(editor);

		editor = new BooleanFieldEditor(
			"showCompileRequirementsDialog", //$NON-NLS-1$
			HostExplorerMessages.preferences_show_compile_requirements_dialog,
			BooleanFieldEditor.DEFAULT,
			comp);
		addField(editor);

		editor = new BooleanFieldEditor(
			"showCompileSourceNotFoundDialog", //$NON-NLS-1$
			HostExplorerMessages.preferences_show_compile_source_not_found_dialog,
			BooleanFieldEditor.DEFAULT,
			comp);
		addField(editor);

		// Both groups get a two-column layout only after all their field editors exist, so each
		// combo's label and control share a row.
		SWTFactory.setGroupLayout(
			autoCollectGroup,
			2);
		SWTFactory.setGroupLayout(
			manualCollectGroup,
			2);
		// The dialog font is applied to the whole control tree, then the layout is recomputed so
		// the new group layouts and fonts take effect.
		Dialog.applyDialogFont(parent);
		parent.layout(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults()
	{
		// reset all the compile preferences so that every compile field is covered.
		PreferenceInitializer.restoreDefaultElnetecCompilePreferences();
		// The store defaults are reset first, then the superclass loads each field editor's
		// default value into its control.
		super.performDefaults();
	}
}
