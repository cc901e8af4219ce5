/*
 * Stand-in support, not the maker's code: the COBOL compiler, a host program outside the project
 * (PGM=IGYCRCTL). It reads the source SYSIN names and the COPY members of the SYSLIB libraries,
 * writes the listing (SYSPRINT) and the compile diagnostics (CWPWBNV), and ends with the condition
 * code of its worst diagnostic.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elnetec.ecc.css.api.compile.services.ErrorInfo;
import com.elnetec.ecc.css.api.compile.structures.Dataset;
import com.elnetec.ecc.css.api.compile.structures.Diagnostic;
import com.elnetec.stubs.zos.Catalog;

/**
 * One compile. The diagnostics it works out: a COPY member no SYSLIB library holds (at the COPY
 * statement) and a name the procedure division uses that no data description or paragraph
 * defines. The CWPWBNV records are tab-separated: <code>LANG</code> (the language code),
 * <code>TIME</code>, <code>DSN</code> (data set, member) for each source read, and
 * <code>DIAG</code> (listing line in SYSPRINT, file number, listing line id, severity, source
 * line, data set, member, message) for each diagnostic.
 */
final class CobolCompiler {

	static final String PROGRAM = "IGYCRCTL"; //$NON-NLS-1$
	static final String LISTING_DD = "SYSPRINT"; //$NON-NLS-1$
	static final String DIAGNOSTICS_DD = "CWPWBNV"; //$NON-NLS-1$
	/** The language code of COBOL: its second character is C. */
	private static final String LANGUAGE = "EC"; //$NON-NLS-1$
	/** Severities, lowest first; a severity's condition code is 4 times its index. */
	private static final String SEVERITIES = "IWESU"; //$NON-NLS-1$
	private static final int MAX_COPY_NESTING = 10;
	private static final Pattern COPY = Pattern.compile("(?:^|\\s)COPY\\s+['\"]?([A-Z0-9@#$-]{1,8})"); //$NON-NLS-1$
	private static final Pattern WORD = Pattern.compile("[A-Z][A-Z0-9-]*"); //$NON-NLS-1$
	private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(("ACCEPT ADD ALL AND BY CALL COMPUTE " //$NON-NLS-1$
			+ "CONTINUE DISPLAY DIVIDE DIVISION ELSE END END-IF END-PERFORM EQUAL EXIT FROM FUNCTION GIVING GO GOBACK " //$NON-NLS-1$
			+ "GREATER IF IN INTO IS LESS MOVE MULTIPLY NOT OF OR PERFORM PROCEDURE RETURN-CODE RUN SECTION SPACE " //$NON-NLS-1$
			+ "SPACES STOP SUBTRACT THAN THEN THRU TIMES TO UNTIL UPON USING VARYING WHEN ZERO ZEROES ZEROS").split(" "))); //$NON-NLS-1$ //$NON-NLS-2$

	/** A source line as the compiler read it, with the diagnostics about it. */
	private static final class Line {
		int m_file;
		int m_record;
		String m_dsn;
		String m_member;
		String m_text;
		final List<String[]> m_diagnostics = new ArrayList<String[]>();
	}

	final List<String> m_listing = new ArrayList<String>();
	final List<String> m_records = new ArrayList<String>();
	/** The highest severity of the diagnostics, "" when there are none. */
	String m_highest = ""; //$NON-NLS-1$

	private final Catalog m_catalog;
	private final List<String> m_syslib = new ArrayList<String>();
	private final List<Line> m_lines = new ArrayList<Line>();
	private final List<String> m_sources = new ArrayList<String>();
	private final Set<String> m_defined = new HashSet<String>();

	/**
	 * Compiles the source of the step's SYSIN.
	 *
	 * @param step
	 *            the compile step
	 * @param catalog
	 *            where the source and COPY members are read
	 * @param stamp
	 *            the compile time, as the host's change dates are written (yyyy MMM dd HH:mm:ss)
	 */
	CobolCompiler(Jcl.Step step, Catalog catalog, String stamp) {
		m_catalog = catalog;
		Jcl.Dd sysin = null;
		String last = ""; //$NON-NLS-1$
		for (Jcl.Dd dd : step.m_dds) {
			last = dd.m_name.isEmpty() ? last : dd.m_name;
			if ("SYSIN".equals(dd.m_name)) { //$NON-NLS-1$
				sysin = dd;
			} else if ("SYSLIB".equals(last) && "DSN".equals(dd.m_type)) { //$NON-NLS-1$ //$NON-NLS-2$
				m_syslib.add(dd.m_dsn.toUpperCase());
			}
		}
		List<String> source = null;
		String[] name = { "", "" }; //$NON-NLS-1$ //$NON-NLS-2$
		if (sysin != null && "INSTREAM".equals(sysin.m_type)) { //$NON-NLS-1$
			source = sysin.m_data;
		} else if (sysin != null && "DSN".equals(sysin.m_type)) { //$NON-NLS-1$
			name = dsnAndMember(sysin.m_dsn);
			source = Jcl.readMember(catalog, name[0], name[1]);
		}
		m_listing.add(" COBOL COMPILE OF " + (sysin == null ? "" : sysin.m_dsn.toUpperCase()) + "  " + stamp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_listing.add(" LINEID  FILE  SOURCE"); //$NON-NLS-1$
		if (source == null) {
			Line none = new Line();
			none.m_text = ""; //$NON-NLS-1$
			none.m_dsn = name[0];
			none.m_member = name[1];
			diagnose(none, "U", "IGYSI5203-U The source named by SYSIN could not be read. Compilation ended."); //$NON-NLS-1$ //$NON-NLS-2$
			m_lines.add(none);
		} else {
			read(source, name[0], name[1], 0);
			check();
		}
		write(stamp);
	}

	private static String[] dsnAndMember(String dsn) {
		int paren = dsn.indexOf('(');
		return paren < 0 ? new String[] { dsn.toUpperCase(), "" } //$NON-NLS-1$
				: new String[] { dsn.substring(0, paren).toUpperCase(), dsn.substring(paren + 1).replace(")", "").toUpperCase() }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the code area of a line (columns 8 to 72) in upper case without its literals, or
	 *         null for a comment line
	 */
	private static String code(String text) {
		if (text.length() > 6 && (text.charAt(6) == '*' || text.charAt(6) == '/')) {
			return null;
		}
		String code = text.length() > 7 ? text.substring(7, Math.min(72, text.length())) : ""; //$NON-NLS-1$
		return code.toUpperCase().replaceAll("'[^']*'|\"[^\"]*\"", " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Reads a source and, in place of each COPY statement, the member it names.
	 */
	private void read(List<String> source, String dsn, String member, int depth) {
		int file = m_sources.size();
		m_sources.add(dsn + "\t" + member); //$NON-NLS-1$
		for (int i = 0; i < source.size(); i++) {
			Line line = new Line();
			line.m_file = file;
			line.m_record = i + 1;
			line.m_dsn = dsn;
			line.m_member = member;
			line.m_text = source.get(i);
			m_lines.add(line);
			String code = code(line.m_text);
			Matcher copy = code == null ? null : COPY.matcher(code);
			if (copy == null || !copy.find()) {
				continue;
			}
			String book = copy.group(1);
			List<String> text = null;
			String library = ""; //$NON-NLS-1$
			for (int l = 0; text == null && l < m_syslib.size(); l++) {
				library = m_syslib.get(l);
				text = m_catalog.isPds(library) ? Jcl.readMember(m_catalog, library, book) : null;
			}
			if (text == null) {
				diagnose(line, "S", "IGYLI0048-S COPY member \"" + book + "\" was not found in SYSLIB. The COPY statement was discarded."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (depth >= MAX_COPY_NESTING) {
				diagnose(line, "S", "IGYLI0090-S COPY member \"" + book + "\" is nested too deeply. The COPY statement was discarded."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else {
				read(text, library, book, depth + 1);
			}
		}
	}

	/**
	 * Collects the names the data division and the paragraphs define, then reports the names the
	 * procedure division uses that are not among them.
	 */
	private void check() {
		boolean procedure = false;
		List<Line> statements = new ArrayList<Line>();
		for (Line line : m_lines) {
			String code = code(line.m_text);
			if (code == null || COPY.matcher(code).find()) {
				continue;
			}
			String[] words = code.trim().split("[\\s.,()]+"); //$NON-NLS-1$
			if (code.contains("PROCEDURE DIVISION")) { //$NON-NLS-1$
				procedure = true;
			} else if (!procedure && words.length > 1 && words[0].matches("\\d{1,2}") && !"FILLER".equals(words[1])) { //$NON-NLS-1$ //$NON-NLS-2$
				m_defined.add(words[1]);
			} else if (procedure && !code.isEmpty() && code.charAt(0) != ' ') {
				m_defined.add(words[0]); // a paragraph or section starts in area A
			} else if (procedure) {
				statements.add(line);
			}
		}
		for (Line line : statements) {
			Set<String> reported = new HashSet<String>();
			for (String word : code(line.m_text).trim().split("[\\s.,()]+")) { //$NON-NLS-1$
				if (WORD.matcher(word).matches() && !RESERVED.contains(word) && !m_defined.contains(word) && reported.add(word)) {
					diagnose(line, "S", "IGYPS2121-S \"" + word + "\" was not defined as a data-name. The statement was discarded."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
	}

	private void diagnose(Line line, String severity, String message) {
		line.m_diagnostics.add(new String[] { severity, message });
		if (m_highest.isEmpty() || SEVERITIES.indexOf(severity) > SEVERITIES.indexOf(m_highest)) {
			m_highest = severity;
		}
	}

	/**
	 * Writes the listing, each diagnostic after its source line, and the CWPWBNV records.
	 */
	private void write(String stamp) {
		m_records.add("LANG\t" + LANGUAGE); //$NON-NLS-1$
		m_records.add("TIME\t" + stamp); //$NON-NLS-1$
		for (String source : m_sources) {
			m_records.add("DSN\t" + source); //$NON-NLS-1$
		}
		int count = 0;
		for (int id = 1; id <= m_lines.size(); id++) {
			Line line = m_lines.get(id - 1);
			m_listing.add(String.format(" %06d  %4d  %s", Integer.valueOf(id), Integer.valueOf(line.m_file), line.m_text)); //$NON-NLS-1$
			int jesLine = m_listing.size();
			for (String[] diagnostic : line.m_diagnostics) {
				count++;
				m_listing.add(String.format("==%06d==> %s", Integer.valueOf(id), diagnostic[1])); //$NON-NLS-1$
				m_records.add(String.join("\t", "DIAG", String.valueOf(jesLine), String.valueOf(line.m_file), String.valueOf(id), //$NON-NLS-1$ //$NON-NLS-2$
						diagnostic[0], String.valueOf(line.m_record), line.m_dsn, line.m_member, diagnostic[1]));
			}
		}
		m_listing.add(String.format(" %d DIAGNOSTICS. END OF COMPILATION, RETURN CODE %d", Integer.valueOf(count), Integer.valueOf(conditionCode()))); //$NON-NLS-1$
	}

	/**
	 * @return the condition code the compile ends with: 4 times the highest severity's index (0
	 *         when there are no diagnostics)
	 */
	int conditionCode() {
		return m_highest.isEmpty() ? 0 : 4 * SEVERITIES.indexOf(m_highest);
	}

	/**
	 * @return the compile information the CWPWBNV records hold
	 */
	static ErrorInfo errorInfo(List<String> records) {
		ErrorInfo info = new ErrorInfo();
		for (String record : records) {
			String[] f = record.split("\t", -1); //$NON-NLS-1$
			if ("LANG".equals(f[0])) { //$NON-NLS-1$
				info.setLanguageCode(f[1]);
			} else if ("TIME".equals(f[0])) { //$NON-NLS-1$
				info.setTimestamp(f[1]);
			} else if ("DSN".equals(f[0]) && !f[1].isEmpty()) { //$NON-NLS-1$
				Dataset dataset = null;
				for (Dataset known : info.getDatasets()) {
					dataset = known.getDatasetName().equals(f[1]) ? known : dataset;
				}
				if (dataset == null) {
					dataset = new Dataset(f[1]);
					info.getDatasets().add(dataset);
				}
				if (!f[2].isEmpty() && !dataset.getPdsMembers().contains(f[2])) {
					dataset.getPdsMembers().add(f[2]);
				}
			} else if ("DIAG".equals(f[0])) { //$NON-NLS-1$
				info.getDiagnostics().add(new Diagnostic(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4],
						f[8], f[5], f[6], f[7]));
			}
		}
		return info;
	}
}
