/*
 * Stand-in for the mainframe client library's Endevor command set (ENDEVORCommandSet): Endevor
 * commands over the "Endevor" started task. The Endevor inventory is the folder endevor/ inside the
 * folder that stands for the z/OS system.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import com.elnetec.ecc.core.commandsets.CommandSetBase;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.IEndevorService;
import com.elnetec.ecc.css.api.structures.EndElement;
import com.elnetec.ecc.css.api.structures.EndRequest;
import com.elnetec.ecc.css.api.structures.EndResults;
import com.elnetec.stubs.zos.Catalog;

/**
 * Endevor commands. The inventory is the folder <code>endevor/</code> of the system's folder: an
 * element is the file <code>ENV/SYSTEM/SUBSYSTEM/TYPE/STAGE/ELEMENT</code> (text in UTF-8), with an
 * optional <code>ELEMENT.attributes</code> beside it giving <code>vv</code> and <code>ll</code>
 * (default 01 and 00), <code>signout</code> (the user it is signed out to) and
 * <code>generated</code> (yyyyMMddHHmmss of the last generate). An element's date and time are its
 * file's time. The request selects elements ("*", or a name ending in "*", selects many); the
 * options (a Properties, for the commands that change the inventory) are named as the Host
 * Explorer's Endevor dialogs send them.
 * <ul>
 * <li><code>listelem</code>: the elements selected, stages in name order; none selected answers
 * 1788 with API code 0004 and a warning message;</li>
 * <li><code>display</code>: the one element the request names, with its text; a missing element
 * answers 1788 with API code 0008;</li>
 * <li><code>listenv</code>, <code>listsys</code>, <code>listsbs</code>, <code>listtyp</code>,
 * <code>liststg</code>: the environments, systems, subsystems, types and stages holding the
 * selected elements, once each (the other parts of the location are null);</li>
 * <li><code>listsignin</code>: the selected elements signed out to <code>userid</code> ("*" or none:
 * to anyone);</li>
 * <li><code>retrieve</code>: copies the element to the member <code>tomember</code> (or the
 * element's name) of the PDS <code>outdsn</code>, over a member there only with
 * <code>replace</code> Y; <code>signout</code> N signs the element out to the user as well;</li>
 * <li><code>addmem</code>: stores the member <code>member</code> of <code>outdsn</code> as the
 * element (a new element in the type's first stage, an existing one a level higher unless
 * <code>updtif</code> is Y and the text is unchanged); an existing element must be signed out to
 * the user; <code>enddel</code> Y deletes the member, <code>generate</code> Y generates;</li>
 * <li><code>signmem</code>: signs the element in, or out to <code>touserid</code>;</li>
 * <li><code>genmembr</code>: generates the element with <code>processor</code>.</li>
 * </ul>
 * Acting on an element signed out to another user needs <code>override</code> Y.
 */
public class ENDEVORCommandSet extends CommandSetBase {

	public static final String NAME = "ENDEVOR"; //$NON-NLS-1$

	private static final int API_ERROR = 1788;
	private static final String ATTRIBUTES = ".attributes"; //$NON-NLS-1$
	private static final String SIGNOUT = "signout"; //$NON-NLS-1$
	private static final String GENERATED = "generated"; //$NON-NLS-1$
	private static final String YES = "Y"; //$NON-NLS-1$

	/**
	 * The Endevor commands; the location lists keep the parts of the location their mask marks.
	 */
	public enum EndevorCommand {
		listelem, display, listenv("10000"), listsys("11000"), listsbs("11100"), listtyp("11010"), liststg("10001"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		listsignin, retrieve, addmem, signmem, genmembr;

		private final String m_mask;

		EndevorCommand() {
			this(null);
		}

		EndevorCommand(String mask) {
			m_mask = mask;
		}

		public String getCommandName() {
			return name();
		}
	}

	public ENDEVORCommandSet(HCICommunication hciComm) {
		super(NAME, hciComm, null);
	}

	/**
	 * Runs an Endevor command.
	 *
	 * @param request the elements the command acts on
	 * @param commandName {@link EndevorCommand#getCommandName()}
	 * @param options the options of the commands that change the inventory (Properties), or null
	 * @return the answer
	 * @throws EccException when the started task's session is closed
	 */
	public IEndevorService processCommand(EndRequest request, String commandName, Object options) throws EccException {
		HCICommunication comm = getHCIComm();
		if (comm == null || comm.getConnectionStatus() != HCICommunication.CONNECTED) {
			throw new EccException(8, "hci_not_connected", NAME); //$NON-NLS-1$
		}
		comm.touch();
		File root = new File(comm.getZosHost().getFolder(), "endevor"); //$NON-NLS-1$
		List<File> elements = new ArrayList<File>();
		select(root, new String[] { request.getEndEnv(), request.getEndSystem(), request.getEndSubsys(), request.getEndType(),
				request.getEndStage(), request.getEndMember() }, 0, elements);
		Properties opts = options instanceof Properties ? (Properties) options : new Properties();
		EndevorCommand command;
		try {
			command = EndevorCommand.valueOf(commandName);
		} catch (RuntimeException e) {
			return error("0012", "IMGR003E COMMAND " + commandName + " NOT SUPPORTED"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		try {
			EndResults results = new EndResults("0000", "0000", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (command == EndevorCommand.listsignin) {
				Pattern user = pattern(opts.getProperty("userid")); //$NON-NLS-1$
				for (File element : elements) {
					String owner = attributes(element).getProperty(SIGNOUT, ""); //$NON-NLS-1$
					if (!owner.isEmpty() && user.matcher(owner).matches()) {
						results.getObjects().add(element(element, false));
					}
				}
				return new Answer(0, results);
			}
			if (elements.isEmpty() && command != EndevorCommand.addmem) {
				return command == EndevorCommand.listelem || command.m_mask != null
						? error("0004", "IMGR001W NO ELEMENTS MATCH THE SELECTION") //$NON-NLS-1$ //$NON-NLS-2$
						: error("0008", "IMGR002E ELEMENT " + request.getEndMember() + " NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			if (command == EndevorCommand.listelem) {
				for (File element : elements) {
					results.getObjects().add(element(element, false));
				}
				return new Answer(0, results);
			}
			if (command.m_mask != null) {
				Map<String, EndElement> locations = new LinkedHashMap<String, EndElement>();
				for (File element : elements) {
					String[] parts = location(element);
					for (int i = 0; i < parts.length; i++) {
						parts[i] = command.m_mask.charAt(i) == '1' ? parts[i] : null;
					}
					locations.putIfAbsent(Arrays.toString(parts), new EndElement(parts[0], parts[1], parts[2], parts[3], parts[4],
							null, null, null, null, null, null, null, null, null));
				}
				results.getObjects().addAll(locations.values());
				return new Answer(0, results);
			}
			File element = elements.isEmpty() ? null : elements.get(0);
			if (command != EndevorCommand.addmem && elements.size() != 1) {
				return error("0008", "IMGR002E ELEMENT " + request.getEndMember() + " IS NOT ONE ELEMENT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			if (command == EndevorCommand.display) {
				results.getObjects().add(element(element, true));
				return new Answer(0, results);
			}
			String user = comm.getTsoUserId();
			Properties attributes = element == null ? new Properties() : attributes(element);
			String owner = attributes.getProperty(SIGNOUT, ""); //$NON-NLS-1$
			boolean override = YES.equalsIgnoreCase(opts.getProperty("override")); //$NON-NLS-1$
			if (!owner.isEmpty() && !owner.equals(user) && !override
					&& (command != EndevorCommand.retrieve || !YES.equalsIgnoreCase(opts.getProperty(SIGNOUT)))) {
				return error("0012", "IMGR005E ELEMENT " + element.getName() + " IS SIGNED OUT TO " + owner); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			Catalog catalog = new Catalog(comm.getZosHost());
			String dsn = Catalog.upper(opts.getProperty("outdsn", "")); //$NON-NLS-1$ //$NON-NLS-2$
			String message;
			switch (command) {
			case retrieve: {
				String member = opts.getProperty("tomember", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
				member = Catalog.upper(member.isEmpty() ? element.getName() : member);
				if (!catalog.exists(dsn) || !catalog.isPds(dsn)) {
					return error("0012", "IMGR006E DATA SET " + dsn + " IS NOT A PARTITIONED DATA SET"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				File target = catalog.memberFile(dsn, member);
				if (target.isFile() && !YES.equalsIgnoreCase(opts.getProperty("replace"))) { //$NON-NLS-1$
					return error("0008", "IMGR007E MEMBER " + dsn + "(" + member + ") EXISTS AND REPLACE WAS NOT GIVEN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				List<String> lines = catalog.readRecords(element);
				catalog.writeRecords(target, lines);
				catalog.touchMember(dsn, member, user, lines.size());
				if (!YES.equalsIgnoreCase(opts.getProperty(SIGNOUT))) {
					attributes.setProperty(SIGNOUT, user);
				}
				message = "IMGR100I ELEMENT " + element.getName() + " RETRIEVED TO " + dsn + "(" + member + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				break;
			}
			case addmem: {
				String member = Catalog.upper(request.getEndMember());
				File source = catalog.memberFile(dsn, member);
				if (!source.isFile()) {
					return error("0008", "IMGR008E MEMBER " + dsn + "(" + member + ") NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				List<String> lines = catalog.readRecords(source);
				if (element == null) {
					File type = new File(root, String.join(File.separator, request.getEndEnv(), request.getEndSystem(), request.getEndSubsys(),
							request.getEndType()));
					String[] stages = type.list();
					if (stages == null || stages.length == 0) {
						return error("0012", "IMGR009E TYPE " + request.getEndType() + " IS NOT DEFINED IN " + request.getEndEnv() + "." //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
								+ request.getEndSystem() + "." + request.getEndSubsys()); //$NON-NLS-1$
					}
					Arrays.sort(stages);
					element = new File(new File(type, stages[0]), member);
				} else if (!user.equals(owner) && !override) {
					return error("0012", "IMGR010E ELEMENT " + member + " IS NOT SIGNED OUT TO " + user); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else if (YES.equalsIgnoreCase(opts.getProperty("updtif")) && lines.equals(catalog.readRecords(element))) { //$NON-NLS-1$
					lines = null;
				} else {
					attributes.setProperty("ll", String.format("%02d", Integer.valueOf(Catalog.toInt(attributes.getProperty("ll"), 0) + 1))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				if (lines != null) {
					catalog.writeRecords(element, lines);
				}
				attributes.setProperty(SIGNOUT, user);
				if (YES.equalsIgnoreCase(opts.getProperty("enddel"))) { //$NON-NLS-1$
					Files.delete(source.toPath());
					catalog.moveMemberStatistics(dsn, member, null);
				}
				if (YES.equalsIgnoreCase(opts.getProperty("generate"))) { //$NON-NLS-1$
					attributes.setProperty(GENERATED, now());
				}
				message = "IMGR101I ELEMENT " + member + " ADDED FROM " + dsn + "(" + member + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				break;
			}
			case signmem: {
				String to = Catalog.upper(opts.getProperty("touserid", "")); //$NON-NLS-1$ //$NON-NLS-2$
				attributes.setProperty(SIGNOUT, to);
				message = "IMGR102I ELEMENT " + element.getName() + (to.isEmpty() ? " SIGNED IN" : " SIGNED OUT TO " + to); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			}
			default: { // genmembr
				String processor = opts.getProperty("processor", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
				attributes.setProperty(GENERATED, now());
				message = "IMGR103I ELEMENT " + element.getName() + " GENERATED WITH " //$NON-NLS-1$ //$NON-NLS-2$
						+ (processor.isEmpty() ? "THE DEFAULT PROCESSOR" : "PROCESSOR " + Catalog.upper(processor)); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			}
			try (OutputStream out = new FileOutputStream(element.getPath() + ATTRIBUTES)) {
				attributes.store(out, element.getName());
			}
			results = new EndResults("0000", "0000", message); //$NON-NLS-1$ //$NON-NLS-2$
			results.getObjects().add(element(element, false));
			return new Answer(0, results);
		} catch (IOException e) {
			return error("0012", "IMGR004E " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); //$NON-NLS-1$
	}

	private static Answer error(String apiCode, String message) {
		return new Answer(API_ERROR, new EndResults(apiCode, "0000", message)); //$NON-NLS-1$
	}

	/**
	 * @return a case-blind pattern for an Endevor name ("*" in it stands for any characters; none
	 *         or blank selects all)
	 */
	private static Pattern pattern(String name) {
		String p = name == null || name.trim().isEmpty() ? "*" : name.trim(); //$NON-NLS-1$
		return Pattern.compile(Pattern.quote(p).replace("*", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Adds the files below the folder that the remaining name patterns select.
	 */
	private static void select(File folder, String[] patterns, int depth, List<File> selected) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		Pattern regex = pattern(patterns[depth]);
		for (File file : files) {
			if (!regex.matcher(file.getName()).matches()) {
				continue;
			}
			if (depth + 1 < patterns.length && file.isDirectory()) {
				select(file, patterns, depth + 1, selected);
			} else if (depth + 1 == patterns.length && file.isFile() && !file.getName().endsWith(ATTRIBUTES)) {
				selected.add(file);
			}
		}
	}

	/**
	 * @return environment, system, subsystem, type and stage of an element
	 */
	private static String[] location(File element) {
		String[] parts = new String[5];
		File folder = element;
		for (int i = parts.length - 1; i >= 0; i--) {
			folder = folder.getParentFile();
			parts[i] = folder.getName();
		}
		return parts;
	}

	private static Properties attributes(File element) throws IOException {
		Properties attributes = new Properties();
		File attributesFile = new File(element.getPath() + ATTRIBUTES);
		if (attributesFile.isFile()) {
			try (InputStream in = new FileInputStream(attributesFile)) {
				attributes.load(in);
			}
		}
		return attributes;
	}

	private static EndElement element(File file, boolean withText) throws IOException {
		String[] at = location(file);
		Properties attributes = attributes(file);
		Date changed = new Date(file.lastModified());
		String time = new SimpleDateFormat("HHmmss").format(changed) //$NON-NLS-1$
				+ String.format("%02d", Long.valueOf(file.lastModified() % 1000 / 10)); //$NON-NLS-1$
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String text = withText ? String.join(System.lineSeparator(), lines) + (lines.isEmpty() ? "" : System.lineSeparator()) : null; //$NON-NLS-1$
		return new EndElement(at[0], at[1], at[2], at[3], at[4], file.getName(), attributes.getProperty("vv", "01"), //$NON-NLS-1$ //$NON-NLS-2$
				attributes.getProperty("ll", "00"), new SimpleDateFormat("yyyyMMdd").format(changed), time, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				String.valueOf(lines.size()), text, attributes.getProperty(SIGNOUT, ""), attributes.getProperty(GENERATED)); //$NON-NLS-1$
	}

	/**
	 * The answer of a command.
	 */
	private static final class Answer implements IEndevorService {
		private final int m_returnCode;
		private final EndResults m_results;

		Answer(int returnCode, EndResults results) {
			m_returnCode = returnCode;
			m_results = results;
		}

		@Override
		public int getReturnCode() {
			return m_returnCode;
		}

		@Override
		public int getReasonCode() {
			return 0;
		}

		@Override
		public EndResults getResults() {
			return m_results;
		}
	}
}
