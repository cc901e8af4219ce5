/*
 * Builds Host Explorer resource nodes over dynamic proxies that answer only the calls the testers
 * read, and hands them to each property tester inside a structured selection. The first two tests
 * need no bound services. The drop test binds a host manager before it builds any node and unbinds
 * it in a finally block, so no later test finds that host bound.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * Enablement of the resource commands by selection kind: New Member on one cached PDS that is not
 * an alias; Remove Filter and Allocate not on resources; a local file dropped on a folder filter.
 */
public class ResourceTestersTest
{
	/**
	 * Gives a node with no parent, whose resource answers with the name USER1.LIB and the given
	 * type, cache flag and alias flag; any other call returns null.
	 */
	private static HostServiceHostResourceNode node(String type, boolean cached, boolean alias)
	{
		IHostResourceEx resource = (IHostResourceEx) Proxy.newProxyInstance(IHostResourceEx.class.getClassLoader(),
				new Class<?>[] { IHostResourceEx.class }, (p, m, a) -> switch (m.getName()) {
					case "getName" -> "USER1.LIB";
					case "getType" -> type;
					case "hasCachedHostResource" -> cached;
					case "isAlias" -> alias;
					default -> null;
				});
		return new HostServiceHostResourceNode(null, resource);
	}

	private static boolean test(PropertyTester tester, Object... selected)
	{
		// Passes an empty property name and null args and expected value.
		return tester.test(new StructuredSelection(selected), "", null, null);
	}

	@Test
	void newMemberNeedsOneCachedPds()
	{
		PropertyTester newMember = new HostExplorerNewMemberPropertyTester();
		// The enabled case is one cached PDS that is not an alias; each later row changes just one
		// of these.
		assertTrue(test(newMember, node("PDS", true, false)));
		assertFalse(test(newMember, node("SEQ", true, false)));
		assertFalse(test(newMember, node("PDS", false, false)));
		assertFalse(test(newMember, node("PDS", true, true)));
		// Two qualifying nodes are refused, so the selection must hold exactly one.
		assertFalse(test(newMember, node("PDS", true, false), node("PDS", true, false)));
	}

	@Test
	void filterAndAllocateCommandsRefuseResources()
	{
		assertFalse(test(new HostExplorerRemoveFilterPropertyTester(), node("PDS", true, false)));
		// An empty selection is refused too.
		assertFalse(test(new HostExplorerRemoveFilterPropertyTester()));
		assertFalse(test(new HostExplorerAllocatePropertyTester(), node("PDS", true, false)));
	}

	/** A client object answering the named calls with the given values. */
	private static <T> T answering(Class<T> type, Map<String, Object> answers)
	{
		// Answers by method name alone and ignores the arguments; a name not in the map returns
		// null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> answers.get(m.getName())));
	}

	@Test
	void localFileDropsOnAFolderFilter() throws Exception
	{
		IHostURI hostURI = HostURI.createInstanceForFileSystemHost("localhost");
		IFileSystemHostEx host = answering(IFileSystemHostEx.class, Map.of("getHostURI", hostURI, "toString", "filesystem://localhost"));
		// Because the answers ignore arguments, getHost returns this file system host for any URI.
		new HostManagerEx() { { bindAPIService(answering(IHostManagerEx.class, Map.of("getHost", host))); } };
		try
		{
			HostServiceFilterNode folderFilter = new HostServiceFilterNode(new HostExplorerTreeNode(null, hostURI),
					answering(IHostFilter.class, Map.of("getText", "/tmp/work")));
			// The file's getHost and getHostURI point at the same host as the filter, so file and
			// filter are on one host.
			IHostResourceEx file = answering(IHostResourceEx.class, Map.of("getName", "a.txt", "getType", "File", "getHost", host,
					"getHostURI", hostURI, "getHostResourceURI", HostResourceURI.createInstance("file:///tmp/a.txt")));
			HostExplorerManager manager = HostExplorerManager.getManager();
			manager.getTreeModel(true);
			manager.addHostResourceNodeToMap(new HostServiceHostResourceNode(new HostExplorerTreeNode(null, hostURI), file));

			FilesystemClipboardTester tester = new FilesystemClipboardTester();
			tester.setSelection(new StructuredSelection(folderFilter));
			// The drop names the file by the manager's map key for the resource whose node was
			// added above.
			assertTrue(tester.canDrop(new String[] { manager.getNodeMapKey(file) }));
		}
		finally
		{
			// Unbinds even when an assertion fails.
			new HostManagerEx() { { unbindAPIService(null); } };
		}
	}
}
