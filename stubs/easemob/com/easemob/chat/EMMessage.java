// Stand-in for the IM SDK (com.easemob): in memory, no network.
package com.easemob.chat;

/** A text message; from and time are set when it is sent. */
public class EMMessage {
    private final String body;
    private final String to;
    String from;
    long msgTime;

    private EMMessage(String body, String to) {
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(text, to);
    }

    /** The text of the message. */
    public String getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** Milliseconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }
}
