/*
 * Declares an empty public class with no fields or methods.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

public class testcopyright
{
}
