/*
 * Loads the starter's own localized text bundle once, for the GeneralContext locale, and looks up
 * keys in it; empty text falls back to the key itself.
 */
package com.fr.bi.start.assist;

import com.fr.general.GeneralContext;
import com.fr.stable.StringUtils;

import java.util.ResourceBundle;

/**
 * 处理BI自己的国际化问题,直接新建一个国际化资源文件
 */
public class LocaleHelper {
    private static ResourceBundle rb = null;

    static {
        try {
            rb = ResourceBundle.getBundle("com/fr/bi/start/locale/bi", GeneralContext.getLocale(), LocaleHelper.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLocText(String key) {
        // ResourceBundle.getString throws for a missing key, so the fallback covers only keys
        // whose value is empty.
        String text = rb.getString(key);
        if (StringUtils.isNotEmpty(text)) {
            return text;
        }
        return key;
    }
}
