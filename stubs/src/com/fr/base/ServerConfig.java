package com.fr.base;

/**
 * Stand-in for the platform's server settings: the web app's servlet name.
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getServletName() {
        return "decision";
    }
}
