/*
 * Reads assets/settings.properties once per process and serves values from it. settings(context)
 * loads and caches the Properties, baseUrl requires a non-blank base.url, and longSetting parses
 * optional numbers leniently. The cache is a static field guarded by the class lock, so the first
 * caller's context supplies the file and later contexts are ignored.
 */
package com.bumptech.glide;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * App settings read from assets/settings.properties (the API base URL and the cache times in
 * milliseconds), plus a null check.
 */
public final class AppSettings {
    private static Properties settings;

    private AppSettings() {
    }

    /** The settings file, loaded on first use and kept. */
    private static synchronized Properties settings(Context context) {
        if (settings == null) {
            Properties loaded = new Properties();
            try (InputStream in = context.getAssets().open("settings.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read assets/settings.properties", e);
            }
            // The cache is assigned only after a full load, so a failed read leaves it empty and
            // the next call tries again.
            settings = loaded;
        }
        return settings;
    }

    /** The API base URL (key base.url), e.g. "http://127.0.0.1:18080". */
    public static String baseUrl(Context context) {
        String url = settings(context).getProperty("base.url");
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalStateException("base.url missing from assets/settings.properties");
        }
        return url.trim();
    }

    /** A numeric setting (e.g. "movies.cache.refresh"), or null when absent or not a number. */
    public static Long longSetting(Context context, String key) {
        String value = settings(context).getProperty(key);
        if (value == null) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed, so " 3600000 " yields 3600000, while "1h" gives
            // null, the same as a missing key.
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Throws NullPointerException with the given text when object is null. */
    public static void checkNotNull(Object object, String text) {
        if (object == null) {
            throw new NullPointerException(text);
        }
    }
}
