/*
 * Describes one PDS member from parsed XML. The name element stores the name and attaches generic
 * resource properties that mark it as a childless PDSMEMBER. The statistics element stores the
 * Statistics object and copies its fields into named properties through HostServicesObjectFactory.
 * Other element names are ignored, so these properties exist only for elements that actually
 * arrived.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.ecc.css.api.structures.Statistics;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;

/**
 * The HSMember class is a container for information about PDS members held on
 * the host.
 *
 */

public class HSMember extends HostServicesResource implements XMLParseBase
{

	private String m_name;
	private Statistics m_statistics;

	/**
	 * Returns the name associated with this member
	 *
	 * @return String
	 */
	public String getName()
	{
		return m_name;
	}

	public Statistics getStatistics()
	{
		return m_statistics;
	}

	@Override
	public void accept(String name, Object obj)
	{

		if (name.equals("name")) {
			m_name = obj.toString();
			HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceName", m_name);
			HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceType", "PDSMEMBER");
			HostServicesObjectFactory.addHostServicesBooleanProperty(this, "ResourceCanHaveChildren", false);
		}
		else if (name.equals("statistics")) {
			// The cast fails with ClassCastException for values that are not Statistics; a null
			// value is accepted but adds no properties and leaves getStatistics returning null.
			m_statistics = (Statistics)obj;
			if (m_statistics != null) {
				// Sizes and the modification number go in as int properties; dates, user and
				// levels go in as string properties.
				HostServicesObjectFactory.addHostServicesIntProperty(this, "CurrentSize", m_statistics.getCurrentSize());
				HostServicesObjectFactory.addHostServicesStringProperty(this, "CreationDate", m_statistics.getCreationDate());
				HostServicesObjectFactory.addHostServicesStringProperty(this, "LastChangedDate", m_statistics.getChangedDate());
				HostServicesObjectFactory.addHostServicesStringProperty(this, "UserID", m_statistics.getUserID());
				HostServicesObjectFactory.addHostServicesIntProperty(this, "InitialSize", m_statistics.getInitSize());
				HostServicesObjectFactory.addHostServicesIntProperty(this, "ModificationNumber", m_statistics.getModNumber());
				HostServicesObjectFactory.addHostServicesStringProperty(this, "VersionLevel", m_statistics.getVersionLevel());
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ModificationLevel", m_statistics.getModLevel());
			}
		}
	}
}
