/*
 * Runs the mainframe JES, TSO, z/OS command, search, JCL parse and zFS providers against a folder
 * tree for one host, built once in a temporary directory. logOn writes JCL members, a procedure
 * library member, COBOL sources and a zFS file, points the hostservices.stub.root property at the
 * root, and opens one session. Every test reuses that static folder and token, so all jobs land in
 * one shared spool and no test may depend on the order tests run in. submitAndFind is the common
 * path from a JCL member to the single job record it produced.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.eventing.JesMessageParser;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDiagnostic;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParser;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSearchResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTSOCommandResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.mainframe.internal.commands.ParseJCL;
import com.elnetec.frameworks.hostservices.mainframe.internal.commands.SearchCommand;
import com.elnetec.frameworks.hostservices.mainframe.internal.commands.TSOCommand;
import com.elnetec.frameworks.hostservices.mainframe.internal.commands.ZOSCommand;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JES, zFS, TSO, z/OS command, search and JCL parse jobs of the mainframe providers against the
 * stand-in's folder for a z/OS system.
 */
public class MainframeJobsStandInTest
{
	@TempDir
	static Path root;
	static IHostURI hostURI;
	/**
	 * Session token from logOn; every provider call below passes it together with hostURI.
	 */
	static String token;
	/**
	 * One JES provider shared by all tests and called directly, not through a registry.
	 */
	static final MainframeJESCommandProvider jes = new MainframeJESCommandProvider();

	@BeforeAll
	static void logOn() throws Exception
	{
		// The folder name is the host and port of the URI created below, so the two are kept in
		// step.
		Path sys = root.resolve("localhost_16196");
		// The only account, whose password logOn encrypts and sends.
		write(sys.resolve("users.properties"), "USER1=secret");
		// Step S2 runs procedure MYPROC, so the job log must show the nested step S2 P1, and
		// SYSPRINT becomes the fourth spool DD.
		write(sys.resolve("datasets/USER.JCL/GOOD"), "//GOODJOB JOB CLASS=A", "//S1 EXEC PGM=IEFBR14", "//SYSPRINT DD SYSOUT=*",
				"//S2 EXEC MYPROC");
		// MYPROG exists nowhere under the folder, so step S1 abends and S2 is not run.
		write(sys.resolve("datasets/USER.JCL/ABEND"), "//ABJOB JOB CLASS=A", "//S1 EXEC PGM=MYPROG", "//S2 EXEC PGM=IEFBR14");
		// TYPRUN=HOLD keeps this job waiting until the TSO cancel test ends it.
		write(sys.resolve("datasets/USER.JCL/HELD"), "//HELDJOB JOB TYPRUN=HOLD", "//S1 EXEC PGM=IEFBR14");
		// Procedure found for EXEC MYPROC; its step P1 is what the GOOD job log reports as S2 P1.
		write(sys.resolve("datasets/SYS1.PROCLIB/MYPROC"), "//MYPROC PROC", "//P1 EXEC PGM=IEFBR14", "//IN DD DSN=USER.DATA,DISP=SHR");
		write(sys.resolve("zfs/u/user1/hello.txt"), "hello zfs");
		// Compiles clean because TOTAL is declared before the ADD uses it.
		write(sys.resolve("datasets/USER.COBOL/GOODPGM"), "       DATA DIVISION.", "       01 TOTAL PIC 9.", "       PROCEDURE DIVISION.",
				"           ADD 1 TO TOTAL.");
		write(sys.resolve("datasets/USER.COBOL/BADPGM"), "       DATA DIVISION.", "           COPY NOSUCH.", "       PROCEDURE DIVISION.",
				"           DISPLAY 'X' UNDEF.");
		// One compile job per source; substring(0, 3) gives the member names GOOCMP and BADCMP.
		for (String pgm : new String[] { "GOODPGM", "BADPGM" })
		{
			// SYSIN names the COBOL member, and CWPWBNV is the DD whose compile information the
			// diagnostics test reads.
			write(sys.resolve("datasets/USER.JCL/" + pgm.substring(0, 3) + "CMP"), "//CMPJOB JOB CLASS=A", "//C EXEC PGM=IGYCRCTL",
					"//SYSIN DD DSN=USER.COBOL(" + pgm + "),DISP=SHR", "//SYSLIB DD DSN=USER.COPY,DISP=SHR", "//SYSPRINT DD SYSOUT=*",
					"//CWPWBNV DD SYSOUT=*");
		}
		// Set before the session is opened, because the providers locate the folder tree through
		// this property.
		System.setProperty("hostservices.stub.root", root.toString());
		hostURI = HostURI.createInstance("hci://localhost:16196/ZOS1");
		Properties logon = new Properties();
		logon.setProperty("HostUserName", "USER1");
		// The authentication string is sent encrypted, never as plain text.
		logon.setProperty("HostAuthenticationString", CryptoFactory.getInstance(1).encrypt("secret"));
		logon.setProperty("HostCodepage", "1047");
		// If this open fails, @BeforeAll fails and every test in the class fails with it.
		token = new MainframeHostProvider().open(hostURI, "machine", logon);
	}

	/**
	 * Each argument becomes one UTF-8 line of the file.
	 */
	private static void write(Path file, String... lines) throws Exception
	{
		// Parent folders are created first, so a nested path such as datasets/USER.JCL/GOOD needs
		// only one call.
		Files.createDirectories(file.getParent());
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/**
	 * Submits a member of USER.JCL and looks its job up by the name and id that the submit message
	 * returns.
	 */
	private static HostServicesJob submitAndFind(String member) throws Exception
	{
		HostServicesMessage submitted = jes.submitJob(hostURI, token, "file:///USER.JCL(" + member + ")");
		// Argument 0 of the submit message is the job name and argument 1 the job id, as
		// getJobList below receives them.
		List<String> args = submitted.getMsgArgs().getArg();
		List<HostServicesJob> jobs = jes.getJobList(hostURI, token, args.get(0), null, args.get(1), "1", true, true, true).getHostServicesJob();
		// More than one hit means the name and id filter failed, so the test stops here instead of
		// picking one.
		assertEquals(1, jobs.size());
		return jobs.get(0);
	}

	@Test
	void submittedJobEndsAndItsSpoolCanBeReadAndPurged() throws Exception
	{
		// The submit has already run the job to its end, so phase and return code are final when
		// it is found.
		HostServicesJob job = submitAndFind("GOOD");
		assertEquals(20, job.getPhase());
		assertEquals("CC 0000", job.getReturncCode());
		assertEquals("ON OUTPUT QUEUE", jes.getJobStatus(hostURI, token, job.getJobName(), job.getJobid()).getMsgJobStatus());
		// Order matters: the three JES DDs come first, then the job's own SYSPRINT.
		assertEquals(Arrays.asList("JESMSGLG", "JESJCL", "JESYSMSG", "SYSPRINT"), jes.getDDList(hostURI, token, job.getJobName(), job.getJobid())
				.getHostServicesDDInfo().stream().map(dd -> dd.getName()).collect(java.util.stream.Collectors.toList()));
		// viewJobSpool writes the DD to a local file and returns its name, which is read back
		// here.
		String log = Files.readString(Path.of(jes.viewJobSpool(hostURI, token, job.getJobName(), job.getJobid(), "JESYSMSG", "4", 0, 0).getFilename()));
		// S2 P1 names the procedure step inside S2, which shows that MYPROC was expanded from
		// SYS1.PROCLIB.
		assertTrue(log.contains("IEF142I GOODJOB S2 P1 - STEP WAS EXECUTED - COND CODE 0000"), log);
		jes.purgeJob(hostURI, token, job.getJobName(), job.getJobid());
		// A second purge of the same job must fail, since the first one removed it.
		assertThrows(HostServicesCoreException.class, () -> jes.purgeJob(hostURI, token, job.getJobName(), job.getJobid()));
		// Status of a purged job comes back as a message with return code 8 rather than as an
		// exception.
		assertEquals(8, jes.getJobStatus(hostURI, token, job.getJobName(), job.getJobid()).getMsgRetCode());
	}

	@Test
	void unknownProgramAbendsAndMissingProcedureIsJclError() throws Exception
	{
		HostServicesJob job = submitAndFind("ABEND");
		// The abend code goes with the CSV003I module-not-found message checked next.
		assertEquals("ABEND S806", job.getReturncCode());
		String sysmsg = Files.readString(Path.of(jes.viewJobSpool(hostURI, token, job.getJobName(), job.getJobid(), "JESYSMSG", "4", 0, 0).getFilename()));
		// Once S1 abends, S2 is skipped even though its program IEFBR14 exists.
		assertTrue(sysmsg.contains("CSV003I REQUESTED MODULE MYPROG NOT FOUND") && sysmsg.contains("S2 - STEP WAS NOT EXECUTED"), sysmsg);
		// submitJCL takes the lines directly; NOPROC is in no procedure library, so the job fails
		// before any step runs.
		HostServicesMessage submitted = jes.submitJCL(hostURI, token, Arrays.asList("//BADJOB JOB", "//S1 EXEC NOPROC"));
		List<String> args = submitted.getMsgArgs().getArg();
		// The job is found by its id, and its return code reads JCL ERROR rather than an abend.
		assertEquals("JCL ERROR", jes.getJobList(hostURI, token, "BADJOB", null, args.get(1), "", false, true, true).getHostServicesJob().get(0).getReturncCode());
		// A missing member makes submit answer with return code 8 instead of throwing.
		assertEquals(8, jes.submitJob(hostURI, token, "file:///USER.JCL(NONE)").getMsgRetCode());
	}

	@Test
	void compileDiagnosticsAreWorkedOutFromTheSource() throws Exception
	{
		// The clean source yields condition code 0000.
		assertEquals("CC 0000", submitAndFind("GOOCMP").getReturncCode());
		HostServicesJob job = submitAndFind("BADCMP");
		// The severity S diagnostics raise the compile job's condition code to 12.
		assertEquals("CC 0012", job.getReturncCode());
		// The CWPWBNV DD is picked by name; its dsid is the key that getCompileInfo takes.
		HostServicesDDInfo dd = jes.getDDList(hostURI, token, job.getJobName(), job.getJobid()).getHostServicesDDInfo().stream()
				.filter(d -> d.getName().equals("CWPWBNV")).findFirst().get();
		assertEquals("S", dd.getJsdsn());
		HostServicesCompileInfo info = jes.getCompileInfo(hostURI, token, job.getJobName(), job.getJobid(), dd.getDsid());
		assertEquals("EC", info.getLangcode());
		// The source comes back as a data set plus a member list, joined here into
		// USER.COBOL(BADPGM).
		assertEquals("USER.COBOL(BADPGM)", info.getDataset().get(0).getDsname() + "(" + info.getDataset().get(0).getPdsmem().get(0) + ")");
		List<HostServicesDiagnostic> diagnostics = info.getDiagnostic();
		// Each diagnostic is reduced to record, severity, source member and the first quoted name
		// in its message; for example, record 2 gives NOSUCH taken from the COPY line.
		assertEquals(Arrays.asList("2 S BADPGM NOSUCH", "4 S BADPGM UNDEF"), diagnostics.stream()
				.map(d -> d.getRecord() + " " + d.getSeverity() + " " + d.getSrcmem() + " " + d.getMessage().split("\"")[1])
				.collect(java.util.stream.Collectors.toList()));
		List<String> listing = Files.readAllLines(Path.of(jes.viewJobSpool(hostURI, token, job.getJobName(), job.getJobid(), "SYSPRINT", null, 0, 0)
				.getFilename()));
		// jesline counts from one within the SYSPRINT listing, hence the minus one; the first
		// diagnostic must point at the COPY NOSUCH line.
		assertTrue(listing.get(Integer.parseInt(diagnostics.get(0).getJesline()) - 1).endsWith("COPY NOSUCH."), listing.toString());
	}

	@Test
	void jobEndIsNotifiedToTheOwnersLogin() throws Exception
	{
		// The listener only queues events, so the test thread can wait on them with a timeout.
		BlockingQueue<HostServicesEvent> events = new LinkedBlockingQueue<HostServicesEvent>();
		IHostServicesEventListener listener = events::add;
		// Registered before the submit, so the job-end event cannot arrive unheard.
		HostServicesEventManager.getInstance().addEventListener(listener, "HCI_NOTIFY_EVENT", hostURI, "USER1");
		try
		{
			String jobID = jes.submitJob(hostURI, token, "file:///USER.JCL(GOOD)").getMsgArgs().getArg().get(1);
			// Events for other tests' jobs may arrive too, so the loop skips them; ten seconds
			// without any event ends it.
			for (HostServicesEvent event = events.poll(10, TimeUnit.SECONDS); event != null; event = events.poll(10, TimeUnit.SECONDS))
			{
				JesMessageParser parser = new JesMessageParser((String) event.getProperty("EVENT_DATA"));
				if (jobID.equals(parser.getJobID()))
				{
					// Job name and return code come from the parsed event text, 0000 for the GOOD
					// job.
					assertEquals("GOODJOB 0000", parser.getJobName() + " " + parser.getReturnCode());
					return;
				}
			}
			fail("no notification of " + jobID);
		}
		finally
		{
			// Removed in finally, so a failed assertion does not leave the listener registered for
			// other tests.
			HostServicesEventManager.getInstance().removeEventListener(listener, "HCI_NOTIFY_EVENT", hostURI, "USER1");
		}
	}

	@Test
	void tsoCancelEndsHeldJob() throws Exception
	{
		HostServicesJob job = submitAndFind("HELD");
		// Before the cancel the held job has not run.
		assertEquals("ON INPUT QUEUE", jes.getJobStatus(hostURI, token, job.getJobName(), job.getJobid()).getMsgJobStatus());
		// TSOCommand takes the job to cancel from the jobName and jobId properties.
		Properties cancel = new Properties();
		cancel.setProperty("jobName", job.getJobName());
		cancel.setProperty("jobId", job.getJobid());
		// The payload arrives through getAny and is cast to the TSO response type.
		HostServicesTSOCommandResponse answer = (HostServicesTSOCommandResponse) new TSOCommand().execute(hostURI, "x", token, cancel).getAny();
		assertEquals("IKJ56250I JOB HELDJOB(" + job.getJobid() + ") CANCELED", answer.getTsolines().get(0));
		// Cancelling moves the job to the output queue rather than deleting it.
		assertEquals("ON OUTPUT QUEUE", jes.getJobStatus(hostURI, token, job.getJobName(), job.getJobid()).getMsgJobStatus());
	}

	@Test
	void zosCommandGivesCommandId() throws Exception
	{
		Properties command = new Properties();
		command.setProperty("command", "D T");
		// execute writes the command id back into the same Properties object, which is read on the
		// next line.
		new ZOSCommand().execute(hostURI, "x", token, command);
		assertTrue(Integer.parseInt(command.getProperty("CMDID")) > 0);
	}

	@Test
	void searchFindsPatternInMembers() throws Exception
	{
		Properties search = new Properties();
		search.setProperty("SearchDataset", "USER.JCL");
		// The value is an array, so put is used instead of setProperty.
		search.put("SearchMembers", new String[0]);
		// Lower case against members holding IEFBR14, so a match means the search ignores case.
		search.setProperty("SearchPattern", "iefbr14");
		// USER.JCL holds IEFBR14 once each in GOOD, ABEND and HELD, three matches, so a limit of 2
		// cuts the result and sets moreResults.
		search.setProperty("SearchLimit", "2");
		HostServicesSearchResponse answer = (HostServicesSearchResponse) new SearchCommand().execute(hostURI, "x", token, search).getAny();
		// Matches are summed over every match set in the response.
		assertEquals(2, answer.getHostServicesMatchSet().stream().mapToInt(set -> set.getHostServicesMatch().size()).sum());
		assertTrue(answer.isMoreResults());
	}

	@Test
	void parseJclGivesStepsOfJobAndProcedure() throws Exception
	{
		Properties parse = new Properties();
		parse.setProperty("datasetName", "USER.JCL");
		parse.setProperty("memberName", "GOOD");
		HostServicesJCLParser jcl = (HostServicesJCLParser) new ParseJCL().execute(hostURI, "x", token, parse).getAny();
		assertEquals("GOODJOB", jcl.getHostServicesJCLParserJobDesc().getJobName());
		// Return code 0 even though GOOD calls MYPROC, which is found in SYS1.PROCLIB.
		assertEquals(0, jcl.getReturnCode());
		// Same Properties object, now naming a member that does not exist; unlike submitJob,
		// parsing it throws.
		parse.setProperty("memberName", "NONE");
		assertThrows(HostServicesCoreException.class, () -> new ParseJCL().execute(hostURI, "x", token, parse));
	}

	@Test
	void zfsListingDropsDotEntriesAndMissingPathFails() throws Exception
	{
		MainframeZFSCommandProvider zfs = new MainframeZFSCommandProvider();
		// u/user1 holds only hello.txt, so any dot entry in the result would fail the list
		// comparison.
		Vector<HostServicesResource> entries = zfs.listResources(hostURI, "ZFSFiles", token, "zfs:///u/user1", "", null);
		assertEquals(Arrays.asList("hello.txt"), entries.stream().map(r -> HostServicesObjectFactory.getHostServicesStringProperty(r, "ResourceName"))
				.collect(java.util.stream.Collectors.toList()));
		// A path with no folder behind it raises an exception rather than returning an empty list.
		assertThrows(HostServicesCoreException.class, () -> zfs.listResources(hostURI, "ZFSFiles", token, "zfs:///u/nothere", "", null));
	}
}
