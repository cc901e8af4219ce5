package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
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

	@AfterEach
	void unbind()
	{
		new HostManagerEx()
		{
			{
				unbindAPIService(null);
			}
		};
	}

	private static Text text(Control control)
	{
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				Text text = text(child);
				if (text != null)
					return text;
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
}
