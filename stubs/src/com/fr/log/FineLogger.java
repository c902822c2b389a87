package com.fr.log;

import com.fr.third.apache.log4j.AppenderSkeleton;
import com.fr.third.apache.log4j.spi.LoggingEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's logger: prints each line and hands each event to every appender
 * added.
 */
public class FineLogger {
    private final List<AppenderSkeleton> appenders = new CopyOnWriteArrayList<>();

    public void info(String msg) {
        log("INFO", msg, null);
    }

    public void warn(String msg, Throwable e) {
        log("WARN", msg, e);
    }

    public void error(String msg) {
        log("ERROR", msg, null);
    }

    public void error(String msg, Throwable e) {
        log("ERROR", msg, e);
    }

    public void addLogAppender(LogHandler<? extends AppenderSkeleton> handler) {
        appenders.add(handler.getHandler());
    }

    private void log(String level, String msg, Throwable e) {
        System.err.println(level + " " + msg + (e == null ? "" : " (" + e + ")"));
        LoggingEvent event = new LoggingEvent(level, msg, e);
        for (AppenderSkeleton appender : appenders) {
            appender.doAppend(event);
        }
    }
}
