package com.fenrenix.push.analytics;

/**
 * These are static fields shared by the whole process.
 */
public class AnalyticsConfig {

    /**
     * While false, no crash is written.
     */
    public static boolean enabled = true;
}
