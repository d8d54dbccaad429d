package com.fenrenix.push;

/**
 * Receives the result of PushManager.authSms: an exception on failure, else the message id.
 */
public interface AuthSmsCallBack {
    /**
     * Implementations should test e before using msgId.
     */
    void callBack(Exception e, String msgId);
}
