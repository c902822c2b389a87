package com.fr.stable.os;

import java.util.Locale;

/**
 * Stand-in for the platform's operating system types, read from os.name and os.arch.
 */
public enum OperatingSystem {
    WINDOWS, MACOS, LINUX, OTHER;

    public static AbstractOperatingSystem getOperatingSystem() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        OperatingSystem type = name.startsWith("windows") ? WINDOWS
                : name.startsWith("mac") ? MACOS
                : name.startsWith("linux") ? LINUX : OTHER;
        return new AbstractOperatingSystem(type, Arch.of(System.getProperty("os.arch"))) {
        };
    }
}
