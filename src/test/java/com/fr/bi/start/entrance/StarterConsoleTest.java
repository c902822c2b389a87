package com.fr.bi.start.entrance;

import com.fr.bi.start.assist.LocaleHelper;
import com.fr.bi.start.assist.StarterContext;
import com.fr.bi.start.assist.utils.ServerUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StarterConsoleTest {

    @Test
    void printsStarsServesTheWebAppThenTheUrl() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new StarterConsole().run();
        } finally {
            System.setOut(out);
        }
        String url = StarterContext.getBrowseUrl();
        assertEquals("http://localhost:37799/webroot/decision", url);
        String n = System.lineSeparator();
        assertTrue(printed.toString().startsWith(LocaleHelper.getLocText("BI-Starter_Staring") + n + "*"), printed.toString());
        assertTrue(printed.toString().endsWith("*" + LocaleHelper.getLocText("BI-Starter_Open_Url") + url + n), printed.toString());
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        ServerUtils.stopServer();
    }
}
