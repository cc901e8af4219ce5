package com.elnetec.frameworks.hostservices.hostexplorer.databinding.conversion;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.NullElement;

import org.eclipse.core.databinding.conversion.Converter;

/**
 * Converts a null value to the NullElement instance and the NullElement instance back to null
 */
public class NullElementConverter extends Converter 
{
	/**
	 * Both types are KeyValuePair, so one converter can serve both directions of a combo binding.
	 */
	public NullElementConverter()
	{
		super(KeyValuePair.class, KeyValuePair.class);
	}

	/**
	 * null becomes the shared NullElement, and NullElement becomes null. Any other value passes
	 * through unchanged.
	 */
	public Object convert(Object fromObject) {
		if( fromObject == null )
			return NullElement.getInstance();
		if( fromObject instanceof NullElement )
			return null;
		return fromObject;
	}
}
