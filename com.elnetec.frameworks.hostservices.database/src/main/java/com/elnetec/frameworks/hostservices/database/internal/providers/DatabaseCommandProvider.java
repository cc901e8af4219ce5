package com.elnetec.frameworks.hostservices.database.internal.providers;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.database.IDatabaseMetadataCommandProvider;
import com.elnetec.frameworks.hostservices.database.internal.generic.RequestProcessor;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;

import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class gets a list of database objects and sends it over to the Host
 * Services client.
 */
public class DatabaseCommandProvider extends HostServicesCommandProvider implements IDatabaseMetadataCommandProvider
{
	private static final HostServicesLogger logger = new HostServicesLogger(DatabaseCommandProvider.class);
	
	/** Forward slash characters */
	private static final String SLASH = "/";
	
	/** Empty string */
	private final static String EMPTY_STRING = "";

	/**
	 * Construct a new DatabaseCommandProvider.
	 * 
	 */
	public DatabaseCommandProvider()
	{
		super();
		logger.debug("Creating class " + DatabaseCommandProvider.class.getName());
		
	}

	/**
	 * List the schemas or the tables of a schema.
	 * 
	 * startLocation - Null, empty or $ROOT$ (the filter is then applied)
	 *  - or        - Schema URI dbschema:///<schemaname>
	 * 
	 * @param hostURI
	 *            the scheme and host name of the URI
	 * @param userAccessToken
	 *            the user access token
	 * @param startLocation
	 *            the URI to start the list
	 * @param filter
	 *            filter to apply to the list
	 * @param providerParmObject
	 *            object containing provider-specific parms
	 * @return the ordered list of <code>Resource</code>s
	 * @throws HostServicesCoreException
	 */
	public Vector<HostServicesResource> listResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, String startLocation, String filter,
	        Object providerParmObject) throws HostServicesCoreException
	{
		Vector<HostServicesResource> hostResourceList = new Vector<HostServicesResource>();

		try
		{
			// Get the request Processor
			RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

			// $ROOT$ is compared ignoring case. Null, empty and $ROOT$ all mean the top level,
			// where the filter decides what is listed.
			if ((startLocation == null) || (startLocation.length() == 0) || (startLocation.equalsIgnoreCase("$ROOT$")))
			{
				/*
				 * Need to list the schemas or list the tables in the specified
				 * schema. A filter without a ':' is used as a schema mask; a
				 * filter of the form <schema>:<tableMask> lists the matching
				 * tables of that schema.
				 */

				String schemaName = null;
				String tableName = null;

				if (filter != null)
				{
					// Search for the : character in the filter
					int posn = filter.indexOf(":");

					// The filter is split at the first ':' only. "SALES:CUST*" gives schema SALES
					// and table mask CUST*. "SALES:" gives an empty table mask, which still takes
					// the table branch.
					if (posn != -1)
					{
						// We have a table name
						tableName = filter.substring(posn + 1);
						schemaName = filter.substring(0, posn);
					}

				}

				// With no filter, or no ':' in it, the whole filter (possibly null) is the schema
				// mask.
				if (tableName == null)
				{
					/*
					 * We have no table name so we should have a list of
					 * schemas.
					 */

					hostResourceList = this.getHostResourceSchemaList(userRequestProcessor, hostURI, commandProviderKey, filter);
					return hostResourceList;

				}
				else
				{
					// Format the URI to specify a single schema
					String strSchemaURI = "dbschema:///" + schemaName;

					// A schema name that cannot form a valid URI throws here and is reported by
					// the outer catch as a list error.
					IHostResourceURI schemaURI = HostResourceURI.createInstance(strSchemaURI);

					/*
					 * Now get the list of tables
					 * 
					 * The tableName will the name of the table we seek or
					 * "*"
					 */
					hostResourceList = this.getHostResourceTableList(userRequestProcessor, hostURI, commandProviderKey, schemaURI, tableName);

					// Return the List of Tables
					return hostResourceList;
				}
			}
			else
			{
				// have an actual schema start location
				logger.debug("LISTRESOURCES -- userAccessURI: " + hostURI.getHostNameURIAsString() + "STARTLOCATION: " + startLocation);

				// The prefix check is case-sensitive. Every table of the schema is listed, "*"
				// being passed as the table mask.
				if (startLocation.startsWith("dbschema:///"))
				{
					IHostResourceURI schemaURI = null;
					try
					{
						// Get the resource URI for the schema
						schemaURI = HostResourceURI.createInstance(startLocation);
					}
					catch (URISyntaxException e)
					{
						String[] msgArgs =
						{ startLocation };
						throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_schema_syntaxerror", msgArgs);
					}

					// "*" as the table mask lists every table in the schema.
					return this.getHostResourceTableList(userRequestProcessor, hostURI, commandProviderKey, schemaURI, "*");
				}
				else
				{
					/*
					 * Err not sure this is correct since we would need to
					 * create an intermediate schema resource not referenced by
					 * a $ROOT$
					 */
					String[] msgArgs =
					{ startLocation };
					// Any start location that is not a dbschema URI gets the same syntax message
					// as a malformed one.
					throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_schema_syntaxerror", msgArgs);

				}

			}

		}
		catch (Exception exception)
		{
			// Errors already built as HostServicesCoreException pass through unchanged, so their
			// specific message is not replaced by the generic list error.
			if (exception instanceof HostServicesCoreException)
			{
				throw (HostServicesCoreException) exception;
			}
			String[] msgArgs =
			{ hostURI.getHostNameURIAsString(), startLocation, exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_listresourcemetadata_server_exception", msgArgs);
		}

	}

	/**
	 * Load the meta data for the table columns.
	 * 
	 * The format of the URI for the resourceURI is as follows:
	 * 
	 * resourceURI=dbschema:///SchemaName/TableName
	 * 
	 * @param hostURI
	 * @param userAccessToken
	 * @param strResourceURI
	 * @return Vector<Properties>
	 * @throws HostServicesCoreException
	 */
	@Override
	public Vector<Properties> getTableColumnProperties(IHostURI hostURI, String userAccessToken, String strResourceURI) throws HostServicesCoreException
	{
		logger.debug("LISTRESOURCEMETADATA - Host: " + hostURI.getHostNameURIAsString() + " resourceURI:" + strResourceURI);

		IHostResourceURI resourceURI = null;
		try
		{
			resourceURI = HostResourceURI.createInstance(strResourceURI);
		}
		catch (URISyntaxException e)
		{
			String[] msgArgs =
			{ strResourceURI };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_table_syntaxexception", msgArgs);
		}
		try
		{
			// The path is split at the first '/' after the leading one. "/SALES/CUSTOMER" gives
			// SALES and CUSTOMER, "/SALES" gives SALES and a null table, and "/A/B/C" keeps "B/C"
			// as the table name.
			String schemaName = resourceURI.getPath();
			String tableName = null;

			// Only one leading slash is removed.
			if (schemaName.startsWith(SLASH))
				schemaName = schemaName.substring(1);

			// Split the remaining path into schema and table name
			int posn = schemaName.indexOf(SLASH);
			if (posn != -1)
			{
				// We have a table name
				tableName = schemaName.substring(posn + 1);
				schemaName = schemaName.substring(0, posn);
			}

			logger.debug("LISTRESOURCEMETADATA -- schemaName: " + schemaName + " tableName:" + tableName);

			// Get the request processor
			RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

			return userRequestProcessor.getTableColumnProperties(schemaName, tableName);

		}
		catch (Exception exception)
		{
			if (exception instanceof HostServicesCoreException)
			{
				throw (HostServicesCoreException) exception;
			}
			String[] msgArgs =
			{ strResourceURI, hostURI.getHostNameURIAsString(), exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_loadresourcemetadata_server_exception", msgArgs);
		}
	}

	/**
	 * Deletes each listed table or schema and stores a response on its action, in list order. A
	 * malformed URI, or any exception while handling an item, ends the loop and throws. Later
	 * items then get no response, while earlier ones keep theirs.
	 */
	public void deleteResources(final IHostURI hostURI, final String commandProviderKey, final String userAccessToken, final List<HostServicesResourceAction> resourceDeleteList)
	        throws HostServicesCoreException
	{

		// Get the request Processor
		RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);
		
		/*
		 * A list records schemas deleted during this request.
		 * We'll take this into consideration if a table delete request fails,
		 * since it then could be caused by a recently deleted schema.
		 */
		HashSet<String> deletedSchemas = new HashSet<String>();

		// Loop through the list of resources to delete
		for (HostServicesResourceAction resourceDelete : resourceDeleteList)
		{
			IHostResourceURI resourceURI = null;
			try
			{
				resourceURI = HostResourceURI.createInstance(resourceDelete.getResourceuri());
			}
			catch (URISyntaxException e)
			{
				String[] msgArgs =
				{ resourceDelete.getResourceuri() };
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_table_syntaxexception", msgArgs);
			}

			try
			{

				String resourceType = resourceDelete.getResourcetype();
				logger.debug("deleteResources - resourceURI: " + resourceURI.toString() + " Type: " + resourceType);

				// Now we need get the schema an table name from the URI
				String tableName = null;
				String schemaName = null;

				// Only the URI scheme, used for logging.
				String schema = resourceURI.getScheme();

				schemaName = resourceURI.getPath();

				if (schemaName.startsWith(SLASH))
					schemaName = schemaName.substring(1);

				int posn = schemaName.indexOf(SLASH);
				if (posn != -1)
				{
					// We have a table name
					tableName = schemaName.substring(posn + 1);
					schemaName = schemaName.substring(0, posn);
				}

				boolean bDeleted = false;

				// A table name takes precedence: only a URI with no second path segment deletes a
				// schema.
				if (tableName != null)
				{
					// Delete the table
					logger.debug("deleteResources - schema: " + schema + " SchemaName: " + schemaName + " TableName: "
					        + tableName);
					bDeleted = userRequestProcessor.deleteTable(schemaName, tableName);
				}
				else if (schemaName != null)
				{
					// Delete the Schema
					logger.debug("deleteResources - schema: " + schema + " SchemaName: " + schemaName);
					bDeleted = userRequestProcessor.deleteSchema(schemaName);
					if(bDeleted)
					{
						// Only schemas whose delete succeeded are recorded. A failed table delete
						// is then excused only when its schema was removed earlier in the same
						// list, so a table listed before its schema still reports an error.
						deletedSchemas.add(schemaName);
					}
				}
				
				if(!bDeleted && tableName != null && deletedSchemas.contains(schemaName))
				{
					/*
					 * The table failed to delete.  And since it was preceded by a schema delete request
					 * we'll be optimistic and assume the failed table delete is caused by the associated
					 * schema being successfully deleted.
					 */
					bDeleted = true;
				}

				// Now return a response to the client
				HostServicesMessage hostMessage;

				if (bDeleted)
				{
					String[] msgArgs =
					{ resourceDelete.getResourcename(), hostURI.getHostNameURIAsString() };
					hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_deleted_on_host", msgArgs);
					resourceDelete.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
				}
				else
				{
					String[] msgArgs =
					{ resourceDelete.getResourcename() };
					hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resourcedelete_error", msgArgs);
					resourceDelete.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
				}

			}
			catch (Exception exception)
			{
				String[] msgArgs =
				{ resourceDelete.getResourceuri(), hostURI.getHostNameURIAsString(), exception.getMessage() };
				// Unlike renameResources, a failure here is not stored on the item; it ends the
				// whole request.
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcedelete_exception", msgArgs);
			}
		}

	}

	/**
	 * Renames each listed resource and stores a response on its item. Exceptions are caught per
	 * item, so one failure does not stop the rest. Only a failure to obtain the request processor
	 * escapes.
	 */
	public void renameResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<HostServicesResourceRename> resourceRenameList)
	        throws HostServicesCoreException
	{
		// Get the request Processor
		RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

		// Loop through the list of resources to rename
		for (HostServicesResourceRename resourceRename : resourceRenameList)
		{

			try
			{
				IHostResourceURI resourceURI = HostResourceURI.createInstance(resourceRename.getResourceuri());
				String newResourceName = resourceRename.getResourcenewname();

				logger.debug("renameResources - resourceURI: " + resourceURI + " resource new name: " + newResourceName);

				// Now we need get the schema an table name from the URI
				String tableName = null;
				String schemaName = null;

				String schema = resourceURI.getScheme();

				schemaName = resourceURI.getPath();

				if (schemaName.startsWith(SLASH))
					schemaName = schemaName.substring(1);

				logger.debug("Schema: " + schema);
				logger.debug("schemaName: " + schemaName);

				int posn = schemaName.indexOf(SLASH);
				if (posn != -1)
				{
					// We have a table name
					tableName = schemaName.substring(posn + 1);
					schemaName = schemaName.substring(0, posn);
					logger.debug("Schema: " + schema + " Table: " + tableName);
				}

				// A URI that names only a schema passes a null table name.
				boolean bRenamed = userRequestProcessor.renameTable(schemaName, tableName, newResourceName);

				HostServicesMessage hostMessage;

				if (bRenamed)
				{
					String[] msgArgs =
					{ resourceRename.getResourcenewname() };

					hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_renamed", msgArgs);
					resourceRename.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));

				}
				else
				{
					String[] msgArgs =
					{ resourceRename.getResourcename(), resourceRename.getResourcenewname() };
					hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resourcerename_error", msgArgs);
					resourceRename.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));

					logger.error("An error occurred while renaming table " + tableName + ".");
					logger.error("Error: " + hostMessage);
				}

			}
			catch (Exception e)
			{

				logger.error("SQL Exception: " + e.toString());

				String[] msgArgs =
				{ resourceRename.getResourcename(), e.getMessage() };
				HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage("hostservices_resourcerename_excetpion",
				        msgArgs);
				resourceRename.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));

			}

		}
	}

	/**
	 * Loads the rows for a database table.
	 */
	public HostServicesResourceData loadResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, 
			IHostResourceURI hostResourceURI, HostServicesLoadResourceDataParms loadParms) throws HostServicesCoreException 
	{

		logger.debug("LOADRESOURCEDATA: resource: " + hostResourceURI.toString());

		try {

			// Get the request Processor
			RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

			// Now we need to get the schema from the URI

			String schemaName = null;
			String tableName = null;

			// Get the name of the object from the URI
			schemaName = hostResourceURI.getPath();

			// Remove the preceding slash at the beginning
			if (schemaName.startsWith(SLASH))
				schemaName = schemaName.substring(1);

			/*
			 * Find the table name in the URI. The URI is in the form of
			 * /SchemaName/TableName
			 */
			int posn = schemaName.indexOf(SLASH);

			// Same split as in getTableColumnProperties; a null table name means the URI names a
			// schema.
			if (posn != -1) {
				// We have a table name
				tableName = schemaName.substring(posn + 1);
				schemaName = schemaName.substring(0, posn);
			}

			// Call your function to retreive the data
			HostServicesResourceData resourceData = userRequestProcessor.getTableData(schemaName, tableName, loadParms);

			return resourceData;
		} catch (Exception exception) {
			if (exception instanceof HostServicesCoreException) {
				throw (HostServicesCoreException) exception;
			}
			String[] msgArgs =
					{ hostResourceURI.toString(), hostURI.getHostNameURIAsString(), exception.getMessage(),
					  exception.toString()	};
			if ( exception instanceof SQLException ) {
				// trap database error code for use by client
				HostServicesCoreException hsEx = HostServicesCoreUtilities.createHostServicesCoreException(((SQLException)exception).getErrorCode(),
						"hostservices_loadresourcedata_exception", 
						((SQLException)exception).getSQLState(),
						msgArgs,
						new HashMap());				
				throw hsEx;
			}
			// Non-SQL errors are wrapped with the original exception attached.
			throw HostServicesCoreUtilities.createHostServicesCoreException(exception,
					"hostservices_loadresourcedata_exception",
					msgArgs);
		}
	}

	/**
	 * This SaveResourceData method will save only the rows that have been
	 * modified by the user.
	 */
	public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
	        HostServicesSaveResourceData resourceData, boolean releaseLock, Object saveParms, boolean retrytLockKe) throws HostServicesCoreException
	{

		logger.debug("SAVERESOURCEDATA: resource: " + hostResourceURI.toString());

		try
		{

			// Get the request Processor
			RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

			// Now we need to get the schema from the URI

			String schemaName = null;
			String tableName = null;

			// Get the name of the object from the URI
			schemaName = hostResourceURI.getPath();

			// Remove the preceding slash at the beginning
			if (schemaName.startsWith(SLASH))
				schemaName = schemaName.substring(1);

			/*
			 * Find the table name in the URI. The URI is in the form of
			 * /SchemaName/TableName
			 */
			int posn = schemaName.indexOf(SLASH);

			// Same split as in getTableColumnProperties; the processor's returned data is the result.
			if (posn != -1)
			{
				// We have a table name
				tableName = schemaName.substring(posn + 1);
				schemaName = schemaName.substring(0, posn);
			}

			/*
			 * Save the resource
			 */
			HostServicesResourceData savedData = userRequestProcessor.saveTableData(schemaName, tableName, resourceData, saveParms);

			return savedData;
		}
		catch (Exception exception)
		{
			if (exception instanceof HostServicesCoreException)
			{
				throw (HostServicesCoreException) exception;
			}
			String[] msgArgs =
			{ hostResourceURI.toString(), hostURI.getHostNameURIAsString(), exception.getMessage() };
			throw HostServicesCoreUtilities
					.createHostServicesCoreException(exception, "hostservices_loadresourcedata_exception", msgArgs);
		}

	}

	/**
	 * Retrieve the properties for the database object identified by the
	 * resource URI.
	 */
	public Properties retrieveResourceProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI)
	        throws HostServicesCoreException
	{

		// A null resource URI yields empty properties without contacting the host.
		if (hostResourceURI == null)
			return new Properties();

		logger.debug("RERIEVERESOURCEPROPERTIES: FileName: " + hostResourceURI.toString());

		try
		{
			// Get the request Processor
			RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

			// Now we need to get the schema from the URI

			String schemaName = null;
			String tableName = null;

			// Get the name of the object from the URI
			schemaName = hostResourceURI.getPath();

			// Remove the preceding slash at the beginning
			if (schemaName.startsWith(SLASH))
				schemaName = schemaName.substring(1);

			/*
			 * Find the table name in the URI. The URI is in the form of
			 * /SchemaName/TableName
			 */
			int posn = schemaName.indexOf(SLASH);

			// Same split as in getTableColumnProperties; a null table name asks for the schema's
			// properties.
			if (posn != -1)
			{
				// We have a table name
				tableName = schemaName.substring(posn + 1);
				schemaName = schemaName.substring(0, posn);
			}

			/*
			 * Get the properties for this schema or table.
			 */

			Properties properties = new Properties();
			// The processor fills the passed Properties. When the URI names only a schema, the
			// table name is null.
			userRequestProcessor.retrieveProperties(properties, schemaName, tableName);
			return properties;

		}
		catch (HostServicesCoreException exception)
		{
			// Core exceptions pass through; only other exceptions are wrapped.
			throw exception;
		}
		catch (Exception exception)
		{
			String[] msgArgs =
			{ hostResourceURI.toString(), hostURI.getHostNameURIAsString(), exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_properties_exception", msgArgs);
		}

	}

	/**
	 * Gets the metadata for the specified resource.
	 */
	public HostServicesResource getResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
	        Object providerParmObject) throws HostServicesCoreException
	{

		try
		{
			// Get the request Processor
			RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

			// Now we need to get the schema name from the URI

			String schemaName = null;
			String tableName = null;

			// Get the name of the object from the URI
			schemaName = hostResourceURI.getPath();

			// Remove the preceding slash at the beginning
			if (schemaName.startsWith(SLASH))
				schemaName = schemaName.substring(1);

			/*
			 * Find the table name in the URI. The URI is in the form of
			 * /SchemaName/TableName
			 */
			int posn = schemaName.indexOf(SLASH);

			// Same split as in getTableColumnProperties; the parts choose between table and schema
			// lookup below.
			if (posn != -1)
			{
				// We have a table name
				tableName = schemaName.substring(posn + 1);
				schemaName = schemaName.substring(0, posn);
			}

			// If we have a table name then list the matching tables of the
			// schema, otherwise list the matching schemas
			Vector<HostServicesResource> hostResourceList = null;
			// A table name is used as the table mask within its schema. Otherwise the schema name
			// itself is the prefix mask, which may match several schemas.
			if (tableName != null)
			{
				// Format the URI to specify a single schema
				String strSchemaURI = "dbschema:///" + schemaName;

				IHostResourceURI schemeURI = HostResourceURI.createInstance(strSchemaURI);

				/*
				 * Now get the list of tables
				 * 
				 * The tableName will the name of the table we seek
				 */
				hostResourceList = this.getHostResourceTableList(userRequestProcessor, hostURI, commandProviderKey, schemeURI, tableName);
			}
			else
			{
				// Get all the schemas
				hostResourceList = this.getHostResourceSchemaList(userRequestProcessor, hostURI, commandProviderKey, schemaName);
			}

			if (hostResourceList != null)
			{
				// A single result is returned as is, without comparing its URI. With several, the
				// first whose ResourceURI equals the requested URI ignoring case is returned. Null
				// means no match.
				if (hostResourceList.size() == 1)
					return hostResourceList.firstElement();
				else
				{
					/* This is gonna be expensive since we have enumerated everything */
					for (HostServicesResource resource : hostResourceList)
					{
						String strResourceURI = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceURI", null);
						if (strResourceURI != null)
						{
							if (strResourceURI.equalsIgnoreCase(hostResourceURI.toString()))
								return resource;
						}
					}
				}
			}

			// We did not find the resource
			return null;

		}
		catch (HostServicesCoreException exception)
		{
			throw exception;
		}
		catch (Exception exception)
		{
			String[] msgArgs =
			{ hostResourceURI.toString(), hostURI.getHostNameURIAsString(), exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_getresource_exception", msgArgs);
		}

	}
	
	/**
	 * Returns the database type reported by the user's request processor; failures to obtain it
	 * propagate unchanged.
	 */
	@Override
	public String getDatabaseType(IHostURI hostURI, String userAccessToken) throws HostServicesCoreException {

		try {
            // Get the request Processor
            RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);
	    
	        return userRequestProcessor.getDatabaseType();        
	    } catch (HostServicesCoreException e) {
	    	throw e;
	    }
    }

	/**
	 * Releases the lock on the specified resource.
	 * 
	 */
	public HostServicesMessage releaseResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
	        String lockKey, Object providerParmObject) throws HostServicesCoreException
	{

		logger.debug("RELEASERESOURCEDATA: resource: " + hostResourceURI.toString());

		try
		{
			// Get the request Processor
			RequestProcessor userRequestProcessor = DatabaseHostProvider.getUserRequestProcessor(hostURI, userAccessToken);

			// Now we need to get the schema from the URI

			String schemaName = null;
			String tableName = null;

			// Get the name of the object from the URI
			schemaName = hostResourceURI.getPath();

			// Remove the preceding slash at the beginning
			if (schemaName.startsWith(SLASH))
				schemaName = schemaName.substring(1);

			/*
			 * Find the table name in the URI. The URI is in the form of
			 * /SchemaName/TableName
			 */
			int posn = schemaName.indexOf(SLASH);

			// Same split as in getTableColumnProperties; the processor is given the schema and
			// table, not the lock key.
			if (posn != -1)
			{
				// We have a table name
				tableName = schemaName.substring(posn + 1);
				schemaName = schemaName.substring(0, posn);
			}

			/*
			 * Release the lock on the resource
			 */
			HostServicesMessage releaseMessage = userRequestProcessor.releaseResourceData(schemaName, tableName);

			return releaseMessage;
		}
		catch (Exception exception)
		{
			if (exception instanceof HostServicesCoreException)
			{
				throw (HostServicesCoreException) exception;
			}
			String[] msgArgs =
			{ hostResourceURI.toString(), hostURI.getHostNameURIAsString(), exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException(exception, "hostservices_releaseresourcedata_exception", msgArgs);
		}

	}

	/**
	 * Retrieve the current set of table information.
	 * 
	 * @param userRequestProcessor
	 * @param hostURI
	 * @param commandProviderKey
	 * @param schemaURI - URI of the table schema
	 * @param tableMask - Name of the table
	 * @return
	 * @throws HostServicesCoreException
	 */
	private Vector<HostServicesResource> getHostResourceTableList(RequestProcessor userRequestProcessor, IHostURI hostURI, String commandProviderKey,
	        IHostResourceURI schemaURI, String tableMask) throws HostServicesCoreException
	{
		Vector<HostServicesResource> hostResourceList = new Vector<HostServicesResource>();

		try
		{
			String schemaMask = schemaURI.getPath();

			if (schemaMask.startsWith(SLASH))
				schemaMask = schemaMask.substring(1);

			logger.debug("LISTRESOURCES -- SchemaName: " + schemaMask + " SchemaURI:" + schemaURI.toString());

			Vector<String> tableURIs = userRequestProcessor.getTableNames(schemaMask, tableMask);

			// A null list from the processor is treated as no tables.
			if (tableURIs == null)
				return hostResourceList;

			for (String strResourceURI : tableURIs)
			{

				HostServicesResource newResource = null;
				IHostResourceURI resourceURI = HostResourceURI.createInstance(strResourceURI);

				if (resourceURI != null)
				{

					String path = resourceURI.getResourceName();

					// Each returned table URI must hold schema/table. With no '/' in the name,
					// tableParts[1] throws, and the catch below fails the whole listing. split
					// takes a regular expression, so the separator is quoted to be matched
					// literally.
					String[] tableParts = path.split(Pattern.quote(SLASH));

					String schemaName = tableParts[0];
					String tableName = tableParts[1];

					// Tables whose schema equals the mask exactly show only their table name. A
					// table from any other schema is shown qualified: table ORDERS in SALES_HIST
					// under mask SALES shows as SALES_HIST.ORDERS.
					if(schemaName.equals(schemaMask))
					{
						newResource = HostServicesObjectFactory.createHostServicesResource(hostURI, commandProviderKey, resourceURI, tableName,
						        "databaseTable", false);
					}
					else
					{
						// Tables of other schemas are shown qualified by their schema
						newResource = HostServicesObjectFactory.createHostServicesResource(hostURI, commandProviderKey, resourceURI, schemaName
						        + "." + tableName, "databaseTable", false);														
					}

					// Was there an error    							
					if (newResource != null)
					{
						logger.debug("LISTRESOURCES -- SchemaName: " + schemaMask + " Table: " + tableName + " TableURI:" + resourceURI.toString());

						hostResourceList.add(newResource);
					}
				}
				else
				{
					// We need to log the error
					logger.error("ERROR - " + strResourceURI + " is not a valid URI.");
					String[] msgArgs =
					{ strResourceURI };
					String errMessage = HostServicesMessages.getInstance().getLocaleUSMessage("uri_syntaxerror", msgArgs);
					logger.error("ERROR - listResources: " + errMessage);
				}
			}

		}
		catch (Exception exception)
		{
			// Every exception here, including a HostServicesCoreException, is rewrapped as a list
			// error naming the schema URI.
			String[] msgArgs =
			{ hostURI.getHostNameURIAsString(), schemaURI.toString(), exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_listresourcemetadata_server_exception", msgArgs);
		}

		return hostResourceList;
	}

	/**
	 * This method will retrieve the list of schemas that match the specified
	 * mask.
	 * 
	 * @param userRequestProcessor
	 * @param hostURI
	 * @param commandProviderKey
	 * @param schemaMask
	 * @return
	 * @throws HostServicesCoreException
	 */
	private Vector<HostServicesResource> getHostResourceSchemaList(RequestProcessor userRequestProcessor, IHostURI hostURI, String commandProviderKey,
	        String schemaMask) throws HostServicesCoreException
	{
		Vector<HostServicesResource> hostResourceList = new Vector<HostServicesResource>();

		try
		{
			// All schemas are fetched and the mask is applied here, not in the query.
			Vector<String> dbSchemaNameList = userRequestProcessor.getSchemas();

			// A null list from the processor is treated as no schemas.
			if (dbSchemaNameList == null)
				return hostResourceList;

			for (String dbSchemaName : dbSchemaNameList)
			{

				HostServicesResource newResource = null;

				String strResourceURI = "dbschema:///" + dbSchemaName;
				// A schema name that does not form a valid URI is logged and skipped, and the
				// remaining schemas are still listed.
				try
				{
					IHostResourceURI resourceURI = HostResourceURI.createInstance(strResourceURI);

					/*
					 * Does the name match the mask
					 */
					if ((schemaMask == null) || (schemaMask.length() == 0) || (schemaMask.equalsIgnoreCase("*")) || (dbSchemaName.startsWith(schemaMask)))
					{
						// Create a resource for the schema
						newResource = HostServicesObjectFactory.createHostServicesResource(hostURI, commandProviderKey, resourceURI, dbSchemaName,
						        "databaseSchema", true);
					}

					// Was there an error
					if (newResource != null)
					{

						logger.debug("LISTRESOURCES -- SchemaName: " + dbSchemaName + " SchemaURI:" + resourceURI.toString());

						hostResourceList.add(newResource);
					}

				}
				catch (URISyntaxException e)
				{
					// We need to log the error
					logger.error("ERROR - " + strResourceURI + " is not a valid URI.");
					String[] msgArgs =
					{ strResourceURI };
					String errMessage = HostServicesMessages.getInstance().getLocaleUSMessage("uri_syntaxerror", msgArgs);
					logger.error("ERROR - listResources: " + errMessage);
				}
				catch (Exception exception)
				{
					logger.error("ERROR - listResources: " + exception.toString());
				}
			}

		}
		catch (Exception exception)
		{
			String[] msgArgs =
			{ hostURI.getHostNameURIAsString(), "", exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_listresourcemetadata_server_exception", msgArgs);
		}

		return hostResourceList;
	}

}
