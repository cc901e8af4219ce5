/*
 * Stand-in for the mainframe client library's JES command set
 * (com.elnetec.ecc.css.api.commandsets.JESCommandSet): submit, list, status, spool, JCL extract
 * and job commands, over the JES queue of the folder that stands for the z/OS system.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.elnetec.ecc.core.commandsets.CommandSetBase;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CWXMLParser;
import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.SDSB;
import com.elnetec.ecc.css.api.Spool;
import com.elnetec.ecc.css.api.compile.services.ErrorInfo;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Submit;
import com.elnetec.ecc.css.api.structures.Job;
import com.elnetec.stubs.zos.Catalog;

/**
 * The JES requests of a session. A request about a job the queue doesn't hold answers with
 * return code 8, reason 00000001; JCL without a JOB statement is refused with 8, reason 00000002;
 * a data set or member to submit that the catalog doesn't hold with 8, reason 00000003.
 */
public class JESCommandSet extends CommandSetBase {

	public static final String NAME = "JES_CommandSet"; //$NON-NLS-1$

	public JESCommandSet(HCICommunication hciComm) {
		super(NAME, hciComm, null);
	}

	private JesQueue queue() throws EccException {
		return new JesQueue(HostAnswers.host(getHCIComm()));
	}

	private static EccException failure(IOException e) {
		return new EccException(JesQueue.RC_FAILED, "css_io_error", e.toString()); //$NON-NLS-1$
	}

	/**
	 * Submits JCL lines.
	 */
	public Submit submitJCL(List<String> jcl) throws EccException, SocketTimeoutException {
		return submit(queue(), jcl);
	}

	private Submit submit(JesQueue queue, List<String> jcl) throws EccException {
		try {
			JesQueue.JobRecord job = queue.submit(jcl == null ? new ArrayList<String>() : jcl, getHCIComm().getTsoUserId());
			if (job == null) {
				return new Submit(JesQueue.RC_FAILED, JesQueue.REASON_NO_JOB_STATEMENT, null, null);
			}
			return new Submit(0, JesQueue.REASON_OK, job.name(), job.id());
		} catch (IOException e) {
			throw failure(e);
		}
	}

	/**
	 * Submits the JCL of a member, or of a sequential data set when the member is blank.
	 */
	public Submit submitJob(String dsn, String member) throws EccException, SocketTimeoutException {
		JesQueue queue = queue();
		List<String> lines = Jcl.readMember(new Catalog(HostAnswers.host(getHCIComm())), dsn, member);
		if (lines == null) {
			return new Submit(JesQueue.RC_FAILED, JesQueue.REASON_DATASET_NOT_FOUND, null, null);
		}
		return submit(queue, lines);
	}

	/**
	 * Submits the JCL of a job on the queue again.
	 */
	public Submit resubmitJob(String jobName, String jobID) throws Exception {
		JesQueue queue = queue();
		JesQueue.JobRecord job = queue.find(jobName, jobID);
		if (job == null) {
			return new Submit(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND, null, null);
		}
		return submit(queue, job.jcl());
	}

	/**
	 * @return the job's status in {@link Spool#getJobInfo()}
	 */
	public Spool getJobStatus(String jobName, String jobID) throws EccException, SocketTimeoutException {
		JesQueue.JobRecord job = queue().find(jobName, jobID);
		if (job == null) {
			return new Spool(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND);
		}
		Spool spool = new Spool(0, JesQueue.REASON_OK);
		spool.setJobInfo(job.queue());
		return spool;
	}

	/**
	 * @return the jobs the request selects in {@link Spool#getJobList()}
	 */
	public Spool getJobList(JobList jobList) throws EccException, SocketTimeoutException {
		List<JesQueue.JobRecord> jobs = queue().list(jobList);
		int limit = JesQueue.limit(jobList);
		JobList answer = new JobList();
		for (JesQueue.JobRecord job : jobs) {
			if (limit > 0 && answer.getJobs().size() >= limit) {
				break;
			}
			answer.getJobs().add(new Job(job.name(), job.id(), job.phase(), job.get("rc"), job.get("end.date"), //$NON-NLS-1$ //$NON-NLS-2$
					job.get("end.time"))); //$NON-NLS-1$
		}
		Spool spool = new Spool(0, JesQueue.REASON_OK);
		spool.setJobList(answer);
		return spool;
	}

	/**
	 * @return the host's job list answer parsed with the parser
	 */
	public Object getJobList(JobList jobList, CWXMLParser parser) throws Exception {
		List<JesQueue.JobRecord> jobs = queue().list(jobList);
		int limit = JesQueue.limit(jobList);
		List<String> entries = new ArrayList<String>();
		for (JesQueue.JobRecord job : jobs) {
			if (limit > 0 && entries.size() >= limit) {
				break;
			}
			String queue = job.queue();
			String timestamps = HostAnswers.element("input", HostAnswers.tags("date", job.get("input.date"), "time", job.get("input.time"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			if (!job.get("start.date").isEmpty()) { //$NON-NLS-1$
				timestamps += HostAnswers.element("start", HostAnswers.tags("date", job.get("start.date"), "time", job.get("start.time"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
			if (!job.get("end.date").isEmpty()) { //$NON-NLS-1$
				timestamps += HostAnswers.element("end", HostAnswers.tags("date", job.get("end.date"), "time", job.get("end.time"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
			entries.add(HostAnswers.element("job", HostAnswers.tags( //$NON-NLS-1$
					"jobname", job.name(), "jobid", job.id(), "jobowner", job.get("owner"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"jobcmpcd", job.get("cmpcd"), "jobrc", job.get("rc"), "jobclass", job.get("class"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					"phase", job.phase(), //$NON-NLS-1$
					"queue", JesQueue.ON_OUTPUT_QUEUE.equals(queue) ? "PRINT" : JesQueue.EXECUTING.equals(queue) ? "EXECUTION" : "INPUT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"execsys", job.get("execsys"), "status", job.held() ? "Hold" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					+ HostAnswers.element("timestamps", timestamps))); //$NON-NLS-1$
		}
		String head = HostAnswers.tags("numjobs", String.valueOf(jobs.size())); //$NON-NLS-1$
		return HostAnswers.parse(parser, HostAnswers.parts("spool", 0, JesQueue.REASON_OK, head, "joblist", entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the host's answer listing the job's spool DDs (with the highest severity of the
	 *         compile diagnostics a DD holds), parsed with the parser
	 */
	public Object getDDList(String jobName, String jobID, CWXMLParser parser) throws Exception {
		JesQueue.JobRecord job = queue().find(jobName, jobID);
		List<String> entries = new ArrayList<String>();
		if (job == null) {
			return HostAnswers.parse(parser,
					HostAnswers.parts("spool", JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND, "", "ddlist", entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		for (String[] dd : job.dds()) {
			entries.add(HostAnswers.element("dd", HostAnswers.tags("ddname", dd[0], "stepname", dd[1], "procstep", dd[2], //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"dest", "LOCAL", "class", dd[3], "lines", dd[5], "dsid", dd[4], "jsdsn", dd.length > 6 ? dd[6] : ""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		}
		return HostAnswers.parse(parser, HostAnswers.parts("spool", 0, JesQueue.REASON_OK, "", "ddlist", entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Reads spool lines into a temporary file.
	 *
	 * @param ddName
	 *            the DD to read; null reads the whole spool
	 * @param ddDSID
	 *            the data set id of the DD, may be null
	 * @param startLine
	 *            the first line to give (1 is the first); 0 gives from the first
	 * @param numberOfLines
	 *            the most lines to give; 0 gives all
	 */
	public Spool viewJobSpool(String jobName, String jobID, String ddName, String ddDSID, int startLine, int numberOfLines)
			throws Exception {
		JesQueue.JobRecord job = queue().find(jobName, jobID);
		if (job == null) {
			return new Spool(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND);
		}
		List<String> lines = new ArrayList<String>();
		boolean found = false;
		for (String[] dd : job.dds()) {
			boolean wanted = ddName == null
					|| (ddDSID != null && !ddDSID.trim().isEmpty() ? dd[4].equals(ddDSID.trim()) : dd[0].equalsIgnoreCase(ddName.trim()));
			if (wanted) {
				found = true;
				File file = job.spoolFile(dd[4]);
				if (file.isFile()) {
					lines.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
				}
			}
		}
		if (!found && ddName != null) {
			return new Spool(JesQueue.RC_FAILED, JesQueue.REASON_SPOOL_NOT_FOUND);
		}
		int from = Math.min(lines.size(), Math.max(0, startLine - 1));
		int to = numberOfLines > 0 ? Math.min(lines.size(), from + numberOfLines) : lines.size();
		Spool spool = new Spool(0, JesQueue.REASON_OK);
		spool.setTemporaryDataFile(temporaryFile(lines.subList(from, to)));
		return spool;
	}

	/**
	 * Reads the compile diagnostics a compiler wrote to a spool data set (CWPWBNV): the language,
	 * the compile time, the source data sets and the diagnostics. Without a data set id the answer
	 * has the job's end time alone.
	 */
	public Spool getCompileInfo(String jobName, String jobID, String dsid) throws Exception {
		JesQueue.JobRecord job = queue().find(jobName, jobID);
		if (job == null) {
			return new Spool(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND);
		}
		if (dsid != null && !dsid.trim().isEmpty() && !job.spoolFile(dsid.trim()).isFile()) {
			return new Spool(JesQueue.RC_FAILED, JesQueue.REASON_SPOOL_NOT_FOUND);
		}
		ErrorInfo errorInfo;
		if (dsid != null && !dsid.trim().isEmpty()) {
			errorInfo = CobolCompiler.errorInfo(Files.readAllLines(job.spoolFile(dsid.trim()).toPath(), StandardCharsets.UTF_8));
		} else {
			errorInfo = new ErrorInfo();
			errorInfo.setTimestamp((job.get("end.date") + " " + job.get("end.time")).trim()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Spool spool = new Spool(0, JesQueue.REASON_OK);
		spool.setErrorInfo(errorInfo);
		return spool;
	}

	/**
	 * @return the job's JCL as submitted, in a temporary file
	 */
	public SDSB extractJobJCL(String jobName, String jobID) throws Exception {
		JesQueue.JobRecord job = queue().find(jobName, jobID);
		if (job == null) {
			return new SDSB(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND, null);
		}
		return new SDSB(0, JesQueue.REASON_OK, temporaryFile(job.jcl()));
	}

	/**
	 * Cancels a job that has not ended; it goes to the output queue as CANCELED.
	 */
	public Command cancelJob(String jobName, String jobID, boolean dump) throws Exception {
		JesQueue queue = queue();
		JesQueue.JobRecord job = queue.find(jobName, jobID);
		if (job == null) {
			return new Command(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND);
		}
		queue.cancel(job);
		return new Command(0, JesQueue.REASON_OK);
	}

	/**
	 * Removes a job and its spool from the queue.
	 */
	public Command purgeJob(String jobName, String jobID) throws Exception {
		JesQueue queue = queue();
		JesQueue.JobRecord job = queue.find(jobName, jobID);
		if (job == null) {
			return new Command(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND);
		}
		queue.purge(job);
		return new Command(0, JesQueue.REASON_OK);
	}

	/**
	 * Holds a job: a job on the input queue doesn't run until it is released.
	 */
	public Command holdJob(String jobName, String jobID) throws Exception {
		JesQueue queue = queue();
		JesQueue.JobRecord job = queue.find(jobName, jobID);
		if (job == null) {
			return new Command(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND);
		}
		queue.hold(job);
		return new Command(0, JesQueue.REASON_OK);
	}

	/**
	 * Releases a held job; a released job on the input queue runs.
	 */
	public Command releaseJob(String jobName, String jobID) throws Exception {
		JesQueue queue = queue();
		JesQueue.JobRecord job = queue.find(jobName, jobID);
		if (job == null) {
			return new Command(JesQueue.RC_FAILED, JesQueue.REASON_JOB_NOT_FOUND);
		}
		queue.release(job);
		return new Command(0, JesQueue.REASON_OK);
	}

	private static File temporaryFile(List<String> lines) throws IOException {
		File file = File.createTempFile("jes", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		file.deleteOnExit();
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		return file;
	}
}
