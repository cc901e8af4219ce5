/*
 * Adds a z/OS linklist search to the cached host, run over the HCI communication tied to the
 * host's UI connection token. It first checks that the CSS API version reported by the host
 * supports the search, then sends the query through the CSS command set and wraps the reply in a
 * ZosLinklistAssociation.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.LinkListQuery;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ZosLinklistAssociation;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;

import java.net.SocketTimeoutException;
import java.util.Properties;

/**
 * Cached host used by the HostServicesClient.
 */
class CachedHostImpl extends CachedHostCommandsImpl implements ICachedHost {
	
	private static final HostServicesLogger logger = new HostServicesLogger(CachedHostImpl.class);
	
	/**
	 * Class constructor.
	 */
	public CachedHostImpl(final IServerURI serverURI, final IHostURI hostURI, final Properties hostProperties) {
		super(serverURI,hostURI,hostProperties);
		logger.debug("Created class: " + CachedHostImpl.class.getName()); //$NON-NLS-1$
	}

	@Override
	public ZosLinklistAssociation searchLinklist(final String lookupModuleName) throws HostServicesException {
		// An unsupported version throws before any connection is sought; the arguments carry the
		// host name, a fixed version string and the version the host reports.
		if (!HostServicesVersion.isLinklistSearchSupported(this.getCSSAPIVersion())){
			final String[] args = {this.getHostURI().getHost(),
							 "XZ 18.02.23",
							 this.getCSSAPIVersion()};
			throw HostServicesClientObjectFactory.createHostServicesException("linklist_search_unsupported", args);
		}
		// Getting the token can open the host or throw UserCancelledException; the superclass
		// version is called, bypassing any override in this class or its subclasses.
		HCICommunication hciComm = HCICommunicationsManager.findHCICommunication(super.getUIConnectionToken(), "");
		CSSCommandSet hciApi = CommandSetFactory.getCSSCommandSet(hciComm);
		LinkListQuery searchResponse;			
		try {
			searchResponse = hciApi.searchLinklist(lookupModuleName);
		} catch (SocketTimeoutException | EccException e) {
			final String[] args = {lookupModuleName, e.getLocalizedMessage()};
			throw HostServicesClientObjectFactory.createHostServicesException(e, "linklist_search_exception", args);
		}
		
		return new ZosLinklistAssociation(searchResponse.getRequestModule(), searchResponse.getLinkListDsn(), searchResponse.getSlcxLoad());
	}
}
