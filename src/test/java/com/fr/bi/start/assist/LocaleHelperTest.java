/*
 * Loads bi.properties directly and checks that LocaleHelper.getLocText returns each key's text
 * from it; the bundle must hold exactly five keys, so adding one means updating the count.
 */
package com.fr.bi.start.assist;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LocaleHelperTest {

    @Test
    void eachKeyGivesItsTextFromTheBundle() throws Exception {
        Properties bundle = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/fr/bi/start/locale/bi.properties")) {
            bundle.load(in);
        }
        assertEquals(5, bundle.size());
        for (String key : bundle.stringPropertyNames()) {
            assertEquals(bundle.getProperty(key), LocaleHelper.getLocText(key));
        }
    }
}
