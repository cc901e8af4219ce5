package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.ecc.css.api.services.ISearchService;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.IHostServicesJAXB;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The HSSearch class is a container for the results of the search service.
 *
 */

public class HSSearch extends XMLMultiRespService implements ISearchService
{
	private static final HostServicesLogger logger = new HostServicesLogger(HSSearch.class);

	/**
	 * uid contains the user id provided in the response
	 */
	protected String m_uid = "";

	/**
	 * ipAddress contains the ip address provided in the response
	 */
	protected String m_ipAddress = "";

	/**
	 * port contains the port number provided in the response
	 */
	protected int m_port = -1;

	/**
	 * m_datasetName contains the dataset provided in the response
	 */
	protected String m_datasetName = "";

	/**
	 * m_moreResults indicates if there were more results.
	 */
	private boolean m_moreResults = false;

	/**
	 * m_matchSets contains information about matches that are provided
	 */
	private final List<HSMatchSet> m_matchSets = new ArrayList<HSMatchSet>();

	/**
	 * Getter of datasetName
	 */
	public String getDatasetName()
	{
		return m_datasetName;
	}

	/**
	 * Getter of m_rc
	 */
	@Override
	public int getReturnCode()
	{
		return m_rc;
	}

	/**
	 * Getter of List<HSMatchSet>
	 */
	public List<HSMatchSet> getMatchSets()
	{
		return m_matchSets;
	}

	/**
	 * Getter of m_reason
	 */
	@Override
	public String getReasonCode()
	{
		return m_reason;
	}

	/**
	 * Getter of m_moreResults
	 */
	public boolean hasMoreResults()
	{
		return m_moreResults;
	}

	/**
	 * Getter of uid
	 */
	public String getUserId()
	{
		return m_uid;
	}

	/**
	 * Getter of ipAddress
	 */
	public String getIPAddress()
	{
		return m_ipAddress;
	}

	/**
	 * Getter of port
	 */
	public int getPort()
	{
		return m_port;
	}

	/**
	 * XML element accept implementation
	 */
	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("uid")) {
			m_uid = obj.toString();
		}
		else if (name.equals("ipAddress")) {
			m_ipAddress = obj.toString();
		}
		else if (name.equals("port")) {
			// Empty port text keeps -1, the value meaning no port was given. Non-numeric text
			// throws NumberFormatException.
			String strPort = obj.toString();
			if (strPort.length() != 0) {
				this.m_port = Integer.parseInt(strPort);
			}
		}
		else if (name.equals("dsname")) {
			m_datasetName = obj.toString();
		}
		else if (name.equals("matchset")) {
			// The object must be an HSMatchSet or the cast throws ClassCastException.
			m_matchSets.add((HSMatchSet)obj);
		}
		else if (name.equals("moreresults")) {
			// Boolean.parseBoolean gives true only for "true", ignoring case; any other text is
			// false.
			m_moreResults = Boolean.parseBoolean(obj.toString());
		} else {
			super.accept(name, obj);
		}
	}

	/**
	 * Defines what to do when data for the next response is received.
	 */
	@Override
	public void append(XMLMultiRespService nextResponse) throws ClassCastException
	{
		// A response of another type is not skipped here: the cast throws the declared
		// ClassCastException.
		HSSearch nextSearch = (HSSearch) nextResponse;
		m_matchSets.addAll(nextSearch.getMatchSets());
		// only want to return the highest return code
		if (nextSearch.getReturnCode() > m_rc) {
			// On a tie in return code the earlier reason code is kept.
			m_rc = nextSearch.getReturnCode();
			m_reason = nextSearch.getReasonCode();
		}
		// Keep the moreresults boolean correct.
		m_moreResults = nextSearch.hasMoreResults();
		// Both the more-results flag and the last-response flag come from the latest fragment
		// only. Earlier fragments do not affect them.
		m_isLastResponse = nextSearch.isLastResponse();
	}

	/**
	 * Posts one search results event per match set, carrying the match set as XML.
	 */
	@Override
	public void postSearchEvent(String userId, IHostURI hostURI) throws HostServicesCoreException
	{
		// Posts one "SEARCH_RESULTS" event per match set, in list order, with its XML under
		// "EVENT_DATA". No match sets means no event. If a call throws, events already posted stay
		// posted.
		IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
		List<HSMatchSet> matchSets = getMatchSets();
		Iterator<HSMatchSet> iter = matchSets.iterator();
		while (iter.hasNext()) {
			String xml = jaxbProvider.convertHostServicesObjectToXml(iter.next());
			HostServicesEvent hsEvent = new HostServicesEvent("SEARCH_RESULTS", hostURI, userId);
			hsEvent.setProperty("EVENT_DATA", xml);
			HostServicesEventManager.getInstance().postEvent(hsEvent);
		}
	}
}
