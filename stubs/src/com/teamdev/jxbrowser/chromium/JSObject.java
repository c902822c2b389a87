package com.teamdev.jxbrowser.chromium;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the browser's script object, handing on to WebView's.
 */
public class JSObject {
    // WebView holds the Java objects set on a page only weakly, so they are held here.
    private static final List<Object> HELD = new CopyOnWriteArrayList<>();
    private final netscape.javascript.JSObject object;

    JSObject(netscape.javascript.JSObject object) {
        this.object = object;
    }

    public boolean setProperty(String name, Object value) {
        HELD.add(value);
        Browser.onFxThread(() -> {
            object.setMember(name, value);
            return null;
        });
        // Always true here; JxBrowser reports whether the property was set.
        return true;
    }
}
