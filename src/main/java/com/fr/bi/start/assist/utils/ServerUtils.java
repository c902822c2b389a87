/*
 * Embeds Tomcat for the starter, keeping the server, port and web app name in static fields that
 * the getters and stopServer read. startServer calls initTomcat, which reads the port from the
 * install's server.xml and picks the first folder that has WEB-INF/lib as the web app. initTomcat
 * also adds a jar-scan skip list and registers the Spring initializer, then startServer starts
 * Tomcat on a background thread. getPort and getWebAppName only hold real values after startServer
 * has run.
 */
package com.fr.bi.start.assist.utils;

import com.fr.bi.start.assist.ServerListener;
import com.fr.bi.start.assist.core.Callback;
import com.fr.bi.start.assist.core.EnvConstants;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.startup.FineWebApplicationInitializer;
import com.fr.third.springframework.web.SpringServletContainerInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanFilter;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.w3c.dom.Document;

/**
 * Tools for FineBI starter
 *
 */
public class ServerUtils {
    private static Tomcat tomcat;

    private static int port;
    private static String webAppName;

    /**
     * The leading comma lets this list be appended straight onto Tomcat's existing skip patterns.
     */
    private final static String DEFAULT_IGNORE_SCAN_JAR = ",fine-schedule*,fine-decision-report*,fine-decision-bi*,fine-datasource*,fine-bi-engine-spider*,db2jcc4*,fine-third*,fine-bi-engine-third*,timeseriesForecasting*,weka*,Rserve*,mysql-connector*,zookeeper*,fluent-hc*,sqljdbc*,sqlite*,visualvm*,fine-report*,netty-all*,h2*,fine-swift*";
    private static final String DEFAULT_IGNORE_SCAN_JAR_FILE = "ignorescanjar.txt";
    private static final String DEFAULT_IGNORE_SCAN_JAR_SEPARATOR = ",";

    /**
     * 启动tomcat服务
     * @throws Exception
     */
    public static void startServer(final Callback callback) throws Exception {
        FineLoggerFactory.getLogger().info("init tomcat");
        initTomcat();
        FineLoggerFactory.getLogger().info("success init tomcat");
        // startServer returns once the task is queued, before Tomcat has started; shutdown lets
        // the queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                tomcat.start();
            } catch (LifecycleException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
            // The callback runs on the executor thread even when start threw, because that
            // exception is only logged.
            if (callback != null) {
                callback.run();
            }
        });
        executor.shutdown();
    }

    public static void stopServer() throws Exception{
        // Does nothing if startServer never ran.
        if (tomcat != null){
            tomcat.stop();
        }
    }

    public static int getPort() {
        return port;
    }

    public static String getWebAppName() {
        return webAppName;
    }

    private static void initTomcat() throws Exception {
        String installHome = Utils.getInstallHome();
        tomcat = new Tomcat();
        tomcat.setBaseDir(installHome + "/" + EnvConstants.TOMCAT_SERVER_DIR);
        // Falls back to 37799 when server.xml is missing, unreadable or has no matching connector.
        port = getTomcatPortFromConfigXml(new File(installHome + "/" + EnvConstants.TOMCAT_SERVER_DIR + "/conf/server.xml"));
        tomcat.setPort(port);
        // Request paths are decoded as UTF-8.
        tomcat.getConnector().setURIEncoding("UTF-8");
        webAppName = findWebAppName(installHome);
        // The context path is the directory name found, as the browse URL uses it.
        Context context = tomcat.addWebapp("/" + webAppName, installHome + "/" + EnvConstants.TOMCAT_WEB_APP_DIR + "/" + webAppName);
        if (context != null) {
            FineLoggerFactory.getLogger().info("success create context");
            context.addLifecycleListener(new ServerListener());
        }
        // The web app gets the starter's own class loader, so its classes are shared with the
        // starter instead of being loaded separately.
        context.setLoader(new FRTomcatLoader());
       addIgnoreScanJar(context);
        // Registering the Spring initializer by hand, with FineWebApplicationInitializer as its
        // only handled type, makes Spring start that class directly.
        SpringServletContainerInitializer initializer = new SpringServletContainerInitializer();
        Set<Class<?>> classes = new HashSet<>();
        classes.add(FineWebApplicationInitializer.class);
        context.addServletContainerInitializer(initializer, classes);
    }

    private static void addIgnoreScanJar(Context context) {
        // The casts expect the context's default scanner and filter types.
        StandardJarScanner scanner = (StandardJarScanner) context.getJarScanner();
        StandardJarScanFilter filter = (StandardJarScanFilter) scanner.getJarScanFilter();
        String ignoreList = getIgnoreJarList();
        if (StringUtils.isNotEmpty(ignoreList)) {
            // For example, an existing skip value ending "h2*" and a file line "foo*" give
            // "h2*,foo*" instead of "h2*foo*".
            if (!ignoreList.startsWith(DEFAULT_IGNORE_SCAN_JAR_SEPARATOR)) {
                ignoreList = DEFAULT_IGNORE_SCAN_JAR_SEPARATOR + ignoreList;
            }
            filter.setPluggabilitySkip(filter.getPluggabilitySkip() + ignoreList);
        }
    }

    /**
     * Returns the first directory containing WEB-INF/lib, in listFiles order, otherwise the default
     * web app name.
     */
    private static String findWebAppName(String installHome) {
        File[] files = new File(installHome + "/" + EnvConstants.TOMCAT_WEB_APP_DIR).listFiles();
        // listFiles gives null when the path is missing or is not a directory; that is logged and
        // the default name is used.
        if (files == null) {
            FineLoggerFactory.getLogger().error(installHome + "/" + EnvConstants.TOMCAT_WEB_APP_DIR + " is not exist!");
        } else {
            for (File file : files) {
                if (isWebApp(file)) {
                    return file.getName();
                }
            }
        }
        return EnvConstants.DEFAULT_WEB_APP_NAME;
    }

    private static int getTomcatPortFromConfigXml(File serverXml) {
        try {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            domFactory.setNamespaceAware(true);
            // 不解析外部实体
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domFactory.setXIncludeAware(false);
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            Document doc = builder.parse(serverXml);
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            // Takes the port of a Connector with no scheme attribute in the Service named
            // Catalina, so a connector with scheme="https" is skipped. If nothing matches, the
            // result is an empty string, parseInt throws and the fallback port is used.
            XPathExpression expr = xpath.compile("/Server/Service[@name='Catalina']/Connector[count(@scheme)=0]/@port[1]");
            String result = (String) expr.evaluate(doc, XPathConstants.STRING);
            return Integer.parseInt(result);
        } catch (Exception e) {
            return 37799;
        }
    }

    private static boolean isWebApp(File app) {
        if (app.isFile()) {
            return false;
        }
        // Only checks that WEB-INF/lib exists, not that it is a directory.
        File web = new File(app, "WEB-INF");
        if (!web.exists()) {
            return false;
        }
        File lib = new File(web, "lib");
        if (!lib.exists()) {
            return false;
        }
        return true;
    }

    private static class FRTomcatLoader extends WebappLoader {
        /**
         * Returns the class loader that loaded the starter, not one built for the web app.
         */
        public ClassLoader getClassLoader() {
            return getClass().getClassLoader();
        }
    }

    private static String getIgnoreJarList() {
        String ret = "";
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            // A missing resource gives a null stream, so building the reader throws; that is
            // logged and the default list is used.
            inputStream = ServerUtils.class.getClassLoader().getResourceAsStream(DEFAULT_IGNORE_SCAN_JAR_FILE);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // Only the first line is read, so the patterns must sit on one comma-separated line.
            ret = reader.readLine();
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        } finally {
            Utils.closeQuietly(inputStream);
            Utils.closeQuietly(reader);
        }
        // A missing, unreadable or blank first line all give the built-in list.
        if (StringUtils.isEmpty(ret)) {
            ret = DEFAULT_IGNORE_SCAN_JAR;
        }
        return ret;
    }
}
