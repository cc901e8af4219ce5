package com.elnetec.frameworks.importexport;

import java.io.File;

/**
 * Interface which defines the interface which any import/export implementations
 * must support.
 */
public interface IImportExport
{
    /**
     * The preferences interface definition used to import data from a file and
     * process it
     * 
     * @param filePath
     *            the file to read
     * @throws Exception
     * 			  When an unrecoverable import error occurs
     */
    void importData(File filePath) throws Exception;

    /**
     * Writes the preferences interface definition into a file
     * 
     * @param filePath
     *            the file to write
     * @throws Exception
     * 			  When an unrecoverable export error occurs
     */
    void exportData(File filePath) throws Exception;
}
