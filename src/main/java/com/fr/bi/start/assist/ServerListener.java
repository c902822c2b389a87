/*
 * Tomcat lifecycle listener that sets the StarterContext server-started flag when the observed
 * component reaches STARTED; it never clears the flag.
 */
package com.fr.bi.start.assist;

import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.LifecycleState;

public class ServerListener implements LifecycleListener {
    public void lifecycleEvent(LifecycleEvent lifecycleEvent) {
        if (LifecycleState.STARTED.equals(lifecycleEvent.getLifecycle().getState())) {
            StarterContext.setServerStarted(true);
        }
    }
}
