/*
 * Stand-in for the mainframe client library's Endevor command set (ENDEVORCommandSet): Endevor
 * commands over the "Endevor" started task. The Endevor inventory is the folder endevor/ inside the
 * folder that stands for the z/OS system.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import com.elnetec.ecc.core.commandsets.CommandSetBase;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.IEndevorService;
import com.elnetec.ecc.css.api.structures.EndElement;
import com.elnetec.ecc.css.api.structures.EndRequest;
import com.elnetec.ecc.css.api.structures.EndResults;

/**
 * Endevor commands. The inventory is the folder <code>endevor/</code> of the system's folder: an
 * element is the file <code>ENV/SYSTEM/SUBSYSTEM/TYPE/STAGE/ELEMENT</code> (text in UTF-8), with an
 * optional <code>ELEMENT.attributes</code> beside it giving <code>vv</code> and <code>ll</code>
 * (default 01 and 00). An element's date and time are its file's time.
 * <ul>
 * <li><code>listelem</code>: the elements the request selects ("*", or a name ending in "*",
 * selects many), stages in name order; none selected answers 1788 with API code 0004 and a
 * warning message;</li>
 * <li><code>display</code>: the one element the request names, with its text and number of
 * statements; a missing element answers 1788 with API code 0008.</li>
 * </ul>
 */
public class ENDEVORCommandSet extends CommandSetBase {

	public static final String NAME = "ENDEVOR"; //$NON-NLS-1$

	private static final int API_ERROR = 1788;
	private static final String ATTRIBUTES = ".attributes"; //$NON-NLS-1$

	/**
	 * The Endevor commands.
	 */
	public enum EndevorCommand {
		listelem, display;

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
	 * @param options not read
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
		try {
			if (EndevorCommand.listelem.getCommandName().equals(commandName)) {
				if (elements.isEmpty()) {
					return new Answer(API_ERROR, new EndResults("0004", "0000", "IMGR001W NO ELEMENTS MATCH THE SELECTION")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				EndResults results = new EndResults("0000", "0000", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (File element : elements) {
					results.getObjects().add(element(element, false));
				}
				return new Answer(0, results);
			}
			if (EndevorCommand.display.getCommandName().equals(commandName)) {
				if (elements.size() != 1) {
					return new Answer(API_ERROR, new EndResults("0008", "0000", "IMGR002E ELEMENT " + request.getEndMember() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ (elements.isEmpty() ? " NOT FOUND" : " IS NOT ONE ELEMENT"))); //$NON-NLS-1$ //$NON-NLS-2$
				}
				EndResults results = new EndResults("0000", "0000", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				results.getObjects().add(element(elements.get(0), true));
				return new Answer(0, results);
			}
		} catch (IOException e) {
			return new Answer(API_ERROR, new EndResults("0012", "0000", "IMGR004E " + e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new Answer(API_ERROR, new EndResults("0012", "0000", "IMGR003E COMMAND " + commandName + " NOT SUPPORTED")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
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
		String pattern = patterns[depth] == null || patterns[depth].trim().isEmpty() ? "*" : patterns[depth].trim(); //$NON-NLS-1$
		Pattern regex = Pattern.compile(Pattern.quote(pattern).replace("*", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE); //$NON-NLS-1$ //$NON-NLS-2$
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

	private static EndElement element(File file, boolean withText) throws IOException {
		File stage = file.getParentFile();
		File type = stage.getParentFile();
		File subsys = type.getParentFile();
		File system = subsys.getParentFile();
		File env = system.getParentFile();
		Properties attributes = new Properties();
		File attributesFile = new File(file.getPath() + ATTRIBUTES);
		if (attributesFile.isFile()) {
			try (InputStream in = new FileInputStream(attributesFile)) {
				attributes.load(in);
			}
		}
		Date changed = new Date(file.lastModified());
		String time = new SimpleDateFormat("HHmmss").format(changed) //$NON-NLS-1$
				+ String.format("%02d", Long.valueOf(file.lastModified() % 1000 / 10)); //$NON-NLS-1$
		String text = null;
		String statements = null;
		if (withText) {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			text = String.join(System.lineSeparator(), lines) + (lines.isEmpty() ? "" : System.lineSeparator()); //$NON-NLS-1$
			statements = String.valueOf(lines.size());
		}
		return new EndElement(env.getName(), system.getName(), subsys.getName(), type.getName(), stage.getName(),
				file.getName(), attributes.getProperty("vv", "01"), attributes.getProperty("ll", "00"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				new SimpleDateFormat("yyyyMMdd").format(changed), time, statements, text); //$NON-NLS-1$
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
