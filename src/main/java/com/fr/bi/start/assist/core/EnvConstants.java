/*
 * Names for the embedded Tomcat setup: its server directory, the default web app name, and the
 * webapps directory.
 */
package com.fr.bi.start.assist.core;

public class EnvConstants {
    public static final String TOMCAT_SERVER_DIR = "server";

    public static final String DEFAULT_WEB_APP_NAME = "webroot";
    public static final String TOMCAT_WEB_APP_DIR = "webapps";
}
