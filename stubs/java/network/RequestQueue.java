// Stand-in for the HTTP request queue: only the members this app calls.
package network;

import android.os.Handler;
import android.os.Looper;

import app.request.ByteArrayPool;
import app.request.PooledByteStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a few daemon threads: a fresh in-memory cache entry (keyed by URL) is served
 * without the network, a soft-expired one is served and fetched again, anything else goes over
 * HttpURLConnection. Parsing runs on the worker; delivery (and parseNetworkError) on the main thread.
 */
public class RequestQueue {
    private static final int TIMEOUT_MS = 10000;

    private final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();
    private final ByteArrayPool pool = new ByteArrayPool(4096);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "RequestQueue");
        t.setDaemon(true);
        return t;
    });

    /**
     * Runs the request at once, while a Volley queue holds requests until start() has been called.
     */
    public Request add(Request request) {
        executor.execute(() -> run(request));
        return request;
    }

    private void run(Request request) {
        String url = request.getUrl();
        // The cache is in memory and keyed by the URL alone, while Volley's default key adds the
        // method for requests other than GET.
        CacheEntry entry = url == null ? null : cache.get(url);
        long now = System.currentTimeMillis();
        if (entry != null && entry.ttl >= now) {
            // Each request parses the cached bytes itself; the entry is not re-stored.
            Response cached = parse(request, new NetworkResponse(200, entry.data, copyHeaders(entry.responseHeaders)));
            if (cached.error == null) {
                mainHandler.post(() -> request.deliverResponse(cached.result));
                if (entry.softTtl >= now) {
                    return;
                }
            } else {
                cache.remove(url, entry);
            }
        }
        NetworkResponse networkResponse;
        try {
            // One attempt, with no retry and no If-None-Match or If-Modified-Since from the cached
            // entry, while Volley retries under its retry policy and sends those headers, taking
            // 304 as the cached answer.
            networkResponse = perform(request);
        } catch (RequestFailure failure) {
            postError(request, failure);
            return;
        }
        Response response = parse(request, networkResponse);
        if (response.error != null) {
            postError(request, response.error);
            return;
        }
        if (response.cacheEntry != null) {
            cache.put(url, response.cacheEntry);
        }
        mainHandler.post(() -> request.deliverResponse(response.result));
    }

    private static Response parse(Request request, NetworkResponse networkResponse) {
        try {
            Response response = request.parseNetworkResponse(networkResponse);
            return response != null ? response : new Response(new RequestError(new IllegalStateException("no response parsed")));
        } catch (RuntimeException e) {
            return new Response(new RequestError(e));
        }
    }

    private void postError(Request request, RequestFailure failure) {
        // parseNetworkError runs on the main thread too: callers show snackbars in it.
        mainHandler.post(() -> request.deliverError(request.parseNetworkError(failure)));
    }

    private NetworkResponse perform(Request request) throws RequestFailure {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            byte[] body = request.getBody();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("no valid HTTP response from " + request.getUrl());
            }
            // Every status of 400 or more becomes ServerError, while Volley reports 401 and 403 as
            // AuthFailureError and other 4xx codes as ClientError.
            if (status >= 400) {
                throw new ServerError("HTTP " + status + " from " + request.getUrl());
            }
            // Names kept as sent; lookups ignore case ("content-type", "Date", "Last-Modified").
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : connection.getHeaderFields().keySet()) {
                if (name != null) {
                    headers.put(name, connection.getHeaderField(name));
                }
            }
            return new NetworkResponse(status, readBody(connection), headers);
        } catch (MalformedURLException | RuntimeException e) {
            throw new RequestError(e);
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private byte[] readBody(HttpURLConnection connection) throws IOException {
        PooledByteStream out = new PooledByteStream(pool, Math.max(connection.getContentLength(), 0));
        byte[] buffer = pool.getBuf(1024);
        try (InputStream in = connection.getInputStream()) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            pool.returnBuf(buffer);
            out.close();
        }
    }

    private static Map<String, String> copyHeaders(Map<String, String> headers) {
        Map<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            copy.putAll(headers);
        }
        return copy;
    }
}
