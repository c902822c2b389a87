package com.fr.general;

import java.util.ResourceBundle;

/**
 * Stand-in for the platform's texts, read from inter.properties beside this class.
 */
public class Inter {
    private static final ResourceBundle TEXTS = ResourceBundle.getBundle("com/fr/general/inter", GeneralContext.getLocale());

    public static String getLocText(String key) {
        return TEXTS.containsKey(key) ? TEXTS.getString(key) : key;
    }
}
