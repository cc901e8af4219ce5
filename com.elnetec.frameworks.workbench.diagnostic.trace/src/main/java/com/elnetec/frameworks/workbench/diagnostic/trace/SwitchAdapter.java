package com.elnetec.frameworks.workbench.diagnostic.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * An {@link ISwitch} whose methods do nothing; switches override the ones they need.
 */
public class SwitchAdapter implements ISwitch {

    // Context data of this switch, filled by its callers
    private Map<String, Object> contextMap = new HashMap<String, Object>();

    public SwitchAdapter() {}

    public void on() {}

    public void off() {}

    public void afterLogin(Map<String, Object> args) {}

    public void beforeLogout(Map<String, Object> args) {}

    public Map<String, Object> getContextMap() {
        return contextMap;
    }
}
