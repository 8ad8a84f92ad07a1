package mobi.broil.library.http.callback;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of an OkHttp request; the body is parsed with Gson into T, the subclass's type argument.
 * All four methods run on the main thread.
 */
public abstract class ResultCallback<T> {

    public final Type mType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
