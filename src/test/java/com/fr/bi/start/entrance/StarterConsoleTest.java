/*
 * Runs the console starter in two ways. In process, with System.out captured, it checks the
 * printed start text, the URL line, and that the URL answers 200. In a child JVM whose install
 * folder has a file named server, it checks that the process ends by itself.
 */
package com.fr.bi.start.entrance;

import com.fr.bi.start.FineConsole;
import com.fr.bi.start.assist.LocaleHelper;
import com.fr.bi.start.assist.StarterContext;
import com.fr.bi.start.assist.utils.ServerUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StarterConsoleTest {

    @Test
    void printsStarsServesTheWebAppThenTheUrl() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer; the finally restores the real System.out
        // even if run throws.
        System.setOut(new PrintStream(printed, true));
        try {
            new StarterConsole().run();
        } finally {
            System.setOut(out);
        }
        String url = StarterContext.getBrowseUrl();
        // Port 37799, the webroot app and the decision servlet name make up the expected URL.
        assertEquals("http://localhost:37799/webroot/decision", url);
        String n = System.lineSeparator();
        assertTrue(printed.toString().startsWith(LocaleHelper.getLocText("BI-Starter_Staring") + n + "*"), printed.toString());
        assertTrue(printed.toString().endsWith("*" + LocaleHelper.getLocText("BI-Starter_Open_Url") + url + n), printed.toString());
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        ServerUtils.stopServer();
    }

    @Test
    void exitsWhenTheServerFailsToStart(@TempDir Path home) throws Exception {
        // A plain file takes the name server inside the temporary install folder.
        Files.createFile(home.resolve("server"));
        // The child JVM runs FineConsole with the temporary folder as working directory, and thus
        // as user.dir. Its output is discarded, and only ending within 30 seconds is checked, not
        // the exit code.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), FineConsole.class.getName())
                .directory(home.toFile()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        } finally {
            process.destroyForcibly();
        }
    }
}
