package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.core.utilities.BidiHashMap;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.ColumnChooserFieldEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The ColumnChooser dialog displays a set of columns available to be shown.
 *
 */
public class ColumnChooser extends ElnetecTitleAreaDialog
{
    private FieldEditorPreferencePage m_page;
    private ColumnChooserFieldEditor m_columnsEditor;

    private final Image m_titleImage;
    private final String m_title;
    private final String m_titleMessage;
    private IPreferenceStore m_preferenceStore;
    private String m_availableColumsPreferenceName;
    private String m_shownColumsPreferenceName;
    private final String m_notes;
    private BidiHashMap<String, String> m_columnNameMap = new BidiHashMap<String, String>();

    /**
     * Constructs a ColumnChooser that does not display any extra notes
     *
     *  @param title - Title of the dialog window
     *  @param titleImage - Title Image of the dialog
     *  @param titleMessage - Message to be displayed in the title area of the dialog.
    */
    public ColumnChooser( String title, Image titleImage, String titleMessage )
    {
        // A null notes value means no notes label is created.
        this( title, titleImage, titleMessage, null );
    }

    /**
     * Constructs a ColumnChooser that displays an extra message that describes some of the columns.
     *
     *  @param title - Title of the dialog window
     *  @param titleImage - Title Image of the dialog
     *  @param titleMessage - Message to be displayed in the title area of the dialog.
     *  @param notes - Extra message displayed above the two lists.
     */
    public ColumnChooser( String title, Image titleImage, String titleMessage, String notes )
    {
        // The shell title and image are always the fixed column chooser ones. The title and image
        // arguments go to the title area instead.
        super(Display.getCurrent().getActiveShell(),
        	HostExplorerMessages.columnchooser_shell_title,
        	ElnetecImages.getInstance().getImageDescriptor("IMGDESC_COLUMN_CHOOSER"));
        setHelpAvailable( false );

        m_title = title;
        m_titleImage = titleImage;
        m_titleMessage = titleMessage;
        m_notes = notes;
    }

    /**
     * This must be called before the dialog is opened, because the field editor is built from
     * these values in createDialogControls. Without a store, the editor neither loads nor stores,
     * and Restore Defaults does nothing.
     */
    public void setPreferenceInfo(IPreferenceStore store,
    		String availableColumsPreferenceName,
            String shownColumsPreferenceName,
            BidiHashMap<String, String> columnNameMap)
    {
        m_preferenceStore = store;
        m_availableColumsPreferenceName = availableColumsPreferenceName;
        m_shownColumsPreferenceName = shownColumsPreferenceName;
        m_columnNameMap = columnNameMap;
    }

    /* inheritDoc */
    @Override
    protected Composite createDialogControls(Composite parent)
    {
    	// controls in dialog
    	GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
    	GridLayout gridLayout = new GridLayout( 1, true );
    	Composite parentComp = SWTFactory.createComposite( parent, gridData, gridLayout );

        m_page = new FieldEditorPreferencePage(FieldEditorPreferencePage.FLAT) {
            @Override
            public void createControl(Composite parentComposite) {
                // The page's own Defaults and Apply buttons are suppressed. Values are stored only
                // through the dialog's OK button.
                noDefaultAndApplyButton();
                super.createControl(parentComposite);
            }
            protected void createFieldEditors() {
            	if (m_notes != null)
            	{
            		// put the notes above the rest of the stuff on the page
            		SWTFactory.createLabel(getFieldEditorParent(), m_notes);
            	}

                // The editor receives the column name map present at creation time. The initial
                // map is empty unless setPreferenceInfo supplied one.
                m_columnsEditor = new ColumnChooserFieldEditor(getFieldEditorParent(),
                		m_availableColumsPreferenceName,
                        m_shownColumsPreferenceName,
                        m_columnNameMap);

                addField( m_columnsEditor );
            }

            // Routes the page's validity into the dialog's OK button, so an invalid column choice
            // cannot be confirmed.
            protected void updateApplyButton() {
                updateButtons( isValid() );
                super.updateApplyButton();
            }
            @Override
            protected void performDefaults()
            {
            	if( m_preferenceStore != null )
            	{
            		m_columnsEditor.loadDefault();
            	}
            }
        };
        m_page.createControl( parentComp );
        Control pageControl = m_page.getControl();
        gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
        pageControl.setLayoutData( gridData );

    	if( m_title != null )
    	{
    		setTitle( m_title );
    	}

    	if( m_titleImage != null )
    	{
    		setTitleImage( m_titleImage );
    	}

    	if( m_titleMessage != null )
    	{
    		setMessage( m_titleMessage );
    	}

    	// The store is attached and loaded only after the page controls exist, because the editor
    	// needs its controls before it can load.
    	if( m_preferenceStore != null )
    	{
    		m_columnsEditor.setPreferenceStore( m_preferenceStore );
    		m_columnsEditor.load();
    	}

        return( parentComp );
    }

    /* inheritDoc */
    @Override
    protected void createButtonsForButtonBar( Composite parent )
    {
    	super.createButtonsForButtonBar( parent );
    	// Buttons are created after the dialog area. This is the first point at which OK exists,
    	// so the page's initial validity is applied here.
    	updateButtons( m_page.isValid() );
    }

    /* inheritDoc */
    @Override
    protected void buttonPressed( int buttonId )
    {
    	// store the data in the buffers into the preference store before disposing the buffers
    	if( buttonId == IDialogConstants.OK_ID &&
    		m_columnsEditor != null &&
    		m_preferenceStore != null )
    	{
    		// The store is set again right before storing, so the values go to m_preferenceStore
    		// even if the editor's store was changed in the meantime.
    		m_columnsEditor.setPreferenceStore( m_preferenceStore );
    		m_columnsEditor.store();
    	}
    	super.buttonPressed( buttonId );
    }

    private void updateButtons( boolean isValid )
    {
    	// OK is null until the button bar exists. The page can report validity before that, and
    	// this check makes such calls harmless.
    	Button okButton = getButton( OK );
    	if( okButton != null )
    	{
    		okButton.setEnabled( isValid );
    	}
    }
}
