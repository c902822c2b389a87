package com.fr.third.apache.log4j.spi;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the log4j logging event that the platform bundles.
 */
public class LoggingEvent {
    private final long timeStamp = System.currentTimeMillis();
    private final String level;
    private final String message;
    private final Throwable throwable;

    public LoggingEvent(String level, String message, Throwable throwable) {
        this.level = level;
        this.message = message;
        this.throwable = throwable;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Level is a plain string here, whereas log4j's getLevel returns a Level object.
     */
    public String getLevel() {
        return level;
    }

    public String getRenderedMessage() {
        return message;
    }

    /**
     * The stack trace's lines, or null without a throwable.
     */
    public String[] getThrowableStrRep() {
        if (throwable == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString().split("\r?\n");
    }
}
