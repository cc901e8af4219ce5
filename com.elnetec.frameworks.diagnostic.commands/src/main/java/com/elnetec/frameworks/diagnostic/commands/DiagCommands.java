/*
 * Adds the diagList and diagSave commands to the Equinox OSGi console, which runs a public method
 * named with a leading underscore when the matching command is typed. Each command makes its own
 * DiagnosticCollectionManager, prints its results through the CommandInterpreter, and on a
 * DiagnosticException prints the message and stack frames instead of rethrowing.
 */
package com.elnetec.frameworks.diagnostic.commands;

import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;
import com.elnetec.frameworks.diagnostic.collection.DiagnosticCollectionManager;
import com.elnetec.frameworks.diagnostic.collection.IDiagnosticCollectionManager;

import java.io.File;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.service.component.ComponentContext;

/**
 * Provides Diagnostic Commands
 */
@SuppressWarnings("restriction")
public class DiagCommands implements CommandProvider {

    // the help string used when learning about our commands
    private static final String HELP = "---Acme Diagnostic Framework---\n"
            + "\t diagSave - save diagnostic data components (w/ optional 'filter')\n"
            + "\t diagList - list diagnostic data components\n";

    /**
     * Set only in activate when the component starts.
     */
    private ComponentContext ctxComponent;

    /**
     * @see org.eclipse.osgi.framework.console.CommandProvider#getHelp()
     */
    @Override
    public String getHelp() {
        // The console shows this text when help is requested.
        return HELP;
    }

    /**
     * Used during instantiation
     * 
     * @param context component context
     */
    public void activate(ComponentContext context) {
        ctxComponent = context;
    }

    /**
     * Used at termination
     * 
     * @param context component context
     */
    protected void deactivate(ComponentContext context) {
    }

    /**
     * Provides a listing of all diagnostic data providers available
     * 
     * @param ci command interpreter
     */
    public void _diagList(CommandInterpreter ci) {
        ci.println("Listing Diagnostic Data...");
        try {
            // A new manager is built on every call rather than held in a field.
            IDiagnosticCollectionManager diagManager = new DiagnosticCollectionManager();
            // Each description prints on its own line through toString, so an empty list prints
            // only the heading.
            for (IDiagnosticDataDescription description : diagManager.listDiagnosticDataDescriptions()) {
                ci.println("...diagnostic data: " + description.toString());
            }
        } catch (DiagnosticException e) {
            ci.println("ERROR: unable to list diagnostic data - " + e.getMessage());
            // Each stack frame goes to the console prefixed with "...", so the failure shows there
            // and is not thrown back.
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                ci.println("..." + stackTraceElement.toString());
            }
        }
    }

    /**
     * Provides the capability to save captured diagnostic data.
     * 
     * @param ci command interpreter
     */
    public void _diagSave(CommandInterpreter ci) {
        ci.println("Saving Diagnostic Data...");
        // nextArgument gives null when no argument follows the command, and that null goes to
        // saveData unchanged as the filter.
        String filter = ci.nextArgument();

        DiagnosticCollectionManager diagManager = new DiagnosticCollectionManager();

        try {
            File file = diagManager.saveData(filter);
            // The report is read from the same manager only after saveData has returned.
            String output = diagManager.getDiagnosticCaptureReport().toString();
            ci.print(output);
            // Prints the absolute path of the file that saveData returned.
            ci.println(String.format("Diagnostic data file is '%s'.", file.getAbsolutePath()));
        } catch (DiagnosticException e) {
            ci.println("ERROR: unable to save diagnostic data - " + e.getMessage());
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                ci.println("..." + stackTraceElement.toString());
            }
        }
    }
}
