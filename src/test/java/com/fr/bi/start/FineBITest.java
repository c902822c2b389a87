/*
 * Boots the desktop starter through FineBI.main, takes the visible JFrame and the Browser of its
 * ModernUIPane, and exposes a Probe to the page as window.probe so JavaScript results come back as
 * strings. The five steps share that window and build on each other: the register page, a refused
 * key, the close dialog, the server start that turns the window into the console, and then the
 * console's buttons and log. A step run alone lacks the state that the earlier steps leave.
 */
package com.fr.bi.start;

import com.finebi.base.constant.ProductConstants;
import com.fr.bi.start.assist.LocaleHelper;
import com.fr.bi.start.assist.StarterContext;
import com.fr.bi.start.assist.utils.JUtils;
import com.fr.bi.start.assist.utils.Utils;
import com.fr.bi.start.design.ModernUIPane;
import com.fr.general.Inter;
import com.fr.general.SiteCenter;
import com.fr.log.FineLoggerFactory;
import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The desktop window as FineBI.main joins it; the steps run in order on one window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class FineBITest {
    private static JFrame frame;
    private static Browser browser;
    private static final Probe probe = new Probe();

    /**
     * Takes values from the page, which reads its members as it reads JavaFun's.
     */
    public static class Probe {
        /**
         * Volatile, so a write made by whichever thread runs put is seen by the test thread that
         * reads value.
         */
        public volatile String value;

        public void put(String value) {
            this.value = value;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        FineBI.main();
        // Keeps the last visible JFrame found; if none is visible, frame stays null and the lookup
        // below throws NullPointerException.
        for (Frame each : Frame.getFrames()) {
            if (each instanceof JFrame && each.isVisible()) {
                frame = (JFrame) each;
            }
        }
        // Expects the ModernUIPane to be the first child of the content pane.
        browser = ((ModernUIPane<?>) frame.getContentPane().getComponent(0)).getBrowser();
        browser.executeJavaScriptAndReturnValue("window").asObject().setProperty("probe", probe);
    }

    private static String js(String expression) {
        // String(...) turns any result into text, so a hidden flag of false reads back as "false";
        // value keeps the previous result until put overwrites it.
        browser.executeJavaScript("probe.put(String(" + expression + "))");
        return probe.value;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times at 100 ms, about 30 seconds, then asserts the condition once more,
        // so a success that comes late still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search, in component order, for the first JButton with exactly this text;
     * returns null when none matches.
     */
    private static JButton find(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            JButton found = child instanceof Container ? find((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Order(1)
    void anUnverifiedKeyShowsTheRegisterPage() {
        // 540 by 320 is the register window; step 4 expects 800 by 600 once the console shows.
        assertEquals(540, frame.getWidth());
        assertEquals(320, frame.getHeight());
        assertEquals(LocaleHelper.getLocText("BI-Starter_Collect_User_Information"), frame.getTitle());
        assertNotNull(frame.getIconImage());
        assertEquals("false", js("document.getElementById('register').hidden"));
        assertEquals(new JUtils().getMemory(), js("JavaFun.getMemory()"));
    }

    @Test
    @Order(2)
    void aRefusedKeyShowsTheRegisterMessage() {
        js("document.getElementById('key').value = 'some-key'");
        js("document.getElementById('register-button').click()");
        assertEquals("false", js("document.getElementById('register-message').hidden"));
    }

    @Test
    @Order(3)
    void closingAsksSavesTheSettingsAndNoKeepsTheWindow() throws Exception {
        File settings = new File(Utils.getInstallHome(), "starter-env.xml");
        // Deleting the file first means that exists below proves closing wrote it.
        settings.delete();
        String[] title = new String[1];
        // Runs off the test thread because invokeAndWait below blocks until the closing handler
        // returns, which is only after the modal dialog is answered. The thread spins until a
        // visible JDialog holds the look and feel's No button text, records that dialog's title,
        // then clicks No on the event thread.
        Thread answer = new Thread(() -> {
            JButton no = null;
            while (no == null) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isVisible() && no == null) {
                        no = find((JDialog) window, UIManager.getString("OptionPane.noButtonText"));
                        title[0] = ((JDialog) window).getTitle();
                    }
                }
            }
            // The event thread is inside the modal dialog's own event loop, so it still runs this
            // click.
            SwingUtilities.invokeLater(no::doClick);
        });
        answer.start();
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertEquals(LocaleHelper.getLocText("BI-Starter_Warning"), title[0]);
        assertTrue(settings.exists());
        assertTrue(frame.isVisible());
    }

    @Test
    @Order(4)
    void startServerShowsTheLoadingTextsThenTheConsolePage() throws Exception {
        // Wraps BI.setLoadMessage so every loading text is pushed onto BI.loaded before the
        // original shows it.
        browser.executeJavaScript("BI.loaded = []; BI.setLoad = BI.setLoadMessage; BI.setLoadMessage = function (text) { BI.loaded.push(text); BI.setLoad(text); }");
        FineBI.startServer();
        String title = ProductConstants.APP_NAME + " " + ProductConstants.RELEASE_VERSION + " build #"
                + ProductConstants.BRANCH + "-" + ProductConstants.RELEASEDATE;
        // The title switches to product name, version, branch and release date once the console
        // takes over.
        await(() -> title.equals(frame.getTitle()));
        assertEquals(800, frame.getWidth());
        assertEquals(600, frame.getHeight());
        assertFalse(frame.isUndecorated());
        assertEquals("false", js("document.getElementById('console').hidden"));
        String loaded = js("BI.loaded.join('|')");
        // The core module's text must come first, and the two report write modules must never be
        // announced.
        assertTrue(loaded.startsWith(Inter.getLocText("Fine-Core_Module") + "|"), loaded);
        assertFalse(loaded.contains(Inter.getLocText("Fine-Engine_Report_Write_Module")), loaded);
        assertFalse(loaded.contains(Inter.getLocText("Fine-Engine_Report_Write_Enhance_Module")), loaded);
    }

    @Test
    @Order(5)
    void consoleButtonsReachJUtilsAndLogLinesReachThePage() throws Exception {
        assertEquals(StarterContext.getBrowseUrl(), js("document.getElementById('project-url').textContent"));
        assertEquals(new JUtils().getMemory(), js("document.getElementById('memory').textContent"));
        js("document.getElementById('help').click()");
        // Quotes and a backslash check that the line reaches the page's log with its escaping
        // intact.
        FineLoggerFactory.getLogger().info("say \"hi\" in C:\\dir");
        await(() -> js("document.getElementById('log').textContent").contains("say \"hi\" in C:\\dir"));
        // After the help click, the page log must hold the bihelp URL.
        assertTrue(js("document.getElementById('log').textContent").contains(SiteCenter.getInstance().acquireUrlByKind("bihelp")));
    }
}
