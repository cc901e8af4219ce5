package com.elnetec.frameworks.hostservices.client.compile.api;

/**
 * One diagnostic from a compile listing. getSeverity returns a String.
 * DiagnosticSeverity.getDiagnosticSeverity(String) reads only its first character and gives NONE
 * for null, empty or unknown codes. The line, file, JES line and record numbers are 0 when there
 * is nothing to point at.
 */
public interface IHostServicesDiagnostic
{
    /**
     * Returns the line number in the assembledSource where diagnostics have occurred.
     * This value is 0 if no diagnostics have occurred.
     *
     * @return Line number
     */
    int getListingLineNumber();

    /**
     * Returns the file number in the assembledSource where diagnostics have occurred.
     * This value is 0 if no diagnostics have occurred.
     *
     * @return File number
     */
    int getListingFileNumber();

    /**
     * Returns the JES line number in the assembledSource where diagnostics have occurred.
     * This value is 0 if no diagnostics have occurred.
     *
     * @return Line number
     */
    int getJesLineNumber();

    /**
     *
     * @return record number where diagnostics have occurred,
     *         0 if no associated record for this diagnostic.
     */
    int getRecord();

    /**
     *
     * @return The dataset of the filename where diagnostics have occurred.
     */
    String getSourceDatasetName();

    /**
     *
     * @return The member of the dataset where diagnostics have occurred
     */
    String getSourceMemberName();

    /**
     * Returns the severity of the Diagnostic as a String.
     *
     * @return Severity
     */
    String getSeverity();

    /**
     * Returns the text associated with the Diagnostic.
     *
     * @return Text of the Diagnostic.
     */
    String getMessage();
}
