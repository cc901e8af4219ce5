/*
 * Stand-in for the mainframe client library's DDIO member
 * (com.elnetec.ecc.css.api.structures.DDIOMem).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A member of a DDIO file, named by its number (or by its name when the number is 0).
 */
public class DDIOMem {

	private String m_name;
	private int m_number;

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public int getNumber() {
		return m_number;
	}

	public void setNumber(int number) {
		m_number = number;
	}
}
