package com.fenrenix.push.analytics;

/**
 * Set on CrashHandler by a host that wants to hear of crashes; nothing calls it yet.
 */
public interface CrashCallback {
}
