/*
 * Stand-in for the mainframe client library's (HCI) XMLMultiRespService: the root of an XML answer
 * of the host that may come in several parts.
 */
package com.elnetec.ecc.core.util;

/**
 * The root of an answer: return code (<code>rc</code>), reason (<code>reason</code>), extended
 * reason (<code>extreason</code>), whether it is the last part (<code>lastrec</code>, Y/true or N/false) and
 * the number of JES jobs (<code>numjobs</code>). Parts after the first are added with
 * {@link #append(XMLMultiRespService)}.
 */
public class XMLMultiRespService implements XMLParseBase {

	protected int m_rc;
	protected String m_reason = ""; //$NON-NLS-1$
	protected String m_extreason = ""; //$NON-NLS-1$
	protected boolean m_isLastResponse = true;
	protected int m_numberOfJesJobs;

	public int getReturnCode() {
		return m_rc;
	}

	public String getReasonCode() {
		return m_reason;
	}

	public String getExtReasonCode() {
		return m_extreason;
	}

	public boolean isLastResponse() {
		return m_isLastResponse;
	}

	public int getNumberOfJobs() {
		return m_numberOfJesJobs;
	}

	@Override
	public void accept(String tag, Object info) {
		String value = info == null ? "" : info.toString().trim(); //$NON-NLS-1$
		if ("rc".equals(tag)) { //$NON-NLS-1$
			m_rc = value.isEmpty() ? 0 : Integer.parseInt(value);
		} else if ("reason".equals(tag)) { //$NON-NLS-1$
			m_reason = value;
		} else if ("extreason".equals(tag)) { //$NON-NLS-1$
			m_extreason = value;
		} else if ("lastrec".equals(tag)) { //$NON-NLS-1$
			m_isLastResponse = !"N".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value); //$NON-NLS-1$ //$NON-NLS-2$
		} else if ("numjobs".equals(tag)) { //$NON-NLS-1$
			m_numberOfJesJobs = value.isEmpty() ? 0 : Integer.parseInt(value);
		}
	}

	/**
	 * Adds the next part of the answer; the base keeps the higher return code.
	 */
	public void append(XMLMultiRespService next) {
		if (next.getReturnCode() > m_rc) {
			m_rc = next.getReturnCode();
			m_reason = next.getReasonCode();
		}
		m_isLastResponse = next.isLastResponse();
	}
}
