/*
 * Static helpers for the starter: the install folder, closing without errors, and opening a URL,
 * or the browse URL, in the desktop browser.
 */
package com.fr.bi.start.assist.utils;

import com.fr.bi.start.assist.StarterContext;
import com.fr.log.FineLoggerFactory;

import java.awt.Desktop;
import java.io.Closeable;
import java.io.IOException;
import java.net.URI;

/**
 * Tools for the starter
 *
 */
public class Utils {

    /**
     * The install folder is the working directory: it holds server/ and webapps/.
     */
    public static String getInstallHome() {
        // Read on each call, so setting user.dir, as the tests do, moves every path built from it.
        return System.getProperty("user.dir");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static void showDocument(String url) {
        try {
            // An unsupported Desktop or a malformed URL throws into the catch, so such failures
            // are only logged.
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("cannot open " + url + ": " + e.getMessage(), e);
        }
    }

    public static void openDefaultBrowser() {
        showDocument(StarterContext.getBrowseUrl());
    }
}
