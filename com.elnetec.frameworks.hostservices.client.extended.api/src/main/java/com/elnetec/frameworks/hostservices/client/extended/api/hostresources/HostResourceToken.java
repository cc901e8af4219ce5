package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.net.URISyntaxException;

/**
 * Factory class for creating IHostResourceToken instances.
 *
 */
public class HostResourceToken {

	/**
	 * Creates a host resource token for the specified host and resource URIs with no qualified command provider. This
	 * is the same as invoking:
	 *
	 * <pre>
	 * <code style="color:purple">
	 *     <b>
	 *         createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI, null)
	 *     </b>
	 * </code>
	 * </pre>
	 *
	 * @param hostURI
	 *            The host URI
	 * @param hostResourceURI
	 *            The host resource URI
	 * @return a host resource token
	 * @throws HostServicesException
	 */
	public static IHostResourceToken createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI)
			throws HostServicesException {
		// A null provider leaves the token without a qualified command provider.
		return createHostResourceToken(hostURI, hostResourceURI, null);
	}

	/**
	 * Creates a host resource token for the specified host and resource URIs with the qualified command provider name.
	 *
	 * @param hostURI
	 *            The host URI
	 * @param hostResourceURI
	 *            The host resource URI
	 * @param commandProvider
	 *            The provider name, or null if none.
	 * @return a host resource token
	 */
	public static IHostResourceToken createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI,
			String commandProvider) throws HostServicesException {
		// Every factory method ends here, so all tokens come from the single HostResourceManagerEx
		// instance.
		return HostResourceManagerEx.getInstance().createHostResourceToken(hostURI, hostResourceURI,
				commandProvider);
	}

	/**
	 * Creates a host resource token for the specified data set name.
	 *
	 * @param hostURI
	 *            The host URI associated with the host resource
	 * @param datasetName
	 *            The data set name
	 *
	 * @return a host resource token
	 * @throws HostServicesException
	 *             if the name is not a valid host resource name
	 */
	public static IHostResourceToken createHostResourceTokenForDataset(IHostURI hostURI, String datasetName)
			throws HostServicesException {
		try {
			// An invalid name raises URISyntaxException, which is wrapped below. Callers therefore
			// only ever see HostServicesException.
			IHostResourceURI hostResourceURI = HostResourceURI.createInstanceForDataset(datasetName);
			return createHostResourceToken(hostURI, hostResourceURI);
		} catch (URISyntaxException ex) {
			// The first argument names the failing factory method and the second is the rejected
			// data set name.
			String[] messageArgs = { "createHostResourceTokenForDataset", datasetName }; //$NON-NLS-1$
			throw HostServicesException.createInstance(ex, "hostservices_hosturisyntax_error", messageArgs); //$NON-NLS-1$
		}
	}

	/**
	 * Creates a host resource token for the specified data set member.
	 *
	 * @param hostURI
	 *            The host URI associated with the host resource
	 * @param pdsName
	 *            The partitioned data set name
	 * @param memberName
	 *            The partitioned data set member name
	 *
	 * @return a host resource token
	 * @throws HostServicesException
	 *             if the name is not a valid host resource name
	 */
	public static IHostResourceToken createHostResourceTokenForPDSMember(IHostURI hostURI, String pdsName,
			String memberName) throws HostServicesException {
		try {
			IHostResourceURI hostResourceURI = HostResourceURI.createInstanceForPartitionedDatasetMember(pdsName,
					memberName);
			// A HostServicesException from token creation is not caught and passes through
			// unchanged.
			return createHostResourceToken(hostURI, hostResourceURI);
		} catch (URISyntaxException ex) {
			// The member is shown in the message in PDS(MEMBER) form, e.g. "A.B.C" and "MEM" give
			// "A.B.C(MEM)". A null member appears as "null".
			String dsnName = pdsName + "(" + memberName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			String[] messageArgs = { "createHostResourceTokenForPDSMember", dsnName }; //$NON-NLS-1$
			throw HostServicesException.createInstance(ex, "hostservices_hosturisyntax_error", messageArgs); //$NON-NLS-1$
		}
	}
}
