/*
 * Round-trips objects through HostServicesJAXB and checks what must survive: a config object with
 * its property list, unknown children of ConfigurationInfo, a host's Properties, and response data
 * whose map holds a JAXB list.
 */
package com.elnetec.frameworks.hostservices.core.internal.jaxb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.core.jaxb.HostServicesServerResponseData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ObjectFactory;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * XML round trips of host services objects through HostServicesJAXB.
 */
public class HostServicesJAXBTest
{
	/**
	 * JUnit Jupiter makes a new test object for each test method by default, so each test gets its
	 * own converter.
	 */
	private final HostServicesJAXB jaxb = new HostServicesJAXB();

	@Test
	void configurationObjectRoundTrip() throws Exception
	{
		DatabaseConnection connection = new DatabaseConnection();
		connection.setDatabase("SALES");
		DatabaseConnectionProperty property = new DatabaseConnectionProperty();
		property.setName("user");
		property.setValue("ADMIN");
		connection.getDatabaseConnectionProperty().add(property);

		// The same config ObjectFactory class is passed to both calls, so the XML is read back
		// with the classes it was written from.
		String xml = jaxb.convertJavaToXml(connection, ObjectFactory.class);
		DatabaseConnection back = (DatabaseConnection) jaxb.convertXmlToJava(xml, ObjectFactory.class);

		assertEquals("SALES", back.getDatabase());
		assertEquals("user", back.getDatabaseConnectionProperty().get(0).getName());
		assertEquals("ADMIN", back.getDatabaseConnectionProperty().get(0).getValue());
	}

	@Test
	void configurationInfoKeepsEveryElement() throws Exception
	{
		// First and Second are arbitrary element names; both must appear again after reading and
		// rewriting, so unknown children are kept.
		String xml = "<ConfigurationInfo version=\"1\"><First/><Second/></ConfigurationInfo>";
		String back = jaxb.convertJavaToXml(jaxb.convertXmlToJava(xml, ObjectFactory.class), ObjectFactory.class);
		// The produced XML is the failure message, to show what was lost.
		assertTrue(back.contains("<First") && back.contains("<Second"), back);
	}

	@Test
	void propertiesAndResponseDataRoundTrip() throws Exception
	{
		HostServicesHost host = new HostServicesHost();
		Properties props = new Properties();
		props.setProperty("HostCodepage", "1047");
		host.setHostProperties(props);
		HostServicesHost hostBack = (HostServicesHost) jaxb.convertXmlToHostServicesObject(jaxb.convertHostServicesObjectToXml(host));
		assertEquals("1047", hostBack.getHostProperties().getProperty("HostCodepage"));

		HostServicesEnqOwner owner = new HostServicesEnqOwner();
		owner.setJobName("JOB1");
		HostServicesEnqOwnerList owners = new HostServicesEnqOwnerList();
		owners.getHostServicesEnqOwner().add(owner);
		HostServicesServerResponseData data = new HostServicesServerResponseData();
		// Keyed by the canonical class name, as the response data's own documentation describes
		// for enqueue owners.
		data.getMap().put(HostServicesEnqOwnerList.class.getCanonicalName(), owners);

		HostServicesServerResponseData dataBack = (HostServicesServerResponseData) jaxb.convertXmlToHostServicesObject(jaxb.convertHostServicesObjectToXml(data));
		// The cast only works if the value came back as a HostServicesEnqOwnerList; a lax any
		// element that the JAXB context does not know is returned as a DOM element instead.
		HostServicesEnqOwnerList ownersBack = (HostServicesEnqOwnerList) dataBack.getMap().get(HostServicesEnqOwnerList.class.getCanonicalName());
		assertEquals("JOB1", ownersBack.getHostServicesEnqOwner().get(0).getJobName());
	}
}
