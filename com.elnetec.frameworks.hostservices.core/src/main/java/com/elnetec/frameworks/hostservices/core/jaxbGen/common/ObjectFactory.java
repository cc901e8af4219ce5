package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the package.  An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.elnetec.frameworks.hostservices.core.jaxbGen.common
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link HostServicesAny }
     * 
     */
    public HostServicesAny createHostServicesAny() {
        // JAXB finds this class through @XmlRegistry when a context is built for the package. Each
        // create method returns a new, empty instance and keeps no reference to it, so two calls
        // never share an object.
        return new HostServicesAny();
    }

    /**
     * Create an instance of {@link HostServicesProperty }
     * 
     */
    public HostServicesProperty createHostServicesProperty() {
        // Nothing here fills in fields. Any element the schema marks required stays null, zero or
        // false until the caller sets it.
        return new HostServicesProperty();
    }

    /**
     * Create an instance of {@link HostServicesMessage }
     * 
     */
    public HostServicesMessage createHostServicesMessage() {
        return new HostServicesMessage();
    }

    /**
     * Create an instance of {@link HostServicesUncatalogResponse }
     * 
     */
    public HostServicesUncatalogResponse createHostServicesUncatalogResponse() {
        return new HostServicesUncatalogResponse();
    }

    /**
     * Create an instance of {@link HostServicesZOSCommandResponse }
     * 
     */
    public HostServicesZOSCommandResponse createHostServicesZOSCommandResponse() {
        return new HostServicesZOSCommandResponse();
    }

    /**
     * Create an instance of {@link HostServicesVersionMessage }
     * 
     */
    public HostServicesVersionMessage createHostServicesVersionMessage() {
        return new HostServicesVersionMessage();
    }

    /**
     * Create an instance of {@link HostServicesCustomerProfileInfo }
     * 
     */
    public HostServicesCustomerProfileInfo createHostServicesCustomerProfileInfo() {
        return new HostServicesCustomerProfileInfo();
    }

    /**
     * Create an instance of {@link HostServicesTraceEntryList }
     * 
     */
    public HostServicesTraceEntryList createHostServicesTraceEntryList() {
        return new HostServicesTraceEntryList();
    }

    /**
     * Create an instance of {@link HostServicesServerResponse }
     * 
     */
    public HostServicesServerResponse createHostServicesServerResponse() {
        return new HostServicesServerResponse();
    }

    /**
     * Create an instance of {@link TypeProperties }
     * 
     */
    public TypeProperties createTypeProperties() {
        // When the context is built from the package name, it binds the classes returned by these
        // methods plus the classes they reference. A class dropped from here and referenced by no
        // bound class can no longer be marshalled or unmarshalled through such a context.
        return new TypeProperties();
    }

    /**
     * Create an instance of {@link HostServicesTestConnectionResponse }
     * 
     */
    public HostServicesTestConnectionResponse createHostServicesTestConnectionResponse() {
        return new HostServicesTestConnectionResponse();
    }

    /**
     * Create an instance of {@link HostServicesObject }
     * 
     */
    public HostServicesObject createHostServicesObject() {
        return new HostServicesObject();
    }

    /**
     * Create an instance of {@link HostServicesServerResponseMessage }
     * 
     */
    public HostServicesServerResponseMessage createHostServicesServerResponseMessage() {
        return new HostServicesServerResponseMessage();
    }

    /**
     * Create an instance of {@link HostServicesJob }
     * 
     */
    public HostServicesJob createHostServicesJob() {
        return new HostServicesJob();
    }

    /**
     * Create an instance of {@link HostServicesActiveConnectionList }
     * 
     */
    public HostServicesActiveConnectionList createHostServicesActiveConnectionList() {
        return new HostServicesActiveConnectionList();
    }

    /**
     * Create an instance of {@link CSS }
     * 
     */
    public CSS createCSS() {
        return new CSS();
    }

    /**
     * Create an instance of {@link HostServicesMoveCopy }
     * 
     */
    public HostServicesMoveCopy createHostServicesMoveCopy() {
        return new HostServicesMoveCopy();
    }

    /**
     * Create an instance of {@link HostServicesTpExtTrace }
     * 
     */
    public HostServicesTpExtTrace createHostServicesTpExtTrace() {
        return new HostServicesTpExtTrace();
    }

    /**
     * Create an instance of {@link HostServicesTSOCommandResponse }
     * 
     */
    public HostServicesTSOCommandResponse createHostServicesTSOCommandResponse() {
        return new HostServicesTSOCommandResponse();
    }

    /**
     * Create an instance of {@link HostServicesJobList }
     * 
     */
    public HostServicesJobList createHostServicesJobList() {
        return new HostServicesJobList();
    }

    /**
     * Create an instance of {@link HostServicesJCLParserDDEntry }
     * 
     */
    public HostServicesJCLParserDDEntry createHostServicesJCLParserDDEntry() {
        return new HostServicesJCLParserDDEntry();
    }

    /**
     * Create an instance of {@link HostServicesJCLParserError }
     * 
     */
    public HostServicesJCLParserError createHostServicesJCLParserError() {
        return new HostServicesJCLParserError();
    }

    /**
     * Create an instance of {@link HostServicesHost }
     * 
     */
    public HostServicesHost createHostServicesHost() {
        return new HostServicesHost();
    }

    /**
     * Create an instance of {@link HostServicesSystem }
     * 
     */
    public HostServicesSystem createHostServicesSystem() {
        return new HostServicesSystem();
    }

    /**
     * Create an instance of {@link HostServicesCompileInfo }
     * 
     */
    public HostServicesCompileInfo createHostServicesCompileInfo() {
        return new HostServicesCompileInfo();
    }

    /**
     * Create an instance of {@link TypeProperties.Entry }
     * 
     */
    public TypeProperties.Entry createTypePropertiesEntry() {
        // The method name joins the outer and nested class names, TypeProperties plus Entry,
        // giving createTypePropertiesEntry.
        return new TypeProperties.Entry();
    }

    /**
     * Create an instance of {@link HostServicesCopybookResponse }
     * 
     */
    public HostServicesCopybookResponse createHostServicesCopybookResponse() {
        return new HostServicesCopybookResponse();
    }

    /**
     * Create an instance of {@link HostServicesCopybookDataset }
     * 
     */
    public HostServicesCopybookDataset createHostServicesCopybookDataset() {
        return new HostServicesCopybookDataset();
    }

    /**
     * Create an instance of {@link HostServicesDiagnostic }
     * 
     */
    public HostServicesDiagnostic createHostServicesDiagnostic() {
        return new HostServicesDiagnostic();
    }

    /**
     * Create an instance of {@link HostServicesMessage.MsgArgs }
     * 
     */
    public HostServicesMessage.MsgArgs createHostServicesMessageMsgArgs() {
        // Creating it with new HostServicesMessage.MsgArgs() needs no enclosing
        // HostServicesMessage, which only compiles for a static nested class. The result is
        // attached to no message until the caller sets it on one.
        return new HostServicesMessage.MsgArgs();
    }

    /**
     * Create an instance of {@link HostServicesTraceEntry }
     * 
     */
    public HostServicesTraceEntry createHostServicesTraceEntry() {
        return new HostServicesTraceEntry();
    }

    /**
     * Create an instance of {@link HostServicesDDInfo }
     * 
     */
    public HostServicesDDInfo createHostServicesDDInfo() {
        return new HostServicesDDInfo();
    }

    /**
     * Create an instance of {@link HostServicesJCLParser }
     * 
     */
    public HostServicesJCLParser createHostServicesJCLParser() {
        return new HostServicesJCLParser();
    }

    /**
     * Create an instance of {@link HostServicesDataset }
     * 
     */
    public HostServicesDataset createHostServicesDataset() {
        return new HostServicesDataset();
    }

    /**
     * Create an instance of {@link HostServicesJCLParserStep }
     * 
     */
    public HostServicesJCLParserStep createHostServicesJCLParserStep() {
        return new HostServicesJCLParserStep();
    }

    /**
     * Create an instance of {@link HostServicesByteData }
     * 
     */
    public HostServicesByteData createHostServicesByteData() {
        return new HostServicesByteData();
    }

    /**
     * Create an instance of {@link HostServicesActiveConnection }
     * 
     */
    public HostServicesActiveConnection createHostServicesActiveConnection() {
        return new HostServicesActiveConnection();
    }

    /**
     * Create an instance of {@link HostServicesJCLParserProcedure }
     * 
     */
    public HostServicesJCLParserProcedure createHostServicesJCLParserProcedure() {
        return new HostServicesJCLParserProcedure();
    }

    /**
     * Create an instance of {@link CSS.Ssas }
     * 
     */
    public CSS.Ssas createCSSSsas() {
        // As with the other nested types, the returned Ssas belongs to no CSS instance until the
        // caller places it in one.
        return new CSS.Ssas();
    }

    /**
     * Create an instance of {@link HostServicesTpTrace }
     * 
     */
    public HostServicesTpTrace createHostServicesTpTrace() {
        return new HostServicesTpTrace();
    }

    /**
     * Create an instance of {@link HostServicesResourceActionList }
     * 
     */
    public HostServicesResourceActionList createHostServicesResourceActionList() {
        return new HostServicesResourceActionList();
    }

    /**
     * Create an instance of {@link HostServicesResource }
     * 
     */
    public HostServicesResource createHostServicesResource() {
        return new HostServicesResource();
    }

    /**
     * Create an instance of {@link HostServicesMatch }
     * 
     */
    public HostServicesMatch createHostServicesMatch() {
        return new HostServicesMatch();
    }

    /**
     * Create an instance of {@link HostServicesResourceAssociation }
     * 
     */
    public HostServicesResourceAssociation createHostServicesResourceAssociation() {
        return new HostServicesResourceAssociation();
    }

    /**
     * Create an instance of {@link HostServicesProperties }
     * 
     */
    public HostServicesProperties createHostServicesProperties() {
        return new HostServicesProperties();
    }

    /**
     * Create an instance of {@link HostServicesUncatalogResponseList }
     * 
     */
    public HostServicesUncatalogResponseList createHostServicesUncatalogResponseList() {
        return new HostServicesUncatalogResponseList();
    }

    /**
     * Create an instance of {@link HostServicesEnqOwner }
     * 
     */
    public HostServicesEnqOwner createHostServicesEnqOwner() {
        return new HostServicesEnqOwner();
    }

    /**
     * Create an instance of {@link HostServicesResourceRename }
     * 
     */
    public HostServicesResourceRename createHostServicesResourceRename() {
        return new HostServicesResourceRename();
    }

    /**
     * Create an instance of {@link HostServicesJCLParserDD }
     * 
     */
    public HostServicesJCLParserDD createHostServicesJCLParserDD() {
        return new HostServicesJCLParserDD();
    }

    /**
     * Create an instance of {@link HostServicesResourceAction }
     * 
     */
    public HostServicesResourceAction createHostServicesResourceAction() {
        return new HostServicesResourceAction();
    }

    /**
     * Create an instance of {@link HostServicesFileData }
     * 
     */
    public HostServicesFileData createHostServicesFileData() {
        return new HostServicesFileData();
    }

    /**
     * Create an instance of {@link HostServicesCustomerInfo }
     * 
     */
    public HostServicesCustomerInfo createHostServicesCustomerInfo() {
        return new HostServicesCustomerInfo();
    }

    /**
     * Create an instance of {@link HostServicesResourceData }
     * 
     */
    public HostServicesResourceData createHostServicesResourceData() {
        return new HostServicesResourceData();
    }

    /**
     * Create an instance of {@link HostServicesCopybookMember }
     * 
     */
    public HostServicesCopybookMember createHostServicesCopybookMember() {
        return new HostServicesCopybookMember();
    }

    /**
     * Create an instance of {@link HostServicesSystems }
     * 
     */
    public HostServicesSystems createHostServicesSystems() {
        return new HostServicesSystems();
    }

    /**
     * Create an instance of {@link HostServicesMatchSet }
     * 
     */
    public HostServicesMatchSet createHostServicesMatchSet() {
        return new HostServicesMatchSet();
    }

    /**
     * Create an instance of {@link HostServicesHostList }
     * 
     */
    public HostServicesHostList createHostServicesHostList() {
        return new HostServicesHostList();
    }

    /**
     * Create an instance of {@link HostServicesJCLParserJobDesc }
     * 
     */
    public HostServicesJCLParserJobDesc createHostServicesJCLParserJobDesc() {
        return new HostServicesJCLParserJobDesc();
    }

    /**
     * Create an instance of {@link HostServicesSearchResponse }
     * 
     */
    public HostServicesSearchResponse createHostServicesSearchResponse() {
        return new HostServicesSearchResponse();
    }

    /**
     * Create an instance of {@link HostServicesDDList }
     * 
     */
    public HostServicesDDList createHostServicesDDList() {
        return new HostServicesDDList();
    }

    /**
     * Create an instance of {@link HostServicesEnqOwnerList }
     * 
     */
    public HostServicesEnqOwnerList createHostServicesEnqOwnerList() {
        return new HostServicesEnqOwnerList();
    }

    /**
     * Create an instance of {@link HostServicesResourceRenameList }
     * 
     */
    public HostServicesResourceRenameList createHostServicesResourceRenameList() {
        return new HostServicesResourceRenameList();
    }

    /**
     * Create an instance of {@link HostServicesJCLParserMsgBlock }
     * 
     */
    public HostServicesJCLParserMsgBlock createHostServicesJCLParserMsgBlock() {
        return new HostServicesJCLParserMsgBlock();
    }

    /**
     * Create an instance of {@link HostServicesResourceList }
     * 
     */
    public HostServicesResourceList createHostServicesResourceList() {
        return new HostServicesResourceList();
    }

    /**
     * Create an instance of {@link HostServicesResponse }
     * 
     */
    public HostServicesResponse createHostServicesResponse() {
        // The factory hands out a bare response with no defaults filled in. Code reading it must
        // treat unset object fields as null.
        return new HostServicesResponse();
    }

    /**
     * Create an instance of {@link HostServicesResourceDataParms }
     * 
     */
    public HostServicesResourceDataParms createHostServicesResourceDataParms() {
        return new HostServicesResourceDataParms();
    }

    /**
     * Create an instance of {@link HostServicesVersionMessageList }
     * 
     */
    public HostServicesVersionMessageList createHostServicesVersionMessageList() {
        return new HostServicesVersionMessageList();
    }

    /**
     * Create an instance of {@link HostServicesString }
     * 
     */
    public HostServicesString createHostServicesString() {
        return new HostServicesString();
    }

    /**
     * Create an instance of {@link HostServicesAccessToken }
     * 
     */
    public HostServicesAccessToken createHostServicesAccessToken() {
        return new HostServicesAccessToken();
    }

    /**
     * Create an instance of {@link HostServicesSpoolData }
     * 
     */
    public HostServicesSpoolData createHostServicesSpoolData() {
        return new HostServicesSpoolData();
    }

}
