/*
 * Loads bitmaps from URLs into ImageViews, showing a cached bitmap at once or a placeholder while
 * a download runs on one of three pool threads. The finished bitmap is posted back to the main
 * looper, cached there, and set on every view whose latest requested URL matches. The views map
 * and the pending set are plain collections used from the main thread, so DisplayImage must be
 * called there too.
 */
package com.example.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.RaldaDex.GoodmorningEverydayImage.R;
import com.example.util.JsonUtils;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews in the background, with an in-memory cache shared by all
 * instances. Everything but the download itself runs on the main thread.
 */
public class ImageLoader {

    /**
     * Capacity is counted in bytes: one eighth of the heap limit, so a 256 MB limit gives 32 MB.
     * sizeOf counts each bitmap's bytes, so one 1080×1920 ARGB_8888 bitmap takes 8,294,400 of
     * them.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /**
     * At most three downloads run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());
    // the url each view should show, and the urls being downloaded
    private static final Map<ImageView, String> views = new WeakHashMap<ImageView, String>();
    /**
     * Holds each URL from the moment its download is queued until its result is handled, so one
     * URL is never downloaded twice at the same time.
     */
    private static final Set<String> pending = new HashSet<String>();

    public ImageLoader(Context context) {
        // the cache and the threads are shared, so the context is not needed
    }

    public void DisplayImage(final String url, ImageView imageView) {
        // Recorded first, so that a download finishing later for a URL this view asked for earlier
        // no longer matches it.
        views.put(imageView, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(R.drawable.placeholder);
        // add returns false when this URL is already downloading. The view still gets the image,
        // because its entry in views names that URL.
        if (!pending.add(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removed even on failure, so a later DisplayImage call for the same URL
                        // tries again.
                        pending.remove(url);
                        // A failed download leaves the placeholder in every waiting view.
                        if (loaded == null) {
                            return;
                        }
                        cache.put(url, loaded);
                        // Views that are no longer referenced drop out of the WeakHashMap, so only
                        // live views are updated.
                        for (Map.Entry<ImageView, String> entry : views.entrySet()) {
                            if (url.equals(entry.getValue())) {
                                entry.getKey().setImageBitmap(loaded);
                            }
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = JsonUtils.open(url);
            // Any non-200 answer counts as a failure, just like an exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // decodeStream gives null for bytes it cannot decode, and the caller treats that as a
            // failure.
            return BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
