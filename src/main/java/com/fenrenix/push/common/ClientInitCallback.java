/*
 * Parses a "host:port" server-lookup response into the ServerInfo it was given and, on success,
 * marks the client as initialised.
 */
package com.fenrenix.push.common;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.PreferenceUtil;

final class ClientInitCallback implements HttpCallback {
    final ServerInfo info;

    ClientInitCallback(ServerInfo info) {
        this.info = info;
    }

    @Override
    public void requestError(int resultCode, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void requestSuccess(String result) {
        String[] content = result.split(":");
        if (content.length == 2) {
            info.host = content[0];
            info.port = Integer.parseInt(content[1]);
            PreferenceUtil.putString("Client-Inited", "true");
        }
    }
}
