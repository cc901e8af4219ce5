/*
 * Reads and writes the map from host URI to mapping definition ID as an XML memento stored in the
 * plug-in state location. Both load methods require a non-null, empty target map and then share
 * doLoad, which turns each binding element into one map entry keyed by the host URI's root
 * IP-address form. save builds a bindings root with a version attribute and one binding per map
 * entry, normalizing keys the same way, and writes the result to the same file. Apart from the
 * argument checks, failures are logged rather than thrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MementoUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URISyntaxException;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

public class ZOSHostMappingDefinitionBindingsPersistenceManager {

	private static final HostServicesLogger logger = new HostServicesLogger(
			ZOSHostMappingDefinitionBindingsPersistenceManager.class);

	public static final String FILE_HOST_DEFINITION_BINDINGS_FILENAME = "ZOSHostMappingDefinitionBindings.xml";

	public static final String XML_TAG_BINDINGS = "bindings";
	public static final String XML_TAG_BINDING = "binding";

	public static final String XML_ATTR_HOST_URI = "hURI";
	public static final String XML_ATTR_MAPPING_DEFINITION_ID = "definitionId";
	public static final String XML_ATTR_VERSION = "version";

	/**
	 * Written as the version attribute of the bindings root on every save.
	 */
	private static final int DEFINITION_BINDINGS_VERSION = 2;

	/**
	 * Loads host - definition ID map. (hostURI, mappingDefinitionId)<br>
	 * <br>
	 *
	 * @param target
	 * @throws IllegalArgumentException
	 */
	public void load(final Map<String, String> target) throws IllegalArgumentException {
		// Callers must pass a fresh or cleared map; entries are only added, never merged with
		// existing ones.
		if (target == null) {
            throw new IllegalArgumentException("The target argument cannot be null."); //$NON-NLS-1$
		}

        if (!target.isEmpty()) {
            throw new IllegalArgumentException("The target map argument must be empty."); //$NON-NLS-1$
		}

		BufferedReader reader = null;

		try {
			IPath path = HostExplorerUIActivator.getDefault()
					.getStateLocation();
			path = path.append(FILE_HOST_DEFINITION_BINDINGS_FILENAME);
			final File file = path.toFile();
			// A missing file throws FileNotFoundException here, which is treated as having no
			// bindings: target stays empty and only a debug message is logged.
			reader = new BufferedReader(new FileReader(file));

			// Malformed XML fails here, before doLoad runs, so the general handler below leaves
			// target empty.
			final XMLMemento memento = XMLMemento.createReadRoot(reader);
			doLoad(memento, target);

		} catch (final FileNotFoundException ex) {
			logger.debug("The z/OS host mapping definition binding' file does not exist."); //$NON-NLS-1$
		} catch (final Exception ex) {
            logger.error("An error has occurred while trying to load the z/OS host mapping definition binding(s).", ex); //$NON-NLS-1$
		} finally {
			// reader stays null when the file could not be opened, so only a reader that was
			// actually constructed is closed.
			if (reader != null) {
				try {
					reader.close();
				} catch (final Exception ex) {
					// Ignore
				}
			}
		}
	}

	/**
	 * Loads host - definition ID map. (hostURI, mappingDefinitionId)<br>
	 * <br>
	 *
	 * @param memento
	 * @param target
	 * @throws IllegalArgumentException
	 */
	public void load(final XMLMemento memento,
			final Map<String, String> target) throws IllegalArgumentException {
		if (memento == null) {
            throw new IllegalArgumentException("The memento argument cannot be null."); //$NON-NLS-1$
		}

		if (target == null) {
            throw new IllegalArgumentException("The target argument cannot be null."); //$NON-NLS-1$
		}

        if (!target.isEmpty()) {
            throw new IllegalArgumentException("The target map argument must be empty."); //$NON-NLS-1$
		}

		// Exceptions from doLoad are logged, so a failure part way through can leave target
		// holding the bindings read so far.
		try {
			doLoad(memento, target);
		} catch (final Exception ex) {
            logger.error("An error has occurred while trying to load the z/OS host mapping definition binding(s).", ex); //$NON-NLS-1$
		}
	}

	private final void doLoad(final XMLMemento memento,
			final Map<String, String> target) {
		final IMemento[] bindings = memento.getChildren(XML_TAG_BINDING);

		for (final IMemento binding : bindings) {
			try {
				final IHostURI hostURI = HostURI.createInstance(binding
						.getString(XML_ATTR_HOST_URI));

				final String definitionId = binding
						.getString(XML_ATTR_MAPPING_DEFINITION_ID);

				// Keys are stored in the root IP-address form, so two stored URIs with the same
				// root collapse into one entry, with the later binding overwriting the earlier
				// one.
				final String theHostURI = hostURI.getRootOfIPAddressURI();

				target.put(theHostURI, definitionId);
			} catch (final URISyntaxException ignored) {
				// Skip entry with invalid host uri
			}
		}
	}

	/**
	 * Saves host - definition ID map. (hostURI, mappingDefinitionId)<br>
	 * <br>
	 *
	 * @param source
	 * @return status
	 * @throws IllegalArgumentException
	 */
	public boolean save(final Map<String, String> source)
			throws IllegalArgumentException {

		// Unlike load, an empty source map is accepted and produces a bindings root with no
		// binding children.
		if (source == null) {
			throw new IllegalArgumentException(
					"The source argument cannot be null.");
		}

		boolean result = false;
		BufferedWriter writer = null;

		try {
			final XMLMemento memento = XMLMemento
					.createWriteRoot(XML_TAG_BINDINGS);
			memento.putInteger(XML_ATTR_VERSION, DEFINITION_BINDINGS_VERSION);

			for (final Map.Entry<String, String> entry : source.entrySet()) {
				final IMemento bindingTag = memento
						.createChild(XML_TAG_BINDING);

				// A key that is not a valid URI is logged and the loop moves on to the next entry.
				try {
					final IHostURI hostURI = HostURI.createInstance(entry.getKey());
					final String theHostURI = hostURI.getRootOfIPAddressURI();
					bindingTag.putString(XML_ATTR_HOST_URI, theHostURI);
					bindingTag.putString(XML_ATTR_MAPPING_DEFINITION_ID,
							entry.getValue());
				} catch (final URISyntaxException e) {
					// Log problem but continue
                    logger.error("An error has occurred while trying to persist the z/OS host mapping definition bindings.", e); //$NON-NLS-1$
				}
			}

			// The file is written only after every entry has been processed, and FileWriter
			// replaces any existing content rather than appending to it.
			IPath path = HostExplorerUIActivator.getDefault()
					.getStateLocation();
			path = path.append(FILE_HOST_DEFINITION_BINDINGS_FILENAME);
			final File file = path.toFile();
			// memento.save closes the writer it is given and drops any error raised while
			// closing, so the memento is saved to a string first and that string is written.
			final String xml = MementoUtilities.writeToString(memento);
			writer = new BufferedWriter(new FileWriter(file));

			// Save memento
			writer.write(xml);
			// True only once the writer is closed here, so a failure while flushing leaves the
			// result false.
			writer.close();
			result = true;
		} catch (final Exception ex) {
            logger.error("An error has occurred while trying to persist the z/OS host mapping definition bindings.", ex); //$NON-NLS-1$
		} finally {
			// Close stream
			if (writer != null) {
				// On success the writer is already closed and closing it again has no effect; this
				// close matters when write or the earlier close threw.
				try {
					writer.close();
				} catch (final Exception ignored) {
					// Ignore
				}
			}
		}

		return result;
	}
}
