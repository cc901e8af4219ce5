/*
 * Builds the master side of a master/details form as a two-level tree. The top level is the
 * host-explorer servers from HostExplorerManager, and under each server sit only its z/OS hosts.
 * Selecting a host is forwarded to the managed form, so the details page registered for HostNode
 * shows it. The refresh tool item rebuilds the same model through createModel. The refresh image
 * is created in the constructor and disposed with the tool item that shows it, so createMasterPart
 * must run for that image to be released.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.HostExplorerTreeLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The master section for the {@link ZOSHostMappingDefinitionBindingsFormPage} page.
 */
public class ZOSHostMasterBlock extends MasterDetailsBlock
{

	/**
	 * The owning form page. It supplies the save action in createToolBarActions and is exposed to
	 * other code through getHostMappingDefinitionBindingsFormPage.
	 */
	private final ZOSHostMappingDefinitionBindingsFormPage hostMappingDefinitionBindingsFormPage;

	private Section section;

	private TreeViewer zosHostsTreeViewer;

	/**
	 * Owned by this block. Created in the constructor and disposed, then set to null, by the
	 * refresh tool item's dispose listener.
	 */
	private Image m_refreshImage;

	/**
	 * Constructs an instance of this object.
	 * 
	 * @param hostMappingDefinitionBindingsFormPage
	 *            the {@link ZOSHostMappingDefinitionBindingsFormPage} page
	 */
	public ZOSHostMasterBlock(ZOSHostMappingDefinitionBindingsFormPage hostMappingDefinitionBindingsFormPage)
	{

		this.hostMappingDefinitionBindingsFormPage = hostMappingDefinitionBindingsFormPage;
		// Creating an Image from a descriptor allocates an OS resource that its creator must
		// dispose; the dispose listener below does that.
		m_refreshImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_REFRESH").createImage(); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.MasterDetailsBlock#createMasterPart(org.eclipse.ui.forms.IManagedForm,
	 * org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createMasterPart(final IManagedForm managedForm, Composite parent)
	{

		FormToolkit toolkit = managedForm.getToolkit();
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION);
		section.setText(HostExplorerMessages.zosfileextensionmapping_zoshostmasterblock_section_title);
		section.setDescription(HostExplorerMessages.zosfileextensionmapping_zoshostmasterblock_section_description);
		section.marginWidth = 5;
		section.marginHeight = 10;
		// add a toolbar with a refresh action
		ToolBar toolbar = new ToolBar(section, SWT.FLAT | SWT.HORIZONTAL);
		ToolItem refreshToolItem = new ToolItem(toolbar, SWT.PUSH);
		refreshToolItem.setImage(m_refreshImage);
		refreshToolItem.setToolTipText(HostExplorerMessages.zosfileextensionmapping_zoshostmasterblock_refresh_tooltip);
		refreshToolItem.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// BusyIndicator runs the runnable synchronously on the UI thread and shows a busy
				// cursor while the model is rebuilt.
				BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// The tree is hidden while its input is replaced and expanded, so the
							// intermediate states are not painted. The finally block makes it
							// visible again even if createModel throws.
							zosHostsTreeViewer.getControl().setVisible(false);
							final List<ServerNode> model = createModel();
							zosHostsTreeViewer.setInput(model);
							// The tree is SWT.VIRTUAL, so the top-level item count is set to the
							// number of servers in the new model.
							zosHostsTreeViewer.getTree().setItemCount(model.size());
							zosHostsTreeViewer.refresh();
							zosHostsTreeViewer.expandAll();
						}
						finally
						{
							zosHostsTreeViewer.getControl().setVisible(true);
						}
					}
				});
			}
		});
		// Ties the image's lifetime to the tool item: when the section's widgets are disposed, the
		// image goes with them.
		refreshToolItem.addDisposeListener(new DisposeListener()
		{

			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				m_refreshImage.dispose();
				m_refreshImage = null;
			}
		});
		section.setTextClient(toolbar);

		GridLayout layout;
		GridData gd;

		Composite container = toolkit.createComposite(section, SWT.NONE);
		layout = new GridLayout(1, false);

		container.setLayout(layout);
		// create the tree viewer
		zosHostsTreeViewer = new TreeViewer(container, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.VIRTUAL);
		zosHostsTreeViewer.getTree().setHeaderVisible(false);
		zosHostsTreeViewer.getTree().setLinesVisible(false);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Preferred height of 300 pixels. FILL and grab let the tree grow beyond that when the
		// section has room.
		gd.heightHint = 300;
		zosHostsTreeViewer.getTree().setLayoutData(gd);

		section.setClient(container);

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		section.setLayoutData(data);

		// The SectionPart is registered with the managed form so it can be named as the source of
		// selection events. The DetailsPart reacts to those events.
		final SectionPart spart = new SectionPart(section);
		managedForm.addPart(spart);
		zosHostsTreeViewer.setLabelProvider(new MasterLabelProvider());
		zosHostsTreeViewer.setContentProvider(new MasterContentProvider());
		zosHostsTreeViewer.setComparator(new MasterComparator());
		// Hash lookup maps elements to tree items through equals and hashCode, so the wrapper
		// nodes must keep those stable while they are in the tree.
		zosHostsTreeViewer.setUseHashlookup(true);
		zosHostsTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// The DetailsPart picks its page by the selected element's class. Only HostNode is
				// registered, so selecting a server shows no details page.
				managedForm.fireSelectionChanged(spart, event.getSelection());
			}
		});
		zosHostsTreeViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
				// A double-click on a server toggles its expansion. Hosts have no children, so
				// double-clicks on them are ignored.
				if (element instanceof ServerNode)
				{
					if (zosHostsTreeViewer.isExpandable(element))
					{
						boolean expanded = zosHostsTreeViewer.getExpandedState(element);
						zosHostsTreeViewer.setExpandedState(element, !expanded);
					}
				}
			}
		});
		final List<ServerNode> model = createModel();
		zosHostsTreeViewer.setInput(model);
		toolkit.paintBordersFor(container);
		try
		{
			zosHostsTreeViewer.expandAll();
		}
		catch (Exception e)
		{
			// expanding is optional; failures are ignored
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.MasterDetailsBlock#createToolBarActions(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	protected void createToolBarActions(IManagedForm managedForm)
	{

		ScrolledForm form = managedForm.getForm();

		// Adding the page's save action does not show it until updateToolBar rebuilds the form's
		// toolbar.
		form.getToolBarManager().add(hostMappingDefinitionBindingsFormPage.getSaveAction());
		form.updateToolBar();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.MasterDetailsBlock#registerPages(org.eclipse.ui.forms.DetailsPart)
	 */
	@Override
	protected void registerPages(DetailsPart detailsPart)
	{

		// This is the only registration. Any selected element that is not a HostNode leaves the
		// details area without a page.
		detailsPart.registerPage(HostNode.class, new ZOSHostMappingDefinitionBindingDetailsPage(this));
	}

	/**
	 * Return the {@link ZOSHostMappingDefinitionBindingsFormPage} page for the host mapping definitions.
	 * 
	 * @return the {@link ZOSHostMappingDefinitionBindingsFormPage} page for the host mapping definitions
	 */
	public ZOSHostMappingDefinitionBindingsFormPage getHostMappingDefinitionBindingsFormPage()
	{

		return hostMappingDefinitionBindingsFormPage;
	}

	/**
	 * Return the section for the master section of the {@link ZOSHostMappingDefinitionBindingsFormPage} page.
	 * 
	 * @return the section for the master section of the {@link ZOSHostMappingDefinitionBindingsFormPage} page
	 */
	public Section getSection()
	{

		return section;
	}

	/**
	 * Wraps the manager's server tree into fresh ServerNode and HostNode objects on each call. The
	 * tree viewer never holds the manager's nodes directly. Each server becomes a top-level node
	 * even when it has no z/OS hosts.
	 */
	private List<ServerNode> createModel()
	{

		final List<ServerNode> model = new ArrayList<ServerNode>();
		// Get the tree from the manager...
		final List<HostServiceServerNode> serverNodes = HostExplorerManager.getManager().getTreeModel(false);
		// Top level nodes are servers
		for (final HostServiceServerNode serverNode : serverNodes)
		{
			boolean bAddNode = true;
			if (bAddNode)
			{
				final ServerNode serverNodeWrapper = new ServerNode(serverNode);

				final List<IHostExplorerTreeNode> hosts = serverNode.getChildren();
				for (final IHostExplorerTreeNode host : hosts)
				{
					if (host instanceof HostServiceHostNode)
					{
						// Child nodes of type Host; only z/OS hosts are kept
						final HostServiceHostNode hostNode = (HostServiceHostNode) host;
						// The match ignores case, so "ZOS" and "zos" both pass. A null type makes
						// equalsIgnoreCase return false, so that host is dropped. Children that
						// are not HostServiceHostNode are dropped too.
						if ("zos".equalsIgnoreCase(hostNode.getType())) //$NON-NLS-1$
						{
							final HostNode hostNodeWrapper = new HostNode(hostNode);
							serverNodeWrapper.add(hostNodeWrapper);
						}
					}
				}
				model.add(serverNodeWrapper);
			}
		}
		return model;
	}

	/**
	 * Serves a two-level structure. The input is the List built by createModel, its elements are
	 * ServerNodes, and each server's children are its HostNodes.
	 */
	private static class MasterContentProvider implements ITreeContentProvider
	{

		private final Object[] EMPTY_ARRAY = new Object[0];

		public Object[] getElements(Object inputElement)
		{

			if (inputElement instanceof List)
			{
				@SuppressWarnings("unchecked")
				List<ServerNode> list = (List<ServerNode>) inputElement;
				return list.toArray(new ServerNode[list.size()]);
			}
			// Any input other than a List is treated as a parent. A ServerNode yields its hosts,
			// and anything else yields the empty array.
			return getChildren(inputElement);
		}

		public void dispose()
		{

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{

		}

		public Object[] getChildren(Object parent)
		{

			if (parent instanceof ServerNode)
			{
				List<HostNode> list = ((ServerNode) parent).getHosts();
				return list.toArray(new HostNode[list.size()]);
			}
			return EMPTY_ARRAY;
		}

		/**
		 * The viewer uses getParent to find a host's server when it reveals or expands to that
		 * host. Servers are roots, so they get null.
		 */
		public Object getParent(Object child)
		{

			if (child instanceof HostNode)
			{
				return ((HostNode) child).getParentServerNode();
			}
			return null;
		}

		public boolean hasChildren(Object parent)
		{
			// Only servers can have children, and whether they do is left to
			// ServerNode.hasChildren.
			if (parent instanceof ServerNode)
			{
				return ((ServerNode) parent).hasChildren();
			}
			return false;
		}
	}

	/**
	 * Unwraps each wrapper to its host-explorer node and delegates to
	 * HostExplorerTreeLabelProvider, so text and icons match the host explorer tree.
	 */
	private static class MasterLabelProvider extends LabelProvider
	{
		private final HostExplorerTreeLabelProvider provider = new HostExplorerTreeLabelProvider();

		@Override
		public String getText(Object element)
		{

			if (element instanceof HostNode)
			{
				return provider.getText(((HostNode) element).getHostNode());
			}
			if (element instanceof ServerNode)
			{
				return provider.getText((((ServerNode) element).getServerNode()));
			}
			return null;
		}

		@Override
		public Image getImage(Object element)
		{

			if (element instanceof HostNode)
			{
				return provider.getImage(((HostNode) element).getHostNode());
			}
			if (element instanceof ServerNode)
			{
				return provider.getImage(((ServerNode) element).getServerNode());
			}
			return null;
		}
	}

	/**
	 * Only two hosts are compared, by name, using the viewer comparator's string comparator. Any
	 * pair involving a server compares as 0, so servers keep their createModel order. Hosts under
	 * one server end up sorted by name.
	 */
	private static class MasterComparator extends ViewerComparator
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object,
		 * java.lang.Object)
		 */
		@Override
		public int compare(Viewer viewer, Object e1, Object e2)
		{

			if (e1 instanceof HostNode)
			{
				HostNode h1 = (HostNode) e1;
				if (e2 instanceof HostNode)
				{
					HostNode h2 = (HostNode) e2;
					return getComparator().compare(h1.getHostNode().getName(), h2.getHostNode().getName());
				}
			}

			return 0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ViewerComparator#isSorterProperty(java.lang.Object, java.lang.String)
		 */
		@Override
		public boolean isSorterProperty(Object element, String property)
		{

			// Returning true means any property update on any element makes the viewer re-sort.
			return true;
		}
	}

}
