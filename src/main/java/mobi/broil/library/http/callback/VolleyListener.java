/*
 * Joins Volley's success and error listeners into one VolleyJsonCallBack, so a single instance
 * serves both roles of a request. A successful body is parsed by Gson into clazz and routed by its
 * code: 0 goes to onResponse with the parsed object, and any other code goes to onError with the
 * server's msg.
 */
package mobi.broil.library.http.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import mobi.broil.library.base.BaseReturn;

/**
 * Parses a Volley answer with Gson into the given class: code 0 goes to onResponse, anything else to onError.
 */
public class VolleyListener implements Response.Listener<String>, Response.ErrorListener {

    private final Class<? extends BaseReturn> clazz;

    private final VolleyJsonCallBack callBack;

    public VolleyListener(Class<? extends BaseReturn> clazz, VolleyJsonCallBack callBack) {
        this.clazz = clazz;
        this.callBack = callBack;
    }

    @Override
    public void onResponse(String response) {
        BaseReturn result;
        try {
            result = new Gson().fromJson(response, clazz);
        } catch (JsonParseException e) {
            result = null;
        }
        // Null covers both a Gson parse failure and a body that parses to nothing. Both report
        // code -1.
        if (result == null) {
            callBack.onError(-1, "数据解析失败");
        } else if (result.getCode() == 0) {
            callBack.onResponse(result);
        } else {
            callBack.onError(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every transport failure reports -1 with a fixed message; the VolleyError details are not
        // passed on.
        callBack.onError(-1, "网络请求失败，请检查网络连接");
    }

    public interface VolleyJsonCallBack {

        void onResponse(Object object);

        void onError(int errorCode, String errorMsg);
    }
}
