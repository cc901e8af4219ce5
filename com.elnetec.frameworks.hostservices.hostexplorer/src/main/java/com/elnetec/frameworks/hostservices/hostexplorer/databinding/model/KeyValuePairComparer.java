package com.elnetec.frameworks.hostservices.hostexplorer.databinding.model;

import java.util.Objects;

import org.eclipse.jface.viewers.IElementComparer;

/**
 * An element comparer that treats KeyValuePair elements with the same name as equal.
 */
public class KeyValuePairComparer implements IElementComparer 
{
	/**
	 * Equality uses name only and ignores displayName. Both arguments must be KeyValuePair and the
	 * first must have a non-null name, else this throws.
	 */
	public boolean equals(Object a, Object b) 
	{
		KeyValuePair testElement1 = (KeyValuePair)a;
        KeyValuePair testElement2 = (KeyValuePair)b;
        return testElement1.getName().equals(testElement2.getName());
	}

	public int hashCode(Object element) 
	{
        return Objects.hashCode(((KeyValuePair)element).getName());
	}

}
