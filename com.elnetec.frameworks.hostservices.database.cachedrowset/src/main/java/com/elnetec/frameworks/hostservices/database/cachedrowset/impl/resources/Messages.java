/*
 * Holds the localized message texts for the cached row set code as public static String fields.
 * When the class is first loaded, the static initializer passes BUNDLE_NAME and this class to
 * Eclipse NLS, which fills each field from the bundle entry whose key equals the field name.
 * Callers then read the fields directly, for example as SQLException messages.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends ElnetecNLS {
	/**
	 * Fully qualified base name of the bundle, ending in messages in this package, so moving or
	 * renaming the package requires updating this string too.
	 */
	private static final String BUNDLE_NAME = "com.elnetec.frameworks.hostservices.database.cachedrowset.impl.resources.messages"; //$NON-NLS-1$

	/**
	 * Each field name must match a bundle key exactly, so renaming a field also means renaming its
	 * key.
	 */
	public static String CachedRowSetImpl_invalidkeycols;

	public static String CachedRowSetImpl_opnotsupported;

	public static String CachedRowSetImpl_invalidcursorpos;

	public static String CachedRowSetImpl_invalidcursoroperation;
	public static String CachedRowSetImpl_datatypemismatch;

	public static String CachedRowSetImpl_invalidopinsert;

	public static String CachedRowSetImpl_invalidcolindex;

	public static String CachedRowSetImpl_invalidcolname;

	public static String CachedRowSetImpl_clonefailed;

	public static String CachedRowSetImpl_invalidcursortype;

	public static String CachedRowSetImpl_metadatamissing;

	public static String CachedRowSetImpl_invalidcolumncount;

	public static String CachedRowSetImpl_columnnamemissing;

	public static String CachedRowSetImpl_booleanfail;

	public static String CachedRowSetImpl_bytefail;

	public static String CachedRowSetImpl_shortfail;

	public static String CachedRowSetImpl_intfail;

	public static String CachedRowSetImpl_longfail;

	public static String CachedRowSetImpl_floatfail;

	public static String CachedRowSetImpl_doublefail;

	public static String CachedRowSetImpl_bigdecimalfail;

	public static String CachedRowSetImpl_timestampfail;

    
	public static String SynchProviderRSImpl_locking;
	public static String InsertRow_novalue;
	public static String RowSetWritter_keysnotfounderror;
	public static String RowSetWritter_uniquerownotfound;
	
	public static String DriverHelper_unable_to_get_unique_lob;
	public static String DriverHelper_unable_to_load_lob;
	
	static {
		// initialize message bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
