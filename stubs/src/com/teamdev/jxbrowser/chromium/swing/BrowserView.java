package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Stand-in for the browser's Swing view: shows the browser's JavaFX panel.
 */
public class BrowserView extends JPanel {

    public BrowserView(Browser browser) {
        super(new BorderLayout());
        add(browser.getComponent(), BorderLayout.CENTER);
    }
}
