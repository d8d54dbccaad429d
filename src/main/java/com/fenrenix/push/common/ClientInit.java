/*
 * Sets up both preference stores and resets app state, and reports whether a server lookup has
 * succeeded by reading the "Client-Inited" flag that ClientInitCallback writes.
 */
package com.fenrenix.push.common;

import android.content.Context;

import com.fenrenix.push.util.AppUtil;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefHelper;
import com.fenrenix.push.util.PreferenceUtil;

public class ClientInit {

    public static void initialize(Context context) {
        PreferenceUtil.init(context);
        PrefHelper.init(context);
        AppUtil.resetState(context);
    }


    public static boolean isClientInited() {
        try {
            // Only the exact string "true" counts; a missing value or any error yields false, and
            // errors are logged instead of thrown.
            String inited = PreferenceUtil.getString("Client-Inited");
            if ("true".equals(inited))
                return true;
        } catch (Throwable e) {
            Logger.error("CommonUtil", "client inited err", e);
        }

        return false;
    }

}
