/*
 * Manages product licenses by asking the CES command set to list, check out, query and release
 * licenses, and keeps the results in a CustomerInfoImpl that answers all status, date and customer
 * queries. Each public operation that calls the service runs in a loop. The loop shows a wait
 * cursor and calls a private helper that picks the cloud or the local command set variant from a
 * preference. Failures are turned into localized messages and shown in an error dialog whose
 * answer decides whether to loop again. Successful check-outs and status reads are written into
 * the shared cache, and releases clear its dates. The workbench license is instead set from a
 * connection test on hci hosts.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.ces.commandset.CesCommandSetProvider;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.AlreadyCheckedOutException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.CesUrlNotFoundException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.LicenseNotCheckedOutException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.NoAvailableLicensesException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.NotLicensedException;
import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.UnsupportedCesFeatureException;
import com.elnetec.frameworks.hostservices.ces.commandset.structures.IAvailableLicenseInfo;
import com.elnetec.frameworks.hostservices.ces.commandset.structures.IAvailableLicenses;
import com.elnetec.frameworks.hostservices.ces.commandset.structures.ILicenseStatus;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManager;
import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.ui.HostUI;
import com.elnetec.frameworks.hostservices.client.ui.IHostUI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCustomerInfo;
import com.elnetec.frameworks.hostservices.http.exceptions.InvalidHttpProtocolException;
import com.elnetec.frameworks.hostservices.http.exceptions.LoginCanceledException;
import com.elnetec.frameworks.hostservices.http.exceptions.NoHttpResponseException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.service.component.ComponentContext;

public class LicenseManagerImpl implements ILicenseManager {

	private static final HostServicesLogger m_logger = new HostServicesLogger(LicenseManagerImpl.class);

	/**
	 * Milliseconds in 24 hours: 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int. It is
	 * added to a long timestamp to give CW_TOPAZ_BASE a one-day expiry.
	 */
	private static final int MILLISECONDS_IN_DAY = 1000 * 60 * 60 * 24;

	/**
	 * The single cache of customer and per-product license data. Every query method reads from it
	 * and every successful service call updates it, so all operations share this state.
	 */
	private CustomerInfoImpl m_customerInfo = null;

	public LicenseManagerImpl() {
		m_customerInfo = new CustomerInfoImpl();
		m_logger.debug("Created instance of: " + LicenseManagerImpl.class.getName());
	}

	/**
	 * Only logs the "version" property of the component context; if that property is absent the
	 * string concatenation prints "null".
	 */
	protected void activateService(ComponentContext context) {
		String version = (String) context.getProperties().get("version");

		m_logger.info("Activating service class: " + LicenseManagerImpl.class.getName() + "for interface: "
				+ ILicenseManager.class.getName() + "version: " + version);
	}

	protected void deactivateService(ComponentContext context) {
		String version = (String) context.getProperties().get("version");

		m_logger.info("Deactivating service class: " + LicenseManagerImpl.class.getName() + "for interface: "
				+ ILicenseManager.class.getName() + "version: " + version);
	}

	/**
	 * Answers from the cached customer info only; no service call is made here or in the other
	 * simple query methods below.
	 */
	public boolean haveAnyLicenses() {
		return m_customerInfo.haveAnyLicenses();
	}

	public boolean haveLicense(LicensedProduct product) {
		return m_customerInfo.haveLicense(product);
	}

	/**
	 * Asks the service for the products that can be licensed, looping as long as the user picks
	 * retry in an error dialog. Only unknown-host and missing-URL failures offer retry. Other
	 * failures show a one-shot dialog and end the loop, and a canceled login ends it silently. In
	 * each of those cases products was never assigned, so the method returns null rather than an
	 * empty list.
	 */
	public List<LicensedProduct> getProductsRequiringLicenses() {

		List<LicensedProduct> products = null;

		IHostUI hostUi = getHostUi();

		// loop while the user chooses to retry after an error
		boolean retry;
		do {

			// The cursor is set on each pass and reset in the finally block, so neither a dialog
			// nor an Error can leave the wait cursor showing.
			hostUi.showWaitCursor();
			// Reset on each pass, so only a retryable failure whose dialog returns true repeats
			// the call.
			retry = false;

			try {
				products = getProductsFromCes();
			}
			catch (UnknownHostException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_unknown_host");
				retry = showGetProductsRequiringLicensesError(errorMessage, null, true);
			}
			catch (SSLException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex) {
				m_logger.error("Unexpected SSL exception getting products requiring licenses.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_ssl_exception");
				showGetProductsRequiringLicensesError(errorMessage, getExceptionMessage(ex), false);
			}
			catch (SocketTimeoutException ex) {
				// SocketTimeoutException extends IOException, which is why this clause comes
				// before the IOException one.
				m_logger.error("Unexpected SocketTimeoutException getting products requiring licenses.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_timeout_exception");
				showGetProductsRequiringLicensesError(errorMessage, getExceptionMessage(ex), false);
			}
			catch (IOException ex) {
				m_logger.error("Unexpected IO exception getting products requiring licenses.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_io_exception");
				showGetProductsRequiringLicensesError(errorMessage, getExceptionMessage(ex), false);
			}
			catch (CesUrlNotFoundException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_ces_url_not_found");
				retry = showGetProductsRequiringLicensesError(errorMessage, null, true);
			}
			catch (LoginCanceledException ex) {
				// A canceled login is not treated as an error: it is logged, no dialog appears,
				// and the loop ends with products still null.
				m_logger.info("User canceled login to CES. Release license canceled.");
			}
			catch (Exception ex) {
				// Catches everything else, including unchecked exceptions from the command set, so
				// cursor handling and the null return work the same way.
				m_logger.error("Unexpected exception getting products requiring licenses.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_exception");
				showGetProductsRequiringLicensesError(errorMessage, getExceptionMessage(ex), false);
			}
			finally {
				hostUi.showDefaultCursor();
			}

		} while (retry);

		return products;
	}

	/**
	 * Gives the dialog some details text even when an exception has no message. For example, a
	 * NullPointerException without text yields "NullPointerException".
	 */
	private String getExceptionMessage(Exception ex) {

		String message = ex.getLocalizedMessage();

		if (message == null) {
			message = ex.getClass().getSimpleName();
		}

		return message;
	}

	/**
	 * Chooses the cloud query, which needs the cached customer number and site id, or the local
	 * query, according to the cloud preference read on each call. It then converts the result to
	 * LicensedProduct values. Checked failures go to the caller's retry loop.
	 */
	private List<LicensedProduct> getProductsFromCes() throws IOException, CesUrlNotFoundException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException {

		List<IAvailableLicenseInfo> products = null;

		if (isCloudEnabled()) {
			products = CesCommandSetProvider.getCesCommandSet()
					.getCloudAvailableLicenses(getCustomerNumber(), getCustomerSiteId()).getAvailableLicenses();
		}
		else {
			products = CesCommandSetProvider.getCesCommandSet().getAvailableLicenses().getAvailableLicenses();
		}

		return convertToLicensedProducts(products);
	}

	/**
	 * Wraps the specific message into the retrieve-available template and shows a dialog with no
	 * product; the dialog's result is returned as the retry decision.
	 */
	private boolean showGetProductsRequiringLicensesError(String errorMessage, String details, boolean canRetry) {

		String mainMessage = HostServicesMessages.getInstance().getLocalizedMessage(
				"licensemanager_retrieve_available_error", new String[] { errorMessage });
		return showLicenseError(null, mainMessage, null, details, canRetry, false);
	}

	/**
	 * Maps each product id to a LicensedProduct, dropping ids with no matching constant (null) and
	 * CW_TOPAZ_WORKBENCH. For example, ids for an unmapped product, the workbench and one known
	 * product yield a one-element list. The result is a new list, empty when nothing maps.
	 */
	private List<LicensedProduct> convertToLicensedProducts(List<IAvailableLicenseInfo> licenseInfos) {

		List<LicensedProduct> licensedProducts = new ArrayList<>();

		for (IAvailableLicenseInfo licenseInfo : licenseInfos) {

			LicensedProduct licensedProduct = LicensedProduct.getLicensedProduct(licenseInfo.getProductId());

			// Topaz Workbench is left out of the product list
			if (licensedProduct != null && LicensedProduct.CW_TOPAZ_WORKBENCH != licensedProduct) {
				licensedProducts.add(licensedProduct);
			}
		}

		return licensedProducts;
	}

	/**
	 * Releases, without dialogs, every product the cache reports as licensed; the cache holds
	 * names, which valueOf turns back into constants.
	 */
	public void releaseAllLicenses() {

		Set<String> licensedProducts = m_customerInfo.whatLicensed();

		// Nothing to do when the cache has no licensed set or an empty one.
		if ((licensedProducts == null) || licensedProducts.isEmpty()) {
			return;
		}

		for (String prodName : licensedProducts) {
			try {
				// valueOf throws IllegalArgumentException for a name with no matching constant.
				// releaseLicenseQuiet throws the same type for CW_TOPAZ_WORKBENCH and
				// CW_TOPAZ_BASE. Both land in the catch below, so one such entry does not stop the
				// remaining releases.
				LicensedProduct product = LicensedProduct.valueOf(prodName);
				releaseLicenseQuiet(product);
			}
			catch (IllegalArgumentException ex) {
				// ignoring this bogus product
			}
		}
	}

	/**
	 * Shows error dialogs, so the user can repeat a retryable failure.
	 */
	public void releaseLicense(LicensedProduct product) {
		releaseLicense(product, true);
	}

	/**
	 * Logs failures instead of showing dialogs. Because handleReleaseLicenseError then returns
	 * false, the release is tried exactly once.
	 */
	public void releaseLicenseQuiet(LicensedProduct product) {
		releaseLicense(product, false);
	}

	/**
	 * A null product fails in the switch with NullPointerException. The two base products cannot
	 * be released and are rejected before any UI is touched. Every other product is released in a
	 * loop that repeats while a single attempt reports retry.
	 */
	private void releaseLicense(LicensedProduct product, boolean showErrors) {

		switch (product) {
		case CW_TOPAZ_WORKBENCH:
			throw new IllegalArgumentException("Cannot release a Topaz Workbench license.");
		case CW_TOPAZ_BASE:
			throw new IllegalArgumentException("Cannot release a Topaz Base license.");
		default:
			IHostUI hostUi = getHostUi();
			boolean retry;
			do {
				retry = releaseLicense(product, showErrors, hostUi);
			} while (retry);
			break;
		}
	}

	/**
	 * One release attempt. Returns true only when a retryable failure (unknown host or missing
	 * service URL) was shown in a dialog and the user chose retry.
	 */
	private boolean releaseLicense(LicensedProduct product, boolean showErrors, IHostUI hostUi) {

		hostUi.showWaitCursor();
		boolean retry = false;

		try {
			releaseLicenseFromCes(product);
			// Cached dates are cleared only after the service accepts the release, so a failed
			// release leaves the cache still showing the license.
			m_customerInfo.clearLicenseDates(product);
		}
		catch (LicenseNotCheckedOutException ex) {
			// ignore this and clear the license dates
			m_logger.info(String.format("Unable to release license for %s - it was not checked out.",
					product.getLicenseTag()));
			// The service reports the product as not checked out, so the cache is brought in line
			// the same way as after a successful release.
			m_customerInfo.clearLicenseDates(product);
		}
		catch (UnknownHostException ex) {
			String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
					"licensemanager_unknown_host");
			// Retryable cases take the retry flag from the handler; the non-retryable cases below
			// ignore its result.
			retry = handleReleaseLicenseError(product, errorMessage, null, true, showErrors);
		}
		catch (SSLException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex) {
			m_logger.error("Unexpected SSL exception releasing license.", ex);
			String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
					"licensemanager_ssl_exception");
			handleReleaseLicenseError(product, errorMessage, getExceptionMessage(ex), false, showErrors);
		}
		catch (IOException ex) {
			m_logger.error("Unexpected IO exception releasing license.", ex);
			String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
					"licensemanager_io_exception");
			handleReleaseLicenseError(product, errorMessage, getExceptionMessage(ex), false, showErrors);
		}
		catch (CesUrlNotFoundException ex) {
			String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
					"licensemanager_ces_url_not_found");
			retry = handleReleaseLicenseError(product, errorMessage, null, true, showErrors);
		}
		catch (LoginCanceledException ex) {
			// A canceled login is only logged: the cache is not changed and there is no retry.
			m_logger.info("User canceled login to CES. Release license canceled.");
		}
		catch (Exception ex) {
			m_logger.error("Unexpected exception releasing license.", ex);
			String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
					"licensemanager_exception");
			handleReleaseLicenseError(product, errorMessage, getExceptionMessage(ex), false, showErrors);
		}
		finally {
			hostUi.showDefaultCursor();
		}

		return retry;
	}

	/**
	 * With showErrors, the message is wrapped with the product description into the release
	 * template and the dialog's answer is returned. Without it, the failure is only logged and
	 * false is returned, which ends any retry loop.
	 */
	private boolean handleReleaseLicenseError(LicensedProduct product, String errorMessage, String details,
			boolean canRetry, boolean showErrors) {

		boolean retry = false;

		if (showErrors) {
			String mainMessage = HostServicesMessages.getInstance().getLocalizedMessage(
					"licensemanager_release_error", new String[] { product.getDescription(), errorMessage });
			retry = showLicenseError(product, mainMessage, null, details, canRetry, false);
		}
		else {
			m_logger.info(String.format("Release license failed: %s", errorMessage));
		}

		return retry;
	}

	/**
	 * Uses the same cloud/local choice as the other service helpers; both variants send the
	 * product's license tag and the local host address.
	 */
	private void releaseLicenseFromCes(LicensedProduct product) throws IOException, CesUrlNotFoundException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException {

		if (isCloudEnabled()) {
			CesCommandSetProvider.getCesCommandSet().cloudReleaseLicense(getCustomerNumber(), getCustomerSiteId(),
					product.getLicenseTag(), getUserIp());
		}
		else {
			CesCommandSetProvider.getCesCommandSet().releaseLicense(product.getLicenseTag(), getUserIp());
		}
	}

	/**
	 * Status, expiry and customer queries here and below reflect whatever the last check-out,
	 * status read or host check stored in the cache.
	 */
	@Override
	public boolean isLicensed(LicensedProduct product) {
		return m_customerInfo.isLicensed(product);
	}

	public boolean isLicenseExpired(LicensedProduct product) {
		return m_customerInfo.isLicenseExpired(product);
	}

	public int daysBeforeLicenseExpires(LicensedProduct product) {
		return m_customerInfo.daysBeforeLicenseExpires(product);
	}

	public String getCustomerName() {
		return m_customerInfo.getCustomerName();
	}

	public String getCustomerNumber() {
		return m_customerInfo.getCustomerNumber();
	}

	public String getCustomerSiteId() {
		return m_customerInfo.getCustomerSiteId();
	}

	public Calendar getLicenseDate(LicensedProduct product) {
		return m_customerInfo.getLicenseDate(product);
	}

	public Calendar getLicenseExpirationDate(LicensedProduct product) {
		return m_customerInfo.getLicenseExpirationDate(product);
	}

	public boolean isLicenseExpirationCountDownRequired(LicensedProduct product) {
		return m_customerInfo.isLicenseExpirationCountDownRequired(product);
	}

	/**
	 * Shared dialog entry point. The boolean it returns is the user's retry choice, which callers
	 * use only when canRetry was true. The last flag is true only for check-out errors.
	 */
	private boolean showLicenseError(LicensedProduct product, String errorMessage, String featureName, String details,
			boolean canRetry, boolean showLicenseRequiredMessage) {
		return (getHostUi().showLicenseManagerErrorDialog(null, errorMessage, details, product, featureName, canRetry,
				showLicenseRequiredMessage));
	}

	@Override
	public boolean getWorkbenchLicense(IHostURI hostURI) {

		try {
			IZOSHostEx host = getHost(hostURI);
			if (host != null) {
				IServerURI serverURI = host.getServerURI();
				// only hci hosts are checked, and only when a license check is required
				if (hostURI.isSchemeOfType("hci://")
						&& (m_customerInfo.isLicenseCheckRequired(LicensedProduct.CW_TOPAZ_WORKBENCH))) {
					checkHostForLicense(hostURI, serverURI);
				}
			}
		}
		catch (HostServicesException x) {
			m_logger.error(x.getMessage(), x);
		}

		return isLicensed(LicensedProduct.CW_TOPAZ_WORKBENCH);
	}

	/**
	 * Tests the connection and handles only one case: a response type of 0 whose data is a
	 * HostServicesCustomerInfo. That case stores the trimmed name, number and site id as the
	 * workbench license, with the current time as license date and 0 as expiration. Any other
	 * response type or data leaves the cache as it was. Exceptions are logged with the server
	 * name.
	 */
	private void checkHostForLicense(IHostURI hostUri, IServerURI serverUri) {
		try {
			IHostServicesResponse hsResp = HostManagerEx.getInstance().testHostConnection(serverUri, hostUri,
					"HostServicesMainframeHostProvider", 2);
			int respType = hsResp.getType();
			if (respType == 0) {
				Object respObj = hsResp.getData();
				if (respObj instanceof HostServicesCustomerInfo) {
					HostServicesCustomerInfo respCustInfo = (HostServicesCustomerInfo) respObj;
					String customerName = respCustInfo.getName().trim();
					String customerNumber = respCustInfo.getNumber().trim();
					String customerSiteId = respCustInfo.getSiteId().trim();
					m_customerInfo.updateCustomerInfo(LicensedProduct.CW_TOPAZ_WORKBENCH, customerName, customerNumber,
							customerSiteId, System.currentTimeMillis(), 0L);
				}
			}
		}
		catch (HostServicesException exception) {
			m_logger.error(String.format("An exception occurred checking license on server '%s'.",
					serverUri.getServerNameURIAsString()), exception);
		}
	}

	/**
	 * Get the host associated with this URI. Returns null if there is no host.
	 */
	private IZOSHostEx getHost(IHostURI hostUri) throws HostServicesException {
		IZOSHostEx host = null;
		if (hostUri != null) {
			host = HostManagerEx.getInstance().getZOSHost(hostUri);
		}
		return host;
	}

	/**
	 * Checks out a license for the product, looping while the user picks retry, and passes
	 * featureName to the dialogs. CW_TOPAZ_WORKBENCH makes the private getLicense throw
	 * IllegalArgumentException. That exception ends in the generic catch as a non-retryable error,
	 * and the method returns false.
	 */
	public boolean getLicense(LicensedProduct product, String featureName) {

		boolean isLicensed = false;

		IHostUI hostUi = getHostUi();

		// loop while the user chooses to retry after an error
		boolean retry;
		do {

			hostUi.showWaitCursor();
			retry = false;

			try {

				getLicense(product);
				// Read from the cache rather than from the call. For CW_TOPAZ_BASE nothing is
				// stored when neither qualifying license is available, so the earlier cached state
				// decides the result.
				isLicensed = isLicensed(product);

			}
			catch (NotLicensedException ex) {
				// Not-licensed and no-available-licenses failures both offer retry; check-out
				// dialogs also carry the license-required message.
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_not_licensed");
				retry = showGetLicenseError(product, errorMessage, featureName, null, true);
			}
			catch (NoAvailableLicensesException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_no_available_licenses");
				retry = showGetLicenseError(product, errorMessage, featureName, null, true);
			}
			catch (UnknownHostException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_unknown_host");
				retry = showGetLicenseError(product, errorMessage, featureName, null, true);
			}
			catch (SSLException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex) {
				m_logger.error("Unexpected SSL exception getting license.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_ssl_exception");
				showGetLicenseError(product, errorMessage, featureName, getExceptionMessage(ex), false);
			}
			catch (IOException ex) {
				m_logger.error("Unexpected IO exception getting license.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_io_exception");
				showGetLicenseError(product, errorMessage, featureName, getExceptionMessage(ex), false);
			}
			catch (CesUrlNotFoundException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_ces_url_not_found");
				retry = showGetLicenseError(product, errorMessage, featureName, null, true);
			}
			catch (LoginCanceledException ex) {
				m_logger.info("User canceled login to CES. Check out license canceled.");
			}
			catch (Exception ex) {
				m_logger.error("Unexpected exception getting license.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_exception");
				showGetLicenseError(product, errorMessage, featureName, getExceptionMessage(ex), false);
			}
			finally {
				hostUi.showDefaultCursor();
			}

		} while (retry);

		return isLicensed;
	}

	/**
	 * Handles three cases. CW_TOPAZ_WORKBENCH is rejected. CW_TOPAZ_BASE checks out nothing and
	 * only queries the available licenses. Every other product is checked out and its status
	 * stored.
	 */
	private void getLicense(LicensedProduct product) throws IOException, CesUrlNotFoundException,
			LoginCanceledException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			NoAvailableLicensesException, UnrecoverableKeyException {

		switch (product) {
		case CW_TOPAZ_WORKBENCH:
			throw new IllegalArgumentException("Cannot check out a Topaz Workbench license.");
		case CW_TOPAZ_BASE:

			// Uses the local available-licenses query regardless of the cloud preference.
			IAvailableLicenses availableLicenses = CesCommandSetProvider.getCesCommandSet().getAvailableLicenses();

			// Topaz Base just needs to determine if product features are
			// available
			if (availableLicenses.hasAvailableLicense(LicensedProduct.CW_ENTERPRISE_DATA.getLicenseTag())
					|| availableLicenses.hasAvailableLicense(LicensedProduct.CW_PROGRAM_ANALYSIS.getLicenseTag())) {
				// Base access is granted for one day. For example, a call at time T stores T as
				// the license date and T + 86,400,000 ms as the expiration. Each of the two
				// currentTimeMillis calls reads the clock separately.
				long licenseDate = System.currentTimeMillis();
				long licenseExpirationDate = System.currentTimeMillis() + MILLISECONDS_IN_DAY;
				m_customerInfo.updateCustomerInfo(product, availableLicenses.getCustomerName(),
						availableLicenses.getCustomerNumber(), availableLicenses.getCustomerSiteId(), licenseDate,
						licenseExpirationDate);
			}

			break;
		default:
			ILicenseStatus status;

			// If the product is already checked out, the status query supplies the same fields, so
			// checking out an owned license again refreshes the cache instead of failing.
			try {
				status = checkOutLicenseFromCes(product);
			}
			catch (AlreadyCheckedOutException ex) {
				status = getLicenseStatusFromCes(product);
			}

			// Whichever call produced the status, its dates and customer fields replace the cached
			// entry for this product.
			long licenseDate = status.getLicensedDateTime();
			long licenseExpirationDate = status.getExpirationDateTime();
			String customerName = status.getCustomerName();
			String customerNumber = status.getCustomerNumber();
			String customerSiteId = status.getCustomerSiteId();
			m_customerInfo.updateCustomerInfo(product, customerName, customerNumber, customerSiteId, licenseDate,
					licenseExpirationDate);
			break;
		}
	}

	/**
	 * Formats the check-out template with the product description and the specific message; the
	 * final true asks the dialog to show its license-required message.
	 */
	private boolean showGetLicenseError(LicensedProduct product, String errorMessage, String featureName,
			String details, boolean canRetry) {

		String mainMessage = HostServicesMessages.getInstance().getLocalizedMessage(
				"licensemanager_checkout_error", new String[] { product.getDescription(), errorMessage });
		return showLicenseError(product, mainMessage, featureName, details, canRetry, true);
	}

	/**
	 * The cloud variant adds the cached customer number and site id. AlreadyCheckedOutException
	 * goes back to getLicense, which falls back to the status query.
	 */
	private ILicenseStatus checkOutLicenseFromCes(LicensedProduct product) throws IOException,
			NoAvailableLicensesException, CesUrlNotFoundException, LoginCanceledException, AlreadyCheckedOutException,
			KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {

		ILicenseStatus status;

		if (isCloudEnabled()) {
			status = CesCommandSetProvider.getCesCommandSet().cloudCheckOutLicense(getCustomerNumber(),
					getCustomerSiteId(), product.getLicenseTag(), getUserIp());
		}
		else {
			status = CesCommandSetProvider.getCesCommandSet().checkOutLicense(product.getLicenseTag(), getUserIp());
		}

		return status;
	}

	/**
	 * Mirrors the check-out helper's cloud/local choice and arguments but only reads the current
	 * status.
	 */
	private ILicenseStatus getLicenseStatusFromCes(LicensedProduct product) throws IOException,
			CesUrlNotFoundException, LoginCanceledException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException {

		ILicenseStatus status;

		if (isCloudEnabled()) {
			status = CesCommandSetProvider.getCesCommandSet().getCloudLicenseStatus(getCustomerNumber(),
					getCustomerSiteId(), product.getLicenseTag(), getUserIp());
		}
		else {
			status = CesCommandSetProvider.getCesCommandSet().getLicenseStatus(product.getLicenseTag(), getUserIp());
		}

		return status;
	}

	/**
	 * Returns true only when the service confirms licensing support for the current mode.
	 * isAccessable is reset on each pass, so a retried failure cannot keep an earlier value.
	 */
	public boolean isAssociatedCesCompatible() {

		boolean isAccessable = false;

		IHostUI hostUi = getHostUi();

		// loop while the user chooses to retry after an error
		boolean retry;
		do {

			hostUi.showWaitCursor();
			isAccessable = false;
			retry = false;

			try {

				assertLicenseingSupported();
				isAccessable = true;

			}
			catch (UnknownHostException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_unknown_host");
				retry = showIsAssociatedCesCompatibleError(errorMessage, null, true);
			}
			catch (NoHttpResponseException ex) {
				// Connection-level failures (no HTTP response, wrong protocol) and an unsupported
				// feature all offer retry here, unlike SSL, timeout and general IO failures.
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"hostservices_no_http_response");
				retry = showIsAssociatedCesCompatibleError(errorMessage, null, true);
			}
			catch (InvalidHttpProtocolException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"hostservices_invalid_http_protocol");
				retry = showIsAssociatedCesCompatibleError(errorMessage, null, true);
			}
			catch (SSLException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex) {
				m_logger.error("Unexpected SSL exception checking compatibility.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_ssl_exception");
				showIsAssociatedCesCompatibleError(errorMessage, getExceptionMessage(ex), false);
			}
			catch (SocketTimeoutException ex) {
				m_logger.error("Unexpected SocketTimeoutException checking compatibility.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_timeout_exception");
				showIsAssociatedCesCompatibleError(errorMessage, getExceptionMessage(ex), false);
			}
			catch (IOException ex) {
				m_logger.error("Unexpected IO exception checking compatibility.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_io_exception");
				showIsAssociatedCesCompatibleError(errorMessage, getExceptionMessage(ex), false);
			}
			catch (UnsupportedCesFeatureException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_licensing_not_supported");
				retry = showIsAssociatedCesCompatibleError(errorMessage, null, true);
			}
			catch (CesUrlNotFoundException ex) {
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_ces_url_not_found");
				retry = showIsAssociatedCesCompatibleError(errorMessage, null, true);
			}
			catch (Exception ex) {
				m_logger.error("Unexpected exception checking compatibility.", ex);
				String errorMessage = HostServicesMessages.getInstance().getLocalizedMessage(
						"licensemanager_exception");
				showIsAssociatedCesCompatibleError(errorMessage, getExceptionMessage(ex), false);
			}
			finally {
				hostUi.showDefaultCursor();
			}

		} while (retry);

		return isAccessable;
	}

	/**
	 * Uses the same retrieve-available template as the product-list error.
	 */
	private boolean showIsAssociatedCesCompatibleError(String errorMessage, String details, boolean canRetry) {

		String mainMessage = HostServicesMessages.getInstance().getLocalizedMessage(
				"licensemanager_retrieve_available_error", new String[] { errorMessage });
		return showLicenseError(null, mainMessage, null, details, canRetry, false);
	}

	/**
	 * Returns normally when licensing is supported. Otherwise the command set throws
	 * UnsupportedCesFeatureException or a connection exception, which isAssociatedCesCompatible
	 * maps to dialogs.
	 */
	private void assertLicenseingSupported() throws IOException, UnsupportedCesFeatureException,
			CesUrlNotFoundException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException {

		if (isCloudEnabled()) {
			CesCommandSetProvider.getCesCommandSet().assertCloudLicensingSupported();
		}
		else {
			CesCommandSetProvider.getCesCommandSet().assertLocalLicensingSupported();
		}

	}

	/**
	 * Sent with every check-out, status and release call.
	 */
	private String getUserIp() {
		return HostServicesCommonUtilities.getInstance().getLocalHostAddress();
	}

	/**
	 * Read on each service call, so a change to the preference takes effect at the next call.
	 * Without a preferences service, or when the key is unset, local mode is used. Null contexts
	 * give the default scope lookup order.
	 */
	private boolean isCloudEnabled() {
		boolean isCloudEnabled = false;
		IPreferencesService prefService = Platform.getPreferencesService();
		if (prefService != null) {
			isCloudEnabled = prefService.getBoolean("com.elnetec.frameworks.hostservices.ces.ui",
					"hostservices.ces.cloud.licensing", false, null);
		}
		return isCloudEnabled;
	}

	/**
	 * A failure in HostUI.getInstance becomes an unchecked IllegalStateException, so public
	 * methods that need the UI stop at once instead of running without dialogs or cursors.
	 */
	private IHostUI getHostUi() {
		try {
			return HostUI.getInstance();
		}
		catch (HostServicesException ex) {
			m_logger.error("Exception getting HostUI.", ex);
			throw new IllegalStateException("HostUI service provider does not exist.", ex);
		}
	}

}
