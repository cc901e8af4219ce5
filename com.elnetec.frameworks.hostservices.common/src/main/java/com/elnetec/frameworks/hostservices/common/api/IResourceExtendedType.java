/*
 * One-letter String codes for extended file types; the letters do not follow the names, so GDG is
 * "B" and PATH is "R".
 */
package com.elnetec.frameworks.hostservices.common.api;

public interface IResourceExtendedType {

	// For Files
	public static final String CLUSTER = "C";

	public static final String GDG = "B";

	public static final String DATA_COMPONENT = "D";

	public static final String GDS = "H";

	public static final String INDEX_COMPONENT = "I";

	public static final String PATH = "R";

	public static final String ALIAS = "X";

}
