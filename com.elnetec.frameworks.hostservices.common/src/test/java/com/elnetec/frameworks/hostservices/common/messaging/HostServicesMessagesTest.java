package com.elnetec.frameworks.hostservices.common.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Message texts looked up from the return code, reason and host services bundles.
 */
public class HostServicesMessagesTest
{
	private final IHostServicesMessages messages = HostServicesMessages.getInstance();

	@Test
	void returnCodeAndReasonTextsAreJoined()
	{
		// "452" and "452_00000004" both have texts
		assertEquals("The resource is in use. Another user holds it.",
				messages.getLocalizedMessage(452, "00000004", null, Locale.US));
		// a reason without an rc-specific text falls back to the reason key, joined to the rc text
		assertEquals("The request failed. The command listResources is not supported for host hci://h:1.",
				messages.getLocalizedMessage(8, "hostservices_command_notsupported", new String[] { "listResources", "hci://h:1" }, Locale.US));
		// an unknown key reports the key it looked for
		assertEquals("No message text was found for no_such_key",
				messages.getLocalizedMessage(-1, "no_such_key", null, Locale.US));
	}
}
