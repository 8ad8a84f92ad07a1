// Stand-in for the IM SDK (com.easemob): in memory, no network.
package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

public class EaseCommonUtils {
    /** The text of a message. */
    public static String getMessageDigest(EMMessage message, Context context) {
        return message.getBody();
    }
}
