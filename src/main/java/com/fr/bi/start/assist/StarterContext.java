/*
 * Static state shared by the starter: the server-started flag and the URL to browse.
 */
package com.fr.bi.start.assist;

import com.fr.base.ServerConfig;
import com.fr.bi.start.assist.utils.ServerUtils;

public class StarterContext {
    /**
     * Volatile so that the worker thread polling this flag sees the write made on the Tomcat
     * listener's thread.
     */
    private static volatile boolean serverStarted = false;
    private static String browseUrl = StarterConstants.DEFAULT_URL;

    public static boolean isServerStarted() {
        return serverStarted;
    }

    public static void setServerStarted(boolean serverStarted) {
        StarterContext.serverStarted = serverStarted;
    }

    public static String getBrowseUrl() {
        return "http://localhost:" + ServerUtils.getPort() + "/" + ServerUtils.getWebAppName() + "/" + ServerConfig.getInstance().getServletName();
    }

    public static void setBrowseUrl(String browseUrl) {
        StarterContext.browseUrl = browseUrl;
    }
}
