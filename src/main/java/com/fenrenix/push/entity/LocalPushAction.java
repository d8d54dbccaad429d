package com.fenrenix.push.entity;

/**
 * What a tap on a notification opens: the class registered under view through setCustomViews,
 * else the app's launch activity.
 */
public class LocalPushAction {

    /**
     * A null view, or a key with no registered class, falls back to the launch activity.
     */
    public String view;

    public LocalPushAction(String view) {
        this.view = view;
    }
}
