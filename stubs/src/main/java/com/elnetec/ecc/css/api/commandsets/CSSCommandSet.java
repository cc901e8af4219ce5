/*
 * Stand-in for the mainframe client library's (CSS) CSSCommandSet: the data-set services of the
 * host (list, browse, lock, save, release, allocate, define, delete, rename, recall, catalog, copy,
 * move, information, copybooks, ISPF variables, traces), done on the folder that stands for the z/OS
 * system (see HostFolder and com.elnetec.stubs.zos.Catalog).
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elnetec.ecc.core.commandsets.CommandSetBase;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CWXMLParser;
import com.elnetec.ecc.css.api.ExtTrace;
import com.elnetec.ecc.css.api.services.AllocDs;
import com.elnetec.ecc.css.api.services.AllocVSAM;
import com.elnetec.ecc.css.api.services.Alter;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.ecc.css.api.services.Cease;
import com.elnetec.ecc.css.api.services.Compress;
import com.elnetec.ecc.css.api.services.Copybook;
import com.elnetec.ecc.css.api.services.Define;
import com.elnetec.ecc.css.api.services.DeleteDs;
import com.elnetec.ecc.css.api.services.DeleteGdg;
import com.elnetec.ecc.css.api.services.DeleteMem;
import com.elnetec.ecc.css.api.services.DsInfo;
import com.elnetec.ecc.css.api.services.HDelete;
import com.elnetec.ecc.css.api.services.Import;
import com.elnetec.ecc.css.api.services.LinkListQuery;
import com.elnetec.ecc.css.api.services.ListDs;
import com.elnetec.ecc.css.api.services.ListPds;
import com.elnetec.ecc.css.api.services.LparMoveCopy;
import com.elnetec.ecc.css.api.services.MaintLevel;
import com.elnetec.ecc.css.api.services.MoveCopy;
import com.elnetec.ecc.css.api.services.Recall;
import com.elnetec.ecc.css.api.services.Release;
import com.elnetec.ecc.css.api.services.RenameDs;
import com.elnetec.ecc.css.api.services.RenameMem;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.ecc.css.api.services.Search;
import com.elnetec.ecc.css.api.services.TpTrace;
import com.elnetec.ecc.css.api.services.Uncatalog;
import com.elnetec.ecc.css.api.services.VerifyDS;
import com.elnetec.ecc.css.api.structures.BinaryData;
import com.elnetec.ecc.css.api.structures.Cluster;
import com.elnetec.ecc.css.api.structures.DSList;
import com.elnetec.ecc.css.api.structures.DataComp;
import com.elnetec.ecc.css.api.structures.Dsn;
import com.elnetec.ecc.css.api.structures.EnqOwner;
import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.ecc.css.api.structures.GenList;
import com.elnetec.ecc.css.api.structures.IndexComp;
import com.elnetec.ecc.css.api.structures.MemList;
import com.elnetec.ecc.css.api.structures.Member;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.ecc.css.api.structures.Statistics;
import com.elnetec.ecc.css.api.structures.TSOSystemCommand;
import com.elnetec.ecc.css.api.structures.TraceEntry;
import com.elnetec.ecc.css.api.structures.ZOSSystemCommand;
import com.elnetec.java.utilities.ICUCommonUtils;
import com.elnetec.stubs.zos.Catalog;
import com.elnetec.stubs.zos.ZosHost;

/**
 * The data-set services. Return codes the callers react to: 440 data set not found, 760 member not
 * found, 448 the name is taken, 452 (lock, edit), 492 (delete member), 496 (rename member) with
 * reason 00000004 and 576 (delete), 556 (rename) with reason 000400FF: in use by another session,
 * with the holders; 624 the lock key does not match; 660 with reason 00000008 a copy would truncate
 * records (forceable); 668 with reason 00000004 the target member exists and may not be replaced;
 * 676 with reason 00000004 the target is in use.
 */
public class CSSCommandSet extends CommandSetBase {

	public static final String NAME = "CSS_CommandSet"; //$NON-NLS-1$

	public static final int RC_NOT_FOUND = 440;
	public static final int RC_MEMBER_NOT_FOUND = 760;
	public static final int RC_EXISTS = 448;
	public static final int RC_IN_USE = 452;
	public static final int RC_MEMBER_DELETE_IN_USE = 492;
	public static final int RC_MEMBER_RENAME_IN_USE = 496;
	public static final int RC_DELETE_IN_USE = 576;
	public static final int RC_RENAME_IN_USE = 556;
	public static final int RC_LOCK_MISMATCH = 624;
	public static final int RC_TRUNCATE = 660;
	public static final int RC_MEMBER_EXISTS = 668;
	public static final int RC_TARGET_IN_USE = 676;
	public static final int RC_INVALID = 8;

	static final String R0 = "00000000"; //$NON-NLS-1$
	static final String R4 = "00000004"; //$NON-NLS-1$
	static final String R8 = "00000008"; //$NON-NLS-1$
	static final String R_ENQ = "000400FF"; //$NON-NLS-1$

	private static final Pattern GENERATION = Pattern.compile("(.+)\\.G(\\d{4})V(\\d{2})"); //$NON-NLS-1$
	private static final Pattern RELATIVE = Pattern.compile("(.+)\\(([+-]?\\d+)\\)"); //$NON-NLS-1$

	public CSSCommandSet(HCICommunication hciComm) {
		super(NAME, hciComm, null);
	}

	private ZosHost host() throws EccException {
		return HostAnswers.host(getHCIComm());
	}

	private Catalog catalog() throws EccException {
		return new Catalog(host());
	}

	private String user() {
		return getHCIComm().getTsoUserId();
	}

	private String session() {
		return getHCIComm().getKey();
	}

	private void trace(String request, String resource, int rc) {
		getHCIComm().trace(request, resource, Integer.toString(rc));
	}

	private static EccException error(int rc, String reason, String... args) {
		return new EccException(rc, reason, args);
	}

	/**
	 * @return the name upper case, without quotes; null for null or blank
	 */
	static String norm(String name) {
		if (name == null) {
			return null;
		}
		String n = name.trim().replace("'", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return n.isEmpty() ? null : n.toUpperCase(Locale.ROOT);
	}

	private static String display(String dsn, String member) {
		return member == null ? dsn : dsn + "(" + member + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private String tcb(ZosHost.Lock lock) {
		return String.format("%08X", lock.key.hashCode() & 0x7FFFFFFF); //$NON-NLS-1$
	}

	private EnqOwners owners(ZosHost host, ZosHost.Lock lock) {
		String job = host.getFact("hcijobname", "HCISTC"); //$NON-NLS-1$ //$NON-NLS-2$
		String system = host.getFact("sysid", host.getFact("lparname", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new EnqOwners(new EnqOwner(job, lock.user, system, tcb(lock)));
	}

	private EccException inUse(ZosHost host, ZosHost.Lock lock, int rc, String reason, String... args) {
		EccException e = error(rc, reason, args);
		e.getExceptionData().setObject("enqownerlist", owners(host, lock)); //$NON-NLS-1$
		e.getExceptionData().setObject("tcbaddress", tcb(lock)); //$NON-NLS-1$
		return e;
	}

	private static void checkExists(Catalog cat, String dsn) throws EccException {
		if (dsn == null || !cat.exists(dsn)) {
			throw error(RC_NOT_FOUND, R8, String.valueOf(dsn));
		}
	}

	private static Charset charset(String codePage) throws EccException {
		try {
			return ICUCommonUtils.getIbmCharset(codePage);
		} catch (Exception e) {
			throw error(RC_INVALID, "css_codepage_unsupported", codePage); //$NON-NLS-1$
		}
	}

	/**
	 * @return the type a list shows: PDS (a PDSE too), SEQ, MIGR, GDG, VSAM-K/E/R/L
	 */
	private static String type(Properties a) {
		if ("Y".equalsIgnoreCase(a.getProperty("MIGRATED"))) { //$NON-NLS-1$ //$NON-NLS-2$
			return "MIGR"; //$NON-NLS-1$
		}
		String dsorg = a.getProperty("DSORG", "PS"); //$NON-NLS-1$ //$NON-NLS-2$
		switch (dsorg) {
		case "PO": //$NON-NLS-1$
			return "PDS"; //$NON-NLS-1$
		case "VS": //$NON-NLS-1$
			return "VSAM-" + a.getProperty("VSAMTYPE", "K").substring(0, 1).toUpperCase(Locale.ROOT); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "GDG": //$NON-NLS-1$
			return "GDG"; //$NON-NLS-1$
		default:
			return "SEQ"; //$NON-NLS-1$
		}
	}

	// ---------------------------------------------------------------- list

	/**
	 * @return the data sets matching the filter (getDatasets() null when none)
	 */
	public ListDs listDs(String filter, int attributesLevel) throws Exception {
		Catalog cat = catalog();
		ArrayList<Dsn> list = new ArrayList<Dsn>();
		for (String name : cat.list(filter)) {
			Properties a = cat.attributes(name);
			list.add(new Dsn(name, type(a), a.getProperty("RECFM", ""), a.getProperty("LRECL", ""), a.getProperty("BLKSIZE", ""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		trace("LISTDS", filter, 0); //$NON-NLS-1$
		return new ListDs(list);
	}

	/**
	 * @return the parser's object of the answer (root <code>listds</code>, one <code>dsn</code> a data
	 *         set)
	 */
	public Object listDs(String filter, int attributesLevel, CWXMLParser parser) throws Exception {
		Catalog cat = catalog();
		List<String> entries = new ArrayList<String>();
		for (String name : cat.list(filter)) {
			Properties a = cat.attributes(name);
			StringBuilder dsn = new StringBuilder();
			dsn.append(HostAnswers.tags("name", name, "dsorg", a.getProperty("DSORG"), "type", type(a))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if ("PO".equals(a.getProperty("DSORG")) && "U".equals(a.getProperty("RECFM"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				dsn.append(HostAnswers.tags("subtype", "LOADMOD")); //$NON-NLS-1$ //$NON-NLS-2$
			} else if ("PO".equals(a.getProperty("DSORG")) && "LIBRARY".equalsIgnoreCase(a.getProperty("DSNTYPE"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				dsn.append(HostAnswers.tags("subtype", "LIBRARY")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Matcher g = GENERATION.matcher(name);
			if ("VS".equals(a.getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
				dsn.append(HostAnswers.tags("exttype", "C")); //$NON-NLS-1$ //$NON-NLS-2$
				for (String[] c : components(name, a)) {
					dsn.append(HostAnswers.element("association", HostAnswers.tags("name", c[0], "exttype", c[1]))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			} else if ("GDG".equals(a.getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
				dsn.append(HostAnswers.tags("exttype", "B")); //$NON-NLS-1$ //$NON-NLS-2$
				for (String gen : generations(cat, name)) {
					dsn.append(HostAnswers.element("association", HostAnswers.tags("name", gen, "exttype", "H"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			} else if (g.matches() && "GDG".equals(cat.attributes(g.group(1)).getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
				dsn.append(HostAnswers.tags("exttype", "H")); //$NON-NLS-1$ //$NON-NLS-2$
				dsn.append(HostAnswers.element("association", HostAnswers.tags("name", g.group(1), "exttype", "B"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			if (a.getProperty("RECFM") != null) { //$NON-NLS-1$
				dsn.append(HostAnswers.tags("recfm", a.getProperty("RECFM"), "lrecl", a.getProperty("LRECL"), "blksize", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						a.getProperty("BLKSIZE"))); //$NON-NLS-1$
			}
			entries.add(HostAnswers.element("dsn", dsn.toString())); //$NON-NLS-1$
		}
		// the components of the clusters, each with the association to its cluster, where the filter takes in their names
		Pattern pattern = Catalog.pattern(filter);
		for (String name : cat.names()) {
			Properties a = cat.attributes(name);
			for (String[] c : components(name, a)) {
				if (pattern != null && pattern.matcher(c[0]).matches()) {
					entries.add(HostAnswers.element("dsn", HostAnswers.tags("name", c[0], "dsorg", "VS", "type", type(a), "exttype", c[1]) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
							+ HostAnswers.element("association", HostAnswers.tags("name", name, "exttype", "C")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			}
		}
		trace("LISTDS", filter, 0); //$NON-NLS-1$
		return HostAnswers.parse(parser, HostAnswers.parts("listds", 0, R0, "", null, entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the components of a VSAM cluster, name and extended type: its data (D) and, of a KSDS,
	 *         its index (I), named as defined, else NAME.DATA and NAME.INDEX; none of another data set
	 */
	private static List<String[]> components(String cluster, Properties a) {
		List<String[]> out = new ArrayList<String[]>();
		if (!"VS".equals(a.getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
			return out;
		}
		out.add(new String[] { norm(a.getProperty("VSAM.DataName", cluster + ".DATA")), "D" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if ("K".equals(a.getProperty("VSAMTYPE", "K"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			out.add(new String[] { norm(a.getProperty("VSAM.IdxName", cluster + ".INDEX")), "I" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return out;
	}

	private Statistics statistics(Catalog cat, String dsn, String member) throws IOException {
		Properties s = cat.memberStatistics(dsn, member);
		Properties v = new Properties();
		v.setProperty("userID", s.getProperty("user")); //$NON-NLS-1$ //$NON-NLS-2$
		v.setProperty("versionLevel", String.format("%02d", Catalog.toInt(s.getProperty("version"), 1))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		v.setProperty("modLevel", String.format("%02d", Catalog.toInt(s.getProperty("mod"), 0))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		v.setProperty("creationDate", s.getProperty("created")); //$NON-NLS-1$ //$NON-NLS-2$
		v.setProperty("changedDate", s.getProperty("changed")); //$NON-NLS-1$ //$NON-NLS-2$
		v.setProperty("currentSize", s.getProperty("size")); //$NON-NLS-1$ //$NON-NLS-2$
		v.setProperty("initSize", s.getProperty("initsize")); //$NON-NLS-1$ //$NON-NLS-2$
		v.setProperty("modNumber", s.getProperty("modrecs", "0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new Statistics(v);
	}

	private List<String> memberNames(Catalog cat, String dsn, String pattern) throws EccException {
		checkExists(cat, dsn);
		if (!cat.isPds(dsn)) {
			throw error(RC_INVALID, R4, dsn);
		}
		List<String> names = cat.members(dsn);
		String p = norm(pattern);
		if (p != null) {
			Pattern regex = Pattern.compile(p.replace("*", ".*").replace("%", ".")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			names.removeIf(n -> !regex.matcher(n).matches());
			// a member named without a pattern that the PDS lacks is not found, as the host answers
			if (names.isEmpty() && p.indexOf('*') < 0 && p.indexOf('%') < 0) {
				throw error(RC_MEMBER_NOT_FOUND, R8, display(dsn, p));
			}
		}
		return names;
	}

	public ListPds listPds(String dsn) throws Exception {
		return listPds(dsn, (String) null);
	}

	/**
	 * @return the members of the PDS (those the member name or pattern matches, when given)
	 */
	public ListPds listPds(String dsn, String member) throws Exception {
		Catalog cat = catalog();
		String d = norm(dsn);
		ArrayList<Member> members = new ArrayList<Member>();
		for (String name : memberNames(cat, d, member)) {
			members.add(new Member(name, statistics(cat, d, name)));
		}
		trace("LISTPDS", d, 0); //$NON-NLS-1$
		return new ListPds(members);
	}

	/**
	 * @return the parser's object of the answer (root <code>listpds</code>, one <code>member</code> a
	 *         member, with <code>name</code> and <code>statistics</code>)
	 */
	public Object listPds(String dsn, String member, CWXMLParser parser) throws Exception {
		Catalog cat = catalog();
		String d = norm(dsn);
		List<String> entries = new ArrayList<String>();
		for (String name : memberNames(cat, d, member)) {
			Properties v = statistics(cat, d, name).getValues();
			StringBuilder stats = new StringBuilder();
			for (String key : new String[] { "userID", "versionLevel", "modLevel", "creationDate", "changedDate", "currentSize", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					"initSize", "modNumber" }) { //$NON-NLS-1$ //$NON-NLS-2$
				stats.append(HostAnswers.tags(key, v.getProperty(key)));
			}
			entries.add(HostAnswers.element("member", HostAnswers.tags("name", name) + HostAnswers.element("statistics", stats.toString()))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		trace("LISTPDS", d, 0); //$NON-NLS-1$
		return HostAnswers.parse(parser, HostAnswers.parts("listpds", 0, R0, "", null, entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the parser's object of the answer (root <code>listload</code>, one <code>section</code>
	 *         a section: the member's attribute <code>member.NAME.sections</code>, a comma list)
	 */
	public Object listLoadModuleSections(String dsn, String member, CWXMLParser parser) throws EccException, SocketTimeoutException {
		Catalog cat = catalog();
		String d = norm(dsn);
		String m = norm(member);
		checkExists(cat, d);
		if (m == null || !cat.memberFile(d, m).isFile()) {
			throw error(RC_MEMBER_NOT_FOUND, R8, display(d, m));
		}
		List<String> entries = new ArrayList<String>();
		String sections = cat.rawAttributes(d).getProperty("member." + m + ".sections", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (String section : sections.split(",")) { //$NON-NLS-1$
			if (!section.trim().isEmpty()) {
				entries.add(HostAnswers.element("section", HostAnswers.tags("name", section.trim()))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		trace("LISTLOAD", display(d, m), 0); //$NON-NLS-1$
		return HostAnswers.parse(parser, HostAnswers.parts("listload", 0, R0, "", null, entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	// ---------------------------------------------------------------- read, lock, save

	private File dataFile(Catalog cat, String dsn, String member) throws EccException {
		checkExists(cat, dsn);
		if (cat.isMigrated(dsn)) {
			throw error(RC_NOT_FOUND, R4, dsn);
		}
		boolean pds = cat.isPds(dsn);
		if (pds != (member != null)) {
			throw error(pds ? RC_MEMBER_NOT_FOUND : RC_INVALID, R8, display(dsn, member));
		}
		return cat.dataFile(dsn, member);
	}

	/**
	 * Reads a data set or member: as text, and as the host's bytes when the request asks a binary
	 * transfer. Edit flag Y takes the lock (452 when another session holds it); M gives a key for
	 * reading several members, F ends it.
	 */
	public Browse browse(Browse request) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String dsn = norm(request.getDsn());
		String member = norm(request.getMember());
		File data = dataFile(cat, dsn, member);
		if (member != null && !data.isFile()) {
			throw error(RC_MEMBER_NOT_FOUND, R8, display(dsn, member));
		}
		Browse answer = new Browse();
		answer.setDsn(dsn);
		answer.setMember(member);
		answer.setEditFlag(request.getEditFlag());
		answer.setBinaryTransferFlag(request.isBinaryTransferFlag());
		String key = request.getLockKey();
		char flag = Character.toUpperCase(request.getEditFlag());
		if (flag == 'Y') {
			ZosHost.Lock lock = host.getLock(key);
			if (lock == null || !lock.session.equals(session()) || !lock.resource.equals(ZosHost.resource(dsn, member))) {
				lock = host.lock(dsn, member, user(), session(), true);
				if (lock == null) {
					throw inUse(host, host.heldByOther(dsn, member, session()), RC_IN_USE, R4, display(dsn, member));
				}
			}
			key = lock.key;
		} else if (flag == 'M' && key == null) {
			key = host.lock(dsn, null, user(), session(), false).key;
		}
		Properties a = cat.attributes(dsn);
		Charset cs = charset(getHCIComm().getCodePage());
		List<byte[]> records = new ArrayList<byte[]>();
		StringBuffer text = new StringBuffer();
		String reason = R0;
		if (cat.isBinary(dsn)) {
			byte[] bytes = Catalog.readBytes(data);
			int size = "U".equals(a.getProperty("RECFM")) ? Catalog.toInt(a.getProperty("BLKSIZE"), 32760) : Catalog.lrecl(a); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (int i = 0; i < bytes.length; i += Math.max(1, size)) {
				byte[] record = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + Math.max(1, size)));
				records.add(record);
				text.append(new String(record, cs)).append('\n');
				for (byte b : record) {
					if ((b & 0xFF) < 0x40 && b != 0x0E && b != 0x0F) {
						reason = R4;
					}
				}
			}
		} else {
			boolean fixed = a.getProperty("RECFM", "FB").startsWith("F"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			int lrecl = Catalog.lrecl(a);
			for (String line : cat.readRecords(data)) {
				text.append(line).append('\n');
				byte[] record = encode(line, cs);
				if (fixed && record.length < lrecl) {
					byte[] padded = Arrays.copyOf(record, lrecl);
					byte[] blank = encode(" ", cs); //$NON-NLS-1$
					for (int i = record.length; i < lrecl; i++) {
						padded[i] = blank[0];
					}
					record = padded;
				}
				records.add(record);
			}
		}
		answer.setDataInput(text);
		answer.setNumRecs(records.size());
		if (request.isBinaryTransferFlag()) {
			answer.setBinaryData(new BinaryData(records));
		}
		if (flag == 'F' && key != null) {
			ZosHost.Lock lock = host.getLock(key);
			if (lock != null && !lock.exclusive) {
				host.release(key);
			}
		}
		answer.setLockKey(key);
		answer.setResult(0, reason);
		trace("BROWSE", display(dsn, member), 0); //$NON-NLS-1$
		return answer;
	}

	private static byte[] encode(String text, Charset cs) throws CharacterCodingException {
		ByteBuffer bytes = cs.newEncoder().onUnmappableCharacter(CodingErrorAction.REPLACE)
				.onMalformedInput(CodingErrorAction.REPLACE).encode(CharBuffer.wrap(text));
		byte[] out = new byte[bytes.remaining()];
		bytes.get(out);
		return out;
	}

	/**
	 * Takes the lock on a data set or member (the member need not exist yet).
	 *
	 * @return the lock key
	 * @throws EccException
	 *             440 when the data set does not exist, 452 (with the holders) when another
	 *             session holds it
	 */
	public String lock(String dsn, String member) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String d = norm(dsn);
		String m = norm(member);
		checkExists(cat, d);
		ZosHost.Lock lock = host.lock(d, m, user(), session(), true);
		if (lock == null) {
			throw inUse(host, host.heldByOther(d, m, session()), RC_IN_USE, R4, display(d, m));
		}
		trace("LOCK", display(d, m), 0); //$NON-NLS-1$
		return lock.key;
	}

	public Release release(String lockKey) throws Exception {
		ZosHost.Lock lock = host().release(lockKey);
		Release answer = new Release();
		answer.setResult(lock == null ? RC_INVALID : 0, lock == null ? R8 : R0);
		trace("RELEASE", lock == null ? lockKey : lock.resource, answer.getReturnCode()); //$NON-NLS-1$
		return answer;
	}

	/**
	 * Writes a data set or member under the lock key of the request (624 when it is not the key of
	 * the lock on it). Without a key (save as) it takes the lock (452 while another session holds
	 * it) and answers its key.
	 */
	public Save save(Save request) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String dsn = norm(request.getDsn());
		String member = norm(request.getMember());
		File data = dataFile(cat, dsn, member);
		String key = request.getInUseKey();
		if (key != null) {
			ZosHost.Lock lock = host.getLock(key);
			if (lock == null || !lock.exclusive || !(lock.resource.equals(ZosHost.resource(dsn, member)) || lock.resource.equals(dsn))) {
				throw error(RC_LOCK_MISMATCH, R4, display(dsn, member));
			}
		} else {
			// a save as: takes the lock and hands back its key
			ZosHost.Lock lock = host.lock(dsn, member, user(), session(), true);
			if (lock == null) {
				throw inUse(host, host.heldByOther(dsn, member, session()), RC_IN_USE, R4, display(dsn, member));
			}
			key = lock.key;
		}
		Properties a = cat.attributes(dsn);
		String codePage = request.getMetaData() != null && request.getMetaData().getCodePage() != null
				? request.getMetaData().getCodePage() : getHCIComm().getCodePage();
		Charset cs = charset(codePage);
		boolean fixed = a.getProperty("RECFM", "FB").startsWith("F"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int lrecl = Catalog.lrecl(a);
		if (cat.isBinary(dsn) && request.getBinaryData() != null) {
			Files.write(data.toPath(), request.getBinaryData());
		} else {
			List<String> lines = request.getLines();
			if (lines == null) {
				lines = new ArrayList<String>();
				List<byte[]> records = request.getRecords();
				if (records == null && request.getBinaryData() != null) {
					records = new ArrayList<byte[]>();
					byte[] bytes = request.getBinaryData();
					for (int i = 0; i < bytes.length; i += lrecl) {
						records.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + lrecl)));
					}
				}
				for (byte[] record : records == null ? new ArrayList<byte[]>() : records) {
					String line = new String(record, cs);
					lines.add(fixed ? line.replaceAll(" +$", "") : line); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			for (int i = 0; i < lines.size(); i++) {
				if (encode(lines.get(i), cs).length > (fixed ? lrecl : lrecl - 4)) {
					throw error(RC_INVALID, "css_record_too_long", display(dsn, member), Integer.toString(i + 1), Integer.toString(lrecl)); //$NON-NLS-1$
				}
			}
			List<String> old = cat.readRecords(data);
			cat.writeRecords(data, lines);
			if (member != null) {
				int changed = 0;
				for (int i = 0; i < lines.size(); i++) {
					if (i >= old.size() || !old.get(i).equals(lines.get(i))) {
						changed++;
					}
				}
				cat.touchMember(dsn, member, user(), lines.size());
				Properties attributes = cat.rawAttributes(dsn);
				attributes.setProperty("member." + member + ".modrecs", Integer.toString(changed)); //$NON-NLS-1$ //$NON-NLS-2$
				cat.saveAttributes(dsn, attributes);
			}
		}
		Save answer = new Save();
		answer.setDsn(dsn);
		answer.setMember(member);
		answer.setInUseKey(key);
		answer.setResult(0, R0);
		trace("SAVE", display(dsn, member), 0); //$NON-NLS-1$
		return answer;
	}

	public boolean isBinaryTransferSupported() throws EccException {
		return !"N".equalsIgnoreCase(host().getFact("binarytransfer", "Y")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	// ---------------------------------------------------------------- allocate, define

	/**
	 * Allocates a data set with the attributes of the request; <code>BASE(+1)</code> allocates the
	 * next generation of a GDG.
	 */
	public AllocDs allocateDataset(AllocDs request) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(request.getUserDSN());
		if (dsn == null) {
			throw error(RC_INVALID, R4, String.valueOf(dsn));
		}
		Matcher relative = RELATIVE.matcher(dsn);
		if (relative.matches()) {
			dsn = nextGeneration(cat, relative.group(1));
			request.setGdsName(dsn);
		}
		if (cat.exists(dsn)) {
			trace("ALLOC", dsn, RC_EXISTS); //$NON-NLS-1$
			throw error(RC_EXISTS, R4, dsn);
		}
		Properties a = new Properties();
		String type = request.getDSType() == null ? "" : request.getDSType().trim().toUpperCase(Locale.ROOT); //$NON-NLS-1$
		boolean library = type.equals("LIBRARY") || type.equals("PDSE"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean pds = library || type.equals("PDS") || type.equals("PO") //$NON-NLS-1$ //$NON-NLS-2$
				|| (type.isEmpty() && request.getDirBlks() != null && request.getDirBlks() > 0);
		a.setProperty("DSORG", pds ? "PO" : "PS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (library) {
			a.setProperty("DSNTYPE", "LIBRARY"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		put(a, "RECFM", request.getRecFM() == null ? null : request.getRecFM().toUpperCase(Locale.ROOT)); //$NON-NLS-1$
		put(a, "LRECL", request.getLRecL()); //$NON-NLS-1$
		put(a, "BLKSIZE", request.getBlkSize()); //$NON-NLS-1$
		put(a, "DIRBLKS", pds ? request.getDirBlks() : null); //$NON-NLS-1$
		put(a, "SPACE", request.getSpace()); //$NON-NLS-1$
		put(a, "PRIMARY", request.getPrimary()); //$NON-NLS-1$
		put(a, "SECONDARY", request.getSecondary() == null || request.getSecondary() < 0 ? null : request.getSecondary()); //$NON-NLS-1$
		put(a, "VOLSER", request.getVolume()); //$NON-NLS-1$
		put(a, "UNIT", request.getUnitName()); //$NON-NLS-1$
		put(a, "DATACLAS", request.getDataClass()); //$NON-NLS-1$
		put(a, "MGMTCLAS", request.getMngClass()); //$NON-NLS-1$
		put(a, "STORCLAS", request.getStgClass()); //$NON-NLS-1$
		put(a, "EXPDT", request.getExpDate()); //$NON-NLS-1$
		put(a, "ENCRYPTION", request.getEncryptkey()); //$NON-NLS-1$
		a.setProperty("CREATED", new SimpleDateFormat("yyyy MMM dd", Locale.ENGLISH).format(new Date())); //$NON-NLS-1$ //$NON-NLS-2$
		cat.saveAttributes(dsn, a);
		File f = cat.file(dsn);
		if (pds) {
			f.mkdirs();
		} else {
			cat.writeRecords(f, new ArrayList<String>());
		}
		if (relative.matches()) {
			scratchOldGenerations(cat, relative.group(1));
		}
		request.setResult(0, R0);
		trace("ALLOC", dsn, 0); //$NON-NLS-1$
		return request;
	}

	private static void put(Properties a, String key, Object value) {
		if (value != null && !value.toString().trim().isEmpty()) {
			a.setProperty(key, value.toString().trim());
		}
	}

	private static List<String> generations(Catalog cat, String base) {
		List<String> out = new ArrayList<String>();
		for (String name : cat.list(base + ".G*V*")) { //$NON-NLS-1$
			if (GENERATION.matcher(name).matches()) {
				out.add(name);
			}
		}
		return out;
	}

	private static String nextGeneration(Catalog cat, String base) throws EccException {
		if (!"GDG".equals(cat.attributes(base).getProperty("DSORG")) || !cat.exists(base)) { //$NON-NLS-1$ //$NON-NLS-2$
			throw error(RC_NOT_FOUND, R8, base);
		}
		int next = 1;
		for (String name : generations(cat, base)) {
			Matcher m = GENERATION.matcher(name);
			m.matches();
			next = Math.max(next, Integer.parseInt(m.group(2)) + 1);
		}
		return String.format("%s.G%04dV00", base, next % 10000); //$NON-NLS-1$
	}

	private static void scratchOldGenerations(Catalog cat, String base) throws IOException {
		Properties a = cat.attributes(base);
		int limit = Catalog.toInt(a.getProperty("LIMIT"), 255); //$NON-NLS-1$
		List<String> gens = generations(cat, base);
		boolean empty = "Y".equals(a.getProperty("EMPTY")); //$NON-NLS-1$ //$NON-NLS-2$
		if (gens.size() > limit) {
			int drop = empty ? gens.size() : gens.size() - limit;
			for (int i = 0; i < drop && i < gens.size() - 1; i++) {
				cat.delete(gens.get(i));
			}
		}
	}

	/**
	 * Defines a VSAM cluster: its attributes (type, key, record sizes, components) are kept; it holds
	 * no records.
	 */
	public AllocVSAM allocateVSAM(AllocVSAM request) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(request.getClusterName());
		if (dsn == null) {
			throw error(RC_INVALID, R4, String.valueOf(dsn));
		}
		if (cat.exists(dsn)) {
			throw error(RC_EXISTS, R4, dsn);
		}
		Properties a = new Properties();
		a.setProperty("DSORG", "VS"); //$NON-NLS-1$ //$NON-NLS-2$
		String type = request.getClusterType() == null ? "K" : request.getClusterType().trim().toUpperCase(Locale.ROOT); //$NON-NLS-1$
		a.setProperty("VSAMTYPE", type.startsWith("ES") ? "E" : type.startsWith("RR") ? "R" : type.startsWith("LI") ? "L" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				: type.isEmpty() ? "K" : type.substring(0, 1)); //$NON-NLS-1$
		for (java.lang.reflect.Method m : AllocVSAM.class.getMethods()) {
			if (m.getName().startsWith("get") && m.getReturnType() == String.class && m.getParameterCount() == 0) { //$NON-NLS-1$
				put(a, "VSAM." + m.getName().substring(3), m.invoke(request)); //$NON-NLS-1$
			}
		}
		a.setProperty("CREATED", new SimpleDateFormat("yyyy MMM dd", Locale.ENGLISH).format(new Date())); //$NON-NLS-1$ //$NON-NLS-2$
		cat.saveAttributes(dsn, a);
		request.setResult(0, R0);
		trace("DEFINE", dsn, 0); //$NON-NLS-1$
		return request;
	}

	private static void gdgAttributes(Properties a, String owner, Integer limit, boolean empty, boolean scratch, boolean fifo,
			boolean purge, boolean extended) {
		put(a, "OWNER", owner); //$NON-NLS-1$
		put(a, "LIMIT", limit); //$NON-NLS-1$
		a.setProperty("EMPTY", empty ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		a.setProperty("SCRATCH", scratch ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		a.setProperty("FIFO", fifo ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		a.setProperty("PURGE", purge ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		a.setProperty("EXTENDED", extended ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public Define defineGdg(Define request) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(request.getName());
		if (dsn == null || cat.exists(dsn)) {
			throw error(dsn == null ? RC_INVALID : RC_EXISTS, R4, String.valueOf(dsn));
		}
		Properties a = new Properties();
		a.setProperty("DSORG", "GDG"); //$NON-NLS-1$ //$NON-NLS-2$
		gdgAttributes(a, request.getOwner(), request.getLimit(), request.isEmptyFlag(), request.isScratchFlag(), request.isFifoFlag(),
				request.isPurgeFlag(), request.isExtendedFlag());
		a.setProperty("CREATED", new SimpleDateFormat("yyyy MMM dd", Locale.ENGLISH).format(new Date())); //$NON-NLS-1$ //$NON-NLS-2$
		cat.saveAttributes(dsn, a);
		request.setResult(0, R0);
		trace("DEFGDG", dsn, 0); //$NON-NLS-1$
		return request;
	}

	public Alter alterGdg(Alter request) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(request.getName());
		if (dsn == null || !cat.exists(dsn) || !"GDG".equals(cat.attributes(dsn).getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
			throw error(RC_NOT_FOUND, R8, String.valueOf(dsn));
		}
		Properties a = cat.rawAttributes(dsn);
		gdgAttributes(a, request.getOwner(), request.getLimit(), request.isEmptyFlag(), request.isScratchFlag(), request.isFifoFlag(),
				request.isPurgeFlag(), request.isExtendedFlag());
		a.setProperty("ALTERED", new SimpleDateFormat("yyyy MMM dd", Locale.ENGLISH).format(new Date())); //$NON-NLS-1$ //$NON-NLS-2$
		cat.saveAttributes(dsn, a);
		scratchOldGenerations(cat, dsn);
		request.setResult(0, R0);
		trace("ALTGDG", dsn, 0); //$NON-NLS-1$
		return request;
	}

	// ---------------------------------------------------------------- delete, rename

	/**
	 * Deletes a GDG base; with generations only when forced (they go too).
	 *
	 * @throws EccException
	 *             (with the DD name of the utility's messages, <code>ddname</code>) when it fails
	 */
	public DeleteGdg deleteGdg(DeleteGdg request) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String dsn = norm(request.getName());
		EccException failure = null;
		if (dsn == null || !cat.exists(dsn) || !"GDG".equals(cat.attributes(dsn).getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
			failure = error(RC_NOT_FOUND, R8, String.valueOf(dsn));
		} else {
			List<String> gens = generations(cat, dsn);
			if (!gens.isEmpty() && !request.isForceFlag()) {
				failure = error(RC_INVALID, R4, dsn, Integer.toString(gens.size()));
			} else {
				for (String gen : gens) {
					ZosHost.Lock lock = host.heldByOther(gen, null, session());
					if (lock != null) {
						// the utility names the generation, its owner and the owner's system
						failure = inUse(host, lock, RC_DELETE_IN_USE, R_ENQ, gen, gen, lock.user,
								host.getFact("sysid", host.getFact("lparname", ""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						break;
					}
				}
				if (failure == null) {
					for (String gen : gens) {
						cat.delete(gen);
					}
					cat.delete(dsn);
				}
			}
		}
		if (failure != null) {
			failure.getExceptionData().setObject("ddname", "SYSPRINT"); //$NON-NLS-1$ //$NON-NLS-2$
			trace("DELGDG", dsn, failure.getReturnCode()); //$NON-NLS-1$
			throw failure;
		}
		request.setResult(0, R0);
		trace("DELGDG", dsn, 0); //$NON-NLS-1$
		return request;
	}

	public DeleteDs deleteDatasets(List<String> datasets) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		DeleteDs answer = new DeleteDs();
		for (String name : datasets) {
			String dsn = norm(name);
			Results result;
			ZosHost.Lock lock = dsn == null ? null : host.heldByOther(dsn, null, session());
			if (dsn == null || !cat.exists(dsn)) {
				result = new Results(name, null, RC_NOT_FOUND, R8, null, null);
			} else if (lock != null) {
				result = new Results(name, null, RC_DELETE_IN_USE, R_ENQ, null, owners(host, lock));
			} else {
				cat.delete(dsn);
				result = new Results(name, null, 0, R0, null, null);
			}
			answer.getResults().add(result);
			trace("DELETE", dsn, result.getReturnCode()); //$NON-NLS-1$
		}
		return answer;
	}

	public DeleteMem deletePDSMembers(String pds, List<String> members) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String dsn = norm(pds);
		memberNames(cat, dsn, null);
		DeleteMem answer = new DeleteMem();
		for (String name : members) {
			String member = norm(name);
			File file = member == null ? null : cat.memberFile(dsn, member);
			ZosHost.Lock lock = member == null ? null : host.heldByOther(dsn, member, session());
			Results result;
			if (file == null || !file.isFile()) {
				result = new Results(name, null, RC_MEMBER_NOT_FOUND, R8, null, null);
			} else if (lock != null) {
				result = new Results(name, null, RC_MEMBER_DELETE_IN_USE, R4, null, owners(host, lock));
			} else {
				Files.delete(file.toPath());
				cat.moveMemberStatistics(dsn, member, null);
				result = new Results(name, null, 0, R0, null, null);
			}
			answer.getResults().add(result);
			trace("DELMEM", display(dsn, member), result.getReturnCode()); //$NON-NLS-1$
		}
		return answer;
	}

	/**
	 * Deletes a migrated data set without recalling it.
	 */
	public HDelete deleteMigratedDataset(String name) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(name);
		HDelete answer = new HDelete();
		if (dsn == null || !cat.exists(dsn)) {
			answer.setResult(RC_NOT_FOUND, R8);
		} else if (!cat.isMigrated(dsn)) {
			answer.setResult(RC_INVALID, R4);
		} else {
			cat.delete(dsn);
			answer.setResult(0, R0);
		}
		trace("HDELETE", dsn, answer.getReturnCode()); //$NON-NLS-1$
		return answer;
	}

	public RenameDs renameDatasets(TreeMap<String, String> names) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		RenameDs answer = new RenameDs();
		for (Map.Entry<String, String> entry : names.entrySet()) {
			String dsn = norm(entry.getKey());
			String newName = norm(entry.getValue());
			ZosHost.Lock lock = dsn == null ? null : host.heldByOther(dsn, null, session());
			Results result;
			if (dsn == null || !cat.exists(dsn)) {
				result = new Results(entry.getKey(), entry.getValue(), RC_NOT_FOUND, R8, null, null);
			} else if (newName == null || cat.exists(newName)) {
				result = new Results(entry.getKey(), entry.getValue(), RC_EXISTS, R4, null, null);
			} else if (lock != null) {
				result = new Results(entry.getKey(), entry.getValue(), RC_RENAME_IN_USE, R_ENQ, null, owners(host, lock));
			} else {
				cat.rename(dsn, newName);
				result = new Results(entry.getKey(), entry.getValue(), 0, R0, null, null);
			}
			answer.getResults().put(entry.getKey(), result);
			trace("RENAME", dsn, result.getReturnCode()); //$NON-NLS-1$
		}
		return answer;
	}

	public RenameMem renamePDSMembers(String pds, TreeMap<String, String> names) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String dsn = norm(pds);
		memberNames(cat, dsn, null);
		RenameMem answer = new RenameMem();
		for (Map.Entry<String, String> entry : names.entrySet()) {
			String member = norm(entry.getKey());
			String newName = norm(entry.getValue());
			File file = member == null ? null : cat.memberFile(dsn, member);
			ZosHost.Lock lock = member == null ? null : host.heldByOther(dsn, member, session());
			Results result;
			if (file == null || !file.isFile()) {
				result = new Results(entry.getKey(), entry.getValue(), RC_MEMBER_NOT_FOUND, R8, null, null);
			} else if (newName == null || cat.memberFile(dsn, newName).isFile()) {
				result = new Results(entry.getKey(), entry.getValue(), RC_MEMBER_EXISTS, R4, null, null);
			} else if (lock != null) {
				result = new Results(entry.getKey(), entry.getValue(), RC_MEMBER_RENAME_IN_USE, R4, null, owners(host, lock));
			} else {
				Files.move(file.toPath(), new File(file.getParentFile(), newName).toPath());
				cat.moveMemberStatistics(dsn, member, newName);
				result = new Results(entry.getKey(), entry.getValue(), 0, R0, null, null);
			}
			answer.getResults().put(entry.getKey(), result);
			trace("RENMEM", display(dsn, member), result.getReturnCode()); //$NON-NLS-1$
		}
		return answer;
	}

	// ---------------------------------------------------------------- recall, catalog, compress

	public Recall recall(String name) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(name);
		Recall answer = new Recall();
		if (dsn == null || !cat.exists(dsn)) {
			trace("RECALL", dsn, RC_NOT_FOUND); //$NON-NLS-1$
			throw error(RC_NOT_FOUND, R8, String.valueOf(dsn));
		}
		if (cat.isMigrated(dsn)) {
			Properties a = cat.rawAttributes(dsn);
			a.remove("MIGRATED"); //$NON-NLS-1$
			cat.saveAttributes(dsn, a);
		}
		answer.setResult(0, R0);
		trace("RECALL", dsn, answer.getReturnCode()); //$NON-NLS-1$
		return answer;
	}

	/**
	 * Compresses a PDS (the folder has no unused space to reclaim; the PDS must exist and not be in
	 * use).
	 */
	public Compress compressDataset(String name) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String dsn = norm(name);
		Compress answer = new Compress();
		ZosHost.Lock lock = dsn == null ? null : host.heldByOther(dsn, null, session());
		EccException failure = null;
		if (dsn == null || !cat.exists(dsn)) {
			failure = error(RC_NOT_FOUND, R8, String.valueOf(dsn));
		} else if (!cat.isPds(dsn)) {
			failure = error(RC_INVALID, R4, dsn);
		} else if (lock != null) {
			failure = inUse(host, lock, RC_IN_USE, R4, dsn);
		} else {
			answer.setResult(0, R0);
		}
		trace("COMPRESS", dsn, failure == null ? 0 : failure.getReturnCode()); //$NON-NLS-1$
		if (failure != null) {
			throw failure;
		}
		return answer;
	}

	private File uncatalogued(ZosHost host) {
		return new File(host.getFolder(), "uncatalogued"); //$NON-NLS-1$
	}

	/**
	 * Catalogs an uncatalogued data set again (it must be on the volume given).
	 *
	 * @throws EccException
	 *             448 when it is catalogued, 440 when no uncatalogued data set has the name (reason
	 *             00000008) or it is on another volume (reason 00000004)
	 */
	public com.elnetec.ecc.css.api.services.Catalog catalogDataset(com.elnetec.ecc.css.api.services.Catalog request) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		String dsn = norm(request.getDSN());
		File from = new File(uncatalogued(host), String.valueOf(dsn));
		File fromAttributes = new File(uncatalogued(host), dsn + Catalog.ATTRIBUTES);
		EccException failure = null;
		if (dsn == null || cat.exists(dsn)) {
			failure = error(RC_EXISTS, R4, String.valueOf(dsn));
		} else if (!from.exists() && !fromAttributes.isFile()) {
			failure = error(RC_NOT_FOUND, R8, dsn);
		} else {
			Properties a = ZosHost.load(fromAttributes);
			String volser = norm(request.getVolSer());
			if (volser != null && !volser.equals(a.getProperty("VOLSER", "STUB01"))) { //$NON-NLS-1$ //$NON-NLS-2$
				failure = error(RC_NOT_FOUND, R4, dsn, volser);
			} else {
				if (from.exists()) {
					Files.move(from.toPath(), cat.file(dsn).toPath());
				}
				if (fromAttributes.isFile()) {
					Files.move(fromAttributes.toPath(), cat.attributesFile(dsn).toPath());
				}
				request.setResult(0, R0);
			}
		}
		trace("CATALOG", dsn, failure == null ? 0 : failure.getReturnCode()); //$NON-NLS-1$
		if (failure != null) {
			throw failure;
		}
		return request;
	}

	public Uncatalog uncatalogDatasets(ArrayList<String> datasets) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		Uncatalog answer = new Uncatalog();
		File to = uncatalogued(host);
		for (String name : datasets) {
			String dsn = norm(name);
			Results result;
			if (dsn == null || !cat.exists(dsn)) {
				result = new Results(name, null, RC_NOT_FOUND, R8, null, null);
			} else {
				to.mkdirs();
				Properties a = cat.attributes(dsn);
				cat.saveAttributes(dsn, a);
				if (cat.file(dsn).exists()) {
					Files.move(cat.file(dsn).toPath(), new File(to, dsn).toPath());
				}
				Files.move(cat.attributesFile(dsn).toPath(), new File(to, dsn + Catalog.ATTRIBUTES).toPath());
				result = new Results(name, null, 0, R0, null, null);
			}
			answer.getResults().add(result);
			trace("UNCATLG", dsn, result.getReturnCode()); //$NON-NLS-1$
		}
		return answer;
	}

	/**
	 * Ends the task holding resources: the holds whose TCB address (or session's transaction program
	 * id) the request names are dropped.
	 */
	public Cease cease(Cease request) throws Exception {
		ZosHost host = host();
		int dropped = 0;
		for (String key : host.lockKeys()) {
			ZosHost.Lock lock = host.getLock(key);
			if (lock == null) {
				continue;
			}
			HCICommunication holder = HCICommunicationsManager.findHCICommunication(lock.session);
			boolean match = request.getTcbAddress() != null && request.getTcbAddress().trim().equalsIgnoreCase(tcb(lock));
			match |= request.getTpID() != null && holder != null && request.getTpID().trim().equals(Integer.toString(holder.getTpId()));
			if (match) {
				host.release(key);
				dropped++;
			}
		}
		request.setResult(dropped > 0 ? 0 : RC_INVALID, dropped > 0 ? R0 : R4);
		trace("CEASE", request.getTcbAddress(), request.getReturnCode()); //$NON-NLS-1$
		return request;
	}

	// ---------------------------------------------------------------- information

	public DsInfo getDsInfo(String name) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(name);
		checkExists(cat, dsn);
		Properties a = cat.attributes(dsn);
		Properties v = new Properties();
		String dsorg = a.getProperty("DSORG"); //$NON-NLS-1$
		v.setProperty("dsOrg", dsorg); //$NON-NLS-1$
		v.setProperty("dsType", "LIBRARY".equals(a.getProperty("DSNTYPE")) ? "LIBRARY" : type(a)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		putv(v, "recFM", a.getProperty("RECFM")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "lRecL", a.getProperty("LRECL")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "blkSize", a.getProperty("BLKSIZE")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "volSer", a.getProperty("VOLSER")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "devType", a.getProperty("UNIT", "3390")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		putv(v, "createDate", a.getProperty("CREATED")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "expireDate", a.getProperty("EXPDT", "***None***")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		putv(v, "allocUnits", a.getProperty("SPACE", "TRKS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		putv(v, "allocType", a.getProperty("SPACE", "TRKS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		putv(v, "firstExtUnits", a.getProperty("PRIMARY", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		putv(v, "secUnits", a.getProperty("SECONDARY", "0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		putv(v, "stgClass", a.getProperty("STORCLAS")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "mngtClass", a.getProperty("MGMTCLAS")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "encryption", a.getProperty("ENCRYPTION") == null ? "N" : "Y"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		putv(v, "keylabel", a.getProperty("ENCRYPTION")); //$NON-NLS-1$ //$NON-NLS-2$
		putv(v, "extended", "LIBRARY".equals(a.getProperty("DSNTYPE")) ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		putv(v, "pDSEVersion", "LIBRARY".equals(a.getProperty("DSNTYPE")) ? "1" : null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		putv(v, "maxDirBlks", a.getProperty("DIRBLKS", "PO".equals(a.getProperty("DSORG")) ? "10" : null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		File f = cat.file(dsn);
		long bytes = 0;
		if ("PO".equals(dsorg)) { //$NON-NLS-1$
			List<String> members = cat.members(dsn);
			v.setProperty("memCount", Integer.toString(members.size())); //$NON-NLS-1$
			v.setProperty("usedDirBlks", Integer.toString((members.size() + 5) / 6)); //$NON-NLS-1$
			for (String m : members) {
				bytes += cat.memberFile(dsn, m).length();
			}
		} else if (f.isFile()) {
			bytes = f.length();
		}
		int tracks = (int) Math.max(1, (bytes + 56663) / 56664);
		v.setProperty("usedUnits", Integer.toString(tracks)); //$NON-NLS-1$
		v.setProperty("usedExt", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		v.setProperty("allocExt", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		DsInfo info = new DsInfo(v);
		if ("VS".equals(dsorg)) { //$NON-NLS-1$
			Properties c = new Properties();
			Properties d = new Properties();
			Properties x = new Properties();
			c.setProperty("name", dsn); //$NON-NLS-1$
			c.setProperty("clusttype", a.getProperty("VSAMTYPE", "K")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			putv(c, "credate", a.getProperty("CREATED")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(c, "ownerid", a.getProperty("VSAM.OwnerId")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(c, "sClass", a.getProperty("VSAM.StgClass")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(c, "mClass", a.getProperty("VSAM.MngClass")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(c, "dClass", a.getProperty("VSAM.DataClass")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(c, "expdate", a.getProperty("VSAM.ExpDate")); //$NON-NLS-1$ //$NON-NLS-2$
			d.setProperty("name", a.getProperty("VSAM.DataName", dsn + ".DATA")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			x.setProperty("name", a.getProperty("VSAM.IdxName", dsn + ".INDEX")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (String key : a.stringPropertyNames()) {
				if (key.startsWith("VSAM.Data")) { //$NON-NLS-1$
					String k = key.substring(9);
					d.setProperty(k.substring(0, 1).toLowerCase(Locale.ROOT) + k.substring(1), a.getProperty(key));
				} else if (key.startsWith("VSAM.Idx")) { //$NON-NLS-1$
					String k = key.substring(8);
					x.setProperty(k.substring(0, 1).toLowerCase(Locale.ROOT) + k.substring(1), a.getProperty(key));
				}
			}
			putv(d, "keyLength", a.getProperty("VSAM.ClusterKeyLen")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(d, "keyPos", a.getProperty("VSAM.ClusterKeyPos")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(d, "recSizeAvg", a.getProperty("VSAM.ClusterRecSzAvg")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(d, "recSizeMax", a.getProperty("VSAM.ClusterRecSzMax")); //$NON-NLS-1$ //$NON-NLS-2$
			DataComp data = new DataComp(d);
			Properties s = new Properties();
			for (String k : new String[] { "statsOk", "cIperCA", "numRecs", "numRecsDel", "numRecsIns", "numRecsUpd", "numRecsRet", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					"splitsCI", "splitsCA", "excps" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				s.setProperty(k, "statsOk".equals(k) ? "Y" : "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			data.setStatistics(new Statistics(s));
			info.setVsam(new Cluster(c), data, new IndexComp(x));
		} else if ("GDG".equals(dsorg)) { //$NON-NLS-1$
			// a GDG's attributes need say no more than DSORG=GDG
			putv(v, "gdgGenlimit", a.getProperty("LIMIT", "255")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			putv(v, "gdgOwner", a.getProperty("OWNER")); //$NON-NLS-1$ //$NON-NLS-2$
			putv(v, "gdgEmpty", a.getProperty("EMPTY", "N")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			putv(v, "gdgScratch", a.getProperty("SCRATCH", "N")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			putv(v, "gdgFifo", a.getProperty("FIFO", "N")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			putv(v, "gdgPurge", a.getProperty("PURGE", "N")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			putv(v, "extended", a.getProperty("EXTENDED", "N")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			putv(v, "gdgAltDate", a.getProperty("ALTERED")); //$NON-NLS-1$ //$NON-NLS-2$
			// the generation numbers, newest first
			List<String> numbers = new ArrayList<String>();
			for (String gen : generations(cat, dsn)) {
				Matcher m = GENERATION.matcher(gen);
				m.matches();
				numbers.add(0, m.group(2));
			}
			info.setGdgGenList(new GenList(numbers));
		}
		info.setReturnCode(0);
		trace("DSINFO", dsn, 0); //$NON-NLS-1$
		return info;
	}

	private static void putv(Properties v, String key, String value) {
		if (value != null) {
			v.setProperty(key, value);
		}
	}

	/**
	 * @return the space units, primary quantity and record length of the data set
	 */
	public String[] getUnitsAndLength(String name) throws Exception {
		Catalog cat = catalog();
		String dsn = norm(name);
		checkExists(cat, dsn);
		Properties a = cat.attributes(dsn);
		return new String[] { a.getProperty("SPACE", "TRACKS"), a.getProperty("PRIMARY", "1"), a.getProperty("LRECL", "") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	/**
	 * @return the arguments of the message of a failed copy or move: source, target, where the
	 *         utility's output went, return code and reason
	 */
	public String[] getMoveCopyArgs(MoveCopy request, int rc, String reason, String outputLocation) {
		String from = request.getFromMemName() == null || "*".equals(request.getFromMemName()) ? request.getFromDSN() //$NON-NLS-1$
				: display(request.getFromDSN(), request.getFromMemName());
		String to = request.getNewMemName() == null ? request.getToDSN() : display(request.getToDSN(), request.getNewMemName());
		return new String[] { String.valueOf(from), String.valueOf(to), outputLocation == null ? "" : outputLocation, //$NON-NLS-1$
				Integer.toString(rc), String.valueOf(reason) };
	}

	/**
	 * @return one Results a data set: status "exists", "migrated" or "not_found"
	 */
	public VerifyDS verifyDatasets(ArrayList<String> datasets) throws Exception {
		Catalog cat = catalog();
		VerifyDS answer = new VerifyDS();
		for (String name : datasets) {
			String dsn = norm(name);
			boolean exists = dsn != null && cat.exists(dsn);
			String status = !exists ? "not_found" : cat.isMigrated(dsn) ? "migrated" : "exists"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			answer.getResults().add(new Results(name, null, exists ? 0 : RC_NOT_FOUND, exists ? R0 : R8, status, null));
		}
		answer.setResult(0, R0);
		trace("VERIFY", Integer.toString(datasets.size()), 0); //$NON-NLS-1$
		return answer;
	}

	/**
	 * Looks for members in a concatenation: a member is listed (rc 0, with statistics) under the
	 * first library holding it; one found in none is listed under the last library with rc 4.
	 */
	public Copybook locateCopybooks(List<String> libraries, List<String> names) throws Exception {
		Catalog cat = catalog();
		Copybook answer = new Copybook();
		List<DSList> lists = answer.getDSLists();
		for (String library : libraries) {
			String dsn = norm(library);
			boolean ok = dsn != null && cat.exists(dsn) && cat.isPds(dsn);
			lists.add(new DSList(library, ok ? 0 : RC_NOT_FOUND, ok ? R0 : R8));
		}
		for (String name : names) {
			String member = norm(name);
			DSList found = null;
			for (DSList list : lists) {
				if (list.getRc() == 0 && member != null && cat.memberFile(norm(list.getDSName()), member).isFile()) {
					found = list;
					break;
				}
			}
			if (found != null) {
				found.getMemLists().add(new MemList(member, 0, R0, statistics(cat, norm(found.getDSName()), member)));
			} else if (!lists.isEmpty()) {
				lists.get(lists.size() - 1).getMemLists().add(new MemList(member == null ? name : member, 4, R4, null));
			}
		}
		answer.setResult(0, R0);
		trace("COPYBOOK", Integer.toString(names.size()), 0); //$NON-NLS-1$
		return answer;
	}

	/**
	 * @return the user's ISPF variables: <code>ispf/USER.properties</code> of the system's folder
	 */
	public Import importLibraries() throws Exception {
		ZosHost host = host();
		Import answer = new Import();
		Properties vars = ZosHost.load(new File(new File(host.getFolder(), "ispf"), user() + ".properties")); //$NON-NLS-1$ //$NON-NLS-2$
		for (String name : vars.stringPropertyNames()) {
			answer.getHashMap().put(name, vars.getProperty(name));
		}
		answer.setResult(0, R0);
		trace("IMPORT", user(), 0); //$NON-NLS-1$
		return answer;
	}

	/**
	 * @return the load library of the link list (system.properties <code>linklist</code>, default
	 *         SYS1.LINKLIB) that holds the module first
	 * @throws EccException
	 *             760 when no library of the link list holds it
	 */
	public LinkListQuery searchLinklist(String module) throws SocketTimeoutException, EccException {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		Properties v = new Properties();
		String m = norm(module);
		v.setProperty("requestModule", String.valueOf(m)); //$NON-NLS-1$
		for (String library : host.getFact("linklist", "SYS1.LINKLIB").split("\\s*,\\s*")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String dsn = norm(library);
			if (m != null && dsn != null && cat.exists(dsn) && cat.isPds(dsn) && cat.memberFile(dsn, m).isFile()) {
				v.setProperty("linkListDsn", dsn); //$NON-NLS-1$
				v.setProperty("slcxLoad", dsn); //$NON-NLS-1$
				break;
			}
		}
		if (v.getProperty("linkListDsn") == null) { //$NON-NLS-1$
			trace("LINKLIST", m, RC_MEMBER_NOT_FOUND); //$NON-NLS-1$
			EccException e = new EccException("No library of the link list holds " + m + "."); //$NON-NLS-1$ //$NON-NLS-2$
			e.setReturnCode(RC_MEMBER_NOT_FOUND);
			e.setErrorInfo(R8, new String[] { String.valueOf(m) });
			throw e;
		}
		trace("LINKLIST", m, 0); //$NON-NLS-1$
		return new LinkListQuery(v);
	}

	// ---------------------------------------------------------------- copy, move

	/**
	 * Copies or moves a sequential data set, a member (under a new name), a list of members, or all
	 * members ("*") to a data set of this system, or (LparMoveCopy) of the system at the request's
	 * host and port after logging on to it with the request's Login. A missing sequential target is
	 * allocated like the source. A copy that succeeds answers reason movecopy_success with the
	 * target.
	 */
	public MoveCopy moveCopy(MoveCopy request) throws Exception {
		ZosHost host = host();
		Catalog cat = new Catalog(host);
		ZosHost toHost = host;
		String toUser = user();
		if (request instanceof LparMoveCopy) {
			LparMoveCopy lpar = (LparMoveCopy) request;
			toHost = ZosHost.find(lpar.getHostip(), Catalog.toInt(lpar.getPort(), 0));
			if (toHost == null) {
				throw error(-1, "hci_connect_error", lpar.getHostip() + ":" + lpar.getPort()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			toUser = toHost.logOn(lpar.getLogin());
		}
		Catalog toCat = new Catalog(toHost);
		String from = norm(request.getFromDSN());
		String to = norm(request.getToDSN());
		if (from == null || !cat.exists(from) || cat.isMigrated(from)) {
			request.setResult(RC_NOT_FOUND, R8);
			request.setArgs(new String[] { String.valueOf(from) });
			return request;
		}
		if (to == null) {
			request.setResult(RC_INVALID, R4);
			return request;
		}
		ZosHost.Lock fromLock = request.isMoveRequestFlag() ? host.heldByOther(from, null, session()) : null;
		if (fromLock != null && !cat.isPds(from)) {
			request.setEnqOwners(owners(host, fromLock));
			request.setResult(RC_TARGET_IN_USE, R4);
			return request;
		}
		Properties fa = cat.attributes(from);
		if (!toCat.exists(to)) {
			if (cat.isPds(from) && request.getNewMemName() == null) {
				request.setResult(RC_NOT_FOUND, R8);
				request.setArgs(new String[] { to });
				return request;
			}
			Properties ta = new Properties();
			for (String key : new String[] { "DSORG", "RECFM", "LRECL", "BLKSIZE", "DSNTYPE", "BINARY" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				put(ta, key, fa.getProperty(key));
			}
			if (cat.isPds(from)) {
				ta.setProperty("DSORG", "PS"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			toCat.saveAttributes(to, ta);
		}
		Properties ta = toCat.attributes(to);
		boolean truncates = Catalog.lrecl(ta) < Catalog.lrecl(fa) && !cat.isBinary(from);
		if (truncates && !request.isForceFlag()) {
			request.setResult(RC_TRUNCATE, R8);
			request.setArgs(new String[] { from, to, fa.getProperty("LRECL"), ta.getProperty("LRECL") }); //$NON-NLS-1$ //$NON-NLS-2$
			return request;
		}
		List<String[]> copies = new ArrayList<String[]>();
		String fromMember = norm(request.getFromMemName());
		if (cat.isPds(from)) {
			List<String> members = request.getMemList() != null && !request.getMemList().isEmpty() ? new ArrayList<String>(request.getMemList())
					: fromMember == null || "*".equals(fromMember) ? cat.members(from) : Arrays.asList(fromMember); //$NON-NLS-1$
			for (String m : members) {
				String name = norm(m);
				copies.add(new String[] { name, members.size() == 1 && request.getNewMemName() != null ? norm(request.getNewMemName()) : name });
			}
		} else {
			copies.add(new String[] { null, norm(request.getNewMemName()) });
		}
		boolean toPds = toCat.isPds(to);
		int worst = 0;
		String worstReason = "movecopy_success"; //$NON-NLS-1$
		for (String[] copy : copies) {
			String key = copy[0] == null ? from : copy[0];
			Results result = copyOne(host, cat, request, from, copy[0], toHost, toCat, toUser, to, toPds ? copy[1] : null, ta, truncates);
			request.getResults().put(key, result);
			if (result.getReturnCode() > worst) {
				worst = result.getReturnCode();
				worstReason = result.getReasonCode();
			}
		}
		request.setResult(worst, worstReason);
		if (worst == 0) {
			request.setArgs(new String[] { copies.size() == 1 && toPds ? display(to, copies.get(0)[1]) : to });
		}
		trace(request.isMoveRequestFlag() ? "MOVE" : "COPY", from + " " + to, worst); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return request;
	}

	private Results copyOne(ZosHost host, Catalog cat, MoveCopy request, String from, String fromMember, ZosHost toHost, Catalog toCat,
			String toUser, String to, String toMember, Properties ta, boolean truncate) throws IOException {
		String name = fromMember == null ? from : fromMember;
		String newName = toMember == null ? to : toMember;
		File source = cat.dataFile(from, fromMember);
		if (!source.isFile()) {
			return new Results(name, newName, RC_MEMBER_NOT_FOUND, R8, null, null);
		}
		if (toCat.isPds(to) && toMember == null) {
			return new Results(name, newName, RC_INVALID, R4, null, null);
		}
		ZosHost.Lock lock = toHost.heldByOther(to, toMember, session());
		if (lock != null) {
			return new Results(name, newName, RC_TARGET_IN_USE, R4, null, owners(toHost, lock));
		}
		if (request.isMoveRequestFlag()) {
			ZosHost.Lock fromLock = host.heldByOther(from, fromMember, session());
			if (fromLock != null) {
				return new Results(name, newName, RC_TARGET_IN_USE, R8, null, owners(host, fromLock));
			}
		}
		File target = toCat.dataFile(to, toMember);
		if (toMember != null && target.isFile() && !request.isReplaceFlag()) {
			return new Results(name, newName, RC_MEMBER_EXISTS, R4, null, null);
		}
		if (cat.isBinary(from)) {
			Catalog.copyFile(source, target);
		} else {
			List<String> records = new ArrayList<String>();
			if (request.isAppendFlag() && toMember == null) {
				records.addAll(toCat.readRecords(target));
			}
			int lrecl = Catalog.lrecl(ta);
			for (String line : cat.readRecords(source)) {
				records.add(truncate && line.length() > lrecl ? line.substring(0, lrecl) : line);
			}
			toCat.writeRecords(target, records);
		}
		if (toMember != null) {
			toCat.touchMember(to, toMember, toUser, toCat.readRecords(target).size());
		}
		if (request.isMoveRequestFlag()) {
			if (fromMember != null) {
				Files.delete(source.toPath());
				cat.moveMemberStatistics(from, fromMember, null);
			} else {
				cat.delete(from);
			}
		}
		return new Results(name, newName, 0, R0, null, null);
	}

	// ---------------------------------------------------------------- search, commands, JCL (see CSSHostAnswers)

	/**
	 * @return the parser's object of the search of a data set's members
	 */
	public Object search(Search search, CWXMLParser parser) throws Exception {
		Object answer = CSSHostAnswers.search(getHCIComm(), search, parser);
		trace("SEARCH", search.getDatasetName(), 0); //$NON-NLS-1$
		return answer;
	}

	/**
	 * @return the parser's object of the answer of a TSO command, issued over the given session
	 */
	public Object tsoCommand(TSOSystemCommand command, CWXMLParser parser, HCICommunication comm) throws Exception {
		Object answer = CSSHostAnswers.tsoCommand(command, parser, comm == null ? getHCIComm() : comm);
		trace("TSO", command.getCommand(), 0); //$NON-NLS-1$
		return answer;
	}

	/**
	 * @return the parser's object of the answer of a z/OS console command
	 */
	public Object zosCommand(ZOSSystemCommand command, CWXMLParser parser) throws Exception {
		Object answer = CSSHostAnswers.zosCommand(getHCIComm(), command, parser);
		trace("ZOSCMD", command.getCommand(), 0); //$NON-NLS-1$
		return answer;
	}

	/**
	 * @return the parser's object of the parse of a JCL member
	 */
	public Object parseJCL(String dsn, String member, List<String> procLibs, String respType, CWXMLParser parser)
			throws EccException, SocketTimeoutException {
		Object answer = CSSHostAnswers.parseJCL(getHCIComm(), dsn, member, procLibs, respType, parser);
		trace("JCLPARSE", display(norm(dsn), norm(member)), 0); //$NON-NLS-1$
		return answer;
	}

	// ---------------------------------------------------------------- traces

	/**
	 * @return the trace of the session of the transaction program id: one entry a request (id,
	 *         request name, resource, return code)
	 */
	public TpTrace getTpTrace(int tpId) throws Exception {
		host();
		TpTrace answer = new TpTrace();
		HCICommunication comm = HCICommunicationsManager.findByTpId(tpId);
		if (comm == null) {
			answer.setResult(RC_INVALID, R4);
			return answer;
		}
		for (String[] entry : comm.getTrace()) {
			Properties v = new Properties();
			v.setProperty("traceId", entry[0]); //$NON-NLS-1$
			v.setProperty("trchar", entry[1]); //$NON-NLS-1$
			v.setProperty("trp1", entry[2]); //$NON-NLS-1$
			v.setProperty("trp2", entry[3]); //$NON-NLS-1$
			answer.getTraceEntries().add(new TraceEntry(v));
		}
		answer.setResult(0, R0);
		return answer;
	}

	private File extTraceFlag(ZosHost host) {
		return new File(new File(host.getFolder(), "trace"), "exttrace.on"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ExtTrace startTpExtTrace() throws Exception {
		ZosHost host = host();
		File flag = extTraceFlag(host);
		flag.getParentFile().mkdirs();
		Files.write(flag.toPath(), user().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return new ExtTrace(0, R0, null);
	}

	public ExtTrace stopTpExtTrace() throws Exception {
		ZosHost host = host();
		boolean on = Files.deleteIfExists(extTraceFlag(host).toPath());
		return new ExtTrace(on ? 0 : RC_INVALID, on ? R0 : R4, null);
	}

	/**
	 * Writes the traces of the sessions on this system to a journal (trace/JNLnnnnn) while the
	 * extended trace is on.
	 */
	public ExtTrace captureTpExtTrace() throws Exception {
		ZosHost host = host();
		if (!extTraceFlag(host).isFile()) {
			return new ExtTrace(RC_INVALID, R4, null);
		}
		StringBuilder text = new StringBuilder();
		for (String key : HCICommunicationsManager.getHCICommunicationsKeys()) {
			HCICommunication comm = HCICommunicationsManager.findHCICommunication(key);
			if (comm != null && comm.getZosHost() == host) {
				for (String[] entry : comm.getTrace()) {
					text.append(comm.getTpId()).append(' ').append(String.join(" ", entry)).append('\n'); //$NON-NLS-1$
				}
			}
		}
		File folder = extTraceFlag(host).getParentFile();
		String journal = String.format("JNL%05d", (folder.list() == null ? 0 : folder.list().length)); //$NON-NLS-1$
		Files.write(new File(folder, journal).toPath(), text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		List<String> journals = new ArrayList<String>();
		journals.add(journal);
		return new ExtTrace(0, R0, journals);
	}

	/**
	 * @return the maintenance level: product and API versions of the system's facts, as XML
	 */
	public MaintLevel getMaintLevel() throws Exception {
		ZosHost host = host();
		String api = host.getFact("apiversion", ZosHost.DEFAULT_API_VERSION); //$NON-NLS-1$
		StringBuffer xml = new StringBuffer("<maintlevel>"); //$NON-NLS-1$
		com.elnetec.ecc.core.util.XMLUtilities.addTag("apiversion", api, xml); //$NON-NLS-1$
		com.elnetec.ecc.core.util.XMLUtilities.addTag("productversion", host.getFact("productversion", api.replace("XZ ", "")), xml); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		com.elnetec.ecc.core.util.XMLUtilities.addTag("ptflevel", host.getFact("ptflevel", ""), xml); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		xml.append("</maintlevel>"); //$NON-NLS-1$
		MaintLevel answer = new MaintLevel();
		answer.setRawXml(xml.toString());
		answer.setResult(0, R0);
		return answer;
	}
}
