/*
 * Stand-in for the mainframe client library's (CSS) Association: a data set associated with a listed
 * one (the components of a VSAM cluster, the GDG base of a generation).
 */
package com.elnetec.ecc.css.api.structures;

import com.elnetec.ecc.core.util.XMLParseBase;

/**
 * A data set associated with a listed one; built from the XML element <code>association</code>
 * with children <code>name</code> and <code>exttype</code>.
 */
public class Association implements XMLParseBase {

	private String m_name = ""; //$NON-NLS-1$
	private String m_extendedType = ""; //$NON-NLS-1$

	@Override
	public void accept(String tag, Object info) {
		String value = info == null ? "" : info.toString().trim(); //$NON-NLS-1$
		if ("name".equals(tag)) { //$NON-NLS-1$
			m_name = value;
		} else if ("exttype".equals(tag)) { //$NON-NLS-1$
			m_extendedType = value;
		}
	}

	public String getName() {
		return m_name;
	}

	public String getExtendedType() {
		return m_extendedType;
	}
}
