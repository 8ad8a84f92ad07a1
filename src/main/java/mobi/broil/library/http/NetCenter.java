/*
 * Builds GET requests by appending query pairs to the given url, then queues them on the shared
 * RequestManager queue. All five public methods call send(), and they differ only in whether the
 * values are URL-encoded. NetUtil.getReqParam supplies a copy of the params with the saved
 * access_token added, which relies on RequestManager.init having set both context and queue. A
 * single VolleyListener receives both the success and the error result.
 */
package mobi.broil.library.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import mobi.broil.library.AppManager;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.NetUtil;

/**
 * Sends GET requests through Volley: url (ending in "?") plus key=value pairs of the params and the saved token.
 */
public class NetCenter {

    public static void sendVolleyRequest(String url, Map<String, String> params, VolleyListener listener) {
        send(url, params, listener, false);
    }

    public static void sendVolleyRequest(String url, VolleyListener listener) {
        send(url, null, listener, false);
    }

    public static void sendRequest(String url, Map<String, String> params, VolleyListener listener) {
        send(url, params, listener, false);
    }

    public static void sendRequestWithEncode(String url, Map<String, String> params, VolleyListener listener) {
        send(url, params, listener, true);
    }

    public static void sendVolleyRequestWithEncode(String url, Map<String, String> params, VolleyListener listener) {
        send(url, params, listener, true);
    }

    private static void send(String url, Map<String, String> params, VolleyListener listener, boolean encode) {
        RequestManager manager = RequestManager.getInstance();
        StringBuilder sb = new StringBuilder(url);
        // The '&' goes only between pairs, and nothing is put before the first one, so url must
        // already end with "?". For example, "api/list?" with page=1 and a saved token t gives
        // "api/list?page=1&access_token=t", with the pair order following HashMap iteration.
        boolean first = true;
        for (Map.Entry<String, String> entry : NetUtil.getReqParam(manager.context, params).entrySet()) {
            // A null value becomes empty, so the pair is "key=" rather than "key=null".
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (encode) {
                try {
                    // Only values are encoded; keys are always appended raw. Without encoding, a
                    // value containing & or = splits into extra pairs.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (!first) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
            first = false;
        }
        StringRequest request = new StringRequest(Request.Method.GET, sb.toString(), listener, listener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is always decoded as UTF-8, whatever charset the response header names.
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Tagging with the current activity lets RequestManager.cancelAll(activity) drop that
        // screen's requests. The tag is null when no activity is on the stack.
        request.setTag(AppManager.getAppManager().currentActivity());
        manager.queue.add(request);
    }
}
