/*
 * Multi-page form editor that edits the z/OS dataset extension mappings held in one model
 * instance. addPages creates and loads the model, hands it to the definition page and the host
 * binding page, then registers the mapping registry as a model listener; dispose removes that
 * listener and lets each page release its images. Pages call setToDirty after changing the model,
 * which updates the workbench dirty state and every page's save button, and doSave writes the
 * model back and clears both. mappingEntriesChanged forwards entry changes to the definition page
 * so it can refresh itself.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingRegistry;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * This class represents the form editor for mapping z/OS dataset file extensions
 * with the appropriate handler (editor).
 *
 */
public class ZOSFileExtensionMappingsEditor extends FormEditor implements IMappingEntriesChangeListener
{

	public static final String ID = "elnetec.zosFileExtensionMappings.editor"; //$NON-NLS-1$

	private static HostServicesLogger logger = new HostServicesLogger(ZOSFileExtensionMappingsEditor.class);
	
	/**
	 * This is used to communicate across pages, when the mapping definitions change.
	 */
	private final MappingDefinitionStalePublisher mappingDefinitionStalePublisher = new MappingDefinitionStalePublisher();

	/**
	 * Created in addPages and shared by both pages; it stays null until then, which is why dispose
	 * and doSave check it before use.
	 */
	private ZOSFileExtensionMappingModel zosFileExtensionMappingModel = null;
	/**
	 * Backs isDirty; it is set by setToDirty and cleared only by a doSave that gets past the
	 * cached resource clean-up.
	 */
	private boolean dirty = false;

	@Override
	protected void addPages()
	{
		// The model must exist and be loaded before the pages are built, because each page
		// constructor receives it.
		zosFileExtensionMappingModel = new ZOSFileExtensionMappingModel();
		zosFileExtensionMappingModel.load();

		try
		{
			addPage(new ZOSFileExtensionMappingDefinitionFormPage(this, zosFileExtensionMappingModel));
			addPage(new ZOSHostMappingDefinitionBindingsFormPage(this, zosFileExtensionMappingModel));

			// The registry is subscribed only after both pages were added; if addPage throws, the
			// exception is logged and this registration is skipped.
			zosFileExtensionMappingModel.addZOSFileExtensionMappingModelListener(ZOSFileExtensionMappingRegistry.getInstance());
		}
		catch (PartInitException e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.part.EditorPart#dispose()
	 */
	public void dispose()
	{
		if (zosFileExtensionMappingModel != null)
		{
			zosFileExtensionMappingModel.removeZOSFileExtensionMappingModelListener(ZOSFileExtensionMappingRegistry.getInstance());
		}

		// Each page that is a ZOSFileExtensionMappingsEditorFormPage releases the images it
		// created before the base class disposes the pages themselves.
		if (pages != null)
		{
			for (Object page : pages)
			{
				if (page instanceof ZOSFileExtensionMappingsEditorFormPage)
				{
					ZOSFileExtensionMappingsEditorFormPage formPage = (ZOSFileExtensionMappingsEditorFormPage) page;
					formPage.disposeImages();
				}
			}
		}

		super.dispose();
	}

	/**
	 * Do the save operation
	 */
	public void doSave(IProgressMonitor monitor)
	{
		// When cleanUpCachedResources returns false nothing is written and the editor stays dirty,
		// so the user can save again later.
		if (zosFileExtensionMappingModel != null)
		{
			// Only save once the cached resources have been cleaned up.
			if (HostExplorerUtilities.cleanUpCachedResources())
			{
				// save the model
				zosFileExtensionMappingModel.save();
				// refresh the properties view.
				HostExplorer.refreshPropertiesView();

				// Clearing the flag and firing PROP_DIRTY makes the workbench query isDirty again
				// and drop the dirty marker.
				dirty = false;
				firePropertyChange(IEditorPart.PROP_DIRTY);

				// disable the save toolbar button.
				for (Object page : pages)
				{
					if (page instanceof ZOSFileExtensionMappingsEditorFormPage)
					{
						((ZOSFileExtensionMappingsEditorFormPage) page).getSaveAction().setEnabled(dirty);
					}
				}
			}
		}
	}

	public void doSaveAs()
	{
	}

	/**
	 * Save As is not offered for this editor; doSaveAs does nothing.
	 */
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	/**
	 * Called by pages after they change the model; it raises PROP_DIRTY and enables the save
	 * action on every form page so all toolbars agree with the editor.
	 */
	public void setToDirty()
	{
		dirty = true;
		firePropertyChange(IEditorPart.PROP_DIRTY);

		// enable the save toolbar button.
		for (Object page : pages)
		{
			if (page instanceof ZOSFileExtensionMappingsEditorFormPage)
			{
				((ZOSFileExtensionMappingsEditorFormPage) page).getSaveAction().setEnabled(dirty);
			}
		}
	}

	@Override
	protected void createPages()
	{
		super.createPages();

		setPartName(HostExplorerMessages.zosfileextensionmapping_editor_partname);
	}

	public MappingDefinitionStalePublisher getMappingDefinitionStalePublisher()
	{
		return mappingDefinitionStalePublisher;
	}
	
	public ZOSFileExtensionMappingModel getZOSFileExtensionMappingModel()
	{
		return zosFileExtensionMappingModel;
	}

	@Override
	public void mappingEntriesChanged()
	{
		// The page is looked up by its id string; if no page has that id, or it is not the
		// definition page, the change is ignored.
		IFormPage formPage = findPage("elnetec.zosFileExtensionMappings.editor.ZOSFileExtensionMappingDefinitionFormPage"); //$NON-NLS-1$
		if (formPage instanceof ZOSFileExtensionMappingDefinitionFormPage)
		{
			ZOSFileExtensionMappingDefinitionFormPage defintionFormPage = (ZOSFileExtensionMappingDefinitionFormPage) formPage;
			defintionFormPage.refreshOnMappingEntriesChanged();
		}
	}

}
