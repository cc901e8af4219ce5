package com.elnetec.frameworks.hostservices.hss;

import com.elnetec.ecc.core.commandsets.ICommandSet;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.util.CSSXMLParserInfo;
import com.elnetec.ecc.core.util.CWXMLParserInfo;
import com.elnetec.ecc.core.util.XMLUtilities;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.InputStream;
import java.util.ResourceBundle;

/**
 * Gets commandsets used to communicate with the HSS server on the host. A
 * HSSCommandSetFactory created based on the given HCICommunications object.
 *
 */
public class HSSCommandSetFactory
{

	private static HostServicesLogger logger = new HostServicesLogger(HSSCommandSet.class);

	/**
	 * Parser info is static, so every HSSCommandSet this factory creates shares the same instance.
	 */
	private static boolean m_bInitialized = false;
	private static CWXMLParserInfo m_ParserInfo = null;

	/**
	 * Gets the HSSCommandSet associated with the HCIComms. If the HCIComms
	 * doesn't have an HSSCommandSet associated, then one is created and
	 * added to the HCIComms.
	 *
	 * @param hciComm
	 *            An HCIComms object
	 *
	 * @return A HSSCommandSet instance
	 */
	public static HSSCommandSet getHSSCommandSet(HCICommunication hciComm)
	{
		HSSCommandSet hssComSet = null;
		// Returns the instance already registered under HSSCommandSet.NAME. The cast assumes only
		// an HSSCommandSet is stored under that name.
		ICommandSet comSet = hciComm.getCommandSet(HSSCommandSet.NAME);
		// Check to see if exists within the HCI communication
		if (comSet != null)
		{
			hssComSet = (HSSCommandSet) comSet;
		} else
		{
			// Create HSSCommandSet with given comm and add it to the comm's list of ICommandSet
			initParserInfo();
			hssComSet = new HSSCommandSet(hciComm, m_ParserInfo);
			// After registration, later calls with the same communication return this instance
			// instead of building a new one.
			hciComm.addCommandSet(hssComSet);
		}

		return hssComSet;
	}

	/**
	 * Intialize the parser
	 */
	private static void initParserInfo()
	{
		if (m_bInitialized == false)
		{
			// getBundle is outside the try, so a missing bundle throws MissingResourceException to
			// the caller of getHSSCommandSet.
			ResourceBundle bundle = ResourceBundle.getBundle("resources/HSSXMLClasses");//$NON-NLS-1$
			try
			{
				InputStream stream = HSSCommandSetFactory.class.getClassLoader()
						.getResourceAsStream("resources/hssServices.dtd");//$NON-NLS-1$
				byte[] dtd = XMLUtilities.readDTD(stream);
				m_ParserInfo = new CSSXMLParserInfo(bundle, dtd);
			} catch (Exception e)
			{
				// A missing or unreadable DTD is logged, not thrown, and the fallback below still
				// sets parser info.
				logger.error("initParserInfo - Exception:" + e.getMessage());//$NON-NLS-1$
			}
			// Fall back to parser info without a DTD
			if (m_ParserInfo == null)
			{
				m_ParserInfo = new CSSXMLParserInfo(bundle);
			}
		}
	}

}
