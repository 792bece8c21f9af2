/*
 * Pairs a tracking url with the name of the event that fires it, both fixed at construction, plus
 * a message type.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * A VAST tracker: the url to call, and the event that calls it.
 */
public class VastTracker implements Serializable {
    private static final long serialVersionUID = 0L;

    public enum MessageType {
        TRACKING_URL, QUARTILE_EVENT
    }

    private final MessageType mMessageType;
    private final String mContent;
    private final String mEvent;

    public VastTracker(@NonNull MessageType messageType, @NonNull String content, String event) {
        mMessageType = messageType;
        mContent = content;
        mEvent = event;
    }

    /**
     * VastVideoConfig.addTracker uses this form for every plain event it files, so those trackers
     * always carry TRACKING_URL.
     */
    public VastTracker(@NonNull String content, String event) {
        this(MessageType.TRACKING_URL, content, event);
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    public String getContent() {
        return mContent;
    }

    public String getEvent() {
        return mEvent;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the event, then the url, as in "start: <url>"; a null event prints as "null".
        return mEvent + ": " + mContent;
    }
}
