package com.teamdev.jxbrowser.chromium.events;

/**
 * Stand-in for the browser's listener of new script contexts, one for every page that loads.
 */
public interface ScriptContextListener {

    void onScriptContextCreated(ScriptContextEvent event);
}
