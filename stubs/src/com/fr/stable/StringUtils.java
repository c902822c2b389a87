package com.fr.stable;

/**
 * Stand-in for the platform's string helper.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.isBlank();
    }

    public static String rightPad(String s, int size) {
        return String.format("%-" + size + "s", s);
    }
}
