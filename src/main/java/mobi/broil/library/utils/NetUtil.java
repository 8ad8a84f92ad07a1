package mobi.broil.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Network state and common request parameters.
 */
public class NetUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A copy of the params (null gives an empty map) plus access_token when a token is saved.
     */
    public static Map<String, String> getReqParam(Context context, Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            result.putAll(params);
        }
        String token = PreUtils.getStringFromDefault(context, "token", null);
        if (!StringUtil.isNullOrEmpty(token)) {
            result.put("access_token", token);
        }
        return result;
    }
}
