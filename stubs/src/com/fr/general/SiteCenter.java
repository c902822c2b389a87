package com.fr.general;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the platform's site directory: the URL of each kind is read from
 * sitecenter.properties beside this class, whose URLs point at this machine.
 */
public class SiteCenter {
    private static final SiteCenter INSTANCE = new SiteCenter();
    private final Properties urls = new Properties();

    private SiteCenter() {
        try (InputStream in = SiteCenter.class.getResourceAsStream("sitecenter.properties")) {
            urls.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static SiteCenter getInstance() {
        return INSTANCE;
    }

    public String acquireUrlByKind(String kind) {
        return urls.getProperty(kind);
    }
}
