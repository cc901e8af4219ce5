package com.elnetec.frameworks.hostservices.cli.utils;

import java.text.NumberFormat;

/**
 * A Utility class with methods to display numbers.
 */
public class NumberUtils
{
    /**
     * Uses the default locale and groups digits, e.g. 1234567 becomes "1,234,567" in a US locale.
     * One instance is shared by all callers.
     */
    private static NumberFormat integerFormat = NumberFormat.getIntegerInstance();

    private NumberUtils()
    {
        // Throws so that even reflective instantiation fails.
        throw new IllegalStateException("Utility class");
    }

    /**
     * @param someNumber to be formatted for display.
     * @return the number provided, formatted as an integer for display on the screen.
     */
    public static String getDisplayNumber(long someNumber)
    {
        return integerFormat.format(someNumber);
    }
}
