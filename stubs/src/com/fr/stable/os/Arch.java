package com.fr.stable.os;

/**
 * Stand-in for the platform's processor architectures.
 */
public enum Arch {
    x86, x86_64, arm64, other;

    static Arch of(String osArch) {
        switch (osArch) {
            case "x86": case "i386": case "i686":
                return x86;
            case "amd64": case "x86_64":
                return x86_64;
            case "aarch64": case "arm64":
                return arm64;
            default:
                return other;
        }
    }
}
