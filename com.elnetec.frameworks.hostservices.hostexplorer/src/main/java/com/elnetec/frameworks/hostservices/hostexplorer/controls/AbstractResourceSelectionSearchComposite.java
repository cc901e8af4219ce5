/*
 * Lets the user search a host for parent resources by a filter text and, when child selection is
 * enabled, browse and filter the children of one selected parent in a second table. Editing the
 * parent filter stores it and enables the search button. Enter or the button then calls
 * populateParentResources, which validates the filter, connects to the host and refills
 * parentResources. A post-selection listener on both viewers loads children for a single selected
 * parent and forwards the selection to setSelection, while isSelectionValid decides whether the
 * parent/child selection is complete. initialize and the listeners use widgets built by
 * createContents, so it must run first.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.filters.AbstractResourceViewerFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.ResourceTypeToggleEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.UpperCaseTextListener;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractResourceSelectionSearchComposite extends AbstractResourceSelectionComposite
{
	protected FormToolkit formToolkit;
	protected Composite mainComp;
	protected Text parentResourceFilterText;
	protected Button parentResourceSearchButton;
	protected TableViewer parentResourceViewer;
	protected Table parentResourceTable;
	protected UpperCaseTextListener parentResourceUpperCaseListener;
	protected Text childResourceFilterText;
	protected TableViewer childResourceViewer;
	protected Table childResourceTable;
	protected UpperCaseTextListener childResourceUpperCaseListener;
	/**
	 * Current parent filter: the trimmed constructor argument at first, then the raw field text
	 * after every edit. hasParentResourceFilter counts whitespace-only text as set, while
	 * getParentResourceFilter returns it trimmed.
	 */
	protected String parentResourceFilter;

	protected boolean resourceMultiSelectEnabled;
	protected boolean childResourceSelectionEnabled;
	/**
	 * When true, the parent table is single-select even with multi-select on, and a parent that
	 * can have children needs a child selected to be valid.
	 */
	protected boolean childResourceSelectionRequired;
	/**
	 * Same list instance is the parent viewer input; it is refilled in place, so the viewer needs
	 * a refresh after changes.
	 */
	protected List<IHostResourceEx> parentResources;
	/**
	 * Created only when child selection is enabled and null otherwise, so every child code path is
	 * guarded by childResourceSelectionEnabled or a non-null viewer.
	 */
	protected List<IHostResourceEx> childResources;
	// source of the last widget selection
	protected Object selectionSource;

	/**
	 * Handle validation and enablement of finish button and populating of the child tree viewer when a selection on the parent tree viewer occurs.
	 */
	private final ISelectionChangedListener selChangedListener = new ISelectionChangedListener()
	{
		// Registered on both viewers, but children are reloaded only when the parent viewer is the
		// source. Selecting a child therefore does not wipe the child list it came from.
		@Override
		public void selectionChanged(SelectionChangedEvent e)
		{
			// Populate child members if a parent selection was made.
			if (childResourceSelectionEnabled && e.getSelectionProvider().equals(parentResourceViewer))
			{
				populateChildResources();
			}

			// Runs for both viewers, after any child reload, so the forwarded selection sees the
			// refreshed child table.
			setSelection(e.getSelection());
		}
	};

	/**
	 * Listener handler
	 */
	private final SelectionAdapter selListener = new SelectionAdapter()
	{
		// Records the source for the search button and both tables, but only the search button
		// starts a search.
		public void widgetSelected(final SelectionEvent e)
		{
			selectionSource = e.getSource();
			// search button pressed?
			if (e.widget.equals(parentResourceSearchButton))
			{
				populateParentResources();
			}
		}
	};

	private final KeyAdapter keyListener = new KeyAdapter()
	{
		public void keyPressed(final KeyEvent e)
		{
			// The enabled check keeps Enter from searching when the button is disabled, e.g. with
			// an empty filter or before a host is known.
			if ((e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) && parentResourceSearchButton.isEnabled())
			{
				populateParentResources();
			}
		}
	};

	/**
	 * Listener handler
	 */
	private final ModifyListener modListener = new ModifyListener()
	{
		@Override
		public void modifyText(final ModifyEvent e)
		{
			if (e.widget.equals(childResourceFilterText))
			{
				// refresh(false) re-runs ChildResourceViewerFilter against the new text without
				// updating existing labels.
				childResourceViewer.refresh(false);
			}
			// parent filter changed: search is enabled only when a filter is set.
			else if (e.widget.equals(parentResourceFilterText))
			{
				parentResourceFilter = parentResourceFilterText.getText();
				parentResourceSearchButton.setEnabled(hasParentResourceFilter());
			}
		}
	};

	protected abstract boolean canResourceHaveChildren(IHostResourceEx resource);
	protected abstract String getNoResourcesMatchToggleStateMessage();
	protected abstract String getNoResourcesMatchParentResourceFilterMessage();
	/**
	 * May return null. It is called again in createContents and in resourceTypeToggled, so toggles
	 * reach the viewer only if it returns the instance added there.
	 */
	protected abstract AbstractResourceViewerFilter getParentResourceViewerFilter();
	protected abstract boolean isParentResourceFilterUpperCase();
	/**
	 * Receives the host URI and the live text of the parent filter field.
	 */
	protected abstract boolean isValidParentResourceFilter(IHostURI hostUri, String filter);
	protected abstract String getParentResourceFilterLabel();
	protected abstract String getChildResourceFilterLabel();
	protected abstract LabelProvider getResourceLabelProvider();
	
	protected AbstractResourceSelectionSearchComposite(Composite parent, String initialParentResourceFilter, boolean resourceMultiSelectEnabled, boolean childResourceSelectionEnabled, boolean childResourceSelectionRequired)
	{
		super(parent);
		// Uses the calling thread's display, so construction is expected on the UI thread; the
		// toolkit is disposed together with this composite.
		formToolkit = new FormToolkit(Display.getCurrent());
		addDisposeListener(e -> formToolkit.dispose());
		// trimToEmpty turns a null initial filter into an empty string, so hasParentResourceFilter
		// never sees null here.
		this.parentResourceFilter = StringUtils.trimToEmpty(initialParentResourceFilter);
		this.resourceMultiSelectEnabled = resourceMultiSelectEnabled;
		this.childResourceSelectionEnabled = childResourceSelectionEnabled;
		this.childResourceSelectionRequired = childResourceSelectionRequired;
		parentResources = new ArrayList<>();
		if (childResourceSelectionEnabled)
		{
			childResources = new ArrayList<>();
		}

		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

		mainComp = formToolkit.createComposite(this);
		// Two columns when children are shown: parent area on the left, child area on the right.
		gridLayout = new GridLayout(childResourceSelectionEnabled ? 2 : 1, false);
		mainComp.setLayout(gridLayout);
	}

	@Override
	protected void createContents()
	{
		/*
		 * Top composite.
		 */
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Three columns: label, filter text and search button; the parent table below spans all
		// three.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		Composite parentResourceComp = SWTFactory.createComposite(formToolkit, mainComp, gridData, gridLayout);

		/*
		 * Parent resource filter text
		 */
		SWTFactory.createLabel(formToolkit, parentResourceComp, getParentResourceFilterLabel());

		// Filter text
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		parentResourceFilterText = SWTFactory.createText(formToolkit, parentResourceComp, gridData, false);
		parentResourceFilterText.addKeyListener(keyListener);
		parentResourceFilterText.addModifyListener(modListener);
		parentResourceUpperCaseListener = new UpperCaseTextListener(parentResourceFilterText);
		// Attached only when isParentResourceFilterUpperCase is true, see addUpperCaseListener.
		addUpperCaseListener(parentResourceFilterText, parentResourceUpperCaseListener);

		// Search button
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		parentResourceSearchButton = SWTFactory.createButton(formToolkit, parentResourceComp, gridData, HostExplorerMessages.label_search, SWT.PUSH);
		parentResourceSearchButton.addSelectionListener(selListener);

		/*
		 * Parent resources table viewer
		 */
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		final Composite parentResourceTableComp = SWTFactory.createComposite(formToolkit, parentResourceComp, gridData, tableColumnLayout);
		int style = SWT.BORDER;
		// Required child selection needs exactly one parent whose children can be listed, so
		// multi-select is allowed here only when child selection is optional.
		if (resourceMultiSelectEnabled && !childResourceSelectionRequired)
		{
			style |= SWT.MULTI;
		}
		parentResourceTable = formToolkit.createTable(parentResourceTableComp, style);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		parentResourceTable.setLayoutData(gridData);
		parentResourceTable.setLinesVisible(false);
		// With the horizontal bar gone, the single column fills the width through its weight of
		// 100.
		parentResourceTable.getHorizontalBar().dispose();
		parentResourceTable.addSelectionListener(selListener);
		TableColumn column = new TableColumn(parentResourceTable, SWT.LEFT);
		column.setMoveable(false);
		column.setResizable(false);
		tableColumnLayout.setColumnData(column, new ColumnWeightData(100));

		parentResourceViewer = new TableViewer(parentResourceTable);
		parentResourceViewer.setContentProvider(new ArrayContentProvider());
		parentResourceViewer.setLabelProvider(getResourceLabelProvider());
		if (getParentResourceViewerFilter() != null)
		{
			parentResourceViewer.addFilter(getParentResourceViewerFilter());
		}
		// Post-selection events are used for loading children on selection changes.
		parentResourceViewer.addPostSelectionChangedListener(selChangedListener);
		parentResourceViewer.setInput(parentResources);

		/*
		 * Bottom composite.
		 */
		if (childResourceSelectionEnabled)
		{
			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridLayout = new GridLayout(1, true);
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			Composite childResourceComp = SWTFactory.createComposite(formToolkit, mainComp, gridData, gridLayout);

			/*
			 * Child resources filter text.
			 */
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			// Matches the search button height so the child filter row lines up with the parent
			// filter row.
			gridData.heightHint = parentResourceSearchButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
			gridLayout = new GridLayout(2, false);
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridLayout.marginTop = 2;
			Composite childResourceFilterComp = SWTFactory.createComposite(formToolkit, childResourceComp, gridData, gridLayout);

			SWTFactory.createLabel(formToolkit, childResourceFilterComp, getChildResourceFilterLabel());

			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			childResourceFilterText = SWTFactory.createText(formToolkit, childResourceFilterComp, gridData, false);
			childResourceFilterText.addModifyListener(modListener);
			childResourceUpperCaseListener = new UpperCaseTextListener(childResourceFilterText);
			addUpperCaseListener(childResourceFilterText, childResourceUpperCaseListener);

			/*
			 * Child resources table viewer
			 */
			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			tableColumnLayout = new TableColumnLayout();
			final Composite childResourceTableComp = SWTFactory.createComposite(formToolkit, childResourceComp, gridData, tableColumnLayout);
			style = SWT.BORDER;
			if (resourceMultiSelectEnabled)
			{
				style |= SWT.MULTI;
			}
			childResourceTable = formToolkit.createTable(childResourceTableComp, style);
			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			childResourceTable.setLayoutData(gridData);
			childResourceTable.setLinesVisible(false);
			childResourceTable.getHorizontalBar().dispose();
			childResourceTable.addSelectionListener(selListener);
			column = new TableColumn(childResourceTable, SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(false);
			tableColumnLayout.setColumnData(column, new ColumnWeightData(100));

			childResourceViewer = new TableViewer(childResourceTable);
			childResourceViewer.setContentProvider(new ArrayContentProvider());
			childResourceViewer.setLabelProvider(getResourceLabelProvider());
			// Filters child rows by the child filter text on each refresh.
			childResourceViewer.addFilter(new ChildResourceViewerFilter());
			childResourceViewer.addPostSelectionChangedListener(selChangedListener);
			childResourceViewer.setInput(childResources);
		}
	}

	/**
	 * The filter and button stay disabled until a host is known. With a host and an initial
	 * filter, the text is selected and a search runs at once.
	 */
	@Override
	public void initialize()
	{
		parentResourceFilterText.setText(parentResourceFilter);
		parentResourceFilterText.setEnabled(false);
		parentResourceSearchButton.setEnabled(false);

		IHostEx hostToUse = getHost();
		if (hostToUse != null)
		{
			parentResourceFilterText.setEnabled(true);
			parentResourceFilterText.setFocus();

			if (hasParentResourceFilter())
			{
				parentResourceFilterText.selectAll();
				parentResourceSearchButton.setEnabled(true);
				populateParentResources();
			}
		}
	}

	@Override
	public void setLayoutData(final Object layoutData)
	{
		// Layout data is applied to mainComp, so callers position the inner composite, and
		// getLayoutData reads it back from there.
		mainComp.setLayoutData(layoutData);
	}

	@Override
	public Object getLayoutData()
	{
		return mainComp.getLayoutData();
	}

	public void removeChildResourceDoubleClickListener(IDoubleClickListener listener)
	{
		// Without child selection the child viewer is never created, so this is a no-op.
		if (childResourceSelectionEnabled)
		{
			childResourceViewer.removeDoubleClickListener(listener);
		}
	}

	protected boolean hasParentResourceFilter()
	{
		return StringUtils.isNotEmpty(parentResourceFilter);
	}

	public String getParentResourceFilter()
	{
		return StringUtils.trimToEmpty(parentResourceFilter);
	}

	/**
	 * Gets the resources matching the parent resource filter. If the filter is invalid an error status is set and the viewers are cleared. If no filter or no host is set, nothing is done. When exactly one resource is visible it is selected and its children
	 * are populated.
	 */
	protected void populateParentResources()
	{
		// Resets the status first, so an early return leaves OK status and the tables unchanged.
		setStatus(Status.OK_STATUS);
		IHostEx hostToUse = getHost();

		// no filter no host = quit early.
		if(!hasParentResourceFilter() || hostToUse == null) return;
		
		// Validates the live field text, which after modify events equals parentResourceFilter.
		if(!isValidParentResourceFilter(hostToUse.getHostURI(), parentResourceFilterText.getText()))
		{
			setInvalidFilterStatus();
			return;
		}

		// Cleared before the lookup, so a failed connect or request leaves an empty table.
		parentResources.clear();
		// non z/OS hosts are looked up among the known z/OS hosts
		if (!hostToUse.getType().equals("zos"))
		{
			// A non-"zos" host is replaced by the equal entry among the z/OS hosts, or kept as is
			// when none matches.
			hostToUse = findZosHost(hostToUse);
		}
		
		boolean hostConnected = false;

		try
		{
			// A failed connect leaves hostConnected false; no request is made and no status is set
			// here.
			hostConnected = hostToUse.connect();
		}
		catch (HostServicesException e)
		{
			hostConnected = false;
		}
		if (hostConnected)
		{
			requestParentResources(hostToUse);
		}

		// Reset viewer input
		parentResourceViewer.setInput(parentResources);
		parentResourceViewer.refresh();
		// when a single resource is visible select it and populate its children.
		if (getVisbileParentResourceCount() > 0 && !parentResources.isEmpty())
		{
			setParentSelection();
		}
		// parent members found, but none passing toggle settings.
		else if (getVisbileParentResourceCount() == 0 && !parentResources.isEmpty())
		{
			setStatus(IMessageProvider.WARNING, getNoResourcesMatchToggleStateMessage());
		}

		// Selecting the text lets the next typed filter replace it.
		parentResourceFilterText.selectAll();
	}

    private void setInvalidFilterStatus()
    {
    	// Clears the backing lists and table selections after flagging the filter invalid, then
    	// returns focus to the filter text.
    	setStatus(IStatus.ERROR, HostServicesMessages.getInstance().getLocalizedMessage("hostservices_filter_msg_invalid", null));
		parentResources.clear();
		parentResourceTable.deselectAll();
		parentResourceTable.clearAll();

		parentResourceFilterText.selectAll();
		parentResourceFilterText.setFocus();

		if (childResourceSelectionEnabled)
		{
			childResources.clear();
			childResourceTable.deselectAll();
			childResourceTable.clearAll();
		}
	}

	/**
	 * Asks the host manager for all hosts of type "zos" and returns the one equal to the given
	 * host. If the request fails it sets an error status and returns the given host, and the
	 * search continues with it.
	 */
	private IHostEx findZosHost(IHostEx hostToUse)
	{
		IHostEx zosHost = hostToUse;
		List<IHostEx> hostList = null;
		try
		{
			Set<String> hostTypes = new HashSet<String>(1);
			hostTypes.add("zos");
			IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(hostTypes);
			hostList = getHostResponse.getHostList();
		}
		catch (HostServicesException e)
		{
			// report host access error
			setStatus(IStatus.ERROR, e.getLocalizedMessage());
			return zosHost;
		}

		for (IHostEx host : hostList)
		{
			if (host.equals(hostToUse))
			{
				zosHost = host;
				break;
			}
		}

		return zosHost;
	}

	/**
	 * Selects the only visible parent resource, otherwise clears the selections.
	 */
	private void setParentSelection()
	{
		// Table.setSelection does not fire selection events, so children are loaded explicitly
		// here. With 2 or more visible rows, both selections are cleared instead.
		if (getVisbileParentResourceCount() == 1)
		{
			parentResourceTable.setSelection(0);
			if (childResourceSelectionEnabled)
			{
				populateChildResources();
			}
		}
		else
		{
			parentResourceTable.deselectAll();
			// Checks the viewer rather than the flag, which is equivalent since the viewer exists
			// only when child selection is enabled.
			if (childResourceViewer != null)
			{
				childResourceTable.deselectAll();
				childResourceTable.clearAll();
			}
		}
	}

	private void requestParentResources(IHostEx host)
	{
		// showWhile runs the runnable synchronously with a busy cursor, so parentResources is
		// filled before populateParentResources refreshes the viewer.
		BusyIndicator.showWhile(null, new RequestParentResourcesRunnable(host));
	}

	/**
	 * Appends the resources found for the live filter text to parentResources. No result gives a
	 * warning with the filter bound into the message, and a request failure gives a warning with
	 * the exception text.
	 */
	private class RequestParentResourcesRunnable implements Runnable
	{
		private IHostEx host; 	
		private RequestParentResourcesRunnable(IHostEx host)
		{
			this.host =host;
		}
		
		@Override
		public void run()
		{
			try
			{
				String commandProviderKey = getCommandProviderType();
				String filter = parentResourceFilterText.getText();
				List<IHostResourceEx> resources = HostResourceManagerEx.getInstance().getHostResources(host.getHostURI(), commandProviderKey, filter);
				for (IHostResourceEx resource : resources)
				{
					parentResources.add(resource);
				}
				if (parentResources.isEmpty())
				{
					setStatus(IMessageProvider.WARNING, ElnetecNLS.bind(getNoResourcesMatchParentResourceFilterMessage(), parentResourceFilterText.getText()));
				}
			}
			catch (HostServicesException e)
			{
				setStatus(IMessageProvider.WARNING, e.getLocalizedMessage());
			}
		}
	}

	/**
	 * TableViewer creates items only for elements passing its filters, so this counts visible
	 * rows, not parentResources.
	 */
	protected int getVisbileParentResourceCount()
	{
		return parentResourceTable.getItemCount();
	}

	protected void populateChildResources()
	{
		// Runs synchronously on the calling thread with a busy cursor.
		BusyIndicator.showWhile(null, new PopulateChildResourcesRunnable());
	}

	/**
	 * Rebuilds childResources from the single selected parent. The refresh in finally shows the
	 * cleared list even when loading fails or no parent qualifies.
	 */
	private class PopulateChildResourcesRunnable implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				setStatus(Status.OK_STATUS);
				// first clear out existing - routine may be invoked to refresh.
				childResources.clear();

				StructuredSelection parentSelection = (StructuredSelection) parentResourceViewer.getSelection();
				// Children load only for exactly one selected parent that the subclass says can
				// have children; two selected parents leave the child list empty.
				if (parentSelection.size() == 1
						&& canResourceHaveChildren((IHostResourceEx) parentSelection.getFirstElement()))
				{
					IHostResourceEx parent = (IHostResourceEx) parentSelection.getFirstElement();
					
					childResourceTable.deselectAll();

					// Uses getHost's URI, not the z/OS host that findZosHost may have picked for
					// the parent search.
					IHostResourceToken hostResourceToken = 
						HostResourceManagerEx.getInstance().createHostResourceToken(getHost().getHostURI(), parent.getHostResourceURI());
				
				    IHostResourceEx hostResource = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken, false);
					
				    for (IHostResourceEx childResource : hostResource.getChildResources())
				    {
				    	childResources.add(childResource);
				    }
				}
			}
			catch (HostServicesException e)
			{
				setStatus(IMessageProvider.WARNING, e.getLocalizedMessage());
			}
			finally
			{
				childResourceViewer.refresh();
			}
		}
	}

	/**
	 * Clears table items and selections but does not search. With a filter present, the button is
	 * enabled and focused so Enter searches the new host.
	 */
	@Override
	protected void handleHostChanged()
	{
		parentResourceFilterText.setEnabled(true);

		// parent resources must always be cleared.
		parentResourceTable.deselectAll();
		parentResourceTable.clearAll();

		if (childResourceSelectionEnabled)
		{
			childResourceTable.deselectAll();
			childResourceTable.clearAll();
		}
		// with a filter set, the search button gets the focus.
		if (hasParentResourceFilter())
		{
			parentResourceSearchButton.setEnabled(true);
			parentResourceSearchButton.setFocus();
		}
		else
		{
			parentResourceFilterText.setFocus();
		}
	}

	/**
	 * Determines if the current selection is complete.
	 * 
	 * @return true if the selection is valid
	 */
	@Override
	protected boolean isSelectionValid()
	{
		boolean enable = false;
		StructuredSelection parentSelection = (StructuredSelection) parentResourceViewer.getSelection();
		int parentSelectedCount = parentSelection.size();

		// at least one visible parent resource is selected.
		if (getVisbileParentResourceCount() > 0 && parentSelectedCount > 0)
		{
			// single selection is permitted (both parent and child selections if able).
			if (parentSelectedCount == 1)
			{
				Object selectedParentResource = parentSelection.getFirstElement();

				if (childResourceSelectionEnabled)
				{
					enable = isChildSelectionValid(selectedParentResource);
				}
				else
				{
					enable = true;
				}
			}
			// multiple parents selected: valid only when multi-select is enabled.
			else
			{
				enable = resourceMultiSelectEnabled;
			}
		}

		return enable;
	}

	/**
	 * Find state for child selection data. Valid when a child is selected, when the parent cannot have children, or when child selection is not required.
	 * 
	 * @param selectedParentResource
	 * @return valid selection state
	 */
	private boolean isChildSelectionValid(Object selectedParentResource)
	{
		boolean enable = false;

		// at least one child resource is selected.
		if (!childResourceViewer.getSelection().isEmpty())
		{
			enable = true;
		}
		// parent selected only is valid;
		else if (selectedParentResource instanceof IHostResourceEx)
		{
			IHostResourceEx selResource = (IHostResourceEx) selectedParentResource;
			// selected resource is not able to have children?
			if (!selResource.canHaveChildren())
			{
				enable = true;
			}
			else if(!childResourceSelectionRequired)
			{
				enable = true;
			}
		}

		return enable;
	}

	/**
	 * Example: parents were found and the new toggle state hides them all. State 0 gives the "no
	 * toggle settings" warning, any other state the "match toggle settings" warning. Otherwise the
	 * status resets to OK.
	 */
	@Override
	public void resourceTypeToggled(ResourceTypeToggleEvent e)
	{
		// update toggle state and reset status.
		if (getParentResourceViewerFilter() != null)
		{
			getParentResourceViewerFilter().setToggleState(e.newToggleState);
			parentResourceViewer.refresh(false);
			
			if (!parentResources.isEmpty() && getVisbileParentResourceCount() == 0)
			{
				if (e.newToggleState == 0)
				{
					setStatus(IMessageProvider.WARNING, HostExplorerMessages.message_dataset_selection_dialog_no_datasets_toggle_settings);
				}
				else
				{
					setStatus(IMessageProvider.WARNING, HostExplorerMessages.message_dataset_selection_dialog_no_datasets_match_toggle_settings);
				}
			}
			else
			{
				setStatus(Status.OK_STATUS);
			}
		}
	}

	/**
	 * Used for both filter texts, but both are gated by the parent upper-case flag.
	 */
	protected void addUpperCaseListener(Text text, KeyListener listener)
	{
		if (isParentResourceFilterUpperCase())
		{
			text.addKeyListener(listener);
		}
	}

	protected void addParentDoubleClickListener(IDoubleClickListener listener)
	{
		parentResourceViewer.addDoubleClickListener(listener);
	}
	
	protected void addChildDoubleClickListener(IDoubleClickListener listener)
	{
		// Without child selection there is no child viewer, so the listener is silently not added.
		if (childResourceSelectionEnabled)
		{
			childResourceViewer.addDoubleClickListener(listener);
		}
	}

	/**
	 * Case-sensitive substring match of the trimmed child filter in the resource name. An empty
	 * filter shows every child, and a null name never matches. Example: "LIB" matches "SYS1.LIBX"
	 * but not "sys1.libx".
	 */
	protected class ChildResourceViewerFilter extends ViewerFilter
	{
		public boolean select(Viewer viewer, Object parentElement, Object element)
		{
			String resourceName = ((IHostResourceEx) element).getName();
			String filterText = StringUtils.trimToEmpty(childResourceFilterText.getText());
			return StringUtils.contains(resourceName, filterText);
		}
	}
}
