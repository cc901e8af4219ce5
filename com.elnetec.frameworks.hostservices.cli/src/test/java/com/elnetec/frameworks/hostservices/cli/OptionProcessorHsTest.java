/*
 * Checks how HostServicesCliApplicationContext splits an ALL_ARGS string into arguments, and which
 * message OptionProcessorHs.parseArgs throws for each missing or conflicting option.
 */
package com.elnetec.frameworks.hostservices.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;

/**
 * The command line rules of HostServicesCLI: how ALL_ARGS is split into arguments, and the message
 * each missing or conflicting option is refused with.
 */
class OptionProcessorHsTest {

	/**
	 * HOST ends in a blank so options can be appended; USER adds valid credentials and a target
	 * folder.
	 */
	private static final String HOST = "-host localhost -port 16196 -code 1047 ";
	private static final String USER = HOST + "-id USER1 -pass secret1 -targetFolder out ";

	@Test
	void allArgsSplitAtBlanksOutsideQuotes() {
		// Leading blanks are skipped and a quoted value stays one argument, a doubled quote inside
		// giving one quote: "my ""dir""" becomes my "dir".
		assertEquals(Arrays.asList("-host", "localhost", "-targetFolder", "my \"dir\""),
				new HostServicesCliApplicationContext().parseArgs("  -host localhost -targetFolder \"my \"\"dir\"\"\""));
	}

	@Test
	void eachMissingOrConflictingOptionIsRefused() {
		assertRefused(Messages.msg_host_null, "-port 16196 -code 1047 -id USER1 -pass secret1 -targetFolder out -scm ispw");
		// A non-numeric port is refused with the same message as a missing one.
		assertRefused(Messages.msg_port_null, "-host localhost -port x -code 1047 -id USER1 -pass secret1 -targetFolder out -scm ispw");
		assertRefused(Messages.msg_password_null, HOST + "-id USER1 -targetFolder out -scm ispw");
		assertRefused(Messages.msg_missing_credentials, HOST + "-targetFolder out -scm ispw");
		// A password and a certificate together conflict.
		assertRefused(Messages.msg_credentials_type_invalid, HOST + "-id USER1 -pass secret1 -certificate QUJD -targetFolder out -scm ispw");
		assertRefused(Messages.msg_target_folder_null, HOST + "-id USER1 -pass secret1 -scm ispw");
		assertRefused(Messages.msg_scm_null, USER + "-scm git");
		// Upper case ISPW gets past the SCM check, since the refusal is for the missing level.
		assertRefused(Messages.msg_ispw_server_level_null, USER + "-scm ISPW -ispwServerStream PLAY -ispwServerApp PLAY");
		assertRefused(Messages.msg_ispw_level_option_null, USER + "-scm ispw -ispwServerStream PLAY -ispwServerApp PLAY -ispwServerLevel DEV1");
		assertRefused(Messages.msg_ispw_container_name_null, USER + "-scm ispwc -ispwContainerType 0");
		assertRefused(Messages.msg_ext_null, USER + "-scm endevor -filter DEV.*");
	}

	private static void assertRefused(String message, String commandLine) {
		// Splits on single blanks, so these command lines cannot hold quoted values; the line
		// itself is the failure message.
		OptionProcessorHs options = new OptionProcessorHs(commandLine.split(" "));
		assertEquals(message, assertThrows(IllegalArgumentException.class, options::parseArgs).getMessage(), commandLine);
	}
}
