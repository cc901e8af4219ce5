package com.elnetec.frameworks.hostservices.cli.zosutil;

import com.elnetec.frameworks.hostservices.cli.AbstractOptionProcessor;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.Constants;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.commons.lang.ArrayUtils;

/**
 * This class is to process the arguments passed to the z/OS Utilities CLI.
 */
public class OptionProcessorZozutil extends AbstractOptionProcessor
{
    /**
     * The maxcc option takes a value; getMaxCc turns a missing or negative value into 8.
     */
    private Option m_maxccOption = new Option("maxcc", true, Messages.zos_utilities_maxcc_desc); //$NON-NLS-1$
    private Option m_jclDsnListOption;
    private Option m_jclStringOption;

    public OptionProcessorZozutil(String[] args)
    {
        super(args);

        addOption(m_maxccOption);

        // specify comma (,) as value separator.
        m_jclDsnListOption = new Option("jcldsns", true, Messages.zos_utilities_jcl_dsn_desc); //$NON-NLS-1$
        // Each value of this option can hold several dataset names split at commas. getJclDsns
        // splits the joined string again on its own.
        m_jclDsnListOption.setValueSeparator(',');

        // the argument of this option is optional
        m_jclDsnListOption.setOptionalArg(true);
        addOption(m_jclDsnListOption);

        // specify default newline character as value separator.
        m_jclStringOption = new Option("jcl", true, Messages.zos_utilities_jcl_desc); //$NON-NLS-1$
        m_jclStringOption.setValueSeparator('\n');

        // the argument of this option is optional
        m_jclStringOption.setOptionalArg(true);
        addOption(m_jclStringOption);
    }

    /**
     * Verification of the option values.
     */
    @Override
    public void validateArgs()
    {
        super.validateArgs();

        // JCL to submit must be provided
        if (getJcl().isEmpty() && getJclDsns().isEmpty())
        {
            throw new IllegalArgumentException(Messages.msg_zos_jcl_null);
        }

        int maxCc = getMaxCc();
        if (maxCc == -1)
        {
            throw new IllegalArgumentException(Messages.msg_zos_maxcc_invalid);
        }
    }

    /**
     * Get the value of the jcldsns option. It is a list of dataset names and/or PDS dataset member names.
     * 
     * @return the comma-separated dataset names as a list
     */
    public List<String> getJclDsns()
    {
        String[] jclArray = ArrayUtils.EMPTY_STRING_ARRAY;
        String stringValue = getOptionValueAsString(m_jclDsnListOption);
        if (stringValue != null)
        {
            // String.split drops trailing empty strings but keeps empty ones in the middle. For
            // example, "A,,B(C)," gives ["A", "", "B(C)"], and processDatasets skips the blank
            // entry.
            jclArray = stringValue.split(",");
        }
        return (Arrays.asList(jclArray));
    }

    /**
     * Get the value of the jcl option. It is a coded string of JCL lines separated by a line delimiter.
     * 
     * @return the JCL split into a list
     */
    public List<String> getJcl()
    {
        String[] jclArray = ArrayUtils.EMPTY_STRING_ARRAY;
        String stringValue = getOptionValueAsString(m_jclStringOption);
        if (stringValue != null)
        {
            // If neither the delimiter constant nor "\n" is present, the "\r\n" pattern cannot
            // match. The whole value then comes back as a single element.
            jclArray = stringValue.split(getSplitPattern(stringValue));

        }
        return (Arrays.asList(jclArray));
    }

    public int getMaxCc()
    {
        // Any negative value is replaced below, so callers always get a value of 0 or more.
        int maxCc = getOptionValueAsInt(m_maxccOption);
        if (maxCc < 0)
        {
            maxCc = Constants.DEFAULT_MAX_CC; // default to CC 0000 to 0008 as the value for this parameter is not specified or not
                       // understood.
        }
        return maxCc;
    }

    /**
     * Provides the name of this application.
     */
    @Override
    protected String getApplicationName()
    {
        return "Topaz z/OS Utilities CLI"; //$NON-NLS-1$
    }

    /**
     * Get the line separator used in the coded string of JCL.
     * 
     * @param value to check for feasible split pattern
     * @return split pattern for coded string of JCL
     */
    private String getSplitPattern(String value)
    {
        String splitPattern;
        // The delimiter constant is checked first, so it wins when a value contains both it and
        // plain newlines.
        if (value.contains(Constants.LINE_DELIMITER))
        {
            splitPattern = Constants.LINE_DELIMITER;
        }
        else if (value.contains("\n"))
        {
            splitPattern = "\n";
        }
        else
        {
            splitPattern = "\r\n";
        }
        
        return splitPattern;
    }
}
