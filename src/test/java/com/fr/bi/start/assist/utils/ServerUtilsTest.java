/*
 * Tests ServerUtils against a temporary install tree. Private static helpers are reached by
 * reflection through call, and server.xml and webapps folders are written per test. The server
 * tests start Tomcat, wait for the start callback through a latch, and stop the server at the end.
 */
package com.fr.bi.start.assist.utils;

import com.fr.bi.start.assist.StarterContext;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.general.Inter;
import com.fr.module.ModuleEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerUtilsTest {
    @TempDir
    Path home;

    /**
     * Invokes a private static one-argument method with a null target; an exception thrown by the
     * method arrives wrapped in InvocationTargetException.
     */
    private static Object call(Class<?> owner, String name, Class<?> type, Object arg) throws Exception {
        Method method = owner.getDeclaredMethod(name, type);
        method.setAccessible(true);
        return method.invoke(null, arg);
    }

    private File serverXml(String connectors) throws Exception {
        // The Other service with port 1 comes first, so a parser that took any connector instead
        // of the Catalina service's would return 1.
        return Files.writeString(home.resolve("server.xml"), "<Server><Service name=\"Other\"><Connector port=\"1\"/></Service>"
                + "<Service name=\"Catalina\">" + connectors + "</Service></Server>").toFile();
    }

    @Test
    void portIsTheFirstCatalinaConnectorWithoutSchemeElse37799() throws Exception {
        // The https connector is skipped, and 3 wins over 4 as the first plain connector.
        File xml = serverXml("<Connector scheme=\"https\" port=\"2\"/><Connector port=\"3\"/><Connector port=\"4\"/>");
        assertEquals(3, call(ServerUtils.class, "getTomcatPortFromConfigXml", File.class, xml));
        xml = serverXml("<Connector scheme=\"https\" port=\"2\"/>");
        // No plain Catalina connector, or no file at all, falls back to 37799.
        assertEquals(37799, call(ServerUtils.class, "getTomcatPortFromConfigXml", File.class, xml));
        assertEquals(37799, call(ServerUtils.class, "getTomcatPortFromConfigXml", File.class, home.resolve("none.xml").toFile()));
    }

    @Test
    void webAppIsTheFirstFolderHoldingWebInfLibElseWebroot() throws Exception {
        assertEquals("webroot", call(ServerUtils.class, "findWebAppName", String.class, home.toString()));
        Files.createDirectories(home.resolve("webapps/a/WEB-INF"));
        Files.createFile(home.resolve("webapps/b"));
        // a has WEB-INF without lib and b is a plain file, so neither counts and the answer stays
        // webroot.
        assertEquals("webroot", call(ServerUtils.class, "findWebAppName", String.class, home.toString()));
        Files.createDirectories(home.resolve("webapps/c/WEB-INF/lib"));
        assertEquals("c", call(ServerUtils.class, "findWebAppName", String.class, home.toString()));
    }

    @Test
    void skipListIsTheDefaultWithoutIgnoreScanJarFile() throws Exception {
        URL[] classPath = {ServerUtils.class.getProtectionDomain().getCodeSource().getLocation(),
                Tomcat.class.getProtectionDomain().getCodeSource().getLocation()};
        // The loader's parent is the application loader's parent, so ServerUtils is loaded again
        // from these URLs with fresh static state, and only the exact name ignorescanjar.txt is
        // hidden from it.
        try (URLClassLoader hiding = new URLClassLoader(classPath, ServerUtils.class.getClassLoader().getParent()) {
            @Override
            public URL getResource(String name) {
                return "ignorescanjar.txt".equals(name) ? null : super.getResource(name);
            }
        }) {
            Class<?> isolated = hiding.loadClass(ServerUtils.class.getName());
            Method list = isolated.getDeclaredMethod("getIgnoreJarList");
            list.setAccessible(true);
            // Without the file, getIgnoreJarList falls back to a built-in list whose first entry
            // is fine-schedule*.
            assertTrue(((String) list.invoke(null)).startsWith(",fine-schedule*,"));
        }
    }

    @Test
    void startServerAppendsTheSkipListAndStartsTheWebAppOnce() throws Exception {
        AtomicInteger coreStarts = new AtomicInteger();
        // Counts MajorModuleStarting events that carry the core module's text; exactly one is
        // expected after the start.
        EventDispatcher.listen(ModuleEvent.MajorModuleStarting, new Listener<String>() {
            @Override
            public void on(Event event, String text) {
                if (text.equals(Inter.getLocText("Fine-Core_Module"))) {
                    coreStarts.incrementAndGet();
                }
            }
        });
        CountDownLatch started = new CountDownLatch(1);
        ServerUtils.startServer(started::countDown);
        started.await();
        // Reads the private tomcat field to reach the context registered at /webroot.
        Field field = ServerUtils.class.getDeclaredField("tomcat");
        field.setAccessible(true);
        Context context = (Context) ((Tomcat) field.get(null)).getHost().findChild("/webroot");
        String skip = ((StandardJarScanFilter) context.getJarScanner().getJarScanFilter()).getPluggabilitySkip();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/ignorescanjar.txt")))) {
            // The pluggability skip list must end with a comma and the first line of
            // ignorescanjar.txt, so the file's list is appended after Tomcat's own.
            assertTrue(skip.endsWith("," + reader.readLine()), skip);
        }
        assertTrue(StarterContext.isServerStarted());
        assertEquals(1, coreStarts.get());
        ServerUtils.stopServer();
    }

    @Test
    void servesTheWebAppUnderItsFolderName() throws Exception {
        // Builds an install tree whose only web app is app, served on port 37800 by the Catalina
        // connector.
        Files.createDirectories(home.resolve("webapps/app/WEB-INF/lib"));
        Files.createDirectories(home.resolve("server/conf"));
        Files.writeString(home.resolve("server/conf/server.xml"), "<Server><Service name=\"Catalina\"><Connector port=\"37800\"/></Service></Server>");
        String installHome = System.getProperty("user.dir");
        // user.dir is switched only while the server starts and is restored in finally; the
        // request below still expects the browse URL to reach this temporary tree's app.
        System.setProperty("user.dir", home.toString());
        try {
            CountDownLatch started = new CountDownLatch(1);
            ServerUtils.startServer(started::countDown);
            started.await();
        } finally {
            System.setProperty("user.dir", installHome);
        }
        assertEquals(200, ((HttpURLConnection) new URL(StarterContext.getBrowseUrl()).openConnection()).getResponseCode());
        ServerUtils.stopServer();
    }
}
