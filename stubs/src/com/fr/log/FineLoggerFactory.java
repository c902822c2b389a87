package com.fr.log;

/**
 * Stand-in for the platform's logger factory: one logger for the whole program.
 */
public class FineLoggerFactory {
    private static final FineLogger LOGGER = new FineLogger();

    public static FineLogger getLogger() {
        return LOGGER;
    }
}
