/*
 * Mutable holder for a push server address, filled by ClientInitCallback from a "host:port"
 * response.
 */
package com.fenrenix.push.common;

import com.fenrenix.push.util.ObjectUtil;

public class ServerInfo {
    public String host;
    public int port;


    /**
     * Valid only with a non-empty host and a non-zero port; the default port 0 means not yet set.
     */
    public boolean isValid() {
        return !ObjectUtil.isEmpty(host) && port != 0;
    }

    @Override
    public String toString() {
        return String.format("%s:%d", host, port);
    }
}
