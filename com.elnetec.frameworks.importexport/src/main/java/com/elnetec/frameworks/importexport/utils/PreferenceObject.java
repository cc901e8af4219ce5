/*
 * Base for typed preference entries, where each subclass pairs a store key with one of these type
 * names and turns the stored value into a String.
 */
package com.elnetec.frameworks.importexport.utils;

import org.eclipse.jface.preference.IPreferenceStore;

public abstract class PreferenceObject {

    public final static String PREFERENCE_STRING  = "string";
    public final static String PREFERENCE_INT     = "int";
    public final static String PREFERENCE_LONG    = "long";
    public final static String PREFERENCE_BOOLEAN = "boolean";
    public final static String PREFERENCE_FLOAT   = "float";
    public final static String PREFERENCE_DOUBLE  = "double";

    private final String m_key;

    public PreferenceObject(String key) {
        m_key = key;
    }

    public String getKey() {
        return m_key;
    }

    /**
     * Each subclass returns the constant that matches the getter it uses in getData.
     */
    public abstract String getDataType();

    /**
     * The value is read from the given store on every call, and nothing is cached here.
     */
    public abstract String getData(IPreferenceStore prefStore);
}
