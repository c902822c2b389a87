/*
 * Log4j appender that forwards formatted log lines to the embedded browser page through
 * BI.appendLog. append runs on the logging thread and only queues lines. Each constructor submits
 * a loop to one shared executor, and that loop drains the queue in batches of up to ten lines,
 * sending each batch as a single JavaScript array. The appending flag links the two sides: the
 * loop sleeps five seconds once a poll finds nothing, and it keeps polling without sleeping while
 * new events keep arriving.
 */
package com.fr.bi.start.assist.log;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.third.apache.log4j.AppenderSkeleton;
import com.fr.third.apache.log4j.spi.LoggingEvent;
import com.teamdev.jxbrowser.chromium.Browser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FineLogAppender extends AppenderSkeleton {
    /**
     * A single thread shared by all instances; each constructor's loop runs on it with no exit.
     */
    private static final ExecutorService service = Executors.newSingleThreadExecutor();
    private static final int MERGE_MESSAGE_COUNT = 10;
    private static final int MAX_WAIT_TIME_SECONDS = 1;
    private static final int SLEEP_TIME_SECONDS = 5;
    private LinkedBlockingQueue<String> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Set by append and cleared when a poll waits a full second with no line.
     */
    private boolean appending = false;
    private static final SimpleDateFormat timestampFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public FineLogAppender(final Browser browser) {
        service.execute(() -> {
            while (true) {
                // Sleeps only when idle, so a burst of events is delivered without the five-second
                // delay.
                if (!appending) {
                    sleep();
                }
                List<String> messages = new ArrayList<>();
                try {
                    int count = 0;
                    while (count < MERGE_MESSAGE_COUNT) {
                        // Waits up to one second per line; a batch ends at ten lines or at the
                        // first timeout.
                        String msg = messageQueue.poll(MAX_WAIT_TIME_SECONDS, TimeUnit.SECONDS);
                        if (msg == null) {
                            appending = false;
                            break;
                        }
                        count++;
                        messages.add(msg);
                    }
                } catch (InterruptedException ignore) {

                }
                int len = messages.size();
                // An empty batch sends nothing. For example, queued lines a, b and c become
                // BI.appendLog(["a","b","c"]).
                if (len > 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("BI.appendLog(");
                    sb.append("[");
                    for (int i = 0; i < len; i++) {
                        sb.append(getAppendMessageValue(messages.get(i)));
                        if (i < len - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append("]");
                    sb.append(")");
                    browser.executeJavaScript(sb.toString());
                }
            }
        });
    }

    private String getAppendMessageValue(String s) {
        // Backslashes are escaped first so that the backslashes added for quotes and carriage
        // returns are not doubled; for example, a"b becomes "a\"b".
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r") + '"';
    }

    private void sleep() {
        try {
            Thread.sleep(SLEEP_TIME_SECONDS * 1000);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    @Override
    protected void append(LoggingEvent loggingEvent) {
        appending = true;
        // Each entry starts with the timestamp and two spaces, then the level padded to five
        // characters, such as "INFO ", then two more spaces.
        String timeStamp = timestampFormatter.format(new Date(loggingEvent.getTimeStamp())) + "  ";
        String level = StringUtils.rightPad(loggingEvent.getLevel().toString(), 5);
        String msg = loggingEvent.getRenderedMessage();
        // Splits a multi-line message into separate queued lines and prefixes only the first; a
        // null message becomes one line holding just the prefix.
        String[] messages = (msg == null ? "" : msg).split("\n");
        if (messages[0] != null) {
            messages[0] = timeStamp + (StringUtils.isNotBlank(level) ? level + "  " : "") + messages[0];
        }
        // Stack trace lines are queued after the message lines, without any prefix.
        Collections.addAll(messageQueue, messages);
        String[] trace = loggingEvent.getThrowableStrRep();
        if (trace != null) {
            Collections.addAll(messageQueue, trace);
        }
    }

    @Override
    public void close() {

    }

    @Override
    public boolean requiresLayout() {
        // No layout is needed because append formats each line itself.
        return false;
    }
}
