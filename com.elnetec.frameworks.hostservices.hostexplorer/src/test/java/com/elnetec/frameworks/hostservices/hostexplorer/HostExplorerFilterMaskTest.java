/*
 * Checks HostExplorer.matchesFilter against pairs of masks and data set names, feeding each mask
 * in through a tree node whose only answer is its name.
 */
package com.elnetec.frameworks.hostservices.hostexplorer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The data set filter masks of the Host Explorer (HostExplorer.matchesFilter): "*" within a
 * qualifier, "**" over whole qualifiers.
 */
public class HostExplorerFilterMaskTest
{
	private static boolean matches(String mask, String dsn)
	{
		// Every method but getName returns null, so matchesFilter needs nothing else from the
		// filter node.
		IHostExplorerTreeNode filter = (IHostExplorerTreeNode) Proxy.newProxyInstance(IHostExplorerTreeNode.class.getClassLoader(),
				new Class<?>[] { IHostExplorerTreeNode.class }, (proxy, method, args) -> "getName".equals(method.getName()) ? mask : null);
		return HostExplorer.matchesFilter(dsn, filter);
	}

	@Test
	void wildcards()
	{
		// The lowercase mask still matches USER1.A.B, so letter case does not decide this match.
		assertTrue(matches("user1.**", "USER1.A.B"));
		assertTrue(matches("USER1.*", "USER1.CNTL"));
		assertTrue(matches("US*1.C*L", "USER1.CNTL"));
		assertFalse(matches("USER2.**", "USER1.CNTL"));
		assertFalse(matches("USER1.*.X", "USER1.CNTL"));
	}

	@Test
	void qualifiersLeftAfterDoubleStar()
	{
		assertFalse(matches("A.**.B.C", "A.X.B"));
		assertTrue(matches("A.**.B.C", "A.X.B.C"));
		assertTrue(matches("A.**.B.**", "A.X.B"));
		assertFalse(matches("A.B", "A"));
	}

	@Test
	void doubleStarTriesLaterQualifiers()
	{
		// The first B after A is followed by X, not C, so ** has to be retried from a later
		// qualifier.
		assertTrue(matches("A.**.B.C", "A.B.X.B.C"));
	}

	@Test
	void wildcardMaskConsumesWholeName()
	{
		assertFalse(matches("USER1.*", "USER1.A.B"));
		// Without wildcards a mask that runs out first still matches, while USER1.* above must
		// cover every qualifier.
		assertTrue(matches("USER1.SOURCE", "USER1.SOURCE.NEW"));
	}
}
