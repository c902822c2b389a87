package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

/**
 * Stand-in for the embedded browser, which is not rebuilt here: it hands on to JavaFX WebView,
 * shown in Swing through a JFXPanel.
 */
public class Browser {
    // Creating the panel starts the JavaFX runtime.
    private final JFXPanel panel = new JFXPanel();
    private final List<ScriptContextListener> listeners = new CopyOnWriteArrayList<>();
    private volatile CountDownLatch loaded = new CountDownLatch(0);
    private WebEngine engine;

    public Browser() {
        // The frame is disposed and shown again on every page change; JavaFX must outlive that.
        Platform.setImplicitExit(false);
        onFxThread(() -> {
            WebView view = new WebView();
            engine = view.getEngine();
            // Listeners run once loading succeeds, after the page's own scripts, whereas JxBrowser
            // reports a script context as it is created, before them.
            engine.getLoadWorker().stateProperty().addListener((property, old, state) -> {
                if (state == Worker.State.SUCCEEDED) {
                    ScriptContextEvent event = new ScriptContextEvent(this);
                    for (ScriptContextListener listener : listeners) {
                        listener.onScriptContextCreated(event);
                    }
                    loaded.countDown();
                }
            });
            panel.setScene(new Scene(view));
            return null;
        });
    }

    /**
     * The Swing component that shows the page.
     */
    public JFXPanel getComponent() {
        return panel;
    }

    public void addScriptContextListener(ScriptContextListener listener) {
        listeners.add(listener);
    }

    /**
     * Loads the page; off the JavaFX thread it returns once the page has loaded.
     */
    public void loadHTML(String html) {
        // JxBrowser's loadHTML itself does not wait for loading.
        CountDownLatch latch = new CountDownLatch(1);
        loaded = latch;
        onFxThread(() -> {
            engine.loadContent(html);
            return null;
        });
        if (!Platform.isFxApplicationThread()) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits for the script to finish, unlike JxBrowser's executeJavaScript, which returns without
     * waiting.
     */
    public void executeJavaScript(String script) {
        executeJavaScriptAndReturnValue(script);
    }

    public JSValue executeJavaScriptAndReturnValue(String script) {
        return new JSValue(onFxThread(() -> engine.executeScript(script)));
    }

    /**
     * Runs the task on the JavaFX thread: at once there, else by waiting for it.
     */
    static <T> T onFxThread(Callable<T> task) {
        try {
            if (Platform.isFxApplicationThread()) {
                return task.call();
            }
            FutureTask<T> future = new FutureTask<>(task);
            Platform.runLater(future);
            return future.get();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
