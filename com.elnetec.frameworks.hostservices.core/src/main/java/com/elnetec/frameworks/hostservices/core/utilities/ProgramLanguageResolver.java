/*
 * Guesses a source file's programming language by matching each line against per-language regular
 * expressions and choosing the language that matched the most lines. The resource and File entry
 * points both end in the InputStream overload, which owns all reading and counting. The
 * per-language checkers share comment tests, and those tests read and update two static fields: a
 * line counter used in log messages and a flag that marks an open PL/I-style block comment across
 * lines.
 */
package com.elnetec.frameworks.hostservices.core.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * 
 * determines the programming language used in different files. 
 *
 */
public class ProgramLanguageResolver {
	/**
	 * Debug output records each line that matched; the PL/I block-comment tracking logs at info
	 * level.
	 */
	private static HostServicesLogger logger = new HostServicesLogger(ProgramLanguageResolver.class);
	
	/**
	 * Each pattern must match the whole upper-cased line, so the leading .* and the required space
	 * let a keyword follow the sequence area: "       IDENTIFICATION DIVISION." matches, but the
	 * same text starting in column 1 does not.
	 */
	private static final String[] KNOWN_COBOL_TOKENS = {
		".*\\x20IDENTIFICATION\\s+DIVISION\\s*\\..*",
		".*\\x20DATA\\s+DIVISION\\s*\\..*",
		".*\\x20FILE\\s+SECTION\\s*\\..*",
		".*\\x20ID\\s+DIVISION\\s*\\..*",
		".*\\x20COPY\\x20.*",
		".*\\x20PERFORM\\x20.*",
		".*\\x20PROGRAM-ID\\x20.*"
	};
	
	/**
	 * These are tried after adjustPliText strips an inline comment; OPTIONS(...) may follow a
	 * space or a closing parenthesis, and PROC may follow a label colon, so "MAIN: PROC
	 * OPTIONS(MAIN);" matches.
	 */
	private static final String[] KNOWN_PLI_TOKENS = {
		".*\\x20%INCLUDE.*",
		".*\\x20%ELSE.*",
		".*\\x20%IF.*",
		".*[\\x20\\)]OPTIONS\\s*\\(.*\\).*",
		".*[\\x20:]PROC[\\x20(].*",
		".*[\\x20:]PROCEDURE[\\x20(].*",
		".*[\\x20]DCL[\\x20].*",
		".*[\\x20]DECLARE[\\x20].*"
	};

	/**
	 * Only a job statement counts: // at the very start, a name of one to eight characters
	 * beginning with a letter, #, @ or $, then spaces and JOB, as in "//PAYROLL1 JOB (ACCT)".
	 */
	private static final String[] KNOWN_JCL_TOKENS = {
		"\\A//[A-Z#@$][A-Z0-9#@$]{0,7} +JOB *.*"
	};

	/**
	 * The first ten mnemonics need whitespace on both sides; the last four may also end the line,
	 * so "MAIN     CSECT" matches with nothing after it.
	 */
	private static final String[] KNOWN_ASM_TOKENS = {
		".*\\sENTRY\\s.*",
		".*\\sBALR\\s.*",
		".*\\sICM\\s.*",
		".*\\sMVC\\s.*",
		".*\\sMVCL\\s.*",
		".*\\sASSEMBLER\\s.*",
		".*\\sBZ\\s.*",
		".*\\sDROP\\s.*",
		".*\\sEQU\\s.*",
		".*\\sMVI\\s.*",
		".*\\sCSECT(\\s.*)?\\z",
		".*\\sBCTR(\\s.*)?\\z",
		".*\\sCLC(\\s.*)?\\z",
		".*\\sDSECT(\\s.*)?\\z",
	};

	/**
	 * The \s* after .* can match nothing, so these tokens may sit anywhere in the line; STRUCT
	 * needs the brace right after whitespace, so "struct {" counts but "struct point {" does not.
	 */
	private static final String[] KNOWN_C_TOKENS = {
		".*\\s*#INCLUDE\\s+[<\"].*",
		".*\\s*#DEFINE\\s+.*",
		".*\\s*STRUCT\\s+\\{.*",
		".*\\s*INT\\s+MAIN\\s*\\(.*",
	};

	/**
	 * Directives need a word after the double colon, as in "::CLASS Account"; SAY and PULL need
	 * whitespace after them.
	 */
	private static final String[] KNOWN_REXX_TOKENS = {
		".*\\s*::REQUIRES\\s+\\w+.*",
		".*\\s*::OPTIONS\\s+\\w+.*",
		".*\\s*::CLASS\\s+\\w+.*",
		".*\\s*::CONSTANT\\s+\\w+.*",
		".*\\s*::ATTRIBUTE\\s+\\w+.*",
		".*\\s*SAY\\s+.*",
		".*\\s*PULL\\s+.*"
	};

	/**
	 * These markers drive isPliComment, which every checker consults, so they act as block-comment
	 * markers for all languages.
	 */
	private static final String PLI_BEGIN_COMMENT = "/*";
	private static final String PLI_END_COMMENT = "*/";
	private static final String JCL_BEGIN_COMMNET = "//*";
	/**
	 * The loop breaks on the first language to reach this count, so every other count is at most
	 * nine and that language wins.
	 */
	private static final int MAX_SEARCHES = 10;
	
	private static boolean isPliCommentStarted = false;
	/**
	 * Lines read from the current stream, used only in log messages.
	 */
	private static long lineNumber;
		
	private ProgramLanguageResolver() { }     
	
    /**
     * Gets the language determined for the specified file resource.
     *
     * @param sourceFile  - The resource to determine program language for.
     *
     * @return ProgramLanguage
     * 
     * @see ProgramLanguage
     */
    public static ProgramLanguage determineLanguage(IResource sourceFile) throws CoreException {
    	// A resource with no location is passed on as null and yields UNKNOWN.
    	File javaSourceFile = sourceFile.getLocation() != null ? sourceFile.getLocation().toFile() : null;
    	return determineLanguage(javaSourceFile);
    }
    
    /**
     * Gets the language determined for the specified file.
     *
     * @param file  - The File to determine program language for.
     *
     * @return ProgramLanguage
     * 
     * @see ProgramLanguage
     */
    public static ProgramLanguage determineLanguage(File file) {
    	ProgramLanguage language = ProgramLanguage.UNKNOWN;
    	if (file != null && file.exists()) {
    		try {
				// The stream opened here is closed when the Scanner in the stream overload is
				// closed by its try-with-resources.
				language = determineLanguage(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				language = ProgramLanguage.UNKNOWN;
			}
    	}
    	return language;
    }
    
    /**
     * Gets the language determined for the specified input stream.
     *
     * @param input  - The input stream.
     *
     * @return ProgramLanguage 
     * 
     * @see ProgramLanguage
     */
    public static ProgramLanguage determineLanguage(InputStream input) {
    	ProgramLanguage language = ProgramLanguage.UNKNOWN;
    	if (input != null) {
	    	// Closing the scanner also closes the input, including a stream passed in by a caller.
	    	try(Scanner scanner = new Scanner(input)) {
	    		lineNumber = 0;
	    		isPliCommentStarted = false;
	    		// All six languages start at zero, so Collections.max below always has values, and
	    		// EnumMap iterates them in the enum's declaration order.
	    		EnumMap<ProgramLanguage, Integer> languageMap = 
	    				new EnumMap<ProgramLanguage, Integer>(ProgramLanguage.class);
	    		languageMap.put(ProgramLanguage.COBOL, 0);
	    		languageMap.put(ProgramLanguage.PLI, 0);
	    		languageMap.put(ProgramLanguage.JCL, 0);
	    		languageMap.put(ProgramLanguage.ASM390, 0);
	    		languageMap.put(ProgramLanguage.C, 0);
	    		languageMap.put(ProgramLanguage.REXX, 0);
	    		while (scanner.hasNextLine()) {
	    			lineNumber++;
	    			String nextLine = scanner.nextLine();
	    			// Empty lines are skipped but still advance lineNumber.
	    			if (StringUtils.isNotEmpty(nextLine)) {
		    			// The else-if chain gives priority COBOL, PL/I, JCL, assembler, C, REXX: a
		    			// line counts only toward the first checker that accepts it.
		    			if (isCobol(nextLine)) {
		    				logger.debug(String.format("Determined COBOL language for line # %s - %s", 
		    						lineNumber, nextLine));
		    				// merge returns the updated count, so the tenth COBOL line itself ends
		    				// the loop.
		    				if (languageMap.merge(ProgramLanguage.COBOL, 1, Integer::sum)  == MAX_SEARCHES) {
		    					break;
		    				}
		    			} else if (isPli(nextLine)) {
		    				logger.debug(String.format("Determined PLI language for line # %s- %s", 
		    						lineNumber, nextLine));
		    				if (languageMap.merge(ProgramLanguage.PLI, 1, Integer::sum) == MAX_SEARCHES) {
		    					break;
		    				}
		    			} else if (isJcl(nextLine)) {
		    				logger.debug(String.format("Determined JCL language for line # %s - %s", 
		    						lineNumber, nextLine));
		    				if (languageMap.merge(ProgramLanguage.JCL, 1, Integer::sum) == MAX_SEARCHES) {
		    					break;
		    				}
		    			} else if (isAsm(nextLine)) {
		    				logger.debug(String.format("Determined ASM language for line # %s - %s", 
		    						lineNumber, nextLine));
		    				if (languageMap.merge(ProgramLanguage.ASM390, 1, Integer::sum) == MAX_SEARCHES) {
		    					break;
		    				}
		    			} else if (isC(nextLine)) {
		    				logger.debug(String.format("Determined C language for line # %s - %s", 
		    						lineNumber, nextLine));
		    				if (languageMap.merge(ProgramLanguage.C, 1, Integer::sum) == MAX_SEARCHES) {
		    					break;
		    				}
		    			} else if (isRexx(nextLine)) {
		    				logger.debug(String.format("Determined REXX language for line # %s - %s", 
		    						lineNumber, nextLine));
		    				if (languageMap.merge(ProgramLanguage.REXX, 1, Integer::sum) == MAX_SEARCHES) {
		    					break;
		    				}
		    			}
	    			}
	    		}
	    		int maxValue = Collections.max(languageMap.values());
	    		// With no hits anywhere the maximum is zero and UNKNOWN is kept.
	    		if (maxValue > 0) {	    			
	    			for(Map.Entry<ProgramLanguage, Integer> entry : languageMap.entrySet()) {
	    			    // maxValue is an int, so the Integer is unboxed and compared by value; on
	    			    // a tie such as COBOL 3 and PL/I 3, the first key in enum order wins.
	    			    if (entry.getValue() == maxValue) {
	    			    	language = entry.getKey();
	    			        break;
	    			    }
	    			}
	    		}	    		
	    	} catch (Exception e) {
	    		// Any failure while reading or matching is logged at debug level and the result
	    		// stays UNKNOWN.
	    		logger.debug("determineLanguage", e);
	    	}
    	}
    	return language;
    }

	/**
	 * Rejects comment lines first, then upper-cases the line so tokens match regardless of case;
	 * the C, assembler, JCL and COBOL checkers follow the same steps.
	 */
	private static boolean isRexx(String lineText) {
		boolean isRexx = false;
		if (!isComment(lineText)) {
			lineText = lineText.toUpperCase();
			for(String token : KNOWN_REXX_TOKENS) {
				if (lineText.matches(token)) {
					isRexx = true;
					break;
				}
			}
		}
		return isRexx;
	}

	private static boolean isC(String lineText) {
		boolean isC = false;
		if (!isComment(lineText)) {
			lineText = lineText.toUpperCase();
			for(String token : KNOWN_C_TOKENS) {
				if (lineText.matches(token)) {
					isC = true;
					break;
				}
			}
		}
		return isC;
	}

	private static boolean isAsm(String lineText) {
		boolean isAsm = false;
		if (!isComment(lineText)) {
			lineText = lineText.toUpperCase();
			for(String token : KNOWN_ASM_TOKENS) {
				if (lineText.matches(token)) {
					isAsm = true;
					break;
				}
			}
		}
		return isAsm;
	}

	private static boolean isJcl(String lineText) {
		boolean isJCL = false;
		if (!isComment(lineText)) {
			lineText = lineText.toUpperCase();
			for(String token : KNOWN_JCL_TOKENS) {
				if (lineText.matches(token)) {
					isJCL = true;
					break;
				}
			}
		}
		return isJCL;
	}

	private static boolean isCobol(String lineText) {
		boolean isCobol = false;
		if (!isComment(lineText)) {
			lineText = lineText.toUpperCase();
			for(String token : KNOWN_COBOL_TOKENS) {
				if (lineText.matches(token)) {
					isCobol = true;
					break;
				}
			}
		}
		return isCobol;
	}

	private static boolean isPli(String lineText) {
		boolean isPli = false;	
		// The first inline comment is stripped before matching. Only the COBOL, JCL and PLI
		// comment rules apply here, not the ASM ones.
		String adjustedPliText = adjustPliText(lineText);
		if (StringUtils.isNotEmpty(adjustedPliText)
				&& !isCobolComment(adjustedPliText)
				&& !isJclComment(adjustedPliText)
				&& !isPliComment(adjustedPliText)) {
			adjustedPliText = adjustedPliText.toUpperCase();
			for(String token : KNOWN_PLI_TOKENS) {
				if (adjustedPliText.matches(token)) {
					isPli = true;
					break;
				}
			}
		}
		return isPli;
	}

	/**
	 * Tests run in this order and stop at the first true result, so a JCL comment line never
	 * reaches isPliComment and leaves the open-comment flag unchanged.
	 */
	private static boolean isComment(String lineText) {
		boolean isComment = false;
		if ( isJclComment(lineText)
				|| isPliComment(lineText)
				|| isCobolComment(lineText)
				|| isAsmComment(lineText)) {
			isComment = true;
		}
		return isComment;
	}

	private static boolean isAsmComment(String lineText) {
		boolean isComment = false;
		if (lineText.length() > 0) {
			// A * or .* at the start of the line marks a comment.
			isComment = lineText.startsWith("*")
					|| lineText.startsWith(".*");
		}
		return isComment;
	}

	private static boolean isJclComment(String lineText) {
		boolean isComment = false;
		if (lineText.startsWith(JCL_BEGIN_COMMNET)) {
			isComment = true;
		}
		return isComment;
	}

	private static boolean isCobolComment(String lineText) {
		boolean isComment = false;
		// Column 7 is the fixed-format COBOL indicator area: "000100* NOTE" has * at index 6.
		if (lineText.length() > 6 && lineText.charAt(6) == '*') {
			isComment = true;
		}
		return isComment;
	}

	private static String adjustPliText(String lineText) {
		String adjustedText = lineText;
		int commentStart = lineText.indexOf(PLI_BEGIN_COMMENT);
		int commentEnd = lineText.indexOf(PLI_END_COMMENT);
		int length = lineText.length();
		if (commentStart > 0 && commentEnd > commentStart) {
			adjustedText = lineText.substring(0, commentStart);
			if (commentEnd + 2 < length) {
				adjustedText += lineText.substring(commentEnd +2 );
			}
		} 
		if (adjustedText.length() < lineText.length()) {
			String msg = String.format("PLI contains line comment - adjusted text on line #%s: [%s]", lineNumber, adjustedText);
			logger.debug(msg);
		}
		return adjustedText;
	}
	
	private static boolean isPliComment(String lineText) {
		boolean isComment = false;
		if (lineText.contains(PLI_BEGIN_COMMENT)) {
			isComment = true;
			if (!lineText.contains(PLI_END_COMMENT)) {
				String msg = String.format("PLI comment started on line # %s- %s", lineNumber, lineText);
				logger.info(msg);
				isPliCommentStarted = true;
			}
		} else if (isPliCommentStarted) {
			isComment = true;
			if (lineText.contains(PLI_END_COMMENT)) {
				String msg = String.format("PLI comment ended on line # %s- %s", lineNumber, lineText);
				logger.info(msg);
				isPliCommentStarted = false;
			} 
		}
		return isComment;
	}
}
