/*
 * Sets the default for the reset-compatibility-warning flag in the plug-in's preference store.
 * initializeDefaultPreferences fetches that store from the activator and passes it to a private
 * helper that registers the default.
 */
package com.elnetec.frameworks.compuwarepreferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The AbstractPreferenceInitializer class for Elnetec Plugin
 * 
 *
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer
{
  /**
   * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
   */
  public void initializeDefaultPreferences()
  {
    IPreferenceStore pluginStore = ElnetecPreferencesActivator.getDefault().getPreferenceStore();
    initializeDefaultElnetecPreferences(pluginStore);
  }
  
  /**
   * This method sets up the default plug-in storage.
   * @param pluginStore
   */
  private static void initializeDefaultElnetecPreferences(IPreferenceStore pluginStore)
  {
    // A null store falls back to the same activator lookup the public entry point uses.
    if (pluginStore == null)
    {
      pluginStore = ElnetecPreferencesActivator.getDefault().getPreferenceStore();
    }
    // setDefault changes only the default layer, so the flag reads false until a value is
    // explicitly stored, and stored values are kept.
    pluginStore.setDefault(ElnetecPreferenceConstants.P_RESET_COMPATIBILITY_WARNING_MESSAGES, false);
  }
}
