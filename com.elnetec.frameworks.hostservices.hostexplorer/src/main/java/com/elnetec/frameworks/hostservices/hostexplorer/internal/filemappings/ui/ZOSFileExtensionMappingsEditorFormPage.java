/*
 * Base class for the mapping editor's form pages that gives each page a lazily built toolbar save
 * action and an image clean-up hook. The action runs the workbench's standard save command, which
 * reaches the editor's doSave, and the editor switches the action on and off through getSaveAction
 * whenever its dirty state changes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * This class represents a form page for the
 * z/OS Dataset Extension Mappings' editor.
 *
 */
public abstract class ZOSFileExtensionMappingsEditorFormPage extends FormPage
{
	private static HostServicesLogger logger = new HostServicesLogger(ZOSFileExtensionMappingsEditorFormPage.class);

	private IAction saveAction = null;

	public ZOSFileExtensionMappingsEditorFormPage(FormEditor editor, String id, String title)
	{
		super(editor, id, title);
	}

	protected final IAction getSaveAction()
	{
		// Built once per page on first request, so the editor and the page toolbar always work on
		// the same action instance.
		if (saveAction == null)
		{
			saveAction = new Action("save") //$NON-NLS-1$
			{
				public void run()
				{
					try
					{
						IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
						// Running the standard save command rather than calling doSave directly
						// lets the workbench apply its normal save handling; any failure is only
						// logged.
						handlerService.executeCommand("org.eclipse.ui.file.save", null); //$NON-NLS-1$
					}
					catch (Exception e)
					{
						logger.error("Exception while trying to save the z/OS Dataset Extension Mappings' editor.", e); //$NON-NLS-1$
					}
				}
			};

			saveAction.setToolTipText(HostExplorerMessages.save_zos_file_extension_mappings_editor_action_tooltip);
			saveAction.setImageDescriptor(ImageDescriptor.createFromImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ETOOL_SAVE_EDIT)));
			saveAction.setDisabledImageDescriptor(ImageDescriptor.createFromImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ETOOL_SAVE_EDIT_DISABLED)));
			// default to the editor's dirty state.
			saveAction.setEnabled(getEditor().isDirty());
		}

		return saveAction;
	}

	/**
	 * Hook called from the editor's dispose; subclasses override it to release images they created
	 * and call super afterwards.
	 */
	public void disposeImages()
	{
	}

}
