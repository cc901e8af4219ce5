/*
 * Adapts a JAXB DatabaseConnection configuration object to the client IDatabaseConnection
 * interface. Every accessor tolerates a null wrapped object: getters return null, 0, false or an
 * empty array, and setters do nothing. Setters and property edits write straight into the wrapped
 * object, which getConnection hands to the provider's update call for saving. Property names are
 * matched case-insensitively. Two wrappers are equal when their URLs parse to equal host URIs.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration.database;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DatabaseConnectionImpl implements IDatabaseConnection {

	private static final HostServicesLogger logger = new HostServicesLogger(DatabaseConnectionImpl.class);
	
	/**
	 * The wrapped JAXB object, shared rather than copied, so outside changes to it show through
	 * this wrapper and the reverse.
	 */
	private DatabaseConnection connection = null;

	public DatabaseConnectionImpl(DatabaseConnection connection) {
		this.connection = connection;
	}

	public String getDatabase() {
		if (connection != null) {
			return connection.getDatabase();
		}
		return null;
	}

	public void setDatabase(String databaseName) {
		if (connection != null) {
			connection.setDatabase(databaseName);
		}
	}

	/**
	 * Builds a fresh array on each call, with one new wrapper per JAXB property in list order.
	 * Adding to or removing from the returned array does not change the connection.
	 */
	public IDatabaseConnectionProperty[] getDatabaseConnectionProperties() {
		List<IDatabaseConnectionProperty> dbProperties = new ArrayList<IDatabaseConnectionProperty>();

		if (connection != null) {
			List<DatabaseConnectionProperty> propertyList = connection.getDatabaseConnectionProperty();

			for (DatabaseConnectionProperty property : propertyList) {
				dbProperties.add(new DatabaseConnectionPropertyImpl(property));
			}
		}

		return dbProperties.toArray(new IDatabaseConnectionProperty[dbProperties.size()]);
	}

	public boolean addDatabaseConnectionProperty(IDatabaseConnectionProperty newProperty) {
		// Null, empty and whitespace-only names are refused with false.
		if ((newProperty != null) && (newProperty.getName() != null) && (newProperty.getName().trim().length() != 0)) {
			if (connection != null) {
				List<DatabaseConnectionProperty> properties = connection.getDatabaseConnectionProperty();

				// Case-insensitive duplicate check: an existing "Timeout" blocks adding "TIMEOUT",
				// and the existing value is left unchanged.
				for (DatabaseConnectionProperty property : properties) {
					if (newProperty.getName().equalsIgnoreCase(property.getName())) {
						return false;
					}
				}

				DatabaseConnectionProperty p = new DatabaseConnectionProperty();
				p.setName(newProperty.getName());
				p.setValue(newProperty.getValue());

				// A new JAXB property is built from the name and value, so the caller's property
				// object is not stored itself.
				return connection.getDatabaseConnectionProperty().add(p);
			}
		}

		return false;
	}

	/**
	 * Removes the first property whose name matches case-insensitively, through the iterator so
	 * the list can be changed during the loop. Returns it wrapped, or null if there is no match.
	 */
	public IDatabaseConnectionProperty removeDatabaseConnectionProperty(String name) {
		if (connection != null) {
			List<DatabaseConnectionProperty> properties = connection.getDatabaseConnectionProperty();

			for (Iterator<DatabaseConnectionProperty> itr = properties.iterator(); itr.hasNext();) {
				DatabaseConnectionProperty property = itr.next();

				// A null name never matches here, so it yields null.
				if (property.getName().equalsIgnoreCase(name)) {
					itr.remove();
					return new DatabaseConnectionPropertyImpl(property);
				}
			}
		}

		return null;
	}

	public String getDriver() {
		if (connection != null) {
			return connection.getDriver();
		}
		return null;
	}

	public void setDriver(String driverName) {
		if (connection != null) {
			connection.setDriver(driverName);
		}
	}

	@Override
	public String getHost() {
		if (connection != null) {
			return connection.getHost();
		}
		return null;
	}
	
	@Override
	public String getIPAddress() {
		if (connection != null) {
			return connection.getHostIPAddress();
		}
		return null;
	}
	
	@Override
	public String getHostResolvedName() {
		if (connection != null) {
			return connection.getHostResolvedName();
		}
		return null;
	}
	
	public void setHost(String host) {
		if (connection != null) {
			connection.setHost(host);
		}
	}

	public String getLocation() {
		if (connection != null) {
			return connection.getLocation();
		}
		return null;
	}

	public void setLocation(String location) {
		if (connection != null) {
			connection.setLocation(location);
		}
	}

	public String getDescription() {
		if (connection != null) {
			return connection.getDescription();
		}
		return null;
	}

	public void setDescription(String description) {
		if (connection != null) {
			connection.setDescription(description);
		}
	}

	public String getPort() {
		if (connection != null) {
			return connection.getPort();
		}
		return null;
	}

	public void setPort(String port) {
		if (connection != null) {
			connection.setPort(port);
		}
	}

	public String getSID() {
		if (connection != null) {
			return connection.getSID();
		}
		return null;
	}

	public void setSID(String systemId) {
		if (connection != null) {
			connection.setSID(systemId);
		}
	}

	public String getType() {
		if (connection != null) {
			return connection.getType();
		}
		return null;
	}

	public void setType(String type) {
		if (connection != null) {
			connection.setType(type);
		}
	}

	@Override
	public String getURL() {
		if (connection != null) {
			return connection.getURL();
		}
		return null;
	}

	public void setURL(String databaseURL) {
		if (connection != null) {
			connection.setURL(databaseURL);
		}
	}

	/**
	 * Gives the provider the live JAXB object for updateDatabaseConnection.
	 */
	public DatabaseConnection getConnection() {
		return connection;
	}

	@Override
	public String getCredentialProviderId() {
		// without a connection, fall back to the user name/password dialog provider
		if (connection != null) {
			return connection.getCredentialProviderId();
		}
		return "HostExplorer.CredentialProvider.UserNamePasswordDialog";
	}
	
	/**
	 * Get the Connection Type
	 * @return String
	 */
	public String getConnectionType() {
		if (connection != null) {
			return connection.getConnectionType();
		}
		return null;
	}
	
	/**
	 * Set the Connection Type
	 * @param connectionType
	 */
	public void setConnectionType(String connectionType) {
		if (connection != null) {
			connection.setConnectionType(connectionType);
		}
	}
	
	
	/**
	 * Equality rests only on the URL. Two connections with different descriptions or properties
	 * but equal URLs compare as equal.
	 */
	@Override
    public boolean equals(Object compareObj) {
    	if (this == compareObj) 
    			return true;
		
    	if ( !(compareObj instanceof DatabaseConnectionImpl) ) 
    		return false;

    	DatabaseConnectionImpl compareDatabaseConnectionImpl= (DatabaseConnectionImpl) compareObj;
    	try {
			IHostURI thisDBConnectionURI = HostURI.createInstance(this.getURL());
			IHostURI compareDBConnectionURI = HostURI.createInstance(compareDatabaseConnectionImpl.getURL());
			
			// Null-tolerant comparison of the two parsed URIs.
			return HostServicesCommonUtilities.nullSafeEquals(thisDBConnectionURI, compareDBConnectionURI);
			
		} catch (URISyntaxException e) {
			logger.error(e.getMessage());
		}
		// A URL that fails to parse is logged and makes the objects unequal, even when compared
		// with an equal-URL twin.
		return false;
    }

    /**
     * Consistent with equals by hashing the parsed URL. For example, a URI hash h gives 31*17 + h
     * = 527 + h.
     */
    @Override
    public int hashCode() {
    	int result = 17;
		try {
			IHostURI thisDBConnectionURI = HostURI.createInstance(this.getURL());
    		result = 31 * result + thisDBConnectionURI.hashCode();			
		} catch (URISyntaxException e) {
			// Unparsable URLs all hash to 0.
			result = 0;
		}
    	return result; 
    }
    
	/**
	 * Returns this wrapper for the interface type, the raw JAXB object for DatabaseConnection, and
	 * null for any other class.
	 */
	public Object getAdapter(Class adapter) {
		if (IDatabaseConnection.class.equals(adapter)) {
			return this;
		}
		else if (DatabaseConnection.class.equals(adapter)) {
			return connection;
		}
		return null;
	}
	
	/**
	 * Empties the wrapped property list in place; the change is saved only when the connection is
	 * sent back through the provider.
	 */
	public void clearDatabaseProperties() {
		if (connection != null) {
			List<DatabaseConnectionProperty> dbProperties = connection.getDatabaseConnectionProperty();
			dbProperties.clear();
		}
	}
	
	public boolean hasDatabaseProperties() {
		if (connection != null) {
			List<DatabaseConnectionProperty> dbProperties = connection.getDatabaseConnectionProperty();
			return !dbProperties.isEmpty();
		}
		return false;
	}
	
	public String getConnectionIPName() {
		if (connection != null) {
		return getIPAddress() + ":" + connection.getPort();
	}
		return null;
	}

	/**
	 * get the string representation of this object (overrides Object.toString())
	 * @return the String representation of this object
	 */
	public String toString() {
		// Uses the URL as the display text when it is set, so it matches the basis of equals.
		String name = this.getURL();
		if(name != null) {
			return name;
		}
		return super.toString();
	}

	/**
	 * Get the Query Timeout for this connection
	 * @return integer value (0 indicates not specified/default)
	 */
	public int getQueryTimeout() {
		// Defaults to 0 without a wrapped connection, which the documented contract treats as
		// unspecified.
		if (connection != null) {
			return connection.getQueryTimeout();
			}
		return 0;
		}

	/**
	 * Set the Query Timeout for this connection
	 * @param timeout integer value (0 indicates not specified/default)
	 */
	public void setQueryTimeout(int timeout) {
		if (connection != null) {
			connection.setQueryTimeout(timeout);
		}
	}

	/**
	 * Get the socket timeout for this connection
	 * @return integer value (0 indicates not specified/default)
	 */
	public int getSocketTimeout() {
		if (connection != null) {
			// Same defaulting as the query timeout: 0 without a wrapped connection.
			return connection.getSocketTimeout();
		}
		return 0;
	}

	/**
	 * Set the socket timeout for this connection
	 * @param timeout integer value (0 indicates not specified/default)
	 */

	public void setSocketTimeout(int timeout) {
		if (connection != null) {
			connection.setSocketTimeout(timeout);
		}
	}	

}
