/*
 * Stand-in support, not the maker's code: the JES queue of the folder that stands for a z/OS
 * system. Jobs are run as a plain stand-in: PGM=IEFBR14 ends with condition code 0, the COBOL
 * compiler (PGM=IGYCRCTL, {@link CobolCompiler}) with that of its worst diagnostic, any other
 * program abends S806 (module not found) and the steps after an abend are not run. The end of a
 * job is sent to its owner's sessions ({@link HCIConnection#notifyUser}).
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.stubs.zos.Catalog;
import com.elnetec.stubs.zos.ZosHost;

/**
 * The JES queue in the <code>jes/</code> folder of a system: one folder a job, named by its id,
 * holding <code>job.properties</code> (name, owner, class, queue, how it ended, times, the DDs of
 * its spool), <code>jcl.txt</code> (the JCL as submitted) and <code>spool/</code> (one file a
 * spool data set, named by its data set id).
 */
final class JesQueue {

	static final String ON_INPUT_QUEUE = "ON INPUT QUEUE"; //$NON-NLS-1$
	static final String EXECUTING = "EXECUTING"; //$NON-NLS-1$
	static final String ON_OUTPUT_QUEUE = "ON OUTPUT QUEUE"; //$NON-NLS-1$

	static final String PHASE_INPUT = "2"; //$NON-NLS-1$
	static final String PHASE_EXECUTING = "10"; //$NON-NLS-1$
	static final String PHASE_OUTPUT = "20"; //$NON-NLS-1$

	/**
	 * How a job ended (jobcmpcd): its steps ended (with the condition code in "rc"), a JCL error,
	 * cancelled, abended.
	 */
	static final String ENDED_CC = "1"; //$NON-NLS-1$
	static final String ENDED_JCL_ERROR = "3"; //$NON-NLS-1$
	static final String ENDED_CANCELLED = "4"; //$NON-NLS-1$
	static final String ENDED_ABEND = "5"; //$NON-NLS-1$

	/** Return code of a request about a job the queue doesn't hold, or JCL that can't be read. */
	static final int RC_FAILED = 8;
	static final String REASON_OK = "00000000"; //$NON-NLS-1$
	static final String REASON_JOB_NOT_FOUND = "00000001"; //$NON-NLS-1$
	static final String REASON_NO_JOB_STATEMENT = "00000002"; //$NON-NLS-1$
	static final String REASON_DATASET_NOT_FOUND = "00000003"; //$NON-NLS-1$
	static final String REASON_SPOOL_NOT_FOUND = "00000005"; //$NON-NLS-1$

	static final String JESMSGLG = "JESMSGLG"; //$NON-NLS-1$
	static final String JESJCL = "JESJCL"; //$NON-NLS-1$
	static final String JESYSMSG = "JESYSMSG"; //$NON-NLS-1$

	private static final Object LOCK = new Object();

	/** One job of the queue. */
	static final class JobRecord {
		final File m_dir;
		final Properties m_props;

		JobRecord(File dir, Properties props) {
			m_dir = dir;
			m_props = props;
		}

		String get(String key) {
			return m_props.getProperty(key, ""); //$NON-NLS-1$
		}

		String name() {
			return get("name"); //$NON-NLS-1$
		}

		String id() {
			return get("id"); //$NON-NLS-1$
		}

		String queue() {
			return get("queue"); //$NON-NLS-1$
		}

		boolean held() {
			return Boolean.parseBoolean(get("held")); //$NON-NLS-1$
		}

		String phase() {
			String queue = queue();
			return ON_OUTPUT_QUEUE.equals(queue) ? PHASE_OUTPUT : EXECUTING.equals(queue) ? PHASE_EXECUTING : PHASE_INPUT;
		}

		/**
		 * @return the DDs of the spool: {ddname, stepname, procstep, class, dsid, lines}
		 */
		List<String[]> dds() {
			List<String[]> dds = new ArrayList<String[]>();
			int count = Integer.parseInt(m_props.getProperty("dd.count", "0")); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 1; i <= count; i++) {
				dds.add(m_props.getProperty("dd." + i).split("\t", -1)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return dds;
		}

		File spoolFile(String dsid) {
			return new File(new File(m_dir, "spool"), dsid); //$NON-NLS-1$
		}

		List<String> jcl() throws IOException {
			return Files.readAllLines(new File(m_dir, "jcl.txt").toPath(), StandardCharsets.UTF_8); //$NON-NLS-1$
		}

		void save() throws IOException {
			try (OutputStream out = new FileOutputStream(new File(m_dir, "job.properties"))) { //$NON-NLS-1$
				m_props.store(out, null);
			}
		}
	}

	private final ZosHost m_host;
	private final File m_jes;

	JesQueue(ZosHost host) {
		m_host = host;
		m_jes = new File(host.getFolder(), "jes"); //$NON-NLS-1$
	}

	/**
	 * Puts a job on the queue and, unless it is held (TYPRUN=HOLD), runs it.
	 *
	 * @return the job, or null when the JCL has no JOB statement
	 */
	JobRecord submit(List<String> lines, String owner) throws IOException {
		Jcl jcl = Jcl.read(lines, new Catalog(m_host), null);
		if (jcl.m_jobName == null || jcl.m_jobName.isEmpty()) {
			return null;
		}
		synchronized (LOCK) {
			m_jes.mkdirs();
			File counterFile = new File(m_jes, "counter.properties"); //$NON-NLS-1$
			Properties counter = ZosHost.load(counterFile);
			int number = Integer.parseInt(counter.getProperty("next", "1")); //$NON-NLS-1$ //$NON-NLS-2$
			String id;
			do {
				id = String.format("JOB%05d", Integer.valueOf(number)); //$NON-NLS-1$
				number = number % 99999 + 1;
			} while (new File(m_jes, id).exists());
			counter.setProperty("next", String.valueOf(number)); //$NON-NLS-1$
			try (OutputStream out = new FileOutputStream(counterFile)) {
				counter.store(out, null);
			}
			File dir = new File(m_jes, id);
			new File(dir, "spool").mkdirs(); //$NON-NLS-1$
			Files.write(new File(dir, "jcl.txt").toPath(), lines, StandardCharsets.UTF_8); //$NON-NLS-1$
			Properties p = new Properties();
			p.setProperty("id", id); //$NON-NLS-1$
			p.setProperty("name", jcl.m_jobName); //$NON-NLS-1$
			p.setProperty("owner", owner == null ? "" : owner.toUpperCase()); //$NON-NLS-1$ //$NON-NLS-2$
			p.setProperty("class", Jcl.unquote(value(jcl.m_jobParms.get("CLASS"), "A"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			p.setProperty("msgclass", Jcl.unquote(value(jcl.m_jobParms.get("MSGCLASS"), "A"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			p.setProperty("queue", ON_INPUT_QUEUE); //$NON-NLS-1$
			p.setProperty("rc", ""); //$NON-NLS-1$ //$NON-NLS-2$
			Date now = new Date();
			p.setProperty("input.date", date(now)); //$NON-NLS-1$
			p.setProperty("input.time", time(now)); //$NON-NLS-1$
			String typrun = value(jcl.m_jobParms.get("TYPRUN"), ""); //$NON-NLS-1$ //$NON-NLS-2$
			p.setProperty("held", String.valueOf("HOLD".equalsIgnoreCase(typrun))); //$NON-NLS-1$ //$NON-NLS-2$
			JobRecord job = new JobRecord(dir, p);
			job.save();
			if (!job.held()) {
				run(job, lines);
			}
			return job;
		}
	}

	/**
	 * Runs a job: works out each step's end from the JCL, moves the job to the output queue and
	 * writes its spool (the log, the JCL, the system messages and the SYSOUT DDs of the steps that
	 * ran).
	 */
	private void run(JobRecord job, List<String> lines) throws IOException {
		Jcl jcl = Jcl.read(lines, new Catalog(m_host), null);
		String name = job.name();
		String id = job.id();
		String sys = m_host.getFact("lparname", "SYS1"); //$NON-NLS-1$ //$NON-NLS-2$
		Date start = new Date();
		List<String> log = new ArrayList<String>();
		List<String> sysmsg = new ArrayList<String>();
		List<String[]> dds = new ArrayList<String[]>();
		String t = stamp(start);
		log.add(String.format("%s %s ---- %s ----", t, id, //$NON-NLS-1$
				new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.ENGLISH).format(start).toUpperCase())); //$NON-NLS-1$
		String rc;
		String ended;
		String cmpcd;
		if (!jcl.m_errors.isEmpty()) {
			for (String error : jcl.m_errors) {
				sysmsg.add(error);
			}
			sysmsg.add("IEF452I " + name + " - JOB NOT RUN - JCL ERROR"); //$NON-NLS-1$ //$NON-NLS-2$
			log.add(String.format("%s %s  $HASP396 %s TERMINATED", t, id, name)); //$NON-NLS-1$
			rc = "JCL ERROR"; //$NON-NLS-1$
			cmpcd = ENDED_JCL_ERROR;
			ended = "- JCL ERROR"; //$NON-NLS-1$
		} else {
			log.add(String.format("%s %s  $HASP373 %s STARTED - CLASS %s - SYS %s", t, id, name, job.get("class"), sys)); //$NON-NLS-1$ //$NON-NLS-2$
			log.add(String.format("%s %s  IEF403I %s - STARTED", t, id, name)); //$NON-NLS-1$
			String abend = null;
			int maxCc = 0;
			int dsid = 101;
			for (Jcl.Step step : jcl.steps()) {
				String stepName = step.m_name;
				String procStep = ""; //$NON-NLS-1$
				int dot = stepName.indexOf('.');
				if (dot >= 0) {
					procStep = stepName.substring(dot + 1);
					stepName = stepName.substring(0, dot);
				}
				String shown = procStep.isEmpty() ? stepName : stepName + " " + procStep; //$NON-NLS-1$
				if (abend != null) {
					sysmsg.add("IEF272I " + name + " " + shown + " - STEP WAS NOT EXECUTED."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					continue;
				}
				CobolCompiler compiler = null;
				if ("IEFBR14".equalsIgnoreCase(step.m_pgm)) { //$NON-NLS-1$
					sysmsg.add("IEF142I " + name + " " + shown + " - STEP WAS EXECUTED - COND CODE 0000"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else if (CobolCompiler.PROGRAM.equalsIgnoreCase(step.m_pgm)) {
					compiler = new CobolCompiler(step, new Catalog(m_host), new SimpleDateFormat("yyyy MMM dd HH:mm:ss", Locale.ENGLISH).format(start)); //$NON-NLS-1$
					maxCc = Math.max(maxCc, compiler.conditionCode());
					sysmsg.add(String.format("IEF142I %s %s - STEP WAS EXECUTED - COND CODE %04d", name, shown, //$NON-NLS-1$
							Integer.valueOf(compiler.conditionCode())));
				} else {
					abend = "S806"; //$NON-NLS-1$
					sysmsg.add("CSV003I REQUESTED MODULE " + step.m_pgm.toUpperCase() + " NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
					sysmsg.add("IEA995I SYMPTOM DUMP OUTPUT  SYSTEM COMPLETION CODE=806  REASON CODE=00000004"); //$NON-NLS-1$
					sysmsg.add("IEF450I " + name + " " + shown + " - ABEND=S806 U0000 REASON=00000004"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					log.add(String.format("%s %s  IEF450I %s %s - ABEND=S806 U0000 REASON=00000004", t, id, name, shown)); //$NON-NLS-1$
				}
				for (Jcl.Dd dd : step.m_dds) {
					if ("SYSOUT".equals(dd.m_type)) { //$NON-NLS-1$
						String cls = dd.m_sysout == null || dd.m_sysout.isEmpty() || dd.m_sysout.startsWith("*") //$NON-NLS-1$
								? job.get("msgclass") : dd.m_sysout.substring(0, 1); //$NON-NLS-1$
						String spoolId = String.valueOf(dsid++);
						// the compiler writes its listing and its diagnostics, with their highest severity
						boolean diagnostics = compiler != null && CobolCompiler.DIAGNOSTICS_DD.equals(dd.m_name);
						List<String> written = diagnostics ? compiler.m_records
								: compiler != null && CobolCompiler.LISTING_DD.equals(dd.m_name) ? compiler.m_listing : new ArrayList<String>();
						writeSpool(job, spoolId, written);
						dds.add(new String[] { dd.m_name, stepName, procStep, cls, spoolId, String.valueOf(written.size()),
								diagnostics ? compiler.m_highest : "" }); //$NON-NLS-1$
					}
				}
			}
			Date end = new Date();
			if (abend != null) {
				rc = "ABEND " + abend; //$NON-NLS-1$
				cmpcd = ENDED_ABEND;
				ended = "- ABENDED " + abend + " U0000"; //$NON-NLS-1$ //$NON-NLS-2$
				log.add(String.format("%s %s  $HASP395 %s ENDED - ABEND=%s", stamp(end), id, name, abend)); //$NON-NLS-1$
			} else {
				cmpcd = ENDED_CC;
				rc = String.format("CC %04d", Integer.valueOf(maxCc)); //$NON-NLS-1$
				ended = String.format("MAXCC=%04d", Integer.valueOf(maxCc)); //$NON-NLS-1$
				log.add(String.format("%s %s  IEF404I %s - ENDED", stamp(end), id, name)); //$NON-NLS-1$
				log.add(String.format("%s %s  $HASP395 %s ENDED - RC=%04d", stamp(end), id, name, Integer.valueOf(maxCc))); //$NON-NLS-1$
			}
			job.m_props.setProperty("start.date", date(start)); //$NON-NLS-1$
			job.m_props.setProperty("start.time", time(start)); //$NON-NLS-1$
		}
		List<String> numbered = new ArrayList<String>();
		int n = 1;
		for (String line : lines) {
			numbered.add(String.format("%10d %s", Integer.valueOf(n++), line)); //$NON-NLS-1$
		}
		String cls = job.get("msgclass"); //$NON-NLS-1$
		List<String[]> all = new ArrayList<String[]>();
		all.add(new String[] { JESMSGLG, "JES2", "", cls, "2", String.valueOf(log.size()) }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		all.add(new String[] { JESJCL, "JES2", "", cls, "3", String.valueOf(numbered.size()) }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		all.add(new String[] { JESYSMSG, "JES2", "", cls, "4", String.valueOf(sysmsg.size()) }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		all.addAll(dds);
		writeSpool(job, "2", log); //$NON-NLS-1$
		writeSpool(job, "3", numbered); //$NON-NLS-1$
		writeSpool(job, "4", sysmsg); //$NON-NLS-1$
		setDds(job, all);
		Date end = new Date();
		job.m_props.setProperty("end.date", date(end)); //$NON-NLS-1$
		job.m_props.setProperty("end.time", time(end)); //$NON-NLS-1$
		job.m_props.setProperty("execsys", sys); //$NON-NLS-1$
		job.m_props.setProperty("rc", rc); //$NON-NLS-1$
		job.m_props.setProperty("cmpcd", cmpcd); //$NON-NLS-1$
		job.m_props.setProperty("queue", ON_OUTPUT_QUEUE); //$NON-NLS-1$
		job.save();
		notifyEnd(job, end, ended);
	}

	/**
	 * Sends the owner's sessions the host's job end message, as TSO NOTIFY does.
	 */
	private void notifyEnd(JobRecord job, Date end, String how) {
		HCIConnection.notifyUser(m_host, job.get("owner"), String.format("%s %s $HASP165 %s ENDED AT %s %s CN(INTERNAL)", //$NON-NLS-1$ //$NON-NLS-2$
				stamp(end), job.id(), job.name(), m_host.getFact("lparname", "SYS1"), how)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void setDds(JobRecord job, List<String[]> dds) {
		job.m_props.setProperty("dd.count", String.valueOf(dds.size())); //$NON-NLS-1$
		for (int i = 0; i < dds.size(); i++) {
			job.m_props.setProperty("dd." + (i + 1), String.join("\t", dds.get(i))); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static void writeSpool(JobRecord job, String dsid, List<String> lines) throws IOException {
		Files.write(job.spoolFile(dsid).toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * @return the job with the id (and name, when given), or null
	 */
	JobRecord find(String name, String id) {
		if (id == null || id.trim().isEmpty()) {
			for (JobRecord job : all()) {
				if (job.name().equalsIgnoreCase(name == null ? "" : name.trim())) { //$NON-NLS-1$
					return job;
				}
			}
			return null;
		}
		File dir = new File(m_jes, id.trim().toUpperCase());
		JobRecord job = load(dir);
		if (job == null || (name != null && !name.trim().isEmpty() && !job.name().equalsIgnoreCase(name.trim()))) {
			return null;
		}
		return job;
	}

	/**
	 * @return all jobs, by id
	 */
	List<JobRecord> all() {
		List<JobRecord> jobs = new ArrayList<JobRecord>();
		File[] dirs = m_jes.listFiles(File::isDirectory);
		if (dirs != null) {
			Arrays.sort(dirs);
			for (File dir : dirs) {
				JobRecord job = load(dir);
				if (job != null) {
					jobs.add(job);
				}
			}
		}
		return jobs;
	}

	/**
	 * @return the jobs the filter selects, at most its limit
	 */
	List<JobRecord> list(JobList filter) {
		List<JobRecord> jobs = new ArrayList<JobRecord>();
		for (JobRecord job : all()) {
			if (matches(filter, job)) {
				jobs.add(job);
			}
		}
		return jobs;
	}

	/**
	 * @return the most jobs a list may give, 0 for all
	 */
	static int limit(JobList filter) {
		try {
			String limit = filter.getJESlimit();
			return limit == null || limit.trim().isEmpty() ? 0 : Math.max(0, Integer.parseInt(limit.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean matches(JobList filter, JobRecord job) {
		boolean output = ON_OUTPUT_QUEUE.equals(job.queue());
		if (filter.isExecQueueFlag() || filter.isPrintQueueFlag()) {
			if (output ? !filter.isPrintQueueFlag() : !filter.isExecQueueFlag()) {
				return false;
			}
		}
		return wildcard(filter.getOwner(), job.get("owner")) && wildcard(filter.getPrefix(), job.name()) //$NON-NLS-1$
				&& wildcard(filter.getJobID(), job.id());
	}

	/**
	 * @return whether the value matches the pattern (* any characters, % one; any case); a blank
	 *         pattern matches all
	 */
	static boolean wildcard(String pattern, String value) {
		if (pattern == null || pattern.trim().isEmpty()) {
			return true;
		}
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.trim().toUpperCase().toCharArray()) {
			if (c == '*') {
				regex.append(".*"); //$NON-NLS-1$
			} else if (c == '%') {
				regex.append('.');
			} else {
				regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return value.toUpperCase().matches(regex.toString());
	}

	/**
	 * Releases a held job: a held job on the input queue runs.
	 *
	 * @return false when the job is not held
	 */
	boolean release(JobRecord job) throws IOException {
		synchronized (LOCK) {
			if (!job.held()) {
				return false;
			}
			job.m_props.setProperty("held", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			job.save();
			if (ON_INPUT_QUEUE.equals(job.queue())) {
				run(job, job.jcl());
			}
			return true;
		}
	}

	void hold(JobRecord job) throws IOException {
		synchronized (LOCK) {
			job.m_props.setProperty("held", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			job.save();
		}
	}

	/**
	 * Cancels a job that has not ended: it goes to the output queue as CANCELED. A job on the
	 * output queue stays as it is.
	 */
	void cancel(JobRecord job) throws IOException {
		synchronized (LOCK) {
			if (ON_OUTPUT_QUEUE.equals(job.queue())) {
				return;
			}
			Date now = new Date();
			List<String> log = new ArrayList<String>();
			log.add(String.format("%s %s  $HASP890 %s CANCELED", stamp(now), job.id(), job.name())); //$NON-NLS-1$
			writeSpool(job, "2", log); //$NON-NLS-1$
			writeSpool(job, "3", job.jcl()); //$NON-NLS-1$
			List<String[]> dds = new ArrayList<String[]>();
			dds.add(new String[] { JESMSGLG, "JES2", "", job.get("msgclass"), "2", "1" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			dds.add(new String[] { JESJCL, "JES2", "", job.get("msgclass"), "3", String.valueOf(job.jcl().size()) }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			setDds(job, dds);
			job.m_props.setProperty("rc", "CANCELED"); //$NON-NLS-1$ //$NON-NLS-2$
			job.m_props.setProperty("cmpcd", ENDED_CANCELLED); //$NON-NLS-1$
			job.m_props.setProperty("held", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			job.m_props.setProperty("queue", ON_OUTPUT_QUEUE); //$NON-NLS-1$
			job.m_props.setProperty("end.date", date(now)); //$NON-NLS-1$
			job.m_props.setProperty("end.time", time(now)); //$NON-NLS-1$
			job.save();
			notifyEnd(job, now, "- CANCELLED"); //$NON-NLS-1$
		}
	}

	void purge(JobRecord job) throws IOException {
		synchronized (LOCK) {
			FileUtils.deleteDirectory(job.m_dir);
		}
	}

	private static JobRecord load(File dir) {
		File file = new File(dir, "job.properties"); //$NON-NLS-1$
		if (!file.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			return null;
		}
		return new JobRecord(dir, p);
	}

	private static String value(String value, String defaultValue) {
		return value == null || value.isEmpty() ? defaultValue : value;
	}

	static String date(Date date) {
		return new SimpleDateFormat("yyyy/MM/dd").format(date); //$NON-NLS-1$
	}

	static String time(Date date) {
		return new SimpleDateFormat("HH:mm:ss").format(date); //$NON-NLS-1$
	}

	private static String stamp(Date date) {
		return new SimpleDateFormat("HH.mm.ss").format(date); //$NON-NLS-1$
	}
}
