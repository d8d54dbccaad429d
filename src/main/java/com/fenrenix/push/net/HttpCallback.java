/*
 * Receives the outcome of one HttpRequest on the thread that ran it; resultCode is the HTTP
 * status, or -1 for an I/O failure.
 */
package com.fenrenix.push.net;

public interface HttpCallback {

    void requestError(int resultCode, Exception ex);

    void requestSuccess(String result);
}
