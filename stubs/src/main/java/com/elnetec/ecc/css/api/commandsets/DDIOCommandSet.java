/*
 * Stand-in for the mainframe client library's DDIO command set
 * (com.elnetec.ecc.css.api.commandsets.DDIOCommandSet): DDIO files of compile listings in the
 * catalog of the folder that stands for the z/OS system: list, browse, allocate, lock, unlock
 * and delete members.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import com.elnetec.ecc.core.commandsets.CommandSetBase;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CWXMLParser;
import com.elnetec.ecc.css.api.services.DDIOBrowse;
import com.elnetec.ecc.css.api.services.DDIOCreate;
import com.elnetec.ecc.css.api.services.DDIODelete;
import com.elnetec.ecc.css.api.services.DDIOLock;
import com.elnetec.ecc.css.api.services.DDIOUnlock;
import com.elnetec.ecc.css.api.structures.DDIOMem;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.stubs.zos.Catalog;
import com.elnetec.stubs.zos.ZosHost;

/**
 * The DDIO requests of a session. A DDIO pair is two catalog entries with attributes
 * <code>DSORG=VS</code>: the directory file (<code>DDIO=SD</code>, <code>DDIODB=</code> the
 * database file) and the database file (<code>DDIO=DB</code>), a folder holding
 * <code>.ddio</code> (the members: <code>member.N.name</code>, <code>.flag</code> (L locked, M
 * manual, I incomplete), <code>.language</code>, <code>.rc</code>, <code>.compdate</code>,
 * <code>.comptime</code>) and each member's listing in <code>N.lst</code>. A file or member that
 * is not there answers return code 8, reason 00000003; a locked member can't be deleted (8,
 * 00000007); a data set that exists can't be allocated again (fails with 8, 00000006).
 */
public class DDIOCommandSet extends CommandSetBase {

	public static final String NAME = "DDIO_CommandSet"; //$NON-NLS-1$

	static final int RC_FAILED = 8;
	static final String REASON_OK = "00000000"; //$NON-NLS-1$
	static final String REASON_NOT_FOUND = "00000003"; //$NON-NLS-1$
	static final String REASON_EXISTS = "00000006"; //$NON-NLS-1$
	static final String REASON_LOCKED = "00000007"; //$NON-NLS-1$

	private static final String INDEX = ".ddio"; //$NON-NLS-1$
	private static final Object LOCK = new Object();

	public DDIOCommandSet(HCICommunication hciComm) {
		super(NAME, hciComm, null);
	}

	private Catalog catalog() throws EccException {
		return new Catalog(HostAnswers.host(getHCIComm()));
	}

	/**
	 * @return the database file holding the members of a DDIO file (itself, or the one its
	 *         directory names), or null when the name is no DDIO file
	 */
	private static String database(Catalog catalog, String dsn) {
		if (dsn == null || !catalog.exists(dsn)) {
			return null;
		}
		Properties a = catalog.attributes(dsn);
		if ("SD".equals(a.getProperty("DDIO"))) { //$NON-NLS-1$ //$NON-NLS-2$
			return Catalog.upper(a.getProperty("DDIODB")); //$NON-NLS-1$
		}
		return "DB".equals(a.getProperty("DDIO")) ? Catalog.upper(dsn) : null; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Properties index(Catalog catalog, String db) {
		return ZosHost.load(new File(catalog.file(db), INDEX));
	}

	private static void store(Catalog catalog, String db, Properties index) throws IOException {
		try (OutputStream out = new FileOutputStream(new File(catalog.file(db), INDEX))) {
			index.store(out, db);
		}
	}

	/**
	 * @return the numbers of the members, in order
	 */
	private static TreeSet<Integer> numbers(Properties index) {
		TreeSet<Integer> numbers = new TreeSet<Integer>();
		for (String key : index.stringPropertyNames()) {
			if (key.startsWith("member.") && key.endsWith(".name")) { //$NON-NLS-1$ //$NON-NLS-2$
				numbers.add(Integer.valueOf(key.substring(7, key.length() - 5)));
			}
		}
		return numbers;
	}

	/**
	 * @return the host's answer listing the members of a DDIO file, parsed with the parser
	 */
	public Object listDDIO(String dsn, CWXMLParser parser) throws EccException, SocketTimeoutException {
		Catalog catalog = catalog();
		String db = database(catalog, dsn);
		List<String> entries = new ArrayList<String>();
		if (db == null) {
			return HostAnswers.parse(parser, HostAnswers.parts("ddiolist", RC_FAILED, REASON_NOT_FOUND, "", null, entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Properties index = index(catalog, db);
		String dbdsn = db.equals(Catalog.upper(dsn)) ? "" : db; //$NON-NLS-1$
		for (Integer n : numbers(index)) {
			String p = "member." + n + "."; //$NON-NLS-1$ //$NON-NLS-2$
			File listing = new File(catalog.file(db), n + ".lst"); //$NON-NLS-1$
			entries.add(HostAnswers.element("ddiomem", HostAnswers.tags("name", index.getProperty(p + "name"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"memflag", index.getProperty(p + "flag", ""), "memnum", n.toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"compdate", index.getProperty(p + "compdate", ""), "comptime", index.getProperty(p + "comptime", ""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					"memrc", index.getProperty(p + "rc", ""), "memsize", String.valueOf((listing.length() + 1023) / 1024), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"language", index.getProperty(p + "language", ""), "dbdsn", dbdsn))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return HostAnswers.parse(parser, HostAnswers.parts("ddiolist", 0, REASON_OK, "", null, entries, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the listing of the member with the number
	 */
	public DDIOBrowse browseDDIO(String file, int listNum) throws EccException, SocketTimeoutException {
		Catalog catalog = catalog();
		String db = database(catalog, file);
		if (db == null || index(catalog, db).getProperty("member." + listNum + ".name") == null) { //$NON-NLS-1$ //$NON-NLS-2$
			return new DDIOBrowse(RC_FAILED, REASON_NOT_FOUND, new StringBuffer());
		}
		return browse(catalog, db, listNum);
	}

	/**
	 * Finds the listing of a load module's section: the member named as the section (or, without
	 * one, as the load module) in the DDIO file named, or in any DDIO file of the catalog when the
	 * index names none.
	 */
	public DDIOBrowse browseDDIO(String index, String member, String section) throws EccException, SocketTimeoutException {
		Catalog catalog = catalog();
		List<String> dbs = new ArrayList<String>();
		String named = database(catalog, index);
		if (named != null) {
			dbs.add(named);
		} else {
			for (String dsn : catalog.names()) {
				if ("DB".equals(catalog.attributes(dsn).getProperty("DDIO"))) { //$NON-NLS-1$ //$NON-NLS-2$
					dbs.add(dsn);
				}
			}
		}
		for (String wanted : new String[] { section, member }) {
			for (String db : dbs) {
				Properties idx = index(catalog, db);
				for (Integer n : numbers(idx)) {
					if (idx.getProperty("member." + n + ".name").equalsIgnoreCase(wanted == null ? "" : wanted.trim())) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						return browse(catalog, db, n.intValue());
					}
				}
			}
		}
		return new DDIOBrowse(RC_FAILED, REASON_NOT_FOUND, new StringBuffer());
	}

	private static DDIOBrowse browse(Catalog catalog, String db, int n) throws EccException {
		try {
			StringBuffer data = new StringBuffer();
			for (String record : catalog.readRecords(new File(catalog.file(db), n + ".lst"))) { //$NON-NLS-1$
				data.append(record).append('\n');
			}
			return new DDIOBrowse(0, REASON_OK, data);
		} catch (IOException e) {
			throw new EccException(RC_FAILED, "css_io_error", e.toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Allocates a DDIO pair.
	 */
	public DDIOCreate createDDIODatasets(DDIOCreate request) throws Exception {
		Catalog catalog = catalog();
		synchronized (LOCK) {
			String sd = Catalog.upper(request.getSDDSN());
			String db = Catalog.upper(request.getDBDSN());
			if (sd == null || sd.isEmpty() || db == null || db.isEmpty() || sd.equals(db)) {
				request.setResult(RC_FAILED, REASON_NOT_FOUND);
				return request;
			}
			if (catalog.exists(sd) || catalog.exists(db)) {
				throw new EccException(RC_FAILED, REASON_EXISTS, sd, db);
			}
			Properties a = new Properties();
			a.setProperty("DSORG", "VS"); //$NON-NLS-1$ //$NON-NLS-2$
			a.setProperty("DDIO", "DB"); //$NON-NLS-1$ //$NON-NLS-2$
			a.setProperty("DDIOMEMCOUNT", String.valueOf(request.getDBMemCount())); //$NON-NLS-1$
			set(a, "VOLSER", request.getDBVolume()); //$NON-NLS-1$
			set(a, "MGMTCLAS", request.getMngClass()); //$NON-NLS-1$
			set(a, "DATACLAS", request.getDataClass()); //$NON-NLS-1$
			set(a, "STORCLAS", request.getStgClass()); //$NON-NLS-1$
			catalog.file(db).mkdirs();
			catalog.saveAttributes(db, a);
			store(catalog, db, new Properties());
			a.setProperty("DDIO", "SD"); //$NON-NLS-1$ //$NON-NLS-2$
			a.setProperty("DDIODB", db); //$NON-NLS-1$
			a.remove("DDIOMEMCOUNT"); //$NON-NLS-1$
			a.remove("VOLSER"); //$NON-NLS-1$
			set(a, "VOLSER", request.getSDVolume()); //$NON-NLS-1$
			catalog.saveAttributes(sd, a);
			request.setResult(0, REASON_OK);
			return request;
		}
	}

	private static void set(Properties a, String name, String value) {
		if (value != null && !value.trim().isEmpty()) {
			a.setProperty(name, value.trim().toUpperCase());
		}
	}

	public DDIODelete deleteDDIOMembers(String dsn, List<DDIOMem> members) throws Exception {
		ArrayList<Results> results = new ArrayList<Results>();
		int rc = change(dsn, members, results, 'D');
		return new DDIODelete(rc, reason(rc, results), results);
	}

	public DDIOLock lockDDIOMembers(String dsn, ArrayList<DDIOMem> members) throws Exception {
		ArrayList<Results> results = new ArrayList<Results>();
		int rc = change(dsn, members, results, 'L');
		return new DDIOLock(rc, reason(rc, results), results);
	}

	public DDIOUnlock unlockDDIOMembers(String dsn, ArrayList<DDIOMem> members) throws Exception {
		ArrayList<Results> results = new ArrayList<Results>();
		int rc = change(dsn, members, results, 'U');
		return new DDIOUnlock(rc, reason(rc, results), results);
	}

	/**
	 * @return the reason of a change to members: the first member's, or not found when none has one
	 */
	private static String reason(int rc, List<Results> results) {
		return rc == 0 ? REASON_OK : results.isEmpty() ? REASON_NOT_FOUND : results.get(0).getReasonCode();
	}

	/**
	 * Deletes (D), locks (L) or unlocks (U) members, one result a member named by its number.
	 *
	 * @return the highest return code of the members
	 */
	private int change(String dsn, List<DDIOMem> members, List<Results> results, char action) throws EccException, IOException {
		Catalog catalog = catalog();
		synchronized (LOCK) {
			String db = database(catalog, dsn);
			if (db == null) {
				return RC_FAILED;
			}
			Properties index = index(catalog, db);
			int highest = 0;
			for (DDIOMem member : members) {
				int n = member.getNumber();
				if (n <= 0) {
					for (Integer number : numbers(index)) {
						if (index.getProperty("member." + number + ".name").equalsIgnoreCase(String.valueOf(member.getName()))) { //$NON-NLS-1$ //$NON-NLS-2$
							n = number.intValue();
						}
					}
				}
				String p = "member." + n + "."; //$NON-NLS-1$ //$NON-NLS-2$
				String flag = index.getProperty(p + "flag", ""); //$NON-NLS-1$ //$NON-NLS-2$
				int rc = 0;
				String reason = REASON_OK;
				if (index.getProperty(p + "name") == null) { //$NON-NLS-1$
					rc = RC_FAILED;
					reason = REASON_NOT_FOUND;
				} else if (action == 'D' && flag.indexOf('L') >= 0) {
					rc = RC_FAILED;
					reason = REASON_LOCKED;
				} else if (action == 'D') {
					index.keySet().removeIf(k -> k.toString().startsWith(p));
					new File(catalog.file(db), n + ".lst").delete(); //$NON-NLS-1$
				} else {
					String unlocked = flag.replace("L", ""); //$NON-NLS-1$ //$NON-NLS-2$
					index.setProperty(p + "flag", action == 'L' ? unlocked + 'L' : unlocked); //$NON-NLS-1$
				}
				highest = Math.max(highest, rc);
				results.add(new Results(String.valueOf(n), null, rc, reason, rc == 0 ? "done" : "failed", null)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			store(catalog, db, index);
			return highest;
		}
	}
}
