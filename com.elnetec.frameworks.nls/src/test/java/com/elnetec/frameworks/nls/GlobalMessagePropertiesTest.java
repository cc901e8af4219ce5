/*
 * Checks the merge rules of the shared GlobalMessageProperties instance: a key keeps its first
 * value against both addProperty and addProperties, a null value is refused and not stored, and
 * removeProperty returns the value it removes.
 */
package com.elnetec.frameworks.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class GlobalMessagePropertiesTest {

	@Test
	void firstValueWinsAndNullValuesAreSkipped() {
		// The instance is shared, so the keys carry a test. prefix.
		GlobalMessageProperties global = GlobalMessageProperties.getInstance();
		assertTrue(global.addProperty("test.product", "First"));
		Properties more = new Properties();
		more.setProperty("test.product", "Second");
		more.setProperty("test.other", "Other");
		global.addProperties(more);
		assertFalse(global.addProperty("test.none", null));

		assertEquals("First", global.getProperties().getProperty("test.product"));
		assertEquals("Other", global.getProperties().getProperty("test.other"));
		assertFalse(global.getProperties().containsKey("test.none"));
		assertEquals("First", global.removeProperty("test.product"));
	}
}
