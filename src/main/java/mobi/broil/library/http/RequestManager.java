package mobi.broil.library.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    Context context;

    RequestQueue queue;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Keeps the application context and creates the queue from it once.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context, new HurlStack());
        }
    }

    public void cancelAll(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }
}
