/*
 * Implements IValidateTypeSupport with a validate that returns true for any resource, type and
 * extended type, nulls included, since it reads none of its arguments.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IValidateTypeSupport;

public class DefaultValidateTypeSupport
	implements IValidateTypeSupport
{

	public DefaultValidateTypeSupport()
	{
	}

	@Override
	public boolean validate(IHostResourceEx hostResource, String type, String extendedType)
	{
		// Default implementation accepts everything
		return true;
	}

}
