/*
 * Rule-based text scanners treat as whitespace every character that Java's Character.isWhitespace
 * accepts.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.editors.util;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

public class WhitespaceDetector implements IWhitespaceDetector{

	  public boolean isWhitespace(char c) {
	     return Character.isWhitespace(c);
	   }
}
