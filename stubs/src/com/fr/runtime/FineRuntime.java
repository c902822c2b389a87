package com.fr.runtime;

import com.fr.log.FineLoggerFactory;

/**
 * Stand-in for the platform's runtime. The platform itself can't be had here, so starting it only
 * logs that it started.
 */
public class FineRuntime {

    public static void start() {
        FineLoggerFactory.getLogger().info("runtime started");
    }
}
