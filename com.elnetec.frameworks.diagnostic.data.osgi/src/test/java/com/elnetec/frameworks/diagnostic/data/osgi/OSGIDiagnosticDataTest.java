/*
 * Checks that OSGIDiagnosticData loads a Java-serialized list of BundleInfo objects, saves it and
 * loads it again, and that load throws DiagnosticException when the stream holds a class other
 * than the bundle data classes. serialize produces the input stream with standard Java
 * serialization.
 */
package com.elnetec.frameworks.diagnostic.data.osgi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.diagnostic.DiagnosticException;

/** Loading bundle data back from an archive accepts only the bundle data classes. */
class OSGIDiagnosticDataTest {

	private static byte[] serialize(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream in try-with-resources flushes it, so toByteArray sees the whole
		// object.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return bytes.toByteArray();
	}

	@Test
	void loadAcceptsBundleDataAndRejectsOtherClasses() throws Exception {
		BundleIdentification id = new BundleIdentification("a.b", "1.0.0");
		List<BundleInfo> infos = new ArrayList<>();
		// One BundleInfo with every nested part filled, so each bundle data class appears in the
		// stream.
		infos.add(new BundleInfo(7, id, new FragmentInfo(false, new ArrayList<>(), new ArrayList<>()),
				new ManifestHeaders(Collections.singletonMap("Bundle-SymbolicName", "a.b")),
				new RegisteredServices(Collections.singletonList(new ServiceInfo("1", new String[] { "x.Y" }, null))),
				new UnsatisfiedConstraints(new ArrayList<>())));

		OSGIDiagnosticData data = new OSGIDiagnosticData();
		data.load(new ByteArrayInputStream(serialize(infos)));
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		data.save(saved);
		OSGIDiagnosticData reloaded = new OSGIDiagnosticData();
		reloaded.load(new ByteArrayInputStream(saved.toByteArray()));
		assertEquals("a.b", reloaded.getBundleInfos().get(0).getManifestHeaders().getHeaders().get("Bundle-SymbolicName"));

		// The list is copied into an ArrayList, the container class of the valid case, so the File
		// element is the only difference.
		byte[] foreign = serialize(new ArrayList<>(Collections.singletonList(new File("x"))));
		assertThrows(DiagnosticException.class, () -> new OSGIDiagnosticData().load(new ByteArrayInputStream(foreign)));
	}
}
