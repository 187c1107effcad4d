// Stand-in for the image loader's entry point: only d(Context), which this app calls, and the
// loading that its requests' F(ImageView) runs.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import app.cache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The loader of the app: one per application, holding the app's request manager, its module, the
 * disk cache of downloaded pictures (cacheDir/image_cache) and the download threads.
 */
public final class Glide {
    private static final String TAG = "ImageLoader";
    // The app's own classes, found by name as a generated registry would.
    static final String MODULE_CLASS = "com.velnenia.tvprogramme.adapter.MyAppGlideModule";
    static final String MANAGER_CLASS = "app.guide2.AppRequestManager";
    /**
     * The library's default disk cache is the folder image_manager_disk_cache with 250 MB; this
     * stub uses its own folder and 50 MB.
     */
    public static final String CACHE_DIR = "image_cache";
    public static final long CACHE_SIZE = 50L * 1024 * 1024;

    private static Glide instance;

    public final Context context;
    public final AppGlideModule module;
    public final RequestManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    private final Map<ImageView, RequestBuilder> targets = new WeakHashMap<>(); // main thread only
    private DiskLruCache diskCache;

    /** The app's request manager. */
    public static RequestManager with(Context context) {
        return get(context).manager;
    }

    /** The loader of context's application, made (and its module applied) the first time. */
    static synchronized Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (a new process, or a new test) gets a new loader.
        if (instance == null || instance.context != app) {
            instance = new Glide(app);
        }
        return instance;
    }

    private Glide(Context app) {
        context = app;
        module = (AppGlideModule) create(MODULE_CLASS);
        if (module != null) {
            module.configureModule();
        }
        RequestManager made = (RequestManager) create(MANAGER_CLASS);
        if (made == null) {
            made = new RequestManager(this, app, null, null);
        }
        made.glide = this;
        made.context = app;
        made.setRequestOptions(new RequestOptions());
        manager = made;
        executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    private static Object create(String className) {
        try {
            Constructor<?> ctor = Class.forName(className).getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ClassNotFoundException absent) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    /** The disk cache, opened on first use (off the main thread); null when it cannot be opened. */
    public synchronized DiskLruCache diskCache() {
        if (diskCache == null || diskCache.isClosed()) {
            try {
                diskCache = DiskLruCache.open(new File(context.getCacheDir(), CACHE_DIR), 1, 1, CACHE_SIZE);
            } catch (IOException e) {
                Log.w(TAG, "No disk cache", e);
                diskCache = null;
            }
        }
        return diskCache;
    }

    /** The disk-cache key of a URL: its SHA-256, in hex. */
    public static String key(String url) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * No main-thread check here; the library's into(ImageView) throws when it is called off the
     * main thread.
     */
    void into(RequestBuilder request, ImageView view) {
        targets.put(view, request);
        if (request.scaleType != null) {
            view.setScaleType(request.scaleType);
        }
        Object model = request.model;
        if (model instanceof Integer) {
            targets.remove(view);
            int resId = (Integer) model;
            if (request.theme != null) {
                view.setImageDrawable(view.getResources().getDrawable(resId, request.theme));
            } else {
                view.setImageResource(resId);
            }
            return;
        }
        if (!(model instanceof String) || ((String) model).isEmpty()) {
            targets.remove(view);
            view.setImageDrawable(null);
            return;
        }
        // The view keeps its old picture while loading and after a failure. The library clears the
        // view to the placeholder, or shows the error drawable on failure.
        String url = (String) model;
        int width = request.width > 0 ? request.width : view.getWidth();
        int height = request.height > 0 ? request.height : view.getHeight();
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(fetch(url), request, width, height);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Cannot load " + url, e);
            }
            Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                // A later request for the same view wins.
                if (targets.get(view) != request) {
                    return;
                }
                targets.remove(view);
                if (loaded != null) {
                    view.setImageDrawable(new BitmapDrawable(view.getResources(), loaded));
                }
            });
        });
    }

    /** The picture's bytes: from the disk cache, else downloaded and stored there. */
    private byte[] fetch(String url) throws IOException {
        // There is no memory cache here, unlike the library, so every load rereads and redecodes
        // the bytes.
        DiskLruCache cache = diskCache();
        String key = key(url);
        if (cache != null) {
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot != null) {
                try (snapshot) {
                    return snapshot.getInputStream(0).readAllBytes();
                }
            }
        }
        byte[] data = download(url);
        if (cache != null) {
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor != null) { // null: another thread is storing it
                try {
                    try (OutputStream out = editor.newOutputStream(0)) {
                        out.write(data);
                    }
                    editor.commit();
                } catch (IOException e) {
                    editor.abort();
                    Log.w(TAG, "Cannot cache " + url, e);
                }
            }
        }
        return data;
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Bitmap decode(byte[] data, RequestBuilder request, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (request.decodeStrategy != null && width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                options.inSampleSize = request.decodeStrategy.sampleSize(options.outWidth, options.outHeight, width, height);
            }
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("Not a picture (" + data.length + " bytes)");
        }
        if (request.transformation != null) {
            bitmap = request.transformation.transform(bitmap, width, height);
        }
        return bitmap;
    }
}
