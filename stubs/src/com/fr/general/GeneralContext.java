package com.fr.general;

import java.util.Locale;

/**
 * Stand-in for the platform's context: the locale is the machine's.
 */
public class GeneralContext {

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
