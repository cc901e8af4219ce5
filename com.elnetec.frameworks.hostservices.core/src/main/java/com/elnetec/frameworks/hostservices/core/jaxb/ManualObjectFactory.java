package com.elnetec.frameworks.hostservices.core.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Object factory of the hand-written JAXB classes of this package; it is passed next to the
 * generated ObjectFactory whenever a JAXB context is built.
 */
@XmlRegistry
public class ManualObjectFactory
{
	/**
	 * Create an instance of {@link HostServicesServerResponseData }
	 * 
	 * @return a new, empty response data object
	 */
	public HostServicesServerResponseData createHostServicesServerResponseData()
	{
		return new HostServicesServerResponseData();
	}
}
