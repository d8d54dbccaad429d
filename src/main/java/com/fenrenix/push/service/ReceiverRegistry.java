package com.fenrenix.push.service;

/**
 * Holds the host's listener for pushed messages.
 */
public class ReceiverRegistry {

    private static PushReceiverListener listener;

    /**
     * cover -1 replaces a listener already registered; any other value keeps it.
     */
    public static synchronized void register(PushReceiverListener receiverListener, int cover) {
        // The first listener always stays: for example, cover 0 after one is set changes nothing.
        // Passing cover -1 with null clears the listener.
        if (listener == null || cover == -1)
            listener = receiverListener;
    }

    public static synchronized PushReceiverListener getListener() {
        return listener;
    }
}
