package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.connections.LoginFactory;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.ListPds;
import com.elnetec.ecc.css.api.services.LparMoveCopy;
import com.elnetec.ecc.css.api.services.MoveCopy;
import com.elnetec.ecc.css.api.services.VerifyDS;
import com.elnetec.ecc.css.api.structures.EnqOwner;
import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.ecc.css.api.structures.Member;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.ecc.css.api.structures.Statistics;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs CSS move/copy requests on z/OS, either on one host or cross-LPAR, and turns CSS return and
 * reason codes into host services messages.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider {

	private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

	/**
	 * Retrieves the statistics of a PDS member.
	 * 
	 * @param cssCommandSet
	 *            The CSS command set used to list the PDS.
	 * @param pdsName
	 *            The name of the PDS.
	 * @param memberName
	 *            The name of the member.
	 * @return the member statistics, empty if the member was not found
	 * @throws Exception
	 */
	private Properties retrievePdsMemberProperties(CSSCommandSet cssCommandSet, String pdsName, String memberName)
			throws Exception {
		Properties pdsMemberProperties = new Properties();

		ListPds listPDSResp = cssCommandSet.listPds(pdsName, memberName);
		if (listPDSResp != null) {
			ArrayList<Member> members = listPDSResp.getMembers();
			if (members != null) {
				// Statistics are read only when exactly one member is listed. Zero or several
				// members, or a null listing, return empty Properties.
				if (members.size() == 1) {
					Statistics stats = members.get(0).getStatistics();

					if (stats != null) {
						pdsMemberProperties.setProperty("VersionLevel",
								stats.getVersionLevel());
						pdsMemberProperties.setProperty("ModificationLevel",
								stats.getModLevel());
						pdsMemberProperties.setProperty("CreationDate",
								stats.getCreationDate());
						pdsMemberProperties.setProperty("LastChangedDate",
								stats.getChangedDate());
						pdsMemberProperties.setProperty("CurrentSize",
								Integer.toString(stats.getCurrentSize()));
						pdsMemberProperties.setProperty("InitialSize",
								Integer.toString(stats.getInitSize()));
						pdsMemberProperties.setProperty("ModificationNumber",
								Integer.toString(stats.getModNumber()));
						pdsMemberProperties.setProperty("UserID", stats.getUserID());
					} else { // statistics are not available
						pdsMemberProperties.setProperty("VersionLevel", "");
						pdsMemberProperties.setProperty("ModificationLevel", "");
						pdsMemberProperties.setProperty("CreationDate", "");
						pdsMemberProperties.setProperty("LastChangedDate", "");
						pdsMemberProperties.setProperty("CurrentSize", "");
						pdsMemberProperties.setProperty("InitialSize", "");
						pdsMemberProperties.setProperty("ModificationNumber", "");
						pdsMemberProperties.setProperty("UserID", "");
					}
				}
			}
		}
		return pdsMemberProperties;
	}

	/**
	 * Moves/Copies mainframe resource(s) for the z/OS platform.
	 * 
	 * @param sourceHostURI
	 *            The source host information.
	 * @param commandProviderKey
	 *            The provider key of the command provider attempting to process the command.
	 * @param sourceUserAccessToken
	 *            The uAT (User Access Token) used for retrieving the HCISystem from the HCISystemManager.
	 * @param targetHostURI
	 *            The target host information.
	 * @param targetUserAccessToken
	 *            The uAT (User Access Token) used for retrieving the HCISystem from the HCISystemManager.
	 * @param hsMoveCopy
	 *            The HostServicesMoveCopy instance detailing the information needed to perform move/copy of the
	 *            specified resource(s).
	 * @throws HostServicesCoreException
	 * @return true if move/copy successful, else false
	 */
	@SuppressWarnings("resource")
	public boolean moveCopyResources(IHostURI sourceHostURI, String commandProviderKey, String sourceUserAccessToken,
			IHostURI targetHostURI, String targetUserAccessToken, HostServicesMoveCopy hsMoveCopy)
			throws HostServicesCoreException {

		boolean successful = true;
		HostServicesMessage hostMessage = null;
		MoveCopy moveCopyResp = null;
		String command = "copy";
		MoveCopy copyRequest;
		HCISystem hciSystem;
		String reasonCode;
		String fromDSNName = "";

		// A response already present on hsMoveCopy means the target side has failed. Only its
		// message is completed here, no copy is sent to the source, and false is returned.
		if (hsMoveCopy.getResponse() != null) {
			// target failure
			resolveMoveCopyTargetFailure(hsMoveCopy, targetHostURI, targetUserAccessToken);
			return false;
		}

		if (hsMoveCopy.isMove())
			command = "move";

		List<HostServicesResourceAction> hsResourceActionList = hsMoveCopy.getHostServicesResourceActionList()
				.getHostServicesResourceAction();
		Map<String, HostServicesResourceAction> hsResourceActionMap = new HashMap<String, HostServicesResourceAction>(
				hsResourceActionList.size());
		ArrayList<String> resourceNameList = new ArrayList<String>(hsResourceActionList.size());
		String resourceName;

		for (HostServicesResourceAction hsResourceAction : hsResourceActionList) {
			resourceName = hsResourceAction.getResourcename();
			// A duplicate resource name replaces the earlier action in the map, so only the last
			// one receives a per-resource response.
			hsResourceActionMap.put(resourceName, hsResourceAction);

			// add to the resourceNamesList
			resourceNameList.add(resourceName);
		}

		final String DATASET_URI = "file:///";

		fromDSNName = hsMoveCopy.getFromparenturi().substring(DATASET_URI.length());
		fromDSNName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fromDSNName);

		String toDSNName = hsMoveCopy.getToresourceuri().substring(DATASET_URI.length());
		toDSNName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(toDSNName);

		// Both groups are greedy, so the last parenthesized part is the member.
		// "DB2JCN28.EXAMPLES(SITEU)" gives "DB2JCN28.EXAMPLES" and "SITEU", and "A(B)(C)" gives
		// "A(B)" and "C".
		Pattern pattern = Pattern.compile("(.+)\\((.+)\\)"); // e.g., DB2JCN28.EXAMPLES(SITEU)
		Matcher matcher = pattern.matcher(toDSNName);
		String newMemberName = hsMoveCopy.getNewresourcename();

		if (matcher.matches()) {
			// change the hsMoveCopy's toresourceuri attribute
			toDSNName = matcher.group(1);
			// This mutates the caller's hsMoveCopy so that its target URI names only the data set,
			// without the member.
			hsMoveCopy.setToresourceuri(new StringBuilder(DATASET_URI).append(toDSNName).toString());

			// reset the newMemberName
			if (newMemberName == null) {
				newMemberName = matcher.group(2);
			}
		}

		String fromMemberName = null;
		// A from member is set only for a single PDSMEMBER or LOADMOD action, with a
		// case-sensitive type match. Otherwise it stays null unless the PDS case below replaces
		// it.
		if (hsResourceActionList.size() == 1
				&& (("PDSMEMBER".equals(hsResourceActionList.get(0)
						.getResourcetype())) || "LOADMOD".equals(hsResourceActionList
						.get(0).getResourcetype()))) {
			fromMemberName = hsResourceActionList.get(0).getResourcename();
		}

		MoveCopy moveCopyReq = null;
		boolean isCrossLparCopy = false;
		Properties extendedProperties = hsMoveCopy.getExtendedProperties();
		if (extendedProperties != null) {
			// Only the presence of the key selects a cross-LPAR copy; its value is never read.
			isCrossLparCopy = extendedProperties.getProperty("CopyTypeXCopy") != null;
		}
		if (isCrossLparCopy) {
			// this is a cross lpar request
			LparMoveCopy lparMoveCopyReq = new LparMoveCopy();
			copyRequest = lparMoveCopyReq;

			String encodedUserCertificate = extendedProperties.getProperty("cert");
			if (encodedUserCertificate != null)
				lparMoveCopyReq.setCertificate(encodedUserCertificate);

			String hostSeapn = extendedProperties.getProperty("HostSeapn");
			if (hostSeapn != null)
				lparMoveCopyReq.setSeapn(hostSeapn);

			String hostUserName = extendedProperties.getProperty("HostUserName");
			String authenticationString = extendedProperties
					.getProperty("HostAuthenticationString");
			String hostCodePage = extendedProperties.getProperty("HostCodepage");
			String groupID = extendedProperties.getProperty("HostUserGroupID");
			String authenticationType = extendedProperties
					.getProperty("HostAuthenticationType");
			Login targetLogin = LoginFactory.createLoginFromStringValues(hostUserName, authenticationString,
					hostCodePage, groupID, null, authenticationType, targetHostURI);
			lparMoveCopyReq.setLogin(targetLogin);

			// For a whole-PDS source this replaces any member name chosen above.
			if (hsMoveCopy.getFromResourceType().equalsIgnoreCase("PDS")) {
				// a PDS member name of * tells CSS this is an "entire PDS"
				// copy request
				fromMemberName = "*";
			}
			
			String cssApiVersion = extendedProperties
					.getProperty("HostCSSAPIVersion");
			
			// Target host names are sent only when the host's CSS API version supports them. Older
			// versions get the request without them.
			if (HostServicesVersion.isMultipleHostXcopySupported(cssApiVersion)) {
				String hostName = targetHostURI.getHost();
				List<String> hostList = new ArrayList<String>();
				hostList.add(hostName);
				lparMoveCopyReq.setTargetHostNames(hostList);
			}
		} else {
			copyRequest = new MoveCopy();
		}
		copyRequest.setMoveRequestFlag(hsMoveCopy.isMove());
		copyRequest.setFromDSN(fromDSNName);
		copyRequest.setToDSN(toDSNName);
		copyRequest.setFromMemName(fromMemberName);
		copyRequest.setNewMemName(newMemberName);
		copyRequest.setReplaceFlag(hsMoveCopy.isReplace());
		copyRequest.setAppendFlag(hsMoveCopy.isAppend());
		copyRequest.setForceFlag(hsMoveCopy.isForce());

		String padding = hsMoveCopy.getPadding();
		if (padding != null)
			copyRequest.setPadding(padding);

		// The member list is sent only for member or load module sources with no new name going
		// into a PDS or LIBRARY. These type checks ignore case. Duplicate names stay in the list
		// even though the map keeps one action per name.
		if (("PDSMEMBER".equalsIgnoreCase(hsMoveCopy.getFromResourceType()) || "LOADMOD"
                .equalsIgnoreCase(hsMoveCopy.getFromResourceType()))
				&& newMemberName == null
				&& ("PDS".equalsIgnoreCase(hsMoveCopy.getToResourceType()) || "LIBRARY".equalsIgnoreCase(hsMoveCopy.getToResourceType()))) {
			copyRequest.setMemList(resourceNameList);
		}

		try {

			hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(sourceHostURI.getIPAddressURI(),
					sourceUserAccessToken);
			
			if (copyRequest instanceof LparMoveCopy) {
				// determine the target host ip address
				String hostIP = extendedProperties.getProperty("HostIP");
				if (hostIP != null) {
					((LparMoveCopy) copyRequest).setHostip(hostIP);
				} else {
					((LparMoveCopy) copyRequest).setHostip(targetHostURI.getHost());
				}

				((LparMoveCopy) copyRequest).setPort(Integer.toString(targetHostURI.getPort()));
			}

			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			// Do the move/copy
			logger.debug("Processing move/copy of resources...");
			EnqOwners enqOwners;
			boolean noQueue;
			HashMap<String, Results> moveCopyResults = null;
			String userId;
			Results result;
			Collection<Results> resultsCollection;
			int rc = 0;
			reasonCode = "";

			moveCopyResp = cssCommandSet.moveCopy(copyRequest);
			if (moveCopyResp != null) {
				rc = moveCopyResp.getReturnCode();
				reasonCode = moveCopyResp.getReasonCode();

				// Any nonzero overall return code makes the method return false, even if some
				// per-resource results succeeded.
				if (rc != 0)
					successful = false;

				// && binds tighter than ||, so this reads as (rc 660 with reason 00000008 or
				// 00000009) or (rc 949 with reason 0000000E or 0000000F). Only these pairs mark
				// the request as forceable; the flag is set on hsMoveCopy so the caller can offer
				// a forced retry.
				if (rc == 660
						&& (reasonCode
								.equalsIgnoreCase("00000008") || reasonCode
								.equalsIgnoreCase("00000009"))
						|| (rc == 949 && (reasonCode
								.equalsIgnoreCase("0000000E") || reasonCode
								.equalsIgnoreCase("0000000F")))) {

					// these failures can be overridden by forcing the move/copy
					hsMoveCopy.setForceable(true); // let's the client know this move/copy operation can be forced
				}

				moveCopyResults = moveCopyResp.getResults();
				if (moveCopyResults != null) {
					// check each result and populate the associated resource action
					resultsCollection = moveCopyResults.values();
					for (Iterator<Results> it = resultsCollection.iterator(); it.hasNext();) {

						result = it.next();
						// Results are matched to actions by name. A result whose name has no
						// action is skipped and gets no response.
						HostServicesResourceAction actionResource = hsResourceActionMap.get(result.getName());
						if (actionResource != null) {
							if (result.getReturnCode() == 0) {
								String msgArgs[] = new String[1];
								// For a member the message names "TODSN(NEWNAME)", falling back to
								// the old name. For other types it uses the new name alone, which
								// may be null.
								if (actionResource.getResourcetype().equals(
										"PDSMEMBER")) {
									if (result.getNewName() != null)
										msgArgs[0] = new StringBuilder(toDSNName).append("(")
												.append(result.getNewName()).append(")").toString();
									else
										msgArgs[0] = new StringBuilder(toDSNName).append("(").append(result.getName())
												.append(")").toString();
								} else {
									msgArgs[0] = result.getNewName();
								}

								hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
										"movecopy_success", msgArgs);

                        actionResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
							} else {
								// retrieve info about the data set / file that has a lock on it
								String args[] = cssCommandSet.getMoveCopyArgs(copyRequest, result.getReturnCode(),
										result.getReasonCode(), moveCopyResp.getOutputLocation());
								// The message arguments are the CSS arguments first, then the
								// enqueue owner's user ID and system ID when an owner is known.
								// Message texts depend on this order.
								MessageArgs messageArgs = new MessageArgs(new String[0]);
								messageArgs.addArray(args);

								noQueue = true;
								enqOwners = result.getEnqOwners();
								if (enqOwners != null) {
									EnqOwner enqOwner = enqOwners.getFirst();
									if (enqOwner != null) {
										noQueue = false;
										userId = getJobUserId(enqOwner, sourceHostURI);
										messageArgs.add(userId);
										messageArgs.add(enqOwner.getSystemID());
									}
								}

								int rcCode = result.getReturnCode();
								String reason = result.getReasonCode();

								// a data set in use without a known enqueue owner gets its own message
								if (rcCode == 676 && reason.equals("00000004")) {
									if (noQueue)
										reason = "00000004_1";
								} else if (rcCode == 676 && reason.equals("00000008")) {
									if (noQueue)
										reason = "00000008_1";
								} else if (rcCode == 959 && reason.equals("00000004")) {
									if (noQueue)
										reason = "00000004_1";
								} else if (rcCode == 959 && reason.equals("00000008")) {
									if (noQueue)
										reason = "00000008_1";
								}

								hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rcCode,
										reason, messageArgs.toArray());

                                HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);
								// enqOwners may be null here; the response then carries no owner
								// details.
								setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
								actionResource.setResponse(hsResp);

							}
						}
					}

				} // end of moveCopyResults != null

				// The overall message goes on hsMoveCopy itself, separate from the per-resource
				// responses set above.
				if (rc == 0) {
					hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
							rc,
							reasonCode,
							moveCopyResp
									.getArgs());
				} else {
					MessageArgs messageArgs = new MessageArgs(moveCopyResp.getArgs());
					// dataset in use: add the enqueue owner details
					if (isDatasetInUseAllocationFailure(rc, reasonCode)) {
						noQueue = true;
						enqOwners = moveCopyResp.getEnqOwners();
						if (enqOwners != null) {
							EnqOwner enqOwner = enqOwners.getFirst();
							if (enqOwner != null) {
								noQueue = false;
								userId = getJobUserId(enqOwner, sourceHostURI);
								messageArgs.add(userId);
								messageArgs.add(enqOwner.getSystemID());
							}
						}

						if (noQueue) {
							// For example "02100000" becomes "02100000_1" when the data set is in
							// use by an unknown owner.
							reasonCode += "_1";
						}
					}

					hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(
							rc,
							reasonCode,
							messageArgs.toArray());
				}

                hsMoveCopy.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
			}

			// A null moveCopy response returns true and leaves no response on hsMoveCopy.
			return successful;
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
			// converted.
			throw handleOutOfMemoryException(command, moveCopyResp, fromDSNName, sourceHostURI, e);
		} catch (SocketTimeoutException e) {
			throw handleSocketTimeoutException(command, moveCopyResp, fromDSNName, sourceHostURI, e);
		} catch (HostServicesCoreException e) {
			throw e; // re-throw the exception
		} catch (EccException ecc) {
			throw MainframeUtils.toHostServicesCoreException(ecc);
		} catch (Exception e) {
			String[] msgArgs = { sourceHostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("movecopy_exception",
					msgArgs);
		}
	}

	/**
	 * Completes the message of a move/copy that failed on the target.
	 * 
	 * @param hsMoveCopy
	 *            The move/copy holding the target's failure response.
	 * @param targetHostURI
	 *            The target host information.
	 * @param targetUserAccessToken
	 *            The uAT (User Access Token) used for retrieving the target HCISystem.
	 * @throws HostServicesCoreException
	 */
	private void resolveMoveCopyTargetFailure(HostServicesMoveCopy hsMoveCopy, IHostURI targetHostURI,
			String targetUserAccessToken) throws HostServicesCoreException {
		HostServicesMessage hostMessage = null;
		HCISystem targetHCISystem;
		HCICommunication targetHCIComm;

		try {
			targetHCISystem = HCICommandsUtilities.getHCISystemWithReconnect(targetHostURI.getIPAddressURI(),
					targetUserAccessToken);
			targetHCIComm = targetHCISystem.getHCIComm();
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(targetHCIComm);

			if (hsMoveCopy != null) {
				// The message is edited in place inside the response already stored on hsMoveCopy,
				// so no new response is set.
				HostServicesResponse hsResponse = hsMoveCopy.getResponse();
				IHostResourceURI hostResourceURI = HostResourceURI.createInstance(hsMoveCopy.getToresourceuri());

				int rc = hsResponse.getRetCode();
				// Argument positions 4 to 6 are overwritten in place, so a 949 message must carry
				// at least seven arguments. toUnitsAndLength supplies the units at [0] and the
				// length at [1].
				if (rc == 949) {
					// put the target's units and length into the message
					String[] toUnitsAndLength = cssCommandSet.getUnitsAndLength(hostResourceURI.getResourceName());

					hostMessage = hsResponse.getMessage();

					HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
					if (msgArgs != null) {
						List<String> argList = msgArgs.getArg();
						argList.set(4, toUnitsAndLength[0]);
						argList.set(5, hostResourceURI.getResourceName());
						argList.set(6, toUnitsAndLength[1]);
					}

				} else if (rc == 958) {
					// report the first target data set that does not exist
					ArrayList<String> dsnList = new ArrayList<>();
					dsnList.add(hostResourceURI.getResourceName());
					VerifyDS verifyResp = cssCommandSet.verifyDatasets(dsnList);
					if (verifyResp != null && verifyResp.getReturnCode() == 0) {
						ArrayList<Results> resultSet = verifyResp.getResults();
						for (Results verifiedDsn : resultSet) {
							if (!verifiedDsn.getStatus().equalsIgnoreCase("exists")) {
								hostMessage = hsResponse.getMessage();
								HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
								if (msgArgs != null) {
									msgArgs.getArg().clear();
									msgArgs.getArg().add(verifiedDsn.getName());
								}
								break;
							}
						}
					}

				}

			}

		} catch (Exception e) {
			String[] msgArgs = { targetHostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("movecopy_exception",
					msgArgs);
		}
	}

	/**
	 * Determines if the return code and reason code equates to a dataset in use allocation failure
	 * 
	 * @param rc
	 *            Return code of the Move/Copy operation
	 * @param reasonCode
	 *            Reason code of the Move/Copy operation
	 * @return True/False if it is a dataset in use allocation failure
	 */
	private boolean isDatasetInUseAllocationFailure(int rc, String reasonCode) {
		// Reason codes must match exactly, since equals is case-sensitive, and a null reason code
		// yields false. Return codes 664, 957 and 958 pair with reasons 02100000 or 020C0000,
		// while 959 and 676 pair with 00000004 or 00000008.
		if (rc == 664 && ("02100000".equals(reasonCode)
				|| "020C0000".equals(reasonCode))
				|| rc == 957
				&& ("02100000".equals(reasonCode)
						|| "020C0000".equals(reasonCode))
				|| rc == 958
				&& ("02100000".equals(reasonCode)
						|| "020C0000".equals(reasonCode))
				|| rc == 959
				&& ("00000004".equals(reasonCode) || "00000008"
						.equals(reasonCode))
				|| rc == 676
				&& ("00000004".equals(reasonCode) || "00000008"
						.equals(reasonCode))) {
			return true;
		}

		return false;
	}

}
