package com.elnetec.frameworks.workbench.utils.ui;

import com.elnetec.frameworks.workbench.utils.ui.controls.QuickSearchControl;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.PixelConverter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Utility to help create new SWT widgets.
 */
public class SWTFactory {
  /**
   * Protected constructor to not allow instances of the factory.
   */
  protected SWTFactory() {
    super();
  }
  
  /**
   * The default width for buttons
   */
  public static final int DEFAULT_BUTTON_WIDTH = 92;
  /**
   * Cap on the rows a drop-down shows. The overloads that take items shrink it further by halving,
   * so a list never opens taller than ten rows.
   */
  private static final int COMBO_VISIBLE_ITEM_COUNT = 10; 
  public static final String SWTBOT_KEY = "org.eclipse.swtbot.widget.key";
	/**
	 * Creates a new button with the parent and style. The button will have its
	 * text set and be given the specified grid data and will have the default button width
	 * if it is a push button. 
	 *
	 * @param parent composite to add the button to
	 * @param gridData grid data to give the button
	 * @param label label for the button
	 * @param swtStyle style of the button
	 * 
	 * @return new configured button
	 */
  public static Button createButton(
		  Composite parent, 
		  GridData gridData, 
		  String label, 
		  int swtStyle )
  {
	  // Only the exact style SWT.PUSH gets the dialog-width handling. A combined style such as
	  // SWT.PUSH | SWT.FLAT falls through and gets no width hint, unlike the toolkit overload,
	  // which tests the PUSH bit.
	  if( swtStyle == SWT.PUSH ) {
		  return createPushButton( parent, gridData, label );
	  }

	  Button button = new Button( parent, swtStyle );
	  button.setLayoutData( gridData );
	  button.setText( label );
	  
	  return button;
  }

	/**
	 * Creates a new button with the parent and style. The button will have its
	 * text set and be given the specified grid data and will have the default button width
	 * if it is a push button. 
	 *
	 * @param toolkit The Form Toolkit to be used to create the button
	 * @param parent composite to add the button to
	 * @param gridData grid data to give the button
	 * @param label label for the button
	 * @param swtStyle style of the button
	 * 
	 * @return new configured button
	 */
	public static Button createButton( final FormToolkit toolkit, final Composite parent, final GridData gridData,
			 final String label, final int swtStyle ) {

		// The caller's GridData is attached and, for push buttons, its widthHint is overwritten
		// afterwards. A GridData shared between controls therefore carries the last hint to all of
		// them.
		final Button button = toolkit.createButton( parent, label, swtStyle );
		button.setLayoutData( gridData );

		if( (swtStyle & SWT.PUSH) == SWT.PUSH ) {
			// Push buttons get at least the default dialog button width
			button.setFont( JFaceResources.getDialogFont() );
			// PixelConverter reads the control's font when it is constructed, so the dialog font
			// must be set first. Otherwise the width is measured in the toolkit font.
			final PixelConverter converter = new PixelConverter( button );
			// 61 horizontal dialog units. One unit is a quarter of the average character width, so
			// a 7-pixel average width gives about (7 * 61 + 2) / 4 = 107 pixels.
			final int widthConstraint = converter.convertHorizontalDLUsToPixels( 61 );
			// The larger of the fixed width and the label's natural width. Short labels share one
			// width, and long labels are not clipped.
			gridData.widthHint = Math.max( widthConstraint,
					button.computeSize( SWT.DEFAULT, SWT.DEFAULT, true ).x );
		}
		return button;
	}
  
	/**
	 * Creates a check box with the parent and uses the specified grid data and
	 * label.
	 *
	 * @param parent composite to add the check box in
	 * @param gridData grid data to give the check box
	 * @param label label for the check box
	 * 
	 * @return new configured check box
	 */
	public static Button createCheckBox( final Composite parent, final GridData gridData, final String label ) {

		return createButton( parent, gridData, label, SWT.CHECK );
	}
  
  /**
	 * Creates a check box with the parent and uses the specified grid data and
	 * label.
	 *
	 * @param toolkit The Form Toolkit to be used to create the check box
	 * @param parent composite to add the check box in
	 * @param gridData grid data to give the check box
	 * @param label label for the check box
	 * 
	 * @return new configured check box
	 */
	public static Button createCheckBox( final FormToolkit toolkit, final Composite parent,
			final GridData gridData, final String label ) {

		// SWT.CHECK does not contain the PUSH bit, so no width hint is forced here.
		return createButton( toolkit, parent, gridData, label, SWT.CHECK );
	}

	/**
	 * Creates a new combo box with the given parent and grid data.
	 *
	 * @param parent composite to add the combo box to
	 * @param gridData grid data to use for the combo box
	 * 
	 * @return new configured combo box
	 */
	public static Combo createCombo( final Composite parent, final GridData gridData ) {
		// Read-only, so the user can only pick from the items and cannot type.
		final Combo combo = new Combo( parent, SWT.V_SCROLL | SWT.DROP_DOWN | SWT.READ_ONLY );
		combo.setLayoutData( gridData );
		combo.setVisibleItemCount( COMBO_VISIBLE_ITEM_COUNT );
		return combo;
	}

	/**
	 * Creates a new combo box with the given parent, the given grid data, and sets its items
	 *
	 * @param parent composite to add the combo box to
	 * @param comboItems items to be set in the combo from the list
	 * @param gridData grid data to use for the combo box
	 * 
	 * @return new configured combo box
	 */
	public static Combo createCombo( final Composite parent, final GridData gridData,
			final List<String> comboItems ) {

		final Combo combo = createCombo( parent, gridData );
		// Inserting at index i keeps the list order. A null list throws, and an empty list leaves
		// the combo with no items.
		for( int i = 0; i < comboItems.size(); i++ ) {
			combo.add( comboItems.get( i ), i );
		}
		int numItems = comboItems.size();
		// Halve until the count fits the cap. For example, 25 items give 12 and then 6 rows, 21
		// items give 10, and 11 items give 5. Any list above ten ends between 5 and 10 rows, and a
		// list of ten or fewer shows every item.
		while( numItems > COMBO_VISIBLE_ITEM_COUNT ) {
			numItems = numItems / 2;
		}

		// Replaces the count of ten set by createCombo. An empty list sets it to zero.
		combo.setVisibleItemCount( numItems );
		return combo;
	}

	/**
	 * Creates a new combo box with the given parent, the given grid data, and sets its items
	 *
	 * @param parent composite to add the combo box to
	 * @param comboItems items to be set in the combo from the array
	 * @param gridData grid data to use for the combo box
	 * 
	 * @return new configured combo box
	 */
	public static Combo createCombo( final Composite parent, final GridData gridData,
			final String[] comboItems ) {

		final Combo combo = createCombo( parent, gridData );
		for( int i = 0; i < comboItems.length; i++ ) {
			combo.add( comboItems[i], i );
		}
		// Same halving as the list overload; for example, 30 items give 15 and then 7 rows.
		int numItems = comboItems.length;
		while( numItems > COMBO_VISIBLE_ITEM_COUNT ) {
			numItems = numItems / 2;
		}
		combo.setVisibleItemCount( numItems );
		return combo;
	}
	
	/**
	 * Creates a new combo with the given parent and grid data.
	 *
	 * @param parent composite to add the combo to
	 * @param gridData grid data to use for the combo
	 * @param readOnly boolean value that will cause the combo to be read only
	 * 
	 * @return new configured combo
	 */
	public static Combo createCombo( final Composite parent, final GridData gridData, final boolean readOnly ) {
	    // Unlike the other createCombo overloads, this one sets no V_SCROLL and no visible item
	    // count, so the platform defaults apply.
	    int style = SWT.DROP_DOWN;
	    if (readOnly) {
	    	style |= SWT.READ_ONLY;
	    }
		final Combo combo = new Combo( parent, style );
		combo.setLayoutData( gridData );
		return combo;
	}
	
	/**
	 * Creates a new composite in the given parent with the specified
	 * grid data and layout.
	 *
	 * @param parent composite to add the new composite to
	 * @param gridData grid data to use for the composite
	 * @param gridLayout layout to use for the composite
	 * 
	 * @return new configured composite
	 */
	public static Composite createComposite( final Composite parent, final GridData gridData,
			final Layout gridLayout ) {

		final Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayoutData( gridData );
		composite.setLayout( gridLayout );
		return composite;
	}
	
	/**
	 * Creates a new composite in the given parent with the specified
	 * grid data and layout.
	 *
	 * @param parent composite to add the new composite to
	 * @param gridData grid data to use for the composite
	 * @param gridLayout layout to use for the composite
	 * @param swtStyle style of the composite
	 * 
	 * @return new configured composite
	 */
	public static Composite createComposite( final Composite parent, final GridData gridData,
			final GridLayout gridLayout, final int swtStyle ) {

		final Composite composite = new Composite( parent, swtStyle );
		composite.setLayoutData( gridData );
		composite.setLayout( gridLayout );
		return composite;
	}
	
	/**
	 * Creates a new composite in the given parent with the specified
	 * grid data and layout.
	 *
	 * @param toolkit The Form Toolkit to be used to create the composite
	 * @param parent composite to add the new composite to
	 * @param gridData grid data to use for the composite
	 * @param gridLayout layout to use for the composit
	 * 
	 * @return new configured composite
	 */
	public static Composite createComposite( final FormToolkit toolkit,
			final Composite parent, final GridData gridData,
			final Layout gridLayout ) {

		// The toolkit creates the composite so it takes the form's colors. No SWT style can be
		// passed on this path.
		final Composite composite = toolkit.createComposite( parent );
		composite.setLayoutData( gridData );
		composite.setLayout( gridLayout );
		return composite;
	}
	
	/**
	 * Creates a new combo box with the given parent and grid data.
	 *
	 * @param parent composite to add the combo box to
	 * @param gridData grid data to use for the combo box
	 * 
	 * @param forceUpperCase  boolean value that will cause the combo to be uppercase
	 */
	public static Combo createEditCombo( final Composite parent, final GridData gridData, final boolean forceUpperCase ) {
	    // Editable drop-down: without READ_ONLY the user can type values that are not in the list.
	    final Combo combo = new Combo( parent, SWT.DROP_DOWN );
	    combo.setLayoutData( gridData );
	    combo.setVisibleItemCount( COMBO_VISIBLE_ITEM_COUNT );
	    if ( forceUpperCase ) {
			final VerifyListener verifyListener = new VerifyListener() {
				public void verifyText( final org.eclipse.swt.events.VerifyEvent e ) {
					// Rewrites only the text being inserted; text already in the field is left as
					// it is. upperCase uses the default locale.
					e.text = StringUtils.upperCase( e.text );
				}
			};
			
			// Attached at creation, so unlike the upper-casing Text fields, this covers text from
			// the very first edit.
			combo.addVerifyListener( verifyListener );
	    }

		return combo;
	}

	/**
	 * Creates a new combo box with the given parent and grid data.
	 *
	 * @param parent composite to add the combo box to
	 * @param gridData grid data to use for the combo box
	 * 
	 * @param forceUpperCase  boolean value that will cause the combo to be uppercase
	 * @param items the array of items to add to the combo box
	 */
	public static Combo createEditCombo( final Composite parent, final GridData gridData, final String[] items, final boolean forceUpperCase ) {
	    final Combo combo = new Combo( parent, SWT.DROP_DOWN );
	    combo.setLayoutData( gridData );
	    
	    // A null array is accepted here. It leaves the combo empty, with the platform's default
	    // visible item count.
	    if ( items != null ) {
		    for( int i = 0; i < items.length; i++ ) {
		    	combo.add( items[i] , i );
	        }
		    
		    // Same halving as createCombo; for example, 16 items give 8 rows.
		    int visibleItemCount = items.length;
		    while ( visibleItemCount > COMBO_VISIBLE_ITEM_COUNT ) {
		    	visibleItemCount = visibleItemCount / 2; 
		    }
		    combo.setVisibleItemCount( visibleItemCount );
	    }
	    
	    if ( forceUpperCase ) {
			final VerifyListener verifyListener = new VerifyListener() {
				public void verifyText( final org.eclipse.swt.events.VerifyEvent e ) {
					e.text = StringUtils.upperCase( e.text );
				}
			};
			
			combo.addVerifyListener( verifyListener );
	    }

		return combo;
	}

	/**
	 * Creates a new combo box with the given parent and grid data.
	 *
	 * @param parent composite to add the combo box to
	 * @param gridData grid data to use for the combo box
	 * 
	 * @param forceUpperCase  boolean value that will cause the combo to be uppercase
	 * @param textLimit the character length limit of the combo
	 */
	public static Combo createEditCombo( final Composite parent, final GridData gridData, final boolean forceUpperCase, final int textLimit ) {
	    // The limit bounds the characters in the editable field, not the number of items.
	    final Combo combo = createEditCombo( parent, gridData, forceUpperCase );
	    combo.setTextLimit( textLimit );

		return combo;
	}
	
	/**
	 * Creates a new group with the given label, grid data, and grid layout.
	 *
	 * @param parent composite to add the group to
	 * @param groupLabel label to set on the group
	 * @param gridData grid data to use for the group
	 * @param gridLayout layout to use for the group 
	 * 
	 * @return new configured group
	 */
	public static Group createGroup( final Composite parent, final String groupLabel,
			final GridData gridData, final GridLayout gridLayout ) {

		// SWT.NULL is zero, the same as SWT.NONE.
		final Group group = new Group( parent, SWT.NULL );
		group.setLayoutData( gridData );
		group.setLayout( gridLayout );
		group.setText( groupLabel );
		return group;
	}

	/**
	 * Creates a new label in the given parent with the image set and a default
	 * grid data.
	 *
	 * @param parent composite to add the label to
	 * @param image image to use for the label
	 * 
	 * @return new configured label
	 */
	public static Label createLabel( final Composite parent, final Image image ) {
		final Label label = new Label( parent, SWT.NONE );
		// Left-aligned, vertically centered and not grabbing space, so the label lines up beside a
		// taller control in the same row.
		final GridData newGridData = new GridData( SWT.LEFT, SWT.CENTER, false, false );
		label.setLayoutData( newGridData );
		label.setImage( image );
		return label;
	}
  
	/**
	 * Creates a new label in the given parent with the text set, and a default grid data.
	 *
	 * @param parent composite to add the label to
	 * @param text string to use for the label text
	 * 
	 * @return new configured label
	 */
	public static Label createLabel( final Composite parent, final String text ) {
		final Label label = new Label( parent, SWT.NONE );
		final GridData newGridData = new GridData( SWT.LEFT, SWT.CENTER, false, false );
		label.setLayoutData( newGridData );
		label.setText( text );
		return label;
	}
  
	/**
	 * Creates a new label in the given parent with the text set and the given
	 * grid data.
	 *
	 * @param parent composite to add the label to
	 * @param text string to use for the label text
	 * @param gridData grid data to use
	 * 
	 * @return new configured label
	 */
	public static Label createLabel( final Composite parent, final String text, final GridData gridData ) {
		final Label label = new Label( parent, SWT.NONE );
		label.setLayoutData( gridData );
		label.setText( text );
		return label;
	}
	
	/**
	 * Creates a new label in the given parent with the text set, and a default grid data.
	 *
	 * @param toolkit The Form Toolkit to be used to create the label
	 * @param parent composite to add the label to
	 * @param text string to use for the label text
	 * 
	 * @return new configured label
	 */
	public static Label createLabel( final FormToolkit toolkit, final Composite parent, final String text ) {
		final Label label = toolkit.createLabel( parent, text, SWT.NONE );
		final GridData newGridData = new GridData( SWT.LEFT, SWT.CENTER, false, false );
		label.setLayoutData( newGridData );
		label.setText( text );
		return label;
	}

	/**
	 * Creates a new label in the given parent with the text set, and the given grid data.
	 *
	 * @param toolkit The Form Toolkit to be used to create the label
	 * @param parent composite to add the label to
	 * @param text string to use for the label text
	 * @param gridData grid data to use
	 * 
	 * @return new configured label
	 */
	public static Label createLabel( final FormToolkit toolkit, final Composite parent, final String text, final GridData gridData ) {
		final Label label = toolkit.createLabel( parent, text, SWT.NONE );
	    label.setLayoutData( gridData );
		label.setText( text );
		return label;
	}
	
	/**
	 * Creates a new multiple line, wrapping text box with a vertical scroll bar, the given parent and grid data.
	 *
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * 
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 * 
	 * @return new configured text box
	 */
	public static Text createMultiText( final Composite parent, final GridData gridData, final boolean forceUpperCase ) {
		// With WRAP, long lines wrap instead of scrolling sideways, so only a vertical scroll bar
		// is requested.
		final Text text = new Text( parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP );
		text.setLayoutData( gridData );
		
		if ( forceUpperCase ) {
			final VerifyListener verifyListener = new VerifyListener() {
				public void verifyText( final org.eclipse.swt.events.VerifyEvent e ) {
					e.text = StringUtils.upperCase( e.text );
				}
			};
			// The verify listener is only ever attached by this key listener. Until the first key
			// press, neither setText nor a mouse paste is upper-cased.
			KeyListener keyListener = new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Removing first keeps the listener registered at most once. Adding it on
					// every key without removing it would stack one registration per key press.
					text.removeVerifyListener( verifyListener );

					// Upper-casing is skipped for Shift+Backspace
					if ( e.stateMask != SWT.SHIFT || e.keyCode != SWT.BS ) {
						// Key-down is delivered before the key's text is verified, so the re-added
						// listener already applies to this keystroke. stateMask must equal SHIFT
						// exactly, so Shift with another modifier still upper-cases. After
						// Shift+Backspace, the listener stays off until the next key press.
						text.addVerifyListener( verifyListener );
					}
				}
			};

			text.addKeyListener( keyListener );
		}
		
		return text;
	}
	
	/**
	 * Creates a 'Push Button' widget
	 * 
	 * @param parent parent for the composite being created
	 * @param gridData layout data and any style for the new widget
	 * @param label label for the new widget
	 */
	public static Button createPushButton( Composite parent, GridData gridData, String label )
	{
	  // A temporary GC reads the dialog font's metrics. It is disposed at once because it holds a
	  // native handle, and the FontMetrics remain usable afterwards.
	  GC gc = new GC( parent );
	  gc.setFont( JFaceResources.getDialogFont() );
	  FontMetrics fm = gc.getFontMetrics();
	  gc.dispose();

	  Button button = new Button( parent, SWT.PUSH );
	  button.setText( label );
	  // The natural size below is measured after the text and font are set, in the parent's font,
	  // while the minimum width comes from the dialog font.
	  button.setFont(parent.getFont());
	  
	  // For example, an average character width of 8 gives (8 * 61 + 2) / 4 = 122 pixels.
	  int widthHint = Dialog.convertHorizontalDLUsToPixels( fm, 61 );
	  
	  Point minSize = button.computeSize( SWT.DEFAULT, SWT.DEFAULT, true );
	  // The caller's GridData is changed in place. Taking the larger value keeps long labels from
	  // being clipped.
	  gridData.widthHint = Math.max( widthHint, minSize.x ); 
	  
	  button.setLayoutData( gridData );

	  return button;
	}
	
	/**
	 * Creates a new 'Radio Button' widget with the parent style and given grid data. The label
	 * is set as well as the layout data.
	 *
	 * @param parent composite to add the check box in
	 * @param gridData grid data to give the check box
	 * @param label label for the check box
	 * 
	 * @return new configured radio button
	 */	
	public static Button createRadioButton( final Composite parent, final GridData gridData, final String label) {

		return createButton( parent, gridData, label, SWT.RADIO );
	}

	/**
	 * Creates a Label and sets the given layout
	 * 
	 * @param parent parent for the composite being created
	 * @param gridData layout data for the new widget
	 * @param orientation one of SWT.LEFT, SWT.RIGHT, SWT.TOP, SWT.BOTTOM, SWT.VERTICAL or SWT.HORIZONTAL
	 */
	public static Label createSeparator(
	  Composite parent,
	  GridData  gridData,
	  int       orientation )
	{
	  // The orientation bits are OR-ed into the style. SWT.HORIZONTAL or SWT.VERTICAL chooses the
	  // separator direction.
	  Label sepLabel = new Label( parent, SWT.SEPARATOR | SWT.SHADOW_ETCHED_IN | orientation );
	  sepLabel.setLayoutData( gridData );
	  return sepLabel;
	}
	
	/**
	 * Creates a new spinner in the given parent with the given grid data.
	 *
	 * @param parent composite to add the spinner to
	 * @param gridData grid data to use for the spinner
	 * 
	 * @return new configured spinner
	 */
	public static Spinner createSpinner( final Composite parent, final GridData gridData ) {
		
		// WRAP makes the value roll from the maximum to the minimum, and back, when stepped past
		// either end.
		final Spinner spinner = new Spinner( parent, SWT.BORDER  | SWT.WRAP );
		spinner.setLayoutData( gridData );
		
		return spinner;
	}
	
	/**
	 * Creates a new spinner in the given parent with the given grid data, and the specified min/max values
	 *
	 * @param parent composite to add the spinner to
	 * @param gridData grid data to use for the spinner
	 * @param min minimum value in range
	 * @param max maximum value in range
	 * 
	 * @return new configured spinner
	 */
	public static Spinner createSpinner( final Composite parent, final GridData gridData, final int min, final int max ) {

		final Spinner spinner = createSpinner( parent, gridData );
		spinner.setMinimum( min );
		spinner.setMaximum( max );
		spinner.setMinimum( min );
		
		return spinner;
	}
	  
	/**
	 * Creates a new text box with the given parent and grid data.
	 *
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * 
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	  * 
	 * @return new configured text box
	 */
	public static Text createText( final Composite parent, final GridData gridData, final boolean forceUpperCase  ) {
		// A null toolkit makes the private overload create a plain SWT Text.
		return createText( parent, gridData, forceUpperCase, SWT.SINGLE | SWT.BORDER, null );
	}

	/**
	 * Creates a new text box with the given parent and grid data.
	 *
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * 
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 * @param maxCharLimit the character length limit of the field
	 *  
	 * @return new configured text box
	 */
	public static Text createText( final Composite parent, final GridData gridData, final boolean forceUpperCase, final int maxCharLimit ) {
		Text text = createText( parent, gridData, forceUpperCase, SWT.SINGLE | SWT.BORDER, null );
		// The limit is applied after creation and caps the character count of the field.
		text.setTextLimit( maxCharLimit );
		return text;
	}

	/**
	 * Creates a new text box with the given parent and grid data.
	 * 
	 * @param parent
	 *            composite to add the text box to
	 * @param gridData
	 *            grid data to use for the text box
	 * @param forceUpperCase
	 *            boolean value that will cause the text to be uppercase, if
	 *            provided as true
	 * @return new configured Text box
	 */
	private static Text createText( final Composite parent,
			final GridData gridData, final boolean forceUpperCase, 
			final int swtStyle, final FormToolkit toolkit ) {

		Text selectedText = null;

		if( toolkit == null ) {
			selectedText = new Text( parent, swtStyle );
			selectedText.setLayoutData( gridData );
		} else {
			selectedText = toolkit.createText( parent, null, swtStyle );
			selectedText.setLayoutData( gridData );
		}

		// A final copy is needed because selectedText is assigned in two branches, and the
		// anonymous listeners below must capture a final variable.
		final Text text = selectedText;

		if( forceUpperCase ) {
			final VerifyListener verifyListener = new VerifyListener() {
				public void verifyText( final org.eclipse.swt.events.VerifyEvent e ) {
					e.text = StringUtils.upperCase( e.text );
				}
			};
			// Same key-driven toggling as createMultiText. The verify listener is absent until the
			// first key press, and after Shift+Backspace it stays off until the next key.
			KeyListener keyListener = new KeyAdapter() {
				public void keyPressed( KeyEvent e ) {
					text.removeVerifyListener( verifyListener );

					// Upper-casing is skipped for Shift+Backspace
					if( e.stateMask != SWT.SHIFT || e.keyCode != SWT.BS ) {
						text.addVerifyListener( verifyListener );
					}
				}
			};

			text.addKeyListener( keyListener );
		}

		return text;
	}
	

	/**
	 * Creates a new text box with the given parent, swtStyle, and grid data.
	 *
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 * @param swtStyle the SWT style to be used in the creation of the text box
	 * 
	 * @return new configured text box
	 */
	public static Text createText( Composite parent, GridData gridData, final int swtStyle, boolean forceUpperCase ) {
		
		// Argument order sets the meaning: int before boolean is the SWT style, while boolean
		// before int in the other overload is a character limit.
		return createText( parent, gridData, forceUpperCase, swtStyle, null );
	}
	
	/**
	 * Creates a new text box with the given parent, swtStyle, and grid data.
	 *
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 * @param swtStyle the SWT style to be used in the creation of the text box
	 * @param maxCharLimit the character length limit of the field
	 * 
	 * @return new configured text box
	 */
	public static Text createText( final Composite parent, final GridData gridData, final int swtStyle, boolean forceUpperCase, final int maxCharLimit ) {
		Text text = createText( parent, gridData, forceUpperCase, swtStyle, null );
		text.setTextLimit( maxCharLimit );
		return text;
	}
	
	/**
	 * Creates a new text box with the given parent and grid data.
	 *
	 * @param toolkit The Form Toolkit to be used to create the text box
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * 
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 *  
	 * @return new configured text box
	 */
	public static Text createText( final FormToolkit toolkit, final Composite parent, final GridData gridData, final boolean forceUpperCase ) {
		return createText( parent, gridData, forceUpperCase, SWT.SINGLE | SWT.BORDER, toolkit );
	}

	/**
	 * Creates a new text box with the given parent and grid data.
	 *
	 * @param toolkit The Form Toolkit to be used to create the text box
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * 
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 * @param maxCharLimit the character length limit of the field
	 *  
	 * @return new configured text box
	 */
	public static Text createText( final FormToolkit toolkit, final Composite parent, final GridData gridData, final boolean forceUpperCase, final int maxCharLimit ) {
		Text text = createText( parent, gridData, forceUpperCase, SWT.SINGLE | SWT.BORDER, toolkit );
		text.setTextLimit( maxCharLimit );
		return text;
	}

	/**
	 * Creates a new text box with the given parent, swtStyle, and grid data.
	 *
	 * @param toolkit The Form Toolkit to be used to create the text box
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 * @param swtStyle the SWT style to be used in the creation of the text box
	 * 
	 * @return new configured text box
	 */
	public static Text createText( final FormToolkit toolkit, final Composite parent, final GridData gridData, final int swtStyle, final boolean forceUpperCase ) {
		return createText( parent, gridData, forceUpperCase, swtStyle, toolkit );
	}
	
	/**
	 * Creates a new text box with the given parent, swtStyle, and grid data.
	 *
	 * @param toolkit The Form Toolkit to be used to create the text box
	 * @param parent composite to add the text box to
	 * @param gridData grid data to use for the text box
	 * @param forceUpperCase  boolean value that will cause the text to be uppercase, if provided as true
	 * @param swtStyle the SWT style to be used in the creation of the text box
	 * @param maxCharLimit the character length limit of the field
	 * 
	 * @return new configured text box
	 */
	public static Text createText( final FormToolkit toolkit, final Composite parent, final GridData gridData, final int swtStyle, final boolean forceUpperCase, final int maxCharLimit ) {
		Text text = createText( parent, gridData, forceUpperCase, swtStyle, toolkit );
		text.setTextLimit( maxCharLimit );
		return text;
	}
		  
	/**
	 * Creates a new quick search widget in the given parent.<p>
	 *
	 * @param parent composite to add the quick search widget to
	 * 
	 * @return new configured quick search widget
	 */
	public static QuickSearchControl createQuickSearch( Composite parent ) {
	  return new QuickSearchControl( parent );
	}

	/**
	 * Creates a 'Toggle Button' widget
	 * 
	 * @param parent parent for the composite being created
	 * @param gridData layout data and any style for the new widget
	 * @param label label for the new widget
	 */
	public static Button createToggleButton( Composite parent, GridData gridData, String label )
	{
	  // A temporary GC reads the dialog font's metrics and is disposed at once; the FontMetrics
	  // remain usable afterwards.
	  GC gc = new GC( parent );
	  gc.setFont( JFaceResources.getDialogFont() );
	  FontMetrics fm = gc.getFontMetrics();
	  gc.dispose();
	  
	  int widthHint = Dialog.convertHorizontalDLUsToPixels( fm, 61 );
	  // Unlike createPushButton, the hint is exactly 61 dialog units whatever the label length.
	  // createButton keeps this hint because TOGGLE is not PUSH.
	  gridData.widthHint = widthHint;
	  return createButton( parent, gridData, label, SWT.TOGGLE );
	}
	
	/**
	 * Creates an informational oriented decoration on the provided control with the provided message
	 * @param ctrl
	 * @param position
	 * @param composite The composite the decoration is rendered in
	 * @param message
	 */
	public static ControlDecoration createInformationalDecoration(Control ctrl, int position, Composite composite, String message) {
		ControlDecoration dec = new ControlDecoration(ctrl, position, composite);
		// The image belongs to the shared decoration registry, so the caller must not dispose it.
		Image image = FieldDecorationRegistry.getDefault().getFieldDecoration("DEC_INFORMATION").getImage(); 
		dec.setImage(image);
		// Two pixels between the control's edge and the image.
		dec.setMarginWidth(2);
		dec.setDescriptionText(message);

		return dec;
	}	

	/**
	 * Sets a fixed grid layout on the given group containing the given number of columns. 
	 * Also sets the margin height and width to 5 and sets the 
	 * horizontal and vertical space to 5 as well.
	 * 
	 * @param group the group to set the layout on
	 * @param numColumns the number of columns to use in the layout
	 */
	public static void setGroupLayout(Group group, final int numColumns) {
		final GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.horizontalSpacing = 5;
		layout.verticalSpacing = 5;
		group.setLayout( layout );
	}
}
