package com.elnetec.frameworks.hostservices.client.compile.api;

/**
 * Maps the one-character severity codes used in listings to constants; getSeverity returns the
 * code passed to the constructor.
 */
public enum DiagnosticSeverity
{
    /** Undefined */
    NONE                (' '),
    /** Information */
    INFO                ('I'),
    /** Warning */
    WARNING             ('W'),
    /** Compile error */
    ERROR               ('E'),
    /** Severe error */
    SEVERE              ('S'),
    /** Unrecoverable error */
    UNRECOVERABLE       ('U');

    /**
     * Switch case labels need compile-time constants, so these letters repeat the constructor
     * arguments and must stay in step with them. NONE has no constant of its own.
     */
    public static final char VALUE_INFO = 'I';
    public static final char VALUE_WARNING = 'W';
    public static final char VALUE_ERROR = 'E';
    public static final char VALUE_SEVERE = 'S';
    public static final char VALUE_UNRECOVERABLE = 'U';

    private char m_severity;

    /**
     *
     * @param severity severity character
     */
    private DiagnosticSeverity(final char severity)
    {
        m_severity = severity;
    }

    /**
     * Returns the severity level.
     *
     * @param value severity level in String format
     * @return One of the enum constants if found
     */
    public static DiagnosticSeverity getDiagnosticSeverity(final String value)
    {
        // Null or empty input falls back to a blank, which maps to NONE. Only the first character
        // counts, so "Warning" gives WARNING and "w" gives NONE.
        char severityChar = ' ';
        if (value != null && value.length() > 0)
        {
            severityChar = value.charAt(0);
        }

        return getDiagnosticSeverity (severityChar);
    }

    /**
     * Returns the severity level.
     *
     * @param value severity level in character format
     * @return One of the enum constants if found
     */
    public static DiagnosticSeverity getDiagnosticSeverity(final char value)
    {
        DiagnosticSeverity severity;

        switch(value)
        {
        case VALUE_INFO:
            severity = DiagnosticSeverity.INFO;
            break;
        case VALUE_WARNING:
            severity = DiagnosticSeverity.WARNING;
            break;
        case VALUE_ERROR:
            severity = DiagnosticSeverity.ERROR;
            break;
        case VALUE_SEVERE:
            severity = DiagnosticSeverity.SEVERE;
            break;
        case VALUE_UNRECOVERABLE:
            severity = DiagnosticSeverity.UNRECOVERABLE;
            break;
        // Any unlisted character, including blank and lowercase letters, yields NONE, so this
        // never returns null.
        default:
            severity = DiagnosticSeverity.NONE;
            break;
        }

        return severity;
    }

    /**
     * Returns the severity in character form.
     *
     * @return Severity level
     */
    public char getSeverity()
    {
        return m_severity;
    }
}
