/*
 * Checks that Java system properties captured by DiagnosticDataJavaProperties survive a save to
 * XML and a load back, and that a truncated document makes load throw DiagnosticException.
 */
package com.elnetec.frameworks.diagnostic.data.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.diagnostic.DiagnosticException;

/**
 * Java properties diagnostic data saved as XML and loaded back (through the JAXB service).
 */
class DiagnosticDataJavaPropertiesTest {

	@Test
	void savedPropertiesLoadBack() throws Exception {
		// The less-than sign, ampersand and double quotes must be escaped on save and restored on
		// load; the property stays set for the rest of the JVM.
		System.setProperty("diagnostic.test.value", "a < b & \"c\"");
		DiagnosticDataJavaProperties captured = new DiagnosticDataJavaProperties();
		captured.capture();
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		captured.save(xml);

		DiagnosticDataJavaProperties loaded = new DiagnosticDataJavaProperties();
		loaded.load(new ByteArrayInputStream(xml.toByteArray()));

		// The whole Properties set must match, not only the added key.
		assertEquals(captured.getJavaProperties(), loaded.getJavaProperties());
		assertEquals("a < b & \"c\"", loaded.getJavaProperties().getProperty("diagnostic.test.value"));
	}

	@Test
	void brokenXmlIsRefused() {
		DiagnosticDataJavaProperties loaded = new DiagnosticDataJavaProperties();
		// An unclosed root element must come out of load as DiagnosticException.
		assertThrows(DiagnosticException.class,
				() -> loaded.load(new ByteArrayInputStream("<JavaPropertyList>".getBytes(StandardCharsets.UTF_8))));
	}
}
