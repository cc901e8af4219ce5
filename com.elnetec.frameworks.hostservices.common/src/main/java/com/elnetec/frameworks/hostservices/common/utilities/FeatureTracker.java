package com.elnetec.frameworks.hostservices.common.utilities;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * This class is a wrapper for a EnumSet object. It allows the caller to
 * determine if the features in the Enumset are supported by the current server
 * or not.
 */
public class FeatureTracker<T extends Enum<T>>
{
	// Instance Variables
	private EnumSet<T> set;

	/**
	 * Indicates that the current server supports the specified feature.
	 * 
	 * @param feature
	 *            The supported feature.
	 */
	public void addSupport(T feature)
	{
		// The set is created from the first feature because EnumSet.of needs an element to learn
		// the enum type; no Class object is held.
		if (this.set == null)
		{
			this.set = EnumSet.of(feature);
		}
		else
		{
			this.set.add(feature);
		}
	}

	/**
	 * Determines if the enum set for this object is empty or not. A true
	 * indicates that no features have been added to the set.
	 */

	public final boolean isEmpty()
	{
		if (this.set == null || this.set.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Determines if the specified features are supported by the current server.
	 * 
	 * @param features
	 *            The features being queried.
	 */
	@SafeVarargs
	public final boolean supportsAll(T... features)
	{
		// Before any addSupport this is always false, even for no arguments. Afterwards, an empty
		// argument list returns true.
		if (this.set != null && this.set.containsAll(Arrays.asList(features)))
		{
			return true;
		}
		return false;
	}
}
