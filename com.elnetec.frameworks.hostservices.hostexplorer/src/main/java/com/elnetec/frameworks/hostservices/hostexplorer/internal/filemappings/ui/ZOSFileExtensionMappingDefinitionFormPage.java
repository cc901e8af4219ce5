/*
 * Shows the z/OS file-extension mapping definitions as a tree of definitions, categories, parent
 * mapping entries and child mapping entries, with columns for pattern, file extension and
 * priority. createFormContent builds the section, tree, buttons, context menu and drag-and-drop
 * support, then hands the model's sorted definition list to the tree as input. Each button, menu
 * action, double-click and drop calls a do* method that changes the shared model nodes in place,
 * marks the editor dirty and refreshes the tree. enableButtons runs on every selection change and
 * after each edit; it decides which controls are enabled and sets selectedTreeNode, which the
 * single-selection actions read. Cut and copy fill two clipboard lists that paste and
 * enableButtons both read, while a drag stores its nodes in a field and sends only their count as
 * text.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAddEditOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributor;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileExtensionMappingUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class represents the first form page of the <i>ZOSFileExtensionMappingsEditor</i> being the
 * <i>ZOSFileExtensionMappingDefinitionFormPage</i>, which is responsible for creating the
 * ZOS file extension mapping entries tree viewer and then enabling the user to view and interact with them.
 *
 */
public class ZOSFileExtensionMappingDefinitionFormPage extends ZOSFileExtensionMappingsEditorFormPage
{
    /**
     * One logger is shared by all instances of the page. It records a failure to build the context
     * menu and warns when no add/edit configurer exists for a category type.
     */
    private static HostServicesLogger logger = new HostServicesLogger(ZOSFileExtensionMappingDefinitionFormPage.class);

    /** The ID of the ZOSFileExtensionMappingDefinitionFormPage class to which this form page corresponds */
    public static final String ID = "elnetec.zosFileExtensionMappings.editor.ZOSFileExtensionMappingDefinitionFormPage"; //$NON-NLS-1$

    /**
     * Set once by the constructor. Its definition list is sorted and set as the tree input, and
     * the do* methods change its nodes directly, so the tree shows those edits after a refresh.
     */
    private ZOSFileExtensionMappingModel zosFileExtensionMappingModel = null;
    private ScrolledForm form = null;

    /**
     * The label and content providers are created with the page and attached to the viewer in
     * createMappingsSection.
     */
    private final ZOSFileExtensionMappingTreeLabelProvider labelProvider = new ZOSFileExtensionMappingTreeLabelProvider();
    private final ZOSFileExtensionMappingTreeContentProvider contentProvider = new ZOSFileExtensionMappingTreeContentProvider();

    /**
     * Created in createMappingsSection. Nearly every method here reads it without a null check, so
     * none of them may run before createFormContent.
     */
    private TreeViewer mappingsTreeViewer;

    /**
     * Target of the single-selection actions (copy, rename, reset, add parent/child, edit).
     * enableButtons sets it to the selected node for a one-element selection and to null
     * otherwise. The context-menu listener then sets it to the first selected element each time
     * the menu opens.
     */
    private FileMappingNode selectedTreeNode = null;

    /**
     * The enabled state of these buttons is set only by enableButtons, except btnNewDefinition,
     * which it never touches, so New Definition stays enabled at all times.
     */
    private Button btnNewDefinition;
    private Button btnCopyDefinition;
    private Button btnEdit;
    private Button btnRemove;

    /**
     * Each action calls the same do* method as its matching button. All are built by
     * createMenuActions, and enableButtons sets their enabled state, except
     * newDefinitionMenuAction, which it never changes.
     */
    private Action newDefinitionMenuAction = null;
    private Action copyDefinitionMenuAction = null;
    private Action renameDefinitionMenuAction = null;
    private Action addParentMappingMenuAction = null;
    private Action addChildMappingMenuAction = null;
    private Action editMappingMenuAction = null;
    private Action removeMappingMenuAction = null;
    private Action cutMappingMenuAction = null;
    private Action copyMappingMenuAction = null;
    private Action pasteMappingMenuAction = null;
    private Action resetDefaultDefinitionMenuAction = null;

    /**
     * Created from image descriptors in createMappingsSection, so this page owns both images and
     * frees them in disposeImages.
     */
    private Image m_expandAllImage;
    private Image m_collapseAllImage;

    /**
     * Clipboard for cut/copy, filled by doCopyMappings. It holds the original nodes, not clones.
     * Paste clones them and never clears the lists, so one copy can be pasted many times. After a
     * cut, the nodes stay here even though they are gone from the model.
     */
    private final List<ParentFileMappingEntryNode> parentMappingsToCopyList = new ArrayList<ParentFileMappingEntryNode>();
    /**
     * Holds only child entries whose parent entry was not itself copied, because a copied parent
     * already brings its children along when pasted.
     */
    private final List<ChildFileMappingEntryNode> childMappingsToCopyList = new ArrayList<ChildFileMappingEntryNode>();

    /**
     * Nodes being dragged. dragStart sets it from the selection, and it is set back to null when a
     * drag is refused and again at the end of every drop. Drag data carries only the count, so
     * drop reads the real nodes from here.
     */
    private FileMappingNode[] dragSelectionNodes = null;
    private FileMappingDragSourceListener dragSourceListener = null;
    private FileMappingDropTargetListener dropTargetListener = null;
    private DragSource dragSource = null;
    private DropTarget dropTarget = null;

    /**
     * Drop mode chosen by the copy check box. true makes a drop add clones only. false makes it a
     * move: clones are added, then performRemove deletes the source nodes.
     */
    private boolean isDropCopyBehaviourOn = true;

    /**
     * Constructs the ZOSFileExtensionMappingDefinitionFormPage.
     *
     * @param editor
     *            The parent form editor.
     * @param zosFileExtensionMappingModel
     *            The ZOSFileExtensionMappingModel from which mapping definitions have been parsed.
     */
    public ZOSFileExtensionMappingDefinitionFormPage(FormEditor editor, ZOSFileExtensionMappingModel zosFileExtensionMappingModel)
    {
        // Registers the page with the editor under ID and the localized page title. The model is
        // stored but not read until createFormContent.
        super(editor, ID, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_title);
        this.zosFileExtensionMappingModel = zosFileExtensionMappingModel;
    }

    /**
     * Assumes the editor passed to the constructor is a ZOSFileExtensionMappingsEditor; any other
     * FormEditor makes this cast throw ClassCastException when setToDirty or refreshUI runs.
     */
    private ZOSFileExtensionMappingsEditor getZOSFileExtensionMappingsEditor()
    {
        return (ZOSFileExtensionMappingsEditor)this.getEditor();
    }

    @Override
    protected void createFormContent(IManagedForm managedForm)
    {
        // Builds the page in order: heading and toolbar, body layout, mappings section (which
        // creates the tree viewer), tree input, then drag-and-drop. Drag-and-drop is attached last
        // because both DragSource and DropTarget need the viewer's tree, which exists only once
        // the section has been created.
        FormToolkit toolkit = managedForm.getToolkit();

        form = managedForm.getForm();
        form.setText(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_form_title);
        // The form heading image is looked up by a type key through the host explorer utilities;
        // the second argument is passed as false.
        form.setImage(HostExplorerUtilities.getImageForType("databaseTable", false)); //$NON-NLS-1$
        toolkit.decorateFormHeading(form.getForm());

        // Puts the inherited save action on the form toolbar, so saving is available from this
        // page.
        contributeToToolbar(form);

        // Lay out the form body
        GridLayout layout = new GridLayout();
        // A single column, so the mappings section fills the body width, with 10 pixels of margin
        // above and below.
        layout.numColumns = 1;
        layout.marginHeight = 10;
        form.getBody().setLayout(layout);

        // Create the Mappings Section
        IFormPart mappingsPart = new SectionPart(createMappingsSection(form, toolkit));
        // Adding the section as a form part places it under the managed form's lifecycle. The
        // reflow then lays out the form after the section has been added.
        managedForm.addPart(mappingsPart);
        form.reflow(true);

        // The same list object the model keeps is used here, so the loop and the sort below act on
        // the model's own definitions.
        List<FileMappingDefinitionNode> definitionNodes = this.zosFileExtensionMappingModel.getFileMappingDefinitionNodes();

        if (definitionNodes != null)
        {
            // Removes the category of that type from each definition node. This changes the node
            // objects themselves, so the category is gone from what the page later edits, not
            // merely hidden.
            for (FileMappingDefinitionNode mapDefNode : definitionNodes)
            {
                // remove z/FS entries from the list of definitions
                mapDefNode.removeCategory("categoryZFSFiles"); //$NON-NLS-1$
            }
        }

        // Sorts the list in place with the shared definition comparator before it becomes input.
        // refreshUI repeats this sort so that definitions added or renamed later land in the same
        // order.
        Collections.sort(definitionNodes, ZOSFileExtensionMappingUtil.createFileMappingDefinitionNodeComparator());
        this.mappingsTreeViewer.setInput(definitionNodes);

        // Both copy and move are registered on the source and the target. The operation actually
        // reported during a drag is forced in dragOver from the check box state.
        int operations = DND.DROP_COPY | DND.DROP_MOVE;
        // Text is the only transfer type. dragSetData sends just the number of dragged nodes, and
        // drop uses dragSelectionNodes for the real objects, so a drop only has meaning inside
        // this page's tree.
        Transfer[] types = new Transfer[]{TextTransfer.getInstance()};

        // The tree is both drag source and drop target, so dragging moves or copies entries
        // between places in this same tree.
        this.dragSource = new DragSource(this.mappingsTreeViewer.getTree(), operations);
        this.dragSource.setTransfer(types);
        this.dragSourceListener = new FileMappingDragSourceListener();
        this.dragSource.addDragListener(this.dragSourceListener);

        this.dropTarget = new DropTarget(this.mappingsTreeViewer.getTree(), operations);
        this.dropTarget.setTransfer(types);
        this.dropTargetListener = new FileMappingDropTargetListener();
        this.dropTarget.addDropListener(this.dropTargetListener);
    }

    /**
     * Adds the save action to the form's toolbar manager. updateToolBar is needed so the new item
     * appears on the already created toolbar.
     */
    private void contributeToToolbar(ScrolledForm form)
    {
        form.getToolBarManager().add(this.getSaveAction());
        form.updateToolBar();
    }

    /**
     * Builds the titled section that holds the tree and the button column, plus an expand/collapse
     * toolbar in the section header. It creates the menu actions and context menu before the
     * closing enableButtons call, because enableButtons changes those actions. Returns the section
     * for the caller to wrap as a form part.
     */
    private Section createMappingsSection(final ScrolledForm form, FormToolkit toolkit)
    {
        ElnetecImages cpwrImages = ElnetecImages.getInstance();

        Section section = toolkit.createSection(form.getBody(), Section.TITLE_BAR | Section.DESCRIPTION);
        section.setText(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_section_title);
        section.setDescription(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_section_description);
        section.descriptionVerticalSpacing = 0;

        // The toolbar is placed in the section's title area by setTextClient further down, so
        // expand and collapse sit beside the section title.
        ToolBar toolbar = new ToolBar(section, SWT.FLAT | SWT.HORIZONTAL);
        ToolItem expandAllToolItem = new ToolItem(toolbar, SWT.PUSH);
        // createImage allocates a new SWT image that this page must dispose; disposeImages frees
        // it along with the collapse image.
        this.m_expandAllImage = cpwrImages.getImageDescriptor("IMGDESC_EXPAND_ALL").createImage(); //$NON-NLS-1$
        expandAllToolItem.setImage(this.m_expandAllImage);
        expandAllToolItem.setToolTipText(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_expand_all_tooltip);
        expandAllToolItem.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                doExpandAll();
            }
        });

        ToolItem collapseAllToolItem = new ToolItem(toolbar, SWT.PUSH);
        this.m_collapseAllImage = cpwrImages.getImageDescriptor("IMGDESC_COLLAPSE_ALL").createImage(); //$NON-NLS-1$
        collapseAllToolItem.setImage(this.m_collapseAllImage);
        collapseAllToolItem.setToolTipText(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_collapse_all_tooltip);
        collapseAllToolItem.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                doCollapseAll();
            }
        });

        section.setTextClient(toolbar);

        Composite container = toolkit.createComposite(section);

        // Two columns: the tree on the left and the button column on the right.
        GridLayout layout = new GridLayout(2, false);
        container.setLayout(layout);
        container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));

        Composite treeTableComposite = toolkit.createComposite(container);
        // This data key tells the form toolkit to draw a tree-style border around this composite
        // when paintBordersFor is called on its parent.
        treeTableComposite.setData(
            "FormWidgetFactory.drawBorder", "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
        // MULTI allows selecting several nodes, which enableButtons, doRemove, cut/copy and drag
        // all handle. VIRTUAL lets tree items be created only as they are needed.
        this.mappingsTreeViewer = new TreeViewer(treeTableComposite, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
        this.mappingsTreeViewer.getTree().setHeaderVisible(true);
        this.mappingsTreeViewer.getTree().setLinesVisible(true);

        // The column layout splits the width by weight, 60/20/20. At a 400-pixel width this gives
        // about 240 pixels to the pattern column and 80 each to extension and priority.
        TreeColumnLayout treeColumnLayout = new TreeColumnLayout();

        TreeColumn col = new TreeColumn(this.mappingsTreeViewer.getTree(), SWT.NONE);
        col.setText(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_column_mapping_pattern);
        treeColumnLayout.setColumnData(col, new ColumnWeightData(60));

        col = new TreeColumn(this.mappingsTreeViewer.getTree(), SWT.NONE);
        col.setText(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_column_file_extension);
        treeColumnLayout.setColumnData(col, new ColumnWeightData(20));

        col = new TreeColumn(this.mappingsTreeViewer.getTree(), SWT.NONE);
        col.setText(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_column_priority);
        treeColumnLayout.setColumnData(col, new ColumnWeightData(20));

        treeTableComposite.setLayout(treeColumnLayout);
        GridData ttCompositeGD = new GridData(GridData.FILL, GridData.FILL, true, true);
        // Size hints for the first layout. Because the composite grabs space in both directions,
        // it can grow past 400x300 when the form is larger.
        ttCompositeGD.heightHint = 300;
        ttCompositeGD.widthHint = 400;
        treeTableComposite.setLayoutData(ttCompositeGD);

        toolkit.paintBordersFor(treeTableComposite);

        this.mappingsTreeViewer.setLabelProvider(this.labelProvider);
        this.mappingsTreeViewer.setContentProvider(this.contentProvider);
        // Hash lookup lets the viewer find the tree item for a model element through a hash table
        // instead of walking the tree, which refresh and setExpandedElements rely on.
        this.mappingsTreeViewer.setUseHashlookup(true);
        // Every selection change recomputes which buttons and actions are enabled and resets
        // selectedTreeNode.
        this.mappingsTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                enableButtons();
            }
        });
        // One sorter serves all columns. A header click sets the column index on it, and it is
        // installed on the viewer after the loop.
        final ZOSFileExtensionMappingTableSorter sorter = new ZOSFileExtensionMappingTableSorter();
        final int columnCount = this.mappingsTreeViewer.getTree().getColumnCount();

        for (int i = 0; i < columnCount; i++)
        {
            // A final copy of the loop index, so each anonymous listener keeps the index of its
            // own column.
            final int columnIndex = i;
            final TreeColumn column = this.mappingsTreeViewer.getTree().getColumn(columnIndex);

            column.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The tree is hidden while sorting and refreshing to avoid repainting
                            // in between. The finally block restores the earlier visibility even
                            // when refresh throws.
                            boolean isVisible = mappingsTreeViewer.getControl().getVisible();
                            mappingsTreeViewer.getControl().setVisible(false);

                            try
                            {
                                sorter.setColumn(columnIndex);

                                // Clicking the current sort column flips between UP and DOWN, and
                                // a newly clicked column always starts at DOWN. Example: Priority
                                // clicked once gives DOWN, clicked again gives UP, then a click on
                                // Pattern gives DOWN.
                                int dir = mappingsTreeViewer.getTree().getSortDirection();

                                if (mappingsTreeViewer.getTree().getSortColumn() == column)
                                {
                                    dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
                                }
                                else
                                {
                                    dir = SWT.DOWN;
                                }

                                // The tree's sort direction and column are updated before refresh,
                                // so the header indicator matches the state in which the tree is
                                // re-sorted.
                                mappingsTreeViewer.getTree().setSortDirection(dir);
                                mappingsTreeViewer.getTree().setSortColumn(column);
                                mappingsTreeViewer.refresh();
                            }
                            finally
                            {
                                mappingsTreeViewer.getControl().setVisible(isVisible);
                            }
                        }
                    });
                }
            });
        }

        this.mappingsTreeViewer.setSorter(sorter);
        this.mappingsTreeViewer.addDoubleClickListener(new IDoubleClickListener()
        {
            @Override
            public void doubleClick(DoubleClickEvent event)
            {
                // On double-click, an entry node opens the edit dialog directly for that element,
                // without going through selectedTreeNode. Any other node that can expand has its
                // expanded state toggled.
                Object element = ((IStructuredSelection)event.getSelection()).getFirstElement();

                if (element instanceof FileMappingEntryNode)
                {
                    doEditMapping((FileMappingEntryNode)element);
                }
                else
                {
                    if (mappingsTreeViewer.isExpandable(element))
                    {
                        boolean expanded = mappingsTreeViewer.getExpandedState(element);
                        mappingsTreeViewer.setExpandedState(element, !expanded);
                    }
                }
            }
        });

        // Right-hand column of buttons with no margins and 5 pixels between rows, anchored at the
        // end of the row.
        Composite buttonComposite = toolkit.createComposite(container);
        layout = new GridLayout(1, false);
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 5;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        buttonComposite.setLayout(layout);
        buttonComposite.setLayoutData(new GridData(SWT.END, GridData.FILL, false, false));

        this.btnNewDefinition = toolkit.createButton(buttonComposite, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_newdefinition, SWT.PUSH);
        this.btnNewDefinition.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));
        this.btnNewDefinition.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                doNewMappingDefinition();
            }
        });

        this.btnCopyDefinition = toolkit.createButton(buttonComposite, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_copydefinition, SWT.PUSH);
        this.btnCopyDefinition.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));
        this.btnCopyDefinition.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                doCopyMappingDefinition();
            }
        });

        this.btnEdit = toolkit.createButton(buttonComposite, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_edit, SWT.PUSH);
        GridData egd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        // The 10-pixel indent sets the edit and remove buttons apart from the two definition
        // buttons above them.
        egd.verticalIndent = 10;
        this.btnEdit.setLayoutData(egd);
        this.btnEdit.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                doEditMapping();
            }
        });

        this.btnRemove = toolkit.createButton(buttonComposite, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_remove, SWT.PUSH);
        this.btnRemove.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));
        this.btnRemove.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                doRemove();
            }
        });

        // A label and a check box that control whether a drop copies or moves; the label is
        // indented 10 pixels like the edit button.
        Label lblDragBehaviour = toolkit.createLabel(buttonComposite, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_label_drag_behaviour, SWT.NONE);
        GridData dgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        dgd.verticalIndent = 10;
        lblDragBehaviour.setLayoutData(dgd);

        final Button btnDragCopy = toolkit.createButton(buttonComposite, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_label_copy, SWT.CHECK);
        btnDragCopy.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));
        btnDragCopy.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Only the field changes here. The new mode applies from the next dragOver and
                // drop, so toggling during a drag changes the mode that drag uses.
                isDropCopyBehaviourOn = btnDragCopy.getSelection();
            }
        });
        // The check box starts from the field's default of true, so drops copy until the user
        // clears it.
        btnDragCopy.setSelection(this.isDropCopyBehaviourOn);

        // Actions must exist before createContextMenu adds them to the menu and before
        // enableButtons below sets their enabled state.
        this.createMenuActions();
        this.createContextMenu();

        toolkit.paintBordersFor(container);
        section.setClient(container);
        section.setExpanded(true);
        section.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        // First pass with an empty selection: every button and action it manages is disabled,
        // leaving only New Definition available.
        enableButtons();

        return section;
    }

    /**
     * Creates the eleven context-menu actions. Each run method calls the do* method shared with
     * the matching button, so the menu and the buttons behave the same.
     */
    private void createMenuActions()
    {
        ElnetecImages cpwrImages = ElnetecImages.getInstance();
        HostExplorerImages heImages = HostExplorerImages.getInstance();

        this.newDefinitionMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_newdefinition, cpwrImages.getImageDescriptor("IMGDESC_NEW_DIRECTORY")) //$NON-NLS-1$
        {
            @Override
            public void run()
            {
                doNewMappingDefinition();
            }
        };

        this.copyDefinitionMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_copydefinition, null)
        {
            @Override
            public void run()
            {
                doCopyMappingDefinition();
            }
        };

        this.renameDefinitionMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_renamedefinition, null)
        {
            @Override
            public void run()
            {
                doRenameMappingDefinition();
            }
        };

        // The add-parent and add-child labels are first bound with an empty substitution. The
        // context menu listener rebinds them with the category configurer's text each time the
        // menu opens for a single selection.
        this.addParentMappingMenuAction = new Action(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_add, ""), heImages.getImageDescriptor("IMGDESC_NEW_DDIO_DATASET")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            @Override
            public void run()
            {
                doAddParentMapping();
            }
        };

        this.addChildMappingMenuAction = new Action(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_add, ""), cpwrImages.getImageDescriptor("IMGDESC_NEW_DOCUMENT")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            @Override
            public void run()
            {
                doAddChildMapping();
            }
        };

        this.editMappingMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_edit, null)
        {
            @Override
            public void run()
            {
                doEditMapping();
            }
        };

        this.removeMappingMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_remove, cpwrImages.getImageDescriptor("IMGDESC_DELETE")) //$NON-NLS-1$
        {
            @Override
            public void run()
            {
                doRemove();
            }
        };

        this.cutMappingMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_cut, cpwrImages.getImageDescriptor("IMGDESC_CUT")) //$NON-NLS-1$
        {
            @Override
            public void run()
            {
                doCopyMappings(true);
            }
        };

        this.copyMappingMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_copy, cpwrImages.getImageDescriptor("IMGDESC_COPY")) //$NON-NLS-1$
        {
            @Override
            public void run()
            {
                doCopyMappings(false);
            }
        };

        this.pasteMappingMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_paste, cpwrImages.getImageDescriptor("IMGDESC_PASTE")) //$NON-NLS-1$
        {
            @Override
            public void run()
            {
                doPasteMappings();
            }
        };

        this.resetDefaultDefinitionMenuAction = new Action(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_resetdefinition, null)
        {
            @Override
            public void run()
            {
                doResetDefaultDefinition();
            }
        };
    }

    /**
     * The menu manager clears all items before each display and the listener adds them again from
     * the current selection, so the item list always matches what is selected. If building the
     * menu throws, the error is logged and the tree is left without a context menu.
     */
    private void createContextMenu()
    {
        try
        {
            MenuManager menuMgr = new MenuManager();
            menuMgr.setRemoveAllWhenShown(true);

            menuMgr.addMenuListener(new IMenuListener()
            {
                @Override
                public void menuAboutToShow(IMenuManager manager)
                {
                    // This cast assumes the viewer always returns a structured selection, which a
                    // TreeViewer does.
                    IStructuredSelection selection = (IStructuredSelection)mappingsTreeViewer.getSelection();
                    Object m_CurrentSelection = selection.getFirstElement();

                    if (m_CurrentSelection instanceof FileMappingNode)
                    {
                        // Overwrites selectedTreeNode with the first selected element, even for
                        // multi-selections where enableButtons had set it to null.
                        selectedTreeNode = (FileMappingNode)m_CurrentSelection;
                        manager.add(newDefinitionMenuAction);
                        manager.add(new Separator());
                        manager.add(copyDefinitionMenuAction);
                        manager.add(renameDefinitionMenuAction);
                        manager.add(new Separator());

                        // The add and edit items are offered only for a single selection. The
                        // category is the node itself, the parent entry's parent, or the child
                        // entry's grandparent. A definition node yields no category and so gets no
                        // add/edit items.
                        if (selection.size() == 1)
                        {
                            FileMappingCategoryNode theCategoryNode = null;

                            if (selectedTreeNode instanceof FileMappingCategoryNode)
                            {
                                theCategoryNode = (FileMappingCategoryNode)selectedTreeNode;
                            }
                            else
                            if (selectedTreeNode instanceof ParentFileMappingEntryNode)
                            {
                                theCategoryNode = (FileMappingCategoryNode)((ParentFileMappingEntryNode)selectedTreeNode).getParent();
                            }
                            else
                            if (selectedTreeNode instanceof ChildFileMappingEntryNode)
                            {
                                theCategoryNode = (FileMappingCategoryNode)((ChildFileMappingEntryNode)selectedTreeNode).getParent().getParent();
                            }

                            if (theCategoryNode != null)
                            {
                                FileMappingCategoryNode categoryNode = theCategoryNode;
                                String categoryType = categoryNode.getCategoryType();

                                // The contributor is looked up by category type. If either the
                                // contributor or its configurer is null, the add and edit items
                                // are left out of the menu.
                                IZOSFileMappingCategoryContributor contributor = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributor(categoryType);
                                IZOSFileExtensionMappingAddEditOperationUIConfigurer configurer = null;

                                if (contributor != null)
                                {
                                    configurer = contributor.getZOSFileExtensionMappingAddEditOperationUIConfigurer();

                                    if (configurer != null)
                                    {
                                        // The add labels include the configurer's titles for
                                        // parent and child entries, so each category type can name
                                        // its own entry kinds in the menu.
                                        addParentMappingMenuAction.setText(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_add, configurer.getTitledTextSubstitutionForParent()));
                                        addChildMappingMenuAction.setText(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_add, configurer.getTitledTextSubstitutionForChild()));

                                        manager.add(addParentMappingMenuAction);
                                        manager.add(addChildMappingMenuAction);
                                        manager.add(editMappingMenuAction);
                                        manager.add(new Separator());
                                    }
                                }
                            }
                        }

                        // These items are always added. Whether they can be clicked was decided by
                        // enableButtons on the latest selection change.
                        manager.add(removeMappingMenuAction);
                        manager.add(cutMappingMenuAction);
                        manager.add(copyMappingMenuAction);
                        manager.add(pasteMappingMenuAction);
                        manager.add(new Separator());
                        manager.add(resetDefaultDefinitionMenuAction);
                    }
                    else
                    {
                        // With no node selected, the same fixed items appear but without add or
                        // edit. enableButtons has disabled all of them except New Definition.
                        manager.add(newDefinitionMenuAction);
                        manager.add(new Separator());
                        manager.add(copyDefinitionMenuAction);
                        manager.add(renameDefinitionMenuAction);
                        manager.add(new Separator());

                        // Add the remove menu action
                        manager.add(removeMappingMenuAction);
                        manager.add(cutMappingMenuAction);
                        manager.add(copyMappingMenuAction);
                        manager.add(pasteMappingMenuAction);
                        manager.add(new Separator());
                        manager.add(resetDefaultDefinitionMenuAction);
                    }
                }
            });

            Menu menu = menuMgr.createContextMenu(mappingsTreeViewer.getControl());
            mappingsTreeViewer.getTree().setMenu(menu);
        }
        catch (Exception e)
        {
            logger.error("Exception while trying to create the z/OS dataset extension mapping context menu.", e); //$NON-NLS-1$
        }
    }

    /**
     * Recomputes the enabled state of every button and action except New Definition, and resets
     * selectedTreeNode. It has three paths: several nodes selected, one node selected (decided by
     * node type), and nothing selected. It must run after any change to the selection or to the
     * clipboard lists for the paste state to be current.
     */
    private void enableButtons()
    {
        this.selectedTreeNode = null;

        IStructuredSelection selection = (IStructuredSelection)mappingsTreeViewer.getSelection();

        if (!selection.isEmpty())
        {
            if (selection.size() != 1)
            {
                // Disable copy and rename mapping definition buttons and menu actions
                this.btnCopyDefinition.setEnabled(false);
                // With several nodes selected, the definition-level actions and the single-node
                // edit/add actions are turned off, since they work on one node.
                this.copyDefinitionMenuAction.setEnabled(false);
                this.renameDefinitionMenuAction.setEnabled(false);
                this.resetDefaultDefinitionMenuAction.setEnabled(false);

                // Disable edit mapping buttons and menu actions
                this.btnEdit.setEnabled(false);
                this.addParentMappingMenuAction.setEnabled(false);
                this.addChildMappingMenuAction.setEnabled(false);
                this.editMappingMenuAction.setEnabled(false);

                // Determine if the remove, cut, copy and paste actions should be enabled
                boolean removeEnabled = true;
                boolean cutAndCopyEnabled = true;
                boolean pasteEnabled = true;
                int numOfDefinitions = 0;
                int numOfParentMappingEntries = 0;
                int numOfChildMappingEntries = 0;
                int numOfMappingEntries = 0;
                Set<String> processedCategoryTypes = new HashSet<String>();
                // Treats every selected element as a FileMappingNode, which holds because the
                // content provider supplies only node objects.
                List<FileMappingNode> selectedNodes = selection.toList();

                // First determine if the remove action should be enabled
                for (FileMappingNode node : selectedNodes)
                {
                    if (node instanceof FileMappingEntryNode)
                    {
                        if (numOfDefinitions > 0)
                        {
                            removeEnabled = false;
                            break;
                        }
                        else
                        {
                            numOfMappingEntries++;
                        }
                    }
                    else
                    if (node instanceof FileMappingDefinitionNode)
                    {
                        // A definition following an entry, or the default definition itself, stops
                        // the loop. The check goes through the model's default ID constant.
                        if (numOfMappingEntries > 0 || ZOSFileExtensionMappingModel.DEFAULT_MAPPING_DEFINITION_ID.equals(((FileMappingDefinitionNode)node).getId()))
                        {
                            removeEnabled = false;
                            break;
                        }
                        else
                        {
                            numOfDefinitions++;
                        }
                    }
                    else
                    {
                        removeEnabled = false;
                        break;
                    }
                }

                this.btnRemove.setEnabled(removeEnabled);
                this.removeMappingMenuAction.setEnabled(removeEnabled);

                // Second, determine if the cut and copy actions should be enabled
                for (FileMappingNode node : selectedNodes)
                {
                    if (node instanceof ParentFileMappingEntryNode)
                    {
                        if (numOfChildMappingEntries > 0)
                        {
                            cutAndCopyEnabled = false;
                            break;
                        }
                        else
                        {
                            // For a parent entry the category is its direct parent; for a child
                            // entry it is the grandparent, as in the next branch.
                            processedCategoryTypes.add(((FileMappingCategoryNode)node.getParent()).getCategoryType());

                            if (processedCategoryTypes.size() > 1)
                            {
                                cutAndCopyEnabled = false;
                                break;
                            }
                            else
                            {
                                numOfParentMappingEntries++;
                            }
                        }
                    }
                    else
                    if (node instanceof ChildFileMappingEntryNode)
                    {
                        if (numOfParentMappingEntries > 0)
                        {
                            cutAndCopyEnabled = false;
                            break;
                        }
                        else
                        {
                            processedCategoryTypes.add(((FileMappingCategoryNode)node.getParent().getParent()).getCategoryType());

                            if (processedCategoryTypes.size() > 1)
                            {
                                cutAndCopyEnabled = false;
                                break;
                            }
                            else
                            {
                                numOfChildMappingEntries++;
                            }
                        }
                    }
                    else
                    {
                        cutAndCopyEnabled = false;
                        break;
                    }
                }

                this.cutMappingMenuAction.setEnabled(cutAndCopyEnabled);
                this.copyMappingMenuAction.setEnabled(cutAndCopyEnabled);

                // Third, determine if the paste action should be enabled
                if ((parentMappingsToCopyList == null || parentMappingsToCopyList.isEmpty()) &&
                    (childMappingsToCopyList == null || childMappingsToCopyList.isEmpty()))
                {
                    pasteEnabled = false;
                }
                else
                {
                    if (parentMappingsToCopyList != null && !parentMappingsToCopyList.isEmpty())
                    {
                        // Parent clipboard: the category type of the first copied parent entry is
                        // compared against each selected node, and every selected node must be a
                        // category of that type. Example: two selected categories of that type
                        // enable paste; a category plus an entry disables it.
                        String categoryType = ((FileMappingCategoryNode)parentMappingsToCopyList.get(0).getParent()).getCategoryType();

                        for (FileMappingNode node : selectedNodes)
                        {
                            if (node instanceof FileMappingCategoryNode)
                            {
                                if (!categoryType.equals(((FileMappingCategoryNode)node).getCategoryType()))
                                {
                                    pasteEnabled = false;
                                    break;
                                }
                            }
                            else
                            {
                                pasteEnabled = false;
                                break;
                            }
                        }
                    }

                    if (pasteEnabled)
                    {
                        // Child clipboard: checked only if the parent check passed. Every selected
                        // node must be a parent entry in a category of the same type as the first
                        // copied child's category.
                        if (childMappingsToCopyList != null && !childMappingsToCopyList.isEmpty())
                        {
                            String categoryType = ((FileMappingCategoryNode)childMappingsToCopyList.get(0).getParent().getParent()).getCategoryType();

                            for (FileMappingNode node : selectedNodes)
                            {
                                if (node instanceof ParentFileMappingEntryNode)
                                {
                                    if (!categoryType.equals(((FileMappingCategoryNode)node.getParent()).getCategoryType()))
                                    {
                                        pasteEnabled = false;
                                        break;
                                    }
                                }
                                else
                                {
                                    pasteEnabled = false;
                                    break;
                                }
                            }
                        }
                    }
                }

                this.pasteMappingMenuAction.setEnabled(pasteEnabled);
            }
            else
            {
                // Single selection: the node's type decides which actions apply, and the node
                // becomes selectedTreeNode.
                Object currentSelection = selection.getFirstElement();

                if (currentSelection instanceof FileMappingCategoryNode)
                {
                    FileMappingCategoryNode targetCategoryNode = (FileMappingCategoryNode)currentSelection;
                    this.selectedTreeNode = targetCategoryNode;

                    // Disable copy, rename, edit mapping and remove definition buttons and menu actions
                    this.btnCopyDefinition.setEnabled(false);
                    this.copyDefinitionMenuAction.setEnabled(false);
                    this.renameDefinitionMenuAction.setEnabled(false);
                    this.resetDefaultDefinitionMenuAction.setEnabled(false);
                    this.btnRemove.setEnabled(false);
                    this.btnEdit.setEnabled(false);
                    // On a category only Add Parent can be used, since a new parent entry goes
                    // straight under the category. Remove, cut, copy and edit do not apply to
                    // categories.
                    this.addParentMappingMenuAction.setEnabled(true);
                    this.addChildMappingMenuAction.setEnabled(false);
                    this.removeMappingMenuAction.setEnabled(false);
                    this.editMappingMenuAction.setEnabled(false);
                    this.cutMappingMenuAction.setEnabled(false);
                    this.copyMappingMenuAction.setEnabled(false);

                    // Determine if the paste action should be enabled
                    boolean pasteEnabled = false;

                    // Paste onto a category requires the child clipboard to be empty, the parent
                    // clipboard to be non-empty, and every copied parent to come from a category
                    // of the same type as this one.
                    if ((this.childMappingsToCopyList == null || this.childMappingsToCopyList.isEmpty()) &&
                        (this.parentMappingsToCopyList != null && !this.parentMappingsToCopyList.isEmpty()))
                    {
                        pasteEnabled = true;
                        String categoryType = targetCategoryNode.getCategoryType();

                        for (ParentFileMappingEntryNode node : this.parentMappingsToCopyList)
                        {
                            if (!categoryType.equals(((FileMappingCategoryNode)node.getParent()).getCategoryType()))
                            {
                                pasteEnabled = false;
                                break;
                            }
                        }
                    }

                    this.pasteMappingMenuAction.setEnabled(pasteEnabled);
                }
                else
                if (currentSelection instanceof ParentFileMappingEntryNode)
                {
                    ParentFileMappingEntryNode targetParentFileMappingEntryNode = (ParentFileMappingEntryNode)currentSelection;
                    this.selectedTreeNode = targetParentFileMappingEntryNode;

                    // Disable copy and rename mapping definition buttons and menu actions
                    this.btnCopyDefinition.setEnabled(false);
                    this.copyDefinitionMenuAction.setEnabled(false);
                    this.renameDefinitionMenuAction.setEnabled(false);
                    this.resetDefaultDefinitionMenuAction.setEnabled(false);

                    // Enable edit mapping buttons and menu actions
                    this.btnRemove.setEnabled(true);
                    this.btnEdit.setEnabled(true);
                    this.addParentMappingMenuAction.setEnabled(true);
                    this.addChildMappingMenuAction.setEnabled(true);
                    this.removeMappingMenuAction.setEnabled(true);
                    this.editMappingMenuAction.setEnabled(true);
                    this.cutMappingMenuAction.setEnabled(true);
                    this.copyMappingMenuAction.setEnabled(true);

                    // Determine if the paste action should be enabled
                    boolean pasteEnabled = false;

                    // Paste onto a parent entry requires only child entries on the clipboard,
                    // every one from a category of the same type as this entry's category.
                    if ((this.parentMappingsToCopyList == null || this.parentMappingsToCopyList.isEmpty()) &&
                        (this.childMappingsToCopyList != null && !this.childMappingsToCopyList.isEmpty()))
                    {
                        pasteEnabled = true;
                        String categoryType = ((FileMappingCategoryNode)targetParentFileMappingEntryNode.getParent()).getCategoryType();

                        for (ChildFileMappingEntryNode node : this.childMappingsToCopyList)
                        {
                            if (!categoryType.equals(((FileMappingCategoryNode)node.getParent().getParent()).getCategoryType()))
                            {
                                pasteEnabled = false;
                                break;
                            }
                        }
                    }

                    this.pasteMappingMenuAction.setEnabled(pasteEnabled);
                }
                else
                if (currentSelection instanceof ChildFileMappingEntryNode)
                {
                    ChildFileMappingEntryNode targetChildFileMappingEntryNode = (ChildFileMappingEntryNode)currentSelection;
                    this.selectedTreeNode = targetChildFileMappingEntryNode;

                    // Disable copy and rename mapping definition buttons and menu actions
                    this.btnCopyDefinition.setEnabled(false);
                    this.copyDefinitionMenuAction.setEnabled(false);
                    this.renameDefinitionMenuAction.setEnabled(false);
                    this.resetDefaultDefinitionMenuAction.setEnabled(false);

                    // Enable edit mapping buttons and menu actions
                    this.btnRemove.setEnabled(true);
                    this.btnEdit.setEnabled(true);
                    this.addParentMappingMenuAction.setEnabled(true);
                    this.addChildMappingMenuAction.setEnabled(true);
                    this.removeMappingMenuAction.setEnabled(true);
                    this.editMappingMenuAction.setEnabled(true);
                    this.cutMappingMenuAction.setEnabled(true);
                    this.copyMappingMenuAction.setEnabled(true);
                    // Paste is always disabled on a child entry, because children cannot contain
                    // entries.
                    this.pasteMappingMenuAction.setEnabled(false);
                }
                else
                if (currentSelection instanceof FileMappingDefinitionNode)
                {
                    FileMappingDefinitionNode definitionNode = (FileMappingDefinitionNode)currentSelection;
                    this.selectedTreeNode = definitionNode;

                    // Set copy and rename mapping definition and remove buttons and menu actions
                    this.btnCopyDefinition.setEnabled(true);
                    this.copyDefinitionMenuAction.setEnabled(true);
                    boolean renameAndRemoveEnabled = true;
                    boolean resetDefaultDefinitionEnabled = false;

                    // The default definition, matched here by the literal ID, cannot be renamed or
                    // removed but can be reset. Every other definition can be renamed and removed
                    // but not reset.
                    if ("DEFAULT".equals(definitionNode.getId())) //$NON-NLS-1$
                    {
                        renameAndRemoveEnabled = false;
                        resetDefaultDefinitionEnabled = true;
                    }

                    this.renameDefinitionMenuAction.setEnabled(renameAndRemoveEnabled);
                    this.btnRemove.setEnabled(renameAndRemoveEnabled);
                    this.removeMappingMenuAction.setEnabled(renameAndRemoveEnabled);
                    this.resetDefaultDefinitionMenuAction.setEnabled(resetDefaultDefinitionEnabled);

                    // Disable edit mapping buttons and menu actions
                    this.btnEdit.setEnabled(false);
                    this.addParentMappingMenuAction.setEnabled(false);
                    this.addChildMappingMenuAction.setEnabled(false);
                    this.editMappingMenuAction.setEnabled(false);
                    this.cutMappingMenuAction.setEnabled(false);
                    this.copyMappingMenuAction.setEnabled(false);
                    this.pasteMappingMenuAction.setEnabled(false);
                }
                else
                {
                    // Disable copy, rename mapping definition, remove and edit mapping definition buttons
                    this.btnCopyDefinition.setEnabled(false);
                    this.copyDefinitionMenuAction.setEnabled(false);
                    this.renameDefinitionMenuAction.setEnabled(false);
                    this.resetDefaultDefinitionMenuAction.setEnabled(false);
                    this.btnRemove.setEnabled(false);
                    this.btnEdit.setEnabled(false);
                    this.addParentMappingMenuAction.setEnabled(false);
                    this.addChildMappingMenuAction.setEnabled(false);
                    this.removeMappingMenuAction.setEnabled(false);
                    this.editMappingMenuAction.setEnabled(false);
                    this.cutMappingMenuAction.setEnabled(false);
                    this.copyMappingMenuAction.setEnabled(false);
                    this.pasteMappingMenuAction.setEnabled(false);
                }
            }
        }
        else
        {
            // Disable copy, rename mapping definition, remove and edit mapping definition buttons
            this.btnCopyDefinition.setEnabled(false);
            this.copyDefinitionMenuAction.setEnabled(false);
            this.renameDefinitionMenuAction.setEnabled(false);
            this.resetDefaultDefinitionMenuAction.setEnabled(false);
            this.btnRemove.setEnabled(false);
            this.btnEdit.setEnabled(false);
            this.addParentMappingMenuAction.setEnabled(false);
            this.addChildMappingMenuAction.setEnabled(false);
            this.removeMappingMenuAction.setEnabled(false);
            this.editMappingMenuAction.setEnabled(false);
            this.cutMappingMenuAction.setEnabled(false);
            this.copyMappingMenuAction.setEnabled(false);
            this.pasteMappingMenuAction.setEnabled(false);
        }
    }

    private void doExpandAll()
    {
        // Hides the tree while it expands and then restores its earlier visibility, which cuts
        // repainting on large trees.
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
        {
            @Override
            public void run()
            {
                boolean isVisible = mappingsTreeViewer.getControl().getVisible();
                mappingsTreeViewer.getControl().setVisible(false);
                mappingsTreeViewer.expandAll();
                mappingsTreeViewer.getControl().setVisible(isVisible);
            }
        });
    }

    private void doCollapseAll()
    {
        // Same hide-work-restore pattern as expand, for collapsing every node.
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
        {
            @Override
            public void run()
            {
                boolean isVisible = mappingsTreeViewer.getControl().getVisible();
                mappingsTreeViewer.getControl().setVisible(false);
                mappingsTreeViewer.collapseAll();
                mappingsTreeViewer.getControl().setVisible(isVisible);
            }
        });
    }

    private void doNewMappingDefinition()
    {
        // The dialog receives the current definition list, which it can check a new ID against.
        // Nothing changes if the dialog is cancelled.
        final NewZOSFileExtensionMappingDefinitionDialog dialog = new NewZOSFileExtensionMappingDefinitionDialog(this.zosFileExtensionMappingModel.getFileMappingDefinitionNodes());

        if (dialog.open() == Window.OK)
        {
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
            {
                @Override
                public void run()
                {
                    FileMappingDefinitionNode newFileMappingDefinitionNode = dialog.getFileMappingDefinitionNode();

                    // The model decides whether to accept the new definition. Only on acceptance
                    // is the editor marked dirty and the tree rebuilt with a stale-definition
                    // notice.
                    if (zosFileExtensionMappingModel.addFileMappingDefinitionNode(newFileMappingDefinitionNode))
                    {
                        setToDirty();
                        refreshUI(true);
                    }
                }
            });
        }
    }

    private void doCopyMappingDefinition()
    {
        // Runs only when selectedTreeNode is a definition, which in practice means one definition
        // is selected, because enableButtons leaves it null for multi-selections.
        if (this.selectedTreeNode instanceof FileMappingDefinitionNode)
        {
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
            {
                @Override
                public void run()
                {
                    FileMappingDefinitionNode definitionToCopy = (FileMappingDefinitionNode)selectedTreeNode;
                    // The validator is built from the current definitions, so the dialog can
                    // reject an ID that already exists.
                    IInputValidator validator = ZOSFileExtensionMappingUtil.createMappingDefinitionIdValidator(zosFileExtensionMappingModel.getFileMappingDefinitionNodes());

                    String dialogTitle = HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_copydefinitiondialog_title, definitionToCopy.getId());
                    // Both the title and the suggested new ID are built from the source
                    // definition's ID through localized patterns.
                    String dialogInitialValue = HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_copydefinitiondialog_initialvalue, definitionToCopy.getId());

                    InputDialog dialog = createInputDialog(dialogTitle, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_copydefinitiondialog_message, dialogInitialValue, validator);

                    if (dialog.open() == Window.OK)
                    {
                        // The copy carries the entered ID. If createCopy returns null or the model
                        // refuses the copy, the model is left unchanged and the page is not marked
                        // dirty.
                        FileMappingDefinitionNode copy = ZOSFileExtensionMappingUtil.createCopy(dialog.getValue(), definitionToCopy);

                        if (copy != null)
                        {
                            if (zosFileExtensionMappingModel.addFileMappingDefinitionNode(copy))
                            {
                                setToDirty();
                                refreshUI(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps InputDialog so its shell shows the host explorer icon; it is parented to the display's
     * active shell.
     */
    private InputDialog createInputDialog(String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator)
    {
        return new InputDialog(Display.getCurrent().getActiveShell(), dialogTitle, dialogMessage, initialValue, validator)
        {
            @Override
            protected void configureShell(Shell shell)
            {
                super.configureShell(shell);
                shell.setImage(ElnetecImages.HOSTEXPLORER_ICON);
            }
        };
    }

    private void doRenameMappingDefinition()
    {
        // Like copy, this acts only when selectedTreeNode is a single definition node.
        if (this.selectedTreeNode instanceof FileMappingDefinitionNode)
        {
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
            {
                @Override
                public void run()
                {
                    FileMappingDefinitionNode definitionToRename = (FileMappingDefinitionNode)selectedTreeNode;
                    IInputValidator validator = ZOSFileExtensionMappingUtil.createMappingDefinitionIdValidator(zosFileExtensionMappingModel.getFileMappingDefinitionNodes());
                    InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_renamedefinitiondialog_title, HostExplorerMessages.zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_renamedefinitiondialog_message, definitionToRename.getId(), validator);

                    if (dialog.open() == Window.OK)
                    {
                        // Entering the same ID is treated as no change, so the model is not
                        // touched and the editor stays clean.
                        if (!(definitionToRename.getId().equals(dialog.getValue())))
                        {
                            String oldDefinitionId = definitionToRename.getId();
                            String newDefinitionId = dialog.getValue();

                            // The rename goes through the model by old and new ID. Only a
                            // successful update marks the editor dirty and rebuilds the tree,
                            // which re-sorts the definitions and sends the stale notice.
                            if (zosFileExtensionMappingModel.updateFileMappingDefinitionNodeId(oldDefinitionId, newDefinitionId))
                            {
                                setToDirty();
                                refreshUI(true);
                            }
                        }
                    }
                }
            });
        }
    }

    private void doResetDefaultDefinition()
    {
        if (this.selectedTreeNode instanceof FileMappingDefinitionNode)
        {
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
            {
                @Override
                public void run()
                {
                    FileMappingDefinitionNode currentDefaultDefinitionNode = (FileMappingDefinitionNode)selectedTreeNode;

                    // The reset applies only to the definition whose ID is the literal DEFAULT;
                    // for any other definition it does nothing.
                    if (currentDefaultDefinitionNode.getId().equals("DEFAULT")) //$NON-NLS-1$
                    {
                        // Remove the current categories from the mapping definition
                        for (FileMappingCategoryNode currentCat : currentDefaultDefinitionNode.getCategories())
                        {
                            // Each current category is removed by its type before the freshly
                            // initialized categories are added.
                            currentDefaultDefinitionNode.removeCategory(currentCat.getCategoryType());
                        }

                        // Add a new set of initialized categories and mapping entries to the mapping definition
                        FileMappingDefinitionNode initializedDefaultDefinitionNode = ZOSFileExtensionMappingUtil.createInitializedFileMappingDefinition(currentDefaultDefinitionNode.getId());

                        if (initializedDefaultDefinitionNode != null)
                        {
                            for (FileMappingCategoryNode category : initializedDefaultDefinitionNode.getCategories())
                            {
                                currentDefaultDefinitionNode.addCategory(category);
                            }

                            setToDirty();
                            // Passes false, so the tree is rebuilt without firing the
                            // stale-definition publisher.
                            refreshUI(false);
                        }
                    }
                }
            });
        }
    }

    private void doAddParentMapping()
    {
        FileMappingCategoryNode theCategoryNode = null;

        // Finds the category to add to: the selected category itself, a parent entry's category,
        // or a child entry's grandparent category.
        if (this.selectedTreeNode instanceof FileMappingCategoryNode)
        {
            theCategoryNode = (FileMappingCategoryNode)selectedTreeNode;
        }
        else
        if (this.selectedTreeNode instanceof ParentFileMappingEntryNode)
        {
            theCategoryNode = (FileMappingCategoryNode)((ParentFileMappingEntryNode)this.selectedTreeNode).getParent();
        }
        else
        if (this.selectedTreeNode instanceof ChildFileMappingEntryNode)
        {
            theCategoryNode = (FileMappingCategoryNode)((ChildFileMappingEntryNode)this.selectedTreeNode).getParent().getParent();
        }

        if (theCategoryNode != null)
        {
            final FileMappingCategoryNode categoryNode = theCategoryNode;
            String categoryType = categoryNode.getCategoryType();

            // The configurer for the category type supplies the fields and text for the add
            // dialog. Without one, the dialog is not opened and a warning is logged.
            IZOSFileMappingCategoryContributor contributor = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributor(categoryType);
            IZOSFileExtensionMappingAddEditOperationUIConfigurer configurer = null;

            if (contributor != null)
            {
                configurer = contributor.getZOSFileExtensionMappingAddEditOperationUIConfigurer();
            }

            if (configurer != null)
            {
                final NewZOSFileExtensionMappingDialog dialog = new NewZOSFileExtensionMappingDialog(configurer, MappingDefinitionMode.PARENT_MAPPING_MODE);

                if (dialog.open() == Window.OK)
                {
                    BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FileMappingEntryNode newMapping = dialog.getMappingEntryNode();

                            // Only a parent entry result is added, and only when the category
                            // reports that it was added. Anything else leaves the page clean.
                            if (newMapping instanceof ParentFileMappingEntryNode)
                            {
                                boolean added = categoryNode.addParentFileMappingEntry((ParentFileMappingEntryNode)newMapping);

                                if (added)
                                {
                                    setToDirty();
                                    // A plain refresh is enough here: the definition list and its
                                    // order are unchanged, so no stale notice is sent.
                                    mappingsTreeViewer.refresh();
                                    enableButtons();
                                }
                            }
                        }
                    });
                }
            }
            else
            {
                logger.warn(new StringBuilder("Unable to open the NewZOSFileExtensionMappingDialog dialog because there is no IZOSFileExtensionMappingDialogConfigurer associated with category type ").append(categoryType).toString()); //$NON-NLS-1$
            }
        }
    }

    private void doAddChildMapping()
    {
        ParentFileMappingEntryNode theParentMappingEntryNode = null;

        // The target parent is the selected parent entry, or the parent of the selected child
        // entry. A category or definition selection does nothing.
        if (this.selectedTreeNode instanceof ParentFileMappingEntryNode)
        {
            theParentMappingEntryNode = (ParentFileMappingEntryNode)selectedTreeNode;
        }
        else
        if (this.selectedTreeNode instanceof ChildFileMappingEntryNode)
        {
            theParentMappingEntryNode = (ParentFileMappingEntryNode)((ChildFileMappingEntryNode)this.selectedTreeNode).getParent();
        }

        if (theParentMappingEntryNode != null)
        {
            final ParentFileMappingEntryNode parentMappingNode = theParentMappingEntryNode;
            // The category type comes from the parent entry's direct parent, which is expected to
            // be a category node.
            String categoryType = ((FileMappingCategoryNode)parentMappingNode.getParent()).getCategoryType();

            IZOSFileMappingCategoryContributor contributor = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributor(categoryType);
            IZOSFileExtensionMappingAddEditOperationUIConfigurer configurer = null;

            if (contributor != null)
            {
                configurer = contributor.getZOSFileExtensionMappingAddEditOperationUIConfigurer();
            }

            if (configurer != null)
            {
                final NewZOSFileExtensionMappingDialog dialog = new NewZOSFileExtensionMappingDialog(configurer, MappingDefinitionMode.CHILD_MAPPING_MODE);

                if (dialog.open() == Window.OK)
                {
                    BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // In child mode the dialog's result is cast to a child entry. The
                            // editor is marked dirty only if the parent reports that the child was
                            // added.
                            ChildFileMappingEntryNode newMapping = (ChildFileMappingEntryNode)dialog.getMappingEntryNode();
                            boolean added = parentMappingNode.addChildFileMappingEntry(newMapping);

                            if (added)
                            {
                                setToDirty();
                                mappingsTreeViewer.refresh();
                                enableButtons();
                            }
                        }
                    });
                }
            }
            else
            {
                logger.warn(new StringBuilder("Unable to open the NewZOSFileExtensionMappingDialog dialog because there is no IZOSFileExtensionMappingDialogConfigurer associated with category type ").append(categoryType).toString()); //$NON-NLS-1$
            }
        }
    }

    private void doEditMapping()
    {
        // Button and menu path: edits selectedTreeNode only when it is an entry, which requires a
        // single selection.
        if (this.selectedTreeNode instanceof FileMappingEntryNode)
        {
            doEditMapping((FileMappingEntryNode)this.selectedTreeNode);
        }
    }

    private void doEditMapping(final FileMappingEntryNode source)
    {
        if (source != null)
        {
            String categoryType = null;
            MappingDefinitionMode mode = null;

            // A parent entry is edited in parent mode with its direct parent as category. Any
            // other entry is treated as a child, whose category is its grandparent.
            if (source instanceof ParentFileMappingEntryNode)
            {
                mode = MappingDefinitionMode.PARENT_MAPPING_MODE;
                categoryType = ((FileMappingCategoryNode)source.getParent()).getCategoryType();
            }
            else
            {
                mode = MappingDefinitionMode.CHILD_MAPPING_MODE;
                categoryType = ((FileMappingCategoryNode)source.getParent().getParent()).getCategoryType();
            }

            IZOSFileMappingCategoryContributor contributor = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributor(categoryType);
            IZOSFileExtensionMappingAddEditOperationUIConfigurer configurer = null;

            if (contributor != null)
            {
                configurer = contributor.getZOSFileExtensionMappingAddEditOperationUIConfigurer();
            }

            if (configurer != null)
            {
                // The edit dialog receives the source entry, from which it can take the current
                // values.
                final EditZOSFileExtensionMappingDialog dialog = new EditZOSFileExtensionMappingDialog(configurer, mode, source);

                if (dialog.open() == Window.OK)
                {
                    BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FileMappingEntryNode mapping = dialog.getMappingEntryNode();

                            // The edited pattern, extension and priority are copied into the
                            // existing node rather than swapping in the dialog's node. The tree
                            // element keeps its identity, so selection and expansion stay in place
                            // after refresh.
                            source.setPattern(mapping.getPattern());
                            source.setFileExtension(mapping.getFileExtension());
                            source.setPriority(mapping.getPriority());

                            setToDirty();
                            mappingsTreeViewer.refresh();
                            enableButtons();
                        }
                    });
                }
            }
            else
            {
                logger.warn(new StringBuilder("Unable to open the EditZOSFileExtensionMappingDialog dialog because there is no IZOSFileExtensionMappingDialogConfigurer associated with category type ").append(categoryType).toString()); //$NON-NLS-1$
            }
        }
    }

    private void doRemove()
    {
        // Acts on the live selection instead of selectedTreeNode, so it can remove several nodes
        // at once.
        final IStructuredSelection selection = (IStructuredSelection)mappingsTreeViewer.getSelection();

        if (!selection.isEmpty())
        {
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
            {
                @Override
                public void run()
                {
                    List<FileMappingNode> selectedNodes = selection.toList();
                    FileMappingNode[] srcNodes = selectedNodes.toArray(new FileMappingNode[selectedNodes.size()]);

                    List<FileMappingDefinitionNode> definitionNodesToRemove = extractFileMappingDefinitionNodes(srcNodes);

                    // When every selected node is a definition, each is removed from the model by
                    // ID and the tree is rebuilt with a stale notice. Example: two definitions
                    // selected give 2 of 2, so both are removed. A definition plus an entry gives
                    // 1 of 2 and falls through to performRemove, which removes only the entry.
                    if (definitionNodesToRemove.size() == srcNodes.length)
                    {
                        for (FileMappingDefinitionNode definitionNode : definitionNodesToRemove)
                        {
                            zosFileExtensionMappingModel.removeFileMappingDefinitionNode(definitionNode.getId());
                        }

                        setToDirty();
                        refreshUI(true);
                        return;
                    }

                    // Only entries are removed on this path. The editor is marked dirty only if
                    // performRemove reports at least one removal.
                    boolean isUpdated = performRemove(srcNodes);

                    if (isUpdated)
                    {
                        setToDirty();
                        mappingsTreeViewer.refresh();
                        enableButtons();
                    }
                }
            });
        }
    }

    private void doCopyMappings(final boolean applyCut)
    {
        // The clipboard is cleared first, even when the selection turns out empty, so each cut or
        // copy replaces whatever was copied before.
        this.parentMappingsToCopyList.clear(); // Initialize the parent mapping entries to copy list before being populated below
        this.childMappingsToCopyList.clear(); // Initialize the child mapping entries to copy list before being populated below

        final IStructuredSelection selection = (IStructuredSelection)mappingsTreeViewer.getSelection();

        if (!selection.isEmpty())
        {
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
            {
                @Override
                public void run()
                {
                    List<FileMappingNode> selectedNodes = selection.toList();
                    FileMappingNode parentNode;
                    ParentFileMappingEntryNode parentMappingNode;
                    Set<ParentFileMappingEntryNode> parentMappingsSet = new HashSet<ParentFileMappingEntryNode>();

                    // First pass: all selected parent entries go into the parent list and into a
                    // set used for membership tests.
                    for (FileMappingNode node : selectedNodes)
                    {
                        if (node instanceof ParentFileMappingEntryNode)
                        {
                            parentMappingsSet.add((ParentFileMappingEntryNode)node);
                            parentMappingsToCopyList.add((ParentFileMappingEntryNode)node);
                        }
                    }

                    // Second pass: a child is copied on its own only if its parent was not also
                    // selected, since pasting a parent clones its children too. Example: selecting
                    // parent P and its child C gives parent list [P] and an empty child list.
                    for (FileMappingNode node : selectedNodes)
                    {
                        if (node instanceof ChildFileMappingEntryNode)
                        {
                            ChildFileMappingEntryNode childNode = (ChildFileMappingEntryNode)node;
                            parentNode = childNode.getParent();

                            if (parentNode instanceof ParentFileMappingEntryNode)
                            {
                                parentMappingNode = (ParentFileMappingEntryNode)parentNode;

                                if (!parentMappingsSet.contains(parentMappingNode))
                                {
                                    childMappingsToCopyList.add(childNode);
                                }
                            }
                        }
                    }

                    // A cut also detaches the copied nodes from their categories or parents right
                    // away. The clipboard keeps the detached nodes, so paste still clones them
                    // from their stored values.
                    if (applyCut)
                    {
                        FileMappingCategoryNode categoryNode;
                        boolean isUpdated = false;
                        boolean removed;

                        for (ParentFileMappingEntryNode entry : parentMappingsToCopyList)
                        {
                            categoryNode = (FileMappingCategoryNode)entry.getParent();
                            removed = categoryNode.removeParentFileMappingEntry(entry);

                            if (removed)
                            {
                                isUpdated = true;
                            }
                        }

                        for (ChildFileMappingEntryNode entry : childMappingsToCopyList)
                        {
                            parentMappingNode = (ParentFileMappingEntryNode)entry.getParent();
                            removed = parentMappingNode.removeChildFileMappingEntry(entry);

                            if (removed)
                            {
                                isUpdated = true;
                            }
                        }

                        // The editor is marked dirty and the tree refreshed only when at least one
                        // node was actually removed.
                        if (isUpdated)
                        {
                            setToDirty();
                            mappingsTreeViewer.refresh();
                            enableButtons();
                        }
                    }
                }
            });
        }
    }

    private void doPasteMappings()
    {
        // Pastes into each suitable selected node. Parent clipboard entries go to every selected
        // category, and child clipboard entries go to every selected parent entry. Other selected
        // nodes are skipped.
        final IStructuredSelection selection = (IStructuredSelection)mappingsTreeViewer.getSelection();

        if (!selection.isEmpty())
        {
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isUpdated = false;
                    FileMappingCategoryNode targetCategoryNode = null;
                    ParentFileMappingEntryNode targetParentEntryNode = null;
                    List<FileMappingNode> selectedNodes = selection.toList();

                    if (parentMappingsToCopyList != null && !parentMappingsToCopyList.isEmpty())
                    {
                        for (FileMappingNode targetNode : selectedNodes)
                        {
                            if (targetNode instanceof FileMappingCategoryNode)
                            {
                                targetCategoryNode = (FileMappingCategoryNode)targetNode;

                                for (ParentFileMappingEntryNode entry : parentMappingsToCopyList)
                                {
                                    // Each paste builds new nodes from the pattern, extension and
                                    // priority. The pasted nodes are independent of the clipboard,
                                    // so the same clipboard can be pasted again. Example: two
                                    // selected categories and three copied parents give six new
                                    // parent entries.
                                    ParentFileMappingEntryNode clonedParentEntry = new ParentFileMappingEntryNode(entry.getPattern(),
                                                                                                                  entry.getFileExtension(),
                                                                                                                  entry.getPriority());
                                    targetCategoryNode.addParentFileMappingEntry(clonedParentEntry);

                                    // Each copied parent's children are cloned too, so a whole
                                    // parent subtree is duplicated under the target category.
                                    for (ChildFileMappingEntryNode srcChildMapping : entry.getChildMappings())
                                    {
                                        ChildFileMappingEntryNode clonedChildMapping = new ChildFileMappingEntryNode(srcChildMapping.getPattern(),
                                                                                                                     srcChildMapping.getFileExtension(),
                                                                                                                     srcChildMapping.getPriority());
                                        clonedParentEntry.addChildFileMappingEntry(clonedChildMapping);
                                    }

                                    // isUpdated becomes true for every cloned entry; the add
                                    // method's return value is not checked.
                                    isUpdated = true;
                                }
                            }
                        }
                    }

                    if (childMappingsToCopyList != null && !childMappingsToCopyList.isEmpty())
                    {
                        for (FileMappingNode targetNode : selectedNodes)
                        {
                            if (targetNode instanceof ParentFileMappingEntryNode)
                            {
                                targetParentEntryNode = (ParentFileMappingEntryNode)targetNode;

                                for (ChildFileMappingEntryNode srcChildMapping : childMappingsToCopyList)
                                {
                                    ChildFileMappingEntryNode clonedChildMapping = new ChildFileMappingEntryNode(srcChildMapping.getPattern(),
                                                                                                                 srcChildMapping.getFileExtension(),
                                                                                                                 srcChildMapping.getPriority());
                                    // Child clipboard entries are cloned under each selected
                                    // parent entry; a parent with no children on the clipboard
                                    // gets nothing.
                                    targetParentEntryNode.addChildFileMappingEntry(clonedChildMapping);
                                    isUpdated = true;
                                }
                            }
                        }
                    }

                    if (isUpdated)
                    {
                        setToDirty();
                        mappingsTreeViewer.refresh();
                        enableButtons();
                    }
                }
            });
        }
    }

    /**
     * Removes the entry nodes in the array and returns true if any removal succeeded; definitions
     * and categories in the array are ignored. Parents are gathered into a set first, so
     * duplicates collapse. A child is removed on its own only when its parent is not also being
     * removed, because removing the parent takes the child along. A null or empty array returns
     * false.
     */
    private boolean performRemove(FileMappingNode[] srcNodes)
    {
        boolean isUpdated = false;

        if (srcNodes != null && srcNodes.length > 0)
        {
            FileMappingNode parentNode;
            ParentFileMappingEntryNode parentMappingNode;
            Set<ParentFileMappingEntryNode> parentMappingsSet = new HashSet<ParentFileMappingEntryNode>();

            for (FileMappingNode node : srcNodes)
            {
                if (node instanceof ParentFileMappingEntryNode)
                {
                    parentMappingsSet.add((ParentFileMappingEntryNode)node);
                }
            }

            List<ChildFileMappingEntryNode> childMappingsToRemoveList = new ArrayList<ChildFileMappingEntryNode>();

            for (FileMappingNode node : srcNodes)
            {
                if (node instanceof ChildFileMappingEntryNode)
                {
                    ChildFileMappingEntryNode childNode = (ChildFileMappingEntryNode)node;
                    parentNode = childNode.getParent();

                    if (parentNode instanceof ParentFileMappingEntryNode)
                    {
                        parentMappingNode = (ParentFileMappingEntryNode)parentNode;

                        if (!parentMappingsSet.contains(parentMappingNode))
                        {
                            childMappingsToRemoveList.add(childNode);
                        }
                    }
                }
            }

            FileMappingCategoryNode categoryNode;
            boolean removed;

            for (ParentFileMappingEntryNode entry : parentMappingsSet)
            {
                // A parent entry is removed from its direct parent, which is cast to a category
                // node.
                categoryNode = (FileMappingCategoryNode)entry.getParent();
                removed = categoryNode.removeParentFileMappingEntry(entry);

                if (removed)
                {
                    isUpdated = true;
                }
            }

            for (ChildFileMappingEntryNode entry : childMappingsToRemoveList)
            {
                // A child entry is removed from its parent entry. The result counts toward
                // isUpdated only when the parent reports that it removed it.
                parentMappingNode = (ParentFileMappingEntryNode)entry.getParent();
                removed = parentMappingNode.removeChildFileMappingEntry(entry);

                if (removed)
                {
                    isUpdated = true;
                }
            }
        }

        return isUpdated;
    }

    /**
     * Returns the definition nodes in the array, in their original order. A null or empty array
     * gives an empty list, never null.
     */
    private List<FileMappingDefinitionNode> extractFileMappingDefinitionNodes(FileMappingNode[] srcNodes)
    {
        List<FileMappingDefinitionNode> fileMappingDefinitionNodes = new ArrayList<FileMappingDefinitionNode>();

        if (srcNodes != null && srcNodes.length > 0)
        {
            for (FileMappingNode node : srcNodes)
            {
                if (node instanceof FileMappingDefinitionNode)
                {
                    fileMappingDefinitionNodes.add((FileMappingDefinitionNode)node);
                }
            }
        }

        return fileMappingDefinitionNodes;
    }

    private void refreshUI(boolean notifyOfStaleMappingDefinition)
    {
        try
        {
            // The tree is hidden during the rebuild and made visible again in the finally block.
            // That call always sets visible to true, whatever the earlier state was.
            this.mappingsTreeViewer.getControl().setVisible(false);

            // Expanded elements are captured before setInput, because resetting the input
            // collapses the tree. Restoring them afterwards keeps the same nodes open when they
            // are still in the new input.
            Object[] eelems = this.mappingsTreeViewer.getExpandedElements();

            List<FileMappingDefinitionNode> definitionNodes = this.zosFileExtensionMappingModel.getFileMappingDefinitionNodes();
            // The model's list is re-sorted in place on every rebuild, so new, copied or renamed
            // definitions take their sorted position.
            Collections.sort(definitionNodes, ZOSFileExtensionMappingUtil.createFileMappingDefinitionNodeComparator());

            this.mappingsTreeViewer.setInput(definitionNodes);
            this.mappingsTreeViewer.refresh();

            this.mappingsTreeViewer.setExpandedElements(eelems);

            // Runs after the rebuild because the old selection may have referred to removed nodes,
            // and the enabled state must match whatever remains selected.
            enableButtons();

            // When requested, the editor's stale-definition publisher is fired so listeners learn
            // the definition set changed.
            if (notifyOfStaleMappingDefinition)
            {
                ZOSFileExtensionMappingsEditor editor = getZOSFileExtensionMappingsEditor();
                editor.getMappingDefinitionStalePublisher().fireMappingDefinitionStale();
            }
        }
        finally
        {
            this.mappingsTreeViewer.getControl().setVisible(true);
        }
    }

    /**
     * Refreshes the mapping tree after the mapping entries have changed.
     */
    public void refreshOnMappingEntriesChanged()
    {
        refreshUI(true);
    }

    /**
     * Marks the whole editor dirty; the page keeps no dirty flag of its own.
     */
    private void setToDirty()
    {
        ZOSFileExtensionMappingsEditor editor = getZOSFileExtensionMappingsEditor();
        editor.setToDirty();
    }

    /**
     * Drag source listener: decides at drag start whether the selection may be dragged and
     * supplies the drag data. Clean-up happens in the drop target's drop method.
     */
    private class FileMappingDragSourceListener implements DragSourceListener
    {
        @Override
        public void dragFinished(DragSourceEvent event)
        {
        }

        @Override
        public void dragSetData(DragSourceEvent event)
        {
            // The drag data is the node count as text. Example: three dragged nodes give "3". If
            // no nodes are held, the data is left unset.
            if (TextTransfer.getInstance().isSupportedType(event.dataType))
            {
                if (dragSelectionNodes != null)
                {
                    event.data = String.valueOf(dragSelectionNodes.length);
                }
            }
        }

        @Override
        public void dragStart(DragSourceEvent event)
        {
            // Takes a snapshot of the current selection as an array. The drop reads this snapshot
            // even if the selection changes mid-drag.
            List<Object> selections = ((IStructuredSelection)mappingsTreeViewer.getSelection()).toList();
            dragSelectionNodes = selections.toArray(new FileMappingNode[selections.size()]);

            // Setting doit to false cancels the drag. The field is then cleared so a refused drag
            // leaves no stale nodes for a later drop.
            event.doit = isDragAllowed();

            if (!event.doit)
            {
                dragSelectionNodes = null;
            }
        }

        /**
         * A single node can be dragged only if it is a parent or child entry. For several nodes
         * the rule matches cut/copy in enableButtons: all parents or all children, with every
         * category of one type. Example: two children of one category type pass; a parent plus a
         * child fail.
         */
        private boolean isDragAllowed()
        {
            boolean result = false;

            if (dragSelectionNodes != null && dragSelectionNodes.length > 0)
            {
                if (dragSelectionNodes.length == 1)
                {
                    FileMappingNode selection = dragSelectionNodes[0];

                    if (selection instanceof ParentFileMappingEntryNode ||
                        selection instanceof ChildFileMappingEntryNode)
                    {
                        result = true;
                    }
                }
                else
                {
                    boolean cutAndCopyEnabled = true;
                    int numOfParentMappingEntries = 0;
                    int numOfChildMappingEntries = 0;
                    Set<String> processedCategoryTypes = new HashSet<String>();

                    for (FileMappingNode selection : dragSelectionNodes)
                    {
                        if (selection instanceof ParentFileMappingEntryNode)
                        {
                            if (numOfChildMappingEntries > 0)
                            {
                                cutAndCopyEnabled = false;
                                break;
                            }
                            else
                            {
                                // The category type for a parent entry comes from its direct
                                // parent, and for a child entry from its grandparent, as in
                                // enableButtons.
                                processedCategoryTypes.add(((FileMappingCategoryNode)selection.getParent()).getCategoryType());

                                if (processedCategoryTypes.size() > 1)
                                {
                                    cutAndCopyEnabled = false;
                                    break;
                                }
                                else
                                {
                                    numOfParentMappingEntries++;
                                }
                            }
                        }
                        else
                        if (selection instanceof ChildFileMappingEntryNode)
                        {
                            if (numOfParentMappingEntries > 0)
                            {
                                cutAndCopyEnabled = false;
                                break;
                            }
                            else
                            {
                                processedCategoryTypes.add(((FileMappingCategoryNode)selection.getParent().getParent()).getCategoryType());

                                if (processedCategoryTypes.size() > 1)
                                {
                                    cutAndCopyEnabled = false;
                                    break;
                                }
                                else
                                {
                                    numOfChildMappingEntries++;
                                }
                            }
                        }
                        else
                        {
                            cutAndCopyEnabled = false;
                            break;
                        }
                    }

                    result = cutAndCopyEnabled;
                }
            }

            return result;
        }
    }

    /**
     * Drop target listener: checks whether the node under the pointer can accept the dragged
     * nodes, forces copy or move from the check box, and performs the drop.
     */
    private class FileMappingDropTargetListener implements DropTargetListener
    {
        private final TextTransfer textTransfer = TextTransfer.getInstance();

        @Override
        public void dragEnter(DropTargetEvent event)
        {
        }

        @Override
        public void dragLeave(DropTargetEvent event)
        {
        }

        @Override
        public void dragOperationChanged(DropTargetEvent event)
        {
        }

        @Override
        public void dragOver(DropTargetEvent event)
        {
            if (isTargetAllowed(event))
            {
                // When the target is allowed, the feedback highlights, scrolls and expands tree
                // items under the pointer. The operation comes from the check box: copy when it is
                // checked, move when it is not.
                event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;

                if (isDropCopyBehaviourOn)
                {
                    event.detail = DND.DROP_COPY;
                }
                else
                {
                    event.detail = DND.DROP_MOVE;
                }
            }
            else
            {
                // Refused targets show no feedback, and DROP_NONE stops a drop there.
                event.feedback = DND.FEEDBACK_NONE;
                event.detail = DND.DROP_NONE;
            }
        }

        @Override
        public void drop(DropTargetEvent event)
        {
            // The drop happens only for text data over a tree item whose data is a node. In every
            // case the dragged nodes are cleared afterwards.
            if (textTransfer.isSupportedType(event.currentDataType))
            {
                if (event.item != null)
                {
                    Object target = event.item.getData();

                    if (target instanceof FileMappingNode)
                    {
                        FileMappingNode targetNode = (FileMappingNode)target;
                        performDrop(targetNode, dragSelectionNodes);
                    }
                }
            }

            dragSelectionNodes = null;
        }

        @Override
        public void dropAccept(DropTargetEvent event)
        {
            // Checks the target again just before the drop and sets DROP_NONE to veto it if it is
            // no longer allowed.
            if (!isTargetAllowed(event))
            {
                event.detail = DND.DROP_NONE;
            }
        }

        private boolean isTargetAllowed(DropTargetEvent event)
        {
            // A category target accepts only parent entries whose category has the same type. A
            // parent-entry target accepts only child entries from a category of the same type.
            // Definitions and child entries are never targets. Example: a child whose category is
            // of type X may drop onto any parent entry in a type X category, including one in
            // another definition.
            boolean accept = false;

            if (textTransfer.isSupportedType(event.currentDataType))
            {
                if (event.item != null && dragSelectionNodes != null && dragSelectionNodes.length > 0)
                {
                    Object target = event.item.getData();
                    String categoryType;

                    if (target instanceof FileMappingCategoryNode)
                    {
                        categoryType = ((FileMappingCategoryNode)target).getCategoryType();
                        accept = true;

                        for (FileMappingNode srcNode : dragSelectionNodes)
                        {
                            if (srcNode instanceof ParentFileMappingEntryNode)
                            {
                                if (!categoryType.equals(((FileMappingCategoryNode)srcNode.getParent()).getCategoryType()))
                                {
                                    accept = false;
                                    break;
                                }
                            }
                            else
                            {
                                accept = false;
                                break;
                            }
                        }
                    }
                    else
                    if (target instanceof ParentFileMappingEntryNode)
                    {
                        categoryType = ((FileMappingCategoryNode)((ParentFileMappingEntryNode)target).getParent()).getCategoryType();
                        accept = true;

                        for (FileMappingNode srcNode : dragSelectionNodes)
                        {
                            if (srcNode instanceof ChildFileMappingEntryNode)
                            {
                                if (!categoryType.equals(((FileMappingCategoryNode)srcNode.getParent().getParent()).getCategoryType()))
                                {
                                    accept = false;
                                    break;
                                }
                            }
                            else
                            {
                                accept = false;
                                break;
                            }
                        }
                    }
                }
            }

            return accept;
        }

        private void performDrop(final FileMappingNode targetNode, final FileMappingNode[] srcNodes)
        {
            // The casts below rely on isTargetAllowed having accepted the source and target node
            // types.
            if (srcNodes != null && srcNodes.length > 0)
            {
                BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean isUpdated = false;

                        if (targetNode instanceof FileMappingCategoryNode)
                        {
                            FileMappingCategoryNode targetCategoryNode = (FileMappingCategoryNode)targetNode;
                            // On a category target, each dragged parent entry and all its children
                            // are cloned from their values into the category.
                            isUpdated = true;

                            for (FileMappingNode srcNode : srcNodes)
                            {
                                ParentFileMappingEntryNode srcParentNode = (ParentFileMappingEntryNode)srcNode;

                                ParentFileMappingEntryNode clonedParentEntry = new ParentFileMappingEntryNode(srcParentNode.getPattern(),
                                                                                                              srcParentNode.getFileExtension(),
                                                                                                              srcParentNode.getPriority());
                                targetCategoryNode.addParentFileMappingEntry(clonedParentEntry);

                                for (ChildFileMappingEntryNode srcChildMapping : srcParentNode.getChildMappings())
                                {
                                    ChildFileMappingEntryNode clonedChildMapping = new ChildFileMappingEntryNode(srcChildMapping.getPattern(),
                                                                                                                 srcChildMapping.getFileExtension(),
                                                                                                                 srcChildMapping.getPriority());
                                    clonedParentEntry.addChildFileMappingEntry(clonedChildMapping);
                                }
                            }
                        }
                        else
                        if (targetNode instanceof ParentFileMappingEntryNode)
                        {
                            // On a parent-entry target, each dragged child entry is cloned from
                            // its values under that parent.
                            isUpdated = true;
                            ParentFileMappingEntryNode targetParentEntryNode = (ParentFileMappingEntryNode)targetNode;

                            for (FileMappingNode srcNode : srcNodes)
                            {
                                ChildFileMappingEntryNode srcChildMapping = (ChildFileMappingEntryNode)srcNode;
                                ChildFileMappingEntryNode clonedChildMapping = new ChildFileMappingEntryNode(srcChildMapping.getPattern(),
                                                                                                             srcChildMapping.getFileExtension(),
                                                                                                             srcChildMapping.getPriority());
                                targetParentEntryNode.addChildFileMappingEntry(clonedChildMapping);
                            }
                        }

                        if (isUpdated)
                        {
                            // In move mode the source nodes are removed after their clones have
                            // been added, so the target keeps the copies while the originals leave
                            // their old places.
                            if (!isDropCopyBehaviourOn)
                            {
                                performRemove(srcNodes);
                            }

                            setToDirty();
                            mappingsTreeViewer.refresh();
                            enableButtons();
                        }
                    }
                });
            }
        }
    }

	/**
	 * Frees the two toolbar images created in createMappingsSection, then lets the superclass free
	 * its own images. Both fields must be set first, so this must not run before the section has
	 * been built.
	 */
	@Override
	public void disposeImages()
    {
        this.m_expandAllImage.dispose();
        this.m_expandAllImage = null;
        this.m_collapseAllImage.dispose();
        this.m_collapseAllImage = null;

		super.disposeImages();
	}
}
