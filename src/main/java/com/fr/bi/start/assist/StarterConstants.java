/*
 * Fixed starter values: the 800x600 window size, the default local decision URL on port 37799, and
 * the sign-in, forum and help strings.
 */
package com.fr.bi.start.assist;

import java.awt.Dimension;

public class StarterConstants {
    public static final Dimension WINDOW_SIZE = new Dimension(800, 600);
    public static final String DEFAULT_URL = "http://localhost:37799/webroot/decision";
    public static final String BI_LOGIN = "signin.example";
    public static final String BI_LEARN = "forum.example";
    public static final String HELP_URL = "bihelp";
}
