package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.Recall;
import com.elnetec.ecc.css.api.services.Release;
import com.elnetec.ecc.css.api.services.RenameDs;
import com.elnetec.ecc.css.api.services.RenameMem;
import com.elnetec.ecc.css.api.structures.EnqOwner;
import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This provider supports the HES commands for mainframe resources.
 * 
 */
public class MainframeCommandProvider extends HostServicesCommandProvider
{
	/**
	   * Host Services Logger
	   */
	  private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);
	  /**
	   * Renames the specified resource(s)
	   * 
	   * @param hostURI
	   *            IHostURI object for the target host
	   * @param commandProviderKey
	   *            System key for the command provider
	   * @param userAccessToken
	   *            User token for accessing the ECC web services
	   * @param resourceRenameList
	   *            resources to rename; each one receives the response of its rename
	   * @throws HostServicesCoreException
	   * 
	   */
	  public void renameResources(IHostURI hostURI, String commandProviderKey, String userAccessToken,
	      List<HostServicesResourceRename> resourceRenameList) throws HostServicesCoreException
	  {
	    // Get the datasets (PS) and PDS Members to rename
	    HashMap<String, HostServicesResourceRename> datasetList = new HashMap<String, HostServicesResourceRename>();
	    HashMap<String, HostServicesResourceRename> pdsList = new HashMap<String, HostServicesResourceRename>();

	    HostServicesResourceRename renameResource = null;
	    boolean member = false;

	    // Store list of resources to rename
		for (HostServicesResourceRename resourceRename : resourceRenameList)
		{
			String resourceURI = resourceRename.getResourceuri();
			// Encoded special characters are decoded before the prefix is removed, so the map keys
			// hold the plain dataset name.
			resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
			String resourceType = resourceRename.getResourcetype();
			
			logger.debug("renameResources - resourceURI: " + resourceURI + " Type: " + resourceType);  
			
			String datasetName = null;
			if (resourceURI.startsWith("file:///"))
			{
				datasetName = resourceURI.substring("file:///".length());
			}
			else
			{
				datasetName = resourceURI;
			}
			logger.debug("renameResources - resourceURI: " + resourceURI + " Type: " + resourceType + " ListKey: " + datasetName);  
			// Types are compared case-insensitively. Only PDSMEMBER and LOADMOD take the member
			// path; every other type is renamed as a dataset.
			if (resourceType.compareToIgnoreCase("PDSMEMBER") == 0 || 
					resourceType.compareToIgnoreCase("LOADMOD") == 0)
			{
					// Both maps are keyed by dataset name. If the same name appears twice, the
					// later entry replaces the earlier one, and the earlier one never receives a
					// response.
					pdsList.put(datasetName, resourceRename);
			}
			else
			{
				datasetList.put(datasetName, resourceRename);
			}
		}
	    try
	    {
	    	// One connection and command set serve all member and dataset renames in this call.
	    	HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
	    	CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
	     

		      // PDS members are renamed before datasets. A socket timeout in the member step
		      // therefore prevents any dataset rename.
		      if (!pdsList.isEmpty())
		      {
		    	logger.debug("Process PDS member renames...");
		        // Store PDS members
		        HashMap<String, TreeMap<String, String>> pdsRenameList = new HashMap<String, TreeMap<String, String>>();
		        Set<Map.Entry<String, HostServicesResourceRename>> pdsSet = pdsList.entrySet();

		        for (Map.Entry<String, HostServicesResourceRename> pdsSetEntry : pdsSet)
		        {
		          int memPosn;
		          logger.debug("pdsSetEntry: " + pdsSetEntry);  
		          // Keys without "(" never reach pdsRenameList, so those entries are neither
		          // renamed nor given a response.
		          if ( (memPosn = pdsSetEntry.getKey().indexOf("(")) != -1)
		          {
		            // This flag only picks "renamemem" over "rename" as the command name reported
		            // for an OutOfMemoryError.
		            member = true;
		            String pdsName = pdsSetEntry.getKey().substring(0, memPosn);
		            String memberName = pdsName.substring(memPosn);
		            memberName = memberName.replace("(", "");
		            memberName = memberName.replace(")", "");
		            memberName = memberName.trim();
		            
		            TreeMap<String, String> memList = null;

		            if (pdsRenameList.containsKey(pdsName))
		            {
		              memList = pdsRenameList.get(pdsName);
		            }
		            else
		            {
		              // Create new
		              memList = new TreeMap<String, String>();
		            }

		            if (memList != null)
		            {
		              renameResource = pdsSetEntry.getValue();
		              if (renameResource != null)
		              {
		                // The TreeMap is keyed by old member name, so renaming the same member
		                // twice in one PDS keeps only the last new name.
		                memList.put(renameResource.getResourcename(), renameResource.getResourcenewname());
		                pdsRenameList.put(pdsName, memList);
		                logger.debug("Adding - PDS: " + pdsName + " Old MemName: " + renameResource.getResourcename() +
		                		" New MemName:"+renameResource.getResourcenewname());  
		              }
		            }
		          }
		        }

		        // Process PDS Renames
		        Set<Map.Entry<String, TreeMap<String, String>>> pdsRenameSet = pdsRenameList.entrySet();
		        for (Map.Entry<String, TreeMap<String, String>> pdsName : pdsRenameSet)
		        {
		        	logger.debug("Processing rename for: " + pdsName.getKey());  

		          TreeMap<String, String> memList = pdsName.getValue();
		          if (memList != null)
		          {
		            HashMap<String, Results> memberRenameResults = null;

		            // Failures other than a socket timeout are handled per PDS. This PDS's members
		            // get error responses and the loop continues with the next PDS.
		            try
		            {
		            	logger.debug("Renaming members in PDS: " + pdsName.getKey());  
		              RenameMem renameMembers = cssCommandSet.renamePDSMembers(pdsName.getKey(), memList);
		              if (renameMembers != null)
		              {
		                memberRenameResults = renameMembers.getResults();
		              }
		              
		              // Non-null RenameMem without results gives every member of this PDS a
		              // generic error. When renameMembers itself is null, no member of this PDS
		              // gets a response.
		              if (memberRenameResults != null)
		              {
		            	  
		                Collection<Results> memberResultsSetCollection = memberRenameResults.values();
		                for (Results memberResult : memberResultsSetCollection)
		                {
		                  int rc = memberResult.getReturnCode();
		                  String reason = memberResult.getReasonCode();

		                  String resourceRenameKey = pdsName.getKey() + "(" + memberResult.getName() + ")" ;
		                  renameResource = pdsList.get(resourceRenameKey);
		                  if (renameResource != null)
		                  {
		                    if (rc == 0)
		                    {
		                      String msgArgs[] = new String[1];
		                      msgArgs[0] = renameResource.getResourcenewname();
		                          
		                      HostServicesMessage hostMessage = null;
		                      hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_renamed",
		                              msgArgs);
		                      renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                    }
		                    else
		                    {
		                    	// Argument order is PDS, old member, new member, then optionally
		                    	// the owner's user id and system id. The message text depends on
		                    	// this order.
		                    	MessageArgs messageArgs = new MessageArgs(new String[0]);
		                    	messageArgs.add(pdsName.getKey());
			          			messageArgs.add(memberResult.getName());
			          			messageArgs.add(memberResult.getNewName());
			          			boolean noEnqueue = true;
		                    	EnqOwners enqOwners = memberResult.getEnqOwners();
		                    	if (enqOwners != null)
		                    	{
		                    		// For members, only the first owner is reported, however many
		                    		// there are. Datasets, by contrast, require exactly one owner.
		                    		EnqOwner enqOwner = enqOwners.getFirst();
		                    		if (enqOwner != null)
		                    		{	
		    		            		String userId = getJobUserId(enqOwner, hostURI);
		    				            noEnqueue = false;
		    				            messageArgs.add(userId);
		    				            messageArgs.add(enqOwner.getSystemID());
		    		            	}
			            		 }
		    		        	 String[] msgArgs = messageArgs.toArray();
		                         // Return code 496 with reason 00000004 switches to the "_1"
		                         // message key when no enqueue owner was found. That message then
		                         // lacks the user and system arguments.
		                         if (rc == 496 && reason.equals("00000004") && noEnqueue)
		    		          	 {
		    		          		reason = "00000004_1";
		    		          	 } 
		                        
		                     	 HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
		                        //Return enqOwners for non-zero return code only
		        			     HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);
		        			     // Enqueue owners are attached to the response only for a non-zero
		        			     // return code.
		        			     setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
		        			     renameResource.setResponse(hsResp);
		                     }

		                  } // end renameResource != null - match
		                } 

		              }
		              else if (renameMembers != null)
		              {
		                // The member rename did not work.
		            	  
		                Set<String> memberNameKeys = memList.keySet();
		                for (String memberName : memberNameKeys)
		                {
		                  String resourceRenameKey = pdsName.getKey() + "(" + memberName + ")" ;
		                  renameResource = pdsList.get(resourceRenameKey);
		                  if (renameResource != null)
		                  {
		                    String msgArgs[] = new String[2];
		                    msgArgs[0] = resourceRenameKey;
		                    msgArgs[1] = renameResource.getResourcenewname();

		                    HostServicesMessage hostMessage = null;
		                    hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
		                        "hostservices_resourcerename_error", msgArgs);
		                    renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                  }
		                } 
		              }

		            }
		            catch (SocketTimeoutException se)
		            { 
		            	//Clear references so objects can be gc'd
		            	datasetList = null;
		            	pdsList = null;
		            	renameResource = null;
		            	// A socket timeout aborts the whole call. Remaining PDSs and all dataset
		            	// renames are skipped, and the error is reported against the full request
		            	// list.
		            	throw handleSocketTimeoutException("renamemem", resourceRenameList, hostURI, se);
		            }
		            catch (Exception exception)
		            {
		            	// Non-ECC failures default to return code 16. The message key is used
		            	// exactly as spelled here, so it must match the message catalogue entry.
		            	int rc = 16;
		                String reason = null;
		                String[] msgArgs = null;
		                if(exception instanceof EccException)
		                {
		                	EccException eccException = (EccException)exception;
		                	rc = eccException.getReturnCode();
		                	reason = eccException.getMessageKey();
		                	msgArgs = eccException.getMessageArgs();
		                }
		                else
		                {
		                	msgArgs = new String[2];
		                	msgArgs[0] = hostURI.getHostNameURIAsString();
		                	msgArgs[1] = exception.getMessage();
		                	reason = "hostservices_resourcerename_excetpion";
		                }
		                
		              // Create error messages for each resource
		              Set<String> memberNameKeys = memList.keySet();
		              for (String memberName : memberNameKeys)
		              {
		                String resourceRenameKey = pdsName.getKey() + "(" + memberName + ")";
		                renameResource = pdsList.get(resourceRenameKey);
		                
		                //Replace a host URI argument with the resource name
		                if(msgArgs != null && msgArgs.length == 2 && msgArgs[0].startsWith("hci://"))
		                {
		                	msgArgs[0] = resourceRenameKey;
		                }

		                if (renameResource != null)
		                {
		                  HostServicesMessage hostMessage = null;
		                  hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
		                  renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                }
		              }
		            }

		          }
		        }
		      } // - Processing loadlibs or pdsmember

		      if (!datasetList.isEmpty())
		      {
		        // All datasets are sent in a single request keyed by current name; results come
		        // back per dataset.
		        TreeMap<String, String> renameList = new TreeMap<String, String>();
		        Collection<HostServicesResourceRename> renameValues = datasetList.values();
		        for (HostServicesResourceRename renameEntry : renameValues)
		        {
		          renameList.put(renameEntry.getResourcename(), renameEntry.getResourcenewname());
		        }
		        
		        try
		        {
		          // Rename all datasets
		          HashMap<String, Results> datasetRenameResults = null;

		          logger.debug("renameResources - Renaming datasets");
		          RenameDs renameResponses = cssCommandSet.renameDatasets(renameList);
		          if(renameResponses != null)
		          {
		        	  datasetRenameResults = renameResponses.getResults();
		          }
		          
		          if (datasetRenameResults != null)
		          {
		            Set<Map.Entry<String, Results>> keySet = datasetRenameResults.entrySet();
		            for (Map.Entry<String, Results> key : keySet)
		            {
		              Results renameResult = key.getValue();
		              int rc = renameResult.getReturnCode();
		              String reason = renameResult.getReasonCode();

		              // Dataset results are looked up by the result map's key in datasetList,
		              // which is keyed by the decoded URI. The rename request itself was keyed by
		              // getResourcename(), so the two names must agree for a response to be set.
		              renameResource = datasetList.get(key.getKey());
		              if (renameResource != null)
		              {
		                if (rc == 0)
		                {
		                  String msgArgs[] = new String[1];
		                  // The success message uses the new name reported by the host, whereas
		                  // the member path uses the requested new name.
		                  msgArgs[0] = renameResult.getNewName();

		                  HostServicesMessage hostMessage = null;
		                  hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_renamed",
		                      msgArgs);
		                  renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		                }
		                else
		                {
		                  EnqOwners enqOwners = renameResult.getEnqOwners();

		                  String msgArgs[] = new String[2];
		                  msgArgs[0] = renameResult.getName();
		                  msgArgs[1] = renameResult.getNewName();

		                  // Add user and system id in error message if it is an enqueue or locked error
		                  HostServicesMessage hostMessage = null;
		                  hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
		                  // Only return code 556 with reason 000400FF gets the enqueue details.
		                  // The user id and system id are added only when there is exactly one
		                  // owner. Otherwise the key gets "_1", as in the member path.
		                  if (rc == 556 && "000400FF".equals(reason))
		                  {
		                	  boolean noEnqueue = true;
		                	  MessageArgs messageArgs = new MessageArgs(new String[0]);
		                	  messageArgs.addArray(msgArgs);
		                	  if (enqOwners != null)
			                  {
		                		  int nOwners = enqOwners.size();
				                  if (nOwners  == 1)
				                  {
				                	  EnqOwner enqOwner = enqOwners.getFirst(); 
				                	  if ( enqOwner != null)
				                	  {
				                		  noEnqueue = false;
				            	          String userId = getJobUserId(enqOwner, hostURI);
				                		  messageArgs.add(userId);
				                		  messageArgs.add(enqOwner.getSystemID());
				                	  }
				                  }  
				              }
		                	  
		                	  if (noEnqueue)
		                	  {
		                		  reason = reason + "_1";
		                	  }
		                	  hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, messageArgs.toArray());
		                  }
		                  HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);
		                  setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
		                  renameResource.setResponse(hsResp);
		                }
		              }
		            }

		          }
		          else
		          {

		            // No results: report an error for each dataset
		            Set<Map.Entry<String, HostServicesResourceRename>> keySet = datasetList.entrySet();
		            for (Map.Entry<String, HostServicesResourceRename> key : keySet)
		            {
		              renameResource = key.getValue();
		              if (renameResource != null)
		              {
		                String msgArgs[] = new String[2];
		                msgArgs[0] = renameResource.getResourcename();
		                msgArgs[1] = renameResource.getResourcenewname();

		                HostServicesMessage hostMessage = null;
		                hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
		                    "hostservices_resourcerename_error", msgArgs);
		                renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		              }
		            }
		          }

		        }
		        catch (SocketTimeoutException se)
		        { 
		        	//Clear references so objects can be gc'd
		        	datasetList = null;
		        	renameResource = null;
		        	throw handleSocketTimeoutException("rename", resourceRenameList, hostURI, se);
		        }
		        catch (Exception exception)
		        {
		        	// As in the member path, return code 16 and the same message key apply when
		        	// the failure is not an EccException.
		        	int rc = 16;
		            String reason = null;
		            String[] msgArgs = null;
		            if(exception instanceof EccException)
		            {
		            	EccException eccException = (EccException)exception;
		            	rc = eccException.getReturnCode();
		            	reason = eccException.getMessageKey();
		            	msgArgs = eccException.getMessageArgs();
		            }
		            else
		            {
		            	msgArgs = new String[2];
		            	msgArgs[0] = hostURI.getHostNameURIAsString();
		            	msgArgs[1] = exception.getMessage();
		            	reason = "hostservices_resourcerename_excetpion";
		            }
		          // Create error messages for each resource
		          Set<Map.Entry<String, HostServicesResourceRename>> keySet = datasetList.entrySet();
		          for (Map.Entry<String, HostServicesResourceRename> key : keySet)
		          {
		            renameResource = key.getValue();
		            if(msgArgs != null)
		            {
		            	msgArgs[0] = renameResource.getResourcename();
		            }
		            
		            if (renameResource != null)
		            {
		            	HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason,
		                    msgArgs);
		              renameResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
		            }
		          }
		        }

		      }

	    }
	    catch (OutOfMemoryError e)
	    {
	    	String command = "rename";
	    	if(member)
	    	{
	    		command = "renamemem";
	    	}
	       	throw handleOutOfMemoryException(command,renameResource,hostURI,e);
	    }
	    catch (HostServicesCoreException e)
	    {
	      throw e;
	    }
	    catch(EccException ecc)
	    {
	    	throw MainframeUtils.toHostServicesCoreException(ecc);
	    }
	    catch (Exception exception)
	    {
	      String[] msgArgs = new String[]
	      { hostURI.getHostNameURIAsString(), exception.getMessage() };
	      throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcerename_excetpion", msgArgs);
	    }

	  }
	  
	  /**
	   * Recalls the specified resource
	   * 
	   * @param hostURI
	   *            IHostURI object for the target host
	   * @param commandProviderKey
	   *            System key for the command provider
	   * @param userAccessToken
	   *            User token for accessing the ECC web services
	   * @param hostResourceURI
	   *            IHostResourceURI object for the resource to run the command on
	   * @return message indicating the result of the recall
	   * @throws HostServicesCoreException
	   */
	  public HostServicesMessage recallResource(IHostURI hostURI, String commandProviderKey, String userAccessToken,
			      IHostResourceURI hostResourceURI) throws HostServicesCoreException
			  {
			    Recall recallResp = null;
			    HostServicesMessage hostMessage = null;
			    String msgArgs[] = null;
			    
			    String fileName = hostResourceURI.toString();
			    fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
			    if (fileName.startsWith("file:///"))
			    {
			      fileName = fileName.substring("file:///".length());
			    }
			    
			    logger.debug("RECALLRESOURCE: FileName: " + fileName);
			    
			    try {
			    	HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			    	CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
			    
			        recallResp = cssCommandSet.recall(fileName);
			        msgArgs = new String[1];
			        msgArgs[0] = fileName;
			        
			        // A non-zero return code is not thrown. The caller gets a warning with the
			        // same message key as a successful recall.
			        if (recallResp.getReturnCode() == 0)
			        {
			          hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resourcerecalled",
			              msgArgs);
			          
			        }
			        else
			        {
			          hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
			              "hostservices_resourcerecalled", msgArgs);
			        }
			    } 
			    catch (OutOfMemoryError e)
			    {
			    	// recallResp is still null when the error occurs before the recall returns.
			    	throw handleOutOfMemoryException("recall",recallResp,fileName,hostURI,e);
			    }
			    catch (SocketTimeoutException se)
			    {
			    	throw handleSocketTimeoutException("recall",recallResp,fileName,hostURI,se);
			    }
			    catch (HostServicesCoreException e)
			    {
			      throw e;
			    }
			    catch(EccException ecc)
			    {
			    	throw MainframeUtils.toHostServicesCoreException(ecc);
			    }
			    catch (Exception exception)
			    {
			      // The message arguments are the file name, the host name and the exception text,
			      // in that order.
			      msgArgs = new String[3];
			      msgArgs[0] = fileName;
			      msgArgs[1] = hostURI.getHostNameURIAsString();
			      msgArgs[2] = exception.getMessage();
			      
			      throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcerecall_exception",
			          msgArgs);
			    }

			    return hostMessage;
			  }

	  /**
	   * Releases the specified resource. 
	   * 
	   * @param hostURI
	   *            IHostURI object for the target host
	   * @param commandProviderKey
	   *            System key for the command provider
	   * @param userAccessToken
	   *            User token for accessing the ECC web services
	   * @param hostResourceURI
	   *            IHostResourceURI object for the resource to release
	   * @param lockKey
	   *            key of the lock to release
	   * @param providerParmObject
	   *            provider specific parameter
	   * @return message indicating the resource was unlocked, or null if nothing was released
	   * @throws HostServicesCoreException
	   * 
	   */

	  public HostServicesMessage releaseResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken,
			      IHostResourceURI hostResourceURI, String lockKey, Object providerParmObject) throws HostServicesCoreException
			  {
			    Release releaseResponse = null;
			    HostServicesMessage returnResult = null;
			    String msgArgs[] = null;
			    HostServicesCoreException serverException = null;

			    try
			    {
			      // Only file:/// resource URIs are released
			      String fileName = hostResourceURI.toString();
			      // Other URIs make no host call, and the method then returns null.
			      if (fileName.startsWith("file:///"))
			      {
			    	  HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
				      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
					 
				      // The release is identified by lockKey alone; the resource URI only appears
				      // in the message.
				      releaseResponse = cssCommandSet.release(lockKey);

				      msgArgs = new String[1];
				      msgArgs[0] = hostResourceURI.toString();
				      if (releaseResponse.getReturnCode() == 0)
				      {
				    	  returnResult = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_unlocked", msgArgs);
				      } 
				      else
				      {
				    	  // A failed release is not thrown here. It is kept and thrown after the
				    	  // try block, so the catch clauses below never see it.
				    	  serverException = HostServicesCoreUtilities.createHostServicesCoreException(releaseResponse.getReturnCode(),
						  releaseResponse.getReasonCode(),
						  new String[] {});
				      }
				      
			      }
			    }
			    catch (OutOfMemoryError e)
			    {
			    	throw handleOutOfMemoryException("release",releaseResponse,hostURI,e);
			    }
			    catch (SocketTimeoutException se)
			    {
			    	throw handleSocketTimeoutException("release",releaseResponse,hostURI,se);
			    }
			    catch (HostServicesCoreException e)
			    {
			      throw e;
			    }
			    catch(EccException ecc)
			    {
			    	throw MainframeUtils.toHostServicesCoreException(ecc);
			    }
			    catch (Exception e)
			    {
			      msgArgs = new String[2];
			      msgArgs[0] = hostResourceURI.toString();
			      msgArgs[1] = e.getMessage();

			      // Unexpected exceptions are likewise deferred and thrown as an unlock exception
			      // naming the resource.
			      serverException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourceunlock_exception",
			          msgArgs);
			    }

			    // At most one of returnResult and serverException is set. When neither is set,
			    // null is returned.
			    if (serverException != null)
			    {
			      throw serverException;
			    }

			    return returnResult;
			  }





}
