package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

/**
 * Stand-in for the browser's script context event.
 */
public class ScriptContextEvent {
    private final Browser browser;

    public ScriptContextEvent(Browser browser) {
        this.browser = browser;
    }

    public Browser getBrowser() {
        return browser;
    }
}
