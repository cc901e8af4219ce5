/*
 * Stand-in for the mainframe client library's XML request interface (com.elnetec.ecc.core.util):
 * an object that writes itself as a request.
 */
package com.elnetec.ecc.core.util;

/**
 * A request object that writes itself as XML.
 */
public interface XMLGenBase
{
	/**
	 * Appends the request's XML to the buffer.
	 *
	 * @throws MissingRequiredData
	 *             when a value the request needs is not set
	 */
	void genXML(StringBuffer bfr) throws MissingRequiredData;
}
