/*
 * Handler that turns SMS-verification outcomes into AuthSmsCallBack calls. What 0 reports
 * msg.obj's text as an Exception with no id, what 1 reports msg.obj's text as the message id with
 * no error, and any other what is ignored.
 */
package com.fenrenix.push.common;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.push.AuthSmsCallBack;

final class AuthSmsHandler extends Handler {
    final AuthSmsCallBack callback;

    AuthSmsHandler(AuthSmsCallBack callback) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so
        // callbacks run on the thread that called sendAuthSms.
        super();
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj is converted with toString without a null check, so both cases need a
                // non-null obj.
                String resp = msg.obj.toString();
                callback.callBack(new Exception(resp), null);
                break;

            case 1:
                String msgid = msg.obj.toString();
                callback.callBack(null, msgid);
                break;
        }
    }

}
