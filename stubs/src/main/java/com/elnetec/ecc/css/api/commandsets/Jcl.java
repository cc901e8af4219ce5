/*
 * Stand-in support, not the maker's code: reads JCL into a job, its steps, procedures and DDs, for
 * the JES and JCL parse stand-ins.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.elnetec.stubs.zos.Catalog;

/**
 * A job read from JCL: the JOB statement, its steps in order (a called procedure as a
 * {@link Proc} holding its steps) and the errors a converter would report. Procedures are looked
 * up among the job's in-stream procedures, then in its JCLLIB libraries, the given libraries and
 * SYS1.PROCLIB of the folder's catalog.
 */
final class Jcl {

	static final class Dd {
		String m_name;
		String m_dsn = ""; //$NON-NLS-1$
		/** DSN, SYSOUT, INSTREAM, DUMMY or TEMP */
		String m_type = "DSN"; //$NON-NLS-1$
		String m_sysout;
		final List<String> m_data = new ArrayList<String>();
	}

	static final class Step {
		String m_name;
		String m_pgm;
		final List<Dd> m_dds = new ArrayList<Dd>();
	}

	static final class Proc {
		String m_stepName;
		String m_name;
		/** INSTREAM or CATALOGED */
		String m_type;
		String m_dsn = ""; //$NON-NLS-1$
		/** Step and Proc, in order */
		final List<Object> m_items = new ArrayList<Object>();
	}

	private static final int MAX_NESTING = 15;

	String m_jobName;
	final Map<String, String> m_jobParms = new LinkedHashMap<String, String>();
	final List<String> m_jclLib = new ArrayList<String>();
	/** Step and Proc, in order */
	final List<Object> m_items = new ArrayList<Object>();
	final List<String> m_errors = new ArrayList<String>();

	private final Map<String, List<String[]>> m_instreamProcs = new LinkedHashMap<String, List<String[]>>();
	private final Catalog m_catalog;
	private final List<String> m_procLibs;

	private Jcl(Catalog catalog, List<String> procLibs) {
		m_catalog = catalog;
		m_procLibs = procLibs == null ? new ArrayList<String>() : procLibs;
	}

	/**
	 * Reads a job.
	 *
	 * @param lines
	 *            the JCL, one record a line
	 * @param catalog
	 *            the catalog, where procedures are looked up
	 * @param procLibs
	 *            more procedure libraries to look in, may be null
	 */
	static Jcl read(List<String> lines, Catalog catalog, List<String> procLibs) {
		Jcl jcl = new Jcl(catalog, procLibs);
		List<String[]> statements = statements(lines, jcl.m_errors);
		// first the JOB statement, JCLLIB and in-stream procedures
		List<String[]> body = new ArrayList<String[]>();
		String procName = null;
		List<String[]> procBody = null;
		for (String[] st : statements) {
			String op = st[1];
			if (procName != null) {
				if ("PEND".equals(op)) { //$NON-NLS-1$
					jcl.m_instreamProcs.put(procName, procBody);
					procName = null;
				} else {
					procBody.add(st);
				}
			} else if ("JOB".equals(op)) { //$NON-NLS-1$
				if (jcl.m_jobName != null) {
					break; // the next job of the stream
				}
				jcl.m_jobName = st[0];
				Map<String, String> parms = operands(st[2]);
				jcl.m_jobParms.putAll(parms);
			} else if ("PROC".equals(op)) { //$NON-NLS-1$
				procName = st[0];
				procBody = new ArrayList<String[]>();
			} else if ("JCLLIB".equals(op)) { //$NON-NLS-1$
				String order = operands(st[2]).get("ORDER"); //$NON-NLS-1$
				if (order != null) {
					for (String lib : split(unparen(order))) {
						jcl.m_jclLib.add(lib.trim());
					}
				}
			} else {
				body.add(st);
			}
		}
		if (jcl.m_jobName == null) {
			jcl.m_errors.add("IEFC630I NO JOB STATEMENT FOUND"); //$NON-NLS-1$
			return jcl;
		}
		jcl.build(body, jcl.m_items, null, 0);
		return jcl;
	}

	/**
	 * @return all steps in the order they run, a procedure's steps named <code>procstep.step</code>
	 */
	List<Step> steps() {
		List<Step> steps = new ArrayList<Step>();
		collect(m_items, steps);
		return steps;
	}

	private static void collect(List<Object> items, List<Step> steps) {
		for (Object item : items) {
			if (item instanceof Step) {
				steps.add((Step) item);
			} else {
				collect(((Proc) item).m_items, steps);
			}
		}
	}

	private void build(List<String[]> statements, List<Object> items, String procStep, int depth) {
		Step step = null;
		for (String[] st : statements) {
			String op = st[1];
			if ("EXEC".equals(op)) { //$NON-NLS-1$
				step = null;
				Map<String, String> parms = operands(st[2]);
				String pgm = parms.get("PGM"); //$NON-NLS-1$
				if (pgm != null) {
					step = new Step();
					step.m_name = procStep == null ? st[0] : procStep + "." + st[0]; //$NON-NLS-1$
					step.m_pgm = pgm;
					items.add(step);
					continue;
				}
				String proc = parms.get("PROC"); //$NON-NLS-1$
				if (proc == null) {
					proc = parms.get(""); //$NON-NLS-1$
				}
				if (proc == null || proc.isEmpty()) {
					m_errors.add("IEFC614I " + st[0] + " - EXEC STATEMENT NAMES NO PROGRAM OR PROCEDURE"); //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				if (depth >= MAX_NESTING) {
					m_errors.add("IEFC001I PROCEDURE " + proc + " NESTED TOO DEEPLY"); //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				Proc called = new Proc();
				called.m_stepName = st[0];
				called.m_name = proc;
				List<String[]> procStatements = m_instreamProcs.get(proc);
				if (procStatements != null) {
					called.m_type = "INSTREAM"; //$NON-NLS-1$
				} else {
					called.m_type = "CATALOGED"; //$NON-NLS-1$
					procStatements = findProc(proc, called);
				}
				if (procStatements == null) {
					m_errors.add("IEFC612I PROCEDURE " + proc + " WAS NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				items.add(called);
				build(procStatements, called.m_items, st[0], depth + 1);
				// DDs that follow without a step qualifier are added to the procedure's first step
				List<Step> procSteps = new ArrayList<Step>();
				collect(called.m_items, procSteps);
				step = procSteps.isEmpty() ? null : procSteps.get(0);
			} else if ("DD".equals(op)) { //$NON-NLS-1$
				if (st[0].indexOf('.') >= 0) {
					continue; // an override of a procedure's DD
				}
				if (step == null) {
					if (!st[0].equals("JOBLIB") && !st[0].equals("STEPLIB") && !st[0].isEmpty()) { //$NON-NLS-1$ //$NON-NLS-2$
						m_errors.add("IEFC606I DD " + st[0] + " IS NOT WITHIN A STEP"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					continue;
				}
				step.m_dds.add(dd(st));
			} else if (!"SET".equals(op) && !"OUTPUT".equals(op) && !"IF".equals(op) && !"ELSE".equals(op) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					&& !"ENDIF".equals(op) && !"PROC".equals(op) && !"INCLUDE".equals(op)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				m_errors.add("IEFC605I UNIDENTIFIED OPERATION FIELD " + op); //$NON-NLS-1$
			}
		}
	}

	private static Dd dd(String[] st) {
		Dd dd = new Dd();
		dd.m_name = st[0];
		Map<String, String> parms = operands(st[2]);
		String dsn = parms.get("DSN"); //$NON-NLS-1$
		if (dsn == null) {
			dsn = parms.get("DSNAME"); //$NON-NLS-1$
		}
		String positional = parms.get(""); //$NON-NLS-1$
		if (dsn != null) {
			dd.m_dsn = dsn;
			dd.m_type = dsn.startsWith("&&") ? "TEMP" : "DSN"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else if (parms.containsKey("SYSOUT")) { //$NON-NLS-1$
			dd.m_type = "SYSOUT"; //$NON-NLS-1$
			dd.m_sysout = unparen(parms.get("SYSOUT")); //$NON-NLS-1$
		} else if ("*".equals(positional) || "DATA".equals(positional)) { //$NON-NLS-1$ //$NON-NLS-2$
			dd.m_type = "INSTREAM"; //$NON-NLS-1$
		} else if ("DUMMY".equals(positional)) { //$NON-NLS-1$
			dd.m_type = "DUMMY"; //$NON-NLS-1$
		}
		for (int i = 3; i < st.length; i++) {
			dd.m_data.add(st[i]);
		}
		return dd;
	}

	private List<String[]> findProc(String proc, Proc called) {
		List<String> libs = new ArrayList<String>(m_jclLib);
		libs.addAll(m_procLibs);
		libs.add("SYS1.PROCLIB"); //$NON-NLS-1$
		for (String lib : libs) {
			List<String> lines = readMember(m_catalog, lib, proc);
			if (lines != null) {
				called.m_dsn = lib.toUpperCase();
				List<String[]> statements = new ArrayList<String[]>();
				for (String[] st : statements(lines, m_errors)) {
					if (!"PROC".equals(st[1]) && !"PEND".equals(st[1])) { //$NON-NLS-1$ //$NON-NLS-2$
						statements.add(st);
					}
				}
				return statements;
			}
		}
		return null;
	}

	/**
	 * @return the records of a member (or of a sequential data set when member is blank), or null
	 *         when there is no such data set or member
	 */
	static List<String> readMember(Catalog catalog, String dsn, String member) {
		if (dsn == null || dsn.trim().isEmpty()) {
			return null;
		}
		File file = catalog.dataFile(dsn, member);
		if (!file.isFile()) {
			return null;
		}
		try {
			return catalog.readRecords(file);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Splits JCL into statements: {name, operation, operands, in-stream records...}. Comment
	 * statements and delimiters are dropped; continued operands are joined; columns 73 on are
	 * ignored.
	 */
	static List<String[]> statements(List<String> lines, List<String> errors) {
		List<String[]> statements = new ArrayList<String[]>();
		List<String> current = null;
		StringBuilder operands = null;
		boolean continued = false;
		String delimiter = null;
		for (String raw : lines) {
			String line = raw.length() > 72 ? raw.substring(0, 72) : raw;
			if (delimiter != null) {
				boolean end = line.startsWith(delimiter) || ("/*".equals(delimiter) && line.startsWith("//")); //$NON-NLS-1$ //$NON-NLS-2$
				if (!end) {
					current.add(raw);
					continue;
				}
				current.set(2, operands.toString());
				statements.add(current.toArray(new String[0]));
				current = null;
				delimiter = null;
				if (!line.startsWith("//")) { //$NON-NLS-1$
					continue;
				}
			}
			if (line.startsWith("//*") || line.startsWith("/*")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			if (!line.startsWith("//")) { //$NON-NLS-1$
				if (!line.trim().isEmpty()) {
					errors.add("IEFC607I STATEMENT IS NOT JCL: " + line.trim()); //$NON-NLS-1$
				}
				continue;
			}
			String text = line.substring(2);
			if (continued) {
				operands.append(firstField(text.trim()));
				continued = operands.toString().endsWith(","); //$NON-NLS-1$
				if (!continued) {
					delimiter = finish(current, operands, statements);
				}
				continue;
			}
			if (text.trim().isEmpty()) {
				break; // the null statement ends the job
			}
			String name = ""; //$NON-NLS-1$
			int i = 0;
			if (!text.startsWith(" ")) { //$NON-NLS-1$
				i = text.indexOf(' ');
				if (i < 0) {
					i = text.length();
				}
				name = text.substring(0, i).toUpperCase();
			}
			String rest = text.substring(i).trim();
			int sp = rest.indexOf(' ');
			String op = (sp < 0 ? rest : rest.substring(0, sp)).toUpperCase();
			String ops = sp < 0 ? "" : firstField(rest.substring(sp).trim()); //$NON-NLS-1$
			current = new ArrayList<String>();
			current.add(name);
			current.add(op);
			current.add(""); //$NON-NLS-1$
			operands = new StringBuilder(ops);
			continued = ops.endsWith(","); //$NON-NLS-1$
			if (!continued) {
				delimiter = finish(current, operands, statements);
			}
		}
		if (current != null && (continued || delimiter != null)) {
			current.set(2, operands.toString());
			statements.add(current.toArray(new String[0]));
		}
		return statements;
	}

	/**
	 * Ends a statement; for a DD of in-stream data it stays open for the records.
	 *
	 * @return the delimiter of the in-stream data that follows, or null
	 */
	private static String finish(List<String> current, StringBuilder operands, List<String[]> statements) {
		if ("DD".equals(current.get(1))) { //$NON-NLS-1$
			Map<String, String> parms = operands(operands.toString());
			String positional = parms.get(""); //$NON-NLS-1$
			if ("*".equals(positional) || "DATA".equals(positional)) { //$NON-NLS-1$ //$NON-NLS-2$
				String dlm = parms.get("DLM"); //$NON-NLS-1$
				return dlm != null ? unquote(dlm) : "/*"; //$NON-NLS-1$
			}
		}
		current.set(2, operands.toString());
		statements.add(current.toArray(new String[0]));
		return null;
	}

	/**
	 * @return the operand field: the text up to the first blank outside quotes
	 */
	private static String firstField(String text) {
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == ' ' && !quoted) {
				return text.substring(0, i);
			}
		}
		return text;
	}

	/**
	 * @return the keyword operands by upper-case keyword; the first positional operand under ""
	 */
	static Map<String, String> operands(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String part : split(text)) {
			int eq = part.indexOf('=');
			int quote = part.indexOf('\'');
			if (eq > 0 && (quote < 0 || quote > eq)) {
				map.put(part.substring(0, eq).trim().toUpperCase(), part.substring(eq + 1).trim());
			} else if (!map.containsKey("")) { //$NON-NLS-1$
				map.put("", part.trim()); //$NON-NLS-1$
			}
		}
		return map;
	}

	/**
	 * Splits at the commas outside parentheses and quotes.
	 */
	static List<String> split(String text) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == ',') {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		if (start < text.length()) {
			parts.add(text.substring(start));
		}
		return parts;
	}

	static String unparen(String value) {
		if (value != null && value.startsWith("(") && value.endsWith(")")) { //$NON-NLS-1$ //$NON-NLS-2$
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	static String unquote(String value) {
		if (value != null && value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) { //$NON-NLS-1$ //$NON-NLS-2$
			return value.substring(1, value.length() - 1);
		}
		return value;
	}
}
