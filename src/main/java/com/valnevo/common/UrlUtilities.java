package com.valnevo.common;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Convenience methods for URLs.
 */
public final class UrlUtilities {

    private UrlUtilities() {
    }

    /**
     * For a <code>file</code> URL with a relative path, returns the URL of that path below <code>basePath</code>;
     * any other URL is returned unchanged.
     */
    public static URL createFilePathURL(URL url, String basePath) throws MalformedURLException {
        AssertUtilities.assertNotNull(url, "url");
        if (!"file".equalsIgnoreCase(url.getProtocol())) {
            return url;
        }
        final String path = url.getPath() == null ? null : URLDecoder.decode(url.getPath().replace("+", "%2B"), StandardCharsets.UTF_8);
        if (path == null || path.startsWith("/") || new File(path).isAbsolute()) {
            return url;
        }
        final File file = StringUtilities.isEmpty(basePath) ? new File(path) : new File(basePath, path);
        return file.getAbsoluteFile().toURI().toURL();
    }

    /**
     * @return the start (the index of the ';') and the end of the path parameters in the external form of the URL;
     *         both are the end of the path if it has none
     */
    public static int[] getSessionIdParamRange(URL url) {
        AssertUtilities.assertNotNull(url, "url");
        final String s = url.toExternalForm();
        final int authority = s.indexOf("//");
        final int pathStart = authority < 0 ? 0 : Math.max(s.indexOf('/', authority + 2), authority + 2);
        int pathEnd = s.length();
        final int query = s.indexOf('?', pathStart);
        if (query >= 0) {
            pathEnd = query;
        }
        final int fragment = s.indexOf('#', pathStart);
        if (fragment >= 0 && fragment < pathEnd) {
            pathEnd = fragment;
        }
        final int start = s.indexOf(';', pathStart);
        if (start < 0 || start >= pathEnd) {
            return new int[] {pathEnd, pathEnd};
        }
        return new int[] {start, pathEnd};
    }
}
