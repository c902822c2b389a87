/*
 * Starts the JavaFX toolkit, runs StarterApplication.start on its thread, then polls the WebView's
 * location until it equals the browse URL.
 */
package com.fr.bi.start.entrance;

import com.fr.bi.start.assist.StarterConstants;
import com.fr.bi.start.assist.StarterContext;
import com.fr.bi.start.assist.utils.ServerUtils;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StarterApplicationTest {

    @Test
    void showsTheBrowseUrlOnceTheServerHasStarted() throws Exception {
        // Platform.startup may be called once per JVM; a second call throws IllegalStateException.
        Platform.startup(() -> {
        });
        CompletableFuture<WebView> shown = new CompletableFuture<>();
        // The Stage must be made on the JavaFX thread. The future carries the WebView, or any
        // failure including a failed assertion, back to the test thread, where get rethrows it.
        Platform.runLater(() -> {
            try {
                Stage stage = new Stage();
                new StarterApplication().start(stage);
                assertEquals(StarterConstants.WINDOW_SIZE.getWidth(), stage.getScene().getWidth());
                assertEquals(StarterConstants.WINDOW_SIZE.getHeight(), stage.getScene().getHeight());
                shown.complete((WebView) stage.getScene().getRoot());
            } catch (Throwable e) {
                shown.completeExceptionally(e);
            }
        });
        WebView view = shown.get();
        String location = null;
        // Reads the location on the JavaFX thread every 100 ms, up to 300 times, which is about 30
        // seconds.
        for (int i = 0; i < 300 && !StarterContext.getBrowseUrl().equals(location); i++) {
            Thread.sleep(100);
            CompletableFuture<String> read = new CompletableFuture<>();
            Platform.runLater(() -> read.complete(view.getEngine().getLocation()));
            location = read.get();
        }
        assertEquals(StarterContext.getBrowseUrl(), location);
        ServerUtils.stopServer();
    }
}
