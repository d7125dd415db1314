package com.ixrorix.akxx.publics;

/**
 * An EventBus message carrying one code.
 */
public class MessageEvent {
    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
