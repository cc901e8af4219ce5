/*
 * Handles the trace toggle command. It flips the command's stored toggle state, then creates an
 * object for every class contributed to the trace extension point and switches each one on or off
 * to match. The previous state returned by the toggle decides the direction.
 */
package com.elnetec.frameworks.workbench.diagnostic.trace;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.handlers.HandlerUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwitchCommand extends AbstractHandler implements IHandler {
    
    private static final Logger log = LoggerFactory.getLogger(SwitchCommand.class);
    
    public Object execute(ExecutionEvent event) throws ExecutionException {
        Command command = event.getCommand();
        // Returns the state from before the flip, so false means tracing was off and is now being
        // switched on.
        boolean oldState = HandlerUtil.toggleCommandState(command);
        
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extPoint = registry.getExtensionPoint(ISwitch.EXT_POINT);
        if (extPoint != null) {
            IConfigurationElement[] extensions = extPoint.getConfigurationElements();
            for (IConfigurationElement extension : extensions) {                
                try {
                    // Each execution builds new switch objects, so on and off reach different
                    // instances. A CoreException for one contribution is logged, and the loop goes
                    // on to the rest.
                    ISwitch traceSwitch = (ISwitch) extension.createExecutableExtension(ISwitch.PROPERTY_CLASS);
                    if (!oldState) {                        
                        traceSwitch.on();
                    }
                    else {
                        traceSwitch.off();
                    }
                }
                catch (CoreException x) {
                    log.error("Unable to create ISwitch extension", x);
                }
            }
        }
        log.info(String.format("Trace on/off: oldValue=%s", oldState));
        return null;
    }
}
