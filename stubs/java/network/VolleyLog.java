// Stand-in for the HTTP request queue's log helper: only the members this app calls.
package network;

import java.util.Locale;

public final class VolleyLog {
    private VolleyLog() {
    }

    /** The formatted message, prefixed with the calling thread's id. */
    public static String format(String format, Object... args) {
        String msg = args == null ? format : String.format(Locale.US, format, args);
        // Volley's format also names the calling method.
        return String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), msg);
    }
}
