/*
 * Keeps one editor choice in a static field that all callers share; each call to the setter
 * replaces the previous value.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

public class TopazOverrideResult {
	
	/**
	 * Stays null until setEditorChosen is first called.
	 */
	private static String editorChosen;

	public static String getEditorChosen() {
		return editorChosen;
	}

	public static void setEditorChosen(String editorChosen) {
		TopazOverrideResult.editorChosen = editorChosen;
	}

}
