/*
 * Base for Retrofit callbacks that retry a failed request through the subclass's resendRequest
 * and, once the limit is passed, hand over to onFinalFailure. onFailure forwards to handleFailure,
 * which counts failures in attempts. The first retry goes out at once and later ones are posted
 * with a growing delay. Analytics events are sent when the callback is created, on the first three
 * failures and on the final failure. Subclasses supply onResponse, resendRequest and
 * onFinalFailure.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import analytics.Analytics;
import org.fentavik.SmartManager;
import retrofit2.Call;
import retrofit2.Callback;

public abstract class AttributionRetryCallback<T> implements Callback<T> {

    public final String logTag;
    public final Context context;
    public final String requestName;
    /**
     * Never reset in this class, so the limit counts every failure reported to this instance.
     */
    public int attempts = 0;

    public AttributionRetryCallback(Context context, String requestName) {
        this.logTag = "TR@CK_Attribution";
        this.context = context;
        this.requestName = requestName;

        logMessage("Retrying callback created");
        Analytics.trackEvent(context, "AttributionRequest", "requestName", requestName, "launch", SmartManager.getLaunchNo(context));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        handleFailure(call, "Exception: " + t.getMessage());
    }

    /**
     * Public, so it can also be called directly with a message and not only from onFailure.
     */
    public final void handleFailure(Call<T> call, String errMsg) {
        attempts++;
        // Failures 1 to 100 each schedule a retry, and the 101st stops, which gives at most 100
        // retries.
        if (attempts > 100) {
            Analytics.trackErrorEvent(context, "AttributionRequestFailureFinal", "requestName", requestName, "error", errMsg, "launch", SmartManager.getLaunchNo(context));
            onFinalFailure(errMsg);
            return;
        }

        logMessage("Failure. Will retry no." + attempts + ". Exception: " + errMsg);
        // Only the first three failures are reported to analytics, so a long run of retries sends
        // no flood of events.
        if (attempts <= 3)
            Analytics.trackErrorEvent(context, "AttributionRequestFailure", "requestName", requestName, "error", errMsg, "launch", SmartManager.getLaunchNo(context));

        if (attempts == 1) {
            resendRequest();
            return;
        }

        // Later retries wait one more second per attempt, capped at ten seconds.
        final int delay = Math.min(10000, (attempts - 1) * 1000);
        // A Handler created this way attaches to the calling thread's Looper, so handleFailure
        // must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // attempts is read when the runnable runs, so another failure in the meantime
                // would show its later number.
                logMessage("Retrying no." + attempts + " after delay " + (((double) delay) / 1000d) + "s");
                resendRequest();
            }
        }, delay);
    }

    public abstract void resendRequest();

    public abstract void onFinalFailure(String errMsg);

    public final void logMessage(String message) {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
        String header = '[' + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date()) + "] ";
        Log.d(logTag, header + '(' + requestName + ") " + message);
    }
}
