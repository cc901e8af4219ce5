/*
 * Stand-in for the ISPW client library's IspwSession: a session with the ISPW server. The server's
 * inventory is the folder ispw/ inside the folder that stands for the z/OS system.
 */
package com.elnetec.ispw.wzzms;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ispw.wzzms.css.communication.IspwCommunication;
import com.elnetec.stubs.zos.ZosHost;
import com.ispw.wzzms.datagroups.AL;
import com.ispw.wzzms.datagroups.ATSR;
import com.ispw.wzzms.datagroups.CRLI;
import com.ispw.wzzms.datagroups.CRLR;
import com.ispw.wzzms.datagroups.CT;
import com.ispw.wzzms.datagroups.CTQI;
import com.ispw.wzzms.datagroups.CVLI;
import com.ispw.wzzms.datagroups.CVLR;
import com.ispw.wzzms.datagroups.LB;
import com.ispw.wzzms.datagroups.STG;
import com.ispw.wzzms.datagroups.TSCT;
import com.ispw.wzzms.datagroups.TSGI;
import com.ispw.wzzms.datagroups.TSLR;

/**
 * A session with the ISPW server at a host and port, reached through a logged-on host system. The
 * server's inventory is the folder <code>ispw/</code> of the system's folder (see
 * com.elnetec.stubs.HostFolder):
 * <ul>
 * <li><code>types</code>: one component type a line, <code>TYPE EXT CONTENT STORAGE</code> (content
 * T = text, B = binary; storage PDS, HFS or WS), for example <code>COB cbl T PDS</code>;</li>
 * <li><code>STREAM/APP/levels</code>: the level paths of an application, one a line, lowest first,
 * for example <code>DEV1 QA1 PROD</code>; the last level of a line is production;</li>
 * <li><code>STREAM/APP/LEVEL/</code>: the components at a level, each a file <code>NAME.TYPE</code>;
 * a sub-folder is an ISPW folder (a component of type FLDR) and the files in it have its path;
 * an optional <code>NAME.TYPE.attributes</code> beside a component gives <code>version</code>
 * (default 1), <code>action</code> (C = compile only), <code>membenv</code> (default PROD at
 * production, TEST below) and <code>mclas</code>;</li>
 * <li><code>containers/A/NAME</code>, <code>containers/R/NAME</code>, <code>containers/S/NAME</code>:
 * an assignment, release or set, one task a line: the component's path below <code>ispw/</code>
 * (<code>STREAM/APP/LEVEL/.../NAME.TYPE</code>), optionally followed by <code>inactive</code>; in a
 * set, a line <code>audit PATH</code> names a component the set moved.</li>
 * </ul>
 * Dates are the component files' times. A component includes the components its text names in
 * <code>COPY name</code> statements. Text fields are blank-padded to their field widths.
 */
public class IspwSession {

	private static final String TYPE_FOLDER = "FLDR"; //$NON-NLS-1$
	private static final String ATTRIBUTES = ".attributes"; //$NON-NLS-1$
	private static final String ERRID_NOT_FOUND = "636"; //$NON-NLS-1$
	private static final String ERRCODE_NOT_FOUND = "00081110"; //$NON-NLS-1$
	private static final Pattern COPY = Pattern.compile("\\bCOPY\\s+([A-Z0-9#@$-]+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuu-MM-dd"); //$NON-NLS-1$
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss"); //$NON-NLS-1$

	private final String m_host;
	private final int m_port;
	private final String m_protocol;
	private String m_runtimeConfig;
	private IspwCommunication m_ispwComm;
	private File m_root;

	/**
	 * @deprecated the session is bound to its host and port; use the communication to connect
	 */
	@Deprecated
	public IspwSession(String name, String host, int port, int levelOption, String codePage, String options,
			String runtimeConfig, String protocol) {
		m_host = host;
		m_port = port;
		m_runtimeConfig = runtimeConfig;
		m_protocol = protocol;
	}

	public void setIspwComm(IspwCommunication ispwComm) {
		m_ispwComm = ispwComm;
	}

	/**
	 * Opens the session with the ISPW server at "host:port" through the logged-on host system.
	 */
	public void connectCLIToIspw(String runtimeConfig, String hostAndPort) throws IspwException {
		HCISystem system = m_ispwComm == null ? null : m_ispwComm.getHciSystem();
		if (system == null || !system.isConnected()) {
			throw new IspwException("Not logged on to the host at " + hostAndPort); //$NON-NLS-1$
		}
		int colon = hostAndPort.lastIndexOf(':');
		ZosHost host = ZosHost.find(hostAndPort.substring(0, colon), Integer.parseInt(hostAndPort.substring(colon + 1)));
		File root = host == null ? null : new File(host.getFolder(), "ispw"); //$NON-NLS-1$
		if (root == null || !root.isDirectory()) {
			throw new IspwException("No ISPW server answers at " + hostAndPort); //$NON-NLS-1$
		}
		m_runtimeConfig = runtimeConfig;
		m_root = root;
	}

	public void logoff() {
		m_root = null;
	}

	public ArrayList<CT> componentList(String type) throws IspwException {
		ArrayList<CT> types = new ArrayList<CT>();
		for (String[] line : typeLines()) {
			if ("*".equals(type.trim()) || line[0].equalsIgnoreCase(type.trim())) { //$NON-NLS-1$
				CT ct = new CT();
				ct.setMembtype(pad(line[0], 4));
				ct.setFileext(pad(line.length > 1 ? line[1] : "", 8)); //$NON-NLS-1$
				ct.setConttype(line.length > 2 ? line[2].charAt(0) : 'T');
				types.add(ct);
			}
		}
		return types;
	}

	/**
	 * @return the storage of the component type, or null for a type the server does not know
	 */
	public LB applctlGet(String application, String stream, String mtype, String mclass, String level)
			throws IspwException {
		applicationFolder(stream, application);
		for (String[] line : typeLines()) {
			if (line[0].equalsIgnoreCase(mtype.trim())) {
				LB lb = new LB();
				lb.setWlbtype(pad(line.length > 3 ? line[3] : "PDS", 4)); //$NON-NLS-1$
				return lb;
			}
		}
		return null;
	}

	public ArrayList<AL> applicationLevelList(String application, String stream, String filter) throws IspwException {
		ArrayList<AL> levels = new ArrayList<AL>();
		for (Map.Entry<String, String> level : levels(applicationFolder(stream, application)).entrySet()) {
			if ("*".equals(filter.trim()) || level.getKey().equalsIgnoreCase(filter.trim())) { //$NON-NLS-1$
				AL al = new AL();
				al.setWlllvl(pad(level.getKey(), 8));
				al.setWllnlvl(pad(level.getValue(), 8));
				levels.add(al);
			}
		}
		return levels;
	}

	/**
	 * @return the components at the query's level ('N') or at it and the levels above it ('I'),
	 *         the lowest version of each
	 */
	public ArrayList<CVLR> componentVersionsFromLevel(CVLI cvli) throws IspwException {
		String stream = cvli.getStrmname().trim();
		String application = cvli.getApplid().trim();
		Map<String, String> levels = levels(applicationFolder(stream, application));
		String level = cvli.getSlvl().trim().toUpperCase();
		if (!levels.containsKey(level)) {
			throw new IspwException("Level " + level + " is not a level of application " + application); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Map<String, Component> found = new LinkedHashMap<String, Component>();
		for (String next = level; !next.isEmpty(); next = cvli.getHistflag() == 'I' ? levels.get(next) : "") { //$NON-NLS-1$
			for (Component component : components(stream, application, next)) {
				if (!found.containsKey(component.key()) && component.matches(cvli)) {
					found.put(component.key(), component);
				}
			}
		}
		ArrayList<CVLR> versions = new ArrayList<CVLR>();
		for (Component component : found.values()) {
			versions.add(component.toCVLR(levels));
		}
		return versions;
	}

	/**
	 * @return every version of the query's component, lowest level first
	 */
	public ArrayList<CVLR> componentVersionList(CVLI cvli) throws IspwException {
		ArrayList<CVLR> versions = new ArrayList<CVLR>();
		String application = cvli.getApplid().trim();
		for (String stream : streams(cvli.getStrmname().trim(), application)) {
			Map<String, String> levels = levels(applicationFolder(stream, application));
			for (String level : levels.keySet()) {
				for (Component component : components(stream, application, level)) {
					if (component.m_name.equalsIgnoreCase(cvli.getMname().trim())
							&& component.m_type.equalsIgnoreCase(cvli.getMtype().trim())) {
						versions.add(component.toCVLR(levels));
					}
				}
			}
		}
		return versions;
	}

	/**
	 * Answers where the task's component is stored; leaves the answer null when there is no such
	 * component.
	 */
	public void taskGetProcn(TSGI tsgi, TSCTandCVE1 answer) throws IspwException {
		File root = root();
		String path = tsgi.getTaskid() == null ? "" : new String(tsgi.getTaskid(), StandardCharsets.UTF_8); //$NON-NLS-1$
		File file = new File(root, path);
		if (path.isEmpty() || !file.isFile()) {
			answer.theTSCT = null;
			return;
		}
		Component component = component(path);
		TSCT tsct = new TSCT();
		tsct.setCtsrvnm(pad(m_runtimeConfig == null || m_runtimeConfig.isEmpty() ? "ISPW" : m_runtimeConfig, 8)); //$NON-NLS-1$
		tsct.setCtlbtype(pad(storage(component.m_type), 4));
		tsct.setCtlbname(path);
		tsct.setCtlbcode(' ');
		tsct.setCtlbdfmt(binary(component.m_type) ? 'B' : 'T');
		tsct.setStorkey(" "); //$NON-NLS-1$
		HCISystem system = m_ispwComm.getHciSystem();
		tsct.setSectoken(system.getHCIComm() == null ? "" : system.getHCIComm().getTsoUserId()); //$NON-NLS-1$
		tsct.setSrvraddr(pad(m_host, 32));
		tsct.setSrvrsock(m_port);
		tsct.setSrvrtls(m_protocol == null || m_protocol.isEmpty() || "None".equalsIgnoreCase(m_protocol) ? 'N' : 'Y'); //$NON-NLS-1$
		answer.theTSCT = tsct;
	}

	/**
	 * Copies a component: from the host entry named on the source side to the local file named on
	 * the target side (text is kept in UTF-8 on both sides, so both formats copy the bytes).
	 */
	public void transportRequestN(CTQI ctqi, String address, int socket, char tls) throws IspwException {
		ZosHost host = ZosHost.find(address, socket);
		File root = host == null ? null : new File(host.getFolder(), "ispw"); //$NON-NLS-1$
		if (root == null || !root.isDirectory()) {
			throw new IspwException("No ISPW server answers at " + address + ":" + socket); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File source = new File(root, ctqi.getSwlbname().trim());
		if (!source.isFile()) {
			throw new IspwException("Member " + ctqi.getSwlbname().trim() + " does not exist", ERRID_NOT_FOUND, //$NON-NLS-1$ //$NON-NLS-2$
					ERRCODE_NOT_FOUND);
		}
		try {
			Files.copy(source.toPath(), new File(ctqi.getTwlbname().trim()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IspwException("Transport to " + ctqi.getTwlbname().trim() + " failed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @return the set's stream, or null when there is no such set
	 */
	public STG setGet(String setName) throws IspwException {
		List<String[]> tasks = containerLines('S', setName, false);
		if (tasks == null) {
			return null;
		}
		String path = tasks.isEmpty() ? "" : "audit".equals(tasks.get(0)[0]) ? tasks.get(0)[1] : tasks.get(0)[0]; //$NON-NLS-1$ //$NON-NLS-2$
		STG stg = new STG();
		stg.setStrmname(pad(path.split("/")[0], 8)); //$NON-NLS-1$
		return stg;
	}

	public ArrayList<ATSR> auditSetTaskList(char option, String setName) throws IspwException {
		ArrayList<ATSR> audits = new ArrayList<ATSR>();
		for (String[] line : containerLines('S', setName, true)) {
			if (line.length > 1 && "audit".equals(line[0])) { //$NON-NLS-1$
				Component component = component(line[1]);
				ATSR atsr = new ATSR();
				atsr.setApplid(pad(component.m_application, 4));
				atsr.setMname(pad(component.m_name, 8));
				atsr.setMtype(pad(component.m_type, 4));
				atsr.setOptlvl(pad(component.m_level, 8));
				audits.add(atsr);
			}
		}
		return audits;
	}

	/**
	 * @return the tasks of the assignment ('A'), release ('R') or set ('S')
	 */
	public ArrayList<TSLR> taskList(String container, char type) throws IspwException {
		ArrayList<TSLR> tasks = new ArrayList<TSLR>();
		for (String[] line : containerLines(type, container, true)) {
			if (!"audit".equals(line[0])) { //$NON-NLS-1$
				Component component = component(line[0]);
				String assignment = type == 'A' ? container.trim().toUpperCase() : assignment(line[0]);
				tasks.add(component.toTSLR(assignment, line.length > 1 && "inactive".equalsIgnoreCase(line[1]))); //$NON-NLS-1$
			}
		}
		return tasks;
	}

	/**
	 * @return the task of the assignment with the task id (or else the name and type), or null
	 */
	public TSLR taskGet(String assignment, char type, byte[] taskid, String mname, String mtype) throws IspwException {
		TSLR byName = null;
		for (TSLR tslr : taskList(assignment, type)) {
			if (Arrays.equals(tslr.getTaskid(), taskid)) {
				return tslr;
			}
			if (byName == null && tslr.getMname().trim().equalsIgnoreCase(mname.trim())
					&& tslr.getMtype().trim().equalsIgnoreCase(mtype.trim())) {
				byName = tslr;
			}
		}
		return byName;
	}

	/**
	 * @return the components the query's component includes (category INCL), following includes of
	 *         includes up to the query's number of levels
	 */
	public ArrayList<CRLR> impactsList(CRLI crli) throws IspwException {
		String application = crli.getApplid().trim();
		ArrayList<CRLR> impacts = new ArrayList<CRLR>();
		for (String stream : streams("", application)) { //$NON-NLS-1$
			Map<String, String> levels = levels(applicationFolder(stream, application));
			String level = crli.getClvl().trim().toUpperCase();
			if (!levels.containsKey(level)) {
				continue;
			}
			Map<String, Component> visible = new LinkedHashMap<String, Component>();
			for (String next = level; !next.isEmpty(); next = levels.get(next)) {
				for (Component component : components(stream, application, next)) {
					visible.putIfAbsent(component.key(), component);
				}
			}
			List<Component> todo = new ArrayList<Component>();
			for (Component component : visible.values()) {
				if (component.m_name.equalsIgnoreCase(crli.getMname().trim())
						&& component.m_type.equalsIgnoreCase(crli.getMtype().trim())) {
					todo.add(component);
				}
			}
			List<Component> done = new ArrayList<Component>(todo);
			for (int depth = 0; depth < Math.max(1, crli.getCrlvls()) && !todo.isEmpty(); depth++) {
				List<Component> included = new ArrayList<Component>();
				for (Component component : todo) {
					for (String name : component.includes()) {
						for (Component candidate : visible.values()) {
							if (candidate.m_name.equalsIgnoreCase(name) && !done.contains(candidate)) {
								done.add(candidate);
								included.add(candidate);
								impacts.add(candidate.toCRLR());
							}
						}
					}
				}
				todo = included;
			}
			break;
		}
		return impacts;
	}

	private File root() throws IspwException {
		if (m_root == null) {
			throw new IspwException("The session is not connected to ISPW"); //$NON-NLS-1$
		}
		return m_root;
	}

	private File applicationFolder(String stream, String application) throws IspwException {
		File folder = new File(new File(root(), stream.trim().toUpperCase()), application.trim().toUpperCase());
		if (stream.trim().isEmpty() || application.trim().isEmpty() || !folder.isDirectory()) {
			throw new IspwException("Stream " + stream.trim() + " has no application " + application.trim()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return folder;
	}

	/**
	 * @return the streams holding the application: the one given, or all when none is given
	 */
	private List<String> streams(String stream, String application) throws IspwException {
		List<String> streams = new ArrayList<String>();
		if (!stream.isEmpty()) {
			streams.add(stream);
			return streams;
		}
		File[] folders = root().listFiles();
		if (folders != null) {
			Arrays.sort(folders);
			for (File folder : folders) {
				if (new File(folder, application.toUpperCase()).isDirectory()) {
					streams.add(folder.getName());
				}
			}
		}
		return streams;
	}

	/**
	 * @return each level of the application mapped to the level above it ("" at production)
	 */
	private static Map<String, String> levels(File applicationFolder) throws IspwException {
		Map<String, String> levels = new LinkedHashMap<String, String>();
		for (String[] path : lines(new File(applicationFolder, "levels"))) { //$NON-NLS-1$
			for (int i = 0; i < path.length; i++) {
				levels.putIfAbsent(path[i].toUpperCase(), i + 1 < path.length ? path[i + 1].toUpperCase() : ""); //$NON-NLS-1$
			}
		}
		return levels;
	}

	private List<String[]> typeLines() throws IspwException {
		return lines(new File(root(), "types")); //$NON-NLS-1$
	}

	private String storage(String type) throws IspwException {
		for (String[] line : typeLines()) {
			if (line[0].equalsIgnoreCase(type)) {
				return line.length > 3 ? line[3] : "PDS"; //$NON-NLS-1$
			}
		}
		return "PDS"; //$NON-NLS-1$
	}

	private boolean binary(String type) throws IspwException {
		for (String[] line : typeLines()) {
			if (line[0].equalsIgnoreCase(type)) {
				return line.length > 2 && line[2].startsWith("B"); //$NON-NLS-1$
			}
		}
		return false;
	}

	/**
	 * @return the lines of a container, or null (or an IspwException when required) when there is
	 *         no such container
	 */
	private List<String[]> containerLines(char type, String name, boolean required) throws IspwException {
		File file = new File(new File(new File(root(), "containers"), String.valueOf(type)), name.trim().toUpperCase()); //$NON-NLS-1$
		if (name.trim().isEmpty() || !file.isFile()) {
			if (required) {
				throw new IspwException("Container " + name.trim() + " of type " + type + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return null;
		}
		return lines(file);
	}

	/**
	 * @return the assignment that holds a task for the component path, or ""
	 */
	private String assignment(String path) throws IspwException {
		File[] assignments = new File(new File(root(), "containers"), "A").listFiles(); //$NON-NLS-1$ //$NON-NLS-2$
		if (assignments != null) {
			Arrays.sort(assignments);
			for (File assignment : assignments) {
				for (String[] line : lines(assignment)) {
					if (line[0].equalsIgnoreCase(path)) {
						return assignment.getName();
					}
				}
			}
		}
		return ""; //$NON-NLS-1$
	}

	private static List<String[]> lines(File file) throws IspwException {
		List<String[]> lines = new ArrayList<String[]>();
		if (!file.isFile()) {
			return lines;
		}
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.trim().startsWith("#")) { //$NON-NLS-1$
					lines.add(line.trim().split("\\s+")); //$NON-NLS-1$
				}
			}
		} catch (IOException e) {
			throw new IspwException("Cannot read " + file.getName() + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return lines;
	}

	/**
	 * @return the components and folders at a level
	 */
	private List<Component> components(String stream, String application, String level) throws IspwException {
		List<Component> components = new ArrayList<Component>();
		File folder = new File(applicationFolder(stream, application), level);
		collect(folder, stream.trim().toUpperCase() + '/' + application.trim().toUpperCase() + '/' + level + '/', "", components); //$NON-NLS-1$
		return components;
	}

	private void collect(File folder, String levelPath, String relativePath, List<Component> components)
			throws IspwException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				components.add(component(levelPath + relativePath + file.getName()));
				collect(file, levelPath, relativePath + file.getName() + '/', components);
			} else if (!file.getName().endsWith(ATTRIBUTES) && file.getName().lastIndexOf('.') > 0) {
				components.add(component(levelPath + relativePath + file.getName()));
			}
		}
	}

	/**
	 * @return the component at a path below ispw/ (STREAM/APP/LEVEL/.../NAME.TYPE, or a folder)
	 */
	private Component component(String path) throws IspwException {
		String[] parts = path.split("/"); //$NON-NLS-1$
		if (parts.length < 4) {
			throw new IspwException("No component at " + path); //$NON-NLS-1$
		}
		return new Component(root(), parts);
	}

	private String assignmentOf(Component component) {
		try {
			return assignment(component.m_path);
		} catch (IspwException e) {
			return ""; //$NON-NLS-1$
		}
	}

	private static String pad(String value, int width) {
		StringBuilder padded = new StringBuilder(value == null ? "" : value); //$NON-NLS-1$
		while (padded.length() < width) {
			padded.append(' ');
		}
		return padded.toString();
	}

	/**
	 * A component (or folder) at a level.
	 */
	private final class Component {
		final String m_path;
		final String m_stream;
		final String m_application;
		final String m_level;
		final String m_relativePath;
		final String m_name;
		final String m_type;
		final File m_file;
		final Properties m_attributes = new Properties();

		Component(File root, String[] parts) throws IspwException {
			m_path = String.join("/", parts); //$NON-NLS-1$
			m_stream = parts[0].toUpperCase();
			m_application = parts[1].toUpperCase();
			m_level = parts[2].toUpperCase();
			m_relativePath = parts.length > 4 ? String.join("/", Arrays.copyOfRange(parts, 3, parts.length - 1)) + '/' : ""; //$NON-NLS-1$ //$NON-NLS-2$
			m_file = new File(root, m_path);
			String last = parts[parts.length - 1];
			int dot = last.lastIndexOf('.');
			if (m_file.isDirectory()) {
				m_name = last;
				m_type = TYPE_FOLDER;
			} else if (dot > 0) {
				m_name = last.substring(0, dot);
				m_type = last.substring(dot + 1).toUpperCase();
			} else {
				throw new IspwException("No component at " + m_path); //$NON-NLS-1$
			}
			File attributes = new File(m_file.getPath() + ATTRIBUTES);
			if (attributes.isFile()) {
				try (java.io.InputStream in = Files.newInputStream(attributes.toPath())) {
					m_attributes.load(in);
				} catch (IOException e) {
					throw new IspwException("Cannot read " + attributes.getName() + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}

		String key() {
			return m_relativePath + m_name + '.' + m_type;
		}

		boolean matches(CVLI cvli) {
			String type = cvli.getMtype().trim();
			String name = cvli.getMname().trim();
			String pattern = cvli.getCrelpath().trim();
			if (!type.isEmpty() && !type.equalsIgnoreCase(m_type) || !name.isEmpty() && !name.equalsIgnoreCase(m_name)) {
				return false;
			}
			if ("*".equals(pattern)) { //$NON-NLS-1$
				return true;
			}
			if (pattern.endsWith("/*")) { //$NON-NLS-1$
				return m_relativePath.startsWith(pattern.substring(0, pattern.length() - 1));
			}
			String path = pattern.isEmpty() || pattern.endsWith("/") ? pattern : pattern + '/'; //$NON-NLS-1$
			return m_relativePath.equals(path);
		}

		String membenv(Map<String, String> levels) {
			String production = levels.get(m_level);
			return m_attributes.getProperty("membenv", production == null || production.isEmpty() ? "PROD" : "TEST"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		short version() {
			return Short.parseShort(m_attributes.getProperty("version", "1").trim()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		char action() {
			String action = m_attributes.getProperty("action", " "); //$NON-NLS-1$ //$NON-NLS-2$
			return action.isEmpty() ? ' ' : action.charAt(0);
		}

		byte[] componentId() {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest( //$NON-NLS-1$
						(m_application + '/' + key()).getBytes(StandardCharsets.UTF_8));
				return Arrays.copyOf(digest, 6);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}

		String[] dateAndTime() {
			if (!m_file.exists()) {
				return new String[] { "", "" }; //$NON-NLS-1$ //$NON-NLS-2$
			}
			LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(m_file.lastModified()), ZoneId.systemDefault());
			return new String[] { DATE.format(time), TIME.format(time) };
		}

		List<String> includes() throws IspwException {
			List<String> names = new ArrayList<String>();
			if (m_file.isFile()) {
				try {
					for (String line : Files.readAllLines(m_file.toPath(), StandardCharsets.UTF_8)) {
						if (line.length() > 6 && line.charAt(6) == '*') {
							continue;
						}
						Matcher matcher = COPY.matcher(line);
						while (matcher.find()) {
							names.add(matcher.group(1).replaceAll("\\.$", "")); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				} catch (IOException e) {
					throw new IspwException("Cannot read " + m_path + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			return names;
		}

		CVLR toCVLR(Map<String, String> levels) {
			String[] dateAndTime = dateAndTime();
			CVLR cvlr = new CVLR();
			cvlr.setApplid(pad(m_application, 4));
			cvlr.setStrmname(pad(m_stream, 8));
			cvlr.setMname(pad(m_name, 8));
			cvlr.setMtype(pad(m_type, 4));
			cvlr.setMclas(pad(m_attributes.getProperty("mclas", ""), 4)); //$NON-NLS-1$ //$NON-NLS-2$
			cvlr.setClvl(pad(m_level, 8));
			cvlr.setCrelpath(m_relativePath);
			cvlr.setMembenv(pad(membenv(levels), 4));
			cvlr.setProjno(pad(assignmentOf(this), 8));
			cvlr.setFiledate(dateAndTime[0]);
			cvlr.setFiletime(dateAndTime[1]);
			cvlr.setLastdate(dateAndTime[0]);
			cvlr.setLasttime(dateAndTime[1]);
			cvlr.setAction(action());
			cvlr.setTaskid(m_path.getBytes(StandardCharsets.UTF_8));
			cvlr.setCmpnid(componentId());
			cvlr.setOcmpnid(componentId());
			cvlr.setCmpvid(version());
			return cvlr;
		}

		TSLR toTSLR(String assignment, boolean inactive) throws IspwException {
			String[] dateAndTime = dateAndTime();
			TSLR tslr = new TSLR();
			tslr.setApplid(pad(m_application, 4));
			tslr.setStrmname(pad(m_stream, 8));
			tslr.setMname(pad(m_name, 8));
			tslr.setMtype(pad(m_type, 4));
			tslr.setMclas(pad(m_attributes.getProperty("mclas", ""), 4)); //$NON-NLS-1$ //$NON-NLS-2$
			tslr.setClvl(pad(m_level, 8));
			tslr.setCrelpath(m_relativePath);
			tslr.setMembenv(pad(m_file.exists() ? membenv(levels(applicationFolder(m_stream, m_application))) : "GONE", 4)); //$NON-NLS-1$
			tslr.setProjno(pad(assignment, 8));
			tslr.setFiledate(dateAndTime[0]);
			tslr.setFiletime(dateAndTime[1]);
			tslr.setLastdate(dateAndTime[0]);
			tslr.setLasttime(dateAndTime[1]);
			tslr.setAction(action());
			tslr.setInactflg(inactive ? 'Y' : 'N');
			tslr.setIntver(version());
			tslr.setTaskid(m_path.getBytes(StandardCharsets.UTF_8));
			tslr.setCmpnid(componentId());
			tslr.setCmpvid(version());
			return tslr;
		}

		CRLR toCRLR() {
			CRLR crlr = new CRLR();
			crlr.setRefcat("INCL"); //$NON-NLS-1$
			crlr.setAsgnid(pad(assignmentOf(this), 8));
			crlr.setApplid(pad(m_application, 4));
			crlr.setMname(pad(m_name, 8));
			crlr.setMtype(pad(m_type, 4));
			crlr.setMclas(pad(m_attributes.getProperty("mclas", ""), 4)); //$NON-NLS-1$ //$NON-NLS-2$
			crlr.setCmpnid(componentId());
			crlr.setCmpvid(version());
			return crlr;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Component && ((Component) other).m_path.equals(m_path);
		}

		@Override
		public int hashCode() {
			return m_path.hashCode();
		}
	}
}
