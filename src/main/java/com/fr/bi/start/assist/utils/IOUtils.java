/*
 * Opens class path resources as streams; a path without a leading slash resolves against this
 * class's package.
 */
package com.fr.bi.start.assist.utils;

import java.io.InputStream;

public class IOUtils {

    /**
     * The class path resource at the absolute path, or null when there is none.
     */
    public static InputStream readResource(String path) {
        return IOUtils.class.getResourceAsStream(path);
    }
}
