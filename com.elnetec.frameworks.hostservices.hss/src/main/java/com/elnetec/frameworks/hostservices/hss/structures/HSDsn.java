package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.ecc.css.api.structures.Association;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAssociation;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;

import java.util.List;

/**
 *  HostResource: one host resource descriptor
 *  accept: set HostResource data members based on info arg
 */

public class HSDsn extends HostServicesResource implements XMLParseBase
	{

		public void accept(String tag, Object info)
		{
			// value is set only for StringBuffer input. For any other type, null is passed to the
			// property setters.
			String value = null;
			if (info instanceof StringBuffer)
				value = info.toString().trim();

			if (tag.equals("name"))
			{
				// Add the resource name property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceName", value);
				
				// Add the resource URI property
				String resourceURI = "file:///" + value; 
				resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceURI", resourceURI);
			}
			else if (tag.equals("dsorg"))
			{
				// Add the DSOrg property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DSOrg", value);
				// The same value is stored under two keys, the raw DSOrg and the properties-view
				// key.
				HostServicesObjectFactory.addHostServicesStringProperty(this, "PropertiesViewResourceOrganization", value);
			}
			else if (tag.equals("type"))
			{
				// Add the type property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceType", value);
				// The same value is stored under two keys, the resource type and the
				// properties-view type.
				HostServicesObjectFactory.addHostServicesStringProperty(this, "PropertiesViewResourceType", value);
			}
			else if (tag.equals("subtype"))
			{
				// Add the sub type property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceSubType", value);
			}
			else if (tag.equals("exttype"))
			{
				// Add the ext type property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceExtType", value);
			}
			else if (tag.equals("blksize"))
			{
				// Add the block size property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "BlockSize", value);
			}
			else if (tag.equals("lrecl"))
			{
				// Add the logical record length property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "LogicalRecordLength", value);
			}
			else if (tag.equals("recfm"))
			{
				// Add the record format property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "RecordFormat", value);
			}
			else if (tag.equals("association"))
			{
				// The "association" tag expects an Association object. Anything else throws
				// ClassCastException.
				Association association = (Association) info;

				// Add the association info to the property list
				List<HostServicesResourceAssociation> associationList = getHostServicesResourceAssociation();
				HostServicesResourceAssociation hsAssociation = HostServicesObjectFactory.createHostServicesResourceAssociation(association.getName(),
				association.getExtendedType());
				// Adds to the resource's own association list, so repeated tags add entries rather
				// than replace them.
				associationList.add(hsAssociation);
			}
		}
	}
