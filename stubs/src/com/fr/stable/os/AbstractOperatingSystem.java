package com.fr.stable.os;

/**
 * Stand-in for the platform's operating system description: its type and architecture.
 */
public abstract class AbstractOperatingSystem {
    private final OperatingSystem type;
    private final Arch arch;

    protected AbstractOperatingSystem(OperatingSystem type, Arch arch) {
        this.type = type;
        this.arch = arch;
    }

    public OperatingSystem getType() {
        return type;
    }

    public Arch getArch() {
        return arch;
    }
}
