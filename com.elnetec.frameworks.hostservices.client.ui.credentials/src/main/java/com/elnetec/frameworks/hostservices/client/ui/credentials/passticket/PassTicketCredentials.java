package com.elnetec.frameworks.hostservices.client.ui.credentials.passticket;

import com.elnetec.frameworks.hostservices.client.ui.credentials.HostCredentialsPassTicket;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.Properties;

/**
 * Credential provider "HostExplorer.CredentialProvider.PassTicket": logs on as the user of this
 * workstation; the host side issues and checks the PassTicket. Without a user ID there are no
 * credentials.
 */
public class PassTicketCredentials extends HostServicesCredentialProvider
{
	/** property of the provider properties holding the user ID */
	private static final String PROPERTY_USER_NAME = "HostUserName"; //$NON-NLS-1$
	/** property of the provider properties holding the code page */
	private static final String PROPERTY_CODE_PAGE = "HostCodepage"; //$NON-NLS-1$

	@Override
	public IHostCredentials getCredentials(IHostURI credentialsURI, IHostURI hostURI, Properties properties)
	{
		String userId = System.getProperty("user.name"); //$NON-NLS-1$
		String codePage = null;
		if (properties != null)
		{
			userId = properties.getProperty(PROPERTY_USER_NAME, userId);
			codePage = properties.getProperty(PROPERTY_CODE_PAGE);
		}
		if (userId == null || userId.length() == 0)
		{
			return null;
		}
		HostCredentialsPassTicket credentials = new HostCredentialsPassTicket(credentialsURI, hostURI, userId);
		credentials.setCodepage(codePage);
		return credentials;
	}
}
