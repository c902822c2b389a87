package com.finebi.base.constant;

/**
 * Stand-in for the platform's product constants, which the starter shows in the console title.
 */
public class ProductConstants {
    public static final String APP_NAME = "Platform";
    public static final String RELEASE_VERSION = "1.0";
    public static final String BRANCH = "stand-in";
    public static final String RELEASEDATE = "2026.12.15";
}
