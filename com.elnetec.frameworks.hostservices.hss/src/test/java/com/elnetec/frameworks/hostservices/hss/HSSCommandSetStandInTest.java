/*
 * Connects to a file-backed host stub: a user file goes under a temporary root before the
 * connection is built. It submits 70 jobs through the JES command set and reads them back through
 * the HSS command set, once whole and once with a prefix and a limit. getJesJobNumber is checked
 * after each list call and follows the most recent query, 70 and then 11.
 */
package com.elnetec.frameworks.hostservices.hss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.connections.LoginFactory;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.JESCommandSet;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * HSS answers that come from the host in several parts are joined into one result.
 */
public class HSSCommandSetStandInTest
{
	@TempDir
	Path root;

	@Test
	void jobListInSeveralPartsIsJoined() throws Exception
	{
		// The folder name repeats the host and port passed to HCISystem below, and the user file
		// holds the password that the login encrypts.
		Path sys = Files.createDirectories(root.resolve("localhost_16197"));
		Files.write(sys.resolve("users.properties"), Arrays.asList("USER1=secret"));
		System.setProperty("hostservices.stub.root", root.toString());
		HCISystem system = new HCISystem("ZOS1", "localhost", 16197, HCIConnectionsManager.createHCIConnection("HSS_TEST", "localhost", 16197));
		system.setLogin(LoginFactory.createLoginFromStringValues("USER1", CryptoFactory.getInstance(1).encrypt("secret"), "1047", "", null,
				"UseridPassword", null));
		assertEquals(0, system.connect());
		JESCommandSet jes = CommandSetFactory.getJESCommandSet(system.getHCIComm());
		for (int i = 0; i < 70; i++)
		{
			jes.submitJCL(Arrays.asList("//JOB" + i + " JOB CLASS=A", "//S1 EXEC PGM=IEFBR14"));
		}
		HSSCommandSet hss = HSSCommandSetFactory.getHSSCommandSet(system.getHCIComm());
		List<HostServicesJob> jobs = hss.getJobList(new JobList());
		assertEquals(70, jobs.size());
		assertEquals(70, hss.getJesJobNumber());
		assertTrue(jobs.stream().allMatch(job -> job.getPhase() == 20 && "CC 0000".equals(job.getReturncCode())));
		JobList limited = new JobList();
		limited.setPrefix("JOB1*");
		limited.setJESlimit("5");
		assertEquals(5, hss.getJobList(limited).size());
		// JOB1* matches JOB1 and JOB10 to JOB19, 11 of the 70 jobs, while the limit of 5 caps the
		// list itself.
		assertEquals(11, hss.getJesJobNumber());
	}
}
