/*
 * Describes one load module section from parsed XML. The name element stores the name and tags the
 * resource as a childless LMSECTION. The compile date, compile time, member return code and
 * language elements are each copied into a string property, and any other element name is ignored.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;

/**
 * The HSSection class is a container for information about load module
 * sections held on the host.
 *
 */

public class HSSection extends HostServicesResource implements XMLParseBase
{

	private String m_name;

	/**
	 * Returns the name associated with this section
	 *
	 * @return String
	 */
	public String getName()
	{
		return m_name;
	}

	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("name")) {
			m_name = obj.toString();
			HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceName", m_name);
			HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceType", "LMSECTION");
			HostServicesObjectFactory.addHostServicesBooleanProperty(this, "ResourceCanHaveChildren", false);
		}
		else if (name.equals("compdate")) {
			// Values are kept as the raw text from obj.toString(), so nothing checks their format
			// or parses them as numbers, and the return code stays a string.
			HostServicesObjectFactory.addHostServicesStringProperty(this, "sectionCompDate", obj.toString());
		}
		else if (name.equals("comptime")) {
			HostServicesObjectFactory.addHostServicesStringProperty(this, "sectionCompTime", obj.toString());
		}
		else if (name.equals("memrc")) {
			HostServicesObjectFactory.addHostServicesStringProperty(this, "sectionCompRc", obj.toString());
		}
		else if (name.equals("language")) {
			HostServicesObjectFactory.addHostServicesStringProperty(this, "sectionLanguage", obj.toString());
		}
	}
}
