/*
 * Single instance, created eagerly and returned by getEnvManager, that holds the designer debug
 * flag. The flag starts false and is a plain field with no synchronization.
 */
package com.fr.bi.start.design;

/**
 * design参数
 *
 */
public class DesignerEnvManager {
    private static DesignerEnvManager instance = new DesignerEnvManager();

    public static DesignerEnvManager getEnvManager() {
        return instance;
    }

    private DesignerEnvManager() {
    }


    /**
     * 是否开启debug
     */
    private boolean openDebug;

    public boolean isOpenDebug() {
        return openDebug;
    }

    public void setOpenDebug(boolean openDebug) {
        this.openDebug = openDebug;
    }

}
