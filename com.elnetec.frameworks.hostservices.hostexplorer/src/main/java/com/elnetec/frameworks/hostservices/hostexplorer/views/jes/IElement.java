/*
 * Lets a JES table row return the value for a column label.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.views.jes;

public interface IElement {
	Object getValue(String columnName);
}
