package com.teamdev.jxbrowser.chromium.events;

/**
 * Stand-in for the browser's empty script context listener.
 */
public abstract class ScriptContextAdapter implements ScriptContextListener {

    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
    }
}
