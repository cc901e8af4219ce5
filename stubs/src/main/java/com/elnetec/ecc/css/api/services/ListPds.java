/*
 * Stand-in for the mainframe client library's (CSS) ListPds: the answer of listing the members of a
 * PDS (with their statistics).
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Member;

/**
 * The answer of listing the members of a PDS (with their statistics).
 */
public class ListPds extends ServiceBase {

	private final ArrayList<Member> m_members;

	public ListPds(ArrayList<Member> members) {
		m_members = members;
	}

	/**
	 * @return the members, or null when there are none
	 */
	public ArrayList<Member> getMembers() {
		return m_members == null || m_members.isEmpty() ? null : m_members;
	}
}
