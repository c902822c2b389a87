/*
 * Linux entry point that runs a new StarterConsole with the command-line arguments, declaring its
 * own main although it extends FineBIForMac.
 */
package com.fr.bi.start;

import com.fr.bi.start.entrance.StarterConsole;

/**
 * 给LINUX调用的
 */
public class FineBIForLinux extends FineBIForMac {

    public static void main(String... args) {
        StarterConsole console = new StarterConsole();
        console.run(args);
    }
}
