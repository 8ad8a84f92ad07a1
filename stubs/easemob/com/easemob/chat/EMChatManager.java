// Stand-in for the IM SDK (com.easemob): in memory, no network.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/** Conversations by user name, kept in memory; callbacks run at once on the calling thread. */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1, "用户名或密码为空");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** From the logged-in user, stamped now, added to the conversation with the message's receiver. */
    public void sendMessage(EMMessage message) {
        message.from = currentUser;
        message.msgTime = System.currentTimeMillis();
        getConversation(message.getTo()).add(message);
    }
}
