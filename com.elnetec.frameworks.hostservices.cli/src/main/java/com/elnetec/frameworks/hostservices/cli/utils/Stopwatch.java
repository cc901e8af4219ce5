package com.elnetec.frameworks.hostservices.cli.utils;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;

import org.slf4j.Logger;

/**
 * Stopwatch Utility Class to help with measuring elapsed time.
 */
public class Stopwatch
{
    /**
     * Selects whether logElapsedTime writes at info or debug level.
     */
    public enum LogLevel
    {
        INFO, DEBUG
    }
    
    /**
     * Log the time elapsed since the given begin time.
     * @param logger to log the message with
     * @param processDescription what we are timing
     * @param beginTime of the event to be reported, in milliseconds
     */
    public static void logTimedEvent(Logger logger, String processDescription, long beginTime)
    {
        // beginTime must come from System.currentTimeMillis for the difference to be meaningful.
        long elapsedTime = System.currentTimeMillis() - beginTime;
        logElapsedTime(logger, processDescription, elapsedTime);
    }
    
    /**
     * Log the provided elapsed time.
     * 
     * @param logger to log the message with
     * @param processDescription what we are timing
     * @param elapsedTimeMilis from begin to end time of the process
     */
    public static void logElapsedTime(Logger logger, String processDescription, long elapsedTimeMilis)
    {
        logElapsedTime(logger, LogLevel.INFO, processDescription, elapsedTimeMilis);
    }
    
    /**
     * Log the provided elapsed time.
     * 
     * @param logger to log the message with
     * @param level to log the message at
     * @param processDescription what we are timing
     * @param elapsedTimeMilis from begin to end time of the process
     */
    public static void logElapsedTime(Logger logger, LogLevel level, String processDescription, long elapsedTimeMilis)
    {
        // Each part wraps and hours are taken modulo 24, so days are dropped. For example,
        // 90061000 ms (25h 1m 1s) is logged as 1 hour, 1 minute, 1 second.
        int seconds = (int)(elapsedTimeMilis / 1000) % 60;
        int minutes = (int)((elapsedTimeMilis / (1000 * 60)) % 60);
        int hours = (int)((elapsedTimeMilis / (1000 * 60 * 60)) % 24);
        
        Object[] bindings = {processDescription, hours, minutes, seconds};
        String message = Messages.bind(Messages.msg_elapsed_time, bindings);
        
        switch (level)
        {
            case INFO:
                logger.info(message);
                break;
            case DEBUG:
                logger.debug(message);
                break;
            // Reached only by constants added later; a null level throws before the switch matches
            // anything.
            default:
                logger.info(message);
                break;
        }
    }    
}
