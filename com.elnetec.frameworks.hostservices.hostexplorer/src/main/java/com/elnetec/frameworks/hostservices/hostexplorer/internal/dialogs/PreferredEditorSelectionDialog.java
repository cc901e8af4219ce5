package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.OpenActionExtension;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.EditorSelectionDialog;

/**
 * 
 * Lets the user choose the preferred editor to use for a particular PDS
 * member or dataset when opening the resource from the Host Explorer view.
 * 
 */
public class PreferredEditorSelectionDialog extends ElnetecTitleAreaDialog {

	/**
	 * Editor id that is never offered as the proposed editor; getImage also uses it to pick the
	 * system external editor icon when a descriptor has no image.
	 */
	private static final String SYSTEM_EXTERNAL_EDITOR = "org.eclipse.ui.systemExternalEditor"; //$NON-NLS-1$
	protected final IEditorRegistry editorRegistry;
	protected final IExtensionRegistry extensionRegistry;

	/**
	 * Static, so images are shared by every instance of this dialog. Each ImageDescriptor is
	 * turned into an Image once and reused afterwards.
	 */
	private static Hashtable<ImageDescriptor, Image> imageCache = new Hashtable<ImageDescriptor, Image>();
	private IEditorDescriptor m_selectedDescriptor = null;
	private boolean m_browse;
	private IHostResourceEx m_hostResource;
	private Button m_preferredEditorButton;
	private Button m_otherButton;
	private Table m_preferredEditorList;

	/**
	 * Constructs a PreferredEditorSelectionDialog.
	 * <p>
	 * 
	 * @param hostResource
	 *            the host resource for which the editor is to be determined.
	 * @param browse
	 *            true if the resource should be browsed, otherwise false.
	 * </p>
	 */
	public PreferredEditorSelectionDialog(IHostResourceEx hostResource, boolean browse) {
		
		// Display.getCurrent() is null off the UI thread, so this dialog must be constructed on
		// the UI thread.
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.editor_selection_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		editorRegistry = PlatformUI.getWorkbench().getEditorRegistry();
		extensionRegistry = Platform.getExtensionRegistry();
		m_browse = browse;
		m_hostResource = hostResource;
	}

	/**{@inheritDoc}
	 * 
	 */
	protected Composite createDialogControls(Composite parent) {

		String browseWithLabel = HostExplorerMessages.editor_selection_dialog_browse_with;
		if (!m_browse) {
			browseWithLabel = HostExplorerMessages.editor_selection_dialog_edit_with;
		}

		setMessage(HostExplorerMessages.editor_selection_dialog_message);
		setTitle(HostExplorerMessages.editor_selection_dialog_title);

		// layout parent composite
		GridLayout gridLayout = new GridLayout(1, false);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);

		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		// comp composite
		gridData = new GridData(GridData.FILL, GridData.CENTER, true, true);
		Composite comp = SWTFactory.createComposite(parentComp, gridData, gridLayout);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.verticalSpan = 2;
		gridData.horizontalSpan = 1;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessHorizontalSpace = true;

		// "browse with:" label
		Label label = SWTFactory.createLabel(comp, browseWithLabel);
		label.setLayoutData(gridData);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.verticalSpan = 1;
		gridData.verticalIndent = 5;
		gridData.horizontalSpan = 1;
		gridData.grabExcessHorizontalSpace = true;

		// create the "Preferred Editor(s)" radio button
		m_preferredEditorButton = new Button(comp, SWT.RADIO);
		m_preferredEditorButton.setText(HostExplorerMessages.editor_selection_dialog_preferred_editor);
		m_preferredEditorButton.setLayoutData(gridData);

		gridData = new GridData();
		gridData.verticalSpan = 5;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalIndent = 20;
		gridData.horizontalSpan = 1;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;

		// create the list of preferred editor(s)
		m_preferredEditorList = new Table(comp, SWT.SINGLE | SWT.BORDER);
		m_preferredEditorList.setLayoutData(gridData);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalSpan = 1;

		// create the "other..." radio button
		gridData.verticalIndent = 5;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		m_otherButton = new Button(comp, SWT.RADIO);
		m_otherButton.setText(HostExplorerMessages.editor_selection_dialog_other_editor);
		m_otherButton.setLayoutData(gridData);

		// The list is filled before the listeners are attached, and populateEditorList sets
		// m_selectedDescriptor itself. Programmatic select and setSelection calls do not fire
		// selection events in SWT.
		populateEditorList();
		addListeners();

		m_preferredEditorButton.setSelection(true);

		return parentComp;
	}

	private void addListeners() {

		// add the SelectionListener for the "other..." button
		m_otherButton.addSelectionListener(new SelectionAdapter() {

			// SWT radio buttons also fire widgetSelected when they are deselected, so act only
			// when this button became selected.
			public void widgetSelected(SelectionEvent e) {
				if (m_otherButton.getSelection()) {

					String message = HostExplorerMessages
							.bind(HostExplorerMessages.open_with_contribution_menu_editor_selection_dialog_message, m_hostResource.getName());

					EditorSelectionDialog dialog = new EditorSelectionDialog(Display.getCurrent().getActiveShell());
					dialog.setMessage(message);
					// Disabled before the choice, since choosing an editor disposes the list.
					m_preferredEditorList.setEnabled(false);

					// Choosing an editor here closes the dialog at once through okPressed, which
					// opens the editor. Cancelling clears the choice, so OK does nothing until the
					// user picks again or switches back to the list.
					if (dialog.open() == Window.OK) {
						m_selectedDescriptor = dialog.getSelectedEditor();
						PreferredEditorSelectionDialog.this.okPressed();
					} else {
						m_selectedDescriptor = null;
					}
				}
			}
		});

		// add the SelectionAdapter for the "Preferred Editor(s)" button
		m_preferredEditorButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (m_preferredEditorButton.getSelection()) {
					m_preferredEditorList.setEnabled(true);
					// Restores the list's current item as the choice. This is null if no row is
					// selected.
					m_selectedDescriptor = getSelectedListItemDescriptor();
				}
			}
		});

		// add the SelectionListener for the preferred editor(s) list
		m_preferredEditorList.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				m_selectedDescriptor = getSelectedListItemDescriptor();
			}
		});
	}

	/**
	 * Returns null when no row is selected. Otherwise it returns the descriptor stored as the
	 * row's data by addEditorToList.
	 */
	protected IEditorDescriptor getSelectedListItemDescriptor() {

		IEditorDescriptor descriptor = null;

		if (m_preferredEditorList.getSelectionIndex() > -1) {
			TableItem[] items = m_preferredEditorList.getSelection();
			if (items.length > 0) {
				descriptor = (IEditorDescriptor) items[0].getData();
			}
		}

		return descriptor;
	}

	/**
	 * Does nothing when there is no host resource, which leaves the list empty and
	 * hasPreferredEditors false.
	 */
	protected void populateEditorList() {

		// Candidate editors are added in this order: the proposed editor,
		// the editors registered for the file name, the vendor owned editors
		// and the editors of the open action extensions. Each editor id is
		// added only once.

		if (m_hostResource != null) {
			
			String filename = HostExplorerUtilities.getFileNameAndExtension(m_hostResource);

			ArrayList<String> alreadyMapped = new ArrayList<String>();

			IEditorDescriptor proposedEditorDescriptor = HostExplorerIDE.findProposedEditorId(filename);
			if (proposedEditorDescriptor != null) {
				String proposedID = proposedEditorDescriptor.getId();
				// The system external editor is skipped only when it is the proposed editor. Other
				// sources are not filtered for it.
				if (!SYSTEM_EXTERNAL_EDITOR.equals(proposedID)) {
					if (HostExplorerUtilities.isElnetecOwnedEditor(proposedID)) {
						// don't add the vendor owned proposed editor to the
						// list if it's a vsam dataset.
						if (!(m_hostResource instanceof IVSAMDatasetEx)) {
							addEditorToList(proposedEditorDescriptor);
							alreadyMapped.add(proposedEditorDescriptor.getId());
						}
					} else {
						addEditorToList(proposedEditorDescriptor);
						alreadyMapped.add(proposedEditorDescriptor.getId());
					}
				}
			}

			IEditorDescriptor[] registeredEDs = editorRegistry.getEditors(filename);
			if (registeredEDs.length > 0) {
				for (IEditorDescriptor regED : registeredEDs) {
					if (!alreadyMapped.contains(regED.getId())) {
						addEditorToList(regED);
						alreadyMapped.add(regED.getId());
					}
				}
			}

			// add the vendor owned editor(s)
			IConfigurationElement[] configurationElements = extensionRegistry.getConfigurationElementsFor("org.eclipse.ui.editors");
			for (IConfigurationElement element : configurationElements) {
				// alreadyMapped holds editor ids, so a descriptor found by several sources appears
				// once, at its first position.
				String id = element.getAttribute("id");
				// if the editor hasn't already been added, and
				// it is a vendor owned editor
				if (!alreadyMapped.contains(id) && HostExplorerUtilities.isElnetecOwnedEditor(id)) {
					// don't add the editor to the list if it's a
					// vsam dataset.
					if (!(m_hostResource instanceof IVSAMDatasetEx)) {
						IEditorDescriptor descriptor = PlatformUI.getWorkbench().getEditorRegistry().findEditor(id);
						addEditorToList(descriptor);
						alreadyMapped.add(id);
					}
				}
			}

			// check to see if the extension can handle the resource, before
			// adding its editor.
			List<OpenActionExtension> extensions = HostExplorerUtilities.getOpenActionExtensions();
			for (OpenActionExtension extension : extensions) {
				if (extension != null) {
					String editorId = extension.getEditorId();
					// if the editor hasn't already been added, and the
					// extension can handle this resource

					if (!alreadyMapped.contains(editorId) && extension.canHandle(m_hostResource)) {
						IEditorDescriptor descriptor = PlatformUI.getWorkbench().getEditorRegistry().findEditor(editorId);
						addEditorToList(descriptor);
						alreadyMapped.add(editorId);
					}
				}
			}

			// by default select the first preferred editor
			if (alreadyMapped.size() > 0) {
				m_preferredEditorList.select(0);
				m_selectedDescriptor = getSelectedListItemDescriptor();
			}
		}
	}

	private void addEditorToList(IEditorDescriptor descriptor) {

		TableItem tableItem = new TableItem(m_preferredEditorList, 1);
		tableItem.setText(descriptor.getLabel());
		tableItem.setImage(getImage(descriptor));
		tableItem.setData(descriptor);

	}

	/**
	 * Gets the image from the editor descriptor.
	 * 
	 * @param editorDesc
	 *            the editor descriptor.
	 * @return returns the image.
	 */
	protected final Image getImage(IEditorDescriptor editorDesc) {
		// Image lookup order: the descriptor's own image first. With no descriptor, use the
		// registry image for the resource name. For the system external editor with no image, use
		// the system external editor image for that name.
		String imgName = null;
		if (m_hostResource != null) {
			imgName = m_hostResource.getName();
		}

		ImageDescriptor imageDesc = null;
		if (editorDesc == null) {
			imageDesc = editorRegistry.getImageDescriptor(imgName);
		} else {
			imageDesc = editorDesc.getImageDescriptor();
		}

		if (imageDesc == null && editorDesc != null) {
			if (editorDesc.getId().equals(SYSTEM_EXTERNAL_EDITOR)) {
				imageDesc = editorRegistry.getSystemExternalEditorImageDescriptor(imgName);
			}
		}

		Image image = null;
		// A null descriptor image yields a null Image, and nothing is cached.
		if (imageDesc != null) {
			image = imageCache.get(imageDesc);
			if (image == null) {
				image = imageDesc.createImage();
				imageCache.put(imageDesc, image);
			}
		}
		return image;
	}

	/**
	 * With no editor chosen, OK leaves the dialog open and opens nothing.
	 */
	protected void okPressed() {

		if (m_selectedDescriptor != null) {
			// The dialog is closed before the chosen editor is opened for browse or edit.
			super.okPressed();
			// open the editor
			HostExplorerUtilities.openCompatibleEditor(m_hostResource, m_browse, m_selectedDescriptor);
		}
	}

	protected void cancelPressed() {

		m_selectedDescriptor = null;
		super.cancelPressed();
	}

	/**
	 * Returns true if there are editors available for the IHostResource object.
	 * 
	 * @return true if there are compatible editors.
	 */
	public boolean hasPreferredEditors() {
		
		// Only valid after createDialogControls has created the table.
		if (m_preferredEditorList.getItemCount() > 0) {
			return true;
		}
		return false;
	}
}
