package com.elnetec.frameworks.workbench.utils.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A wizard dialog that provides simple customizations.
 * <br>
 *
 */
public class ElnetecWizardDialog extends WizardDialog
{

  /**
   * Constructor
   * @param parentShell
   * @param newWizard
   */
  public ElnetecWizardDialog(Shell parentShell, IWizard newWizard)
  {
    super(parentShell, newWizard);
  }

  /*
   * @see org.eclipse.jface.wizard.WizardDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  protected Control createDialogArea(Composite parent)
  {
    Control ctrl = super.createDialogArea(parent);
    
    // force the creation of the progress monitor now, so that the composite is added before the button bar
    getProgressMonitor();

    return ctrl;
  }

  /*
   * @see org.eclipse.jface.wizard.WizardDialog#getProgressMonitor()
   */
  protected IProgressMonitor getProgressMonitor()
  {
    // Runs on every call. The monitor stays hidden with zero height, so it takes no space in the
    // dialog. The cast relies on the superclass returning a ProgressMonitorPart.
    ProgressMonitorPart monitor = (ProgressMonitorPart) super.getProgressMonitor();

    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.heightHint = 0;
    monitor.setLayoutData(gridData);
    monitor.setVisible(false);

    return monitor;
  }

  /*
   * @see org.eclipse.jface.wizard.WizardDialog#buttonPressed(int)
   */
  public void buttonPressed(int buttonId)
  {
    switch (buttonId)
    {
    case IDialogConstants.NEXT_ID:
    	IWizardPage currentPage = getCurrentPage();
    	// Pages that are not a ElnetecWizardPage always advance. A ElnetecWizardPage can
    	// refuse the move.
    	if (!(currentPage instanceof ElnetecWizardPage) || ((ElnetecWizardPage)currentPage).canPerformNext())
    	{
    		super.nextPressed();
    	}
      break;

    case IDialogConstants.FINISH_ID:
    	// performFinish runs on every ElnetecWizardPage in page order before the wizard's own
    	// finish handling, including pages never shown.
    	for (IWizardPage page : getWizard().getPages())
    	{
    		if (page instanceof ElnetecWizardPage)
    		{
    			((ElnetecWizardPage)page).performFinish();
    		}
    	}
    	
    	super.buttonPressed(buttonId);

    	break;

    default:
      super.buttonPressed(buttonId);
    }
  }

}
