package com.elnetec.frameworks.workbench.diagnostic.trace;

import java.util.Map;

/**
 * Interface for on/off switch.
 */
public interface ISwitch  {
    // Referenced classes and attributes
    public static final String PROPERTY_CLASS = "class";
    
    // Interface Methods and Constants
    public static final String EXT_POINT = "com.elnetec.frameworks.workbench.diagnostic.trace";
    /**
     * The command id is built from the extension point id, for example EXT_POINT + ".switchCmd".
     */
    public static final String SWITCH_COMMAND = EXT_POINT + ".switchCmd"; 
    /**
     * The id of the command state that HandlerUtil.toggleCommandState flips.
     */
    public static final String TOGGLE_STATE = "org.eclipse.ui.commands.toggleState";
    
    /**
     * Turn on switch.
     */
    public void on();
    
    /**
     * Turn off switch.
     */
    public void off();
    
    /**
     * Perform after session login.
     * 
     * @param args Command arguments
     */
    public void afterLogin(Map<String, Object> args);
    
    /**
     * Perform before session logout.
     * 
     * @param args Command arguments
     */
    public void beforeLogout(Map<String, Object> args);
    
    /**
     * Return this switch's context data.
     * 
     * @return Map of context data
     */
    public Map<String,Object> getContextMap();
}
