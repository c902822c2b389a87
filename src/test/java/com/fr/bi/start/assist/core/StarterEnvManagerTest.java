/*
 * Points user.dir at a temporary folder, saves a key through the shared manager, and expects a
 * newly constructed manager to load it. The save lands there because the file path is read from
 * user.dir on each save.
 */
package com.fr.bi.start.assist.core;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StarterEnvManagerTest {

    @Test
    void aSavedKeyIsReadBackByANewManager(@TempDir Path installHome) {
        System.setProperty("user.dir", installHome.toString());
        StarterEnvManager.getEnvManager().setActivationKey("key-1");
        StarterEnvManager.getEnvManager().saveXMLFile();
        assertEquals("key-1", new StarterEnvManager().getActivationKey());
    }
}
