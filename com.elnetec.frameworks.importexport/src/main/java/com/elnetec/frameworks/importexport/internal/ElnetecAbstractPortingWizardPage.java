package com.elnetec.frameworks.importexport.internal;

import com.elnetec.frameworks.importexport.ImportExportInformation;
import com.elnetec.frameworks.importexport.exceptions.ElnetecImportExportException;
import com.elnetec.frameworks.importexport.internal.model.ElnetecConfigurationComparator;
import com.elnetec.frameworks.importexport.internal.model.ElnetecConfigurationContentProvider;
import com.elnetec.frameworks.importexport.internal.model.ElnetecConfigurationTreeLabelProvider;
import com.elnetec.frameworks.importexport.internal.model.ElnetecConfigurationTreeNode;
import com.elnetec.frameworks.importexport.internal.model.ElnetecWizardUtilities;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWorkbenchMessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

@SuppressWarnings("restriction")
public abstract class ElnetecAbstractPortingWizardPage extends WizardPage implements IWizardPage
{
	protected static final String EMPTY_STRING = "";
	
	// Toolkit used to create widgets
	protected final FormToolkit m_formToolkit = new FormToolkit(Display.getCurrent());
	
	// Widgets for the page.
	protected CheckboxTreeViewer m_treeViewer = null;
	protected Combo m_directoryCombo = null;
	protected Text m_descriptionText = null;
	protected Button m_browseButton = null;
	protected Button m_selectAllButton = null;
	protected Button m_deselectAllButton = null;
	protected Button m_actOnAllRadioButton = null;
	protected Button m_actOnSpecificRadioButton = null;
	
	// List used to store the import/export information for the page
	protected List<ImportExportInformation> m_importExportInfoList = null;
	
	// Root nodes for the import/export tree
	protected List<ElnetecConfigurationTreeNode> m_rootNodeList = null;
	
	// Variables used to configure the wizard
	protected String m_errorDialogTitle;
	protected int m_destinationDialogStyle;
	protected String m_selectDestinationTitle;
	protected String m_selectDestinationMessage;
	
	/**
	 * Constructor used to initialize the wizard page
	 * @param pageName the name of the wizard page
	 * @param title the title of the wizard page
	 * @param message the message of the wizard page
	 */
	protected ElnetecAbstractPortingWizardPage(String pageName, String title, String message)
	{
		super(pageName);
		
		setTitle(title);
        setMessage(message);
	}

	@Override
	public void dispose()
	{
		m_formToolkit.dispose();
		super.dispose();
	}

	/**
	 * Method to create and add a selection listener for the buttons.
	 */
	protected void addSelectionListeners()
	{
		// One listener serves all the buttons and the combo, matching on the source widget. Every
		// event ends in validatePage, so page completeness follows any change.
		SelectionListener selListener = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (e.widget.equals(m_browseButton))
		        {
					handleDestinationBrowseButtonPressed(m_destinationDialogStyle, m_selectDestinationMessage, m_selectDestinationTitle);
		        }
		        else if (e.widget.equals(m_selectAllButton))
		        {
		        	ElnetecWizardUtilities.checkTreeElements(m_treeViewer, true);
		        }
		        else if (e.widget.equals(m_deselectAllButton))
		        {
		        	ElnetecWizardUtilities.checkTreeElements(m_treeViewer, false);
		        }
		        else if (e.widget.equals(m_actOnAllRadioButton))
		        {
		        	// Acting on all disables the tree and its buttons. Check marks are kept, but
		        	// getCheckedConfigurations ignores them while this radio is selected.
		        	m_treeViewer.getTree().setEnabled(false);
		        	m_selectAllButton.setEnabled(false);
		        	m_deselectAllButton.setEnabled(false);
		        }
		        else if (e.widget.equals(m_actOnSpecificRadioButton))
		        {
		        	m_treeViewer.getTree().setEnabled(true);
		        	m_selectAllButton.setEnabled(true);
		        	m_deselectAllButton.setEnabled(true);
		        }
				
				validatePage();
			}
		};
		
		// All these widgets must exist before this call; a field that is still null throws here.
		m_browseButton.addSelectionListener(selListener);
		m_selectAllButton.addSelectionListener(selListener);
		m_deselectAllButton.addSelectionListener(selListener);
		m_actOnAllRadioButton.addSelectionListener(selListener);
		m_actOnSpecificRadioButton.addSelectionListener(selListener);
		// Picking an entry from the combo's list matches no branch and only revalidates the page.
		m_directoryCombo.addSelectionListener(selListener);
	}

	/**
	 * Method to create and add a needed selection changed listeners for the
	 * wizard.
     */
    protected void addSelectionChangedListners()
    {
    	ISelectionChangedListener selChangeListener = new ISelectionChangedListener()
    	{
			public void selectionChanged(SelectionChangedEvent event)
			{
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				
				// If the incoming structured selection is empty or null, clear the description.
				if (selection == null || selection.isEmpty())
				{
					m_descriptionText.setText("");
				}
				else
				{
					// The tree allows a single selection, so only the first element is used.
					ElnetecConfigurationTreeNode treeNode = (ElnetecConfigurationTreeNode) selection.getFirstElement();
					ImportExportInformation configuration = treeNode.getImportExportInformation();
					
					if (configuration.getDescription() != null)
					{
						m_descriptionText.setText(configuration.getDescription());
					}
					else
					{
						// A missing description is shown as empty text instead of keeping the
						// previous node's text.
						m_descriptionText.setText(EMPTY_STRING);
					}
				}
				
				validatePage();
			}
		};
		
		m_treeViewer.addSelectionChangedListener(selChangeListener);
    }
    
    /**
     * Method to create and add a key listeners needed for this page. 
     */
    protected void addKeyListeners()
    {
    	// Method used to validate after keypress event
		KeyListener keyListener = new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				super.keyPressed(e);
				// Typing in the combo fires no selection event, so key releases trigger the
				// revalidation instead.
				if (e.widget.equals(m_directoryCombo))
				{
					validatePage();
				}
			}
		};
		
		m_directoryCombo.addKeyListener(keyListener);
    }
    
    /**
	 * Adds a checkStateListener to the tree viewer which selects the element
	 * whose check state changed.
	 */
	protected void addCheckStateListener()
	{
		ICheckStateListener checkListener = new ICheckStateListener()
		{
			public void checkStateChanged(CheckStateChangedEvent event)
			{
				Object element = event.getElement();
				// Checking a box also selects that node, so the description follows the node just
				// checked.
				m_treeViewer.setSelection(new StructuredSelection(element));
			}
		};

		m_treeViewer.addCheckStateListener(checkListener);
	}

    /**
     * Validation method for the wizard page. If the page is not complete the
     * next button will not be enabled.
     */
    protected void validatePage()
    {
    	// The page is complete only with a non-blank directory and either act-on-all or at least
    	// one checked node. With neither radio button selected, the page stays incomplete.
    	boolean valid = true;
    	
    	// Valid for the directory
		String directoryName = getDirectoryName();
		if (directoryName == null || directoryName.length() == 0)
		{
			valid = false;
		}
		
		// Valid for the configurations checkState, if the user chose select
		// specific contribution(s) then there must be at least one selected
		if (m_actOnSpecificRadioButton.getSelection())
		{
			if (m_treeViewer.getCheckedElements().length == 0)
			{
				valid = false;
			}
		}
		else
		{
			if (!m_actOnAllRadioButton.getSelection())
			{
				valid = false;
			}
		}
		
		setPageComplete(valid);
    }
    
    /**
     * Open an appropriate directory browser.
     */
    private void handleDestinationBrowseButtonPressed(int style, String message, String text)
    {
        DirectoryDialog dialog = new DirectoryDialog(getContainer().getShell(), style);
        dialog.setMessage(message);
        dialog.setText(text);

        String directoryName = getDirectoryName();
        // The dialog opens at the user's home directory when nothing has been entered, and
        // otherwise at the entered directory.
        if (directoryName == null || directoryName.length() == 0)
        {
        	dialog.setFilterPath(System.getProperty("user.home"));
        }
        else
        {
        	dialog.setFilterPath(directoryName);
        }

        String selectedFilename = dialog.open();
        if (selectedFilename != null)
        {
            setErrorMessage(null);
            // Each pick is appended to the combo list, so choosing the same directory twice lists
            // it twice.
            m_directoryCombo.add(selectedFilename);
            m_directoryCombo.setText(selectedFilename);
        }
    }

    /**
     * Returns the name of the directory chosen by the user where the export files will 
     * be saved or where the import files are located.
     * 
     * @return The name of the directory chosen by the user.
     */
    public String getDirectoryName()
    {
    	// The text is trimmed, so whitespace-only input counts as empty in validatePage.
    	String name = m_directoryCombo.getText();
    	
    	if (name != null)
    	{
    		name = name.trim();
    	}
    	
        return name;
    }
    
    /**
     * Returns the list of checked configurations.
     * 
     * @return The list of checked configurations.
     */
    public List<ElnetecConfigurationTreeNode> getCheckedConfigurations()
    {
    	List<ElnetecConfigurationTreeNode> selected = new ArrayList<ElnetecConfigurationTreeNode>();
    	
    	// Which radio button is selected decides the result, so checked nodes are ignored under
    	// act-on-all.
    	if (m_actOnSpecificRadioButton.getSelection())
    	{
    		// Get the checked attributes
    		ElnetecWizardUtilities.addCheckedConfigurations(selected, m_treeViewer);
    	}
    	else
    	{
    		ElnetecWizardUtilities.addAllConfigurations(selected, m_rootNodeList);
    	}
    	
    	return selected;
    }
    
    /**
     * Method used to create the contributions tree viewer
     * 
     * @param parent the parent to the tree viewer
     */
    protected void createTree(Composite parent)
    {
    	// Get the tree root node information
		m_rootNodeList = getTreeInput(m_importExportInfoList);
    	
    	// creating the tree
        Tree tree = m_formToolkit.createTree(parent, SWT.SINGLE | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        
        // The tree fills the cell in both directions and keeps a minimum height of 100.
        GridData gridData = GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL)
			.grab(true, true).minSize(0,100).create();
        tree.setLayoutData(gridData);
        
        tree.setHeaderVisible(false);
        tree.setLinesVisible(false);

        // Set the viewer and set the viewer attributes
        m_treeViewer = new CheckboxTreeViewer(tree);
        m_treeViewer.setContentProvider(new ElnetecConfigurationContentProvider());
        m_treeViewer.setLabelProvider(new ElnetecConfigurationTreeLabelProvider());
        m_treeViewer.setComparator(new ElnetecConfigurationComparator());
        
        // Set the input for the tree
        m_treeViewer.setInput(m_rootNodeList);
        
        // Listen to check state changes of the tree items
        m_treeViewer.addCheckStateListener(new ICheckStateListener() {

            @Override
            public void checkStateChanged(CheckStateChangedEvent event)
            {
                ElnetecConfigurationTreeNode treeNode = (ElnetecConfigurationTreeNode) event.getElement();
                boolean checked = event.getChecked();
                // A user check clears the gray state and applies to the whole subtree. The
                // parent's state is then recomputed from its children.
                m_treeViewer.setGrayed(treeNode, false);
                m_treeViewer.setSubtreeChecked(treeNode, checked);
                
                ElnetecWizardUtilities.updateCheckedState(m_treeViewer, treeNode.getParent());
            }
        });
    }
    
    /**
	 * Returns a tree node list containing root nodes with attached import
	 * export setting information.
	 * 
	 * @param configurationList the list of import export information
	 * 
	 * @return the root node list
	 */
	private List<ElnetecConfigurationTreeNode> getTreeInput(List<ImportExportInformation> configurationList)
	{
		List<ElnetecConfigurationTreeNode> rootNodeList = new ArrayList<ElnetecConfigurationTreeNode>();
		
		// A list that failed to load (null) gives an empty tree.
		if (configurationList == null)
		{
			return rootNodeList;
		}
		
		try
		{
			// If finding the roots fails, an empty list is kept. If adding children fails, the
			// roots already found are kept. Either way an error dialog is shown and the page still
			// builds.
			rootNodeList = ElnetecWizardUtilities.getConfigurationRootNodes(configurationList);
			ElnetecWizardUtilities.addChildNodes(rootNodeList, configurationList);
		}
		catch (ElnetecImportExportException e)
		{
			Shell shell = Display.getCurrent().getActiveShell();
            ElnetecWorkbenchMessageDialog.openError(shell, m_errorDialogTitle, e.getMessage());
		}
		
		return rootNodeList;
	}
}
