/*
 * Embeds a JxBrowser Browser in a Swing panel; panes are made only through Builder, whose calls go
 * in order. prepare attaches script-context listeners, withEMB reads the page text from the class
 * path, and build hands that text to loadHTML and returns the pane. Scripts are later run through
 * executeJS or the Browser that getBrowser exposes.
 */
package com.fr.bi.start.design;

import com.fr.bi.start.assist.utils.IOUtils;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JPanel;

/**
 * A panel that shows a page of the class path in the browser.
 */
public class ModernUIPane<T> extends JPanel {
    private final Browser browser = new Browser();

    private ModernUIPane() {
        super(new BorderLayout());
        add(new BrowserView(browser), BorderLayout.CENTER);
    }

    public void executeJS(String script) {
        browser.executeJavaScript(script);
    }

    public Browser getBrowser() {
        return browser;
    }

    public static class Builder<T> {
        private final ModernUIPane<T> pane = new ModernUIPane<>();
        private String html;

        /**
         * Listeners added here are in place before build loads the page, so they see its script
         * context being created; each call adds one more listener.
         */
        public Builder<T> prepare(ScriptContextAdapter adapter) {
            pane.browser.addScriptContextListener(adapter);
            return this;
        }

        /**
         * Takes the class path resource at path as the page.
         */
        public Builder<T> withEMB(String path) {
            // A path with no resource gives null here, so the read throws NullPointerException
            // rather than UncheckedIOException.
            try (InputStream in = IOUtils.readResource(path)) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        /**
         * Returns the pane once its page has loaded, so that scripts run in the page.
         */
        public ModernUIPane<T> build() {
            pane.browser.loadHTML(html);
            return pane;
        }
    }
}
