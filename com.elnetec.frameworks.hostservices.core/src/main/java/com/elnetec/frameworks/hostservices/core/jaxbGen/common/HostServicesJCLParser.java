/*
 * Carries a JCL parse result as an XML root: an int return code, then reason code, dataset and
 * member name strings. It also holds an optional HostServicesJCLParserMsgBlock with an error and
 * an optional HostServicesJCLParserJobDesc. Both nested parts stay null unless set, and a null one
 * is left out of the XML.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "returnCode", "reasonCode", "datasetName", "memberName", "hostServicesJCLParserMsgBlock",
			"hostServicesJCLParserJobDesc" })
@XmlRootElement(name = "HostServicesJCLParser")
public class HostServicesJCLParser {

	// This is a primitive, so it defaults to 0 and is always written, even when never set.
	protected int returnCode;
	// The string fields are required only in the schema. Nothing here stops a null, which is
	// simply omitted when marshalled.
	@XmlElement(required = true)
	protected String reasonCode;
	@XmlElement(required = true)
	protected String datasetName;
	@XmlElement(required = true)
	protected String memberName;
	// Unlike the strings above, this is not required. The capitalized element name matches the
	// nested class's own root element name.
	@XmlElement(name = "HostServicesJCLParserMsgBlock")
	protected HostServicesJCLParserMsgBlock hostServicesJCLParserMsgBlock;
	@XmlElement(name = "HostServicesJCLParserJobDesc")
	protected HostServicesJCLParserJobDesc hostServicesJCLParserJobDesc;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int value) {
		this.returnCode = value;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String value) {
		this.reasonCode = value;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String value) {
		this.datasetName = value;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String value) {
		this.memberName = value;
	}

	public HostServicesJCLParserMsgBlock getHostServicesJCLParserMsgBlock() {
		return hostServicesJCLParserMsgBlock;
	}

	public void setHostServicesJCLParserMsgBlock(HostServicesJCLParserMsgBlock value) {
		this.hostServicesJCLParserMsgBlock = value;
	}

	public HostServicesJCLParserJobDesc getHostServicesJCLParserJobDesc() {
		return hostServicesJCLParserJobDesc;
	}

	public void setHostServicesJCLParserJobDesc(HostServicesJCLParserJobDesc value) {
		this.hostServicesJCLParserJobDesc = value;
	}

}
