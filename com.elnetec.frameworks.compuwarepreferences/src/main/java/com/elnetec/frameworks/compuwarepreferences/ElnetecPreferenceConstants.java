package com.elnetec.frameworks.compuwarepreferences;

/**
 * Constant definitions for plug-in preferences
 */
public class ElnetecPreferenceConstants {

	// Preference key for the Reset version incompatibility message flag
	public static final String P_RESET_COMPATIBILITY_WARNING_MESSAGES = "resetCompatibilityWarningMessages";
	
	/**
	 * Private constructor, and no other one exists, so the class cannot be instantiated or
	 * subclassed.
	 */
	private ElnetecPreferenceConstants() {
	    //Prevent instantiation of class with only static methods
		//or fields
	}
}
