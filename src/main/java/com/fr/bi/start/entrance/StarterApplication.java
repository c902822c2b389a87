/*
 * Shows the JavaFX window first, then starts the server, and loads the browse URL into the WebView
 * when ServerUtils reports the start.
 */
package com.fr.bi.start.entrance;

import com.fr.bi.start.assist.StarterConstants;
import com.fr.bi.start.assist.StarterContext;
import com.fr.bi.start.assist.utils.JUtils;
import com.fr.bi.start.assist.utils.ServerUtils;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * JavaFX start: a window that shows the browse URL once Tomcat has started.
 */
public class StarterApplication extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        WebView view = new WebView();
        stage.setScene(new Scene(view, StarterConstants.WINDOW_SIZE.getWidth(), StarterConstants.WINDOW_SIZE.getHeight()));
        // Closing the window stops the server and ends the program.
        stage.setOnCloseRequest(event -> new JUtils().exitProgram());
        stage.show();
        // The load goes through Platform.runLater because a WebView may only be used on the JavaFX
        // Application Thread.
        ServerUtils.startServer(() -> Platform.runLater(() -> view.getEngine().load(StarterContext.getBrowseUrl())));
    }
}
