package com.elnetec.frameworks.workbench.utils.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * An extension of the org.eclipse.jface.wizard.WizardPage class.
 *
 */
public abstract class ElnetecWizardPage extends WizardPage
{

  /**
   * Constructor
   * @param pageName
   */
  protected ElnetecWizardPage(String pageName)
  {
    super(pageName);
  }

  /*
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public final void createControl(Composite parent)
  {
    // createControl is final, so subclasses supply createPageControls instead. Dialog units must
    // be ready before those controls convert them.
    initializeDialogUnits(parent);

    ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    scrolledComp.setLayoutData(gridData);
    scrolledComp.setExpandHorizontal(true);
    scrolledComp.setExpandVertical(true);
    scrolledComp.setLayout(new GridLayout(1, true));
    
    // Subclasses must create the body with scrolledComp as its parent, because it becomes the
    // scrolled content.
    Composite bodyComp = createPageControls(scrolledComp);
    scrolledComp.setContent(bodyComp);
    scrolledComp.setBackground(bodyComp.getBackground());
    scrolledComp.setBackgroundMode(bodyComp.getBackgroundMode());

    addResizeListener(scrolledComp);

    // Applied after the body exists, so every control in it gets the dialog font.
    Dialog.applyDialogFont(scrolledComp);
    
    setControl(scrolledComp);
  }

  /**
   * Add the resize listener to resize the custom scrolled composite based on the size of its 
   * contents.
   * 
   * @param scrolledComp The scrolled composite.
   */
  protected void addResizeListener(final ScrolledComposite scrolledComp)
  {
    scrolledComp.addControlListener(new ControlAdapter() 
    {
      public void controlResized(ControlEvent e) 
      {
        // Recomputed on each resize, so scroll bars appear once the page is smaller than the
        // body's preferred size.
        scrolledComp.setMinSize(scrolledComp.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT));
      }
    });
  }
  
  /**
   * Create the wizard page controls.
   * 
   * @param parent The parent composite.
   */
  protected abstract Composite createPageControls(Composite parent);
  
  /**
   * Can the wizard move to the next page from this page?
   * 
   * @return Can next be performed?
   */
  public boolean canPerformNext()
  {
	  // Returning false blocks Next only when the page is shown in a ElnetecWizardDialog.
	  return true;
  }
  
  /**
   * Perform finish on this page.
   */
  public void performFinish()
  {
  }
  
}
