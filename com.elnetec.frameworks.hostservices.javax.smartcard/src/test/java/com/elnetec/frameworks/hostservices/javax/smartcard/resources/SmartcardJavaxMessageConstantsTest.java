package com.elnetec.frameworks.hostservices.javax.smartcard.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.junit.jupiter.api.Test;

class SmartcardJavaxMessageConstantsTest {

	@Test
	void dialogTitlesAndErrorsHaveTexts() {
		// the insert-card dialog sets its shell title from this field; null would throw
		assertNotNull(SmartcardJavaxMessageConstants.smartcard_workbench);
		assertEquals("Unable to detect the smartcard: no reader",
				ElnetecNLS.bind(SmartcardJavaxMessageConstants.smartcard_utilities_insertion_error, "no reader"));
	}
}
