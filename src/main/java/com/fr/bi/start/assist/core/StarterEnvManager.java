/*
 * Holds the starter's settings in one Properties table, shared through a single lazily created
 * instance. The constructor loads starter-env.xml from the install folder once. setActivationKey
 * changes only memory, and nothing reaches disk until saveXMLFile writes the whole table back. The
 * file path is rebuilt from user.dir on every load and save, so moving user.dir after the manager
 * exists changes where saves go but not what was loaded.
 */
package com.fr.bi.start.assist.core;

import com.fr.bi.start.assist.utils.Utils;
import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Starter settings, kept in an XML file in the install folder and read back when the manager is
 * created.
 */
public class StarterEnvManager {
    private static final String XML_FILE_NAME = "starter-env.xml";
    private static final String ACTIVATION_KEY = "activationKey";
    private static StarterEnvManager instance;

    private final Properties settings = new Properties();

    public static synchronized StarterEnvManager getEnvManager() {
        if (instance == null) {
            instance = new StarterEnvManager();
        }
        return instance;
    }

    StarterEnvManager() {
        File file = getXMLFile();
        // With no file the table stays empty and getActivationKey returns null; a read failure is
        // logged, not thrown.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.loadFromXML(in);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public String getActivationKey() {
        return settings.getProperty(ACTIVATION_KEY);
    }

    /**
     * Properties rejects null values, so passing null throws NullPointerException.
     */
    public void setActivationKey(String activationKey) {
        settings.setProperty(ACTIVATION_KEY, activationKey);
    }

    public void saveXMLFile() {
        try (OutputStream out = new FileOutputStream(getXMLFile())) {
            settings.storeToXML(out, null);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private static File getXMLFile() {
        return new File(Utils.getInstallHome(), XML_FILE_NAME);
    }
}
