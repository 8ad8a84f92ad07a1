// Stand-in for the IM SDK (com.easemob): in memory, no network.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages with one user, in the order they were added. */
public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    /** A copy: sorting it leaves the conversation as it is. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }
}
