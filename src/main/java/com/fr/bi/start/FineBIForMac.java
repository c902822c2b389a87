/*
 * Mac entry point that passes the command-line arguments to a new StarterConsole and runs it.
 */
package com.fr.bi.start;

import com.fr.bi.start.entrance.StarterConsole;

/**
 * 给mac调用的
 */
public class FineBIForMac {

    public static void main(String... args) {
        StarterConsole console = new StarterConsole();
        console.run(args);
    }
}
