package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISubmitResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.core.utilities.BidiHashMap;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ColumnChooser;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs.actions.OpenJesRequestAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs.actions.SaveJesRequestAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model.IJesViewSearchOptions;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.JESUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.hostservices.hostexplorer.views.PersistableColumnMetadata;
import com.elnetec.frameworks.hostservices.hostexplorer.views.PersistableTableView;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.DDElement;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JobElement;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;
import com.elnetec.frameworks.workbench.utils.ui.controls.QuickSearchControl;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.FileEditorInput;

/**
 * JES Viewer.
 * 
 */

public class JESView extends PersistableTableView implements ISelectionChangedListener, IPropertyChangeListener,
        IHostServicesEventListener, IJesViewSearchOptions, IJESView
{
    private static final HostServicesLogger      logger                          = new HostServicesLogger(JESView.class);
    public static final String                   ID                              = "com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESView";
    /**
     * This formatter is shared by all instances and is used only for the DD record total.
     */
    private static NumberFormat                  integerFormat                   = NumberFormat.getIntegerInstance();
    /**
     * These names key values stored on the workspace root, which outlive the view. Renaming them
     * leaves earlier saved values unread and restores the defaults.
     */
    private static final String                  QUALIFIER                       = "com.elnetec.JESView";
    private static final QualifiedName           SEARCH_EXPANSION_STATE_QUALIFIER = new QualifiedName(QUALIFIER,
                                                                                         "searchExpansionState");
    private static final QualifiedName           PREFIX_QUALIFIER                = new QualifiedName(QUALIFIER, "prefix");
    private static final QualifiedName           PREFIX_LIST_QUALIFIER           = new QualifiedName(QUALIFIER, "prefixList");
    private static final QualifiedName           OWNER_LIST_QUALIFIER            = new QualifiedName(QUALIFIER, "ownerList");
    private static final QualifiedName           OWNER_QUALIFIER                 = new QualifiedName(QUALIFIER, "owner");
    private static final QualifiedName           QUEUES_EXPANSION_STATE_QUALIFIER = new QualifiedName(QUALIFIER,
                                                                                         "queuesExpansionState");
    private static final QualifiedName           PRINT_QUEUE_QUALIFIER           = new QualifiedName(QUALIFIER, "printQueue");
    private static final QualifiedName           EXEC_QUEUE_QUALIFIER            = new QualifiedName(QUALIFIER, "execQueue");
    private static final QualifiedName           STC_QUALIFIER                   = new QualifiedName(QUALIFIER, "stc");
    private static final QualifiedName           TSU_QUALIFIER                   = new QualifiedName(QUALIFIER, "tsu");
    private static final QualifiedName           BATCH_QUALIFIER                 = new QualifiedName(QUALIFIER, "batch");
    /**
     * The prefix and owner histories each keep at most this many entries. The oldest entry is
     * dropped first.
     */
    private static final int                     MAX_PREFIX_SAVE_COUNT           = 10;
    private static final int                     MAX_OWNER_SAVE_COUNT            = 10;
    /**
     * This is the maximum number of characters accepted in the prefix and owner fields.
     */
    private static final int                     MAX_TEXT_LENGTH                 = 8;
    /**
     * These IDs are registered with the view site so other plug-ins can contribute to each table's
     * context menu.
     */
    private static final String                  JOB_TABLE_CONTEXT_MENU_ID       = "com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESView.jobtable";
    private static final String                  DD_TABLE_CONTEXT_MENU_ID        = "com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESView.ddtable";
    /**
     * Contributions locate these menu and toolbar groups by ID, so the IDs must stay stable.
     */
    private static final String                  ISTROBE_GROUP_MARKER_ID         = "istrobeadditions";
    private static final String                  ABEND_AID_GROUP_MARKER_ID       = "abendaidadditions";
    private static final String                  ZOS_CONSOLE_GROUP_MARKER_ID     = "ZOSConsoleGroup";
    /**
     * Job status is compared with this text exactly and case-sensitively.
     */
    private static final String                  HOLD_STATUS                     = "Hold";

    private ExpandableComposite                  searchComposite;
    private Combo                                prefixCombo;
    private Combo                                ownerCombo;
    private ExpandableComposite                  queuesComposite;
    private Button                               printCheckBox;
    private Button                               executionInputCheckBox;
    private Button                               startedTasksCheckBox;
    private Button                               batchCheckBox;
    private Button                               tsoUsersCheckBox;
    private Label                                jobStatusLabel;
    private QuickSearchControl                   jobFilterSearchControl;
    private TableViewer                          jobTableViewer;
    private Label                                ddStatusLabel;
    private TableViewer                          ddTableViewer;
    private Button                               searchButton;
    private Action                               cancelAction;
    private Action                               cancelDumpAction;
    private Action                               connectAction;
    private OpenJESEditorAction                  openAction;
    private Action                               preferencesAction;
    private Action                               purgeAction;
    private Action                               refreshAction;
    private Action                               extractJclAction;
    private Action                               resubmitjobAction;
    private Action                               jobChooseColumnAction;
    private Action                               ddChooseColumnAction;
    private Action                               getCompileInfoAction;
    private Action                               holdJobAction;
    private Action                               releaseJobAction;
    private Action                               openSavedJesRequestAction;
    private Action                               saveJesRequestAction;
    private List<JobElement>                     jobElements;
    private List<DDElement>                      ddElements;
    private IStructuredSelection                 jobSelection;
    private JobTableComparator                   jobTableComparator;
    private DdTableComparator                    ddTableComparator;
    private JobViewerFilter                      jobViewerFilter;
    private IZOSHostEx                           zosHost;
    private HostServiceHostNode                  hostServiceHostNode;
    /**
     * null means no limit is sent with the job list request. 0 is sent as "0".
     */
    private Integer                              jobLimit;
    private boolean                              jobLimitEnabled;

    /*
     * persistedXXX fields are defined to hold UI data that is either loaded from Eclipse's local
     * storage or entered via an IJesViewSearchOptions object
     */
    private boolean                              persistedSearchExpansionState;
    private String                               persistedPrefix;
    private String                               persistedPrefixListStr;
    private String                               persistedOwner;
    private String                               persistedOwnerListStr;
    private boolean                              persistedQueuesExpansionState;
    private boolean                              persistedPrintQueueSelection;
    private boolean                              persistedExecutionInputQueueSelection;
    private boolean                              persistedStartedTasksQueueSelection;
    private boolean                              persistedTsoUsersQueueSelection;
    private boolean                              persistedBatchQueueSelection;
    private String[]                             persistedjobColumnNames;
    private String[]                             persistedDdColumnNames;
    /**
     * This is the host's reported total of matching jobs, which may exceed the number of jobs
     * returned.
     */
    private int                                  numberOfJesJobs;
    /**
     * This is true only while retryJobList re-runs the search without the threshold.
     */
    private boolean                              retryJobList;

    /*
     * Note: keys in the following maps are the column names stored in the preferences; the name maps
     * give the displayed column labels, the width maps the default column widths
     */
    private static final BidiHashMap<String, String> jobColumnNameMap                = new BidiHashMap<String, String>();
    private static final BidiHashMap<String, String> ddColumnNameMap                 = new BidiHashMap<String, String>();
    private static final Map<String, Integer>    defaultJobColumnWidthMap        = new HashMap<String, Integer>(13);
    private static final Map<String, Integer>    defaultDdColumnWidthMap         = new HashMap<String, Integer>(7);

    /**
     * The map keys are the stable English column names saved in the preferences. The name maps
     * supply the localized headers, and the width maps supply the widths in pixels.
     */
    static
    {
        defaultJobColumnWidthMap.put("Description", 160);
        defaultJobColumnWidthMap.put("End Time", 125);
        defaultJobColumnWidthMap.put("System", 80);
        defaultJobColumnWidthMap.put("Job Class", 70);
        defaultJobColumnWidthMap.put("Job ID", 80);
        defaultJobColumnWidthMap.put("Job Name", 90);
        defaultJobColumnWidthMap.put("Owner", 90);
        defaultJobColumnWidthMap.put("Position", 80);
        defaultJobColumnWidthMap.put("Programmer Name", 140);
        defaultJobColumnWidthMap.put("Return Code", 70);
        defaultJobColumnWidthMap.put("Start Time", 125);
        defaultJobColumnWidthMap.put("Status", 80);
        defaultJobColumnWidthMap.put("Submit Time", 135);
        defaultJobColumnWidthMap.put("EXCP Count", 80);
        defaultJobColumnWidthMap.put("System CPU Percent", 70);
        defaultJobColumnWidthMap.put("System CPU Time", 70);

        defaultDdColumnWidthMap.put("Destination", 100);
        defaultDdColumnWidthMap.put("DD Name", 80);
        defaultDdColumnWidthMap.put("DSID", 80);
        defaultDdColumnWidthMap.put("Output Class", 100);
        defaultDdColumnWidthMap.put("Records", 70);
        defaultDdColumnWidthMap.put("Step Name", 140);

        jobColumnNameMap.put("Description", HostExplorerMessages.jes_label_column_description);
        jobColumnNameMap.put("End Time", HostExplorerMessages.jes_label_column_end_time);
        jobColumnNameMap.put("System", HostExplorerMessages.jes_label_column_executionsystem);
        jobColumnNameMap.put("Job Class", HostExplorerMessages.jes_label_column_jobclass);
        jobColumnNameMap.put("Job ID", HostExplorerMessages.jes_label_column_jobid);
        jobColumnNameMap.put("Job Name", HostExplorerMessages.jes_label_column_jobname);
        jobColumnNameMap.put("Owner", HostExplorerMessages.jes_label_column_owner);
        jobColumnNameMap.put("Position", HostExplorerMessages.jes_label_column_position);
        jobColumnNameMap.put("Programmer Name", HostExplorerMessages.jes_label_column_programmer_name);
        jobColumnNameMap.put("Return Code", HostExplorerMessages.jes_label_column_rc);
        jobColumnNameMap.put("Start Time", HostExplorerMessages.jes_label_column_start_time);
        jobColumnNameMap.put("Status", HostExplorerMessages.jes_label_column_status);
        jobColumnNameMap.put("Submit Time", HostExplorerMessages.jes_label_column_submit_time);
        jobColumnNameMap.put("EXCP Count", HostExplorerMessages.jes_label_column_excpcnt);
        jobColumnNameMap.put("System CPU Percent", HostExplorerMessages.jes_label_column_cpupercent);
        jobColumnNameMap.put("System CPU Time", HostExplorerMessages.jes_label_column_cputime);

        ddColumnNameMap.put("Destination", HostExplorerMessages.jes_label_column_destination);
        ddColumnNameMap.put("DD Name", HostExplorerMessages.jes_label_column_ddname);
        ddColumnNameMap.put("DSID", HostExplorerMessages.jes_label_column_dsid);
        ddColumnNameMap.put("Output Class", HostExplorerMessages.jes_label_column_outputclass);
        ddColumnNameMap.put("Records", HostExplorerMessages.jes_label_column_records);
        ddColumnNameMap.put("Step Name", HostExplorerMessages.jes_label_column_stepname);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite)
     */
    @Override
    public void init(IViewSite site) throws PartInitException
    {
        super.init(site);
        setPartName(HostExplorerMessages.jes_explorer_dialog_title);
    }

    /**
     * allow a child class of jesView to change the viewer's title
     * 
     * @param newTitle
     */
    public void changeViewTitle(String newTitle)
    {
        setPartName(newTitle);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    public void createPartControl(Composite parent)
    {
        // The persisted values must load first. The job and DD areas build their columns from the
        // persisted column names, and initialize() applies the rest.
        loadPersistedUiValues();

        // create parent/base composite
        GridLayout gridLayout = new GridLayout(3, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 0;
        parent.setLayout(gridLayout);
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        createSearchArea(parent);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        SashForm sashForm = new SashForm(parent, SWT.HORIZONTAL | SWT.SMOOTH);
        sashForm.setLayoutData(gridData);

        createJobListArea(sashForm); // for left sash
        createDdListArea(sashForm); // for right sash
        // The job table gets two thirds of the width. For example, 905 pixels minus the 5-pixel
        // sash gives about 600 and 300.
        sashForm.setWeights(new int[] { 2, 1 }); // initial weights for sashes
        sashForm.setSashWidth(5);

        // The actions need both table viewers to exist, because openAction listens to their
        // selections. The menus and toolbar need the actions, and initialize() enables them, so
        // this order is fixed.
        createActions();
        createMenu();
        createToolbar();
        createContextMenus();

        // Make the selection available
        getViewSite().setSelectionProvider(jobTableViewer);
        // Post-selection events are delayed during keyboard navigation. Arrowing through jobs
        // therefore does not fetch a DD list for every row passed.
        jobTableViewer.addPostSelectionChangedListener(this);
        HostExplorerUIActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);

        updateConnectionControls();

        // register event listeners
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        eventManager.addEventListener(this, "HOST_LOGIN_EVENT");
        eventManager.addEventListener(this, "HOST_LOGOFF_EVENT");
        eventManager.addEventListener(this, "HOST_UPDATE_EVENT");
        eventManager.addEventListener(this, "HOSTLIST_MODIFIED_EVENT");
        eventManager.addEventListener(this, "SERVER_UPDATE_EVENT");

        initialize();
    }

    /**
     * Creates UI controls for the Search region of this viewer. The search region has the following
     * UI controls: 1) Prefix field (with label), 2) Owner field (with label), 3) Queue fields (all
     * checkboxes), and 4) Search button.
     * 
     * @param parent - Parent (top) composite in which to place search area controls
     */
    private void createSearchArea(Composite parent)
    {
        // FontMetrics reference for the width of the Prefix/Owner fields
        GC gc = new GC(parent);
        FontMetrics fm = gc.getFontMetrics();

        // search exandable composite (to collapse every thing beneath it)
        GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, true);
        gridData.verticalIndent = 5;
        searchComposite = new ExpandableComposite(parent, SWT.NONE, ExpandableComposite.TWISTIE
                | ExpandableComposite.FOCUS_TITLE | ExpandableComposite.SHORT_TITLE_BAR);
        searchComposite.setLayoutData(gridData);
        searchComposite.titleBarTextMarginWidth = 3;
        searchComposite.setText(HostExplorerMessages.jes_label_search);

        // Note: search composite is scrollable
        ScrolledComposite scrolledComposite = new ScrolledComposite(searchComposite, SWT.V_SCROLL);
        scrolledComposite.setAlwaysShowScrollBars(false);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);

        // Search composite will not show its contents unless added to the scrolling composite
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginWidth = 0;
        gridLayout.marginLeft = 2;
        final Composite clientSearchComposite = SWTFactory.createComposite(scrolledComposite, gridData, gridLayout);
        scrolledComposite.setContent(clientSearchComposite);
        scrolledComposite.addListener(SWT.Resize, (Event event) -> {
            // The minimum size is recomputed on each resize. When the area is shorter than its
            // controls, the vertical scroll bar appears instead of the controls being clipped.
            scrolledComposite.setMinSize(clientSearchComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        });
        searchComposite.setClient(scrolledComposite); // To get its expandable behavior

        // Prefix fields
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        SWTFactory.createLabel(clientSearchComposite, HostExplorerMessages.jes_label_prefix, gridData);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // The fields are sized for 10 average characters, which leaves room beyond the 8-character
        // input limit.
        gridData.widthHint = Dialog.convertWidthInCharsToPixels(fm, 10);
        prefixCombo = SWTFactory.createEditCombo(clientSearchComposite, gridData, true, MAX_TEXT_LENGTH);
        prefixCombo.setToolTipText(HostExplorerMessages.jes_msg_hit_enter);

        // Owner fields
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        SWTFactory.createLabel(clientSearchComposite, HostExplorerMessages.jes_label_owner, gridData);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        gridData.widthHint = Dialog.convertWidthInCharsToPixels(fm, 10);
        ownerCombo = SWTFactory.createEditCombo(clientSearchComposite, gridData, true, MAX_TEXT_LENGTH);
        ownerCombo.setToolTipText(HostExplorerMessages.jes_msg_hit_enter);

        // Queues expandable composite: has all 5 of the JES queue checkboxes
        gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
        queuesComposite = new ExpandableComposite(clientSearchComposite, SWT.NONE, ExpandableComposite.TWISTIE
                | ExpandableComposite.FOCUS_TITLE | ExpandableComposite.CLIENT_INDENT);
        queuesComposite.setLayoutData(gridData);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        final Composite clientQueuesComposite = SWTFactory.createComposite(queuesComposite, gridData, gridLayout);
        queuesComposite.setClient(clientQueuesComposite); // To get its expandable behavior

        // Print queue check-box
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        printCheckBox = SWTFactory.createCheckBox(clientQueuesComposite, gridData, "");
        SWTFactory.createLabel(clientQueuesComposite, HostExplorerMessages.jes_label_print);

        // Execution input queue check-box
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        executionInputCheckBox = SWTFactory.createCheckBox(clientQueuesComposite, gridData, "");
        SWTFactory.createLabel(clientQueuesComposite, HostExplorerMessages.jes_label_execution_input);

        // Filler/separator
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        SWTFactory.createSeparator(clientQueuesComposite, gridData, SWT.HORIZONTAL);

        // Started Tasks queue check-box
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        startedTasksCheckBox = SWTFactory.createCheckBox(clientQueuesComposite, gridData, "");
        SWTFactory.createLabel(clientQueuesComposite, HostExplorerMessages.jes_label_started_tasks);

        // Batch queue check-box
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        batchCheckBox = SWTFactory.createCheckBox(clientQueuesComposite, gridData, "");
        SWTFactory.createLabel(clientQueuesComposite, HostExplorerMessages.jes_label_batch);

        // TSO Users queue check-box
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        tsoUsersCheckBox = SWTFactory.createCheckBox(clientQueuesComposite, gridData, "");
        SWTFactory.createLabel(clientQueuesComposite, HostExplorerMessages.jes_label_tso_users);

        // Search button
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        searchButton = SWTFactory.createPushButton(clientSearchComposite, gridData, HostExplorerMessages.jes_label_search);

        // The GC holds a native graphics resource. It is needed only for the font metrics above.
        gc.dispose();
    }

    /**
     * Creates the UI controls for the left part of the view, which is the Job list viewer.
     * 
     * @param parent - Parent composite in which to place job list controls.
     */
    private void createJobListArea(Composite parent)
    {
        // Flat panel in which to place everything
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginWidth = 0;
        gridLayout.marginLeft = 5;
        final Composite jobListComposite = SWTFactory.createComposite(parent, gridData, gridLayout);

        // Label that indicates the job list contents
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        jobStatusLabel = SWTFactory.createLabel(jobListComposite, "", gridData);

        // Job list search filter composite (on right side, next to status label)
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        jobFilterSearchControl = SWTFactory.createQuickSearch(jobListComposite);
        jobFilterSearchControl.setLayoutData(gridData);

        // Job list table (load result) viewer
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        Table table = new Table(jobListComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        table.setLayoutData(gridData);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        jobTableViewer = new TableViewer(table);
        jobTableViewer.setContentProvider(new ArrayContentProvider());
        jobTableViewer.setLabelProvider(new JobListLabelProvider(table));
        jobTableViewer.setUseHashlookup(true);
        jobViewerFilter = new JobViewerFilter();
        jobTableViewer.addFilter(jobViewerFilter);

        // create job columns based on user choice and initialize column sorter
        createJobTableColumns(persistedjobColumnNames);
        jobTableComparator = new JobTableComparator();
        jobTableComparator.setTableViewer(jobTableViewer);
        jobTableViewer.setComparator(jobTableComparator);
    }

    /**
     * Creates the list of columns in the job table based on the given user-configured column names
     * 
     * @param jobColumnNames String array of JES job table column names to be displayed
     */
    private void createJobTableColumns(String[] jobColumnNames)
    {
        // Add columns to the job list table viewer
        Table jobTable = jobTableViewer.getTable();

        // dispose existing job table columns to make the changes (if any) effective
        for (TableColumn column : jobTable.getColumns())
        {
            column.dispose();
        }

        // The input is cleared before rebuilding so the viewer holds no rows against the disposed
        // columns. Callers that want the data back set the input again after the columns are
        // rebuilt.
        if (jobTableViewer.getInput() != null)
        {
            // reset the table viewer input
            jobTableViewer.setInput(null);
        }

        // The zero-width placeholder goes first, so every real column sits at table index i + 1
        // while its metadata records i. On some platforms SWT keeps the first column left-aligned.
        // With the placeholder first, the right-aligned numeric columns keep their alignment.
        TableColumn dummyColumn = new TableColumn(jobTable, SWT.NONE);
        dummyColumn.setWidth(0);

        for (int i = 0; i < jobColumnNames.length; i++)
        {
            String colKey = jobColumnNames[i];
            // Every key must exist in both jobColumnNameMap and defaultJobColumnWidthMap. The
            // label is dereferenced and the width unboxed with no null check, so an unknown
            // persisted key stops column creation with an exception.
            String colName = jobColumnNameMap.get(colKey);

            int alignment;
            // Alignment is decided by comparing the localized labels, not the preference keys. A
            // new numeric column needs its label added here to be right-aligned.
            if (colName.equals(HostExplorerMessages.jes_label_column_rc)
                    || colName.equals(HostExplorerMessages.jes_label_column_position)
                    || colName.equals(HostExplorerMessages.jes_label_column_excpcnt)
                    || colName.equals(HostExplorerMessages.jes_label_column_cpupercent)
                    || colName.equals(HostExplorerMessages.jes_label_column_cputime))
            {
                alignment = SWT.RIGHT;
            }
            else
            {
                alignment = SWT.LEFT;
            }

            TableColumn column = new TableColumn(jobTable, SWT.NONE);
            column.setText(colName);
            column.setData(new PersistableColumnMetadata(colKey, i));
            column.setWidth(defaultJobColumnWidthMap.get(colKey));
            column.setAlignment(alignment);
            column.addSelectionListener(columnSelectionListener);
        }
    }

    /**
     * Creates the UI controls for the right part of the view, which is the DD list viewer.
     * 
     * @param parent - Parent composite in which to place DD list controls.
     */
    private void createDdListArea(Composite parent)
    {
        // Flat panel in which to place everything
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginWidth = 0;
        gridLayout.marginRight = 5;
        final Composite ddListComposite = SWTFactory.createComposite(parent, gridData, gridLayout, SWT.NONE);

        // A spacer
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // The spacer matches the quick search control's height so the DD table's top lines up with
        // the job table's. This requires the job list area to be created first.
        gridData.heightHint = jobFilterSearchControl.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginTop = 2;
        Composite labelComposite = SWTFactory.createComposite(ddListComposite, gridData, gridLayout);

        // Label that indicates the dd list contents
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ddStatusLabel = SWTFactory.createLabel(labelComposite, "", gridData);

        // DD list table (result) viewer
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Table table = new Table(ddListComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        table.setLayoutData(gridData);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        table.setSortColumn(null); // no Dd table sort at startup
        ddTableViewer = new TableViewer(table);
        ddTableViewer.setContentProvider(new ArrayContentProvider());
        ddTableViewer.setLabelProvider(new DDListLabelProvider(table));
        ddTableViewer.setUseHashlookup(true);

        // create columns based on user choice and initialize column sorter
        createDdTableColumns(persistedDdColumnNames);
        ddTableComparator = new DdTableComparator();
        ddTableComparator.setTableViewer(ddTableViewer);
        ddTableViewer.setComparator(ddTableComparator);
    }

    /**
     * Creates the list of columns in the DD table based on the given user-configured column names
     * 
     * @param ddColumnNames String array of JES DD table column names to be displayed
     */
    private void createDdTableColumns(String[] ddColumnNames)
    {
        // Dispose existing DD columns (if any) to make the changes effective
        Table ddTable = ddTableViewer.getTable();
        for (TableColumn column : ddTable.getColumns())
        {
            column.dispose();
        }

        if (ddTableViewer.getInput() != null)
        {
            // reset the table viewer input
            ddTableViewer.setInput(null);
        }

        // Add columns to the DD table viewer
        TableColumn dummyColumn = new TableColumn(ddTable, SWT.NONE);
        dummyColumn.setWidth(0);

        for (int i = 0; i < ddColumnNames.length; i++)
        {
            String colKey = ddColumnNames[i];
            // The same rule applies as for the job table: each key must be present in
            // ddColumnNameMap and defaultDdColumnWidthMap.
            String colName = ddColumnNameMap.get(colKey);
            int alignment;
            if (colName.equals(HostExplorerMessages.jes_label_column_records))
            {
                alignment = SWT.RIGHT;
            }
            else
            {
                alignment = SWT.LEFT;
            }

            TableColumn column = new TableColumn(ddTable, SWT.NONE);
            column.setText(colName);
            column.setData(new PersistableColumnMetadata(colKey, i));
            column.setWidth(defaultDdColumnWidthMap.get(colKey));
            column.setAlignment(alignment);
            column.addSelectionListener(columnSelectionListener);
        }
    }

    /**
     * Initializes UI elements of this viewer based on loaded persisted values (or defaults)
     */
    private void initialize()
    {
        // setItems replaces existing items, avoiding duplicates from a previous call to initialize()
        prefixCombo.setItems(HostServicesCommonUtilities.createStringArray(persistedPrefixListStr));
        // initialize() runs again for every loaded saved request. Each listener is removed before
        // it is added so it stays registered exactly once, and a single Enter key does not start
        // several searches.
        prefixCombo.removeKeyListener(prefOwnKeyListener);
        prefixCombo.addKeyListener(prefOwnKeyListener);
        prefixCombo.removeMouseListener(prefOwnMouseListener);
        prefixCombo.addMouseListener(prefOwnMouseListener);
        for (int i = 0; i < prefixCombo.getItemCount() && persistedPrefix != null; i++)
        {
            if (prefixCombo.getItem(i).trim().equalsIgnoreCase(persistedPrefix))
            {
                prefixCombo.select(i);
                break;
            }
        }

        ownerCombo.setItems(HostServicesCommonUtilities.createStringArray(persistedOwnerListStr));
        ownerCombo.removeKeyListener(prefOwnKeyListener);
        ownerCombo.addKeyListener(prefOwnKeyListener);
        ownerCombo.removeMouseListener(prefOwnMouseListener);
        ownerCombo.addMouseListener(prefOwnMouseListener);
        for (int i = 0; i < ownerCombo.getItemCount() && persistedOwner != null; i++)
        {
            if (ownerCombo.getItem(i).trim().equalsIgnoreCase(persistedOwner))
            {
                ownerCombo.select(i);
                break;
            }
        }

        // if all the filter values are true, then no filtering; otherwise set the title to filtered
        if (persistedPrintQueueSelection && persistedExecutionInputQueueSelection && persistedStartedTasksQueueSelection
                && persistedTsoUsersQueueSelection && persistedBatchQueueSelection)
        {
            queuesComposite.setText(HostExplorerMessages.jes_label_queues_all);
        }
        else
        {
            // the list is filtered
            queuesComposite.setText(HostExplorerMessages.jes_label_queues_filtered);
        }

        printCheckBox.removeSelectionListener(buttonSelectionListener);
        printCheckBox.addSelectionListener(buttonSelectionListener);
        printCheckBox.setSelection(persistedPrintQueueSelection);

        executionInputCheckBox.removeSelectionListener(buttonSelectionListener);
        executionInputCheckBox.addSelectionListener(buttonSelectionListener);
        executionInputCheckBox.setSelection(persistedExecutionInputQueueSelection);

        startedTasksCheckBox.removeSelectionListener(buttonSelectionListener);
        startedTasksCheckBox.addSelectionListener(buttonSelectionListener);
        startedTasksCheckBox.setSelection(persistedStartedTasksQueueSelection);

        tsoUsersCheckBox.removeSelectionListener(buttonSelectionListener);
        tsoUsersCheckBox.addSelectionListener(buttonSelectionListener);
        tsoUsersCheckBox.setSelection(persistedTsoUsersQueueSelection);

        batchCheckBox.removeSelectionListener(buttonSelectionListener);
        batchCheckBox.addSelectionListener(buttonSelectionListener);
        batchCheckBox.setSelection(persistedBatchQueueSelection);

        searchButton.removeSelectionListener(buttonSelectionListener);
        searchButton.addSelectionListener(buttonSelectionListener);

        setJobStatusMessage(HostExplorerMessages.jes_msg_search);
        jobFilterSearchControl.removeModifyListener(jobFilterModifyListener);
        jobFilterSearchControl.addModifyListener(jobFilterModifyListener);

        // restore previous or on startup job list table state
        restoreTableState(jobTableViewer.getTable(), jobTableViewer.getLabelProvider().getClass().getName());

        jobTableViewer.getTable().removeKeyListener(tableKeyListener);
        jobTableViewer.getTable().addKeyListener(tableKeyListener);
        jobTableViewer.removeDoubleClickListener(tableDoubleClickListener);
        jobTableViewer.addDoubleClickListener(tableDoubleClickListener);

        setDdStatusMessage(HostExplorerMessages.jes_msg_select_a_job);

        // restore previous or on startup DD list table state
        restoreTableState(ddTableViewer.getTable(), ddTableViewer.getLabelProvider().getClass().getName());

        ddTableViewer.getTable().removeKeyListener(tableKeyListener);
        ddTableViewer.getTable().addKeyListener(tableKeyListener);
        ddTableViewer.removeDoubleClickListener(tableDoubleClickListener);
        ddTableViewer.addDoubleClickListener(tableDoubleClickListener);

        searchComposite.removeExpansionListener(expansionListener);
        searchComposite.addExpansionListener(expansionListener);
        searchComposite.setExpanded(persistedSearchExpansionState);

        queuesComposite.removeExpansionListener(expansionListener);
        queuesComposite.addExpansionListener(expansionListener);
        queuesComposite.setExpanded(persistedQueuesExpansionState);

        // setExpanded does not notify the expansion listener, so notify it directly
        if (!persistedSearchExpansionState)
        {
            // Only the search section is notified, and its state matches
            // persistedSearchExpansionState. The call is deferred with asyncExec so the layout
            // work in the listener runs after the current UI work has finished.
            PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
                ExpansionEvent event = new ExpansionEvent(searchComposite, false);
                expansionListener.expansionStateChanged(event);
            });
        }
        else
        {
            PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
                ExpansionEvent event = new ExpansionEvent(searchComposite, true);
                expansionListener.expansionStateChanged(event);
            });
        }

        enableActions();
    }

    /**
     * Creates the actions for this workbench view.
     */
    private void createActions()
    {
        // get ElnetecImages instance
        ElnetecImages cpwrImages = ElnetecImages.getInstance();
        HostExplorerImages heImages = HostExplorerImages.getInstance();

        // ***cancel

        cancelAction = new Action(HostExplorerMessages.jes_label_action_cancel)
        {
            @Override
            public void run()
            {
                cancelJob(false);
            }
        };
        ImageDescriptor enabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_CANCEL");
        ImageDescriptor disabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_CANCEL_DISABLED");
        initializeAction(cancelAction, enabledImgDesc, disabledImgDesc, true);

        // ***cancel with dump

        cancelDumpAction = new Action(HostExplorerMessages.jes_label_action_cancel_dump)
        {
            @Override
            public void run()
            {
                cancelJob(true);
            }
        };
        enabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_CANCEL_WITH_DUMP");
        disabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_CANCEL_WITH_DUMP_DISABLED");
        initializeAction(cancelDumpAction, enabledImgDesc, disabledImgDesc, false);

        // ***connect

        connectAction = new Action(HostExplorerMessages.jes_label_action_connect)
        {
            @Override
            public void run()
            {
                // connect(true) always shows the host selection dialog. The job list and the retry
                // prompt follow only for the chosen host.
                if (connect(true))
                {
                    getJobList();
                    enableJesRequestActions(true);
                    retryJobList();
                }
                else
                {
                    enableJesRequestActions(false);
                }
            }
        };
        enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_CONNECT");
        initializeAction(connectAction, enabledImgDesc, null, true);

        // ***open selected job or DD dataset

        openAction = new OpenJESEditorAction();
        openAction.setText(HostExplorerMessages.jes_label_action_open);
        initializeAction(openAction, null, null, false);
        jobTableViewer.addSelectionChangedListener(openAction);
        ddTableViewer.addSelectionChangedListener(openAction);

        // ***preferences

        preferencesAction = new Action(HostExplorerMessages.cmd_label_preferences)
        {
            @Override
            public void run()
            {
                HostServicesPreferencesAction hsPreferencesAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.JES, HostServicesPreferencesAction.JES);
                hsPreferencesAction.run();
            }
        };
        initializeAction(preferencesAction, null, null, true);

        // ***get compile info

        getCompileInfoAction = new Action(HostExplorerMessages.jes_label_action_getcompileinfo)
        {
            @Override
            public void run()
            {
                getCompileInfo();
            }
        };
        enabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_GET_COMPILE_INFO");
        initializeAction(getCompileInfoAction, enabledImgDesc, null, false);

        // ***purge

        purgeAction = new Action(HostExplorerMessages.jes_label_action_purge)
        {
            @Override
            public void run()
            {
                purgeJob();
            }
        };
        enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_DELETE");
        disabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_DELETE_DISABLED");
        initializeAction(purgeAction, enabledImgDesc, disabledImgDesc, false);

        // ***refresh

        refreshAction = new Action(HostExplorerMessages.jes_label_action_refresh)
        {
            @Override
            public void run()
            {
                // Refresh follows focus. With the DD table focused and a job selected, only that
                // job's DD list is re-requested from the host. In every other case the job list is
                // searched again.
                if (ddTableViewer.getTable().isFocusControl() && jobSelection != null)
                {
                    JobElement jobElement = (JobElement) jobSelection.getFirstElement();
                    getDDList(jobElement, true);
                }
                else
                {
                    getJobList();
                    // This reload makes jobLimitEnabled and jobLimit current before retryJobList
                    // decides whether to prompt.
                    loadJobLimitSettings();
                    retryJobList();
                }
            }
        };
        enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_REFRESH");
        disabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_REFRESH_DISABLED");
        initializeAction(refreshAction, enabledImgDesc, disabledImgDesc, true);

        // ***open search

        openSavedJesRequestAction = new OpenJesRequestAction(this);
        enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_OPEN_SEARCH");
        disabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_OPEN_SEARCH_DISABLED");
        initializeAction(openSavedJesRequestAction, enabledImgDesc, disabledImgDesc, true);

        // ***save as

        saveJesRequestAction = new SaveJesRequestAction(this);
        enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_SAVE_AS");
        disabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_SAVE_AS_DISABLED");
        initializeAction(saveJesRequestAction, enabledImgDesc, disabledImgDesc, true);

        // ***extract JCL

        extractJclAction = new Action(HostExplorerMessages.jes_label_action_extractjcl)
        {
            @Override
            public void run()
            {
                extractJobJCL();
            }
        };
        enabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_EXTRACT_JCL");
        initializeAction(extractJclAction, enabledImgDesc, null, false);

        // ***hold job

        holdJobAction = new Action(HostExplorerMessages.jes_label_action_hold)
        {
            @Override
            public void run()
            {
                handleHoldJobAction();
            }
        };
        initializeAction(holdJobAction, null, null, false);

        // ***release print or exec job

        releaseJobAction = new Action(HostExplorerMessages.jes_label_action_release_print)
        {
            @Override
            public void run()
            {
                handleReleaseJobAction();
            }
        };
        initializeAction(releaseJobAction, null, null, false);

        // ***resubmit job

        resubmitjobAction = new Action(HostExplorerMessages.jes_label_action_resubmitjob)
        {
            @Override
            public void run()
            {
                resubmitJob();
            }
        };
        enabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_SUBMIT_JCL");
        initializeAction(resubmitjobAction, enabledImgDesc, null, false);

        // ***choose columns - job table

        jobChooseColumnAction = new Action(HostExplorerMessages.columnchooser_action)
        {
            @Override
            public void run()
            {
                ColumnChooser colChooser = new ColumnChooser(HostExplorerMessages.jes_columnchooser_title, null,
                        HostExplorerMessages.jes_columnchooser_job_customize_msg,
                        HostExplorerMessages.preferences_label_hostservices_jes_performance_note);
                colChooser.setPreferenceInfo(HostExplorerUIActivator.getDefault().getPreferenceStore(),
                        "availableJesJobColumns", "shownJesJobColumns",
                        jobColumnNameMap);
                colChooser.open();
            }
        };
        enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_COLUMN_CHOOSER");
        initializeAction(jobChooseColumnAction, enabledImgDesc, null, true);

        // ***choose columns - dd table

        ddChooseColumnAction = new Action(HostExplorerMessages.columnchooser_action)
        {
            @Override
            public void run()
            {
                ColumnChooser colChooser = new ColumnChooser(HostExplorerMessages.jes_columnchooser_title, null,
                        HostExplorerMessages.jes_columnchooser_dd_customize_msg);
                colChooser.setPreferenceInfo(HostExplorerUIActivator.getDefault().getPreferenceStore(),
                        "availableJesDDColumns", "shownJesDDColumns",
                        ddColumnNameMap);
                colChooser.open();
            }
        };
        enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_COLUMN_CHOOSER");
        initializeAction(ddChooseColumnAction, enabledImgDesc, null, true);
    }

    /**
     * Disables or enables the JES Save / Open request actions
     * 
     * @param newState <code>true</code> to enable the actions, <code>false</code> to disable
     */
    protected void enableJesRequestActions(boolean newState)
    {
        saveJesRequestAction.setEnabled(newState);
        openSavedJesRequestAction.setEnabled(newState);
    }

    /**
     * Initialize action.
     * 
     * @param action the action
     * @param enabledImageDesc the enabled image desc
     * @param disabledImageDesc the disabled image desc
     * @param enablement flag to enable/disable action
     */
    private void initializeAction(Action action, ImageDescriptor enabledImageDesc, ImageDescriptor disabledImageDesc,
            boolean enablement)
    {
        // The tooltip repeats the action's text at creation. A later setText, as done for the
        // release action, does not change it.
        action.setToolTipText(action.getText());
        if (enabledImageDesc != null)
        {
            action.setImageDescriptor(enabledImageDesc);
        }

        if (disabledImageDesc != null)
        {
            action.setDisabledImageDescriptor(disabledImageDesc);
        }

        // Enablement at creation is only the starting state. enableActions() recomputes most of
        // these actions on every selection change.
        action.setEnabled(enablement);
    }

    /**
     * Based on the selections applied in this view, selectively disable or enable certain actions.
     */
    private void enableActions()
    {
        // Every action is switched off first, and then only those that the current job selection,
        // DD selection and connection allow are switched back on.
        disableActions();

        // enable job list actions
        IStructuredSelection selection = (IStructuredSelection) jobTableViewer.getSelection();

        if (selection.getFirstElement() instanceof JobElement)
        {
            Object[] elements = selection.toArray();
            setJobListActionStates(elements);
        }

        // enable DD list actions
        IStructuredSelection ddSelection = (IStructuredSelection) ddTableViewer.getSelection();

        if (ddSelection.getFirstElement() instanceof DDElement)
        {
            // A DD selection enables only open. All job commands follow the job selection alone.
            openAction.setEnabled(true);
        }

        // enable general actions
        if (zosHost != null && zosHost.isConnected())
        {
            // Refresh and saving or opening a JES request need a connected host, whatever the
            // selection.
            refreshAction.setEnabled(true);
            openSavedJesRequestAction.setEnabled(true);
            saveJesRequestAction.setEnabled(true);
        }
    }

    /**
     * Disable all actions
     */
    private void disableActions()
    {
        openAction.setEnabled(false);
        purgeAction.setEnabled(false);
        cancelAction.setEnabled(false);
        cancelDumpAction.setEnabled(false);
        refreshAction.setEnabled(false);
        extractJclAction.setEnabled(false);
        resubmitjobAction.setEnabled(false);
        getCompileInfoAction.setEnabled(false);
        holdJobAction.setEnabled(false);
        releaseJobAction.setEnabled(false);
        openSavedJesRequestAction.setEnabled(false);
        saveJesRequestAction.setEnabled(false);
    }

    /**
     * Creates the menu contents.
     */
    private void createMenu()
    {
        IMenuManager menuMgr = getViewSite().getActionBars().getMenuManager();
        menuMgr.add(connectAction);
        menuMgr.add(preferencesAction);
    }

    /**
     * Creates the toolbar contents.
     */
    private void createToolbar()
    {
        IToolBarManager menuMgr = getViewSite().getActionBars().getToolBarManager();
        menuMgr.add(refreshAction);
        menuMgr.add(new Separator());
        menuMgr.add(openSavedJesRequestAction);
        menuMgr.add(saveJesRequestAction);
        menuMgr.add(new Separator());
        menuMgr.add(purgeAction);
        menuMgr.add(cancelAction);
        menuMgr.add(cancelDumpAction);
        menuMgr.add(extractJclAction);
        menuMgr.add(resubmitjobAction);
        menuMgr.add(new Separator());
        menuMgr.add(getCompileInfoAction);
        // This is a toolbar contribution point placed just after compile info.
        menuMgr.add(new GroupMarker(ISTROBE_GROUP_MARKER_ID));
        menuMgr.add(new Separator());
        menuMgr.add(connectAction);
        menuMgr.add(new Separator());
        menuMgr.add(new Separator(ZOS_CONSOLE_GROUP_MARKER_ID));
    }

    /**
     * Creates right mouse context menus for job table viewer and DD table viewers.
     */
    private void createContextMenus()
    {
        MenuManager jobTableMenuManager = new MenuManager("#PopupMenu");
        // The menus are rebuilt each time they are shown, so the fill methods must add every item
        // on every call.
        jobTableMenuManager.setRemoveAllWhenShown(true);
        jobTableMenuManager.addMenuListener(this::fillJobTableContextMenu);
        Menu jobTableMenu = jobTableMenuManager.createContextMenu(jobTableViewer.getControl());
        jobTableViewer.getControl().setMenu(jobTableMenu);
        getViewSite().registerContextMenu(JESView.JOB_TABLE_CONTEXT_MENU_ID, jobTableMenuManager, jobTableViewer);

        MenuManager ddTableMenuManager = new MenuManager("#PopupMenu");
        ddTableMenuManager.setRemoveAllWhenShown(true);
        ddTableMenuManager.addMenuListener(this::fillDdTableContextMenu);
        Menu ddTableMenu = ddTableMenuManager.createContextMenu(ddTableViewer.getControl());
        ddTableViewer.getControl().setMenu(ddTableMenu);
        getViewSite().registerContextMenu(JESView.DD_TABLE_CONTEXT_MENU_ID, ddTableMenuManager, ddTableViewer);
    }

    /**
     * Fills the context menu for the job table.
     * 
     * @param menuManager
     */
    private void fillJobTableContextMenu(IMenuManager menuManager)
    {
        // common (to TableView class)
        menuManager.add(refreshAction);

        // spool manipulation - open job
        menuManager.add(new Separator());
        menuManager.add(openAction);

        // spool manipulation - purge job
        menuManager.add(new Separator());
        menuManager.add(purgeAction);

        // spool manipulation - hold/release job
        menuManager.add(new Separator());
        menuManager.add(holdJobAction);
        menuManager.add(releaseJobAction);

        // spool manipulation - cancel actions, extractJCL, resubmit job
        menuManager.add(new Separator());
        menuManager.add(cancelAction);
        menuManager.add(cancelDumpAction);
        menuManager.add(extractJclAction);
        menuManager.add(resubmitjobAction);

        // spool manipulation - get compile info
        menuManager.add(new Separator());
        menuManager.add(getCompileInfoAction);

        // choose columns
        menuManager.add(new Separator());
        menuManager.add(jobChooseColumnAction);

        // extensibility point (for AbendAid, iStrobe, etc)
        menuManager.add(new GroupMarker(ABEND_AID_GROUP_MARKER_ID));
        menuManager.add(new GroupMarker(ISTROBE_GROUP_MARKER_ID));
    }

    /**
     * Fills the context menu for the DD table.
     * 
     * @param menuManager
     */
    private void fillDdTableContextMenu(IMenuManager menuManager)
    {
        // common (to TableView class)
        menuManager.add(refreshAction);

        // spool manipulation - open DD
        menuManager.add(new Separator());
        menuManager.add(openAction);

        // choose columns
        menuManager.add(new Separator());
        menuManager.add(ddChooseColumnAction);

        menuManager.add(new GroupMarker(ABEND_AID_GROUP_MARKER_ID));
        menuManager.add(new GroupMarker(ISTROBE_GROUP_MARKER_ID));
    }

    /**
     * Filters the given job list (from the get job list request) based on this viewer's enabled
     * queue checkboxes. The filtered list is then set as this viewer's main job table input.
     */
    private void filterJobListByQueueSelections()
    {
        boolean executionInputSelected = executionInputCheckBox.getSelection();
        boolean printSelected = printCheckBox.getSelection();
        boolean startedTasksSelected = startedTasksCheckBox.getSelection();
        boolean tsoUsersSelected = tsoUsersCheckBox.getSelection();
        boolean batchSelected = batchCheckBox.getSelection();

        try
        {
            List<JobElement> jobDisplayList = new ArrayList<>();

            if (executionInputSelected && printSelected && startedTasksSelected && tsoUsersSelected && batchSelected)
            {
                // When all five queues are checked, the table input is the jobElements list object
                // itself, not a copy. Clearing jobElements at the start of the next search
                // therefore also empties the displayed table.
                jobDisplayList = jobElements;
            }
            else
            {
                for (JobElement jobElement : jobElements)
                {
                    boolean isExecutionInputJob = jobElement.getQueueType().equalsIgnoreCase("Execution");
                    boolean isPrintJob = jobElement.getQueueType().equalsIgnoreCase("Print");

                    // A job is shown only if both of these hold. Its queue type must be a checked
                    // Print or Execution queue, and its class must be a checked STC, TSU or batch
                    // group. For example, with Print unchecked, a batch job in the Execution queue
                    // shows only if Execution and Batch are both checked. A queue type other than
                    // Execution or Print is dropped whenever any box is unchecked.
                    if ((printSelected && isPrintJob || executionInputSelected && isExecutionInputJob)
                            && isValidJobClass(jobElement))
                    {
                        jobDisplayList.add(jobElement);
                    }
                }
            }

            jobTableViewer.setInput(jobDisplayList);
            int displaySize = jobDisplayList.size();
            // numberOfJesJobs is the host's total, which can exceed what was returned when a limit
            // applies. The filtered wording can therefore appear even with all queues checked, for
            // example 100 shown of 250.
            if (numberOfJesJobs > displaySize)
            {
                // zosHost must be non-null here, because its display name is read for both
                // messages.
                setJobStatusMessage(HostExplorerMessages.jes_msg_jobList_count_filtered, jobDisplayList.size(),
                        this.numberOfJesJobs, this.zosHost.getHostDisplayName());
            }
            else
            {
                setJobStatusMessage(HostExplorerMessages.jes_msg_jobList_count, jobDisplayList.size(),
                        this.zosHost.getHostDisplayName());
            }
        }
        catch (MissingResourceException e)
        {
            Console.getInstance().showException(logger, "hostservices_jes_message_job_filter_exception", null, e);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#dispose()
     */
    @Override
    public void dispose()
    {
        if (hostServiceHostNode != null)
        {
            // The host node's JES search values are cleared so it no longer reflects this closed
            // view.
            hostServiceHostNode.setJESInfo("", "", null); //$NON-NLS-1$
        }

        HostExplorerUIActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);

        // deregister event listeners
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        // These topics must stay the same as those registered in createPartControl. A topic left
        // registered would keep posting UI work to a disposed view.
        eventManager.removeEventListener(this, "HOST_LOGIN_EVENT");
        eventManager.removeEventListener(this, "HOST_LOGOFF_EVENT");
        eventManager.removeEventListener(this, "HOST_UPDATE_EVENT");
        eventManager.removeEventListener(this, "HOSTLIST_MODIFIED_EVENT");
        eventManager.removeEventListener(this, "SERVER_UPDATE_EVENT");

        super.dispose();
    }

    /**
     * Construct a new JES DD Element object based on the given parameters.
     * 
     * @param host
     * @param jobName
     * @param jobID
     * @param ddInfo
     * @return
     */
    private DDElement createDDElement(IHostEx host, String jobName, String jobID, IDDInfo ddInfo)
    {
        String stepName = ddInfo.getStepName();

        if (StringUtils.isNotEmpty(ddInfo.getProcStepName()))
        {
            // This produces a step name like "RUN.GO" when a procedure step exists. It is also why
            // the separate "Procedure Step" column is no longer offered.
            stepName += '.' + ddInfo.getProcStepName();
        }

        DDElement ddElement = new DDElement();
        ddElement.setDDName(ddInfo.getName());
        ddElement.setStepName(stepName);
        ddElement.setDestination(ddInfo.getDestination());
        ddElement.setRecordCount(ddInfo.getRecordCount());
        ddElement.setOutputClass(ddInfo.getOutputClass());
        ddElement.setDSID(ddInfo.getDSID());
        ddElement.setJobName(jobName);
        ddElement.setJobID(jobID);
        ddElement.setHostURI(host.getHostURI());
        return ddElement;
    }

    /**
     * Construct a new JES Job Element object based on the given parameters.
     * 
     * @param host
     * @param jobInfo
     * @return
     */
    private JobElement createJobElement(IHostEx host, IJobInfo jobInfo)
    {
        JobElement jobElement = new JobElement();
        jobElement.setJobName(jobInfo.getJobName());
        jobElement.setJobID(jobInfo.getJobID());
        jobElement.setJobClass(jobInfo.getJobClass());
        jobElement.setOwner(jobInfo.getOwner());
        jobElement.setQueueType(jobInfo.getQueueType());
        jobElement.setReturnCode(jobInfo.getReturnCode());
        jobElement.setCompletionCode(jobInfo.getCompletionCode());
        jobElement.setDescription(JESUtils.getJobCCDescription(jobInfo, jobInfo.getReturnCode()));
        jobElement.setHostURI(host.getHostURI());
        jobElement.setExecutionSystem(jobInfo.getExecutionSystem());
        jobElement.setProgrammerName(jobInfo.getProgrammerName());
        jobElement.setExcpCount(jobInfo.getExcpCount());
        jobElement.setCpuTime(jobInfo.getCpuTime());
        jobElement.setCpuPercent(jobInfo.getCpuPercent());
        jobElement.setAsidx(jobInfo.getAsidx());
        setSubmitTime(jobInfo, jobElement);
        setStartTime(jobInfo, jobElement);
        setEndTime(jobInfo, jobElement);

        // Position is set only when the host gives a value above 0. Otherwise the element keeps
        // its default.
        if (jobInfo.getPosition() > 0)
        {
            jobElement.setPosition(jobInfo.getPosition());
        }

        jobElement.setStatus(jobInfo.getStatus());
        jobElement.setPhase(jobInfo.getPhase());
        return jobElement;
    }

    /**
     * Set END TIME for a given job and also combine with END DATE if necessary
     * 
     * @param jobInfo
     * @param jobElement
     */
    private void setEndTime(IJobInfo jobInfo, JobElement jobElement)
    {
        String endDate = jobInfo.getEndDate();

        if (endDate != null && endDate.length() > 0)
        {
            String endTime = jobInfo.getEndTime();

            // The date and time are joined with one space. A time without a date is dropped, and a
            // date without a time is kept alone. The same rule applies to the start and submit
            // times.
            if (endTime != null && endTime.length() > 0)
            {
                jobElement.setEndTime(endDate + " " + endTime);
            }
            else
            {
                jobElement.setEndTime(endDate);
            }
        }
    }

    /**
     * Set START TIME for a given job and also combine with START DATE if necessary
     * 
     * @param jobInfo
     * @param jobElement
     */
    private void setStartTime(IJobInfo jobInfo, JobElement jobElement)
    {
        String startDate = jobInfo.getStartDate();

        if (startDate != null && startDate.length() > 0)
        {
            String startTime = jobInfo.getStartTime();

            if (startTime != null && startTime.length() > 0)
            {
                jobElement.setStartTime(startDate + " " + startTime);
            }
            else
            {
                jobElement.setStartTime(startDate);
            }
        }
    }

    /**
     * Set SUBMIT TIME for a given job and also combine with SUBMIT DATE if necessary
     * 
     * @param jobInfo
     * @param jobElement
     */
    private void setSubmitTime(IJobInfo jobInfo, JobElement jobElement)
    {
        String submitDate = jobInfo.getSubmitDate();

        if (submitDate != null && submitDate.length() > 0)
        {
            String submitTime = jobInfo.getSubmitTime();

            if (submitTime != null && submitTime.length() > 0)
            {
                jobElement.setSubmitTime(submitDate + " " + submitTime);
            }
            else
            {
                jobElement.setSubmitTime(submitDate);
            }
        }
    }

    /**
     * Call getJobList to initiate a get job list request.
     * 
     * @param hostUri the host uri
     * @param prefix the job prefix.
     * @param owner the job owner.
     * @param hostNode the host node to update with the search values
     */
    public void getJobList(IHostURI hostUri, String prefix, String owner, HostServiceHostNode hostNode)
    {
        // The host is set without connecting. The combos are filled before the search because
        // getJobList() reads the prefix and owner back from them.
        setHost(hostUri);
        ownerCombo.setText(owner);
        prefixCombo.setText(prefix);
        this.hostServiceHostNode = hostNode;
        getJobList();
    }

    /**
     * Validates search fields on UI and processes a call to actual get to initiate a job list
     * request from host.
     */
    private void getJobList()
    {
        // The error text is cleared first so a stale failure does not stay red over the new
        // result.
        setJobErrorMessage("");

        if (jobElements == null)
        {
            jobElements = new ArrayList<>();
        }
        else
        {
            // Clearing here also empties the displayed table whenever its input is this same list.
            jobElements.clear();
        }

        String prefix = getPrefix();
        String owner = getOwner();

        // At least one of prefix or owner is required. With neither, the error is shown and no
        // host request is made.
        if (StringUtils.isEmpty(prefix) && StringUtils.isEmpty(owner))
        {
            setJobErrorMessage(HostExplorerMessages.jes_msg_prefix_or_owner_must_be_specified);
        }
        else if (connect(false))
        {
            getJobList(prefix, owner);
        }

        // The busy cursor set by getJobList(prefix, owner) is cleared here for every outcome.
        this.jobTableViewer.refresh();

        // Set cursor to default
        getViewSite().getShell().setCursor(null);
    }

    /**
     * Initiates the job list request from host. At the end of the request, updates the job list
     * initiate/update of job list viewer.
     * 
     * @param prefix
     * @param owner
     */
    private void getJobList(String prefix, String owner)
    {
        // zosHost must be set and connected. getJobList() calls this only after connect(false)
        // succeeds.
        setJobStatusMessage(HostExplorerMessages.jes_msg_jobList_requesting, zosHost.getHostDisplayName());

        try
        {
            IJESManagerEx jesServices = JESManagerEx.getInstance();
            final Cursor busyCursor = Display.getCurrent().getSystemCursor(SWT.CURSOR_WAIT);

            // While waiting for the job list to be retrieved set the cursor to wait.
            getViewSite().getShell().setCursor(busyCursor);

            if (hostServiceHostNode != null)
            {
                hostServiceHostNode.setJESJobOwner(owner);
                hostServiceHostNode.setJESJobPrefix(prefix);
            }

            // During a retry, jobLimit has already been set to the no-limit value. Reloading the
            // threshold here would put the limit back.
            if (!retryJobList)
            {
                loadJobLimitSettings();
            }

            // send Topaz Event
            ZAdviserEventBuilder.getDefault(TopazEventType.JES_SEARCH).setLparAndUserFromHost(zosHost).send();

            String jesLimit = null;

            // A null jobLimit sends no limit string at all. Any non-null value, including 0, is
            // sent as its decimal text.
            if (this.jobLimit != null)
            {
                jesLimit = String.valueOf(jobLimit);
            }
            IJobList jobList = jesServices.getJobList(zosHost, prefix, owner, jesLimit,
                    false, this.printCheckBox.getSelection(), executionInputCheckBox.getSelection());
            this.numberOfJesJobs = jobList.getJesJobNumber();

            // This must run before the jobs are turned into JobElements. It writes the stats onto
            // the IJobInfo objects of the first response, and createJobElement copies them from
            // there.
            checkRequestAdditionalData(jobList, jesServices, prefix, owner, jesLimit);

            IJobInfo[] jobInfoArray = jobList.getJobList();

            // No enableActions() call is made on this path, so the actions keep the state from
            // before the search.
            if (jobInfoArray == null || jobInfoArray.length == 0) // No jobs found by search
                                                                  // criteria
            {
                this.jobTableViewer.setInput(new ArrayList<JobElement>());
                setJobStatusMessage(HostExplorerMessages.jes_msg_jobList_nojobsfound);
            }
            else // Jobs found by search criteria
            {
                for (IJobInfo jobInfo : jobInfoArray)
                {
                    jobElements.add(createJobElement(zosHost, jobInfo));
                }

                this.filterJobListByQueueSelections();

                enableActions();
            }
        }
        catch (HostServicesException e)
        {
            // Set the cursor to its default
            getViewSite().getShell().setCursor(null);
            // The total is zeroed so no retry prompt follows a failed request.
            this.numberOfJesJobs = 0; // reset number
            MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                    ElnetecImages.HOSTEXPLORER_ICON);
        }
    }

    /**
     * checks to determine if the user has configured the jes job table to display stats data
     * 
     * @param jobList the job list to add the stats data to
     * @param jesServices the JES manager used for the second request
     * @param prefix
     * @param owner
     * @param jesLimit
     * @throws HostServicesException
     */
    private void checkRequestAdditionalData(IJobList jobList, IJESManagerEx jesServices, String prefix, String owner,
            String jesLimit) throws HostServicesException
    {
        boolean columnDisplayed = checkColumns();
        // The stats columns need a second job-list request with its fourth flag set to true. Its
        // values are merged into the first response by job ID. Both requests send the same prefix,
        // owner, limit and print/execution flags, so the two lists should describe the same jobs.
        if (columnDisplayed)
        {
            // second request for additional data
            IJobList secondJobList = jesServices.getJobList(zosHost, prefix, owner, jesLimit,
                    true, this.printCheckBox.getSelection(), executionInputCheckBox.getSelection());
            IJobInfo[] originalJobs = jobList.getJobList();
            IJobInfo[] newJobs = secondJobList.getJobList();

            // add the new properties to the original job data
            for (int i = 0; i < originalJobs.length; i++)
            {
                IJobInfo target = originalJobs[i];
                for (int j = 0; j < newJobs.length; j++)
                {
                    IJobInfo source = newJobs[j];
                    if (source.getJobID().equals(target.getJobID()))
                    {
                        target.setScpu(source.getScpu());
                        target.setExcpCount(source.getExcpCount());
                        target.setCpuPercent(source.getCpuPercent());
                        target.setCpuTime(source.getCpuTime());
                    }
                }
            }
        }
    }

    /**
     * The method will check to see if the user has configured the job table to display stats
     * related columns
     * 
     * @return true if the user has selected one of the stat columns to display.
     */
    private boolean checkColumns()
    {
        // This checks the current column list. propertyChange relies on that, calling it before
        // and after replacing persistedjobColumnNames.
        boolean columnsDisplayed = false;
        for (int i = 0; i < persistedjobColumnNames.length; i++)
        {
            String colKey = persistedjobColumnNames[i];
            String colName = jobColumnNameMap.get(colKey);

            if (colName.equals(HostExplorerMessages.jes_label_column_excpcnt)
                    || colName.equals(HostExplorerMessages.jes_label_column_cpupercent)
                    || colName.equals(HostExplorerMessages.jes_label_column_cputime))
            {
                columnsDisplayed = true;
                break;
            }
        }
        return columnsDisplayed;
    }

    /**
     * Load limit settings from the preferences.
     */
    private void loadJobLimitSettings()
    {
        // With the threshold on, jobLimit comes from the preference text. With it off, jobLimit
        // depends on which columns are shown.
        jobLimitEnabled = HostExplorerUIActivator.getDefault().getPreferenceStore().getBoolean("jesThresholdEnabled");
        
        if (jobLimitEnabled)
        {
            try
            {
                String jobLimitString = HostExplorerUIActivator.getDefault().getPreferenceStore().getString("jesThresholdValue");
                this.jobLimit = Integer.valueOf(jobLimitString);
            }
            catch (NumberFormatException e)
            {
                // Threshold text that is not a whole number gives a limit of 0. retryJobList never
                // prompts for that value.
                this.jobLimit = 0;
            }
        }
        else
        {
            loadJobLimitSettingWhenNoLimit();
        }
    }

    /**
     * Sets the job limit used when no limit is enabled: 0 if programmer name, submit, start or end
     * time or system columns are shown, otherwise null.
     */
    private void loadJobLimitSettingWhenNoLimit()
    {
        IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
        String selectedColumns = store.getString("shownJesJobColumns");
        
        // Matching is by substring on the stored preference string. "System" is therefore also
        // found inside "System CPU Percent" and "System CPU Time", and showing either of those
        // gives a limit of 0 as well.
        if (selectedColumns.contains("Programmer Name") || selectedColumns.contains("Submit Time")
                        || selectedColumns.contains("Start Time") || selectedColumns.contains("End Time")
                        || selectedColumns.contains("System"))
        {
            // Showing any of these columns sends a limit of "0" instead of none, while still never
            // triggering the retry prompt.
            this.jobLimit = Integer.valueOf(0);
        }
        else
        {
            this.jobLimit = null;
        }
    }

    /**
     * Initiates the dd list request from host. At the end of the request, updates the dd list
     * initiate/update of dd list viewer.
     * 
     * @param jobElement the JES job element object for this dd request search
     * @param refresh forces a host update for the DD list/records
     */
    private void getDDList(JobElement jobElement, boolean refresh)
    {
        String jobName = jobElement.getJobName();
        String jobId = jobElement.getJobID();

        // clear existing ddlist error/status messages
        setDdErrorMessage("");
        // Both messages are cleared before the request, so a failure leaves no earlier job's count
        // on screen.
        setDdStatusMessage("");

        if (ddElements == null)
        {
            ddElements = new ArrayList<>();
        }
        else
        {
            ddElements.clear();
        }

        // check for the cached DDelements list before requesting from host
        if (refresh || jobElement.getDdElementList() == null)
        {
            // The host is asked when refresh is set or the job has no DD list stored yet.
            // Otherwise the stored list is copied into ddElements. A null response stores nothing,
            // so the next selection of this job asks the host again.
            try
            {
                IJESManagerEx jesServices = JESManagerEx.getInstance();
                IDDList ddList = jesServices.getDDList(zosHost, jobName, jobId);

                if (ddList != null)
                {
                    IDDInfo[] ddInfoArray = ddList.getDDList();

                    for (IDDInfo ddInfo : ddInfoArray)
                    {
                        ddElements.add(createDDElement(zosHost, jobName, jobId, ddInfo));
                    }

                    jobElement.setDdElementList(ddElements);
                }
            }
            catch (HostServicesException e)
            {
                MessageDialogs.getInstance().showHostServicesException(logger, e,
                        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                setDdStatusMessage(StringUtils.EMPTY);
            }
        }
        else
        {
            this.ddElements.addAll(jobElement.getDdElementList());
        }

        this.ddTableViewer.setInput(this.ddElements);

        if (!ddElements.isEmpty())
        {
            // The total is formatted with the default locale's grouping, for example 12345 as
            // "12,345" in an English locale.
            String fmtCount = integerFormat.format(jobElement.getTotalRecordCount());
            setDdStatusMessage(HostExplorerMessages.jes_msg_ddList_result, jobId, fmtCount);
        }
        else
        {
            setDdStatusMessage(HostExplorerMessages.jes_msg_ddList_noddsfound, jobId);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model.IJesViewSearchOptions#getPrefix()
     */
    @Override
    public String getPrefix()
    {
        String prefix = prefixCombo.getText().trim();
        // Text containing a space is returned trimmed but not added to the history. Every call
        // also reorders the history, so a search and a saved request both change it.
        if (!prefix.isEmpty() && prefix.indexOf(' ') == -1)
        {
            // The entry moves to the top of the history. Case-insensitive duplicates below it are
            // removed, and the list is capped at MAX_PREFIX_SAVE_COUNT by dropping the last item.
            // For example, items [A, B, C] with "b" typed become [b, A, C].
            prefixCombo.add(prefix, 0);
            String[] items = prefixCombo.getItems();
            for (int i = items.length - 1; i > 0; i--)
            {
                if (prefix.equalsIgnoreCase(items[i]))
                {
                    prefixCombo.remove(i);
                }
            }
            int count = prefixCombo.getItemCount();
            if (count > MAX_PREFIX_SAVE_COUNT)
            {
                prefixCombo.remove(count - 1);
            }
            // The field is set back to the trimmed value after the item list has been edited.
            prefixCombo.setText(prefix);
            return prefix;
        }
        return prefix;
    }

    @Override
    public boolean isPrintSelection()
    {
        return printCheckBox.getSelection();
    }

    @Override
    public boolean isExecutionInput()
    {
        return executionInputCheckBox.getSelection();
    }

    @Override
    public boolean isStartedTasks()
    {
        return startedTasksCheckBox.getSelection();
    }

    @Override
    public boolean isBatchCheck()
    {
        return batchCheckBox.getSelection();
    }

    @Override
    public boolean isTsoUsersCheckBox()
    {
        return tsoUsersCheckBox.getSelection();
    }

    @Override
    public boolean isSearchExpanded()
    {
        return searchComposite.isExpanded();
    }

    @Override
    public boolean isQueuesExpanded()
    {
        return queuesComposite.isExpanded();
    }

    @Override
    public String getPrefixComboItems()
    {
        return HostServicesCommonUtilities.createCDString(prefixCombo.getItems());
    }

    @Override
    public String getOwnerComboItems()
    {
        return HostServicesCommonUtilities.createCDString(ownerCombo.getItems());
    }

    /**
     * Give the current text being held in the UI owner combo box
     * 
     * @return
     */
    @Override
    public String getOwner()
    {
        String owner = ownerCombo.getText().trim();
        if (!owner.isEmpty() && !owner.contains(" "))
        {
            // This follows the same history rule as getPrefix: newest first, case-insensitive
            // duplicates removed, capped at MAX_OWNER_SAVE_COUNT.
            ownerCombo.add(owner, 0);
            String[] items = ownerCombo.getItems();
            for (int i = items.length - 1; i > 0; i--)
            {
                if (owner.equalsIgnoreCase(items[i]))
                {
                    ownerCombo.remove(i);
                }
            }
            int count = ownerCombo.getItemCount();
            if (count > MAX_OWNER_SAVE_COUNT)
            {
                ownerCombo.remove(count - 1);
            }
            ownerCombo.setText(owner);
            return owner;
        }
        return owner;
    }

    /**
     * Loads persisted UI controls values from Eclipse's local storage. Default values are used for
     * those values that cannot be loaded from Eclipse storage.
     */
    private void loadPersistedUiValues()
    {
        // Load column name preferences (for JES job and dd table columns)
        IPreferenceStore prefStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
        String persistedJobColumnNamesStr = prefStore.getString("shownJesJobColumns");
        this.persistedjobColumnNames = HostServicesCommonUtilities.createStringArray(persistedJobColumnNamesStr);
        loadPersistedDdColumns(prefStore);

        try
        {
            // Load 'remembered' user values
            IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
            String searchExpandedValue = wsRoot.getPersistentProperty(SEARCH_EXPANSION_STATE_QUALIFIER);
            // A missing stored value expands both sections and checks every queue. On a storage
            // error the prefix and owner history strings keep their current values.
            this.persistedSearchExpansionState = (searchExpandedValue == null) ? (true) : Boolean.parseBoolean(searchExpandedValue);
            String queuesExpandedValue = wsRoot.getPersistentProperty(QUEUES_EXPANSION_STATE_QUALIFIER);
            this.persistedQueuesExpansionState = (queuesExpandedValue == null) ? (true) : Boolean
                    .parseBoolean(queuesExpandedValue);
            Object prefixValue = wsRoot.getPersistentProperty(PREFIX_QUALIFIER);
            this.persistedPrefix = (prefixValue == null) ? (StringUtils.EMPTY) : (String) prefixValue;
            this.persistedPrefixListStr = wsRoot.getPersistentProperty(PREFIX_LIST_QUALIFIER);
            Object ownerValue = wsRoot.getPersistentProperty(OWNER_QUALIFIER);
            this.persistedOwner = (ownerValue == null) ? (StringUtils.EMPTY) : (String) ownerValue;
            this.persistedOwnerListStr = wsRoot.getPersistentProperty(OWNER_LIST_QUALIFIER);
            String printQueueValue = wsRoot.getPersistentProperty(PRINT_QUEUE_QUALIFIER);
            this.persistedPrintQueueSelection = (printQueueValue == null) ? (true) : Boolean.parseBoolean(printQueueValue);
            String executionInputQueueValue = wsRoot.getPersistentProperty(EXEC_QUEUE_QUALIFIER);
            this.persistedExecutionInputQueueSelection = (executionInputQueueValue == null) ? (true) : Boolean
                    .parseBoolean(executionInputQueueValue);
            String startedTasksQueueValue = wsRoot.getPersistentProperty(STC_QUALIFIER);
            this.persistedStartedTasksQueueSelection = (startedTasksQueueValue == null) ? (true) : Boolean
                    .parseBoolean(startedTasksQueueValue);
            String tsoUsersQueueValue = wsRoot.getPersistentProperty(TSU_QUALIFIER);
            this.persistedTsoUsersQueueSelection = (tsoUsersQueueValue == null) ? (true) : Boolean
                    .parseBoolean(tsoUsersQueueValue);
            String batchQueueValue = wsRoot.getPersistentProperty(BATCH_QUALIFIER);
            this.persistedBatchQueueSelection = (batchQueueValue == null) ? (true) : Boolean.parseBoolean(batchQueueValue);
        }
        catch (CoreException e)
        {
            // There was an error loading value(s) from Eclipse storage: use default values
            this.persistedSearchExpansionState = true;
            this.persistedQueuesExpansionState = true;
            this.persistedPrefix = StringUtils.EMPTY;
            this.persistedOwner = StringUtils.EMPTY;
            this.persistedPrintQueueSelection = true;
            this.persistedExecutionInputQueueSelection = true;
            this.persistedStartedTasksQueueSelection = true;
            this.persistedTsoUsersQueueSelection = true;
            this.persistedBatchQueueSelection = true;
        }
    }

    /**
     * Loads the values of a saved search request into the view and runs the search.
     * 
     * @param savedData extension of the IJESViewSearchOptions interface that handles the specific
     *        needs of saving the view
     */
    @Override
    public void loadSaveJesRequestValues(IJesViewSearchOptions savedData)
    {
        // Loading a saved request overwrites every persisted search value and reapplies them
        // through initialize(). The refresh then searches, or refreshes DDs if the DD table has
        // focus.
        this.persistedSearchExpansionState = savedData.isSearchExpanded();
        this.persistedQueuesExpansionState = savedData.isQueuesExpanded();
        this.persistedPrefix = savedData.getPrefix();
        this.persistedPrefixListStr = savedData.getPrefixComboItems();
        this.persistedOwner = savedData.getOwner();
        this.persistedOwnerListStr = savedData.getOwnerComboItems();
        this.persistedPrintQueueSelection = savedData.isPrintSelection();
        this.persistedExecutionInputQueueSelection = savedData.isExecutionInput();
        this.persistedStartedTasksQueueSelection = savedData.isStartedTasks();
        this.persistedTsoUsersQueueSelection = savedData.isTsoUsersCheckBox();
        this.persistedBatchQueueSelection = savedData.isBatchCheck();
        setPartName(savedData.getRequestName());
        initialize();
        refreshAction.run();
    }

    /**
     * Loads existing column options from the preferences page. If an obsolete column is detected,
     * the view will reset itself to default columns.
     * 
     * @param prefStore
     */
    private void loadPersistedDdColumns(IPreferenceStore prefStore)
    {
        String persistedDdColumnNamesStr = prefStore.getString("shownJesDDColumns");

        // For backwards compatibility, use default columns if user has obsolete
        // "Procedure Step" column
        if (persistedDdColumnNamesStr.contains(HostExplorerMessages.jes_label_column_procstep))
        {
            // Stored DD column settings that still name the "Procedure Step" label reset both DD
            // column lists to their defaults.
            prefStore.setToDefault("availableJesDDColumns");
            prefStore.setToDefault("shownJesDDColumns");
            persistedDdColumnNamesStr = prefStore.getString("shownJesDDColumns");
        }

        this.persistedDdColumnNames = HostServicesCommonUtilities.createStringArray(persistedDdColumnNamesStr);
    }

    /**
     * Saves persisted UI values to Eclipse storage.
     */
    private void saveCurrentUiValues()
    {
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        try
        {
            wsRoot.setPersistentProperty(SEARCH_EXPANSION_STATE_QUALIFIER, Boolean.toString(searchComposite.isExpanded()));
            wsRoot
                .setPersistentProperty(QUEUES_EXPANSION_STATE_QUALIFIER, Boolean.toString(queuesComposite.isExpanded()));
            wsRoot.setPersistentProperty(PREFIX_QUALIFIER, prefixCombo.getText());
            wsRoot.setPersistentProperty(PREFIX_LIST_QUALIFIER, HostServicesCommonUtilities.createCDString(prefixCombo
                    .getItems()));
            wsRoot.setPersistentProperty(OWNER_QUALIFIER, ownerCombo.getText());
            wsRoot.setPersistentProperty(OWNER_LIST_QUALIFIER, HostServicesCommonUtilities.createCDString(ownerCombo
                    .getItems()));
            wsRoot.setPersistentProperty(PRINT_QUEUE_QUALIFIER, Boolean.toString(printCheckBox.getSelection()));
            wsRoot.setPersistentProperty(EXEC_QUEUE_QUALIFIER, Boolean.toString(executionInputCheckBox.getSelection()));
            wsRoot.setPersistentProperty(STC_QUALIFIER, Boolean.toString(startedTasksCheckBox.getSelection()));
            wsRoot.setPersistentProperty(TSU_QUALIFIER, Boolean.toString(tsoUsersCheckBox.getSelection()));
            wsRoot.setPersistentProperty(BATCH_QUALIFIER, Boolean.toString(batchCheckBox.getSelection()));
        }
        catch (CoreException e)
        {
            Console.getInstance().showException(logger, "hostservices_jes_message_savedata_exception", null, e);
        }
    }

    /**
     * Determines if a given JES job qualifies for display based on what job types the user want to
     * see in the job list. The selections are made by UI checkboxes.
     * 
     * @param jobElement
     * @return true if there is at least one job list type and the job element matches it
     */
    private boolean isValidJobClass(JobElement jobElement)
    {
        boolean isValid = false;
        // Any class other than STC or TSU counts as batch, for example class "A". The class must
        // not be null.
        boolean isSTC = jobElement.getJobClass().equalsIgnoreCase("STC");
        boolean isTSU = jobElement.getJobClass().equalsIgnoreCase("TSU");
        boolean isBatch = !isSTC && !isTSU;

        isValid = (startedTasksCheckBox.getSelection() && isSTC)
                || (tsoUsersCheckBox.getSelection() && isTSU)
                || (batchCheckBox.getSelection() && isBatch);

        return isValid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent
     * )
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if (event.getProperty().equals("shownJesJobColumns")) // user has updated job table columns
        {
            // Widths and sort state are saved before the columns are rebuilt and restored
            // afterwards. A rebuild would otherwise reset them to the defaults.
            saveTableState(jobTableViewer.getTable(), jobTableViewer.getLabelProvider().getClass().getName());
            String newJobColumnNamesStr = (String) event.getNewValue();
            String[] newColumns = HostServicesCommonUtilities.createStringArray(newJobColumnNamesStr);

            // Comparing the stats-column check before and after the change detects newly shown CPU
            // or EXCP columns. Their data comes only from the second host request, so a real
            // refresh follows.
            boolean displayingColumnBeforeUpdate = checkColumns();

            this.persistedjobColumnNames = new String[newColumns.length];
            System.arraycopy(newColumns, 0, this.persistedjobColumnNames, 0, newColumns.length);

            boolean displayingColumnAfterUpdate = checkColumns();
            createJobTableColumns(persistedjobColumnNames);
            this.jobTableViewer.setInput(this.jobElements);

            restoreTableState(jobTableViewer.getTable(), jobTableViewer.getLabelProvider().getClass().getName());
            this.jobTableViewer.refresh();

            // if the user did not have stats columns on before the column update but they turned on
            // new stats columns, we need to refresh with a real host request
            if (!displayingColumnBeforeUpdate && displayingColumnAfterUpdate)
            {
                refreshAction.run();
            }

            // The job selection is reapplied because rebuilding the columns cleared the table
            // input.
            jobTableViewer.setSelection(jobSelection, true);
        }
        else if (event.getProperty().equals("shownJesDDColumns")) // user has updated dd table columns
        {
            ISelection ddSelection = ddTableViewer.getSelection();
            saveTableState(ddTableViewer.getTable(), ddTableViewer.getLabelProvider().getClass().getName());

            String newDdColumnNamesStr = (String) event.getNewValue();
            this.persistedDdColumnNames = HostServicesCommonUtilities.createStringArray(newDdColumnNamesStr);

            createDdTableColumns(persistedDdColumnNames);
            this.ddTableViewer.setInput(this.ddElements);

            restoreTableState(ddTableViewer.getTable(), ddTableViewer.getLabelProvider().getClass().getName());

            this.ddTableViewer.refresh();

            ddTableViewer.setSelection(ddSelection, true);
        }
    }

    /**
     * Initiate a JES job cancel request from an action call.
     * 
     * @param dumpFlag if true, the JES job cancel will contain a dump option included.
     */
    private void cancelJob(boolean dumpFlag)
    {
        String message;

        // jobSelection must be non-null and hold JobElements. selectionChanged sets it only when
        // the first selected element is a JobElement.
        if (jobSelection.size() > 1) // user selected multiple jobs
        {
            message = HostExplorerMessages.jes_msg_cmd_cancel_multi;
        }
        else
        // user selected a single job
        {
            JobElement jobElement = (JobElement) jobSelection.getFirstElement();
            message = ElnetecNLS.bind(HostExplorerMessages.jes_msg_cmd_cancel_single, jobElement.getJobID());
        }

        boolean cancelConfirmed = MessageDialogs.getInstance().showConfirm(message,
                HostExplorerMessages.jes_label_cancel_title, ElnetecImages.HOSTEXPLORER_ICON);

        if (cancelConfirmed)
        {
            // send Topaz Event
            sendZAdviserEventJesCancel(dumpFlag);
            // The usage event is sent once for the whole confirmed command, before any job is
            // checked, and not once per job.
            Object[] selectedJobs = jobSelection.toArray();
            for (Object job : selectedJobs)
            {
                JobElement jobElement = (JobElement) job;
                String jobName = jobElement.getJobName();
                String jobID = jobElement.getJobID();
                // Only execution-queue jobs outside phase 301 are cancelled. This method sets
                // phase 301 after a successful request, so a repeated cancel on the same row is
                // refused with the invalid-request message. That row also stops enabling the
                // cancel actions.
                if (jobElement.isInExecQueue() && jobElement.getPhase() != JESUtils.STAT_CANCEL)
                {
                    try
                    {
                        IJESManagerEx jesServices = JESManagerEx.getInstance();
                        jesServices.cancelJob(zosHost, jobName, jobID, dumpFlag);
                        setJobStatusMessage(HostExplorerMessages.jes_msg_job_cancelled, jobID);
                        jobElement.setPhase(JESUtils.STAT_CANCEL);
                        jobElement.setDescription(HostExplorerMessages.jes_desc_cmdIssued_cancel);
                    }
                    catch (HostServicesException e)
                    {
                        MessageDialogs.getInstance().showHostServicesException(logger, e,
                                HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                    }
                }
                else
                {
                    setJobErrorMessage(HostExplorerMessages.jes_msg_cancel_request_invalid, jobID);
                }
            }

            // The rows are redrawn from the phase and description just set on the elements. No new
            // host request is made.
            jobTableViewer.update(selectedJobs, null);
            enableActions();
        }
    }

    /**
     * Initiate a JES job purge request from an action call.
     */
    private void purgeJob()
    {
        setJobErrorMessage("");
        String message;

        if (jobSelection.size() > 1) // user selected multiple jobs
        {
            message = HostExplorerMessages.jes_msg_cmd_purge_multi;
        }
        else
        // user selected a single job
        {
            JobElement jobElement = (JobElement) jobSelection.getFirstElement();
            message = ElnetecNLS.bind(HostExplorerMessages.jes_msg_cmd_purge_single, jobElement.getJobID());
        }

        boolean purgeConfirmed = MessageDialogs.getInstance().showConfirm(message,
                HostExplorerMessages.jes_label_purge_title, ElnetecImages.HOSTEXPLORER_ICON);

        if (purgeConfirmed)
        {
            // send Topaz Event
            ZAdviserEventBuilder.getDefault(TopazEventType.JES_PURGE).setLparAndUserFromHost(zosHost).send();

            Object[] selectedJobs = jobSelection.toArray();
            for (Object job : selectedJobs)
            {
                JobElement jobElement = (JobElement) job;
                String jobName = jobElement.getJobName();
                String jobID = jobElement.getJobID();
                // Only print-queue jobs outside phase 302 are purged. Setting phase 302 after the
                // request keeps the same row from being purged twice and turns its purge action
                // off.
                if (jobElement.isInPrintQueue() && jobElement.getPhase() != JESUtils.STAT_PURGE)
                {
                    try
                    {
                        IJESManagerEx jesServices = JESManagerEx.getInstance();
                        jesServices.purgeJob(zosHost, jobName, jobID);
                        setJobStatusMessage(HostExplorerMessages.jes_msg_job_purged, jobID);
                        jobElement.setPhase(JESUtils.STAT_PURGE);
                        jobElement.setDescription(HostExplorerMessages.jes_desc_cmdIssued_purge);
                    }
                    catch (HostServicesException e)
                    {
                        MessageDialogs.getInstance().showHostServicesException(logger, e,
                                HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                    }
                }
                else
                {
                    setJobErrorMessage(HostExplorerMessages.jes_msg_purge_request_invalid, jobID);
                }
            }

            jobTableViewer.update(selectedJobs, null);
            enableActions();
        }
    }

    /**
     * Initiate a JES extract Job JCL request from an action call.
     */
    private void extractJobJCL()
    {
        setJobErrorMessage("");
        // Each selected job is extracted separately. A failure on one job shows a dialog and the
        // loop moves on to the next.
        Object[] selectedJobs = jobSelection.toArray();

        for (Object job : selectedJobs)
        {
            JobElement jobElement = (JobElement) job;
            String jobName = jobElement.getJobName();
            String jobID = jobElement.getJobID();
            boolean bContinue = true;
            try
            {
                IJESManagerEx jesServices = JESManagerEx.getInstance();

                // The file name is built as "<host path name>/<job name>_<job ID>.jcl" with the
                // platform separator, for example "PAYJOB_JOB01234.jcl" under the host folder.
                Path resourcePath = new Path(zosHost.getNameForFilePath() + File.separator + jobName + "_" + jobID + ".jcl"); //$NON-NLS-1$ //$NON-NLS-2$

                // open the JCL file in an editor
                IWorkbenchPage activePage = WorkbenchUiUtils.getActivePage();
                // Without an active page nothing is requested and no usage event is sent.
                if (activePage != null)
                {
                    if (HostServicesFileRepositoryFacade.isInProject(resourcePath))
                    {
                        // Due to issue of having more than one parts referring to same
                        // editor
                        // input
                        bContinue = activateEditorOrDeleteResource(resourcePath, activePage);
                    }
                    if (bContinue)
                    {
                        getAndOpenSpoolData(jobName, jobID, jesServices, resourcePath, activePage);
                    }
                }
            }
            catch (HostServicesException e)
            {
                MessageDialogs.getInstance().showHostServicesException(logger, e,
                        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
            catch (Exception e)
            {
                MessageDialogs.getInstance().showException(logger, e,
                        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
    }

    private void getAndOpenSpoolData(String jobName, String jobID, IJESManagerEx jesServices, Path resourcePath,
            IWorkbenchPage activePage) throws HostServicesException, PartInitException
    {
        // send Topaz Event
        ZAdviserEventBuilder.getDefault(TopazEventType.JES_EXTRACT_JCL).setLparAndUserFromHost(zosHost).send();

        ISpoolData spoolData = null;
        IHostServicesResponse hsResponse = jesServices
                .extractJobJCL(zosHost, jobName, jobID);
        if (hsResponse != null)
        {
            spoolData = hsResponse.getData(ISpoolData.class);
        }
        if (spoolData != null)
        {
            openEditor(resourcePath, activePage, spoolData, hsResponse);
        }
    }

    /**
     * if an editor is found or repository file is deleted no need to continue
     * 
     * @param resourcePath
     * @param activePage
     * @return
     * @throws CoreException
     */
    private boolean activateEditorOrDeleteResource(Path resourcePath, IWorkbenchPage activePage) throws CoreException
    {
        // This returns false when an editor for the path is already open and activated. Otherwise
        // any existing repository file is deleted so the extracted JCL replaces it.
        boolean bContinue = true;

        IEditorPart editorPart = HostExplorerIDE.findOpenedEditorPart(activePage, resourcePath);
        if (editorPart != null)
        {
            // editor already exists on the screen,
            // should let it get focus
            activePage.activate(editorPart);
            bContinue = false;
        }
        else
        {
            // We are not opening the repository file, delete it first
            IFile file = HostServicesFileRepositoryFacade.findRepositoryFile(resourcePath);
            if (file != null)
            {
                // The deletion is forced even if the workspace copy is out of sync. The project
                // refresh then picks up the removal.
                file.delete(true, null);
                HostExplorerUtilities.refreshProject();
            }
        }

        return bContinue;
    }

    /**
     * Create and open an editor containing the JES spool data.
     * 
     * @param resourcePath
     * @param activePage
     * @param spoolData
     * @param hsResponse
     * @throws PartInitException
     */
    private void openEditor(Path resourcePath, IWorkbenchPage activePage, ISpoolData spoolData,
            IHostServicesResponse hsResponse) throws PartInitException
    {
        // A response without a spool file opens nothing and shows no message.
        File dataFile = spoolData.getSpoolData();
        if (dataFile != null)
        {
            String strPath = dataFile.getPath();
            IFile file = HostServicesFileRepositoryFacade.getIFile(strPath);

            // The file's last-modified time in milliseconds is stored with the file, and the host
            // is stored for the session, so the editor can find both.
            EditorUtilities.setIFilePersistentProperty(file, "CreatedTime", String.valueOf(dataFile
                    .lastModified()));
            EditorUtilities.setIFileSessionProperty(file, "Host", zosHost);

            // Find the correct editor by the extension
            String preferredEditorID = HostExplorerIDE.findEditorId(resourcePath);
            // When no editor is registered for the file's extension, the JCL editor ID is used.
            if (preferredEditorID == null)
            {
                // As an alternative, choose JCL editor if nothing found
                preferredEditorID = "com.elnetec.topaz.editors.JCLEditor";
            }

            IEditorInput input = new FileEditorInput(file);
            activePage.openEditor(input, preferredEditorID);

            // The editor opens before any non-success response message is shown. Partial JCL can
            // therefore be on screen while the message explains what went wrong.
            if (!"hostservices_servercommand_successful".equals(hsResponse.getReasonCode()))
            {
                // rc packet showing any potential errors
                MessageDialogs.getInstance().showHostServicesResponseMessage(hsResponse,
                        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
    }

    /**
     * Initiate a JES job resubmit request from an action call.
     */
    private void resubmitJob()
    {
        setJobErrorMessage("");
        // send Topaz Event
        ZAdviserEventBuilder.getDefault(TopazEventType.JES_RESUBMIT_JCL).setLparAndUserFromHost(zosHost).send();

        Object[] selectedJobs = jobSelection.toArray();
        for (Object job : selectedJobs)
        {
            JobElement jobElement = (JobElement) job;
            String jobName = jobElement.getJobName();
            String jobID = jobElement.getJobID();
            try
            {
                IJESManagerEx jesServices = JESManagerEx.getInstance();
                // A resubmit has no confirmation step. Each successful resubmit shows its own
                // result dialog and then runs a full refresh.
                ISubmitResponseEx submitData = jesServices.resubmitJob(zosHost, jobName, jobID);
                String message = ElnetecNLS.bind(HostExplorerMessages.jes_msg_job_submitted, submitData.getJobName(),
                        submitData.getJobID());
                IStatus status = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.OK, message, null);
                MessageDialogs.getInstance().showStatus(HostExplorerMessages.submit_results_dialog_title, status,
                        ElnetecImages.HOSTEXPLORER_ICON);
                refreshAction.run();
            }
            catch (HostServicesException e)
            {
                MessageDialogs.getInstance().showHostServicesException(logger, e,
                        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
    }

    /**
     * Initiate a JES job release request from an action call. All jobs are checked for qualification
     * for hold/release.
     */
    private void handleReleaseJobAction()
    {
        setJobErrorMessage("");
        logger.debug("releaseJob");
        String message;

        if (jobSelection.size() > 1) // user selected multiple jobs
        {
            message = HostExplorerMessages.jes_msg_cmd_release_multi;
        }
        else
        // user selected a single job
        {
            JobElement jobElement = (JobElement) jobSelection.getFirstElement();
            message = ElnetecNLS.bind(HostExplorerMessages.jes_msg_cmd_release_single, jobElement
                    .getJobID());
        }

        boolean releaseConfirmed = MessageDialogs.getInstance().showConfirm(message,
                HostExplorerMessages.jes_label_release_title, ElnetecImages.HOSTEXPLORER_ICON);

        if (releaseConfirmed)
        {
            Object[] selectedJobs = jobSelection.toArray();
            for (Object job : selectedJobs)
            {
                JobElement jobElement = (JobElement) job;
                String releaseType = ElnetecNLS.bind(HostExplorerMessages.jes_label_print);

                // The release type is the execute label only for a held execution-queue job, and
                // the print label otherwise. sendZAdviserEventJesRelease chooses the event by
                // comparing this text with jes_label_print.
                if (jobElement.isInExecQueue() && jobElement.getStatus().equals(HOLD_STATUS))
                    releaseType = ElnetecNLS.bind(HostExplorerMessages.jes_label_execute);

                try
                {
                    doReleaseJob(jobElement, releaseType);
                }
                catch (HostServicesException e)
                {
                    MessageDialogs.getInstance().showHostServicesException(logger, e,
                            HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                }
            }

            jobTableViewer.update(selectedJobs, null);
            enableActions();
        }
    }

    /**
     * Tries to release either a selected job set for printing or a selected job set for execution.
     * 
     * @param jobElement the selected job object
     * @param releaseType the release type, either Print or Execute
     * @throws HostServicesException
     */
    private void doReleaseJob(JobElement jobElement, String releaseType) throws HostServicesException
    {
        String jobName = jobElement.getJobName();
        String jobID = jobElement.getJobID();

        // && binds before ||. So this reads: a held execution-queue job, or a print-queue job not
        // in phase 302. Any other job gets the invalid-release message and no request.
        if (jobElement.isInExecQueue() && jobElement.getStatus().equals(HOLD_STATUS)
                || jobElement.isInPrintQueue() && (jobElement.getPhase() != JESUtils.STAT_PURGE))
        {
            // send Topaz Event
            sendZAdviserEventJesRelease(releaseType);

            IJESManagerEx jesServices = JESManagerEx.getInstance();
            // The request is made only after the usage event has been sent. A request that fails
            // has already been counted.
            jesServices.releaseJob(zosHost, jobName, jobID);
            setJobStatusMessage(HostExplorerMessages.jes_msg_job_released, jobID);
            jobElement.setDescription(ElnetecNLS.bind(HostExplorerMessages.jes_desc_cmdIssued_release, releaseType));
        }
        else
        // job is neither a held execution queue job nor a print queue job, therefore nothing to release
        {
            setJobErrorMessage(HostExplorerMessages.jes_msg_release_request_invalid, jobID);
        }
    }

    /**
     * Initiate a JES job hold request from an action call.
     */
    private void handleHoldJobAction()
    {
        setJobErrorMessage("");
        logger.debug("holdJob");
        String message;

        if (jobSelection.size() > 1) // user selected multiple jobs
        {
            message = HostExplorerMessages.jes_msg_cmd_hold_multi;
        }
        else
        // user selected a single job
        {
            JobElement jobElement = (JobElement) jobSelection.getFirstElement();
            message = ElnetecNLS.bind(HostExplorerMessages.jes_msg_cmd_hold_single, jobElement
                    .getJobID());
        }

        boolean holdConfirmed = MessageDialogs.getInstance().showConfirm(message,
                HostExplorerMessages.jes_label_hold_title, ElnetecImages.HOSTEXPLORER_ICON);

        if (holdConfirmed)
        {
            // send Topaz Event
            ZAdviserEventBuilder.getDefault(TopazEventType.JES_HOLD).setLparAndUserFromHost(zosHost).send();

            Object[] selectedJobs = jobSelection.toArray();
            for (Object job : selectedJobs)
            {
                JobElement jobElement = (JobElement) job;
                try
                {
                    doHoldJob(jobElement);
                }
                catch (HostServicesException e)
                {
                    MessageDialogs.getInstance().showHostServicesException(logger, e,
                            HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                }
            }

            jobTableViewer.update(selectedJobs, null);
            enableActions();
        }
    }

    /**
     * Tries to hold a selected job in the execution queue.
     * 
     * @param jobElement the selected job object
     * @throws HostServicesException
     */
    public void doHoldJob(JobElement jobElement) throws HostServicesException
    {
        String jobName = jobElement.getJobName();
        String jobID = jobElement.getJobID();

        // An execution-queue job can be held if its status is not exactly "Hold" or its phase is
        // 13. Anything outside the execution queue is refused.
        if (jobElement.isInExecQueue() && !jobElement.getStatus().equals(HOLD_STATUS)
                || jobElement.isInExecQueue() && (jobElement.getPhase() == JESUtils.STAT_SELECT))
        // an execution queue job can be held if it is not on hold yet or if its phase is 13
        {
            IJESManagerEx jesServices = JESManagerEx.getInstance();
            jesServices.holdJob(zosHost, jobName, jobID);
            setJobStatusMessage(HostExplorerMessages.jes_msg_job_hold, jobID);
            // The status is set locally so the row reads as held at once. A second hold request
            // from this view is then refused, and the release action becomes available without a
            // refresh.
            jobElement.setStatus(HOLD_STATUS);
            jobElement.setDescription(HostExplorerMessages.jes_desc_cmdIssued_hold);
        }
        else
        // job is not on execution queue and/or the current job status / phase does not allow for
        // holding
        {
            setJobErrorMessage(HostExplorerMessages.jes_msg_hold_request_invalid, jobID);
        }
    }

    /**
     * Checks to make sure CSSAPI is compatible with Release/Hold before changing said actions and
     * then makes the action enabled or disabled.
     * 
     * @param holdStatusSelected
     * @param execQueueElementSelected
     */
    private void setHoldReleaseActionState(boolean holdStatusSelected, boolean execQueueElementSelected)
    {
        // enable/disable release action for execution and print queue jobs
        String apiVersion = zosHost.getCSSAPIVersion();
        // When execution-queue jobs qualify, release is enabled only if one of the selected jobs
        // is held. Otherwise release is offered with the print label. doReleaseJob re-checks each
        // job and reports those it cannot release.
        if (HostServicesVersion.isJESHoldReleaseSupported(apiVersion))
        {
            if (execQueueElementSelected) // job is in the execution queue
            {
                if (holdStatusSelected) // job is in a held state
                {
                    releaseJobAction.setText(HostExplorerMessages.jes_label_action_release_exec);
                    releaseJobAction.setEnabled(true);
                }
            }
            else
            // job is in the print queue
            {
                releaseJobAction.setText(HostExplorerMessages.jes_label_action_release_print);
                releaseJobAction.setEnabled(true);
            }
        }

        // enable/disable hold action for execution queue jobs
        if (HostServicesVersion.isJESHoldReleaseSupported(apiVersion))
        {
            // One held job anywhere in the selection turns hold off for the whole selection.
            boolean enabled = !holdStatusSelected && execQueueElementSelected;
            holdJobAction.setEnabled(enabled);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org
     * .eclipse.jface.viewers.SelectionChangedEvent)
     */
    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        // get selected element
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();

        if (selection.getFirstElement() instanceof JobElement)
        {
            jobSelection = selection;
            JobElement jobElement = (JobElement) jobSelection.getFirstElement();

            getDDList(jobElement, false);
        }
        else
        {
            // Clearing the job selection also empties the DD table. jobSelection stays null until
            // a job is selected again.
            jobSelection = null;
            setDdStatusMessage(HostExplorerMessages.jes_msg_select_a_job);

            if (ddElements != null)
            {
                ddElements.clear();
                ddTableViewer.setInput(ddElements);
            }
        }

        enableActions();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    public void setFocus()
    {
        // The null check covers focus requests that arrive before createPartControl has built the
        // tables.
        if (jobTableViewer != null)
        {
            jobTableViewer.getControl().setFocus();
        }
    }

    /**
     * Turns on/off certain actions based on the job list selections.
     * 
     * @param elements
     */
    private void setJobListActionStates(Object[] elements)
    {
        boolean printQueueElementSelected = false;
        boolean execQueueElementSelected = false;
        boolean holdStatusSelected = false;

        // check selected elements to see which actions to enable/disable
        for (Object obj : elements)
        {
            JobElement jobElement = (JobElement) obj;

            // A job counts toward at most one queue flag. Print jobs in phase 302 and execution
            // jobs in phase 301 count toward neither. That includes rows this view marked after
            // issuing a purge or cancel.
            if (jobElement.isInPrintQueue() && jobElement.getPhase() != JESUtils.STAT_PURGE) // no action for phase = 302
            {
                printQueueElementSelected = true;
            }
            else if (jobElement.isInExecQueue() && jobElement.getPhase() != JESUtils.STAT_CANCEL) // no action for phase = 301
            {
                execQueueElementSelected = true;
            }

            // The hold flag is collected from every selected job regardless of its queue. Status
            // is compared exactly and case-sensitively with "Hold".
            if (jobElement.getStatus().equals(HOLD_STATUS))
            {
                holdStatusSelected = true;
            }
        }

        boolean isCompatibleApi = false;
        if (zosHost != null)
        {
            String apiVersion = zosHost.getCSSAPIVersion();
            isCompatibleApi = HostServicesVersion.isCompileDiagnosticsAPISupported(apiVersion);
        }

        boolean singleSelection = elements.length == 1;

        // Compile info needs a single print-queue job and host API support. With no host set, the
        // API check stays false.
        getCompileInfoAction.setEnabled(isCompatibleApi && singleSelection && printQueueElementSelected);
        purgeAction.setEnabled(printQueueElementSelected);
        cancelAction.setEnabled(execQueueElementSelected);
        cancelDumpAction.setEnabled(execQueueElementSelected);

        // zosHost must be non-null here, because the hold/release check reads its API version
        // without a null test.
        setHoldReleaseActionState(holdStatusSelected, execQueueElementSelected);

        // enable/disable open, Extract JCL and resubmit actions
        openAction.setEnabled(singleSelection);
        extractJclAction.setEnabled(singleSelection);
        resubmitjobAction.setEnabled(singleSelection);
    }

    /**
     * Ask the user to allow for more jobs to be found then initially asked for by query.
     */
    private void retryJobList()
    {
        // The prompt is offered only when a limit is enabled and nonzero and the host reported
        // more jobs than that limit. For example, a limit of 100 with 250 reported jobs qualifies.
        // A limit of 0, which includes an unparsable threshold, never prompts.
        if (this.jobLimitEnabled && this.jobLimit != null && this.jobLimit != 0 && this.numberOfJesJobs > this.jobLimit)
        {
            IPreferenceStore preferenceStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
            boolean displayJobLimitQuestion = false;
            if (!preferenceStore.contains("showJesJobLimitPrompt"))
            {
                displayJobLimitQuestion = true;
            }
            else
            {
                displayJobLimitQuestion = preferenceStore.getBoolean("showJesJobLimitPrompt");
            }
            
            // Inside this branch jobLimitEnabled is always true, so this starts as false. Once the
            // prompt is turned off, the list therefore stays limited and no retry is made.
            boolean getAllJobs = !this.jobLimitEnabled;
            
            // if not set or the user wants to be asked, display the yes/no dialog
            if (displayJobLimitQuestion)
            {
                getAllJobs = displayJobLimitQuestion(preferenceStore);
            }
            
            if (getAllJobs)
            {
                // For the retry, the flag stops getJobList(prefix, owner) from reloading the
                // threshold. That keeps the no-limit value set on the next line. Afterwards the
                // threshold settings are reloaded and the flag is cleared, so later searches are
                // limited again. The nested getJobList does not call retryJobList, so the retry
                // cannot repeat itself.
                this.retryJobList = true;
                loadJobLimitSettingWhenNoLimit();
                this.getJobList();
                loadJobLimitSettings();
                this.retryJobList = false;
            }
        }
    }

    /**
     * Display the question that allows the user to select if they would like all of their
     * jobs or just the default value for number of jobs.
     * 
     * @param preferenceStore
     * @return true if the user chose to get all jobs
     */
    private boolean displayJobLimitQuestion(IPreferenceStore preferenceStore)
    {
        String message = ElnetecNLS.bind(HostExplorerMessages.jes_message_threshold, this.jobLimit, this.numberOfJesJobs);
        
        MessageDialogWithToggle toggleDialog = new MessageDialogWithToggle(
                        Display.getCurrent().getActiveShell(), HostExplorerMessages.jes_message_threshold_title,
                        ElnetecImages.HOSTEXPLORER_ICON, message,
                            MessageDialog.INFORMATION, new String[]{IDialogConstants.YES_LABEL,IDialogConstants.NO_LABEL}, 0,
                            HostExplorerMessages.message_dont_show_me_this_again, false);
        // When the toggle is checked, the dialog writes its own value under this key. After that,
        // retryJobList finds the key present and reads it instead of assuming the prompt should
        // show.
        toggleDialog.setPrefStore(preferenceStore);
        toggleDialog.setPrefKey("showJesJobLimitPrompt");
        
        // Yes is the default button (index 0). Closing the dialog any other way counts as No.
        boolean overrideLimit = toggleDialog.open() == IDialogConstants.YES_ID ? true : false;
        
        // if the user selected do not show me this again, update the preferences
        // to the reverse state of what the user had selected.
        boolean doNotShow = toggleDialog.getToggleState();
        if (doNotShow)
        {
            // With the toggle checked, Yes turns the threshold off for later searches. No keeps it
            // on, and with the prompt no longer shown, later searches stay limited without asking.
            preferenceStore.setValue("jesThresholdEnabled", !overrideLimit);
        }
        
        return overrideLimit;
    }

    /**
     * Set job list status message.
     * 
     * @param message The message to set as job label's text
     * @param msgArgs the msg args
     */
    private void setJobStatusMessage(String message, Object... msgArgs)
    {
        final String boundMessage = ElnetecNLS.bind(message, msgArgs);
        // An error message turns the label red. Borrowing the DD label's colour restores the
        // normal foreground for status text.
        jobStatusLabel.setForeground(ddStatusLabel.getForeground());
        jobStatusLabel.setText(boundMessage);
        jobStatusLabel.setToolTipText(boundMessage);
    }

    /**
     * Set dd list status message.
     * 
     * @param message The message to set as DD list label's text
     * @param msgArgs the msg args
     */
    private void setDdStatusMessage(String message, Object... msgArgs)
    {
        final String boundMessage = ElnetecNLS.bind(message, msgArgs);
        ddStatusLabel.setText(boundMessage);
        ddStatusLabel.setToolTipText(boundMessage);
    }

    /**
     * Set job list error message.
     * 
     * @param errorMessage The error message to set as job label's text
     * @param msgArgs the msg args
     */
    private void setJobErrorMessage(String errorMessage, Object... msgArgs)
    {
        final String boundErrorMessage = ElnetecNLS.bind(errorMessage, msgArgs);
        final Color errorColor = JFaceColors.getErrorText(jobStatusLabel.getDisplay());
        jobStatusLabel.setForeground(errorColor);
        jobStatusLabel.setText(boundErrorMessage);
        jobStatusLabel.setToolTipText(boundErrorMessage);
    }

    /**
     * Set dd list error message.
     * 
     * @param errorMessage The error message to set as dd list label's text
     * @param msgArgs the msg args
     */
    private void setDdErrorMessage(String errorMessage, Object... msgArgs)
    {
        final String boundErrorMessage = ElnetecNLS.bind(errorMessage, msgArgs);
        ddStatusLabel.setText(boundErrorMessage);
        ddStatusLabel.setToolTipText(boundErrorMessage);
    }

    /**
     * Sends command to interface to obtain code compile and error info for ISTrobe
     */
    private void getCompileInfo()
    {
        IHandlerService handlerService = getSite().getService(IHandlerService.class);
        try
        {
            handlerService.executeCommand("com.elnetec.frameworks.hostservices.hostexplorer.commands.getCompileInfo",
                    null);
        }
        catch (RuntimeException exception)
        {
            // Runtime exceptions pass through unchanged. Checked ones are wrapped with the command
            // ID in the message, the original's cause and the original's stack trace.
            throw exception;
        }
        catch (Exception e)
        {
            RuntimeException runtimeException = new RuntimeException(
                    "Unable to execute command ID com.elnetec.frameworks.hostservices.hostexplorer.commands.getCompileInfo: " + e.getMessage(),
                    e.getCause());
            runtimeException.setStackTrace(e.getStackTrace());
            throw runtimeException;
        }
    }

    /**
     * Sets the current host and does NOT make the connection to it.
     * 
     * @param hostUri
     */
    public void setHost(IHostURI hostUri)
    {
        try
        {
            // On failure the error is logged and the previous host stays in place.
            this.zosHost = HostManagerEx.getInstance().getZOSHost(hostUri);
        }
        catch (HostServicesException e)
        {
            logger.error(e.getMessage());
        }
    }

    /**
     * Gets the current z/OS host.
     * 
     * @return the host
     */
    public IZOSHostEx getHost()
    {
        return this.zosHost;
    }

    /**
     * Connect to the current host; if no host is set or the host selection dialog is forced, allow
     * user to choose host via host selection dialog.
     * 
     * @param forceHostSelectionDialog true to always show the host selection dialog
     * @return boolean TRUE if connection to host successful; otherwise false
     */
    @Override
    public boolean connect(boolean forceHostSelectionDialog)
    {
        boolean isConnected = false;

        // If host already set and no host selection is forced
        if (zosHost != null && !forceHostSelectionDialog)
        {
            try
            {
                // A failed connect drops the host, so the next call shows the host selection
                // dialog instead of retrying the same host.
                isConnected = zosHost.connect();
            }
            catch (HostServicesException e)
            {
                setJobErrorMessage(HostExplorerMessages.jes_msg_connection_failed, zosHost.getHostDisplayName());
                this.zosHost = null;
            }
        }
        else
        // User needs to choose a host via host selection dialog
        {
            IZOSHostEx newZosHost = HostExplorerUtilities.connectToZOSHost(null, forceHostSelectionDialog);
            // A cancelled dialog keeps any previously set host and returns false. The "not
            // connected" message appears only when no host was set at all.
            if (newZosHost != null)
            {
                isConnected = true;
                this.zosHost = newZosHost;
            }
            else if (this.zosHost == null)
            {
                setJobErrorMessage(HostExplorerMessages.message_host_not_connected);
            }
        }

        updateConnectionControls();

        return isConnected;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener#handleEvent(com.elnetec
     * .frameworks.hostservices.common.eventing.HostServicesEvent)
     */
    public void handleEvent(final HostServicesEvent hsEvent)
    {
        // Events may arrive off the UI thread. All widget work is therefore posted to the display
        // with asyncExec.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
            String eventTopic = hsEvent.getTopic();
            if (eventTopic.equals("HOST_LOGIN_EVENT")
                    || eventTopic.equals("HOST_LOGOFF_EVENT")
                    || eventTopic.equals("HOST_UPDATE_EVENT")
                    || eventTopic.equals("SERVER_UPDATE_EVENT"))
            {
                if (zosHost != null && eventTopic.equals("HOST_LOGOFF_EVENT"))
                {
                    handleHostLogoffEvent(hsEvent);
                }

                updateConnectionControls();
            }
            else if (zosHost != null && eventTopic.equals("HOSTLIST_MODIFIED_EVENT"))
            {
                handleHostListModifiedEvent(hsEvent);
            }
        });
    }

    /**
     * Handle host list modified event.
     * 
     * @param hsEvent the HostServicesEvent
     */
    private void handleHostListModifiedEvent(HostServicesEvent hsEvent)
    {
        Object hostConnectionsListObj = hsEvent.getProperty("EVENT_HOST_CONNECTIONS");

        if (hostConnectionsListObj instanceof String)
        {
            String hostConnectionsList = (String) hostConnectionsListObj;
            String hostConnectionName = this.zosHost.getHostAndPort();
            List<String> hostConnectionsStrList = HostServicesCommonUtilities.createStringList(hostConnectionsList);
            for (String hostConnection : hostConnectionsStrList)
            {
                if (hostConnection.equals(hostConnectionName))
                {
                    updateConnectionControls();
                    break;
                }
            }
        }
    }

    /**
     * Handle host logoff event.
     * 
     * @param hsEvent the HostServicesEvent
     */
    private void handleHostLogoffEvent(HostServicesEvent hsEvent)
    {
        String hostInfo = this.zosHost.getHostAndPort();
        IHostURI hostURI = hsEvent.getHostURI();
        // The host's "host:port" text is compared with the URI authority. A logoff for a different
        // host leaves this view untouched.
        String loggedOffHost = hostURI.getHostNameAuthority();

        if (hostInfo.equals(loggedOffHost))
        {
            this.zosHost = null;
            this.jobTableViewer.setInput(null);
        }
    }

    /**
     * Updates the connect control and the job status message based on the connection state.
     */
    private void updateConnectionControls()
    {
        boolean enabled = false;

        // Connect stays enabled when there is no host, when the host is disconnected, or when more
        // than one z/OS host exists to switch to. With exactly one connected z/OS host it is
        // disabled.
        if (zosHost == null)
        {
            enabled = true;
        }
        else if (!zosHost.isConnected())
        {
            setJobStatusMessage(HostExplorerMessages.jes_msg_search);
            enabled = true;
        }
        else
        {
            setJobStatusMessage(HostExplorerMessages.jes_msg_search_on_host, zosHost.getHostDisplayName());
            Set<String> filters = new HashSet<>(1);
            filters.add("zos");
            try
            {
                IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(filters);
                List<IHostEx> hosts = getHostResponse.getHostList();
                if (hosts.size() > 1)
                {
                    // more than one z/OS host to choose from.
                    enabled = true;
                }
            }
            catch (HostServicesException e)
            {
                logger.error(e.getMessage());
            }
        }

        connectAction.setEnabled(enabled);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
     */
    public void partClosed(IWorkbenchPart part)
    {
        if (part != null && part == this)
        {
            // The search fields go to workspace storage, and the column state is saved for the
            // next time the view opens.
            this.saveCurrentUiValues();
            saveTableState(jobTableViewer.getTable(), jobTableViewer.getLabelProvider().getClass().getName());
            saveTableState(ddTableViewer.getTable(), ddTableViewer.getLabelProvider().getClass().getName());
        }
    }

    /**
     * Recurse all UI controls within the given composite parent and set their GridData exclude
     * property to the given value. In addition, the parents GridData.exclude property is set to the
     * given value. This is an efficient way to hide/show entire UI composites with a single method
     * call.
     * 
     * @param parent Composite to set exclusion from GridLayout
     * @param exclude Value to which to set all GridData exclude property values
     */
    private void setExcludeRecursive(Composite parent, boolean exclude)
    {
        for (Control child : parent.getChildren())
        {
            if (child instanceof Composite)
            {
                setExcludeRecursive((Composite) child, exclude);
            }
            else
            {
                // Every non-composite control under the search client must use GridData or no
                // layout data. Any other layout data type fails this cast.
                GridData gridData = (GridData) child.getLayoutData();
                if (gridData != null)
                {
                    gridData.exclude = exclude;
                }
            }
        }

        GridData gridData = (GridData) parent.getLayoutData();
        if (gridData != null)
        {
            gridData.exclude = exclude;
        }
    }

    /**
     * Method helps determine correct Z Adv Event to send for a job release
     * 
     * @param releaseType the release type label, either Print or Execute
     */
    private void sendZAdviserEventJesRelease(String releaseType)
    {
        TopazEventType eventType = TopazEventType.JES_RELEASE_EXECUTION;
        // Any release type other than the print label is reported as an execution release.
        if (HostExplorerMessages.jes_label_print.equals(releaseType))
        {
            eventType = TopazEventType.JES_RELEASE_PRINT;
        }
        ZAdviserEventBuilder.getDefault(eventType).setLparAndUserFromHost(zosHost).send();
    }

    /**
     * Method helps determine correct Z Adv Event to send for a job cancel
     * 
     * @param dumpFlag - true if the cancel includes a dump
     */
    private void sendZAdviserEventJesCancel(boolean dumpFlag)
    {
        TopazEventType eventType = TopazEventType.JES_CANCEL_JOB;
        if (dumpFlag)
        {
            eventType = TopazEventType.JES_CANCEL_JOB_DUMP;
        }
        ZAdviserEventBuilder.getDefault(eventType).setLparAndUserFromHost(zosHost).send();
    }

    /**
     * Listens for when user presses ENTER key (or "numpad" ENTER key) in the prefix and ownerCombo
     * controls. In such a case, does equivalent action as clicking the Search button (refresh).
     * F5 refreshes and F6 connects.
     */
    private final KeyAdapter prefOwnKeyListener = new KeyAdapter()
                                                {

                                                    @Override
                                                    public void keyPressed(KeyEvent e)
                                                    {
                                                        switch (e.keyCode)
                                                        {
                                                        // Enter on either keyboard and F5 both run refresh.
                                                        // F6 runs connect, which always shows the host
                                                        // dialog.
                                                        case '\r':
                                                        case SWT.KEYPAD_CR:
                                                            refreshAction.run();
                                                            break;
                                                        case SWT.F5:
                                                            refreshAction.run();
                                                            break;
                                                        case SWT.F6:
                                                            connectAction.run();
                                                            break;
                                                        default:
                                                        }
                                                    }

                                                };

    /**
     * Listens for Del, F5 and F6 key presses in the DD list or job list (for job purge, refresh and
     * connect, respectively).
     */
    private final KeyAdapter tableKeyListener = new KeyAdapter()
                                                {

                                                    @Override
                                                    public void keyPressed(KeyEvent e)
                                                    {
                                                        switch (e.keyCode)
                                                        {
                                                        // Del purges the selected jobs even when the key is
                                                        // pressed in the DD table. purgeJob still asks for
                                                        // confirmation first.
                                                        case SWT.DEL:
                                                            if (jobSelection != null)
                                                            {
                                                                purgeJob();
                                                            }
                                                            break;
                                                        case SWT.F5:
                                                            refreshAction.run();
                                                            break;
                                                        case SWT.F6:
                                                            connectAction.run();
                                                            break;
                                                        default:
                                                        }
                                                    }
                                                };

    /**
     * Listens for when panel(s) above and below the job and DD table viewers are
     * collapsed/expanded.
     */
    private final IExpansionListener expansionListener = new ExpansionAdapter()
    {
        @Override
        public void expansionStateChanged(ExpansionEvent e)
        {
            // The search client is always the ScrolledComposite set in createSearchArea, and its
            // content is the client composite.
            ScrolledComposite scrolledComposite = (ScrolledComposite) searchComposite.getClient();
            Composite clientSearchComposite = (Composite) scrolledComposite.getContent();

            if (e.getSource().equals(searchComposite)) // search section was collapsed/expanded
            {
                // A collapsed search area excludes its controls from layout and clears its title.
                // The minimum width is computed with a width hint of 0, so the column shrinks to
                // the twistie.
                if (e.getState())
                {
                    // set minimum height for search area while expanded
                    scrolledComposite.setMinSize(clientSearchComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                    searchComposite.setText(HostExplorerMessages.jes_label_search);
                    setExcludeRecursive((Composite) searchComposite.getClient(), false);
                }
                else
                {
                    // set minimum height for search area while collapsed
                    scrolledComposite.setMinSize(clientSearchComposite.computeSize(0, SWT.DEFAULT));
                    searchComposite.setText(StringUtils.EMPTY);
                    setExcludeRecursive((Composite) searchComposite.getClient(), true);
                }

                searchComposite.getParent().layout();
                queuesComposite.getParent().layout();
            }
            else if (e.getSource().equals(queuesComposite)) // queue controls were
                                                            // collapsed/expanded
            {
                // set minimum height for search area based on expanded queues
                scrolledComposite.setMinSize(clientSearchComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                queuesComposite.getParent().layout();
            }
        }
    };

    /**
     * Initiates a job list request on a double-click in the prefix or owner combo. This is
     * equivalent to the functionality behind the Search [Refresh] button pressed.
     */
    private final MouseAdapter  prefOwnMouseListener                                  = new MouseAdapter()
            {
                                                    /**
                                                    * (non-Javadoc)
                                                     * 
                                                     * @see
                                                     * org.eclipse.swt.events.MouseAdapter#
                                                     * mouseDoubleClick
                                                     * (org.eclipse.swt.events.MouseEvent)
                                                     */
                                                    public void mouseDoubleClick (MouseEvent e)
                                                    {
                                                        refreshAction.run();
                                                    }
            };

    /**
     * Listens for double-clicks in the job and DD table viewers. Equivalent to doing an "open"
     * action.
     */
    private final IDoubleClickListener tableDoubleClickListener                     = (DoubleClickEvent event) -> {
        // Open is run whatever its enabled state. Which selection it acts on is up to
        // OpenJESEditorAction.
        openAction.run();
    };

    /**
     * Listens for column selection changes in the job and DD table viewers.
     */
    private final SelectionAdapter            columnSelectionListener                                   = new SelectionAdapter()
        {
            /**
             * (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#
             * widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e)
            {
                if (e.widget instanceof TableColumn)
                {
                    TableColumn column = (TableColumn) e.widget;
                    Table table = column.getParent();
    
                    // Sort the column clicked (or resort order if it was already sorted)
                    if (table.equals(jobTableViewer.getTable()))
                    {
                        // Each table sorts through its own comparator, so one listener serves both
                        // tables.
                        jobTableComparator.sortColumn(column);
                    }
                    else if (table.equals(ddTableViewer.getTable()))
                    {
                        ddTableComparator.sortColumn(column);
                    }
                }
            }
        };

    /**
     * Listens for checkbox, refresh, and other button selection.
     */
    private final SelectionAdapter                      buttonSelectionListener                                  = new SelectionAdapter()
    {
        /**
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent
         * )
         */
        public void widgetSelected(SelectionEvent e)
        {
            // Checkbox changes only update the queue title. They take effect at the next search,
            // when the Print and Execution choices are sent to the host and the class choices
            // filter the result locally.
            if (e.widget.equals(searchButton))
            {
                refreshAction.run();
            }
            else
            {
                // One of the queue check-boxes was pressed
                Button checkBoxSelected = (Button) e.widget;

                // Handle the checkbox behavior: at least one checkbox of each group stays selected
                handleCheckboxSelection(checkBoxSelected);

                // Change the queue title
                if (printCheckBox.getSelection() && executionInputCheckBox.getSelection()
                        && startedTasksCheckBox.getSelection() && batchCheckBox.getSelection()
                        && tsoUsersCheckBox.getSelection())
                {
                    // no filtering: all queues are selected
                    queuesComposite.setText(HostExplorerMessages.jes_label_queues_all);
                }
                else
                {
                    // the list is filtered
                    queuesComposite.setText(HostExplorerMessages.jes_label_queues_filtered);
                }
            }
        }

        /**
         * Handles de-selection of queue checkboxes and allows them to de-select as long as one
         * option is left selected.
         * 
         * @param checkBoxSelected
         */
        private void handleCheckboxSelection(Button checkBoxSelected)
        {
            // Each group keeps at least one box checked. Print/Execution is one group, and
            // STC/TSU/Batch is the other. For example, unchecking Batch while STC and TSU are
            // already unchecked re-checks TSU.
            if (checkBoxSelected.equals(printCheckBox))
            {
                handlePrintSelection();
            }
            else if (checkBoxSelected.equals(executionInputCheckBox))
            {
                handleExecutionSelection();
            }
            else if (checkBoxSelected.equals(startedTasksCheckBox))
            {
                handleStartedTaskSelection();
            }
            else if (checkBoxSelected.equals(tsoUsersCheckBox))
            {
                handleTsoUserSelection();
            }
            else if (checkBoxSelected.equals(batchCheckBox))
            {
                handleBatchSelection();
            }
        }

        private void handlePrintSelection()
        {
            // if not selected and executionInput is NOT selected, select the
            // executionInput
            if (!printCheckBox.getSelection() && !executionInputCheckBox.getSelection())
            {
                executionInputCheckBox.setSelection(true);
            }
        }

        private void handleExecutionSelection()
        {
            // if not selected and print is NOT selected, select the print
            if (!printCheckBox.getSelection() && !executionInputCheckBox.getSelection())
            {
                printCheckBox.setSelection(true);
            }
        }

        private void handleBatchSelection()
        {
            // if not selected and startedTasks/tsoUsers are NOT selected, select the tsoUsers
            if (!batchCheckBox.getSelection() && !startedTasksCheckBox.getSelection()
                    && !tsoUsersCheckBox.getSelection())
            {
                tsoUsersCheckBox.setSelection(true);
            }
        }

        private void handleStartedTaskSelection()
        {
            // if not selected and tsoUsers/batch are NOT selected, select the batch
            if (!startedTasksCheckBox.getSelection() && !tsoUsersCheckBox.getSelection() && !batchCheckBox.getSelection())
            {
                batchCheckBox.setSelection(true);
            }
        }

        private void handleTsoUserSelection()
        {
            // if not selected and startedTasks/batch are NOT selected, select the batch
            if (!tsoUsersCheckBox.getSelection() && !startedTasksCheckBox.getSelection() && !batchCheckBox.getSelection())
            {
                batchCheckBox.setSelection(true);
            }
        }
    };

    /**
     * Refreshes the job list when the job filter text is modified, using the search (QuickSearch)
     * filter
     */
    private final ModifyListener jobFilterModifyListener                    = (ModifyEvent event) -> {
        jobViewerFilter.setFilterText(jobFilterSearchControl.getTextControl().getText());
        // The filter text is applied by re-filtering the existing elements. The row labels are not
        // rebuilt and no host request is made.
        jobTableViewer.refresh(false);
    };
}
