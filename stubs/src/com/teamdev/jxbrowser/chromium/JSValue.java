package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the browser's script value: wraps what WebView returned.
 */
public class JSValue {
    private final Object value;

    JSValue(Object value) {
        this.value = value;
    }

    public JSObject asObject() {
        return new JSObject((netscape.javascript.JSObject) value);
    }
}
