package com.elnetec.frameworks.hostservices.cli.endevor;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;

import java.util.StringTokenizer;

/**
 * The Endevor filter object that is specified by the user
 */
public class EndevorFilter {
	private String m_environment, m_system, m_subSystem, m_type,
		m_stage, m_member;


	/**
	 * EndevorFilter constructor
	 * @param filter
	 */
	public EndevorFilter(String filter) {
		parseFilter(filter);
	}
	
	/**
	 * Breaks down the Endevor filters
	 * @param filter
	 * @throws IllegalArgumentException
	 */
	public void parseFilter(String filter) {
		String[] endvElements = new String[6];
		// default all the filter values to wildcard since if not specified is a wildcard
		for (int i=0; i < endvElements.length; i++) {
			endvElements[i] = "*";
		}
		// Empty parts are skipped, so "DEV..COBOL" gives env DEV and system COBOL, with the rest
		// "*". A null filter throws.
		StringTokenizer tokens = new StringTokenizer(filter, ".");
		
		// check filters
		if (tokens.countTokens() <= endvElements.length) {
			int index = 0;
			while (tokens.hasMoreTokens()) {
				String filterToken = tokens.nextToken();
				endvElements[index++] = filterToken;
			}
			
			m_environment = endvElements[0];
			m_system = endvElements[1];
			m_subSystem = endvElements[2];
			m_type = endvElements[3];
			m_stage = endvElements[4];
			m_member = endvElements[5];
		} else {
			throw new IllegalArgumentException(Messages.bind(Messages.msg_endevor_filter_invalid, filter) );
		}		
	}
	
	/**
	 * @return the environment
	 */
	public String getEnvironment() {
		return m_environment;
	}
	/**
	 * @return the system
	 */
	public String getSystem() {
		return m_system;
	}
	/**
	 * @return the subSystem
	 */
	public String getSubSystem() {
		return m_subSystem;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return m_type;
	}
	/**
	 * @return the stage
	 */
	public String getStage() {
		return m_stage;
	}
	/**
	 * @return the member
	 */
	public String getMember() {
		return m_member;
	}
    /**
     * Determine if the Endevor filter's stage is a Wildcard
     * @return true if the stage is "*"
     */	
	public boolean isStageWildcard() {
		// Only an exact "*" counts. A pattern such as "1*" is not a wildcard here.
		return m_stage.equals("*");
	}

}
