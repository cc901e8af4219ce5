package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.DDIOCommandSet;
import com.elnetec.ecc.css.api.services.DDIODelete;
import com.elnetec.ecc.css.api.services.DeleteGdg;
import com.elnetec.ecc.css.api.services.HDelete;
import com.elnetec.ecc.css.api.structures.DDIOMem;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class MainframeCommandProvider extends HostServicesCommandProvider {

	private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

	/**
	 * Deletes each migrated dataset with its own call. Failures other than timeout or
	 * out-of-memory are stored on that dataset's action, and the loop continues.
	 */
	private void deleteMigratedDatasets(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> migratedMap) throws HostServicesCoreException {
		Set<Map.Entry<String, HostServicesResourceAction>> dsSet = migratedMap.entrySet();
		for (Map.Entry<String, HostServicesResourceAction> dsn : dsSet) {
			String reason = null;
			// rc starts at -1 so that a generic Exception, which never sets rc, still takes the
			// failure branch below and is never reported as deleted.
			int rc = -1;
			String[] msgArgs = null;
			try {
				HDelete hDelete = cssCommandSet.deleteMigratedDataset(dsn.getKey());
				rc = hDelete.getReturnCode();
				reason = hDelete.getReasonCode();
			}
			catch (SocketTimeoutException s) {
				// A timeout or out-of-memory error aborts the whole batch: the handler gets the
				// full map, not just this dataset, and later datasets are not tried.
				throw handleSocketTimeoutException("delete", migratedMap, hostURI, s);
			}
			catch (OutOfMemoryError e) {
				throw handleOutOfMemoryException("delete", migratedMap, hostURI, e);
			}
			catch (EccException eccException) {
				rc = eccException.getReturnCode();
				reason = eccException.getMessageKey();
				msgArgs = eccException.getMessageArgs();
			}
			catch (Exception e) {
				msgArgs = new String[] { dsn.getKey(), e.getMessage() };
				reason = "hostservices_resourcedelete_exception";
			}
			logger.debug("deleteResources - Deleting mirgated dataset: " + dsn.getKey());
			HostServicesResourceAction resourceAction = dsn.getValue();
			// With a null action the delete is still sent, but no response is recorded for that
			// dataset.
			if (resourceAction != null) {
				if (rc == 0) {
					msgArgs = new String[] { dsn.getKey() };
					HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
							"hostservices_resource_deleted", msgArgs);
					resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
				}
				else {
					HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc,
							reason, msgArgs);
					resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
				}
			}
		}
	}

	/**
	 * Groups member keys by DDIO name so that each DDIO gets one delete call for all its members.
	 * Keys without "(" are skipped and get no response.
	 */
	private void deleteDdioMembers(IHostURI hostURI, DDIOCommandSet ddioCommandSet, Map<String, HostServicesResourceAction> ddioMemberMap) throws HostServicesCoreException {

		Map<String, List<DDIOMem>> ddioNameToMembersMap = new HashMap<String, List<DDIOMem>>();
		// Pre-process the DDIO name/members resources
		Set<Map.Entry<String, HostServicesResourceAction>> ddioSet = ddioMemberMap.entrySet();
		for (Map.Entry<String, HostServicesResourceAction> ddioSetEntry : ddioSet) {
			String ddioMemberKey = ddioSetEntry.getKey();
			if (StringUtils.contains(ddioMemberKey, "(")) {
				// Get the ddio name
				String ddioName = StringUtils.substringBefore(ddioMemberKey, "(");
				List<DDIOMem> memberList;
				if (ddioNameToMembersMap.containsKey(ddioName)) {
					memberList = ddioNameToMembersMap.get(ddioName);
				}
				else {
					memberList = new ArrayList<DDIOMem>();
				}

				if (memberList != null) {
					HostServicesResourceAction resourceAction = ddioSetEntry.getValue();
					if (resourceAction != null) {
						DDIOMem ddioMem = new DDIOMem();
						ddioMem.setName(resourceAction.getResourcename());
						String resourceUriStr = resourceAction.getResourceuri();
						// The member number comes from the resource URI between the first "(" and
						// ")". A URI ending "(12)" sets number 12. Without "(" the number is left
						// unset.
						if (StringUtils.contains(resourceUriStr, "(")) {
							//Get the ddm member number inside parentheses
							String memberNumber = StringUtils.substringBetween(resourceUriStr, "(", ")");
							ddioMem.setNumber(Integer.parseInt(memberNumber));
						}
						memberList.add(ddioMem);
						ddioNameToMembersMap.put(ddioName, memberList);
					}
				}
			}
		}
		//Now that we have all the members for a DDIO together, process
		if (MapUtils.isNotEmpty(ddioNameToMembersMap)) {
			Set<Map.Entry<String, List<DDIOMem>>> ddioDeleteSet = ddioNameToMembersMap.entrySet();
			for (Map.Entry<String, List<DDIOMem>> ddioName : ddioDeleteSet) {
				// These stay 0 and "" when the delete returns null. That path has no member
				// results, so each member gets a warning with rc 0.
				int respRC = 0;
				String respRS = "";
				List<DDIOMem> memList = ddioName.getValue();
				if (memList != null) {
					HostServicesResourceAction resourceAction = null;
					try {
						logger.debug("deleteResources - Deleting " + Integer.toString(memList.size()) + " members from DDIO: " + ddioName.getKey());
						List<Results> memberDelResults = null;
						DDIODelete ddioDeleteResp = ddioCommandSet.deleteDDIOMembers(ddioName.getKey(), memList);
						if (ddioDeleteResp != null) {
							respRC = ddioDeleteResp.getReturnCode();
							respRS = ddioDeleteResp.getReasonCode();
							memberDelResults = ddioDeleteResp.getResults();
						}
						if (memberDelResults != null) {
							for (int i = 0; i < memberDelResults.size(); i++) {
								Results delResult = memberDelResults.get(i);
								int rc = delResult.getReturnCode();
								String reason = delResult.getReasonCode();
								// Each result is matched back to its request by the key
								// "DDIO(resultName)". A result whose key is not in the map gets no
								// response.
								String resourceDeleteKey = ddioName.getKey() + "(" + delResult.getName() + ")";
								resourceAction = ddioMemberMap.get(resourceDeleteKey);
								if (resourceAction != null) {
									String resourceUriStr = resourceAction.getResourceuri();
									String memNum = "";
									if (StringUtils.contains(resourceUriStr, "(")) {
										//Get the ddm member number inside parentheses
										memNum = StringUtils.substringBetween(resourceUriStr, "(", ")");
									}
									if (rc == 0) {
										// The success argument carries no DDIO name. For example,
										// name X with number 12 gives "(X- 12"; the error branch
										// prefixes the DDIO name.
										String[] msgArgs = { "(" + resourceAction.getResourcename() + "- " + memNum };
										HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
												"hostservices_resource_deleted", msgArgs);
										resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
									}
									else {
										String[] msgArgs = { ddioName.getKey() + "(" + resourceAction.getResourcename() + "- " + memNum };
										HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc,
												reason, msgArgs);
										resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
									}
								}
							}
						}
						else {
							//No member results returned: report the overall return/reason code as a warning for each member
							for (DDIOMem memberName : memList) {
								// This key uses the member number, so it only finds actions whose
								// original key held the number in parentheses, such as "ABC(12)".
								String resourceDeleteKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";
								resourceAction = ddioMemberMap.get(resourceDeleteKey);
								if (resourceAction != null) {
									HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(respRC, respRS, null);
									resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
								}
							}
						}
					}
					catch (SocketTimeoutException e) {
						// Timeouts and out-of-memory errors are rethrown with the whole member
						// map, so remaining DDIOs are not processed.
						throw handleSocketTimeoutException("ddiodelete", ddioMemberMap, hostURI, e);
					}
					catch (OutOfMemoryError e) {
						throw handleOutOfMemoryException("ddiodelete", ddioMemberMap, hostURI, e);
					}
					catch (Exception e) {
						// Non-ECC failures are reported with return code 16.
						int rc = 16;
						String reason = null;
						String[] msgArgs = null;
						if (e instanceof EccException) {
							EccException eccException = (EccException) e;
							rc = eccException.getReturnCode();
							reason = eccException.getMessageKey();
							msgArgs = eccException.getMessageArgs();
						}
						else {
							msgArgs = new String[2];
							// Argument 0 is the host IP address and argument 1 is the exception
							// text.
							msgArgs[0] = hostURI.getIPAddressURIAsString();
							msgArgs[1] = e.getMessage();
							reason = "hostservices_resourcedelete_exception";
						}
						// Make exception response for all members in this DDIO
						for (DDIOMem memberName : memList) {
							String resourceDeleteKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";
							resourceAction = ddioMemberMap.get(resourceDeleteKey);
							if (msgArgs != null && msgArgs.length == 2 && msgArgs[1] != null && msgArgs[1].startsWith("hci://")) {
								msgArgs[0] = resourceDeleteKey;
							}
							if (resourceAction != null) {
								HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
								resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes each GDG with force, purge and recovery flags taken from its action properties.
	 */
	private void deleteGdgs(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> gdgMap) throws HostServicesCoreException {
		logger.debug("deleteGdgs - Deleting GDGs");
		Set<String> gdgNameSet = gdgMap.keySet();
		for (String gdgName : gdgNameSet) {
			HostServicesResourceAction gdgAction = gdgMap.get(gdgName);
			Properties gdgActionProperties = gdgAction.getActionProperties();
			DeleteGdg deleteGdgReq = new DeleteGdg();
			deleteGdgReq.setName(gdgName);
			// BooleanUtils.toBoolean is true only for "true", "yes" or "on" (any case). A missing
			// property gives false.
			deleteGdgReq.setForceFlag(BooleanUtils.toBoolean(gdgActionProperties.getProperty("GdgDeleteForceOption")));
			deleteGdgReq.setPurgeFlag(BooleanUtils.toBoolean(gdgActionProperties.getProperty("GdgDeletePurgeOption")));
			deleteGdgReq.setRecoveryFlag(BooleanUtils.toBoolean(gdgActionProperties.getProperty("GdgDeleteRecoveryOption")));
			try {
				DeleteGdg deleteGdgResp = cssCommandSet.deleteGdg(deleteGdgReq);
				// Any non-null response counts as deleted; its return code is not checked here.
				// Only a null response is reported as an error.
				if (deleteGdgResp != null) {
					String[] msgArgs = { gdgName };
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
							"hostservices_resource_deleted", msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
				else {
					String[] msgArgs = { gdgName };
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
							"hostservices_resourcedelete_error", msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			}
			catch (SocketTimeoutException e) {
				throw handleSocketTimeoutException("deletegdg", gdgMap, hostURI, e);
			}
			catch (OutOfMemoryError e) {
				throw handleOutOfMemoryException("deletegdg", gdgMap, hostURI, e);
			}
			catch (EccException e) {
				int rc = e.getReturnCode();
				String reason = e.getMessageKey();
				String ddName = e.getExceptionData().getObject("ddname").toString();
				String[] msgArgs = e.getMessageArgs();
				if (gdgAction != null) {
					// ECC failures also pass the exception's "ddname" value into the message.
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, ddName, msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			}
			catch (Exception e) {
				int rc = 16;
				String reason = "hostservices_resourcedelete_exception";
				// Other failures use rc 16, with the GDG name, host name and exception text as
				// arguments.
				String msgArgs[] =  {gdgName, hostURI.getHostNameURIAsString(), e.getMessage()};
				if (gdgAction != null) {
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
					gdgAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			}
		}

	}

}
