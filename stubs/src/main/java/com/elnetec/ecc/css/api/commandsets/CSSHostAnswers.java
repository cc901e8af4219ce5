/*
 * Stand-in support, not the maker's code: the host's answers to the CSS requests that come back
 * as HSS XML (search, TSO commands, z/OS console commands, JCL parse), from the folder that stands
 * for the z/OS system. CSSCommandSet hands these requests on here.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CWXMLParser;
import com.elnetec.ecc.core.util.IJCLParser;
import com.elnetec.ecc.core.util.MissingRequiredData;
import com.elnetec.ecc.core.util.XMLGenBase;
import com.elnetec.ecc.css.api.services.Search;
import com.elnetec.ecc.css.api.structures.TSOSystemCommand;
import com.elnetec.ecc.css.api.structures.ZOSSystemCommand;
import com.elnetec.stubs.zos.Catalog;
import com.elnetec.stubs.zos.ZosHost;

/**
 * Answers, parsed with the caller's parser:
 * <ul>
 * <li>search: the lines of the data set's members holding the pattern, with the context asked
 * for, at most the limit asked for;</li>
 * <li>TSO commands: TIME, LISTCAT (over the catalog), CANCEL jobname(jobid) (on the JES queue);
 * any other command answers IKJ56500I COMMAND NOT FOUND;</li>
 * <li>z/OS console commands: D T and D IPLINFO answered from the clock and the host facts, any
 * other command IEE305I COMMAND INVALID; the console lines go to <code>syslog</code> in the
 * system's folder and the answer gives the command id;</li>
 * <li>JCL parse: the member's job, steps, called procedures and DDs, and the first JCL error.</li>
 * </ul>
 * A data set or member that isn't there throws an EccException with return code 8, reason
 * 00000003.
 */
final class CSSHostAnswers {

	static final int RC_FAILED = 8;
	static final String REASON_OK = "00000000"; //$NON-NLS-1$
	static final String REASON_NOT_FOUND = "00000003"; //$NON-NLS-1$

	private static final AtomicInteger COMMAND_IDS = new AtomicInteger();

	private CSSHostAnswers() {
	}

	private static EccException notFound(String dsn, String member) {
		return new EccException(RC_FAILED, REASON_NOT_FOUND, member == null || member.isEmpty() ? dsn : dsn + "(" + member + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Searches the members of a data set (or a sequential data set) for the pattern.
	 */
	static Object search(HCICommunication comm, Search search, CWXMLParser parser) throws EccException {
		ZosHost host = HostAnswers.host(comm);
		Catalog catalog = new Catalog(host);
		String dsn = Catalog.upper(search.getDatasetName());
		if (dsn == null || !catalog.exists(dsn)) {
			throw notFound(search.getDatasetName(), null);
		}
		List<String> members = new ArrayList<String>();
		if (catalog.isPds(dsn)) {
			List<String> wanted = search.getMemberList();
			members.addAll(wanted == null || wanted.isEmpty() ? catalog.members(dsn) : wanted);
		} else {
			members.add(""); //$NON-NLS-1$
		}
		String pattern = search.getPattern() == null ? "" : search.getPattern(); //$NON-NLS-1$
		String cs = search.getCaseSensitive();
		boolean caseSensitive = "true".equalsIgnoreCase(cs) || "Y".equalsIgnoreCase(cs); //$NON-NLS-1$ //$NON-NLS-2$
		Pattern regex = Pattern.compile(Pattern.quote(pattern), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		int context = Math.max(0, search.getContextSize());
		int limit = search.getResultLimit();
		int found = 0;
		boolean more = false;
		List<String> matchSets = new ArrayList<String>();
		for (String member : members) {
			if (more) {
				break;
			}
			List<String> lines = Jcl.readMember(catalog, dsn, member);
			if (lines == null) {
				throw notFound(dsn, member);
			}
			StringBuilder matches = new StringBuilder();
			int shownTo = -1;
			for (int i = 0; i < lines.size(); i++) {
				if (pattern.isEmpty()) {
					break;
				}
				Matcher m = regex.matcher(lines.get(i));
				int hits = 0;
				while (m.find()) {
					hits++;
				}
				if (hits == 0) {
					continue;
				}
				if (limit > 0 && found >= limit) {
					more = true;
					break;
				}
				found++;
				for (int j = Math.max(shownTo + 1, i - context); j <= Math.min(lines.size() - 1, i + context); j++) {
					matches.append(HostAnswers.element("match", HostAnswers.tags("line", String.valueOf(j + 1), //$NON-NLS-1$ //$NON-NLS-2$
							"data", lines.get(j), "hits", String.valueOf(j == i ? hits : 0)))); //$NON-NLS-1$ //$NON-NLS-2$
					shownTo = j;
				}
			}
			if (matches.length() > 0) {
				matchSets.add(HostAnswers.element("matchset", HostAnswers.tags("pdsmem", member) + matches)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		String head = HostAnswers.tags("uid", comm.getTsoUserId(), "ipAddress", comm.getConnectionHost(), //$NON-NLS-1$ //$NON-NLS-2$
				"port", String.valueOf(comm.getConnectionPort()), "dsname", dsn); //$NON-NLS-1$ //$NON-NLS-2$
		String tail = HostAnswers.tags("moreresults", String.valueOf(more)); //$NON-NLS-1$
		return HostAnswers.parse(parser, HostAnswers.parts("search", 0, REASON_OK, head, null, matchSets, tail)); //$NON-NLS-1$
	}

	/**
	 * Runs a TSO command; its output lines come back as tsoline elements.
	 */
	static Object tsoCommand(TSOSystemCommand command, CWXMLParser parser, HCICommunication comm) throws EccException {
		ZosHost host = HostAnswers.host(comm);
		String text = command.getCommand() == null ? "" : command.getCommand().trim(); //$NON-NLS-1$
		String[] words = text.split("\\s+", 2); //$NON-NLS-1$
		String verb = words[0].toUpperCase();
		String operands = words.length > 1 ? words[1].trim() : ""; //$NON-NLS-1$
		List<String> out = new ArrayList<String>();
		if ("TIME".equals(verb)) { //$NON-NLS-1$
			Date now = new Date();
			long session = (System.currentTimeMillis() - comm.getLastActivity()) / 1000;
			out.add(String.format("IKJ56650I TIME-%s CPU-00:00:00 SERVICE-0 SESSION-%02d:%02d:%02d %s", //$NON-NLS-1$
					new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH).format(now), Long.valueOf(session / 3600), //$NON-NLS-1$
					Long.valueOf(session / 60 % 60), Long.valueOf(session % 60),
					new SimpleDateFormat("MMMM d,yyyy", Locale.ENGLISH).format(now).toUpperCase())); //$NON-NLS-1$
		} else if ("LISTCAT".equals(verb) || "LISTC".equals(verb)) { //$NON-NLS-1$ //$NON-NLS-2$
			listcat(new Catalog(host), operands, comm.getTsoUserId(), out);
		} else if ("CANCEL".equals(verb)) { //$NON-NLS-1$
			cancel(host, operands, out);
		} else {
			out.add("IKJ56500I COMMAND " + verb + " NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		List<String> entries = new ArrayList<String>();
		for (String line : out) {
			entries.add(HostAnswers.tags("tsoline", line)); //$NON-NLS-1$
		}
		return HostAnswers.parse(parser, HostAnswers.parts("tsocmd", 0, REASON_OK, "", null, entries, HostAnswers.tags("dsname", ""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	private static void listcat(Catalog catalog, String operands, String user, List<String> out) {
		Matcher m = Pattern.compile("(LEVEL|LVL|ENTRIES|ENT|ENTRY)\\s*\\(\\s*'?([^')]*)'?\\s*\\)", Pattern.CASE_INSENSITIVE).matcher(operands); //$NON-NLS-1$
		String filter = user;
		boolean entries = false;
		if (m.find()) {
			filter = m.group(2).trim();
			entries = m.group(1).toUpperCase().startsWith("ENT"); //$NON-NLS-1$
		}
		List<String> names = entries ? (catalog.exists(filter) ? Collections.singletonList(Catalog.upper(filter)) : new ArrayList<String>())
				: catalog.list(filter + ".**"); //$NON-NLS-1$
		if (names.isEmpty()) {
			out.add("IDC3012I ENTRY " + Catalog.upper(filter) + " NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
			out.add("IDC0014I LASTCC=4"); //$NON-NLS-1$
			return;
		}
		for (String name : names) {
			String dsorg = catalog.attributes(name).getProperty("DSORG"); //$NON-NLS-1$
			String kind = "VS".equals(dsorg) ? "CLUSTER -------" : "GDG".equals(dsorg) ? "GDG BASE ------" : "NONVSAM -------"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			out.add(kind + " " + name); //$NON-NLS-1$
			out.add("     IN-CAT --- CATALOG.MASTER"); //$NON-NLS-1$
		}
	}

	private static void cancel(ZosHost host, String operands, List<String> out) {
		Matcher m = Pattern.compile("([^\\s(]+)\\s*(?:\\(\\s*([^)\\s]*)\\s*\\))?").matcher(operands); //$NON-NLS-1$
		if (!m.find()) {
			out.add("IKJ56700A ENTER JOBNAME"); //$NON-NLS-1$
			return;
		}
		String name = m.group(1).toUpperCase();
		String id = m.group(2);
		JesQueue queue = new JesQueue(host);
		JesQueue.JobRecord job = queue.find(name, id);
		if (job == null) {
			out.add("IKJ56216I JOB " + name + (id == null ? "" : "(" + id + ")") + " NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			return;
		}
		try {
			queue.cancel(job);
			out.add("IKJ56250I JOB " + job.name() + "(" + job.id() + ") CANCELED"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (IOException e) {
			out.add("IKJ56251I JOB " + job.name() + "(" + job.id() + ") NOT CANCELED: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Issues a console command: its lines are written to the system's syslog under a new command
	 * id, which the answer gives.
	 */
	static Object zosCommand(HCICommunication comm, ZOSSystemCommand command, CWXMLParser parser) throws EccException {
		ZosHost host = HostAnswers.host(comm);
		String text = command == null || command.getCommand() == null ? "" : command.getCommand().trim().toUpperCase(); //$NON-NLS-1$
		String cmdId = String.valueOf(COMMAND_IDS.incrementAndGet());
		Date now = new Date();
		List<String> out = new ArrayList<String>();
		String sys = host.getFact("lparname", "SYS1"); //$NON-NLS-1$ //$NON-NLS-2$
		if (text.matches("D(ISPLAY)?\\s+T(IME)?")) { //$NON-NLS-1$
			SimpleDateFormat utcTime = new SimpleDateFormat("HH.mm.ss"); //$NON-NLS-1$
			SimpleDateFormat utcDate = new SimpleDateFormat("yyyy.DDD"); //$NON-NLS-1$
			utcTime.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
			utcDate.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
			out.add("IEE136I LOCAL: TIME=" + new SimpleDateFormat("HH.mm.ss").format(now) + " DATE=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ new SimpleDateFormat("yyyy.DDD").format(now) + "  UTC: TIME=" + utcTime.format(now) + " DATE=" + utcDate.format(now)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else if (text.matches("D(ISPLAY)?\\s+IPLINFO")) { //$NON-NLS-1$
			out.add("IEE254I " + new SimpleDateFormat("HH.mm.ss").format(now) + " IPLINFO DISPLAY"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			out.add(" SYSTEM NAME " + sys + " RELEASE " + host.getFact("release", "z/OS 02.05.00")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			out.add("IEE305I " + (text.isEmpty() ? "" : text.split("\\s+")[0]) + "  COMMAND INVALID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		List<String> log = new ArrayList<String>();
		String stamp = new SimpleDateFormat("yyyyDDD HH:mm:ss.SS").format(now); //$NON-NLS-1$
		log.add(stamp + " " + sys + " " + comm.getTsoUserId() + " " + cmdId + " " + text); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (String line : out) {
			log.add(stamp + " " + sys + " " + cmdId + " " + line); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		try {
			Files.write(new File(host.getFolder(), "syslog").toPath(), log, StandardCharsets.UTF_8, StandardOpenOption.CREATE, //$NON-NLS-1$
					StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new EccException(RC_FAILED, "css_io_error", e.toString()); //$NON-NLS-1$
		}
		return HostAnswers.parse(parser, HostAnswers.parts("zoscmd", 0, REASON_OK, HostAnswers.tags("cmdid", cmdId), null, //$NON-NLS-1$ //$NON-NLS-2$
				new ArrayList<String>(), "")); //$NON-NLS-1$
	}

	/**
	 * Parses the JCL of a member: the request is built with the parser's request object (when it
	 * is an IJCLParser that writes itself) and read back as the host reads it.
	 */
	static Object parseJCL(HCICommunication comm, String dsn, String member, List<String> procLibs, String respType, CWXMLParser parser)
			throws EccException {
		ZosHost host = HostAnswers.host(comm);
		Object request = parser.createObject("jclparse"); //$NON-NLS-1$
		if (request instanceof IJCLParser && request instanceof XMLGenBase) {
			IJCLParser jclRequest = (IJCLParser) request;
			jclRequest.setDatasetName(dsn);
			jclRequest.setMemberName(member);
			if (procLibs != null) {
				jclRequest.addProcLibs(procLibs);
			}
			jclRequest.setParserReponseType(respType);
			StringBuffer xml = new StringBuffer();
			try {
				((XMLGenBase) request).genXML(xml);
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString())));
				dsn = text(doc, "dsn"); //$NON-NLS-1$
				member = text(doc, "member"); //$NON-NLS-1$
				respType = text(doc, "control"); //$NON-NLS-1$
				procLibs = new ArrayList<String>();
				NodeList libs = doc.getElementsByTagName("proclib"); //$NON-NLS-1$
				for (int i = 0; i < libs.getLength(); i++) {
					procLibs.add(libs.item(i).getTextContent().trim());
				}
			} catch (MissingRequiredData e) {
				throw new EccException(RC_FAILED, "css_missing_data", e.getMessage()); //$NON-NLS-1$
			} catch (Exception e) {
				throw new EccException(RC_FAILED, "css_parse_error", e.toString()); //$NON-NLS-1$
			}
		}
		Catalog catalog = new Catalog(host);
		List<String> lines = Jcl.readMember(catalog, dsn, member);
		if (lines == null) {
			throw notFound(dsn, member);
		}
		Jcl jcl = Jcl.read(lines, catalog, procLibs);
		boolean full = !"short".equalsIgnoreCase(respType); //$NON-NLS-1$
		StringBuffer bfr = new StringBuffer("<jclparse>"); //$NON-NLS-1$
		bfr.append(HostAnswers.tags("rc", jcl.m_errors.isEmpty() ? "0" : String.valueOf(RC_FAILED), "reason", REASON_OK)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (!jcl.m_errors.isEmpty()) {
			bfr.append(HostAnswers.element("parsermsgblock", HostAnswers.element("parsererror", //$NON-NLS-1$ //$NON-NLS-2$
					HostAnswers.tags("parserRC", String.valueOf(RC_FAILED), "parsermsg", jcl.m_errors.get(0))))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (jcl.m_jobName != null) {
			bfr.append(HostAnswers.element("jobdesc", HostAnswers.tags("jobname", jcl.m_jobName) + items(jcl.m_items, full))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		bfr.append(HostAnswers.tags("lastrec", "true")).append("</jclparse>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<String> parts = new ArrayList<String>();
		parts.add(bfr.toString());
		return HostAnswers.parse(parser, parts);
	}

	private static String text(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	private static String items(List<Object> items, boolean full) {
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			if (item instanceof Jcl.Step) {
				Jcl.Step step = (Jcl.Step) item;
				String name = step.m_name.substring(step.m_name.indexOf('.') + 1);
				StringBuilder dds = new StringBuilder();
				boolean db2 = false;
				for (Jcl.Dd dd : step.m_dds) {
					if (full) {
						dds.append(HostAnswers.element("jcldd", HostAnswers.tags("ddname", dd.m_name, "dsname", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								"SYSOUT".equals(dd.m_type) ? dd.m_sysout : dd.m_dsn, "dsnametype", dd.m_type))); //$NON-NLS-1$ //$NON-NLS-2$
					}
					for (String data : dd.m_data) {
						db2 |= data.toUpperCase().contains("DSN SYSTEM"); //$NON-NLS-1$
					}
				}
				String pgm = step.m_pgm.toUpperCase();
				String type = "DFSRRC00".equals(pgm) ? "IMS" //$NON-NLS-1$ //$NON-NLS-2$
						: "DSNUTILB".equals(pgm) || (pgm.startsWith("IKJEFT") && db2) ? "DB2" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				sb.append(HostAnswers.element("step", HostAnswers.tags("stepname", name, "pgmname", pgm, "pgmtype", type) + dds)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			} else {
				Jcl.Proc proc = (Jcl.Proc) item;
				sb.append(HostAnswers.element("procedure", HostAnswers.tags("procstepname", proc.m_stepName, "procname", proc.m_name, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"proctype", proc.m_type, "procdsn", proc.m_dsn) + items(proc.m_items, full))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return sb.toString();
	}
}
