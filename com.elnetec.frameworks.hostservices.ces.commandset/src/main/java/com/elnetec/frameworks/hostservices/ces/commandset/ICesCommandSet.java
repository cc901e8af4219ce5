package com.elnetec.frameworks.hostservices.ces.commandset;

import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.AlreadyCheckedOutException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.CesUrlNotFoundException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.InvalidUrlPrefixException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.NoAvailableLicensesException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.ProfileNameAlreadyExistsException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.UnsupportedCesFeatureException;
import com.elnetec.frameworks.hostservices.ces.commandset.structures.IAvailableLicenses;
import com.elnetec.frameworks.hostservices.ces.commandset.structures.IGroup;
import com.elnetec.frameworks.hostservices.ces.commandset.structures.ILicenseStatus;
import com.elnetec.frameworks.hostservices.ces.commandset.structures.IProfileInfo;
import com.elnetec.frameworks.hostservices.ces.credentials.IHttpCredentials;
import com.elnetec.frameworks.hostservices.ces.credentials.IHttpCredentialsProvider;
import com.elnetec.frameworks.hostservices.ces.credentials.authentication.CesAuthenticationType;
import com.elnetec.frameworks.hostservices.http.exceptions.LoginCanceledException;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Date;
import java.util.List;

/**
 * This interface provides the command set implementation for CES clients.
 * 
 */
public interface ICesCommandSet
{
	/**
	 * This method returns the most-recently used CES authentication type (per
	 * the saved URL).
	 * 
	 * @return the CES authentication type
	 * @throws IOException
	 *             see
	 *             {@link #getCesAuthenticationType(String)}
	 * @throws CesUrlNotFoundException
	 *             see
	 *             {@link #getCesAuthenticationType(String)}
	 * @throws KeyStoreException
	 *             see
	 *             {@link #getCesAuthenticationType(String)}
	 * @throws NoSuchAlgorithmException
	 *             see
	 *             {@link #getCesAuthenticationType(String)}
	 * @throws KeyManagementException
	 *             see
	 *             {@link #getCesAuthenticationType(String)}
	 * @throws UnrecoverableKeyException
	 *             see
	 *             {@link #getCesAuthenticationType(String)}
	 */
	public CesAuthenticationType getCachedCesAuthenticationType() throws IOException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns the CES authentication type (per the specified URL).
	 * 
	 * @param serverUri
	 *            the CES server URL (trailing slash optional)
	 * @return the CES authentication type
	 * @throws URISyntaxException
	 *             on an invalid URI syntax
	 * @throws InvalidUrlPrefixException
	 *             if the URL doesn't use HTTP or HTTPS.
	 * @throws IOException
	 *             on I/O errors
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed.
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public CesAuthenticationType getCesAuthenticationType(String serverUri) throws IOException,
			URISyntaxException, InvalidUrlPrefixException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns the most-recently used CES version (per the saved
	 * URL).
	 * 
	 * @return the CES version
	 * @throws IOException
	 *             see
	 *             {@link #getCesVersion(String)}
	 * @throws CesUrlNotFoundException
	 *             see
	 *             {@link #getCesVersion(String)}
	 * @throws KeyStoreException
	 *             see
	 *             {@link #getCesVersion(String)}
	 * @throws KeyManagementException
	 *             see
	 *             {@link #getCesVersion(String)}
	 * @throws NoSuchAlgorithmException
	 *             see
	 *             {@link #getCesVersion(String)}
	 * @throws UnrecoverableKeyException
	 *             see
	 *             {@link #getCesVersion(String)}
	 */
	public String getCesVersion() throws IOException, CesUrlNotFoundException,
			KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException;

	/**
	 * This method returns the CES version for a cloud licensing environment.
	 * 
	 * @return the CES version
	 */
	public String getCloudCesVersion() throws IOException, CesUrlNotFoundException,
			KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException;

	/**
	 * This method returns the CES version (per the specified URL).
	 * 
	 * @param url
	 *            the CES server URL (trailing slash optional)
	 * @return the CES version
	 * @throws URISyntaxException
	 *             on invalid URI syntax
	 * @throws InvalidUrlPrefixException
	 *             if the URL doesn't use HTTP or HTTPS.
	 * @throws IOException
	 *             on I/O errors
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed.
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public String getCesVersion(String url) throws IOException, URISyntaxException,
			InvalidUrlPrefixException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns the last-modified timestamp of the CES server
	 * configuration.
	 * 
	 * @return the timestamp
	 * @throws IOException
	 *             on I/O errors
	 * @throws CesUrlNotFoundException
	 *             if {@link #setCesServerUrl(String)} has never been invoked.
	 * @throws LoginCanceledException
	 *             if login credentials were not provided.
	 * @throws KeyStoreException
	 *             if the {@link KeyStore} has not been initialized with
	 *             {@link KeyStore#load(InputStream, char[])}
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext}.
	 * @throws KeyManagementException
	 *             Failure initializing the {@link SSLContext}.
	 * @throws UnrecoverableKeyException
	 *             The key could not be recovered from the certificate store.
	 */
	public Date getCesConfigurationTimestamp() throws IOException, CesUrlNotFoundException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns the CES configuration.
	 * 
	 * @return the CES configuration as a JSON object
	 * @throws IOException
	 *             on I/O errors
	 * @throws CesUrlNotFoundException
	 *             if {@link #setCesServerUrl(String)} has never been invoked
	 * @throws LoginCanceledException
	 *             if login credentials were not provided.
	 * @throws KeyStoreException
	 *             if the {@link KeyStore} has not been initialized with
	 *             {@link KeyStore#load(InputStream, char[])}
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext}.
	 * @throws KeyManagementException
	 *             The {@link SSLContext} went bad.
	 * @throws UnrecoverableKeyException
	 *             The key could not be recovered from the certificate store.
	 */
	public JsonObject getCesConfiguration() throws IOException, CesUrlNotFoundException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method retrieves the number of currently available concurrent
	 * licensing seats per product.
	 * 
	 * @return the set of available concurrent licensing seats
	 * @throws IOException
	 *             on I/O errors
	 * @throws CesUrlNotFoundException
	 *             if {@link #setCesServerUrl(String)} has never been invoked
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed.
	 * @throws UnrecoverableKeyException
	 *             SSL key not recoverable from the certificate store.
	 */
	public IAvailableLicenses getAvailableLicenses() throws IOException, CesUrlNotFoundException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns the number of available cloud licenses.
	 * 
	 * @param tenantID
	 *            the tenant
	 * @param customerID
	 *            the customer
	 * @return the set of available cloud licenses
	 */
	public IAvailableLicenses getCloudAvailableLicenses(String tenantID, String customerID)
			throws IOException, CesUrlNotFoundException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method attempts to check out an available concurrent licensing seat
	 * for the specified product.
	 * 
	 * @param productName
	 *            the product to check out (e.g., "RDz")
	 * @param userName
	 *            the user that's checking out the license
	 * @return the license status
	 * @throws IOException
	 *             on I/O errors
	 * @throws CesUrlNotFoundException
	 *             if {@link #setCesServerUrl(String)} has never been invoked
	 * @throws NoAvailableLicensesException
	 *             if there are no available licenses
	 * @throws AlreadyCheckedOutException
	 *             if a licence has already been checked out for the specified
	 *             product
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed.
	 * @throws UnrecoverableKeyException
	 *             SSL key not recoverable from the certificate store.
	 */
	public ILicenseStatus checkOutLicense(String productName, String userName) throws IOException,
			CesUrlNotFoundException, NoAvailableLicensesException, AlreadyCheckedOutException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method attempts to check out a cloud licence for the specified
	 * product.
	 * 
	 * @param cloudUrl
	 *            the cloud URL
	 * @param tenantID
	 *            the tenant
	 * @param productName
	 *            the product to check out
	 * @param userName
	 *            the user that's checking out the license
	 * @return the license status
	 */
	public ILicenseStatus cloudCheckOutLicense(String cloudUrl, String tenantID, String productName,
			String userName) throws IOException, NoAvailableLicensesException,
			AlreadyCheckedOutException, CesUrlNotFoundException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method attempts to release a concurrent licensing seat for the
	 * specified product.
	 * 
	 * @param productName
	 *            the product to evaluate (e.g., "RDz")
	 * @param message
	 *            the message
	 * @throws IOException
	 *             on I/O errors -- unable to release due to any access issues.
	 * @throws CesUrlNotFoundException
	 *             if {@link #setCesServerUrl(String)} has never been invoked
	 * @throws LicenseNotCheckedOutException
	 *             if no key exists or the key is invalid (i.e., the seat is no
	 *             longer checked out)
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed.
	 * @throws UnrecoverableKeyException
	 *             SSL key not recoverable from the certificate store.
	 */
	public void releaseLicense(String productName, String message) throws IOException,
			CesUrlNotFoundException, LoginCanceledException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method attempts to release a cloud license for the specified product
	 * according to the specified key.
	 * 
	 * @param key
	 *            the password key
	 * @param tenantID
	 *            the tenant
	 * @param productName
	 *            the product to release
	 * @param message
	 *            the message
	 */
	public void cloudReleaseLicense(String key, String tenantID, String productName,
			String message) throws IOException, CesUrlNotFoundException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method retrieves the current licensing status for the specified
	 * product.
	 * 
	 * @param productName
	 *            the product or product group to evaluate (e.g., "RDz")
	 * @param userName
	 *            the user
	 * @return the license status
	 * @throws IOException
	 *             on I/O errors
	 * @throws CesUrlNotFoundException
	 *             if {@link #setCesServerUrl(String)} has never been invoked
	 * @throws LoginCanceledException
	 *             if required user credentials could not be prompted for.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed.
	 * @throws UnrecoverableKeyException
	 *             SSL key not recoverable from the certificate store.
	 */
	public ILicenseStatus getLicenseStatus(String productName, String userName) throws IOException,
			CesUrlNotFoundException, LoginCanceledException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method retrieves the current cloud licensing status for the
	 * specified product.
	 * 
	 * @param cloudUrl
	 *            the cloud URL
	 * @param tenantID
	 *            the tenant
	 * @param productName
	 *            the product to evaluate
	 * @param userName
	 *            the user
	 * @return the license status
	 */
	public ILicenseStatus getCloudLicenseStatus(String cloudUrl, String tenantID, String productName,
			String userName) throws IOException, CesUrlNotFoundException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method validates the specified credentials for the CES.
	 * 
	 * @param httpCredentialsProvider
	 *            credentials provider
	 * @param credentialsProvider
	 *            the credentials to validate
	 * @throws IOException
	 *             on I/O errors
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws KeyManagementException
	 *             see {@link SSLContext}
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext}
	 * @throws CesUrlNotFoundException
	 *             if no URL has been set.
	 * @throws UnrecoverableKeyException
	 *             Key cannot be recovered from the keystore.
	 */
	public void validateCredentials(IHttpCredentialsProvider httpCredentialsProvider,
			IHttpCredentials credentialsProvider) throws IOException, CesUrlNotFoundException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * Get the CES server URL.
	 * 
	 * @return The CES server URL (trailing slash optional)
	 */
	public String getCesServerUrl();

	/**
	 * Set the CES server URL.
	 * 
	 * @param serverUrl
	 *            The URL
	 * @throws InvalidUrlPrefixException
	 *             if the URL doesn't use HTTP or HTTPS.
	 * @throws URISyntaxException
	 *             on an invalid URI syntax.
	 */
	public void setCesServerUrl(String serverUrl) throws InvalidUrlPrefixException,
			URISyntaxException;

	/**
	 * Assert that this is a valid CES URL.
	 * 
	 * @param serverUrl
	 *            the URL to check
	 */
	public void assertValidServerUrl(String serverUrl) throws URISyntaxException,
			InvalidUrlPrefixException;

	/**
	 * Assert that local (concurrent) licensing is supported.
	 * 
	 * @param serverUrl
	 *            The CES server URL
	 * @throws IOException
	 *             on I/O errors
	 * @throws UnsupportedCesFeatureException
	 *             if local licensing is not supported by the CES server.
	 * @throws InvalidUrlPrefixException
	 *             if the URL doesn't use HTTP or HTTPS.
	 * @throws URISyntaxException
	 *             on an invalid URI syntax.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public void assertLocalLicensingSupported(String serverUrl) throws IOException,
			UnsupportedCesFeatureException, URISyntaxException, InvalidUrlPrefixException,
			 KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException;

	/**
	 * Assert that local licensing is supported (using the saved CES URL).
	 * 
	 * @throws IOException
	 *             on I/O errors
	 * @throws UnsupportedCesFeatureException
	 *             if local licensing is not supported by the CES server.
	 * @throws CesUrlNotFoundException
	 *             if no URL was saved
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */

	public void assertLocalLicensingSupported() throws IOException, UnsupportedCesFeatureException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * Assert that cloud licensing is supported
	 */
	public void assertCloudLicensingSupported() throws IOException, UnsupportedCesFeatureException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns true if the configuration can be synchronized with
	 * the CES.
	 * 
	 * @return <code>true</code> if supported.
	 */
	public boolean isConfigurationSyncSupported() throws IOException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * Asserts that the last-modified timestamp of the CES server
	 * configuration is supported on the specified URL.
	 * 
	 * @param url
	 *            the url to check
	 * @throws UnsupportedCesFeatureException
	 *             if the CES command set does not support it
	 * @throws InvalidUrlPrefixException
	 *             if the CES URL uses an invalid prefix.
	 * @throws URISyntaxException
	 *             on an invalid URI syntax.
	 * @throws IOException
	 *             on I/O errors
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public void assertConfigurationSyncSupported(String url) throws IOException,
			UnsupportedCesFeatureException, URISyntaxException, InvalidUrlPrefixException,
			 KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException;

	/**
	 * Assert that a CES configuration timestamp is supported.
	 * 
	 * @throws UnsupportedCesFeatureException
	 *             see {@link #assertConfigurationSyncSupported(String)} 
	 * @throws CesUrlNotFoundException
	 *             if no CES item exists.
	 * @throws IOException
	 *             on I/O errors
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public void assertCesConfigurationTimestampSupported() throws IOException,
			UnsupportedCesFeatureException, CesUrlNotFoundException, KeyManagementException,
			 NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns the groups available for export or import (used for
	 * team profile sharing).
	 * 
	 * @return a list of groups
	 * @throws IOException
	 *             on I/O errors
	 * @throws LoginCanceledException if credentials were invalid.
	 * @throws CesUrlNotFoundException
	 *             if no server exists.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public List<IGroup> getExportGroups() throws IOException, LoginCanceledException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns all profiles that are accessible by the user.
	 * 
	 * @return a list of profiles
	 * @throws IOException
	 *             on I/O errors
	 * @throws LoginCanceledException if credentials were invalid.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public List<IProfileInfo> getProfileInfos() throws IOException, LoginCanceledException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method returns the metadata associated with the specified profile.
	 * 
	 * @param profileInfo
	 *            the profile
	 * @return the metadata
	 * @throws IOException
	 *             on I/O errors
	 * @throws LoginCanceledException if credentials were invalid.
	 * @throws CesUrlNotFoundException
	 *             if no URL exists.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public String getProfileMetadata(IProfileInfo profileInfo) throws IOException,
			LoginCanceledException, CesUrlNotFoundException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method downloads the contents of a profile to a zip file.
	 * 
	 * @param profileInfo
	 *            the profile to download
	 * @param zipFile
	 *            the file to which to save the result
	 * @throws IOException
	 *             on I/O errors
	 * @throws LoginCanceledException if credentials were invalid.
	 * @throws CesUrlNotFoundException
	 *             if no URL exists.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public void downloadProfileZipFile(IProfileInfo profileInfo, File zipFile) throws IOException,
			LoginCanceledException, CesUrlNotFoundException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method uploads a profile to the CES.
	 * 
	 * @param profileName
	 *            the profile name
	 * @param file
	 *            the file to create the profile with
	 * @param groups
	 *            optional groups to associate with the file
	 * @return the profile information object
	 * @throws IOException
	 *             on I/O errors
	 * @throws LoginCanceledException if credentials were invalid.
	 * @throws CesUrlNotFoundException
	 *             if no URL exists.
	 * @throws ProfileNameAlreadyExistsException
	 *             if a profile with the same name already exists.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public IProfileInfo createProfile(String profileName, File file, IGroup... groups)
			throws IOException, LoginCanceledException, CesUrlNotFoundException,
			KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException, ProfileNameAlreadyExistsException;

	/**
	 * This method deletes a profile from the CES.
	 * 
	 * @param profileInfo
	 *            the profile to delete
	 * @throws IOException
	 *             on I/O errors
	 * @throws ProfileNotFoundException
	 *             if the specified profile is not found on the server.
	 * @throws CesUrlNotFoundException
	 *             if no URL exists.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 * @throws LoginCanceledException if credentials were invalid.
	 */
	public void deleteProfile(IProfileInfo profileInfo) throws IOException, LoginCanceledException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * This method overwrites a profile.
	 * 
	 * @param oldProfileInfo
	 *            the old profile information
	 * @param newProfileName
	 *            the new profile name
	 * @param profileFile
	 *            the new profile file
	 * @param groups
	 *            the new groups
	 * @return new profile information
	 * @throws IOException
	 *             on I/O errors
	 * @throws ProfileNotFoundException
	 *             if the existing profile is not found.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 * @throws CesUrlNotFoundException
	 *             if the CES URL property has never been set
	 * @throws LoginCanceledException if credentials were invalid.
	 * @throws ProfileNameAlreadyExistsException
	 *             if a profile with the name {@code newProfileName} already
	 *             exists.
	 */
	public IProfileInfo overwriteProfile(IProfileInfo oldProfileInfo, String newProfileName,
			File profileFile, IGroup... groups) throws IOException, LoginCanceledException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException, ProfileNameAlreadyExistsException;

	/**
	 * Returns <code>true</code> if a user has an export claim (i.e.,
	 * export to at least one team).
	 * 
	 * @return <code>true</code> if the user has export claims.
	 * @throws IOException
	 *             on I/O errors
	 * @throws CesUrlNotFoundException
	 *             if the CES URL property has never been set
	 * @throws LoginCanceledException if credentials were invalid.
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public boolean hasTeamSharingExportRole() throws IOException, LoginCanceledException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException;

	/**
	 * Returns <code>true</code> if team profile sharing is supported
	 * in CES.
	 * 
	 * @return <code>true</code> if supported.
	 * @throws IOException
	 *             on I/O errors
	 * @throws KeyStoreException
	 *             on a failure to load the saved keystore (usually because
	 *             {@link KeyStore#load(InputStream, char[])} was never called.
	 * @throws NoSuchAlgorithmException
	 *             see {@link SSLContext#getInstance(String)}.
	 * @throws KeyManagementException
	 *             Initializing the {@link SSLContext} failed. 
	 * @throws UnrecoverableKeyException
	 *             Key is in the keystore but cannot be recovered.
	 */
	public boolean isTeamProfileSharingSupported() throws IOException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException;
}
