/*
 * Console entry point that starts FineRuntime first, then hands the command-line arguments to a
 * new StarterConsole.
 */
package com.fr.bi.start;

import com.fr.bi.start.entrance.StarterConsole;
import com.fr.runtime.FineRuntime;

public class FineConsole {

    public static void main(String... args) {
        FineRuntime.start();
        StarterConsole console = new StarterConsole();
        console.run(args);
    }
}
