/*
 * One listener object serves as both the success and the error callback of a request, and it only
 * logs. Responses go out at debug level via toString; failures go out at error level with the
 * failure passed as the Throwable, so its stack trace is logged.
 */
package support;

import android.util.Log;

import network.RequestFailure;
import network.Response;
import network.ResponseListener;

/**
 * Logging listener for requests whose result needs no handling. kind names the request:
 * 1/2 MainActivity, 3 show schedule, 4 channels, 5 on-air, 6 categories, 7 events, 8 movies, 9 shows.
 */
public final class ErrorListener implements ResponseListener, Response.ErrorListener {
    public final int kind;

    public ErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("Volley", "Response (kind " + kind + "): " + response);
    }

    @Override
    public void onErrorResponse(RequestFailure error) {
        Log.e("Volley", "Request failed (kind " + kind + "): " + error, error);
    }
}
