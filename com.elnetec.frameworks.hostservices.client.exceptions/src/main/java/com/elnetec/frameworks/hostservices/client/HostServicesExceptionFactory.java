package com.elnetec.frameworks.hostservices.client;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import java.util.stream.Stream;

/**
 * Determines which subclass of HostServicesException to create from a given
 * HostServicesCoreException.
 */
public class HostServicesExceptionFactory {

	public static final String REASON_HOSTRESOURCE_DOESNOT_EXIST = "hostservices_hostresource_doesnot_exist";
	public static final String REASON_HCI_CONNECT_ERROR = "hci_connect_error";
	public static final String REASON_HCI_UNRESOLVED_ADDRESS_ERROR = "hci_unresolvedaddress_error";
	public static final String REASON_HCI_LIST_PDS_ERROR = "listpds_exception";

	/**
	 * The different types of exception that can be thrown. The enum constants
	 * define a set of rules for each. If a rule matches return code and the
	 * reason code then that exception type is created. {@link #createException}
	 * checks the exception types in a fixed order and creates the first one
	 * that matches the return code and reason code.
	 */
	private static enum ExceptionTypes {
		/**
		 * Only the reason code is matched here, so "02780000" selects this type with any return
		 * code.
		 */
		DATASET_MIGRATED(
				new ReturnReasonRule("02780000")
		),
		/**
		 * The first rule matches on the reason alone. The second needs both the return code and
		 * the reason.
		 */
		DATASET_NOT_FOUND(
				new ReturnReasonRule("17080002"), 
				new ReturnReasonRule(HostServicesException.RETURN_CODE_DATASET_NOT_FOUND, REASON_HOSTRESOURCE_DOESNOT_EXIST)
		), 
		MEMBER_NOT_FOUND(
				new ReturnReasonRule(HostServicesException.RETURN_CODE_MEMBER_NOT_FOUND, REASON_HOSTRESOURCE_DOESNOT_EXIST)
		), 
		HCI_CONNECT_ERROR(
				new ReturnReasonRule(HostServicesException.RETURN_CODE_HCI_CONNECT_ERROR, REASON_HCI_CONNECT_ERROR),
				new ReturnReasonRule(HostServicesException.RETURN_CODE_HCI_CONNECT_ERROR, REASON_HCI_LIST_PDS_ERROR),
				new ReturnReasonRule(HostServicesException.RETURN_CODE_HCI_CONNECT_ERROR, REASON_HCI_UNRESOLVED_ADDRESS_ERROR)
		);

		private ReturnReasonRule[] rules;

		/**
		 * @param rules
		 *            The rules identifying this exception type.
		 */
		private ExceptionTypes(ReturnReasonRule... rules) {
			this.rules = rules;
		}

		/**
		 * Tests to see if passed return code and reason code match any of this
		 * enum's rules.
		 * 
		 * @param returnCode
		 *            Return code to check.
		 * @param reasonCode
		 *            Reason code to check.
		 * @return true if any rule in this enum matches the codes, false
		 *         otherwise.
		 */
		private boolean matches(int returnCode, String reasonCode) {
			return Stream.of(rules).anyMatch(
					rule -> rule.matches(returnCode, reasonCode));
		}
	}

	/**
	 * A rule for matching a return code and reason code. Instances of this class
	 * are held by the constants of {@link ExceptionTypes}.
	 * 
	 */
	private static class ReturnReasonRule {
		/**
		 * This is boxed so that null can act as the wildcard.
		 */
		private Integer returnCode;
		private String reasonCode;

		/**
		 * Constructor matching only the return code; any reason code matches.
		 * 
		 * @param returnCode
		 */
		private ReturnReasonRule(Integer returnCode) {
			this(returnCode, null);
		}

		/**
		 * Constructor matching only the reason code; any return code matches.
		 * 
		 * @param reasonCode
		 */
		private ReturnReasonRule(String reasonCode) {
			this(null, reasonCode);
		}

		/**
		 * Constructor to create an instance with specified return code and
		 * reason code. Any code set to null is treated as a wildcard.
		 * 
		 * @param returnCode
		 *            Return code to match, null if any return code is allowed
		 *            to match.
		 * @param reasonCode
		 *            Reason code to match, null if any reason code is allowed
		 *            to match
		 */
		private ReturnReasonRule(Integer returnCode, String reasonCode) {
			this.returnCode = returnCode;
			this.reasonCode = reasonCode;
		}

		/**
		 * Tests to see if passed return code and reason code match this rule.
		 * If returnCode or reasonCode are null (set to the wildcard) then they
		 * match any return/reason code.
		 * 
		 * @param returnCode
		 *            Return code to check.
		 * @param reasonCode
		 *            Reason code to check.
		 * @return true if both codes match this rule, false otherwise.
		 */
		private boolean matches(int returnCode, String reasonCode) {
			// A null reasonCode argument matches only rules whose own reasonCode is null.
			if ((this.returnCode != null && !this.returnCode.equals(returnCode))
					|| (this.reasonCode != null && !this.reasonCode.equals(reasonCode))) {
				return false;
			} 

			return true;
		}
	}

	/**
	 * Private constructor to prevent instantiations as this is a static only
	 * class
	 */
	private HostServicesExceptionFactory() {}

	/**
	 * Creates the HostServicesException sub type based on passed returnCode,
	 * reasonCode, coreException
	 * 
	 * @param returnCode
	 * @param reasonCode
	 * @param coreException
	 * @return HostServicesException or sub-class thereof
	 */
	protected static HostServicesException createException(int returnCode, String reasonCode, HostServicesCoreException coreException) {
		HostServicesException hostException;
		
		// The checks run in this fixed order and the first match wins. With the current rules no
		// two types share a reason, so the order matters only once overlapping rules are added.
		if (ExceptionTypes.DATASET_MIGRATED.matches(returnCode, reasonCode)) {
			hostException = new DataSetMigratedException(coreException);

		} else if (ExceptionTypes.DATASET_NOT_FOUND.matches(returnCode,	reasonCode)) {
			hostException = new DatasetNotFoundException(coreException);

		} else if (ExceptionTypes.MEMBER_NOT_FOUND.matches(returnCode,	reasonCode)) {
			hostException = new MemberNotFoundException(coreException);

   	    } else if (ExceptionTypes.HCI_CONNECT_ERROR.matches(returnCode,	reasonCode)) {
            hostException = new HciConnectionException(coreException);

        } else {
			// Unmatched codes fall back to the base type, which still wraps coreException.
			hostException = new HostServicesException(coreException);
		}

		return hostException;
	}
}
