/*
 * Declares the resource commands a host-services provider carries out on a host. They cover
 * listing, reading, saving, locking, creating, renaming, deleting, cataloguing and moving
 * resources, along with host and resource properties, traces and version checks. Nearly every
 * method picks its target and identity from a host URI, a system ID and a user ID. Results come
 * back as the generated message, response or data types imported here, and failures surface as
 * HostServicesCoreException. processResourceCommand is the only method that may also throw
 * SocketTimeoutException.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesData;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * IHostServicesCommands extends this together with IHostServicesHostProviderBase, so any
 * implementation of that interface must supply these commands too.
 */
public interface IHostServicesCommandProvider
{
  /**
   * Returns a Vector rather than a List. The name and type filters are plain strings, and options
   * is an untyped Object whose accepted shape is left to the implementation.
   */
  Vector<HostServicesResource> listResources(IHostURI hostUri, String systemId, String userId, String name, String type, Object options)
    throws HostServicesCoreException;
  /**
   * Takes HostServicesResourceAction items, the same element type lockUnlockDDIOResources uses. It
   * returns nothing, so success shows only as the absence of an exception.
   */
  void deleteResources(IHostURI hostUri, String systemId, String userId, List<HostServicesResourceAction> resources)
    throws HostServicesCoreException;
  /**
   * Takes the dataset names as an ArrayList, not a List, and answers with a Properties object.
   */
  Properties validateDatasets(IHostURI hostUri, String systemId, String userId, ArrayList<String> datasets)
    throws HostServicesCoreException;
  /**
   * Takes two name lists, libraryList and sourcePathList, and returns a single
   * HostServicesCopybookResponse covering both.
   */
  HostServicesCopybookResponse locateCopybooks(IHostURI hostUri, String systemId, String userId, List<String> libraryList, List<String>sourcePathList)
    throws HostServicesCoreException;
  Properties importISPFvariables(IHostURI hostUri, String systemId, String userId)
    throws HostServicesCoreException;
  /**
   * Like deleteResources, it returns nothing; each HostServicesResourceRename item describes one
   * rename.
   */
  void renameResources(IHostURI hostUri, String systemId, String userId, List<HostServicesResourceRename> resources)
    throws HostServicesCoreException;
  /**
   * Options for the read come packed in HostServicesLoadResourceDataParms.
   * loadResourceDataByProperty below takes the same kind of request but with Properties instead.
   */
  HostServicesResourceData loadResourceData(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, HostServicesLoadResourceDataParms parms)
    throws HostServicesCoreException;
  HostServicesResourceData loadResourceDataByProperty(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, Properties properties)
    throws HostServicesCoreException;
  /**
   * Overload of the save below without its trailing lockResource flag.
   */
  HostServicesResourceData saveResourceData(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, 
    HostServicesSaveResourceData srd, boolean retrieveResponse, Object options) 
    throws HostServicesCoreException;
  /**
   * The same save as above with an extra lockResource flag.
   */
  HostServicesResourceData saveResourceData(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, 
      HostServicesSaveResourceData srd, boolean retrieveResponse, Object options, boolean lockResource) 
      throws HostServicesCoreException;
  /**
   * A lock request for one resource whose outcome comes back as a HostServicesMessage rather than
   * resource data.
   */
  HostServicesMessage getLock(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, HostServicesData retrieveResponse) 
      throws HostServicesCoreException;
  /**
   * Save-as variant that takes neither a retrieveResponse nor a lock flag and always declares a
   * HostServicesResourceData result.
   */
  HostServicesResourceData saveResourceDataAs(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, 
    HostServicesSaveResourceData srd, Object options)
    throws HostServicesCoreException;
  /**
   * Takes the lock identifier as a String, together with an untyped options object.
   */
  HostServicesMessage releaseResourceData(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, String lockId, Object options)
    throws HostServicesCoreException;
  HostServicesMessage recallResource(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri)
    throws HostServicesCoreException;
  HostServicesMessage alterGdgBaseResource(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, Object options)
    throws HostServicesCoreException;
  HostServicesMessage compressResource(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri)
    throws HostServicesCoreException;
  HostServicesMessage createResource(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, Object options)
    throws HostServicesCoreException;
  HostServicesMessage catalogResource(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, String volume) 
    throws HostServicesCoreException;
  /**
   * The started task is addressed by the stc and stcId strings; ceaseTcb below addresses its
   * target by a tcbAddress string instead.
   */
  HostServicesMessage cease(IHostURI hostUri, String systemId, String userId, String stc, String stcId) 
    throws HostServicesCoreException;
  HostServicesMessage ceaseTcb(IHostURI hostUri, String systemId, String userId, String tcbAddress) 
    throws HostServicesCoreException;
  /**
   * Takes an array of filter strings and returns one response list for all of them.
   */
  HostServicesUncatalogResponseList uncatalogResources(IHostURI hostUri, String systemId, String userId, String [] filters) 
    throws HostServicesCoreException;
  /**
   * Options for the datasets arrive as Properties; the result is a single HostServicesMessage.
   */
  HostServicesMessage createDDIODatasets(IHostURI hostUri, String systemId, String userId, Properties properties) 
      throws HostServicesCoreException;;
  /**
   * One method serves both directions, with the lockResources flag choosing between lock and
   * unlock for the items in resourcesToSet.
   */
  void lockUnlockDDIOResources(IHostURI hostUri, String systemId, String userId, List<HostServicesResourceAction> resourcesToSet, boolean lockResources) 
    throws HostServicesCoreException;
  Properties retrieveHostProperties(IHostURI hostUri, String systemId, String userId) 
    throws HostServicesCoreException;
  Properties retrieveResourceProperties(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri) 
      throws HostServicesCoreException;
  /**
   * Takes no user ID for the target side, only a target host URI and system ID. The
   * HostServicesMoveCopy object carries the request, and the boolean carries the outcome.
   */
  boolean moveCopyResources(IHostURI sourceHostUri, String sourceSystemId, String sourceUserId, IHostURI targetHostUri, String targetSystemId, HostServicesMoveCopy mvc) 
    throws HostServicesCoreException;
  /**
   * Sends a command given as XML text.
   */
  HostServicesResponse processResourceCommand(IHostURI hostUri, String systemId, String userId, String commandXml, Object options)
      throws HostServicesCoreException, SocketTimeoutException;
  HostServicesResource getResource(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, Object options)
      throws HostServicesCoreException;
  /**
   * Compatibility details come back as a list of HostServicesVersionMessage entries.
   */
  List<HostServicesVersionMessage> checkVersionCompatibility(IHostURI hostUri, String systemId, String userId, Properties properties)
      throws HostServicesCoreException;
  /**
   * maxNumberOfEntries caps how many trace entries are requested.
   */
  HostServicesTpTrace retrieveTpTrace(IHostURI hostUri, String systemId, String userId, int maxNumberOfEntries) 
    throws HostServicesCoreException;
  /**
   * Fetches an extended trace for the given tp string, whereas retrieveTpTrace is bounded by an
   * entry count.
   */
  HostServicesTpExtTrace retrieveTpExtTrace(IHostURI hostUri, String systemId, String userId, String tp) 
    throws HostServicesCoreException;
  HostServicesMessage changePermissions(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, Properties properties) 
      throws HostServicesCoreException;
  /**
   * Answers with a plain boolean instead of a message object.
   */
  boolean checkResourceExists(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri) 
      throws HostServicesCoreException;
  /**
   * The target encoding is passed as a String named fileEncoding.
   */
  HostServicesMessage changeEncoding(IHostURI hostUri, String systemId, String userId, IHostResourceURI resourceUri, String fileEncoding) throws HostServicesCoreException;
}
