/*
 * Checks two ways of finding a program's language: content detection must recognize JCL even when
 * the first line is a comment. The extension lookup must map each listed assembler and PL/I
 * extension, and the default extension of each known language, back to that language.
 */
package com.elnetec.frameworks.hostservices.core.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Language detection by content (ProgramLanguageResolver) and by extension (ProgramLanguage).
 */
public class ProgramLanguageResolverTest
{
	@Test
	void jclAfterACommentLineIsJcl()
	{
		// The first line is a JCL comment card, so detection has to look past it to the job card
		// that follows.
		String jcl = "//* COMPILE HELLO\n//USER1A   JOB (ACCT),'HELLO'\n//STEP1    EXEC PGM=IEFBR14\n";
		assertEquals(ProgramLanguage.JCL, ProgramLanguageResolver.determineLanguage(new ByteArrayInputStream(jcl.getBytes(StandardCharsets.US_ASCII))));
	}

	@Test
	void everyListedExtensionGivesItsLanguage()
	{
		for (String ext : ProgramLanguage.getAsmFileExtensions())
		{
			assertEquals(ProgramLanguage.ASM390, ProgramLanguage.getLanguageFromExtension(ext), ext);
		}
		for (String ext : ProgramLanguage.getPliFileExtensions())
		{
			assertEquals(ProgramLanguage.PLI, ProgramLanguage.getLanguageFromExtension(ext), ext);
		}
		for (ProgramLanguage language : ProgramLanguage.values())
		{
			if (language != ProgramLanguage.UNKNOWN)
			{
				assertEquals(language, ProgramLanguage.getLanguageFromExtension(ProgramLanguage.getDefaultExtension(language)));
			}
		}
	}
}
