/*
 * Edits the pop-up notification settings kept in the plug-in's preference store: display time,
 * fade interval, fade-in and fade-out step counts, and five colors. createContents builds spinners
 * and color editors and fills them from the store. Its preview button shows an EventPopup built
 * from the current, unsaved widget values. performOk runs the okToLeave range checks and writes
 * the values back only if they pass. performDefaults puts the defaults into the store and the
 * widgets. The widget fields stay null until createContents runs, so every later method checks
 * each one for null before using it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification;

import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.EventPopup;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;

/**
 * PopUpPreferencePage
 */
@SuppressWarnings("restriction")
public class PopUpPreferencePage 
	extends PreferencePage 
	implements INotificationPreferencePage 
{
   //
   // edit boundaries
   private final static int MIN_DISPLAYTIME = 1;
   /**
    * Each MIN/MAX pair is used twice: as the range given to the spinner in createContents and as
    * the range okToLeave checks. Changing a constant therefore changes both the editor and the
    * validation.
    */
   private final static int MAX_DISPLAYTIME = 99;
   private final static int MIN_FADETIME = 1;
   private final static int MAX_FADETIME = 999;
   private final static int MIN_STEP = 1;
   private final static int MAX_STEP = 255; 
   /**
    * INCREMENT_STEP is the change per arrow click, and PAGE_STEP the change per page-up or
    * page-down on every spinner.
    */
   private final static int INCREMENT_STEP = 1;
   private final static int PAGE_STEP = 10;
   
   //
   // data
   private Spinner m_DisplayTime;
   /**
    * Like m_DisplayTime, these hold the spinners for the remaining numeric settings. Each is
    * stored under its own key in performOk.
    */
   private Spinner m_FadeTime;
   private Spinner m_FadeInSteps;
   private Spinner m_FadeOutSteps;
   /**
    * Each color editor is bound to one store key and reads and writes that key itself through
    * load, loadDefault and store.
    */
   private ColorFieldEditor m_TitleColor;
   private ColorFieldEditor m_TextColor;
   private ColorFieldEditor m_TopColor;
   private ColorFieldEditor m_BottomColor;
   private ColorFieldEditor m_BorderColor;
   
	/**
	 * Construct an instance of PopUpPreferencePage.<br>
	 */
   public PopUpPreferencePage() 
   {
      // The title comes from the message bundle. The constructor then hides the Defaults and Apply
      // buttons and points the page at the activator's store, which every later getPreferenceStore
      // call uses.
      super(HostExplorerMessages.preference_page_popup_title);
      
      // no defaults/apply
      noDefaultAndApplyButton();
      
      // our settings, prefs
      setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
   }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Control createContents(Composite parent)
	{
	   //
	   // Generic Options layout
	   //
	   GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
	   // Two columns hold one label and its editor per row. The group and the inner composite
	   // share this layout, each with its own GridData.
	   GridLayout gridLayout = new GridLayout(2, false);
	   // The outer composite holds the settings group in one row and the separator label and
	   // preview button below it.
	   Composite mainComposite = SWTFactory.createComposite(parent, gridData, gridLayout);

      // layout for the first spinner; each spinner needs its own GridData
	   GridData spinnerData = new GridData(SWT.FILL, SWT.TOP, false, true);
      
	   // dialog group
      Group groupDialog = SWTFactory.createGroup(mainComposite, HostExplorerMessages.preferences_notification_dialoggroup, new GridData(SWT.FILL, SWT.TOP, true, true), gridLayout);
      // The inner composite of the group is where each label/editor pair is laid out in the two
      // columns.
      Composite groupDialogComp = SWTFactory.createComposite(groupDialog, new GridData(SWT.FILL, SWT.TOP, true, true), gridLayout);

      // display, fade
      SWTFactory.createLabel(groupDialogComp, HostExplorerMessages.preferences_notification_dialogdisplay);
      // getInt gives 0 when the key has no value and no default. SWT Spinner.setSelection moves an
      // out-of-range value into the minimum/maximum range, so such a value shows as 1 here.
      m_DisplayTime = SWTFactory.createSpinner(groupDialogComp, spinnerData, MIN_DISPLAYTIME, MAX_DISPLAYTIME);
      m_DisplayTime.setIncrement(INCREMENT_STEP);
      m_DisplayTime.setPageIncrement(PAGE_STEP);
      m_DisplayTime.setSelection(getPreferenceStore().getInt("eventPopupDialogDisplayTime"));
      m_DisplayTime.setTextLimit(3);
      
      SWTFactory.createLabel(groupDialogComp, HostExplorerMessages.preferences_notification_dialogfade);
      // A fresh GridData is used for each spinner, because SWT layout data must not be shared
      // between controls.
      m_FadeTime = SWTFactory.createSpinner(groupDialogComp, new GridData(SWT.FILL, SWT.TOP, false, true), MIN_FADETIME, MAX_FADETIME);
      m_FadeTime.setIncrement(INCREMENT_STEP);
      m_FadeTime.setPageIncrement(PAGE_STEP);
      m_FadeTime.setSelection(getPreferenceStore().getInt("eventPopupDialogFadeTime"));
      m_FadeTime.setTextLimit(4);

      SWTFactory.createLabel(groupDialogComp, HostExplorerMessages.preferences_notification_dialogfadein);
      m_FadeInSteps = SWTFactory.createSpinner(groupDialogComp, new GridData(SWT.FILL, SWT.TOP, false, true), MIN_STEP, MAX_STEP);
      m_FadeInSteps.setIncrement(INCREMENT_STEP);
      m_FadeInSteps.setPageIncrement(PAGE_STEP);
      m_FadeInSteps.setSelection(getPreferenceStore().getInt("eventPopupDialogFadeInSteps"));
      m_FadeInSteps.setTextLimit(3);

      SWTFactory.createLabel(groupDialogComp, HostExplorerMessages.preferences_notification_dialogfadeout);
      m_FadeOutSteps = SWTFactory.createSpinner(groupDialogComp, new GridData(SWT.FILL, SWT.TOP, false, true), MIN_STEP, MAX_STEP);
      m_FadeOutSteps.setIncrement(INCREMENT_STEP);
      m_FadeOutSteps.setPageIncrement(PAGE_STEP);
      m_FadeOutSteps.setSelection(getPreferenceStore().getInt("eventPopupDialogFadeOutSteps"));
      m_FadeOutSteps.setTextLimit(3);
      
      // title color
      m_TitleColor = new ColorFieldEditor(
			"eventPopupDialogTitleColor",
			HostExplorerMessages.preferences_notification_title_color, groupDialogComp);
      // The order is needed: setPage lets the editor report to this page, and setPreferenceStore
      // must come before load, because load reads the current color for the key from that store.
      m_TitleColor.setPage(this);
      m_TitleColor.setPreferenceStore(this.getPreferenceStore());
      m_TitleColor.load();

      // text color
      m_TextColor = new ColorFieldEditor(
			"eventPopupDialogTextColor",
			HostExplorerMessages.preferences_notification_text_color, groupDialogComp);
      m_TextColor.setPage(this);
      m_TextColor.setPreferenceStore(this.getPreferenceStore());
      m_TextColor.load();
      
      // top content color
      m_TopColor = new ColorFieldEditor(
			"eventPopupDialogTopColor",
			HostExplorerMessages.preferences_notification_top_color, groupDialogComp);
      m_TopColor.setPage(this);
      m_TopColor.setPreferenceStore(this.getPreferenceStore());
      m_TopColor.load();
      
      // bottom content color
      m_BottomColor = new ColorFieldEditor(
			"eventPopupDialogBottomColor",
			HostExplorerMessages.preferences_notification_bottom_color, groupDialogComp);
      m_BottomColor.setPage(this);
      m_BottomColor.setPreferenceStore(this.getPreferenceStore());
      m_BottomColor.load();

      // border content color
      m_BorderColor = new ColorFieldEditor(
			"eventPopupDialogBorderColor",
			HostExplorerMessages.preferences_notification_border_color, groupDialogComp);
      m_BorderColor.setPage(this);
      m_BorderColor.setPreferenceStore(this.getPreferenceStore());
      m_BorderColor.load();
      
      //
      // bottom line for separation
      SWTFactory.createLabel(mainComposite, "");
      
      //
      // preview button

      // preview button layout
      gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
      
      // The button is laid out left-aligned and not stretched, below the separator label.
      Button preview = SWTFactory.createButton(mainComposite, gridData, HostExplorerMessages.preferences_notification_preview, SWT.PUSH);
      preview.addSelectionListener(new SelectionAdapter() 
      {
         /* (non-Javadoc)
          * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
          */
         public void widgetSelected(SelectionEvent e) 
         {
            // create a dialog
            EventPopup dialog = EventPopup.createInstance();
            // The preview reads the widgets, not the store, so the user sees edits before pressing
            // OK. The colors come straight from each editor's color selector.
            dialog.setDisplayTime(m_DisplayTime.getSelection());
            dialog.setFadeInterval(m_FadeTime.getSelection());
            RGB rgbColor = m_TitleColor.getColorSelector().getColorValue();
            dialog.setTitleColor(rgbColor);
            rgbColor = m_TextColor.getColorSelector().getColorValue();
            dialog.setTextColor(rgbColor);
            // The top and bottom colors are passed together as the two content-area colors of the
            // dialog.
            dialog.setContentAreaColors(m_TopColor.getColorSelector().getColorValue(),m_BottomColor.getColorSelector().getColorValue());
            dialog.setBorderColor(m_BorderColor.getColorSelector().getColorValue());
            
            // show the preview
            dialog.preview();
         }
      });
      
      return parent;
	}
	
	/* (non-Javadoc)
	 * @see INotificationPreferencePage#okToLeave()
	 */
	public boolean okToLeave()
	{
	   // Every failing check sets the error message, so when several fields are out of range the
	   // message shown is the one for the last failing field checked. For example, display time 0
	   // and fade time 1000 leave the fade-time message. The result is false if any check fails.
	   boolean okToLeave = true;
	   
	   // display time
	   if (m_DisplayTime != null)
	   {
         // A null field means the contents were never created, so there is nothing to validate and
         // that field passes.
         if ((m_DisplayTime.getSelection() < MIN_DISPLAYTIME) || (m_DisplayTime.getSelection() > MAX_DISPLAYTIME))
         {
            // The message template is filled with the allowed minimum and maximum, e.g. 1 and 99
            // for display time.
            String errMsg = HostExplorerMessages.bind(HostExplorerMessages.preferences_notification_invalid_displaytime, 
                                                      Integer.valueOf(MIN_DISPLAYTIME), Integer.valueOf(MAX_DISPLAYTIME));
            setErrorMessage(errMsg);
            okToLeave = false;
         }
	   }
	   // fade time
	   if (m_FadeTime != null)
	   {
         // The fade time must stay within 1 to 999.
         if ((m_FadeTime.getSelection() < MIN_FADETIME) || (m_FadeTime.getSelection() > MAX_FADETIME))
         {
            setErrorMessage(HostExplorerMessages.preferences_notification_invalid_fadetime);
            String errMsg = HostExplorerMessages.bind(HostExplorerMessages.preferences_notification_invalid_fadetime, 
                                                      Integer.valueOf(MIN_FADETIME), Integer.valueOf(MAX_FADETIME));
            setErrorMessage(errMsg);
            okToLeave = false;
         }
	   }
	   // fade in steps
	   if (m_FadeInSteps != null)
	   {
         // The fade-in and fade-out step counts both use the 1 to 255 range.
         if ((m_FadeInSteps.getSelection() < MIN_STEP) || (m_FadeInSteps.getSelection() > MAX_STEP))
         {
            String errMsg = HostExplorerMessages.bind(HostExplorerMessages.preferences_notification_invalid_fadein_step, 
                                                      Integer.valueOf(MIN_STEP), Integer.valueOf(MAX_STEP));
            setErrorMessage(errMsg);
            okToLeave = false;
         }
	   }
	   // fade out steps
	   if (m_FadeOutSteps != null)
	   {
         if ((m_FadeOutSteps.getSelection() < MIN_STEP) || (m_FadeOutSteps.getSelection() > MAX_STEP))
         {
            String errMsg = HostExplorerMessages.bind(HostExplorerMessages.preferences_notification_invalid_fadein_step, 
                                                      Integer.valueOf(MIN_STEP), Integer.valueOf(MAX_STEP));
            setErrorMessage(errMsg);
            okToLeave = false;
         }
	   }
	   
	   return okToLeave;
	}
	
	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk
	 */
	public boolean performOk()
	{
	   // Validation runs first. Returning false keeps the preference dialog open with the error
	   // message showing, and nothing is written.
	   boolean okToLeave = okToLeave();
	   
	   if ( okToLeave )
	   {
	      // A null store skips saving, but the method still reports success.
	      IPreferenceStore store = this.getPreferenceStore();
	      if ( store != null )
	      {
	         // save items
            if (m_DisplayTime != null)
            {
      	      // save the values
      	      store.setValue("eventPopupDialogDisplayTime", m_DisplayTime.getSelection());
            }
            if (m_FadeTime != null)
            {
      	      // save the values
      	      store.setValue("eventPopupDialogFadeTime", m_FadeTime.getSelection());
            }
            if (m_FadeInSteps != null)
            {
      	      // save the values
      	      store.setValue("eventPopupDialogFadeInSteps", m_FadeInSteps.getSelection());
            }
            if (m_FadeOutSteps != null)
            {
      	      // save the values
      	      store.setValue("eventPopupDialogFadeOutSteps", m_FadeOutSteps.getSelection());
            }
            //
            // save  color
            if (m_TitleColor != null)
            {
               // The color editor writes its current color to its own key in the store set in
               // createContents.
               m_TitleColor.store();
            }
            if (m_TextColor != null)
            {
               m_TextColor.store();
            }
            if (m_TopColor != null)
            {
               m_TopColor.store();
            }
            if (m_BottomColor != null)
            {
               m_BottomColor.store();
            }
            if (m_BorderColor != null)
            {
               m_BorderColor.store();
            }
   	      }
	   }
	   
      return okToLeave;
	}
	
	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	public void performDefaults()
	{
      // The numeric defaults are written to the store right away, not when OK is pressed, and the
      // spinners are set to match. The color editors only show their defaults, which are written
      // when performOk calls store.
      IPreferenceStore store = this.getPreferenceStore();
      if ( store != null )
      {
          //
          // save items
          if (m_DisplayTime != null)
          {
      		  // save the values
      	      int displayTime = store.getDefaultInt("eventPopupDialogDisplayTime");
      	      store.setValue("eventPopupDialogDisplayTime", displayTime);
      	      // The spinner is moved into its range here as well if the default lies outside it.
      	      m_DisplayTime.setSelection(displayTime);
          }
          if (m_FadeTime != null)
          {
              // save the values
       	      int fadeTime = this.getPreferenceStore().getDefaultInt("eventPopupDialogFadeTime");
       	      store.setValue("eventPopupDialogFadeTime", fadeTime);
       	      m_FadeTime.setSelection(fadeTime);
          }
          if (m_FadeInSteps != null)
          {
              // save the values
       	      int steps = store.getDefaultInt("eventPopupDialogFadeInSteps");
       	      store.setValue("eventPopupDialogFadeInSteps", steps);
       	      m_FadeInSteps.setSelection(steps);
          }
          if (m_FadeOutSteps != null)
          {
              // save the values
       	      int steps = store.getDefaultInt("eventPopupDialogFadeOutSteps");
       	      store.setValue("eventPopupDialogFadeOutSteps", steps);
       	      m_FadeOutSteps.setSelection(steps);
        	  }
          //
          // restore default colors
          if (m_TitleColor != null)
          {
             // loadDefault shows the store's default color in the editor, and the editor's store
             // call during performOk saves it.
             m_TitleColor.loadDefault();
          }
          if (m_TextColor != null)
          {
             m_TextColor.loadDefault();
          }
          if (m_TopColor != null)
          {
             m_TopColor.loadDefault();
          }
          if (m_BottomColor != null)
          {
             m_BottomColor.loadDefault();
          }
          if (m_BorderColor != null)
          {
             m_BorderColor.loadDefault();
          }
      }
	}
}
