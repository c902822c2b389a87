/*
 * Runs the desktop starter. It starts the runtime and builds an undecorated, transparent frame
 * that holds an embedded browser pane loaded with a start page. If the stored activation key fails
 * local verification it shows a registration page; otherwise it starts the server. The one frame
 * and the one pane are static state shared by every method, and each show method disposes the
 * frame, reshapes it, and switches the page by calling a BI JavaScript function on the pane.
 * startServer shows a loading page that follows module-starting events, waits in the background
 * until StarterContext reports the server started, then opens the default browser and switches to
 * a console page that receives log output.
 */
package com.fr.bi.start;

import com.finebi.base.constant.ProductConstants;
import com.fr.bi.start.assist.LocaleHelper;
import com.fr.bi.start.assist.StarterContext;
import com.fr.bi.start.assist.active.ActiveKeyGenerator;
import com.fr.bi.start.assist.core.StarterEnvManager;
import com.fr.bi.start.assist.log.FineLogAppender;
import com.fr.bi.start.assist.utils.IOUtils;
import com.fr.bi.start.assist.utils.JUtils;
import com.fr.bi.start.assist.utils.ServerUtils;
import com.fr.bi.start.assist.utils.Utils;
import com.fr.bi.start.design.DesignerEnvManager;
import com.fr.bi.start.design.ModernUIPane;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.log.FineLoggerFactory;
import com.fr.log.LogHandler;
import com.fr.module.ModuleEvent;
import com.fr.runtime.FineRuntime;
import com.fr.stable.os.AbstractOperatingSystem;
import com.fr.stable.os.Arch;
import com.fr.stable.os.OperatingSystem;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

public class FineBI {

    private static final int WINDOW_WIDTH = 540;
    private static final int WINDOW_HEIGHT = 320;
    private static final int CONSOLE_WIDTH = 800;
    private static final int CONSOLE_HEIGHT = 600;
    /**
     * Detected once and used by showStartGifPage to choose an opaque background on Windows with
     * the x86 architecture.
     */
    private static final AbstractOperatingSystem OS = OperatingSystem.getOperatingSystem();
    /**
     * Both frame and pane are set only in main, so every other method here requires main to have
     * run first.
     */
    private static JFrame frame;
    private static ModernUIPane<?> pane;

    public static void main(String... args) throws Exception {

        FineLoggerFactory.getLogger().info("start app at" + new Date().toString());
        FineRuntime.start();

        frame = new JFrame();
        frame.setUndecorated(true);
        // A background with alpha 0 is allowed only on an undecorated frame, which is why
        // setUndecorated(true) comes first.
        frame.setBackground(new Color(0, 0, 0, 0));
        frame.setIconImage(ImageIO.read(IOUtils.readResource("/com/fr/bi/start/asset/images/logo.png")));
        // The listener below decides whether the application exits, so the default close action is
        // set to do nothing.
        addWindowClosingListener(frame);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        JPanel contentPane = (JPanel) frame.getContentPane();
        contentPane.setLayout(new BorderLayout());

        DesignerEnvManager.getEnvManager().setOpenDebug(false);
        pane = new ModernUIPane.Builder<Void>()
                .prepare(new ScriptContextAdapter() {
                    @Override
                    public void onScriptContextCreated(ScriptContextEvent event) {
                        // Runs on every new script context, so window.JavaFun is put back after
                        // each page load and page scripts can call the JUtils instance.
                        JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");
                        window.asObject().setProperty("JavaFun", new JUtils());
                    }
                })
                .withEMB("/com/fr/bi/start/asset/start.html")
                .build();
        contentPane.add(pane, BorderLayout.CENTER);
        pane.setBackground(new Color(255, 255, 255, 1));
        // On the registration path the server is not started by this method.
        if (!checkActiveKey()) {
            showActiveDialog();
        } else {
            startServer();
        }
    }

    /**
     * Returns whether the activation key stored by the starter environment passes
     * ActiveKeyGenerator.localVerify.
     */
    private static boolean checkActiveKey() {
        String key = StarterEnvManager.getEnvManager().getActivationKey();
        return ActiveKeyGenerator.localVerify(key);
    }

    public static void startServer() throws Exception {
        // The callback is empty; readiness is detected instead by polling the StarterContext flag
        // in the worker below.
        ServerUtils.startServer(() -> {
        });
        showStartGifPage();
        new SwingWorker<Void, Void>() {
            //新建的SwingWorker类，并使用execute方法运行
            @Override
            protected Void doInBackground() throws Exception {
                try {
                    // Checks every 500 ms for the flag that ServerListener sets on STARTED. If it
                    // is never set, the loop never ends; an interrupt ends the wait, is logged,
                    // and done() still runs.
                    while (!StarterContext.isServerStarted()) {
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().warn("" + e.getMessage(), e);
                }
                return null;
            }

            @Override
            protected void done() {
                // done() runs on the Swing event thread after doInBackground returns, so the frame
                // changes in showConsolePage happen on that thread.
                Utils.openDefaultBrowser();
                showConsolePage();
            }
        }.execute();
    }

    private static void showActiveDialog() {
        // Disposing makes the frame non-displayable, which Swing requires before its decoration
        // can change; the frame is shown again below.
        frame.dispose();
        frame.setBackground(new Color(255, 255, 255, 255));
        frame.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        frame.setLocationRelativeTo(null);
        frame.setTitle(LocaleHelper.getLocText("BI-Starter_Collect_User_Information"));
        frame.setVisible(true);
        pane.executeJS("BI.showRegisterPage()");
    }

    private static void showConsolePage() {
        frame.dispose();
        frame.setBackground(new Color(255, 255, 255, 255));
        // The opaque background must be set before this call, because a decorated frame cannot
        // have a translucent background.
        frame.setUndecorated(false);
        // For example, this gives a title made of the app name, release version, then "build #"
        // followed by branch-releasedate.
        frame.setTitle(ProductConstants.APP_NAME + " " + ProductConstants.RELEASE_VERSION + " build #" +
                ProductConstants.BRANCH + "-" + ProductConstants.RELEASEDATE);
        try {
            // If the icon cannot be read, the failure is only logged and the console still opens.
            frame.setIconImage(ImageIO.read(IOUtils.readResource("/com/fr/bi/start/asset/images/logo.png")));
        } catch (IOException e) {
            FineLoggerFactory.getLogger().warn("" + e.getMessage(), e);
        }
        frame.setSize(CONSOLE_WIDTH, CONSOLE_HEIGHT);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        pane.executeJS("BI.showConsolePage()");
        // Supplies an appender bound to the pane's browser, so log lines from now on are pushed to
        // the console page.
        FineLoggerFactory.getLogger().addLogAppender(new LogHandler<FineLogAppender>() {
            @Override
            public FineLogAppender getHandler() {
                return new FineLogAppender(pane.getBrowser());
            }
        });
    }

    private static void showStartGifPage() {
        frame.dispose();
        // On other systems the frame keeps the fully transparent background set in main.
        if (OS.getType() == OperatingSystem.WINDOWS && OS.getArch() == Arch.x86) {
            frame.setBackground(new Color(255, 255, 255, 255));
        }
        frame.setUndecorated(true);
        frame.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        frame.setLocationRelativeTo(null);
        pane.executeJS("BI.showGifPage()");
        // Registered before the frame is shown, so module start messages are sent to the loading
        // page as they arrive.
        addLoadingListener();
        frame.setVisible(true);
    }

    /**
     * Public so that code outside this class can show the registration message on the current
     * page.
     */
    public static void showActiveMessage() {
        pane.executeJS("BI.showRegisterMessage()");
    }

    private static void addWindowClosingListener(JFrame jFrame) {
        jFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                JFrame pFrame = (JFrame) e.getSource();
                int result = JOptionPane.showConfirmDialog(pFrame,
                        LocaleHelper.getLocText("BI-Starter_Make_Sure_Close_Server"),
                        LocaleHelper.getLocText("BI-Starter_Warning"), JOptionPane.YES_NO_OPTION);
                // The configuration is saved whatever the user answers; the window stays open on
                // No.
                StarterEnvManager.getEnvManager().saveXMLFile();
                // OK_OPTION and YES_OPTION have the same value, so answering Yes exits.
                if (result == JOptionPane.OK_OPTION) {
                    System.exit(0);
                }
            }
        });
    }

    private static void addLoadingListener() {
        Listener<String> listener = new Listener<String>() {

            @Override
            public void on(Event event, String i18n) {
                if (!isIgnoreModule(i18n)) {
                    // The text of each MajorModuleStarting event becomes the loading message
                    // unless isIgnoreModule rejects it.
                    pane.executeJS("BI.setLoadMessage(\"" + i18n + "\")");
                }
            }

        };
        EventDispatcher.listen(ModuleEvent.MajorModuleStarting, listener);
    }

    /**
     * Compares the event text with the localized names of the two report-write modules, so
     * matching is done on translated text.
     */
    private static boolean isIgnoreModule(String moduleText) {
        return ComparatorUtils.equals(Inter.getLocText("Fine-Engine_Report_Write_Enhance_Module"), moduleText)
                || ComparatorUtils.equals(Inter.getLocText("Fine-Engine_Report_Write_Module"), moduleText);
    }


}
