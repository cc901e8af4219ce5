package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.connections.LoginFactory;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.ExtTrace;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.DDIOCommandSet;
import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.io.MainframeStreamReader;
import com.elnetec.ecc.css.api.services.AllocDs;
import com.elnetec.ecc.css.api.services.AllocVSAM;
import com.elnetec.ecc.css.api.services.Alter;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.ecc.css.api.services.Catalog;
import com.elnetec.ecc.css.api.services.Cease;
import com.elnetec.ecc.css.api.services.Compress;
import com.elnetec.ecc.css.api.services.Copybook;
import com.elnetec.ecc.css.api.services.DDIOBrowse;
import com.elnetec.ecc.css.api.services.DDIOCreate;
import com.elnetec.ecc.css.api.services.DDIODelete;
import com.elnetec.ecc.css.api.services.DDIOLock;
import com.elnetec.ecc.css.api.services.DDIOUnlock;
import com.elnetec.ecc.css.api.services.Define;
import com.elnetec.ecc.css.api.services.DeleteDs;
import com.elnetec.ecc.css.api.services.DeleteGdg;
import com.elnetec.ecc.css.api.services.DeleteMem;
import com.elnetec.ecc.css.api.services.DsInfo;
import com.elnetec.ecc.css.api.services.HDelete;
import com.elnetec.ecc.css.api.services.Import;
import com.elnetec.ecc.css.api.services.ListPds;
import com.elnetec.ecc.css.api.services.LparMoveCopy;
import com.elnetec.ecc.css.api.services.MaintLevel;
import com.elnetec.ecc.css.api.services.MoveCopy;
import com.elnetec.ecc.css.api.services.Recall;
import com.elnetec.ecc.css.api.services.Release;
import com.elnetec.ecc.css.api.services.RenameDs;
import com.elnetec.ecc.css.api.services.RenameMem;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.ecc.css.api.services.TpTrace;
import com.elnetec.ecc.css.api.services.Uncatalog;
import com.elnetec.ecc.css.api.services.VerifyDS;
import com.elnetec.ecc.css.api.structures.Cluster;
import com.elnetec.ecc.css.api.structures.DDIOMem;
import com.elnetec.ecc.css.api.structures.DSList;
import com.elnetec.ecc.css.api.structures.DataComp;
import com.elnetec.ecc.css.api.structures.EnqOwner;
import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.ecc.css.api.structures.GenList;
import com.elnetec.ecc.css.api.structures.IndexComp;
import com.elnetec.ecc.css.api.structures.MemList;
import com.elnetec.ecc.css.api.structures.Member;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.ecc.css.api.structures.Statistics;
import com.elnetec.ecc.css.api.structures.TraceEntry;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessageConstants;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostExplorerTreeFilterString;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesData;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxb.HostServicesServerResponseData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookDataset;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookMember;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAssociation;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTraceEntry;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTraceEntryList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.hss.structures.HSDDIOList;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeActivator;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;
import com.ibm.icu.charset.CharsetICU;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Command provider that lists mainframe data sets, PDS members, DDIO members,
 * GDG generations and load modules.
 * <p>
 * Runs host commands over an HCI connection obtained per call with reconnect, and converts the
 * results into HostServices objects. Each public method maps errors the same way: out-of-memory
 * and socket timeouts go to their handlers, core exceptions pass through, host exceptions are
 * converted, and anything else becomes a message-keyed core exception.
 * <p>
 * Command provider for mainframe resources. It browses DDIO sections and deletes datasets, PDS
 * members, migrated datasets, DDIO members and GDGs, reporting the outcome of each deletion in its
 * resource action's response.
 * <p>
 * This provider supports the HES commands for mainframe resources.
 * <p>
 * Java command provider.
 * This provider will provide operations for mainframe hosts.
 * <p>
 * Runs mainframe host commands through the HCI connection layer: locking and unlocking DDIO
 * members, reading host properties and reading TP traces.
 * <p>
 * Serves mainframe requests by obtaining a CSSCommandSet from the HCI connection for the caller's
 * access token. It maps the host results into Properties or a HostServicesTpExtTrace.
 * <p>
 * Runs CSS move/copy requests on z/OS, either on one host or cross-LPAR, and turns CSS return and
 * reason codes into host services messages.
 * <p>
 * Runs mainframe host service commands through the CSS command set on an HCI connection.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider
{
	/**
	 * Host Services Logger
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

	/**
	 * OPEN_PAREN: (
	 */
	private static final String OPEN_PAREN = "("; //$NON-NLS-1$
	
	/**
	 * CLOSE_PAREN: )
	 */
	private static final String CLOSE_PAREN = ")"; //$NON-NLS-1$

	/**
	 * EMPTY_STRING: 
	 */
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * COLON: :
	 */
	private static final String COLON = ":"; //$NON-NLS-1$

	/**
	 * SLASH: /
	 * String.split treats its argument as a regular expression. '/' is not a metacharacter, so it
	 * splits on the literal slash.
	 */
	private static final String SLASH = String.valueOf('/');

	/**
	 * Object key for displaying CSS Command Set bypass information
	 */
	private static final String CSS_VERSION_BYPASS_MESSAGE = "CSS_VERSION_BYPASS_MESSAGE"; //$NON-NLS-1$
	
	/**
	 * String constant for a single space character.
	 */
	private static final String SPACE  = " "; //$NON-NLS-1$			
	
	/**
	 * Constructor
	 */
	public MainframeCommandProvider()
	{
		super();

		// Apart from the superclass constructor, creation only logs; no host connection is opened
		// until one of the command methods runs.
		logger.debug("Create class: " + MainframeCommandProvider.class.getName()); //$NON-NLS-1$
	}

	/**
	 * Registers the command handlers of this provider.
	 */
	@Override
	protected void addCommandHandlers()
	{
		// Every instance passes the same fixed key, so all instances of this provider register the
		// same handler entries.
		addCommandHandlerEntries("HostServicesMainframeCommandProvider"); //$NON-NLS-1$
	}	

	/**
	 * This method is responsible for returning the HostResources that are
	 * on the path that is passed in.
	 * 
	 * @param hostURI the URI object for the host that is being checked to see what
	 *        resources are available on that host.
	 * @param commandProviderKey command provider key
	 * @param userAccessToken access token
	 * @param startLocation resource to list
	 * @param parmNameFilter A filter that may be applied to the listed resources. 
	 * Use null if you do not want any filtering applied
	 * @param providerParmObject object that that contain additional parameters
	 * @return a <code>Vector</code> that contains the resources that exist within the
	 *         directory that was passed in.
	 * @throws HostServicesCoreException if the resources cannot be listed
	 */
	@Override
	public Vector<HostServicesResource> listResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, String startLocation, 
			String parmNameFilter, Object providerParmObject) throws HostServicesCoreException 
	{
		// Stays null unless the caller's Properties carry a non-empty HostResourceTypeFilter
		// value; null turns type filtering off, so every listed data set is returned.
		Set<String> resourceTypeFilters = null;
		logger.debug("MainframeCommandProvider.listResources"); //$NON-NLS-1$
		logger.debug("Host: " + hostURI.getHostNameURIAsString()); //$NON-NLS-1$
		// Only whether a token was supplied is logged, not its value.
		logger.debug("User Access Token: " + (userAccessToken != null ? "****" : null)); //$NON-NLS-1$ //$NON-NLS-2$
		logger.debug("Start Location: " + startLocation); //$NON-NLS-1$
		logger.debug("Name Filter: " + parmNameFilter); //$NON-NLS-1$

		// Starts as an empty vector, so on the non-root path a ResourceType that matches no branch
		// returns an empty list rather than null.
		Vector<HostServicesResource> resourceList = new Vector<HostServicesResource>();
		// Read by the catch blocks to name the failed command. It becomes PDS on the member-filter
		// path, or takes the caller's ResourceType on the non-root path; otherwise it stays empty,
		// which the handlers report as listds.
		String resourceType = EMPTY_STRING;
		// Data set attribute level sent to listDs. It is 3 unless the caller's HostCSSAPIVersion
		// lacks attribute support, in which case it drops to 1. The non-root path never lowers it,
		// so listGdgResources receives 3 there.
		int attrLevel = 3;
		// May be null when the host manager cannot find the host; the name filter is built with
		// whatever value comes back.
		String codePage = getCodePage(hostURI);
		
		// get a reference to the common utilities to save multiple lookups
		HostServicesCommonUtilities hostServicesCommonUtilities = HostServicesCommonUtilities.getInstance();
		
		// convert the start location from URI encoding to UTF-16
		startLocation = hostServicesCommonUtilities.fromURIEncodingToSpecialChar(startLocation);
		
		// create the name filter by converting the input filter from URI encoding to UTF-16
		HostExplorerTreeFilterString namefilter = new HostExplorerTreeFilterString(hostServicesCommonUtilities.fromURIEncodingToSpecialChar(parmNameFilter), codePage);

		try
		{	
			// Gather the user access token information and the host if needed
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			// Create the HSS command set
			HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciSystem.getHCIComm());

			// A missing location or the $ROOT$ marker means list data sets by name filter. Any
			// other value names a parent (PDS, GDG, DDIO, VSAM cluster or load module) whose
			// children are listed in the else branch.
			if (StringUtils.isEmpty(startLocation) || StringUtils.equals("$ROOT$", startLocation)) //$NON-NLS-1$
			{
				// Only a filter with a parenthesised member part takes this path. Its data set
				// segment and member segment go to listPds as separate arguments, and the results
				// are members, so resourceType is set to PDS for error reporting.
				if (namefilter.hasParenthesis() && namefilter.isMemberFilter()) // host will stop any attempt to use a member list filter for anything but a PDS
				{
					resourceType = "PDS"; //$NON-NLS-1$
					// May be null; the loop is then skipped and null is returned to the caller.
					resourceList = hssCommandSet.listPds(namefilter.getDsnSegment(), namefilter.getMemberSegment());
					
					if (resourceList != null)
					{
						String pdsName = null;
						String memberName = null;
						String memberNameToUse = null;

						for(HostServicesResource resource:resourceList)
						{
							// Each member gets the host and provider key so that follow-up
							// commands from the client can be addressed to this host and provider.
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "ProviderName", commandProviderKey); //$NON-NLS-1$
							
							// the resource URI uses the URI encoded member name
							memberName = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceName", EMPTY_STRING); //$NON-NLS-1$
							// The member name is URI-encoded, put into the URI, and the whole URI
							// is decoded again. listPdsResources and getProperties use the same
							// steps, so their ResourceURI values come out in the same form, which
							// getResource relies on when it compares URIs.
							memberNameToUse = hostServicesCommonUtilities.fromSpecialCharToURIEncoding(memberName);
							
							pdsName = namefilter.getDsnSegment();
							
							String resourceURI = "file:///" + pdsName + OPEN_PAREN + memberNameToUse + CLOSE_PAREN;  //$NON-NLS-1$
							resourceURI = hostServicesCommonUtilities.fromURIEncodingToSpecialChar(resourceURI);
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "ResourceURI", resourceURI); //$NON-NLS-1$
						}
					}						
				}
				else
				{
					// Without a Properties parameter this stays false, so GDG bases are listed as
					// leaves and generation data sets get no GdgName.
					boolean isListGdgsAsParentsSupported = false;
					
					// Check and see if we have the providerParmObject
					if (providerParmObject instanceof Properties)
					{
						// Now get the value of the CSS Command Set version from the provider
						// parm that was setup in the Properties object
						Properties props = (Properties) providerParmObject;
						// When the caller supplies no host API level, the fixed default level
						// string is used for both feature checks that follow.
						String cssAPILevel = props.getProperty("HostCSSAPIVersion", "XZ 19.03.01"); //$NON-NLS-1$ //$NON-NLS-2$
												
						// Set the dataset attributes version level to the value from
						// the host connection
						if (!HostServicesVersion.isDatasetAttributeLevelSupported(cssAPILevel))
						{
							// Use level 1 for dataset attributes
							attrLevel = 1;
						}
						// The same API level decides whether GDG bases can be expanded and whether
						// generation data sets are linked to their base in the loop below.
						isListGdgsAsParentsSupported = HostServicesVersion.isGenerationDataGroupsSupported(cssAPILevel);

						// Set up the user defined resource type filters if there are any filters
						String resTypeFilters = props.getProperty("HostResourceTypeFilter"); //$NON-NLS-1$
						if (StringUtils.isNotEmpty(resTypeFilters))
						{
							// Created only when there is some filter text; an empty or missing
							// property leaves the set null and filtering off.
							resourceTypeFilters = new HashSet<String>(0);
							
							// Example: " PDS, GDG " splits into " PDS" and " GDG ", which are
							// trimmed to PDS and GDG; a resource whose remapped type is VSAM-R or
							// OTHER is then dropped.
							String[] filters = resTypeFilters.split(","); //$NON-NLS-1$
							
							// loop through each filter and add it to the set, trimming each entry first
							if (filters != null)
							{
								for (String filter : filters)
								{
									resourceTypeFilters.add(filter.trim());
								}
							}
						}
					}
					
					// The host is asked for every data set matching the whole filter text at the
					// chosen attribute level; the entries are post-processed and filtered into a
					// new list.
					Vector<HostServicesResource> fullResourceList = hssCommandSet.listDs(hostURI.getIPAddressURIAsString(), namefilter.getEntireFilter(), attrLevel);
					
					if (resourceList != null)
					{
						// Collects only the entries that pass the type filter; fullResourceList
						// still holds every entry the host returned.
						resourceList = new Vector<HostServicesResource>(0);
						
						ListIterator<HostServicesResource> iterator = fullResourceList.listIterator();
						
						while (iterator.hasNext())
						{
							HostServicesResource resource = iterator.next();
							
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "ProviderName", commandProviderKey); //$NON-NLS-1$

							// Only PDSs, VSAM clusters and, when the host supports it, GDG bases
							// are marked expandable; every other entry is a leaf.
							boolean canHaveChildren = false;
							// The type checked against the user's filter is the value after the
							// remapping below, not the raw host type.
							String type = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceType"); //$NON-NLS-1$
							String extendedType = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceExtType"); //$NON-NLS-1$

							// Checked in order: PDS stays PDS and expands. A cluster (type VSAM-R
							// at level 1, extended type C at level 2 or higher) becomes VSAM-R and
							// expands. Extended type B becomes GDG. Extended type H, when GDG
							// listing is supported, keeps its type but gains GdgName. Type ?
							// becomes OTHER. Example: type PS with extended type B at level 3 is
							// reported as GDG.
							if ("PDS".equalsIgnoreCase(type)) //$NON-NLS-1$
							{
								// a partitioned data set has members
								canHaveChildren = true;
							}
							else if ((attrLevel == 1 && "VSAM-R".equalsIgnoreCase(type)) || //$NON-NLS-1$
									((attrLevel >= 2) && ("C".equalsIgnoreCase(extendedType)))) //$NON-NLS-1$
							{
								// this is a vsam cluster
								type = "VSAM-R"; //$NON-NLS-1$
								canHaveChildren = true;
							}
							else if ((attrLevel >= 1) && ("B".equalsIgnoreCase(extendedType)))  //$NON-NLS-1$
							{
								// this is a generation data group base
								type = "GDG"; //$NON-NLS-1$
								// A GDG base is expandable only when the host supports listing
								// generations; its expansion then reaches listGdgResources through
								// the GDG resource type.
								canHaveChildren = isListGdgsAsParentsSupported;
							}
							else if ((attrLevel >= 1) && (isListGdgsAsParentsSupported) && ("H".equalsIgnoreCase(extendedType)))  //$NON-NLS-1$
							{
								// this is a generation data set, record the name of its GDG base
								List<HostServicesResourceAssociation> resourceAssociationList = resource.getHostServicesResourceAssociation();
								// Takes the first association as the GDG base name. An empty
								// association list would make get(0) throw, which ends the whole
								// listing in the generic listresources exception.
								HostServicesResourceAssociation gdgAssociation = resourceAssociationList.get(0);
								HostServicesObjectFactory.addHostServicesStringProperty(resource, "GdgName", gdgAssociation.getName()); //$NON-NLS-1$
							}
							else if ("?".equalsIgnoreCase(type)) { //$NON-NLS-1$
								type = "OTHER"; //$NON-NLS-1$
							}
							
							// in any case, whatever we want to call it, set the resource type
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "ResourceType", type); //$NON-NLS-1$
							HostServicesObjectFactory.addHostServicesBooleanProperty(resource, "ResourceCanHaveChildren", canHaveChildren); //$NON-NLS-1$
							
							// if we are doing filtering of resource types, then check to see if this one matches
							if (resourceTypeFilters != null && !resourceTypeFilters.isEmpty() && !resourceTypeFilters.contains(type))
							{
								// don't add this resource to the list
								continue;
							}
							
							resourceList.add(resource);
						}
					}
				}
			}
			else
			{
				// remove the root indicator
				if (startLocation.startsWith("file:///")) //$NON-NLS-1$
				{
					startLocation = startLocation.substring("file:///".length()); //$NON-NLS-1$
				}
				
				// Without a Properties parameter resourceType stays empty, no branch below
				// matches, and the empty vector created earlier is returned.
				Properties parmProps = null;
				if (providerParmObject instanceof Properties)
				{
					parmProps = (Properties)providerParmObject;
					resourceType = parmProps.getProperty("ResourceType", EMPTY_STRING); //$NON-NLS-1$
				}

				// Load-module locations carry the member in parentheses; DatasetUtilities
				// separates data set and member so the HSS section listing gets them as two
				// arguments.
				if (resourceType.equals("LOADMOD")) //$NON-NLS-1$
				{
					// split the extra stuff off
					String dsn = DatasetUtilities.getDataset(startLocation);
					String member = DatasetUtilities.getMember(startLocation);
					resourceList = listLoadModuleResources(hostURI, hssCommandSet, dsn, member, commandProviderKey);
				}
				else if (resourceType.equals("GDG")) //$NON-NLS-1$
				{
					// The helper looks up its own connection, because generation numbering needs
					// the CSS command set as well as the HSS one passed here.
					resourceList = listGdgResources(hostURI, hssCommandSet, startLocation, commandProviderKey, userAccessToken, attrLevel);
				}
				else if (resourceType.equals("PDS")) //$NON-NLS-1$
				{
					// parmProps may carry a MemberFilter that limits the listing to members whose
					// names start with it.
					resourceList = listPdsResources(hostURI, hssCommandSet, startLocation, commandProviderKey, parmProps);
				}
				else if (resourceType.equals("DDIO") || resourceType.equals("VSAM-R")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					// DDIO files and VSAM clusters are both expanded through the DDIO listing.
					resourceList = listDdioResources(hostURI, hssCommandSet, startLocation, commandProviderKey);
				}
			}
		} // end try block
		catch(OutOfMemoryError oom)
		{
			// The command reported for an out-of-memory failure follows the resource type being
			// listed; a root listing without a member filter reports listds.
			String command = "listds";  // default //$NON-NLS-1$
			if (resourceType.equals("PDS")) { //$NON-NLS-1$
				command = "listpds"; //$NON-NLS-1$
			}
			else if (resourceType.equals("DDIO") || resourceType.equals("VSAM-R")) { //$NON-NLS-1$ //$NON-NLS-2$
				command = "ddiolist"; //$NON-NLS-1$
			}
			String location = startLocation;  // default
			// When a name filter was given it describes the request better than the start
			// location, so it becomes the reported location.
			if (namefilter != null && StringUtils.isNotEmpty(namefilter.getEntireFilter()))
			{
				location = namefilter.getEntireFilter();
			}
			// The handler builds the exception that is thrown; the partial resourceList is passed
			// along with it.
			throw handleOutOfMemoryException(command, resourceList, location, hostURI, oom);
		}
		catch(SocketTimeoutException ste)
		{
			String command = "listds";  // default //$NON-NLS-1$
			if (resourceType.equals("PDS")) { //$NON-NLS-1$
				command = "listpds"; //$NON-NLS-1$
			}
			else if (resourceType.equals("DDIO") || resourceType.equals("VSAM-R")) { //$NON-NLS-1$ //$NON-NLS-2$
				command = "ddiolist"; //$NON-NLS-1$
			}
			String location = startLocation;  // default
			if (namefilter != null && StringUtils.isNotEmpty(namefilter.getEntireFilter()))
			{
				location = namefilter.getEntireFilter();
			}
			// Same command and location choice as the out-of-memory handler, passed to the timeout
			// handler instead.
			throw handleSocketTimeoutException(command, resourceList, location, hostURI, ste);
		}
		catch (HostServicesCoreException hsce)
		{ // re-throw
			// Already in the provider's exception form, so it passes through unchanged.
			throw hsce;
		} // end of specific try/catch block
		catch (EccException ecce)
		{ // convert and throw
			// Host-layer exceptions are converted into the provider's exception type by
			// MainframeUtils.
			throw MainframeUtils.toHostServicesCoreException(ecce);
		} // end of specific try/catch block
		catch (Exception e)
		{
			// Any other failure is reported with the host, the start location and the original
			// message under the listresources key.
			String[] msgArgs = { hostURI.getHostNameURIAsString(), startLocation, e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_listresources_server_exception", msgArgs); //$NON-NLS-1$
		} // end of general try/catch block

		return resourceList;
	}

	private Vector<HostServicesResource> listPdsResources(IHostURI hostURI, HSSCommandSet hssCommandSet, String pdsName, String commandProviderKey, Properties pdsProperties) throws Exception
	{
		Vector<HostServicesResource> pdsResourceList = null;
		String memberFilter = null;
		if (pdsProperties != null)
		{
			memberFilter = pdsProperties.getProperty("MemberFilter"); //$NON-NLS-1$
		}
		// An empty MemberFilter is not null, so it filters with an empty prefix and keeps every
		// member.
		if (memberFilter != null)  // null is no filter
		{
			// The host returns the whole member list; the filtering is done here rather than on
			// the host.
			Vector<HostServicesResource> fullPdsMemberList = hssCommandSet.listPds(pdsName);
			
			// check for ending wildcard
			if (memberFilter.endsWith("*")) //$NON-NLS-1$
			{
				// Only one trailing asterisk is removed; any other asterisk stays and is matched
				// literally by startsWith.
				memberFilter = memberFilter.substring(0, memberFilter.length() - 1);
			}
			// Example: filter abc* becomes ABC, which keeps ABC and ABCD but drops XABC. Member
			// names are compared as returned by the host, so they must be upper-case to match.
			memberFilter = memberFilter.toUpperCase();
			
			pdsResourceList = new Vector<HostServicesResource>(0);
			for (HostServicesResource pdsMember : fullPdsMemberList)
			{
				String memberName = HostServicesObjectFactory.getHostServicesStringProperty(pdsMember, "ResourceName", EMPTY_STRING); //$NON-NLS-1$
				// A member without a ResourceName is treated as the empty name and only matches an
				// empty prefix.
				if (memberName.startsWith(memberFilter))
				{
					pdsResourceList.add(pdsMember);	
				}
			}
		}
		else
		{
			pdsResourceList = hssCommandSet.listPds(pdsName);
		}
		 
		if (pdsResourceList != null)
		{
			for(HostServicesResource resource : pdsResourceList)
			{
				HostServicesObjectFactory.addHostServicesStringProperty(resource, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
				HostServicesObjectFactory.addHostServicesStringProperty(resource, "ProviderName", commandProviderKey); //$NON-NLS-1$
				
				// the resource URI uses the URI encoded member name
				String memberName = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceName", EMPTY_STRING); //$NON-NLS-1$
				String memberNameToUse = HostServicesCommonUtilities.getInstance().fromSpecialCharToURIEncoding(memberName);
				
				String resourceURI = "file:///" + //$NON-NLS-1$
						pdsName + OPEN_PAREN + memberNameToUse + CLOSE_PAREN;

				resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
				
				HostServicesObjectFactory.addHostServicesStringProperty(resource, "ResourceURI", resourceURI); //$NON-NLS-1$
			}
		}

		return pdsResourceList;
	}
	
	private Vector<HostServicesResource> listDdioResources(IHostURI hostURI, HSSCommandSet hssCommandSet, String ddioName, String commandProviderKey) throws SocketTimeoutException, EccException
	{
		Vector<HostServicesResource> ddioResourceList = null;
		HSDDIOList ddioListResp = hssCommandSet.listDDIO(ddioName);
		
		// A nonzero return code is treated as no result rather than as an error.
		if (ddioListResp != null && ddioListResp.getReturnCode() == 0)
		{
			ddioResourceList = ddioListResp.getHostResources();

			if (ddioResourceList != null)
			{
				for(HostServicesResource ddioResource:ddioResourceList)
				{
					HostServicesObjectFactory.addHostServicesStringProperty(ddioResource, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
					HostServicesObjectFactory.addHostServicesStringProperty(ddioResource, "ProviderName", commandProviderKey); //$NON-NLS-1$

					String memberNumber = HostServicesObjectFactory.getHostServicesStringProperty(ddioResource, "DDIOMemberNumber", EMPTY_STRING); //$NON-NLS-1$
					String memberDBDSN = HostServicesObjectFactory.getHostServicesStringProperty(ddioResource, "DDIOMemberDBDSN", EMPTY_STRING); //$NON-NLS-1$

					String resourceURI = "ddio:///"; //$NON-NLS-1$
					// The DB data set name takes precedence, so a member stored in a separate DB
					// data set is addressed under that name instead of the listed one.
					if (memberDBDSN.length() > 0)
					{
						resourceURI += memberDBDSN;
					}
					else
					{
						resourceURI += ddioName;
					}
					// The member number, not the member name, goes inside the parentheses;
					// loadResourceData later hands it to browseDdio, which parses it as an int
					// list position.
					resourceURI += OPEN_PAREN + memberNumber + CLOSE_PAREN;
					resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);

					HostServicesObjectFactory.addHostServicesStringProperty(ddioResource, "ResourceURI", resourceURI); //$NON-NLS-1$
				}
			}
		}
		
		return ddioResourceList;
	}
	
	/**
	 * Lists the generation data sets of a GDG base and tags each with its relative generation
	 * number. The base's active generation list is read through CSS data set properties, and entry
	 * i of that list gets relative number -i. The HSS listing of the base name is then narrowed to
	 * extended type H entries that have a type B association naming this base, ignoring case.
	 * Returns null when the name has no active generation list property, which is the case for any
	 * non-GDG name.
	 */
	private Vector<HostServicesResource> listGdgResources(
			IHostURI hostURI, HSSCommandSet hssCommandSet, String gdgName,
			String commandProviderKey, String userAccessToken, int attributeLevel) throws Exception {
		Vector<HostServicesResource> gdgResourceList = null;
		CSSCommandSet cssCommandSet = null;
		
		// Gather the user access token information and the host if needed
		try {
			// A fresh lookup is made because only the HSS command set was passed in, and the data
			// set properties need the CSS command set.
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			// Create the CSS command set
			cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
		} catch (EccException ecce)
		{ // convert and throw
			// Connection failures are converted before any listing work starts.
			throw MainframeUtils.toHostServicesCoreException(ecce);
		} // end of specific try/catch block
		
		// Call CSS to get the extract properties
		Map<String, Integer> gdgRelativeNumberMap = null;
		// retrieveDatasetProperties returns VSAM, GDG or non-VSAM properties; only the GDG form
		// contains GdgActiveGenerationCdList, so for other data set kinds the condition fails and
		// null is returned.
		Properties gdgProperties = retrieveDatasetProperties(cssCommandSet, gdgName);
		if (gdgProperties != null && gdgProperties.containsKey("GdgActiveGenerationCdList")) //$NON-NLS-1$
		{
			// The list string is turned back into a list by createStringList, the counterpart of
			// the createCDString call that built the property.
			List<String> gdgGenerationList = HostServicesCommonUtilities.createStringList((String)gdgProperties.get("GdgActiveGenerationCdList")); //$NON-NLS-1$
			gdgRelativeNumberMap = new HashMap<String, Integer>(gdgGenerationList.size());
			for (int i = 0; i < gdgGenerationList.size(); i++)
			{
				// Example: a generation list of 0007, 0006, 0005 maps 0007 to 0, 0006 to -1 and
				// 0005 to -2, so the first listed entry counts as the current generation.
				gdgRelativeNumberMap.put(gdgGenerationList.get(i), -i);  // store negative index
			}
			
			// Listing by the base name may return entries other than this base's generations; the
			// loop removes every entry that is not one of them.
			gdgResourceList = hssCommandSet.listDs(hostURI.getIPAddressURIAsString(), gdgName, attributeLevel);
			
			if (gdgResourceList != null)
			{
				ListIterator<HostServicesResource> iterator = gdgResourceList.listIterator();
				
				while (iterator.hasNext())
				{
					HostServicesResource dataset = iterator.next();
					String datasetName = HostServicesObjectFactory.getHostServicesStringProperty(dataset, "ResourceName"); //$NON-NLS-1$
					
					String datasetExtendedType = HostServicesObjectFactory.getHostServicesStringProperty(dataset, "ResourceExtType"); //$NON-NLS-1$
					// Defaults to removal, so only a confirmed generation of this base survives
					// the pass.
					boolean removeFromList = true;
					if (StringUtils.equals("H", datasetExtendedType)) //$NON-NLS-1$
					{
						for (HostServicesResourceAssociation association : dataset.getHostServicesResourceAssociation())
						{
							// The base name is compared ignoring case, so the caller's casing of
							// gdgName does not matter.
							if (StringUtils.equals("B", association.getExtendedType()) && //$NON-NLS-1$
									StringUtils.equalsIgnoreCase(gdgName, association.getName()))
							{
								removeFromList = false;
								HostServicesObjectFactory.addHostServicesStringProperty(dataset, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
								HostServicesObjectFactory.addHostServicesStringProperty(dataset, "ProviderName", commandProviderKey); //$NON-NLS-1$

								// add the GDS relative number property
								
                                // Example: DSName is "TEST.GDGDSN.G0007V00", we want 0007
								String generationKey = StringUtils.substring(StringUtils.substringAfterLast(datasetName, "."), 1, 5); //$NON-NLS-1$
								// Continuing the example, TEST.GDGDSN.G0007V00 yields 0007, found
								// at relative number 0. A last qualifier whose characters 2 to 5
								// are not in the map leaves the entry listed but with no GdgName
								// and no GdsRelativeNumber.
								if (StringUtils.isNotEmpty(generationKey) && gdgRelativeNumberMap.containsKey(generationKey))
								{
									int relativeNumber = gdgRelativeNumberMap.get(generationKey);
									HostServicesObjectFactory.addHostServicesStringProperty(dataset, "GdgName", gdgName);  // set the gdg name //$NON-NLS-1$
									HostServicesObjectFactory.addHostServicesIntProperty(dataset, "GdsRelativeNumber", relativeNumber); //$NON-NLS-1$
								}
								break;  // 1st match makes it
							}
						}						
					}					

					if (removeFromList) // just remove it from the list if it didn't start with "H" or if it didn't belong to the GDG
					{
						// ListIterator.remove deletes the current entry without breaking the
						// iteration.
						iterator.remove();
					}
				}
			}
		}

		return gdgResourceList;		
	}

    /*
     * Lists the sections of a load library member as resources
     */
    private Vector<HostServicesResource> listLoadModuleResources(IHostURI hostURI, HSSCommandSet hssCommandSet, String dsn, String member, String commandProviderKey) throws EccException, SocketTimeoutException
    {
        // Get the list of sections in the load library member
        Vector<HostServicesResource> loadModuleResourceList = hssCommandSet.listLoadModuleSections(dsn, member);

        // Add the other properties
        for (HostServicesResource section : loadModuleResourceList)
        {
            // A section without a name gets the empty name, so its URI ends with a slash.
            String sectionName = HostServicesObjectFactory.getHostServicesStringProperty(section, "ResourceName", "");
            // Host URI Property
            HostServicesObjectFactory.addHostServicesStringProperty(section, "HostURI", hostURI.getHostNameURIAsString());

            // Resource URI Property
            String resourceURI = new StringBuilder("ddio:///").append(dsn).append(SLASH).append(member).append(SLASH).append(sectionName).toString();
            resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
            HostServicesObjectFactory.addHostServicesStringProperty(section, "ResourceURI", resourceURI);

            // Command Provider Key Property
            HostServicesObjectFactory.addHostServicesStringProperty(section, "ProviderName", commandProviderKey);
        }
        // The host's vector is returned with its entries annotated in place.
        return loadModuleResourceList;
    }
    


    /**
     * Checks which of the given data set names exist and returns only the others, as
     * name-to-status properties. NULLFILE and DUMMY, in any case, are dropped before the request.
     * When nothing is left no verify request is sent, though a connection is still looked up, and
     * an empty Properties is returned. A nonzero verify return code also yields an empty
     * Properties.
     */
    public Properties validateDatasets(IHostURI hostURI, String categoryProviderName, String userAccessToken,
            ArrayList<String> dsnListProvided) throws HostServicesCoreException
    {
        VerifyDS verifyResp = null;
        ArrayList<String> dsnList = new ArrayList<String>();
        HashMap<String, String> resultMap = new HashMap<String, String>(0);
        // The status text for a present data set; any other status, compared ignoring case, is
        // reported.
        String STATUS_EXISTS = "exists";
        Properties resourceProperties = null;
        ArrayList<Results> resultSet = null;
        
        try
        {
            for(String dsn : dsnListProvided)
            {
                // Skip the NULLFILE and DUMMY dataset names.
                if(dsn.equalsIgnoreCase("NULLFILE") || dsn.equalsIgnoreCase("DUMMY"))
                {
                    continue;
                }
                
                dsnList.add(dsn);
            }
            
            // The connection is looked up even when every name was skipped.
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            resourceProperties = new Properties();
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            // An empty list sends no request, so verifyResp stays null and the result is empty.
            if(! dsnList.isEmpty())
            {
                verifyResp = cssCommandSet.verifyDatasets(dsnList);
            }
            // Fill resultMap with the datasets that do not exist
            if (verifyResp != null && verifyResp.getReturnCode() == 0)
            {
                resultMap = new HashMap<String, String>();
                resultSet = verifyResp.getResults();
                for(Results verifiedDsn : resultSet)
                {
                    // Example: results A with status exists and B with some other status S give
                    // the single property B=S.
                    if(!verifiedDsn.getStatus().equalsIgnoreCase(STATUS_EXISTS))
                    {
                        resultMap.put(verifiedDsn.getName(), verifiedDsn.getStatus());
                        // Return resultMap items in resourceProperties
                        resourceProperties.setProperty(verifiedDsn.getName(), verifiedDsn.getStatus());
                    }
                }
            }
        } // try
        catch(OutOfMemoryError e)
        {
            resultMap = null;
            resultSet = null;
            resourceProperties = null;
            dsnList = null;
            // The partial verify response goes to the out-of-memory handler after the larger
            // locals are cleared.
            throw handleOutOfMemoryException("verifyds", verifyResp, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            throw handleSocketTimeoutException("verifyds", verifyResp, hostURI, se);
        }
        catch(HostServicesCoreException e)
        {
            throw e;
        }
        catch(EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception e)
        {
            logger.error("An exception occurred in validateDatasets while verifying the datasets.");
            // Generic failures carry the host name and the original message under the verifyds
            // key.
            String[] msgArgs = new String[] { hostURI.getHostNameURIAsString(), e.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_verifyds_exception", msgArgs);
        }

        return resourceProperties;
    }

    /**
     * Finds copybook members across a concatenation of data sets. A null copybook name list is
     * treated as empty. When either list is empty no host call is made, and the returned response
     * has no return code, no data sets and no missing members. Otherwise the host result is
     * converted by createHostServicesCopybookResponse.
     */
    public HostServicesCopybookResponse locateCopybooks(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<String> concatenationList, List<String> copybookNames) throws HostServicesCoreException
    {
        HostServicesCopybookResponse hsCopybookResp = null;
        Copybook copybookResp = null;
        
        if (copybookNames == null)
        {
            copybookNames = new ArrayList<String>();
        }
        
        try
        {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            // Both lists must be non-empty for a host request; a null concatenation list throws
            // here and ends in the generic copybook exception.
            if (!concatenationList.isEmpty() && !copybookNames.isEmpty())
            {
                copybookResp = cssCommandSet.locateCopybooks(concatenationList, copybookNames);
            }
            // Called even when no request was sent, so a skipped request still returns a response
            // object.
            hsCopybookResp = createHostServicesCopybookResponse(copybookResp, hostURI, commandProviderKey);
        }
        catch (OutOfMemoryError e)
        {
            throw handleOutOfMemoryException("copybook", copybookResp, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            throw handleSocketTimeoutException("copybook", copybookResp, hostURI, se);
        }
        catch (HostServicesCoreException e)
        {
            throw e;
        }
        catch (EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception e)
        {
            String[] msgArgs = new String[] { hostURI.getHostNameURIAsString(), e.getMessage() };
            HostServicesCoreException coreException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_locate_copybooks_exception", msgArgs);
            // The original stack trace is copied onto the wrapper so logs point at where the host
            // call failed.
            coreException.setStackTrace(e.getStackTrace());
            throw coreException;
        }

        return hsCopybookResp;
    }

    /**
     * Converts a CSS copybook result into the wire model. A null result gives an empty response.
     * When there is a result its return and reason codes are copied, but data sets and members are
     * added only when the return code is 0. Found members (member code 0) go under their data set;
     * the others go into one missing list shared by the whole response, except SQLCA and SQLDA.
     */
    private HostServicesCopybookResponse createHostServicesCopybookResponse(Copybook copybookResp, IHostURI hostURI, String commandProviderKey)
    {
        HostServicesCopybookResponse hsCopybookResp = HostServicesObjectFactory.createHostServicesCopybookResponse();

        if (copybookResp != null)
        {
            // Send back the RC and Reason
            int rc = copybookResp.getReturnCode();
            hsCopybookResp.setRc(String.valueOf(rc));
            hsCopybookResp.setReason(copybookResp.getReasonCode());

            if (rc == 0)
            {
                // Create the HostServices Object Model object to send over the wire
                List<DSList> dsLists = copybookResp.getDSLists();
                List<HostServicesCopybookDataset> hsDatasets = hsCopybookResp.getDatasets();
                List<HostServicesCopybookMember> hsMissingMembers = hsCopybookResp.getMissingMembers();
                for (DSList dsList : dsLists)
                {
                    // Each data set is added with its own return and reason codes, whatever their
                    // values.
                    HostServicesCopybookDataset dataset = HostServicesObjectFactory.createHostServicesCopybookDataset(dsList.getDSName(), dsList.getRc(), dsList.getReason());
                    hsDatasets.add(dataset);
                    List<MemList> memLists = dsList.getMemLists();
                    List<HostServicesCopybookMember> members = dataset.getMembers();
                    for (MemList memList : memLists)
                    {
                        // Properties are built for every member, found or missing, so missing
                        // members also carry a resource URI and host details.
                        HostServicesCopybookMember member = HostServicesObjectFactory.createHostServicesCopybookMember(memList.getPDSMem(), memList.getRc(), memList.getReason());
                        Properties props = getProperties(memList, hostURI, commandProviderKey, dsList.getDSName());
                        member.setProperties(props);
                        // A member return code of 0 means the member was found in this data set.
                        if (memList.getRc() == 0)
                        {
                            members.add(member);
                        }
                        else
                        {
                            // don't include SQLCA and SQLDA in the missing list
                            if (! ((member.getName().equals("SQLCA") || member.getName().equals("SQLDA"))))
                            {
                                // The missing list is shared across data sets, so a member the
                                // host reports missing from two data sets is added twice.
                                hsMissingMembers.add(member);
                            }
                        }
                    }
                }
            }
        }
        return hsCopybookResp;
    }

    private Properties getProperties(MemList memList, IHostURI hostURI, String commandProviderKey, String datasetName)
    {
        Properties memberProperties = new Properties();

        Statistics stats = memList.getStatistics();

        // Statistics are optional; without them only the resource properties are set. Properties
        // rejects null values, so each statistics getter must return non-null text.
        if (stats != null)
        {
            memberProperties.setProperty("VersionLevel", stats.getVersionLevel());
            memberProperties.setProperty("ModificationLevel", stats.getModLevel());
            memberProperties.setProperty("CreationDate", stats.getCreationDate());
            memberProperties.setProperty("LastChangedDate", stats.getChangedDate());
            memberProperties.setProperty("CurrentSize", Integer.toString(stats.getCurrentSize()));
            memberProperties.setProperty("InitialSize", Integer.toString(stats.getInitSize()));
            memberProperties.setProperty("ModificationNumber", Integer.toString(stats.getModNumber()));
            memberProperties.setProperty("UserID", stats.getUserID());
        }

        // These are the ones we need to send over the wire to the client
        // Resource Name
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ResourceName", memList.getPDSMem());

        // Resource Type
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ResourceType", "PDSMEMBER");

        // Can have children
        HostServicesObjectFactory.addHostServicesBooleanProperty(memberProperties, "ResourceCanHaveChildren", false);

        // Host URI Property
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "HostURI", hostURI.getHostNameURIAsString());

        // Command Provider Key Property
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ProviderName", commandProviderKey);

        // Resource URI Property
        String memberName = HostServicesCommonUtilities.getInstance().fromSpecialCharToURIEncoding(memList.getPDSMem());
        String resourceURI = new StringBuilder("file:///").append(datasetName).append("(").append(memberName).append(")").toString();
        resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ResourceURI", resourceURI);

        return memberProperties;
    }

    /**
     * Reads the user's ISPF library variables through the CSS import command and returns them as
     * properties. A missing response or a nonzero return code yields an empty Properties rather
     * than an error.
     */
    public Properties importISPFvariables(IHostURI hostURI, String commandProviderKey, String userAccessToken) throws HostServicesCoreException
    {
        Properties resourceProperties = new Properties();
        Import importResp = null;
        try
        {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            importResp = cssCommandSet.importLibraries();
            if (importResp != null && importResp.getReturnCode() == 0)
            {
                // add import list to resourceProperties;
                HashMap<String, String> importHashmap = importResp.getHashMap();
                // Each key is copied with its value from the same map; Properties rejects null
                // values, so a null value from the host makes the call fail into the generic
                // ispfimport exception.
                Set<Map.Entry<String, String>> set = importHashmap.entrySet();
                Iterator<Map.Entry<String, String>> iter = set.iterator();
                while(iter.hasNext())
                {
                    String nextStr = iter.next().getKey();
                    resourceProperties.setProperty(nextStr, importHashmap.get(nextStr));
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            throw handleOutOfMemoryException("import", importResp, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            throw handleSocketTimeoutException("import", importResp, hostURI, se);
        }
        catch (HostServicesCoreException e)
        {
            throw e;
        }
        catch (EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception e)
        {
            String[] msgArgs = new String[] { hostURI.getHostNameURIAsString(), e.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_ispfimport_exception", msgArgs);
        }
        
        return resourceProperties;
    }

    public HostServicesResourceData loadResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, HostServicesLoadResourceDataParms loadParms) throws HostServicesCoreException
    {
        String fileName = null;
        String memberName = "";
        Browse browseData = null;
        StringBuffer dataLines = new StringBuffer("");
        String filter = null;
        // Names the command in out-of-memory and timeout reports; it is switched to ddiobrowse for
        // DDIO resources.
        String command = "browse";
        
        try
        {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            fileName = hostResourceURI.toString();
            fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
            // Both schemes are exactly 8 characters long, so the one substring length strips
            // either of them.
            if (fileName.startsWith("file:///") || fileName.startsWith("ddio:///"))
            {
                fileName = fileName.substring("file:///".length());
            }

            // Example: A.B(MEM) gives file name A.B and member MEM; the DDIO name A.B(12) gives
            // member text 12, later parsed as a list position. Only the first pair of parentheses
            // is used.
            int firstOpenParenPos = fileName.indexOf("(");

            if (firstOpenParenPos != -1)
            {
                int firstClosedParenPos = fileName.indexOf(")");
                // Assumes a closing parenthesis follows; without one, substring throws and the
                // call ends in the generic listresourcedata exception.
                memberName = fileName.substring(firstOpenParenPos + 1, firstClosedParenPos);
                fileName = fileName.substring(0, firstOpenParenPos);
            }
            logger.debug(new StringBuilder("LOADHCIRESOURCE: FileName: ").append(fileName).append(" MemberName: ").append(memberName).toString());

            try
            {
                HostServicesResourceData resourceData = null;
                // N asks for a plain browse; Y asks the host to open the resource for edit.
                char editFlag = 'N';
                String lockKey = null;
                boolean isBinaryTransfer = false;

                Properties properties = null;

                if (loadParms.getProviderParmObject() instanceof Properties)
                {

                    properties = (Properties) loadParms.getProviderParmObject();

                    // Only the string value Y, in any case, turns binary transfer on; any other
                    // value or type leaves it off.
                    Object isBinaryTransferObj = properties.get("BinaryTransfer");
                    if (isBinaryTransferObj instanceof String && "Y".equalsIgnoreCase((String) isBinaryTransferObj))
                    {
                        isBinaryTransfer = true;
                    }
                }

                // An editable load asks for edit; the multi-browse flag and lock key in the
                // properties are read only for read-only loads.
                if (!loadParms.isReadOnly())
                {
                    editFlag = 'Y';
                }

                else if (properties != null)
                {
                    // The flag must be stored as a Character; a String value is ignored and the
                    // default N kept.
                    Object editFlagObj = properties.get("MultiBrowseSupportFlag");
                    if (editFlagObj instanceof Character)
                    {
                        editFlag = (Character) editFlagObj;
                    }

                    Object lockKeyObj = properties.get("MultiBrowseSupportLockKey");
                    if (lockKeyObj instanceof String)
                    {
                        lockKey = (String) lockKeyObj;
                    }
                }

                // The scheme test uses the original URI object, not the stripped file name.
                if (hostResourceURI.isSchemeOfType("ddio:///"))
                {
                    command = "ddiobrowse";
                    // memberName holds the list position text or is empty; browseDdio chooses the
                    // lookup from that.
                    resourceData = browseDdio(fileName, memberName, hciSystem);
                }
                else
                {
                    // Metadata comes from the same Properties; without them it is null, and
                    // text-from-binary reading stays off.
                    DataSetMetaData metadata = readMetaData(loadParms);
                    boolean readTextAsBinary = canReadTextAsBinary(metadata);

                    Browse browseReq = new Browse();
                    browseReq.setDsn(fileName);
                    browseReq.setMember(memberName);
                    browseReq.setEditFlag(editFlag);
                    browseReq.setLockKey(lockKey);
                    // Binary transfer is requested when the caller asked for it, or when the
                    // metadata says text can be rebuilt from binary; in the second case the result
                    // still goes through the text reader below.
                    browseReq.setBinaryTransferFlag(readTextAsBinary || isBinaryTransfer);
                    
                    browseData = cssCommandSet.browse(browseReq);

                    if (browseData != null)
                    {
                        int returnCode = browseData.getReturnCode();
                    
                        // Codes up to 4 count as a successful read; higher codes leave
                        // resourceData null, which is returned without an error.
                        if (returnCode <= 4)
                        {
                            // binary data ?
                            if (isBinaryTransfer && browseData.getBinaryData().hasData())
                            {
                                // Raw bytes are returned only when the caller asked for binary; a
                                // text-from-binary read takes the text path.
                                resourceData = HostServicesObjectFactory.createHostServicesResourceData("data");
                                HostServicesObjectFactory.setHostServicesByteData(resourceData, browseData.getBinaryData().getBytes());
                            }
                            else
                            {
                                // The browse result builds its own reader from the metadata, and
                                // its content becomes the file data.
                                Reader reader = browseData.createReader(metadata);
                                HostServicesFileData fileDataContent = new HostServicesFileData();
                                // Marks the data as lockable and carries the lock key the browse
                                // returned, which the client can later hand back to
                                // saveResourceData.
                                fileDataContent.setLockingSupported(true);
                                fileDataContent.setLockkey(browseData.getLockKey());
                                resourceData = HostServicesObjectFactory.createHostServicesResourceData("data", fileDataContent);

                                HostServicesJAXBUtilities.getInstance().setResourceDataObject(fileDataContent, reader);
                            }
                            
                            // Return code of 4 indicates translation failed.
                            // This is not treated as an error since the host browse/read
                            // was successful.
                            // Create a warning message so the client knows it's not actually text data.
                            if (returnCode == 4)
                            {
                                // The binary path creates no file data, so no warning is attached
                                // there.
                                HostServicesFileData fileDataContent = resourceData.getHostServicesFileData();
                                if (fileDataContent != null)
                                {
                                    // Messages name the member when there is one, otherwise the
                                    // data set.
                                    String resourceName = (memberName == null || memberName.isEmpty()) ? fileName : memberName;
                                    String[] msgArgs = new String[]{ resourceName };
                                    
                                    HostServicesMessage responseMessage = null;
                                    if (editFlag == 'Y')
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_translation_failed_edit_warning", msgArgs);
                                        // translation failed, don't let user edit the resource
                                        fileDataContent.setLockkey(null);
                                    }
                                    else
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_translation_failed", msgArgs);
                                    }
                                    
                                    resourceData.setResponse(responseMessage);
                                }
                            }
                            // If the reason code was for binary (00 00 00 04), send a warning message too
                            else if ("00000004".equals(browseData.getReasonCode()))
                            {
                                HostServicesFileData fileDataContent = resourceData.getHostServicesFileData();
                                if (fileDataContent != null)
                                {
                                    String resourceName = (memberName == null || memberName.isEmpty()) ? fileName : memberName;
                                    // The second argument is the Unicode replacement character,
                                    // shown in the warning text.
                                    String[] msgArgs = new String[]{ resourceName, "\ufffd" };

                                    HostServicesMessage responseMessage = null;
                                    if (editFlag == 'Y')
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_contains_binary_edit_warning", msgArgs);
                                        // file contains binary data, don't let user edit the resource
                                        fileDataContent.setLockkey(null);
                                    }
                                    else
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_contains_binary", msgArgs);
                                    }
                                    
                                    resourceData.setResponse(responseMessage);
                                }
                            }
                        }
                    }
                }
                // Null when the host returned nothing, when the return code was above 4, or when
                // browseDdio returned null.
                return resourceData;
            }
            catch (EccException eccException)
            {
                // Errors from the browse itself use the enqueue-aware conversion; a
                // connection-lookup error reaches the outer catch and the plain conversion
                // instead.
                throw MainframeUtils.toHostServicesCoreExceptionWithEnqueue(eccException);
            }
        } 
        catch (OutOfMemoryError e)
        {
            // Out-of-memory reports name data set and member together as DSN(MEMBER).
            filter = fileName;
            if(memberName != null && memberName.length()>0)
            {
             filter = filter + "(" + memberName + ")";
            }
            throw handleOutOfMemoryException(command, dataLines, filter, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            filter = fileName;
            // Timeout reports pass the member as a separate argument through a different handler
            // overload.
            throw handleSocketTimeoutException(command, dataLines, filter, memberName, hostURI, se);
        }
        catch (HostServicesCoreException e) 
        {
            throw e;
        }
        catch (EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception exception) 
        {
            String[] msgArgs = new String[] { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), exception.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_listresourcedata_server_exception", msgArgs);
        }
    }

    /**
     * This method check to see if the input metadata object matches that for a dataset or PDS member that can have its
     * text representation read from its binary representation.
     * 
     * @param metadata
     *            The input metadata
     * @return A boolean value indicating if the text representation for the dataset or PDS member that the metadata
     *         represents can be retrieved from the binary representation.
     */
    private boolean canReadTextAsBinary(DataSetMetaData metadata)
    {
        // Null metadata, which means no Properties parameter was given, yields false without
        // calling the stream reader check.
        if (metadata != null && MainframeStreamReader.canReadTextFromBinary(metadata))
            return true;
        else
            return false;
    }

    /**
     * Method to read the dataset metadata
     * 
     * @param loadParms
     *            LoadResourceData parameters
     * @return DataSetMetaData
     */
    private DataSetMetaData readMetaData(HostServicesLoadResourceDataParms loadParms)
    {
        // Only a Properties parameter yields metadata; any other object, including null, gives
        // null.
        Object providerParmObject = loadParms.getProviderParmObject();
        DataSetMetaData metadata = null;
        if (providerParmObject instanceof Properties)
            metadata = new DataSetMetaData().readFrom((Properties) providerParmObject);

        return metadata;
    }

    /**
     * Retrieve the section(s) (or page(s)) for a DDIO dataset.
     * <p>
     * A single section will be retrieved when a position is provided for the listText parameter. (The section will
     * be retrieved by it's position within the DDIO file.)
     * <p>
     * A single section will be retrieved when the member and section name are provided as
     * <i>indexFile/member/section</i>.
     * 
     * @param fileName
     *            The DDIO file name, or indexFile/member/section
     * @param listText
     *            The section position, or empty to use the member and section name
     * @param hciSystem
     *            The mainframe connection
     * @return The #HostServicesResourceData instance
     * @throws SocketTimeoutException
     * @throws EccException
     * @throws HostServicesCoreException
     */
    private HostServicesResourceData browseDdio(String fileName, String listText, HCISystem hciSystem) throws SocketTimeoutException, EccException,
            HostServicesCoreException
    {
        // Stays null when the host gives no response or a return code above 4.
        HostServicesResourceData resourceData = null;

        DDIOCommandSet ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());
        DDIOBrowse browseDataDDIO = null;

        //Determine if this is a find by listnum or member/section
        if (!StringUtils.isEmpty(listText))
        {
            //Find by listnum,
            //Parse the input listNum as an int to be passed
            int listNum = Integer.parseInt(listText);

            // The section is identified by this number alone; a non-numeric value throws
            // NumberFormatException, which loadResourceData reports through its generic handler.
            browseDataDDIO = ddioCommandSet.browseDDIO(fileName, listNum);
        }
        else
        {
            //Find by indexFile/member/section
            String[] tokens = fileName.split(SLASH);

            // Example: LOAD.LIB/PGM/MAIN gives three tokens. A name with more or fewer parts is
            // rejected, and split drops trailing empty strings, so LOAD.LIB/PGM/ also fails with
            // two tokens.
            if (tokens.length != 3)
            {
                //Invalid DDIO resource URI to retrieve the section (or page):
                String[] msgArgs = new String[1];
                msgArgs[0] = fileName;
                throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_ddiobrowse_section_exception", msgArgs);
            }
            else
            {
                // fileName now holds only the index file part of the three-part name.
                fileName = tokens[0];
                String member = tokens[1];
                String section = tokens[2];

                browseDataDDIO = ddioCommandSet.browseDDIO(fileName, member, section);
            }
        }

        if (browseDataDDIO != null)
        {
            //Return = 0 or 4 is valid
            int returnCode = browseDataDDIO.getReturnCode();
            // Same acceptance rule as the CSS browse: codes up to 4 are read.
            if (returnCode <= 4)
            {
                // The DDIO text is stored as one string; this path has no binary option and no
                // warning messages.
                StringBuffer dataLines = browseDataDDIO.getDataInput();

                //Create the resource data...
                HostServicesFileData fileDataContent = new HostServicesFileData();

                //Supports locked updates
                fileDataContent.setLockingSupported(true);

                //Add the read data object to the JAXB content
                HostServicesJAXBUtilities.getInstance().setResourceDataObject(fileDataContent, dataLines.toString());

                //Create the resource data.
                resourceData = HostServicesObjectFactory.createHostServicesResourceData("data", fileDataContent);
            }
        }

        return resourceData;
    }

    /*
     * deleteResources on mainframe
     */
    public void deleteResources(IHostURI hostURI, String commandProviderKey, String userAccessToken,
                                List<HostServicesResourceAction> resourceActionList) throws HostServicesCoreException
    {
        // One map per delete kind, each keyed by the decoded scheme-less name and created only
        // when an action of that kind appears. Two actions with the same name and kind collapse
        // into the later one.
        Map<String, HostServicesResourceAction> datasetMap = null;
        Map<String, HostServicesResourceAction> pdsMemberMap = null;
        Map<String, HostServicesResourceAction> migratedMap = null;
        Map<String, HostServicesResourceAction> ddioMemberMap = null;
        Map<String, HostServicesResourceAction> gdgMap = null;

        //Classify the resource actions by type
        for (HostServicesResourceAction resourceAction : resourceActionList)
        {
            String resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceAction.getResourceuri());
            String resourceType = resourceAction.getResourcetype();

            logger.debug(new StringBuilder("deleteResources - resourceURI: ").append(resourceURI).append(" Type: ").append(resourceType).toString());

            String datasetName;

            //Strip the URI scheme to get the dataset name
            if (resourceURI.startsWith("file:///"))
            {
                datasetName = resourceURI.substring("file:///".length());
            }
            else if (resourceURI.startsWith("ddio:///"))
            {
                datasetName = resourceURI.substring("ddio:///".length());
            }
            else
            {
                // A URI without a known scheme is used as the name as-is.
                datasetName = resourceURI;
            }

            datasetName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(datasetName);

            // A null resource type makes the switch throw NullPointerException before any host
            // call, outside the error mapping below.
            switch (resourceType)
            {
                case "PDSMEMBER":
                case "LOADMOD":
                {
                    //This is a member of a PDS
                    //Group the resourceActions related to the same PDS for deleting the Members in groups.
                    if (pdsMemberMap == null)
                        pdsMemberMap = new HashMap<>();

                    // Key form is PDS(MEMBER); deletePdsMembers regroups the keys by the part
                    // before the parenthesis.
                    pdsMemberMap.put(datasetName, resourceAction);
                    break;
                }
                case "MIGR":
                {
                    if (migratedMap == null)
                        migratedMap = new HashMap<>();

                    // Migrated data sets are deleted one at a time by deleteMigratedDatasets.
                    migratedMap.put(datasetName, resourceAction);
                    break;
                }
                case "DDIOMEMBER":
                {
                    if (ddioMemberMap == null)
                        ddioMemberMap = new HashMap<>();

                    // Key form is DDIO(number), taken from the ddio URI.
                    ddioMemberMap.put(datasetName, resourceAction);
                    break;
                }
                case "GDG":
                {
                    if (gdgMap == null)
                        gdgMap = new HashMap<>();

                    // GDG keys are the base name; the delete options come from each action's
                    // properties.
                    gdgMap.put(datasetName, resourceAction);
                    break;
                }
                default:
                {
                    if (datasetMap == null)
                        datasetMap = new HashMap<>();

                    // Every other type, including plain data sets and unknown types, goes into one
                    // batch data set delete.
                    datasetMap.put(datasetName, resourceAction);
                }
            }
        }

        // A single connection serves all five delete kinds.
        try
        {
            //Get a channel with the mainframe.
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            DDIOCommandSet ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());

            // Kinds run in fixed order: members, data sets, migrated, DDIO, GDG. The helpers
            // record per-item failures in the actions' responses, so one failed kind does not stop
            // the next; only exceptions the helpers throw, such as timeouts, end the sequence.
            if (MapUtils.isNotEmpty(pdsMemberMap))
                deletePdsMembers(hostURI, cssCommandSet, pdsMemberMap);

            if (MapUtils.isNotEmpty(datasetMap))
                deleteDatasets(hostURI, cssCommandSet, datasetMap);

            if (MapUtils.isNotEmpty(migratedMap))
                deleteMigratedDatasets(hostURI, cssCommandSet, migratedMap);

            if (MapUtils.isNotEmpty(ddioMemberMap))
                deleteDdioMembers(hostURI, ddioCommandSet, ddioMemberMap);

            if (MapUtils.isNotEmpty(gdgMap))
                deleteGdgs(hostURI, cssCommandSet, gdgMap);
        }
        catch (HostServicesCoreException e)
        {
            throw e;
        }
        catch (EccException e)
        {
            throw MainframeUtils.toHostServicesCoreException(e);
        }
        catch (Exception e)
        {
            String[] msgArgs = new String[2];
            msgArgs[0] = hostURI.getHostNameURIAsString();
            msgArgs[1] = e.getMessage();
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcedelete_exception", msgArgs);
        }
    }

    /**
     * Deletes PDS members, grouped by the PDS they belong to, and sets the response of each resource action.
     * 
     * @param hostURI
     * @param cssCommandSet
     * @param pdsMemberMap
     * @throws HostServicesCoreException
     */
    private void deletePdsMembers(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> pdsMemberMap) throws HostServicesCoreException
    {
        // Maps each PDS name to its member names, built from the PDS(MEMBER) keys; the member
        // names come from each action's resource name, not from the key.
        Map<String, List<String>> pdsNameToMemberNamesMap = new HashMap<String, List<String>>();

        Set<Map.Entry<String, HostServicesResourceAction>> pdsSet = pdsMemberMap.entrySet();

        for (Map.Entry<String, HostServicesResourceAction> pdsSetEntry : pdsSet)
        {
            String pdsMemberKey = pdsSetEntry.getKey();

            // Keys without a parenthesis are skipped, and their actions get no response.
            if (StringUtils.contains(pdsMemberKey, "("))
            {
                String pdsName = StringUtils.substringBefore(pdsMemberKey, "(");
                List<String> memberNameList;

                // The list is put back into the map after each add, which registers a new list on
                // its first member.
                if (pdsNameToMemberNamesMap.containsKey(pdsName))
                {
                    memberNameList = pdsNameToMemberNamesMap.get(pdsName);
                }
                else
                {
                    memberNameList = new ArrayList<String>();
                }

                if (memberNameList != null)
                {
                    HostServicesResourceAction resourceAction = pdsSetEntry.getValue();

                    if (resourceAction != null)
                    {
                        memberNameList.add(resourceAction.getResourcename());

                        pdsNameToMemberNamesMap.put(pdsName, memberNameList);
                    }
                }
            }
        }//End for Map entry

        if (MapUtils.isNotEmpty(pdsNameToMemberNamesMap))
        {
            Set<Map.Entry<String, List<String>>> pdsDeleteSet = pdsNameToMemberNamesMap.entrySet();

            // One host delete per PDS; a failure in one PDS is recorded on its members and the
            // loop goes on with the next PDS.
            for (Map.Entry<String, List<String>> pdsName : pdsDeleteSet)
            {
                List<String> memList = pdsName.getValue();
                if (memList != null)
                {
                    HostServicesResourceAction resourceAction = null;
                    try
                    {
                        logger.debug(new StringBuilder("deleteResources - Deleting ").append(Integer.toString(memList.size())).append(" members from PDS: ")
                                .append(pdsName).toString());

                        List<Results> memberDelResults = null;
                        // The PDS name and its member list go to the host in a single CSS request.
                        DeleteMem deleteMembers = cssCommandSet.deletePDSMembers(pdsName.getKey(), memList);

                        if (deleteMembers != null)
                        {
                            memberDelResults = deleteMembers.getResults();
                        }

                        // Without per-member results, every member of this PDS gets the generic
                        // delete error.
                        if (memberDelResults != null)
                        {
                            for (int i = 0; i < memberDelResults.size(); ++i)
                            {
                                Results delResult = memberDelResults.get(i);

                                //Find the resource action for the member/PDS map
                                int rc = delResult.getReturnCode();
                                String reason = delResult.getReasonCode();
                                // Results are matched back through the rebuilt key PDS(NAME); a
                                // result name that matches no key is ignored.
                                String resourceDeleteKey = new StringBuilder(pdsName.getKey()).append("(").append(delResult.getName()).append(")").toString();
                                resourceAction = pdsMemberMap.get(resourceDeleteKey);

                                if (resourceAction != null)
                                {
                                    if (rc == 0)
                                    {
                                        //If return code = 0, the member was deleted.
                                        //Set the returned hostMessage with informational message that the resource was deleted
                                        String[] msgArgs = new String[1];
                                        msgArgs[0] = resourceAction.getResourcename();
                                        HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_deleted", msgArgs);

                                        //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                                        resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                    }
                                    else
                                    {
                                        //Response is an error. Resource can not be deleted.
                                        //hostMessage contains error text...
                                        MessageArgs messageArgs = new MessageArgs(new String[0]);
                                        messageArgs.add(pdsName.getKey());
                                        messageArgs.add(delResult.getName());

                                        boolean noEnqueue = true;    //Assume there are no enqueues on the resource

                                        //If there are enqueue owners, add the job user id and the system id where the job is running
                                        EnqOwners enqOwners = delResult.getEnqOwners();
                                        if (enqOwners != null)
                                        {
                                            // Only the first enqueue owner is named in the message
                                            // arguments; the full owner list is attached to the
                                            // response afterwards.
                                            EnqOwner enqOwner = enqOwners.getFirst();
                                            if (enqOwner != null)
                                            {
                                                //Determine the job user id that has an enqueue on this resource and add that to the
                                                //message arguments to display to the user...
                                                String userId = getJobUserId(enqOwner, hostURI);
                                                noEnqueue = false;    //There is an enqueue owner

                                                messageArgs.add(userId);
                                                messageArgs.add(enqOwner.getSystemID());
                                            }
                                        }

                                        // Arguments are the PDS and member, followed by the
                                        // owner's user text and system id when an owner was found:
                                        // two or four entries.
                                        String[] msgArgs = messageArgs.toArray();

                                        //RC = 492: Dataset is in use.
                                        //If the character string '_1' is appended to the reason - it means that there
                                        //was no enqueue owner and no user or system to display in the error message
                                        if (rc == 492 && noEnqueue && reason.equals("00000004"))
                                            reason = "00000004_1";    //Set the error message key to include _1

                                        //Create an error message whose description will contain the error received
                                        HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                                        HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);

                                        //Set the enqowners in the response if there were any...
                                        setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
                                        // With a null owner list the helper leaves the response
                                        // unchanged.
                                        resourceAction.setResponse(hsResp);
                                    }
                                }
                            }//end for
                        }
                        else
                        {
                            //The delete was issued against a list of members but no response returned.
                            //Set the resource's hostMessage with error that it was not deleted...
                            for (String memberName : memList)
                            {
                                String resourceDeleteKey = new StringBuilder(pdsName.getKey()).append("(").append(memberName).append(")").toString();

                                resourceAction = pdsMemberMap.get(resourceDeleteKey);

                                if (resourceAction != null)
                                {
                                    String[] msgArgs = new String[1];
                                    msgArgs[0] = resourceDeleteKey;

                                    HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resourcedelete_error", msgArgs);

                                    //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                                    resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                }
                            }
                        }
                    }
                    catch (SocketTimeoutException e)
                    {
                        // A timeout or memory error ends the whole delete request; members of PDSs
                        // not yet processed get no response.
                        throw handleSocketTimeoutException("deletemem", pdsMemberMap, hostURI, e);
                    }
                    catch (OutOfMemoryError e)
                    {
                        throw handleOutOfMemoryException("deletemem", pdsMemberMap, hostURI, e);
                    }
                    catch (Exception e)
                    {
                        //Request failed. Return error to the user.
                        //Respond with an error message
                        int rc = 16;
                        String reason = null;
                        String[] msgArgs = null;

                        if (e instanceof EccException)
                        {
                            EccException eccException = (EccException) e;
                            rc = eccException.getReturnCode();
                            reason = eccException.getMessageKey();
                            msgArgs = eccException.getMessageArgs();
                        }
                        else
                        {
                            msgArgs = new String[3];

                            // resourceAction is the last action matched in the result loop, or
                            // null when the failure came before any match.
                            if (resourceAction != null)
                                msgArgs[0] = resourceAction.getResourceuri();

                            msgArgs[1] = hostURI.getHostNameURIAsString();
                            msgArgs[2] = e.getMessage();
                            reason = "hostservices_resourcedelete_exception";
                        }

                        //Set the error response for all members in this PDS.
                        for (String memberName : memList)
                        {
                            String resourceDeleteKey = new StringBuilder(pdsName.getKey()).append("(").append(memberName).append(")").toString();

                            resourceAction = pdsMemberMap.get(resourceDeleteKey);

                            //When the second argument is a host URI, the first argument names the resource
                            if (msgArgs != null && msgArgs.length == 2 && msgArgs[1].startsWith("hci://"))
                                msgArgs[0] = resourceDeleteKey;

                            if (resourceAction != null)
                            {
                                HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                                resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                            }
                        }
                    }
                }

            }//End For Map Set
        }
    }

    /**
     * Deletes datasets and sets the response of each resource action.
     * 
     * @param hostURI
     * @param cssCommandSet
     * @param datasetMap
     * @throws HostServicesCoreException
     */
    private void deleteDatasets(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> datasetMap) throws HostServicesCoreException
    {
        // All data set names go to the host in one CSS delete request.
        List<String> dsList = new ArrayList<String>();

        Set<String> dsSet = datasetMap.keySet();

        //Get a list of just the dataset names
        for (String dsn : dsSet)
            dsList.add(dsn);

        HostServicesResourceAction resourceAction = null;

        try
        {
            logger.debug("deleteResources - Deleting datasets");

            List<Results> datasetDelResults = null;
            DeleteDs delResponses = cssCommandSet.deleteDatasets(dsList);

            if (delResponses != null)
                datasetDelResults = delResponses.getResults();

            if (datasetDelResults != null)
            {
                for (int i = 0; i < datasetDelResults.size(); ++i)
                {
                    Results delResult = datasetDelResults.get(i);

                    String datasetName = delResult.getName();
                    int rc = delResult.getReturnCode();
                    String reason = delResult.getReasonCode();

                    // Results are matched by the exact name the host returns; an unmatched name is
                    // ignored.
                    resourceAction = datasetMap.get(datasetName);

                    if (resourceAction != null)
                    {
                        HostServicesMessage hostMessage;
                        String[] msgArgs = new String[1];
                        msgArgs[0] = datasetName;

                        if (rc == 0)
                        {
                            //If return code = 0, the dataset was deleted.
                            //Set the returned hostMessage with informational message that the resource was deleted
                            hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_deleted", msgArgs);

                            //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                            resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                        }
                        else
                        {
                            //Response is an error. Resource can not be deleted.
                            //hostMessage contains error text...
                            EnqOwners enqOwners = delResult.getEnqOwners();

                            hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);

                            //RC=576, Reason Code=000400FF means that there is an enqueue owner who is using the dataset
                            //Get the dataset name enqueued and the owner information from the enqueue owner...
                            if (rc == 576 && "000400FF".equals(reason))
                            {
                                boolean noEnqueue = true;

                                // Example: with one owner the arguments are DSN, DSN, user text
                                // and system id; with zero or several owners they are just DSN and
                                // the reason becomes 000400FF_1.
                                MessageArgs messageArgs = new MessageArgs(new String[0]);
                                messageArgs.addArray(msgArgs);

                                //If there is a single enqueue owner, add the job user id and the system id where the job is running
                                if (enqOwners != null && enqOwners.size() == 1)
                                {
                                    EnqOwner enqOwner = enqOwners.getFirst();

                                    if (enqOwner != null)
                                    {
                                        noEnqueue = false;

                                        String userId = getJobUserId(enqOwner, hostURI);
                                        messageArgs.add(datasetName);
                                        messageArgs.add(userId);
                                        messageArgs.add(enqOwner.getSystemID());
                                    }
                                }

                                //If the character string '_1' is appended to the reason - it means that there
                                //was no enqueue owner and no user or system to display in the error message
                                if (noEnqueue)
                                    reason = reason + "_1";    //Set the error message key to include _1

                                String[] msgArgs2 = messageArgs.toArray();

                                //Create an error message whose description will contain the error received
                                hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs2);
                            }

                            // For other failures the message built from the code, reason and data
                            // set name is used unchanged.
                            HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);

                            //Set the enqowners in the response if there were any...
                            setEnqOwnersInHostServicesResponse(hsResp, enqOwners);

                            //Set the message with the return code and the reason in the resourceAction response
                            //i.e. delete resource failed
                            resourceAction.setResponse(hsResp);
                        }
                    }
                }
            }
            else
            {
                //The delete was issued against a list of datasets but no response returned. Set the datasets'
                //hostMessage with error that it was not deleted...
                for (String dsn : dsSet)
                {
                    resourceAction = datasetMap.get(dsn);

                    if (resourceAction != null)
                    {
                        String[] msgArgs = new String[1];
                        msgArgs[0] = dsn;

                        HostServicesMessage exceptionMessage = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resourcedelete_error", msgArgs);

                        //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                        resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(exceptionMessage));
                    }
                }
            }
        }
        catch (SocketTimeoutException e)
        {
            // A timeout or memory error ends deleteResources, so later delete kinds are not
            // attempted.
            throw handleSocketTimeoutException("delete", datasetMap, hostURI, e);
        }
        catch (OutOfMemoryError e)
        {
            throw handleOutOfMemoryException("delete", datasetMap, hostURI, e);
        }
        catch (HostServicesCoreException e)
        {
            // Core exceptions pass through rather than being recorded on each data set.
            throw e;
        }
        catch (Exception e)
        {
            //Request failed. Return error to the user.
            //Respond with an error message
            int rc = 16;
            String reason = null;
            String[] msgArgs = null;

            if (e instanceof EccException)
            {
                EccException eccException = (EccException) e;
                rc = eccException.getReturnCode();
                reason = eccException.getMessageKey();
                msgArgs = eccException.getMessageArgs();
            }
            else
            {
                msgArgs = new String[2];
                msgArgs[0] = hostURI.getHostNameURIAsString();
                msgArgs[1] = e.getMessage();
                reason = "hostservices_resourcedelete_exception";
            }

            //Set the error response for all resources in the resource action
            for (String dsn : dsSet)
            {
                resourceAction = datasetMap.get(dsn);

                //When the second argument is a host URI, the first argument names the resource
                if (msgArgs != null && msgArgs.length == 2 && msgArgs[1] != null && msgArgs[1].startsWith("hci://"))
                    msgArgs[0] = dsn;

                if (resourceAction != null)
                {
                    HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                    resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                }
            }
        }
    }

	/**
	 * Deletes migrated data sets one by one with the CSS migrated-delete command, so one failure
	 * does not affect the others. Each action gets a deleted message on return code 0, otherwise
	 * an exception message built from the code, reason and arguments gathered on the failure path.
	 * Timeouts and memory errors still end the whole request.
	 */
	private void deleteMigratedDatasets(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> migratedMap) throws HostServicesCoreException {
		Set<Map.Entry<String, HostServicesResourceAction>> dsSet = migratedMap.entrySet();
		for (Map.Entry<String, HostServicesResourceAction> dsn : dsSet) {
			String reason = null;
			// -1 marks a failure that produced no host return code, such as a non-host exception.
			int rc = -1;
			String[] msgArgs = null;
			try {
				HDelete hDelete = cssCommandSet.deleteMigratedDataset(dsn.getKey());
				rc = hDelete.getReturnCode();
				reason = hDelete.getReasonCode();
			}
			catch (SocketTimeoutException s) {
				throw handleSocketTimeoutException("delete", migratedMap, hostURI, s);
			}
			catch (OutOfMemoryError e) {
				throw handleOutOfMemoryException("delete", migratedMap, hostURI, e);
			}
			catch (EccException eccException) {
				rc = eccException.getReturnCode();
				reason = eccException.getMessageKey();
				msgArgs = eccException.getMessageArgs();
			}
			catch (Exception e) {
				// Non-host failures keep code -1 with the resourcedelete key and the name and
				// message as arguments.
				msgArgs = new String[] { dsn.getKey(), e.getMessage() };
				reason = "hostservices_resourcedelete_exception";
			}
			// Logged after the attempt, whatever its outcome.
			logger.debug("deleteResources - Deleting mirgated dataset: " + dsn.getKey());
			HostServicesResourceAction resourceAction = dsn.getValue();
			if (resourceAction != null) {
				if (rc == 0) {
					msgArgs = new String[] { dsn.getKey() };
					HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
							"hostservices_resource_deleted", msgArgs);
					resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
				}
				else {
					HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc,
							reason, msgArgs);
					resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
				}
			}
		}
	}

	/**
	 * Deletes DDIO members grouped by DDIO name. Keys have the form DDIO(number); each member is
	 * sent with its name and the number parsed from the parentheses in its URI. Member results are
	 * matched back by DDIO(result name); when the host returns no member results, every member
	 * gets a warning built from the overall return and reason codes.
	 */
	private void deleteDdioMembers(IHostURI hostURI, DDIOCommandSet ddioCommandSet, Map<String, HostServicesResourceAction> ddioMemberMap) throws HostServicesCoreException {

		Map<String, List<DDIOMem>> ddioNameToMembersMap = new HashMap<String, List<DDIOMem>>();
		// Pre-process the DDIO name/members resources
		Set<Map.Entry<String, HostServicesResourceAction>> ddioSet = ddioMemberMap.entrySet();
		for (Map.Entry<String, HostServicesResourceAction> ddioSetEntry : ddioSet) {
			String ddioMemberKey = ddioSetEntry.getKey();
			// Keys without a parenthesis are skipped and their actions get no response.
			if (StringUtils.contains(ddioMemberKey, "(")) {
				// Get the ddio name
				String ddioName = StringUtils.substringBefore(ddioMemberKey, "(");
				List<DDIOMem> memberList;
				if (ddioNameToMembersMap.containsKey(ddioName)) {
					memberList = ddioNameToMembersMap.get(ddioName);
				}
				else {
					memberList = new ArrayList<DDIOMem>();
				}

				if (memberList != null) {
					HostServicesResourceAction resourceAction = ddioSetEntry.getValue();
					if (resourceAction != null) {
						DDIOMem ddioMem = new DDIOMem();
						ddioMem.setName(resourceAction.getResourcename());
						String resourceUriStr = resourceAction.getResourceuri();
						if (StringUtils.contains(resourceUriStr, "(")) {
							//Get the ddm member number inside parentheses
							String memberNumber = StringUtils.substringBetween(resourceUriStr, "(", ")");
							ddioMem.setNumber(Integer.parseInt(memberNumber));
						}
						memberList.add(ddioMem);
						ddioNameToMembersMap.put(ddioName, memberList);
					}
				}
			}
		}
		//Now that we have all the members for a DDIO together, process
		if (MapUtils.isNotEmpty(ddioNameToMembersMap)) {
			Set<Map.Entry<String, List<DDIOMem>>> ddioDeleteSet = ddioNameToMembersMap.entrySet();
			// One host delete request per DDIO.
			for (Map.Entry<String, List<DDIOMem>> ddioName : ddioDeleteSet) {
				// Reset for each DDIO so a previous DDIO's codes are not reused in this one's
				// warnings.
				int respRC = 0;
				String respRS = "";
				List<DDIOMem> memList = ddioName.getValue();
				if (memList != null) {
					HostServicesResourceAction resourceAction = null;
					try {
						logger.debug("deleteResources - Deleting " + Integer.toString(memList.size()) + " members from DDIO: " + ddioName.getKey());
						List<Results> memberDelResults = null;
						DDIODelete ddioDeleteResp = ddioCommandSet.deleteDDIOMembers(ddioName.getKey(), memList);
						if (ddioDeleteResp != null) {
							respRC = ddioDeleteResp.getReturnCode();
							respRS = ddioDeleteResp.getReasonCode();
							memberDelResults = ddioDeleteResp.getResults();
						}
						if (memberDelResults != null) {
							for (int i = 0; i < memberDelResults.size(); i++) {
								Results delResult = memberDelResults.get(i);
								int rc = delResult.getReturnCode();
								String reason = delResult.getReasonCode();
								String resourceDeleteKey = ddioName.getKey() + "(" + delResult.getName() + ")";
								// Results are looked up by DDIO(name) as the host returns the
								// name.
								resourceAction = ddioMemberMap.get(resourceDeleteKey);
								if (resourceAction != null) {
									String resourceUriStr = resourceAction.getResourceuri();
									String memNum = "";
									if (StringUtils.contains(resourceUriStr, "(")) {
										//Get the ddm member number inside parentheses
										memNum = StringUtils.substringBetween(resourceUriStr, "(", ")");
									}
									if (rc == 0) {
										String[] msgArgs = { "(" + resourceAction.getResourcename() + "- " + memNum };
										HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
												"hostservices_resource_deleted", msgArgs);
										resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
									}
									else {
										String[] msgArgs = { ddioName.getKey() + "(" + resourceAction.getResourcename() + "- " + memNum };
										HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc,
												reason, msgArgs);
										resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
									}
								}
							}
						}
						else {
							//No member results returned: report the overall return/reason code as a warning for each member
							for (DDIOMem memberName : memList) {
								String resourceDeleteKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";
								resourceAction = ddioMemberMap.get(resourceDeleteKey);
								if (resourceAction != null) {
									// The overall code and reason become a warning on every member
									// of this DDIO; no message arguments are passed.
									HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(respRC, respRS, null);
									resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
								}
							}
						}
					}
					catch (SocketTimeoutException e) {
						throw handleSocketTimeoutException("ddiodelete", ddioMemberMap, hostURI, e);
					}
					catch (OutOfMemoryError e) {
						throw handleOutOfMemoryException("ddiodelete", ddioMemberMap, hostURI, e);
					}
					catch (Exception e) {
						int rc = 16;
						String reason = null;
						String[] msgArgs = null;
						if (e instanceof EccException) {
							EccException eccException = (EccException) e;
							rc = eccException.getReturnCode();
							reason = eccException.getMessageKey();
							msgArgs = eccException.getMessageArgs();
						}
						else {
							// Non-host exceptions use the IP address URI, not the host name URI,
							// as the first argument.
							msgArgs = new String[2];
							msgArgs[0] = hostURI.getIPAddressURIAsString();
							msgArgs[1] = e.getMessage();
							reason = "hostservices_resourcedelete_exception";
						}
						// Make exception response for all members in this DDIO
						for (DDIOMem memberName : memList) {
							String resourceDeleteKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";
							resourceAction = ddioMemberMap.get(resourceDeleteKey);
							if (msgArgs != null && msgArgs.length == 2 && msgArgs[1] != null && msgArgs[1].startsWith("hci://")) {
								msgArgs[0] = resourceDeleteKey;
							}
							if (resourceAction != null) {
								HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
								resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes GDG bases one at a time. Force, purge and recovery come from each action's
	 * properties through BooleanUtils.toBoolean, so true, yes and on in any case enable an option
	 * and a missing property disables it. Any non-null CSS response counts as deleted; host
	 * exceptions become exception messages that also carry the ddname from the exception data.
	 */
	private void deleteGdgs(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> gdgMap) throws HostServicesCoreException {
		logger.debug("deleteGdgs - Deleting GDGs");
		Set<String> gdgNameSet = gdgMap.keySet();
		for (String gdgName : gdgNameSet) {
			HostServicesResourceAction gdgAction = gdgMap.get(gdgName);
			// Each GDG action must carry action properties; a null set fails on the getProperty
			// calls below, outside the try.
			Properties gdgActionProperties = gdgAction.getActionProperties();
			DeleteGdg deleteGdgReq = new DeleteGdg();
			deleteGdgReq.setName(gdgName);
			deleteGdgReq.setForceFlag(BooleanUtils.toBoolean(gdgActionProperties.getProperty("GdgDeleteForceOption")));
			deleteGdgReq.setPurgeFlag(BooleanUtils.toBoolean(gdgActionProperties.getProperty("GdgDeletePurgeOption")));
			deleteGdgReq.setRecoveryFlag(BooleanUtils.toBoolean(gdgActionProperties.getProperty("GdgDeleteRecoveryOption")));
			try {
				DeleteGdg deleteGdgResp = cssCommandSet.deleteGdg(deleteGdgReq);
				// The response's return code is not checked here; a non-null response alone yields
				// the deleted message.
				if (deleteGdgResp != null) {
					String[] msgArgs = { gdgName };
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
							"hostservices_resource_deleted", msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
				else {
					String[] msgArgs = { gdgName };
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
							"hostservices_resourcedelete_error", msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			}
			catch (SocketTimeoutException e) {
				throw handleSocketTimeoutException("deletegdg", gdgMap, hostURI, e);
			}
			catch (OutOfMemoryError e) {
				throw handleOutOfMemoryException("deletegdg", gdgMap, hostURI, e);
			}
			catch (EccException e) {
				int rc = e.getReturnCode();
				String reason = e.getMessageKey();
				// The ddname from the exception data, when present, is passed to the message
				// factory with the code and key.
				Object ddNameObject = e.getExceptionData().getObject("ddname");
				String ddName = ddNameObject != null ? ddNameObject.toString() : null;
				String[] msgArgs = e.getMessageArgs();
				if (gdgAction != null) {
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, ddName, msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			}
			catch (Exception e) {
				// Other exceptions use code 16 with the GDG name, host and message as arguments.
				int rc = 16;
				String reason = "hostservices_resourcedelete_exception";
				String msgArgs[] =  {gdgName, hostURI.getHostNameURIAsString(), e.getMessage()};
				if (gdgAction != null) {
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			}
		}

	}

	  /**
	   * Renames the specified resource(s)
	   * 
	   * @param hostURI
	   *            IHostURI object for the target host
	   * @param commandProviderKey
	   *            System key for the command provider
	   * @param userAccessToken
	   *            User token for accessing the ECC web services
	   * @param resourceRenameList
	   *            resources to rename; each one receives the response of its rename
	   * @throws HostServicesCoreException
	   * 
	   */
	  public void renameResources(IHostURI hostURI, String commandProviderKey, String userAccessToken,
	      List<HostServicesResourceRename> resourceRenameList) throws HostServicesCoreException
	  {
	    // Get the datasets (PS) and PDS Members to rename
	    HashMap<String, HostServicesResourceRename> datasetList = new HashMap<String, HostServicesResourceRename>();
	    // Keyed by the decoded scheme-less name: PDSMEMBER and LOADMOD actions go to pdsList, all
	    // others to datasetList, and a repeated name keeps only the later action.
	    HashMap<String, HostServicesResourceRename> pdsList = new HashMap<String, HostServicesResourceRename>();

	    // The last action touched; handed to the out-of-memory handler as the failing resource.
	    HostServicesResourceRename renameResource = null;
	    // Set once any member key is seen, so an out-of-memory report names renamemem instead of
	    // rename.
	    boolean member = false;

	    // Store list of resources to rename
		for (HostServicesResourceRename resourceRename : resourceRenameList)
		{
			String resourceURI = resourceRename.getResourceuri();
			resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
			String resourceType = resourceRename.getResourcetype();
			
			logger.debug("renameResources - resourceURI: " + resourceURI + " Type: " + resourceType);  
			
			String datasetName = null;
			if (resourceURI.startsWith("file:///"))
			{
				datasetName = resourceURI.substring("file:///".length());
			}
			else
			{
				datasetName = resourceURI;
			}
			logger.debug("renameResources - resourceURI: " + resourceURI + " Type: " + resourceType + " ListKey: " + datasetName);  
			// compareToIgnoreCase makes this type check case-insensitive, unlike the switch in
			// deleteResources.
			if (resourceType.compareToIgnoreCase("PDSMEMBER") == 0 || 
					resourceType.compareToIgnoreCase("LOADMOD") == 0)
			{
					pdsList.put(datasetName, resourceRename);
			}
			else
			{
				datasetList.put(datasetName, resourceRename);
			}
		}
	    try
	    {
	    	HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
	    	CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
	     

		      if (!pdsList.isEmpty())
		      {
		    	logger.debug("Process PDS member renames...");
		        // Store PDS members
		        HashMap<String, TreeMap<String, String>> pdsRenameList = new HashMap<String, TreeMap<String, String>>();
		        Set<Map.Entry<String, HostServicesResourceRename>> pdsSet = pdsList.entrySet();

		        for (Map.Entry<String, HostServicesResourceRename> pdsSetEntry : pdsSet)
		        {
		          int memPosn;
		          logger.debug("pdsSetEntry: " + pdsSetEntry);  
		          // Only keys with a parenthesised member are grouped; the PDS name is the text
		          // before the parenthesis, and old and new member names come from the action.
		          if ( (memPosn = pdsSetEntry.getKey().indexOf("(")) != -1)
		          {
		            member = true;
		            String pdsName = pdsSetEntry.getKey().substring(0, memPosn);
		            String memberName = pdsName.substring(memPosn);
		            memberName = memberName.replace("(", "");
		            memberName = memberName.replace(")", "");
		            memberName = memberName.trim();
		            
		            TreeMap<String, String> memList = null;

		            if (pdsRenameList.containsKey(pdsName))
		            {
		              memList = pdsRenameList.get(pdsName);
		            }
		            else
		            {
		              // Create new
		              memList = new TreeMap<String, String>();
		            }

		            if (memList != null)
		            {
		              renameResource = pdsSetEntry.getValue();
		              if (renameResource != null)
		              {
		                // The TreeMap orders renames by old member name within each PDS; a
		                // duplicate old name keeps the later new name.
		                memList.put(renameResource.getResourcename(), renameResource.getResourcenewname());
		                pdsRenameList.put(pdsName, memList);
		                logger.debug("Adding - PDS: " + pdsName + " Old MemName: " + renameResource.getResourcename() +
		                		" New MemName:"+renameResource.getResourcenewname());  
		              }
		            }
		          }
		        }

		        // Process PDS Renames
		        Set<Map.Entry<String, TreeMap<String, String>>> pdsRenameSet = pdsRenameList.entrySet();
		        // One host rename request per PDS; results are matched back by PDS(old name).
		        for (Map.Entry<String, TreeMap<String, String>> pdsName : pdsRenameSet)
		        {
		        	logger.debug("Processing rename for: " + pdsName.getKey());  

		          TreeMap<String, String> memList = pdsName.getValue();
		          if (memList != null)
		          {
		            HashMap<String, Results> memberRenameResults = null;

		            try
		            {
		            	logger.debug("Renaming members in PDS: " + pdsName.getKey());  
		              RenameMem renameMembers = cssCommandSet.renamePDSMembers(pdsName.getKey(), memList);
		              if (renameMembers != null)
		              {
		                memberRenameResults = renameMembers.getResults();
		              }
		              
		              // With no response object at all, neither this branch nor the else-if below
		              // runs, and this PDS's members get no response.
		              if (memberRenameResults != null)
		              {
		            	  
		                // Results are walked in map order; only names that map to an action get a
		                // response.
		                Collection<Results> memberResultsSetCollection = memberRenameResults.values();
		                for (Results memberResult : memberResultsSetCollection)
		                {
		                  int rc = memberResult.getReturnCode();
		                  String reason = memberResult.getReasonCode();

		                  String resourceRenameKey = pdsName.getKey() + "(" + memberResult.getName() + ")" ;
		                  renameResource = pdsList.get(resourceRenameKey);
		                  if (renameResource != null)
		                  {
		                    if (rc == 0)
		                    {
		                      String msgArgs[] = new String[1];
		                      msgArgs[0] = renameResource.getResourcenewname();
		                          
		                      HostServicesMessage hostMessage = null;
		                      hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_renamed",
		                              msgArgs);
		                      renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                    }
		                    else
		                    {
		                    	// Arguments are PDS, old name and new name, plus the first owner's
		                    	// user text and system id when one is known.
		                    	MessageArgs messageArgs = new MessageArgs(new String[0]);
		                    	messageArgs.add(pdsName.getKey());
			          			messageArgs.add(memberResult.getName());
			          			messageArgs.add(memberResult.getNewName());
			          			boolean noEnqueue = true;
		                    	EnqOwners enqOwners = memberResult.getEnqOwners();
		                    	if (enqOwners != null)
		                    	{
		                    		EnqOwner enqOwner = enqOwners.getFirst();
		                    		if (enqOwner != null)
		                    		{	
		    		            		String userId = getJobUserId(enqOwner, hostURI);
		    				            noEnqueue = false;
		    				            messageArgs.add(userId);
		    				            messageArgs.add(enqOwner.getSystemID());
		    		            	}
			            		 }
		    		        	 String[] msgArgs = messageArgs.toArray();
		                         // The _1 variant applies only to this code and reason; other
		                         // failures keep the host's reason even without an owner.
		                         if (rc == 496 && reason.equals("00000004") && noEnqueue)
		    		          	 {
		    		          		reason = "00000004_1";
		    		          	 } 
		                        
		                     	 HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
		                        //Return enqOwners for non-zero return code only
		        			     HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);
		        			     setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
		        			     renameResource.setResponse(hsResp);
		                     }

		                  } // end renameResource != null - match
		                } 

		              }
		              else if (renameMembers != null)
		              {
		                // The member rename did not work.
		            	  
		                Set<String> memberNameKeys = memList.keySet();
		                // A response without results marks every member of this PDS with the
		                // rename error naming the member key and the new name.
		                for (String memberName : memberNameKeys)
		                {
		                  String resourceRenameKey = pdsName.getKey() + "(" + memberName + ")" ;
		                  renameResource = pdsList.get(resourceRenameKey);
		                  if (renameResource != null)
		                  {
		                    String msgArgs[] = new String[2];
		                    msgArgs[0] = resourceRenameKey;
		                    msgArgs[1] = renameResource.getResourcenewname();

		                    HostServicesMessage hostMessage = null;
		                    hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
		                        "hostservices_resourcerename_error", msgArgs);
		                    renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                  }
		                } 
		              }

		            }
		            catch (SocketTimeoutException se)
		            { 
		            	//Clear references so objects can be gc'd
		            	datasetList = null;
		            	// A timeout ends every remaining rename, including the data set batch that
		            	// follows.
		            	pdsList = null;
		            	renameResource = null;
		            	throw handleSocketTimeoutException("renamemem", resourceRenameList, hostURI, se);
		            }
		            catch (Exception exception)
		            {
		            	// Code 16 is the default for non-host exceptions; an EccException supplies
		            	// its own code, key and arguments.
		            	int rc = 16;
		                String reason = null;
		                String[] msgArgs = null;
		                if(exception instanceof EccException)
		                {
		                	EccException eccException = (EccException)exception;
		                	rc = eccException.getReturnCode();
		                	reason = eccException.getMessageKey();
		                	msgArgs = eccException.getMessageArgs();
		                }
		                else
		                {
		                	msgArgs = new String[2];
		                	msgArgs[0] = hostURI.getHostNameURIAsString();
		                	msgArgs[1] = exception.getMessage();
		                	reason = "hostservices_resourcerename_excetpion";
		                }
		                
		              // Create error messages for each resource
		              Set<String> memberNameKeys = memList.keySet();
		              for (String memberName : memberNameKeys)
		              {
		                String resourceRenameKey = pdsName.getKey() + "(" + memberName + ")";
		                renameResource = pdsList.get(resourceRenameKey);
		                
		                //Replace a host URI argument with the resource name
		                if(msgArgs != null && msgArgs.length == 2 && msgArgs[0].startsWith("hci://"))
		                {
		                	// Only when the first argument is itself a host URI string is it
		                	// replaced by the member key; the same array is reused for each
		                	// member.
		                	msgArgs[0] = resourceRenameKey;
		                }

		                if (renameResource != null)
		                {
		                  HostServicesMessage hostMessage = null;
		                  hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
		                  renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                }
		              }
		            }

		          }
		        }
		      } // - Processing loadlibs or pdsmember

		      if (!datasetList.isEmpty())
		      {
		        // Maps old data set names to new ones, sorted by the TreeMap; two actions with the
		        // same old name keep the later new name.
		        TreeMap<String, String> renameList = new TreeMap<String, String>();
		        Collection<HostServicesResourceRename> renameValues = datasetList.values();
		        for (HostServicesResourceRename renameEntry : renameValues)
		        {
		          renameList.put(renameEntry.getResourcename(), renameEntry.getResourcenewname());
		        }
		        
		        try
		        {
		          // Rename all datasets
		          HashMap<String, Results> datasetRenameResults = null;

		          logger.debug("renameResources - Renaming datasets");
		          RenameDs renameResponses = cssCommandSet.renameDatasets(renameList);
		          if(renameResponses != null)
		          {
		        	  datasetRenameResults = renameResponses.getResults();
		          }
		          
		          if (datasetRenameResults != null)
		          {
		            Set<Map.Entry<String, Results>> keySet = datasetRenameResults.entrySet();
		            // Each result's map key is looked up in datasetList, which is keyed by the
		            // scheme-less URI name.
		            for (Map.Entry<String, Results> key : keySet)
		            {
		              Results renameResult = key.getValue();
		              int rc = renameResult.getReturnCode();
		              String reason = renameResult.getReasonCode();

		              renameResource = datasetList.get(key.getKey());
		              if (renameResource != null)
		              {
		                if (rc == 0)
		                {
		                  String msgArgs[] = new String[1];
		                  // The success message names the new data set name from the host's
		                  // result.
		                  msgArgs[0] = renameResult.getNewName();

		                  HostServicesMessage hostMessage = null;
		                  hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_renamed",
		                      msgArgs);
		                  renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                }
		                else
		                {
		                  EnqOwners enqOwners = renameResult.getEnqOwners();

		                  // Failure arguments are old and new names; for code 556 with reason
		                  // 000400FF, a single owner's user text and system id are added, and
		                  // otherwise the reason gets the _1 suffix.
		                  String msgArgs[] = new String[2];
		                  msgArgs[0] = renameResult.getName();
		                  msgArgs[1] = renameResult.getNewName();

		                  // Add user and system id in error message if it is an enqueue or locked error
		                  HostServicesMessage hostMessage = null;
		                  hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
		                  if (rc == 556 && "000400FF".equals(reason))
		                  {
		                	  boolean noEnqueue = true;
		                	  MessageArgs messageArgs = new MessageArgs(new String[0]);
		                	  messageArgs.addArray(msgArgs);
		                	  if (enqOwners != null)
			                  {
		                		  int nOwners = enqOwners.size();
				                  if (nOwners  == 1)
				                  {
				                	  EnqOwner enqOwner = enqOwners.getFirst(); 
				                	  if ( enqOwner != null)
				                	  {
				                		  noEnqueue = false;
				            	          String userId = getJobUserId(enqOwner, hostURI);
				                		  messageArgs.add(userId);
				                		  messageArgs.add(enqOwner.getSystemID());
				                	  }
				                  }  
				              }
		                	  
		                	  if (noEnqueue)
		                	  {
		                		  reason = reason + "_1";
		                	  }
		                	  hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, messageArgs.toArray());
		                  }
		                  HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);
		                  setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
		                  renameResource.setResponse(hsResp);
		                }
		              }
		            }

		          }
		          else
		          {

		            // No results: report an error for each dataset
		            Set<Map.Entry<String, HostServicesResourceRename>> keySet = datasetList.entrySet();
		            // Without results, every data set action gets the rename error naming old and
		            // new names.
		            for (Map.Entry<String, HostServicesResourceRename> key : keySet)
		            {
		              renameResource = key.getValue();
		              if (renameResource != null)
		              {
		                String msgArgs[] = new String[2];
		                msgArgs[0] = renameResource.getResourcename();
		                msgArgs[1] = renameResource.getResourcenewname();

		                HostServicesMessage hostMessage = null;
		                hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
		                    "hostservices_resourcerename_error", msgArgs);
		                renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		              }
		            }
		          }

		        }
		        catch (SocketTimeoutException se)
		        { 
		        	//Clear references so objects can be gc'd
		        	datasetList = null;
		        	renameResource = null;
		        	throw handleSocketTimeoutException("rename", resourceRenameList, hostURI, se);
		        }
		        catch (Exception exception)
		        {
		        	int rc = 16;
		            String reason = null;
		            String[] msgArgs = null;
		            if(exception instanceof EccException)
		            {
		            	EccException eccException = (EccException)exception;
		            	rc = eccException.getReturnCode();
		            	reason = eccException.getMessageKey();
		            	msgArgs = eccException.getMessageArgs();
		            }
		            else
		            {
		            	msgArgs = new String[2];
		            	msgArgs[0] = hostURI.getHostNameURIAsString();
		            	msgArgs[1] = exception.getMessage();
		            	reason = "hostservices_resourcerename_excetpion";
		            }
		          // Create error messages for each resource
		          Set<Map.Entry<String, HostServicesResourceRename>> keySet = datasetList.entrySet();
		          for (Map.Entry<String, HostServicesResourceRename> key : keySet)
		          {
		            renameResource = key.getValue();
		            // When there are arguments, the first is replaced by each resource's old name
		            // before its message is built.
		            if(msgArgs != null)
		            {
		            	msgArgs[0] = renameResource.getResourcename();
		            }
		            
		            if (renameResource != null)
		            {
		            	HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason,
		                    msgArgs);
		              renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		            }
		          }
		        }

		      }

	    }
	    catch (OutOfMemoryError e)
	    {
	    	// The command name reflects whether any member key was seen, not which batch was
	    	// running.
	    	String command = "rename";
	    	if(member)
	    	{
	    		command = "renamemem";
	    	}
	       	throw handleOutOfMemoryException(command,renameResource,hostURI,e);
	    }
	    catch (HostServicesCoreException e)
	    {
	      throw e;
	    }
	    catch(EccException ecc)
	    {
	    	throw MainframeUtils.toHostServicesCoreException(ecc);
	    }
	    catch (Exception exception)
	    {
	      String[] msgArgs = new String[]
	      { hostURI.getHostNameURIAsString(), exception.getMessage() };
	      throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcerename_excetpion", msgArgs);
	    }

	  }
	  
	  /**
	   * Recalls the specified resource
	   * 
	   * @param hostURI
	   *            IHostURI object for the target host
	   * @param commandProviderKey
	   *            System key for the command provider
	   * @param userAccessToken
	   *            User token for accessing the ECC web services
	   * @param hostResourceURI
	   *            IHostResourceURI object for the resource to run the command on
	   * @return message indicating the result of the recall
	   * @throws HostServicesCoreException
	   */
	  public HostServicesMessage recallResource(IHostURI hostURI, String commandProviderKey, String userAccessToken,
			      IHostResourceURI hostResourceURI) throws HostServicesCoreException
			  {
			    Recall recallResp = null;
			    HostServicesMessage hostMessage = null;
			    String msgArgs[] = null;
			    
			    String fileName = hostResourceURI.toString();
			    fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
			    if (fileName.startsWith("file:///"))
			    {
			      fileName = fileName.substring("file:///".length());
			    }
			    
			    logger.debug("RECALLRESOURCE: FileName: " + fileName);
			    
			    try {
			    	HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			    	CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
			    
			        // A nonzero return code still returns a message, with the same key at warning
			        // level instead of informational.
			        recallResp = cssCommandSet.recall(fileName);
			        msgArgs = new String[1];
			        msgArgs[0] = fileName;
			        
			        if (recallResp.getReturnCode() == 0)
			        {
			          hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resourcerecalled",
			              msgArgs);
			          
			        }
			        else
			        {
			          hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
			              "hostservices_resourcerecalled", msgArgs);
			        }
			    } 
			    catch (OutOfMemoryError e)
			    {
			    	throw handleOutOfMemoryException("recall",recallResp,fileName,hostURI,e);
			    }
			    catch (SocketTimeoutException se)
			    {
			    	throw handleSocketTimeoutException("recall",recallResp,fileName,hostURI,se);
			    }
			    catch (HostServicesCoreException e)
			    {
			      throw e;
			    }
			    catch(EccException ecc)
			    {
			    	throw MainframeUtils.toHostServicesCoreException(ecc);
			    }
			    catch (Exception exception)
			    {
			      msgArgs = new String[3];
			      msgArgs[0] = fileName;
			      msgArgs[1] = hostURI.getHostNameURIAsString();
			      msgArgs[2] = exception.getMessage();
			      
			      throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcerecall_exception",
			          msgArgs);
			    }

			    return hostMessage;
			  }

	  /**
	   * Releases the specified resource. 
	   * 
	   * @param hostURI
	   *            IHostURI object for the target host
	   * @param commandProviderKey
	   *            System key for the command provider
	   * @param userAccessToken
	   *            User token for accessing the ECC web services
	   * @param hostResourceURI
	   *            IHostResourceURI object for the resource to release
	   * @param lockKey
	   *            key of the lock to release
	   * @param providerParmObject
	   *            provider specific parameter
	   * @return message indicating the resource was unlocked, or null if nothing was released
	   * @throws HostServicesCoreException
	   * 
	   */

	  public HostServicesMessage releaseResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken,
			      IHostResourceURI hostResourceURI, String lockKey, Object providerParmObject) throws HostServicesCoreException
			  {
			    Release releaseResponse = null;
			    HostServicesMessage returnResult = null;
			    String msgArgs[] = null;
			    // A nonzero release code and a generic failure are both stored here and thrown
			    // once after the try.
			    HostServicesCoreException serverException = null;

			    try
			    {
			      // Only file:/// resource URIs are released
			      String fileName = hostResourceURI.toString();
			      // Non-file URIs skip the host entirely and return null.
			      if (fileName.startsWith("file:///"))
			      {
			    	  HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
				      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
					 
				      // Only the lock key goes to the host; the resource URI appears only in the
				      // message.
				      releaseResponse = cssCommandSet.release(lockKey);

				      msgArgs = new String[1];
				      msgArgs[0] = hostResourceURI.toString();
				      if (releaseResponse.getReturnCode() == 0)
				      {
				    	  returnResult = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_unlocked", msgArgs);
				      } 
				      else
				      {
				    	  // The exception carries the host's return and reason codes with no
				    	  // message arguments.
				    	  serverException = HostServicesCoreUtilities.createHostServicesCoreException(releaseResponse.getReturnCode(),
						  releaseResponse.getReasonCode(),
						  new String[] {});
				      }
				      
			      }
			    }
			    catch (OutOfMemoryError e)
			    {
			    	throw handleOutOfMemoryException("release",releaseResponse,hostURI,e);
			    }
			    catch (SocketTimeoutException se)
			    {
			    	throw handleSocketTimeoutException("release",releaseResponse,hostURI,se);
			    }
			    catch (HostServicesCoreException e)
			    {
			      throw e;
			    }
			    catch(EccException ecc)
			    {
			    	throw MainframeUtils.toHostServicesCoreException(ecc);
			    }
			    catch (Exception e)
			    {
			      msgArgs = new String[2];
			      msgArgs[0] = hostResourceURI.toString();
			      msgArgs[1] = e.getMessage();

			      serverException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourceunlock_exception",
			          msgArgs);
			    }

			    if (serverException != null)
			    {
			      throw serverException;
			    }

			    return returnResult;
			  }

	public HostServicesMessage compressResource(IHostURI hostURI,
			String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI)
			throws HostServicesCoreException
	{
	  Compress compressResp = null;
    HostServicesMessage hostMessage = null;
    // The decoded, scheme-less name is both what the host compresses and what the messages name.
    String fileName = hostResourceURI.toString();
    fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
    if (fileName.startsWith("file:///"))
    {
      fileName = fileName.substring("file:///".length());
    }

    logger.debug("COMPRESSRESOURCE: FileName: " + fileName);

    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      compressResp = cssCommandSet.compressDataset(fileName);
      String[] msgArgs = {fileName};
      // A nonzero return code produces the same message key at warning level.
      if (compressResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_resourcecompressed", msgArgs);
      }
      else
      {
        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_resourcecompressed", msgArgs);
      }

    }
    catch (OutOfMemoryError e) 
    {
      throw handleOutOfMemoryException("compress", compressResp, fileName, hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("compress", compressResp, fileName, hostURI, se);
    }
    catch (HostServicesCoreException e)
	  {
	    throw e;
	  }
    catch (EccException ecc)
    {
      // Compression uses the enqueue-aware conversion, unlike catalog and uncatalog, which use the
      // plain one.
      throw MainframeUtils.toHostServicesCoreExceptionWithEnqueue (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_resourcecompress_exception", msgArgs);
    }
    return hostMessage;

	}

  public HostServicesMessage catalogResource(IHostURI hostURI,
      String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, String volumeSerial)
      throws HostServicesCoreException
  {
    Catalog catalogRequest = null;  // Catalog input request
    Catalog catalogResp = null;  // catalog response
    HostServicesMessage hostMessage = null;
    String fileName = hostResourceURI.toString();
    fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
    if (fileName.startsWith("file:///"))
    {
      fileName = fileName.substring("file:///".length());
    }

    logger.debug("CATALOGRESOURCE: FileName: " + fileName);

    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      
      catalogRequest = new Catalog();
      catalogRequest.setDSN(fileName);
      // The volume serial is passed through as given, without checks here.
      catalogRequest.setVolSer(volumeSerial);

      catalogResp = cssCommandSet.catalogDataset(catalogRequest);
      String[] msgArgs = {fileName};
      // Code 0 gives an informational message; any other code a warning with the same key.
      if (catalogResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_resourcecataloged", msgArgs);
      }
      else
      {
        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_resourcecataloged", msgArgs);
      }
    }
    catch (OutOfMemoryError e) 
    {
      throw handleOutOfMemoryException("catlgds", catalogResp, fileName, hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("catlgds", catalogResp, fileName, hostURI, se);
    }
    catch (HostServicesCoreException e)
    {
      throw e;
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_resourcecatalog_exception", msgArgs);
    }
    return hostMessage;

  }

	public HostServicesMessage cease(IHostURI hostURI,
			String commandProviderKey, String userAccessToken, String tpID, String taskID)
			throws HostServicesCoreException
	{
		// Stops a TP process and task; the TCB address is left null.
		return cease(hostURI, commandProviderKey, userAccessToken, tpID, taskID, null);
	}

  public HostServicesMessage ceaseTcb(IHostURI hostURI,
      String commandProviderKey, String userAccessToken, String tcbAddress)
      throws HostServicesCoreException
  {
    // Stops by TCB address only; getLockForMemberWithRelease uses it to free a lock held by
    // another task.
    return cease(hostURI, commandProviderKey, userAccessToken, null, null, tcbAddress);
  }

	/**
	 * Shared body of both cease entry points. All three identifiers are sent, with the unused ones
	 * null. Messages name the host rather than the process, and a nonzero code gives the same key
	 * as a warning.
	 */
	private HostServicesMessage cease(IHostURI hostURI,
			String commandProviderKey, String userAccessToken, String tpID, String taskID, String tcbAddress)
			throws HostServicesCoreException
	{
    Cease ceaseRequest = null;
    Cease ceaseResp = null;
    HostServicesMessage hostMessage = null;
    // Logging prefers the process id; the task id is not logged.
    if (!StringUtils.isEmpty(tpID))
    {
      logger.debug("CEASE: process ID: " + tpID);
    }
    else if (!StringUtils.isEmpty(tcbAddress))
    {
      logger.debug("CEASE: tcbAddress: " + tcbAddress);
    }
    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      ceaseRequest = new Cease();
      ceaseRequest.setTpID(tpID);
      ceaseRequest.setTaskID(taskID);
      ceaseRequest.setTcbAddress(tcbAddress);
      
      ceaseResp = cssCommandSet.cease(ceaseRequest);
      String[] msgArgs = {hostURI.getHostNameURIAsString()};
      if (ceaseResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_ceaseprocess", msgArgs);
      }
      else
      {

        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_ceaseprocess", msgArgs);
      }
    }
    catch (OutOfMemoryError e) 
    {
      throw handleOutOfMemoryException("cease", ceaseResp, hostURI.getHostNameURIAsString(), hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("cease", ceaseResp, hostURI.getHostNameURIAsString(), hostURI, se);
    }
    catch (HostServicesCoreException e)
    {
      throw e;
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_ceaseprocess_exception", msgArgs);
    }

    return hostMessage;
	}
	
  public HostServicesUncatalogResponseList uncatalogResources(IHostURI hostURI,
      String commandProviderKey, String userAccessToken, String[] resourceURIs)
      throws HostServicesCoreException
  {
    HostServicesMessage respMessage = null;
    HostServicesUncatalogResponseList uncatalogResponseList = null;  // uncatalog list response
    List<HostServicesUncatalogResponse> responseList = null;
    ArrayList<String> dsList = null;
    HostServicesUncatalogResponse uncatalogResponse = null; // individual uncatalog response

    try
    {
      uncatalogResponseList = HostServicesObjectFactory.createHostServicesUncatalogResponseList();
      responseList = uncatalogResponseList.getHostServicesUncatalogResponse();

      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      
      dsList = new ArrayList<String>();
      for (String resourceURI : resourceURIs)
      {
        // Each URI is decoded and stripped to a bare name before being added to the request list.
        String fileName = resourceURI.toString();
        fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
        if (fileName.startsWith("file:///"))
        {
          fileName = fileName.substring("file:///".length());
        }
        dsList.add(fileName);
        logger.debug("UNCATALOGRESOURCE: FileName: " + fileName);
      }

      Uncatalog uncatalogResp = cssCommandSet.uncatalogDatasets(dsList);
      
      if ((uncatalogResp != null) && (uncatalogResp.getResults() != null))
      {
        ArrayList<Results> uncatalogResults = uncatalogResp.getResults();
        for (Results results : uncatalogResults)
        {
          int rc = results.getReturnCode();
          String reason = results.getReasonCode();
          // Each entry is informational at code 0; otherwise it is an exception message from the
          // host's code and reason.
          String[] msgArgs = {results.getName()};
          if (rc == 0)
          {
            // Create the HostServices OK message
            respMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
                "hostservices_resourceuncataloged", msgArgs);
          }
          else
          {
            // Create the HostServices rc message
            respMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(
                rc, reason, msgArgs);
          }
          uncatalogResponse = HostServicesObjectFactory.createHostServicesUncatalogResponse();
          uncatalogResponse.setResourcename(results.getName());
          uncatalogResponse.setResourceuri("file:///" + results.getName());
          uncatalogResponse.setResponse(respMessage);
          responseList.add(uncatalogResponse);
        }
      }
    }
    catch (OutOfMemoryError e) 
    {
      // The last entry built is passed to the handler as the partial result.
      throw handleOutOfMemoryException("uncatlgds", uncatalogResponse, hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("uncatlgds", uncatalogResponse, hostURI, se);
    }
    catch (HostServicesCoreException e)
    {
      throw e;
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_resourceuncatalog_exception", msgArgs);
    }

    return uncatalogResponseList;
  }

	/**
	 * Creates the SD and DB data sets of a new DDIO file from lower-case property keys. sdprimary,
	 * dbprimary and dbmemcount must hold integers; a missing or non-numeric value throws
	 * NumberFormatException before the host call, outside the error mapping. Volumes and SMS
	 * classes default to empty strings when absent.
	 */
	public HostServicesMessage createDDIODatasets(IHostURI hostURI,
	    String commandProviderKey, String userAccessToken, Properties properties) 
	    throws HostServicesCoreException {

	  DDIOCommandSet ddioCommandSet = null;
    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());
      
    } catch (EccException ecc) {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }

	  
    DDIOCreate ddioCreateReq = new DDIOCreate();

    HostServicesMessage hostMessage = null;
    DDIOCreate ddioCreateResp = null;
    ddioCreateReq.setSDDSN(properties.getProperty("sddsn"));
    // The empty-string default means the request field is set even when no volume property exists.
    ddioCreateReq.setSDVolume("");
    if (properties.getProperty("sdvolume") != null)
    {
      ddioCreateReq.setSDVolume(properties.getProperty("sdvolume"));
    }
    ddioCreateReq.setSDSpaceUnits(properties.getProperty("sdspaceunits"));
    ddioCreateReq.setSDPrimary(Integer.parseInt(properties.getProperty("sdprimary")));
    ddioCreateReq.setDBDSN(properties.getProperty("dbdsn"));
    ddioCreateReq.setDBVolume("");
    if (properties.getProperty("dbvolume") != null)
    {
      ddioCreateReq.setDBVolume(properties.getProperty("dbvolume"));
    }
    ddioCreateReq.setDBSpaceUnits(properties.getProperty("dbspaceunits"));
    ddioCreateReq.setDBPrimary(Integer.parseInt(properties.getProperty("dbprimary")));
    ddioCreateReq.setDBMemCount(Integer.parseInt(properties.getProperty("dbmemcount")));
    ddioCreateReq.setMngClass("");
    if (properties.getProperty("mngclass") != null)
    {
      ddioCreateReq.setMngClass(properties.getProperty("mngclass"));
    }
    ddioCreateReq.setDataClass("");
    if (properties.getProperty("dataclass") != null)
    {
      ddioCreateReq.setDataClass(properties.getProperty("dataclass"));
    }
    ddioCreateReq.setStgClass("");
    if (properties.getProperty("stgclass") != null)
    {
      ddioCreateReq.setStgClass(properties.getProperty("stgclass"));
    }
    // Both data set names appear in every message for this request.
    String[] msgArgs = {ddioCreateReq.getSDDSN(), ddioCreateReq.getDBDSN()};

    try
    {
      ddioCreateResp = ddioCommandSet.createDDIODatasets(ddioCreateReq);

      if (ddioCreateResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_ddiocreated", msgArgs);
      }
      else
      {
        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_ddiocreated", msgArgs);
      }

    }
    catch (OutOfMemoryError e) 
    {
      // The two names are passed to the handler overloads as separate arguments.
      throw handleOutOfMemoryException("ddiocreate", ddioCreateResp, msgArgs[0], msgArgs[1], hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("ddiocreate", ddioCreateResp, msgArgs[0], msgArgs[1], hostURI, se);
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      msgArgs = new String[] {ddioCreateReq.getSDDSN(), ddioCreateReq.getDBDSN(),
                              hostURI.getHostNameURIAsString()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_ddiocreate_exception", msgArgs);
    }
    return hostMessage;

	}

    /**
     * Locks or unlocks the DDIO resources provided by the user.
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param resourceLockUnlockList
     * @param isLock
     * @throws HostServicesCoreException
     */
    public void lockUnlockDDIOResources(final IHostURI hostURI, final String commandProviderKey,
                                        final String userAccessToken, final List<HostServicesResourceAction> resourceLockUnlockList,
                                        final boolean isLock) throws HostServicesCoreException
    {
        // Maps DDIO(number) keys to actions; only DDIOMEMBER actions are collected, others are
        // ignored and get no response.
        HashMap<String, HostServicesResourceAction> ddioList = new HashMap<String, HostServicesResourceAction>();
        HostServicesMessage hostMessage = null;
        HashMap<String, ArrayList<DDIOMem>> ddioLockUnlockList = null;
        Set<Map.Entry<String, HostServicesResourceAction>> ddioSet = null;
        ArrayList<DDIOMem> memList = null;
        String datasetName = null;
        DDIOMem ddioMem = null;
        try {
            // Get all of the DDIOs that have been selected.
            for (HostServicesResourceAction resourceLockUnlock : resourceLockUnlockList) {
                final String resourceURI = resourceLockUnlock.getResourceuri();
                final String resourceType = resourceLockUnlock.getResourcetype();

                logger.debug("lockUnlockDDIOResources - resourceURI: " + resourceURI + " Type: " + resourceType);

                // Each URI is taken to start with the 8-character ddio scheme, which is cut off
                // without checking.
                datasetName = resourceURI.substring("ddio:///".length());
                datasetName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(datasetName);

                // The list key is the datasetname - Trying using datasetURI without the schame.
                logger.debug("lockUnlockDDIOResources - resourceURI: " + resourceURI + " Type: " + resourceType + " ListKey: " + datasetName);

                if (resourceType.equalsIgnoreCase("DDIOMEMBER")) {
                    ddioList.put(datasetName, resourceLockUnlock);
                }
            } // for

            // With no DDIOMEMBER actions no connection is looked up and no host call is made.
            if (ddioList.isEmpty() == false) {
                DDIOCommandSet ddioCommandSet = null;

                try {
                    // Get the HCI System
                    HCISystem hciSystem = com.elnetec.ecc.core.util.HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
                    ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());
                } catch (EccException ecc) {
                    throw MainframeUtils.toHostServicesCoreException(ecc);
                }

                ddioLockUnlockList = new HashMap<String, ArrayList<DDIOMem>>();

                // Create a list of DDIOMems that can be sent to ECC for Locking
                // or UnLocking
                // Create a list of DDIOs Names.
                ddioSet = ddioList.entrySet();

                // Loop through the DDIOs and put them in the appropriate list.
                for (Map.Entry<String, HostServicesResourceAction> ddioSetEntry : ddioSet) {
                    // The list key is the datasetname - Trying using datasetURI
                    // without the schame.
                    final int memPosn = ddioSetEntry.getKey().indexOf("(");

                    // Keys without parentheses are skipped and their actions get no response.
                    if (memPosn != -1) {
                        final String ddioName = ddioSetEntry.getKey().substring(0, memPosn);

                        memList = new ArrayList<DDIOMem>();

                        // Retrieve the existing list for a specific DDIO -
                        // otherwise create a new member list for a specific
                        // DDIO
                        if (ddioLockUnlockList.containsKey(ddioName)) {
                            memList = ddioLockUnlockList.get(ddioName);
                        } else {
                            memList = new ArrayList<DDIOMem>();
                        }

                        // Add the DDIO member to the list that can be sent to
                        // ECC for Locking/UnLocking
                        if (memList != null) {
                            final HostServicesResourceAction lockUnlockResource = ddioSetEntry.getValue();
                            if (lockUnlockResource != null) {
                                ddioMem = new DDIOMem();
                                ddioMem.setName(lockUnlockResource.getResourcename());

                                // Set the ddio member number.
                                final int numPosn = lockUnlockResource.getResourceuri().indexOf("(");
                                if (numPosn != -1) {
                                    String memNum = lockUnlockResource.getResourceuri().substring(numPosn);
                                    memNum = memNum.replace("(", "").replace(")", "");

                                    ddioMem.setNumber(Integer.parseInt(memNum));
                                }

                                // Add the DDIOMem into the list.
                                memList.add(ddioMem);

                                // Add the DDIOMem list into the map
                                ddioLockUnlockList.put(ddioName, memList);
                            }
                        }
                    }
                }

                // Issue the lock/unlock command against the specific DDIOs
                if (ddioLockUnlockList.isEmpty() == false) {
                    int respRC = 0;
                    String respRS = "";
                    Set<Map.Entry<String, ArrayList<DDIOMem>>> ddioLockUnlockSet = ddioLockUnlockList.entrySet();
                    // Loop through the list of DDIOs and call the lock/unlock
                    // command.
                    for (Map.Entry<String, ArrayList<DDIOMem>> ddioName : ddioLockUnlockSet) {
                        // Reset for each DDIO so warnings never reuse an earlier DDIO's codes.
                        respRC = 0;
                        respRS = "";

                        memList = ddioName.getValue();

                        if (memList != null) {
                            try {
                                ArrayList<Results> memberLockUnlockResults = null;

                                // Lock and unlock use separate host commands but share the result
                                // handling below.
                                if (isLock == true) {
                                    // Issue the lock command against the list of
                                    // members that are related to a specific
                                    // DDIO.
                                    logger.debug("lockResources - Locking " + Integer.toString(memList.size()) + " members from DDIO: " + ddioName.getKey());

                                    DDIOLock ddioResp = ddioCommandSet.lockDDIOMembers(ddioName.getKey(), memList);

                                    if (ddioResp != null) {
                                        respRC = ddioResp.getReturnCode();

                                        respRS = ddioResp.getReasonCode();

                                        memberLockUnlockResults = ddioResp.getResults();
                                    }

                                } else {
                                    // Unlock the members for the specific DDIO.
                                    logger.debug("unlockingResources - Unlocking " + Integer.toString(memList.size()) + " members from DDIO: " + ddioName.getKey());

                                    DDIOUnlock ddioResp = ddioCommandSet.unlockDDIOMembers(ddioName.getKey(), memList);

                                    if (ddioResp != null) {
                                        respRC = ddioResp.getReturnCode();

                                        respRS = ddioResp.getReasonCode();

                                        memberLockUnlockResults = ddioResp.getResults();
                                    }
                                }

                                if (memberLockUnlockResults != null) {
                                    // Resources that have a specific status
                                    // set this properly.
                                    // Loop through each member and see what the
                                    // lock status is.
                                    for (int i = 0; i < memberLockUnlockResults.size(); i++) {
                                        final Results lockUnlockResult = memberLockUnlockResults.get(i);

                                        final int rc = lockUnlockResult.getReturnCode();
                                        final String reason = lockUnlockResult.getReasonCode();

                                        // Results are matched by DDIO(name) as the host returns
                                        // the name.
                                        final String resourceLockUnlockKey = ddioName.getKey() + "(" + lockUnlockResult.getName() + ")";

                                        final HostServicesResourceAction lockUnlockResource = ddioList.get(resourceLockUnlockKey);

                                        if (lockUnlockResource != null) {
                                            String memNum = "";
                                            final int numPosn = lockUnlockResource.getResourceuri().indexOf("(") + 1;

                                            if (numPosn != -1) {
                                                memNum = lockUnlockResource.getResourceuri().substring(numPosn);
                                            }

                                            // The message argument joins the DDIO name, the member
                                            // name and the URI text after the first parenthesis.
                                            final String[] msgArgs = { ddioName.getKey() + "(" + lockUnlockResource.getResourcename() + "- " + memNum };

                                            if (rc == 0) {
                                                if (isLock) {
                                                    hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_locked",
                                                                                                                                   msgArgs);
                                                } else {
                                                    hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_unlocked",
                                                                                                                                   msgArgs);
                                                }

                                                lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                            } else {
                                                // Failures become error messages built from code and
                                                // reason, whereas the delete helpers build exception
                                                // messages.
                                                hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(rc, reason, msgArgs);
                                                lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                            }
                                        }
                                    } // for
                                } else {
                                    // For the list entry create warning
                                    // messages.
                                    // Had error not at member level.
                                    for (DDIOMem memberName : memList) {

                                        final String resourceLockUnlockKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";

                                        final HostServicesResourceAction lockUnlockResource = ddioList.get(resourceLockUnlockKey);

                                        if (lockUnlockResource != null) {
                                            // Without member results every member gets a warning
                                            // with the overall code and reason.
                                            hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(respRC, respRS, null);
                                            lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                        }
                                    } //for
                                }
                            } catch (final SocketTimeoutException se) {
                                memList = null;
                                datasetName = null;

                                String command = "ddiounlock";

                                if (isLock == true) {
                                    command = "ddiolock";
                                }

                                // datasetName is cleared just before this call, so the handler
                                // receives null as the location.
                                throw handleSocketTimeoutException(command, ddioList, datasetName, hostURI, se);

                            } catch (Exception exception) {
                                // Code 16 is the default for non-host exceptions; the reason key
                                // depends on whether this was a lock or an unlock.
                                int rc = 16;
                                String reason = null;
                                String[] msgArgs = null;

                                if (exception instanceof EccException) {
                                    final EccException eccException = (EccException)exception;

                                    rc = eccException.getReturnCode();
                                    reason = eccException.getMessageKey();
                                    msgArgs = eccException.getMessageArgs();
                                } else {
                                    msgArgs = new String[2];
                                    msgArgs[0] = hostURI.getHostNameURIAsString();
                                    msgArgs[1] = exception.getMessage();

                                    if (isLock) {
                                        reason = "hostservices_resourcelock_exception";
                                    } else {
                                        reason = "hostservices_resourceunlock_exception";
                                    }
                                }

                                for (DDIOMem memberName : memList) {
                                    final String resourceLockUnlockKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";

                                    final HostServicesResourceAction lockUnlockResource = ddioList.get(resourceLockUnlockKey);

                                    if (msgArgs != null) {
                                        if (msgArgs.length == 2) {
                                            if (msgArgs[1] != null && (msgArgs[1].startsWith("hci://") == true)) {
                                                msgArgs[0] = resourceLockUnlockKey;
                                            }
                                        }

                                    }

                                    if (lockUnlockResource != null) {
                                        hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                                        lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                    }
                                } // for
                            } //catch
                        } // if memList=null
                    }
                }
            }
        } catch (final OutOfMemoryError e) {
            ddioLockUnlockList = null;

            String command = "ddiounlock";

            if (isLock == true) {
                command = "ddiolock";
            }

            // datasetName still holds the last collected key; the member part is cut off so the
            // report names the DDIO.
            final int index = datasetName.indexOf('(');
            if (index != -1) {
                datasetName = datasetName.substring(0, index);
            }

            throw handleOutOfMemoryException(command, ddioLockUnlockList, datasetName, hostURI, e);
        }
    }

    /**
     * Retrieves the host CSS properties.
     *
     * @param hostURI The hostURI
     * @param commandProviderKey The command provider key
     * @param userAccessToken The userAccessToken
     * @return  properties The properties object for the host
     */
    public Properties retrieveHostProperties(final IHostURI hostURI, final String commandProviderKey, final String userAccessToken) {
        // The method never throws: any exception is logged and the properties gathered so far are
        // returned, so a failure part-way gives a partial set.
        final Properties hostProperties = new Properties();

        try {
            final String connectionHost = hostURI.getIPAddress();
            final int connectionPort = hostURI.getPort();
            // The connection is looked up by host and port without a user token; when none exists
            // an empty Properties is returned.
            HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(connectionHost, connectionPort);
            if (null != hciConnection) {
                hciConnection.hasSystems(true);

                //HostSupportsNotify Property
                hostProperties.setProperty("HostSupportsNotify", Boolean.toString(hciConnection.isComponentSupported("notify")));

                //HostSupportsEncryption Property
                hostProperties.setProperty("HostSupportsEncryption", Boolean.toString(hciConnection.isEncryptionSupported()));

                // Enabled only when the host supports the component and the matching bundle is
                // installed locally.
                boolean supportsEndevor = hciConnection.isComponentSupported("endevor")
                    && HostServicesCoreUtilities.bundleExist("com.elnetec.frameworks.hostservices.endevor");
                if (supportsEndevor) {
                    hostProperties.setProperty("EndevorFiles", "enabled");
                }

                // Set only when licensed; a missing property means not licensed.
                if (true == hciConnection.isLicensed("licFA", false)) {
                    hostProperties.setProperty("FileAIDLicensed", "true");
                }

                // Set for every connection that was found.
                hostProperties.setProperty("ZOSFiles", "enabled");

                final String apiVersion = hciConnection.getAPIVersion();
                // Properties rejects null values, so a null API version throws here and gathering
                // stops, leaving a partial set.
                hostProperties.setProperty("HostCSSAPIVersion", apiVersion);

                String productVersion = hciConnection.getProductVersion();
                hostProperties.setProperty("HostProductVersion", productVersion);
                
                // Optional values are added only when present, so callers must treat a missing key
                // as unknown.
                String seapn = hciConnection.getSeapn();
                if (seapn != null){
                    hostProperties.setProperty("HostSeapn", seapn);
                }

                String hciXtMV = hciConnection.getHciXtModuleVersion();
                if (hciXtMV != null) {
                    hostProperties.setProperty("HostXTEclpAPIVersion", hciXtMV);
                }

                //HostCommandAuth Property
                String cmdAuth = "N";

                // Command authority needs a user session: without a token, or unless the session
                // reports status 4, it stays N.
                if (userAccessToken != null) {
                    HCISystem hciSystem = com.elnetec.ecc.core.util.HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

                    if (hciSystem != null) {
                        HCICommunication hciComm = hciSystem.getHCIComm();
                        if (hciComm != null) {
                            // Status 4: connected
                            if (hciComm.getConnectionStatus() == 4) {
                                cmdAuth = hciComm.getCmdAuth();
                                if (cmdAuth == null) {
                                    cmdAuth = "N";
                                }
                            }
                        }
                    }
                }

                hostProperties.setProperty("HostCommandAuth", cmdAuth);

                //Host HCI Job ID
                String hciJobID = hciConnection.getHCIJobID();
                if (hciJobID != null) {
                    hostProperties.setProperty("HostHCIJobID", hciJobID);
                }

                //Host HCI Job Name
                String hciJobName = hciConnection.getHCIJobName();
                if (hciJobName != null) {
                    hostProperties.setProperty("HostHCIJobName", hciJobName);
                }

                // Smart Card Property
                boolean smartCardRequired = hciConnection.isComponentSupported("oidcard");
                // When a smart card is required, the stored mainframe connection entry for this
                // host is switched to the smart-card credential provider and saved back.
                if (smartCardRequired) {
                    hostProperties.setProperty("HostSmartcardRequired", "true");
                    IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider("HostServicesMainframeConfigurationProvider");

                    if (configProvider != null){
                        try{
                            Object configObj = configProvider.getConfigurationEntryById("HostServicesMainframeConfigurationProvider",hostURI);
                            if (configObj instanceof MainframeConnection){
                                MainframeConnection mfConnection = (MainframeConnection)configObj;
                                mfConnection.setCredentialProviderId("HostExplorer.CredentialProvider.SmartCard");
                                configProvider.updateConfigurationEntry("HostServicesMainframeConfigurationProvider",mfConnection);
                            }
                        } catch (HostServicesCoreException e){
                            // A configuration update failure is only logged; the smart-card
                            // property is still reported.
                            logger.error(e.toString());
                        }
                    }
                } else {
                    hostProperties.setProperty("HostSmartcardRequired", "false");
                }

                // Numeric connection settings are reported as decimal strings.
                String inactivity = Integer.toString(hciConnection.getInactivityTimeout());
                hostProperties.setProperty("HostInactivityTimeOut", inactivity);
                String lparName = hciConnection.getLPARName();
                if (lparName != null){
                    hostProperties.setProperty("LPARName", lparName);
                }
                String allowsSavedCredentials = Boolean.toString(hciConnection.isComponentSupported("credentials"));
                hostProperties.setProperty("HostAllowsSavedCredentials", allowsSavedCredentials);
                
                String maxReadTimeoutSeconds = Integer.toString(hciConnection.getMaxReadTimeout());
                
                hostProperties.setProperty("HostMaxReadTimeoutSeconds", maxReadTimeoutSeconds);

                String hostIP = hciConnection.getHostIP();
                if ( hostIP != null){
                    hostProperties.setProperty("HostIP", hostIP);
                }
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return hostProperties;
    }

    /**
     * Retrieves the TP trace for the given TP id.
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param tpId
     * @return the TP trace
     * @throws HostServicesCoreException
     */
    public HostServicesTpTrace retrieveTpTrace(final IHostURI hostURI, final String commandProviderKey, final String userAccessToken, final int tpId)
        throws HostServicesCoreException
    {
        // Connection errors are converted in their own try; anything after that becomes the tp
        // trace exception.
        CSSCommandSet cssCommandSet = null;
        TpTrace tpTrace;
        HostServicesTpTrace hsTpTrace = null;
        ArrayList<TraceEntry> traceEntries;
        HostServicesTraceEntry hste;
        HostServicesTraceEntryList hsteList;

        try {
            // Get the HCI System
            final HCISystem hciSystem = com.elnetec.ecc.core.util.HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

            cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
        } catch (final EccException ecc) {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }

        try {
            tpTrace = cssCommandSet.getTpTrace(tpId);

            hsTpTrace = new HostServicesTpTrace();
            hsTpTrace.setTpID(tpId);

            // The response message carries only the host's return and reason codes, no text.
            HostServicesResponse hsResp = new HostServicesResponse();
            HostServicesMessage hsMsg = new HostServicesMessage();
            hsMsg.setMsgRetCode(tpTrace.getReturnCode());
            hsMsg.setMsgReason(tpTrace.getReasonCode());
            hsResp.setMessage(hsMsg);

            hsTpTrace.setResponse(hsResp);

            traceEntries = tpTrace.getTraceEntries();
            hsteList = new HostServicesTraceEntryList();
            // An empty entry list gives an empty trace list; a null list fails into the generic
            // trace exception.
            for (TraceEntry te : traceEntries) {
                hste = new HostServicesTraceEntry();
                hste.setTraceID(te.getTraceId());
                hste.setTrp1(te.getTrp1());
                hste.setTrp2(te.getTrp2());
                hste.setTrchar(te.getTrchar());
                hsteList.getHostServicesTraceEntry().add(hste);
            }
            hsTpTrace.setHostServicesTraceEntryList(hsteList);
            return hsTpTrace;

        } catch (Exception x) {
            logger.error("Error to retrieve tp trace", x);
            final String[] msgArgs = { String.valueOf(tpId), hostURI.getHostNameURIAsString(), x.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_tp_trace_exception_1", msgArgs);
        }
    }

    /**
     * Runs a TP external trace command (start, stop, capture) or retrieves the maintenance level.
     */
    public HostServicesTpExtTrace retrieveTpExtTrace(IHostURI hostURI, String commandProviderKey, String userAccessToken, String extCommand) throws HostServicesCoreException {
        CSSCommandSet cssCommandSet = null;
        HostServicesTpExtTrace hsExtTrace = null;

        //
        // get the CSSCommandSet
        //
        try {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
        } catch (EccException ecc) {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }

        // Four commands are recognised: start, stop and capture drive the external trace, and
        // maintlevel reads the maintenance level; anything else throws and is reported as an ext
        // trace exception.
        try {
            hsExtTrace = new HostServicesTpExtTrace();
            hsExtTrace.setExtCommand(extCommand);
            ExtTrace extTrace = null;
            MaintLevel maintLevel = null;
            // start/stop/capture commands
            if ("start".equals(extCommand)) {
                extTrace = cssCommandSet.startTpExtTrace();
            } else if ("stop".equals(extCommand)) {
                extTrace = cssCommandSet.stopTpExtTrace();
            } else if ("capture".equals(extCommand)) {
                extTrace = cssCommandSet.captureTpExtTrace();

                // Only capture returns journal names; they are copied into the result.
                List<String> journals = extTrace.getJournals();
                // add the journal names returned by the host
                hsExtTrace.getJournals().addAll(journals);
            } else if ("maintlevel".equals(extCommand)) {
                maintLevel = cssCommandSet.getMaintLevel();
            } else {
                String[] messageArgs = new String[] { extCommand, hostURI.getHostNameURIAsString() };
                String reasonText = "exttrace_no_such_command_exception";
                // The unknown-command text becomes the exception message, which the catch below
                // passes on as a message argument.
                String errMsg = CSSDebugUtilities.getReasonText(-1, reasonText, messageArgs);
                throw new Exception(errMsg);
            }

            HostServicesResponse hsResp = new HostServicesResponse();
            HostServicesMessage hsMsg = new HostServicesMessage();

            // check for maint level XML
            if ("maintlevel".equals(extCommand)) {
                // The maintenance level result also carries raw XML, copied into the result
                // unchanged.
                hsMsg.setMsgRetCode(maintLevel.getReturnCode());
                hsMsg.setMsgReason(maintLevel.getReasonCode());
                hsExtTrace.setRawXml(maintLevel.getRawXml());
            } else {
                hsMsg.setMsgRetCode(extTrace.getReturnCode());
                hsMsg.setMsgReason(extTrace.getReasonCode());
            }

            hsResp.setMessage(hsMsg);
            hsExtTrace.setResponse(hsResp);
        } catch (Exception x) {
            logger.error("Error to retrieve TP external trace/maint level", x);
            String[] msgArgs = { extCommand, hostURI.getHostNameURIAsString(), x.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_tp_ext_trace_exception_1", msgArgs);
        }

        return hsExtTrace;
    }

    /**
     * Retrieves the properties of a dataset or PDS member named by the resource URI.
     */
    public Properties retrieveResourceProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            IHostResourceURI hostResourceURI) throws HostServicesCoreException {
        CSSCommandSet cssCommandSet = null;
        Properties resourceProperties = null;

        String datasetName = null;
        String memberName = null;

        try {
            //
            // get the CSSCommandSet
            //
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
        } catch (EccException e) {
            throw MainframeUtils.toHostServicesCoreException(e);
        }

        try {
            // A null URI or a non-file URI yields empty properties rather than an error.
            if (hostResourceURI != null) {
                String fileName = hostResourceURI.toString();
                if (StringUtils.startsWith(fileName, "file:///")) {
                    fileName = StringUtils.substringAfter(fileName, "file:///");
                    if (!StringUtils.contains(fileName, "(")) {
                        // retrieve dataset attributes
                        datasetName = fileName;
                        resourceProperties = retrieveDatasetProperties(cssCommandSet, datasetName);
                    } else {
                        // retrieve member information
                        datasetName = StringUtils.substringBefore(fileName, "(");
                        memberName = StringUtils.substringBetween(fileName, "(", ")");
                        resourceProperties = retrievePdsMemberProperties(cssCommandSet, datasetName, memberName);
                    }
                }
            }
            // On success the result is never null: unknown data sets and unsupported URIs give an
            // empty set.
            if (resourceProperties == null) {
                resourceProperties = new Properties();
            }
        } catch (OutOfMemoryError e) {
            // see if the error occurred while trying to retrieve dataset or pds member properties
            if (memberName == null) {
                // dataset
                throw handleOutOfMemoryException("dsprop", resourceProperties, datasetName, hostURI, e);
            } else {
                // PDS member
                throw handleOutOfMemoryException("memprop", resourceProperties, datasetName + "(" + memberName + ")", hostURI, e);
            }
        } catch (SocketTimeoutException e) {
            // A null memberName means the data set request failed (dsprop); otherwise the member
            // request failed (memprop).
            if (memberName == null) {
                // dataset
                throw handleSocketTimeoutException("dsprop", resourceProperties, datasetName, hostURI, e);
            } else {
                // PDS member
                throw handleSocketTimeoutException("memprop", resourceProperties, datasetName + "(" + memberName + ")",
                        hostURI, e);
            }
        } catch (EccException e) {
            // Host errors use the enqueue-aware conversion; the code below reads the enqownerlist
            // entry from its exception data.
            HostServicesCoreException coreException = MainframeUtils.toHostServicesCoreExceptionWithEnqueue(e);
            int returnCode = coreException.getReturnCode();
            String reasonCode = coreException.getReason();
            // For code 452 with reason 00000004 the exception is rebuilt with owner text: the user
            // id, or else the job name, prefixed by the job type text when there is one. Example:
            // user U1 with job type text T gives T U1 and the system id; without exactly one owner
            // the reason becomes 00000004_1 with no arguments.
            if (returnCode == 452 && "00000004".equals(reasonCode)) {
                HostServicesHashMap hsHashMap = coreException.getExceptionData();
                HostServicesEnqOwnerList hsEnqOwnerList = (HostServicesEnqOwnerList) coreException.getExceptionData()
                        .getObject("enqownerlist");

                MessageArgs messageArgs = new MessageArgs(new String[0]);
                boolean noEnqueue = true;
                List<HostServicesEnqOwner> enqOwners = hsEnqOwnerList.getHostServicesEnqOwner();
                if (enqOwners != null && enqOwners.size() == 1) {
                    HostServicesEnqOwner enqOwner = enqOwners.get(0);
                    if (enqOwner != null) {
                        noEnqueue = false;

                        String userId = enqOwner.getUserID();
                        String jobName = enqOwner.getJobName();

                        // calculate owner type
                        String jobType = MainframeUtils.getJobType(userId, jobName, hostURI);

                        String jobTypeString = CSSDebugUtilities.getMessage(jobType);
                        String enqueue = "";
                        // complete text
                        if (StringUtils.isNotBlank(userId)) {
                            enqueue = userId;
                        } else if (StringUtils.isNotBlank(jobName)) {
                            enqueue = jobName;
                        }
                        if (StringUtils.isNotEmpty(jobTypeString)) {
                            enqueue = jobTypeString + " " + enqueue;
                        }
                        messageArgs.add(enqueue);
                        messageArgs.add(enqOwner.getSystemID());
                    }
                }

                if (noEnqueue) {
                    // no enqueue
                    reasonCode += "_1";
                }

                // create a new exception
                coreException = new HostServicesCoreException(returnCode, reasonCode, messageArgs.toArray());
                // The original exception data, including the owner list, is carried over to the
                // rebuilt exception.
                coreException.setExceptionData(hsHashMap);
            }
            throw coreException;
        } catch (Exception e) {
            String[] msgArgs = { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_properties_exception",
                    msgArgs);
        }

        return resourceProperties;
    }

    /**
     * Retrieves dataset related information from the host.
     * 
     * @param cssCommandSet
     *            A reference to the CSSCommandSet instance
     * @param datasetName
     *            The fully qualified dataset name
     * @return
     * 
     *         the properties object that contains dataset information. The information contains VSAM
     *         fields, non-VSAM fields or GDG fields.
     * @throws Exception
     *             if the host request fails
     */
    private Properties retrieveDatasetProperties(CSSCommandSet cssCommandSet, String datasetName) throws Exception {
        Properties datasetProperties = null;
        // A null dsInfo gives null. A non-empty GDG FIFO flag is what marks a GDG base here, and
        // the cluster test runs first.
        DsInfo dsInfo = cssCommandSet.getDsInfo(datasetName);
        if (dsInfo != null) {
            // VSAM check first, then GDG, then non-VSAM
            if (dsInfo.getCluster() != null) {
                // VSAM
                datasetProperties = obtainVsamProperties(dsInfo);
            } else if (StringUtils.isNotEmpty(dsInfo.getGdgFifo())) {
                // GDG
                datasetProperties = obtainGdgProperties(dsInfo);
            } else {
                // non-VSAM
                datasetProperties = obtainNonVsamProperties(dsInfo);
            }
        }
        return datasetProperties;
    }

    /**
     * Constructs a properties object that contains VSAM fields.
     * 
     * @param dsInfo
     *            The information retrieved from the host for VSAM datasets.
     * @return
     * 
     *         the properties object with all the VSAM related fields.
     */
    private Properties obtainVsamProperties(DsInfo dsInfo) {
        // Properties is a Hashtable, so each getter used here must return non-null or setProperty
        // throws NullPointerException.
        Properties vsamProperties = new Properties();

        // add VSAM fields
        Cluster cluster = dsInfo.getCluster();
        vsamProperties.setProperty("clustname", cluster.getName());
        vsamProperties.setProperty("clusttype", cluster.getClusttype());
        vsamProperties.setProperty("clustcatalog", cluster.getCatalog());
        vsamProperties.setProperty("ownerid", cluster.getOwnerid());
        vsamProperties.setProperty("CreationDate", cluster.getCredate());
        vsamProperties.setProperty("ExpirationDate", cluster.getExpdate());
        vsamProperties.setProperty("dclass", cluster.getDClass());
        vsamProperties.setProperty("ManagementClass", cluster.getMClass());
        vsamProperties.setProperty("StorageClass", cluster.getSClass());
        vsamProperties.setProperty("Encryption", cluster.getEncryption());
        vsamProperties.setProperty("KeyLabel", cluster.getKeylabel());

        // Data and index components are optional; their keys are absent when the host omitted the
        // component.
        if (dsInfo.getDataComp() != null) {
            DataComp dataComp = dsInfo.getDataComp();
            vsamProperties.setProperty("dataname", dataComp.getName());
            vsamProperties.setProperty("datavolumes", dataComp.getVolumes());
            vsamProperties.setProperty("dataalunits", dataComp.getAlUnits());
            vsamProperties.setProperty("datapri", dataComp.getPri());
            vsamProperties.setProperty("datasec", dataComp.getSec());
            vsamProperties.setProperty("datarecsizeavg", dataComp.getRecSizeAvg());
            vsamProperties.setProperty("datarecsizemax", dataComp.getRecSizeMax());
            vsamProperties.setProperty("datacisz", dataComp.getCISz());
            vsamProperties.setProperty("databufsp", dataComp.getBufSp());
            vsamProperties.setProperty("datakeypos", dataComp.getKeyPos());
            vsamProperties.setProperty("datakeylength", dataComp.getKeyLength());
            vsamProperties.setProperty("dataopterase", dataComp.getOptErase());
            vsamProperties.setProperty("dataoptreuse", dataComp.getOptReuse());
            vsamProperties.setProperty("dataoptspeed", dataComp.getOptSpeed());
            vsamProperties.setProperty("dataoptspanned", dataComp.getOptSpanned());
            vsamProperties.setProperty("dataoptwrtchk", dataComp.getOptWrtChk());
            vsamProperties.setProperty("datashareopt1", dataComp.getShareOpt1());
            vsamProperties.setProperty("datashareopt2", dataComp.getShareOpt2());
            vsamProperties.setProperty("datafreeCI", dataComp.getFreeCI());
            vsamProperties.setProperty("datafreeCA", dataComp.getFreeCA());
            vsamProperties.setProperty("datahighallocrba", dataComp.getHiAllocRBA());
            vsamProperties.setProperty("datahighuedba", dataComp.getHighUsedRBA());
            vsamProperties.setProperty("datadeviceType", dataComp.getDevice());
            vsamProperties.setProperty("dataallocextents", dataComp.getNoExtents());

            // Statistics keys appear only when the data component has statistics.
            Statistics stats = dataComp.getStatistics();
            if (stats != null) {
                vsamProperties.setProperty("statsok", stats.getStatsOk());
                vsamProperties.setProperty("CIperCA", stats.getCIperCA());
                vsamProperties.setProperty("numrecs", stats.getNumRecs());
                vsamProperties.setProperty("numrecsdel", stats.getNumRecsDel());
                vsamProperties.setProperty("numrecsins", stats.getNumRecsIns());
                vsamProperties.setProperty("numrecsupd", stats.getNumRecsUpd());
                vsamProperties.setProperty("numrecsret", stats.getNumRecsRet());
                vsamProperties.setProperty("splitsCI", stats.getSplitsCI());
                vsamProperties.setProperty("splitsCA", stats.getSplitsCA());
                vsamProperties.setProperty("excps", stats.getExcps());
            }
        }

        if (dsInfo.getIndexComp() != null) {
            IndexComp indexComp = dsInfo.getIndexComp();
            vsamProperties.setProperty("idxname", indexComp.getName());
            vsamProperties.setProperty("idxvolumes", indexComp.getVolumes());
            vsamProperties.setProperty("idxalunits", indexComp.getAlUnits());
            vsamProperties.setProperty("idxpri", indexComp.getPri());
            vsamProperties.setProperty("idxsec", indexComp.getSec());
            vsamProperties.setProperty("idxcisz", indexComp.getCISz());
            vsamProperties.setProperty("idxoptreuse", indexComp.getOptReuse());
            vsamProperties.setProperty("idxoptwrtchk", indexComp.getOptWrtChk());
            vsamProperties.setProperty("idxshareopt1", indexComp.getShareOpt1());
            vsamProperties.setProperty("idxshareopt2", indexComp.getShareOpt2());
            vsamProperties.setProperty("indexhighallocrba", indexComp.getHiAllocRBA());
            vsamProperties.setProperty("indexhighuedba", indexComp.getHighUsedRBA());
            vsamProperties.setProperty("indexdeviceType", indexComp.getDevice());
            vsamProperties.setProperty("indexallocextents", indexComp.getNoExtents());
        }
        return vsamProperties;
    }

    /**
     * Constructs a properties object that contains non-VSAM fields.
     * 
     * @param dsInfo
     *            The information retrieved from the host for non-VSAM datasets.
     * @return
     * 
     *         the properties object with all the non-VSAM related fields.
     */
    private Properties obtainNonVsamProperties(DsInfo dsInfo) {
        Properties nonVsamProperties = new Properties();

        nonVsamProperties.setProperty("ManagementClass", dsInfo.getMngtClass());
        nonVsamProperties.setProperty("StorageClass", dsInfo.getStgClass());
        nonVsamProperties.setProperty("VolumeSerial", dsInfo.getVolSer());
        nonVsamProperties.setProperty("DeviceType", dsInfo.getDevType());
        nonVsamProperties.setProperty("DSOrg", dsInfo.getDsOrg());
        nonVsamProperties.setProperty("DSType", dsInfo.getDsType());
        nonVsamProperties.setProperty("RecordFormat", dsInfo.getRecFM());
        nonVsamProperties.setProperty("LogicalRecordLength", dsInfo.getLRecL());
        nonVsamProperties.setProperty("BlockSize", dsInfo.getBlkSize());
        nonVsamProperties.setProperty("CreationDate", dsInfo.getCreateDate());
        nonVsamProperties.setProperty("ExpirationDate", dsInfo.getExpireDate());
        nonVsamProperties.setProperty("AllocationType", dsInfo.getAllocType());
        nonVsamProperties.setProperty("AllocationUnits", dsInfo.getAllocUnits());
        nonVsamProperties.setProperty("AllocationExtents", dsInfo.getAllocExt());
        nonVsamProperties.setProperty("FirstExtentUnits", dsInfo.getFirstExtUnits());
        nonVsamProperties.setProperty("SecondExtentUnits", dsInfo.getSecUnits());
        nonVsamProperties.setProperty("UsedUnits", dsInfo.getUsedUnits());
        nonVsamProperties.setProperty("UsedExtent", dsInfo.getUsedExt());
        nonVsamProperties.setProperty("TTR", dsInfo.getTTR());
        // Directory and member counts apply only to partitioned organisation; PDSE version and
        // encryption are added only for the LIBRARY type when a version is present.
        if("PO".equals(dsInfo.getDsOrg())) {
            nonVsamProperties.setProperty("MaxDirectoryBlocks", dsInfo.getMaxDirBlks());
            nonVsamProperties.setProperty("UsedDirectoryBlocks", dsInfo.getUsedDirBlks());
            nonVsamProperties.setProperty("MemberCount", dsInfo.getMemCount());
            if( StringUtils.equals("LIBRARY", dsInfo.getDsType()) &&
                    StringUtils.isNotEmpty(dsInfo.getPDSEVersion())) {
                nonVsamProperties.setProperty("PDSEVersion", dsInfo.getPDSEVersion());
                nonVsamProperties.setProperty("Encryption", dsInfo.getEncryption());
                nonVsamProperties.setProperty("KeyLabel", dsInfo.getKeylabel());
            }
        } else if("PS".equals(dsInfo.getDsOrg()) &&
                "Y".equals(dsInfo.getExtended())) {
            // overwrite the dataset type value if a sequential dataset is extended
            nonVsamProperties.setProperty("DSType", "EXTENDED");
        }
        
        return nonVsamProperties;
    }

    /**
     * Constructs a properties object that contains GDG fields.
     * 
     * @param dsInfo
     *            The information retrieved from the host for GDG datasets.
     * @return
     * 
     *         the properties object with all the GDG related fields.
     */
    private Properties obtainGdgProperties(DsInfo dsInfo) {
        Properties gdgProperties = new Properties();

        gdgProperties.setProperty("GdgLastAlteredDate", dsInfo.getGdgAltDate());
        gdgProperties.setProperty("GdgEmptyFlag", dsInfo.getGdgEmpty());
        gdgProperties.setProperty("GdgScratchFlag", dsInfo.getGdgScratch());
        gdgProperties.setProperty("GdgFifoFlag", dsInfo.getGdgFifo());
        gdgProperties.setProperty("GdgPurgeFlag", dsInfo.getGdgPurge());
        gdgProperties.setProperty("GdgExtendedFlag", dsInfo.getExtended());
        gdgProperties.setProperty("GdgLimit", dsInfo.getGdgGenlimit());
        gdgProperties.setProperty("GdgOwner", dsInfo.getGdgOwner());

        // handle the active generation list
        String activeGenerationCount = String.valueOf(0);
        String activeGenerationCdList = "";
        GenList genList = dsInfo.getGdgGenList();
        if ((genList != null)) {
            List<String> generationList = genList.getGenerationList();
            if (generationList != null) {
                activeGenerationCount = String.valueOf(generationList.size());
                // The list is stored as one string; listGdgResources turns it back into a list to
                // number the generations.
                activeGenerationCdList = HostServicesCommonUtilities.createCDString(generationList);
            }
        }
        gdgProperties.setProperty("GdgActiveGenerationCount", activeGenerationCount);
        gdgProperties.setProperty("GdgActiveGenerationCdList",
                activeGenerationCdList);

        return gdgProperties;
    }

	/**
	 * Retrieves the statistics of a PDS member.
	 * 
	 * @param cssCommandSet
	 *            The CSS command set used to list the PDS.
	 * @param pdsName
	 *            The name of the PDS.
	 * @param memberName
	 *            The name of the member.
	 * @return the member statistics, empty if the member was not found
	 * @throws Exception
	 */
	private Properties retrievePdsMemberProperties(CSSCommandSet cssCommandSet, String pdsName, String memberName)
			throws Exception {
		Properties pdsMemberProperties = new Properties();

		// Lists the PDS with the member name; anything but exactly one returned member leaves the
		// result empty.
		ListPds listPDSResp = cssCommandSet.listPds(pdsName, memberName);
		if (listPDSResp != null) {
			ArrayList<Member> members = listPDSResp.getMembers();
			if (members != null) {
				if (members.size() == 1) {
					Statistics stats = members.get(0).getStatistics();

					if (stats != null) {
						pdsMemberProperties.setProperty("VersionLevel",
								stats.getVersionLevel());
						pdsMemberProperties.setProperty("ModificationLevel",
								stats.getModLevel());
						pdsMemberProperties.setProperty("CreationDate",
								stats.getCreationDate());
						pdsMemberProperties.setProperty("LastChangedDate",
								stats.getChangedDate());
						pdsMemberProperties.setProperty("CurrentSize",
								Integer.toString(stats.getCurrentSize()));
						pdsMemberProperties.setProperty("InitialSize",
								Integer.toString(stats.getInitSize()));
						pdsMemberProperties.setProperty("ModificationNumber",
								Integer.toString(stats.getModNumber()));
						pdsMemberProperties.setProperty("UserID", stats.getUserID());
					} else { // statistics are not available
						// A found member without statistics gets every key with an empty value,
						// while a missing member yields no keys at all.
						pdsMemberProperties.setProperty("VersionLevel", "");
						pdsMemberProperties.setProperty("ModificationLevel", "");
						pdsMemberProperties.setProperty("CreationDate", "");
						pdsMemberProperties.setProperty("LastChangedDate", "");
						pdsMemberProperties.setProperty("CurrentSize", "");
						pdsMemberProperties.setProperty("InitialSize", "");
						pdsMemberProperties.setProperty("ModificationNumber", "");
						pdsMemberProperties.setProperty("UserID", "");
					}
				}
			}
		}
		return pdsMemberProperties;
	}

	/**
	 * Moves/Copies mainframe resource(s) for the z/OS platform.
	 * 
	 * @param sourceHostURI
	 *            The source host information.
	 * @param commandProviderKey
	 *            The provider key of the command provider attempting to process the command.
	 * @param sourceUserAccessToken
	 *            The uAT (User Access Token) used for retrieving the HCISystem from the HCISystemManager.
	 * @param targetHostURI
	 *            The target host information.
	 * @param targetUserAccessToken
	 *            The uAT (User Access Token) used for retrieving the HCISystem from the HCISystemManager.
	 * @param hsMoveCopy
	 *            The HostServicesMoveCopy instance detailing the information needed to perform move/copy of the
	 *            specified resource(s).
	 * @throws HostServicesCoreException
	 * @return true if move/copy successful, else false
	 */
	@SuppressWarnings("resource")
	public boolean moveCopyResources(IHostURI sourceHostURI, String commandProviderKey, String sourceUserAccessToken,
			IHostURI targetHostURI, String targetUserAccessToken, HostServicesMoveCopy hsMoveCopy)
			throws HostServicesCoreException {

		// Starts true; only a nonzero overall return code from the host turns it false.
		boolean successful = true;
		HostServicesMessage hostMessage = null;
		MoveCopy moveCopyResp = null;
		String command = "copy";
		MoveCopy copyRequest;
		HCISystem hciSystem;
		String reasonCode;
		String fromDSNName = "";

		// A response already set on the request means the target side failed; the messages are
		// completed against the target host and no copy is run.
		if (hsMoveCopy.getResponse() != null) {
			// target failure
			resolveMoveCopyTargetFailure(hsMoveCopy, targetHostURI, targetUserAccessToken);
			return false;
		}

		if (hsMoveCopy.isMove())
			command = "move";

		// Actions are indexed by resource name so host results, which report names, can find their
		// action.
		List<HostServicesResourceAction> hsResourceActionList = hsMoveCopy.getHostServicesResourceActionList()
				.getHostServicesResourceAction();
		Map<String, HostServicesResourceAction> hsResourceActionMap = new HashMap<String, HostServicesResourceAction>(
				hsResourceActionList.size());
		ArrayList<String> resourceNameList = new ArrayList<String>(hsResourceActionList.size());
		String resourceName;

		for (HostServicesResourceAction hsResourceAction : hsResourceActionList) {
			resourceName = hsResourceAction.getResourcename();
			hsResourceActionMap.put(resourceName, hsResourceAction);

			// add to the resourceNamesList
			resourceNameList.add(resourceName);
		}

		final String DATASET_URI = "file:///";

		fromDSNName = hsMoveCopy.getFromparenturi().substring(DATASET_URI.length());
		fromDSNName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fromDSNName);

		String toDSNName = hsMoveCopy.getToresourceuri().substring(DATASET_URI.length());
		toDSNName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(toDSNName);

		// Example: A.B(MEM) matches with group 1 A.B and group 2 MEM. The first group is greedy,
		// so A(B)(C) splits into A(B) and C.
		Pattern pattern = Pattern.compile("(.+)\\((.+)\\)"); // e.g., DB2JCN28.EXAMPLES(SITEU)
		Matcher matcher = pattern.matcher(toDSNName);
		String newMemberName = hsMoveCopy.getNewresourcename();

		if (matcher.matches()) {
			// change the hsMoveCopy's toresourceuri attribute
			toDSNName = matcher.group(1);
			// The target URI on the request object is rewritten to the data set alone; the member
			// moves into newMemberName.
			hsMoveCopy.setToresourceuri(new StringBuilder(DATASET_URI).append(toDSNName).toString());

			// reset the newMemberName
			if (newMemberName == null) {
				// An explicit new name from the client wins over the member in the target URI.
				newMemberName = matcher.group(2);
			}
		}

		String fromMemberName = null;
		// A source member name is set only for a single PDSMEMBER or LOADMOD action; several
		// members go through the member list set further down.
		if (hsResourceActionList.size() == 1
				&& (("PDSMEMBER".equals(hsResourceActionList.get(0)
						.getResourcetype())) || "LOADMOD".equals(hsResourceActionList
						.get(0).getResourcetype()))) {
			fromMemberName = hsResourceActionList.get(0).getResourcename();
		}

		MoveCopy moveCopyReq = null;
		boolean isCrossLparCopy = false;
		Properties extendedProperties = hsMoveCopy.getExtendedProperties();
		if (extendedProperties != null) {
			// The presence of CopyTypeXCopy, whatever its value, selects a cross-LPAR copy.
			isCrossLparCopy = extendedProperties.getProperty("CopyTypeXCopy") != null;
		}
		if (isCrossLparCopy) {
			// this is a cross lpar request
			LparMoveCopy lparMoveCopyReq = new LparMoveCopy();
			copyRequest = lparMoveCopyReq;

			String encodedUserCertificate = extendedProperties.getProperty("cert");
			if (encodedUserCertificate != null)
				lparMoveCopyReq.setCertificate(encodedUserCertificate);

			String hostSeapn = extendedProperties.getProperty("HostSeapn");
			if (hostSeapn != null)
				lparMoveCopyReq.setSeapn(hostSeapn);

			String hostUserName = extendedProperties.getProperty("HostUserName");
			String authenticationString = extendedProperties
					.getProperty("HostAuthenticationString");
			String hostCodePage = extendedProperties.getProperty("HostCodepage");
			String groupID = extendedProperties.getProperty("HostUserGroupID");
			String authenticationType = extendedProperties
					.getProperty("HostAuthenticationType");
			// The target login is built from the client-supplied host properties and is carried
			// inside the request.
			Login targetLogin = LoginFactory.createLoginFromStringValues(hostUserName, authenticationString,
					hostCodePage, groupID, null, authenticationType, targetHostURI);
			lparMoveCopyReq.setLogin(targetLogin);

			if (hsMoveCopy.getFromResourceType().equalsIgnoreCase("PDS")) {
				// a PDS member name of * tells CSS this is an "entire PDS"
				// copy request
				fromMemberName = "*";
			}
			
			String cssApiVersion = extendedProperties
					.getProperty("HostCSSAPIVersion");
			
			// The target host list is sent only when the host API version supports multiple-host
			// cross copy.
			if (HostServicesVersion.isMultipleHostXcopySupported(cssApiVersion)) {
				String hostName = targetHostURI.getHost();
				List<String> hostList = new ArrayList<String>();
				hostList.add(hostName);
				lparMoveCopyReq.setTargetHostNames(hostList);
			}
		} else {
			copyRequest = new MoveCopy();
		}
		copyRequest.setMoveRequestFlag(hsMoveCopy.isMove());
		copyRequest.setFromDSN(fromDSNName);
		copyRequest.setToDSN(toDSNName);
		copyRequest.setFromMemName(fromMemberName);
		copyRequest.setNewMemName(newMemberName);
		copyRequest.setReplaceFlag(hsMoveCopy.isReplace());
		copyRequest.setAppendFlag(hsMoveCopy.isAppend());
		copyRequest.setForceFlag(hsMoveCopy.isForce());

		String padding = hsMoveCopy.getPadding();
		if (padding != null)
			copyRequest.setPadding(padding);

		// A member copy to a PDS or LIBRARY without a new name sends the full name list; a single
		// member with a new name uses the from and new member names instead.
		if (("PDSMEMBER".equalsIgnoreCase(hsMoveCopy.getFromResourceType()) || "LOADMOD"
                .equalsIgnoreCase(hsMoveCopy.getFromResourceType()))
				&& newMemberName == null
				&& ("PDS".equalsIgnoreCase(hsMoveCopy.getToResourceType()) || "LIBRARY".equalsIgnoreCase(hsMoveCopy.getToResourceType()))) {
			copyRequest.setMemList(resourceNameList);
		}

		try {

			hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(sourceHostURI.getIPAddressURI(),
					sourceUserAccessToken);
			
			// The target address prefers the HostIP property over the URI host; the port comes
			// from the target URI.
			if (copyRequest instanceof LparMoveCopy) {
				// determine the target host ip address
				String hostIP = extendedProperties.getProperty("HostIP");
				if (hostIP != null) {
					((LparMoveCopy) copyRequest).setHostip(hostIP);
				} else {
					((LparMoveCopy) copyRequest).setHostip(targetHostURI.getHost());
				}

				((LparMoveCopy) copyRequest).setPort(Integer.toString(targetHostURI.getPort()));
			}

			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			// Do the move/copy
			logger.debug("Processing move/copy of resources...");
			EnqOwners enqOwners;
			boolean noQueue;
			HashMap<String, Results> moveCopyResults = null;
			String userId;
			Results result;
			Collection<Results> resultsCollection;
			int rc = 0;
			reasonCode = "";

			moveCopyResp = cssCommandSet.moveCopy(copyRequest);
			if (moveCopyResp != null) {
				rc = moveCopyResp.getReturnCode();
				reasonCode = moveCopyResp.getReasonCode();

				if (rc != 0)
					successful = false;

				// For these two code and reason pairs the request is marked forceable, so the
				// client can resubmit it with force.
				if (rc == 660
						&& (reasonCode
								.equalsIgnoreCase("00000008") || reasonCode
								.equalsIgnoreCase("00000009"))
						|| (rc == 949 && (reasonCode
								.equalsIgnoreCase("0000000E") || reasonCode
								.equalsIgnoreCase("0000000F")))) {

					// these failures can be overridden by forcing the move/copy
					hsMoveCopy.setForceable(true); // let's the client know this move/copy operation can be forced
				}

				moveCopyResults = moveCopyResp.getResults();
				// Per-resource results are optional; without them only the overall message is set.
				if (moveCopyResults != null) {
					// check each result and populate the associated resource action
					resultsCollection = moveCopyResults.values();
					for (Iterator<Results> it = resultsCollection.iterator(); it.hasNext();) {

						result = it.next();
						HostServicesResourceAction actionResource = hsResourceActionMap.get(result.getName());
						if (actionResource != null) {
							if (result.getReturnCode() == 0) {
								String msgArgs[] = new String[1];
								// Success arguments: for PDSMEMBER, TARGET(NEW) or TARGET(OLD);
								// for other types, the new name from the host. Example: target A.B
								// and member M1 renamed to M2 give A.B(M2).
								if (actionResource.getResourcetype().equals(
										"PDSMEMBER")) {
									if (result.getNewName() != null)
										msgArgs[0] = new StringBuilder(toDSNName).append("(")
												.append(result.getNewName()).append(")").toString();
									else
										msgArgs[0] = new StringBuilder(toDSNName).append("(").append(result.getName())
												.append(")").toString();
								} else {
									msgArgs[0] = result.getNewName();
								}

								hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
										"movecopy_success", msgArgs);

                        actionResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
							} else {
								// retrieve info about the data set / file that has a lock on it
								String args[] = cssCommandSet.getMoveCopyArgs(copyRequest, result.getReturnCode(),
										result.getReasonCode(), moveCopyResp.getOutputLocation());
								// The failure arguments come from the command set, built from the
								// request, the codes and the output location; owner details are
								// appended after them.
								MessageArgs messageArgs = new MessageArgs(new String[0]);
								messageArgs.addArray(args);

								noQueue = true;
								enqOwners = result.getEnqOwners();
								if (enqOwners != null) {
									EnqOwner enqOwner = enqOwners.getFirst();
									if (enqOwner != null) {
										noQueue = false;
										userId = getJobUserId(enqOwner, sourceHostURI);
										messageArgs.add(userId);
										messageArgs.add(enqOwner.getSystemID());
									}
								}

								// Codes 676 and 959 with reason 00000004 or 00000008 switch to the
								// _1 reason when no owner is known.
								int rcCode = result.getReturnCode();
								String reason = result.getReasonCode();

								// a data set in use without a known enqueue owner gets its own message
								if (rcCode == 676 && reason.equals("00000004")) {
									if (noQueue)
										reason = "00000004_1";
								} else if (rcCode == 676 && reason.equals("00000008")) {
									if (noQueue)
										reason = "00000008_1";
								} else if (rcCode == 959 && reason.equals("00000004")) {
									if (noQueue)
										reason = "00000004_1";
								} else if (rcCode == 959 && reason.equals("00000008")) {
									if (noQueue)
										reason = "00000008_1";
								}

								hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rcCode,
										reason, messageArgs.toArray());

                                HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);
								setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
								actionResource.setResponse(hsResp);

							}
						}
					}

				} // end of moveCopyResults != null

				// The overall message uses the host's own arguments in both outcomes.
				if (rc == 0) {
					hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
							rc,
							reasonCode,
							moveCopyResp
									.getArgs());
				} else {
					// Only in-use allocation failures get owner details and the _1 fallback in the
					// overall message.
					MessageArgs messageArgs = new MessageArgs(moveCopyResp.getArgs());
					// dataset in use: add the enqueue owner details
					if (isDatasetInUseAllocationFailure(rc, reasonCode)) {
						noQueue = true;
						enqOwners = moveCopyResp.getEnqOwners();
						if (enqOwners != null) {
							EnqOwner enqOwner = enqOwners.getFirst();
							if (enqOwner != null) {
								noQueue = false;
								userId = getJobUserId(enqOwner, sourceHostURI);
								messageArgs.add(userId);
								messageArgs.add(enqOwner.getSystemID());
							}
						}

						if (noQueue) {
							reasonCode += "_1";
						}
					}

					hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(
							rc,
							reasonCode,
							messageArgs.toArray());
				}

                // The overall response goes on the move/copy object; per-resource responses were
                // set on the actions.
                hsMoveCopy.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
			}

			// When the host returns no response, true is returned and no messages are set.
			return successful;
		} catch (OutOfMemoryError e) {
			throw handleOutOfMemoryException(command, moveCopyResp, fromDSNName, sourceHostURI, e);
		} catch (SocketTimeoutException e) {
			throw handleSocketTimeoutException(command, moveCopyResp, fromDSNName, sourceHostURI, e);
		} catch (HostServicesCoreException e) {
			throw e; // re-throw the exception
		} catch (EccException ecc) {
			throw MainframeUtils.toHostServicesCoreException(ecc);
		} catch (Exception e) {
			String[] msgArgs = { sourceHostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("movecopy_exception",
					msgArgs);
		}
	}

	/**
	 * Completes the message of a move/copy that failed on the target.
	 * 
	 * @param hsMoveCopy
	 *            The move/copy holding the target's failure response.
	 * @param targetHostURI
	 *            The target host information.
	 * @param targetUserAccessToken
	 *            The uAT (User Access Token) used for retrieving the target HCISystem.
	 * @throws HostServicesCoreException
	 */
	private void resolveMoveCopyTargetFailure(HostServicesMoveCopy hsMoveCopy, IHostURI targetHostURI,
			String targetUserAccessToken) throws HostServicesCoreException {
		HostServicesMessage hostMessage = null;
		HCISystem targetHCISystem;
		HCICommunication targetHCIComm;

		try {
			targetHCISystem = HCICommandsUtilities.getHCISystemWithReconnect(targetHostURI.getIPAddressURI(),
					targetUserAccessToken);
			targetHCIComm = targetHCISystem.getHCIComm();
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(targetHCIComm);

			if (hsMoveCopy != null) {
				HostServicesResponse hsResponse = hsMoveCopy.getResponse();
				IHostResourceURI hostResourceURI = HostResourceURI.createInstance(hsMoveCopy.getToresourceuri());

				int rc = hsResponse.getRetCode();
				// For code 949, arguments 4 to 6 of the existing message are overwritten with the
				// target's units, name and length, so the message must already hold at least seven
				// arguments.
				if (rc == 949) {
					// put the target's units and length into the message
					String[] toUnitsAndLength = cssCommandSet.getUnitsAndLength(hostResourceURI.getResourceName());

					hostMessage = hsResponse.getMessage();

					HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
					if (msgArgs != null) {
						List<String> argList = msgArgs.getArg();
						argList.set(4, toUnitsAndLength[0]);
						argList.set(5, hostResourceURI.getResourceName());
						argList.set(6, toUnitsAndLength[1]);
					}

				} else if (rc == 958) {
					// report the first target data set that does not exist
					ArrayList<String> dsnList = new ArrayList<>();
					// For code 958 the target is verified and, if it is missing, the message
					// arguments are replaced by that name alone.
					dsnList.add(hostResourceURI.getResourceName());
					VerifyDS verifyResp = cssCommandSet.verifyDatasets(dsnList);
					if (verifyResp != null && verifyResp.getReturnCode() == 0) {
						ArrayList<Results> resultSet = verifyResp.getResults();
						for (Results verifiedDsn : resultSet) {
							if (!verifiedDsn.getStatus().equalsIgnoreCase("exists")) {
								hostMessage = hsResponse.getMessage();
								HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
								if (msgArgs != null) {
									msgArgs.getArg().clear();
									msgArgs.getArg().add(verifiedDsn.getName());
								}
								// Only the first missing name is used.
								break;
							}
						}
					}

				}

			}

		} catch (Exception e) {
			// Any failure while completing the message is reported against the target host.
			String[] msgArgs = { targetHostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("movecopy_exception",
					msgArgs);
		}
	}

	/**
	 * Determines if the return code and reason code equates to a dataset in use allocation failure
	 * 
	 * @param rc
	 *            Return code of the Move/Copy operation
	 * @param reasonCode
	 *            Reason code of the Move/Copy operation
	 * @return True/False if it is a dataset in use allocation failure
	 */
	private boolean isDatasetInUseAllocationFailure(int rc, String reasonCode) {
		// Codes 664, 957 and 958 match reasons 02100000 or 020C0000; codes 959 and 676 match
		// 00000004 or 00000008. Example: 958 with 020C0000 is true; 958 with 00000004 is false.
		if (rc == 664 && ("02100000".equals(reasonCode)
				|| "020C0000".equals(reasonCode))
				|| rc == 957
				&& ("02100000".equals(reasonCode)
						|| "020C0000".equals(reasonCode))
				|| rc == 958
				&& ("02100000".equals(reasonCode)
						|| "020C0000".equals(reasonCode))
				|| rc == 959
				&& ("00000004".equals(reasonCode) || "00000008"
						.equals(reasonCode))
				|| rc == 676
				&& ("00000004".equals(reasonCode) || "00000008"
						.equals(reasonCode))) {
			return true;
		}

		return false;
	}

	@Override
	public HostServicesMessage createResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Object createParmObject) throws HostServicesCoreException
	{
		HostServicesMessage hostMessage = null;
		String dsType = null;
		Properties properties = null;
		// Without Properties, dsType stays null and the plain data set path runs with null
		// properties, which fails into the allocation exception.
		if (createParmObject instanceof Properties)
		{
			properties = (Properties)createParmObject;
			dsType = properties.getProperty("dstype");
		}
		try
		{
			// VSAM and GDG are matched exactly; every other value, including null, allocates a
			// non-VSAM data set.
			if ("VSAM".equals(dsType))
			{
				hostMessage = createVSAMResource(hostURI, commandProviderKey, userAccessToken, hostResourceURI, properties);					
			}
			else if ("GDG".equals(dsType))
			{
				hostMessage = defineGdgBaseResource(hostURI, commandProviderKey, userAccessToken, hostResourceURI, properties);					
			}
			else
			{
				hostMessage = createDatasetResource(hostURI, commandProviderKey, userAccessToken, hostResourceURI, properties);					
			}
			return hostMessage;
		} 
		catch (HostServicesCoreException e)
		{
			// just re-throw
			throw e;
		}
		catch (EccException e) 
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		}
		catch (Exception e) 
		{
			String reason;
			// The failure key depends only on the requested type.
			if ("GDG".equals(dsType))
			{
				reason = "hostservices_gdgbasedefine_exception";					
			}
			else
			{
				reason = "hostservices_datasetallocate_exception";					
			}
			String[] msgArgs = {hostResourceURI.getResourceName(), hostURI.getHostNameAuthority(), e.getMessage()};
			throw HostServicesCoreUtilities.createHostServicesCoreException(reason, msgArgs);
		}
	}

	/**
	 * Allocates a non-VSAM data set from properties. Most attributes accept two keys, a short
	 * lower-case one and one matching the keys obtainNonVsamProperties writes; when both are
	 * present the second, later-checked key wins. An encryption key label is sent only when the
	 * connection supports encryption. The message names the generation data set name when the host
	 * returns one.
	 */
	private HostServicesMessage createDatasetResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Properties properties) throws Exception
	{
		HostServicesMessage		hostMessage = null;
		AllocDs  				allocResp = null;
		AllocDs 				allocRequest = null;
		// Shown in failure reports until the userdsn property is read.
		String					dsn = "unidentified";

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			allocRequest = new AllocDs();
			dsn = properties.getProperty("userdsn");
			allocRequest.setUserDSN(dsn);
			if (properties.getProperty("space") != null)
			{
		    	allocRequest.setSpace(properties.getProperty("space"));
			}
			if (properties.getProperty("AllocationType") != null)
			{
		    	allocRequest.setSpace(properties.getProperty("AllocationType"));
			}

			if (properties.getProperty("primary") != null)
			{
		    	// Numbers are parsed with Integer.valueOf; a non-numeric value throws
		    	// NumberFormatException, which createResource reports as an allocation failure.
		    	allocRequest.setPrimary(Integer.valueOf(properties.getProperty("primary")));
			}
			if (properties.getProperty("FirstExtentUnits") != null)
			{
		    	allocRequest.setPrimary(Integer.valueOf(properties.getProperty("FirstExtentUnits")));
			}
			if (properties.getProperty("secondary") != null)
			{
		    	allocRequest.setSecondary(Integer.valueOf(properties.getProperty("secondary")));
			}
			if (properties.getProperty("SecondExtentUnits") != null)
			{
		    	allocRequest.setSecondary(Integer.valueOf(properties.getProperty("SecondExtentUnits")));
			}
			if (properties.getProperty("dirblks") != null)
			{
		    	allocRequest.setDirBlks(Integer.valueOf(properties.getProperty("dirblks")));
			}
			if (properties.getProperty("MaxDirectoryBlocks") != null)
			{
		    	allocRequest.setDirBlks(Integer.valueOf(properties.getProperty("MaxDirectoryBlocks")));
			}
			if (properties.getProperty("recfm") != null)
			{
		    	allocRequest.setRecFM(properties.getProperty("recfm"));
			}
			if (properties.getProperty("RecordFormat") != null)
			{
		    	allocRequest.setRecFM(properties.getProperty("RecordFormat"));
			}
			if (properties.getProperty("lrecl") != null)
			{
		    	allocRequest.setLRecL(Integer.valueOf(properties.getProperty("lrecl")));
			}
			if (properties.getProperty("LogicalRecordLength") != null)
			{
		    	allocRequest.setLRecL(Integer.valueOf(properties.getProperty("LogicalRecordLength")));
			}
			if (properties.getProperty("blksize") != null)
			{
		    	allocRequest.setBlkSize(Integer.valueOf(properties.getProperty("blksize")));
			}
			if (properties.getProperty("BlockSize") != null)
			{
		    	allocRequest.setBlkSize(Integer.valueOf(properties.getProperty("BlockSize")));
			}
			if (properties.getProperty("dstype") != null)
			{
		    	allocRequest.setDSType(properties.getProperty("dstype"));
			}
			if (properties.getProperty("DSType") != null)
			{
		    	allocRequest.setDSType(properties.getProperty("DSType"));
			}
			if (properties.getProperty("mngclass") != null)
			{
		    	allocRequest.setMngClass(properties.getProperty("mngclass"));
			}
			if (properties.getProperty("ManagementClass") != null)
			{
		    	allocRequest.setMngClass(properties.getProperty("ManagementClass"));
			}
			if (properties.getProperty("stgclass") != null)
			{
		    	allocRequest.setStgClass(properties.getProperty("stgclass"));
			}
			if (properties.getProperty("StorageClass") != null)
			{
		    	allocRequest.setStgClass(properties.getProperty("StorageClass"));
			}
			if (properties.getProperty("dataclass") != null)
			{
		    	allocRequest.setDataClass(properties.getProperty("dataclass"));
			}
			if (properties.getProperty("dclass") != null)
			{
		    	allocRequest.setDataClass(properties.getProperty("dclass"));
			}
			if (properties.getProperty("volume") != null)
			{
		    	allocRequest.setVolume(properties.getProperty("volume"));
			}
			if (properties.getProperty("VolumeSerial") != null)
			{
		    	allocRequest.setVolume(properties.getProperty("VolumeSerial"));
			}
			if (properties.getProperty("unitname") != null)
			{
		    	allocRequest.setUnitName(properties.getProperty("unitname"));
			}
			if (properties.getProperty("expdate") != null)
			{
		    	allocRequest.setExpDate(properties.getProperty("expdate"));
			}
			if (properties.getProperty("ExpirationDate") != null)
			{
		    	allocRequest.setExpDate(properties.getProperty("ExpirationDate"));
			}
			if (properties.getProperty("encryptkey") != null)
			{
				if (hciSystem.getHCIConnection().isEncryptionSupported())
				{
					allocRequest.setEncryptkey(properties.getProperty("encryptkey"));
				}
			}

			allocResp = cssCommandSet.allocateDataset(allocRequest);
	    	// When the host reports a GDS name, that name replaces userdsn in the message.
	    	if (allocResp.getGdsName() != null)
	    	{
				dsn = allocResp.getGdsName();
	    	}
	    	String[] msgArgs = {dsn, hostURI.getHostNameAuthority()};
			// Code 0 gives an informational message; any other code a warning with the same key.
			if (allocResp.getReturnCode() == 0)
			{
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_datasetallocated", msgArgs);					
			}
			else
			{
				hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_datasetallocated", msgArgs);					
			}
			return hostMessage;
		}
		catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("allocds", allocResp, dsn, hostURI, e);
		} 
		catch (SocketTimeoutException se) {
			throw handleSocketTimeoutException("allocds", allocResp, dsn, hostURI, se);
		}
	}
	/**
	 * Defines a GDG base from GdgName, GdgOwner, the required GdgLimit and optional flags. Each
	 * flag is set only when its property is present and is parsed with BooleanUtils.toBoolean.
	 * Return code 0 gives an informational message; any other code returns null without an error.
	 */
	private HostServicesMessage defineGdgBaseResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Properties properties) throws Exception
	{
		HostServicesMessage		hostMessage = null;
		Define  				defineResp = null;
		Define 					defineRequest = null;
		String					gdgName = "unidentified";

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			// build the define request from the parameters
			defineRequest = new Define();
			gdgName = properties.getProperty("GdgName");
			defineRequest.setName(gdgName);
			final String gdgOwner = properties.getProperty("GdgOwner");
			defineRequest.setOwner(gdgOwner);
			defineRequest.setLimit(Integer.valueOf(properties.getProperty("GdgLimit")));
			final String gdgEmptyFlag = properties.getProperty("GdgEmptyFlag");
			if (gdgEmptyFlag != null)
			{
				defineRequest.setEmptyFlag(BooleanUtils.toBoolean(gdgEmptyFlag));
			}
			final String gdgFifoFlag = properties.getProperty("GdgFifoFlag");
			if (gdgFifoFlag != null)
			{
				defineRequest.setFifoFlag(BooleanUtils.toBoolean(gdgFifoFlag));
			}
			final String gdgScratchFlag = properties.getProperty("GdgScratchFlag");
			if (gdgScratchFlag != null)
			{
				defineRequest.setScratchFlag(BooleanUtils.toBoolean(gdgScratchFlag));
			}
			final String gdgExtendedFlag = properties.getProperty("GdgExtendedFlag");
			if (gdgExtendedFlag != null)
			{
				defineRequest.setExtendedFlag(BooleanUtils.toBoolean(gdgExtendedFlag));
			}
			final String gdgPurgeFlag = properties.getProperty("GdgPurgeFlag");
			if (gdgPurgeFlag != null)
			{
				defineRequest.setPurgeFlag(BooleanUtils.toBoolean(gdgPurgeFlag));
			}
			defineResp = cssCommandSet.defineGdg(defineRequest);
			if (defineResp.getReturnCode() == 0)
			{
				final String[] msgArgs = {defineRequest.getName(), hostURI.getHostNameAuthority()};
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_dgdbasedefined", msgArgs);			
			}
			return hostMessage;
		}
		catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("gdgdefine", defineResp, gdgName, hostURI, e);
		}
		catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("gdgdefine", defineResp, gdgName, hostURI, e);
		}
	}

	/**
	 * Changes an existing GDG base. Unlike define, the owner is optional here, but GdgLimit is
	 * still required. Returns null on a nonzero return code. A non-Properties parameter leaves
	 * properties null and fails into the gdgbasealter exception.
	 */
	public HostServicesMessage alterGdgBaseResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Object createParmObject) throws HostServicesCoreException
	{
		HostServicesMessage		hostMessage = null;
		Alter  					alterResp = null;
		Alter					alterRequest = null;
		String					gdgName = "unidentified";
		Properties 				properties = null;
		if (createParmObject instanceof Properties)
		{
			properties = (Properties)createParmObject;
		}

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			// build the alter request from the parameters
			alterRequest = new Alter();
			gdgName = properties.getProperty("GdgName");
			alterRequest.setName(gdgName);
			final String gdgOwner = properties.getProperty("GdgOwner");
			if (gdgOwner != null)
			{
				alterRequest.setOwner(gdgOwner);					
			}
			alterRequest.setLimit(Integer.valueOf(properties.getProperty("GdgLimit")));
			final String gdgEmptyFlag = properties.getProperty("GdgEmptyFlag");
			if (gdgEmptyFlag != null)
			{
				alterRequest.setEmptyFlag(BooleanUtils.toBoolean(gdgEmptyFlag));
			}
			final String gdgFifoFlag = properties.getProperty("GdgFifoFlag");
			if (gdgFifoFlag != null)
			{
				alterRequest.setFifoFlag(BooleanUtils.toBoolean(gdgFifoFlag));
			}
			final String gdgScratchFlag = properties.getProperty("GdgScratchFlag");
			if (gdgScratchFlag != null)
			{
				alterRequest.setScratchFlag(BooleanUtils.toBoolean(gdgScratchFlag));
			}
			final String gdgExtendedFlag = properties.getProperty("GdgExtendedFlag");
			if (gdgExtendedFlag != null)
			{
				alterRequest.setExtendedFlag(BooleanUtils.toBoolean(gdgExtendedFlag));
			}
			final String gdgPurgeFlag = properties.getProperty("GdgPurgeFlag");
			if (gdgPurgeFlag != null)
			{
				alterRequest.setPurgeFlag(BooleanUtils.toBoolean(gdgPurgeFlag));
			}

			alterResp = cssCommandSet.alterGdg(alterRequest);
			if (alterResp.getReturnCode() == 0)
			{
				final String[] msgArgs = {alterRequest.getName(), hostURI.getHostNameAuthority()};
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_dgdbasealtered", msgArgs);			
			}
			return hostMessage;
		}
		catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("gdgalter", alterResp, gdgName, hostURI, e);
		}
		catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("gdgalter", alterResp, gdgName, hostURI, e);
		}
		catch (EccException e) 
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		}
		catch (Exception e) 
		{
			String reason = "hostservices_gdgbasealter_exception";					
			String[] msgArgs = {hostResourceURI.getResourceName(), hostURI.getHostNameAuthority(), e.getMessage()};
			throw HostServicesCoreUtilities.createHostServicesCoreException(reason, msgArgs);
		}
	}

	/**
	 * Allocates a VSAM cluster with its data and index components from properties. Cluster name,
	 * cluster type and component names are sent even when null; every other attribute is set only
	 * when its property exists. The encryption key label is sent only when the connection supports
	 * encryption. Values are passed as strings without parsing, and failure reports name the data
	 * set as unidentified because dsn is not updated.
	 */
	private HostServicesMessage createVSAMResource(IHostURI hostURI, String commandProviderKey,
		      String userAccessToken, IHostResourceURI hostResourceURI, Properties properties) throws Exception
	{
		HostServicesMessage hostMessage = null;
		
		AllocVSAM allocResp = null;
		AllocVSAM allocRequest = null;
		String dsn = "unidentified";
		try
		{
	        HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
	        CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
	
	        allocRequest = new AllocVSAM();
	        
	        allocRequest.setClusterName(properties.getProperty("clustname")); // Cluster Name
	        allocRequest.setClusterType(properties.getProperty("clusttype")); // Cluster Type
	
			// Data Set Attributes
	        if (properties.getProperty("dclass") != null) {
	            allocRequest.setDataClass(properties.getProperty("dclass")); // Dclass 
	        }
	        
	        if (properties.getProperty("ManagementClass") != null){
	        	allocRequest.setMngClass(properties.getProperty("ManagementClass"));
	        }
	        
	        if (properties.getProperty("StorageClass") != null){
	        	allocRequest.setStgClass(properties.getProperty("StorageClass"));
	        }
	       
	        if (properties.getProperty("ownerid") != null) {
	            allocRequest.setOwnerId(properties.getProperty("ownerid"));  // Owner ID
	        }
	        if (properties.getProperty("ExpirationDate") != null) {
	            allocRequest.setExpDate(properties.getProperty("ExpirationDate"));  // Expiration Date
	        }
				
	        if (properties.getProperty("clustalunits") != null) {
	            allocRequest.setClusterUnits(properties.getProperty("clustalunits"));  // CLUSTER- Allocation Units
	        }
	        if (properties.getProperty("clustpri") != null) {
	            allocRequest.setClusterPrimary(properties.getProperty("clustpri"));  //CLUSTER- Primary
	        }
	        if (properties.getProperty("clustsec") != null) {
	            allocRequest.setClusterSecondary(properties.getProperty("clustsec"));  //CLUSTER- Secondary
	        }
	        if (properties.getProperty("clustvolumes") != null) {
	            allocRequest.setClusterVolume(properties.getProperty("clustvolumes"));  //CLUSTER Volumes
	        }
			
	        if (properties.getProperty("clustbufsp") != null) {
	            allocRequest.setClusterBufSpace(properties.getProperty("clustbufsp"));  // CLUSTER- Buffer Space
	        }
				
	        if (properties.getProperty("clustcisz") != null) {
	            allocRequest.setClusterCISz(properties.getProperty("clustcisz"));  //  CLUSTER- CI Size
	        }
	        if (properties.getProperty("clustfreeCI") != null) {
	               allocRequest.setClusterFreeCI(properties.getProperty("clustfreeCI"));  // Free CI percentage
	          }
	        if (properties.getProperty("clustfreeCA") != null) {
	               allocRequest.setClusterFreeCA(properties.getProperty("clustfreeCA"));  // Free CA percentage
	          }
				//Cluster Indexed Record Options
	        if (properties.getProperty("clustkeypos") != null) {
	            allocRequest.setClusterKeyPos(properties.getProperty("clustkeypos"));  // Key Position
	        }
	        if (properties.getProperty("clustkeylength") != null) {
	            allocRequest.setClusterKeyLen(properties.getProperty("clustkeylength"));   // key Length
	        }
	        if (properties.getProperty("clustrecsizeavg") != null) {
	            allocRequest.setClusterRecSzAvg(properties.getProperty("clustrecsizeavg"));  // Record Size - Avg:
	        }
	        if (properties.getProperty("clustrecsizemax") != null) {
	            allocRequest.setClusterRecSzMax(properties.getProperty("clustrecsizemax"));  // Record Size - Max:
	        }
				//Cluster Non-Indexed Record Options
	        if (properties.getProperty("clustshareopt1") != null) {
	            allocRequest.setClusterShareOpt1(properties.getProperty("clustshareopt1"));  // Region - Cross region
	        }
	        if (properties.getProperty("clustshareopt2") != null) {
	            allocRequest.setClusterShareOpt2(properties.getProperty("clustshareopt2"));  // Region - Cross system
	        }
	        if (properties.getProperty("clustopterase") != null) {
	            allocRequest.setClusterOptErase(properties.getProperty("clustopterase"));  // To Scratch - Erase
	        }
	        if (properties.getProperty("clustoptreuse") != null) {
	            allocRequest.setClusterOptReuse(properties.getProperty("clustoptreuse"));  // Other Options - Reuse
	        }
	        if (properties.getProperty("clustoptspeed") != null) {
	            allocRequest.setClusterOptSpeed(properties.getProperty("clustoptspeed"));  //Other Options - Speed
	        }
	        if (properties.getProperty("clustoptspanned") != null) {
	            allocRequest.setClusterOptSpanned(properties.getProperty("clustoptspanned"));  // Other Options - Spanned
	        }
	        if (properties.getProperty("clustoptwrtchk") != null) {
	               allocRequest.setClusterOptWrtChk(properties.getProperty("clustoptwrtchk"));  // Other Options - Write Check
	          }
				
				// Data Component Attributes
	        
	        if (properties.getProperty("vsamenckey") != null && hciSystem.getHCIConnection().isEncryptionSupported()) {
	               allocRequest.setClustervsamenckey(properties.getProperty("vsamenckey"));  // DATA COMPONENT Attributes - VSAM Encryption Key Label
	          }
	        
		    allocRequest.setDataName(properties.getProperty("dataname")); // Data Component Name
	
	        if (properties.getProperty("dataalunits") != null) {
	            allocRequest.setDataUnits(properties.getProperty("dataalunits")); // DATA- Allocation Units
	        }
	        if (properties.getProperty("datapri") != null) {
	            allocRequest.setDataPrimary(properties.getProperty("datapri"));  // DATA- Primary
	        }
	        if (properties.getProperty("datasec") != null) {
	            allocRequest.setDataSecondary(properties.getProperty("datasec"));  // DATA- Secondary
	        }
	        if (properties.getProperty("datavolumes") != null) {
	            allocRequest.setDataVolume(properties.getProperty("datavolumes"));  // DATA- Volumes
	        }
	        if (properties.getProperty("databufsp") != null) {
	            allocRequest.setDataBufSpace(properties.getProperty("databufsp"));  // DATA- Buffer Space
	        }
	        if (properties.getProperty("datacisz") != null) {
	            allocRequest.setDataCISz(properties.getProperty("datacisz"));  // DATA- CI Size
	        }
	        if (properties.getProperty("datafreeCI") != null) {
	            allocRequest.setDataFreeCI(properties.getProperty("datafreeCI"));  // Free CI percentage
	        }
	        if (properties.getProperty("datafreeCA") != null) {
	            allocRequest.setDataFreeCA(properties.getProperty("datafreeCA"));  // Free CA percentage
	        }
	       //Data Indexed Record Options
	        if (properties.getProperty("datakeypos") != null) {
	            allocRequest.setDataKeyPos(properties.getProperty("datakeypos"));  // Key Position
	        }
	        if (properties.getProperty("datakeylength") != null) {
	            allocRequest.setDataKeyLen(properties.getProperty("datakeylength"));  // Key Length
	        }
	        if (properties.getProperty("datarecsizeavg") != null) {
	            allocRequest.setDataRecSzAvg(properties.getProperty("datarecsizeavg")); // Record Size - Avg
	        }
	        if (properties.getProperty("datarecsizemax") != null) {
	            allocRequest.setDataRecSzMax(properties.getProperty("datarecsizemax"));  // Record Size - Max
	        }
	        
	       //Data Non-Indexed Record Options
	        if (properties.getProperty("datashareopt1") != null) {
	            allocRequest.setDataShareOpt1(properties.getProperty("datashareopt1"));  // Region - Cross region
	        }
	        if (properties.getProperty("datashareopt2") != null) {
	            allocRequest.setDataShareOpt2(properties.getProperty("datashareopt2"));  // Region - Cross system
	        }
	        if (properties.getProperty("dataopterase") != null) {
	            allocRequest.setDataOptErase(properties.getProperty("dataopterase"));  // To Scratch - Erase
	        }
	        if (properties.getProperty("dataoptreuse") != null) {
	            allocRequest.setDataOptReuse(properties.getProperty("dataoptreuse"));  // Other Options - Reuse
	        }
	        if (properties.getProperty("dataoptspeed") != null) {
	            allocRequest.setDataOptSpeed(properties.getProperty("dataoptspeed"));  // Other Options - Speed
	        }
	        if (properties.getProperty("dataoptspanned") != null) {
	            allocRequest.setDataOptSpanned(properties.getProperty("dataoptspanned"));  // Other Options - Spanned
	        }
	        if (properties.getProperty("dataoptwrtchk") != null) {
	            allocRequest.setDataOptWrtChk(properties.getProperty("dataoptwrtchk"));  // Other Options - Write Check
	        }
	    
	        //Index Component Attributes
			     allocRequest.setIdxName(properties.getProperty("idxname"));  // Index Component Name
	        if (properties.getProperty("idxalunits") != null) {
	            allocRequest.setIdxUnits(properties.getProperty("idxalunits"));  // INDEX- Allocation Units
	        }
	        if (properties.getProperty("idxpri") != null) {
	            allocRequest.setIdxPrimary(properties.getProperty("idxpri"));  // INDEX- Primary
	        }
	        if (properties.getProperty("idxsec") != null) {
	            allocRequest.setIdxSecondary(properties.getProperty("idxsec"));  // INDEX- Secondary
	        }
	        if (properties.getProperty("idxvolumes") != null) {
	            allocRequest.setIdxVolume(properties.getProperty("idxvolumes"));  // INDEX- Volumes
	        }
	        if (properties.getProperty("idxcisz") != null) {
	            allocRequest.setIdxCISz(properties.getProperty("idxcisz"));  // INDEX- CI Size
	        }
	       //Index Record Options
	        if (properties.getProperty("idxshareopt1") != null) {
	            allocRequest.setIdxShareOpt1(properties.getProperty("idxshareopt1"));  // Region - Cross region
	        }
	        if (properties.getProperty("idxshareopt2") != null) {
	            allocRequest.setIdxShareOpt2(properties.getProperty("idxshareopt2"));  // Region - Cross system
	        }
	        if (properties.getProperty("idxoptreuse") != null){
	            allocRequest.setIdxOptReuse(properties.getProperty("idxoptreuse"));  // Other Options - Reuse
	        } 
	        if (properties.getProperty("idxoptwrtchk") != null){
	               allocRequest.setIdxOptWrtChk(properties.getProperty("idxoptwrtchk"));  // Other Options - Write Check
	          }
	        
	        // Run Allocate Command
	        allocResp = cssCommandSet.allocateVSAM(allocRequest);
			String[] msgArgs = new String[] {allocRequest.getClusterName(), hostURI.getHostNameAuthority()};

			if (allocResp.getReturnCode() == 0)
			{
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_datasetallocated", msgArgs);
			} 
			else
			{
				hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_datasetallocated", msgArgs);
			}			
		}
		catch (OutOfMemoryError e)
		{
		    throw handleOutOfMemoryException("allocVSAM", allocResp, dsn, hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("allocVSAM", allocResp, dsn,  hostURI, se); 
		}

		return hostMessage;
		
	}


	
	
    /**
     * Save the local host resource data to the host resource, retrying the lock
     * key on a lock mismatch. A lock on the host resource is requested before
     * saving if the resource data holds no lock key.
     * 
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param hostResourceURI
     * @param resourceData
     * @param releaseLock
     * @param providerParmObject
     * @return HostServicesResourceData if success
     * @throws HostServicesCoreException if the save fails
     */
	@Override
    public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
        HostServicesSaveResourceData resourceData, boolean releaseLock, Object providerParmObject) throws HostServicesCoreException
    {
		// Retrying the lock once on a lock mismatch is the default for this entry point.
		return saveResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, resourceData, releaseLock, providerParmObject, true);
    }


    @Override
	/**
     * Save the local host resource data to the host resource. A lock on the host
     * resource is requested before saving if the resource data holds no lock key.
     * 
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param hostResourceURI
     * @param resourceData
     * @param releaseLock
     * @param providerParmObject
     * @param retryLockKey indicates whether the lock key should be reacquired if there's a lock mismatch
     * @return HostServicesResourceData if success
     * @throws HostServicesCoreException if the save fails
     * 
     */
    public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
        HostServicesSaveResourceData resourceData, boolean releaseLock, Object providerParmObject, boolean retryLockKey) throws HostServicesCoreException
    {
        HostServicesMessage returnMessage = null;
        HostServicesCoreException serverException = null;
        HostServicesMessage releaseMessage = null;
        Save saveResponse = null;
        Save saveReq = null;
        String fileName = hostResourceURI.toString();
        // Comes from the client's resource data; null or empty means no lock is held yet.
        String lockKey = null;
        // True only when this call acquired the lock itself and the client wants it released; the
        // finally block then releases it even if the save fails.
        boolean mustAttemptLockRelease = false;
        try
        {
            // *** Get a connection configured to talk to the server ***
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            lockKey = (String) resourceData.getLockKey();
            if (lockKey == null || lockKey.length() == 0)
            {
            	lockKey = getLockForMember(hostResourceURI.toString(), fileName, cssCommandSet, lockKey);
            	resourceData.setLockKey(lockKey);
            	
            	// If we've just acquired a lock, then we should plan to release it in the finally block
            	mustAttemptLockRelease = (releaseLock && lockKey != null);
            }
            
            // The data object may be a stream, a file, a byte array or anything Save accepts
            // directly; buildSaveRequest picks the form.
            saveReq = buildSaveRequest(resourceData.getResourceData(), providerParmObject, cssCommandSet.isBinaryTransferSupported());
            saveReq.setInUseKey(lockKey);

            // Only file URIs set a data set name on the request.
            if (fileName.startsWith("file:///"))
            {
                fileName = fileName.substring("file:///".length());
                String memberName = null;

                // Check to see if a member was specified. If so, parse out the
                // member name and set the member parameter.
                int posn = fileName.indexOf("(");
                if (posn != -1)
                {
                    // Example: A.B(MEM) gives member MEM and data set A.B; every closing
                    // parenthesis is removed from the member text.
                    memberName = fileName.substring(posn + 1);
                    memberName = memberName.replace(")", "");
                    fileName = fileName.substring(0, posn);
                }

                saveReq.setDsn(fileName);
                if (memberName != null)
                {
                    saveReq.setMember(memberName);
                }
            }

            // *** Attempt to run the specified command ***
            int retryCount = 0;
            boolean retrySave = true;
            do
            {
                try
                {
                    // If the connection has been lost, we should attempt to reconnect
                    if (!hciSystem.isConnected())
                    {
                        // A lost connection is replaced before each attempt, including the retry.
                        hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
                        cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
                    }
                    
                    saveResponse = cssCommandSet.save(saveReq);
                    resourceData.setLockKey(lockKey);
                    retrySave = false;

                }
                catch (EccException eccException)
                {
                    // Do not retry on a lock mismatch when the caller asked not to
                    if (eccException.getReturnCode() == 624 && !retryLockKey)
                    {
                        throw eccException;
                    }
                    
                    // Reacquire the lock once on a lock mismatch (624) or a lock processing failure (604)
                    if (((eccException.getReturnCode() == 624 && 
                    		retryLockKey)
                    		|| 
                    		eccException.getReturnCode() == 604)
                            && retryCount == 0)
                    {
                        // Attempt to reset the lock
                        attemptToResetLock(resourceData, lockKey, cssCommandSet);
                        
                        // Trace: the first save fails with 624 and retryLockKey true; the old key
                        // is released, a new one acquired, retryCount becomes 1 and the loop
                        // repeats. If the second save fails with 624 or 604, the else branch runs,
                        // the client's key is cleared and the exception is thrown.
                        lockKey = getLockForMemberWithRelease(hostURI, commandProviderKey, userAccessToken, fileName, cssCommandSet, lockKey, hostResourceURI);
                        
                        saveReq.setInUseKey(lockKey);

                        resourceData.setLockKey(lockKey);
                        ++retryCount;
                        
                        // Only plan to release the lock if we were able to reset the lock
                        mustAttemptLockRelease = (releaseLock && lockKey != null);
                    }
                    else
                    // Handle all other exceptions
                    {
                        // 652 releases the held lock and clears the key; 644 with message key
                        // 00100D37 only logs and keeps the key; any other error clears the key on
                        // the client's data.
                        if (eccException.getReturnCode() == 652)
                        // Release the lock on the member and clear the lock key
                        {
                            attemptToResetLock(resourceData, lockKey, cssCommandSet);
                        }
                        else if (eccException.getReturnCode() == 644 && eccException.getMessageKey().equals("00100D37")) {
                        	logger.warn("PDS is out of space");
                        }
                        else
                        {
                            resourceData.setLockKey(null);
                        }

                        throw eccException;
                    }
                }
            }
            while (retrySave);

            String[] msgArgs = new String[] {hostResourceURI.toString()};
            // Code 0 means saved; the release that follows decides between saved and
            // saved-but-not-released.
            if (saveResponse != null && (saveResponse.getReturnCode() == 0))
            {
                // ***
                // *** Successful save operation. Now unlock the member, if the
                // ***
                // client requested it.
                // ***
                if (releaseLock)
                {
                    try
                    {
                    	// Disable the finally block from releasing the lock again
                    	mustAttemptLockRelease = false;
                        releaseMessage =
                            releaseResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, lockKey,
                                providerParmObject);
        
                        // A null message from release, as for a non-file URI, throws here and is
                        // reported by the catch as saved but not released.
                        if (releaseMessage.getMsgType() != IHostServicesMessageConstants.HOSTSERVICESMESSAGE_INFORMATIONAL)
                        {
                            returnMessage =
                                HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_savedButNotReleased", msgArgs);
                        }
                        else
                        {
                            returnMessage =
                                HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_saved", msgArgs);
                        }
                    }
                    catch (Exception e)
                    {
                        // Completion will be partially successful
                        returnMessage =
                            HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_savedButNotReleased", msgArgs);
                    }
                }
                else
                {
                    // The client did not request the lock to be released.
                    returnMessage =
                        HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_saved", msgArgs);
                }
            }
            else if (saveResponse != null)
            {
                // *** Server side error. ***
                serverException =
                    HostServicesCoreUtilities.createHostServicesCoreException(saveResponse.getReturnCode(),
                        saveResponse.getReasonCode(), new String[0]);
            }
            else
            {
                // A null save response is reported as not saved, naming the URI.
                serverException =
                    HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_notSaved", msgArgs);
            }
        }
        catch (OutOfMemoryError e)
        {
            returnMessage = null;
            serverException = null;
            releaseMessage = null;
            saveResponse = null;
            saveReq = null;
            // The locals are nulled before the call, so the handler receives null as the partial
            // save response.
            throw handleOutOfMemoryException("save", saveResponse, fileName.replace("file:///", ""), hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            returnMessage = null;
            serverException = null;
            releaseMessage = null;
            saveResponse = null;
            saveReq = null;
            throw handleSocketTimeoutException("save", saveResponse, fileName.replace("file:///", ""), hostURI, se);
        }
        catch (EccException eccException)
        {
            // Mainframe adapter exception
            serverException = MainframeUtils.toHostServicesCoreException(eccException);
        }
        catch (HostServicesCoreException e)
        {
            throw e;
        }
        catch (CharacterCodingException e)
        {
            // Exception while processing data
            String[] msgArgs = new String[] {hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getClass().getSimpleName()};
            // Decoding errors get the malformed-data exception type, with the exception's class
            // name rather than its text as the argument.
            serverException =
                HostServicesCoreUtilities.createHostServicesCoreMalFormException("hostservices_saveresourcedata_mainframe_exception", msgArgs);
        }
        catch (Exception e)
        {
            // Any other exception
            String[] msgArgs = new String[] {hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage()};
            serverException =
                HostServicesCoreUtilities.createHostServicesCoreException("hostservices_saveresourcedata_mainframe_exception", msgArgs);
        }
        finally
        {
        	// Runs after every outcome, including thrown exceptions; release problems are only
        	// logged so they do not replace the save result.
        	if (mustAttemptLockRelease) {
        		try {
                    releaseResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, lockKey, providerParmObject);
                } 
                catch (Throwable t) {
                    logger.warn(String.format("A problem has occurred " +  
                    		"while trying to release %s after the original CSS save command.  Exception: %s", hostResourceURI.toString(), t.toString()));
                }
        	}
        }

        if (serverException != null)
        {
            throw serverException;
        }

        // A successful save returns only the message; no data is sent back.
        return HostServicesObjectFactory.createHostServicesResourceData(returnMessage);
    }

	/**
	 * Attempt to reacquire the lock. On a lock processing failure (604) the TCB holding
	 * the lock is ceased and the lock is requested once more; other ECC errors are
	 * ignored and the given lock key is returned.
	 * @param hostURI
	 * @param commandProviderKey
	 * @param userAccessToken
	 * @param fileName
	 * @param cssCommandSet
	 * @param lockKey provided lock key current set on the resourceData
	 * @param hostResourceURI
	 * @return new lock key if it could successfully obtained
	 */
	private String getLockForMemberWithRelease(IHostURI hostURI, String commandProviderKey,
			String userAccessToken, String fileName, CSSCommandSet cssCommandSet,
			String lockKey, IHostResourceURI hostResourceURI) throws Exception
	{
		String newLockKey = lockKey;
		try
		{
			// An EccException other than 604 is swallowed here, leaving the previous key.
			newLockKey = getLockForMember(hostResourceURI.toString(), fileName, cssCommandSet, newLockKey);
		}
		catch (EccException e)
		{
		    if (e.getReturnCode() == 604)
		    {
		    	// Attempt to extract the TCB Address from the exception
                // The host's exception data is copied into the project's map type.
                HostServicesHashMap dataMap = new HostServicesHashMap();
                // The host's exception data is copied into a HostServicesHashMap to look up the
                // TCB address.
                dataMap.addToHashMap(e.getExceptionData().getHashMap());
                if (dataMap.hasObject("tcbaddress"))
                {
                    // Cease the TCB
                    String tcbAddress = dataMap.getObject("tcbaddress").toString();
                    // cease looks up its own connection; the lock is retried once only when it
                    // reports an informational message.
                    HostServicesMessage msg = ceaseTcb(hostURI, commandProviderKey, userAccessToken, tcbAddress);
                    if (msg.getMsgType() == IHostServicesMessageConstants.HOSTSERVICESMESSAGE_INFORMATIONAL)
                    {
                    	// Only attempt to lock again if we were able to cease the previously held thread
        		    	newLockKey = getLockForMember(hostResourceURI.toString(), fileName, cssCommandSet, newLockKey);
        		    }
                }
		    }
		} 
		catch (Exception e)
		{
			throw e;
		}
		
		return newLockKey;
	}

	/**
	 *  Attempt to reset the lock key for an error condition. This method will not throw an exception.
	 */
	private void attemptToResetLock(HostServicesSaveResourceData resourceData, String lockKey, CSSCommandSet cssCommandSet)
	{
		// Attempt to reset the lock
		try 
		{
			// If the release fails, the client's key is left as it was.
			cssCommandSet.release(lockKey);
			resourceData.setLockKey(null);
		}
		catch (Exception e)
		{
			
		}
		
		
	}

	/**
	 * Acquires a lock only when the client's data holds no key; an existing key is reported as
	 * locked without a lock request to the host.
	 */
	@Override
	public HostServicesMessage getLock(IHostURI hostURI,
			String commandProviderKey, String userAccessToken,
			IHostResourceURI resourceURI, HostServicesData resourceData)
			throws HostServicesCoreException {
		HostServicesMessage returnMessage = null;
		String fileName = resourceURI.toString();
		String lockKey = null;

		try {
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
			lockKey = (String) resourceData.getLockKey();
			// A null or empty key triggers the lock request, and the new key is stored on the
			// client's data.
			if (lockKey == null || lockKey.length() == 0) {
				lockKey = getLockForMember(resourceURI.toString(), fileName, cssCommandSet, lockKey);
				resourceData.setLockKey(lockKey);
			}
			String[] msgArgs = { resourceURI.toString() };
			returnMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(0,
					"hostservices_getlock_locked", msgArgs);

		} catch (EccException eccException) {
			throw MainframeUtils.toHostServicesCoreException(eccException);
		} catch (Exception e) {
			String[] msgArgs = { resourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_getlock_exception", msgArgs);
		}

		return returnMessage;
	}

	/**
	 * Locks a data set or member named by a file URI and returns the host's key; for other schemes
	 * the given key is returned unchanged. The URI is decoded first, and the member is the text
	 * after the first parenthesis with every closing parenthesis removed.
	 */
	private String getLockForMember(String resourceURI, String fileName,
			CSSCommandSet cssCommandSet, String lockKey) throws EccException,
			Exception {
		String fileN = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
		if (fileN.startsWith("file:///")) {
			fileN = fileN.substring("file:///".length());
			String memberName = null;
			int posn = fileN.indexOf("(");
			if (posn != -1) {
				memberName = fileN.substring(posn+1);
				memberName = memberName.replace(")", "");
				fileN = fileN.substring(0, posn);
			}
			lockKey = cssCommandSet.lock(fileN, memberName);
		}
		return lockKey;
	}

	/**
	 * Saves data without a lock key, then reads it back and attaches the in-use key the save
	 * returned. Codes 624 and 604 are retried once with the same request, and a second failure is
	 * thrown. Non-file URIs do nothing and return null.
	 */
	@Override
	public HostServicesResourceData saveResourceDataAs(IHostURI hostURI,
			String commandProviderKey, String userAccessToken,
			IHostResourceURI hostResourceURI,
			HostServicesSaveResourceData resourceData, Object providerParmObject)
			throws HostServicesCoreException {
		HostServicesResourceData returnResult = null;
		HostServicesCoreException serverException = null;
		Save saveAsResponse = null;
		Save saveAsReq = null;
		HostServicesFileData fileDataContent = null;
		String fileName = "";
		
		try 
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			fileName = hostResourceURI.toString();
			if (fileName.startsWith("file:///"))
			{
				fileName = fileName.substring("file:///".length());
				String memberName = null;
				int posn = fileName.indexOf("(");
				if (posn != -1) {
					memberName = fileName.substring(posn+1);
					memberName = memberName.replace(")", "");
					fileName = fileName.substring(0, posn);
				}
				CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
				
				saveAsReq = buildSaveRequest(resourceData.getResourceData(), providerParmObject, cssCommandSet.isBinaryTransferSupported());
				saveAsReq.setDsn(fileName);
				saveAsReq.setMember(memberName);

				// Trace: the first save throws 624, n_retry becomes 1 and continue jumps to the
				// loop condition, which allows one more attempt; a second failure finds n_retry at
				// 1 and is thrown.
				int n_retry = 0;
				boolean retrySave;
				do {
					retrySave = false;
					try {
						saveAsResponse = cssCommandSet.save(saveAsReq);
					} catch (EccException eccException) {
						if ((eccException.getReturnCode() == 624 || eccException.getReturnCode() == 604) &&
								n_retry == 0) {
							retrySave = true;
							n_retry++;
							continue;
						} else {
							throw eccException;
						}
					}
				} while (retrySave && n_retry <= 1);
				
				String[] msgArgs = { hostResourceURI.toString() };
				if(saveAsResponse!=null && saveAsResponse.getReturnCode() == 0)
				{
					// The saved data is read back through loadResourceData with the same provider
					// parameters.
					HostServicesLoadResourceDataParms loadParms = new HostServicesLoadResourceDataParms(true, providerParmObject);
					returnResult = loadResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, loadParms);
					fileDataContent = returnResult.getHostServicesFileData();
					// The save response's in-use key replaces any key from the reload; a binary
					// reload has no file data and gets no key.
					if(fileDataContent!=null)	
						fileDataContent.setLockkey(saveAsResponse.getInUseKey());
				}
				else if (saveAsResponse != null)
				{
					serverException = HostServicesCoreUtilities.createHostServicesCoreException(saveAsResponse.getReturnCode(), saveAsResponse.getReasonCode(), new String[0]);
				}
				else
				{
					serverException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_notSaved", msgArgs);
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			returnResult=null;
			saveAsResponse=null;		
			throw handleOutOfMemoryException("save",saveAsResponse,hostResourceURI.getResourceName(),hostURI,e);
		}
		catch(SocketTimeoutException se)
		{
			returnResult=null;
			saveAsResponse=null;
			throw handleSocketTimeoutException("save",saveAsResponse,hostResourceURI.getResourceName(),hostURI,se);
		} catch (EccException eccException) {
			serverException = MainframeUtils.toHostServicesCoreException(eccException);
		}
		catch (HostServicesCoreException e) {
			throw e;
		}
		catch (Exception e) 
		{
			String[] msgArgs = { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
			serverException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_saveresourcedata_mainframe_exception", msgArgs);
		}

		if (serverException != null)
		{
			throw serverException;
		}
		
		return returnResult;
	}

	@Override
	public HostServicesResource getResource(IHostURI hostURI,
			String commandProviderKey, String userAccessToken,
			IHostResourceURI hostResourceURI, Object providerParmObject)
			throws HostServicesCoreException {
		String resourceName = null;
		try {
			HostServicesResource  retResource = null;
			resourceName = hostResourceURI.toString();
			if (resourceName.startsWith("file:///"))
			{
				resourceName = resourceName.substring("file:///".length());
			}
			// The resource's own name is used as a name filter from the root, and the listing is
			// searched for an entry whose ResourceURI equals the requested URI, ignoring case;
			// null is returned when none matches.
			Vector<HostServicesResource> hostResourceList = listResources(hostURI, commandProviderKey, userAccessToken, "$ROOT$", resourceName, providerParmObject);
			if (hostResourceList != null)
			{
				for (Iterator<?> iterator = hostResourceList.iterator(); iterator.hasNext();) {
					HostServicesResource resource  = (HostServicesResource)iterator.next();
					String strResourceURI = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceURI");
					if(strResourceURI!=null && strResourceURI.equalsIgnoreCase(hostResourceURI.toString()))
					{
						retResource = resource;
						return retResource;
					}
				}
			}
			return retResource;
		} catch (HostServicesCoreException e) {
			int rc = e.getReturnCode();
			// Codes 440 and 760 from the listing are reported as resource does not exist, keeping
			// the code.
			if (rc == 440 || rc == 760) {
				String[] msgArgs = { resourceName, hostURI.getHostNameURIAsString() };
				throw HostServicesCoreUtilities.createHostServicesCoreException(rc, "hostservices_hostresource_doesnot_exist", msgArgs);
			}
			throw e;
		} catch (Exception e) {
			String[] msgArgs = { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_getresource_exception", msgArgs);
		}
	}

	@Override
	public List<HostServicesVersionMessage> checkVersionCompatibility(IHostURI hostURI, String commandProviderKey, 
			String userAccessToken, Properties properties) throws HostServicesCoreException {

		// Stays empty when the connection accepts the host API version; otherwise one version
		// message is added.
		List<HostServicesVersionMessage> hostVersionMessages = new ArrayList<HostServicesVersionMessage>();
		logger.debug( "checkVersionCompatibility - hostURI: "+hostURI.getHostNameURIAsString());
		try {
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			// do nothing if CSS api version checks out ok
			hciSystem.checkVersionCompatibility();
		} catch (EccException eccException) {
			int returnCode = eccException.getReturnCode();
			String msgKey = eccException.getMessageKey();
			String[] msgArgs = eccException.getMessageArgs();
			String workbenchProduct, hostLocation;
			// If the host system and host plugins are remotely installed,
			//   then the client product is File-AID Services, otherwise Workbench
			boolean inClient = HostServicesCommonUtilities.getInstance().isHostExplorerPresent();
			// The client product name and the location only change the message text and the bypass
			// key.
			if (inClient) {
				workbenchProduct = "Topaz Workbench";
				hostLocation = "LOCAL";
			} else {
				workbenchProduct = "File-AID Services";
				hostLocation = "REMOTE";
			}
			String cssAPIVersion = null, cssProductVersion = null, hostName = hostURI.getHost();
			int port = hostURI.getPort();
			// if we did retrieved the decoded version of the CSS api as a (java) Properties object from the server
			//    then use it. Otherwise parse it out of the message parms retrieved from the host
			if (properties != null) {
				// Versions from the caller's Properties take precedence; otherwise they come from
				// the exception's first two arguments.
				cssAPIVersion = properties.getProperty("HostCSSAPIVersion", "Unknown");
				cssProductVersion = properties.getProperty("HostProductVersion", "Unknown");
			} else if (msgArgs.length >= 1) {
				cssAPIVersion = msgArgs[0];
				if (msgArgs.length >= 2)
					cssProductVersion = msgArgs[1];
			}
			HostServicesMessage summaryMsg = null;
			HostServicesMessage detailMsg = null;
			String prefKey = null;
			int msgType = IHostServicesMessageConstants.HOSTSERVICESMESSAGE_WARNING;
			// An outdated CSS API version gives a warning that can be bypassed;
			//     prefKey is only non-null in that case
			if (msgKey != null && msgKey.equalsIgnoreCase("css_old_api_version")) {
				// An old API version gives a warning that can be bypassed and has a preference
				// key; any other incompatibility is an error with no key.
				summaryMsg = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_incompatible_css_api_message", null);
				String[] detailArgs = new String[] { cssProductVersion, workbenchProduct, 
						MainframeActivator.getInstance().getPluginVersion(),
						hostName, String.valueOf(port), cssAPIVersion, "XZ 19.03.01" };
				detailMsg = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_incompatible_css_api_details", detailArgs);
				// Key layout: the fixed prefix, location, resolved IP, port, HSAPI and the
				// expected level, CSSAPI and the host level, each followed by a colon.
				prefKey = "CSS_VERSION_BYPASS_MESSAGE" + ":" + hostLocation + ":" + 
						HostServicesCommonUtilities.getInstance().getIPAddress(hostName) + ":" + port + ":" + "HSAPI" + ":" + "XZ 19.03.01" + ":" + "CSSAPI" + ":" + cssAPIVersion + ":";
				
			} else {
				msgType = IHostServicesMessageConstants.HOSTSERVICESMESSAGE_ERROR;
				summaryMsg = HostServicesObjectFactory.createHostServicesWarningMessage(returnCode, msgKey, msgArgs);
				detailMsg = summaryMsg;
			}

			HostServicesVersionMessage verMessage = HostServicesObjectFactory.createHostServicesVersionMessage(msgType, 
					"Elnetec Shared Services", cssProductVersion, 
					summaryMsg, detailMsg, prefKey);
			hostVersionMessages.add(verMessage);
		}
		return hostVersionMessages;
	}

	/**
	 * Picks the request builder by data type: streams and files are decoded as UTF-8 text, byte
	 * arrays are sent as binary with a block size, and anything else goes straight to the Save
	 * constructor.
	 */
	private Save buildSaveRequest(Object dataObject, Object providerParmObject, boolean hostSupportsBinary) throws Exception {
		Save saveReq = null;
		if (dataObject instanceof InputStream) {
			saveReq = buildSaveRequest((InputStream)dataObject, providerParmObject, hostSupportsBinary);

		} else if (dataObject instanceof File) {
			saveReq = buildSaveRequest((File)dataObject, providerParmObject, hostSupportsBinary);

		} else if (dataObject instanceof byte[]) {
			saveReq = buildSaveRequest((byte[])dataObject, providerParmObject);
		} else {
			saveReq = new Save(dataObject);
		}
		return saveReq;
	}

	private Save buildSaveRequest(File file, Object providerParmObject, boolean hostSupportsBinary) throws Exception {
		// The stream opened here is closed by the try-with-resources in the stream overload.
		return buildSaveRequest(new FileInputStream(file), providerParmObject, hostSupportsBinary);
	}

	private Save buildSaveRequest(InputStream fileInputStream, Object providerParmObject, boolean hostSupportsBinary) throws Exception {
		Save saveRequest = null;

		saveRequest = new Save();

		Charset utf8Charset = CharsetICU.forNameICU("UTF-8");
		
		DataSetMetaData metadata = new DataSetMetaData();
		if (providerParmObject instanceof Properties) {
			// Without Properties the metadata keeps its defaults.
			metadata.readFrom((Properties)providerParmObject);
		}
		// The reader uses a fresh decoder whose default action reports malformed input, so invalid
		// UTF-8 raises a CharacterCodingException, which saveResourceData reports as malformed
		// data. Closing the reader also closes the stream.
		try(InputStreamReader reader = new InputStreamReader(fileInputStream, utf8Charset.newDecoder())){
			saveRequest.setData(reader, metadata, hostSupportsBinary);
			return saveRequest;
		}
	}

	private Save buildSaveRequest(byte[] bytes, Object providerParmObject) {
		Save saveRequest = new Save();
		saveRequest.setBinaryData(bytes);
		// -1 marks a missing block size, and the check also rejects zero and negative values.
		// Example: BlockSize 3120 is accepted; BlockSize 0 throws IllegalArgumentException.
		int blockSize = -1;
		if (providerParmObject instanceof Properties) {
			Properties props = (Properties)providerParmObject;
			blockSize = Integer.parseInt(props.getProperty("BlockSize", "-1"));
		}
		if (blockSize <= 0) {
			throw new IllegalArgumentException("providerParmObject must specify a \""+"BlockSize"+"\" value greater than 0.");
		}
		saveRequest.setBlockSize(blockSize);
		return saveRequest; 
	}

	/**
	 * Set the given enqOwners into the HostServicesResponse object. NOTE: Unchecked JAXB type is noted.
	 * 
	 * @param hsResp The HostServicesResponse object.
	 * @param enqOwners The CSS Shared Services EnqOwner objects.
	 * @throws HostServicesCoreException
	 */
	private void setEnqOwnersInHostServicesResponse(HostServicesResponse hsResp, EnqOwners enqOwners) throws HostServicesCoreException{
		//Get any data from the HostServicesResponse object
		HostServicesServerResponseData hsRespData = (HostServicesServerResponseData)hsResp.getAny();
		// Existing response data is reused so other entries in its map are kept.
		if(hsRespData==null) { //create a new HostServicesServerResponseData if object does not exist
			hsRespData = new HostServicesServerResponseData();
		}

		//Convert enqOwners to JAXB object with unchecked types and insert into HostServicesResponse
		if(enqOwners!=null) {
			HostServicesEnqOwnerList jaxbEnqOwners = MainframeUtils.convertEnqOwnersToHostServicesObj(enqOwners);
			// The owner list is stored under the canonical name of its class.
			hsRespData.getMap().put(HostServicesEnqOwnerList.class.getCanonicalName(), jaxbEnqOwners);
			hsResp.setAny(hsRespData);
		}
	}
	
	/**
	 * Combines job type text and fallback user id. Example: job type text T and user U1 give T U1;
	 * an empty type text leaves just U1.
	 */
	private String getJobUserId(EnqOwner enqOwner, IHostURI hostURI) {
		String jobType = MainframeUtils.getJobType(enqOwner, hostURI);
		String userId = enqOwner.getFallbackUserID();
		String jobTypeString = CSSDebugUtilities.getMessage(jobType);
		if (!jobTypeString.isEmpty()) {
			userId = jobTypeString + " " + userId;
		}
		return userId;
	}

	/**
	 * Returns the code page of the host's stored credentials, or null when the host manager cannot
	 * supply the host.
	 */
	public String getCodePage(IHostURI hostURI)
	{
		String codePage;
		try {
			IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
			codePage = host.getHostCredentials().getCodePage();
		} catch (HostServicesException e) {
			codePage = null;
		}
		
		return codePage;
	}
}
