/*
 * Checks HostExplorerComparator on proxy tree nodes that answer only getType and getName; a
 * positive result means the first node sorts after the second.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * Order of the Host Explorer tree: folders before files, each by name.
 */
public class HostExplorerComparatorTest
{
	private static IHostExplorerTreeNode node(String type, String name)
	{
		return (IHostExplorerTreeNode) Proxy.newProxyInstance(IHostExplorerTreeNode.class.getClassLoader(),
				new Class<?>[] { IHostExplorerTreeNode.class }, (p, m, a) -> switch (m.getName()) {
					case "getType" -> type;
					case "getName" -> name;
					default -> null;
				});
	}

	@Test
	void filesSortByName()
	{
		HostExplorerComparator comparator = new HostExplorerComparator();
		// Among files, b.txt comes after a.txt.
		assertTrue(comparator.compare(null, node("File", "b.txt"), node("File", "a.txt")) > 0);
		// A file sorts after a directory even though its name, a.txt, comes before zdir.
		assertTrue(comparator.compare(null, node("File", "a.txt"), node("Directory", "zdir")) > 0);
	}
}
