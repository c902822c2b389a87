/*
 * Launches the JavaFX application class StarterApplication and passes the command-line arguments
 * through unchanged.
 */
import com.fr.bi.start.entrance.StarterApplication;

import javafx.application.Application;

public class BIStarter {

    public static void main(String... args) {
        Application.launch(StarterApplication.class, args);
    }
}
