/*
 * Checks that expandString puts argument values in as literal text.
 */
package com.elnetec.frameworks.hostservices.core.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Macro expansion of HostServicesCoreUtilities.
 */
public class HostServicesCoreUtilitiesTest
{
	@Test
	void expandedValuesWithBracesAreKeptAsTheyAre()
	{
		// The timeout fails the test after 5 seconds, in case expanding substituted values again
		// never ends.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			// {0} becomes "{reason}" and {1} becomes "{0}", and both stay literal instead of being
			// expanded again.
			assertEquals("Failed: {reason} in {0}", HostServicesCoreUtilities.expandString("Failed: {0} in {1}", new String[] { "{reason}", "{0}" }));
		});
	}
}
