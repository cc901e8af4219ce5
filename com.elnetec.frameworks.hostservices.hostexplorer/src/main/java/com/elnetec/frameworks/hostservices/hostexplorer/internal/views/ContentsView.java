/*
 * Shows the children of the node selected in the host explorer tree in a virtual, sortable table
 * with a quick-search box, and keeps the table in step with tree selection, a link preference and
 * host-services events. Selections and events end in displayContentsOfNode. It stores the node in
 * an HsNodeSelectionPath and loads its children into childList, dropping load-module members that
 * fail the filter node's member pattern. It then copies the children that match the search text
 * into filteredChildList, the list the lazy content provider serves. The node's type picks a
 * presentation from an extension-point map, static and shared by all instances, which supplies the
 * label provider, extra columns, collator and comparator. Table state is saved under the old type
 * and restored under the new one, and createPartControl must run before the other members because
 * they use the widgets it builds.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos.LoadModuleSectionResourceExImpl;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ClipboardCopyAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ClipboardCutAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.DeleteAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.PasteAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dnd.HostExplorerDragSourceListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.ContentsViewFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerRefreshResourcesHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.ContentsViewTableLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.ContentsViewTableLazyContentProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.HostExplorerDecoratingLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.DatasetFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.MemberFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IOpenActionHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.LazyLoadingTableComparator;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.PersistableTableView;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;
import com.elnetec.frameworks.workbench.utils.ui.controls.QuickSearchControl;

import java.net.URI;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.INullSelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This class provides the implementation for the Contents view.
 * 
 */
public class ContentsView extends PersistableTableView implements ITabbedPropertySheetPageContributor,
        INullSelectionListener, IHostServicesEventListener, IPropertyChangeListener {

    /**
     * Shared by all instances; records extension-loading and presentation errors and is handed to
     * the error dialogs raised by the open listener.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(ContentsView.class);

    /**
     * Pieces of the member-name pattern built in select: the caret anchors the regex at the start,
     * the asterisk is the user's wildcard, and the open parenthesis marks where the member part
     * starts inside a filter node's name.
     */
    private static final String CARET = "^"; //$NON-NLS-1$
    private static final String ASTERISK = "*"; //$NON-NLS-1$
    private static final String OPEN_PAREN = "("; //$NON-NLS-1$

    public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView"; //$NON-NLS-1$

    /**
     * Extension point whose configuration elements, one per data object type, are read once into
     * presentationConfigMap by loadPresentationAttributes.
     */
    private static final String CONTENTSVIEWPRESENTATIONS_EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.ContentsViewPresentations"; // $NON-NLS-1$

    // Configuration element attribute keys
    private static final String ATTR_KEY_DATAOBJECTTYPE = "dataObjectType"; // $NON-NLS-1$
    /**
     * The labelProvider, ruleBasedCollator and tableComparator keys name classes that are created
     * through createExecutableExtension. The three column keys hold strings that createStringArray
     * splits into parallel arrays.
     */
    private static final String ATTR_KEY_LABELPROVIDER = "labelProvider"; // $NON-NLS-1$
    private static final String ATTR_KEY_COLUMNNAMES = "columnNames"; // $NON-NLS-1$
    private static final String ATTR_KEY_COLUMNWIDTHS = "columnWidths"; // $NON-NLS-1$
    private static final String ATTR_KEY_JUSTIFICATION = "columnJustification"; // $NON-NLS-1$
    private static final String ATTR_KEY_RULEBASEDCOLLATOR = "ruleBasedCollator"; // $NON-NLS-1$
    private static final String ATTR_KEY_TABLECOMPARATOR = "tableComparator"; // $NON-NLS-1$

    private static final String FONT_NAME = "Tahoma"; //$NON-NLS-1$

    /**
     * Width in pixels of the fixed Name column, column 0, the only column that removeAddedColumns
     * keeps.
     */
    private static final int FIRST_COLUMN_WIDTH = 175;

    /**
     * Workbench-wide decorator, fetched when the class loads, so a running workbench is needed at
     * that moment; setLabelProviderAndComparator wraps each presentation's label provider with it.
     */
    private static final ILabelDecorator LABEL_DECORATOR = PlatformUI.getWorkbench()
            .getDecoratorManager().getLabelDecorator();

    /**
     * Fallbacks used when a type has no presentation element or its classes cannot be created.
     * They are static and shared by every instance, so the default comparator is pointed at this
     * viewer again each time retrievePresentationAttributes runs.
     */
    private static final HostExplorerDecoratingLabelProvider DEFAULT_LABEL_PROVIDER = new HostExplorerDecoratingLabelProvider();
    /**
     * The cast relies on Collator.getInstance returning a RuleBasedCollator for the default
     * locale; any other Collator would make class initialization fail with a ClassCastException.
     */
    private static final RuleBasedCollator DEFAULT_RULE_BASED_COLLATOR = (RuleBasedCollator) Collator
            .getInstance();

    private static final LazyLoadingTableComparator DEFAULT_TABLE_COMPARATOR = new LazyLoadingTableComparator();

    /**
     * Built in createPartControl; the toolkit and font are created by this view and released in
     * dispose.
     */
    private FormToolkit toolkit;

    private Form form;

    private Font font;

    private Table table;

    private TableViewer tableViewer;

    /**
     * Toolbar action that reloads the focused node and redraws it; it does nothing while no node
     * is focused.
     */
    private Action refreshAction;

    // Filter node of the current selection path, used for filtering Load Module members by name
    private HostServiceFilterNode hsFilterNode;

    /**
     * Node the view is showing plus the tree path it was reached by; the node is null when the
     * view is empty, and the path is known only for selections that arrived as a TreeSelection.
     */
    private HsNodeSelectionPath selection;

    /**
     * Type of the node whose presentation is installed, and the key for saving and restoring table
     * state. It is null before the first expandable node is shown and reset to null when the view
     * empties, which makes the next setLabelProviderAndComparator load a presentation.
     */
    private String dataObjectType;

    /**
     * Presentation state, replaced together whenever dataObjectType changes. The three string
     * arrays are indexed by added column, one below each column's data value, because column 0 is
     * Name.
     */
    private ContentsViewTableLazyContentProvider contentProvider;
    private LabelProvider labelProvider;
    private String[] columnNames;
    private String[] columnWidths;
    private String[] columnJustification;
    private RuleBasedCollator ruleBasedCollator;
    private LazyLoadingTableComparator tableComparator;

    /* Quick search support */
    private QuickSearchControl quickSearch;
    /**
     * Viewer filter that getFirstMatchingItem also calls directly when Return is pressed in the
     * search box.
     */
    private ContentsViewFilter patternFilter;

    /**
     * Built on first use and then shared by every instance; keyed by the dataObjectType attribute,
     * so a later element with the same type replaces an earlier one.
     */
    private static HashMap<String, IConfigurationElement> presentationConfigMap = null;
    /**
     * childList holds the children that pass the member filter; filteredChildList is the subset
     * matching the search text and is the viewer input itself, so sorting it in place reorders the
     * table once refreshed.
     */
    private List<IHostExplorerTreeNode> childList = new ArrayList<IHostExplorerTreeNode>();
    private List<IHostExplorerTreeNode> filteredChildList = new ArrayList<IHostExplorerTreeNode>();

    /**
     * The constructor.
     */
    public ContentsView() {
        super();
        // Created before any widget so that listeners and getFocusedNode can read the focused node
        // before anything has been shown.
        selection = new HsNodeSelectionPath();
    }

    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it.
     */
    @Override
    public void createPartControl(Composite parent) {
        Display display = parent.getDisplay();
        toolkit = new FormToolkit(display);

        // Bold header font owned by this view and released in dispose.
        font = new Font(display, FONT_NAME, 9, SWT.BOLD);
        form = toolkit.createForm(parent);
        form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        form.setFont(font);
        form.setText(""); //$NON-NLS-1$
        toolkit.decorateFormHeading(form);

        Composite formBodyComp = form.getBody();
        // One column with no margins or spacing puts the search box directly above the table. The
        // create calls run in this order because createActions and createContextMenu need the
        // viewer made by createTable.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 0;
        formBodyComp.setLayout(gridLayout);
        formBodyComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        createTextSearch(formBodyComp);
        createTable(formBodyComp);
        createActions();
        createContextMenu();
        createToolBar();

        // Only follow the Host Explorer selection when the link preference is set.
        boolean linkPreferenceValue = HostExplorerUIActivator.getDefault().getPreferenceStore()
                .getBoolean("linkHostExplorerViewWithContentsView"); //$NON-NLS-1$
        // Listens only to the host explorer view's post selections; propertyChange adds or removes
        // this same registration when the preference changes later.
        if (linkPreferenceValue) {
            getSite().getPage().addPostSelectionListener(
                    "com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView", //$NON-NLS-1$
                    this);
        }
        // Listening to the preference store lets the link preference be toggled without reopening
        // the view.
        HostExplorerUIActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        // handleEvent routes these six topics, and dispose removes the same six, so a topic added
        // here needs a matching removal there.
        eventManager.addEventListener(this, "SERVER_UPDATE_EVENT"); //$NON-NLS-1$
        eventManager.addEventListener(this, "HOSTFILTERLIST_MODIFIED_EVENT"); //$NON-NLS-1$
        eventManager.addEventListener(this, "HOSTLIST_MODIFIED_EVENT"); //$NON-NLS-1$
        eventManager.addEventListener(this, "HOST_LOGIN_EVENT"); //$NON-NLS-1$
        eventManager.addEventListener(this, "HOST_LOGOFF_EVENT"); //$NON-NLS-1$
        eventManager.addEventListener(this, "HOST_UPDATE_EVENT"); //$NON-NLS-1$

        // Runs with dataObjectType still null, the same key setLabelProviderAndComparator saves
        // under when the first typed presentation replaces the empty one.
        restoreTableState(table, dataObjectType);

    }

    private void createTextSearch(Composite parent) {
        // Left-aligned holder 300 pixels wide for the search control.
        Composite locateComp = toolkit.createComposite(parent);
        locateComp.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.widthHint = 300;
        locateComp.setLayoutData(gd);

        quickSearch = new QuickSearchControl(locateComp);

        // Each edit reloads childList from the focused node before filtering, so shortening or
        // clearing the text brings back children an earlier search had dropped; a busy cursor
        // shows during both steps.
        quickSearch.addModifyListener(e -> BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), () -> {
            if (selection.getNode() != null) {
                loadChildList(selection.getNode());
            }
            filterList();
        }));

        // Return moves into the table and selects the first matching row; setting doit to false
        // stops the default traversal for that key.
        quickSearch.addTraverseListener(e -> {
            // move focus to table
            if (e.detail == SWT.TRAVERSE_RETURN) {
                e.doit = false;
                updateTableSelection(true);
            }
        });

        quickSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Down arrow jumps into the table only when it has rows; otherwise focus stays in
                // the search box.
                boolean hasItems = tableViewer.getTable().getItemCount() > 0;
                if (hasItems && e.keyCode == SWT.ARROW_DOWN) {
                    tableViewer.getTable().setFocus();
                }
            }
        });

        quickSearch.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    }

    /**
     * Beeps on an empty table. Otherwise it focuses the table, and only when focus was taken, the
     * search text changed and the text is not blank does it select the first row the pattern
     * filter accepts.
     */
    protected void updateTableSelection(boolean setFocus) {
        if (table.getItemCount() == 0) {
            Display.getCurrent().beep();
        } else {
            boolean hasFocus = tableViewer.getTable().setFocus();
            boolean textChanged = quickSearch.hasTextChanged();
            String filterText = quickSearch.getTextControl().getText();
            if (hasFocus && textChanged && filterText.trim().length() > 0) {
                TableItem item = getFirstMatchingItem(tableViewer.getTable().getItems());

                if (item != null) {
                    tableViewer.getTable().setSelection(new TableItem[] { item });
                    // Reading the selection back and setting it again through the viewer with
                    // reveal true scrolls the row into view and notifies the viewer's selection
                    // listeners, such as the clipboard and delete actions.
                    ISelection sel = tableViewer.getSelection();
                    tableViewer.setSelection(sel, true);
                }

            }
        }
    }

    /**
     * Linear scan over the table's items in display order; returns null when the filter accepts
     * none, which leaves the selection unchanged.
     */
    private TableItem getFirstMatchingItem(TableItem[] items) {
        for (int i = 0; i < items.length; i++) {
            if (patternFilter.select(tableViewer, null, items[i].getData())) {
                return items[i];
            }
        }
        return null;
    }

    private void createTable(Composite parent) {
        // The toolkit's border style is set to none only while the table is created and then
        // restored, so widgets the toolkit makes later keep their border.
        int oldBorderStyle = toolkit.getBorderStyle();
        toolkit.setBorderStyle(SWT.NONE);
        // SWT.VIRTUAL creates rows on demand through the lazy content provider, which is why the
        // item count is set on both viewer and table wherever the input changes.
        table = toolkit.createTable(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.VIRTUAL);
        toolkit.setBorderStyle(oldBorderStyle); // restore border style

        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        table.setSortDirection(SWT.UP);

        // Add 'Name' column now as it will apply to all partitioned dataset
        // members (might be extra where it's not needed, but that's the way it
        // is...)
        TableColumn column = new TableColumn(table, SWT.LEFT, 0);
        column.setText(HostExplorerMessages.label_name);
        // Column data holds the column's index: Name is 0 and addColumns numbers the added columns
        // from 1.
        column.setData(Integer.valueOf(0));
        column.setWidth(FIRST_COLUMN_WIDTH);
        column.setMoveable(false);
        // Every column shares columnSelListener, which sorts on a header click.
        column.addSelectionListener(columnSelListener);

        // Create table viewer after columns are declared
        tableViewer = new TableViewer(table);

        contentProvider = new ContentsViewTableLazyContentProvider(this);
        tableViewer.setContentProvider(contentProvider);
        // Hash lookup finds items by element through a map, so elements need consistent equals and
        // hashCode.
        tableViewer.setUseHashlookup(true);

        // An element is shown only if the dataset filter, the member filter and the pattern filter
        // all accept it.
        tableViewer.addFilter(new DatasetFilter(tableViewer));
        tableViewer.addFilter(new MemberFilter());

        patternFilter = new ContentsViewFilter();
        tableViewer.addFilter(patternFilter);

        // Double-click or Enter on a row opens its resource through openListener.
        tableViewer.addOpenListener(openListener);
        // hook the selection provider so other views can find out when the user
        // selects an item in the UI
        getViewSite().setSelectionProvider(tableViewer);

        // Add drag support
        int operations = DND.DROP_MOVE | DND.DROP_COPY;
        // Rows dragged out offer copy or move with file transfer; the drag listener is given the
        // viewer so it can work from the selected rows.
        Transfer[] types = new Transfer[] { FileTransfer.getInstance() };
        DragSource dragSource = new DragSource(table, operations);
        dragSource.setTransfer(types);
        HostExplorerDragSourceListener dragSourceListener = new HostExplorerDragSourceListener(tableViewer);
        dragSource.addDragListener(dragSourceListener);
    }

    /**
     * Disposes every column after Name, counting from index 1, and clears the sort column so no
     * disposed column stays marked; does nothing before the table exists.
     */
    private void removeAddedColumns() {
        if (table != null) {
            TableColumn[] columns = table.getColumns();
            for (int i = 1; i < columns.length; i++) {
                columns[i].dispose();
            }
            table.setSortColumn(null);
        }
    }

    /**
     * Clears earlier added columns, then builds one per presentation column name. columnWidths and
     * columnJustification need at least as many entries as columnNames, and each width must parse
     * as an integer, or the loop throws partway. For names Size and Changed with widths 60 and
     * 120, columns 1 and 2 appear with those widths.
     */
    private void addColumns() {
        // first, if necessary, dispose of columns that were previously added
        removeAddedColumns();

        for (int i = 0; i < columnNames.length; i++) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            String justification = columnJustification[i];
            // matches tests the whole string, so only exactly right or left changes alignment; any
            // other value keeps the SWT.NONE default.
            if (justification.matches("right")) { //$NON-NLS-1$
                column.setAlignment(SWT.RIGHT);
            } else if (justification.matches("left")) { //$NON-NLS-1$
                column.setAlignment(SWT.LEFT);
            }
            column.setText(columnNames[i]);
            column.setWidth(Integer.parseInt(columnWidths[i]));
            column.setMoveable(false);
            column.addSelectionListener(columnSelListener);
            column.setData(Integer.valueOf(i + 1));
        }
    }

    /**
     * The four clipboard and delete actions track the viewer selection and become the workbench's
     * global Delete, Paste, Copy and Cut handlers while this view is active.
     */
    private void createActions() {
        refreshAction = new Action(HostExplorerMessages.title_refresh) {
            @Override
            public void run() {
                if (selection.getNode() != null) {
                    refresh();
                }
            }
        };
        refreshAction.setImageDescriptor(ElnetecImages.getInstance().getImageDescriptor("IMGDESC_REFRESH")); //$NON-NLS-1$

        IActionBars bars = getViewSite().getActionBars();
        DeleteAction deleteAction = new DeleteAction();
        tableViewer.addSelectionChangedListener(deleteAction);
        bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
        PasteAction pasteAction = new PasteAction();
        tableViewer.addSelectionChangedListener(pasteAction);
        bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
        ClipboardCopyAction copyAction = new ClipboardCopyAction();
        tableViewer.addSelectionChangedListener(copyAction);
        bars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
        ClipboardCutAction cutAction = new ClipboardCutAction();
        tableViewer.addSelectionChangedListener(cutAction);
        bars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);

        // Pushes the new global handlers to the workbench so the shared commands pick them up at
        // once.
        bars.updateActionBars();
    }

    private void createContextMenu() {
        // The menu manager starts empty; registering it with the site lets other contributions add
        // items for the viewer selection.
        MenuManager menuMngr = new MenuManager();

        table.setMenu(menuMngr.createContextMenu(table));
        getSite().registerContextMenu(menuMngr, tableViewer);
    }

    private void createToolBar() {
        IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
        toolbarManager.add(refreshAction);
    }
    
    /**
     * Shows the node only while the table is visible and not disposed; the two-argument form with
     * true skips that check.
     */
    public void displayContentsOfNode(IHostExplorerTreeNode node) {
        displayContentsOfNode(node, false);
    }

    /**
     * Decides whether a child is listed. A resource node whose parent is also a resource node and
     * whose data object is not a section is tested against the member part of the filter node's
     * name; everything else passes, including any child when no filter node was found. For a
     * filter named LIB.LOAD(AB*), member ABC1 matches and XAB does not; for LIB.LOAD(ABC) the
     * names are compared ignoring case.
     */
    public boolean select(HostServiceFilterNode parentElement, Object element) {
        // Load Module member name filter
        boolean shouldDisplay = true;
        HostServiceFilterNode filterNode = parentElement;
        if (filterNode != null && element instanceof HostServiceHostResourceNode) {
            HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) element;
            // Don't filter members that are really sections
            if (!(hostResourceNode.getDataObject() instanceof LoadModuleSectionResourceExImpl)) {
                if (hostResourceNode.getParent() instanceof HostServiceHostResourceNode) {
                    String parentFilter = filterNode.getName();
                    // Takes the text between the first open parenthesis and the last character,
                    // which is expected to be the closing one, so LIB.LOAD(AB*) gives AB*. A name
                    // without a parenthesis gives a value that the next check then ignores.
                    String memberName = parentFilter.substring(parentFilter.indexOf(OPEN_PAREN) + 1,
                            parentFilter.length() - 1);
                    if (parentFilter.contains(OPEN_PAREN)) {
                        if (memberName.contains(ASTERISK)) {
                            // Each asterisk becomes .* and the pattern is upper-cased; matches
                            // requires the whole name to fit, so ^AB.* accepts AB and ABC1 but not
                            // XAB.
                            String regex = CARET + memberName.replaceAll("\\*", ".*").toUpperCase();//$NON-NLS-1$ //$NON-NLS-2$
                            // A dollar sign would otherwise act as an end anchor, so it is escaped
                            // to a literal: X$* becomes ^X$.* and then ^X\$.*.
                            String regex2 = regex.replaceAll("\\$", "\\\\\\$"); //$NON-NLS-1$ //$NON-NLS-2$
                            Pattern pattern = Pattern.compile(regex2);
                            Matcher matcher = pattern.matcher(hostResourceNode.getName());
                            shouldDisplay = matcher.matches();
                        } else {
                            shouldDisplay = hostResourceNode.getName().equalsIgnoreCase(memberName);
                        }
                    }

                }
            }
        }
        return shouldDisplay;
    }

    /**
     * Runs when the table is not disposed and is visible, or whenever forceRefresh is set. An
     * expandable node gets its children and its typed presentation. Any other node, or null,
     * blanks the header, drops the added columns and resets dataObjectType, so the next node shown
     * loads its presentation afresh.
     */
    public void displayContentsOfNode(final IHostExplorerTreeNode node, boolean forceRefresh) {
        if (!table.isDisposed() && table.isVisible() || forceRefresh) {
            BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), () -> {
                // First, toss the current table input (in case another thread
                // gets hold of it) and tell the content provider that the
                // focused node changed
                tableViewer.setInput(null);
                // Runs before setNode so that the provider is given the previous node, which
                // selection still holds at this point.
                contentProvider.focusedNodeChanged(selection.getNode(), node);
                selection.setNode(node);
                if (selection.getNode() != null && selection.getNode().isExpandable()) {
                    populateTableContents(node);
                } else {
                    // Nothing to show - just clear out the Form and the
                    // column headers
                    form.setImage(null);
                    form.setText("");
                    removeAddedColumns();
                    dataObjectType = null;
                }
            });
        }
    }

    /**
     * When the node's host exists but is not connected, no children are requested and childList is
     * emptied; a node with no host, or one that is connected, goes through getChildList.
     */
    private void loadChildList(IHostExplorerTreeNode node) {
        // Don't fetch the children if not connected to the host

        IHostEx host = node.getHost();
        if (host != null && !host.isConnected()) {
            childList = new ArrayList<IHostExplorerTreeNode>();
        } else {
            getChildList();
        }
    }

    /**
     * Children are loaded and filtered before the presentation is chosen, the comparator is
     * installed before any sort, and only then does the sorted filteredChildList become the input
     * with matching item counts on viewer and table.
     */
    private void populateTableContents(final IHostExplorerTreeNode node) {
        loadChildList(node);
        // numMembers is the size of the filtered child list; filterList inside filterChildList
        // has already set the counts from the filtered list.
        int numMembers = filterChildList();
        // The node's type string selects the presentation and names the saved table state.
        String newDOT = selection.getNode().getType();
        setLabelProviderAndComparator(newDOT);
        // Sorting is done on the list before it becomes the input, so the first paint is already
        // in the chosen order.
        TableColumn sortColumn = tableViewer.getTable().getSortColumn();
        if (sortColumn != null) {
            // The sort column had been set which means the user wants the table sorted.  Perform the sorting, but don't
            // toggle the sort direction.
            sortTableContents(sortColumn, false);
        }
        // The list object itself becomes the input, so later in-place sorting or filtering of
        // filteredChildList changes what the viewer shows after a refresh.
        tableViewer.setInput(filteredChildList);
        tableViewer.setItemCount(numMembers);
        // Replace the the table item count as well.
        table.setItemCount(numMembers);

        // Update the Form so that it has the Contents node as the label
        Image image = DEFAULT_LABEL_PROVIDER.getImage(selection.getNode());
        // The header uses the default provider whatever the presentation, so its icon and name
        // look the same for every type.
        Image decoratedImage = DEFAULT_LABEL_PROVIDER.getLabelDecorator().decorateImage(image, selection.getNode());
        form.setImage(decoratedImage);

        form.setText(selection.getNode().getName());
    }

    /**
     * Only a change of type, compared ignoring case, swaps the presentation. The state is saved
     * under the old type, the new presentation is loaded, its label provider is wrapped with the
     * workbench decorator, the comparator is installed, and the state saved for the new type is
     * restored. Another node of the same type keeps the columns and sorting.
     */
    private void setLabelProviderAndComparator(String newDOT) {
        if (dataObjectType == null || !dataObjectType.equalsIgnoreCase(newDOT)) {
            // Current type is null or doesn't match the new type.
            // Save the state of the table based on the current dataObjectType being displayed.
            saveTableState(table, dataObjectType);
            dataObjectType = newDOT;
            // Design note: Data Object Type is used to look up presentation configuration
            // elements. If the element cannot be found then the default presentation
            // is used.
            retrievePresentationAttributes();
            tableViewer.setLabelProvider(new ContentsViewTableLabelProvider(labelProvider, LABEL_DECORATOR));

            tableViewer.setComparator(tableComparator);
            restoreTableState(table, dataObjectType);
        }
    }

    /**
     * Builds a new list rather than clearing the old one, then filterList applies the search text;
     * an empty or null childList returns zero with an empty list.
     */
    private int filterChildList() {
        filteredChildList = new ArrayList<IHostExplorerTreeNode>();
        int numMembers = 0;
        if (CollectionUtils.isNotEmpty(childList)) {
            filteredChildList.addAll(childList);
            filterList();
            numMembers = filteredChildList.size();
        }
        return numMembers;
    }

    /**
     * For a resource node, each child is expected to be a HostServiceHostResourceNode and is kept
     * only if select accepts it against the filter node on the tree path. For any other node, its
     * children list is used as returned, null included.
     */
    private void getChildList() {
        // The filter node is needed to filter Load Module members by name.
        findFilterNode();
        List<IHostExplorerTreeNode> originalList = selection.getNode().getChildren();
        if (selection.getNode() instanceof HostServiceHostResourceNode && originalList != null) {
            childList = new ArrayList<IHostExplorerTreeNode>();
            for (int i = 0; i < originalList.size(); i++) {
                HostServiceHostResourceNode element = (HostServiceHostResourceNode) originalList.get(i);
                if (select(hsFilterNode, element)) {
                    childList.add(element);
                }
            }
        } else {
            childList = originalList;
        }
    }

    /**
     * Walks the remembered tree path from its root and keeps the first filter node found. With no
     * path, as after setNode changes the node, hsFilterNode stays null and select lets every
     * member through.
     */
    private void findFilterNode() {
        hsFilterNode = null;
        TreePath nodePath = selection.getTreePath();
        if (nodePath != null) {
            for (int i = 0; i < nodePath.getSegmentCount(); i++) {
                Object segment = nodePath.getSegment(i);
                if (segment instanceof HostServiceFilterNode) {
                    hsFilterNode = (HostServiceFilterNode) segment;
                    break;
                }
            }
        }
    }

    /**
     * Puts every element of every extension into a new map keyed by its type attribute. If the
     * extensions cannot be fetched the map is empty, which sends every type to the default
     * presentation, and it is not loaded again while the class stays loaded.
     */
    private void loadPresentationAttributes() {
        IExtension[] extensions = null;
        try {
            extensions = HostServicesCoreUtilities.getExtensions(CONTENTSVIEWPRESENTATIONS_EXTENSIONPOINT_NAME);
        } catch (HostServicesProviderException e) {
            logger.error("Error obtaining extension information for extension point: " //$NON-NLS-1$
                    + CONTENTSVIEWPRESENTATIONS_EXTENSIONPOINT_NAME, e);
        }

        if (extensions != null) {
            setPresentationConfigMap(new HashMap<String, IConfigurationElement>());
            for (IExtension extension : extensions) {
                IConfigurationElement[] configElements = extension.getConfigurationElements();
                if (configElements != null) {
                    for (IConfigurationElement configElement : configElements) {
                        String objectType = configElement.getAttribute(ATTR_KEY_DATAOBJECTTYPE);
                        // Use the data object type attribute value as the key
                        // in the map.
                        presentationConfigMap.put(objectType, configElement);
                    }
                }
            }
        } else {
            setPresentationConfigMap(new HashMap<String, IConfigurationElement>(0));
        }
    }

    private static synchronized void setPresentationConfigMap(HashMap<String, IConfigurationElement> map) {
        presentationConfigMap = map;
    }

    /**
     * Loads the map if needed and takes the element for the current type. Columns are added only
     * if every required part of the element was created; with no element, or after a failure, only
     * the Name column stays and the defaults or partial values apply. The chosen comparator is
     * then bound to this viewer and collator.
     */
    private void retrievePresentationAttributes() {
        boolean successful = true;
        if (presentationConfigMap == null) {
            loadPresentationAttributes();
        }
        // A null type looks up the null key, which HashMap allows, and matches an element that has
        // no type attribute.
        IConfigurationElement configElement = presentationConfigMap.get(dataObjectType);

        if (configElement != null) {
            successful = getAttributesFromConfigElement(configElement);
        } else {
            // Since we couldn't locate the appropriate action code, update the
            // presentation attributes with the default attributes.
            successful = false;
            labelProvider = DEFAULT_LABEL_PROVIDER;
            ruleBasedCollator = DEFAULT_RULE_BASED_COLLATOR;
            tableComparator = DEFAULT_TABLE_COMPARATOR;
        }

        if (successful) {
            addColumns();
        } else {
            removeAddedColumns();
        }

        // Runs in both branches because the default comparator is shared between instances and has
        // to point at this viewer.
        tableComparator.setTableViewer(tableViewer);
        tableComparator.setRuleBasedCollator(ruleBasedCollator);
    }

    /**
     * Fills the presentation fields from one element and returns false if the label provider or
     * the table comparator cannot be created. A created object of the wrong type is ignored and
     * the field keeps its previous value. A missing collator, which makes
     * createExecutableExtension throw, falls back to the default collator quietly.
     */
    private boolean getAttributesFromConfigElement(IConfigurationElement configElement) {
        boolean successful = true;
        // Get the label provider from the configuration element
        try {
            Object lpObj = configElement.createExecutableExtension(ATTR_KEY_LABELPROVIDER);
            if (lpObj instanceof LabelProvider) {
                labelProvider = (LabelProvider) lpObj;
            }
        } catch (CoreException e) {
            labelProvider = DEFAULT_LABEL_PROVIDER;
            successful = false;
            logger.error("Unable to create presentation for the Contents view. dataObjectType = " //$NON-NLS-1$
                    + dataObjectType);
            logger.error("A LabelProvider was not specified.", e);
        }

        // Each column attribute gets its own array; addColumns reads all three at the same
        // position.
        String cdColNamesStr = configElement.getAttribute(ATTR_KEY_COLUMNNAMES);
        columnNames = HostServicesCommonUtilities.createStringArray(cdColNamesStr);
        String cdColWidthsStr = configElement.getAttribute(ATTR_KEY_COLUMNWIDTHS);
        columnWidths = HostServicesCommonUtilities.createStringArray(cdColWidthsStr);

        // Justification
        String cdColJustificationStr = configElement.getAttribute(ATTR_KEY_JUSTIFICATION);
        columnJustification = HostServicesCommonUtilities.createStringArray(cdColJustificationStr);

        // Rule based collator
        try {
            Object rbcObj = configElement.createExecutableExtension(ATTR_KEY_RULEBASEDCOLLATOR);
            if (rbcObj instanceof RuleBasedCollator) {
                ruleBasedCollator = (RuleBasedCollator) rbcObj;
            }
        } catch (CoreException e) {
            // Rule based collators are optional so don't log an error.
            ruleBasedCollator = DEFAULT_RULE_BASED_COLLATOR;
        }

        // Table comparator
        try {
            Object tcObj = configElement.createExecutableExtension(ATTR_KEY_TABLECOMPARATOR);
            if (tcObj instanceof LazyLoadingTableComparator) {
                tableComparator = (LazyLoadingTableComparator) tcObj;
            }
        } catch (CoreException e) {
            // Since the tablecomparator is not specified, set the table
            // comparator to a default.
            tableComparator = DEFAULT_TABLE_COMPARATOR;
            successful = false;
            logger.error("Unable to create presentation for the Contents view. dataObjectType = " //$NON-NLS-1$
                    + dataObjectType);
            logger.error("A TableComparator was not specified.", e);
        }
        return successful;
    }

    /**
     * Returns the table viewer's current selection, or null if the viewer
     * hasn't been created yet.
     */
    public IStructuredSelection getSelection() {
        IStructuredSelection viewerSelection = null;
        if (tableViewer != null) {
            viewerSelection = (IStructuredSelection) tableViewer.getSelection();
        }
        return viewerSelection;
    }

    public void setFocus() {
        if (tableViewer != null) {
            tableViewer.getControl().setFocus();
        }
    }

    @Override
    public void dispose() {
        // Releases the toolkit and font made in createPartControl, then removes every listener
        // added there or in propertyChange. The post-selection removal runs whether or not the
        // link preference was ever on.
        toolkit.dispose();
        font.dispose();
        getSite().getPage().removePostSelectionListener(
                "com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView", //$NON-NLS-1$
                this);
        HostExplorerUIActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        eventManager.removeEventListener(this, "SERVER_UPDATE_EVENT"); //$NON-NLS-1$
        eventManager.removeEventListener(this, "HOSTFILTERLIST_MODIFIED_EVENT"); //$NON-NLS-1$
        eventManager.removeEventListener(this, "HOSTLIST_MODIFIED_EVENT"); //$NON-NLS-1$
        eventManager.removeEventListener(this, "HOST_LOGIN_EVENT"); //$NON-NLS-1$
        eventManager.removeEventListener(this, "HOST_LOGOFF_EVENT"); //$NON-NLS-1$
        eventManager.removeEventListener(this, "HOST_UPDATE_EVENT"); //$NON-NLS-1$
        
        super.dispose();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor#
     * getContributorId()
     */
    public String getContributorId() {
        // Tabbed property contributions are matched against this view's site id.
        return getSite().getId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getAdapter(Class adapter) {
        // Each request builds a new tabbed property page with this view as its contributor; other
        // adapter types go to the superclass.
        if (adapter == IPropertySheetPage.class)
            return new TabbedPropertySheetPage(this);
        return super.getAdapter(adapter);
    }

    public IHostExplorerTreeNode getFocusedNode() {
        return selection.getNode();
    }

    /**
     * The handler reloads the focused node first, and only then is the table redrawn from it; the
     * redraw is skipped while the table is hidden.
     */
    public void refresh() {
        // Refresh from the server and then let Contents view update by setting
        // the table viewer input again.
        HostExplorerRefreshResourcesHandler.refresh(selection.getNode());
        displayContentsOfNode(selection.getNode());
    }

    /**
     * Repaints only the header icon and title from the focused node, leaving the rows as they are;
     * a node must be focused.
     */
    public void updateForm() {
        Image image = DEFAULT_LABEL_PROVIDER.getImage(selection.getNode());
        Image decoratedImage = DEFAULT_LABEL_PROVIDER.getLabelDecorator().decorateImage(image, selection.getNode());
        form.setImage(decoratedImage);

        form.setText(selection.getNode().getName());
    }

    /**
     * Drops the focused node, which sends displayContentsOfNode down its empty branch that blanks
     * the header and the added columns.
     */
    public void clear() {
        selection.setNode(null);
        displayContentsOfNode(selection.getNode());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.common.eventing.
     * IHostServicesEventListener#handleEvent(
     * com.elnetec.frameworks.hostservices.common.eventing.
     * HostServicesEvent)
     */
    public void handleEvent(final HostServicesEvent hsEvent) {
        // Ignored while nothing is shown. The work runs synchronously on the display thread
        // because events can come from other threads. Update topics go to handleUpdateEvent, while
        // login and logoff compare the event's host URI with the focused node's host.
        if (selection.getNode() != null) {
            PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
                String eventTopic = hsEvent.getTopic();
                if (eventTopic.equals("SERVER_UPDATE_EVENT") //$NON-NLS-1$
                        || eventTopic.equals("HOSTFILTERLIST_MODIFIED_EVENT") //$NON-NLS-1$
                        || eventTopic.equals("HOSTLIST_MODIFIED_EVENT") //$NON-NLS-1$
                        || eventTopic.equals("HOST_UPDATE_EVENT")) { //$NON-NLS-1$
                    handleUpdateEvent(eventTopic);
                } else {
                    if (eventTopic.equals("HOST_LOGIN_EVENT")) { //$NON-NLS-1$
                        handleLoginEvent(hsEvent);
                    } else if (eventTopic.equals("HOST_LOGOFF_EVENT")) { //$NON-NLS-1$
                        handleLogoffEvent(hsEvent);
                    }
                }
            });
        }
    }

    /**
     * On logoff of the focused node's host, a host node is refreshed and any other node empties
     * the view.
     */
    private void handleLogoffEvent(HostServicesEvent hsEvent) {
        IHostEx nodeHost = selection.getNode().getHost();
        if (nodeHost != null) {
            // The event carries the host URI under this property, and it is compared with the
            // IP-address form of the node's host URI, so both need that form to match.
            URI eventURI = (URI) hsEvent.getProperty("EVENT_HOST_URI"); //$NON-NLS-1$
            if (eventURI != null) {
                URI nodeURI = nodeHost.getHostURI().getIPAddressURI();
                if (eventURI.equals(nodeURI)) {
                    if (selection.getNode() instanceof HostServiceHostNode) {
                        refresh();
                    } else {
                        // only a host should be refreshed
                        clear();
                    }
                }
            }
        }
    }

    /**
     * Login matters only when a host node itself is focused; loadChildList skips disconnected
     * hosts, so a refresh after a matching login can list the children.
     */
    private void handleLoginEvent(HostServicesEvent hsEvent) {
        if (selection.getNode() instanceof HostServiceHostNode) {

            IHostEx nodeHost = selection.getNode().getHost();
            if (nodeHost != null) {
                URI eventURI = (URI) hsEvent.getProperty("EVENT_HOST_URI"); //$NON-NLS-1$
                if (eventURI != null) {
                    URI nodeURI = nodeHost.getHostURI().getIPAddressURI();
                    if (eventURI.equals(nodeURI)) {
                        refresh();
                    }
                }
            }
        }
    }

    /**
     * A focused server node is refreshed for all four update topics and is first marked stale for
     * every topic but a server update. A focused host node marks its parent server stale and stays
     * shown only while the server still lists it; otherwise the view is cleared. Other nodes
     * ignore these events.
     */
    private void handleUpdateEvent(String eventTopic) {
        if (selection.getNode() instanceof HostServiceServerNode) {
            if (!eventTopic.equals("SERVER_UPDATE_EVENT")) { //$NON-NLS-1$
                selection.getNode().setNeedsRefresh(true);
            }
            refresh();
        } else if (selection.getNode() instanceof HostServiceHostNode) {
            // The parent of a host node is taken to be a server node.
            HostServiceServerNode serverNode = (HostServiceServerNode) selection.getNode().getParent();
            serverNode.setNeedsRefresh(true);
            List<IHostExplorerTreeNode> currentHostNodes = serverNode.getChildren(false);
            if (currentHostNodes != null && currentHostNodes.contains(selection.getNode())) {
                // only refresh if the ContentsView is current
                refresh();
            } else {
                clear();
            }
        }
    }

    // Methods implemented to allow ContentsView to respond like other views that request a
    // selection. Selecting from the HostExplorerView would change the selection of the
    // ContentsView (if the preference linkHostExplorerViewWithContentsView is set to true).
    public void selectionChanged(IWorkbenchPart part, ISelection iSelection) {
        // shouldDisplay also stores the new node and path, so they change even when no redraw
        // follows.
        if (selection.shouldDisplay(iSelection)) {
            displayContentsOfNode(selection.getNode());
        }
    }

    /**
     * Turning the link on registers for host explorer selections and shows that view's current
     * selection at once; turning it off only unregisters and leaves the table as it is.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getProperty().equals("linkHostExplorerViewWithContentsView")) { //$NON-NLS-1$
            if (event.getNewValue() == Boolean.TRUE) {
                getSite()
                        .getPage()
                        .addPostSelectionListener(
                                "com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView", this); //$NON-NLS-1$
                // The tree's first selected element is used; an empty selection gives null, which
                // clears the view.
                displayContentsOfNode(getHostExplorerViewSelection());
            } else {
                getSite()
                        .getPage()
                        .removePostSelectionListener(
                                "com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView", this); //$NON-NLS-1$
            }
        }
    }

    private IHostExplorerTreeNode getHostExplorerViewSelection() {
        IStructuredSelection treeSelection = HostExplorer.getHostExplorerTreeSelection();
        return (IHostExplorerTreeNode) treeSelection.getFirstElement();
    }

    @Override
    public void partActivated(IWorkbenchPart part) {
        // A focused node that differs from the tree's first selection is redrawn with force.
        // Otherwise the tree selection is replayed through selectionChanged, so the view catches
        // up with changes made while it was inactive.
        if (part == this) {
            if (selection != null && selection.getNode() != null && selection.getNode() != getHostExplorerViewSelection()) {
                displayContentsOfNode(selection.getNode(), true);
            } else {
                // Simulate a selection changed event.
                selectionChanged(part, HostExplorer.getHostExplorerTreeSelection());
            }
        }
    }

    @Override
    public void partClosed(IWorkbenchPart part) {
        // Saves the column state under the current type when the view closes, as is done before
        // each type switch.
        if (part == this) {
            saveTableState(table, dataObjectType);
        }
    }

    // Rebuilds the filtered list from the child list using the quick search text
    private void filterList() {
        // Redraw is suspended while the list and counts change, and the finally block turns it
        // back on even if filtering throws. Empty text copies all of childList; otherwise a node
        // is kept when its name contains the text ignoring case, so abc keeps ABC01 and XABC. The
        // result becomes the input, with counts set on viewer and table before the refresh.
        String searchText = quickSearch.getTextControl().getText();
        try {
            tableViewer.getControl().setRedraw(false);
            if (searchText.isEmpty()) {
                filteredChildList.clear();
                if (childList != null) {
                    filteredChildList.addAll(childList);
                }
            } else {
                filteredChildList.clear();
                if (childList != null) {
                    for (IHostExplorerTreeNode node : childList) {
                        if (StringUtils.containsIgnoreCase(node.getName(), searchText)) {
                            filteredChildList.add(node);
                        }
                    }
                }
            }
            tableViewer.setInput(filteredChildList);
            int numMembers = filteredChildList.size();
            tableViewer.setItemCount(numMembers);
            table.setItemCount(numMembers);
            tableViewer.refresh();
        } finally {
            tableViewer.getControl().setRedraw(true);
        }
    }

    /**
     * Holds the node the view is showing and the tree path it was selected on, and decides whether
     * a new selection calls for a redraw.
     */
    private class HsNodeSelectionPath {
        private IHostExplorerTreeNode selectNode = null;
        private TreePath selectPath = null;

        public HsNodeSelectionPath() {

        }

        private IHostExplorerTreeNode getNode() {
            return selectNode;
        }

        private void setNode(IHostExplorerTreeNode newNode) {
            // Clearing the path when the node changes keeps findFilterNode and shouldDisplay from
            // using a path that belonged to the previous node.
            if (newNode != selectNode) {
                selectNode = newNode;
                // prevent old tree path from inadvertently preempting logic
                selectPath = null;
            }
        }

        public TreePath getTreePath() {
            return selectPath;
        }

        /**
         * Takes the first path of a TreeSelection and the first element if it is a
         * HostExplorerTreeNode, or null otherwise. The decision is made against the old node and
         * path before they are overwritten directly, bypassing setNode.
         */
        private boolean shouldDisplay(ISelection newSelection) {
            boolean shouldDisplay = false;
            IStructuredSelection structuredSelection = null;
            IHostExplorerTreeNode newNode = null;
            TreePath newPath = null;

            if (newSelection != null) {
                structuredSelection = (IStructuredSelection) newSelection;
                if (structuredSelection instanceof TreeSelection) {
                    TreePath[] tpath = ((TreeSelection) structuredSelection).getPaths();
                    if (tpath != null && tpath.length >= 1) {
                        newPath = tpath[0];
                    }
                }
                if (structuredSelection.getFirstElement() instanceof HostExplorerTreeNode) {
                    newNode = (HostExplorerTreeNode) structuredSelection.getFirstElement();
                }
            }

            shouldDisplay = shouldDisplay(newNode, newPath);
            selectNode = newNode;
            selectPath = newPath;
            return shouldDisplay;
        }

        /**
         * Redraws when a node appears where there was none, when the node goes away, or when the
         * same node comes by a different or unknown path. A different node redraws only if its
         * parent still lists it among its children. The same node on an equal path, or no node
         * before and after, gives false.
         */
        private boolean shouldDisplay(IHostExplorerTreeNode newNode, TreePath newPath) {
            boolean shouldDisplay = false;
            if (selectNode == null && newNode != null) {
                shouldDisplay = true;
            } else if (selectNode != null) {
                if (newNode == null) {
                    shouldDisplay = true;
                } else if (!newNode.equals(selectNode)) {
                    IHostExplorerTreeNode serverNode = newNode.getParent();
                    List<IHostExplorerTreeNode> currentHostNodes = serverNode.getChildren();
                    if (currentHostNodes != null && currentHostNodes.contains(newNode)) {
                        shouldDisplay = true;
                    }
                } else {
                    shouldDisplay = true;
                    // These are equal so compare paths to see if we should
                    // suppress this display.
                    if (selectPath != null && newPath != null && newPath.equals(selectPath)) {
                        shouldDisplay = false;
                    }
                }
            }
            return shouldDisplay;
        }
    }

    /**
     * A header click sorts filteredChildList, toggling direction, and resets the input. It then
     * scrolls the row that was first selected before the sort back to the top. Nothing happens
     * before a presentation has set a comparator.
     */
    private final SelectionAdapter columnSelListener = new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            if (tableComparator != null) {
                Object node = null;

                // Save the current selection to restore later
                TableItem[] itemsSelected = table.getSelection();
                if (itemsSelected.length > 0) {
                    TableItem firstItemSelected = itemsSelected[0];
                    if (firstItemSelected != null) {
                        node = firstItemSelected.getData();
                    }
                }

                sortTableContents((TableColumn) e.widget, true);

                tableViewer.setInput(filteredChildList);
                tableViewer.refresh();

                // Scroll to the top of the new table
                table.setTopIndex(0);

                // Scroll to the previously selected item in the new table.
                TableItem[] items = table.getItems();
                for (int i = 0; i < items.length; i++) {
                    // Rows are matched by identity with the remembered data object; if none
                    // matches, the view stays scrolled to the top.
                    if (node != null && items[i].getData() == node) {
                        table.setTopIndex(i);
                        break;
                    }
                }

            }
        }
    };

    /**
     * Passes the clicked column to the comparator and toggles direction only when asked, then
     * sorts the list in place; the viewer must be given the list again to show the new order.
     */
    private void sortTableContents(TableColumn column, boolean toggleSortDirection) {
        tableComparator.sortColumn(column, false, toggleSortDirection);
        Collections.sort(filteredChildList, tableComparator);
    }

    // Opens the selected host resource
    private final IOpenListener openListener = (event) -> {
        // Works on the first selected element only, cast to HostExplorerTreeNode.
        IStructuredSelection viewerSelection = (IStructuredSelection) tableViewer.getSelection();

        HostExplorerTreeNode node = (HostExplorerTreeNode) viewerSelection.getFirstElement();

        if (node != null) {
            IHostResourceEx hostResource = node.getHostResource();
            // Registered open handlers get the first chance. If none consumes the event and none
            // uses an editor descriptor, a browsable resource node that is not being recalled or
            // compressed opens in an editor. If a handler uses an editor descriptor but did not
            // consume the event, an error dialog is shown instead.
            boolean eventConsumed = HostExplorerUtilities.callCompatibleOpenHandler(hostResource, IOpenActionHandler.OpenMode.PREFERENCES, -1);
            if (!eventConsumed) {
                if (!HostExplorerUtilities.isEditorDescriptorUsedInOpenHandlers(hostResource)) {
                    if (node instanceof HostServiceHostResourceNode) {
                        HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
                        if (resourceNode.isBrowseable() && !resourceNode.isRecalling() && !resourceNode.isCompressing()) {
                            try {
                                // Open as readonly if the resource is not
                                // editable or if the default dataset open
                                // action preference is Browse.
                                boolean readOnly = !HostExplorerUtilities.isResourceEditable(hostResource)
                                        || "Browse".equalsIgnoreCase(HostExplorer.getDefaultDatasetOpenAction()); //$NON-NLS-1$
                                // The resource opens read-only when it is not editable or the
                                // default dataset open action is Browse, compared ignoring case;
                                // any failure while opening appears in an exception dialog instead
                                // of propagating.
                                IWorkbenchPage activePage = WorkbenchUiUtils.getActiveWorkbenchWindow().getActivePage();
                                HostExplorerIDE.openHostResource(resourceNode, readOnly, activePage);
                            } catch (Exception e) {
                                MessageDialogs.getInstance().showException(logger, "hostservices_editor_msg_unexpected_exception", null, e, //$NON-NLS-1$
                                        HostExplorerMessages.host_explorer_dialog_title,
                                        ElnetecImages.HOSTEXPLORER_ICON);
                            }
                        }
                    }
                } else {

                    String message = "hostservices_editor_msg_openhandlers_failure"; //$NON-NLS-1$
                    MessageDialogs.getInstance().showError(logger, message, null,
                            HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                }
            }
        }
    };

}
