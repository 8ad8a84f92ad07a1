/*
 * Runs multipart uploads with OkHttp. The Builder collects a tag, a url, form params and named
 * files, and upload() posts them through the shared OkHttpClientManager client. The call runs
 * asynchronously, and every ResultCallback hook is posted through one main-looper Handler:
 * onBefore first, then either onResponse or onError, each followed by onAfter. The body is parsed
 * with Gson into the callback's mType, and a BaseReturn with a nonzero code takes the error path.
 */
package mobi.broil.library.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.OkHttpClientManager;
import mobi.broil.library.http.callback.ResultCallback;

/**
 * OkHttp requests built with {@link Builder}.
 */
public class OkHttpRequest {

    public static class Builder {

        /**
         * Set as the request tag, so OkHttpClientManager.cancelTag with the same string cancels
         * this upload.
         */
        private String tag;

        private String url;

        private Map<String, String> params;

        /**
         * In each pair, first is the form part name and second is the file sent under it.
         */
        private Pair<String, File>[] files;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        @SafeVarargs
        public final Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        /**
         * Multipart POST of the params (form parts) and each file under its part name.
         */
        @SuppressWarnings("unchecked")
        public void upload(final ResultCallback callback) {
            MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            if (files != null) {
                for (Pair<String, File> file : files) {
                    // The content type is guessed from the file name's extension. A name with no
                    // known type falls back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.second.getName());
                    body.addFormDataPart(file.first, file.second.getName(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file.second));
                }
            }
            final Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
            final Handler handler = new Handler(Looper.getMainLooper());
            // Posted rather than called directly, so it runs on the main thread from any caller.
            // Because it is queued before any result is posted to the same Handler, it always runs
            // first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
            OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request req, final IOException e) {
                    postError(e);
                }

                @Override
                public void onResponse(Response response) {
                    try {
                        // Non-2xx statuses skip parsing and go to onError with a message such as
                        // "HTTP 404".
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // Parsing runs on OkHttp's background thread. mType is the callback
                        // subclass's type argument, so it decides the class of the result.
                        final Object result = new Gson().fromJson(response.body().string(), callback.mType);
                        // && binds tighter than ||, so only BaseReturn results are code-checked.
                        // For example, {"code":3,"msg":"x"} throws JsonParseException("x") and
                        // reaches onError, while results of other types skip the check.
                        if (result == null || result instanceof BaseReturn && ((BaseReturn) result).getCode() != 0) {
                            throw new JsonParseException(result == null ? "empty body" : ((BaseReturn) result).getMsg());
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        });
                    } catch (IOException | RuntimeException e) {
                        // Catching runtime exceptions as well sends Gson errors and the code check
                        // above to onError instead of leaving them uncaught on OkHttp's thread.
                        postError(e);
                    }
                }

                // Keeps the same order as the success path: onError and then onAfter, both on the
                // main thread.
                private void postError(final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(request, e);
                            callback.onAfter();
                        }
                    });
                }
            });
        }
    }
}
