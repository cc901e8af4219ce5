package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Resource dialogs of the Host Explorer (run under xvfb-run), against a host and resources that
 * stand in for the client API: what a failed or repeated request leaves behind.
 */
class ResourceDialogsTest
{
	private static <T> T proxy(Class<T> type, InvocationHandler handler)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	/** Binds a host manager whose host, on any URI, is a z/OS host with code page 1047. */
	private static IHostURI bindHost() throws Exception
	{
		IHostURI hostURI = HostURI.createInstanceForHCIHost("localhost", 16196); //$NON-NLS-1$
		IZOSHostEx host = proxy(IZOSHostEx.class, (p, m, a) -> switch (m.getName()) {
			case "getHostURI" -> hostURI; //$NON-NLS-1$
			case "getCodePage" -> "1047"; //$NON-NLS-1$ //$NON-NLS-2$
			case "getOSName" -> "z/OS"; //$NON-NLS-1$ //$NON-NLS-2$
			default -> null;
		});
		IHostManagerEx manager = proxy(IHostManagerEx.class, (p, m, a) -> host);
		new HostManagerEx()
		{
			{
				bindAPIService(manager);
			}
		};
		return hostURI;
	}

	/** Binds a resource manager that records the new names of each rename request. */
	private static List<String> bindRenames()
	{
		List<String> renamed = new ArrayList<>();
		IHostResourceManagerEx manager = proxy(IHostResourceManagerEx.class, (p, m, a) -> {
			if (m.getName().equals("renameResources")) //$NON-NLS-1$
				for (Object rename : (List<?>) a[a.length - 1])
					renamed.add(((IHostResourceRenameEx) rename).getNewName());
			return null;
		});
		new HostResourceManagerEx()
		{
			{
				bindAPIService(manager);
			}
		};
		return renamed;
	}

	@AfterEach
	void unbind()
	{
		new HostManagerEx()
		{
			{
				unbindAPIService(null);
			}
		};
		new HostResourceManagerEx()
		{
			{
				unbindAPIService(null);
			}
		};
	}

	/** A member of USER1.SOURCE.COBOL under a node that holds the host. */
	private static ActionResourceNode member(IHostURI hostURI, String name)
	{
		IHostResourceEx member = proxy(IHostResourceEx.class, (p, m, a) -> switch (m.getName()) {
			case "getName" -> name; //$NON-NLS-1$
			case "getType" -> "PDSMEMBER"; //$NON-NLS-1$ //$NON-NLS-2$
			case "getProviderName" -> "ZOSFiles"; //$NON-NLS-1$ //$NON-NLS-2$
			case "getHostResourceURI" -> proxy(IHostResourceURI.class, (q, n, b) -> switch (n.getName()) { //$NON-NLS-1$
				case "toString", "getPath" -> "file:///USER1.SOURCE.COBOL(" + name + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				default -> null;
			});
			default -> null;
		});
		return new ActionResourceNode(new HostServiceHostResourceNode(new HostExplorerTreeNode(null, hostURI), member));
	}

	/** Types the name into the new-name cell of the row and presses Return, as a user does. */
	private static void typeNewName(Table table, int row, String name)
	{
		Event select = new Event();
		select.item = table.getItem(row);
		table.notifyListeners(SWT.Selection, select);
		Text editor = text(table);
		editor.setText(name);
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		enter.doit = true;
		editor.notifyListeners(SWT.Traverse, enter);
	}

	private static Text text(Control control)
	{
		return find(control, Text.class);
	}

	private static <T extends Control> T find(Control control, Class<T> type)
	{
		if (type.isInstance(control))
			return type.cast(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	void aFailedNewMemberLeavesTheDataSetAPds() throws Exception
	{
		Display.getDefault();
		// outside the platform the bundle images don't load; the dialog's icon stands in blank
		ElnetecImages.getInstance().getDescriptors().put("IMGDESC_NEW_DOCUMENT", ImageDescriptor.getMissingImageDescriptor()); //$NON-NLS-1$
		IHostURI hostURI = bindHost();
		Properties properties = new Properties();
		properties.setProperty("ResourceType", "PDS"); //$NON-NLS-1$ //$NON-NLS-2$
		IHostResourceEx dataset = proxy(IHostResourceEx.class, (p, m, a) -> switch (m.getName()) {
			case "getName" -> "USER1.TEST.COBOL"; //$NON-NLS-1$ //$NON-NLS-2$
			case "getType" -> properties.getProperty("ResourceType"); //$NON-NLS-1$ //$NON-NLS-2$
			case "setProperty" -> properties.setProperty((String) a[0], (String) a[1]) != null; //$NON-NLS-1$
			case "getHostResourceURI" -> proxy(IHostResourceURI.class, (q, n, b) -> n.getName().equals("toString") ? "file:///USER1.TEST.COBOL" : null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			case "saveResourceDataAs" -> throw HostServicesException.createInstance(760, "hostservices_hostresource_doesnot_exist", //$NON-NLS-1$ //$NON-NLS-2$
					new String[] { "USER1.TEST.COBOL(NEWMEM)" }); //$NON-NLS-1$
			default -> null;
		});
		HostServiceHostResourceNode node = new HostServiceHostResourceNode(new HostExplorerTreeNode(null, hostURI), dataset);

		NewMemberDialog dialog = new NewMemberDialog(node);
		dialog.create();
		text(dialog.getShell()).setText("NEWMEM"); //$NON-NLS-1$
		dialog.okPressed();

		// the save failed: the dialog stays open and the data set is a PDS again
		assertEquals("PDS", properties.getProperty("ResourceType")); //$NON-NLS-1$ //$NON-NLS-2$
		dialog.close();
	}

	@Test
	void aRenameChecksEveryNewNameAgainAfterAFailedCheck() throws Exception
	{
		Display display = Display.getDefault();
		if (ElnetecImages.HOSTEXPLORER_ICON == null)
			ElnetecImages.HOSTEXPLORER_ICON = new Image(display, 1, 1);
		IHostURI hostURI = bindHost();
		List<String> renamed = bindRenames();
		RenameResourceDialog dialog = new RenameResourceDialog(hostURI, List.of(member(hostURI, "ADDUP"), member(hostURI, "HELLO"))); //$NON-NLS-1$ //$NON-NLS-2$
		dialog.create();
		String invalid = ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_invalid_member_name, "1BAD"); //$NON-NLS-1$

		typeNewName(dialog.m_table, 0, "1BAD"); //$NON-NLS-1$
		dialog.actionPressed();
		assertEquals(invalid, dialog.getErrorMessage());
		// the user gives the other member a new name too and tries again
		typeNewName(dialog.m_table, 1, "HELLO3"); //$NON-NLS-1$
		dialog.actionPressed();

		assertEquals(invalid, dialog.getErrorMessage());
		assertEquals(List.of(), renamed);
		dialog.close();
	}

	@Test
	void anEndevorSignoutWithNoOwnerIsListed() throws Exception
	{
		Display display = Display.getDefault();
		if (ElnetecImages.HOSTEXPLORER_ICON == null)
			ElnetecImages.HOSTEXPLORER_ICON = new Image(display, 1, 1);
		Properties properties = new Properties();
		// environment, system, subsystem, type, stage, member, version, level and an empty owner
		properties.setProperty("ResourceName", "DEV,SAMPLE,SUB1,COBOL,1,HELLO,01,00,"); //$NON-NLS-1$ //$NON-NLS-2$
		IHostResourceEx element = proxy(IHostResourceEx.class, (p, m, a) -> switch (m.getName()) {
			case "getProviderName" -> "HostServicesEndevorCommandProvider"; //$NON-NLS-1$ //$NON-NLS-2$
			case "retrieveProperties" -> properties; //$NON-NLS-1$
			default -> null;
		});
		EndevorListSigninDetailsDialog dialog = new EndevorListSigninDetailsDialog();
		dialog.setResource(List.of(element));
		dialog.setBlockOnOpen(false);
		dialog.open();

		TableItem[] rows = find(dialog.getShell(), Table.class).getItems();
		assertEquals(1, rows.length);
		assertEquals("HELLO", rows[0].getText(1)); //$NON-NLS-1$
		assertEquals("", rows[0].getText(3)); //$NON-NLS-1$
		dialog.close();
	}
}
