/*
 * Callback interface with a single no-argument run method.
 */
package com.fr.bi.start.assist.core;

/**
 * 回调接口
 */
public interface Callback {

    void run();
}
