package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.AllocDs;
import com.elnetec.ecc.css.api.services.Alter;
import com.elnetec.ecc.css.api.services.Define;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.Properties;
import org.apache.commons.lang.BooleanUtils;

public class MainframeCommandProvider extends HostServicesCommandProvider

{
	@Override
	public HostServicesMessage createResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Object createParmObject) throws HostServicesCoreException
	{
		HostServicesMessage hostMessage = null;
		String dsType = null;
		Properties properties = null;
		// A non-Properties argument leaves properties and dsType null, so the request goes to
		// plain dataset allocation, whose property lookups then fail and surface through the
		// catch-all below.
		if (createParmObject instanceof Properties)
		{
			properties = (Properties)createParmObject;
			dsType = properties.getProperty("dstype");
		}
		try
		{
			// The match on "dstype" is case-sensitive: "vsam" or "gdg" fall through to ordinary
			// dataset allocation.
			if ("VSAM".equals(dsType))
			{
				hostMessage = createVSAMResource(hostURI, commandProviderKey, userAccessToken, hostResourceURI, properties);					
			}
			else if ("GDG".equals(dsType))
			{
				hostMessage = defineGdgBaseResource(hostURI, commandProviderKey, userAccessToken, hostResourceURI, properties);					
			}
			else
			{
				hostMessage = createDatasetResource(hostURI, commandProviderKey, userAccessToken, hostResourceURI, properties);					
			}
			return hostMessage;
		} 
		catch (HostServicesCoreException e)
		{
			// just re-throw
			throw e;
		}
		catch (EccException e) 
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		}
		catch (Exception e) 
		{
			String reason;
			// Only the GDG path gets its own reason key; VSAM failures share the dataset-allocate
			// key.
			if ("GDG".equals(dsType))
			{
				reason = "hostservices_gdgbasedefine_exception";					
			}
			else
			{
				reason = "hostservices_datasetallocate_exception";					
			}
			String[] msgArgs = {hostResourceURI.getResourceName(), hostURI.getHostNameAuthority(), e.getMessage()};
			throw HostServicesCoreUtilities.createHostServicesCoreException(reason, msgArgs);
		}
	}

	/**
	 * Each setting has two accepted keys. The second key is checked after the first, so when both
	 * are present the second key wins. Absent keys leave the AllocDs default untouched.
	 */
	private HostServicesMessage createDatasetResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Properties properties) throws Exception
	{
		HostServicesMessage		hostMessage = null;
		AllocDs  				allocResp = null;
		AllocDs 				allocRequest = null;
		// Stays "unidentified" for the error handlers if the failure comes before the name is
		// read.
		String					dsn = "unidentified";

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			allocRequest = new AllocDs();
			dsn = properties.getProperty("userdsn");
			allocRequest.setUserDSN(dsn);
			if (properties.getProperty("space") != null)
			{
		    	allocRequest.setSpace(properties.getProperty("space"));
			}
			if (properties.getProperty("AllocationType") != null)
			{
		    	allocRequest.setSpace(properties.getProperty("AllocationType"));
			}

			if (properties.getProperty("primary") != null)
			{
		    	// Integer.valueOf throws NumberFormatException on blank or non-numeric text, which
		    	// aborts the allocation.
		    	allocRequest.setPrimary(Integer.valueOf(properties.getProperty("primary")));
			}
			if (properties.getProperty("FirstExtentUnits") != null)
			{
		    	allocRequest.setPrimary(Integer.valueOf(properties.getProperty("FirstExtentUnits")));
			}
			if (properties.getProperty("secondary") != null)
			{
		    	allocRequest.setSecondary(Integer.valueOf(properties.getProperty("secondary")));
			}
			if (properties.getProperty("SecondExtentUnits") != null)
			{
		    	allocRequest.setSecondary(Integer.valueOf(properties.getProperty("SecondExtentUnits")));
			}
			if (properties.getProperty("dirblks") != null)
			{
		    	allocRequest.setDirBlks(Integer.valueOf(properties.getProperty("dirblks")));
			}
			if (properties.getProperty("MaxDirectoryBlocks") != null)
			{
		    	allocRequest.setDirBlks(Integer.valueOf(properties.getProperty("MaxDirectoryBlocks")));
			}
			if (properties.getProperty("recfm") != null)
			{
		    	allocRequest.setRecFM(properties.getProperty("recfm"));
			}
			if (properties.getProperty("RecordFormat") != null)
			{
		    	allocRequest.setRecFM(properties.getProperty("RecordFormat"));
			}
			if (properties.getProperty("lrecl") != null)
			{
		    	allocRequest.setLRecL(Integer.valueOf(properties.getProperty("lrecl")));
			}
			if (properties.getProperty("LogicalRecordLength") != null)
			{
		    	allocRequest.setLRecL(Integer.valueOf(properties.getProperty("LogicalRecordLength")));
			}
			if (properties.getProperty("blksize") != null)
			{
		    	allocRequest.setBlkSize(Integer.valueOf(properties.getProperty("blksize")));
			}
			if (properties.getProperty("BlockSize") != null)
			{
		    	allocRequest.setBlkSize(Integer.valueOf(properties.getProperty("BlockSize")));
			}
			// The lowercase "dstype" that chose the branch in createResource is sent here too, but
			// "DSType" overrides it.
			if (properties.getProperty("dstype") != null)
			{
		    	allocRequest.setDSType(properties.getProperty("dstype"));
			}
			if (properties.getProperty("DSType") != null)
			{
		    	allocRequest.setDSType(properties.getProperty("DSType"));
			}
			if (properties.getProperty("mngclass") != null)
			{
		    	allocRequest.setMngClass(properties.getProperty("mngclass"));
			}
			if (properties.getProperty("ManagementClass") != null)
			{
		    	allocRequest.setMngClass(properties.getProperty("ManagementClass"));
			}
			if (properties.getProperty("stgclass") != null)
			{
		    	allocRequest.setStgClass(properties.getProperty("stgclass"));
			}
			if (properties.getProperty("StorageClass") != null)
			{
		    	allocRequest.setStgClass(properties.getProperty("StorageClass"));
			}
			if (properties.getProperty("dataclass") != null)
			{
		    	allocRequest.setDataClass(properties.getProperty("dataclass"));
			}
			if (properties.getProperty("dclass") != null)
			{
		    	allocRequest.setDataClass(properties.getProperty("dclass"));
			}
			if (properties.getProperty("volume") != null)
			{
		    	allocRequest.setVolume(properties.getProperty("volume"));
			}
			if (properties.getProperty("VolumeSerial") != null)
			{
		    	allocRequest.setVolume(properties.getProperty("VolumeSerial"));
			}
			if (properties.getProperty("unitname") != null)
			{
		    	allocRequest.setUnitName(properties.getProperty("unitname"));
			}
			if (properties.getProperty("expdate") != null)
			{
		    	allocRequest.setExpDate(properties.getProperty("expdate"));
			}
			if (properties.getProperty("ExpirationDate") != null)
			{
		    	allocRequest.setExpDate(properties.getProperty("ExpirationDate"));
			}
			if (properties.getProperty("encryptkey") != null)
			{
				// The key is dropped without notice when the connection does not support
				// encryption, and the allocation still goes ahead.
				if (hciSystem.getHCIConnection().isEncryptionSupported())
				{
					allocRequest.setEncryptkey(properties.getProperty("encryptkey"));
				}
			}

			allocResp = cssCommandSet.allocateDataset(allocRequest);
	    	// When the host returns a generation data set name, the message reports that name
	    	// instead of the requested one.
	    	if (allocResp.getGdsName() != null)
	    	{
				dsn = allocResp.getGdsName();
	    	}
	    	String[] msgArgs = {dsn, hostURI.getHostNameAuthority()};
			// A nonzero return code still yields a message, as a warning rather than a failure.
			if (allocResp.getReturnCode() == 0)
			{
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_datasetallocated", msgArgs);					
			}
			else
			{
				hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_datasetallocated", msgArgs);					
			}
			return hostMessage;
		}
		catch (OutOfMemoryError e)
		{
			// allocResp is still null here unless the command itself returned.
			throw handleOutOfMemoryException("allocds", allocResp, dsn, hostURI, e);
		} 
		catch (SocketTimeoutException se) {
			throw handleSocketTimeoutException("allocds", allocResp, dsn, hostURI, se);
		}
	}
	/**
	 * Unlike alter, this sets the owner even when "GdgOwner" is absent, passing null to the
	 * request.
	 */
	private HostServicesMessage defineGdgBaseResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Properties properties) throws Exception
	{
		HostServicesMessage		hostMessage = null;
		Define  				defineResp = null;
		Define 					defineRequest = null;
		String					gdgName = "unidentified";

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			// build the define request from the parameters
			defineRequest = new Define();
			gdgName = properties.getProperty("GdgName");
			defineRequest.setName(gdgName);
			final String gdgOwner = properties.getProperty("GdgOwner");
			defineRequest.setOwner(gdgOwner);
			// "GdgLimit" is required: a missing or non-numeric value throws NumberFormatException
			// before anything is sent.
			defineRequest.setLimit(Integer.valueOf(properties.getProperty("GdgLimit")));
			final String gdgEmptyFlag = properties.getProperty("GdgEmptyFlag");
			if (gdgEmptyFlag != null)
			{
				// BooleanUtils.toBoolean treats "true", "on", "yes" and "y" in any case as true
				// and everything else as false, so "1" means false.
				defineRequest.setEmptyFlag(BooleanUtils.toBoolean(gdgEmptyFlag));
			}
			final String gdgFifoFlag = properties.getProperty("GdgFifoFlag");
			if (gdgFifoFlag != null)
			{
				defineRequest.setFifoFlag(BooleanUtils.toBoolean(gdgFifoFlag));
			}
			final String gdgScratchFlag = properties.getProperty("GdgScratchFlag");
			if (gdgScratchFlag != null)
			{
				defineRequest.setScratchFlag(BooleanUtils.toBoolean(gdgScratchFlag));
			}
			final String gdgExtendedFlag = properties.getProperty("GdgExtendedFlag");
			if (gdgExtendedFlag != null)
			{
				defineRequest.setExtendedFlag(BooleanUtils.toBoolean(gdgExtendedFlag));
			}
			final String gdgPurgeFlag = properties.getProperty("GdgPurgeFlag");
			if (gdgPurgeFlag != null)
			{
				defineRequest.setPurgeFlag(BooleanUtils.toBoolean(gdgPurgeFlag));
			}
			defineResp = cssCommandSet.defineGdg(defineRequest);
			// A nonzero return code leaves hostMessage null, so the caller receives null rather
			// than a warning.
			if (defineResp.getReturnCode() == 0)
			{
				final String[] msgArgs = {defineRequest.getName(), hostURI.getHostNameAuthority()};
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_dgdbasedefined", msgArgs);			
			}
			return hostMessage;
		}
		catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("gdgdefine", defineResp, gdgName, hostURI, e);
		}
		catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("gdgdefine", defineResp, gdgName, hostURI, e);
		}
	}

	/**
	 * This is the only public entry point for altering a GDG base. It does its own exception
	 * translation, mirroring createResource.
	 */
	public HostServicesMessage alterGdgBaseResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, Object createParmObject) throws HostServicesCoreException
	{
		HostServicesMessage		hostMessage = null;
		Alter  					alterResp = null;
		Alter					alterRequest = null;
		String					gdgName = "unidentified";
		Properties 				properties = null;
		// A non-Properties argument leaves properties null, and the first lookup then fails into
		// the Exception catch below.
		if (createParmObject instanceof Properties)
		{
			properties = (Properties)createParmObject;
		}

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());

			// build the alter request from the parameters
			alterRequest = new Alter();
			gdgName = properties.getProperty("GdgName");
			alterRequest.setName(gdgName);
			final String gdgOwner = properties.getProperty("GdgOwner");
			// Owner is changed only when supplied. Every flag likewise stays at the Alter default
			// when its key is absent.
			if (gdgOwner != null)
			{
				alterRequest.setOwner(gdgOwner);					
			}
			// The limit is always sent, so "GdgLimit" is mandatory even when only a flag is being
			// changed.
			alterRequest.setLimit(Integer.valueOf(properties.getProperty("GdgLimit")));
			final String gdgEmptyFlag = properties.getProperty("GdgEmptyFlag");
			if (gdgEmptyFlag != null)
			{
				alterRequest.setEmptyFlag(BooleanUtils.toBoolean(gdgEmptyFlag));
			}
			final String gdgFifoFlag = properties.getProperty("GdgFifoFlag");
			if (gdgFifoFlag != null)
			{
				alterRequest.setFifoFlag(BooleanUtils.toBoolean(gdgFifoFlag));
			}
			final String gdgScratchFlag = properties.getProperty("GdgScratchFlag");
			if (gdgScratchFlag != null)
			{
				alterRequest.setScratchFlag(BooleanUtils.toBoolean(gdgScratchFlag));
			}
			final String gdgExtendedFlag = properties.getProperty("GdgExtendedFlag");
			if (gdgExtendedFlag != null)
			{
				alterRequest.setExtendedFlag(BooleanUtils.toBoolean(gdgExtendedFlag));
			}
			final String gdgPurgeFlag = properties.getProperty("GdgPurgeFlag");
			if (gdgPurgeFlag != null)
			{
				alterRequest.setPurgeFlag(BooleanUtils.toBoolean(gdgPurgeFlag));
			}

			alterResp = cssCommandSet.alterGdg(alterRequest);
			// As with define, a nonzero return code returns null instead of a message.
			if (alterResp.getReturnCode() == 0)
			{
				final String[] msgArgs = {alterRequest.getName(), hostURI.getHostNameAuthority()};
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_dgdbasealtered", msgArgs);			
			}
			return hostMessage;
		}
		catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("gdgalter", alterResp, gdgName, hostURI, e);
		}
		catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("gdgalter", alterResp, gdgName, hostURI, e);
		}
		catch (EccException e) 
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		}
		catch (Exception e) 
		{
			String reason = "hostservices_gdgbasealter_exception";					
			String[] msgArgs = {hostResourceURI.getResourceName(), hostURI.getHostNameAuthority(), e.getMessage()};
			throw HostServicesCoreUtilities.createHostServicesCoreException(reason, msgArgs);
		}
	}
}
