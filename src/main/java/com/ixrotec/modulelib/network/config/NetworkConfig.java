/*
 * Builds server URLs. getHostUrl reads the module-library server from the system configuration and
 * adds a slash. url lets a system property swap the scheme and host of a fixed URL and keeps its
 * path.
 */
package com.ixrotec.modulelib.network.config;

import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.utils.ServerPathInfo;

/**
 * Server addresses. Each URL site names a Java system property (mykia.url.*) that, when set at run
 * time, replaces the scheme and host of the code's own URL, e.g. to reach a local stand-in server.
 */
public class NetworkConfig {

    /**
     * Module-library server from the system configuration (ServerPathInfo), ending in "/" since
     * callers append "data/xxx.aspx".
     */
    public static String getHostUrl() {
        return new ServerPathInfo(AutoLinkApi.getInstance().getContext()).getServerUrl() + "/";
    }

    /**
     * codeUrl unchanged while the property is unset; otherwise codeUrl with "scheme://host[:port]"
     * replaced by the property value, or the value itself when codeUrl is null.
     */
    public static String url(String property, String codeUrl) {
        String host = System.getProperty(property);
        if (host == null) return codeUrl;
        // The pattern is anchored at the start and stops at the first '/' after the host, so only
        // the scheme, host and port are replaced and the path and query are kept. A codeUrl that
        // does not begin with letters and "://" does not match and comes back unchanged.
        return codeUrl == null ? host : codeUrl.replaceFirst("^[A-Za-z]+://[^/]+", host);
    }
}
