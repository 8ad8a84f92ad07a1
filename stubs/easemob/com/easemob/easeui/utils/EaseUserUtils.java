// Stand-in for the IM SDK (com.easemob): in memory, no network.
package com.easemob.easeui.utils;

/** The IM user name of an app user: "xrq" + user id. */
public class EaseUserUtils {
    public static String hXAppIdConvert(String userId) {
        return "xrq" + userId;
    }

    public static String hXAppIdConvert(long userId) {
        return "xrq" + userId;
    }
}
