package com.elnetec.frameworks.workbench.utils.ui;

import com.elnetec.frameworks.workbench.utils.ui.exceptions.PlatformNotRunningException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.ui.css.swt.theme.ITheme;
import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * This class contains helper methods to provide the most common
 * ways to access different objects on the current run-time workbench.
 */
public class WorkbenchUiUtils {
  /**
   * Protected constructor to not allow instances of the class.
   */
  protected WorkbenchUiUtils() {
    super();
  }

  /**
   * Answers the active workbench window in the runtime.<p>
   * 
   * @return an instance of the workbench window from the runtime environment.<br>
   * Answers NULL if <cite>PlatformUI.isWorkbenchRunning()</cite> returns false.
   */
  public static IWorkbenchWindow getActiveWorkbenchWindow() {
    // Null when the workbench is not running, when no window is active, or when the lookup throws.
    // IWorkbench also answers null for the active window when called off the UI thread.
    IWorkbenchWindow wbWindow = null;

    // Try to get the workbench window ONLY if the Platform is running
    try {
      if (PlatformUI.isWorkbenchRunning()) {
        wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      }
    }
    catch (Exception e) {
      // NOP
    }

    return wbWindow;
  }
  
  /**
   * Answers an array with all the workbench windows available in the workbench.
   * 
   * @return an array with all the workbench windows available in the workbench.
   * <p><b>Note: </b><cite>PlatformNotRunningException</cite> will be thrown if there is no
   * platform at runtime. Call <cite>PlatformUI.isWorkbenchRunning()</cite> to know the current status of the platform.
   */
  public static IWorkbenchWindow[] getWorkbenchWindows() {
    // Unlike getActiveWorkbenchWindow, this throws instead of answering null.
    if (!PlatformUI.isWorkbenchRunning()) {
      throw new PlatformNotRunningException();
    }
    
    // Get current workbench windows
    return PlatformUI.getWorkbench().getWorkbenchWindows();
  }
  
  /**
   * Answers the list of all the opened pages in the workbench.
   * 
   * @return the list of all the opened pages in the workbench.
   * <p><b>Note: </b><cite>PlatformNotRunningException</cite> will be thrown if there is no
   * platform at runtime. Call <cite>PlatformUI.isWorkbenchRunning()</cite> to know the current status of the platform.
   */
  public static List<IWorkbenchPage> getWorkbenchPages() {
    final List<IWorkbenchPage> allPages = new ArrayList<IWorkbenchPage>();

    // Get all pages from all workbench windows
    for (final IWorkbenchWindow currentWindow : getWorkbenchWindows()) {
      // Pages are collected window by window, in the order the workbench returns the windows.
      allPages.addAll(Arrays.asList(currentWindow.getPages()));
    }

    return allPages;
  }
  
  /**
   * Answers the list with all the opened editor references in the workbench.
   * 
   * @return the list with all the opened editor references in the workbench.
   * <p><b>Note: </b><cite>PlatformNotRunningException</cite> will be thrown if there is no
   * platform at runtime. Call <cite>PlatformUI.isWorkbenchRunning()</cite> to know the current status of the platform.
   */
  public static List<IEditorReference> getWorkbenchEditorReferences() {
    final List<IEditorReference> allEditorReferences = new ArrayList<IEditorReference>();
    
    // Get all editor references from all the pages
    for (final IWorkbenchPage currentPage : getWorkbenchPages()) {
      // Throws PlatformNotRunningException through getWorkbenchPages when no workbench is running.
      allEditorReferences.addAll(Arrays.asList(currentPage.getEditorReferences()));
    }
    
    return allEditorReferences;
  }

  /**
   * Answers the active page in the active workbench window.<p>
   * 
   * @return an instance of the active workbench page.
   * @see #getActiveWorkbenchWindow()
   * @see IWorkbenchWindow#getActivePage()
   */
  public static IWorkbenchPage getActivePage() {
    IWorkbenchPage activePage = null;
    IWorkbenchWindow activeWorkbenchWindow = getActiveWorkbenchWindow();

    if (activeWorkbenchWindow != null) {
      activePage = activeWorkbenchWindow.getActivePage();
    }

    return activePage;
  }

  /**
   * Answers the active editor in the active workbench page.<p>
   *
   * @return the active editor in the active workbench window.
   * @see #getActivePage()
   * @see IWorkbenchPage#getActiveEditor()
   */
  public static IEditorPart getActiveEditor() {
    IEditorPart activeEditor = null;
    IWorkbenchPage activePage = getActivePage();

    if (activePage != null) {
      activeEditor = activePage.getActiveEditor();
    }

    return activeEditor;
  }
  
  /**
   * Answers the active part in the active workbench window.<p>
   * 
   * @return the active part in the active workbench window.
   * @see #getActivePage()
   * @see IWorkbenchPage#getActivePart()
   */
  public static IWorkbenchPart getActivePart() {
    IWorkbenchPart activePart = null;
    IWorkbenchPage activePage = getActivePage();

    if (activePage != null) {
      activePart = activePage.getActivePart();
    }

    return activePart;
  }
  
  /**
   * Answers the active part in the active workbench window, looked up in the User-Interface Thread.<p>
   * 
   * @return the active part in the active workbench window.
   */
  public static IWorkbenchPart getActivePartFromUiThread() {
    // One-element holder: the anonymous Runnable cannot assign a local, and syncExec blocks until
    // run() finishes, so the read below sees its result. There is no running check here, and
    // PlatformUI.getWorkbench throws IllegalStateException when no workbench exists.
    final IWorkbenchPart[] activePart = new IWorkbenchPart[1];
   
    PlatformUI.getWorkbench().getDisplay().syncExec( new Runnable() {
      public void run() {
        // Get the current active part
        activePart[0] = WorkbenchUiUtils.getActivePart();
      }
    });

    return activePart[0];
  }
  /**
   * Answers the active theme when running in the User-Interface Thread.<p>
   * 
   * @return the active theme as a string.
   */
private static String getActiveThemeFromUiThread() {
    final String[] theme = new String[1];
    // Without a running workbench, no lookup is made and null is returned.
    if(PlatformUI.isWorkbenchRunning()) {
    PlatformUI.getWorkbench().getDisplay().syncExec( new Runnable() {
      public void run() {
        // The theme engine is published as display data under this key. Without it, or without an
        // active theme, the result stays null.
        IThemeEngine themeEngine = (IThemeEngine) PlatformUI.getWorkbench().getDisplay().getData("org.eclipse.e4.ui.css.swt.theme");
        if(themeEngine != null) {
          ITheme atheme =themeEngine.getActiveTheme();
          if (atheme != null) {
           // Get the active theme name
          theme[0] = atheme.getLabel();
          }
        }   
      }
    });
    }
    return theme[0];
  } 
  
  /**
   * False when the theme cannot be found. Blocks until the UI thread has run the lookup through
   * syncExec.
   */
  public static boolean isDarkTheme() {
    boolean isDarkTheme = false;
    // Get the active theme name
    String theme = getActiveThemeFromUiThread();
    if (theme != null) {
      // Case-sensitive substring match on the theme label.
      isDarkTheme = theme.contains("Dark");
    }

    return isDarkTheme;
  }
  
  /**
   * Answers a center point on the screen that would be used to show a window
   * 
   * @return a <code>Point</code> with the center point.
   */
  public static Point getCenter(Rectangle parentScreen, Point windowSize) {
    // Uses the active workbench window's monitor. getActiveWorkbenchWindow answers null when there
    // is none or when called off the UI thread, and then the primary monitor is used.
    IWorkbenchWindow activeWindow = getActiveWorkbenchWindow();

    Monitor activeMonitor = activeWindow != null ? activeWindow.getShell().getMonitor() : null;

    if (activeMonitor == null) {
      // Display.getCurrent is only non-null on the UI thread.
      activeMonitor = Display.getCurrent().getPrimaryMonitor();
    }

    Rectangle monitorArea = activeMonitor.getClientArea();
    Point centerPoint = Geometry.centerPoint(monitorArea);
    // The window's top is placed two thirds of its height above the monitor's center, then clamped
    // so it stays inside the monitor vertically; x is not clamped. For example, a 1920x1080 area
    // at 0,0 and a 600x400 window give x = 960 - 300 = 660 and y = max(0, min(540 - 266, 1080 -
    // 400)) = 274.
    return new Point(centerPoint.x - (windowSize.x / 2), Math.max(monitorArea.y, Math.min(
        centerPoint.y - (windowSize.y * 2 / 3), monitorArea.y + monitorArea.height - windowSize.y)));
  }

  /**
   * Ensures the Problems View is displayed for the current page
   * in a workbench job.
   */
  public static void showProblemsView() {
    // Display the problems view to show the errors
    WorkbenchJob job = new WorkbenchJob("Show Problems View") {
      public IStatus runInUIThread(IProgressMonitor monitor) {
        IStatus status = Status.OK_STATUS;
        try
        {
          IWorkbenchPage wbPage = WorkbenchUiUtils.getActivePage();
          
          if (wbPage != null)
          {
            wbPage.showView(IPageLayout.ID_PROBLEM_VIEW, null, IWorkbenchPage.VIEW_ACTIVATE);
          }
        }
        catch (PartInitException e)
        {
          // A failure to open the view returns CANCEL_STATUS, so the job ends as cancelled rather
          // than as an error.
          status = Status.CANCEL_STATUS;          
        }          
        return status;
      }
    };
    // The job runs later on the UI thread, so this returns before the view is shown and can be
    // called from any thread.
    job.schedule();
  }

  /**
   * Restores the active workbench window if minimized.
   */
  public static void showActiveWorkbenchWindow() {
    IWorkbenchWindow window = WorkbenchUiUtils.getActiveWorkbenchWindow();
    // Does nothing when there is no active window.
    if(window!=null) {
      Shell shell = window.getShell();
      if(shell!=null) {
        shell.setMinimized(false);
        shell.setFocus();        
      }
    }
  }
}
