package com.fr.third.apache.log4j;

import com.fr.third.apache.log4j.spi.LoggingEvent;

/**
 * Stand-in for the log4j appender base that the platform bundles.
 */
public abstract class AppenderSkeleton {

    /**
     * No threshold or filter check here, unlike log4j.
     */
    public synchronized void doAppend(LoggingEvent event) {
        append(event);
    }

    protected abstract void append(LoggingEvent event);

    public abstract void close();

    public abstract boolean requiresLayout();
}
