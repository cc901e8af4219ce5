package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.lang.reflect.Proxy;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * Enablement of the resource commands by selection kind: New Member on one cached PDS that is not
 * an alias; Remove Filter and Allocate not on resources.
 */
public class ResourceTestersTest
{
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
		return tester.test(new StructuredSelection(selected), "", null, null);
	}

	@Test
	void newMemberNeedsOneCachedPds()
	{
		PropertyTester newMember = new HostExplorerNewMemberPropertyTester();
		assertTrue(test(newMember, node("PDS", true, false)));
		assertFalse(test(newMember, node("SEQ", true, false)));
		assertFalse(test(newMember, node("PDS", false, false)));
		assertFalse(test(newMember, node("PDS", true, true)));
		assertFalse(test(newMember, node("PDS", true, false), node("PDS", true, false)));
	}

	@Test
	void filterAndAllocateCommandsRefuseResources()
	{
		assertFalse(test(new HostExplorerRemoveFilterPropertyTester(), node("PDS", true, false)));
		assertFalse(test(new HostExplorerRemoveFilterPropertyTester()));
		assertFalse(test(new HostExplorerAllocatePropertyTester(), node("PDS", true, false)));
	}
}
