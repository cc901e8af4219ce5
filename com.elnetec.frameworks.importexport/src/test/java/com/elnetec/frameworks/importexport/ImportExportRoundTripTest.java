/*
 * Installs a registry holding the importexport plugin.xml and an inline contribution: a directory
 * node "Test" under root and a leaf "Host" backed by HostPreferences. The tests build the wizard's
 * configuration tree from it, then export and import through the leaf's setting. The registry is
 * set once in @BeforeAll. STORE is static and shared across tests, but each test gets a fresh
 * temporary directory.
 */
package com.elnetec.frameworks.importexport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.elnetec.frameworks.importexport.exceptions.ElnetecImportExportException;
import com.elnetec.frameworks.importexport.internal.model.ElnetecConfigurationTreeNode;
import com.elnetec.frameworks.importexport.internal.model.ElnetecWizardUtilities;
import com.elnetec.frameworks.importexport.internal.utils.ImportExportDirectoryManager;
import com.elnetec.frameworks.importexport.utils.ElnetecConfigurationUtilities;
import com.elnetec.frameworks.importexport.utils.PreferenceObject;
import com.elnetec.frameworks.importexport.utils.PreferenceString;

/** Export and import of a contributed configuration through the utilities the wizards use. */
class ImportExportRoundTripTest {

	/**
	 * Held only in memory and shared by all tests, so each test sets "host" itself before relying
	 * on it.
	 */
	static final PreferenceStore STORE = new PreferenceStore();

	/** A contributed configuration: one string preference in a preference store. */
	public static class HostPreferences extends AbstractPreferenceStoreImportExport {
		protected void logImportException(Exception e) {}
		protected void logExportException(Exception e) {}
		/**
		 * Version 2 here, paired with the version 1 previousVersion in CONTRIBUTION, is what makes
		 * the old-file fallback apply.
		 */
		protected int getVersion() { return 2; }
		protected List<PreferenceObject> getPreferenceObjects() { return Collections.singletonList(new PreferenceString("host")); }
		protected IPreferenceStore getPreferenceStore() { return STORE; }
	}

	/**
	 * t.dir has only a directory_name; t.host hangs under it, saves to host.xml and names
	 * Old/oldhost.xml as its version 1 file.
	 */
	private static final String CONTRIBUTION = "<plugin><extension point=\"com.elnetec.frameworks.importexport.ImportExportConfiguration\">"
			+ "<configuration id=\"t.dir\" parent_id=\"root\" name=\"Test\" directory_name=\"Test\"/>"
			+ "<configuration id=\"t.host\" parent_id=\"t.dir\" name=\"Host\" file_name=\"host.xml\" class=\"" + HostPreferences.class.getName() + "\">"
			+ "<previousVersion version=\"1\" file_name=\"oldhost.xml\" path=\"Old\"/></configuration>"
			+ "</extension></plugin>";

	@TempDir
	Path dir;

	@BeforeAll
	static void contribute() throws Exception {
		// A fresh object serves as both master and user token; each addContribution must pass the
		// same one.
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		registry.addContribution(ImportExportRoundTripTest.class.getResourceAsStream("/plugin.xml"),
				new RegistryContributor("1", "com.elnetec.frameworks.importexport", null, null), false, "plugin.xml", null, token);
		registry.addContribution(new ByteArrayInputStream(CONTRIBUTION.getBytes(StandardCharsets.UTF_8)),
				new RegistryContributor("2", "test.contributor", null, null), false, "test", null, token);
	}

	private static ElnetecConfigurationTreeNode hostNode() throws Exception {
		List<ImportExportInformation> configurations = ElnetecConfigurationUtilities.getConfigurations();
		List<ElnetecConfigurationTreeNode> roots = ElnetecWizardUtilities.getConfigurationRootNodes(configurations);
		ElnetecWizardUtilities.addChildNodes(roots, configurations);
		// The one root is Test, and its first child is the Host leaf.
		assertEquals(1, roots.size());
		return roots.get(0).getChildren().get(0);
	}

	private static void importAll(ElnetecConfigurationTreeNode node, List<File> files) throws Exception {
		for (File file : files) {
			node.getImportExportInformation().getSetting().importData(file);
		}
	}

	@Test
	void exportThenImportRestoresTheSetting() throws Exception {
		ElnetecConfigurationTreeNode node = hostNode();
		STORE.setValue("host", "mvs1");
		File exported = node.getExportFile(dir.toString());
		node.getImportExportInformation().getSetting().exportData(exported);
		// The export path is the base directory, then directory_name, then file_name:
		// dir/Test/host.xml.
		assertEquals(dir.resolve("Test").resolve("host.xml").toFile(), exported);

		STORE.setValue("host", "other");
		importAll(node, node.getImportFiles(dir.toString()));
		assertEquals("mvs1", STORE.getString("host"));
	}

	@Test
	void missingFileFallsBackToPreviousVersionOrNothing() throws Exception {
		ElnetecConfigurationTreeNode node = hostNode();
		// In an empty directory neither the current nor the previous-version file exists, so
		// nothing is imported.
		assertTrue(node.getImportFiles(dir.toString()).isEmpty());

		STORE.setValue("host", "old");
		File old = dir.resolve("Old").resolve("oldhost.xml").toFile();
		old.getParentFile().mkdirs();
		node.getImportExportInformation().getSetting().exportData(old);
		STORE.setValue("host", "new");
		List<File> files = node.getImportFiles(dir.toString());
		// With host.xml absent, the previous version's Old/oldhost.xml is the only import file.
		assertEquals(Collections.singletonList(old), files);
		importAll(node, files);
		assertEquals("old", STORE.getString("host"));
	}

	@Test
	void treeNeedsARootAndUniqueIds() throws Exception {
		List<ImportExportInformation> configurations = ElnetecConfigurationUtilities.getConfigurations();
		// Index 1 is expected to be t.host, a node whose parent is not root; on its own it cannot
		// form a tree.
		ImportExportInformation child = configurations.get(1);
		ElnetecImportExportException noRoot = assertThrows(ElnetecImportExportException.class,
				() -> ElnetecWizardUtilities.getConfigurationRootNodes(Collections.singletonList(child)));
		assertTrue(noRoot.getMessage().contains("root"));
		// Passing the same configuration twice gives a duplicate id, which is refused.
		assertThrows(ElnetecImportExportException.class,
				() -> ElnetecWizardUtilities.getConfigurationRootNodes(List.of(configurations.get(0), configurations.get(0))));
	}

	@Test
	void directoryHistoryKeepsTheTenLatestWithoutRepeats() {
		// A shared singleton, so its state lasts beyond this test.
		ImportExportDirectoryManager history = ImportExportDirectoryManager.getInstance();
		for (int i = 1; i <= 11; i++) {
			history.storeDirectory("1", "/d" + i);
		}
		history.storeDirectory("1", "/d5");
		// Storing /d1 to /d11 keeps the ten newest, newest first, so /d1 is dropped; storing /d5
		// again moves it to the front instead of adding a second copy.
		assertArrayEquals(new String[] { "/d5", "/d11", "/d10", "/d9", "/d8", "/d7", "/d6", "/d4", "/d3", "/d2" }, history.retrieveDirectories());
	}
}
