package com.elnetec.frameworks.hostservices.hostexplorer.internal.menus;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.OpenActionExtension;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.EditorSelectionDialog;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * DDS Component
 * Title: AbstractOpenWithMenuContributionItem
 * Description:
 *  This class is extended for each of the different 'OpenWith' menus
 *  contributed for the host explorer and its subviews.
 *
 *  NOTE: The Open With menu can be used for host explorer resources
 *  and local file system resources.
 */
public abstract class AbstractOpenWithMenuContributionItem extends ContributionItem
{
	/**
	 * Id of the proposed default editor from the latest fill. createMenuItem reads it when no
	 * preferred id is given, so fill sets it before building the registry items.
	 */
	private String		m_editorID;
	
	/**
	 * Looked up once per instance when the item is constructed, so the workbench must already be
	 * running at that point.
	 */
	protected final IEditorRegistry editorRegistry =
		PlatformUI.getWorkbench().getEditorRegistry();

	protected final IExtensionRegistry extensionRegistry =
		Platform.getExtensionRegistry();
	
	/**
	 * Static and shared by every instance and menu. Each ImageDescriptor gets one Image, created
	 * on first request and handed out again on every later fill.
	 */
	private static Hashtable<ImageDescriptor, Image> imageCache = new Hashtable<ImageDescriptor, Image>();

	/**
	 * Sorts editors by label using the default locale's Collator, so the order follows language
	 * rules rather than raw character codes.
	 */
	protected static final Comparator<IEditorDescriptor> comparator =
		new Comparator<IEditorDescriptor>()
		{
			private final Collator collator;
			
			{
				collator = Collator.getInstance();
			}
			
			public int compare(IEditorDescriptor desc1, IEditorDescriptor desc2)
			{
				String s1 = desc1.getLabel();
				String s2 = desc2.getLabel();

				return collator.compare(s1, s2);
			}
		};

	public AbstractOpenWithMenuContributionItem(String id)
	{
		super(id);
	}
	
	/** 
	 * Gets the default editor that will be used to open the file. 
	 */
	private String getDefaultEditorID()
	{
		return m_editorID;
	}

	/** 
	 * Sets the default editor that will be used to open the file. 
	 */
	private void setDefaultEditorID(String id)
	{
		m_editorID = id;
	}

	/**
	 * Utility method to create a menu item for an editor id.
	 * @param preferredEditorId the current preferred editor
	 */
	protected final void createMenuItem(Menu menu, final IEditorDescriptor descriptor, final String preferredEditorId)
	{
		final MenuItem menuItem = new MenuItem(menu, SWT.RADIO);
		menuItem.setText(descriptor.getLabel());
		menuItem.setImage(getImage(descriptor));

		// The item starts checked only when a non-null preferred id equals this descriptor's id.
		boolean m_isPreferred = (preferredEditorId != null) && preferredEditorId.equals(descriptor.getId());
		menuItem.setSelection(m_isPreferred);

		if (getDefaultEditorID() == descriptor.getId() && preferredEditorId == null)
		{
			menuItem.setSelection(true);
		}

		Listener listener = new Listener()
		{
			public void handleEvent(Event event)
			{
				switch (event.type)
				{
					case SWT.Selection:
						// SWT sends Selection to a radio item when it is checked and also when it
						// is unchecked. This test limits the open to the item that became checked.
						if (menuItem.getSelection())
						{
							openCompatibleEditor(descriptor);
						}
						break;
				}
			}
		};

		menuItem.addListener(SWT.Selection, listener);
	}

	/**
	 * Utility method to create menu item for opening the editor selection dialog.
	 */
	protected final void createOtherMenuItem(Menu menu)
	{
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(HostExplorerMessages.open_with_contribution_menu_label_other);
		Listener listener = new Listener()
		{
			public void handleEvent(Event event)
			{
				switch (event.type)
				{
					case SWT.Selection:
						String message = HostExplorerMessages.bind(
							HostExplorerMessages.open_with_contribution_menu_editor_selection_dialog_message, getModelElementName());
						// The dialog uses the menu's shell as its parent. On cancel, or when
						// nothing is selected, no editor is opened.
						EditorSelectionDialog dialog = new EditorSelectionDialog(menu.getShell());
						dialog.setMessage(message);
						if (dialog.open() == Window.OK)
						{
							IEditorDescriptor editor = dialog.getSelectedEditor();
							if (editor != null)
							{
								openCompatibleEditor(editor);
							}
						}
						break;
					default:
						break;
				}
			}
		};        

		menuItem.addListener(SWT.Selection, listener);
	}

	/*
	 * @see ContributionItem#fill(Menu, int)
	 */
	public void fill(Menu menu, int index)
	{
		// With no model element the menu gets no items at all, not even Other.
		if (!isModelElementAvailable())
		{
			return;
		}

		String filename = getFilename();

		// Determine if there's a last used editor
		String lastUsedEditorId = getLastUsedEditorId();
		
		// 'true' when the menu currently shown includes a Topaz editor
		boolean topazEditorShown = false;
		
		// keeps track of editor ids already added to the current menu
		ArrayList<String> shownEditorIds = new ArrayList<String>();
		
		// Default editor...
		IEditorDescriptor defaultEditorDescriptor = HostExplorerUtilities.findProposedEditorId(filename);

		if (defaultEditorDescriptor != null)
		{
			String defaultEditorId = defaultEditorDescriptor.getId();
			// Must happen before the registry loop below, because createMenuItem compares
			// descriptors against this id.
			setDefaultEditorID(defaultEditorId);
			// The subclass decides whether this becomes a plain radio item or a handler item.
			createProposedMenuItem(menu, defaultEditorDescriptor, lastUsedEditorId);
			
			new MenuItem(menu, SWT.SEPARATOR);
			
			topazEditorShown = HostExplorerUtilities.isElnetecOwnedEditor(defaultEditorId);
			shownEditorIds.add(defaultEditorId);
		}
		
		boolean addSeparator = false;
		
		IEditorDescriptor[] registeredEditors = editorRegistry.getEditors(filename);

		if (registeredEditors.length > 0)
		{
			// The sort works in place: Arrays.asList is backed by registeredEditors, so the loop
			// below sees the sorted order.
			Collections.sort(Arrays.asList(registeredEditors), comparator);
			
			for (IEditorDescriptor registeredEditor : registeredEditors)
			{
				String registeredEditorId = registeredEditor.getId();
				
				// shownEditorIds keeps the proposed default editor and any repeated registry entry
				// from being listed twice.
				if (!shownEditorIds.contains(registeredEditorId))
				{
					createMenuItem(menu, registeredEditor, lastUsedEditorId);
					topazEditorShown |= HostExplorerUtilities.isElnetecOwnedEditor(registeredEditorId);
					shownEditorIds.add(registeredEditorId);
					addSeparator = true; // add separator after the last menu item
				}
			}
		}
		
		// if no Topaz editors were added to the menu, add ours
		if (!topazEditorShown)
		{
			// Runs only when no shown editor passed the ownership check. Passing null as the
			// preferred id means this item is never checked through the preferred-id path.
			IEditorDescriptor topazTextEditorDescriptor = editorRegistry.findEditor("com.elnetec.topaz.editors.TextEditor");
			createMenuItem(menu, topazTextEditorDescriptor, null);
			addSeparator = true; // add separator after the last menu item
			shownEditorIds.add("com.elnetec.topaz.editors.TextEditor");
		}

		// Extension items skip every id collected so far. Their result only decides whether the
		// closing separator is added.
		addSeparator |= createListenerMenuItems(menu, shownEditorIds);

		// The separator appears only if some item was added after the default-editor section, so
		// Other is never preceded by two separators.
		if (addSeparator)
		{
			new MenuItem(menu, SWT.SEPARATOR);
		}

		createOtherMenuItem(menu);
	}
	
	/**
	 * Without a descriptor, the image registered for the element name is used. The system external
	 * editor falls back to the OS image for that name. A shared cached Image is returned, or null
	 * when no descriptor is found.
	 */
	protected final Image getImage(IEditorDescriptor editorDesc)
	{
		ImageDescriptor imageDesc = null;

		if (editorDesc == null)
		{
			imageDesc = editorRegistry.getImageDescriptor(getModelElementName());
		}
		else
		{
			imageDesc = editorDesc.getImageDescriptor();
		}

		if (imageDesc == null && editorDesc != null && editorDesc.getId().equals(IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID))
		{
			imageDesc = editorRegistry.getSystemExternalEditorImageDescriptor(getModelElementName());
		}

		Image image = null;
		if (imageDesc != null)
		{
			image = imageCache.get(imageDesc);
			if (image == null)
			{
				image = imageDesc.createImage();
				imageCache.put(imageDesc, image);
			}
		}

		return image;
	}

	/*
	 * @see ContributionItem#isDynamic()
	 */
	public boolean isDynamic()
	{
		// Dynamic, so fill runs each time the menu is shown and picks up the current resource and
		// last used editor.
		return true;
	}

	/*
	 * Opens the editor through the internal WorkbenchPage API.
	 */
	protected final void openEditorFromDescriptor(IWorkbenchPage activePage, IEditorInput editorInput, IEditorDescriptor editorDescriptor) throws PartInitException
	{
		((WorkbenchPage)activePage).openEditorFromDescriptor(editorInput, editorDescriptor, true, null);
	}

	/**
	 * @return the file name (plus optional file extension) for the model element if any.
	 */
	protected abstract String getFilename();
	
	/**
	 * @return the editor ID that was last used for mapping the resource or 
	 * <code>null</code> if the resource does not have an associated editor.
	 */
	protected abstract String getLastUsedEditorId();

	/**
	 * @return the name of the model element to be placed in the menu.
	 */
	protected abstract String getModelElementName();
		
	/**
	 * @return <code>true</code> if the model element is valid.
	 * Returns <code>false</code> if this menu should no longer be added.
	 */
	protected abstract boolean isModelElementAvailable();
	
	/**
	 * Method called when a menu item for this open with menu is selected.
	 * @param editorDescriptor the descriptor for the editor to open.
	 */
	protected abstract void openEditor(IEditorDescriptor editorDescriptor);
	
	/**
	 * Method called when a menu item associated with an {@link OpenActionExtension}
	 * is selected.
	 * @param editorDescriptor the descriptor for the editor to open.
	 */
	protected abstract void openCompatibleEditor(IEditorDescriptor editorDescriptor);

	/** 
	 * Create and add a menu item for the registered default editor for the resource. 
	 * @param menu the menu to add the item to.
	 * @param proposedEditorDescriptor the descriptor for the default editor proposed.
	 * @param lastUsedEditorId the last editor that was used to open the resource.
	 */
	protected abstract void createProposedMenuItem(Menu menu, IEditorDescriptor proposedEditorDescriptor,
		String lastUsedEditorId);

	/**
	 * Create and add menu items for non-default editors that will be notified when the resource is opened.
	 * Typically, those menu items should find all {@link OpenActionExtension}s for which 
	 * {@link OpenActionExtension#canHandle(IHostResourceEx)} returns <code>true</code> and call 
	 * {@link #createHandlerMenuItem(Menu, IEditorDescriptor, OpenActionExtension)} 
	 * to create menu items for these.
	 * @param excludedEditorIds contains the ids of editors that have already been included in the menu to
	 * avoid that more than one menu item is created for an editor.
	 * @return <code>true</code> if at least one menu item was created.
    */
	protected abstract boolean createListenerMenuItems(Menu menu, List<String> excludedEditorIds);
	
	/**
	 * Create a menu item for the given {@link OpenActionExtension}.
	 * @return <code>true</code> if the menu item was created and added to the menu.
	 */
	protected boolean createHandlerMenuItem(Menu menu, IEditorDescriptor editorDescriptor,
		OpenActionExtension openActionExtension)
	{
		// The default creates no item and returns false. Subclasses that support open action
		// extensions override it.
		return false;
	}
}
