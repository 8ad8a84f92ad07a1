/*
 * Decodes local image files off the main thread, shrunk by powers of two so they fit the screen,
 * and hands each result back on the main thread. One shared instance owns a single worker thread,
 * so loads run one at a time in request order. A main-looper Handler delivers each callback. The
 * screen size read once at creation bounds every decode.
 */
package mobi.talrolor.cactus.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：在后台线程按屏幕大小缩小解码，在主线程回调。
 */
public class NativeImageLoader {

    private static NativeImageLoader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int maxWidth;
    private final int maxHeight;

    private NativeImageLoader(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxWidth = metrics.widthPixels;
        // Both limits are final and read once from the application context, so they never change
        // for the life of the instance.
        maxHeight = metrics.heightPixels;
    }

    public static synchronized NativeImageLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the static instance holds
            // no Activity.
            instance = new NativeImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 加载本地图片，解码失败时回调的 bitmap 为 null
     */
    public void loadNativeImage(final String path, final NativeImageCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeScaledBitmap(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onImageLoader(bitmap, path);
                    }
                });
            }
        });
    }

    private Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit. For a 4000x3000 file on a 1080x1920 screen it goes 1 (4000
        // > 1080), then 2 (2000 > 1080), then 4 (1000 and 750 fit), so the file decodes at
        // 1000x750.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // Returns null when the file can't be decoded, and that null reaches the callback
        // unchanged.
        return BitmapFactory.decodeFile(path, options);
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
