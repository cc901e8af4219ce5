/*
 * Checks how HostServicesCliApplicationContext puts a secret read from standard input into the
 * argument string: the stdin flag is dropped, and the value of the -pass or -certificate after it
 * is replaced in place.
 */
package com.elnetec.frameworks.hostservices.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * How a password or certificate read from standard input (-passStdin, -certificateStdin) goes into
 * the ALL_ARGS arguments.
 */
class AbstractApplicationContextSecretsTest {

	@Test
	void secretReplacesTheGivenOptionAfterTheStdinOption() {
		HostServicesCliApplicationContext context = new HostServicesCliApplicationContext();
		// "old" becomes secret1 whether or not options follow it, and -passStdin is gone from the
		// result.
		assertEquals(Arrays.asList("-id", "USER1", "-pass", "secret1", "-port", "16196"),
				context.parseArgs(context.password("-id USER1 -passStdin -pass old -port 16196", "secret1")));
		assertEquals(Arrays.asList("-id", "USER1", "-pass", "secret1"),
				context.parseArgs(context.password("-id USER1 -passStdin -pass old", "secret1")));
		assertEquals(Arrays.asList("-port", "16196", "-certificate", "CERT"),
				context.parseArgs(context.certificate("-port 16196 -certificateStdin -certificate old", "CERT")));
	}
}
