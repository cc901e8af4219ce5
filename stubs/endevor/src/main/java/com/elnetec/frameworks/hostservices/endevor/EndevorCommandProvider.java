/*
 * Stand-in for the maker's Endevor command provider of the host services (command provider
 * HostServicesEndevorCommandProvider, type EndevorFiles, in the bundle
 * com.elnetec.frameworks.hostservices.endevor): the Endevor category of the Host Explorer and its
 * dialogs, over the mainframe client library's Endevor command set (the stand-in ENDEVORCommandSet)
 * on the "Endevor" started task of the user's connection.
 */
package com.elnetec.frameworks.hostservices.endevor;

import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.IEndevorService;
import com.elnetec.ecc.css.api.structures.EndElement;
import com.elnetec.ecc.css.api.structures.EndRequest;
import com.elnetec.ecc.css.api.structures.EndResults;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.server.core.ICommandProviderHandler;

/**
 * The Endevor command provider. An element is the resource <code>endv:///ENV/SYS/SUBSYS/TYPE/STAGE/ELEMENT</code>
 * of type <code>endevormember</code>, named <code>ELEMENT (VV.LL)</code>, with the properties the Host
 * Explorer reads (member, vv, ll, statements, memberdate, generatedate, signout). The command
 * (property <code>EndevorCommand</code>) and its options are the properties the dialogs send; the
 * lists of locations and sign-outs answer one resource per entry, named by the comma-separated
 * location (and, for sign-outs, element, version, level and owner). An Endevor API error answers
 * one resource with its codes and message (apiRC, apiRSN, apiMSG, cssreturncode).
 */
public class EndevorCommandProvider extends HostServicesCommandProvider
{
	static final String NAME = "HostServicesEndevorCommandProvider"; //$NON-NLS-1$
	private static final String SCHEME = "endv:///"; //$NON-NLS-1$
	private static final String COMMAND = "EndevorCommand"; //$NON-NLS-1$

	@Override
	protected void addCommandHandlers()
	{
		addCommandHandlerEntries(NAME);
	}

	/**
	 * Lists the elements a filter ENV.SYS.SUBSYS.TYPE.STAGE.ELEMENT selects or, with the property
	 * EndevorCommand, answers that command's list.
	 */
	@Override
	public Vector<HostServicesResource> listResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, String startLocation,
			String filter, Object providerParmObject) throws HostServicesCoreException
	{
		Properties properties = providerParmObject instanceof Properties ? (Properties) providerParmObject : new Properties();
		String command = properties.getProperty(COMMAND, "listelem"); //$NON-NLS-1$
		EndRequest request = properties.getProperty(COMMAND) == null ? request(String.valueOf(filter).split("\\.")) : request(properties); //$NON-NLS-1$
		IEndevorService answer = run(hostURI, userAccessToken, request, command, properties);
		Vector<HostServicesResource> resources = new Vector<HostServicesResource>();
		if (answer.getReturnCode() != 0)
		{
			resources.add(error(hostURI, command, request, answer));
			return resources;
		}
		for (Object object : answer.getResults().getObjects())
		{
			EndElement e = (EndElement) object;
			if ("listelem".equals(command)) //$NON-NLS-1$
			{
				resources.add(element(hostURI, e));
				continue;
			}
			String[] fields = "listsignin".equals(command) //$NON-NLS-1$
					? new String[] { e.getEndEnv(), e.getEndSystem(), e.getEndSubsys(), e.getEndType(), e.getEndStage(), e.getEndMember(), e.getEndVV(),
							e.getEndLL(), e.getEndSignout() }
					: new String[] { e.getEndEnv(), e.getEndSystem(), e.getEndSubsys(), e.getEndType(), e.getEndStage() };
			String[] path = new String[fields.length];
			for (int i = 0; i < fields.length; i++)
			{
				path[i] = fields[i] == null ? "-" : fields[i]; //$NON-NLS-1$
				fields[i] = fields[i] == null ? "" : fields[i]; //$NON-NLS-1$
			}
			resources.add(resource(hostURI, command + "/" + String.join("/", path), String.join(",", fields), command)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return resources;
	}

	/**
	 * Loads the text of an element (EndevorCommand display).
	 */
	@Override
	public HostServicesResourceData loadResourceDataByProperty(IHostURI hostURI, String commandProviderKey, String userAccessToken,
			IHostResourceURI resourceURI, Properties properties) throws HostServicesCoreException
	{
		EndRequest request = request(resourceURI.getResourceName().split("/")); //$NON-NLS-1$
		IEndevorService answer = run(hostURI, userAccessToken, request, properties.getProperty(COMMAND, "display"), properties); //$NON-NLS-1$
		EndResults results = answer.getResults();
		if (answer.getReturnCode() != 0)
		{
			String[] msgArgs = { results.getEndRC(), results.getEndRSN(), results.getEndMsg(), String.format("%04d", Integer.valueOf(answer.getReturnCode())), //$NON-NLS-1$
					resourceURI.getResourceName() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_endevorcommand_exception", msgArgs); //$NON-NLS-1$
		}
		HostServicesFileData fileData = new HostServicesFileData();
		HostServicesJAXBUtilities.getInstance().setResourceDataObject(fileData, ((EndElement) results.getObjects().get(0)).getDataInput());
		return HostServicesObjectFactory.createHostServicesResourceData("data", fileData); //$NON-NLS-1$
	}

	/**
	 * The command "endevor": sign-in, check-out, check-in and generate of an element, answering the
	 * element as it is now, or the API error.
	 */
	public static class Command implements ICommandProviderHandler
	{
		@Override
		public HostServicesResponse execute(IHostURI hostURI, String commandProvider, String userAccessToken, Object commandParms)
				throws HostServicesCoreException, SocketTimeoutException
		{
			Properties properties = (Properties) commandParms;
			String command = properties.getProperty(COMMAND);
			EndRequest request = request(properties);
			IEndevorService answer = run(hostURI, userAccessToken, request, command, properties);
			EndResults results = answer.getResults();
			HostServicesResource resource = answer.getReturnCode() != 0 ? error(hostURI, command, request, answer)
					: element(hostURI, (EndElement) results.getObjects().get(0));
			codes(resource, answer);
			HostServicesResponse response = new HostServicesResponse();
			response.setAny(resource);
			response.setRetCode(answer.getReturnCode());
			return response;
		}
	}

	private static EndRequest request(Properties p)
	{
		return request(p.getProperty("environment"), p.getProperty("system"), p.getProperty("subsystem"), p.getProperty("type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				p.getProperty("stage"), p.getProperty("member")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the request for environment, system, subsystem, type, stage and element (missing or
	 *         blank: "*")
	 */
	private static EndRequest request(String... location)
	{
		EndRequest request = new EndRequest();
		String[] parts = new String[6];
		for (int i = 0; i < parts.length; i++)
		{
			String part = i < location.length ? location[i] : null;
			parts[i] = part == null || part.trim().isEmpty() ? "*" : part.trim().toUpperCase(Locale.ROOT); //$NON-NLS-1$
		}
		request.setEndEnv(parts[0]);
		request.setEndSystem(parts[1]);
		request.setEndSubsys(parts[2]);
		request.setEndType(parts[3]);
		request.setEndStage(parts[4]);
		request.setEndMember(parts[5]);
		return request;
	}

	private static IEndevorService run(IHostURI hostURI, String userAccessToken, EndRequest request, String command, Properties options)
			throws HostServicesCoreException
	{
		try
		{
			return CommandSetFactory.getENDEVORCommandSet(
					HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken).getStartedTaskHCIComm("Endevor")) //$NON-NLS-1$
					.processCommand(request, command, options);
		} catch (EccException e)
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		}
	}

	private static HostServicesResource resource(IHostURI hostURI, String path, String name, String type) throws HostServicesCoreException
	{
		try
		{
			return HostServicesObjectFactory.createHostServicesResource(hostURI, NAME, HostResourceURI.createInstance(SCHEME + path), name, type, false);
		} catch (URISyntaxException e)
		{
			String[] msgArgs = { path, hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_properties_exception", msgArgs); //$NON-NLS-1$
		}
	}

	private static HostServicesResource element(IHostURI hostURI, EndElement e) throws HostServicesCoreException
	{
		String path = String.join("/", e.getEndEnv(), e.getEndSystem(), e.getEndSubsys(), e.getEndType(), e.getEndStage(), e.getEndMember()); //$NON-NLS-1$
		HostServicesResource resource = resource(hostURI, path, e.getEndMember() + " (" + e.getEndVV() + "." + e.getEndLL() + ")", "endevormember"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Properties p = resource.getResourceProperties();
		p.setProperty("member", e.getEndMember()); //$NON-NLS-1$
		p.setProperty("vv", e.getEndVV()); //$NON-NLS-1$
		p.setProperty("ll", e.getEndLL()); //$NON-NLS-1$
		p.setProperty("statements", e.getEndStatements()); //$NON-NLS-1$
		p.setProperty("memberdate", date(e.getEndMemdate() + e.getEndMemtime().substring(0, 6))); //$NON-NLS-1$
		p.setProperty("generatedate", e.getEndGenerated() == null ? "" : date(e.getEndGenerated())); //$NON-NLS-1$ //$NON-NLS-2$
		p.setProperty("signout", e.getEndSignout()); //$NON-NLS-1$
		return resource;
	}

	/**
	 * @return the time yyyyMMddHHmmss as the Host Explorer shows dates (yyyy MMM dd HH:mm:ss)
	 */
	private static String date(String time)
	{
		try
		{
			return new SimpleDateFormat("yyyy MMM dd HH:mm:ss", Locale.ENGLISH).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(time)); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (ParseException e)
		{
			return time;
		}
	}

	private static HostServicesResource error(IHostURI hostURI, String command, EndRequest r, IEndevorService answer) throws HostServicesCoreException
	{
		String path = String.join("/", command, r.getEndEnv(), r.getEndSystem(), r.getEndSubsys(), r.getEndType(), r.getEndStage(), r.getEndMember()); //$NON-NLS-1$
		HostServicesResource resource = resource(hostURI, path, answer.getResults().getEndMsg(), "endevorerror"); //$NON-NLS-1$
		codes(resource, answer);
		return resource;
	}

	private static void codes(HostServicesResource resource, IEndevorService answer)
	{
		Properties p = resource.getResourceProperties();
		p.setProperty("apiRC", answer.getResults().getEndRC()); //$NON-NLS-1$
		p.setProperty("apiRSN", answer.getResults().getEndRSN()); //$NON-NLS-1$
		p.setProperty("apiMSG", answer.getResults().getEndMsg()); //$NON-NLS-1$
		p.setProperty("cssreturncode", String.format("%04d", Integer.valueOf(answer.getReturnCode()))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
