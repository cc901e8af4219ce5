/*
 * Runs ClipboardCopyAction on a selection of two data set nodes and reads both clipboard formats
 * back. The host and the resources are dynamic proxies built by proxy, which answer each call by
 * method name alone and return null for anything not listed. The test compares the
 * HostExplorerTransfer contents with the node keys that the HostExplorerManager singleton computes
 * for the same resources, and the text contents with the two names.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerTransfer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.workbench.ClipboardManager;

import java.lang.reflect.Proxy;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.TextTransfer;
import org.junit.jupiter.api.Test;

/**
 * Copy of Host Explorer resources (run under xvfb-run): the clipboard receives the data set names
 * as text and the resources' node keys in the Host Explorer format, which paste reads.
 */
public class ClipboardCopyActionTest
{
	/**
	 * Arguments are ignored, so a method returns the same value for any input. Unlisted methods
	 * return null, which only suits object return types, because a null result for a primitive
	 * return type throws at the call.
	 */
	private static <T> T proxy(Class<T> type, java.util.function.Function<String, Object> answers)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> answers.apply(method.getName())));
	}

	private static IHostResourceEx dataset(IHostEx host, String name) throws Exception
	{
		IHostResourceURI uri = HostResourceURI.createInstanceForDataset(name);
		// The URI is created once, outside the lambda, so every getHostResourceURI call returns
		// the same instance.
		return proxy(IHostResourceEx.class, m -> switch (m) {
			case "getName" -> name;
			case "getType" -> "SEQ";
			case "getHost" -> host;
			case "getHostResourceURI" -> uri;
			default -> null;
		});
	}

	@Test
	void copyPutsNamesAndKeysOnTheClipboard() throws Exception
	{
		IHostURI hostURI = HostURI.createInstanceForHCIHost("localhost", 16196);
		IHostEx host = proxy(IHostEx.class, m -> "getHostURI".equals(m) ? hostURI : null);
		IHostResourceEx first = dataset(host, "USER1.DATA");
		IHostResourceEx second = dataset(host, "USER1.CNTL");

		ClipboardCopyAction copy = new ClipboardCopyAction();
		copy.setSelection(new StructuredSelection(new Object[] { new HostServiceHostResourceNode(null, first),
				new HostServiceHostResourceNode(null, second) }));
		copy.run();

		HostExplorerManager manager = HostExplorerManager.getManager();
		// The keys come from the same manager singleton, and the array must list them in selection
		// order.
		assertArrayEquals(new String[] { manager.getNodeMapKey(first), manager.getNodeMapKey(second) },
				(String[]) ClipboardManager.getClipboard().getContents(HostExplorerTransfer.getInstance()));
		String text = (String) ClipboardManager.getClipboard().getContents(TextTransfer.getInstance());
		// Whitespace runs are collapsed before the comparison, so the test depends only on the
		// names and their order, not on the separator placed between them.
		assertEquals("USER1.DATA USER1.CNTL", text.replaceAll("\\s+", " "));
	}
}
