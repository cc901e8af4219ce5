/*
 * Stand-in for the mainframe client library's search service interface
 * (com.elnetec.ecc.css.api.services.ISearchService). It lives here, beside its only
 * implementation (HSSearch), because it names the project's IHostURI, which the stubs bundle
 * can't see.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

/**
 * A search answer that posts its results as events.
 */
public interface ISearchService
{
	/**
	 * Posts the answer's results for the user at the host.
	 */
	void postSearchEvent(String userId, IHostURI hostURI) throws Exception;
}
