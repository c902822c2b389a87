package com.fr.bi.start.assist.active;

/**
 * Stand-in for the maker's activation-key check, which can't be had here. It refuses every key.
 */
public class ActiveKeyGenerator {

    public static boolean localVerify(String key) {
        return false;
    }
}
