/*
 * Stand-in for the mainframe client library's (CSS) EnqOwners: the holders of a resource in use.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.ArrayList;
import java.util.List;

/**
 * The holders of a resource in use.
 */
public class EnqOwners {

	private final List<EnqOwner> m_owners = new ArrayList<EnqOwner>();

	public EnqOwners() {
	}

	public EnqOwners(EnqOwner owner) {
		m_owners.add(owner);
	}

	public List<EnqOwner> getEnqOwners() {
		return m_owners;
	}

	/**
	 * @return the first holder, or null
	 */
	public EnqOwner getFirst() {
		return m_owners.isEmpty() ? null : m_owners.get(0);
	}

	public int size() {
		return m_owners.size();
	}
}
