/*
 * Holds an attempt counter and a limit that callers change directly, and writes install-referrer
 * log lines stamped with the local time.
 */
package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the reconnections of a service connection, with the limit and the log lines of
 * AttributionRetryCallback.
 */
public class RetryClient {

    public int attempts = 0;
    public int maxRetries = 100;

    public final void logMessage(String message) {
        // A new SimpleDateFormat is made on each call, since that class is not safe to share
        // between threads.
        String header = '[' + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date()) + "] ";
        Log.d("TR@CK_Attribution", header + "(installReferrer) " + message);
    }
}
