/*
 * Escapes Windows reserved device names in path segments by adding one leading underscore, and
 * removes that underscore again when file or folder names are turned back into host names. Two
 * pattern arrays are built once, in static initializers, from the same name list. Each of
 * encodeReservedNames and decodeReservedNames applies only the first pattern that matches.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;

public class DataFilePathUtils 
{
    
    private static final String[] RESERVED_NAMES = {"CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4",
        "COM5", "COM6", "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9"};

    public static final String RESERVED_NAME_ENCODE_REPLACEMENT = "$1_$2";
    public static final Pattern[] RESERVED_NAME_ENCODE_PATTERNS;
    static  {
        int index = 0;
        RESERVED_NAME_ENCODE_PATTERNS = new Pattern[RESERVED_NAMES.length];
        for (String reservedName : RESERVED_NAMES) {
                // A pattern matches only when the name, after any leading underscores, is the
                // whole segment or is followed by a dot, ignoring case; "con.txt" becomes
                // "_con.txt", "_CON" becomes "__CON", and "CONSOLE" is untouched.
                RESERVED_NAME_ENCODE_PATTERNS[index++] = Pattern.compile(String.format("^(_*)((%1$s[\\.])|(%1$s$))", reservedName), Pattern.CASE_INSENSITIVE);
        }
    }
    
    public static final String RESERVED_NAME_DECODE_REPLACEMENT = "$1$2";
    public static final Pattern[] RESERVED_NAME_DECODE_PATTERNS;

    static {
        int index = 0;
        RESERVED_NAME_DECODE_PATTERNS = new Pattern[RESERVED_NAMES.length];
        for (String reservedName : RESERVED_NAMES){
            // This pattern needs at least one underscore before the name and removes exactly one,
            // so "__CON" decodes to "_CON" and one encode is undone.
            RESERVED_NAME_DECODE_PATTERNS[index++] = Pattern.compile(String.format("^(_*)_((%1$s[\\.])|(%1$s$))", reservedName), Pattern.CASE_INSENSITIVE);
        }
    }
    
    public static String encodeReservedNames(String pathSegment){
        String encodedString = pathSegment;
        
        if (encodedString != null) {
            for (Pattern reservedWord : RESERVED_NAME_ENCODE_PATTERNS){
                Matcher matcher = reservedWord.matcher(encodedString);
                // Only the first match is rewritten, and null input comes back as null.
                if (matcher.find()){
                    encodedString = matcher.replaceFirst(RESERVED_NAME_ENCODE_REPLACEMENT);
                    break;
                }
            }
            
        }
        return encodedString;
    }
    
    public static String decodeReservedNames(String pathSegment){
        String decodedString = pathSegment;
        
        if (decodedString != null) {
            for (Pattern reservedWord : RESERVED_NAME_DECODE_PATTERNS){
                Matcher matcher = reservedWord.matcher(decodedString);
                if (matcher.find()){
                    decodedString = matcher.replaceFirst(RESERVED_NAME_DECODE_REPLACEMENT);
                    break;
                }
            }
        }
        return decodedString;
    }
    
    public static String getHostResourceName(IFile file) {
        // The name is decoded after the extension is dropped, so "_PRN.cbl" yields "PRN".
        return decodeReservedNames(getFileNameWithoutExtension(file));
    }
    public static String getParentDataSetName(IFile pdsMemberFile) {
        IContainer parent = pdsMemberFile.getParent();
        // A file with no parent container is rejected instead of yielding a null name.
        if (parent == null) {
            throw new IllegalArgumentException("pdsMemberFile does not have a parent.");
        }
        return decodeReservedNames(parent.getName());
    }

    /**
     * Return file name without its extension
     * @param file
     * @return file name without its extension
     */
    public static String getFileNameWithoutExtension(IFile file) {
        String fileExtension = file.getFileExtension();
        String fileName = file.getName();
        // The name is cut at the last dot only when Eclipse reports an extension and the dot is
        // not the first character, so ".profile" stays whole and "A.B.txt" becomes "A.B".
        int index = fileName.lastIndexOf(".");
        if (fileExtension != null && index > 0) {
            fileName = fileName.substring(0, index);
        }
        return fileName;
    }
}
