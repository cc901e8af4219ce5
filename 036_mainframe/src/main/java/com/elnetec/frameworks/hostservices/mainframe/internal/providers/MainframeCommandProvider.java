package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostExplorerTreeFilterString;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAssociation;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.hss.structures.HSDDIOList;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import org.apache.commons.lang.StringUtils;

/**
 * Command provider that lists mainframe data sets, PDS members, DDIO members,
 * GDG generations and load modules.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider
{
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

		logger.debug("Create class: " + MainframeCommandProvider.class.getName()); //$NON-NLS-1$
	}

	/**
	 * Registers the command handlers of this provider.
	 */
	@Override
	protected void addCommandHandlers()
	{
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
		Set<String> resourceTypeFilters = null;
		logger.debug("MainframeCommandProvider.listResources"); //$NON-NLS-1$
		logger.debug("Host: " + hostURI.getHostNameURIAsString()); //$NON-NLS-1$
		// Only whether a token is present is logged, never its value.
		logger.debug("User Access Token: " + (userAccessToken != null ? "****" : null)); //$NON-NLS-1$ //$NON-NLS-2$
		logger.debug("Start Location: " + startLocation); //$NON-NLS-1$
		logger.debug("Name Filter: " + parmNameFilter); //$NON-NLS-1$

		Vector<HostServicesResource> resourceList = new Vector<HostServicesResource>();
		String resourceType = EMPTY_STRING;
		// Stays at 3 unless a Properties object reports a CSS level without dataset attribute
		// support, which lowers it to 1. The level decides how VSAM clusters are recognised below:
		// by type at level 1, by extended type "C" from level 2.
		int attrLevel = 3;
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

			// An empty start location or "$ROOT$" means a top-level listing driven by the name
			// filter. Anything else names a resource whose children are listed.
			if (StringUtils.isEmpty(startLocation) || StringUtils.equals("$ROOT$", startLocation)) //$NON-NLS-1$
			{
				// A member segment in parentheses is sent to listPds. Every resulting URI is built
				// from the filter's DSN segment, not from the resource itself.
				if (namefilter.hasParenthesis() && namefilter.isMemberFilter()) // host will stop any attempt to use a member list filter for anything but a PDS
				{
					resourceType = "PDS"; //$NON-NLS-1$
					resourceList = hssCommandSet.listPds(namefilter.getDsnSegment(), namefilter.getMemberSegment());
					
					if (resourceList != null)
					{
						String pdsName = null;
						String memberName = null;
						String memberNameToUse = null;

						for(HostServicesResource resource:resourceList)
						{
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "ProviderName", commandProviderKey); //$NON-NLS-1$
							
							// the resource URI uses the URI encoded member name
							memberName = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceName", EMPTY_STRING); //$NON-NLS-1$
							// The member name is URI-encoded first and the whole URI is then
							// decoded. A maintainer changing either conversion has to keep the two
							// in step.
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
					boolean isListGdgsAsParentsSupported = false;
					
					// Check and see if we have the providerParmObject
					if (providerParmObject instanceof Properties)
					{
						// Now get the value of the CSS Command Set version from the provider
						// parm that was setup in the Properties object
						Properties props = (Properties) providerParmObject;
						// With the property absent, this fallback level decides both the attribute
						// level and GDG support. Without a Properties object neither check runs,
						// so attrLevel stays 3 and GDGs are never expandable.
						String cssAPILevel = props.getProperty("HostCSSAPIVersion", "XZ 19.03.01"); //$NON-NLS-1$ //$NON-NLS-2$
												
						// Set the dataset attributes version level to the value from
						// the host connection
						if (!HostServicesVersion.isDatasetAttributeLevelSupported(cssAPILevel))
						{
							// Use level 1 for dataset attributes
							attrLevel = 1;
						}
						isListGdgsAsParentsSupported = HostServicesVersion.isGenerationDataGroupsSupported(cssAPILevel);

						// Set up the user defined resource type filters if there are any filters
						String resTypeFilters = props.getProperty("HostResourceTypeFilter"); //$NON-NLS-1$
						if (StringUtils.isNotEmpty(resTypeFilters))
						{
							// "PDS, GDG" becomes {"PDS", "GDG"}. Entries are matched
							// case-sensitively against the type after remapping, so a filter must
							// use VSAM-R, GDG or OTHER rather than the raw host type.
							resourceTypeFilters = new HashSet<String>(0);
							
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
					
					Vector<HostServicesResource> fullResourceList = hssCommandSet.listDs(hostURI.getIPAddressURIAsString(), namefilter.getEntireFilter(), attrLevel);
					
					if (resourceList != null)
					{
						resourceList = new Vector<HostServicesResource>(0);
						
						ListIterator<HostServicesResource> iterator = fullResourceList.listIterator();
						
						while (iterator.hasNext())
						{
							HostServicesResource resource = iterator.next();
							
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "ProviderName", commandProviderKey); //$NON-NLS-1$

							boolean canHaveChildren = false;
							String type = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceType"); //$NON-NLS-1$
							String extendedType = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceExtType"); //$NON-NLS-1$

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
								// A GDG base is only expandable when the host can list
								// generations, which is the "GDG" branch of listResources.
								canHaveChildren = isListGdgsAsParentsSupported;
							}
							else if ((attrLevel >= 1) && (isListGdgsAsParentsSupported) && ("H".equalsIgnoreCase(extendedType)))  //$NON-NLS-1$
							{
								// this is a generation data set, record the name of its GDG base
								List<HostServicesResourceAssociation> resourceAssociationList = resource.getHostServicesResourceAssociation();
								// Takes only the first association as the GDG base. An empty
								// association list throws here, and the generic catch turns that
								// into hostservices_listresources_server_exception.
								HostServicesResourceAssociation gdgAssociation = resourceAssociationList.get(0);
								HostServicesObjectFactory.addHostServicesStringProperty(resource, "GdgName", gdgAssociation.getName()); //$NON-NLS-1$
							}
							else if ("?".equalsIgnoreCase(type)) { //$NON-NLS-1$
								// "?" is reported as OTHER, so a type filter has to name OTHER to
								// keep these entries.
								type = "OTHER"; //$NON-NLS-1$
							}
							
							// in any case, whatever we want to call it, set the resource type
							HostServicesObjectFactory.addHostServicesStringProperty(resource, "ResourceType", type); //$NON-NLS-1$
							// Both properties are written before the type filter runs, so
							// resources that are filtered out have still been changed.
							HostServicesObjectFactory.addHostServicesBooleanProperty(resource, "ResourceCanHaveChildren", canHaveChildren); //$NON-NLS-1$
							
							// if we are doing filtering of resource types, then check to see if this one matches
							if (resourceTypeFilters != null && !resourceTypeFilters.isEmpty() && !resourceTypeFilters.contains(type))
							{
								// don't add this resource to the list
								continue;
							}
							
							// Reached only when no type filter is set or the remapped type is in
							// the filter set.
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
				
				Properties parmProps = null;
				if (providerParmObject instanceof Properties)
				{
					parmProps = (Properties)providerParmObject;
					resourceType = parmProps.getProperty("ResourceType", EMPTY_STRING); //$NON-NLS-1$
				}

				// A missing or unrecognised ResourceType leaves the empty vector from the start of
				// the method. The helper branches can return null instead.
				if (resourceType.equals("LOADMOD")) //$NON-NLS-1$
				{
					// split the extra stuff off
					String dsn = DatasetUtilities.getDataset(startLocation);
					String member = DatasetUtilities.getMember(startLocation);
					resourceList = listLoadModuleResources(hostURI, hssCommandSet, dsn, member, commandProviderKey);
				}
				else if (resourceType.equals("GDG")) //$NON-NLS-1$
				{
					resourceList = listGdgResources(hostURI, hssCommandSet, startLocation, commandProviderKey, userAccessToken, attrLevel);
				}
				else if (resourceType.equals("PDS")) //$NON-NLS-1$
				{
					resourceList = listPdsResources(hostURI, hssCommandSet, startLocation, commandProviderKey, parmProps);
				}
				else if (resourceType.equals("DDIO") || resourceType.equals("VSAM-R")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					resourceList = listDdioResources(hostURI, hssCommandSet, startLocation, commandProviderKey);
				}
			}
		} // end try block
		catch(OutOfMemoryError oom)
		{
			// LOADMOD and GDG listings are reported as "listds". The location shown is the whole
			// name filter when one was given, otherwise the decoded start location. The partially
			// filled list is passed along with the error.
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
			throw handleSocketTimeoutException(command, resourceList, location, hostURI, ste);
		}
		catch (HostServicesCoreException hsce)
		{ // re-throw
			// Rethrown unchanged so that the generic Exception catch below does not wrap it again.
			// This catch must stay ahead of that one.
			throw hsce;
		} // end of specific try/catch block
		catch (EccException ecce)
		{ // convert and throw
			throw MainframeUtils.toHostServicesCoreException(ecce);
		} // end of specific try/catch block
		catch (Exception e)
		{
			// e.getMessage() may be null; it is passed as a message argument as is.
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
		if (memberFilter != null)  // null is no filter
		{
			Vector<HostServicesResource> fullPdsMemberList = hssCommandSet.listPds(pdsName);
			
			// check for ending wildcard
			if (memberFilter.endsWith("*")) //$NON-NLS-1$
			{
				// Only one trailing "*" is removed, and the match is always by prefix. "abc*"
				// becomes "ABC" and keeps ABC1; "AB" also keeps ABC; "*" alone or "" keeps every
				// member. An inner "*" is compared literally.
				memberFilter = memberFilter.substring(0, memberFilter.length() - 1);
			}
			memberFilter = memberFilter.toUpperCase();
			
			pdsResourceList = new Vector<HostServicesResource>(0);
			for (HostServicesResource pdsMember : fullPdsMemberList)
			{
				String memberName = HostServicesObjectFactory.getHostServicesStringProperty(pdsMember, "ResourceName", EMPTY_STRING); //$NON-NLS-1$
				// Member names are compared as returned, without upper-casing, against the
				// upper-cased filter.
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
					if (memberDBDSN.length() > 0)
					{
						resourceURI += memberDBDSN;
					}
					else
					{
						resourceURI += ddioName;
					}
					resourceURI += OPEN_PAREN + memberNumber + CLOSE_PAREN;
					resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);

					HostServicesObjectFactory.addHostServicesStringProperty(ddioResource, "ResourceURI", resourceURI); //$NON-NLS-1$
				}
			}
		}
		
		return ddioResourceList;
	}
	
	/**
	 * Lists the generations of one GDG. The active generation list comes from CSS over its own
	 * reconnecting session. Returns null without calling listDs when the properties are missing or
	 * hold no GdgActiveGenerationCdList.
	 */
	private Vector<HostServicesResource> listGdgResources(
			IHostURI hostURI, HSSCommandSet hssCommandSet, String gdgName,
			String commandProviderKey, String userAccessToken, int attributeLevel) throws Exception {
		Vector<HostServicesResource> gdgResourceList = null;
		CSSCommandSet cssCommandSet = null;
		
		// Gather the user access token information and the host if needed
		try {
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			// Create the CSS command set
			cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
		} catch (EccException ecce)
		{ // convert and throw
			throw MainframeUtils.toHostServicesCoreException(ecce);
		} // end of specific try/catch block
		
		// Call CSS to get the extract properties
		Map<String, Integer> gdgRelativeNumberMap = null;
		Properties gdgProperties = retrieveDatasetProperties(cssCommandSet, gdgName);
		if (gdgProperties != null && gdgProperties.containsKey("GdgActiveGenerationCdList")) //$NON-NLS-1$
		{
			List<String> gdgGenerationList = HostServicesCommonUtilities.createStringList((String)gdgProperties.get("GdgActiveGenerationCdList")); //$NON-NLS-1$
			gdgRelativeNumberMap = new HashMap<String, Integer>(gdgGenerationList.size());
			for (int i = 0; i < gdgGenerationList.size(); i++)
			{
				// The position in the active generation list becomes the negative relative number.
				// A list of 0007, 0006, 0005 maps 0007 to 0, 0006 to -1 and 0005 to -2, so the
				// order of that list decides every GdsRelativeNumber.
				gdgRelativeNumberMap.put(gdgGenerationList.get(i), -i);  // store negative index
			}
			
			// The GDG name is used as the listDs filter; entries that are not generations of this
			// GDG are removed below.
			gdgResourceList = hssCommandSet.listDs(hostURI.getIPAddressURIAsString(), gdgName, attributeLevel);
			
			if (gdgResourceList != null)
			{
				ListIterator<HostServicesResource> iterator = gdgResourceList.listIterator();
				
				while (iterator.hasNext())
				{
					HostServicesResource dataset = iterator.next();
					String datasetName = HostServicesObjectFactory.getHostServicesStringProperty(dataset, "ResourceName"); //$NON-NLS-1$
					
					String datasetExtendedType = HostServicesObjectFactory.getHostServicesStringProperty(dataset, "ResourceExtType"); //$NON-NLS-1$
					boolean removeFromList = true;
					if (StringUtils.equals("H", datasetExtendedType)) //$NON-NLS-1$
					{
						for (HostServicesResourceAssociation association : dataset.getHostServicesResourceAssociation())
						{
							if (StringUtils.equals("B", association.getExtendedType()) && //$NON-NLS-1$
									StringUtils.equalsIgnoreCase(gdgName, association.getName()))
							{
								removeFromList = false;
								HostServicesObjectFactory.addHostServicesStringProperty(dataset, "HostURI", hostURI.getHostNameURIAsString()); //$NON-NLS-1$
								HostServicesObjectFactory.addHostServicesStringProperty(dataset, "ProviderName", commandProviderKey); //$NON-NLS-1$

								// add the GDS relative number property
								
                                // Example: DSName is "TEST.GDGDSN.G0007V00", we want 0007
								String generationKey = StringUtils.substring(StringUtils.substringAfterLast(datasetName, "."), 1, 5); //$NON-NLS-1$
								// The key is characters 1 to 4 of the last qualifier: "G0007V00"
								// gives "0007". A shorter qualifier gives a shorter or empty key,
								// which finds no entry, so the data set is kept without GdgName or
								// GdsRelativeNumber. The map is never null here because it is
								// built in the enclosing block.
								if (StringUtils.isNotEmpty(generationKey) && gdgRelativeNumberMap.containsKey(generationKey))
								{
									int relativeNumber = gdgRelativeNumberMap.get(generationKey);
									HostServicesObjectFactory.addHostServicesStringProperty(dataset, "GdgName", gdgName);  // set the gdg name //$NON-NLS-1$
									HostServicesObjectFactory.addHostServicesIntProperty(dataset, "GdsRelativeNumber", relativeNumber); //$NON-NLS-1$
								}
								// Only the first association that names this GDG as its base is
								// used; any later ones are ignored.
								break;  // 1st match makes it
							}
						}						
					}					

					// Removing through the iterator keeps the traversal valid; removing from the
					// vector directly would throw ConcurrentModificationException on the next call
					// to next().
					if (removeFromList) // just remove it from the list if it didn't start with "H" or if it didn't belong to the GDG
					{
						iterator.remove();
					}
				}
			}
		}

		return gdgResourceList;		
	}
	
}
