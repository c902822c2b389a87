package com.fr.stable;

/**
 * Stand-in for the platform's operating system check.
 */
public class OperatingSystem {

    public static boolean isMacOS() {
        return com.fr.stable.os.OperatingSystem.getOperatingSystem().getType() == com.fr.stable.os.OperatingSystem.MACOS;
    }
}
