/*
 * Stand-in for the mainframe client library's XML parse interface (com.elnetec.ecc.core.util):
 * an object the answer parser builds from an element and feeds with the element's children.
 */
package com.elnetec.ecc.core.util;

/**
 * An object built from an answer element. The parser hands it each child element: a mapped
 * child as the object built from it, any other child as its text in a {@link StringBuffer}.
 */
public interface XMLParseBase
{
	/**
	 * @param tag
	 *            the child element's name
	 * @param obj
	 *            the child's object, or its text as a StringBuffer
	 */
	void accept(String tag, Object obj);
}
