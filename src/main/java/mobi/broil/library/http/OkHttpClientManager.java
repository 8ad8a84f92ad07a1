/*
 * Eagerly created singleton holding one OkHttpClient that all callers share. cancelTag cancels the
 * calls whose request tag matches the given string.
 */
package mobi.broil.library.http;

import com.squareup.okhttp.OkHttpClient;

/**
 * Holds the one OkHttp client of the app.
 */
public class OkHttpClientManager {

    private static final OkHttpClientManager instance = new OkHttpClientManager();

    private final OkHttpClient client = new OkHttpClient();

    private OkHttpClientManager() {
    }

    public static OkHttpClientManager getInstance() {
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void cancelTag(String tag) {
        client.cancel(tag);
    }
}
