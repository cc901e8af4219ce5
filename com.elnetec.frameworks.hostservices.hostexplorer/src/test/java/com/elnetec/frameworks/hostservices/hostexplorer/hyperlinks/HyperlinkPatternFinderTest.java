/*
 * Checks the regular expressions that find data set names and z/OS UNIX paths in text. found
 * collects the matched text of each region a finder reports. The tests feed the finders a JCL
 * line, a pattern built for another host code page, and names that sit inside a URL.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.java.utilities.ICUCommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The data set and z/OS UNIX patterns the editor hyperlinks rest on.
 */
class HyperlinkPatternFinderTest
{
	private static List<String> found(AbstractHyperlinkPatternFinder finder, String text)
	{
		return finder.findAllHyperlinks(text).stream().map(HyperlinkRegion::getText).collect(Collectors.toList());
	}

	@Test
	void dataSetNamesAndZosUnixPathsAreFoundInJcl()
	{
		assertTrue(found(new DSNHyperlinkPatternFinder(), "//IN DD DSN=SYS1.MAC#LIB(IEF$BR),DISP=SHR")
				.contains("SYS1.MAC#LIB(IEF$BR)"));
		assertEquals(List.of("/u/user1/notes.txt"), found(new ZosUNIXHyperlinkPatternFinder(), "//  PATH='/u/user1/notes.txt'"));
	}

	@Test
	void nationalCharactersOfTheHostCodePageCountInEveryPosition()
	{
		// code page 273 places @ # $ on other characters than 1047
		String national = ICUCommonUtils.convertStringToCodePageString("@#$", "1047", "273"); //$NON-NLS-1$ //$NON-NLS-2$
		// Guards the test itself: if the conversion left the characters unchanged, the match below
		// would pass on the plain @#$ pattern and prove nothing about code page 273.
		assertNotEquals("@#$", national);
		String dsn = national.charAt(0) + "A.Q" + national + "(M" + national.charAt(0) + ")";
		// The spaces around the name give the pattern a boundary on both sides. group() must equal
		// the whole name, so the converted characters have to match as the first character, inside
		// a qualifier and inside the member name.
		Matcher matcher = Pattern.compile(new DSNHyperlinkPatternFinder().getRegularExpressionToUse("273")).matcher(" " + dsn + " ");
		assertTrue(matcher.find());
		assertEquals(dsn, matcher.group());
	}

	@Test
	void aNameInsideAUrlIsPartOfTheUrl()
	{
		DSNHyperlinkPatternFinder finder = new DSNHyperlinkPatternFinder();
		assertTrue(finder.isExpressionAHyperlink("see http://A.B", 11, 14));
		assertTrue(finder.isExpressionAHyperlink("://A.B", 3, 6));
	}
}
