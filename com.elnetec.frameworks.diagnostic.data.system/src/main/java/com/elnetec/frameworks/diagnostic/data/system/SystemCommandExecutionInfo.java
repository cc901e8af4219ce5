package com.elnetec.frameworks.diagnostic.data.system;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Value object that contains the result of the execution of a system command.
 */
public class SystemCommandExecutionInfo implements Serializable {

    /**
     * Explicit serial version UID.
     */
    private static final long serialVersionUID = 201001261227L;

    /**
     * Name.
     */
    final String name;

    /**
     * Command.
     */
    final String command;

    /**
     * Exit status of the command (0 means no errors).
     */
    final int exitStatus;

    /**
     * Name of OS on which the system command was executed.
     */
    final String osName;

    /**
     * Output (if any).
     */
    final byte[] output;

    /**
     * Exception if an error occured trying to execute the command (Null = no error).
     */
    final Exception exception;

    /**
     * Constructor.
     * 
     * @param name name
     * @param command command
     * @param exitStatus exit status of the command (0 = no error)
     * @param osName OS name (must not be empty)
     * @param content content of the command output (if any)
     * @param exception exception (if error)
     */
    public SystemCommandExecutionInfo(String name, String command, int exitStatus, String osName, byte[] content,
            Exception exception) {
        super();
        checkEmptyArgument("name", name);
        checkEmptyArgument("command", command);
        checkEmptyArgument("osName", osName);
        this.name = StringUtils.trimToNull(name);
        this.command = StringUtils.trimToNull(command);
        this.osName = StringUtils.trimToNull(osName);
        this.exitStatus = exitStatus;
        this.exception = exception;

        // Copy if any
        this.output = copyBytes(content);
    }

    /**
     * Return the name.
     * 
     * @return name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Return the system command.
     * 
     * @return system command.
     */
    public String getCommand() {
        return this.command;
    }

    /**
     * Return the exit status of the system command (will be set to -1) if an exception occured.
     * <p>
     * Return 0 if no errors.
     * 
     * @return exit status.
     */
    public int getExitStatus() {
        return this.exitStatus;
    }

    /**
     * Return the output of the system command (system output dump) which might be empty but never null.
     * 
     * @return output of the system command.
     */
    public byte[] getOutput() {
        return this.output;
    }

    /**
     * Return the exception (if any).
     * 
     * @return exception
     */
    public Exception getException() {
        return this.exception;
    }

    private byte[] copyBytes(byte[] bytes) {

        byte[] value = null;
        if (bytes != null) {
            // Create copy
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IOUtils.copy(bais, baos);
                value = baos.toByteArray();
                IOUtils.closeQuietly(bais);
                IOUtils.closeQuietly(baos);

            } catch (IOException e) {
                // Ignore
            }
        }
        if (value == null) {
            value = new byte[0];
        }

        return value;
    }

    /**
     * Check that the given argument is not null or empty (after trimming whitespaces).
     * 
     * @param name name of the argument
     * @param value value to check
     * @throws IllegalArgumentException if argument is null or empty (after trimming whitespaces)
     */
    private void checkEmptyArgument(String name, String value) throws IllegalArgumentException {

        String s = StringUtils.trimToNull(value);
        if (s == null) {
            throw new IllegalArgumentException(String.format("Argument %s must not be null or empty.", name));
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        builder.append("name", this.name);
        builder.append("command", this.command);
        builder.append("exitStatus", this.exitStatus);
        builder.append("osName", this.osName);

        try {
            String s = new String(this.output, "UTF-8");
            s = StringUtils.abbreviate(s, 20);
            builder.append("output", s);

        } catch (UnsupportedEncodingException e) {
            // Ignore
        }
        String exceptionText = null;
        if (this.exception != null) {
            exceptionText = this.exception.getMessage();
        }
        builder.append("exception", exceptionText);

        return builder.toString();
    }
}
